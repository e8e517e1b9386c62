/*
 * A comment bar showing the user's avatar, VIP badge and a prompt, turning taps into callbacks:
 * the comment text calls onShow, the emotion button onHide and the user area onDismiss. The user
 * area is clickable only while scaleImage is visible; playScaleAnimation shows and pulses it, and
 * hideScaleImage, or HideAnimatorListener when the animation ends, hides it again. updateUser
 * reads login state from AccountPreferences on each call, so the bar reflects a change only once
 * it is called again.
 */
package com.zalnera.androidphone.comment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

public class SendCommentView extends RelativeLayout implements View.OnClickListener {
	
	View userLayout;
	ImageView scaleImage;
	private AsyncImageView userImage;
	private ImageView vipImage;
	private ImageView emotionButton;
	private TextView commentText;
	
	/**
	 * May be null; each notify method checks it, so taps before setOnClickSendCommentViewCallBack
	 * are ignored.
	 */
	private CommentPanelCallback callback;
	
	public SendCommentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public SendCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SendCommentView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context paramContext) {
		inflate(paramContext, R.layout.send_comment_layout, this);
		userLayout = findViewById(R.id.user_layout);
		userImage = (AsyncImageView) findViewById(R.id.user_image);
		scaleImage = (ImageView) findViewById(R.id.scale_image);
		vipImage = (ImageView) findViewById(R.id.vip_image);
		emotionButton = (ImageView) findViewById(R.id.emotion_btn);
		commentText = (TextView) findViewById(R.id.comment_text);
		userLayout.setOnClickListener(this);
		commentText.setOnClickListener(this);
		emotionButton.setOnClickListener(this);
		userLayout.setClickable(false);
		AppHelper.refreshParentView(emotionButton);
	}
	
	private void notifyEmotionClicked(){
		if (callback != null) {
			callback.onHide();
		}
	}
	
	private void notifyUserClicked(){
		if (callback != null) {
			callback.onDismiss();
		}
	}
	
	private void notifyCommentClicked(){
		if (callback != null) {
			callback.onShow();
		}
	}
	
	public void playScaleAnimation(){
		// Skipped while the image is already visible, so repeated calls never start overlapping
		// animations.
		if(scaleImage!=null&&scaleImage.getVisibility()!=View.VISIBLE){
			scaleImage.setVisibility(View.VISIBLE);
			userLayout.setClickable(true);
			// The values go from 1.0 to 0.6 and back three times, so over the 5000 ms set the
			// image shrinks and regrows three times and ends at full size.
			ObjectAnimator sy = ObjectAnimator.ofFloat(scaleImage, "scaleY", 1.0f, 0.6f, 1.0f, 0.6f,1.0f,0.6f,1.0f);
			
			ObjectAnimator sx = ObjectAnimator.ofFloat(scaleImage, "scaleX", 1.0f, 0.6f, 1.0f, 0.6f,1.0f,0.6f,1.0f);
			
			AnimatorSet set = new AnimatorSet();
			set.play(sy).with(sx);
			set.addListener(new HideAnimatorListener(this));
			set.setDuration(5000);
			set.start();
		}
	}
	
	public void updateUser(Context mContext){
		// Returns early if any view was not found in the inflated layout.
		if(commentText==null||userImage==null||vipImage==null){
			return;
		}
		if(AccountPreferences.getLogin(mContext)){
			commentText.setText("我来说几句…");
			userImage.setCircleImageUrl(AccountPreferences.getAvatarURL(mContext), R.drawable.avatar_online);
			if(AccountPreferences.isVip(mContext)){
				vipImage.setVisibility(View.VISIBLE);
			}else{
				vipImage.setVisibility(View.GONE);
			}
		}else{
			userImage.setCircleImageUrl("", R.drawable.avatar_online);
			commentText.setText("1秒登录，说说你的看法");
			vipImage.setVisibility(View.GONE);
		}
	}
	
	public void hideScaleImage(){
		if(scaleImage!=null&&scaleImage.getVisibility()==View.VISIBLE){
			userLayout.setClickable(false);
			scaleImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if(v==null){
			return;
		}
		// Only the three views registered in initView use this listener; any other id falls
		// through.
		switch (v.getId()) {
		case R.id.user_layout:
			notifyUserClicked();
			break;
		case R.id.comment_text:
			notifyCommentClicked();
			break;
		case R.id.emotion_btn:
			notifyEmotionClicked();
			break;
		}
	}
	
	public void setOnClickSendCommentViewCallBack(CommentPanelCallback callBack){
		this.callback=callBack;
	}

}
