/*
 * One method gets every tag click with enough ids to find its card and item;
 * Case4PictureClickListener, for one, passes its picture's index.
 */
package cn.com.zalrivik.venvy.listener;

import android.view.View;

import cn.com.zalrivik.venvy.model.card.CardInfo;

/**
 * Told of a click on a tag: the tag view, its card, the card's and the tag's ids, the source of
 * the click (null for a tap), the link the tag shows, the card type and the index of the picked
 * item (-1 when the tag has no items).
 */
public interface IvaEventListener {
    void onTagClick(View tagView, CardInfo cardInfo, String cardId, String ivaId, String source,
                    String href, int ivaType, int index);
}
