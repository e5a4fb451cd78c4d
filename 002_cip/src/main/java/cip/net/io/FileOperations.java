/*
 * Forwards file calls to app.io.FileUtil under the names its callers use. Three of them (copy,
 * backupFile and copyToFlash) end in FileUtil.copyFile, and five temp-name methods all return
 * FileUtil.tempFlashName. download is the one method with its own body: it resolves the symbolic
 * name with PathResolver and streams the URL into that file.
 */
package cip.net.io;

import app.io.FileUtil;
import app.io.PathResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The 002 name of app.io.FileUtil, with the calls its callers make.
 */
public final class FileOperations {

    private FileOperations() {}

    public static void copyFile(String from, String to) throws FileNotFoundException {
        FileUtil.copyFile(from, to);
    }

    public static void copy(String from, String to) throws FileNotFoundException {
        copyFile(from, to);
    }

    public static void backupFile(String from, String to) throws FileNotFoundException {
        copyFile(from, to);
    }

    public static void copyToFlash(String from, String flashName) throws FileNotFoundException {
        copyFile(from, flashName);
    }

    public static void moveFile(String from, String to) throws IOException {
        FileUtil.moveFile(from, to);
    }

    /** Fetches the URL into the file (a symbolic path, resolved here); blocks until done. */
    public static void download(String url, String fileName) throws IOException {
        File file = new File(PathResolver.resolvePath(fileName));
        // A bare file name has no parent, so no folders are made; if mkdirs fails, opening the
        // file throws FileNotFoundException.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // Both streams close even when the fetch fails. The file is opened before any byte
        // arrives, so an existing file is truncated, and a failed transfer leaves it partial.
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
    }

    public static boolean deleteFile(String fileName) {
        return FileUtil.deleteFile(fileName);
    }

    /** A unique file name on flash, without a folder. */
    public static String newFileName() {
        return FileUtil.tempFlashName();
    }

    public static String nextFileName() {
        return FileUtil.tempFlashName();
    }

    public static String getTempFileName() {
        return FileUtil.tempFlashName();
    }

    public static String generateFileName() {
        return FileUtil.tempFlashName();
    }

    public static String createTempName() {
        return FileUtil.tempFlashName();
    }

    /** A unique scratchpad file. */
    public static String getDownloadFile() {
        // Unlike the flash names above, this returns FileUtil.tempPath.
        return FileUtil.tempPath();
    }

    public static String getAlternateDownloadFile() {
        return FileUtil.tempPath();
    }

    public static void readInto(String fileName, StringBuffer buffer, String charset) throws FileNotFoundException {
        FileUtil.readFile(fileName, buffer, charset);
    }
}
