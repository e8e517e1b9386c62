/*
 * Holds an episode's vid and title behind plain getters and setters. The vid is text here, unlike
 * in Video, where it is a long.
 */
package com.zalnera.android.data.model.comment;

import com.zalnera.android.data.model.BaseModel;

/** An episode as the comment area keys it. */
public class CommentEntry extends BaseModel {
    private String vid;
    private String title;


    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
