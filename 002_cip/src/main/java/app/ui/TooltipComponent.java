/*
 * Draws one list row: a text field, an optional index field and an optional icon over a skin
 * background box placed at the right edge of the draw surface. createViews builds the views lazily
 * and, when the icon id is nonzero, switches to the large layout and picks an IconWidget for an
 * AnimatedGraphic icon or an OptionButton otherwise. updateLayout then attaches the views to the
 * cursor's surface, styles them for focus, sizes and places them and paints the background through
 * computeBounds. measure only advances the cursor by the row height. contains hit-tests against
 * the box from the last layout, so it finds nothing before a layout pass.
 */
package app.ui;

import cip.app.Feature;
import cip.comp.ComponentContext;
import cip.comp.DrawInformation;
import cip.display.CapfInfo;
import cip.display.Color;
import app.display.Widget;
import cip.display.DrawSurface;
import cip.display.Drawable;
import cip.display.NativeImage;
import cip.display.OptionButton;
import cip.display.Point;
import cip.display.Rect;
import cip.display.Size;
import cip.display.SkinResources;
import cip.display.TextField;
import app.display.AnimatedGraphic;
import app.display.IconWidget;

public class TooltipComponent extends cip.go4.input.ComponentItem {
   /**
    * Background drawables read from the skin info in the constructor; updateLayout switches
    * currentDrawable between the normal and focused ones and also uses it as the text's paint
    * target.
    */
   protected Drawable normalDrawable;
   protected Drawable focusedDrawable;
   protected Drawable pressedDrawable;
   protected Drawable currentDrawable;
   
   private TextField indexField = null;
   private TextField menuTextField = null;
   private DrawSurface surface;
   private Widget iconComponent = null;
   /**
    * Icon content: the result of getIcon, or currentDrawable when that returns null; its exact
    * runtime class decides which icon widget is built and how its width is read.
    */
   private Object iconData = null;
   
   
   /**
    * Set to true by createViews when the icon id is nonzero; it selects the large text bounds and
    * turns on icon handling.
    */
   protected boolean largeLayout = false;
   
   private Rect iconBounds = new Rect(SkinResources.ICON_BOUNDS);
   protected Feature feature;
   /**
    * Area answered by contains; it stays empty until computeBounds sets it to the background box.
    */
   private Rect hitRect = new Rect(0, 0, 0, 0);
   /**
    * Base rectangle for the text: the large or small text bounds from createViews, replaced by the
    * scroll-text bounds while the icon is wide.
    */
   private Rect sizeRect;
   
   // set while the icon is wider than its normal bounds
   private boolean scrolling = false;
   
   /**
    * Enabled and disabled text colours; updateLayout switches them to the focused variants while
    * the row is focused.
    */
   private Color activeTextColor = SkinResources.TEXT_COLOR;
   private Color inactiveTextColor = SkinResources.DISABLED_TEXT_COLOR;
   
   /**
    * Read once at construction; when true, rectangles go through fitToAvailable and the background
    * is drawn with the value 2 instead of 0.
    */
   protected boolean localeSet = false;
   
    /**
     * Creates component
     */
    public TooltipComponent(String name, ComponentContext context,
			  Feature feature)
    {
	super(name, context, feature);
        this.feature = feature;

        // skinInfo is cast to CapfInfo, so the skin attached to this component must be of that
        // type; the row starts with the normal drawable.
        normalDrawable = ((CapfInfo)skinInfo)
                                    .normal;
        currentDrawable = ((CapfInfo)skinInfo)
                                    .normal;
        focusedDrawable = ((CapfInfo)skinInfo)
                                    .focused;
        pressedDrawable = ((CapfInfo)skinInfo)
                                    .pressed;
        localeSet = SkinResources.isLocaleSet();
    }
    
    
    
    public boolean canFocus(){
        return false; 
    }
    
    
    
    /**
     * Redraws this component
     *
     */
    public void updateLayout(){
	// The cursor must carry a Rect target and a DrawSurface as its data; both are read before
	// anything is laid out.
	DrawInformation cursor = getCursor();
	Rect bounds = (Rect)cursor.target;

	
        surface = (DrawSurface) cursor.data;
        // The icon is fetched again on every layout, so a changed icon id shows up without
        // rebuilding the views.
        if (largeLayout){
          iconData = getIcon(getIconId());
          if (iconData == null){
            iconData = currentDrawable;
          }
          // The width is read through the type isAudioRoute() reports, so iconData must be an AnimatedGraphic
          // or a NativeImage here.
          int iconWidth = isAudioRoute() ? 
                                        ((AnimatedGraphic)iconData).getWidth()
                                        : ((NativeImage)iconData).getWidth();
          
          // An icon wider than the current icon bounds switches to the wide icon bounds and sets
          // scrolling. Example: bounds width 40 and icon width 64 set scrolling; an icon width of
          // 40 or less clears it.
          if (iconComponent.getBounds().getWidth() < iconWidth){
              scrolling = true;
              if (isAudioRoute()){
                  iconComponent.setBounds(localize(SkinResources.WIDE_ICON_BOUNDS));
              }else{
                  ((OptionButton)iconComponent).setBounds(localize(SkinResources.WIDE_ICON_BOUNDS), false);
              }
          }
          else{
              scrolling = false;
          }
        }
        if (scrolling){
            // The local sizeRect holds the field's current bounds; the text keeps its x, y and
            // height but takes the width of the scroll-text bounds, and the field sizeRect is
            // replaced by those bounds so the tooltip rectangle below starts from them.
            Rect sizeRect = menuTextField.getBounds();
            this.sizeRect = new Rect(SkinResources.SCROLL_TEXT_BOUNDS);
            menuTextField.setBounds(localize(new Rect(sizeRect.getX(),
                                              sizeRect.getY(),
                                              this.sizeRect.getWidth(),
                                              sizeRect.getHeight())));
        }
	// bounds for the tooltip text
	Rect tooltipRect = new Rect(sizeRect);
        
        // attach the index field to the surface
        if (hasIndex()){
            indexField.setSurface(surface);
        }
        
        // attach the text field to the surface
	menuTextField.setSurface(surface);
        
        // Focus only changes the background and the text colours; the row itself never takes
        // focus, because canFocus returns false.
        if(isFocused()){
            currentDrawable = focusedDrawable;
            activeTextColor = SkinResources.FOCUSED_TEXT_COLOR;
            inactiveTextColor = SkinResources.FOCUSED_DISABLED_TEXT_COLOR;
        }
        else{
            currentDrawable = normalDrawable;
            activeTextColor = SkinResources.TEXT_COLOR;
            inactiveTextColor = SkinResources.DISABLED_TEXT_COLOR;
        }
        // the text is drawn over the background box, not over a cleared area
        menuTextField.setSurface((app.display.Paintable)currentDrawable);
        

        // update the text
        menuTextField.setText(getText());

        // calculate background box ------------------------------------------
        Rect contentRect = computeBounds(new Rect(bounds), 
                                         currentDrawable, surface);
        // The row's x is always 0 and its y is the cursor's y; the same point places the text,
        // index and icon.
        Point point = new Point(0, bounds.getY());

        // measure the field before its position is set and add the padding
        Size size = menuTextField.getPreferredSize();
        
        // Height is the larger of the text and the base height, plus 5 pixels of padding. Example:
        // base 20 and text 30 give 35; base 20 and text 12 give 25.
        if (size.getHeight() > tooltipRect.getHeight()){
            tooltipRect.setHeight(size.getHeight() + 5);
        }
        else{
            tooltipRect.setHeight(tooltipRect.getHeight() + 5);
        }

        // The size comes from tooltipRect after localizing, and the position is then set to point.
        menuTextField.setBounds(localize(tooltipRect));
        menuTextField.setLocation(point);
        

        // set index of item      
        if (hasIndex()){       
            // The number shown is the index field inherited from the superclass.
            indexField.setText(Integer.toString(super.index));
            indexField.setLocation(point);
            indexField.repaint();
            indexField.setModified(false);
        }
        
        // position icon, centred vertically in the background box
        if (iconComponent != null){
            // Centres the icon in the background box with a 2-pixel allowance. Example: box height
            // 40 and icon height 20 give y = point.y + (40 - 20 - 2) / 2 = point.y + 9.
            int y = point.getY() + (contentRect.getHeight() - 
                                 iconComponent.getSize()
                                        .getHeight() - 2) / 2;
            iconComponent.setLocation(new Point(point.getX(), y));
            // An IconWidget receives the AnimatedGraphic and the background; any other widget is
            // cast to OptionButton and given a NativeImage, so iconData must match the widget
            // createViews built.
            if (isIconView()){
                ((IconWidget)iconComponent).setContent((AnimatedGraphic)iconData);
                ((IconWidget)iconComponent).setMode(iconComponent.getMode());
                ((IconWidget)iconComponent).setDrawable(currentDrawable);
            }
            else{
                ((OptionButton)iconComponent).setImage((NativeImage)iconData);
            }
            iconComponent.repaint();
            iconComponent.setModified(false);
        }
           
        // colour and repaint the text, then repaint the background box
        menuTextField.setColor(feature.isEnabled() ? activeTextColor : inactiveTextColor);
        menuTextField.repaint();
        menuTextField.setModified(false);
        // Only the background box computed above is repainted on the surface.
        surface.repaint(contentRect);
        
    }
   
    /**
     * Compares the exact runtime class rather than using instanceof, so subclasses of IconWidget
     * do not count; the Class is looked up by name on first use and cached in a static field.
     */
    private boolean isIconView(){
        return iconComponent != null && iconComponent.getClass() == 
                (iconViewClass == null ?
                    (iconViewClass = classForName("app.display.IconWidget"))
                        : iconViewClass);
    }
    
    /**
     * Same exact-class test for the icon content against AnimatedGraphic, false when no icon is
     * set.
     */
    private boolean isAudioRoute(){
        return iconData != null && iconData.getClass() == 
                    (audioRouteClass == null ? 
                        (audioRouteClass = 
                            classForName("app.display.AnimatedGraphic")) :
                                       audioRouteClass);
    }
 
    /**
     * Draws the background box and returns its rectangle. As side effects it moves rect's y down
     * by the row height and sets hitRect. The box is the drawable's width wide and ends 2 pixels
     * before the surface's right edge. It starts at rect's bottom and is as tall as the larger of
     * text height + 5 and small text height + 5. Example: surface width 240 and drawable width 100
     * give x = 138.
     */
    private Rect computeBounds(Rect rect, Drawable drawable,
                               DrawSurface surface){
        
        int height = rect.getHeight();
        int width = drawable.getSize().getWidth();
        int rightStart = surface.getBounds().getWidth() - width - 2;
        int top = rect.getBottom();
        
        Size size = menuTextField.getPreferredSize();
        Size tooltipSize = new Size(size.getWidth(), size.getHeight() + 5);
        // Example: small text height 20 and text height 30 give a step of 35; a text height of 10
        // gives 25.
        rect.setY(rect.getY() + ((tooltipSize.getHeight() >
                          (SkinResources.SMALL_TEXT_BOUNDS.getHeight() + 5)) ?
                             tooltipSize.getHeight() :
                           SkinResources.SMALL_TEXT_BOUNDS.getHeight() + 5 ));

        // Because rect started with its bottom at top, the height equals the step just added.
        height = rect.getBottom() - top;
        
        Rect bgrect = new Rect(rightStart, top ,width, height);
        hitRect = new Rect(rightStart, top, width, height);
        Rect toReturn = new Rect(rightStart, top ,width, height);
        
        Rect clip = new Rect(Point.ORIGIN, bgrect.getSize()); 
        
        // this should fill the whole background
        drawable.draw(clip, surface.getGraphics(), bgrect.getLocation(), Point.ORIGIN, (localeSet ? 2 : 0), 0);
        
        // Moves the draw point to the last 5 rows of the box, where the drawable's own bottom 5
        // rows are drawn again as the closing edge.
        bgrect.setY(bgrect.getY() + clip.getHeight() - 5);

        
        // then the bottom 5 pixels of the drawable as the closing edge
        clip.setHeight(5);
        clip.setY(drawable.getSize().getHeight() - 5);
        // The closing edge is skipped when the box reaches or passes the surface's bottom.
        if (height + top < surface.getBounds().getHeight()){
            drawable.draw(clip, surface.getGraphics(), bgrect.getLocation(), Point.ORIGIN, (localeSet ? 2 : 0), 0);
        }

        return toReturn;
    }  
    
    /**
     * Advances the cursor's target y by the row height and returns the same cursor. The height is
     * the text field's preferred height + 5, or the font's measured height for the layout width
     * before the views exist. In both layouts, any value under the large text height + 5 is raised
     * to it. Example: large text height 20 and measured 18 give 25.
     */
    public DrawInformation measure(DrawInformation cursor) {
        Rect bounds = (Rect)cursor.target;        
        
        Size size = null;
        
        // text height plus vertical offset
        if (menuTextField != null){            
            Size textSize = menuTextField.getPreferredSize();	
            size = new Size(textSize.getWidth(), textSize.getHeight()+ 5);
            
        } else {
            
            size = SkinResources.menuItemFont
                .getTextSize(getText(), largeLayout ? 
                    SkinResources.LARGE_TEXT_BOUNDS.getWidth() :
                    SkinResources.SMALL_TEXT_BOUNDS.getWidth());
        }

        if (size.getHeight() < SkinResources.LARGE_TEXT_BOUNDS.getHeight() + 5){

            size = largeLayout ? 
                    new Size(SkinResources.LARGE_TEXT_BOUNDS.getWidth(), 
                            SkinResources.LARGE_TEXT_BOUNDS.getHeight() + 5) :
                    new Size(SkinResources.SMALL_TEXT_BOUNDS.getWidth(),
                            SkinResources.LARGE_TEXT_BOUNDS.getHeight() + 5) ;
        }

        bounds.setY(bounds.getY() + size.getHeight());
	return cursor;
    }
    
    protected void onFeatureChanged(Feature feature) {
    }

    protected void onLayoutDone() {
    }

    /**
     * Each view is disposed and its reference cleared, so the next createViews builds it again.
     */
    protected void disposeViews() {
	if (indexField != null){
                indexField.dispose();
		indexField = null;
        }
        if (menuTextField != null){
                menuTextField.dispose();
		menuTextField = null;
        }
        if (iconComponent != null){
                iconComponent.dispose();
		iconComponent = null;
        }
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void flushPending() {
    	host.flush();
    }

    /**
     * Text fields always stay disabled; the icon is enabled only when it is an IconWidget.
     */
    protected void updateEnabled() {
        
        if (indexField != null){
                indexField.setEnabled(false);
        }
        
        if (menuTextField != null){
            menuTextField.setEnabled(false);
        }
        
        if (iconComponent != null){
            iconComponent.setEnabled((isIconView()));
        }
    }

    protected void onShow() {
        if (indexField != null){
            indexField.repaint();
        }
        
        if (menuTextField != null){
            menuTextField.repaint();
        }
        
        if (iconComponent != null){
            iconComponent.repaint();
        }
    }
    
    /**
     * Keeps y, width and height and replaces x with SkinResources.availableWidth's result for the
     * rect's x and width, the screen width less 2, and 15.
     */
    protected Rect fitToAvailable(Rect rect) {
		
		int width = (SkinResources.SCREEN_BOUNDS
					        .getWidth() - 2 );
			
		int maxW = (SkinResources.availableWidth(rect.getX(), rect.getWidth(), width, 15));
			
		return new Rect(maxW, rect.getY(), rect.getWidth(),
											  rect.getHeight());
	}
    
    protected Rect localize(Rect rect){
		return localeSet ? fitToAvailable(rect): rect;
	}
    
    /**
     * Existing views are kept and only missing ones are created. sizeRect is reset on every call
     * to the large or small text bounds.
     */
    protected void createViews() {
	if (indexField == null){
		indexField = 
			new TextField(this, null,
				      localize(SkinResources.INDEX_BOUNDS),
                                      
					      "",
                                      localeSet ? 1 : 0,
                                      2,
                                      Color.DEFAULT,
                                      SkinResources.indexFont);
                indexField.setEnabled(false);
	}
        
        // A nonzero icon id selects the large layout and fetches the icon, falling back to
        // currentDrawable when none is found.
        if (getIconId() != 0){
          largeLayout = true;
          iconData = getIcon(getIconId());
          if (iconData == null){
            iconData = currentDrawable;
          }
        }
        
        // The two tests disagree when an IconWidget holds a non-AnimatedGraphic icon or an
        // OptionButton holds an AnimatedGraphic; the old widget is then disposed and rebuilt
        // below.
        if (isIconView() != isAudioRoute() && iconComponent != null){
            iconComponent.dispose();
            iconComponent = null;
        }
        
        if (largeLayout){
            if (iconComponent == null){
                if (isAudioRoute()){
                    iconComponent = 
                        new IconWidget(this, 
                                     (DrawSurface)getCursor().data,
                                     localize(iconBounds).getLocation(),
                                     (AnimatedGraphic)iconData,
                                     currentDrawable,
                                     0);
                }else{
                  iconComponent = new OptionButton(this, (DrawSurface)getCursor().data,
                          localize(iconBounds), (NativeImage)iconData,
                          currentDrawable, Point.ORIGIN);
                }
            }else{
                 // A kept IconWidget is set inactive; onScrolledHome activates it again.
                 if (isAudioRoute()){
                    ((IconWidget)iconComponent).setActive(false);
                }
            }         
           iconComponent.setEnabled(false);
        }
	
        if (largeLayout){
          sizeRect = new Rect(SkinResources.LARGE_TEXT_BOUNDS);
        }else{
          sizeRect = new Rect(SkinResources.SMALL_TEXT_BOUNDS);
        }
        
        // create the textField
        if (menuTextField == null){
            menuTextField = 
                new TextField(this, null, largeLayout ? SkinResources.LARGE_TEXT_BOUNDS : SkinResources.SMALL_TEXT_BOUNDS,
                              "", (localeSet ? 0 : 1), 2,
                              feature.isEnabled() ? activeTextColor : inactiveTextColor, 
                              SkinResources.menuItemFont);
            menuTextField.setEnabled(false);
        }
    }
  
    public DrawInformation measureItem() {
    	return measure(getCursor());
    }
    
    /**
     * The parameter must be a Point; the test uses the box from the last computeBounds call.
     */
    public boolean contains(Object param) {
    	return hitRect.contains((Point)param);
    }
    
    public void onUpdate(){
        if (isIconView()){
            ((IconWidget)iconComponent).setActive(false);
        }
    }
    
    public void onScrolledHome(){
        if (isIconView()){
            ((IconWidget)iconComponent).setActive(true);
        }
    }

    /** The names the other list rows (ListItemPanel, LabelledItemComponent) give the members above. */
    protected Rect getTitleWidth(Rect rect) {
        return localize(rect);
    }

    protected boolean hasCounter() {
        return hasIndex();
    }

    protected int getSelectionId() {
        return getIconId();
    }

    protected Object getItemById(int id) {
        return getIcon(id);
    }

    protected Object getImage(int id) {
        return getIcon(id);
    }

    protected int getImageId() {
        return getIconId();
    }

    protected boolean hasLabel() {
        return hasIndex();
    }

    protected boolean isSelected() {
        return isFocused();
    }

    protected Rect toAbsolute(Rect rect) {
        return localize(rect);
    }

    // Reflection:
    static Class audioRouteClass;
    static Class iconViewClass;
    /**
     * Turns a missing class into NoClassDefFoundError, which is unchecked, so the cached lookups
     * need no try block.
     */
    static Class classForName(String name){
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
