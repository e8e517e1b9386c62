/*
 * Builds a full-size transparent overlay with three parts: a logo at the bottom left, a column of
 * bubble views stacked above the logo, and a keyboard input panel with a close button, a
 * 20-character text box and a send button. The overlay and its input panel both start GONE.
 * showInputPanel reveals the panel and opens the keyboard. The close-keyboard button goes through
 * CloseKeyboardClickListener back to hideInputPanel. Callers register callbacks with
 * setSendListener and setChatListener, and fill the bubble column through addBubble, removeBubble
 * and clearBubbles.
 */
package cn.com.zalrivik.venvy.iva;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalrivik.venvy.util.DimenUtils;
import cn.com.zalrivik.venvy.util.ResourceUtils;
import cn.com.zalrivik.venvy.view.CardContainer;

public final class ChatInputView extends RelativeLayout{

    private TextView closeKeyboardButton;
    private TextView sendButton;
    /**
     * The edit box and panel are package-private, so classes in this package can reach them
     * directly.
     */
    EditText inputEditText;
    FrameLayout inputPanel;
    private CardContainer bubbleLayout;

    /**
     * Both callbacks stay null until setChatListener or setSendListener stores them; they are
     * package-private so same-package click listeners can read them.
     */
    CloseListener chatListener;
    InputSubmitListener sendListener;
    Context mContext;

    public ChatInputView(Context context) {
        super(context);
        mContext = context;
        setBackgroundColor(Color.TRANSPARENT);
        LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        setLayoutParams(lps);
        // showInputPanel changes only inputPanel, so the overlay itself must be made visible by
        // its owner before the panel can appear.
        setVisibility(GONE);
        // 编辑框
        inputPanel = new FrameLayout(mContext);
        // The same LayoutParams instance is shared with the overlay itself, so changing it would
        // resize both.
        inputPanel.setLayoutParams(lps);
        inputPanel.setVisibility(GONE);
        closeKeyboardButton = new TextView(mContext);
        closeKeyboardButton.setClickable(true);
        closeKeyboardButton.setBackgroundResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_close_keyboard"));
        closeKeyboardButton.setLayoutParams(new FrameLayout.LayoutParams(DimenUtils.dip2px(mContext, 50), DimenUtils.dip2px(mContext, 50)));
        // Tapping this button hides the panel and the keyboard through hideInputPanel.
        closeKeyboardButton.setOnClickListener(new CloseKeyboardClickListener(this));
        sendButton = new TextView(mContext);
        sendButton.setClickable(true);
        sendButton.setGravity(Gravity.CENTER);
        sendButton.setTextColor(Color.WHITE);
        sendButton.setTextSize(14);
        sendButton.setText("发送");
        int strokeColor = Color.parseColor("#333333");// 边框颜色
        int fillColor = Color.parseColor("#333333");// 内部填充颜色
        // 矩形
        GradientDrawable gd = new GradientDrawable();// 创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(10);
        gd.setStroke(1, strokeColor);
        sendButton.setBackgroundDrawable(gd);
        FrameLayout.LayoutParams sendButtonLp = new FrameLayout.LayoutParams(DimenUtils.dip2px(mContext, 100),
                DimenUtils.dip2px(mContext, 40));
        sendButtonLp.gravity = Gravity.RIGHT|Gravity.TOP;
        // The button is anchored top-right with a 30dp right margin, so it covers the span from
        // 30dp to 130dp in from the right edge.
        sendButtonLp.setMargins(0,DimenUtils.dip2px(mContext, 10),DimenUtils.dip2px(mContext, 30),0);
        sendButton.setLayoutParams(sendButtonLp);
        sendButton.setOnClickListener(new SubmitClickListener(this));
        inputEditText = new EditText(mContext);
        // 矩形背景
        GradientDrawable gds = new GradientDrawable();// 创建drawable
        gds.setColor(Color.WHITE);
        gds.setCornerRadius(10);
        gds.setStroke(1, Color.WHITE);
        inputEditText.setImeOptions(268435456);
        inputEditText.setBackgroundDrawable(gds);
        inputEditText.setTextColor(Color.BLACK);
        inputEditText.setPadding(DimenUtils.dip2px(mContext, 10), 0, DimenUtils.dip2px(mContext, 10), 0);
        inputEditText.setHint("亲，来个云泡~(最多20个字)");
        // Input is capped at 20 characters, which is the limit the hint text announces.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        inputEditText.setHintTextColor(Color.parseColor("#BEBEBE"));
        inputEditText.setTextSize(14);
        FrameLayout.LayoutParams iLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(mContext, 40));
        // The 135dp right margin clears the send button's 100dp width plus its 30dp margin,
        // leaving a 5dp gap. The 90dp left margin keeps the box past the 50dp close button.
        iLp.setMargins(DimenUtils.dip2px(mContext,90),DimenUtils.dip2px(mContext,10),DimenUtils.dip2px(mContext,135),0);
        inputEditText.setLayoutParams(iLp);
        TextView logoView = new TextView(mContext);
        logoView.setId(7005);
        logoView.setClickable(true);
        logoView.setBackgroundDrawable(mContext.getResources().getDrawable(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_chat_logo")));
        logoView.setGravity(Gravity.CENTER);
        // This second setId replaces 7005, so the bubble column's ABOVE rule below resolves
        // against id 100.
        logoView.setId(100);
        logoView.setOnClickListener(new CloseClickListener(this));
        RelativeLayout.LayoutParams logotLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        logotLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        logotLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The 30 left margin is raw pixels, while the 48 bottom margin is converted from dp.
        logotLp.setMargins(30,0,0,DimenUtils.dip2px(mContext,48));
        logoView.setLayoutParams(logotLp);
        // 气泡
        bubbleLayout = new CardContainer(mContext);
        bubbleLayout.setOrientation(LinearLayout.VERTICAL);
        bubbleLayout.setGravity(Gravity.BOTTOM);
        bubbleLayout.setMinimumWidth(80);
        bubbleLayout.setId(300);
        LayoutParams blp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        blp.addRule(ALIGN_PARENT_LEFT);
        // The bubble column sits directly above the logo and stretches upward. With gravity
        // BOTTOM, its children gather next to the logo.
        blp.addRule(RelativeLayout.ABOVE, logoView.getId());
        blp.setMargins(DimenUtils.dip2px(mContext, 5),0,0,DimenUtils.dip2px(mContext, 0));
        bubbleLayout.setLayoutParams(blp);
        inputPanel.addView(closeKeyboardButton);
        inputPanel.addView(inputEditText);
        inputPanel.addView(sendButton);

        addView(bubbleLayout);
        addView(logoView);
        // The input panel is added last so it draws over the bubbles and the logo when it is
        // visible.
        addView(inputPanel);
    }

    // hides the input panel and the soft keyboard
    void hideInputPanel() {
        // CloseKeyboardClickListener calls this method. The keyboard is closed through the edit
        // box's window token, so the request targets the window the box is attached to.
        inputPanel.setVisibility(GONE);
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    // shows the input panel, focuses the edit box and forces the soft keyboard open
    public void showInputPanel() {
        inputPanel.setVisibility(VISIBLE);
        // The box is made focusable, including in touch mode, before requestFocus, because a view
        // that cannot take focus ignores that call.
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean shown = imm.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
        // showSoftInput returns false when the request was not accepted; toggleSoftInput with
        // SHOW_FORCED is then tried as a fallback.
        if (!shown) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public void setSendListener(InputSubmitListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setChatListener(CloseListener chatListener) {
        this.chatListener = chatListener;
    }

    public void clearBubbles() {
        if (bubbleLayout != null) {
            bubbleLayout.removeAllChildren();
        }
    }

    public void addBubble(View v) {
        // Null views are ignored rather than passed to the container.
        if (bubbleLayout != null && v != null) {
            bubbleLayout.addView(v);
        }
    }

    public void removeBubble(View v){
        if (bubbleLayout != null && v != null) {
            bubbleLayout.removeChild(v);
        }
    }


}
