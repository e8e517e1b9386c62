/*
 * Factory for three bottom-anchored input dialogs that reply to or relay comments. The two reply
 * dialogs share one layout and differ only in length limit (50 or 300), text watcher and focus
 * listener. In each one, focus raises the keyboard after a delay and focus loss dismisses the
 * dialog. createRelayDialog builds a full-height dialog with an emotion panel, sizes its regions
 * from the activity's content height and a video-area height, and shows the dialog before
 * adjusting its window.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.util.DisplayUtil;
import com.zalnera.androidphone.emotion.panel.EmotionPanel;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * 评论回复对话框
 */
public class ReplyDialogs {

	/**
	 * 发送短回复对话框（50个字符长度）
	 */
	public static Dialog createShortReplyDialog(Activity activity) {
		// Uses the message_reply layout, anchored to the bottom and as wide as the display in
		// pixels; a touch outside cancels it.
		Dialog d = new Dialog(activity, R.style.dim_back_dialog);
		d.setContentView(R.layout.message_reply);
		d.getWindow().setGravity(Gravity.BOTTOM);
		d.getWindow().getAttributes().width = activity.getResources().getDisplayMetrics().widthPixels;
		d.setCanceledOnTouchOutside(true);
		
		EditText replyEdit = (EditText)d.findViewById(R.id.reply_edit);
		TextView hint = (TextView)d.findViewById(R.id.reply_edit_size_hint);
		View send = d.findViewById(R.id.replybtn);
		
		// The LengthFilter caps input at 50 characters, the same limit ReplyTextWatcher50 checks.
		replyEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
		replyEdit.addTextChangedListener(new ReplyTextWatcher50(replyEdit, send, hint));
		replyEdit.setOnFocusChangeListener(new ShortReplyDialogFocusListener(d, activity));
		
		return d;
	}
	
	/**
	 * 最一般的评论回复对话框（300个字符长度）
	 */
	public static Dialog createReplyDialog(Activity activity) {
		Dialog d = new Dialog(activity, R.style.dim_back_dialog);
		d.setContentView(R.layout.message_reply);
		d.getWindow().setGravity(Gravity.BOTTOM);
		d.getWindow().getAttributes().width = activity.getResources().getDisplayMetrics().widthPixels;
		d.setCanceledOnTouchOutside(true);
		
		EditText replyEdit = (EditText)d.findViewById(R.id.reply_edit);
		TextView hint = (TextView)d.findViewById(R.id.reply_edit_size_hint);
		View send = d.findViewById(R.id.replybtn);
		
		// The LengthFilter caps input at 300 characters, the same limit ReplyTextWatcher300
		// checks.
		replyEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
		replyEdit.addTextChangedListener(new ReplyTextWatcher300(replyEdit, send, hint));
		replyEdit.setOnFocusChangeListener(new ReplyDialogFocusListener(d, activity));
		
		return d;
	}
	
	/**
	 * 用于转发的对话框
	 */
	public static Dialog createRelayDialog(View view, int videoH, boolean isShowEmotion){	
		// Returns null for a null view, so callers must check the result.
		if(view == null){
			return null;
		}
		
		Dialog dialog = null;
		float density = view.getResources().getDisplayMetrics().density;
		Context c = view.getContext();
		// The view's context must be an Activity, and the content view must already be laid out;
		// before layout its height is 0.
		int contentHeight = ((Activity)c).getWindow().getDecorView().findViewById(
				android.R.id.content).getHeight();

		dialog = new Dialog(c, R.style.commetn_reply_dialog_style);
		ViewGroup contentView = (ViewGroup) LayoutInflater.from(c).inflate(
				R.layout.detail_relay_item, null);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);
		// show() comes first, and the layout, attributes and animation below are applied to the
		// window that is already showing.
		dialog.show();
		
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		lp.gravity = Gravity.BOTTOM;
		// The dialog height is set to the activity's content height.
		lp.height = contentHeight;
		lp.width = DisplayUtil.screenHeightPx(c);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.detail_popwindow_anim_style);  //添加动画
		
		// A click on the outer view dismisses the dialog, while the no-op listener makes
		// content_layout take clicks inside it so they do not dismiss.
		contentView.setOnClickListener(new DismissClickListener(dialog));
		contentView.findViewById(R.id.content_layout).setOnClickListener(new NoOpClickListener());
		EditText et = (EditText)contentView.findViewById(R.id.reply_edit);
		TextView hint = (TextView)contentView.findViewById(R.id.reply_edit_size_hint);
		View send = contentView.findViewById(R.id.replybtn);
		
		//添加表情部分
		ImageView emotionImg = (ImageView) contentView.findViewById(R.id.emotion_btn);
		RelativeLayout emotionLayout = (RelativeLayout) contentView.findViewById(R.id.emotion_layout);
		EmotionInputBinder emotionBinder = new EmotionInputBinder(et);
		// A videoH of 0 means no video height was given, so it is estimated as 50 dp plus a 16:9
		// area of the screen width, e.g. density 2 and width 1080 gives 100 + 607 = 707 px.
		if(videoH == 0){
			videoH = (int)(50*density) + c.getResources().getDisplayMetrics().widthPixels * 9 / 16;
		}
		// The content region fills what is left of the content height below the video area.
		contentView.findViewById(R.id.content_layout).getLayoutParams().height = contentHeight - videoH;
		int switchPointH = c.getResources().getDimensionPixelSize(R.dimen.switch_point_height);
		int templateH = EmotionPanel.getChildHeight(contentView, R.id.template_layout);
		// The emotion panel gets the height left after the video area, template row and
		// switch-point indicator, e.g. 1800 - 707 - 120 - 30 = 943 px.
		int emotionH = contentHeight - videoH - templateH - switchPointH;
		int screenW = c.getResources().getDisplayMetrics().widthPixels;
		EmotionPanel.init(c, emotionLayout, emotionH, screenW, emotionBinder);
		// When isShowEmotion is true, the panel opens at once with the keyboard icon, the same
		// state EmotionToggleListener sets when it opens the panel.
		if(isShowEmotion){
			emotionImg.setBackgroundResource(R.drawable.keyboard_hover);
			emotionLayout.setVisibility(View.VISIBLE);
		}
		
		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(300) });
		et.addTextChangedListener(new RelayTextWatcher(et, send, hint));
		
		AppHelper.refreshParentView(emotionImg);
		
		emotionImg.setOnClickListener(new EmotionToggleListener(c, emotionLayout, emotionImg, et));
		et.setOnClickListener(new EmotionHideListener(emotionLayout, emotionImg));
		
		// isShowEmotion is passed as keepKeyboard, so when the panel starts open the delayed focus
		// task does not raise the keyboard.
		et.setOnFocusChangeListener(new FocusShowKeyboardListener(dialog, isShowEmotion, c));
		et.setFocusable(true);
		
		return dialog;
	}

}
