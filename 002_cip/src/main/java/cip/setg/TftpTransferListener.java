/*
 * Handles TFTP transfer results for a DesktopListMenu's background image downloads. It acts only
 * while the menu is awaiting a download and clears that flag first. A finished transfer takes one
 * of three branches: the list file itself, the next image in the per-image download chain, or a
 * chosen image when the exceeding-limit flag is set. Each branch sets the proxy state to 1 when
 * its sequence ends and posts a status message.
 */
package cip.setg;

import app.ApplicationStatus;
import cip.display.NativeImage;
import app.ui.EditableValue;
import app.ui.FeatureComponentWrapper;
import cip.net.io.FileOperations;
import cip.l10n.MessageCatalog;
import cip.tftp.TftpResponseListener;

class TftpTransferListener implements TftpResponseListener {
    public void onTransferComplete(String remotePath, String localPath, int status) {
        // While the flag is false, a callback does nothing at all.
        if (DesktopListMenu.isAwaitingDownload(this.desktopListMenu)) {
            DesktopListMenu.setAwaitingDownload(this.desktopListMenu, false);
            // The list file is recognised by comparing the remote path with the menu's list file
            // path.
            if (remotePath.equals(DesktopListMenu.getListFilePath(this.desktopListMenu))) {
                DesktopListMenu.forwardUpdateFeatures(this.desktopListMenu);
                this.desktopListMenu.getApplicationProxy().setProxyState(1);
                // Status 0 means success and loads the image list. Any other status shows message
                // 692.
                if (status == 0) {
                    DesktopListMenu.forwardLoadImageList(this.desktopListMenu);
                } else {
                    ApplicationStatus featureStatus = DesktopListMenu.createStatusFor(this.desktopListMenu, MessageCatalog.getString(692));
                    this.desktopListMenu.setStatus(featureStatus);
                    // On failure with exactly one item listed, a thumbnail entry is added, unless
                    // the desktop value is already "/images/Desktop.png".
                    if (DesktopListMenu.getDesktopList(this.desktopListMenu).getItems().size() == 1) {
                        String value = DesktopListMenu.getDesktopProperty(this.desktopListMenu).getValue();
                        DesktopListMenu.getDesktopProperty(this.desktopListMenu);
                        if(!value.equals("/images/Desktop.png")){
                            DesktopListMenu.invokeAddTnDesktop(this.desktopListMenu);
                            DesktopListMenu.applyList(this.desktopListMenu,DesktopListMenu.getDesktopList(this.desktopListMenu).getItems());
                            DesktopListMenu.incrementDesktopCount(this.desktopListMenu);
                        }
                    }
                }
            } else if (!DesktopListMenu.isExceedingLimit(this.desktopListMenu)) {
                ((DesktopImage) (((FeatureComponentWrapper) DesktopListMenu.getItemAt(this.desktopListMenu, DesktopListMenu.getActiveIndex(this.desktopListMenu))).getFeature().getData())).setText(localPath);
                ((FeatureComponentWrapper) DesktopListMenu.getItemAt(this.desktopListMenu, DesktopListMenu.getActiveIndex(this.desktopListMenu))).getFeature().changed();
                // The index advances only after the current item's text is set to the local path
                // and the item is marked changed.
                DesktopListMenu.incrementActiveIndex(this.desktopListMenu);
                // For example, with 3 items and the index moving from 1 to 2, the next download
                // starts; at 3 the chain ends with message 693.
                if (DesktopListMenu.getActiveIndex(this.desktopListMenu) < DesktopListMenu.getListModel(this.desktopListMenu).getItems().size()) {
                    DesktopListMenu.forwardStartDownload(this.desktopListMenu, (((DesktopImage) (((FeatureComponentWrapper) DesktopListMenu.getItemAt(this.desktopListMenu, DesktopListMenu.getActiveIndex(this.desktopListMenu))).getFeature().getData()))).text, app.io.FileUtil.tempPath(), MessageCatalog.getString(688));
                } else {
                    this.desktopListMenu.getApplicationProxy().setProxyState(1);
                    DesktopListMenu.forwardUpdateFeatures(this.desktopListMenu);
                    ApplicationStatus featureStatus = DesktopListMenu.createStatusFor(this.desktopListMenu, MessageCatalog.getString(693));
                    this.desktopListMenu.setStatus(featureStatus);
                }
            } else {
                // Limit branch: the proxy state and the limit flag are reset first. Status 0
                // applies the local path with the highlighted item's image file name, and any
                // other status shows message 467.
                this.desktopListMenu.getApplicationProxy().setProxyState(1);
                DesktopListMenu.setExceedingLimit(this.desktopListMenu, false);
                if (status == 0) {
                    ApplicationStatus featureStatus = DesktopListMenu.createStatusFor(this.desktopListMenu, MessageCatalog.getString(693));
                    this.desktopListMenu.setStatus(featureStatus);
                    NativeImage image = (NativeImage) ((EditableValue) DesktopListMenu.getHighlightedItem(this.desktopListMenu).getFeature().getData()).getImage();
                    DesktopListMenu.forwardApplySelection(this.desktopListMenu, localPath, image.getFileName());
                } else {
                    ApplicationStatus featureStatus = DesktopListMenu.createStatusFor(this.desktopListMenu, MessageCatalog.getString(467));
                    this.desktopListMenu.setStatus(featureStatus);
                    DesktopListMenu.forwardUpdateFeatures(this.desktopListMenu);
                }
            }

        }

    }

    TftpTransferListener(DesktopListMenu desktopListMenu) {
        this.desktopListMenu = desktopListMenu;
    }

    private final DesktopListMenu desktopListMenu;
}
