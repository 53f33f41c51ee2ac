/*
 * Helpers for "/"-separated path strings. Most cut names, extensions and parent folders out of the
 * string by slash and dot positions, while canRead, canWrite, dir, parentDir and containsPath go
 * through java.io.File. splitDir builds on dir, and join assembles paths from parts.
 */
package com.galmero.common;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

public class FilePath
{
	public static boolean canRead(String path)
	{
		boolean result = false;
		// A missing path reports false without calling canRead.
		File f = new File(path);
		if (f.exists())
			result = f.canRead();
		return result;		
	}

	public static boolean canWrite(String path)
	{
		// No path, e.g. from StorageUtils without the Hardware service, is not writable.
		return path != null && new File(path).canWrite();
	}

    /**
     * Tests whether part is path or lies under it, by walking part up through its parents and
     * comparing each one case-insensitively. For path "/mnt" and part "/mnt/sdcard/a" it checks
     * "/mnt/sdcard/a", "/mnt/sdcard", then "/mnt", and returns true. The walk stops at "/" or when
     * a relative part runs out of parents.
     */
    public static boolean containsPath(String path, String part)
    {
        String s=part;
        while(s!=null)
        {
            if (s.equalsIgnoreCase(path))
                return true;
            else if(s.equals("/"))
                break;
            File f = new File(s);
            s= f.getParent();
        }
        return false;
    }

    /**
     * 所在文件夹(不以/结尾)
     * @return
     * 如path="/mnt/sdcard/111.txt"，则return "/mnt/sdcard"
     */
	public static String dir(String path)
	{
		File f = new File(path);
		// An existing folder is returned whole as an absolute path. Anything else, even a missing
		// path, gives the parent, which is null for a bare name.
		if (f.isDirectory())
			return f.getAbsolutePath();
		else
			return f.getParent();
    }

    public static String fileExt(String name)
    {
        // Everything after the last dot, so "a.tar.gz" gives "gz" and "a" gives "".
        int indexExt=name.lastIndexOf(".");
        if(indexExt==-1)
        {
            return "";
        }
        return name.substring(indexExt+1);

    }
    /**
     * 文件名
     * @return
     * 如path="/mnt/sdcard/111.txt"，则return "111.txt"
     */
    public static String fileName(String path)
    {
        // With no slash the whole string is the name; a trailing slash gives "".
        int index=path.lastIndexOf("/");
        if(index==-1)
            index=0;
        else
            index=index+1;
        return path.substring(index);
    }
	/**
	 * 文件名base,不含扩展名
	 * @return
	 * 如path="/mnt/sdcard/111.txt"，则return "111"
	 */
	public static String fileNameBase(String path)
	{
        int indexStart=path.lastIndexOf("/");
        if(indexStart==-1)
            indexStart=0;
        else
            indexStart+=1;
        int indexEnd=path.lastIndexOf(".");
        // A dot before the file name, in a folder name, is no extension.
        if(indexEnd<indexStart)
            indexEnd=-1;
        if(indexEnd==-1)
            return path.substring(indexStart);
        else
            return path.substring(indexStart,indexEnd);
    }

	/**
	 * Adds a leading slash to the first part and puts one slash after every part but the last,
	 * skipping it when a middle part already ends in "/". The last part is appended as it is.
	 * ("b","pics") gives "/b/pics" and ("/a","b/","c") gives "/a/b/c"; one part comes back
	 * unchanged, and no parts give "".
	 */
	public static String join(String... parts)
	{
		if(parts.length<1)
			return "";
		if (parts.length == 1)
			return parts[0];
		StringBuilder builder = new StringBuilder();
		for (int i=0;i<parts.length;i++)
		{
			String s="/";
			if(i==0)
			{
                if (!parts[i].startsWith("/"))
                    builder.append("/");
                builder.append(parts[i]);
            }
			else
			{
				if( i != parts.length - 1)
                {
					builder.append(parts[i]);
					if(parts[i].endsWith("/"))
						s="";
                }
				else
				{
					s=parts[i];
				}
			}
			builder.append(s);
		}
		return builder.toString();
	}

    /**
     * 获取最后一级文件夹名
     * @return
     * 如path="/mnt/sdcard/111"，则return sdcard
     */
    public static String lastFolderName(String path)
    {
        if(TextUtils.isEmpty(path))
            return "";

        // last<=0 covers "a" and "/a", which have no enclosing folder name. "a/b" gives "a", since
        // the search back then finds no slash and starts at 0.
        int last= path.lastIndexOf("/");
        if(last<=0)
        {
            return "";
        }
        else
        {
            int first= path.lastIndexOf("/",last-1);
            if(first ==-1)
                first=0;
            else
                first+=1;
            return path.substring(first,last);
        }
    }
	
	/**
	 * 父文件夹，不带/
	 * @return
	 * 如path="/mnt/sdcard/111.txt"，则return "/mnt/sdcard"
	 * 如path="/mnt/sdcard"，则return "/mnt"
	 */
	public static String parentDir(String path)
	{
		// Null when path has no parent part, such as a bare name or "/".
		File f = new File(path);
		return f.getParent();
	}
	
	/**
	 * 获取目录路径
	 * @param path 路径
	 * @return ArrayList
	 * 如path="/mnt/sdcard"，则return ArrayList<String> res=("/","mnt","sdcard")
	 * 如path="/"，则return ArrayList<String> res=("/")
	 */
	public static ArrayList<String> splitDir(String path)
	{	
		if(path.equals("/"))
		{
			ArrayList<String> res = new ArrayList<String>();
			res.add("/");
			return res;
		}
		// A folder path is split as itself and a file path as its parent, so "/mnt/sdcard/a.txt"
		// gives ("/","mnt","sdcard"). The empty part before the leading slash becomes "/".
		String s=dir(path);
		String[] parts = s.split("/");
		// A file directly in the root has dir "/".
		if(parts==null ||parts.length<1)
		{
			return splitDir("/");
		}
		ArrayList<String> res = new ArrayList<String>();
		for(String part:parts)
		{
			if(part.isEmpty())
				res.add("/");
			else
				res.add(part);
		}
		return res;		
	}
}
