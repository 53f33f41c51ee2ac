/*
 * Copies a file or folder tree into an existing writable folder on its own background looper
 * thread, and reports each step through Callback. prepare checks the paths, resets all counters,
 * starts the thread and posts a message that walks the source into fileList and totals the file
 * count and bytes. start posts a second message to the same handler; since it is queued after the
 * first, it runs after the walk. The copy pass makes folders and copies files in list order, then
 * fires onCompleted or onCancelled and releases the thread. cancel and waitComplete may be called
 * from other threads, and they block until the worker has ended.
 */
package com.galmero.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件复制工具
 */
public class FileCopyUtil implements Handler.Callback
{
    final static int BUFFER_SIZE = 8196;
    /**
     * 文件复制
     */
    public static final int OP_COPY = 1;
    /**
     * 创建目录
     */
    public static final int OP_MKDIR = 2;
    private static final String TAG = "FileCopyUtil";
    private static final int MSG_Start = 1;
    private static final int MSG_Prepare= 2;

    /**
     * Shared read buffer for every copyFile call. prepare allocates it and release drops it, so
     * another pass needs a fresh prepare.
     */
    byte[]      buffer;
    private String src;
    private String dest;
    private File srcFile;
    private File dstFile;

    Callback callback;

    //region统计信息
    /**
     * 文件总数
     */
    private int fileCount;
    /**
     * 文件总大小
     */
    private long totalFileSize;
    /**
     * 已处理的文件数
     */
    private int progress;
    /**
     * 已完成的总字节数
     */
    private long totalProgress;
    /**
     * 当前文件
     */
    private String currentFile;
    /**
     * 当前文件大小
     */
    private long currentFileSize;
    /**
     * Bytes written so far for the current file; copyFile compares it with currentFileSize to
     * decide when the file is done.
     */
    private long currentProgress;
    Exception exception;
    //endregion

    /**
     * 是否已经取消
     */
    private volatile boolean cancelled = false;
    /**
     * 是否完成
     */
    private volatile boolean completed = false;
    /**
     * Absolute paths from walkFile in pre-order. Each folder, including the source folder itself,
     * comes before its contents, so makeDir runs before any file is copied into that folder.
     */
    private ArrayList<String> fileList  = new ArrayList<>();

    /**
     * Worker thread. It is volatile because cancel and waitComplete read it from the caller's
     * thread while release clears it on the worker.
     */
    volatile HandlerThread thread;
    Handler handler;

    public FileCopyUtil(String src, String dest, Callback callback)
    {
        this.src = src;
        this.dest = dest;
        this.callback = callback;
    }

    /**
     * Copies one file on the worker thread through the shared buffer until currentProgress reaches
     * the length read at the start. For a 20000-byte file the reads give 8196, 8196 and 3608
     * bytes, and the loop stops at 20000. A zero-length file stops at once and leaves an empty
     * copy. Only the success path adds the size to totalProgress.
     */
    private void copyFile(File file, File dest)
    {
        Log.d(TAG,"copyFile " +file.getAbsolutePath() + " to " + dest.getAbsolutePath());

        currentFile = file.getName();
        currentFileSize = file.length();
        currentProgress = 0;
        // progress counts files started, not folders, so during the pass it runs from 1 up to
        // fileCount.
        progress++;
        IOException eReadWrite = null;
        exception = null;
        callback.onFileStart(this, file.getAbsolutePath(),OP_COPY);
        boolean fail=true;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try
        {
            in = new BufferedInputStream(new FileInputStream(file));
            out = new BufferedOutputStream(new FileOutputStream(dest));
            while (true)
            {
                //取消或已读满文件大小视为成功，提前读到结尾视为失败
                if (cancelled || getCurrentProgress() >= getCurrentFileSize())
                {
                    fail=false;
                    break;
                }
                int size = in.read(buffer);
                // Breaking here leaves fail true, because the stream ended short of the size taken
                // at the start.
                if (size == -1)
                    break;
                out.write(buffer, 0, size);
                currentProgress += size;
            }
        }
        catch (FileNotFoundException ex)
        {
            eReadWrite = ex;
        }
        catch (IOException ex)
        {
            eReadWrite = ex;
        }
        finally
        {
            // An input close error is only printed. Closing the output flushes its buffer before
            // onFileCompleted fires, so an output close error fails the file.
            try
            {
                if (in != null)
                    in.close();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }

            try
            {
                if (out != null)
                    out.close();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
                eReadWrite = ex;
                fail = true;
            }
        }
        if (fail)
        {
            callback.onFileFail(this,file.getAbsolutePath(),eReadWrite);
        }
        else
        {
            totalProgress+=currentFileSize;
            callback.onFileCompleted(this, file.getAbsolutePath());
        }
    }
    /**
     * Completion is reported whenever mkdirs does not throw. Its boolean result is not checked, so
     * a folder that already exists, such as the destination root, still counts as done.
     */
    private void makeDir(File dir)
    {
        Log.d(TAG,"makeDir "+dir.getAbsolutePath());
        callback.onFileStart(this,dir.getAbsolutePath(),OP_MKDIR);
        try
        {
            dir.mkdirs();
            callback.onFileCompleted(this,dir.getAbsolutePath());
        }
        catch (Exception e)
        {
            callback.onFileFail(this,dir.getAbsolutePath(),e);
        }
    }
    /**
     * Runs on the worker for MSG_Prepare. The totals are complete before onPrepared fires, so the
     * callback can read getFileCount and getTotalFileSize.
     */
    private void onPrepare()
    {
        walkFile(srcFile);
        Log.d(TAG,"totalFileSize:"+ Format.formatFileSize(getTotalFileSize())+",fileCount:"+getFileCount());
        callback.onPrepared(this);
    }

    /**
     * Runs on the worker for MSG_Start. cancelled is checked only between items, so a cancel stops
     * the list after the current item. The end callbacks fire before release, and completed is set
     * last, after the thread has been told to quit.
     */
    private void onStart()
    {
        callback.onStart(this);
        if (srcFile.isDirectory())
        {
            for (String path : fileList)
            {
                if (cancelled)
                {
                    break;
                }
                // For the source folder itself the relative path is "", so the first item is
                // makeDir on the destination folder.
                String relative = relativePath(path, srcFile.getPath());
                File itemFile = new File(path);
                if (itemFile.isDirectory())
                {
                    makeDir(new File(getDstFile(), relative));
                }
                else
                {
                    copyFile(itemFile,new File(getDstFile(),relative));
                }
            }
        }
        else
        {
            copyFile(srcFile,new File(getDstFile(),srcFile.getName()));
        }
        if (cancelled)
        {
            callback.onCancelled(this);
        }
        else
        {
            callback.onCompleted(this);
        }
        release();
        completed = true;
    }
    /**
     * Returns the part of path below base, joined with "/". It returns "" when path is not deeper
     * than base or when its leading parts differ from base's, compared case-insensitively. For
     * path "/a/b/c/d.txt" and base "/a/b", the parts ["a","b","c","d.txt"] and ["a","b"] match on
     * the first two, giving "c/d.txt".
     */
    public static String relativePath(String path, String base)
    {
        if (!path.contains(base))
            return "";
        List<String> lpath = splitPath(path);
        List<String> lbase = splitPath(base);
        if (lpath.size() <= lbase.size())
            return "";
        for (int i = 0; i < lbase.size(); i++)
        {
            if (!lbase.get(i).equalsIgnoreCase(lpath.get(i)))
                return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = lbase.size(); i < lpath.size(); i++)
        {
            if (i != lbase.size())
                builder.append("/");
            builder.append(lpath.get(i));
        }
        return builder.toString();
    }

    /**
     * Quits the looper after the current message and drops the buffer, list, thread and handler.
     * It is called on the worker, so the quit takes effect once onStart returns. It also sets
     * cancelled whenever a thread exists.
     */
    private void release()
    {
        if (thread != null)
        {
            cancelled=true;
            thread.quitSafely();
        }
        buffer = null;
        fileList = null;
        thread = null;
        handler = null;
    }

    /**
     * Splits on "/" and drops the empty parts that leading, trailing or doubled slashes produce,
     * so "/a//b/" gives ["a","b"].
     */
    static List<String> splitPath(String path)
    {
        String[] parts = path.split("/");
        if (parts == null)
            return new ArrayList<>();
        ArrayList<String> list = new ArrayList<>();
        for (String part : parts)
        {
            if (TextUtils.isEmpty(part))
                continue;
            list.add(part);
        }
        return list;
    }

    /**
     * Recursive pre-order walk. Only non-folders add to fileCount and totalFileSize, measured here
     * by length; copyFile reads the length again for its stop point.
     */
    private void walkFile(File f)
    {
        if (f.isDirectory())
        {
            fileList.add(f.getAbsolutePath());
            // files is null when the folder cannot be listed; it is then made empty.
            File[] files = f.listFiles();
            for (File child : files == null ? new File[0] : files)
            {
                walkFile(child);
            }
        }
        else
        {
            fileCount++;
            totalFileSize += f.length();
            fileList.add(f.getAbsolutePath());
        }
    }

    ////////////////////////////////////////////////////////////////////
    //region public apis

    public void cancel()
    {
        // Sets the flag and quits the looper after its pending messages, then blocks until the
        // worker ends. With no thread, either before prepare or after release, or on the worker
        // thread itself, it returns at once.
        cancelled = true;
        // Copied to a local so that a release on the worker clearing the field cannot null it
        // between the check and the call.
        HandlerThread t = thread;
        if (t != null)
            t.quitSafely();
        waitComplete();
    }


    public String getCurrentFile()
    {
        return currentFile;
    }

    public long getCurrentFileSize()
    {
        return currentFileSize;
    }

    public long getCurrentProgress()
    {
        return currentProgress;
    }

    public String getDest()
    {
        return dest;
    }

    public File getDstFile()
    {
        return dstFile;
    }

    public int getFileCount()
    {
        return fileCount;
    }

    public int getProgress()
    {
        return progress;
    }

    public String getSrc()
    {
        return src;
    }


    public long getTotalFileSize()
    {
        return totalFileSize;
    }

    public long getTotalProgress()
    {
        return totalProgress;
    }

    /**
     * Dispatches the two worker messages. Returning false lets the Handler's own handleMessage run
     * as well, which does nothing for a plain Handler.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case MSG_Start:
                onStart();
                break;
            case MSG_Prepare:
                onPrepare();
                break;
        }
        return false;
    }

    /**
     * 准备工作
     */
    public void prepare()
    {
        // Throws on the caller's thread, before any thread starts, if the callback is missing, the
        // source does not exist, or the destination is not an existing writable folder.
        if (callback == null)
            throw new IllegalStateException("callback == null");
        srcFile = new File(src);
        dstFile = new File(dest);
        if (!srcFile.exists())
            throw new IllegalStateException("src must exist");
        if (!dstFile.exists() || !dstFile.canWrite())
            throw new IllegalStateException("dest must exist and can write");
        if (!dstFile.isDirectory())
            throw new IllegalStateException("dest must be directory");
        if (srcFile.isDirectory())
        {
            //源文件夹路径不以/结尾时，在目标下创建同名文件夹作为新目标
            if (!src.endsWith("/"))
            {
                // For src "/x/pics" and dest "/y", files go under "/y/pics"; for "/x/pics/" they
                // go straight into "/y".
                dstFile = new File(dstFile, srcFile.getName());
                dstFile.mkdirs();
            }
        }
        //重置状态
        fileCount = 0;
        totalFileSize = 0;
        totalProgress = 0;
        currentProgress=0;
        currentFileSize=0;
        progress = 0;
        currentFile = null;
        fileList = new ArrayList<>();
        completed = false;
        cancelled = false;
        buffer = new byte[BUFFER_SIZE];
        // The worker starts only after the reset, so the walk in onPrepare sees zeroed counters
        // and a new list.
        thread = new HandlerThread("FileCopy");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
        handler.sendEmptyMessage(MSG_Prepare);
    }

    /**
     * start this task
     */
    public void start()
    {
        // Valid only after prepare and before the pass ends, since release clears the handler.
        if (handler == null)
            throw new IllegalStateException("H == null");
        handler.sendEmptyMessage(MSG_Start);
    }

    /**
     * wait for complete,but not remove this task
     */
    public void waitComplete()
    {
        // completed is set only at the very end of onStart, so a caller may still join a thread
        // that is just quitting. Joining is skipped on the worker itself, where it would never
        // return, and an interrupt ends the wait early.
        if (completed)
            return;
        HandlerThread t = thread;
        if (t != null && t != Thread.currentThread())
        {
            try
            {
                t.join();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    //endregion

    public interface Callback
    {
        /**
         * All callbacks run on the worker thread in this order: onPrepared, onStart, then
         * onFileStart followed by onFileCompleted or onFileFail for each item, and finally
         * onCompleted or onCancelled.
         */
        void onPrepared(FileCopyUtil task);
        void onStart(FileCopyUtil task);

        void onCompleted(FileCopyUtil task);

        void onCancelled(FileCopyUtil task);

        /**
         * 文件开始处理
         * @param task 当前任务
         * @param file 文件路径
         * @param op OP_COPY 或 OP_MKDIR
         */
        void onFileStart(FileCopyUtil task,String file, int op);
        void onFileCompleted(FileCopyUtil task, String file);
        void onFileFail(FileCopyUtil task, String file, Exception e);
    }
}
