/*
 * Reads and writes whole files and streams, and opens paths in a custom system partition through
 * ReglinkNativeService. Most reading methods return null or an empty value on failure instead of
 * throwing; readAll(InputStream) and writeAll pass IOException on to the caller. The File and
 * String overloads all go through readAll(InputStream), so every byte read shares one loop. Each
 * method closes only the streams it opened itself.
 */
package com.galmero.common;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class IoUtil {
    /**
     * Both close overloads and both closeQuietly overloads accept null, and they print an
     * IOException instead of rethrowing it.
     */
    public static void close(InputStream inputStream) {
        if(inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void close(OutputStream outputStream) {
        if(outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeQuietly(InputStream inputStream) {
        if(inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeQuietly(OutputStream outputStream) {
        if(outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void fsync() {
        // Delegates to ReglinkNativeService with no arguments and no result.
        ReglinkNativeService.getInstance().fsync();
    }

    /**
     * 读出整个文件
     */
    public static byte[] readAll(File file) {
        // Returns null when the file cannot be opened or read; the finally block still closes the
        // stream after a read failure.
        byte[] content = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            content  = readAll(fileInputStream);

        } catch (Exception e) {
            Log.e("readAll", e.toString());

        } finally {
            if(fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    Log.e("readAll", e.toString());
                }
            }
        }
        return content;
    }

    /**
     * 读出整个数据
     */
    public static byte[] readAll(InputStream in) throws IOException {
        // Copies in 100 KB chunks until read reports end of stream, then leaves the stream open
        // for the caller to close.
        byte[] tmp_buf = new byte[100*1024];
        int len;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        while((len = in.read(tmp_buf)) != -1){
            byteArrayOutputStream.write(tmp_buf, 0, len);
        }
        byte[] content = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return content;
    }

    public static byte[] readAll(String path) {
        return readAll(new File(path));
    }

    /**
     * 读取自定议系统分区中的文件
     */
    public static byte[] readCustomFile(String path) {
        InputStream inputStream = null;
        try {
            // Opens the path read-only. A null descriptor and any exception both give null, so a
            // caller cannot tell a missing file from a read error.
            ParcelFileDescriptor parcelFileDescriptor = ReglinkNativeService.getInstance().open(path, Fcntl.O_RDONLY, 0);
            if(parcelFileDescriptor == null) {
                return null;
            }
            // AutoCloseInputStream closes the descriptor along with the stream, so the finally
            // block releases both.
            inputStream = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
            return readAll(inputStream);

        } catch (Exception e) {
            return null;

        } finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static List<String> readStringList(String path) {
        List<String> content = null;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(path));
            // The list is created only after the reader opens, so a missing file returns null
            // while an empty file returns an empty list.
            content = new ArrayList<>();
            String line;
            while((line = bufferedReader.readLine()) != null) {

                // The second test catches a comment on the first line of a file saved with a byte
                // order mark, where that line begins with U+FEFF; a first line that is not a
                // comment keeps that character.
                if(!line.startsWith("#") && !line.startsWith("\uFEFF#")) {
                    content.add(line);
                }
            }
            bufferedReader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // return the lines read so far
            try {
                bufferedReader.close();
            } catch (IOException ignored) {
            }
        }
        return content;
    }

    /**
     * 读取文本文件
     */
    public static String readText(File file) {
        return readText(file.getAbsolutePath());
    }

    public static String readText(String path) {
        // Decodes with the platform default charset and returns "" for an unreadable file, so
        // empty and missing files look the same.
        byte[] content = readAll(path);
        if(content != null) {
            return new String(content);
        }
        return "";
    }

    /**
     * 写字到输出流
     */
    public static void writeAll(OutputStream out, byte[] data) throws IOException {
        out.write(data);
        out.flush();
    }

    /**
     * 写入自定议系统分区中的文件
     */
    public static boolean writeCustomFile(String path, byte[] data, int len) {
        OutputStream outputStream = null;
        try {
            // Truncates the file or creates it, passing mode 0777 for creation. Only the first len
            // bytes of data are written, and a len larger than data.length throws, which makes the
            // method return false.
            ParcelFileDescriptor parcelFileDescriptor = ReglinkNativeService.getInstance().open(path,
                    Fcntl.O_TRUNC|Fcntl.O_CREAT|Fcntl.O_WRONLY, 0777);
            if(parcelFileDescriptor == null) {
                return false;
            }
            outputStream = new ParcelFileDescriptor.AutoCloseOutputStream(parcelFileDescriptor);
            outputStream.write(data, 0, len);
            outputStream.flush();
            return true;
        } catch (Exception e) {
            return false;

        } finally {
            closeQuietly(outputStream);
        }
    }

    /**
     * 写字节数据到一个文件
     */
    public static boolean writeToFile(File file, InputStream inputStream) {
        FileOutputStream fileOutputStream = null;
        int len;
        byte buffer[] = new byte[1024*4];

        try {
            fileOutputStream = new FileOutputStream(file);
            // Copies until the input stream is exhausted and never closes inputStream, which stays
            // with the caller.
            while((len = inputStream.read(buffer)) > 0){
                fileOutputStream.write(buffer, 0, len);
            }
            fileOutputStream.flush();
            return true;

        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if(fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 写字节数据到一个文件
     */
    public static boolean writeToFile(File file, byte[] content) {
        FileOutputStream fileOutputStream = null;
        try {
             // FileOutputStream replaces any existing content. The finally block flushes and
             // closes even after a failed write, and logs errors instead of rethrowing them.
             fileOutputStream = new FileOutputStream(file);
            writeAll(fileOutputStream, content);
            return true;

        } catch (Exception e) {
            Log.d("writeToFile", e.toString());
            return false;

        } finally {
            if(fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    Log.d("writeToFile", e.toString());
                }
            }
        }
    }
}
