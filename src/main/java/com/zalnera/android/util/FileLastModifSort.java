/*
 * Sorts files by modification time, oldest first.
 */
package com.zalnera.android.util;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files oldest first by their modification time.
 */
class FileLastModifSort implements Comparator<File> {
    @Override
    public int compare(File a, File b) {
        long x = a.lastModified();
        long y = b.lastModified();
        // Compares the longs instead of subtracting them, which avoids int overflow; missing files
        // report 0 and so sort first.
        return x < y ? -1 : (x == y ? 0 : 1);
    }
}
