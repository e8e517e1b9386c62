/*
 * A purchase panel for an on-demand video or a live program. initView inflates the layout, looks
 * up the price rows and buttons, and sizes the buy panel. On showBuyInfo or showLiveBuyInfo, the
 * code picks which rows to show from login state, VIP state and whether each price is above zero,
 * or falls back to an only-VIP block or an error block. Each button gets a listener built with
 * this view and that row's data. The open methods either start a purchase or VIP activity with a
 * bundle, or request login with a numeric code.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.buy.BuyInfo;
import com.zalnera.android.data.model.buy.BuyInfoList;
import com.zalnera.android.data.model.pay.CommentInfo;
import com.zalnera.androidphone.auth.PPTVAuth;
import com.zalnera.androidphone.ui.buy.SingleMovieBuyActivity;
import com.zalnera.androidphone.ui.usercenter.vip.VipActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

public class ChannelDetailDipView extends LinearLayout {

    private RelativeLayout channelDipLayout;

    /**
     * Replaced on every showBuyInfo or showLiveBuyInfo call, before any branch runs, so it always
     * holds the most recent caller's callback.
     */
    ChannelDipCallback callback;

    private TextView titleView;

    /**
     * Main single-item row (price label and buy button) plus the VIP upsell row, reused by both
     * the on-demand and live flows.
     */
    private TextView priceVideo;
    private TextView priceVip;
    private TextView buyVideo;
    private TextView buyVip;

    /**
     * Second single-item row, used only by showBuyInfo for logged-out users when a discount price
     * exists.
     */
    private TextView priceVideo2;
    private TextView buyVideo2;

    private TextView allDrama;
    private TextView buyAllDrama;

    private View singleDramaLayout;
    private View singleDramaLayout2;
    private View allDramaLayout;
    private View vipLayout;

    private LinearLayout buyLayout;

    public ChannelDetailDipView(Context context) {
        super(context);
        initView();
    }

    public ChannelDetailDipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Passing this as root attaches the inflated children to this LinearLayout, so every
        // findViewById below depends on this call running first.
        LayoutInflater.from(getContext()).inflate(R.layout.channel_detail_dip_layout, this);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new ChannelDipRefreshListener(this));
        channelDipLayout = (RelativeLayout) findViewById(R.id.channel_dip_layout);
        // This listener stays attached until disableLayoutClick clears the clickable flag.
        channelDipLayout.setOnClickListener(new ChannelDipActionListener(this));

        priceVideo = (TextView) findViewById(R.id.price_video);
        priceVip = (TextView) findViewById(R.id.price_vip);
        buyVideo = (TextView) findViewById(R.id.buy_video);
        buyVip = (TextView) findViewById(R.id.buy_vip);

        priceVideo2 = (TextView) findViewById(R.id.price_video2);
        buyVideo2 = (TextView) findViewById(R.id.buy_video2);
        singleDramaLayout2 = findViewById(R.id.single_drama_layout2);

        allDramaLayout = findViewById(R.id.all_drama_layout);
        allDrama = (TextView) findViewById(R.id.all_drama);
        buyAllDrama = (TextView) findViewById(R.id.buy_all_drama);

        singleDramaLayout = findViewById(R.id.single_drama_layout);
        vipLayout = findViewById(R.id.vip_layout);

        buyLayout = (LinearLayout) findViewById(R.id.buy_layout);
        // Changed before the first layout pass, so the new width is used when the panel is first
        // measured.
        buyLayout.getLayoutParams().width = getBuyLayoutWidth();
        titleView = (TextView) findViewById(R.id.title);
    }

    private int getBuyLayoutWidth() {
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        // Uses the shorter screen side, so the width does not depend on orientation at
        // construction time. For 1080x1920 that is 1080, and 1080 * 6 / 7 = 925 with integer
        // division. Multiplying before dividing keeps the rounding loss under one pixel.
        int temp = widthPixels > heightPixels ? heightPixels : widthPixels;
        return temp * 6 / 7;
    }

    /**
     * Only turns off clickability; the listener set in initView is kept.
     */
    public void disableLayoutClick() {
        if (channelDipLayout != null) {
            channelDipLayout.setClickable(false);
        }
    }

    /**
     * Logged-in users go to VipActivity with the source video id and a fixed aid. Otherwise login
     * is requested with code 10035 and no extra bundles.
     */
    public void openVip(long vid) {
        boolean isLogin = AccountPreferences.getLogin(getContext());
        if (isLogin) {
            Intent intent = new Intent(getContext(), VipActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("fromvid", vid);
            bundle.putString("aid", "neirong");
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        } else {
            PPTVAuth.login(getContext(), 10035, new Bundle[0]);
        }
    }

    public void showBuyInfo(Video video, CommentInfo info, CommentInfo allDrama, String movieName, ChannelDipCallback callback) {
        this.callback = callback;
        // The price branch needs video, info and its price info. When price info is missing, the
        // error code decides between the only-VIP block and the error block.
        if (video != null && info != null && info.getPriceInfo() != null) {
            findViewById(R.id.error_layout).setVisibility(View.INVISIBLE);
            buyLayout.setVisibility(View.VISIBLE);
            // Hides the only-VIP block, which the code-102 branch below shows.
            findViewById(R.id.buy_viplayout).setVisibility(View.GONE);
            double price = info.getPriceInfo().getPrice(); // 单价
            // Whole-series price, 0 when allDrama or its price info is absent. Besides being
            // shown, it picks the wording of the single rows: buy_single1 or buy_single3 when a
            // series offer exists, buy_single2 or buy_single4 when it does not.
            double price2 = allDrama != null && allDrama.getPriceInfo() != null ? allDrama.getPriceInfo().getPrice() : 0; // 价格
            double discountPrice = info.getPriceInfo().getDiscountPrice(); // 价格
            double discountAllDramaPrice = allDrama != null && allDrama.getPriceInfo() != null ? allDrama.getPriceInfo().getPrice() : 0; // 价格
            String allDramaName = allDrama != null && allDrama.getPriceInfo() != null && allDrama.getPriceInfo().getTitle() != null ? allDrama.getPriceInfo().getTitle() : "";
            String singleDramaName = info.getPriceInfo().getTitle() != null ? info.getPriceInfo().getTitle() : "";

            // The row shows only when the user is logged out and the discount is positive. An
            // empty movieName falls back to the price info title. A null movieName fails the
            // equals check and is passed to the format string as is.
            if (!AccountPreferences.getLogin(getContext()) && discountPrice > 0) {
                singleDramaLayout2.setVisibility(View.VISIBLE);
                if (price2 > 0) {
                    priceVideo2.setText(getContext().getString(R.string.buy_single3, "".equals(movieName) ? singleDramaName : movieName));
                } else {
                    priceVideo2.setText(getContext().getString(R.string.buy_single4, "".equals(movieName) ? singleDramaName : movieName));
                }
                // The double is turned into text by concatenation, so 9.9 shows as "9.9" and 10
                // shows as "10.0".
                buyVideo2.setText(getContext().getString(R.string.buy_single_drama, discountPrice + ""));
            } else {
                singleDramaLayout2.setVisibility(View.GONE);
            }
            // VIP users see discount prices and no VIP row. Other users see full prices with the
            // VIP row.
            boolean vip = Account.isVip(getContext());
            if (vip) {
                vipLayout.setVisibility(View.GONE);
                // There is no else branch here, so when the price is not positive the series row
                // keeps whatever visibility the layout or an earlier call left it with.
                if (discountAllDramaPrice > 0) {//大于0才显示
                    allDramaLayout.setVisibility(View.VISIBLE);
                    this.allDrama.setText(getContext().getString(R.string.buy_all_drama, "".equals(movieName) ? allDramaName : movieName));
                    buyAllDrama.setText(getContext().getString(R.string.buy_drama, discountAllDramaPrice + ""));
                }
                if (discountPrice > 0) {//大于0才显示
                    singleDramaLayout.setVisibility(View.VISIBLE);
                    if (price2 > 0) {
                        priceVideo.setText(getContext().getString(R.string.buy_single1, "".equals(movieName) ? singleDramaName : movieName));
                    } else {
                        priceVideo.setText(getContext().getString(R.string.buy_single2, "".equals(movieName) ? singleDramaName : movieName));
                    }
                    buyVideo.setText(getContext().getString(R.string.buy_single_drama, discountPrice + ""));
                } else {
                    singleDramaLayout.setVisibility(View.GONE);
                }
            } else {
                vipLayout.setVisibility(View.VISIBLE);

                // As in the VIP branch, the series row is only ever made visible here, never
                // hidden.
                if (price2 > 0) {//大于0才显示
                    allDramaLayout.setVisibility(View.VISIBLE);
                    this.allDrama.setText(getContext().getString(R.string.buy_all_drama, "".equals(movieName) ? allDramaName : movieName));
                    buyAllDrama.setText(getContext().getString(R.string.buy_drama, price2 + ""));
                }
                if (price > 0) {//大于0才显示
                    singleDramaLayout.setVisibility(View.VISIBLE);
                    if (price2 > 0) {
                        priceVideo.setText(getContext().getString(R.string.buy_single1, "".equals(movieName) ? singleDramaName : movieName));
                    } else {
                        priceVideo.setText(getContext().getString(R.string.buy_single2, "".equals(movieName) ? singleDramaName : movieName));
                    }
                    buyVideo.setText(getContext().getString(R.string.buy_single_drama, price + ""));
                } else {
                    singleDramaLayout.setVisibility(View.GONE);
                }
            }

            // The listeners are attached even when their rows are hidden. The series listener gets
            // allDrama as passed, which may be null.
            buyVideo.setOnClickListener(new ChannelDipTitleClickListener(this, info, movieName, singleDramaName));
            buyVideo2.setOnClickListener(new ChannelDipTitleClickListener2(this, info, movieName, singleDramaName));
            buyVip.setOnClickListener(new ChannelDipVideoClickListener2(this, video));

            buyAllDrama.setOnClickListener(new ChannelDipTitleClickListener3(this, allDrama, movieName, allDramaName));
        } else if (video != null && info != null && info.getErrorCode() == 102) {
            findViewById(R.id.over_buy_time).setVisibility(View.INVISIBLE);
            buyLayout.setVisibility(View.INVISIBLE);
            findViewById(R.id.error_layout).setVisibility(View.INVISIBLE);
            View viewGroup = findViewById(R.id.buy_viplayout);
            viewGroup.setVisibility(View.VISIBLE);
            viewGroup.findViewById(R.id.buy_vip_only).setOnClickListener(new ChannelDipVideoClickListener(this, video));
        } else {
            // Covers a null video or info, and missing price info with any code other than 102.
            showError(callback);
        }
    }

    public void showLiveBuyInfo(LiveProgram liveProgram, BuyInfoList info, ChannelDipCallback callback) {
        this.callback = callback;

        // An empty or null buy list goes to the error block. Otherwise only the first entry is
        // used.
        if (liveProgram != null && info != null && info.getBuyInfos() != null && info.getBuyInfos().size() != 0) {
            findViewById(R.id.error_layout).setVisibility(View.INVISIBLE);
            final BuyInfo buyInfo = (BuyInfo) info.getBuyInfos().get(0);
            // The end time is compared with the server time carried in the same BuyInfo, not the
            // device clock. Once the end time has passed, only the expired notice is shown and no
            // buttons are wired.
            if (buyInfo.getBuyEndTime() < buyInfo.getServerTime()) {
                findViewById(R.id.over_buy_time).setVisibility(View.VISIBLE);
                buyLayout.setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.over_buy_time).setVisibility(View.INVISIBLE);
                buyLayout.setVisibility(View.VISIBLE);
                double price = buyInfo.getPrice(); // 单价
                double discount_price = buyInfo.getDiscountPrice(); // 价格

                boolean vip = Account.isVip(getContext());
                // VIP users are shown the discount price without the VIP row.
                if (vip) {
                    vipLayout.setVisibility(View.GONE);
                    if (discount_price > 0) {
                        singleDramaLayout.setVisibility(View.VISIBLE);
                        priceVideo.setText(getContext().getString(R.string.buy_single2, buyInfo.getTitle()));
                        buyVideo.setText(getContext().getString(R.string.buy_single_drama, discount_price + ""));
                    } else {
                        singleDramaLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Unlike showBuyInfo, the VIP row is hidden along with the single row when the
                    // full price is not positive.
                    if (price > 0) {
                        vipLayout.setVisibility(View.VISIBLE);
                        singleDramaLayout.setVisibility(View.VISIBLE);
                        priceVideo.setText(getContext().getString(R.string.buy_single2, buyInfo.getTitle()));
                        buyVideo.setText(getContext().getString(R.string.buy_single_drama, price + ""));
                    } else {
                        singleDramaLayout.setVisibility(View.GONE);
                        vipLayout.setVisibility(View.GONE);
                    }
                }

                buyVideo.setOnClickListener(new ChannelDipItemClickListener(this, buyInfo, liveProgram));
                buyVip.setOnClickListener(new ChannelDipIdClickListener(this, buyInfo));
            }
        } else {
            showError(callback);
        }
    }

    /**
     * Logged-in users go to SingleMovieBuyActivity with the on-demand flag set to false. Otherwise
     * login is requested with code 10033 when isNeedVip is true and 10034 when it is false.
     */
    public void openSingleMovieBuy(CommentInfo commentInfo, Video video, boolean isNeedVip) {
        boolean isLogin = AccountPreferences.getLogin(getContext());
        if (isLogin) {
            Intent intent = new Intent(getContext(), SingleMovieBuyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_is_live_movie", false);
            bundle.putSerializable("extra_model", commentInfo);
            bundle.putSerializable("extra_movie", video);
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        } else {
            if (isNeedVip) {
                PPTVAuth.login(getContext(), 10033, new Bundle[0]);
            } else {
                PPTVAuth.login(getContext(), 10034, new Bundle[0]);
            }
        }
    }

    /**
     * Same target activity and extra keys as openSingleMovieBuy, but the flag is true and the
     * extras are the live BuyInfo and program. Logged-out users always get code 10034.
     */
    public void openLiveMovieBuy(BuyInfo buyinfo, LiveProgram liveProgram) {
        boolean isLogin = AccountPreferences.getLogin(getContext());
        if (isLogin) {
            Intent intent = new Intent(getContext(), SingleMovieBuyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_is_live_movie", true);
            bundle.putSerializable("extra_model", buyinfo);
            bundle.putSerializable("extra_movie", liveProgram);
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        } else {
            PPTVAuth.login(getContext(), 10034, new Bundle[0]);
        }
    }

    /**
     * Hides the buy panel, the expired notice and the only-VIP block. The retry text is wired to
     * the callback passed in here, which callers pass the same value they stored in the field.
     */
    public void showError(ChannelDipCallback callback) {
        findViewById(R.id.over_buy_time).setVisibility(View.INVISIBLE);
        buyLayout.setVisibility(View.INVISIBLE);
        findViewById(R.id.error_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.buy_viplayout).setVisibility(View.GONE);
        TextView textView = (TextView) findViewById(R.id.try_again_text);
        textView.setOnClickListener(new ChannelDipCallbackClickListener(this, callback));
    }

    /**
     * The null check only matters if the title view is missing from the inflated layout.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Consuming ACTION_DOWN makes this view receive the rest of the gesture, so touches on empty
     * panel areas do not reach views behind it. Other actions fall through to the default
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // return true to indicate that the MotionEvent is handled.
                return true;
        }
        return super.onTouchEvent(event);
    }
}
