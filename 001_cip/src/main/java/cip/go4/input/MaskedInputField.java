/*
 * A text entry row that keeps its own text, a caret and one pending character, and draws them over
 * a popup background with an optional prefix, icon and arrow hints. onStart disables the
 * application callback, creates the text and icon widgets and sets up hints; onStop undoes all of
 * this, so onUpdate, onFocusLost and updateHintState need onStart to have run. While the field has
 * focus, input from InputManager edits text at the caret, then tells the host, repaints and
 * notifies every application listener. Refused input, such as text that is too long, or star and
 * hash in a numeric field, shows a short task bar hint instead.
 */
package cip.go4.input;

import cip.app.Feature;
import cip.app.KeyEvent;
import app.PromptListener;
import app.TaskBarModel;
import cip.callui.InputModeProperty;
import cip.comp.ComponentView;
import cip.comp.ComponentWrapper;
import cip.comp.DrawInformation;
import cip.comp.ValueSource;
import app.display.BoundedWidget;
import cip.display.Rect;
import app.display.CharInputListener;
import app.display.DisplayConstants;
import app.display.Image;
import app.display.PaletteColor;
import app.display.Placement;
import cip.display.Point;
import app.display.Renderable;
import cip.display.Size;
import app.display.TextCursor;
import app.display.TextView;
import app.display.WidgetContainer;
import cip.userio.InputManager;
import cip.input.userio.KeyEventListener;
import cip.l10n.KateProperty;
import cip.l10n.LocalizedStrings;
import cip.logger.LogLevel;
import cip.system.SystemManager;
import cip.util.TextItem;

public class MaskedInputField extends MenuItem implements CharInputListener, Renderable, KeyEventListener, InputHandler{

  /**
   * Created in onStart and disposed in onStop; most drawing and key handling go through it.
   */
  private TextView textWidget; 
  /**
   * Set from the name argument; when it is not empty it is drawn before the text, followed by a
   * colon and a space.
   */
  private String prefix = "";
  private String label;
  /**
   * Becomes the starting text when isReady is false, and its last character is replayed to the
   * text widget when hints are shown.
   */
  private String initialText;
  private String text = "";
  /**
   * The character shown but not yet committed; 0 means there is none.
   */
  private char pendingChar = 0;
  private boolean password;
  private TextItem inputKind;
  /**
   * Rebuilt by onUpdate and by measure; measure overwrites it with its own label and masked text.
   */
  private String displayText = ""; 
  private BoundedWidget iconWidget = null;
  protected boolean hasIcon = false;
  private Image icon;
  private Rect iconBounds = new Rect(DisplayConstants.ICON_AREA);
  /**
   * Set by layoutPopup to the popup's rectangle; contains tests touches against it.
   */
  private Rect touchBounds = new Rect(Point.ORIGIN, Size.EMPTY);
  private PaletteColor textColor = DisplayConstants.TEXT_COLOR; 
  private PaletteColor hintColor = DisplayConstants.HINT_COLOR;  
  private final TaskBarModel taskBar;
  private app.AppEntry pendingEntry;
  private app.ApplicationCallback callback ;
  /**
   * True only when suspendInput itself disabled the callback, so resumeInput re-enables only what
   * it turned off.
   */
  private boolean callbackSuspended = false;
  /**
   * At this length or longer, isEnabled returns true and new characters are blocked.
   */
  private int maxLength;
  private BoundedWidget leftArrow = null;
  private BoundedWidget rightArrow = null;
  private BoundedWidget upArrow = null;
  private boolean showHints = false;
  private TextCursor caret;
  protected InputModeProperty dialInputMode = (InputModeProperty)SystemManager.getPropertyManager().getProperty("device.system.modules.callui.dialinputmode"); 
  
  public MaskedInputField(String id, String name, ValueSource source, Feature item,
      String label, TextItem inputKind, String initialText,
      boolean isPassword, int maxLength) {
    super(id, source, item);
    this.label = label;
    this.initialText = initialText;
    // text starts as the initial text when isReady returns false, which it always does in this
    // class.
    if(!isReady()) {
      text = initialText;
    }
    this.maxLength = maxLength;
    this.inputKind = inputKind;
    this.password = isPassword;
    
    setName(id);
    prefix = name;
    taskBar = (TaskBarModel)SystemManager.getService(TaskBarModel.class).getInterface(TaskBarModel.class);
    caret = new TextCursor(this);
    // Runs after the caret exists, so that the caret is moved over the starting text.
    initCaret();
  }
  
  private void suspendInput(){
    // Needs the callback that onStart fetches; a callback that is already disabled is left alone
    // and not recorded.
    if(callback.isEnabled()) {
      callback.setEnabled(false);
      callbackSuspended = true;
    }
  }
  
  private void resumeInput(){
    if(callbackSuspended) {
      callback.setEnabled(true);
      callbackSuspended = false;
    }
  }
  
  private String maskedText() {
    String txt = "";
    // Example: text "ab" with pending 'c' gives "**c" for a password field and "abc" otherwise;
    // the pending character is never masked.
    if(isPassword()) {
      for(int i=0;i<text.length();i++) {
        txt += "*";
      }
      txt += (pendingChar!=0?(pendingChar+""):"");
      return txt;
    }else {
      return text + (pendingChar!=0?(pendingChar+""):"");
    }
  }
 
  /**
   * on update, lay out text area, icon, hint arrows and popup
   */ 
  public void onUpdate() {
    DrawInformation dataIn = getDrawInformation();
    // The target is taken as the row's bounds, and the data as the layer to draw into.
    Rect bounds = (Rect)dataIn.target;
    Rect tfa = null; 
    WidgetContainer layer = (WidgetContainer)dataIn.data;
    // The text frame is the icon frame when an icon is shown, the multi-line frame when hints are
    // shown, and the normal frame otherwise.
    if(hasIcon){
      icon = (Image)loadIcon(getIconId());
      iconWidget.setContainer(layer);
      tfa = new Rect(DisplayConstants.ICON_FRAME);
    } else if( showHints ){
      tfa = new Rect(DisplayConstants.FRAME_MULTI);
    } else {
      tfa = new Rect(DisplayConstants.FRAME_NORMAL);
    }
    
    // Example: prefix "PIN" gives "PIN: " followed by the caret's display text.
    if(!prefix.equals("")){
      displayText = prefix + ": " + caret.getDisplayText(isHighlighted(), isPassword(), pendingChar);
    } else {
      displayText = caret.getDisplayText(isHighlighted(), isPassword(), pendingChar);
    }
    
    textWidget.setContainer(layer);
    // A highlighted row is drawn over the active image in the active colors; other rows use the
    // normal image and colors.
    if(isHighlighted()){
      super.popupImage = super.activeImage;
      textColor = DisplayConstants.TEXT_COLOR_ACTIVE;
      hintColor = DisplayConstants.HINT_COLOR_ACTIVE;
    }else{
      super.popupImage = super.normalImage;
      textColor = DisplayConstants.TEXT_COLOR;
      hintColor = DisplayConstants.HINT_COLOR;
    }
    
    textWidget.setText(displayText);
    
    // layoutPopup moves its rectangle's Y, so it gets a copy and bounds keeps the row's top for
    // the positions below.
    Rect bnd = layoutPopup(new Rect(bounds), super.popupImage, layer);
    Point point = new Point(0, bounds.getY()); 

    Size btSize = textWidget.getTextSize();
    // Without hints the frame grows to fit: a frame 20 high with text 30 high gives 35, and with
    // text 15 high gives 25.
    if( !showHints ){
      if( btSize.getHeight() > tfa.getHeight() ){
        tfa.setHeight( btSize.getHeight() +5);
      } else {
        tfa.setHeight( tfa.getHeight() +5);
      }
    }
    textWidget.setBounds(toScreen(tfa));
    textWidget.setPosition(point); 
    if( iconWidget != null ){
      iconWidget.setImage(icon);
      iconWidget.setPosition(point);
      iconWidget.enable();
      iconWidget.setHighlighted(false);
    }

    if( showHints ) {
      // The arrows exist here because updateHintState created them when it turned hints on.
      upArrow.setContainer(layer);
      leftArrow.setContainer(layer);
      rightArrow.setContainer(layer);

      upArrow.setPosition(point);
      leftArrow.setPosition(point);
      rightArrow.setPosition(point);

      updateHintA();
      updateHintB();
      updateHintC();
    }
    // An inactive feature is drawn in the hint color.
    textWidget.setColor(feature.isActive()?textColor:hintColor);
    // the text is drawn over the row's background, not over a cleared area
    textWidget.setSurface(super.popupImage);
    textWidget.enable();
    textWidget.setHighlighted(false);
    // The layer is given the popup rectangle returned by layoutPopup.
    layer.setRect(bnd);

  }

  /**
   * lay out floating popup component   
   */
  private Rect layoutPopup( Rect bounds, Image popup, WidgetContainer layer ){
    bounds.getHeight();
    Rect bnd;

    int x, y;
    int padding = 2;

    int w = popup.getSize().getWidth();
    int h;
    // The popup is right-aligned with a 2 pixel gap: a layer 240 wide and a popup 200 wide give x
    // 38.
    x = layer.getBounds().getWidth() - w - padding;
    y = bounds.getTop();
    Size btSize = textWidget.getTextSize();
    Size tfSize = new Size( btSize.getWidth(), btSize.getHeight() + 5 );
    // Moves bounds down by the row height, the larger of the text height plus 5 and the normal
    // frame height plus 5, so h becomes that height.
    bounds.setY( bounds.getY() 
        +(tfSize.getHeight() > DisplayConstants.FRAME_NORMAL.getHeight() + 5 ? tfSize.getHeight(): DisplayConstants.FRAME_NORMAL.getHeight() +5 ) );
    h = bounds.getTop() - y;

    bnd = new Rect(x,y,w,h);
    touchBounds = new Rect(x,y,w,h);
    Rect span = new Rect(x,y,w,h);

    Rect tail = new Rect(Point.ORIGIN, bnd.getSize());

    // Draws the popup image into the row's rectangle.
    popup.draw(tail, layer.getGraphics(), bnd.getPosition(), Point.ORIGIN, rightToLeft ? 2 : 0, 0);

    // bnd moves down by tail's height less 5, and tail becomes the image's bottom 5 pixel strip,
    // which is drawn there again only when the row ends above the layer's bottom.
    bnd.setY(bnd.getY() + tail.getHeight() - 5);

    tail.setHeight(5);
    tail.setY(popup.getSize().getHeight() - 5);
    if( h + y < layer.getBounds().getHeight() ){
      popup.draw(tail, layer.getGraphics(), bnd.getPosition(), Point.ORIGIN, rightToLeft ? 2 : 0, 0);
    }

    // The returned rectangle is the row's whole popup area, the same one stored as touchBounds.
    return span;
  }
  
  public DrawInformation measure(DrawInformation dataIn){
    Rect working = (Rect) dataIn.target;
    Size dim; 
    // With a text widget, its size plus 5 is used; before onStart or after onStop, the height
    // comes from measuring the label and masked text in the font at the frame's width.
    if( textWidget != null ){
      Size btSize = textWidget.getSize();
      dim = new Size( btSize.getWidth(), btSize.getHeight() +5 );
    } else {
      // A trailing underscore is added only when isReady returns true.
      displayText = getLabelText() + ": " + maskedText() + (isReady()?"_":""); 
      dim = DisplayConstants.FONT.measureText(displayText,hasIcon ? DisplayConstants.ICON_FRAME.getWidth(): DisplayConstants.FRAME_NORMAL.getWidth() );
    }
      
    // A row is never shorter than the normal frame height plus 5; below that, the icon or normal
    // frame size plus 5 is used.
    if( dim.getHeight() < DisplayConstants.FRAME_NORMAL.getHeight() +5 ) {
      if( hasIcon ) {
        dim = new Size( DisplayConstants.ICON_FRAME.getWidth(), DisplayConstants.ICON_FRAME.getHeight()  +5);
      } else {
        dim = new Size( DisplayConstants.FRAME_NORMAL.getWidth(), DisplayConstants.FRAME_NORMAL.getHeight()  +5);
      }
    }

    // Moving working's Y down is how the caller learns this row's height; dataIn is returned with
    // that change.
    working.setY(working.getY() + dim.getHeight());

    return dataIn;
  }
  
  protected void onDataChanged(Feature item) {
    // Only String data replaces the text; data of any other class is ignored.
    if(item.getData().getClass() == String.class) {
      this.text =(String) item.getData();
    }
  }

  protected void onStart() {
    // The callback is fetched at each start and disabled while the field runs; onStop and onPause
    // turn it back on.
    callback = (app.ApplicationCallback)SystemManager.getService(app.ApplicationCallback.class).getInterface(app.ApplicationCallback.class);
    suspendInput();
    // Widgets are made only when missing, so a second onStart keeps the existing ones.
    if(textWidget==null) {
      textWidget = new TextView(this,
                  null, 
                  toScreen(DisplayConstants.FRAME_NORMAL), 
                  "", 
                  rightToLeft ? 0 : 1, 
                  2, 
                  feature.isActive()?textColor:hintColor,
                  DisplayConstants.FONT, 
                  super.textStyle);
      textWidget.disableAndRepaint(false);
    }
    // A nonzero icon id turns hasIcon on; nothing here turns it off when the id later becomes 0.
    if( getIconId() != 0 ){
      hasIcon = true;
      if( iconWidget == null){
        iconWidget = new BoundedWidget(this, null, toScreen(iconBounds), null,DisplayConstants.ICON_ALPHA,Point.ORIGIN);
        iconWidget.disableAndRepaint(false);
      }
    }
    // Needs textWidget, which is set just above.
    updateHintState();
  }

  protected void onStop(){
    // Re-enables the callback first, if onStart disabled it.
    resumeInput();
    ((InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class)).removeInputListener(this);
    ((InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class)).removeKeyListener(this);
    // Each widget is disposed and set to null so that the next onStart builds new ones.
    if( textWidget!=null ) {
      textWidget.dispose();
      textWidget = null;
    }
    if( iconWidget != null) {
      iconWidget.dispose();
      iconWidget = null;
    }
    if( upArrow != null) {
      upArrow.dispose();
      upArrow = null;
    }
    if( rightArrow != null) {
      rightArrow.dispose();
      rightArrow = null;
    }
    if( leftArrow != null) {
      leftArrow.dispose();
      leftArrow = null;
    }
    // Removes this field's last hint from the task bar.
    if(pendingEntry != null)
      taskBar.remove(pendingEntry);
  }
  
  /** A view that takes typed text (the dial entry view) hands the keys on to its field, in order. */
  private boolean takesKeys() {
    // False only when the host is a ComponentView whose control is a ComponentWrapper showing an
    // InputTarget.
    return !(host instanceof ComponentView && ((ComponentView)host).getControl() instanceof ComponentWrapper
        && ((ComponentWrapper)((ComponentView)host).getControl()).getDisplay() instanceof InputTarget);
  }

  /**
   * Character input is always taken while the field has focus; key events and keypad features are
   * taken only when takesKeys is true.
   */
  public void onFocusGained(){
    ((InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class)).addInputListener(this);
    // Only a field in another view takes the keys itself, and its view keeps the keypad features (as
    // InputField's), which would else go on to the page's list.
    if(takesKeys()) {
      ((InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class)).addKeyListener(this);
      host.receiveKeypadEvents(true);
    }
  }
  
  public void onFocusLost() {
    // Requires textWidget, so focus must not be lost after onStop; both listeners are removed
    // whether or not the key listener was added.
    textWidget.updateDrawBounds();
    ((InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class)).removeInputListener(this);
    ((InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class)).removeKeyListener(this);
    if(takesKeys()) {
      host.receiveKeypadEvents(false);
    }
  }
  
  public void onSuspend() {
  }

  public void onPause(){
    // onPause gives input back to the callback and hides the widgets; onClose reverses both.
    resumeInput();
    if( textWidget != null ) {
      textWidget.disableAndRepaint(false);
    }
    if( iconWidget != null ) {
      iconWidget.disableAndRepaint(false);
    }
    if( upArrow != null ) {
      upArrow.disableAndRepaint(false);
    }
    if( leftArrow != null ) {
      leftArrow.disableAndRepaint(false);
    }
    if( rightArrow != null ) {
      rightArrow.disableAndRepaint(false);
    }

  }

  public void onClose(){
    // Needs the callback fetched by onStart.
    suspendInput();
    if( textWidget != null ) {
      textWidget.enable();
    }
    if( iconWidget != null ) {
      iconWidget.enable();
    }
    if( upArrow != null ) {
      upArrow.enable();
    }
    if( leftArrow != null ) {
      leftArrow.enable();
    }
    if( rightArrow != null ) {
      rightArrow.enable();
    }
  }
  

  private void insertChar(char ch) {
    // isEnabled returns true when the text is full, so a character is added only while the text is
    // shorter than maxLength; each refused call shows the length hint.
    if(!isEnabled()) {
      String start;
      // Example: text "abd" with cursor 2 and 'c' gives "ab" + 'c' + "d" = "abcd".
      if(caret.cursor>0) {
        start = text.substring(0, caret.cursor);
      }else {
        start = "";
      }
  
      String end;
      if(text.length()>0) {
        end = text.substring(caret.cursor, text.length());
      }else {
        end = "";
      }
      text = start + ch + end;
      // The caret is updated with the same code that initCaret uses, once per inserted character.
      caret.update(0);
  
      // The host is told first, then the row repaints, then every application listener is
      // notified.
      host.handleModelEvent(this);
      invalidate();
      
      notifyFocusChange();
    }
  }
  
  public void onCharInput(char ch) {
    // A numeric field refuses typed characters with the localized hint; onCharCommit inserts
    // without checking the input kind.
    if(getDisplay() != KateProperty.NUMERIC) {
      insertChar(ch);
    }else {
      showHint(LocalizedStrings.getString(398));
    }
  }
  
  public void onCharCommit(char ch) {
    insertChar(ch);
  }
  
  public void setPendingChar(char ch) {
    // Only shows the character; it reaches text through commitPendingChar.
    pendingChar = ch;
    host.handleModelEvent(this);
    invalidate();
    
    notifyFocusChange();
  }
  
  public String getPreviewText() {
    // Example: text "ab", cursor 1 and pending 'x' give "axb"; with no pending character, the text
    // is returned as it is.
    if(pendingChar!=0) {
      return text.substring(0, caret.cursor) +
             pendingChar +
             text.substring(caret.cursor, text.length());
    }else {
      return text;
    }
  }
  
  public void onDelete() {
    deleteChar();
  }

  public void commitPendingChar() {
    // Clearing pendingChar before inserting keeps the character from being shown twice.
    char ch = pendingChar;
    pendingChar = 0;
    onCharCommit(ch);
  }
  
  public boolean isEnabled() {
    boolean notAllowed;
    // Returns true, and shows the length hint, once the text has reached maxLength: with maxLength
    // 4, "123" gives false and "1234" gives true.
    if(text.length()<maxLength) {
      notAllowed = false;
    }else {
      showHint(LocalizedStrings.getString(684));
      notAllowed = true;
    }
    return notAllowed;
  }
  
  public void deleteChar() {
    // Removes the character before the caret: "abcd" with cursor 2 becomes "acd". At cursor 0 the
    // text stays the same, but the caret update and notifications still run.
    if(text!=null && text.length()>0) {
      String start;
      if(caret.cursor>0) {
        start = text.substring(0, caret.cursor-1);
      }else {
        start = "";
      }
      String end = text.substring(caret.cursor, text.length());
      text = start + end;
      caret.update(2);
  
      host.handleModelEvent(this);
      invalidate();
      
      notifyFocusChange();
    }
  }

  public void moveCaretRight() {
    // Moving right stops at the end of the text and moving left stops at 0; a move at either limit
    // does nothing.
    if(caret.cursor != text.length()) {
      caret.update(3);
      invalidate();
      
      notifyFocusChange();
    }
  }
  
  public void moveCaretLeft() {
    if(caret.cursor != 0) {
      caret.update(4);
      invalidate();
      
      notifyFocusChange();
    }
  }

  public void moveLeftIfReady(){
    // Acts only when isReady is true, which this class never returns.
    if( isReady() ){
      moveCaretLeft();
    }
  }

  public void moveRightIfReady(){
    if( isReady() ){
      moveCaretRight();
    }
  }

  public boolean isPassword() {
    return password;
  }
  
  public TextItem getDisplay() {
    return inputKind;
  }
  
  public void handleKeyPress( KeyEvent key ){
    // Keys pass only while the text is shorter than maxLength; a numeric field refuses star and
    // hash with a hint, and other keys go to textWidget, which must exist.
    if(!isEnabled()) {
      if((getDisplay() == KateProperty.NUMERIC) && (key.equals(KeyEvent.KEY_STAR) || key.equals(KeyEvent.KEY_HASH))) {
        showHint(LocalizedStrings.getString(398));
        return;
      }
      
      textWidget.handleKeyPress( key );
    }
  }
  
  public void handleKeyRelease( KeyEvent key ){
    if(!isEnabled()) {
      if((getDisplay() == KateProperty.NUMERIC) && (key.equals(KeyEvent.KEY_STAR) || key.equals(KeyEvent.KEY_HASH))) {
        showHint(LocalizedStrings.getString(398));
        return;
      }
      
      textWidget.handleKeyRelease( key );
    }
  }
  
  public boolean contains(Object pos) {
    // pos must be a Point; touchBounds stays empty until layoutPopup has run.
    return touchBounds.contains((Point)pos);
  }
  
  private void showHint(String text) {
    // The earlier hint is removed first, so at most one of this field's hints is on the task bar.
    if(pendingEntry != null) {
      taskBar.remove(pendingEntry);
    }
    pendingEntry = new app.AppEntry(text, 3);
    taskBar.add(pendingEntry, 3000L);
  }
  
  private void notifyFocusChange(){
    if(GoLogger.isLoggable(LogLevel.DEBUG)) GoLogger.traceFacade.logDebug(getClass().getName(), "?", "Notifying focus item data change");
    // Every application listener must be a PromptListener, or the cast throws.
    cip.system.Listener[] listeners = SystemManager.getApplicationManager().getListeners();
    for(int i=0; i<listeners.length; i++){
      ((PromptListener)listeners[i]).notifyChanged();
    }
  }

  protected void updateHintA(){
    // These three methods only enable and repaint the arrows; onPause is what disables them.
    if( upArrow != null && hasHints() ){
      upArrow.enable();
      upArrow.requestRepaint();
    }
  }

  protected void updateHintB(){
    // The left arrow depends on caret.hasStartSelection, and the right arrow on
    // caret.canExpandEnd.
    if( leftArrow != null && caret.hasStartSelection() ){ 
      leftArrow.enable();
      leftArrow.requestRepaint();
    }
  }

  protected void updateHintC(){
    if( rightArrow != null && caret.canExpandEnd()  ){ 
      rightArrow.enable();
      rightArrow.requestRepaint();
    }
  }

  protected boolean hasHints(){
    return showHints;  
  }

  protected void setMaxLength( int len ){
    maxLength = len;
  }

  private void createHints(){
    if(leftArrow==null){
      leftArrow = new BoundedWidget(this, null, DisplayConstants.ARROW_LEFT_BOUNDS, null,DisplayConstants.ARROW_LEFT_IMAGE, Point.ORIGIN );
      leftArrow.disableAndRepaint(false);
    }
    if(rightArrow==null){
      rightArrow = new BoundedWidget(this, null, DisplayConstants.ARROW_RIGHT_BOUNDS, null,DisplayConstants.ARROW_RIGHT_IMAGE, Point.ORIGIN );
      rightArrow.disableAndRepaint(false);
    }
    if(upArrow==null){
      upArrow = new BoundedWidget(this, null, DisplayConstants.ARROW_UP_BOUNDS, null,DisplayConstants.ARROW_UP_IMAGE, Point.ORIGIN );
      upArrow.disableAndRepaint(false);
    }
  }

  public void updateHintState(){
    // showHints follows isReady; textWidget must exist, so this runs only after onStart has made
    // it.
    showHints = isReady();
    if( showHints ){
      textWidget.setStyle(25165824);
      createHints();
      // The last character of initialText is replayed to the text widget as a key release;
      // initialText must not be null here.
      int length = initialText.length();
      if(length>0) {
        char c = initialText.charAt(length-1);
        textWidget.handleKeyRelease(KeyEvent.fromChar(c));
      }
    }else{
      textWidget.setStyle(0);
    }
  }

  public void initCaret() {
    // Calls caret.update with insertChar's code once per character of the starting text.
    if(text.length()>0) {
      for(int i=0; i<text.length(); i++) {
        caret.update(0);
      }
    }
  }
  
  public Placement getPlacement() {
    // Null before onStart and after onStop.
    return textWidget;
  }
  
  public boolean isReady() {
    return false;
  }
  
  public String getName4() {
    // Returns the raw text, unmasked even for a password field.
    return text;
  }

  /**
   * The names the dial entry view uses: backspace = deleteChar, pressKey/releaseKey =
   * handleKeyPress/handleKeyRelease.
   */
  public void backspace() {
    deleteChar();
  }

  /** The key listener's names of handleKeyPress/handleKeyRelease. */
  public void handleKey(KeyEvent key) {
    handleKeyPress(key);
  }

  public void handleKeyUp(KeyEvent key) {
    handleKeyRelease(key);
  }

  public void pressKey(KeyEvent key) {
    handleKeyPress(key);
  }

  public void releaseKey(KeyEvent key) {
    handleKeyRelease(key);
  }

  /** As setPendingChar (the character input listener's name, as in InputField). */
  public void onCharRelease(char ch) {
    setPendingChar(ch);
  }

  /** Deletes the whole text, from its end. */
  public void clearAll() {
    // Putting the caret at the end before each delete makes every call remove the last character,
    // so "abc" takes three rounds.
    while (text.length() > 0) {
      caret.cursor = text.length();
      deleteChar();
    }
  }

  public void clear() {
    clearAll();
  }
}
