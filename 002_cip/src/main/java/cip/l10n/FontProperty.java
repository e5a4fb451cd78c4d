package cip.l10n;

import app.io.FileUtil;
import app.io.PathResolver;
import cip.util.ResourceExtractor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.FileNotFoundException;

/**
 * This class is the base class for the various UI font file representations.
 * It defines default file names, file paths, and the for of the resulting strings.
 */
public abstract class FontProperty extends LocaleItemProperty {

    /**
     * Added to the parent version. With the base of 3 this gives 10.
     */
    private static final int VERSION_OFFSET = 7;

    /**
     * True from a successful loadFile until readAttributes restores the backup or writeAttributes
     * deletes it.
     */
    private boolean restorePending = false;
    private Object lock = new Object();

    protected boolean isUpToDate() {
        return isValid(getLocalName());
    }

    public int getClassVersion() {
        return super.getClassVersion() + VERSION_OFFSET;
    }

    public final String toString() {
        return "";
    }

    /**
     * Returns true on failure. The old file is deleted first, so the check runs against the
     * freshly extracted copy.
     */
    boolean installDefault() {
        // remove any existing font file
        (new File(PathResolver.resolvePath(getLocalName()))).delete();

        // install new default font file
        ResourceExtractor.getInstance().extractPrivateResource(
            getFileName(),
            getResourceDir() + getFileName());

        // did the font resource that was just extracted pass the check ? true or false.
        boolean err = !isUpToDate();

        // if the font resource that was just extracted passed the check ...
        if (false == err) {
            setPropertyChanged();
        }

        return err;
    }

    /**
     * Validates the given font file and installs it in place of the current
     * one, keeping a backup of the current file.
     */
    boolean loadFile(final String localFileName) {
        // validate the given file first
        boolean errorOccurred = !isValid(localFileName);

        // Shares lock with readAttributes and writeAttributes, so restorePending and the files
        // change together.
        synchronized (lock) {
            // check if there was an error on the validation check ...
            if (!errorOccurred) {
                // The backup must come before the delete, so readAttributes can copy the previous
                // file back.
                try {
                    // the file operations below may throw this without declaring it
                    if (false) {
                        throw (FileNotFoundException) null;
                    }

                    // backup the current font file.
                    FileUtil.copyFile(getLocalName(), getInstalledPath());

                    // remove the current font file.
                    (new File(PathResolver.resolvePath(getLocalName()))).delete();

                    // copy the given font file into place.
                    FileUtil.copyFile(localFileName, getLocalName());

                    // check if the just copied font file is valid
                    errorOccurred = !isUpToDate();
                } catch (FileNotFoundException fnfe) {
                    errorOccurred = true;
                }

                // error not occured on font load validation or copy ...
                if (!errorOccurred) {
                    setPropertyChanged();
                    // From here on, readAttributes restores the backup, or writeAttributes
                    // discards it.
                    restorePending = true;
                }
            }
        }

        return errorOccurred;
    }

    public final void readAttributes(DataInput in) {
        super.readAttributes(in);

        // copy the backup file to install file
        synchronized (lock) {
            // Copies the backup over the local file, undoing the install done by loadFile.
            if (restorePending) {
                try {
                    FileUtil.copyFile(getInstalledPath(), getLocalName());
                } catch (FileNotFoundException fnfe) {
                    // no backup to restore: the installed file stays
                }
                restorePending = false;
            }
        }
    }

    public void writeAttributes(DataOutput out) {
        super.writeAttributes(out);

        synchronized (lock) {
            // The new file is kept, so the backup in the install directory is removed.
            if (restorePending) {
               restorePending = false;

               // remove the backup / install file.
               (new File(PathResolver.resolvePath(getInstalledPath()))).delete();
            }
        }
    }

    /**
     * Returns true when the file at the path is usable. Callers treat false as an error.
     */
    protected abstract boolean isValid(String pathToResource);

    private String getLocalName() {
        return "" + getFileName();
    }

    private String getInstalledPath() {
        return PathResolver.INSTALL_DIR + getFileName();
    }
}
