/*
 * onCreate reads the intent into contentId, title and price and shows them. Pay is enabled only
 * when an id and a price above 0 were both found. A pay tap sends a signed-out user to login.
 * Otherwise it requests an order on ThreadPool and hands the result back to the main thread
 * through handler, where onOrder opens the returned pay url or shows a toast.
 */
package com.zalnera.androidphone.ui.buy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.buy.BuyInfo;
import com.zalnera.android.data.model.dip.OrderInfo;
import com.zalnera.android.data.model.pay.CommentInfo;
import com.zalnera.android.data.model.pay.PriceInfo;
import com.zalnera.android.util.ChannelDetailToastUtil;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.auth.PPTVAuth;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * Buys one programme: a video or series (extra_model a CommentInfo, extra_movie a Video) or a
 * live programme (extra_is_live_movie, extra_model a BuyInfo, extra_movie a LiveProgram). It shows
 * the title and the price the user pays (the price, else the promote or list price; for a VIP the
 * discount or VIP price where there is one) and, on pay,
 * asks the pay server for an order and opens its pay page. Whether the programme is bought is
 * what the pay server says afterwards; nothing here marks it bought.
 */
public class SingleMovieBuyActivity extends Activity implements View.OnClickListener {

    /**
     * Set once in onCreate and read by the background order request.
     */
    boolean liveMovie;
    String contentId;
    String title;
    double price;
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_movie_buy);
        Intent intent = getIntent();
        liveMovie = intent.getBooleanExtra("extra_is_live_movie", false);
        Object model = intent.getSerializableExtra("extra_model");
        Object movie = intent.getSerializableExtra("extra_movie");
        boolean vip = AccountPreferences.isVip(this);
        // A live programme needs a BuyInfo model; any other case falls to the CommentInfo branch.
        // A model that matches neither leaves contentId null and price 0, so pay stays disabled.
        if (liveMovie && model instanceof BuyInfo) {
            BuyInfo info = (BuyInfo) model;
            contentId = info.getId();
            title = movie instanceof LiveProgram ? ((LiveProgram) movie).title : info.getTitle();
            // A VIP with discount 8 and price 10 pays 8. A discount of 0 or less falls back to the
            // price.
            price = vip && info.getDiscountPrice() > 0 ? info.getDiscountPrice() : info.getPrice();
        } else if (model instanceof CommentInfo && ((CommentInfo) model).getPriceInfo() != null) {
            PriceInfo info = ((CommentInfo) model).getPriceInfo();
            // A positive vid is the id: vid 123 gives "123", while vid 0 uses the price info's own
            // id.
            contentId = info.getVid() > 0 ? "" + info.getVid() : info.getId();
            title = movie instanceof Video && !TextUtils.isEmpty(((Video) movie).getTitle())
                    ? ((Video) movie).getTitle() : info.getTitle();
            double full = firstPositive(info.getPrice(), info.getPromotePrice(), info.getListPrice());
            // Example: price 0, promote 15 and list 20 give full 15. A VIP with discount 0 and VIP
            // price 12 pays 12; with neither positive, the VIP pays the full 15.
            price = vip ? firstPositive(info.getDiscountPrice(), info.getVipPrice(), full) : full;
        }
        ((TextView) findViewById(R.id.title)).setText(title == null ? "" : title);
        ((TextView) findViewById(R.id.price)).setText(getString(R.string.buy_drama, "" + price));
        View pay = findViewById(R.id.pay);
        pay.setOnClickListener(this);
        pay.setEnabled(contentId != null && price > 0);
        findViewById(R.id.close).setOnClickListener(this);
    }

    /** The first price above 0, or 0. */
    static double firstPositive(double... prices) {
        // Order matters: callers list prices by preference, so the earliest positive one wins.
        // With no arguments, or none above 0, the result is 0.
        for (double p : prices) {
            if (p > 0) {
                return p;
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            finish();
        } else if (v.getId() == R.id.pay) {
            pay();
        }
    }

    final void pay() {
        // A signed-out user is sent to login and the request ends here; pay must be tapped again
        // after signing in.
        if (!AccountPreferences.getLogin(this)) {
            PPTVAuth.login(this, 10034, new Bundle[0]);
            return;
        }
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread while the order call waits for the server. The live flag
                // picks "live" or "vod" as the content type.
                final OrderInfo order = DataService.get(SingleMovieBuyActivity.this).getDipOrderCreate("aph", "1",
                        liveMovie ? "live" : "vod", contentId, "detail", "");
                // Posting to the main-looper handler lets onOrder touch views and start activities
                // on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onOrder(order);
                    }
                });
            }
        });
    }

    final void onOrder(OrderInfo order) {
        // No order, or an empty pay url, counts as failure. The server's message is shown when it
        // has one, else order_failed.
        if (order == null || TextUtils.isEmpty(order.payUrl)) {
            ChannelDetailToastUtil.showCustomToast(this, order != null && !TextUtils.isEmpty(order.message)
                    ? order.message : getString(R.string.order_failed), Toast.LENGTH_SHORT, true);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(order.payUrl));
        startActivity(intent);
        // The buy screen closes once the pay page has been started.
        finish();
    }
}
