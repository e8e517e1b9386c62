/*
 * Click callback that passes a tag click to the event listener along with the owner view, the tag,
 * its id, the info id, hrefMsg and the owner's mIvaType. It skips clicks that AnimationFactory
 * flags as too fast and clicks with no tag.
 */
package cn.com.zalrivik.venvy.iva;

import cn.com.zalrivik.venvy.model.card.CardInfo;
import cn.com.zalrivik.venvy.model.iva.IvaInfo;
import cn.com.zalrivik.venvy.listener.ClickCallback;
import cn.com.zalrivik.venvy.listener.IvaEventListener;
import cn.com.zalrivik.venvy.util.AnimationFactory;

final class TagCallbackGuardedN4 implements ClickCallback {
    final IvaView owner;
    private final CardInfo tagInfo;
    private final IvaEventListener ivaCallBack;
    private final IvaInfo ivaInfo;
    private final String hrefMsg;

    TagCallbackGuardedN4(IvaView owner, CardInfo tagInfo, IvaEventListener ivaCallBack, IvaInfo ivaInfo, String hrefMsg) {
        this.owner = owner;
        this.tagInfo = tagInfo;
        this.ivaCallBack = ivaCallBack;
        this.ivaInfo = ivaInfo;
        this.hrefMsg = hrefMsg;
    }

    @Override
    public final void onClick() {
        if (AnimationFactory.isFastClick()) {
            return;
        }
        if (this.tagInfo != null) {
            // Only tagInfo is null-checked, so ivaCallBack and ivaInfo must be set. mIvaType is
            // read from the owner on each click, not at construction.
            ivaCallBack.onTagClick(this.owner, tagInfo, tagInfo.getId(), ivaInfo.getId(), null, this.hrefMsg, this.owner.mIvaType, -1);
        }
    }
}
