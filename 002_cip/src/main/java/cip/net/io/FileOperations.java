package cip.net.io;

import app.io.FileUtil;

import java.io.FileNotFoundException;

/**
 * The 002 name of app.io.FileUtil, with the calls its callers make. As they expect, the copies
 * may throw FileNotFoundException without declaring it.
 */
public final class FileOperations {

    private FileOperations() {}

    public static void copyFile(String from, String to) {
        try {
            FileUtil.copyFile(from, to);
        } catch (FileNotFoundException e) {
            throw sneakyThrow(e);
        }
    }

    public static void copy(String from, String to) {
        copyFile(from, to);
    }

    public static void backupFile(String from, String to) {
        copyFile(from, to);
    }

    public static void copyToFlash(String from, String flashName) {
        copyFile(from, flashName);
    }

    public static void moveFile(String from, String to) {
        try {
            FileUtil.moveFile(from, to);
        } catch (FileNotFoundException e) {
            throw sneakyThrow(e);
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
        return FileUtil.tempPath();
    }

    public static String getAlternateDownloadFile() {
        return FileUtil.tempPath();
    }

    public static void readInto(String fileName, StringBuffer buffer, String charset) throws FileNotFoundException {
        FileUtil.readFile(fileName, buffer, charset);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
