/*
 * A panel inflated from layout. After inflation it finds the ways container and the confirm
 * button; setPayWays then fills the container with one selectable text view per known code, so it
 * must run after onFinishInflate. Taps on a way and on the confirm button reach the same onClick
 * and are told apart by the view's tag. A confirm tap passes the chosen type to the listener the
 * screen registered.
 */
package com.zalnera.androidphone.ui.usercenter.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The panel of pay ways under the prices: one choice per configured way (unknown ways are left
 * out, the first is chosen), and a button that pays with the chosen way.
 */
public class VipPayWayLayout extends LinearLayout implements View.OnClickListener {

    /** Told the way to pay with when the user confirms. */
    interface SureToPayListener {
        void onSureToPay(PayType payType);
    }

    private LinearLayout waysLayout;
    private SureToPayListener sureToPayListener;
    /**
     * The way currently highlighted. It is null until setPayWays finds a known code, and confirm
     * does nothing while it is null.
     */
    PayType selected;

    public VipPayWayLayout(Context context) {
        super(context);
    }

    public VipPayWayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain vip_pay_ways and vip_pay_sure; both ids are looked up
        // here.
        waysLayout = (LinearLayout) findViewById(R.id.vip_pay_ways);
        findViewById(R.id.vip_pay_sure).setOnClickListener(this);
    }

    void setPayWays(String[] ways) {
        // Clearing first lets the ways be set again without duplicate entries or a leftover
        // choice.
        waysLayout.removeAllViews();
        selected = null;
        for (String way : ways) {
            // Unknown or blank codes give null and are skipped. For example, {"alipay", "foo",
            // "wxpay"} yields two entries, with Alipay chosen.
            PayType type = PayType.fromValue(way);
            if (type == null) {
                continue;
            }
            TextView view = new TextView(getContext());
            // The name is taken by ordinal, so the array must list names in PayType declaration
            // order and hold at least four entries.
            view.setText(getResources().getStringArray(R.array.pay_way_names)[type.ordinal()]);
            // The tag is what marks this view as a way in onClick.
            view.setTag(type);
            view.setBackgroundResource(R.drawable.choice_bg);
            view.setOnClickListener(this);
            // as the screen's tabs: an equal share of the row, centred, 8dp all round
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setGravity(Gravity.CENTER);
            waysLayout.addView(view, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (selected == null) {
                selected = type;
                view.setSelected(true);
            }
        }
    }

    void setSureToPayListener(SureToPayListener listener) {
        this.sureToPayListener = listener;
    }

    void show() {
        setVisibility(View.VISIBLE);
    }

    void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Tapping a way moves the highlight: only the tapped child stays selected.
        if (v.getTag() instanceof PayType) {
            selected = (PayType) v.getTag();
            for (int i = 0; i < waysLayout.getChildCount(); i++) {
                waysLayout.getChildAt(i).setSelected(waysLayout.getChildAt(i) == v);
            }
        } else if (v.getId() == R.id.vip_pay_sure && selected != null && sureToPayListener != null) {
            // Confirm is ignored while no way is listed or no listener is set.
            sureToPayListener.onSureToPay(selected);
        }
    }
}
