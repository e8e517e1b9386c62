/*
 * Reads and writes whole files as UTF-8, and walks folders recursively either to total their size
 * in megabytes or to empty them. Streams opened here are closed through Resources.closeStream in
 * finally blocks, while readStream leaves closing to its caller.
 */
package com.zalnera.android.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Whole-file reads and writes in UTF-8, and the size and clearing of cache folders.
 */
public class FileUtil {

    /** Writes content over the file at path, creating its folder; false when writing fails. */
    public static boolean saveFile(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        // If mkdirs fails, the FileOutputStream below throws FileNotFoundException, and the method
        // returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            // false opens the file for overwriting, truncating any earlier content.
            out = new FileOutputStream(file, false);
            // A null content writes an empty file instead of failing.
            out.write((content == null ? "" : content).getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            LogUtils.error("save " + path + ": " + e);
            return false;
        } finally {
            // Runs on both success and failure; out is still null if the constructor threw.
            Resources.closeStream(out);
        }
    }

    /** The file's text, or null when it cannot be read. */
    public static String getStringFromFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The finally block closes the stream here, not readStream.
            return readStream(in);
        } catch (IOException e) {
            LogUtils.error("read " + file + ": " + e);
            return null;
        } finally {
            Resources.closeStream(in);
        }
    }

    /** All that is left in the stream, as UTF-8 text; the stream stays open. */
    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        // Stops at end of stream (-1); a read cannot return 0 here because the chunk is never
        // empty.
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        // Decodes once at the end, so multi-byte characters split across chunk boundaries are
        // still decoded correctly.
        return buffer.toString("UTF-8");
    }

    /** Megabytes taken by a file, or by everything under a folder. */
    public static double getDirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            // Divides as a double, so 1572864 bytes gives 1572864 / 1048576 = 1.5, and small files
            // still count.
            return file.length() / (1024.0 * 1024.0);
        }
        double size = 0;
        // listFiles returns null for an unreadable folder or an I/O error, and such a folder adds
        // 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    /** Deletes everything under a folder (the folder stays), or the file itself. */
    public static void deleteAllFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAllFiles(child);
                // The child folder is emptied first, because delete only removes empty folders.
                child.delete();
            }
        }
    }
}
