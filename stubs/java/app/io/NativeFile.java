package app.io;

import java.io.File;

/**
 * Stand-in for the native file system wrapper of the phone (flash, RAM disk and scratchpad
 * mounts). Each file system is a folder under the directory named by the system property
 * "cip.fs.root" (default: "fs" in the working directory), created on mount.
 */
final class NativeFile {

	private NativeFile() {}

	private static String mount(String name) {
		File dir = new File(System.getProperty("cip.fs.root", "fs"), name);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	static String mountFlashFileSystem() {
		return mount("flash");
	}

	static String mountRamFileSystem() {
		// the RAM disk is a mount point: deleting "ram/" cannot remove it
		String root = mount("ram");
		try { new File(root, ".mount").createNewFile(); } catch (java.io.IOException e) { }
		return root;
	}

	static String mountCacheFileSystem() {
		return mount("scratchpad");
	}

	static String getDirectorySeparator() {
		return File.separator;
	}
}
