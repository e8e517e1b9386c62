/*
 * Walks a template block's items and picks one of three card kinds from each TemplateItem's link
 * by substring. It fills each card with up to rows entries from DataFiller and stores the entry
 * count as the card's errorCode. Items that are not TemplateItems, or whose link matches no kind,
 * are skipped, so the result can be shorter than block.items or empty.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.content.Context;

import com.zalnera.android.data.model.BaseModel;
import com.zalnera.android.data.model.template.TemplateBlock;
import com.zalnera.android.data.model.template.TemplateItem;
import com.zalnera.androidphone.ui.usercenter.data.DataFiller;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the user centre's local cards ("recent plays", "history", "favourites") from a local
 * block: one card per item of the block, its kind told by the item's link, holding up to rows
 * entries from this phone's data. An item of another kind gets no card.
 */
public class LocalCardBuilder {
    public static final int CARD_RECENT = 1;
    public static final int CARD_HISTORY = 2;
    public static final int CARD_FAVOURITE = 3;

    /**
     * The checks run in order and the first match wins, so a link holding both "recent" and
     * "history" gives CARD_RECENT. For example, "usercenter_history" gives CARD_HISTORY, and
     * "my_bookings" gives CARD_FAVOURITE through "book". A null or unmatched link gives 0.
     */
    static int kindOf(String link) {
        if (link == null) {
            return 0;
        }
        if (link.contains("download") || link.contains("recent")) {
            return CARD_RECENT;
        }
        if (link.contains("history")) {
            return CARD_HISTORY;
        }
        if (link.contains("favourite") || link.contains("favorite") || link.contains("book")) {
            return CARD_FAVOURITE;
        }
        return 0;
    }

    public static List<UserCenterItem> build(int rows, Context context, TemplateBlock block) {
        List<UserCenterItem> cards = new ArrayList<UserCenterItem>();
        // A null block or a null item list gives an empty list, never null.
        if (block == null || block.items == null) {
            return cards;
        }
        for (BaseModel model : block.items) {
            if (!(model instanceof TemplateItem)) {
                continue;
            }
            TemplateItem item = (TemplateItem) model;
            UserCenterItem card = new UserCenterItem();
            card.type = kindOf(item.link);
            card.title = item.title;
            // The link doubles as the card's id.
            card.id = item.link;
            if (card.type == CARD_RECENT) {
                card.data = DataFiller.getRecentPlayItems(context, rows);
            } else if (card.type == CARD_HISTORY) {
                card.data = DataFiller.getWatchHistory(context, rows);
            } else if (card.type == CARD_FAVOURITE) {
                card.data = DataFiller.getCollectionItems(context, rows);
            } else {
                continue;
            }
            // data holds the List that DataFiller returned, and its size becomes errorCode: two
            // history records give 2, and an empty card carries 0.
            card.setErrorCode(((List<?>) card.data).size());
            cards.add(card);
        }
        return cards;
    }
}
