/*
 * Builds a settings list of desktop background images and applies the one the user picks. Entering
 * the deferred state downloads "Desktops/<name>/List.xml" over TFTP into a temp file, and
 * loadImageList parses it as a CiscoIPPhoneImageList. The list is rebuilt with built-in entries
 * first and downloaded entries after, and a download of the thumbnail at activeIndex starts.
 * Picking a downloaded entry fetches its full image first, while a built-in entry is applied at
 * once. Applying marks settings dirty so the softkeys become Save, Cancel and Preview, and Save
 * commits or Cancel reverts. The static access methods expose private state to other package
 * classes such as the transfer listener.
 */
package cip.setg;

import cip.app.Feature;
import app.ApplicationStatus;
import app.ApplicationState;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.comp.ComponentParent;
import app.ui.FeatureComponentWrapper;
import app.ui.FeatureKeys;
import app.ui.RadioState;
import app.io.FileUtil;
import app.io.PathResolver;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.mmgr.IMediaRingerRequestListener;
import cip.system.SystemManager;
import cip.util.ElementCursor;
import cip.util.ListContainer;
import cip.tftp.TftpResponseListener;
import ipphone.xml.ItemAdapterFactory;
import ipphone.xml.SimpleReflectiveFactory;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlDocumentParser2;
import ipphone.xml.XmlImageItem;
import ipphone.xml.XmlImageListObject;
import ipphone.xml.XmlParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

class DesktopListMenu extends PropertySettingItem
{

    private static final int ROOT_INDEX = 1;
    private static final int TIMEOUT_MS = 3000;

    /**
     * Number of built-in entries at the top of the list: 1 for the default image, 2 once a
     * TN-Desktop entry is added because the property has an image. List positions at or above this
     * count are downloaded entries, so with a count of 2, position 2 is the first downloaded
     * image.
     */
    private int desktopCount = 1;
    /**
     * True when the TN-Desktop entry belongs at position 1; addDefaultImages adds it only then.
     */
    private boolean hasTnDesktop = false;
    /**
     * Passed with every requestFile and cancelRequest call, so one listener receives all results
     * of this menu's transfers.
     */
    private TftpResponseListener transferListener;
    private cip.tftp.TftpClient tftpClient;
    private final String desktopName;
    private final String listFilePath;
    /**
     * Temp file that receives List.xml; loadImageList reads it and then deletes it on both success
     * and failure.
     */
    private String imageListFile = FileUtil.tempPath();
    private FileInputStream fileStream = null;
    private IMediaRingerRequestListener ringerListener = null;
    private ComponentParent parentModel;
    private FeatureComponentWrapper activeItem;
    private FeatureComponentWrapper highlightedItem;
    /**
     * True from startDownload until cancelDownload; onHide, onTerminate and Cancel use it to
     * decide whether a request must be cancelled.
     */
    private boolean awaitingDownload = false;
    /**
     * downloadUrl and downloadFileName keep the pending request's identity, because cancelRequest
     * must be given the same pair that requestFile got.
     */
    private String downloadUrl;
    private String downloadFileName;
    /**
     * Set when the selected entry is a downloaded one that needs its full image fetched; read and
     * reset through the access methods.
     */
    private boolean exceedsLimit = false;
    /**
     * True while Preview has hidden the application; Exit and onRelease use it to leave preview
     * first.
     */
    private boolean appHidden = false;
    /**
     * List position of the next entry whose thumbnail is fetched. It starts at desktopCount, which
     * is the first downloaded entry, and the increment accessor moves it forward.
     */
    private int activeIndex = -1;
    private DesktopProperty desktopProperty = null;
    /**
     * Name of the child last reported through onChildChanged; onRelease passes it along with a
     * Cancel feature.
     */
    private String lastSelectedName = null;
    /**
     * Position highlighted by onViewRequest: with a TN desktop this is TN-Desktop, otherwise the
     * first downloaded entry.
     */
    private final int initialIndex = 1;
    /**
     * itemClass and imageListClass cache the Class objects that loadClass looks up, so each name
     * is resolved only once.
     */
    static Class itemClass;
    static Class imageListClass;

    /**
     * Creates a new desktop list menu.
     *
     * @param desktopName name of the folder below "Desktops" that holds List.xml
     */
    DesktopListMenu(String name, String label, String desktopName,
            ComponentParent parentModel, String helpText, Feature feature) {
        super(name, label, "", helpText, feature);

        this.parentModel = parentModel;
        // The property must be a DesktopProperty, or the cast throws ClassCastException.
        desktopProperty = (DesktopProperty) getProperty2();

        if (desktopProperty.hasImage()) {
            hasTnDesktop = true;
            desktopCount++;
        }
        // Thumbnail fetching starts at the first position after the built-in entries.
        activeIndex = desktopCount;

        transferListener = new TftpTransferListener(this);

        // The TFTP client is looked up once through SystemManager and reused for every request and
        // cancel.
        tftpClient = (cip.tftp.TftpClient) (SystemManager.getService(cip.tftp.TftpClient.class)).getInterface(cip.tftp.TftpClient.class);

        this.desktopName = desktopName;
        // For example, with desktop name "A" and separator "/" the path is "Desktops/A/List.xml".
        listFilePath = String.valueOf(String.valueOf((new StringBuffer("Desktops")).append(PathResolver.getSeparator()).append(this.desktopName).append(PathResolver.getSeparator()).append("List.xml")));

    }

    /**
     * Acts only while suspended, which is between onHide and onShow. It picks up an image that
     * arrived after construction and handles image version 2, the only value acted on here;
     * applySelection writes 1.
     */
    protected void onRelease() {

        if (suspended) {
            // The count is raised only from 1, so a repeated call never pushes it past 2.
            if ((desktopCount == 1) && desktopProperty.hasImage()) {
                hasTnDesktop = true;
                desktopCount++;
            }

            if (desktopProperty.getImageVersion() == 2) {
                desktopProperty.setImageVersion(0);
                SettingsManager.getInstance().setDirty(false);

                // When preview hid the application, an Exit is sent through applyFeature to show
                // it again before the list is reordered.
                if (appHidden) {
                    applyFeature(new ComponentFeature("", true, 0, FeatureKeys.EXIT), 0);
                    restoreDesktopList();
                } else {
                    if (Settings.isViewActive()) {
                        notifyChildModel(6291459, this, new ComponentFeature("", true, 0, FeatureKeys.CANCEL), lastSelectedName);
                    } else {
                        restoreDesktopList();
                    }
                    showStatus(createStatus(MessageCatalog.getString(693)));
                    updateFeatures();
                }
            }
        }

    }

    /**
     * Returns the default features for the menu
     */
    protected Feature[] getDefaultFeatures() {
        return SoftkeyTables.downloadFeatures;
    }

    /**
     * Sets the help indexes for the menu's views
     */
    protected void setHelpIndexes() {
        (getApplicationProxy().getApplication().getNavigationFeature(ApplicationState.LEFT)).setHelpIndex(1230);
        (getApplicationProxy().getApplication().getNavigationFeature(ApplicationState.RIGHT)).setHelpIndex(1231);
    }

    /**
     * Updates and sets features
     */
    private void updateFeatures() {
        // The four slots keep fixed positions. A clean state fills slot 0 with Select and slot 2
        // with Exit; a dirty state fills slots 1 to 3 with Save, Cancel and Preview.
        Feature afeature[] = new Feature[4];
        afeature[0] = FeatureKeys.create(FeatureKeys.SELECT, 1015);

        if (!SettingsManager.getInstance().isDirty()) {
            afeature[1] = null;
            afeature[2] = FeatureKeys.create(FeatureKeys.EXIT, 1016);
        } else {
            afeature[1] = FeatureKeys.create(FeatureKeys.SAVE, 1046);
            afeature[2] = FeatureKeys.create(FeatureKeys.CANCEL, 1047);
            afeature[3] = FeatureKeys.create(FeatureKeys.PREVIEW, 1141);

        }
        setDynamicFeatures(afeature);
    }

    /**
     * Returns an empty String
     *
     * @return an empty String
     */
    public String getDisplayValue() {
        return "";
    }

    /**
     * Invoked when a feature item is selected.
     *
     * @param feature the feature that was activated
     * @param index   feature index
     */
    protected void applyFeature(Feature feature, int index) {
        // Select button was pressed in deferred mode
        if (feature.getData().equals(FeatureKeys.SELECT) && suspended) {
            // Branch order matters. A Cancel or Exit with a pending download or a hidden preview
            // is handled before the plain suspended case. openedChildName is the name attachChild
            // recorded while suspended.
            highlightedItem = (FeatureComponentWrapper) getListItem(openedChildName);
            // A downloaded entry is not applied yet: its full image is fetched into a temp file
            // first. For example, with desktopCount 2, item number 2 starts a download, while 0
            // and 1 apply directly.
            if (getListItemNumber(openedChildName) >= desktopCount) {
                exceedsLimit = true;
                startDownload(
                        ((DesktopImage) highlightedItem.getFeature().getData()).image, FileUtil.tempPath(), MessageCatalog.getString(689));
            } else {
                if (SettingsLogger.isLoggable(LogLevel.DEBUG)) {
                    SettingsLogger.eventLoggerInterface.debug(getClass().getName(), "?", "Highlited number is ".concat(String.valueOf(String.valueOf(getListItemNumber(openedChildName)))));
                }
                applySelection(
                        ((DesktopImage) highlightedItem.getFeature().getData()).image, ((DesktopImage) highlightedItem.getFeature().getData()).thumbnail);
            }
        } else if (feature.getData().equals(FeatureKeys.SELECT)) {
            // Select outside the suspended state rebuilds the list with only the built-in entries
            // and reopens the view.
            restoreView();
        } else if (feature.getData().equals(FeatureKeys.SAVE)) {
            SettingsManager.getInstance().setDirty(false);
            getProperty2().commit();

            // After saving a downloaded image the count falls back to 1; onRelease raises it again
            // once the property reports an image.
            if (getListItemNumber(openedChildName) >= desktopCount) {
                desktopCount = 1;
            }
            closeScreen();
        } else if (feature.getData().equals(FeatureKeys.CANCEL)
                && awaitingDownload) {
            // A pending download is cancelled without reverting the property or closing the
            // screen.
            cancelDownload();
        } else if (feature.getData().equals(FeatureKeys.CANCEL)
                && suspended) {
            // Revert before clearing the dirty flag so the uncommitted selection is discarded, not
            // kept.
            getProperty2().revert();
            SettingsManager.getInstance().setDirty(false);
            closeScreen();
        } else if (feature.getData().equals(FeatureKeys.EXIT)
                && appHidden) {
            showApp();
            showStatus(createStatus(MessageCatalog.getString(693)));
            updateFeatures();
            appHidden = false;
        } else if (feature.getData().equals(FeatureKeys.EXIT)
                && suspended) {
            closeScreen();
        } else if (feature.getData().equals(FeatureKeys.PREVIEW)) {
            // Preview leaves Exit in slot 2 as the only softkey; the next Exit reaches the
            // appHidden branch and restores the normal keys.
            hideApp();
            showStatus(createStatus(MessageCatalog.getString(697)));
            Feature afeature1[] = new Feature[3];
            afeature1[2] = FeatureKeys.create(FeatureKeys.EXIT, 1016);
            setDynamicFeatures(afeature1);
            appHidden = true;
        } else {
            super.applyFeature(feature, index);
        }
    }

    /**
     * Applies the selected desktop image.
     */
    private void applySelection(String s, String s1) {
        // The flag is true only when a TN desktop exists and the chosen entry sits at position 1,
        // which is the TN-Desktop entry itself.
        int i = indexOfDesktop(openedChildName);
        boolean flag = hasTnDesktop;
        if (flag) {
            flag = i == 1;
        }
        // The previous radio selection is cleared first so that only one entry shows as selected.
        if (activeItem != null) {
            activeItem.attachTo(RadioState.UNSELECTED);
        }
        activeItem = (FeatureComponentWrapper) getListItem(openedChildName);

        desktopProperty.setImageVersion(1);
        // The first path comes from the list entry's data, and the next two come from the caller:
        // either its own image and thumbnail, or downloaded paths.
        desktopProperty.setImages(((DesktopImage) activeItem.getFeature().getData()).image, s, s1, flag);
        activeItem.attachTo(RadioState.SELECTED);

        // Marking dirty is what makes updateFeatures offer Save, Cancel and Preview.
        SettingsManager.getInstance().setDirty(true);
        updateFeatures();
    }

    private void loadImageList() {
        Object obj = null;
        InputStream inputstream = null;
        try {

            // The parser maps the CiscoIPPhoneImageList root to XmlImageListObject, whose Class is
            // cached in imageListClass.
            XmlDocumentParser2 xmldocumentparser2 = ItemAdapterFactory.adapt(new SimpleReflectiveFactory("CiscoIPPhoneImageList", (imageListClass == null ? (imageListClass = loadClass("ipphone.xml.XmlImageListObject")) : imageListClass)));
            inputstream = new FileInputStream(PathResolver.resolvePath(imageListFile));

            XmlDocument xmldocument = xmldocumentparser2.parse(inputstream,
                    true);
            xmldocumentparser2.reset();
            closeStream(inputstream);
            // The list is rebuilt only when the parsed document is exactly that class. Otherwise
            // the file is still deleted and the current list is redisplayed.
            if (xmldocument.getClass().equals((imageListClass == null ? (imageListClass = loadClass("ipphone.xml.XmlImageListObject")) : imageListClass))) {
                showStatus(createStatus(MessageCatalog.getString(693)));
                XmlImageListObject xmlimagelistobject = (XmlImageListObject) xmldocument;

                xmlimagelistobject.getImageItemCount();
                // Built-in entries are added before the downloaded ones so that downloaded entries
                // start at position desktopCount.
                clearList();
                addDefaultImages();

                Iterator iterator = xmlimagelistobject.getImageItemIter();
                while (iterator.hasNext()) {
                    XmlImageItem xmlimageitem = (XmlImageItem) iterator.next();
                    addDesktopItem(xmlimageitem.getImage(), xmlimageitem.getUrl());
                }
                // Only the first thumbnail download is started here, at activeIndex. When
                // getListItem yields null, nothing is requested.
                FeatureComponentWrapper firstDownloaded = (FeatureComponentWrapper) getListItem(activeIndex);
                if (firstDownloaded != null) {
                    startDownload(((DesktopImage) firstDownloaded.getFeature().getData()).thumbnail, FileUtil.tempPath(), MessageCatalog.getString(688));
                }
            }
            // Remove the desktop list file
            File file1 = new File(PathResolver.resolvePath(imageListFile));
            file1.delete();
            setList(list.getDisplayItems());
            return;

        } catch (FileNotFoundException n) {
            if (SettingsLogger.isLoggable(LogLevel.INFO)) {
                SettingsLogger.eventLoggerInterface.info(getClass().getName(), "?", String.valueOf(String.valueOf((new StringBuffer("Could not find ")).append(imageListFile).append("imageList"))));
            }
        } catch (XmlParseException xmlparseexception) {
            closeStream(inputstream);
            if (SettingsLogger.isLoggable(LogLevel.DEBUG)) {
                SettingsLogger.eventLoggerInterface.debug(getClass().getName(), "?", xmlparseexception.getMessage());
            }
            closeStream(inputstream);
        }

        // Fallback list: built-in entries only, then the temp file is removed as on the success
        // path.
        clearList();
        addDefaultImages();
        showStatus(createStatus(MessageCatalog.getString(692)));

        // Remove the desktop list file
        File file = new File(PathResolver.resolvePath(imageListFile));
        file.delete();
        setList(list.getDisplayItems());
    }

    private void closeStream(InputStream inputstream) {
        try {
            inputstream.close();
        } catch (IOException ioexception) {
            if (SettingsLogger.isLoggable(LogLevel.ERROR)) {
                SettingsLogger.eventLoggerInterface.error(getClass().getName(), "?", "DeskTop List File Close exception!");
            }
        }
    }

    /**
     * Position 0 is always the built-in default image; position 1 is TN-Desktop only when
     * hasTnDesktop is true.
     */
    private void addDefaultImages() {

        addDesktopItem("/images/TN-Desktop.png", "/images/Desktop.png");
        ((DesktopImage) ((FeatureComponentWrapper) getListItem(0)).getFeature().getData()).setThumbnail("/images/TN-Desktop.png", true);
        (((FeatureComponentWrapper) getListItem(0)).getFeature()).changed();

        if (hasTnDesktop) {
            addTnDesktopItem();
        }
    }

    private void addTnDesktopItem() {
        // The TN-Desktop entry has no path prefix, so addDesktopItem keeps its names unchanged.
        addDesktopItem("TN-Desktop", "Desktop");
        ((DesktopImage) ((FeatureComponentWrapper) getListItem(1)).getFeature().getData()).setThumbnail("TN-Desktop", false);
        (((FeatureComponentWrapper) getListItem(1)).getFeature()).changed();

    }

    /**
     * Cancels a pending transfer and reverts an unsaved selection before the list items are
     * released.
     */
    protected void onTerminate() {
        super.onTerminate();
        if (awaitingDownload) {
            cancelDownload();
        }
        if (SettingsManager.getInstance().isDirty()) {
            getProperty2().revert();
            SettingsManager.getInstance().setDirty(false);
        }
        clearList();
    }

    private void clearList() {
        ElementCursor i;
        // Each display item is released before the backing list is cleared, so the wrappers do not
        // stay attached.
        for (i = list.getDisplayItems().iterator(); i.hasNext();) {
            ((FeatureComponentWrapper) i.next()).release();
        }

        list.getItems().clear();
        setList(list.getItems());
    }

    private void addDesktopItem(String s, String s1) {

        // Everything up to the first ':' is stripped. "x:y.png" becomes "y.png", and a name
        // without ':' is kept whole because indexOf returns -1 and adding 1 gives 0.
        String s2 = s.substring(s.indexOf(":") + 1);
        String s3 = s1.substring(s1.indexOf(":") + 1);

        FeatureComponentWrapper featurecomponentwrapper = new FeatureComponentWrapper(
                s2, new DesktopImage(s2, s3),
                (itemClass == null ? (itemClass = loadClass("cip.setg.DesktopItemFactory"))
                        : itemClass),
                "", getApplicationProxy().getContext(), 1140);
        int i;
        // The entry whose image path equals the property's current image becomes activeItem and
        // starts selected; if several match, the last one added wins.
        if (s3.equals(desktopProperty.getImagePath())) {
            activeItem = featurecomponentwrapper;
            i = RadioState.SELECTED.getCode();
        } else {

            i = RadioState.UNSELECTED.getCode();
        }
        featurecomponentwrapper.getFeature().setState(i);
        featurecomponentwrapper.getDelegate().initialize();
        featurecomponentwrapper.getDelegate().setHost(parentModel);
        list.addItem(featurecomponentwrapper);

    }

    /**
     * Rebuilds the list with a fresh TN-Desktop entry at position 1, then highlights it. If
     * position 1 already held TN-Desktop, j becomes 2 so the old copy is skipped. For example,
     * [default, TN, a] becomes [default, TN, a], and [default, a] becomes [default, TN, a].
     */
    private void reorderDesktops() {
        if (desktopProperty.hasImage()) {
            int i = list.getItems().size();
            Vector vector = new Vector(i);
            int j = 1;

            for (int k = 0; k < i; k++) {
                FeatureComponentWrapper featurecomponentwrapper1 = (FeatureComponentWrapper) list.getItems().get(k);
                if (k == 1
                        && ((DesktopImage) featurecomponentwrapper1.getFeature().getData()).thumbnail.equals("TN-Desktop")) {
                    j++;
                }
                // Every old entry is reset to unselected; addDesktopItem then selects the new
                // TN-Desktop entry when its path matches the property.
                featurecomponentwrapper1.getFeature().setState(RadioState.UNSELECTED.getCode());
                vector.addElement(featurecomponentwrapper1);
            }

            list.getItems().clear();

            list.addItem(vector.get(0));
            addDesktopItem("TN-Desktop", "Desktop");
            ((DesktopImage) ((FeatureComponentWrapper) getListItem(1)).getFeature().getData()).setThumbnail("TN-Desktop", false);
            (((FeatureComponentWrapper) getListItem(1)).getFeature()).changed();
            notifyHighliteThisToView(((FeatureComponentWrapper) getListItem(1)).getItemName());

            for (int l = j; l < vector.size(); l++) {
                list.addItem(vector.get(l));
            }
        }
    }

    protected void restoreView() {
        // restoreView shows only the built-in entries and reopens the menu, while
        // restoreDesktopList keeps the downloaded entries and only reorders them.
        proxyActive = true;
        clearList();
        addDefaultImages();
        setList(list.getItems());
        openMe();
        setHelpIndexes();
    }

    private void restoreDesktopList() {
        proxyActive = true;
        reorderDesktops();
        setList(list.getItems());
    }

    /**
     * Invoked when entering 'deferred' state; requests the desktop list file.
     */
    protected void enterDeferred(int i) {
        super.enterDeferred(i);
        // Starts the List.xml download that loadImageList later reads from imageListFile.
        startDownload(listFilePath, imageListFile, MessageCatalog.getString(688));
    }

    /**
     * Invoked when exiting 'deferred' state.
     */
    protected void exitDeferred() {
        super.exitDeferred();
        activeIndex = desktopCount;
    }

    /**
     * Returns the entry's position among the display items, or -1 when no name matches.
     */
    private int indexOfDesktop(String s) {
        int i = 0;
        for (ElementCursor iterator = list.getDisplayItems().iterator(); iterator.hasNext();) {
            if (((FeatureComponentWrapper) iterator.next()).getItemName().equals(s)) {
                return i;
            }
            i++;
        }

        return -1;
    }

    protected Feature createDynamicFeature() {
        return null;
    }

    protected void detachChild(String s) {

    }

    public void attachChild(String s) {
        if (!suspended) {
            super.attachChild(s);
        } else {
            // While suspended, the child is not opened; only its name is recorded for a later
            // Select.
            proxyActive = true;
            openedChildName = s;
        }
    }

    private void cancelDownload() {
        awaitingDownload = false;
        // The URL and file name must match the ones stored by startDownload for the request to be
        // identified.
        tftpClient.cancelRequest(
                downloadUrl, downloadFileName, transferListener);
        getApplicationProxy().hideProgress(1);
        showStatus(createStatus(MessageCatalog.getString(693)));
        updateFeatures();
    }

    private void startDownload(String s, String s1, String s2) {

        // The request is recorded before it is sent so that a cancel arriving during the request
        // can still name it.
        downloadUrl = s;
        downloadFileName = s1;
        awaitingDownload = true;
        getApplicationProxy().showProgress(s2, 1, 1);

        // The softkeys switch to getDefaultFeatures for the whole download; cancelDownload
        // restores them through updateFeatures.
        setDynamicFeatures(getDefaultFeatures());
        tftpClient.requestFile(
                downloadUrl, downloadFileName, transferListener);
    }

    private void closeScreen() {
        removeMe();
    }

    public void onHide() {
        suspended = true;
        // Hiding the menu cancels any pending transfer, so no download completes while the menu is
        // hidden.
        if (awaitingDownload) {
            cancelDownload();
        }
        showStatus(createStatus(MessageCatalog.getString(693)));
    }

    public void onShow() {
        suspended = false;
        updateFeatures();
        setHelpIndexes();
    }

    public void onViewRequest(int i, Object obj, Object obj1) {
        // The list is rebuilt first, and the entry at initialIndex is then highlighted if it
        // exists.
        restoreView();
        FeatureComponentWrapper featurecomponentwrapper = (FeatureComponentWrapper) getListItem(initialIndex);
        // select default item
        if (featurecomponentwrapper != null) {
            notifyHighliteThisToView(featurecomponentwrapper.getItemName());
        }

    }

    public void onChildChanged(int i, Object obj, Object obj1) {
        // Any child change restarts thumbnail fetching at the first downloaded position.
        activeIndex = desktopCount;
        lastSelectedName = ((ComponentModel) obj).getName();
    }

    /**
     * A missing class is rethrown as NoClassDefFoundError, so callers never receive a checked
     * exception.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }

    }

    /**
     * These static methods give other classes in the package access to private members. The
     * increment variants return the new value, so a desktopCount of 1 yields 2.
     */
    static ListContainer accessList(DesktopListMenu menu) {
        return menu.list;
    }

    static DesktopProperty accessDesktopProperty(DesktopListMenu menu) {
        return menu.desktopProperty;
    }

    static void accessAddTnDesktopItem(DesktopListMenu menu) {
        menu.addTnDesktopItem();
    }

    static void accessSetList(DesktopListMenu menu, cip.util.ObjectList items) {
        menu.setList(items);
    }

    static int accessIncrementDesktopCount(DesktopListMenu menu) {
        return ++menu.desktopCount;
    }

    static boolean accessExceedsLimit(DesktopListMenu menu) {
        return menu.exceedsLimit;
    }

    static Object accessGetListItem(DesktopListMenu menu, int i) {
        return menu.getListItem(i);
    }

    static int accessActiveIndex(DesktopListMenu menu) {
        return menu.activeIndex;
    }

    static int accessIncrementActiveIndex(DesktopListMenu menu) {
        return ++menu.activeIndex;
    }

    static ListContainer accessListModel(DesktopListMenu menu) {
        return menu.getFeatureList();
    }

    static void accessStartDownload(DesktopListMenu menu, String s, String s1, String s2) {
        menu.startDownload(s, s1, s2);
    }

    static boolean accessSetExceedsLimit(DesktopListMenu menu, boolean exceedsLimit) {
        menu.exceedsLimit = exceedsLimit;
        return exceedsLimit;
    }

    static FeatureComponentWrapper accessHighlightedItem(DesktopListMenu menu) {
        return menu.highlightedItem;
    }

    static void accessApplySelection(DesktopListMenu menu, String s, String s1) {
        menu.applySelection(s, s1);
    }

    static boolean accessAwaitingDownload(DesktopListMenu menu) {
        return menu.awaitingDownload;
    }

    static boolean accessSetAwaitingDownload(DesktopListMenu menu, boolean awaitingDownload) {
        menu.awaitingDownload = awaitingDownload;
        return awaitingDownload;
    }

    static String accessListFilePath(DesktopListMenu menu) {
        return menu.listFilePath;
    }

    static void accessUpdateFeatures(DesktopListMenu menu) {
        menu.updateFeatures();
    }

    static void accessLoadImageList(DesktopListMenu menu) {
        menu.loadImageList();
    }

    static ApplicationStatus accessCreateStatus(DesktopListMenu menu, String s) {
        return menu.createStatus(s);
    }

    /** TftpTransferListener's names of the accessors above. */
    static boolean isAwaitingDownload(DesktopListMenu menu) {
        return accessAwaitingDownload(menu);
    }

    static boolean setAwaitingDownload(DesktopListMenu menu, boolean awaitingDownload) {
        return accessSetAwaitingDownload(menu, awaitingDownload);
    }

    static String getListFilePath(DesktopListMenu menu) {
        return accessListFilePath(menu);
    }

    static void forwardUpdateFeatures(DesktopListMenu menu) {
        accessUpdateFeatures(menu);
    }

    static void forwardLoadImageList(DesktopListMenu menu) {
        accessLoadImageList(menu);
    }

    static ApplicationStatus createStatusFor(DesktopListMenu menu, String s) {
        return accessCreateStatus(menu, s);
    }

    /**
     * The methods from here on forward to the access methods above, under the names
     * TftpTransferListener uses.
     */
    static ListContainer getDesktopList(DesktopListMenu menu) {
        return accessList(menu);
    }

    static DesktopProperty getDesktopProperty(DesktopListMenu menu) {
        return accessDesktopProperty(menu);
    }

    static void invokeAddTnDesktop(DesktopListMenu menu) {
        accessAddTnDesktopItem(menu);
    }

    static void applyList(DesktopListMenu menu, cip.util.ObjectList items) {
        accessSetList(menu, items);
    }

    static int incrementDesktopCount(DesktopListMenu menu) {
        return accessIncrementDesktopCount(menu);
    }

    static boolean isExceedingLimit(DesktopListMenu menu) {
        return accessExceedsLimit(menu);
    }

    static boolean setExceedingLimit(DesktopListMenu menu, boolean exceedsLimit) {
        return accessSetExceedsLimit(menu, exceedsLimit);
    }

    static Object getItemAt(DesktopListMenu menu, int i) {
        return accessGetListItem(menu, i);
    }

    static int getActiveIndex(DesktopListMenu menu) {
        return accessActiveIndex(menu);
    }

    static int incrementActiveIndex(DesktopListMenu menu) {
        return accessIncrementActiveIndex(menu);
    }

    static ListContainer getListModel(DesktopListMenu menu) {
        return accessListModel(menu);
    }

    static void forwardStartDownload(DesktopListMenu menu, String s, String s1, String s2) {
        accessStartDownload(menu, s, s1, s2);
    }

    static FeatureComponentWrapper getHighlightedItem(DesktopListMenu menu) {
        return accessHighlightedItem(menu);
    }

    static void forwardApplySelection(DesktopListMenu menu, String s, String s1) {
        accessApplySelection(menu, s, s1);
    }

}
