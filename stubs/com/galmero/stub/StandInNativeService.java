/*
 * Stand-in for the head unit's root helper daemon, registered in servicemanager as
 * "reglink.native_service" (IReglinkNativeService). A folder stands in for the device's file
 * system: open, cat, writeTo and chmod take device paths and work under that folder. su and exec
 * run the command with sh -c in that folder, as this process's user, not as root, with the
 * folder's data/ and sdcard/ seen at /data and /sdcard (bound by proot); su answers the exit code,
 * exec the output. shell, run, createPty, addService, the params and sendCommand are
 * not stood in.
 */
package com.galmero.stub;

import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import com.galmero.common.ReglinkNativeService.ChildProcess;
import com.galmero.services.IReglinkNativeService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StandInNativeService extends IReglinkNativeService.Stub {
    /**
     * In one process the reply carries the very descriptor number that open made, and the caller
     * closes it. These stay reachable so that collecting them never closes that number again once
     * it is reused.
     */
    private static final List<ParcelFileDescriptor> handedOut = new ArrayList<>();
    private final File root;

    public StandInNativeService(File root) {
        this.root = root;
    }

    public StandInNativeService register() {
        StandInDroidService.addService("reglink.native_service", IReglinkNativeService.class, this);
        return this;
    }

    private File file(String path) {
        return new File(root, path);
    }

    /** Runs the command in the root folder; its exit code, or -1 if it could not run. */
    private int runCommand(ByteArrayOutputStream out, String... command) {
        try {
            Process process = new ProcessBuilder(command).directory(root).redirectErrorStream(true).start();
            try (InputStream in = process.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            return process.waitFor();
        } catch (IOException | InterruptedException e) {
            return -1;
        }
    }

    @Override
    public int chmod(String path, int mode) {
        return runCommand(new ByteArrayOutputStream(), "chmod", Integer.toOctalString(mode), file(path).getPath()) == 0 ? 0 : -1;
    }

    /** openFlags are Linux open(2) flags: O_WRONLY 1, O_RDWR 2, O_CREAT 0100, O_TRUNC 01000, O_APPEND 02000. */
    @Override
    public ParcelFileDescriptor open(String path, int openFlags, int mode) {
        int access = openFlags & 3;
        int pfdMode = access == 1 ? ParcelFileDescriptor.MODE_WRITE_ONLY
                : access == 2 ? ParcelFileDescriptor.MODE_READ_WRITE : ParcelFileDescriptor.MODE_READ_ONLY;
        if ((openFlags & 0100) != 0) pfdMode |= ParcelFileDescriptor.MODE_CREATE;
        if ((openFlags & 01000) != 0) pfdMode |= ParcelFileDescriptor.MODE_TRUNCATE;
        if ((openFlags & 02000) != 0) pfdMode |= ParcelFileDescriptor.MODE_APPEND;
        try {
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file(path), pfdMode);
            synchronized (handedOut) {
                handedOut.add(pfd);
            }
            return pfd;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /** sh -c cmd, with the device's data/ and sdcard/ folders bound at /data and /sdcard. */
    private String[] shellCommand(String cmd) {
        List<String> command = new ArrayList<>();
        for (String dir : new String[] {"data", "sdcard"}) {
            if (file(dir).isDirectory()) {
                if (command.isEmpty()) {
                    command.add("proot");
                }
                command.add("-b");
                command.add(file(dir).getPath() + ":/" + dir);
            }
        }
        command.addAll(Arrays.asList("sh", "-c", cmd));
        return command.toArray(new String[0]);
    }

    @Override
    public int su(String cmd) {
        return runCommand(new ByteArrayOutputStream(), shellCommand(cmd));
    }

    @Override
    public String exec(String cmd) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        runCommand(out, shellCommand(cmd));
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Override
    public String cat(String path) {
        try {
            return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    @Override
    public int writeTo(String path, String value) {
        try (FileWriter writer = new FileWriter(file(path))) {
            writer.write(value);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public void fsync() {
        runCommand(new ByteArrayOutputStream(), "sync");
    }

    @Override
    public void addService(String name, IBinder service) {
        throw new UnsupportedOperationException("not stood in");
    }

    @Override
    public ChildProcess shell(String cmd) {
        throw new UnsupportedOperationException("not stood in");
    }

    @Override
    public ChildProcess run(String cmd, String arg0, String arg1) {
        throw new UnsupportedOperationException("not stood in");
    }

    @Override
    public void setParam(String key, String value) {
        throw new UnsupportedOperationException("not stood in");
    }

    @Override
    public String getParam(String key) {
        throw new UnsupportedOperationException("not stood in");
    }

    @Override
    public int sendCommand(String path, String value) {
        throw new UnsupportedOperationException("not stood in");
    }

    @Override
    public ParcelFileDescriptor createPty(String path) {
        throw new UnsupportedOperationException("not stood in");
    }
}
