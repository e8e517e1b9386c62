/*
 * View click listener that forwards a tag click to the event listener with the owner view, the tag
 * and its id, the info id, hrefMsg and the owner's mIvaType. It ignores taps that AnimationFactory
 * flags as too fast and taps where the tag is null.
 */
package cn.com.zalrivik.venvy.iva;

import android.view.View;

import cn.com.zalrivik.venvy.model.card.CardInfo;
import cn.com.zalrivik.venvy.model.iva.IvaInfo;
import cn.com.zalrivik.venvy.listener.IvaEventListener;
import cn.com.zalrivik.venvy.util.AnimationFactory;

final class TagViewClickCheckedM implements View.OnClickListener {
    final IvaView owner;
    private final IvaEventListener ivaCallBack;
    private final CardInfo tagInfo;
    private final IvaInfo ivaInfo;
    private final String hrefMsg;

    TagViewClickCheckedM(IvaView owner, CardInfo tagInfo, IvaEventListener ivaCallBack, IvaInfo ivaInfo, String hrefMsg) {
        this.owner = owner;
        this.ivaCallBack = ivaCallBack;
        this.tagInfo = tagInfo;
        this.ivaInfo = ivaInfo;
        this.hrefMsg = hrefMsg;
    }

    @Override
    public final void onClick(View v) {
        if (AnimationFactory.isFastClick()) {
            return;
        }
        if (this.tagInfo != null) {
            // Only the tag is checked for null, so ivaCallBack and ivaInfo must be non-null.
            // mIvaType is read from the owner on each click rather than stored.
            ivaCallBack.onTagClick(this.owner, tagInfo, tagInfo.getId(), ivaInfo.getId(), null, this.hrefMsg, this.owner.mIvaType, -1);
        }
    }
}
