/*
 * Runs on the presenter's handler thread and turns each message code into work on the video
 * overlay. That work covers building IvaView tags from IvaInfo and placing them by ratios of the
 * render size, then adding them to or removing them from the tag, prompt and live layers of
 * mShowTagLayout. It also shows chat cards and hints, opens links and drives the MQTT client.
 * Display cases report the shown tag through mConnectUtils after adding it. Timed removals return
 * through presenter.mHander via TagShowTask, ClearEffectTask and LivePushRemoveTask; the last
 * posts code 10011 to end what 10010 started. Most cases catch their own exceptions, so a
 * malformed message ends only that case.
 */
package cn.com.zalrivik.venvy.msg;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;

import cn.com.zalrivik.venvy.model.chat.CardItem;
import cn.com.zalrivik.venvy.model.iva.IvaInfo;
import org.eclipse.paho.client.mqttv3.MqttException;
import cn.com.zalrivik.venvy.dialog.DialogAnimation;
import cn.com.zalrivik.venvy.dialog.LinkWebDialog;
import cn.com.zalrivik.venvy.iva.IvaView;
import cn.com.zalrivik.venvy.util.AnimationFactory;
import cn.com.zalrivik.venvy.util.IdUtils;
import cn.com.zalrivik.venvy.view.CardTitleView;
import cn.com.zalrivik.venvy.view.ChainHideLayout;
import cn.com.zalrivik.venvy.view.ChainShowLayout;

import java.lang.ref.WeakReference;

final class MessageHandler extends Handler {
	/**
	 * Weak so queued or delayed messages do not keep the presenter alive; every message checks it
	 * again.
	 */
	private final WeakReference<VideoOverlayView> presenterRef;

	public MessageHandler(VideoOverlayView presenter) {
		presenterRef = new WeakReference<>(presenter);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		VideoOverlayView presenter = presenterRef.get();
		// Messages are dropped once the presenter is collected or has no context, including
		// delayed ones posted before that.
		if((presenter == null) || (presenter.getContext() == null)) {
			return;
		}
		switch (msg.what) {
		case 10001:
			// style 6 / type 3 tags fade out before they are removed
			try {
				IvaView tagint = (IvaView) msg.obj;
				tagint.resetTips();
				int tagBtnStyle = tagint.getIvaStyle();
				if(tagBtnStyle==6&&tagint.getIvaType()==3){
					AlphaAnimation animation = new AlphaAnimation(1, 0);
					animation.setDuration(1000);
					tagint.startAnimation(animation);
					// The one-second delay matches the fade, so the tag is removed only after it
					// has faded; other styles are removed at once.
					presenter.mHander.postDelayed(new TagShowTask(this, presenter, tagint), 1000);
				}else{
					presenter.mShowTagLayout.removeTagView(tagint);
				}
			} catch (Exception e) {
			}
			
			break;
		case 10002:
			try {
				IvaView tagDetach = (IvaView) msg.obj;
				tagDetach.resetTips();
				// Removes from the prompt layer, the one 10004 adds to.
				presenter.mShowTagLayout.removePromptTagView(tagDetach);
			} catch (Exception e) {
			}
			break;
		case 10003:
			try{
				IvaInfo iva = (IvaInfo) msg.obj;
			IvaView tag = new IvaView(presenter.mContext, iva, presenter, presenter.mRenderViewWidth, presenter.mRenderViewHigth);
			presenter.mShowTagViews.put(iva.getId(), tag);
			tag.setVisibility(View.VISIBLE);
			Bundle bunderClickTag = msg.getData();
			// The bundle carries type, click ratios x and y, and tagId; a missing key reads as 0,
			// 0.0 or null.
			int type = bunderClickTag.getInt("type");
			double clickX = bunderClickTag.getDouble("x");
			double clickY = bunderClickTag.getDouble("y");
			// Ratios become pixels by scaling the render size and truncating: an x of 0.25 on a
			// 1280 px wide render gives 320.
			int location_x = (int) (clickX * presenter.mRenderViewWidth);
			int location_y = (int) (clickY * presenter.mRenderViewHigth);
			// Show action 0 here, against 1 in 10004, and the tag goes to the main tag layer.
			presenter.updateTagLocation(tag, type, 0,
					location_x, location_y);
			presenter.mShowTagLayout.addTagView(tag);
			String tagId = bunderClickTag.getString("tagId");
			// The report pairs the bundle's tagId with the tag id inside the IvaInfo and the pixel
			// position.
			presenter.mConnectUtils.reportTagShow(presenter.mContext, presenter.mClientId, presenter.mLanguage, presenter.mResolution, presenter.mVideoId, tagId, iva.getTag().getTagId(), location_x, location_y);
			}catch (Exception e) {
			}
			
			break;
		case 10004:
			try {
				IvaInfo iva = (IvaInfo) msg.obj;
				IvaView tagView = new IvaView(presenter.mContext, iva, presenter, presenter.mRenderViewWidth, presenter.mRenderViewHigth);
				presenter.mShowTagViews.put(iva.getId(), tagView);
				tagView.setVisibility(View.VISIBLE);
				Bundle bunderTouchTag = msg.getData();
				double metaX = bunderTouchTag.getDouble("x");
				double metaY = bunderTouchTag.getDouble("y");
				int location_x = (int) (metaX * presenter.mRenderViewWidth);
				int location_y = (int) (presenter.mRenderViewHigth * metaY);
				int type = bunderTouchTag.getInt("type");
				// Types 1, 2, 3 and 4 or 5 map to hint indexes 0, 3, 2 and 4. Any other type with
				// a title shows no hint, while an empty or null title always shows index 4 with
				// the default text.
				String title = bunderTouchTag.getString("title");
				// tag type picks the hint style shown with the title
				if(!TextUtils.isEmpty(title)) {
					if(type==1){
						presenter.mShowTagLayout.showHint(0, title);
					}else if(type==2){
						presenter.mShowTagLayout.showHint(3, title);
					}else if(type==3){
						presenter.mShowTagLayout.showHint(2, title);
					}else if(type==4 || type == 5){
						presenter.mShowTagLayout.showHint(4, title);
					}
				} else {
					presenter.mShowTagLayout.showHint(4, "触动屏幕，发现精彩");
				}
				// Show action 1 positions the tag as a prompt, and it goes to the prompt layer
				// that 10002 removes from.
				presenter.updateTagLocation(tagView, type, 1, location_x, location_y);
				presenter.mShowTagLayout.addPromptTagView(tagView);
				String tagId = bunderTouchTag.getString("tagId");
				presenter.mConnectUtils.reportTagShow(presenter.mContext, presenter.mClientId, presenter.mLanguage, presenter.mResolution, presenter.mVideoId, tagId, iva.getTag().getTagId(), location_x, location_y);
			} catch (Exception e) {
			}
			
			break;
		case 10005:
			try {
				CardTitleView voteTask = (CardTitleView) msg.obj;
				presenter.mShowTagLayout.addVoteView(voteTask);
			} catch (Exception e) {
			}
			break;
		case 10006:
			try {
				CardTitleView voteTask_detach = (CardTitleView) msg.obj;
				presenter.mShowTagLayout.showCardView(voteTask_detach);
				}catch (Exception e) {
					e.printStackTrace();
				}
			break;
		case 10007:
			try {
				CardItem pushInfo = (CardItem) msg.obj;
				pushInfo.setImage(presenter.mResChatImage[IdUtils.getIndex()]);
				CardTitleView chatView = new CardTitleView(presenter.mContext, pushInfo);
				presenter.mShowTagLayout.showCardView(chatView);
				// ClearEffectTask hides the card view 3000 ms later.
				presenter.mHander.postDelayed(new ClearEffectTask(this, presenter), 3000);
			} catch (Exception e) {
			}
			break;
		case 10010:
			// live push: shown now, removed again after its duration
			try {
				IvaInfo pushInfo = (IvaInfo) msg.obj;
				IvaView pushView = new IvaView(presenter.mContext, pushInfo, presenter, presenter.mRenderViewWidth, presenter.mRenderViewHigth);
				String liveId = pushInfo.getId();
				// Kept in mLoveViews under the push id; LivePushRemoveTask later removes that same
				// id from mLivePushIds.
				presenter.mLoveViews.put(liveId, pushView);
				int showAction = Integer.valueOf(pushInfo.getShowAction());
				double xPercent = pushInfo.getLocation().getXRatio();
				double yPercent = pushInfo.getLocation().getYRatio();
				int promptCoordinatesX = (int) (presenter.mRenderViewWidth * xPercent);
				int promptCoordinatesY = (int) (presenter.mRenderViewHigth * yPercent);
				int tagBtnStyle = pushView.getIvaStyle();
				// Styles 1 and 2 carry a panel as tip view; it is placed from the push point plus
				// the screen and render sizes, and goes to the live layer whatever the show
				// action.
				if(tagBtnStyle==1){
					ChainHideLayout leftPanel = (ChainHideLayout) pushView.getTipView();
					leftPanel.setLocation(promptCoordinatesX, promptCoordinatesY, presenter.mScreenWidth, presenter.mScreenHeight, presenter.mRenderViewWidth, presenter.mRenderViewHigth);
					leftPanel.showPanel();
					presenter.mShowTagLayout.addLiveTagView(pushView);
				}else if(tagBtnStyle==2){
					ChainShowLayout rightPanel = (ChainShowLayout) pushView.getTipView();
					rightPanel.setLocation(promptCoordinatesX, promptCoordinatesY, presenter.mScreenWidth, presenter.mScreenHeight, presenter.mRenderViewWidth, presenter.mRenderViewHigth);
					rightPanel.showPanel();
					presenter.mShowTagLayout.addLiveTagView(pushView);
				} else {
					// Other styles are placed by tag type and show action; show action 0 goes to
					// the live layer, anything else to the prompt layer, and 10011 applies the
					// same rule to remove them.
					presenter.updateTagLocation(pushView, pushInfo.getTag().getTagType(), showAction, promptCoordinatesX, promptCoordinatesY);
					if(showAction == 0){
						presenter.mShowTagLayout.addLiveTagView(pushView);
					} else {
						presenter.mShowTagLayout.addPromptTagView(pushView);
					}
				}
				
				// The duration is rounded to whole milliseconds for postDelayed: 2999.6 becomes a
				// delay of 3000.
				double dif = (Double.valueOf(pushInfo.getLocation().getDuration())).doubleValue();
				long time=Math.round(dif);
				presenter.mHander.postDelayed(new LivePushRemoveTask(this, presenter, liveId, pushView, showAction), time);
				// The push id is reported where other cases use a bundle tagId.
				presenter.mConnectUtils.reportTagShow(presenter.mContext, presenter.mClientId, presenter.mLanguage, presenter.mResolution, presenter.mVideoId, liveId, pushInfo.getTag().getTagId(), promptCoordinatesX, promptCoordinatesY);
			} catch (Exception e) {
			}
			break;
		case 10011:
			try {
				int showAction = msg.arg1;
				IvaView loveView = (IvaView) msg.obj;
				// Hiding the panel has its own catch, so a failure there still lets the view be
				// removed below.
				try {
					int tagBtnStyle = loveView.getIvaStyle();
					if(tagBtnStyle==1){
						ChainHideLayout leftPanel = (ChainHideLayout) loveView.getTipView();
						leftPanel.hidePanel();
					}else if(tagBtnStyle==2){
						ChainShowLayout rightPanel = (ChainShowLayout) loveView.getTipView();
						rightPanel.hidePanel();
					}
				} catch (Exception e) {
				}
				
				if(loveView != null ) {
					// Panels (styles 1 and 2) sit in the live layer whatever their show action.
					int style = loveView.getIvaStyle();
					if(showAction == 0 || style == 1 || style == 2) {
						presenter.mShowTagLayout.removeLiveTagView(loveView);
					} else {
						presenter.mShowTagLayout.removePromptTagView(loveView);
					}
				}
			} catch (Exception e) {
			}
			
			break;
		case 10012:
			try{
				IvaInfo iva = (IvaInfo) msg.obj;
			IvaView tag = new IvaView(presenter.mContext, iva, presenter, presenter.mRenderViewWidth, presenter.mRenderViewHigth);
			presenter.mShowTagViews.put(iva.getId(), tag);
			tag.setVisibility(View.VISIBLE);
			Bundle bunderTouchTag = msg.getData();
			// Like 10003 but with no bundle type or tagId: panel styles 1 and 2 get their tip view
			// placed and shown, and the tag always goes to the main tag layer.
			double touchX = bunderTouchTag.getDouble("x");
			double touchY = bunderTouchTag.getDouble("y");
			int location_x = (int) (touchX * presenter.mRenderViewWidth);
			int location_y = (int) (presenter.mRenderViewHigth * touchY);
			int tagBtnStyle = tag.getIvaStyle();
			if(tagBtnStyle==1){
				ChainHideLayout leftPanel = (ChainHideLayout) tag.getTipView();
				leftPanel.setLocation(location_x, location_y, presenter.mScreenWidth, presenter.mScreenHeight, presenter.mRenderViewWidth, presenter.mRenderViewHigth);
				leftPanel.showPanel();
			}else if(tagBtnStyle==2){
				ChainShowLayout rightPanel = (ChainShowLayout) tag.getTipView();
				rightPanel.setLocation(location_x, location_y, presenter.mScreenWidth, presenter.mScreenHeight, presenter.mRenderViewWidth, presenter.mRenderViewHigth);
				rightPanel.showPanel();
			}
			
			presenter.mShowTagLayout.addTagView(tag);
			// The IvaInfo id is reported as the tag id.
			presenter.mConnectUtils.reportTagShow(presenter.mContext, presenter.mClientId, presenter.mLanguage, presenter.mResolution, presenter.mVideoId, iva.getId(), iva.getTag().getTagId(), location_x, location_y);
			}catch (Exception e) {
			}
			
			break;
		case 10013:
			try {
				IvaView btnView = (IvaView) msg.obj;
				int tagBtnStyle = btnView.getIvaStyle();
				// Mirrors 10012: hides the panel of styles 1 and 2, then removes the view from the
				// main tag layer.
				if(tagBtnStyle==1){
					ChainHideLayout leftPanel = (ChainHideLayout) btnView.getTipView();
					leftPanel.hidePanel();
					}else if(tagBtnStyle==2){
					ChainShowLayout rightPanel = (ChainShowLayout) btnView.getTipView();
					rightPanel.hidePanel();
					}
					presenter.mShowTagLayout.removeTagView(btnView);
			} catch (Exception e) {
			}
			
			break;
		case 20000:
			try {
				// Clears every tag from the layout in one call.
				presenter.mShowTagLayout.clearTags();
			} catch (Exception e) {
			}
			break;
		case 30000:
			try {
				String msgId = (String) msg.obj;
				// The message object is the id string handed to loveLogic.
				presenter.loveLogic(msgId);
			} catch (Exception e) {
			}
			break;
		case 400001:
			// open a clicked link, in the built-in web dialog or through the listener
			try {
				String href = (String) msg.obj;
				if (!TextUtils.isEmpty(href)) {
					if(presenter.mToMyApp){
						// A fast repeat click returns at once, skipping the listener, the dialog
						// and the click report.
						if(AnimationFactory.isFastClick()){
							return;
						}
						if(null != presenter.mOutsideLinkClickClickListener) {
							presenter.mOutsideLinkClickClickListener.onLinkClick(href);
						}
						// The outside listener hears the click before the dialog opens; the
						// dismiss listener is attached after show and calls onLinkClose when the
						// dialog closes.
						LinkWebDialog dialog = LinkWebDialog.newInstance(presenter.mContext);
						dialog.loadUrl(href);
						dialog.getBuilder().withEffect(DialogAnimation.Flipv)
							.show();
						dialog.setOnDismissListener(new LinkCloseListener(this, presenter));
					}else{
						if(null != presenter.mOutsideLinkClickClickListener) {
							presenter.mOutsideLinkClickClickListener.onLinkClick(href);
						}
					}
				}
				// The click report runs in both branches and for an empty href too, but not after
				// the fast-click return.
				presenter.mConnectUtils.reportLinkClick(presenter.mContext, presenter.mClientId, presenter.mLanguage, presenter.mResolution, presenter.mVideoId, presenter.mTagId, presenter.mDgId, presenter.mLinkId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 30001:
			// Reconnects only when a client exists and is not connected.
			if (presenter.mClient != null && (!presenter.mClient.isConnected())) {
				presenter.startReconnect();
			}
			break;
		case 600001:
			presenter.initMqtt();
			break;
		case 30002:
			try {
				// connect runs before subscribe; an MqttException from either call skips the rest,
				// including onTellServeMqttClient.
				presenter.mClient.connect(presenter.mConnectOption);
				// Four topics, built from the presenter's ids: the video, this client with the
				// video, the channel and the project.
				String[] mSubInfo = new String[] { "videojj/" + presenter.mVideoId,
						"videojj/p2p/" + presenter.mMqttClientId + "/" + presenter.mVideoId,
						"videojj/channels/" + presenter.mChannelId,
						"videojj/project/" + presenter.mProjectId };
				presenter.mClient.subscribe(mSubInfo);
				// The server is told about this client only when mMqttHttp is false.
				if (!presenter.mMqttHttp) {
					presenter.onTellServeMqttClient();

				}
			} catch (MqttException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}
}
