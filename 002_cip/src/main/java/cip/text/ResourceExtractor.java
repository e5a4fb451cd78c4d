/*
 * Copies classpath resources into files. The target is either a fixed temp file, which is
 * overwritten on every call, or a named file under the base directory, the alternate directory or
 * a relative path, in which case the copy is skipped when that file already exists. Each path
 * method passes its target to copyResourceToFile, which streams the resource through a 1000-byte
 * buffer and returns the unresolved path. It returns an empty string when the resource is missing
 * or an IOException occurs. The resolve methods then pass that result through FilePaths.resolve.
 */
package cip.text;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cip.net.io.FileOperations;
import cip.net.io.FilePaths;
import cip.logger.LogLevel;

/**
 * Utility to extract embedded resources from the application jar file
 * and save them temporarily as files.
 */
public class ResourceExtractor
{
	private static final String tempFileName = "jartempfile";
	private static final int BUFFER_SIZE = 1000;
	private static ResourceExtractor instance = null;

	private ResourceExtractor() 
	{ 
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ResourceExtractor getInstance()
	{
		if(null == instance)
		{
			instance = new ResourceExtractor();
		}
		return instance;
	}
	
	public String getTempFilePath(String jarFilePath)
	{
		// Every call uses the same temp name, so each call extracts the requested resource
		// again, overwriting the file.
		String tempFilePath = FileOperations.tempPath(tempFileName);
		String s = copyResourceToFile(tempFilePath, jarFilePath, true);
		return s;	
	}

	public String resolveResourcePath(String name, String resourcePath)
	{
		String filePath = FilePaths.baseDir + name;
		
		filePath = copyResource(filePath, resourcePath);
		
		return FilePaths.resolve(filePath);
	}

	public String resolveAltResourcePath(String name, String resourcePath)
	{
		String filePath = FilePaths.altDir + name;
		
		filePath = copyResource(filePath, resourcePath);
		
		return FilePaths.resolve(filePath);
	}
	
	public String resolveRelativeResourcePath(String name, String resourcePath)
	{
		String filePath = "" + name;
		
		filePath = copyResource(filePath, resourcePath);
		
		return FilePaths.resolve(filePath);
	}

	/**
	 * Never forces a copy, so an existing file at filePath is kept unchanged and its path is
	 * returned without reading the resource.
	 */
	public String copyResource(String filePath, String resourcePath)	
	{
		return copyResourceToFile(filePath, resourcePath, false);
	}
	
	public String copyResourceToFile(String filePath, String resourcePath, boolean forceCopyFromJar)	
	{
		if(TextLog.isEnabled(LogLevel.DEBUG))
		{
			TextLog.logger.debug(getClass().getName(), "?", "in copyResourceToFile: " + resourcePath);
		}

		// first check if the file already exists
		if(!forceCopyFromJar)
		{					
			File f = new File(filePath);
			if(f.exists())
			{
				return filePath;
			}
		}

		// if it doesn't exist, extract the resource from the jar file
		String filePathOut = filePath;
		InputStream in = null;
		FileOutputStream out = null;
		try
		{
			in = ResourceExtractor.getInstance().getClass().getResourceAsStream(resourcePath);
			if(null == in)
			{
				if(TextLog.isEnabled(LogLevel.ERROR))
				{
					TextLog.logger.error(getClass().getName(), "?", resourcePath + " open failed");
				}
				return "";
			}
			
			if(TextLog.isEnabled(LogLevel.DEBUG))
			{
				// available() only estimates the readable bytes, so this logged size may differ
				// from the amount actually copied.
				TextLog.logger.debug(getClass().getName(), "?", "size of " + resourcePath + ":" + in.available());
			}
			
			int n;
			// The stream writes to the resolved path, while the method still returns the
			// unresolved filePath.
			out = new FileOutputStream(FilePaths.resolve(filePath));

			byte[] buffer = new byte[BUFFER_SIZE];
			// read returns -1 only at end of stream, so a 2500-byte resource is written as 1000,
			// 1000 and then 500 bytes.
			while((n = in.read(buffer)) >= 0)
			{
				out.write(buffer, 0, n); // write buffer to file until nothing read
			}			

			in.close();
			out.close();
		}
		catch(IOException e)
		{
			if(TextLog.isEnabled(LogLevel.ERROR))
			{
				TextLog.logger.error(getClass().getName(), "?", resourcePath + " stream open failed");
			}
			if(TextLog.isEnabled(LogLevel.DEBUG))
			{
				TextLog.logger.logException(e);
			}
			// Either stream may still be null if opening failed; closeQuietly skips null and
			// ignores close errors.
			closeQuietly(in);
			closeQuietly(out);
			return "";
		}
		if(TextLog.isEnabled(LogLevel.DEBUG))
		{
			TextLog.logger.debug(getClass().getName(), "?", "Done generating " + FilePaths.resolve(filePath));
		}

		return filePathOut;
	}

	private static void closeQuietly(Closeable c)
	{
		if(null != c)
		{
			try
			{
				c.close();
			}
			catch(IOException e)
			{
			}
		}
	}

	public void deleteTempFile(String originalFileName)
	{
		int len = originalFileName.length();
		char sep = FilePaths.separator().charAt(0);
		int p = originalFileName.lastIndexOf(sep);		
		// With separator "/", the name "a/b/c.txt" gives p=3 and keeps "c.txt" under baseDir; a
		// name without a separator gives p=-1 and is kept whole.
		String fileName = FilePaths.baseDir + originalFileName.substring(p+1, len);		
		File f = new File(FilePaths.resolve(fileName));
		// The boolean result of delete is ignored, so deleting a missing file does nothing.
		f.delete();
	}
}
