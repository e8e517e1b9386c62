/*
 * Places a loaded promotion into one of two fixed slots of the fragment's item list, row 0 or row
 * 9, and blanks the other slot; a failure blanks both. The slot comes from
 * promotionHelper.findIndex on the promotion's id. The promotion's type string picks the row's
 * item type.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.android.data.promotion.PromotionItemData;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.detail.model.item.DetailItem;
import com.zalnera.androidphone.ui.detail.promotion.PromotionListener;

class PromotionCallback implements PromotionListener {

    final ChannelDetailFragment fragment;

    PromotionCallback(ChannelDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPromotionFailed() {
        DetailItem item = new DetailItem(0);
        // Each remove followed by an add at the same index replaces the row in place, so the list
        // size and later indices stay unchanged.
        fragment.itemList.remove(0);
        fragment.itemList.add(0, item);
        fragment.itemList.remove(9);
        fragment.itemList.add(9, item);
        fragment.refreshAdapter();
        LogUtils.debug("selectviewcontroler_detailPromotionView_fail");
    }

    @Override
    public void onPromotionLoaded(PromotionItemData item) {
        if (item == null) {
            return;
        }

        int index = fragment.promotionHelper.findIndex(item.id);
        if (index == -1) {
            return;
        } else {
            DetailItem firstItem = new DetailItem(0);
            DetailItem promotionItem = new DetailItem(0);
            // Any type other than the three known strings keeps the plain type-0 item, which still
            // gets the promotion attached.
            if ("t_image".equals(item.type)) {
                promotionItem = new DetailItem(22);
            } else if ("t_text".equals(item.type)) {
                promotionItem = new DetailItem(24);
            } else if ("t_image_text".equals(item.type)) {
                promotionItem = new DetailItem(23);
            }
            promotionItem.setPromotion(item);
            // An index other than 0 or 1 replaces no row, though the adapter is still refreshed.
            if (index == 0) {
                fragment.itemList.remove(0);
                fragment.itemList.add(0, promotionItem);
                fragment.itemList.remove(9);
                fragment.itemList.add(9, firstItem);
            } else if (index == 1) {
                fragment.itemList.remove(0);
                fragment.itemList.add(0, firstItem);
                fragment.itemList.remove(9);
                fragment.itemList.add(9, promotionItem);
            }
            fragment.refreshAdapter();
            LogUtils.debug("selectviewcontroler_detailPromotionView_ok:" + item.type);
        }
    }
}
