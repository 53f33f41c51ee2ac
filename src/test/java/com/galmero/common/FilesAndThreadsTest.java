/*
 * Exercises the library's file and threading helpers under Robolectric: a keyed wait queue, an
 * auto-reset event, synchronous copy, move, rename and delete, a threaded tree copy with
 * callbacks, a media file walk, small read and write helpers and the file logger. Tests build
 * their files under the TemporaryFolder rule through the file helper, whose fill byte shows which
 * source a copy came from. The logger test creates /mnt/sdcard and deletes it at its end, so later
 * tests that expect no storage still find none.
 */
package com.galmero.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Message;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FilesAndThreadsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes size bytes to dir/name, creating missing parent folders, with every byte set to the
     * name's length, so "a" holds only 1s and "b.txt" only 5s; the test fails at once if the write
     * reports false.
     */
    private File file(File dir, String name, int size) {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        Arrays.fill(bytes, (byte) name.length());
        assertTrue(IoUtil.writeToFile(f, bytes));
        return f;
    }

    @Test
    public void waitQueuePairsRepliesWithRequests() throws Exception {
        final WaitQueue<Integer, String> queue = new WaitQueue<>();
        // submit hands back a receipt that waitResult later blocks on, while the reply is posted
        // from another thread under the same key 1.
        Object receipt = queue.submit(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                queue.notifyComplete(1, "done");
            }
        }).start();
        // waitResult returns the value given to notifyComplete for the receipt's key, here within
        // a 2000 ms limit.
        assertEquals("done", queue.waitResult(receipt, 2000));
        // Nothing completes key 2, so submitAndWait gives null once its 50 ms have run out.
        assertNull(queue.submitAndWait(2, 50));

        final List<Object> async = new ArrayList<>();
        queue.asyncCallback(3, new WaitQueue.CompletionCallback<Integer, String>() {
            @Override
            public void completion(Integer key, String result) {
                async.add(key + "=" + result);
            }
        });
        // notifyComplete reports true for a key with a registered callback, and the list is
        // checked with no wait, so the callback has run before notifyComplete returned.
        assertTrue(queue.notifyComplete(3, "x"));
        assertEquals(Collections.singletonList("3=x"), async);
    }

    @Test
    public void signalAllWakesEveryWaiter() throws Exception {
        final AutoResetEvent event = new AutoResetEvent();
        List<Thread> waiters = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    event.await(5000);
                }
            });
            t.start();
            waiters.add(t);
        }
        for (Thread t : waiters) {
            while (t.getState() != Thread.State.TIMED_WAITING) Thread.sleep(5);
        }
        event.signalAll();
        for (Thread t : waiters) {
            // Each join allows a second; a thread still alive afterwards means signalAll did not
            // wake it.
            t.join(1000);
            assertFalse(t.isAlive());
        }
    }

    @Test
    public void fileOperationCopiesMovesRenamesAndDeletes() throws Exception {
        File src = tmp.newFolder("src");
        File dest = tmp.newFolder("dest");
        File plain = file(src, "a", 3);
        File text = file(src, "b.txt", 5);
        FileOperation op = new FileOperation();
        assertTrue(op.copyFile(plain.getPath(), dest.getPath()));
        // Each file is copied twice into the same folder, and the second copy gets " 1" placed
        // before any extension, which gives "a 1" and "b 1.txt".
        assertTrue(op.copyFile(plain.getPath(), dest.getPath()));
        assertTrue(op.copyFile(text.getPath(), dest.getPath()));
        assertTrue(op.copyFile(text.getPath(), dest.getPath()));
        List<String> names = Arrays.asList(dest.list());
        Collections.sort(names);
        assertEquals(Arrays.asList("a", "a 1", "b 1.txt", "b.txt"), names);

        File moved = tmp.newFolder("moved");
        assertTrue(op.moveFile(new File(dest, "a 1").getPath(), moved.getPath()));
        // isWorking is false again once moveFile has returned, and the same holds after rename.
        assertFalse(op.isWorking());
        assertTrue(op.rename(new File(moved, "a 1").getPath(), new File(moved, "c").getPath()));
        assertFalse(op.isWorking());
        // The renamed file still holds the bytes of "a", each set to that name's length of 1.
        assertArrayEquals(new byte[]{1, 1, 1}, IoUtil.readAll(new File(moved, "c")));
        // A cancel made before doCopy makes it return false without writing b.txt into the target.
        op.cancel();
        assertFalse(op.doCopy(text.getPath(), moved.getPath()));
        assertFalse(new File(moved, "b.txt").exists());
        // The dot in the folder name v1.2 is not taken as the start of an extension of c.
        assertEquals("c", FilePath.fileNameBase("/x/v1.2/c"));

        assertTrue(new File(src, "empty").mkdir());
        // Copying a folder recreates it as dest/src with its files and its empty subfolder, and
        // deleteFile then removes the whole non-empty tree.
        assertTrue(op.copyFile(src.getPath(), dest.getPath()));
        assertTrue(new File(dest, "src/b.txt").exists());
        assertTrue(new File(dest, "src/empty").isDirectory());
        assertTrue(op.deleteFile(dest.getPath()));
        assertFalse(dest.exists());
    }

    @Test
    public void fileCopyUtilCopiesATreeOnItsThread() throws Exception {
        File src = tmp.newFolder("tree");
        file(src, "x.txt", 10);
        file(src, "sub/y.bin", 70000);
        File dest = tmp.newFolder("out");
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        // The callback records events in a synchronized list because the copy reports them from
        // its own thread.
        FileCopyUtil copy = new FileCopyUtil(src.getPath(), dest.getPath(), new FileCopyUtil.Callback() {
            @Override public void onPrepared(FileCopyUtil task) {
                // The first run adds three events and the second four, so the third run's prepare
                // adds the eighth and is the only one to pass size > 7.
                events.add("prepared " + task.getFileCount());
                if (events.size() > 7) task.cancel(); // the third run cancels on the worker thread
            }
            @Override public void onStart(FileCopyUtil task) { events.add("start"); }
            @Override public void onCompleted(FileCopyUtil task) { events.add("completed " + task.getTotalProgress()); }
            @Override public void onCancelled(FileCopyUtil task) { events.add("cancelled"); }
            @Override public void onFileStart(FileCopyUtil task, String f, int op) { }
            @Override public void onFileCompleted(FileCopyUtil task, String f) { }
            @Override public void onFileFail(FileCopyUtil task, String f, Exception e) { events.add("fail " + f); }
        });
        copy.prepare();
        copy.start();
        // waitComplete blocks until the worker has finished, so events is complete when it is
        // checked.
        copy.waitComplete();
        // Total progress counts bytes: 10 for x.txt plus 70000 for sub/y.bin gives 70010, and the
        // tree lands under dest/tree.
        assertEquals(Arrays.asList("prepared " + copy.getFileCount(), "start", "completed 70010"), events);
        assertEquals(70000, IoUtil.readAll(new File(dest, "tree/sub/y.bin")).length);
        assertArrayEquals(IoUtil.readAll(new File(src, "x.txt")), IoUtil.readAll(new File(dest, "tree/x.txt")));

        // a second run into the same folder, where x.txt meets a full disk
        File x = new File(dest, "tree/x.txt");
        x.delete();
        // Writes through a link to /dev/full fail with no space left, so x.txt fails while y.bin
        // still copies.
        java.nio.file.Files.createSymbolicLink(x.toPath(), new File("/dev/full").toPath());
        copy.prepare();
        copy.start();
        copy.waitComplete();
        // The failed file's bytes are left out of the total, 70010 minus 10 giving 70000, and the
        // count stays 2 files.
        assertEquals(Arrays.asList("prepared 2", "start", "fail " + new File(src, "x.txt"), "completed 70000"),
                events.subList(3, events.size()));
        // a third, cancelled before start from here and from the worker thread
        copy.prepare();
        // cancel runs on a second thread for a run that was prepared but never started, and the
        // join checks that it returns within five seconds.
        Thread canceller = new Thread(copy::cancel);
        canceller.start();
        canceller.join(5000);
        assertFalse(canceller.isAlive());
    }

    @Test
    public void pathWalkListsLargeMediaFiles() throws Exception {
        File root = tmp.newFolder("media");
        File big = file(root, "music/big.MP3", 400 * 1024);
        file(root, "music/small.mp3", 1024);
        file(root, "music/big.txt", 400 * 1024);
        file(root, "skip/other.mp3", 400 * 1024);
        // Only big.MP3 is expected: small.mp3 is dropped for its size, big.txt for its extension
        // and skip/other.mp3 by the /skip exclude, while the upper-case MP3 still matches mp3.
        PathWalk walk = new PathWalk(new ArrayList<>(Collections.singletonList(root.getPath())));
        walk.setExtensions(new HashSet<>(Collections.singletonList("mp3")));
        walk.addExclude("/skip");
        // The result arrives through walkComplete, so the latch holds the test until the list has
        // been reported.
        final CountDownLatch done = new CountDownLatch(1);
        final List<String> found = new ArrayList<>();
        walk.setListener(new PathWalk.Listener() {
            @Override
            public void walkComplete(ArrayList<PathWalk.PathWalkItem> items) {
                for (PathWalk.PathWalkItem item : items) found.add(item.path);
                done.countDown();
            }
            @Override public void scanError() { }
            @Override public void folderChangedNotify(String folderPath) { }
        });
        walk.walk();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Items carry absolute paths.
        assertEquals(Collections.singletonList(big.getAbsolutePath()), found);
    }

    @Test
    public void ioUtilAndAssetUtilReadAndWrite() throws Exception {
        File list = new File(tmp.getRoot(), "list.txt");
        // readStringList drops lines that start with #, also when a byte-order mark precedes them,
        // while readText keeps the whole text.
        assertTrue(IoUtil.writeToFile(list, "# comment\none\n\uFEFF# bom comment\ntwo\n".getBytes("UTF-8")));
        assertEquals(Arrays.asList("one", "two"), IoUtil.readStringList(list.getPath()));
        assertTrue(IoUtil.readText(list).startsWith("# comment"));
        // A missing file reads as an empty string through readText but as null through
        // readStringList.
        assertEquals("", IoUtil.readText(new File(tmp.getRoot(), "missing")));
        assertNull(IoUtil.readStringList(new File(tmp.getRoot(), "missing").getPath()));
        // without the root helper service a privileged read gives null
        assertNull(IoUtil.readCustomFile("/system/bin/reglink_build.prop"));
        // nor a storage path without the head unit's service
        assertNull(StorageUtils.getSDCard());
        assertFalse(StorageUtils.isUsbStorageExist());

        Application app = RuntimeEnvironment.getApplication();
        // Copies the asset into the cache folder as logo.png and returns that file; a missing
        // asset gives null and leaves no file behind.
        File logo = AssetUtil.writeAssetToCacheFile(app, "images/android-logo-mask.png", "logo.png", 0);
        InputStream in = app.getAssets().open("images/android-logo-mask.png");
        assertArrayEquals(IoUtil.readAll(in), IoUtil.readAll(logo));
        in.close();
        assertNull(AssetUtil.writeAssetToCacheFile(app, "no/such.png", "none.png", 0));
        assertFalse(new File(app.getCacheDir(), "none.png").exists());
        assertNotNull(AssetUtil.loadDrawableNonCached(app.getResources(), android.R.drawable.star_on));
    }

    @Test
    public void fileLoggerStartsAndNamesFilesByTheCurrentTime() throws Exception {
        // The last argument is a tag prefix, so logging under Net goes out under the tag Car-Net.
        ReglinkLog.init(RuntimeEnvironment.getApplication(), "galmero-test", "Car-");
        ReglinkLog.i("Net", "up");
        assertEquals("up", ShadowLog.getLogsForTag("Car-Net").get(0).msg);
        assertTrue(logged("logger galmero-test init"));

        SimplerFileLogger logger = new SimplerFileLogger("galmero-test2", 1);
        String first = new File(logger.getFilePath()).getName();
        // The name is taken from the time the logger was created: log_, six digits, an underscore,
        // six digits and .txt.
        assertTrue(first.matches("log_\\d{6}_\\d{6}\\.txt"));
        new File("/mnt/sdcard").mkdirs();
        // Messages go straight to handleMessage, so the flush and the rename run on this thread in
        // that order.
        logger.handleMessage(Message.obtain(null, logger.Msg_Flush));
        // Waits over a second so that a name built from the current time differs from the first
        // one.
        Thread.sleep(1100);
        // With incorrectDatetime set, the fix message renames the file to the current time and
        // logs the new name.
        logger.incorrectDatetime = true;
        logger.handleMessage(Message.obtain(null, logger.Msg_FixFileNameDateIncorrect));
        String renamed = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SimplerFileLogger")) {
            // 19 is the length of "rename log file to ", so the rest of the message is the new
            // file name.
            if (item.msg.startsWith("rename log file to ")) renamed = item.msg.substring(19);
        }
        assertNotNull(renamed);
        assertNotEquals(first, renamed);
        assertEquals(renamed, new File(logger.getFilePath()).getName());
        logger.close();
        assertTrue(new FileOperation().deleteFile("/mnt/sdcard")); // later tests start with no storage
    }

    /**
     * True if the SimplerFileLogger tag has logged a message equal to msg.
     */
    private static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SimplerFileLogger")) {
            if (item.msg.equals(msg)) return true;
        }
        return false;
    }
}
