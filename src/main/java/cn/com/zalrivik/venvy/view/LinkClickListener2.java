/*
 * Handles clicks on IvaCardView's enabled action button. When the owner has a link listener and
 * the link is non-empty, it stores the current time under the owner's cacheKey, which bindData
 * reads to decide when to clear like state, then passes the link on.
 */
package cn.com.zalrivik.venvy.view;

import android.text.TextUtils;
import android.view.View;

import cn.com.zalrivik.venvy.util.LikeStateStore;

final class LinkClickListener2 implements View.OnClickListener {
    final IvaCardView owner;
    private final String link;

    LinkClickListener2(IvaCardView ivaCardView, final String url) {
        owner = ivaCardView;
        link = url;
    }

    @Override
    public final void onClick(final View v) {
        if (owner.linkListener != null) {
            if (!TextUtils.isEmpty(link)) {
                LikeStateStore.put(owner.mContext, owner.cacheKey, owner.cacheKey,
                        System.currentTimeMillis());
                owner.linkListener.onLinkClick(link);
            }
        }
    }
}
