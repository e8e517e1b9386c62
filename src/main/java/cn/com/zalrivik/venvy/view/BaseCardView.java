/*
 * Holds the state all cards share: the context, the page key under which likes are saved, three
 * callback fields that the click listeners read directly, a layout flag, and the icon address.
 * Subclasses extend resize, bindData and reset; the base versions only manage the flag and the
 * animation.
 */
package cn.com.zalrivik.venvy.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.zalrivik.venvy.model.card.CardInfo;

/**
 * A card of the cloud window. The overlay makes it, gives it its key (setPageKey), lays it out
 * for the window's size (resize, which ends with onLayoutDone), fills it (bindData) and resets it
 * when it is put away. The card's buttons go to the RenderCallback set with setRenderCallback.
 */
public abstract class BaseCardView extends RelativeLayout {
    protected Context mContext;
    protected String pageKey;
    /**
     * Package-visible so the listener classes can call them on their owner directly.
     */
    RenderCallback linkListener;
    RenderCallback likeListener;
    RenderCallback actionListener;
    private boolean laidOut;
    private String iconUrl;

    public BaseCardView(Context context) {
        super(context);
        mContext = context;
    }

    /** Adds the card's root view; each card calls this once from its constructor. */
    protected final void attachContent(View root, RelativeLayout.LayoutParams params) {
        addView(root, params);
    }

    public void setRenderCallback(RenderCallback callback) {
        // One callback fills all three roles, and passing null clears them all.
        linkListener = callback;
        likeListener = callback;
        actionListener = callback;
    }

    /** The key the card's saved likes are filed under (the video or page it belongs to). */
    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    /** The address of the card's icon; cards that draw one load it from here. */
    public void showIcon(String url) {
        iconUrl = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** Lays the card out for a window of this size. */
    public void resize(float width, float height) {
        // Cleared here and set again by onLayoutDone, so isLaidOut stays false until a subclass
        // finishes its resize.
        laidOut = false;
    }

    /** Called by the cards at the end of resize. */
    public void onLayoutDone() {
        laidOut = true;
    }

    public boolean isLaidOut() {
        return laidOut;
    }

    /** Fills the card. */
    public void bindData(CardInfo cardInfo) {
        // The two bindData overloads call each other, so a card has to override at least one of
        // them.
        bindData(cardInfo, -1);
    }

    /** Fills the card, with the index of the picked item (or the card type, for gallery cards). */
    public void bindData(CardInfo cardInfo, int index) {
        bindData(cardInfo);
    }

    /** Puts the card back as before it was filled. */
    public void reset() {
        // Stops any running animation on the card view itself; its children keep theirs.
        clearAnimation();
    }
}
