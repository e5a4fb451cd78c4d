package app.ui;

import app.display.CachedBitmap;

/**
 * The images of pushed status documents: from a raw bitmap (depth, width, height, pixels) or
 * from a file.
 */
public final class ImageFactory {

    public static CachedBitmap fromBitmap(int depth, int width, int height, byte[] data) {
        return new CachedBitmap(width, height, data, depth);
    }

    public static CachedBitmap fromFile(String path, boolean useCache) {
        return new CachedBitmap(path, useCache);
    }

    private ImageFactory() {
    }
}
