/*
 * Builds a full-screen reply dialog with an edit box, an emotion panel and a toggle button, and
 * picks at construction whether it opens on the emotion panel or the soft keyboard. initViews
 * sizes the emotion panel, sends emotion clicks to EmotionInputListener and wires the edit-box,
 * toggle and close listeners. Those listeners read the package-visible fields emotionButton,
 * panelRoot and replyEdit directly, so the fields must be assigned before any listener can run.
 */
package com.zalnera.androidphone.comment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalnera.androidphone.comment.keyboard.KeyboardUtil;
import com.zalnera.androidphone.emotion.panel.EmotionPanel;
import com.zalnera.hebdai.xkj.androidphone.R;

public class CommentDialog extends Dialog {
	private Context context;
	ImageView emotionButton;
	PanelLayout panelRoot;
	EditText replyEdit;
	private View closeButton;

	private boolean keyboardMode;
	private RelativeLayout emotionLayout;

	public CommentDialog(Context context, boolean keyboardMode) {
		super(context, R.style.commetn_reply_dialog_style);
		this.context = context;
		// keyboardMode is stored before initViews because initViews reads it to choose the opening
		// input.
		this.keyboardMode = keyboardMode;
		initViews();
		setFullScreen();
	}

	private void initViews() {
		setContentView(R.layout.comment);
		emotionButton = (ImageView) findViewById(R.id.emotion_btn);
		panelRoot = (PanelLayout) findViewById(R.id.panel_root);
		replyEdit = (EditText) findViewById(R.id.reply_edit);
		closeButton = findViewById(R.id.close);
		emotionLayout = (RelativeLayout) findViewById(R.id.emotion_layout);
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// 指引图标高度
		int switchPointHeight = context.getResources().getDimensionPixelSize(R.dimen.switch_point_height);
		// The emotion pages get the keyboard panel height less the guide icon; for example 800 px
		// minus a 40 px icon leaves 760 px.
		int panelHeight = KeyboardUtil.getPanelHeight(getContext()) - switchPointHeight;
		// 表情点击监听
		EmotionInputListener emotionInputListener = new EmotionInputListener(this, replyEdit);
		// 初始化表情面板
		EmotionPanel.init(context, emotionLayout, panelHeight, screenWidth, emotionInputListener);
		if (keyboardMode) {
			// 切换键盘
			emotionButton.setBackgroundResource(R.drawable.keyboard_change_bg);
			// Posted so it runs on a later pass of the UI thread, after the views set up here
			// exist; the button already shows the keyboard icon, so a tap switches back to typing.
			panelRoot.post(new ShowPanelTask(this));
		} else {
			// 切换表情
			emotionButton.setBackgroundResource(R.drawable.emotion_change_bg);
			replyEdit.post(new ShowKeyboardTask(this));
		}
		replyEdit.setOnClickListener(new EditTextClickListener(this));
		emotionButton.setOnClickListener(new EmotionToggleListener(this));
		closeButton.setOnClickListener(new CloseClickListener(this));
	}

	private void setFullScreen() {
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	}

	/**
	 * 显示时窗口随键盘调整大小
	 */
	@Override
	public void show() {
		// The soft-input mode is set after super.show(), once the window is showing.
		super.show();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
}
