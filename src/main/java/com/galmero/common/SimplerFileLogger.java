/*
 * Buffers formatted log lines in memory and writes them to a per-name log file from the thread
 * behind ioHandler, so callers of log() never wait on disk I/O. Each log() call appends to
 * foreLogs under logLocker and schedules a flush; on the handler thread flushToFile opens the file
 * on first use, swaps foreLogs and backLogs, writes backLogs, then flushes and fsyncs. init()
 * starts a repeating flush timer, and close() flushes what is left and closes the stream. If the
 * clock reads a year before 2018 at construction, a handler message later renames the file to the
 * corrected time.
 */
package com.galmero.common;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;

public class SimplerFileLogger implements Handler.Callback {
    private static final String TAG = "SimplerFileLogger";
    /**
     * Cap on the summed size of all log_*.txt files in this logger's directory, 10 MiB, enforced
     * by removeOldFiles.
     */
    final int MAX_LOG_FILE_BYTES = 10 * 1024 * 1024;
    /**
     * Period in milliseconds of the repeating flush timer, also used as the retry delay for the
     * file-name date check.
     */
    final int TIMER_FLUSH_INTERVAL = 5000;
    /**
     * Static, so it is shared by every logger in the process and set only by the first init()
     * call; log() measures its 120 second cutoff from it.
     */
    static long firstInitTimestamp;
    /**
     * Custom priority, one above Log.ASSERT (7), so it passes the level check for any logLevel up
     * to 8; formatLog tags it "M/".
     */
    public static final int Log_MQTT = 8;

    FileOutputStream logStream;
    PrintWriter logPrinter;
    File outputFile;
    /**
     * Double buffer: log() appends only to foreLogs, and swapLogs exchanges the two lists under
     * logLocker so backLogs can be written without holding the lock.
     */
    private LinkedList<String> foreLogs = new LinkedList<>();
    private LinkedList<String> backLogs = new LinkedList<>();
    int pid;
    /**
     * Minimum priority accepted by log(); -1 accepts everything, and Integer.MAX_VALUE (set when
     * the file can never be opened) rejects every normal priority.
     */
    int logLevel = Log.DEBUG;
    private Object logLocker = new Object();
    String name;
    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
    final Date tmpDate = new Date();
    private final CalendarUtil calendar = new CalendarUtil(System.currentTimeMillis());
    /**
     * Reused by formatLog for every entry, so formatting must only happen under logLocker.
     */
    private final StringBuilder tmpStringBuilder = new StringBuilder(128);
    final int Msg_Flush = 2;
    final int Msg_FlushTimer = 3;
    final int Msg_Close = 4;
    final int Msg_FixFileNameDateIncorrect = 5;
    private final Handler ioHandler;
    /**
     * Entries added since the last swap; swapLogs returns and resets it, and log() reads it
     * without the lock for its overflow check.
     */
    volatile int logCount = 0;

    static {
        //使用旧版归并排序算法
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
    }

    public SimplerFileLogger(String name, int pid) {
        ioHandler = IoHandler.newHandler(this);

        this.pid = pid;
        this.name = name;
        // The file name is taken from the clock at construction, so a wrong system clock here
        // gives a wrongly dated name until the rename message fixes it.
        outputFile = new File("/mnt/sdcard/reglink_logs/" + name, getLogFileName());
        if (new CalendarUtil(System.currentTimeMillis()).getYear() < 2018) {
            incorrectDatetime = true;
        }
    }

    /**
     * Caller must hold logLocker, since formatLog shares tmpStringBuilder, tmpDate and the date
     * format between calls.
     */
    private void addLogLocked(int priority, String tag, String msg) {
        //写入缓存
        String logToWrite = formatLog(priority, tag, msg);
        foreLogs.add(logToWrite);
    }

    /**
     * Opens the log file lazily and is retried on every flush until it succeeds; returns false
     * while /mnt/sdcard is not writable, so entries keep piling up in foreLogs meanwhile.
     */
    private boolean createLogFile() {
        if (logPrinter == null) {
            if (FilePath.canWrite("/mnt/sdcard")) {
                File dir = new File("/mnt/sdcard", "reglink_logs/" + name);
                if (!dir.exists()) {
                    dir.mkdirs();
                } else {
                    try {
                        removeOldFiles(dir);
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                }
                try {
                    // FileOutputStream(File) opens without append, so a file of the same name is
                    // truncated, including when a flush reopens it after doClose.
                    logStream = new FileOutputStream(outputFile);
                    logPrinter = new PrintWriter(new OutputStreamWriter(new BufferedOutputStream(logStream, 8192)));
                } catch (FileNotFoundException e) {
                    Log.e(TAG, "fail to create log file, path:" + outputFile.getAbsolutePath() + ",exception:" + e.getMessage());
                }
                if (logPrinter != null) {
                    Log.d(TAG, "log file created, path:" + outputFile.getAbsolutePath());
                }
                // Starts the rename check each time a file is opened while the clock was found
                // wrong at construction.
                if (incorrectDatetime) {
                    ioHandler.sendEmptyMessageDelayed(Msg_FixFileNameDateIncorrect, TIMER_FLUSH_INTERVAL);
                }
            } else {
                Log.w(TAG, "/mnt/sdcard unavailable!!  later create");
            }
        }
        return logPrinter != null;
    }

    /**
     * Pending flush and timer messages are dropped first so none run against the closed stream;
     * the final flushToFile then writes anything still buffered.
     */
    private void doClose() {
        ioHandler.removeMessages(Msg_Flush);
        ioHandler.removeMessages(Msg_FlushTimer);
        if (logPrinter == null) {
            return;
        }
        flushToFile();
        try {
            logPrinter.close();
            logStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        logPrinter = null;
        logStream = null;
    }

    /**
     * Writes nothing when the file can't be opened or no entries were added since the last swap.
     */
    private void flushToFile() {
        if (createLogFile()) {
            if (swapLogs() > 0) {
                writeToFile(backLogs);
                backLogs.clear();
            }
        }
    }

    /**
     * Produces "MM-dd HH:mm:ss.SSS pid-tid X/tag msg", where X is V, D, I, W, E, A or M from the
     * priority and tid is the calling thread's id.
     */
    private String formatLog(int priority, String tag, String msg) {
        tmpStringBuilder.delete(0, tmpStringBuilder.length());
        tmpStringBuilder.append(getDateTimeForLog()).append(" ");
        tmpStringBuilder.append(pid);
        tmpStringBuilder.append("-");
        tmpStringBuilder.append(android.os.Process.myTid());
        tmpStringBuilder.append(" ");
        switch (priority) {
            case Log.VERBOSE:
                tmpStringBuilder.append("V/");
                break;
            case Log.DEBUG:
                tmpStringBuilder.append("D/");
                break;
            case Log.INFO:
                tmpStringBuilder.append("I/");
                break;
            case Log.WARN:
                tmpStringBuilder.append("W/");
                break;
            case Log.ERROR:
                tmpStringBuilder.append("E/");
                break;
            case Log.ASSERT:
                tmpStringBuilder.append("A/");
                break;
            case Log_MQTT:
                tmpStringBuilder.append("M/");
                break;
            // Any other priority gets no letter prefix; the tag follows the thread id directly.
            default:
                break;
        }
        tmpStringBuilder.append(tag).append(" ").append(msg);
        return tmpStringBuilder.toString();
    }

    private File[] getAllLogFiles(File dir) {
        return dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".txt") && filename.startsWith("log_");
            }
        });
    }

    /**
     * Year modulo 100 then month, day, hour, minute and second, each zero-padded to two digits, so
     * within one century the names sort in time order as plain strings.
     */
    private String getDateTimeForFileName() {
        now = System.currentTimeMillis();
        calendar.setTimeInMillis(now);
        return String.format("%02d%02d%02d_%02d%02d%02d", calendar.getYear() % 100, calendar.getMonth(), calendar.getDay(), calendar.getHours()
                , calendar.getMinutes(), calendar.getSecond());
    }

    private String getDateTimeForLog() {
        now = System.currentTimeMillis();
        tmpDate.setTime(now);
        return simpleDateFormat.format(tmpDate);
    }

    private String getLogFileName() {
        return "log_" + getDateTimeForFileName() + ".txt";
    }

    private void log(String msg) {
        Log.d(TAG, msg);
    }

    private static boolean osSyncFlag = false;
    private static Class _OsClass = null;
    private static Method _OsSyncMethod = null;

    /**
     * 强制刷新系统写入
     */
    private static void osSync(FileDescriptor fd) {
        // The fsync lookup is tried only once per process (osSyncFlag), on API 21 and above; if
        // the lookup fails the sync is skipped silently and only the stream flush remains.
        if (Build.VERSION.SDK_INT >= 21) {
            if (!osSyncFlag) {
                osSyncFlag = true;
                try {
                    //获取这个os的类对象
                    _OsClass = Class.forName("android.system.Os");
                    //再根据这个类找到fsync这个方法
                    _OsSyncMethod = _OsClass.getDeclaredMethod("fsync", new Class[]{FileDescriptor.class});
                    //设置可访问
                    _OsSyncMethod.setAccessible(true);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
            // fsync is static, so the receiver passed to invoke is ignored.
            if (_OsSyncMethod != null) {
                try {
                    //执行这个方法
                    _OsSyncMethod.invoke(_OsClass, fd);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private long now;

    /**
     * Swaps under logLocker so log() keeps appending to the fresh list while the handler thread
     * writes the old one; clearing the new foreLogs empties whatever the previous write left
     * behind.
     */
    private int swapLogs() {
        synchronized (logLocker) {
            int count = logCount;
            LinkedList<String> oldForeLogs = foreLogs;
            foreLogs = backLogs;
            backLogs = oldForeLogs;
            foreLogs.clear();
            logCount = 0;
            return count;
        }
    }

    /**
     * Flushing the PrintWriter pushes text into the buffered stream; the stream flush and fsync
     * then push it through to storage.
     */
    private void writeToFile(LinkedList<String> logs) {
        for (String s : logs) {
            logPrinter.println(s);
        }
        logPrinter.flush();
        try {
            logStream.flush();
            osSync(logStream.getFD());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asynchronous: the close happens later on the handler thread, after any messages already
     * queued there.
     */
    public void close() {
        ioHandler.sendEmptyMessage(Msg_Close);
    }

    public void flush() {
        ioHandler.sendEmptyMessage(Msg_Flush);
    }

    public void freeSpace() {
        removeOldFiles(outputFile.getParentFile());
    }

    public long getCurrentFileLength() {
        return outputFile.length();
    }

    public String getFilePath() {
        return outputFile.getAbsolutePath();
    }

    /**
     * Returns false, which in Handler.Callback lets the Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case Msg_Flush:
                flushToFile();
                break;
            // Posts an immediate flush and re-arms itself, so after init() the buffer is written
            // at least every 5000 ms even while the 200 ms debounce keeps being pushed back.
            case Msg_FlushTimer:
                ioHandler.sendEmptyMessage(Msg_Flush);
                ioHandler.sendEmptyMessageDelayed(Msg_FlushTimer, TIMER_FLUSH_INTERVAL);
                break;
            case Msg_Close:
                doClose();
                break;
            case Msg_FixFileNameDateIncorrect:
                if (incorrectDatetime) {
                    // Keeps retrying every 5000 ms while the clock still reads 2018 or earlier.
                    if (outputFile == null || (new CalendarUtil(System.currentTimeMillis())).getYear() <= 2018) {
                        ioHandler.sendEmptyMessageDelayed(Msg_FixFileNameDateIncorrect, TIMER_FLUSH_INTERVAL);
                        break;
                    }
                    String newFileName = getLogFileName();
                    File newFile = new File("/mnt/sdcard/reglink_logs/" + name, newFileName);
                    // outputFile is replaced only when the rename succeeds, but incorrectDatetime
                    // is cleared either way, so a failed rename is not retried.
                    if (outputFile.renameTo(newFile))
                        outputFile = newFile;
                    log(Log.WARN, TAG, "rename log file to " + newFileName);
                    Log.d(TAG, "rename log file to " + newFileName);
                    incorrectDatetime = false;
                }
                break;
        }
        return false;
    }

    boolean incorrectDatetime = false;

    /**
     * Must be called for the periodic flush to run; without it flushes come only from the debounce
     * in log() or explicit flush() calls.
     */
    public boolean init() {
        log("logger " + name + " init");
        if (firstInitTimestamp == 0) {
            firstInitTimestamp = SystemClock.uptimeMillis();
        }
        ioHandler.sendEmptyMessageDelayed(Msg_FlushTimer, TIMER_FLUSH_INTERVAL);
        log(Log.INFO, "Logger", "init");
        return true;
    }

    public void log(int priority, String tag, String msg) {
        // Entries below logLevel are dropped before any formatting or locking; Log.VERBOSE is
        // dropped at the default DEBUG level.
        if (logLevel == -1 || priority >= logLevel) {
            // If over 1000 entries sit unwritten because the file never opened, and at least 120 s
            // have passed since the first init, logging is switched off and flushing stopped so
            // the buffer stops growing.
            if (logCount > 1000 && logPrinter == null) {
                if (SystemClock.uptimeMillis() - firstInitTimestamp >= 120000) {
                    logLevel = Integer.MAX_VALUE;
                    ioHandler.removeMessages(Msg_Flush);
                    ioHandler.removeMessages(Msg_FlushTimer);
                }
            }
            synchronized (logLocker) {
                addLogLocked(priority, tag, msg);
                logCount++;
                // Debounces flushing: each entry cancels the pending flush and schedules a new one
                // 200 ms later, so a burst is written in one pass.
                ioHandler.removeMessages(Msg_Flush);
                ioHandler.sendEmptyMessageDelayed(Msg_Flush, 200);
            }
        }
    }

    long allFileLenSum = 0;


    /**
     * Sums the sizes of log_*.txt files and, once the total reaches MAX_LOG_FILE_BYTES, deletes
     * oldest first until it is below; for example 4, 4 and 4 MiB total 12 MiB, the oldest is
     * deleted and 8 MiB remains, so the loop stops.
     */
    public void removeOldFiles(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] logs = getAllLogFiles(dir);
        if (logs != null && logs.length > 0) {
            allFileLenSum = 0;
            for (File file : logs) {
                allFileLenSum += file.length();
            }
            log("name:" + name + ", log文件总大小:" + Format.formatFileSize(allFileLenSum));
            if (allFileLenSum >= MAX_LOG_FILE_BYTES) {
                log("log文件超过限制，删除老文件");
                // Timestamped names sort oldest first, which makes the deletion loop remove the
                // oldest files.
                Arrays.sort(logs, 0, logs.length, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        return String.CASE_INSENSITIVE_ORDER.compare(o1.getName(), o2.getName());
                    }
                });
                for (File log : logs) {
                    // The file being written is never deleted, even if the total remains over the
                    // limit.
                    if (outputFile != null && log.getName().equals(outputFile.getName())) {
                        continue;
                    }
                    log("删除文件:" + log.getName());
                    allFileLenSum -= log.length();
                    log.delete();
                    if (allFileLenSum < MAX_LOG_FILE_BYTES) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * allFileLenSum reflects the last removeOldFiles run, not the current directory contents.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("[").append("name:").append(this.name);
        sb.append(",file:").append(outputFile.getAbsolutePath());
        sb.append(",currentFileLen:").append(Format.formatFileSize(getCurrentFileLength()));
        sb.append(",allFileLenSum:").append(Format.formatFileSize(allFileLenSum));
        sb.append("]");
        return sb.toString();
    }
}
