/*
 * Keeps an on-disk image cache where each URL maps to one file named by its URL-encoding inside
 * the image directory. Creating a file first trims the directory to IMAGE_MAX_COUNT entries, using
 * the order given by FileLastModifSort, and refuses when less than 10 MiB is free. Both creation
 * and lookup reset the file's timestamp, which is the value the trim sorts on.
 */
package com.zalnera.android.util;

import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

public class ImageFile {

    /**
     * 图片缓存上限
     */
    public static final int IMAGE_MAX_COUNT = 500;
    
    /**
     * Deletes the oldest cached images beyond IMAGE_MAX_COUNT.
     */
    private static void trimImageCache() {
        File dir = new File(DirectoryManager.getImageDir());
        File[] files = dir.listFiles();
        // The count includes every entry, including the ".nomedia" entry, which is created as a
        // directory.
        if (files == null || files.length == 0 || files.length <= IMAGE_MAX_COUNT)
            return;
        // For example, 503 entries give 3 deletions. Directories that land in those first slots
        // are skipped and not replaced, so fewer entries may be removed.
        int doDeleteCount = files.length-IMAGE_MAX_COUNT;
        Arrays.sort(files, new FileLastModifSort());
        for (int i = 0; i < doDeleteCount; i++) {
            if (files[i].isFile()) {
                files[i].delete();
            }
        }
    }
    
    /**
     * Creates the cache file for an image url; returns its path, or null when
     * the storage is missing or low on space.
     */
    public static String createLocalFile(String imageurl) {
        File file = new File(DirectoryManager.getImageDir());
        if (!file.exists() && !file.mkdirs()) {
                LogUtils.verbose("sd not exist");
        } else {
            trimImageCache();
            File noMedia=new File(file, ".nomedia");
            if (!noMedia.exists()) {
                noMedia.mkdirs();
            }
            
            // The threshold is 10 × 1024 × 1024 = 10,485,760 bytes.
            if (getAvailableSize(DirectoryManager.getImageDir()) < 10*1024*1024) {
                LogUtils.verbose("sd 容量不足");
                return null;
            }
            
            File image = new File(getFileNameByUrl(imageurl));
            try {
                // A creation failure is only logged; the path is still returned below.
                image.createNewFile();
            } catch (IOException e) {
                LogUtils.error(imageurl, e);
            }
            // Stamping the new file with the current time gives it the newest timestamp, which the
            // trim sorts on.
            image.setLastModified(System.currentTimeMillis());
            return image.getPath();
        }
        return null;
    }
    
    public static long getAvailableSize(String imagePath) {
        StatFs statfs = new StatFs(imagePath);
        long blockSize = statfs.getBlockSize();
        long availableBlocks = statfs.getAvailableBlocks();
        long freeBlocks = statfs.getFreeBlocks();

        // Bytes available to the app: the number of available blocks times the block size,
        // multiplied as long.
        return blockSize * availableBlocks;
    }
    
    public static long getTotalSize(String imagePath) {
        StatFs statfs = new StatFs(imagePath);
        long blockSize = statfs.getBlockSize();
        long blockCount = statfs.getBlockCount();

        return blockCount * blockSize;
    }
    
    public static String getPathFromLocal(String imageUrl) {

        File dir = new File(DirectoryManager.getImageDir());
        if (dir.exists()) {
            String f = getFileNameByUrl(imageUrl);
            File local = new File(f);

            if (local.exists()) {
                // A cache hit refreshes the timestamp, so images that are used often get the
                // newest times.
                local.setLastModified(System.currentTimeMillis());
                return f;
            }
        }
        return null;
    }
        
    public static String getFileNameByUrl(String imageUrl) {
        String f = null;
        try {
            // Encoding turns the whole URL into one file name; for example, "/" becomes "%2F", so
            // no subfolders are created. The fallback uses the overload without a charset
            // argument.
            f = new File(DirectoryManager.getImageDir(), URLEncoder.encode(imageUrl, "UTF-8")).getAbsolutePath();
        } catch (UnsupportedEncodingException e) {
            f = new File(DirectoryManager.getImageDir(), URLEncoder.encode(imageUrl)).getAbsolutePath();
        }
        return f;
    }
}
