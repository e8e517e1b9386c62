/*
 * The owner sets the tag's fields and calls layoutLeft, layoutRight or layoutCenter, which only
 * record a side for getSide. Subclasses override initView, getTitleWidth, clearAnimations and
 * resetLayout. They fill totalWidth or viewWidth so getTotalWidth reports their real size. reset
 * and onRelease both run clearAnimations, then resetLayout, so those overrides also run on
 * release. initView is a virtual call from the constructor, so a subclass version runs before that
 * subclass's own field initializers and constructor body.
 */
package cn.com.zalrivik.venvy.iva;

import android.content.Context;
import android.widget.FrameLayout;

import cn.com.zalrivik.venvy.global.ThemeColor;

/**
 * Base of every tag tip drawn over the video. It keeps what the tag says (title, link, icon,
 * colours, size, click effect); each kind of tip builds its own children in initView, which runs
 * once from the constructor, and lays them out for the side of the point it stands on.
 */
public abstract class BaseIvaView extends FrameLayout {
    /** Layout sides, as set by the last layoutLeft, layoutRight or layoutCenter. */
    public static final int SIDE_LEFT = 0;
    public static final int SIDE_RIGHT = 1;
    public static final int SIDE_CENTER = 2;

    /**
     * Set in the constructor and again by initView.
     */
    protected Context mContext;
    /** The theme colour in force when the tip was made, used where the tag gives none. */
    protected String defaultColor;
    /**
     * Set by setSize; the last fallback in getTotalWidth.
     */
    protected int mWidth;
    protected int mHeight;
    /** Width the tip takes beside its point, set by the tips from their measured title. */
    protected int totalWidth;
    /**
     * Second choice in getTotalWidth, after totalWidth.
     */
    protected int viewWidth;
    private String title;
    private String link;
    private String iconUrl;
    private String imageUrl;
    private String color;
    private String borderColor;
    private String clickEffect;
    /**
     * Starts at SIDE_LEFT until a layout method runs.
     */
    private int side = SIDE_LEFT;

    public BaseIvaView(Context context) {
        super(context);
        mContext = context;
        // The colour is read once, so a later ThemeColor change does not reach tips already made.
        defaultColor = ThemeColor.getColor();
        // Runs the subclass's initView before the subclass's fields are initialized.
        initView(context);
    }

    /** Builds the children; subclasses call this first. */
    public void initView(Context context) {
        mContext = context;
        setClipChildren(false);
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        // The picture address wins over the icon; the result is null if neither is set.
        return imageUrl != null ? imageUrl : iconUrl;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    /** The click effect named by the tag; a tip with an effect drops the click sound. */
    public void setClickEffect(String clickEffect) {
        this.clickEffect = clickEffect;
        // A null or empty effect turns click sounds on, and any non-empty name turns them off.
        setSoundEffectsEnabled(clickEffect == null || clickEffect.length() == 0);
    }

    public String getClickEffect() {
        return clickEffect;
    }

    public void layoutLeft() {
        side = SIDE_LEFT;
    }

    public void layoutRight() {
        side = SIDE_RIGHT;
    }

    public void layoutCenter() {
        side = SIDE_CENTER;
    }

    public int getSide() {
        return side;
    }

    /** The tip's width beside its point: the recorded width, else the measured one. */
    public int getTotalWidth() {
        // Picks the first positive of totalWidth, then viewWidth; otherwise returns mWidth, e.g.
        // 0, 0 and 120 give 120.
        if (totalWidth > 0) {
            return totalWidth;
        }
        return viewWidth > 0 ? viewWidth : mWidth;
    }

    /** The title's width; tips with a title measure it. */
    public int getTitleWidth() {
        // The base tip has no title, so it reports 0.
        return 0;
    }

    /** Puts the tip back where it was before its entrance: no offset, fully opaque. */
    public void resetLayout() {
        setTranslationX(0f);
        setTranslationY(0f);
        setAlpha(1f);
    }

    public void clearAnimations() {
        clearAnimation();
    }

    /** Stops the tip's animations and puts its layout back, before it is shown again. */
    public void reset() {
        // clearAnimations goes first, so what it stops cannot move the view after resetLayout has
        // put it back.
        clearAnimations();
        resetLayout();
    }

    /** Releases the tip's running work when it leaves the screen. */
    public void onRelease() {
        // In the base class, release is only a reset.
        reset();
    }
}
