/*
 * Defines the app's folder layout under a "pptv" directory on external storage. Its getters create
 * each directory on demand and return its absolute path, and some of them first delete an older
 * folder. delAllFile removes a file or a whole tree. A read helper and a write helper move text
 * between strings and the cloud play history files through file channels.
 */
package com.zalnera.android.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.Channel;
import java.nio.channels.FileChannel;

public class DirectoryManager {

    public static final String DOWNLOAD_DIR_91 = "/pptv/download/91/";

    public static final String LOCAL_FILE_INDEX=".downloads.index";
    /**
     * Computed once when the class loads, from the external storage path at that moment.
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory()+"/pptv/";
    public static final String AD_DIR = ROOT_DIR + "ad/";

    //cloud 历史记录
    public static final String CLOUD_DIR = ROOT_DIR + ".cloud/";
    public static final String CLOUD_PLAY_HISTORY = CLOUD_DIR + ".play_history";
    public static final String CLOUD_PLAY_HISTORY_INFO = CLOUD_DIR + ".play_history_info";

    // Download目录
    public static final String DOWNLOAD_DIR = ROOT_DIR+"download/";

    // Download目录 - pad
    public static final String PAD_DOWNLOAD_DIR = ROOT_DIR + "download/pad/";

    // app cache目录
    @Deprecated
    public static final String APP_DOWNLOAD_DIR = ROOT_DIR+"app/";

    // log目录
    private static final String APP_LOG_DIR = ROOT_DIR+".log/";
    public static final String PLAYER_TMP_LOG = ROOT_DIR+"tmp/";
    public static final String CHECK_LOG_DIR = ROOT_DIR+".checklog/";
    public static final String PLAYER_CHECK_LOG = CHECK_LOG_DIR+"player.log";

    // 字幕目录
    public static final String SUBTITLE_DIR = ROOT_DIR+"subtitles/";

    // log目录 - pad
    private static final String PAD_LOG_DIR = ROOT_DIR + ".log/pad/";

    // old log目录
    @Deprecated
    private static final String OLD_LOG_DIR = ROOT_DIR+"log/";

    // image目录
    public static final String IMAGE_DIR = ROOT_DIR + ".image/";

    // old_image目录
    @Deprecated
    private static final String OLD_IMAGE_DIR = ROOT_DIR + "image/";

    //old_vast_ad 目录
    public static final String OLD_VAST_AD_DIR = ROOT_DIR + "vast_ad/";

    // vast_ad目录
    public static final String VAST_AD_DIR = ROOT_DIR + ".vast_ad/";
    public static final String VAST_AD_OFFLINE = VAST_AD_DIR + "offline/";
    public static final String VAST_AD_OFFLINE_LOG = VAST_AD_OFFLINE + ".log";

    //bip目录
    public static final String BIP_DIR = ROOT_DIR + "bip/";

    /**
     * Deletes a single file, or a directory together with everything under it and the directory
     * itself. A missing path is ignored. Any exception is logged with the path and stops the walk.
     */
    public static void delAllFile(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            if (file.isFile()) {
                file.delete();
                return;
            }
            String[] tempList = file.list();
            File temp = null;
            for (int i = 0; i < tempList.length; i++) {
                temp = new File(file, tempList[i]);
                if (temp.isFile()) {
                    temp.delete();
                } else if (temp.isDirectory()) {
                    // The subtree is emptied first because a directory can only be deleted once it
                    // is empty.
                    delAllFile(temp.getAbsolutePath());
                    temp.delete();
                }
            }
            file.delete();
        } catch (Exception e) {
            LogUtils.error(path, e);
        }
    }

    public static final String getAppLogPath() {
        // Every call first removes the old log folder. The result of mkdirs is not checked, so the
        // path is returned even when creation failed.
        delAllFile(OLD_LOG_DIR);

        File file = new File(APP_LOG_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static final String getPadAppLogPath() {
        delAllFile(OLD_LOG_DIR);

        File file = new File(PAD_LOG_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static final String getBipLogPath() {
        File file = new File(BIP_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getCloudPlayHistoryContent() {
        return getContentFrom(CLOUD_PLAY_HISTORY);
    }

    public static String getCloudPlayHistoryInfoContent() {
        return getContentFrom(CLOUD_PLAY_HISTORY_INFO);
    }

    /**
     * The parameter is a file path. The method returns the whole file decoded with the platform
     * default charset, or null when the file does not exist or reading fails. The buffer is sized
     * from the channel's size cast to int.
     */
    public static String getContentFrom(String content) {
        RandomAccessFile rdm;
        FileChannel fc = null;
        String data = null;
        try {

            File file = new File(content);
            if (file.exists()) {
                rdm = new RandomAccessFile(content, "rw");
                fc = rdm.getChannel();

                ByteBuffer buffer = ByteBuffer.allocate((int) fc.size());
                buffer = buffer.order(ByteOrder.nativeOrder());
                fc.read(buffer);
                data = new String(buffer.array());
            }


        } catch (IOException e) {
            LogUtils.debug("jdoe cloud play history " + e);
        } finally {
            Resources.closeChannel(fc);
        }

        return data;
    }

    public static final String getImageDir() {
        delAllFile(OLD_IMAGE_DIR);

        File file = new File(IMAGE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static final String getOfflineAdPath() {
        File file = new File(VAST_AD_OFFLINE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Makes sure the offline ad directory exists and returns the path of the log file inside it;
     * the log file itself is not created.
     */
    public static final String getOfflineAdLogPath() {
        File file = new File(VAST_AD_OFFLINE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return VAST_AD_OFFLINE_LOG;
    }

    public static void updateCloudPlayHistoryFrom(String content) {
        updateContentOf(content, CLOUD_PLAY_HISTORY);
    }

    public static void updateCloudPlayHistoryInfoFrom(String content) {
        updateContentOf(content, CLOUD_PLAY_HISTORY_INFO);
    }

    /**
     * Null or empty content leaves the file untouched. Only CLOUD_DIR is created, and with mkdir,
     * so it succeeds only if ROOT_DIR already exists.
     */
    public static void updateContentOf(String content, String path) {
        if (Strings.isNullOrEmpty(content)) return;
        File file = new File(CLOUD_DIR);
        if (!file.exists()) {
            file.mkdir();
        }
        FileChannel fc = null;
        MappedByteBuffer buffer = null;
        try {
            fc = new RandomAccessFile(path, "rw").getChannel();

            // Maps exactly the encoded length; a longer file is first cut to that length so no
            // old bytes remain after the new content.
            fc.truncate(content.getBytes().length);
            // The mapped length is in bytes, not characters; a character such as "é" takes 2 bytes
            // in UTF-8.
            buffer = fc.map(FileChannel.MapMode.READ_WRITE, 0, content.getBytes().length);
            buffer.put(content.getBytes());
        } catch (Exception e) {
            LogUtils.debug("jdoe cloud play history = " + e);
        } finally {

            Resources.closeChannel(fc);
        }
    }

    /**
     * Returns "" when the directory cannot be made. A plain file sitting at that path is deleted
     * first so that the directory can take its place.
     */
    public static String getMp4CacheDir() {
        File targetFile = new File(ROOT_DIR, ".cache/mp4");
        if (targetFile.exists()) {
            if (targetFile.isDirectory()) {
                return targetFile.getAbsolutePath();
            }
            if (targetFile.isFile() && !targetFile.delete()) {
                return "";
            }
        }
        if (targetFile.mkdirs()) {
            return targetFile.getAbsolutePath();
        } else {
            return "";
        }
    }

    /**
     * Unlike getMp4CacheDir, failure here is signalled with null.
     */
    public static String getRequestCache() {
        File directory = new File(ROOT_DIR + ".cache/request/");
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                return null;
            }
        }
        return directory.getPath();
    }
}
