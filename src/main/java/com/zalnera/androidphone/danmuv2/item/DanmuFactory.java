/*
 * Turns DanmuParams into the matching DanmuItem subclass and adds the drawables it needs when a
 * context is given. createDanmu builds the params for a message sent from this device. It picks
 * the type and colour from the account's VIP flag and the ownwer argument, then passes the params
 * through createItem.
 */
package com.zalnera.androidphone.danmuv2.item;

import android.content.Context;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.androidphone.danmu.data.DanmuParams;
import com.zalnera.hebdai.xkj.androidphone.R;

public class DanmuFactory {
    public static DanmuItem createDefault() {
        return new DefaultDanmuItem();
    }

    public static DanmuItem createItem(Context context, DanmuParams obj) {
        DanmuItem item = null;
        // Types 0, 1, 2 and 4 are mapped; any other type, including 3, returns null. Without a
        // context, the VIP icons and star drawables are left unset.
        switch(obj.type) {
            case 0:
                item = new DanmuRollItem(obj);
                break;
            case 1:
                item = new DanmuVipItem(obj);
                if(context != null) {
                    ((DanmuVipItem)item).setVipIcons(context.getResources().getDrawable(R.drawable.danmu_vip1), context.getResources().getDrawable(R.drawable.danmu_vip2));
                }
                break;
            case 2:
                item = new DanmuStarItem(obj);
                if(context != null) {
                    item.setBackground(context.getResources().getDrawable(R.drawable.danmu_star_bg));
                    ((DanmuStarItem)item).setStarImage(context.getResources().getDrawable(R.drawable.danmu_star_default));
                }
                break;
            case 4:
                item = new DanmuTopItem(obj);
        }

        return item;
    }

    /**
     * The type is always 0 or 1 here, so createItem returns an item. VIP accounts sending with
     * ownwer false get type 1 and the first colour; everything else gets type 0 and the second.
     * time is -1 and sourceType is 2 for every item made here.
     */
    public static DanmuItem createDanmu(Context context, String mes, boolean ownwer) {
        boolean isvip = AccountPreferences.isVip(context);
        DanmuParams obj = new DanmuParams();
        obj.type = (isvip && !ownwer?1:0);
        obj.text = mes;
        obj.color = isvip && !ownwer?"#ffffffff":"#ff3399ff";
        obj.fontSize = 18;
        obj.time = -1L;
        DanmuItem item = createItem(context, obj);
        item.setColor(isvip && !ownwer?44527:-13395457);
        item.sourceType = 2;
        return item;
    }
}
