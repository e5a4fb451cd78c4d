/*
 * Holds at most one saved PNG image for an XSI graphic response. saveResponse copies the
 * response's result file to a newly numbered ".png" name, but only while no name is held and the
 * mime type is 9. createGraphic loads that file into an ImageRegion at the given position.
 * deleteFile removes the file and clears the name, so a later response can be saved again.
 */
package cip.service;

import app.ui.ImageLoader;
import app.ui.ImageRegion;
import cip.http.HttpClientResponse;
import cip.net.io.FileOperations;
import cip.logger.LogLevel;

import java.io.FileNotFoundException;

final class XsiGraphicHandler {

    private String fileName;

    XsiGraphicHandler() {
        fileName = "";
    }

    public boolean saveResponse(HttpClientResponse payload) {
        boolean b = false;
        if (fileName.equals("")
                && payload.getMimeType() == 9) {
            StringBuffer name = new StringBuffer(String.valueOf(FileOperations.nextFileName()));
            name.append(".png");
            // The name is stored before the copy, so after a FileNotFoundException it stays set
            // and later saves return false until deleteFile clears it.
            fileName = name.toString();
            try {
                app.io.FileUtil.copyFile(payload.getResultPath(),
                    fileName);
                b = true;
            }
            catch (FileNotFoundException fnf) {
                if (Log.isLevelEnabled(LogLevel.ERROR)) {
                    Log.logger.logError(
                        "XsiGraphicResponse", "?",
                        "FileNotFoundException, " + fnf.toString());
                }
            }
        }
        return b;
    }

    ImageRegion createGraphic(int x, int y) {
        // Loads whatever fileName holds, which is "" if nothing has been saved yet.
        ImageRegion object = new ImageRegion(x, y,
            ImageLoader.load(fileName, false));
        return object;
    }

    public void deleteFile() {
        if (fileName.length() > 0) {
            FileOperations.deleteFile(fileName);
            fileName = "";
        }
    }

}
