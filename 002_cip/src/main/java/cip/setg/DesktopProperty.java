/*
 * Holds the desktop wallpaper setting: the image path shown as its value, the file actually loaded
 * (flashName), a thumbnail path, a custom-image flag and the loaded native image. setImages
 * switches images and deletes the files of an uncommitted change that gets replaced.
 * writeAttributes copies a custom image and its thumbnail to the fixed names Desktop and
 * TN-Desktop before persisting. readAttributes restores a stored record and falls back to the
 * bundled default image when the stored file is missing. The native image is released in
 * setImages, in readAttributes when a change was pending, and on dispose.
 */
package cip.setg;

import cip.display.NativeImage;
import app.ui.ImageLoader;
import app.io.FileUtil;
import app.io.PathResolver;
import cip.logger.LogLevel;
import cip.props.Property;
import cip.props.PropertyFormatException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DesktopProperty extends Property {
    private String imagePath = "";
    /**
     * Name passed to ImageLoader and persisted. It can differ from imagePath, for example
     * DEFAULT_NAME after writeAttributes has copied the file.
     */
    private String flashName = "";
    /**
     * Set from flashName and thumbnailPath when setImages runs with no change pending.
     */
    private String previousImagePath = "";
    private String thumbnailPath = "";
    private String previousThumbnailPath = "";
    /**
     * Holds a NativeImage, or null when loading failed.
     */
    private Object image;
    private boolean hasImage = false;
    private int imageVersion = 0;
    public static final String DEFAULT_IMAGE = "/images/Desktop.png";
    public static final String DEFAULT_THUMBNAIL = "/images/TN-Desktop.png";
    public static final String DEFAULT_NAME = "Desktop";
    public static final String DEFAULT_THUMBNAIL_NAME = "TN-Desktop";
    public static final String NAME = "device.settings.desktop";
    private static final int VERSION_2 = 2;
    private static final int VERSION_3 = 3;

    public DesktopProperty() {
        this(DEFAULT_IMAGE, DEFAULT_IMAGE, DEFAULT_THUMBNAIL);
    }

    public DesktopProperty(String imageName, String flashImageName, String thumbnail) {
        this.imagePath = imageName;
        this.flashName = flashImageName;
        this.thumbnailPath = thumbnail;
    }

    public void setImages(String imageName, String flashImageName, String thumbnail, boolean hasImage) {
        // With a change already pending, the pending flash file is deleted before it is replaced.
        // With no change pending, the current flash and thumbnail names are kept in the previous
        // fields instead.
        if (hasChanged()) {
            if (!this.flashName.equals("")) {
                new File(PathResolver.resolvePath(this.flashName)).delete();
            }
        } else {
            this.previousImagePath = this.flashName;
            this.previousThumbnailPath = this.thumbnailPath;
        }
        this.imagePath = imageName;
        this.flashName = flashImageName;
        this.thumbnailPath = thumbnail;
        this.hasImage = hasImage;
        // Choosing the bundled default always loads it from its own path, whatever flash name was
        // passed.
        if (imageName.equals(DEFAULT_IMAGE)) {
            this.flashName = imageName;
        }
        if (this.image != null) {
            ((NativeImage) this.image).release();
        }
        loadImage(this.flashName);
        // A requested custom image that fails to load is downgraded to no image, so the property
        // is only marked changed, not committed.
        if (this.hasImage && this.image == null) {
            this.hasImage = false;
        }
        if (this.hasImage) {
            commitPropertyAndNotify();
        } else {
            setPropertyChanged();
        }
    }

    /** The image path under the name TftpTransferListener reads it. */
    public String getValue() {
        return getImagePath();
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public boolean hasImage() {
        return this.hasImage;
    }

    public int getImageVersion() {
        return this.imageVersion;
    }

    public void setImageVersion(int verison) {
        this.imageVersion = verison;
    }

    public void reloadImage() {
        try {
            // Opening and closing the stream only tests that the flash file exists. If it is
            // missing, all three names are reset to the bundled defaults before loading.
            FileInputStream fp = new FileInputStream(PathResolver.resolvePath(this.flashName));
            try {
                fp.close();
            } catch (IOException e) {
                if (SettingsLogger.isLoggable(LogLevel.WARNING)) {
                    SettingsLogger.eventLoggerInterface.warning(getClass().getName(), "?", "Encountered IO Exception " + String.valueOf(String.valueOf(e.toString())));
                }
            }
        } catch (FileNotFoundException e2) {
            this.flashName = DEFAULT_IMAGE;
            this.imagePath = DEFAULT_IMAGE;
            this.thumbnailPath = DEFAULT_THUMBNAIL;
        }
        loadImage(this.flashName);
    }

    public void dispose() {
        super.dispose();
        if (this.image != null) {
            ((NativeImage) this.image).release();
        }
    }

    private void loadImage(String name, boolean bool) {
        this.image = ImageLoader.load(name, bool);
    }

    private void loadImage(String name) {
        // Only the bundled default path is loaded with the flag set to true.
        if (name.equals(DEFAULT_IMAGE)) {
            loadImage(name, true);
        } else {
            loadImage(name, false);
        }
    }

    public Object getImage() {
        return this.image;
    }

    public void writeAttributes(DataOutput output) throws IOException {
        // Example: with flashName "user1.png", that file is copied to Desktop and the thumbnail to
        // TN-Desktop, then both fields take the fixed names. The record written below therefore
        // points at the copies. An empty name, DEFAULT_IMAGE or DEFAULT_NAME skips copying.
        if (!(this.flashName.equals("") || this.flashName.equals(DEFAULT_IMAGE) || this.flashName.equals(DEFAULT_NAME))) {
            if (SettingsLogger.isLoggable(LogLevel.DEBUG)) {
                SettingsLogger.eventLoggerInterface.logTrace(getClass().getName(), "?", String.valueOf(String.valueOf(new StringBuffer("DeskProp:writeAttributes() ").append(this.flashName).append(" Flash name ").append(PathResolver.resolvePath(DEFAULT_NAME)))));
            }
            try {
                FileUtil.copyFile(this.flashName, DEFAULT_NAME);
                FileUtil.copyFile(this.thumbnailPath, "TN-Desktop");
            } catch (IOException ioe) {
                if (SettingsLogger.isLoggable(LogLevel.FATAL)) {
                    SettingsLogger.eventLoggerInterface.logException(ioe);
                }
            }
            this.flashName = DEFAULT_NAME;
            this.thumbnailPath = "TN-Desktop";
        }
        // The write order (image path, flash name, thumbnail, flag) must match the read order in
        // readAttributes.
        output.writeUTF(this.imagePath);
        output.writeUTF(this.flashName);
        output.writeUTF(this.thumbnailPath);
        output.writeBoolean(this.hasImage);
    }

    public void readAttributes(DataInput input) throws IOException {
        boolean deleteFlash = false;
        // A pending change is discarded: its files are deleted unless the flash name is the
        // bundled default, and its image is released. deleteFlash then triggers the reload below.
        if (hasChanged()) {
            if (!this.flashName.equals(DEFAULT_IMAGE)) {
                new File(PathResolver.resolvePath(this.flashName)).delete();
                new File(PathResolver.resolvePath(this.thumbnailPath)).delete();
            }
            if (this.image != null) {
                ((NativeImage) this.image).release();
            }
            deleteFlash = true;
        }
        this.imagePath = input.readUTF();
        this.flashName = input.readUTF();
        // Records older than version 3 carry no thumbnail or image flag, so the in-memory values
        // are kept.
        if (getVersion() >= 3) {
            this.thumbnailPath = input.readUTF();
            this.hasImage = input.readBoolean();
        }
        // Without a pending change, the names are replaced but nothing is reloaded, so the loaded
        // image stays as it was.
        if (deleteFlash) {
            try {
                FileInputStream dummyFile = new FileInputStream(PathResolver.resolvePath(this.flashName));
                try {
                    dummyFile.close();
                } catch (IOException e) {
                    if (SettingsLogger.isLoggable(LogLevel.WARNING)) {
                        SettingsLogger.eventLoggerInterface.warning(getClass().getName(), "?", "Encountered IO Exception " + String.valueOf(String.valueOf(e.toString())));
                    }
                }
            } catch (FileNotFoundException e2) {
                this.flashName = DEFAULT_IMAGE;
                this.imagePath = DEFAULT_IMAGE;
                this.thumbnailPath = DEFAULT_THUMBNAIL;
            }
            loadImage(this.flashName);
        }
    }

    public int getClassVersion() {
        return 3;
    }

    public String toString() {
        return this.imagePath;
    }

    public void fromString(String value) {
        try {
            // Empty flash and thumbnail names and a false flag mean no custom image. flashName
            // stays empty unless value is DEFAULT_IMAGE.
            setImages(value, "", "", false);
        } catch (NumberFormatException e) {
            throw new PropertyFormatException(e.getMessage());
        }
    }

    public boolean removeOnVersionMismatch() {
        if (SettingsLogger.isLoggable(LogLevel.WARNING)) {
            SettingsLogger.eventLoggerInterface.warning(getClass().getName(), "?", String.valueOf(String.valueOf(new StringBuffer("DeskProp:removeOnVersionMismatch() stored: ").append(getVersion()).append("  current:  ").append(getClassVersion()))));
        }
        // Every int passes one of these two tests, so false is returned for any stored version and
        // mismatched records are kept.
        if (getVersion() <= 2 || getVersion() >= 3) {
            return false;
        }
        return true;
    }

    /** Names the 001 push handlers use: setMode/setState = setImageVersion, apply = setImages. */
    public void setMode(int version) {
        setImageVersion(version);
    }

    public int getState() {
        return getImageVersion();
    }

    public void setState(int version) {
        setImageVersion(version);
    }

    public void apply(String imageName, String flashImageName, String thumbnail, boolean hasImage) {
        setImages(imageName, flashImageName, thumbnail, hasImage);
    }
}
