/*
 * Created once per picture of a collect card, with that picture's index. A click is dropped when
 * AnimationFactory.isFastClick() is true. Otherwise it goes to IvaEventListener with the owner
 * view, card, ids, the owner's type and the index.
 */
package cn.com.zalrivik.venvy.iva;

import android.view.View;

import cn.com.zalrivik.venvy.listener.IvaEventListener;
import cn.com.zalrivik.venvy.model.card.CardInfo;
import cn.com.zalrivik.venvy.model.iva.IvaInfo;
import cn.com.zalrivik.venvy.util.AnimationFactory;

/**
 * Reports a click on a collect picture together with the index of the picture in the collection.
 */
final class Case4PictureClickListener implements View.OnClickListener {
    final IvaView owner;
    private final IvaEventListener ivaCallBack;
    private final CardInfo tagInfo;
    private final IvaInfo ivaInfo;
    private final int index;

    Case4PictureClickListener(IvaView owner, IvaEventListener ivaCallBack, CardInfo tagInfo, IvaInfo ivaInfo, int index) {
        this.owner = owner;
        this.ivaCallBack = ivaCallBack;
        this.tagInfo = tagInfo;
        this.ivaInfo = ivaInfo;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        // Returns without reporting while AnimationFactory.isFastClick() is true.
        if (AnimationFactory.isFastClick()) {
            return;
        }
        // source and href are null, which the listener reads as a tap with no link; mIvaType is
        // read at click time, not when the listener was built.
        this.ivaCallBack.onTagClick(owner, tagInfo, tagInfo.getId(), ivaInfo.getId(), null, null, this.owner.mIvaType, index);
    }
}
