/*
 * View click listener that hands the owner view, the tag, its id, the info id, hrefMsg and the
 * owner's mIvaType straight to the event listener.
 */
package cn.com.zalrivik.venvy.iva;

import android.view.View;

import cn.com.zalrivik.venvy.model.card.CardInfo;
import cn.com.zalrivik.venvy.model.iva.IvaInfo;
import cn.com.zalrivik.venvy.listener.IvaEventListener;

final class TagViewClick implements View.OnClickListener {
    final IvaView owner;
    private final IvaEventListener ivaCallBack;
    private final CardInfo tagInfo;
    private final IvaInfo ivaInfo;
    private final String hrefMsg;

    TagViewClick(IvaView owner, IvaEventListener ivaCallBack, CardInfo tagInfo, IvaInfo ivaInfo, String hrefMsg) {
        this.owner = owner;
        this.ivaCallBack = ivaCallBack;
        this.tagInfo = tagInfo;
        this.ivaInfo = ivaInfo;
        this.hrefMsg = hrefMsg;
    }

    @Override
    public final void onClick(View v) {
        // Neither a fast-click check nor a null check runs here, so each tap is reported and the
        // listener, tag and info must all be non-null. mIvaType is read at click time.
        ivaCallBack.onTagClick(owner, tagInfo, tagInfo.getId(), ivaInfo.getId(), null, hrefMsg, this.owner.mIvaType, -1);
    }
}
