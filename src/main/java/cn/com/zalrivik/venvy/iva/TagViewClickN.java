/*
 * View click listener that passes the owner view, the tag, its id, the info id, hrefMsg and the
 * owner's current mIvaType directly to the event listener.
 */
package cn.com.zalrivik.venvy.iva;

import android.view.View;

import cn.com.zalrivik.venvy.model.card.CardInfo;
import cn.com.zalrivik.venvy.model.iva.IvaInfo;
import cn.com.zalrivik.venvy.listener.IvaEventListener;

final class TagViewClickN implements View.OnClickListener {
    final IvaView owner;
    private final IvaEventListener ivaCallBack;
    private final CardInfo tagInfo;
    private final IvaInfo ivaInfo;
    private final String hrefMsg;

    TagViewClickN(IvaView owner, IvaEventListener ivaCallBack, CardInfo tagInfo, IvaInfo ivaInfo, String hrefMsg) {
        this.owner = owner;
        this.ivaCallBack = ivaCallBack;
        this.tagInfo = tagInfo;
        this.ivaInfo = ivaInfo;
        this.hrefMsg = hrefMsg;
    }

    @Override
    public final void onClick(View view) {
        // Every tap is reported, since no fast-click or null check runs. The listener, tag and
        // info must therefore be non-null, and mIvaType is read when clicked.
        ivaCallBack.onTagClick(this.owner, tagInfo, tagInfo.getId(), ivaInfo.getId(), null, this.hrefMsg, this.owner.mIvaType, -1);
    }
}
