/*
 * Builds a stack of child views in its constructor, whose add order sets their drawing order. Its
 * methods place tag views into three tag layers, show chat bubbles and votes in ChatInputView,
 * drive the hint bubble, and open one card at a time in the cloud window. The page key and render
 * callback are passed to each card as it is created. Listener fields are read at the moment each
 * event fires.
 */
package cn.com.zalrivik.venvy.msg;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import cn.com.zalrivik.venvy.iva.ChatInputView;
import cn.com.zalrivik.venvy.iva.IvaView;
import cn.com.zalrivik.venvy.model.card.CardInfo;
import cn.com.zalrivik.venvy.view.AdCardView;
import cn.com.zalrivik.venvy.view.BaseCardView;
import cn.com.zalrivik.venvy.view.CardTitleView;
import cn.com.zalrivik.venvy.view.GalleryCardView;
import cn.com.zalrivik.venvy.view.IvaCardView;
import cn.com.zalrivik.venvy.view.RedPacketCardView;
import cn.com.zalrivik.venvy.view.RenderCallback;
import cn.com.zalrivik.venvy.view.VenvyCardView;

/**
 * The overlay's layers over the video, bottom to top: tags, prompt tags, live tags, the chat
 * column with its input, the windmill hint, and the cloud window that shows a tag's card.
 */
public final class ShowTagLayout extends FrameLayout {
    /** Chat bubbles shown at once; a new one pushes out the oldest. */
    static final int MAX_BUBBLES = 3;
    final FrameLayout tagLayer;
    final FrameLayout promptLayer;
    final FrameLayout liveLayer;
    final ChatInputView chatView;
    final HintBubbleView hintView;
    final FrameLayout cloudWindow;
    final TextView statusView;
    /**
     * Holds only bubbles from showCardView, oldest first; votes are not tracked here, so they
     * neither count toward the limit nor get removed by hideCardView.
     */
    private final ArrayDeque<View> bubbles = new ArrayDeque<>();
    /**
     * Keyed by ivaType and key joined with a colon; for example, type 8 with key "a1" gives
     * "8:a1".
     */
    private final Map<String, String> tagStatus = new HashMap<>();
    /**
     * The open card, or null when the window is closed; isCloudWindowOpen reads this field rather
     * than the window's visibility.
     */
    private BaseCardView card;
    private String pageKey;
    private RenderCallback renderCallback;
    OpenCloudWindowListener openListener;
    CloseCloudWindowListener closeListener;
    SendChatListener sendChatListener;
    ShowKeyboardListener showKeyboardListener;

    public ShowTagLayout(Context context) {
        super(context);
        // Children are added bottom first, so each later one draws over the earlier ones, and the
        // cloud window, added last, covers everything.
        tagLayer = layer(context);
        promptLayer = layer(context);
        liveLayer = layer(context);
        chatView = new ChatInputView(context);
        chatView.setSendListener(new ChatSubmitCallback(this));
        chatView.setChatListener(new ChatCloseCallback(this));
        addView(chatView);
        hintView = new HintBubbleView(context);
        hintView.setVisibility(GONE);
        LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParams.gravity = Gravity.TOP | Gravity.LEFT;
        addView(hintView, hintParams);
        cloudWindow = new FrameLayout(context);
        cloudWindow.setBackgroundColor(Color.parseColor("#66000000"));
        cloudWindow.setVisibility(GONE);
        // Clickable, so taps on the window go to its close listener and do not reach the tags
        // beneath.
        cloudWindow.setClickable(true);
        cloudWindow.setOnClickListener(new CloudWindowCloseListener(this));
        statusView = new TextView(context);
        statusView.setTextColor(Color.WHITE);
        LayoutParams statusParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        statusParams.gravity = Gravity.TOP | Gravity.RIGHT;
        cloudWindow.addView(statusView, statusParams);
        addView(cloudWindow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private FrameLayout layer(Context context) {
        FrameLayout layer = new FrameLayout(context);
        // Lets a tag view draw outside the layer's bounds.
        layer.setClipChildren(false);
        addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layer;
    }

    /**
     * Only cards created after this call get the new key, and the open card keeps the old one; the
     * render callback below works the same way.
     */
    void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    void setRenderCallback(RenderCallback callback) {
        renderCallback = callback;
    }

    /**
     * A view that already has a parent is detached first, because addView rejects a view that has
     * a parent; this lets a tag move between layers instead of failing.
     */
    private static void add(FrameLayout layer, View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Views without layout params are sized to fill the layer; params already set are kept.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        layer.addView(view);
    }

    public void addTagView(IvaView tag) {
        add(tagLayer, tag);
    }

    public void removeTagView(IvaView tag) {
        tagLayer.removeView(tag);
    }

    public void addPromptTagView(IvaView tag) {
        add(promptLayer, tag);
    }

    public void removePromptTagView(IvaView tag) {
        promptLayer.removeView(tag);
    }

    public void addLiveTagView(IvaView tag) {
        add(liveLayer, tag);
    }

    public void removeLiveTagView(IvaView tag) {
        liveLayer.removeView(tag);
    }

    /**
     * Counts children of the three tag layers only, not the chat, hint or card.
     */
    public int getTagCount() {
        return tagLayer.getChildCount() + promptLayer.getChildCount() + liveLayer.getChildCount();
    }

    /** Removes every tag of the three tag layers. */
    public void clearTags() {
        tagLayer.removeAllViews();
        promptLayer.removeAllViews();
        liveLayer.removeAllViews();
    }

    public void setTagVisibility(int visibility) {
        tagLayer.setVisibility(visibility);
        promptLayer.setVisibility(visibility);
        liveLayer.setVisibility(visibility);
    }

    /** The windmill comes on screen, spinning its default hint once. */
    void showWindmill() {
        hintView.setVisibility(VISIBLE);
        hintView.showDefault();
    }

    public void setWindmillText(String text) {
        hintView.setText(text);
    }

    /** The windmill shows the title in the colour of the style (0 red ... 4 grey). */
    public void showHint(int style, String title) {
        hintView.setVisibility(VISIBLE);
        hintView.setText(title);
        hintView.show(style);
    }

    /** A vote stays in the chat column until the column is cleared. */
    public void addVoteView(CardTitleView vote) {
        // Goes straight into the column without entering bubbles, so MAX_BUBBLES never removes it.
        chatView.setVisibility(VISIBLE);
        chatView.addBubble(vote);
    }

    /** Shows a chat bubble in the column; beyond three, the oldest goes. */
    public void showCardView(CardTitleView bubble) {
        // A bubble that is already attached is skipped, so the rotation showing it again while it
        // is still up neither duplicates it nor adds it twice to the deque.
        if (bubble.getParent() != null) {
            return;
        }
        chatView.setVisibility(VISIBLE);
        chatView.addBubble(bubble);
        bubbles.addLast(bubble);
        // Example: with three bubbles shown, a fourth makes the deque four long, and the first one
        // added is removed, leaving three.
        while (bubbles.size() > MAX_BUBBLES) {
            chatView.removeBubble(bubbles.removeFirst());
        }
    }

    /** Takes the oldest chat bubble away. */
    public void hideCardView() {
        // Nothing happens when no bubble is shown.
        if (!bubbles.isEmpty()) {
            chatView.removeBubble(bubbles.removeFirst());
        }
    }

    public int getBubbleCount() {
        return bubbles.size();
    }

    /** Opens the chat input with the keyboard. */
    void openChat() {
        chatView.setVisibility(VISIBLE);
        chatView.showInputPanel();
        if (showKeyboardListener != null) {
            showKeyboardListener.onShowKeyboardEvent();
        }
    }

    /** Keeps the status the service gave for a tag; the cloud window shows it with the card. */
    public void updateTagStatus(int ivaType, String key, String status) {
        tagStatus.put(ivaType + ":" + key, status);
        // The status line shows the latest update, whatever tag it is for; a null status clears it
        // to an empty text.
        statusView.setText(status != null ? status : "");
    }

    public String getTagStatus(int ivaType, String key) {
        return tagStatus.get(ivaType + ":" + key);
    }

    /** The card view that shows a card of this type. */
    BaseCardView createCard(int ivaType) {
        // Types not listed here, such as 1, 2, 3, 5, 9 or a missing 0, get the default card view.
        switch (ivaType) {
            case 8:
                return new AdCardView(getContext());
            case 4:
                return new IvaCardView(getContext());
            case 101:
            case 102:
            case 103:
                return new GalleryCardView(getContext());
            case 104:
            case 10004:
                return new RedPacketCardView(getContext());
            default:
                return new VenvyCardView(getContext());
        }
    }

    /**
     * Opens the cloud window on the card: a card of the type's kind, laid out for the window's
     * height and filled (a collect card with the picked index, a gallery card with its type).
     */
    public void showCard(CardInfo info, int ivaType, int cardIndex) {
        // Only one card is open at a time: an open one is closed first, so the close listener
        // hears of it before the open listener hears of the new card.
        if (card != null) {
            closeCloudWindow();
        }
        card = createCard(ivaType);
        card.setPageKey(pageKey);
        card.setRenderCallback(renderCallback);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.RIGHT;
        cloudWindow.addView(card, params);
        // Before layout the height is 0, so the screen height is used instead; the width is passed
        // as it is, even while it is still 0.
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        card.resize(getWidth(), height);
        // Example: type 102 calls bindData(info, 102), and type 4 with index 2 calls
        // bindData(info, 2).
        if (ivaType == 4) {
            card.bindData(info, cardIndex);
        } else if (ivaType >= 101 && ivaType <= 103) {
            card.bindData(info, ivaType);
        } else {
            card.bindData(info);
        }
        cloudWindow.setVisibility(VISIBLE);
        if (openListener != null) {
            openListener.onOpenCloudWindowEvent();
        }
    }

    public BaseCardView getCard() {
        return card;
    }

    public boolean isCloudWindowOpen() {
        return card != null;
    }

    /** Puts the card away and closes the window; the listener hears of it. */
    public void closeCloudWindow() {
        if (card == null) {
            return;
        }
        // The card is reset before it leaves the window, and the field is cleared, so a second
        // call finds null and returns without telling the listener again.
        card.reset();
        cloudWindow.removeView(card);
        card = null;
        cloudWindow.setVisibility(GONE);
        if (closeListener != null) {
            closeListener.onCloseCloudWindowEvent();
        }
    }

    /** Closes the window, the chat and the hint, and removes every tag. */
    public void closeAll() {
        // Runs in order: the card first, then the tags, then the tracked bubbles one by one, then
        // clearBubbles on the column. Tag statuses, listeners, the page key and the render
        // callback are kept.
        closeCloudWindow();
        clearTags();
        while (!bubbles.isEmpty()) {
            chatView.removeBubble(bubbles.removeFirst());
        }
        chatView.clearBubbles();
        chatView.setVisibility(GONE);
        hintView.setVisibility(GONE);
    }
}
