/*
 * Pairs one list row's kind with its payload in a single untyped field. Every typed setter writes
 * that same field, so the last one called wins, and readers must cast getData() according to type.
 */
package com.zalnera.androidphone.ui.detail.model.item;

import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.promotion.PromotionItemData;
import com.zalnera.androidphone.ui.detail.model.topic.PlaylistItem;

import java.util.List;

/**
 * One row of the channel detail list: the kind of row (0 is a blank row) and what it shows.
 */
public class DetailItem {

    /**
     * Defaults to 0, the blank row, when the no-argument constructor is used.
     */
    private int type;
    /**
     * Holds a list, Comment, ChannelDetail, PlaylistItem or PromotionItemData, depending on which
     * setter ran last.
     */
    private Object data;

    public DetailItem() {
    }

    public DetailItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Stores the list itself, so later changes to it show through this row.
     */
    public void setItems(List<?> items) {
        this.data = items;
    }

    public void setComment(Comment comment) {
        this.data = comment;
    }

    public void setChannelDetail(ChannelDetail channelDetail) {
        this.data = channelDetail;
    }

    public void setPlaylistItem(PlaylistItem playlistItem) {
        this.data = playlistItem;
    }

    public void setPromotion(PromotionItemData promotion) {
        this.data = promotion;
    }
}
