/*
 * Runs a channel detail page with a mini video player on top (VideoPlayerFragment) and an episode
 * list below (ChannelDetailFragment). onCreate reads the VIP flag, and initAll then sizes and adds
 * the player, registers the accelerometer through OrientationSensor and parses the intent, which
 * may start direct playback (tryPlayDirectly) and starts the ChannelDetailLoader thread. Once
 * channelDetail is set, refreshCurrentSerial builds the list fragment. Play requests go from
 * playVideo to playEpisode, which either opens a web page or activity for virtual categories or
 * hands the video to the player through playWithPlayer. Sensor events, the back key and
 * updateLayout switch between half-screen and full-screen modes, and login and purchase screens
 * report back through request codes in onActivityResult. Helper listeners, handlers and threads
 * receive this activity and call back into its package-private fields and methods.
 */
package com.zalnera.androidphone.ui.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnera.android.ad.vast.events.AdErrorCode;
import com.zalnera.android.data.PlayRecordStore;
import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.history.LocalHistoryStore;
import com.zalnera.android.data.model.CategoryInfo;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.data.model.VirtualPayload;
import com.zalnera.android.data.model.bip.BipManager;
import com.zalnera.android.data.model.comment.CommentEntry;
import com.zalnera.android.data.model.pay.CommentInfo;
import com.zalnera.android.data.qos.QosDevice;
import com.zalnera.android.data.report.LikeReporter;
import com.zalnera.android.data.report.PlayRecord;
import com.zalnera.android.data.sync.SyncManager;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.ChannelDetailToastUtil;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.layout.MediaControllerBase;
import com.zalnera.androidphone.layout.SimpleDialog;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.ui.action.ActionDialog;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;
import com.zalnera.androidphone.ui.detail.dialog.BuyDramaDialog;
import com.zalnera.androidphone.ui.detail.dialog.DmcSelectDialog;
import com.zalnera.androidphone.ui.detail.dialog.VirtualSelectDialog;
import com.zalnera.androidphone.ui.detail.helper.BipTracker;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.androidphone.ui.detail.helper.OrientationCallback;
import com.zalnera.androidphone.ui.detail.helper.OrientationSensor;
import com.zalnera.androidphone.ui.detail.helper.PlayMode;
import com.zalnera.androidphone.ui.detail.layout.CustomRatingBar;
import com.zalnera.androidphone.ui.detail.layout.serials.DownloadCompleteReceiver;
import com.zalnera.androidphone.ui.detail.listener.ActionListener;
import com.zalnera.androidphone.ui.detail.listener.DramaClickListener;
import com.zalnera.androidphone.ui.dubi.HeaderReceiver;
import com.zalnera.androidphone.ui.share.ShareCallback;
import com.zalnera.androidphone.ui.share.ShareChannelDialog;
import com.zalnera.androidphone.ui.share.ShareDialog2;
import com.zalnera.androidphone.ui.share.ShareMenuDialog;
import com.zalnera.androidphone.ui.share.ShareParams;
import com.zalnera.androidphone.ui.usercenter.vip.VipActivity;
import com.zalnera.androidphone.ui.videoplayer.PlaybackStatsReporter;
import com.zalnera.androidphone.ui.videoplayer.PlayCallback;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.hebdai.xkj.androidphone.R;
import com.zalnera.player.PlayerEngine;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Activity that keeps the shared state of the detail page; the helper objects built in the field
 * initializers below hold a reference to it and read or change that state directly.
 */
public class ChannelDetailActivity extends FragmentActivity implements OrientationCallback {
	
	public static final String TAG = ChannelDetailActivity.class.getSimpleName();

	/**
	 * Source page code, read from the "view_from" extra (default 26) and passed to the player and
	 * to play records.
	 */
	int viewFrom = -1;
	boolean dataReady = false;
	/**
	 * Chooses the channel given to the player: 2 uses subChannelDetail, any other value uses
	 * channelDetail. A virtual detail goes through the mode-type handling in playEpisode only when
	 * this is 1.
	 */
	int displayType = 1;
	/**
	 * Half-screen player height in pixels, computed once in initLayout and reused by updateLayout
	 * whenever the page returns to half mode.
	 */
	private int playerHeight;
	
	/**
	 * Read once in onCreate before initAll, because tryPlayDirectly and refreshCurrentSerial check
	 * it to decide whether playback may start before the detail has loaded.
	 */
	private boolean trueVip = false;
	
	
	/**
	 * Set to true by tryPlayDirectly when it starts the play thread, and to false when there is no
	 * network.
	 */
	boolean playDirectly = false;
	
	int channelType;
	/**
	 * Channel id used to look up the last watched sub-channel in local history; tryPlayDirectly
	 * sets it from the site id or the vid.
	 */
	long siteId;
	/**
	 * Whether the episode list must be fetched from the server instead of being taken from the
	 * detail's own videos; recomputed by refreshCurrentSerial and setSerials.
	 */
	private boolean serialsFromServer;
	/**
	 * Same flag for the staged next channel; refreshNextSerial computes it and switchToNext copies
	 * it into serialsFromServer.
	 */
	private boolean nextSerialsFromServer;
	
	/**
	 * Code of the selected category in a virtual detail, looked up through
	 * DetailHelper.findItemByCode; onSerialSelected changes it.
	 */
	int serialIndex;
	private int nextSerialIndex;
	
	/**
	 * Detail of the channel being shown; stays null from parseIntent until loading completes, and
	 * null-checks on it guard most actions.
	 */
	ChannelDetail channelDetail;
	/**
	 * Staged detail of the next channel, promoted by switchToNext and then cleared.
	 */
	ChannelDetail nextChannelDetail;
	/**
	 * Channel given to the player instead of channelDetail when displayType is 2.
	 */
	ChannelDetail subChannelDetail;
	/**
	 * ChannelInfo from the intent, kept so that retryLoad can start direct play and loading again.
	 */
	ChannelInfo pendingInfo;
	ChannelInfo nextInfo;
	
	/**
	 * Sub-channel to play first; -1 means none. Comes from the "sub_channel_vid" extra and may be
	 * replaced by tryPlayDirectly from local history.
	 */
	long subChannelVid = -1;
	/**
	 * Set when the incoming ChannelInfo has a positive site id; passed on to history lookup and
	 * default-video picking.
	 */
	boolean isSiteIdPlay = false;
	
	/**
	 * From the "next" extra; when true, tryPlayDirectly is told to run in the background and skips
	 * direct playback, and refreshCurrentSerial sets no direct video.
	 */
	boolean isNextChannel = false;
	
	PlayInfo playInfo;
	CommentInfo commentInfo;
	String extraInfo;
	
	int lastErrorCode = -1;
	boolean ignoreErrors = true;
	boolean autoPlayEnabled = true;
	boolean loadingShown = false;
	
    /**
     * Whether updateLayout shows the loading layout when it switches to half mode; loadDetail sets
     * it back to true unless the load came from a notification.
     */
    boolean showLoadingOnHalf = true;
	
	private DownloadCompleteReceiver downloadReceiver;
	/**
	 * Receives the error codes this class posts: 1001 when the detail can't be parsed or its
	 * category is missing, and 1002 when there is no network.
	 */
	final ChannelDetailHandler handler = new ChannelDetailHandler(ChannelDetailActivity.this);
	
    private HeaderReceiver headerReceiver = new HeaderReceiver();
	
    /**
     * Overlay for an offline program or a network error; refreshCurrentSerial, showNetworkError
     * and retryLoad change its visibility and text.
     */
    View noDetailView;
    
    private View videoLayout;
	LinearLayout loadingLayout;
	/**
	 * Container that holds slide-in popup views and the comment list; in half mode the back key
	 * hides its first child before doing anything else.
	 */
	FrameLayout popupContainer;
	
	ChannelDetailFragment serialFragment;
	VideoPlayerFragment playerFragment;
	
	private DmcSelectDialog dmcDialog;
	private VirtualSelectDialog virtualDialog;
	private BuyDramaDialog buyDramaDialog;
	private ShareDialog2 shareDialog;
	public ShareMenuDialog shareMenu;
	public ShareChannelDialog shareChannelDialog;
	ActionDialog actionDialog;
	Dialog markDialog;
	
	/**
	 * Created by initSensor, which initAll runs before parseIntent; parseIntent and updateLayout
	 * dereference it without a null check, so this order must be kept.
	 */
	OrientationSensor orientationHelper;
	
	private Thread loadThread;
	private Thread playThread;
	/**
	 * Uri field of the activity; none of the methods here read or write it.
	 */
	Uri playUri = null;
	
	Toast lastToast;
	
	View collectView;
			
	long loadStartTime;
	boolean isLoadingChannel;
	boolean serialChanging;
	boolean commentPending;
	Class<? extends PlayerEngine> playerEngineClass;
	

	/**
	 * Static, so it is shared by every instance in the process: once the install prompt in
	 * playEpisode has been shown, later taps go straight to startVirtualWeb.
	 */
	public static boolean virtualDialogShown = false;
	
	/**
	 * Set in onDestroy so that showShareDialogForResult can refuse to open dialogs on a destroyed
	 * activity.
	 */
	private boolean destroyed = false;
	
	PlaybackStatsReporter statsReporter;
	/**
	 * Listener and callback objects, each built with this activity; the getters below return them
	 * to the fragments and dialogs that need them.
	 */
	private DramaClickListener dramaClickListener = new DramaClickHandler(this);
	private VideoClickListener videoClickListener = new VideoClickHandler(this);
	private DialogProvider dialogProvider = new DialogHelper(this);
	private ActionListener actionListener = new ActionHandler(this);
	private VideoPlayerFragment.Callback fragmentCallback = new ChannelDetailCallback(this);
	private DetailUpdatable updatable = new DetailUpdater(this);
	PlayCallback playCallback = new PlayerCallback(this);
	ShareCallback shareCallback = new ShareResultCallback(this);
	String[] markTips = {"", "", "", "", "", ""};
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initAll, since parseIntent reaches tryPlayDirectly, which reads
		// trueVip.
		trueVip = AccountPreferences.isTrueVip(this);
		setContentView(R.layout.channel_detail);
		initAll();
	}
		
	@Override
	protected void onDestroy() {
		// Releases the player and unregisters the accelerometer listener, so sensor events no
		// longer reach onOrientationChanged after destruction.
		super.onDestroy();
		destroyed = true;
		if (playerFragment != null) {
			playerFragment.release();
		}
		releaseSensor();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// The player is notified on every return, whatever the request code, before the
		// code-specific handling below.
		if (playerFragment != null) {
			playerFragment.onReturnFromActivity();
		}
		
		switch (requestCode) {
		// These codes need nothing beyond the player notification above.
		case 1:
		case 10012:
		case 10013:
			break;
		// Request 801 is passed on to the player to handle itself.
		case 801:
		    if (playerFragment != null) {
                playerFragment.onRequestResult();
            }
		    break;
		case 10010:
			// After a login the episode list refreshes its login-dependent views.
			if (AccountPreferences.getLogin(getApplicationContext()) && serialFragment != null) {
				serialFragment.refreshLoginState();
			}
			break;
		case 10011:
			if (AccountPreferences.getLogin(this)) {
				// 用户登录后，调用添加收藏接口
				toggleCollect(collectView);
			}
			break;
		case 10031:
			// After a login from the purchase dialog, a non-VIP user gets prices recomputed from
			// channelDetail and the pay views redrawn; a VIP user gets only the list refresh.
			if (AccountPreferences.getLogin(getApplicationContext())) {
				if (serialFragment != null) {
					serialFragment.refreshLoginState();
				}
				if (buyDramaDialog != null) {
					if (!AccountPreferences.isVip(getApplicationContext())) {
						buyDramaDialog.updatePrices(channelDetail);
						buyDramaDialog.refreshPayViews();
					}
				}
			}
			break;
		// Same as 10031 except that prices are not recomputed.
		case 10032:
			if (AccountPreferences.getLogin(getApplicationContext())) {
				if (serialFragment != null) {
					serialFragment.refreshLoginState();
				}
				if (buyDramaDialog != null) {
					if (!AccountPreferences.isVip(getApplicationContext())) {
						buyDramaDialog.refreshPayViews();
					}
				}
			}
			break;
		// Codes 10033 to 10035 differ only in which pay view of the player is refreshed for a
		// logged-in non-VIP user.
		case 10033:
			if (AccountPreferences.getLogin(getApplicationContext())) {
				if (serialFragment != null) {
					serialFragment.refreshLoginState();
				}
				if (playerFragment != null) {
					if (!AccountPreferences.isVip(getApplicationContext())) {
						playerFragment.showBuyDipView();
					}
				}
			}
			break;
		case 10034:
			if (AccountPreferences.getLogin(getApplicationContext())) {
				if (serialFragment != null) {
					serialFragment.refreshLoginState();
				}
				if (playerFragment != null) {
					if (!AccountPreferences.isVip(getApplicationContext())) {
						playerFragment.updateDipView();
					}
				}
			}
			break;
		case 10035:
			if (AccountPreferences.getLogin(getApplicationContext())) {
				if (serialFragment != null) {
					serialFragment.refreshLoginState();
				}
				if (playerFragment != null) {
					if (!AccountPreferences.isVip(getApplicationContext())) {
						playerFragment.refreshPayState();
					}
				}
			}
			break;
		case 10036:
			// A user who logged in but is still not VIP is sent on to the VIP purchase screen.
			if (AccountPreferences.getLogin(this)) {
				if (!AccountPreferences.isVip(this)) {
					Intent salesIntent = new Intent(this, VipActivity.class);
					startActivity(salesIntent);
				}
			}
			break;
		// Result of VirtualWebActivity, started by startVirtualWeb: the returned "url" is opened
		// with the system viewer. This case has no break, so execution continues into default and
		// the result also reaches the superclass.
		case 10099:
			if (data != null && resultCode == RESULT_OK) {
				Intent it = new Intent();
				it.setAction(Intent.ACTION_VIEW);
				it.setData(Uri.parse(data.getStringExtra("url")));
				startActivity(it);
			}
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back is handled in three tiers: an open popup in half mode is slid away, full mode drops
		// to half mode in portrait, and only otherwise does the activity finish.
		if (popupContainer.getVisibility() == View.VISIBLE && orientationHelper != null && orientationHelper.getPlayMode() != null 
				&& orientationHelper.getPlayMode() == PlayMode.MODE_HALFPLAY) {
			hidePopupView(popupContainer.getChildAt(0));
		} else if (orientationHelper != null && orientationHelper.getPlayMode() != null 
				&& orientationHelper.getPlayMode() == PlayMode.MODE_FULLPLAY) {
			orientationHelper.setRequestedMode(PlayMode.MODE_HALFPLAY);
			if (orientationHelper != null)
				orientationHelper.setOrientation(1);
			updateLayout(true);
		} else {
			// Leaving the page: the referring page is recorded and result code 2 is returned to
			// the caller; if super.onBackPressed or the transition throws, finish is still called.
			BipManager.getInstance(this).setReferPage();
			try
	        {
	            setResult(2);
	            super.onBackPressed();
	            finish();
	            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	        }
	        catch(Exception exception) {
	            finish();
	        }
		}
	}
	
	final Context getActivityContext() {
		return this;
	}
	
	/**
	 * Builds the episode list for channelDetail. A vid of 0 means the program is offline, so the
	 * no-detail overlay is shown and made non-clickable instead.
	 */
	final void refreshCurrentSerial() {
        if (channelDetail != null) {
            if (channelDetail.getVid() == 0) {
                noDetailView.setVisibility(View.VISIBLE);
                ((TextView) noDetailView.findViewById(R.id.text)).setText("该节目已经下线");
                ((TextView) noDetailView.findViewById(R.id.text1)).setText("");
                noDetailView.setClickable(false);
            } else {
                // Source rule: layoutType 0 reads local videos, any other layout reads from the
                // server. For a virtual detail with layoutType 0, the category's serialSource
                // decides: "0" keeps local, anything else uses the server. Example: virtual,
                // layoutType 0, serialSource "1", non-empty videos gives true.
                serialsFromServer = channelDetail.layoutType == 0 ? false : true;

                if (channelDetail.isVirtual()) {
                    CategoryInfo category = DetailHelper.findItemByCode(channelDetail, serialIndex);
                    if (category == null) {
                        // A virtual detail without a category for serialIndex is reported as a
                        // detail error and no fragment is created.
                        handler.sendEmptyMessage(1001);
                        return;
                    }

                    if (channelDetail.layoutType == 0) {
                        serialsFromServer = !"0".equals(category.serialSource);
                    }
                }

                if (channelDetail.getVideos() != null && !channelDetail.getVideos().isEmpty()) {

                } else {
                    // With a null or empty video list there is nothing local to show, so the
                    // server is used whatever the layout says.
                    serialsFromServer = true;
                }

                // A true VIP with play-directly enabled, on a non-virtual channel that is not a
                // background next channel, gets a default video chosen from local history and set
                // on the player before the list exists.
                if (playerFragment != null && trueVip && !isNextChannel) {
                    if (!channelDetail.isVirtual()) {
                        if (ConfigUtil.isPlayDirectly(this)) {
                            ArrayList<VideoItem> videos = LocalHistoryStore.loadVideos(this, channelDetail, false);
                            VideoItem item = DetailHelper.pickDefaultVideo(channelDetail, videos, subChannelVid, isNextChannel, isSiteIdPlay);
                            playerFragment.setDirectVideo(channelDetail, item, viewFrom, null);
                        }
                    }
                }

                try {
                    // commitAllowingStateLoss lets the fragment be added even after the activity
                    // state was saved, for example when loading finishes in the background; any
                    // exception is logged and the page stays without a list.
                    serialFragment = ChannelDetailFragment.newInstance(channelDetail, serialsFromServer, serialIndex, subChannelVid, isNextChannel, isSiteIdPlay);
                    serialFragment.setRefreshListener(updatable);
                    getSupportFragmentManager().beginTransaction().add(R.id.serials_detail, serialFragment).commitAllowingStateLoss();
                } catch (Exception ex) {
                    LogUtils.error("create channel detail error");
                }
            }
        }
    }
	
	/**
	 * Stages the next channel in the existing list fragment by the same source rules as
	 * refreshCurrentSerial, without the offline check; a missing category makes it return
	 * silently.
	 */
	final void refreshNextSerial() {
	    if (nextChannelDetail == null)
	        return;
	    
        nextSerialsFromServer = nextChannelDetail.layoutType == 0 ? false : true;
        if (nextChannelDetail.isVirtual()) {
            CategoryInfo category = DetailHelper.findItemByCode(nextChannelDetail, nextSerialIndex);
            if (category == null)
                return;
            
            if (nextChannelDetail.layoutType == 0) {
                nextSerialsFromServer = !"0".equals(category.serialSource);
            }
        }
        
        if (nextChannelDetail.getVideos() != null && !nextChannelDetail.getVideos().isEmpty()) {
            
        } else {
            nextSerialsFromServer = true;
        }
        
        if (serialFragment != null && serialFragment.isAdded()) {
            // The fragment is reloaded only while attached; -1 means no preferred sub-channel.
            serialFragment.reloadChannel(nextChannelDetail, nextSerialsFromServer, nextSerialIndex, -1, false, true);
        }
	}
	
	/**
	 * Promotes the staged next channel to current. The staging fields are cleared afterwards, so
	 * refreshNextSerial must run again before another switch has anything to promote.
	 */
	final void switchToNext() {
	    serialsFromServer = nextSerialsFromServer;
	    serialIndex = nextSerialIndex;
	    channelDetail = nextChannelDetail;
	    pendingInfo = nextInfo;
	    
	    nextInfo = null;
        nextChannelDetail = null;
        nextSerialsFromServer = false;
        nextSerialIndex = 0;
	}
	
	@Override
	public void onOrientationChanged(SensorEvent orientationEvent,
                                     PlayMode playMode) {
        // While the screen is locked, a seek is in progress or the video is being cast, sensor
        // rotation is ignored entirely.
        if (playerFragment.isScreenLocked() || playerFragment.isSeeking() || 
                playerFragment.isCasting()) {
            
        } else {
            if (playMode == PlayMode.MODE_HALFPLAY) {
                playerFragment.switchToHalfScreen();
            }
            
            // Dialogs are closed because the layout under them is about to change size;
            // updateLayout(false) applies the sensor's orientation only if it reports a change.
            dismissDialogs();
            updateLayout(false);
        }
	}
	
	/**
	 * Opens the episode purchase dialog with prices from channelDetail. The dialog is created even
	 * when the method then returns early because the list, detail or current video is missing.
	 */
	final void showSubsetDialog() {
	    if (buyDramaDialog == null) {
	        buyDramaDialog = new BuyDramaDialog(this);
	    }
	    if (serialFragment == null || channelDetail == null) {
	        return;
	    }
	    Video currentVideo = serialFragment.getCurrentVideo();
	    if (currentVideo == null) {
	        return;
	    }
	    buyDramaDialog.updatePrices(channelDetail);
	    buyDramaDialog.show();
	}
	
	/**
	 * Logged-in VIP users share through VipShareTask on the thread pool, which needs a network;
	 * others get the share menu of type 0.
	 */
	final void share() {
        boolean isVip = AccountPreferences.getLogin(this) && AccountPreferences.isVip(this);
        if (isVip) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ChannelDetailToastUtil.showCustomToast(this, "", Toast.LENGTH_SHORT, true);
            } else {
                ThreadPool.add(new VipShareTask(this));
            }
        } else {
            // The menu and its vid are set only when it is first created, from the first episode's
            // channelId; a null anywhere on that chain is logged and the menu is still shown.
            if (shareMenu == null) {
                shareMenu = new ShareMenuDialog(this, 0);
                try {
                    shareMenu.setVid(playerFragment.getPlayItem().episodes.get(0).channelId);
                } catch (NullPointerException e) {
                    LogUtils.error("" + e);
                }
            }
            shareMenu.show();
        }
	}
	
    /**
     * Builds a new ShareDialog2 on each call for the list's current video; nothing happens without
     * a list fragment or a current video.
     */
    final void showShareDialog()
    {
        if(serialFragment != null)
        {
            VideoItem currentVideo = serialFragment.getCurrentVideo();
            if(currentVideo != null)
            {
                ShareParams params = new ShareParams(this, channelDetail, currentVideo);
                shareDialog = new ShareDialog2(this, params, shareCallback);
                shareDialog.show();
            }
        }
    }
    
    /**
     * Starts PlayVideoThread unless the player is already playing, so a direct-play request can't
     * restart running playback.
     */
    private void startPlayThread() {
        if (playerFragment != null && playerFragment.isPlaying()) {
            
        } else {
            playThread = new PlayVideoThread(this);
            playThread.start();
        }
    }
    
    /**
     * True only when the player is not idle and the list's selected video has the same vid and an
     * equal non-null title as the given one.
     */
    public boolean isCurrentVideo(Video currentVideo) {
        if (playerFragment == null || playerFragment.isIdle() || serialFragment == null) {
            return false;
        } else {
            Video selectedVideo = serialFragment.getCurrentVideo();
            if (selectedVideo == null || currentVideo == null) {
                return false;
            }

            if (selectedVideo.vid != currentVideo.vid || selectedVideo.title == null || !selectedVideo.title.equals(currentVideo.title)) { 
                return false;
            }

            return true;
        }
    }
    
    
    /**
     * Closes every dialog this page may have open, including those owned by the list fragment;
     * used when rotation changes the layout.
     */
    private void dismissDialogs() {
        if (markDialog != null && markDialog.isShowing()) {
            markDialog.dismiss();
        }

        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        if (virtualDialog != null && virtualDialog.isShowing()) {
            virtualDialog.dismiss();
        }

        if (dmcDialog != null && dmcDialog.isShowing()) {
            dmcDialog.dismiss();
        }

        if (buyDramaDialog != null && buyDramaDialog.isShowing()) {
            buyDramaDialog.dismiss();
        }
        
        if (serialFragment != null) {
            serialFragment.dismissDialogs();
        }
        
        if (shareMenu != null && shareMenu.isShowing()) {
            shareMenu.dismiss();
        }
        
        if (shareChannelDialog != null && shareChannelDialog.isShowing()) {
            shareChannelDialog.dismiss();
        }
        
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
    }
    
    /**
     * Receives a fetched episode list: stores it in channelDetail, hides loading and shows the
     * list.
     */
    void setSerials(ArrayList<Video> videos) {
        channelDetail.setVideos(videos);
        loadingLayout.setVisibility(View.GONE);
        findViewById(R.id.serials_detail).setVisibility(View.VISIBLE);

        // Unlike refreshCurrentSerial, layoutType 0 here starts from the server and switches to
        // local only when serialSource is "0". A category with code serialIndex must exist, since
        // its serialSource is read without a null check.
        if (channelDetail.layoutType == 0) {
            serialsFromServer = true;
            CategoryInfo currentCtg = DetailHelper.findItemByCode(channelDetail, serialIndex);
            if ("0".equals(currentCtg.serialSource)) {
                serialsFromServer = false;
            }
        }
        if (serialFragment != null) {
            serialFragment.updateChannelDetail(channelDetail, serialsFromServer);
        }
    }
	
	/**
	 * Checks the network first, then that both detail and video exist; each failure gets its own
	 * toast and nothing plays.
	 */
	void playVideo(final Video video, View view, final boolean isAutoPlay) {

        if (!(NetworkUtils.isNetworkAvailable(this))) {
            ChannelDetailToastUtil.showCustomToast(ChannelDetailActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT, true);
        } else if (channelDetail != null) {
            if (video != null) {
                Account.recordEvent(this, "detail_subset_play");
                ChannelInfo channel = displayType == 2 ? subChannelDetail : channelDetail;
                playEpisode(channel, video, isAutoPlay);
            } else {
                ChannelDetailToastUtil.showCustomToast(ChannelDetailActivity.this, getString(R.string.no_player_data), Toast.LENGTH_SHORT, true);
            }
        } else {
            ChannelDetailToastUtil.showCustomToast(ChannelDetailActivity.this, getString(R.string.no_player_data), Toast.LENGTH_SHORT, true);
        }
    }
    
    private void playEpisode(ChannelInfo channel, final Video video, boolean isAutoPlay) {
        // Only a virtual detail in display type 1 goes through category mode handling; other
        // details and a missing category go straight to playWithPlayer.
        if (channelDetail.isVirtual() && displayType == 1) {
            final Intent it = new Intent();
            CategoryInfo ctg = DetailHelper.findItemByCode(channelDetail, serialIndex);

            if (ctg != null) {
                // Mode "2" is rewritten to "3" before resolving, and the resolved value is stored
                // back into the category object itself.
                if ("2".equals(ctg.modeType)) {
                    ctg.modeType = "3";
                }
                ctg.modeType = DetailHelper.resolveModeType(getApplicationContext(), ctg.modeType, channelDetail.getVid() + "");

                // A play record with a fresh session id is built before the branch is chosen; it
                // is saved only when an external page or activity is actually opened.
                final PlayRecord pr = new PlayRecord(QosDevice.getInstance(getApplicationContext()));
                pr.setSessionId(UUID.randomUUID().toString());
                pr.sourceTag = "";
                pr.extra = "";
                pr.setViewFrom(String.valueOf(viewFrom));
                if (video != null) {
                    pr.siteId = String.valueOf(video.siteId);
                    pr.vid = video.getVid();
                }
                pr.setChannelVid(channel.getVid());
                pr.setChannelType(channel.getType());
                pr.setVt(channel.vt);

                // Mode "2": the player is disabled. A user tap opens a category web page, after a
                // confirmation dialog on mobile data; autoplay instead puts the video on the
                // player with an error, and nothing is opened.
                if ("2".equals(ctg.modeType)) {
                    playerFragment.setPlayEnabled(false);
                    if (!isAutoPlay) {
                        if (NetworkUtils.isMobileNetwork(getApplicationContext())) {
                            AppHelper.showMobileNetworkDialog(this, new UnicomPlayListener(this, pr, it, video));
                        } else {
                            startVirtualCategory(pr, it, video.url);
                        }
                    } else {
                        if (NetworkUtils.isMobileNetwork(getApplicationContext())) {
                            playerFragment.setVideo(channelDetail, video, viewFrom, null);
                            playerFragment.handlePlayError(VideoPlayerFragment.PlayError.VIRTUAL_MOBILE);
                        } else {
                            playerFragment.setVideo(channelDetail, video, viewFrom, null);
                            playerFragment.handlePlayError(VideoPlayerFragment.PlayError.VIRTUAL_FORBIDDEN);
                        }
                    }
                    return;
                } else if ("3".equals(ctg.modeType)) {
                    playerFragment.setPlayEnabled(false);
                    if (!isAutoPlay) {
                        if (NetworkUtils.isMobileNetwork(getApplicationContext())) {
                            AppHelper.showMobileNetworkDialog(this, new MobilePlayListener(this, video, it, pr));
                        } else {
                            // A non-empty URL goes to the system ACTION_VIEW handler; the record
                            // is saved only if startActivity did not throw.
                            if (!TextUtils.isEmpty(video.url) && !"deft".toLowerCase().contains("qqbrowser")) {
                                // 直接交给系统打开网页地址
                                try {
                                    it.setAction(Intent.ACTION_VIEW);
                                    it.setData(Uri.parse(video.url));
                                    startActivity(it);
                                    PlayRecordStore.getInstance(getApplicationContext()).save(pr);
                                } catch (Exception e) {
                                    LogUtils.error("class not found");
                                }
                            } else {
                                // When the installed-package check fails and the prompt has not
                                // been shown in this process, a confirm dialog is shown once;
                                // otherwise the virtual web activity opens directly.
                                if (!virtualDialogShown && !AppHelper.isPackageInstalled(getApplicationContext(), "")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", "");
                                    bundle.putString("content", "");
                                    bundle.putString("extra_confirm_text", "");
                                    bundle.putString("extra_cancel_text", "");
                                    new SimpleDialog(this, new ConfirmListener(this, video, it, pr), bundle).show();
                                    virtualDialogShown = true;
                                } else {
                                    startVirtualWeb(video, it, pr);
                                }
                            }
                        }
                    } else {
                        if (NetworkUtils.isMobileNetwork(getApplicationContext())) {
                            playerFragment.setVideo(channelDetail, video, viewFrom, null);
                            playerFragment.handlePlayError(VideoPlayerFragment.PlayError.VIRTUAL_MOBILE);
                        } else {
                            playerFragment.setVideo(channelDetail, video, viewFrom, null);
                            playerFragment.handlePlayError(VideoPlayerFragment.PlayError.VIRTUAL_FORBIDDEN);
                        }
                    }
                    return;
                } else {
                    // Any other mode plays in the embedded player, so the player is re-enabled
                    // after earlier modes disabled it.
                    playerFragment.setPlayEnabled(true);
                }
            }
        }
        playWithPlayer(video, isAutoPlay);
    }
    
    /**
     * Opens CategoryWebActivity with the channel and a VirtualPayload carrying the URL and title;
     * the record is saved only after the start succeeds.
     */
    void startVirtualCategory(final PlayRecord pr, final Intent it, String url) {
        VirtualPayload vp = new VirtualPayload();
        vp.url = url;
        vp.setTitle(channelDetail.getTitle());
        try {
            it.putExtra("view_from", viewFrom);
            it.putExtra("videoPlayer_ChannelInfo", channelDetail);
            it.putExtra("virtual", true);
            it.setClass(this, CategoryWebActivity.class);
            it.putExtra("_type", vp);
            startActivity(it);
            PlayRecordStore.getInstance(getApplicationContext()).save(pr);
        } catch (Exception e) {
            LogUtils.error("class not found");
        }
    }
    
    /**
     * Opens VirtualWebActivity by class name for result 10099, which onActivityResult turns into
     * an external view of the returned URL. An empty URL does nothing.
     */
    void startVirtualWeb(Video video, final Intent it, final PlayRecord pr) {
        if (!TextUtils.isEmpty(video.url)) {
            VirtualPayload vp = new VirtualPayload();
            vp.url = video.url;
            vp.setTitle(channelDetail.getTitle());
            it.putExtra("view_from", viewFrom);
            it.putExtra("videoPlayer_ChannelInfo", channelDetail);
            it.putExtra("virtual", true);
            try {
                it.setClassName(this, "com.zalnera.androidphone.ui.detail.VirtualWebActivity");
                it.putExtra("extra_type", vp);
                startActivityForResult(it, 10099);
            } catch (Exception e) {
                LogUtils.error("VirtualWebActivity : class not found :" + e);
            }
            // Placed after the try, so the record is saved whether or not the activity could be
            // started.
            PlayRecordStore.getInstance(getApplicationContext()).save(pr);
        }
    }
    
    // 非虚拟网站线的播放方式
    private void playWithPlayer(Video video, boolean isAutoPlay) {
        
        // Running playback or an ad is stopped with the SWITCH_EPISODE reason before the new video
        // is set, so the stop is attributed to an episode switch.
        if (playerFragment.isPlaying() || playerFragment.isAdPlaying()) {
            playerFragment.setStopReason(AdErrorCode.SWITCH_EPISODE.getCode());
            playerFragment.stopPlayback();
        }
        ChannelInfo channel = displayType == 2 ? subChannelDetail : channelDetail;
        playerFragment.setVideo(channel, video, viewFrom, null);

        if (isAutoPlay) {
            autoPlay(this);
        } else {
            playerFragment.startPlay();
        }
    }
    
    // 用单个视频组成一个节目并直接播放
    void playSingleVideo(Video video) {
        // Wraps one video in a fresh ChannelDetail with the video's vid and title, so the player
        // can play it without the page's detail.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            ChannelDetailToastUtil.showCustomToast(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT, true);
        } else if (video != null && playerFragment != null) {
            ChannelDetail detail = new ChannelDetail();
            detail.setVid(video.vid);
            detail.setTitle(video.getTitle());
            ArrayList<Video> videos = new ArrayList<>();
            videos.add(video);
            detail.setVideos(videos);
            if (playerFragment.isPlaying() || playerFragment.isAdPlaying()) {
                playerFragment.setStopReason(AdErrorCode.SWITCH_EPISODE.getCode());
                playerFragment.stopPlayback();
            }
            playerFragment.setVideo(detail, video, viewFrom, null);
            // Continuous play is turned off because the one-video list has nothing to advance to.
            playerFragment.setContinuousPlay(false);
            playerFragment.setPlayEnabled(true);
            playerFragment.startPlay();
        }
    }
    
    /**
     * Starts playback on Wi-Fi when Wi-Fi autoplay is enabled, or on mobile data; Wi-Fi with
     * autoplay disabled shows WIFI_NOT_ALLOW; with no network nothing happens.
     */
    public void autoPlay(Context mContext) {
        if ((NetworkUtils.isWifiNetwork(mContext) && ConfigUtil.isWifiAutoplayEnabled(getApplicationContext()))
                || NetworkUtils.isMobileNetwork(mContext)) {
            playerFragment.startPlay();
        } else if (NetworkUtils.isWifiNetwork(mContext) && !ConfigUtil.isWifiAutoplayEnabled(getApplicationContext())) {
            playerFragment.handlePlayError(VideoPlayerFragment.PlayError.WIFI_NOT_ALLOW);
        }
    }
	
	/**
	 * Maps page error codes to player error views: 1001 detail request error, 1002 a raw error
	 * code, 1003 episode offline. Other codes are ignored, and so is any code when there is no
	 * player.
	 */
	void handlePlayError(int code) {
		switch (code) {
		case 1001:
			// 加载详细数据时发生错误。
			if (playerFragment != null) {
				playerFragment.handlePlayError(VideoPlayerFragment.PlayError.DETAIL_REQUEST_ERROR);
			}
			break;
		case 1002:
			// 获取数据的时候发生网络故障。
			if (playerFragment != null) {
				playerFragment.showErrorCode(4122);
			}
			break;
		case 1003:
			if (playerFragment != null) {
				playerFragment.handlePlayError(VideoPlayerFragment.PlayError.EPISODE_OFFLINE);
			}
			break;
		}
	}
	
	/**
	 * Starts a new ChannelDetailLoader thread on each call. The argument is kept in
	 * isLoadingChannel, and only a false value forces the half-mode loading layout back on.
	 */
	void loadDetail(boolean isFromNotification) {
        
        this.isLoadingChannel = isFromNotification;
        if (!isLoadingChannel) {
            showLoadingOnHalf = true;
        }

        loadThread = new ChannelDetailLoader(this);
        loadThread.start();
    }
	
	
	/**
	 * Adds the channel to favourites or removes it. A user who is not logged in gets a login
	 * prompt with request 10011, and onActivityResult calls this method again with collectView
	 * after the login.
	 */
	void toggleCollect(View view) {
	    Video video = null;
        if (channelDetail != null) {
            Account.recordEvent(this, "detail_store", channelDetail.getTitle());
            if (AccountPreferences.getLogin(this)) {
                try {
                    SyncManager manager = SyncManager.getInstance(this);
                    if (serialFragment != null) {
                        video = serialFragment.getCurrentVideo();
                    }

                    // The stored video is the list's current one if its vid is in the channel's
                    // videos, otherwise the first video. Example: vids [5, 7] with current 9 ends
                    // the loop with i == 2, so vid 5 is used.
                    if (channelDetail.getVideos().size() > 0) {
                        if (video == null) {
                            video = channelDetail.getVideos().get(0);
                        } else {
                            int i = 0;
                            for (i = 0; i < channelDetail.getVideos().size(); i++) {
                                if (video.vid == channelDetail.getVideos().get(i).vid) {
                                    break;
                                }
                            }

                            if (i == channelDetail.getVideos().size()) {
                                video = channelDetail.getVideos().get(0);
                            }
                        }
                    }

                    if (video != null) {
                        // Favourites are keyed by the channel vid as a string. Adding also swaps
                        // the icon and reports a like; removing swaps the icon back.
                        if (!manager.isCollected(channelDetail.getVid() + "")) {
                            // 需要添加收藏
                            manager.add(channelDetail, video.vid);
                            ChannelDetailToastUtil.showCustomToast(ChannelDetailActivity.this, 
                                    "", Toast.LENGTH_SHORT, true);

                            ((ImageView) view).setImageResource(R.drawable.collected_new);
                            LikeReporter likeReport = new LikeReporter();
                            likeReport.report(this, channelDetail, "like");
                            Account.recordEvent(this, "detail_store_success", DetailHelper.getCategoryName(channelDetail.getType()));
                            BipTracker.track(this, "");
                        } else {
                            manager.remove(channelDetail.getVid() + "");
                            ChannelDetailToastUtil.showCustomToast(ChannelDetailActivity.this, 
                                    "", Toast.LENGTH_SHORT, true);
                            ((ImageView) view).setImageResource(R.drawable.collect_new);
                            Account.recordEvent(this, "detail_store_cancel", DetailHelper.getCategoryName(channelDetail.getType()));
                        }
                    }
                } catch (Exception e) {
                    ChannelDetailToastUtil.showCustomToast(this, getString(R.string.detail_store_fail), Toast.LENGTH_SHORT, true);
                }
            } else {
                DetailHelper.showLoginPrompt(this, null, null, 10011); 
            }
        }
    }


	/**
	 * Opens the rating dialog. The id is the channel vid in mode 1 and sid in mode 2; any other
	 * mode, or mode 1 without a detail, leaves 0.
	 */
	void showMarkDialog(int mode, long sid) {
	    long id = 0;
        
        if (channelDetail != null) {
            if (mode == 1) {
            	id = channelDetail.getVid();
            }
        }
        
        if (mode == 2) {
            id = sid;
        }
	    
        // The dialog is built once; reopening a hidden dialog resets the rating and tip text, and
        // an already visible dialog is left as it is.
        if (markDialog == null) {
            markDialog = new Dialog(this, R.style.dim_back_dialog);
            markDialog.setCanceledOnTouchOutside(true);
            markDialog.setContentView(R.layout.detail_mark_dialog);
            
            final TextView tipView = (TextView) markDialog.findViewById(R.id.tip_text);
            CustomRatingBar bar = (CustomRatingBar) markDialog.findViewById(R.id.mark_bar);
            bar.setOnRatingChange(new RatingChangeListener(this, tipView));
            markDialog.findViewById(R.id.cancel).setOnClickListener(new MarkCancelListener(this));
            markDialog.show();
        } else {
            if (!markDialog.isShowing()) {
                // clean ratingbar
                CustomRatingBar bar = (CustomRatingBar) markDialog.findViewById(R.id.mark_bar);
                bar.setRating(0);
                TextView tipView = (TextView) markDialog.findViewById(R.id.tip_text);
                tipView.setText("");
                markDialog.show();
            }
        }
        
        if (markDialog != null) {
            // The OK listener is replaced on every call, even while the dialog is showing, so it
            // always carries the id from the latest call.
            markDialog.findViewById(R.id.ok).setOnClickListener(new MarkOkListener(this, id));
        }
    }
	
	/**
	 * Slides the view up from one own-height below into place over 300 ms; fillAfter keeps the
	 * final position. It is ignored while the container is already visible.
	 */
	void showPopupView(View v) {
        if (v != null && popupContainer.getVisibility() != View.VISIBLE) {
            popupContainer.setVisibility(View.VISIBLE);
            popupContainer.removeAllViews();
            popupContainer.addView(v);
            Animation a = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                    TranslateAnimation.RELATIVE_TO_SELF, 0);
            a.setInterpolator(new AccelerateDecelerateInterpolator());
            a.setDuration(300);
            a.setFillAfter(true);
            a.setAnimationListener(new SlideInListener(this, v));
            popupContainer.startAnimation(a);
        }
    }

    /** The whole comment list of a board (CommentFragment) over the page; back takes it away. */
    void showCommentList(String board) {
        // No animation and no visibility check; replace swaps out any fragment already in the
        // popup container.
        popupContainer.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.popupview, new CommentFragment(board))
                .commitAllowingStateLoss();
    }

    /**
     * Reverse slide, from in place to one height down; SlideOutListener receives the view when the
     * animation ends.
     */
    void hidePopupView(View v) {
        if (v != null) {
            Animation a = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 1);
            a.setInterpolator(new AccelerateDecelerateInterpolator());
            a.setDuration(300);
            a.setFillAfter(true);
            a.setAnimationListener(new SlideOutListener(this, v));
            popupContainer.startAnimation(a);
        }
    }
	
    public DownloadCompleteReceiver getDownloadReceiver() {
        return downloadReceiver;
    }
    
    /**
     * Posts a delayed refresh in milliseconds through a Handler bound to the calling thread's
     * looper, so it must be called from a looper thread such as the UI thread.
     */
    public void scheduleRefresh(int delay) {
        if (serialFragment != null) {
            new Handler().postDelayed(new DelayedRefresh(this), delay);
        }
    }
	
    public void showNetworkError(boolean isNetworkError) {
        // The no-network text is set only when the argument is false; with true the view keeps its
        // current text.
        if (!isNetworkError)
            ((TextView) noDetailView.findViewById(R.id.text)).setText(R.string.detail_no_net_error);
        noDetailView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Repeats the start-up path of parseIntent with the stored pendingInfo: try direct play, then
     * load if there is a network, or else post 1002 and hide loading.
     */
    public void retryLoad() {
        loadingLayout.setVisibility(View.VISIBLE);
        noDetailView.setVisibility(View.GONE);
        tryPlayDirectly(this, pendingInfo, isNextChannel);
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadDetail(false);
        } else {
            handler.sendEmptyMessage(1002);
            loadingLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Opens the device selection dialog, preselecting the player's current device when a player
     * exists.
     */
    public void showFeedbackDialog() {
        dmcDialog = new DmcSelectDialog(this, new ChannelDmcListener(this), 
                playerFragment == null ? null : playerFragment.getSelectedDevice());
        dmcDialog.show();
    }
    
    /**
     * Builds a new category selection dialog from channelDetail's serials with serialIndex
     * selected; channelDetail must be non-null.
     */
    public Dialog showSerialListDialog() {
        final ArrayList<CategoryInfo> data = channelDetail.getSerials();
        virtualDialog = new VirtualSelectDialog(this, data, serialIndex, new VirtualSelectListener(this));
        virtualDialog.show();
        return virtualDialog;
    }
    
    /**
     * index <= 0 with vid 0 means a share from the player: the menu of type 1 is reused and its
     * vid reset on every call. Anything else opens a channel share dialog for the list's current
     * video.
     */
    public void showShareDialogForResult(int index, int vid) {
        if (destroyed || this.isFinishing()) {
            return;
        }
        if (index <= 0 && vid == 0) { // 播放器分享
            if (shareMenu == null) {
                shareMenu = new ShareMenuDialog(this, 1);
            } else {
                shareMenu.setType(1);
            }
            try {
                shareMenu.setVid(playerFragment.getPlayItem().episodes.get(0).channelId);
            } catch (NullPointerException e) {
                LogUtils.error("" + e);
            }
            shareMenu.show();
        } else if (serialFragment != null) {
            VideoItem currentVideo = serialFragment.getCurrentVideo();
            if (currentVideo != null) {
                ShareParams params = new ShareParams(this, channelDetail, currentVideo, AccountPreferences.getNickName(this));
                if (shareChannelDialog == null || !shareChannelDialog.isShowing()) { // 防止重复弹出
                    shareChannelDialog = new ShareChannelDialog(this, params, shareCallback, index, vid);
                    shareChannelDialog.show();
                }
            }
        }
    }
    
    public void initSensor() {
        // Registers only once; the accelerometer feeds OrientationSensor at normal delay, and the
        // sensor calls back onOrientationChanged.
        if (orientationHelper == null) {
            orientationHelper = new OrientationSensor(this);
            SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(orientationHelper, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            orientationHelper.setCallback(this);
        }
    }
    
    /**
     * Unregisters the listener but keeps the object, so a later initSensor call would not register
     * it again.
     */
    public void releaseSensor() {
        if (orientationHelper != null) {
            SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(orientationHelper);
        }
    }
	
    public DramaClickListener getPlayerListener() {
        return dramaClickListener;
    }
    
    public DialogProvider getLoadListener() {
        return dialogProvider;
    }
	
	public ActionListener getSerialListener() {
        return actionListener;
    }
    
    public VideoClickListener getChannelListener() {
        return videoClickListener;
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys notify the player but still go to super, so the system volume changes as
        // usual.
        if (playerFragment != null) { // 判断音量
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                playerFragment.onVolumeKey();
            }
        }

        return super.onKeyDown(keyCode, event);
    }
	
    private void initAll() {
        // The layout and sensor must exist before parseIntent, which uses the views and
        // orientationHelper; any exception while parsing is posted as detail error 1001.
        initLayout();
        initSensor();
        try {
            parseIntent();
        } catch (Exception ex) {
            handler.sendEmptyMessage(1001);
        }
        BaseActivity.onActivityCreate(this);
    }

    private void initLayout() {
        // Player height is 9/16 of the shorter screen side, never less than 180dp. Example:
        // 1080x1920 gives 1080 * 9 / 16 = 607 px, kept if 180dp converts to 540 px.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        
        if (width > height) {
            playerHeight = height * 9 / 16;
        } else {
            playerHeight = width * 9 / 16;
        }
        int heightLimit = DisplayUtil.dip2px(this, 180);
        if (playerHeight < heightLimit) { // 播放器最小高度
            playerHeight = heightLimit;
        }
        videoLayout = findViewById(R.id.video_layout);
        videoLayout.getLayoutParams().height = playerHeight;

        loadingLayout = (LinearLayout) findViewById(R.id.detail_loading);
        popupContainer = (FrameLayout) findViewById(R.id.popupview);
        playerFragment = new VideoPlayerFragment(); // miniPlayer
        // The VR flag from the intent reaches the player through its fragment arguments.
        boolean isVrVideo = getIntent().getBooleanExtra("extra_is_vr_video", false);
        Bundle b = new Bundle();
        b.putBoolean("extra_is_vr_video", isVrVideo);
        playerFragment.setArguments(b);
        playerFragment.setCallback(fragmentCallback);
        getSupportFragmentManager().beginTransaction().add(R.id.miniplayer, playerFragment).commit();
        
        noDetailView = findViewById(R.id.no_detail);
        noDetailView.setOnClickListener(new NoDetailClickListener(this));
    }

    private void parseIntent() {

        Intent intent = getIntent();
        final ChannelInfo info = (ChannelInfo) intent.getSerializableExtra("detail");
        // Without a "detail" extra nothing is loaded; the page shows only the layout set up above.
        viewFrom = intent.getIntExtra("view_from", 26);
        String vidStr = intent.getStringExtra("sub_channel_vid");

        subChannelVid = vidStr != null ? ParseUtil.parseLong(vidStr, -1) : -1;
        
        // show_player 0 opens in full screen; the default 2, like any other value, opens in half
        // screen.
        if (intent.getIntExtra("show_player", 2) == 0) {
            orientationHelper.setRequestedMode(PlayMode.MODE_FULLPLAY);
        } else {
            orientationHelper.setRequestedMode(PlayMode.MODE_HALFPLAY);
        }
        
        updateLayout(true);
        
        isNextChannel = intent.getBooleanExtra("next", false);
        
        if (info != null) {
            pendingInfo = info;
            // The content is cleared on the stored ChannelInfo before it is kept in pendingInfo.
            pendingInfo.setContent("");
            
            channelDetail = null;
            
            tryPlayDirectly(this, info, isNextChannel);
            
            loadingLayout.setVisibility(View.VISIBLE);
    		if (NetworkUtils.isNetworkAvailable(this)) {
                loadDetail(false);
            } else {
                handler.sendEmptyMessage(1002);
            }
    	}
    }
	
    /**
     * Applies the requested mode. With async true, rotation is forced: the sensor orientation if
     * it matches the screen's, else landscape for full and portrait for half; with async false it
     * follows the sensor only when it reports a change.
     */
    void updateLayout(boolean async) {

        LogUtils.error("change the layout---------" + orientationHelper.getPlayMode() + "  ");
        if (orientationHelper.getRequestedMode() == PlayMode.MODE_FULLPLAY) {
            // 全屏播放
            
            if (orientationHelper != null)
                orientationHelper.setPlayMode(orientationHelper.getRequestedMode());
            // Full mode: the player fills the screen, the window goes full screen with the screen
            // kept on, and loading is hidden.
            videoLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));

            if (async) {
                if (orientationHelper.screenOrientation == orientationHelper.sensorOrientation) {
                    setRequestedOrientation(orientationHelper.screenOrientation);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else {
                if (orientationHelper != null && orientationHelper.isOrientationChanged()) {
                    setRequestedOrientation(orientationHelper.screenOrientation);
                }
            }
            
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            loadingLayout.setVisibility(View.GONE);
            
        } else if (orientationHelper.getRequestedMode() == PlayMode.MODE_HALFPLAY) {

            if (orientationHelper != null)
                orientationHelper.setPlayMode(orientationHelper.getRequestedMode());
            // Half mode: the player returns to playerHeight and the full-screen flag is cleared;
            // the screen is still kept on.
            videoLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, playerHeight));
            if (async) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                if (orientationHelper != null && orientationHelper.isOrientationChanged()) {
                    setRequestedOrientation(orientationHelper.screenOrientation);
                }
            }
            
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            
            if (showLoadingOnHalf) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }

        // Read after setPlayMode above, so the controller matches the requested mode; a requested
        // mode that is neither leaves the previous play mode in effect.
        playerFragment.setControllerMode((orientationHelper.getPlayMode() == PlayMode.MODE_FULLPLAY)
                ? MediaControllerBase.ControllerMode.FULL : MediaControllerBase.ControllerMode.HALF);
    }
    
    /**
     * Starts playback before the detail loads for a true VIP with play-directly enabled; a null
     * info or background true does nothing.
     */
    void tryPlayDirectly(final Context context, ChannelInfo info, boolean background) {

        if (info == null) {
            return;
        }
        if (trueVip && !background && ConfigUtil.isPlayDirectly(context)) {
            // Example: site id 100 with vid 200 plays channel 100 starting at sub-channel 200;
            // site id 100 with vid 100 uses 100 and keeps subChannelVid. The history lookup below
            // may then replace subChannelVid.
            if (info.getSiteid() > 0) {
                isSiteIdPlay = true;
                if (info.getSiteid() != info.getVid()) {
                    siteId = info.getSiteid();
                    subChannelVid = info.getVid();
                } else {
                    siteId = info.getVid();
                }
            } else {
                siteId = info.getVid();
            }
            subChannelVid = LocalHistoryStore.getLastSubChannelVid(context.getApplicationContext(), siteId, subChannelVid, isSiteIdPlay);

            if (NetworkUtils.isNetworkAvailable(this)) {
                playDirectly = true;
                startPlayThread();
            } else {
                playDirectly = false;
            }

        }
    }
    
    
    
    /**
     * Switches the virtual category. While serialChanging is true, and for the already selected
     * code, nothing happens; otherwise the list is hidden behind loading and SerialSelectTask runs
     * on the thread pool.
     */
    public void onSerialSelected(CategoryInfo currentCtg) {
        if (!serialChanging) {
            if (currentCtg != null && serialIndex != currentCtg.code) {
                serialChanging = true;
                loadingLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.serials_detail).setVisibility(View.GONE);
                serialIndex = currentCtg.code;
                if (serialFragment != null) {
                    serialFragment.setAdapterMode(serialIndex);
                }
                ThreadPool.add(new SerialSelectTask(this, currentCtg));
            }
        }
    }
    
	
	@Override
	protected void onPause() {
		super.onPause();
		BaseActivity.onActivityPause(this);
		// The player pauses with the host, and the download receiver registered in onResume is
		// unregistered here so registrations stay paired.
		if (playerFragment != null) {
		    playerFragment.onHostPause();
		}
		
		if (downloadReceiver != null) {
		    unregisterReceiver(downloadReceiver);
		}
    }
	
	@Override
    protected void onStop() {
        super.onStop();
        if (playerFragment != null) {
            playerFragment.onHostStop();
        }
    }
	
    @Override
    protected void onResume() {
        super.onResume();
        BaseActivity.onActivityResume(this);
        
		if (playerFragment != null) {
		    playerFragment.onHostResume();
		}
		
    	// The receiver is created once and registered on every resume, then asked to check
    	// downloads right away.
    	if (downloadReceiver == null)
    	    downloadReceiver = new DownloadCompleteReceiver();
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalnera.androidphone.download.complete");
        registerReceiver(downloadReceiver, filter);
        downloadReceiver.checkDownloads();
    }
}
