/*
 * A single-value enum compared in ImageLoader2.Request.fetch; a request without it skips the disk.
 */
package cn.com.zalrivik.venvy.image.load.engine;

/** What ImageLoader2 keeps on disk: SOURCE keeps the downloaded bytes of each picture. */
public enum DiskCacheStrategy {
    SOURCE
}
