/*
 * Handles clicks on the sound and wave tips of type 1 IvaView entries. Each click that is not a
 * fast repeat is reported to the event listener with the card and entry ids, the link text and the
 * view's card type.
 */
package cn.com.zalrivik.venvy.iva;

import cn.com.zalrivik.venvy.model.card.CardInfo;
import cn.com.zalrivik.venvy.model.iva.IvaInfo;
import cn.com.zalrivik.venvy.listener.ClickCallback;
import cn.com.zalrivik.venvy.listener.IvaEventListener;
import cn.com.zalrivik.venvy.util.AnimationFactory;

final class TagClickListener implements ClickCallback {

    final IvaView ivaView;

    private final IvaEventListener eventListener;
    private final CardInfo tagInfo;
    private final String tipText;
    private final IvaInfo ivaInfo;

    TagClickListener(IvaView ivaView, CardInfo tagInfo, IvaEventListener eventListener, IvaInfo ivaInfo, String tipText) {
        this.ivaView = ivaView;
        this.tagInfo = tagInfo;
        this.eventListener = eventListener;
        this.ivaInfo = ivaInfo;
        this.tipText = tipText;
    }


    @Override
    public final void onClick() {
        // Fast repeat clicks are dropped, and a click is only reported when card info exists.
        if (!AnimationFactory.isFastClick()) {
            if (tagInfo != null) {
                // The card type is read from the view at click time.
                eventListener.onTagClick(ivaView, tagInfo, tagInfo.getId(), ivaInfo.getId(), null, tipText, ivaView.mIvaType, -1);

            }
        }
    }


}
