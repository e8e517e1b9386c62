/*
 * A chat bubble value built through Builder, with a head image resource set afterwards by
 * setImage.
 */
package cn.com.zalrivik.venvy.model.chat;

/** One chat bubble: its text and the head image it is shown with. */
public class CardItem {
    private final String id;
    private final String title;
    /**
     * 0 until setImage is called; this is the only field that can change after building.
     */
    private int iconResId;

    CardItem(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setImage(int resId) {
        iconResId = resId;
    }

    public int getIconResId() {
        return iconResId;
    }

    /** Collects a bubble's fields as they are parsed. */
    public static class Builder {
        private String id;
        private String title;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * Fields never set stay null; the constructor is package-private, so other packages create
         * bubbles only through Builder.
         */
        public CardItem build() {
            return new CardItem(id, title);
        }
    }
}
