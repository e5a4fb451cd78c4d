package cip.setg;

import app.ui.EditableValue;
import cip.display.NativeImage;

/**
 * The data of one row of the background list (DesktopListMenu): the image file of the background
 * and its thumbnail. text is the thumbnail to fetch, then the local file it was fetched to
 * (TftpTransferListener); the row shows that file.
 */
final class DesktopImage implements EditableValue {

    final String image;
    String thumbnail;
    String text;
    private boolean fromResources;

    /** As List.xml gives them (DesktopListMenu.addDesktopItem): the thumbnail, then the image. */
    DesktopImage(String thumbnail, String image) {
        this.image = image;
        this.thumbnail = thumbnail;
        this.text = thumbnail;
    }

    /** A thumbnail of the phone's own (fromResources: a resource image, else a file). */
    void setThumbnail(String path, boolean fromResources) {
        thumbnail = path;
        text = path;
        this.fromResources = fromResources;
    }

    void setText(String localPath) {
        text = localPath;
    }

    public Object getImage() {
        return new NativeImage(text, fromResources);
    }
}
