/*
 * Shows VIP price lists under up to three tabs and drives the purchase flow around them. Prices
 * for each tab key (android_vip, androidsvip, mvip_tag) are looked up in tagInfos or requested
 * through an OrderRunnable queued on ThreadPool, and message 256 goes to the handler when a tab
 * switches to prices already loaded. Users who pass isVipMember see only the mvip tab. After a
 * payment, onResume fetches the order, and onPaymentResult either opens a retry dialog or logs in
 * again while waiting on the account listener. onActivityResult then clears the paying state and
 * may finish.
 */
package com.zalnera.androidphone.ui.usercenter.vip;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.account.AccountStateListener;
import com.zalnera.android.data.model.VipPriceGroup;
import com.zalnera.android.data.model.VipPriceItem;
import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.data.order.OrderCheckResult;
import com.zalnera.android.network.DateUtils;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.DeviceInfo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.auth.PPTVAuth;
import com.zalnera.androidphone.layout.SimpleDialogActivity;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;
import com.zalnera.androidphone.ui.usercenter.InfoActivity;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.androidphone.utils.OrderSource;
import com.zalnera.androidphone.utils.PurchaseCallback;
import com.zalnera.androidphone.utils.PurchaseHandler;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.HashMap;
import java.util.Iterator;

public class VipActivity extends VipBaseActivity implements View.OnClickListener {

    /**
     * Banner info per tab key, filled once in initViews; a null value makes the banner fall back
     * to the bundled drawable.
     */
    HashMap<String, AppLinkInfo> adInfos = new HashMap<String, AppLinkInfo>();
    /**
     * Price groups per tab key. A missing key makes a tab click request prices instead of
     * switching to cached ones.
     */
    HashMap<String, VipPriceGroup> tagInfos = new HashMap<String, VipPriceGroup>();
    String currentTag = "android_vip";
    View progressView = null;
    PullToRefreshListView priceListView = null;
    VipPriceAdapter priceAdapter = null;
    VipPayWayLayout payWayLayout = null;
    /**
     * onResume runs the post-payment order check only while this is false; onActivityResult sets
     * it back to true.
     */
    boolean firstIn = true;
    PayType payType = null;
    /**
     * Replaced by onNewIntent when the intent carries extra_order_id, and passed to the order
     * fetch in onResume.
     */
    String orderId = "";
    /**
     * True while a result dialog (request 512 or 513) is open. It blocks a second dialog and the
     * back key until onActivityResult clears it.
     */
    private boolean paying = false;
    private long vid = 0L;
    private String aid = "";
    VipPriceItem selectedPrice = null;

    private View ruleFooter = null;
    private AsyncImageView adBanner;
    /**
     * Set when extra_price_code_str equals svip; picks which non-member tab updatePriceTabs
     * selects first.
     */
    private boolean svipSelected = false;
    /**
     * Never cleared in this class once true; after that, onResume stops re-checking membership.
     */
    private boolean memberChecked = false;

    PurchaseCallback payCallback = new PayCallback(this);

    private BroadcastReceiver orderIdReceiver = new OrderIdReceiver(this);

    @SuppressLint("HandlerLeak")
    final Handler handler = new VipHandler(this);

    private void handleIntent(Intent intent) {
        if (intent != null && intent.hasExtra("extra_order_id")) {
            orderId = intent.getStringExtra("extra_order_id");
        }
    }

    /**
     * Only hides the progress view once the activity is finishing. Failure means a null result, a
     * code other than 1, or a message not equal to success after trimming; it opens the re-buy
     * dialog under request 513. On success, the account listener is added before auto-login
     * starts, and the progress view stays visible meanwhile.
     */
    void onPaymentResult(OrderCheckResult c) {
        progressView.setVisibility(View.GONE);
        if (!isFinishing()) {
            if (c == null || c.getCode() != 1 || !"success".equals(c.getMessage().trim())) {
                Intent intent = new Intent(this, SimpleDialogActivity.class);
                intent.putExtra("extra_touch_out_side", false);
                intent.putExtra("extra_confirm_text", getString(R.string.vip_buy_re_buy));
                intent.putExtra("content", buildFailMessage());
                if (!paying) {
                    startActivityForResult(intent, 513);
                    paying = true;
                }
            } else {
                Account.addListener(accountListener);
                PPTVAuth.autoLogin(this, "aphone");
                progressView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void requestOrder(String tag) {
        // Without a network only a toast appears, and the progress view keeps its current state.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortMsg(this, R.string.network_error);
        } else {
            progressView.setVisibility(View.VISIBLE);
            ThreadPool.add(new OrderRunnable(this, tag));
        }
    }

    private void showAdImage(boolean vip) {
        // true picks the android_vip banner and false the androidsvip one. The bundled tips
        // drawable is also passed as the default to setImageUrl.
        AppLinkInfo ad = adInfos.get(vip ? "android_vip" : "androidsvip");
        if (ad == null) {
            adBanner.setImageResource(R.drawable.vip_buy_tips);
        } else {
            adBanner.setImageUrl(ad.posterUrl, R.drawable.vip_buy_tips);
        }
    }

    private void updatePriceTabs() {
        // Membership can turn on between calls, so memberChecked is latched here as well as in
        // onCreate.
        if (isVipMember()) {
            memberChecked = true;
        }
        // Members see only the mvip tab, selected, with its banner and prices; the tab divider
        // hides along with the other two tabs.
        if (memberChecked) {
            findViewById(R.id.get_mvip_price_tv).setSelected(true);
            findViewById(R.id.get_mvip_price_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.get_svip_price_tv).setVisibility(View.GONE);
            findViewById(R.id.get_vip_price_tv).setVisibility(View.GONE);
            findViewById(R.id.tab_line).setVisibility(View.GONE);
            showMvipAd();
            requestOrder("mvip_tag");
        } else {
            findViewById(R.id.get_mvip_price_tv).setVisibility(View.GONE);
            findViewById(R.id.get_svip_price_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.get_vip_price_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.tab_line).setVisibility(View.VISIBLE);
            // Non-members get the vip and svip tabs. svipSelected decides which tab is selected,
            // which banner shows and which prices are requested.
            findViewById(svipSelected ? R.id.get_svip_price_tv : R.id.get_vip_price_tv).setSelected(true);
            showAdImage(!svipSelected);
            requestOrder(svipSelected ? "androidsvip" : "android_vip");
        }
    }

    final boolean isVipMember() {
        // Both branches require login through IMEI; after that, either the MVip flag or a vip
        // grade of "0" qualifies.
        final boolean imeiLogin = AccountPreferences.getLogin(this) && AccountPreferences.isImeiLogin(this);
        return (imeiLogin && AccountPreferences.isMVip(this)) || (imeiLogin && "0".equals(AccountPreferences.getVipGrade(this)));
    }

    private void initViews() {
        progressView = findViewById(R.id.progress_layout);
        priceListView = (PullToRefreshListView) findViewById(R.id.listview);
        priceListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        priceListView.setPullLoadEnable(false);
        priceListView.setPullRefreshEnable(false);
        ruleFooter = getLayoutInflater().inflate(R.layout.vip_rule_layout, priceListView, false);
        priceListView.addFooterView(ruleFooter);

        priceAdapter = new VipPriceAdapter(this);
        priceListView.setAdapter(priceAdapter);

        payWayLayout = (VipPayWayLayout) findViewById(R.id.vip_buy_pay_way);
        String payWay = ConfigUtil.getVipBuyPayWay(this);
        // The config holds comma-separated pay types. A null or empty string falls back to the
        // four built-in types, as does one made only of commas such as ",", which split turns into
        // an empty array.
        String[] ways = null;
        if(!TextUtils.isEmpty(payWay)) {
        	ways = payWay.split(",");
        }
        if(ways==null || ways.length==0) {
        	ways = new String[] { PayType.ALIPAY.getValue(), PayType.WXPAY.getValue(), PayType.SNPAY.getValue(), PayType.UPPAY.getValue() };
        }
        payWayLayout.setPayWays(ways);
        
        adBanner = (AsyncImageView) findViewById(R.id.vip_buy_tips_iv);
        int w = DeviceInfo.getDisplayWidth(this);
        // Banner height is 0.387 of the screen width, e.g. 1080 px wide gives (int) 417.96 = 417
        // px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, (int) (w * .387));
        adBanner.setLayoutParams(lp);

        // The map keys match the tab keys used by showAdImage, showMvipAd and requestOrder.
        AppLinkInfo vip = ConfigUtil.getVipBuyAdInfo(this, false);
        adInfos.put("android_vip", vip);
        AppLinkInfo svip = ConfigUtil.getVipBuyAdInfo(this, true);
        adInfos.put("androidsvip", svip);
        AppLinkInfo mvip = ConfigUtil.getMVipBuyAdInfo(this);
        adInfos.put("mvip_tag", mvip);

    }

    /**
     * Must run after initViews, which creates the progressView, ruleFooter, priceAdapter,
     * payWayLayout and adBanner used here.
     */
    private void bindListeners() {
        findViewById(R.id.get_mvip_price_tv).setOnClickListener(this);
        findViewById(R.id.get_vip_price_tv).setOnClickListener(this);
        findViewById(R.id.get_svip_price_tv).setOnClickListener(this);
        progressView.setOnClickListener(this);
        ruleFooter.findViewById(R.id.vip_rule_tv).setOnClickListener(this);

        priceAdapter.setPriceSelectListener(new PriceSelectListener(this));

        payWayLayout.setSureToPayListener(new PayConfirmListener(this));

        adBanner.setOnClickListener(new AdClickListener(this));
    }

    private void showMvipAd() {
        AppLinkInfo ad = adInfos.get("mvip_tag");
        if (ad == null) {
            adBanner.setImageResource(R.drawable.vip_buy_tips);
        } else {
            adBanner.setImageUrl(ad.posterUrl, R.drawable.vip_buy_tips);
        }
    }

    private void checkPurchaseStatus() {
        // For a logged-in VIP, removes the first android_vip price whose cycle is
        // Integer.MAX_VALUE from the cached group. Message 256 is sent only when one was removed,
        // and nothing happens before that group is loaded.
        if (isVipUser()) {
            VipPriceGroup cp = tagInfos.get("android_vip");
            if (cp != null && cp.items != null) {
                boolean changed = false;
                Iterator<VipPriceItem> iterator = cp.items.iterator();
                while (iterator.hasNext()) {
                    VipPriceItem item = iterator.next();
                    if (item.cycle == Integer.MAX_VALUE) {
                        changed = true;
                        iterator.remove();
                        break;
                    }
                }
                if (changed) {
                    handler.sendEmptyMessage(256);
                }
            }
        }
    }

    private void unregisterAccountListener() {
        if (accountListener != null) {
            Account.removeListener(accountListener);
        }
    }

    /**
     * Added in onPaymentResult after a successful check, and removed in onActivityResult and
     * onDestroy.
     */
    private AccountStateListener accountListener = new AccountListener(this);

    final void showPurchaseSuccess() {
        // Reformats the valid date from yyyy-MM-dd HH:mm:ss to yyyy.MM.dd; an empty value goes
        // into the message unchanged.
        String s = AccountPreferences.getVipValidDate(this);
        if (!TextUtils.isEmpty(s)) {
            s = DateUtils.stringToString(s, "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd");
        }
        Intent intent = new Intent(this, SimpleDialogActivity.class);
        intent.putExtra("cancel", false);
        intent.putExtra("extra_touch_out_side", false);
        intent.putExtra("content", getString(R.string.vip_buy_success_msg, s));
        // Request 512, with the cancel extra false and outside touches ignored; the paying guard
        // lets only one dialog open.
        if (!paying) {
            startActivityForResult(intent, 512);
            paying = true;
        }
    }

    private String buildFailMessage() {
        if (selectedPrice == null) {
            return "";
        }
        String fmt = getString(R.string.vip_buy_failed_msg);
        String msg;
        // A cycle of Integer.MAX_VALUE gets a fixed one-month text; any other price uses its
        // amount followed by formatCycle of its cycle.
        if (selectedPrice.cycle == Integer.MAX_VALUE) {
            msg = String.format(fmt, "1个月");
        } else {
            msg = String.format(fmt, selectedPrice.amount + selectedPrice.formatCycle(selectedPrice.cycle));
        }
        return msg;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 10 only shows a toast from pay_result. Empty, success, fail and cancel each map
        // to a message, compared ignoring case, and any other value shows empty text.
        if (requestCode == 10) {
            if (data != null) {
                String msg = "";
                String str = data.getExtras().getString("pay_result");
                if (TextUtils.isEmpty(str)) {
                    msg = "支付状态未知";
                } else if (str.equalsIgnoreCase("success")) {
                    msg = "支付成功！";
                } else if (str.equalsIgnoreCase("fail")) {
                    msg = "支付失败！";
                } else if (str.equalsIgnoreCase("cancel")) {
                    msg = "用户取消了支付";
                }
                ToastUtil.showShortMsg(this, msg);
            }
        } else {
            // The two dialog requests, or any request when the pay type is not WXPAY, reset
            // firstIn and paying and drop the account listener. Confirming the success dialog
            // (512) or cancelling the failure dialog (513) closes the activity, while confirming
            // 513 keeps it open to buy again.
            if (requestCode == 513 || requestCode == 512 || payType != PayType.WXPAY) {
                firstIn = true;
                paying = false;
                unregisterAccountListener();
                if (requestCode == 512) {
                    if (resultCode == RESULT_OK) {
                        finish();
                    }
                }
                if (requestCode == 513) {
                    if (resultCode == RESULT_OK) {

                    } else if (resultCode == RESULT_CANCELED) {
                        finish();
                    }
                }

            }

        }

    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a result dialog is pending; otherwise it first closes a visible
        // pay-way panel.
        if (!paying) {
            if (payWayLayout.getVisibility() == View.VISIBLE) {
                payWayLayout.hide();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * 开通VIP 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_svip_price_tv:
                showAdImage(false);
                findViewById(R.id.get_vip_price_tv).setSelected(false);
                findViewById(R.id.get_mvip_price_tv).setSelected(false);
                // Without cached svip prices, the tab is selected and prices are requested. With
                // them, clicking the tab that is already selected does nothing; otherwise
                // currentTag changes and message 256 is sent.
                if (tagInfos.get("androidsvip") == null) {
                    v.setSelected(true);
                    requestOrder("androidsvip");
                } else {
                    if (!v.isSelected()) {
                        currentTag = "androidsvip";
                        v.setSelected(true);
                        handler.sendEmptyMessage(256);
                    }
                }
                break;
            // Having a listener makes the overlay clickable, so taps on it are consumed instead of
            // reaching views beneath.
            case R.id.progress_layout:
                // do nothing
                break;
            // Same flow as the svip tab, for android_vip.
            case R.id.get_vip_price_tv:
                showAdImage(true);
                findViewById(R.id.get_svip_price_tv).setSelected(false);
                findViewById(R.id.get_mvip_price_tv).setSelected(false);
                if (tagInfos.get("android_vip") == null) {
                    v.setSelected(true);
                    requestOrder("android_vip");
                } else {
                    if (!v.isSelected()) {
                        v.setSelected(true);
                        currentTag = "android_vip";
                        handler.sendEmptyMessage(256);
                    }
                }
                break;
            // Same flow again, for mvip_tag with the member banner.
            case R.id.get_mvip_price_tv:
                showMvipAd();
                findViewById(R.id.get_svip_price_tv).setSelected(false);
                findViewById(R.id.get_vip_price_tv).setSelected(false);
                if (tagInfos.get("mvip_tag") == null) {
                    v.setSelected(true);
                    requestOrder("mvip_tag");
                } else {
                    if (!v.isSelected()) {
                        v.setSelected(true);
                        currentTag = "mvip_tag";
                        handler.sendEmptyMessage(256);
                    }
                }
                break;
            case R.id.vip_rule_tv:
                byte[] content = AppHelper.readAssetBytes(this, "vip_license.txt");
                if (content != null) {
                    // Decoded with the platform default charset; if the asset cannot be read,
                    // nothing opens.
                    String s = new String(content);
                    Intent intent = new Intent(this, InfoActivity.class);
                    intent.putExtra("EXTRA_TITLE_RES", R.string.vip_rule_title);
                    intent.putExtra("EXTRA_TITLE_ARRAY", new String[] { getString(R.string.vip_rule_title) });
                    intent.putExtra("EXTRA_CONTENT_ARRAY", new String[] { s });
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);

        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            // The launching vid and aid are kept in fields and also handed to SessionManager.
            vid = extras.getLong("fromvid", 0);
            aid = extras.getString("aid");
            LogUtils.error("vid: " + vid + ",aid:" + aid);
            SessionManager.getInstance().saveVid(this, vid);
            SessionManager.getInstance().saveAid(this, aid);
        }

        // Members ignore the svip extra, so svipSelected stays false for them.
        if (isVipMember()) {
            memberChecked = true;
        } else {
            svipSelected = "svip".equals(getIntent().getStringExtra("extra_price_code_str"));
            memberChecked = false;
        }
        // The order matters: initViews creates the views, updatePriceTabs uses them and sends the
        // first price request, and bindListeners needs all of them.
        initViews();
        updatePriceTabs();
        bindListeners();
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(orderIdReceiver, new IntentFilter("com.zalnera.androidphone.action.order.ORDER_ID_ACTION"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        payCallback = null;
        unregisterReceiver(orderIdReceiver);
        unregisterAccountListener();
        SessionManager.getInstance().removeListener(this);
        SessionManager.getInstance().removeCallback(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent only updates orderId; vid, aid and the price code are read only in
        // onCreate.
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.error("onResume: isFirstIn: " + firstIn + "mOrderId: " + orderId + "payType: " + payType);
        // Runs only after returning from a payment. UPPAY and SNPAY keep the progress overlay and
        // wait 3000 ms before ResumeRunnable runs. Every other pay type hides the overlay and
        // fetches orderId at once with payCallback.
        if (!firstIn) {
            View view = findViewById(R.id.progress_text);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            if (payType == PayType.UPPAY || payType == PayType.SNPAY) {
                progressView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new ResumeRunnable(this), 3000); 
            } else {
                progressView.setVisibility(View.GONE);
                PurchaseHandler.startOrderFetch(this, orderId, OrderSource.VIP, payCallback);
            }
        }
        LogUtils.error("vid:onresume_ " + vid + ",aid:" + aid);

        // check purchase status
        if (!memberChecked) {
            if (isVipMember()) {
                updatePriceTabs();
            } else {
                checkPurchaseStatus();
            }
        }
    }

}
