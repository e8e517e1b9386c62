package cn.com.zalrivik.venvy.view;

/** What a card's buttons ask of the overlay. */
public interface RenderCallback {
    /** Open this link. */
    void onLinkClick(String url);

    /** The viewer liked the card; the like is sent to this address. */
    void onLikeClick(String likeUrl);

    /** The viewer liked the item with this id. */
    void onAction(String itemId);
}
