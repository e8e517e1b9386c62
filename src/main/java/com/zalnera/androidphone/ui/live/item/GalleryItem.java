/*
 * Holds the gallery slot's count and its videos separately.
 */
package com.zalnera.androidphone.ui.live.item;

import com.zalnera.android.data.model.Video;

import java.util.List;

/** The gallery row: the recorded videos of the live programme, listed when it is tapped. */
public class GalleryItem extends StationItem {
    /**
     * The row's subtitle shows this count, not the size of videos.
     */
    private int gallerySize;
    private List<Video> videos;

    public int getGallerySize() {
        return gallerySize;
    }

    public void setGallerySize(int gallerySize) {
        this.gallerySize = gallerySize;
    }

    public List<Video> getVideos() {
        return videos;
    }

    /**
     * LiveDataLoadListener passes the loader's gallery list here.
     */
    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }
}
