package com.zalnera.android.data.model;

/** A problem report that the feedback page sends. */
public class FeedbackInfo extends BaseModel {
    public String type;
    public String errorCode;
    private String description;


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
