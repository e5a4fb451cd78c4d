/*
 * Settings page for entering a certificate value. restoreView rebuilds one numeric entry row,
 * attached both to this page and to the certListener host, and every keystroke copies the field's
 * preview text into value and rebuilds the softkeys. The dynamic command depends on the lock
 * property and the certificate property's type: type 2 offers Install, other types offer Add.
 * Close saves value through the property and closes the page. onShow and onHide add and remove the
 * property listener, and onTerminate and exitDeferred detach and empty the list.
 */
package cip.setg;

import cip.app.Feature;
import app.ApplicationStatus;
import cip.comp.ComponentHost;
import app.ui.Commands;
import app.ui.FeatureComponentWrapper;
import cip.go4.input.MaskedInputField;
import cip.go4.input.Option;
import app.ui.Section;
import cip.l10n.KateProperty;
import cip.l10n.MessageCatalog;
import cip.sec.CertificateProperty;
import cip.util.ElementCursor;
import cip.util.CircularList;
import cip.util.ObjectList;

class CertificatePage extends SettingsBase  {

    /**
     * Upper bound on the characters of the entry row's Option, handed to the Option in
     * restoreView.
     */
    private static final int maxLength = 10;
    /**
     * Used by getFeatures to disable Close for values that are too short.
     */
    private static final int minLength = 4;
    private final int fieldLength = 8;
    /**
     * Holds the single entry row; emptied and refilled on every restoreView.
     */
    private Section certList;
    /**
     * Receives each entry row as a second parent in restoreView, where it is cast to
     * ComponentParent.
     */
    private ComponentHost certListener = null;


    /**
     * Cached TextItemFactory class, loaded on the first restoreView and shared by all instances
     * afterwards.
     */
    static Class itemClass;

    public CertificatePage(String name,String label,String title, String toolTip, Feature f,ComponentHost certListener) {
        super(name,label,title,toolTip,f);
        certList = new Section(title);
        this.certListener = certListener;
    }

    protected void restoreView()
    {
   	// Clearing first keeps exactly one entry row when restoreView runs again, for example after
   	// the Add command.
   	certList.items.clear(); 	
        // The row's Option is numeric, starts empty and is limited to maxLength characters.
        FeatureComponentWrapper item = new FeatureComponentWrapper(MessageCatalog.getString(760),
                                new Option(MessageCatalog.getString(760),"",KateProperty.NUMERIC, "", false,maxLength),
        				itemClass == null?itemClass = loadClass("cip.go4.input.TextItemFactory"):itemClass, 
                                "", 
                                ModelFactory.INSTANCE,
                                1159);                                
		 
        ((Option)item.getFeature().getData()).setValue("");
                certList.items.add(item);

        // Each row gets the application proxy as handler, is attached to this page and to
        // certListener, and is copied into a CircularList that becomes the page list.
        ElementCursor it1 = certList.items.iterator();
        ObjectList source = new CircularList();
        int count = 0;
        while (it1.hasNext()) {
            FeatureComponentWrapper behav = (FeatureComponentWrapper)it1.next();
            behav.setHandler(getApplicationProxy());
            behav.attachTo(this);
            behav.attachTo((cip.comp.ComponentParent) this.certListener);
            source.add(behav);
            count++;
        }

        setList(source);
	// The base restore runs only after setList, so it works with the freshly built list.
	super.restoreView();
    }

    /**
     * Type-2 certificates get softkey set 5 and show the property's path in the status only while
     * proxyActive is set. Other types always get softkey set 5. Dynamic features are refreshed in
     * both cases.
     */
    public void onRelease() {
        if(((CertificateProperty)getProperty()).getType() == 2) {
           if (proxyActive) { 
              getApplicationProxy().setSoftkeys(5);
              getApplicationProxy().showStatus(((CertificateProperty)getProperty()).getPath(), 1, 8); 
            }
        }
        else
              getApplicationProxy().setSoftkeys(5);
        updateDynamicFeatures();
    }

    /**
     * Returns no command while the lock property is true or when SettingsManager has no
     * certificate under this property's name. Otherwise it returns Install for type 2 and Add for
     * every other type.
     */
    protected Feature createDynamicFeature() {
	if(!lockProperty.getValue()) {
            if(!SettingsManager.getInstance().hasCertificate(getProperty().getName())) {
               return null;
            } else if(((CertificateProperty)getProperty()).getType() == 2)
              return  Commands.createFeature(Commands.INSTALL, 1158);
            else
              return  Commands.createFeature(Commands.ADD,  1157);
        } 
        return null;
    }

    /**
     * Rows are detached and cleared before switching to softkey set 8 and running the base
     * termination.
     */
    protected void onTerminate() {
        clearList();
        getApplicationProxy().setSoftkeys(8);
	super.onTerminate();
    }

    /**
     * Only FeatureComponentWrapper entries are detached, but every entry is removed from the list.
     */
    protected void clearList() {
        ElementCursor it = list.getItems().iterator();
        while(it.hasNext()) {
            Object val  = it.next();
            if (val instanceof FeatureComponentWrapper) 
                ((FeatureComponentWrapper)val).onDetach();
        }
        list.getItems().clear();
    }
 
    /**
     * Add rebuilds the entry row, Install installs through the property, and Close saves the typed
     * value and closes. Any other command goes to the base class.
     */
    protected void applyFeature(Feature feature, int event) {
       if(feature.getData().equals(Commands.ADD)) {
            restoreView();
       } else if(feature.getData().equals(Commands.INSTALL)) {
            ((CertificateProperty)getProperty()).install();
       } else if(feature.getData().equals(Commands.CLOSE)) {
            ((CertificateProperty)getProperty()).save(value);
            closeMe();
	} else 
            super.applyFeature(feature, event);
    }

    /**
     * The rows are detached before the base exit runs.
     */
    protected void exitDeferred() {
	clearList();
        super.exitDeferred();
    }

    /**
     * Removes the listener that onShow registered, keeping registrations balanced across show and
     * hide cycles.
     */
    protected void onHide() {
	getApplicationProxy().setSoftkeys(8); 
        getProperty().removeListener(propertyListener);
    }

    /**
     * onRelease sets the softkeys and status before the property listener is registered.
     */
    protected void onShow() {
       onRelease();
       getProperty().addListener(propertyListener);
    }

    /** The entry row's field hands itself over as it is typed in: its text is the value. */
    protected void onFeatureData(Object data, int index) {
        value = ((MaskedInputField) data).getPreviewText();
        // Softkeys are rebuilt on every change so that Close's enabled state follows the current
        // length.
        setDynamicFeatures(getFeatures());
    }

    protected boolean isValid() {
        return true;
    }

    protected Feature [] getFeatures() {
        // Slot 2 stays null; slots 0, 1 and 3 hold Close, Delete and Reset.
        Feature [] features = new Feature[4];
        features[0] = Commands.createFeature(Commands.CLOSE, 1160);
        // a value shorter than the minimum length cannot be closed
        if (value.length()<minLength && value.length() > 0)
        {
        	// With minLength 4, "12" (length 2) disables Close while "1234" enables it; an empty
        	// value keeps Close enabled.
        	features[0].setEnabled(false); 
        }
        else
        	features[0].setEnabled(true);

        features[1] = Commands.createFeature(Commands.DELETE, 1070);
        features[3] = Commands.createFeature(Commands.RESET, 1047);
        return features;
    }


    /**
     * Is the value editable.
     * @return True if the value can be edited.
     */
    public boolean isEditable() {
        return true;
    }

    /**
     * For type-2 certificates with a non-empty path, the path is shown with status code 8.
     * Otherwise, and for all other types, the status is built from the inherited statusText. The
     * base attach runs afterwards in every case.
     */
    protected void attachChild(String childName) {
       if(((CertificateProperty)getProperty()).getType() == 2) {
         String path = ((CertificateProperty)getProperty()).getPath();
	 if(path.equals(""))
            setStatus(createStatus(super.statusText));
         else
            getApplicationProxy().showStatus(path, 8);
      } else 
	    setStatus(createStatus(super.statusText));

	super.attachChild(childName);
    }

    protected void detachChild(String childName) {
       // Softkey set 5 is restored before the base detach.
       getApplicationProxy().setSoftkeys(5); 
       super.detachChild(childName);
    }


   protected ApplicationStatus createStatusLine() {
	return createStatus(MessageCatalog.getString(792));
    }

  /**
   * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError, so callers such as
   * restoreView need no throws clause.
   */
  static Class loadClass(String pClass) {
    try {
        return Class.forName(pClass);
     }catch(ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
     }
  }

}
