package app.ui;

import cip.display.NativeImage;

/**
 * Loads the images that settings and service pages show (wallpapers, thumbnails, pushed
 * graphics) from their files.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * The image of the file name; cached shares one native image among all loads of the name.
     * An image that cannot be decoded is not valid (NativeImage.isValid()).
     */
    public static NativeImage load(String name, boolean cached) {
        return new NativeImage(name, cached);
    }
}
