/*
 * Builds one overlay tip for an IVA entry inside a FrameLayout and keeps that tip available to the
 * code that drives it afterwards. The constructor first copies the entry's action and extra into
 * its card info, then switches on the card type. Text tag types build a title-and-link tip whose
 * kind depends on the tag type and tip mode. Image types build a card sized from the video
 * dimensions times the layout ratios. Each child is wired to a click listener that carries this
 * view, the card info, the callback and the entry. The chosen child, tip mode and style code are
 * kept in fields that the getters, updateImageStyle and resetTips read later.
 */
package cn.com.zalrivik.venvy.iva;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.zalrivik.venvy.model.card.CardExtra;
import cn.com.zalrivik.venvy.model.card.CardImage;
import cn.com.zalrivik.venvy.model.card.CardInfo;
import cn.com.zalrivik.venvy.model.card.CardAction;
import cn.com.zalrivik.venvy.model.iva.IvaInfo;
import cn.com.zalrivik.venvy.data.tag.IvaLayout;
import cn.com.zalrivik.venvy.listener.IvaEventListener;
import cn.com.zalrivik.venvy.view.ChainHideLayout;
import cn.com.zalrivik.venvy.view.ChainShowLayout;

import java.util.List;

public final class IvaView extends FrameLayout {

    /**
     * Card type from CardInfo.getType(). It stays 0 when the entry has no card info, and 0 matches
     * no case, so no child is added. It is package-private because TagClickListener reads it when
     * reporting a click.
     */
    int mIvaType;
    /**
     * Style code, 0 unless a branch sets it. The text tag types set 1 for "iva-tip-sound" and 2
     * for "iva-tip-wave". Type 3 sets 6, 7 or 8 for its three image animation tag types.
     */
    private int ivaStyle;
    /**
     * Copied from the entry. It only matters when the tag type is neither sound nor wave: 0
     * selects an animated roll tip, and any other value selects the plain point tip.
     */
    private int tipMode;
    /**
     * The constructor assigns at most one of these child fields, and the others stay null, so each
     * getter below can return null.
     */
    private ChainShowLayout waveTip;
    private ChainHideLayout soundTip;
    private BaseIvaView rollTip;
    private PointTagView plainTip;
    private AnimatedIconView imageTip;
    private CollectCardView pictureTip;
    private ImageTitleView cardTip;
    private RedPacketView frameTip;
    /**
     * Assigned once in the constructor and never replaced. The constructor dereferences it
     * straight away, so it is non-null once construction completes.
     */
    private IvaInfo ivaData;

    /**
     * 设置下IVA类型
     *
     * @param context  上下文
     * @param ivaData  TagInfo的信息
     * @param callback 回调
     */
    public IvaView(Context context, IvaInfo ivaData, IvaEventListener callback, int videoWidth, int videoHeight) {
        super(context);
        // The entry is kept before anything else, so the getters and isDataValid see the same
        // object that the click listeners receive.
        this.ivaData = ivaData;
        final CardInfo cardInfo = ivaData.getCardInfo();
        CardAction action = ivaData.getAction();
        // The action is attached only when card info exists and the action has content or items. A
        // null action, or one with neither, leaves the card info's action as it was.
        if (cardInfo != null && (action != null && action.getContent() != null || (action != null && action.getItems() != null))) {
            cardInfo.setAction(action);
        }

        CardExtra extra = ivaData.getExtra();
        // The same rule applies to the extra: it is attached only when it carries content or items
        // and card info exists.
        if (cardInfo != null && (extra != null && extra.getContent() != null || (extra != null && extra.getItems() != null))) {
            cardInfo.setExtra(extra);
        }

        int cardWidth;
        int cardHeight;

        // Without card info the type stays 0 and the switch takes the default branch. tipMode and
        // the click effect are still read below.
        if (cardInfo != null) {
            mIvaType = cardInfo.getType();
        }
        // The tip mode and click effect are read once, before the switch, and shared by every text
        // tag branch.
        tipMode = ivaData.getTipMode();
        String tagClickEffect = ivaData.getClickEffect();

        String tagTitle;
        String tagLink;
        String tagType;
        int index;

        // Types 1, 2, 8, 9, 101, 102 and 103 build text tags from the title and link. Types 3, 4,
        // 5, 104 and 10004 build image cards. All text tag branches share one shape and differ
        // only in their listener classes and in the fallback roll tip class.
        switch (mIvaType) {
            case 1:
                tagTitle = ivaData.getTitle();
                // The link is used twice: the child gets it as its link, and each listener stores
                // it as the text it reports on click.
                tagLink = ivaData.getLinkInfo().getLink();
                tagType = ivaData.getTagType();
                // The sound and wave checks come first. Only when the tag type matches neither
                // does the tip mode choose between roll and plain tips. Example: tag type
                // "iva-tip-wave" builds a ChainShowLayout and sets style 2, whatever tipMode
                // holds.
                if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-sound")) {
                    ivaStyle = 1;//声波
                    soundTip = new ChainHideLayout(context, mIvaType);
                    soundTip.setClickEffect(tagClickEffect);
                    // The link and the title each get their own TagClickListener built from
                    // identical arguments, so a click on either part reports the same event.
                    soundTip.setLink(tagLink, new TagClickListener(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    soundTip.setTitle(tagTitle, new TagClickListener(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    addView(soundTip);
                } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-wave")) {
                    ivaStyle = 2;// 喇叭
                    waveTip = new ChainShowLayout(context, mIvaType);
                    waveTip.setClickEffect(tagClickEffect);
                    waveTip.setLink(tagLink, new TagClickListener(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    waveTip.setTitle(tagTitle, new TagClickListener(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    addView(waveTip);
                } else {
                    // With tipMode 0 the tag type picks the roll tip class, and an empty or
                    // unlisted tag type falls back to IvaSimpleView. ivaStyle stays 0 on this
                    // path, so getTipView does not return this child.
                    if (tipMode == 0) {
                        if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-rollover")) {
                            rollTip = new IconTitleView(context, mIvaType);
                        } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-swing")) {
                            rollTip = new IvaView2(context, mIvaType);
                        } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-blade")) {
                            rollTip = new KnifeLightTitleView(context, mIvaType);
                        } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-breathe")) {
                            rollTip = new IvaBreathView(context, mIvaType);
                        } else {
                            rollTip = new IvaSimpleView(context, mIvaType);
                        }
                        rollTip.setTitle(tagTitle);
                        rollTip.setLink(tagLink);
                        rollTip.setClickEffect(tagClickEffect);
                        addView(rollTip);
                        // Roll and plain tips take a standard click listener on the whole child
                        // view. The sound and wave tips instead take two callbacks passed through
                        // setLink and setTitle.
                        rollTip.setOnClickListener(new TagViewClickCheckedM(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    } else {
                        // The plain tip gets a title and click effect but no link. The link still
                        // reaches its click listener as the reported text.
                        plainTip = new PointTagView(context, mIvaType);
                        plainTip.setTitle(tagTitle);
                        plainTip.setClickEffect(tagClickEffect);
                        addView(plainTip);
                        plainTip.setOnClickListener(new TagViewClickCheckedM2(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    }
                }

                break;
            case 2:
                // Type 2 builds the same children as type 1. Its sound and wave tips use the
                // TagCallbackCheckedM family instead of TagClickListener, and its roll and plain
                // listeners are the same as type 1.
                tagTitle = ivaData.getTitle();
                tagLink = ivaData.getLinkInfo().getLink();
                tagType = ivaData.getTagType();
                if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-sound")) {
                    ivaStyle = 1;//声波
                    soundTip = new ChainHideLayout(context, mIvaType);
                    soundTip.setClickEffect(tagClickEffect);
                    soundTip.setLink(tagLink, new TagCallbackCheckedM(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    soundTip.setTitle(tagTitle, new TagCallbackCheckedM2(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    addView(soundTip);
                } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-wave")) {
                    ivaStyle = 2;// 喇叭
                    waveTip = new ChainShowLayout(context, mIvaType);
                    waveTip.setClickEffect(tagClickEffect);
                    waveTip.setLink(tagLink, new TagCallbackCheckedM3(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    waveTip.setTitle(tagTitle, new TagCallbackGuardedM(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    addView(waveTip);
                } else {
                    if (tipMode == 0) {
                        if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-rollover")) {
                            rollTip = new IconTitleView(context, mIvaType);
                        } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-swing")) {
                            rollTip = new IvaView2(context, mIvaType);
                        } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-blade")) {
                            rollTip = new KnifeLightTitleView(context, mIvaType);
                        } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-breathe")) {
                            rollTip = new IvaBreathView(context, mIvaType);
                        } else {
                            rollTip = new IvaSimpleView(context, mIvaType);
                        }
                        rollTip.setTitle(tagTitle);
                        rollTip.setLink(tagLink);
                        rollTip.setClickEffect(tagClickEffect);
                        addView(rollTip);
                        rollTip.setOnClickListener(new TagViewClickCheckedM(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    } else {
                        plainTip = new PointTagView(context, mIvaType);
                        plainTip.setTitle(tagTitle);
                        plainTip.setClickEffect(tagClickEffect);
                        addView(plainTip);
                        plainTip.setOnClickListener(new TagViewClickCheckedM2(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    }
                }

                break;
            case 3:
                String imageTipUrl = null;
                //TODO 如果对象为空记得判空
                if (cardInfo != null) {
                    // The image URL stays null when there is no card info or the image list is
                    // null or empty. Only the first image is used.
                    List<CardImage> cardImages = cardInfo.getImages();
                    if (cardImages != null && cardImages.size() > 0) {
                        imageTipUrl = String.valueOf(cardImages.get(0).getUrl());
                    }
                }
                // Sizes start at 0 so that a missing layout leaves a zero-sized card. The
                // NullPointerException from getLayout() is caught and logged. Example: a 1280x720
                // video with ratios 0.25 and 0.3 gives 320 by 216, and the casts truncate any
                // fraction.
                cardWidth = 0;
                cardHeight = 0;
                try {
                    cardWidth = (int) (videoWidth * ivaData.getLayout().getWidthRatio());
                    cardHeight = (int) (videoHeight * ivaData.getLayout().getHeightRatio());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                imageTip = new AnimatedIconView(context);
                imageTip.setSize(cardWidth, cardHeight);
                imageTip.setImageUrl(imageTipUrl);
                // The label appears only when the layout exists and its label flag parses to 1. A
                // flag of "1" shows the entry title on the image, while "0" or an empty flag
                // leaves the label off.
                final IvaLayout pic = ivaData.getLayout();
                if (pic != null && !TextUtils.isEmpty(pic.getLabelFlag())
                        && Integer.valueOf(pic.getLabelFlag()) == 1) {
                    imageTip.setTitle(ivaData.getTitle());
                    imageTip.showLabel();
                }
                addView(imageTip);
                // The animation tag type is only recorded here, as style 6, 7 or 8; any other
                // value leaves 0. Nothing plays until updateImageStyle passes the style to
                // playAnimation.
                tagType = ivaData.getTagType();
                if (!TextUtils.isEmpty(tagType)) {
                    if (tagType.equals("iva-img-fadeInOut")) {
                        ivaStyle = 6;
                    } else if (tagType.equals("iva-img-zoomIn")) {
                        ivaStyle = 7;
                    } else if (tagType.equals("iva-img-rollover")) {
                        ivaStyle = 8;
                    }
                }
                imageTip.setOnClickListener(new TagViewClickChecked(IvaView.this, callback, cardInfo, ivaData));
                break;
            case 4:
                String image = null;
                // The card index is parsed from text and chooses which image of the card's collect
                // list is shown. The same index goes to the click listener. Example: "2" shows the
                // third collect image.
                index = Integer.valueOf(ivaData.getCardIndex());
                //TODO 如果对象为空记得判空
                if (cardInfo != null) {
                    CardExtra collect = cardInfo.getCollect();
                    // When there is no card info or no collect, the image stays null and the card
                    // is still built and added without a URL.
                    if (collect != null) {
                        image = ((CardImage) collect.getImages().get(index)).getUrl();
                    }
                }

                cardWidth = 0;
                cardHeight = 0;
                try {
                    cardWidth = (int) (videoWidth * ivaData.getLayout().getWidthRatio());
                    cardHeight = (int) (videoHeight * ivaData.getLayout().getHeightRatio());
                } catch (NullPointerException npex) {
                    npex.printStackTrace();
                }

                // Type 4 is sized the same way as type 3. It has no label or animation step, so
                // ivaStyle stays 0.
                pictureTip = new CollectCardView(context);
                pictureTip.setSize(cardWidth, cardHeight);
                pictureTip.setImageUrl(image);
                addView(pictureTip);
                pictureTip.setOnClickListener(new Case4PictureClickListener(IvaView.this, callback, cardInfo, ivaData, index));
                break;
            case 5:
                String tagTitleImageUrl = null;
                //TODO 如果对象为空记得判空
                if (cardInfo != null) {
                    List<CardImage> cardImages = cardInfo.getImages();
                    if (cardImages != null && cardImages.size() > 0) {
                        tagTitleImageUrl = String.valueOf(cardImages.get(0).getUrl());
                    }
                }

                cardWidth = 0;
                cardHeight = 0;
                try {
                    cardWidth = (int) (videoWidth * ivaData.getLayout().getWidthRatio());
                    cardHeight = (int) (videoHeight * ivaData.getLayout().getHeightRatio());
                } catch (NullPointerException npex) {
                    npex.printStackTrace();
                }
                // Type 5 uses the first card image the same way as type 3 but has no label or
                // style step. Its listener is TagViewClickChecked2, not TagViewClickChecked.
                cardTip = new ImageTitleView(context);
                cardTip.setSize(cardWidth, cardHeight);
                cardTip.setImageUrl(tagTitleImageUrl);
                addView(cardTip);
                cardTip.setOnClickListener(new TagViewClickChecked2(IvaView.this, callback, cardInfo, ivaData));
                break;
            case 8:
                tagType = ivaData.getTagType();
                tagTitle = ivaData.getTitle();
                tagLink = ivaData.getLinkInfo().getLink();
                // Type 8 has the same branch shape as type 1. Its sound and wave tips use the
                // TagCallbackGuarded family, and its roll and plain tips use TagViewClick and
                // TagViewClickAlt.
                if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-sound")) {
                    ivaStyle = 1;//声波
                    soundTip = new ChainHideLayout(context, mIvaType);
                    soundTip.setClickEffect(tagClickEffect);
                    soundTip.setLink(tagLink, new TagCallbackGuarded(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    soundTip.setTitle(tagTitle, new TagCallbackGuardedAlt(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    addView(soundTip);
                } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-wave")) {
                    ivaStyle = 2;// 喇叭
                    waveTip = new ChainShowLayout(context, mIvaType);
                    waveTip.setClickEffect(tagClickEffect);
                    waveTip.setLink(tagLink, new TagCallbackGuardedAlt2(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    waveTip.setTitle(tagTitle, new TagCallbackGuardedAlt3(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    addView(waveTip);
                } else {
                    if (tipMode == 0) {
                        if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-rollover")) {
                            rollTip = new IconTitleView(context, mIvaType);
                        } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-swing")) {
                            rollTip = new IvaView2(context, mIvaType);
                        } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-blade")) {
                            rollTip = new KnifeLightTitleView(context, mIvaType);
                        } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-breathe")) {
                            rollTip = new IvaBreathView(context, mIvaType);
                        } else {
                            rollTip = new IvaSimpleView(context, mIvaType);
                        }
                        rollTip.setTitle(tagTitle);
                        rollTip.setLink(tagLink);
                        rollTip.setClickEffect(tagClickEffect);
                        addView(rollTip);
                        rollTip.setOnClickListener(new TagViewClick(IvaView.this, callback, cardInfo, ivaData, tagLink));
                    } else {
                        plainTip = new PointTagView(context, mIvaType);
                        plainTip.setTitle(tagTitle);
                        plainTip.setClickEffect(tagClickEffect);
                        addView(plainTip);
                        plainTip.setOnClickListener(new TagViewClickAlt(IvaView.this, callback, cardInfo, ivaData, tagLink));
                    }
                }
                break;
            case 9:
                tagType = ivaData.getTagType();
                tagTitle = ivaData.getTitle();
                tagLink = ivaData.getLinkInfo().getLink();

                // Type 9 matches type 8 except for three things: the sound and wave callbacks are
                // the TagCallbackGuardedN family, the fallback roll tip is IvaTagView, and the
                // listeners are TagViewClickN and TagViewClickN2.
                if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-sound")) {
                    ivaStyle = 1;//声波
                    soundTip = new ChainHideLayout(context, mIvaType);
                    soundTip.setClickEffect(tagClickEffect);
                    soundTip.setLink(tagLink, new TagCallbackGuardedN(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    soundTip.setTitle(tagTitle, new TagCallbackGuardedN2(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    addView(soundTip);
                } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-wave")) {
                    ivaStyle = 2;// 喇叭
                    waveTip = new ChainShowLayout(context, mIvaType);
                    waveTip.setClickEffect(tagClickEffect);
                    waveTip.setLink(tagLink, new TagCallbackGuardedN3(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    waveTip.setTitle(tagTitle, new TagCallbackGuardedN4(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    addView(waveTip);
                } else {
                    if (tipMode == 0) {
                        if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-rollover")) {
                            rollTip = new IconTitleView(context, mIvaType);
                        } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-swing")) {
                            rollTip = new IvaView2(context, mIvaType);
                        } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-blade")) {
                            rollTip = new KnifeLightTitleView(context, mIvaType);
                        } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-breathe")) {
                            rollTip = new IvaBreathView(context, mIvaType);
                        } else {
                            rollTip = new IvaTagView(context, mIvaType);
                        }
                        rollTip.setTitle(tagTitle);
                        rollTip.setLink(tagLink);
                        rollTip.setClickEffect(tagClickEffect);
                        addView(rollTip);
                        rollTip.setOnClickListener(new TagViewClickN(IvaView.this, callback, cardInfo, ivaData, tagLink));
                    } else {
                        plainTip = new PointTagView(context, mIvaType);
                        plainTip.setTitle(tagTitle);
                        plainTip.setClickEffect(tagClickEffect);
                        addView(plainTip);
                        plainTip.setOnClickListener(new TagViewClickN2(IvaView.this, callback, cardInfo, ivaData, tagLink));
                    }
                }
                break;
            case 101:
                tagTitle = ivaData.getTitle();
                tagLink = ivaData.getLinkInfo().getLink();
                tagType = ivaData.getTagType();
                // Type 101 reuses type 2's sound and wave callbacks and type 8's roll and plain
                // listeners. Its fallback roll tip is the multi-line tag view.
                if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-sound")) {
                    ivaStyle = 1;//声波
                    soundTip = new ChainHideLayout(context, mIvaType);
                    soundTip.setClickEffect(tagClickEffect);
                    soundTip.setLink(tagLink, new TagCallbackCheckedM(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    soundTip.setTitle(tagTitle, new TagCallbackCheckedM2(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    addView(soundTip);
                } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-wave")) {
                    ivaStyle = 2;// 喇叭
                    waveTip = new ChainShowLayout(context, mIvaType);
                    waveTip.setClickEffect(tagClickEffect);
                    waveTip.setLink(tagLink, new TagCallbackCheckedM3(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    waveTip.setTitle(tagTitle, new TagCallbackGuardedM(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    addView(waveTip);
                } else {
                    if (tipMode == 0) {
                        if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-rollover")) {
                            rollTip = new IconTitleView(context, mIvaType);
                        } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-swing")) {
                            rollTip = new IvaView2(context, mIvaType);
                        } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-blade")) {
                            rollTip = new KnifeLightTitleView(context, mIvaType);
                        } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-breathe")) {
                            rollTip = new IvaBreathView(context, mIvaType);
                        } else {
                            rollTip = new IvaMultiLineTagView(context, mIvaType);
                        }
                        rollTip.setTitle(tagTitle);
                        rollTip.setLink(tagLink);
                        rollTip.setClickEffect(tagClickEffect);
                        addView(rollTip);
                        rollTip.setOnClickListener(new TagViewClick(IvaView.this, callback, cardInfo, ivaData, tagLink));
                    } else {
                        plainTip = new PointTagView(context, mIvaType);
                        plainTip.setTitle(tagTitle);
                        plainTip.setClickEffect(tagClickEffect);
                        addView(plainTip);
                        plainTip.setOnClickListener(new TagViewClickAlt(IvaView.this, callback, cardInfo, ivaData, tagLink));
                    }
                }
                break;
            case 102:
                tagTitle = ivaData.getTitle();
                tagLink = ivaData.getLinkInfo().getLink();
                tagType = ivaData.getTagType();
                // Type 102 uses type 8's sound and wave callbacks with the multi-line fallback.
                // Its roll and plain tips get the TagViewClickOpen pair instead.
                if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-sound")) {
                    ivaStyle = 1;//声波
                    soundTip = new ChainHideLayout(context, mIvaType);
                    soundTip.setClickEffect(tagClickEffect);
                    soundTip.setLink(tagLink, new TagCallbackGuarded(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    soundTip.setTitle(tagTitle, new TagCallbackGuardedAlt(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    addView(soundTip);
                } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-wave")) {
                    ivaStyle = 2;// 喇叭
                    waveTip = new ChainShowLayout(context, mIvaType);
                    waveTip.setClickEffect(tagClickEffect);
                    waveTip.setLink(tagLink, new TagCallbackGuardedAlt2(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    waveTip.setTitle(tagTitle, new TagCallbackGuardedAlt3(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    addView(waveTip);
                } else {
                    if (tipMode == 0) {
                        if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-rollover")) {
                            rollTip = new IconTitleView(context, mIvaType);
                        } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-swing")) {
                            rollTip = new IvaView2(context, mIvaType);
                        } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-blade")) {
                            rollTip = new KnifeLightTitleView(context, mIvaType);
                        } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-breathe")) {
                            rollTip = new IvaBreathView(context, mIvaType);
                        } else {
                            rollTip = new IvaMultiLineTagView(context, mIvaType);
                        }
                        rollTip.setTitle(tagTitle);
                        rollTip.setLink(tagLink);
                        rollTip.setClickEffect(tagClickEffect);
                        addView(rollTip);
                        rollTip.setOnClickListener(new TagViewClickOpen(IvaView.this, callback, cardInfo, ivaData, tagLink));
                    } else {
                        plainTip = new PointTagView(context, mIvaType);
                        plainTip.setTitle(tagTitle);
                        plainTip.setClickEffect(tagClickEffect);
                        addView(plainTip);
                        plainTip.setOnClickListener(new TagViewClickOpenAlt(IvaView.this, callback, cardInfo, ivaData, tagLink));
                    }
                }
                break;
            case 103:
                tagTitle = ivaData.getTitle();
                tagLink = ivaData.getLinkInfo().getLink();
                tagType = ivaData.getTagType();
                // Type 103 pairs type 9's callbacks and listeners with the multi-line fallback
                // roll tip.
                if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-sound")) {
                    ivaStyle = 1;//声波
                    soundTip = new ChainHideLayout(context, mIvaType);
                    soundTip.setClickEffect(tagClickEffect);
                    soundTip.setLink(tagLink, new TagCallbackGuardedN(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    soundTip.setTitle(tagTitle, new TagCallbackGuardedN2(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    addView(soundTip);
                } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-wave")) {
                    ivaStyle = 2;// 喇叭
                    waveTip = new ChainShowLayout(context, mIvaType);
                    waveTip.setClickEffect(tagClickEffect);
                    waveTip.setLink(tagLink, new TagCallbackGuardedN3(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    waveTip.setTitle(tagTitle, new TagCallbackGuardedN4(IvaView.this, cardInfo, callback, ivaData, tagLink));
                    addView(waveTip);
                } else {
                    if (tipMode == 0) {
                        if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-rollover")) {
                            rollTip = new IconTitleView(context, mIvaType);
                        } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-swing")) {
                            rollTip = new IvaView2(context, mIvaType);
                        } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-blade")) {
                            rollTip = new KnifeLightTitleView(context, mIvaType);
                        } else if (!TextUtils.isEmpty(tagType) && tagType.equals("iva-tip-breathe")) {
                            rollTip = new IvaBreathView(context, mIvaType);
                        } else {
                            rollTip = new IvaMultiLineTagView(context, mIvaType);
                        }
                        rollTip.setTitle(tagTitle);
                        rollTip.setLink(tagLink);
                        rollTip.setClickEffect(tagClickEffect);
                        addView(rollTip);
                        rollTip.setOnClickListener(new TagViewClickN(IvaView.this, callback, cardInfo, ivaData, tagLink));
                    } else {
                        plainTip = new PointTagView(context, mIvaType);
                        plainTip.setTitle(tagTitle);
                        plainTip.setClickEffect(tagClickEffect);
                        addView(plainTip);
                        plainTip.setOnClickListener(new TagViewClickN2(IvaView.this, callback, cardInfo, ivaData, tagLink));
                    }
                }
                break;

            case 104:
                // Type 104 creates its view before looking up the image, unlike the other image
                // types. Its icon URL is the first card image, or null when there is none.
                frameTip = new RedPacketView(context);
                String frameUrl = null;
                //TODO 如果对象为空记得判空
                if (cardInfo != null) {
                    List<CardImage> cardImages = cardInfo.getImages();
                    if (cardImages != null && cardImages.size() > 0) {
                        frameUrl = String.valueOf(cardImages.get(0).getUrl());
                    }
                }

                cardWidth = 0;
                cardHeight = 0;
                try {
                    cardWidth = (int) (videoWidth * ivaData.getLayout().getWidthRatio());
                    cardHeight = (int) (videoHeight * ivaData.getLayout().getHeightRatio());
                } catch (NullPointerException npex) {
                    npex.printStackTrace();
                }
                frameTip.setSize(cardWidth, cardHeight);
                frameTip.setIconUrl(frameUrl);
                // The layout delay is rounded to the nearest whole number, for example 2.6 becomes
                // 3. Like the size step, this line skips a missing layout.
                if (ivaData.getLayout() != null) {
                    // setDelay is only called when a layout exists, so without one the red packet
                    // view keeps whatever delay it starts with.
                    frameTip.setDelay(Math.round(ivaData.getLayout().getDelay()));
                }
                addView(frameTip);
                // Type 104 reports clicks through TagViewClickChecked, the same listener class as
                // type 3.
                frameTip.setOnClickListener(new TagViewClickChecked(IvaView.this, callback, cardInfo, ivaData));
                break;
            case 10004:
                // Type 10004 builds the same red packet card as 104 and differs only in its click
                // listener, TagViewClickChecked2.
                frameTip = new RedPacketView(context);
                String frameImageUrl = null;
                //TODO 如果对象为空记得判空
                if (cardInfo != null) {
                    List<CardImage> cardImages = cardInfo.getImages();
                    if (cardImages != null && cardImages.size() > 0) {
                        frameImageUrl = String.valueOf(cardImages.get(0).getUrl());
                    }
                }
                cardWidth = 0;
                cardHeight = 0;
                try {
                    cardWidth = (int) (videoWidth * ivaData.getLayout().getWidthRatio());
                    cardHeight = (int) (videoHeight * ivaData.getLayout().getHeightRatio());
                } catch (NullPointerException npex) {
                    npex.printStackTrace();
                }
                frameTip.setSize(cardWidth, cardHeight);
                frameTip.setIconUrl(frameImageUrl);
                if (ivaData.getLayout() != null) {
                    frameTip.setDelay(Math.round(ivaData.getLayout().getDelay()));
                }
                addView(frameTip);
                frameTip.setOnClickListener(new TagViewClickChecked2(IvaView.this, callback, cardInfo, ivaData));
                break;
            // Any other type, including 0 when card info is missing, adds no child, and every tip
            // getter then returns null.
            default:
                break;
        }
    }

    public final boolean isDataValid() {
        // Validity is delegated to the entry; a null entry counts as invalid.
        return ivaData != null ? ivaData.isValid() : false;
    }

    /**
     * 提示样式：1 声波，2 喇叭，6~8 图片动画
     *
     * @return 返回样式
     */
    public final int getIvaStyle() {
        // Roll tips, plain tips, and the image types other than 3 never set the style, so they
        // return 0.
        return ivaStyle;
    }

    public final IvaInfo getIvaData() {
        // Callers never receive null. With no entry, each call returns a new empty IvaInfo, so
        // changes to it are not kept.
        return ivaData != null ? ivaData : new IvaInfo();
    }

    public final int getIvaType() {

        // Returns 0 when the entry had no card info, which is the type that builds no child.
        return mIvaType;
    }

    public final CollectCardView getPictureTip() {
        // Non-null only for type 4.
        return pictureTip;
    }

    public final RedPacketView getFrameTip() {
        // Non-null only for types 104 and 10004.
        return frameTip;
    }

    public final BaseIvaView getRollTip() {
        // Non-null only for text tag types with tipMode 0 and a tag type that is neither sound nor
        // wave.
        return rollTip;
    }

    public final PointTagView getPlainTip() {
        // Non-null only for text tag types with non-zero tipMode and a tag type that is neither
        // sound nor wave.
        return plainTip;
    }

    public final View getTipView() {
        // Any style other than 1 returns the wave tip. Example: style 0, from a roll tip or an
        // image type, returns waveTip, which is null unless the wave branch built it.
        return ivaStyle == 1 ? soundTip : waveTip;
    }

    public final void updateImageStyle() {
        if (imageTip != null) {
            // Only type 3 builds the image tip, so for other types this does nothing. The style
            // passed is 6, 7 or 8 from the constructor, or 0.
            imageTip.playAnimation(ivaStyle);
        }
    }

    public final void resetTips() {
        // The image types call reset without null checks because the constructor always builds
        // their child for those types. The text types reset only the roll tip, and only when
        // tipMode is 0; sound, wave and plain tips are not reset here.
        switch (mIvaType) {

            case 3:
                imageTip.reset();
                break;
            case 5:
                cardTip.reset();
                break;
            case 10004:
                frameTip.reset();
                break;
            case 104:
                frameTip.reset();
                break;

            case 4:
                // Type 4 always builds pictureTip in the constructor, so it is set whenever this
                // case runs.
                pictureTip.reset();
                break;
            case 2:
                if (tipMode == 0) {
                    if (rollTip != null) {
                        // rollTip is null when the sound or wave branch was taken under tipMode 0,
                        // hence the check.
                        rollTip.reset();
                    }
                }
                break;

            case 1:
                if (tipMode == 0) {
                    if (rollTip != null) {
                        rollTip.reset();
                    }
                }
                break;
            case 9:
                if (tipMode == 0) {
                    if (rollTip != null) {
                        rollTip.reset();
                    }
                }
            case 101:
                if (tipMode == 0) {
                    if (rollTip != null) {
                        rollTip.reset();
                    }
                }
                break;


            case 8:
                if (tipMode == 0) {
                    if (rollTip != null) {
                        rollTip.reset();
                    }
                }
                break;

            default:
                break;
        }
    }


}
