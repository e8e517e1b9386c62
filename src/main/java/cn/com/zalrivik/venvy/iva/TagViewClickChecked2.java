/*
 * View click listener that reports a tag click to the event listener, skipping taps that
 * AnimationFactory flags as too fast. It holds no hrefMsg, so that argument goes out as null.
 */
package cn.com.zalrivik.venvy.iva;

import android.view.View;

import cn.com.zalrivik.venvy.model.card.CardInfo;
import cn.com.zalrivik.venvy.model.iva.IvaInfo;
import cn.com.zalrivik.venvy.listener.IvaEventListener;
import cn.com.zalrivik.venvy.util.AnimationFactory;

final class TagViewClickChecked2 implements View.OnClickListener {
    final IvaView owner;
    private final IvaEventListener ivaCallBack;
    private final CardInfo tagInfo;
    private final IvaInfo ivaInfo;

    TagViewClickChecked2(IvaView owner, IvaEventListener ivaCallBack, CardInfo tagInfo, IvaInfo ivaInfo) {
        this.owner = owner;
        this.ivaCallBack = ivaCallBack;
        this.tagInfo = tagInfo;
        this.ivaInfo = ivaInfo;
    }

    @Override
    public final void onClick(View v) {
        if (AnimationFactory.isFastClick()) {
            return;
        }
        // The listener, tag and info are used without null checks, so all three must be set. The
        // owner's mIvaType is read at click time.
        this.ivaCallBack.onTagClick(owner, tagInfo, tagInfo.getId(), ivaInfo.getId(), null, null, this.owner.mIvaType, -1);
    }
}
