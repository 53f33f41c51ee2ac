/*
 * Scans directory trees on a background thread for media files, collects their paths, and reports
 * them to a Listener if the scan finishes without being canceled. walk() clears the old results
 * and starts the thread. walkFile recurses up to depth 10, filtering entries by excluded
 * substrings, by extension and size, or by an mp4 rule in movie mode. cancel() sets a flag that
 * every level checks, so the whole recursion unwinds.
 */
package com.galmero.common;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashSet;

public class PathWalk {
    public static class PathWalkItem{
        /**
         * The absolute path of a matching file.
         */
        public String path;

        public PathWalkItem(String path){
            this.path = path;
        }
    }

    private Listener listener;
    private ArrayList<PathWalkItem> pathWalkItems = new ArrayList<PathWalkItem>();
    private ArrayList<String> walkPaths;
    private HashSet<String> extensions;
    private Thread walkThread;
    /**
     * walking is set only inside the walk thread, and each walk() call resets canceled.
     */
    private boolean walking, canceled;
    private HashSet<String> excludePath = new HashSet<String>();
    /**
     * Directories whose path contains this string, meaning those below /sdcard/txz/, are not
     * entered.
     */
    public static final String filterDirPath = "/sdcard/txz/";
    /**
     * When true, files ending in "mp4" and not starting with "." are accepted whatever their size,
     * provided extensions is non-null.
     */
    boolean movie;

    public PathWalk(ArrayList<String> walkPaths)
    {
        this.walkPaths = walkPaths;
    }

    public PathWalk()
    {

    }

    public PathWalk(boolean isMovie)
    {
       movie =isMovie;
    }


    private Runnable walkRunnable = new Runnable() {
        public void run() {
            walking = true;

            StopWatch watch = new StopWatch("walk path");

            int count = walkPaths.size();

            // walkFile returns false only when the walk is canceled, which also skips the
            // remaining roots.
            for(int i = 0;!isCanceled() && i < count; ++i)
                if(!walkFile(walkPaths.get(i), 1))
                    break;
            watch.done();
            // A canceled walk reports nothing, but the results gathered so far remain in
            // pathWalkItems.
            if(!isCanceled() && listener != null) {
                listener.walkComplete(pathWalkItems);
            }

            walking = false;
        }
    };

    // 如果是文件，则加入列表。如果是目录，继续遍历
    private boolean walkFile(final String path, final int depth)
    {
        if(isCanceled())
            return false;

        // Roots are at depth 1, and a subdirectory is entered only while depth < 10. Files are
        // therefore collected from directories down to depth 10, but nothing deeper is entered.
        if(depth > 10)
            return true;

        File file = new File(path);
        // A root that is a plain file or does not exist adds nothing.
        if (file.isDirectory()) {
            File[] files = file.listFiles(new FileFilter() {
                public boolean accept(File f)
                {
                    String filePath = f.getAbsolutePath();
                    for (String exclude : excludePath) {
                        // This is a plain substring match on the absolute path, so excluding "/a"
                        // also drops "/ab".
                        if (filePath.contains(exclude)) {
                            return false;
                        }
                    }
                    if (f.isDirectory()) {
                        // 不扫描 filterDirPath 下的目录
                        return depth < 10 && !f.getPath().contains(filterDirPath);
                    }
                    else if(f.isFile())
                    {
                        String name = f.getName();
                        String ext = FilePath.fileExt(name).toLowerCase();
                        //0.3M以上的文件才加进去
                        if(extensions != null &&((extensions.contains(ext) && getFileSize(f) > 300 * 1024 || (movie &&name.endsWith("mp4") &&!name.startsWith("."))))) {
                            return true;
                        }
                    }
                    return false;
                }
            });
            if(files != null) {
                for (File f : files) {
                    if(isCanceled())
                        return false;
                    if (f.isDirectory()) {
                        if(depth < 10)
                            if(!walkFile(f.getAbsolutePath(), depth + 1))
                                return false;
                    } else {
                        // Locked because the list is shared with readers that get it from
                        // getPathWalkItems.
                        synchronized (pathWalkItems) {
                            pathWalkItems.add(new PathWalkItem(f.getAbsolutePath()));
                        }
                    }
                }
            }
        }

        return true;
    }

    public void addExclude(String path){
        excludePath.add(path);
    }

    public void cancel()
    {
        canceled = true;
    }

    public long getFileSize(File f) {
        if (f.exists()) {
            // A missing file counts as 0 bytes, so it fails the size test.
            return f.length();
        }
        return 0;
    }

    public ArrayList<PathWalkItem> getPathWalkItems() {
        // Returns the live list that the walk thread appends to, not a copy.
        return pathWalkItems;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isWalking() {
        return walking;
    }

    public void setExtensions(HashSet<String> extensions) {
        this.extensions = extensions;
    }

    public void setListener(Listener listener) {
        // Changes are ignored while a walk is running.
        if(walking)
            return;

        this.listener = listener;
    }

    public void setWalkPaths(ArrayList<String> walkPaths) {
        if(walking)
            return;

        this.walkPaths = walkPaths;
    }

    /*
    * 遍历所有的文件
    *
    * */
    public void walk(){
        if(listener==null)
            throw new IllegalStateException("listener == null");
        // A listener and a non-empty walkPaths are required, or an IllegalStateException is
        // thrown; a call made while a walk is running is ignored.
        if(walkPaths.isEmpty())
            throw new IllegalStateException("walkPaths is empty");

        if(walking)
            return;

        pathWalkItems.clear();
        canceled = false;

        walkThread = new Thread(walkRunnable);
        walkThread.start();
    }


    public interface Listener{
        void walkComplete(ArrayList<PathWalkItem> pathWalkItems);

        void scanError();

        void folderChangedNotify(String folderPath);
    }
}
