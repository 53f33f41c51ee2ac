package com.galmero.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * Works on the caller's thread. cancel only sets a flag, which is checked between entries and
 * between buffer reads.
 */
public class FileOperation
{
	private static String TAG = "FileOperation";
	private boolean isWorking = false;
	private boolean canceled = false;
	
	private FilenameFilter filter = new FilenameFilter() 
	{
		public boolean accept(File dir, String name) 
		{
			return true;
		}
	}; 
	
	public void cancel()
	{
		canceled = true;
	}

    /**
     * copy a file or dir to a directory.<br>
     * support canceled in the middle of action.<br>
     * srcPath and destPath should not be null.
     *
     * @param srcPath
     *            the source file path.
     * @param destParentPath
     *            the destination dir.
     * @return true if success, false otherwise
     */
	public boolean copyFile(String srcPath, String destParentPath)
	{
		if (srcPath == null || destParentPath == null)
		{
			LogUtil.LOGE(TAG, "CopyFile: null parameter");
			return false;
		}
		
		// A nested call, for a child, keeps a cancel made during the outer call.
		boolean nested = isWorking;
		if (!nested)
			canceled = false;
		isWorking = true;
		
		boolean result = true;
		File src = new File(srcPath);
		if (src.isDirectory())
		{
			String destDir = FilePath.fileName(srcPath);
			String destPath = FilePath.join(destParentPath, destDir);
			File f=new File(destPath);
			
			// Picks the first free folder name: "/b/pics", then "/b/pics 1", "/b/pics 2", and so
			// on. The folder itself is made below, so an empty folder is copied too.
			int i=1;
			while(f.exists())
			{
				destPath=FilePath.join(destParentPath, destDir+" "+i);
				f=new File(destPath);
				i++;
			}
			
			File[] files = src.listFiles(filter);
			// files is null when the folder cannot be listed, and the copy fails.
			result = files != null && f.mkdirs();
			for (File file : files == null ? new File[0] : files)
			{
				if (isNormalFile(file.getAbsolutePath()) && !canceled)
				{
					// Every child goes into the chosen folder. Subfolders recurse with that folder
					// as parent and pick their own free name there.
					destPath = FilePath.join(destParentPath, f.getName());
					result = copyFile(file.getAbsolutePath(), destPath);
					// Stops at the first child that fails.
					if (result == false)
						break;
				}
			}
		}
		else
		{
			result = doCopy(srcPath, destParentPath);
		}
		
		if (canceled)
		{
			LogUtil.LOGI(TAG, "Cancel CopyFile >>> " + srcPath + "," + destParentPath);
			result = false;
		}

		LogUtil.LOGI(TAG, "CopyFile >>> " + srcPath + "," + destParentPath);

		isWorking = nested;
		
		return result;
	}

	public boolean deleteFile(String path)
	{
		if (path == null)
		{
			LogUtil.LOGE(TAG, "DeleteFile: null parameter");
			return false;
		}
		boolean ret = false;
		// A nested call, for a child, keeps a cancel made during the outer call.
		boolean nested = isWorking;
		isWorking = true;
		if (!nested)
			canceled = false;
		File f = new File(path);
		if(f.isDirectory())
		{
			// files is null when the folder cannot be listed; f.delete then decides.
			File[] files = f.listFiles(filter);
			for (File file : files == null ? new File[0] : files)
			{
				if (isNormalFile(file.getAbsolutePath()))
				{
					if (canceled)
					{
						break;
					}
					else
					{
						// Children go first because File.delete fails on a non-empty directory.
						ret = deleteFile(file.getAbsolutePath());
						if (!ret)
							break;
					}
				}
			}
		}

		if (!canceled)
		{
			// This result replaces the result from the children.
			ret = f.delete();
		}
		else
		{
			ret = false;
			LogUtil.LOGW(TAG, "Cancel DeleteFile >>> " + path);
		}

		LogUtil.LOGI(TAG, "DeleteFile >>> " + path);
		isWorking = nested;
		return ret;
	}

	public boolean isNormalFile(String path)
	{
		return true;
	}

	public boolean isWorking()
	{
		return isWorking;
	}

	public boolean moveFile(String srcPath, String destParentPath)
	{
		LogUtil.LOGI(TAG, "MoveFile >>> " + srcPath + "," + destParentPath);

		if (srcPath == null || destParentPath == null)
		{
			LogUtil.LOGE(TAG, "MoveFile: null parameter");
			return false;
		}

		canceled = false;
		isWorking = true;
		File srcFile = new File(srcPath);
		// Unlike copyFile, no free name is sought. renameTo reports failure as false, and only
		// SecurityException is caught.
		File destFile = new File(FilePath.join(destParentPath, FilePath.fileName(srcPath)));

		try
        {
        	boolean moved = srcFile.renameTo(destFile);
        	isWorking = false;
        	return moved;
        }
        catch (SecurityException e)
        {
        	LogUtil.LOGE(TAG, "Fail to move file," + e.toString());
        	isWorking = false;
        	return false;
        }
	}
	
	public boolean rename(String srcPath, String destPath)
	{
		LogUtil.LOGI(TAG, "RenameFile >>> " + srcPath + "," + destPath);

		if (srcPath == null || destPath == null)
		{
			LogUtil.LOGE(TAG, "RenameFile: null parameter");
			return false;
		}

		canceled = false;
		isWorking = true;

		File srcFile = new File(srcPath);
		
        try
        {
        	boolean renamed = srcFile.renameTo(new File(destPath));
        	isWorking = false;
        	return renamed;
        }
        catch (SecurityException e)
        {
        	LogUtil.LOGE(TAG, "Fail to move file," + e.toString());
        	isWorking = false;
        	return false;
        }
	
	}

	boolean doCopy(String srcPath, String destPath)
	{
		File file = new File(srcPath);
		if (!file.exists() || file.isDirectory())
		{
			LogUtil.LOGI(TAG, "doCopy: file not exist or is directory, " + srcPath);
			return false;
		}
		
		int byteRead;
		FileInputStream inStream = null;
		FileOutputStream fs = null;
		try
		{
			inStream = new FileInputStream(file);
			File f=new File(destPath);
			// destPath is a directory, created with its parents when missing.
			if(!f.exists())
			{
				if(f.mkdirs()==false)
					return false;
			}
			String newFn=file.getName();
			f=new File(FilePath.join(destPath, newFn));
			String base=FilePath.fileNameBase(newFn);
			String ext=FilePath.fileExt(newFn);
			int i=1;
			// Finds a free name as "base i.ext", e.g. "a.txt", then "a 1.txt", "a 2.txt"; "a" gives "a 1".
			while(f.exists())
			{
				newFn=base+" "+i+(ext.isEmpty()?"":"."+ext);
				f=new File(FilePath.join(destPath, newFn));
				i++;
			}
			// Returns false if the name was taken after the exists check.
			if(f.createNewFile()==false)
				return false;
	
			fs = new FileOutputStream(f);
			// 1024 * 100 = 102400 bytes per read.
			int bufferSize = 1024 * 100;
			byte[] buffer = new byte[bufferSize];			
			while (-1 != (byteRead = inStream.read(buffer, 0, bufferSize)))
			{
				// A cancelled copy removes its partial file and fails.
				if (canceled)
				{
					fs.close();
					f.delete();
					return false;
				}

				fs.write(buffer, 0, byteRead);
			}
		}
		catch (FileNotFoundException ex)
		{
			LogUtil.LOGE(TAG, "copyFile: file not found, " + srcPath);
			ExceptionHandler.handleException(ex);
			return false;
		}
		catch (IOException ex)
		{
			LogUtil.LOGE(TAG, "copyFile: " + ex.toString());
			return false;
		}
		finally
		{
			// Early returns inside the try still pass through here, so the input stream is closed.
			try
			{
				if (inStream != null)
					inStream.close();

				if (fs != null)
					fs.close();
			}			
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
		return true;
	}
}
