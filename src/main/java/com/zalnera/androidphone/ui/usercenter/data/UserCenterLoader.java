/*
 * Supplies the model lists for user-center template blocks through a lazily created singleton.
 * loadCards picks the content by block name: the login block gets one LoginCardData filled by
 * loadLoginData, the local block is built by LocalCardBuilder, and any other name returns null.
 * loadLoginData runs all of its loads one after another on the calling thread: check-in records,
 * private messages, points, tickets and the user profile.
 */
package com.zalnera.androidphone.ui.usercenter.data;

import android.content.Context;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.account.AccountHelper;
import com.zalnera.android.data.handler.UserProfileHandler;
import com.zalnera.android.data.model.BaseModel;
import com.zalnera.android.data.model.UserProfile;
import com.zalnera.android.data.model.dailycard.DailyCardDate;
import com.zalnera.android.data.model.growth.DailyCardRecord;
import com.zalnera.android.data.model.template.TemplateBlock;
import com.zalnera.android.data.model.template.TemplateItem;
import com.zalnera.androidphone.ui.usercenter.privatemsg.PrivateMessageInfo;
import com.zalnera.androidphone.ui.usercenter.privatemsg.PrivateMessageLoader;
import com.zalnera.androidphone.ui.usercenter.template.LocalCardBuilder;
import com.zalnera.androidphone.ui.usercenter.template.TemplateParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户中心数据加载类
 */
public class UserCenterLoader {

    private static UserCenterLoader instance = null;

    /**
     * Double-checked locking creates the instance at most once, when it is first requested.
     */
    public static UserCenterLoader getInstance() {
        if (instance == null) {
            synchronized (UserCenterLoader.class) {
                if (instance == null) {
                    instance = new UserCenterLoader();
                }
            }
        }
        return instance;
    }
 
    /**
     * 加载用户中心 我的登录模块 数据
     */
    private com.zalnera.androidphone.ui.usercenter.template.LoginCardData loadLoginData(Context context) {
        // The login results are written onto the object returned by LoginCardData.getInstance.
        com.zalnera.androidphone.ui.usercenter.template.LoginCardData cardData = com.zalnera.androidphone.ui.usercenter.template.LoginCardData.getInstance(context);
        if (cardData.isLogin()) {
            // 获取签到信息
            DailyCardRecord localInfo = DataService.get(context).getDailyCardRecords(DailyCardDate.getCurrentMonth());
            if (localInfo != null) {
                // The records string holds one character per day of the current month.
                // Date.getDate is 1-based, so on the 5th the check reads charAt(4) == '1'.
                String signTimes = localInfo.getRecords();
                if (signTimes != null) {
                    // 判断今天有无签到
                    cardData.setSignedToday(signTimes.charAt(new Date().getDate() - 1) == '1');
                    cardData.setSignRecords(signTimes);
                } else {
                    cardData.setSignedToday(false);
                }
            } else {
                cardData.setSignedToday(false);
            }
            
            // 获取私信数量
            PrivateMessageInfo info = new PrivateMessageLoader(context, null, null).load();
            // A null message result leaves messageCount unchanged.
            if (info != null) {
                cardData.messageCount = info.unreadCount;
            }

            // 获取积分
            cardData.points = new com.zalnera.androidphone.ui.usercenter.points.PointsLoader(context, null).load(null);
            // 获取优惠券的数量
            cardData.ticketCount = new com.zalnera.androidphone.ui.usercenter.ticket.TicketLoader(context, null).load(null);
            
            // 获取其他用户信息
            UserProfile profile = new UserProfileHandler(context).getProfile();
            // The profile is saved even when it is null, but fields are copied only from a
            // non-null profile.
            AccountHelper.saveProfile(context, profile);
            if (profile != null) {
                cardData.level = profile.level;
                cardData.levelName = profile.levelName;
                cardData.nickname = profile.nickname;
                cardData.avatarUrl = profile.avatarUrl;
            }
        } else {
            // When logged out, sign-in is switched off and the other card fields are left as they
            // were.
            cardData.setSignedToday(false);
            cardData.setSignEnabled(false);
        }

        return cardData;
    }

    public List<? extends BaseModel> loadCards(Context context, String name, TemplateBlock templateBlock) {
        List<? extends BaseModel> cards = null;
        if ("t_usercenter_login".equals(name)) {
            cards = new ArrayList<com.zalnera.androidphone.ui.usercenter.template.LoginCardData>();
            // 我的登录
            com.zalnera.androidphone.ui.usercenter.template.LoginCardData cardData = loadLoginData(context);
            // Only the block's first item is used, and only when it is a TemplateItem.
            if (templateBlock.items != null && !templateBlock.items.isEmpty()) {
                BaseModel item = templateBlock.items.get(0);
                if (item instanceof TemplateItem) {
                    cardData.templateItem = (TemplateItem) item;
                }
            }

            ((List<com.zalnera.androidphone.ui.usercenter.template.LoginCardData>) cards).add(cardData);
        } else if ("t_usercenter_local".equals(name)) {
            // 最近播放 最近浏览
            cards = LocalCardBuilder.build(TemplateParser.parse(templateBlock.templateId), context, templateBlock);
        }

        return cards;
    }

}
