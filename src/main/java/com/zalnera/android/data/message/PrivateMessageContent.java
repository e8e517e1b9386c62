/*
 * Bean for the payload of a private message: an id, the text parts, an optional link with its own
 * title, a picture address and a target, each behind a getter and setter. Fields start null, and
 * nothing here checks or fills them.
 */
package com.zalnera.android.data.message;

/** What a private message says: title, body, link and picture. */
public class PrivateMessageContent {
    private String id;
    private String title;
    private String body;
    private String link;
    /**
     * linkTitle is the text for the link and is kept separate from the message title.
     */
    private String linkTitle;
    private String imageUrl;
    private String target;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
