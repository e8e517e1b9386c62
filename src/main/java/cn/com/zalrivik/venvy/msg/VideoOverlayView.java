/*
 * Ties one video's overlay together. setVideoPath sends the address to the connect path, and each
 * request method posts to one service path and hands the answer to its own handler class. start,
 * startChat and initMqtt begin the timed and pushed parts. The tag clock and updateTags turn the
 * playback position into numbered messages for MessageHandler, which makes and removes the views;
 * mShowTagViews is the shared record of what is on screen. MQTT connecting goes through message
 * 30002, and startReconnect queues a retry. onDestroy sets mExit and empties the handler's queue,
 * which ends the clock and blocks further reconnects.
 */
package cn.com.zalrivik.venvy.msg;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import cn.com.zalrivik.venvy.iva.BaseIvaView;
import cn.com.zalrivik.venvy.iva.IvaView;
import cn.com.zalrivik.venvy.listener.IvaEventListener;
import cn.com.zalrivik.venvy.model.card.CardInfo;
import cn.com.zalrivik.venvy.model.iva.IvaInfo;
import cn.com.zalrivik.venvy.net.ConnectUtils;
import cn.com.zalrivik.venvy.net.HttpRequest;
import cn.com.zalrivik.venvy.param.onCloseCloudWindowListener;
import cn.com.zalrivik.venvy.param.onCurrentListener;
import cn.com.zalrivik.venvy.param.onOpenCloudWindowListener;
import cn.com.zalrivik.venvy.param.onOutsideLinkClickClickListener;
import cn.com.zalrivik.venvy.param.onSendChatListener;
import cn.com.zalrivik.venvy.param.onShowKeyboardListener;
import cn.com.zalrivik.venvy.param.onTagClickListener;
import cn.com.zalrivik.venvy.util.IdUtils;
import cn.com.zalrivik.venvy.util.ResourceUtils;
import cn.com.zalrivik.venvy.view.CardTitleView;

/**
 * The overlay over a video. Given the video's address it connects to the service, which names the
 * video; an on-demand video then gets its tag list and chat, a live one its MQTT topics. Tags show
 * while the playback position is within their time, a click on one opens its card in the cloud
 * window, chat lines are sent and shown as bubbles, and messages pushed over MQTT show live tags,
 * chat and votes. Every change to the views runs on the main thread through its MessageHandler.
 */
public class VideoOverlayView extends FrameLayout implements IvaEventListener {
    /** The service's API, under the host that HttpRequest points where it is told. */
    static final String API = HttpRequest.SERVICE_HOST + "/api/";
    /** Milliseconds between two looks at the playback position. */
    static final long TICK_MS = 500;
    /** Delay before a failed MQTT connection is tried again. */
    static final long RECONNECT_MS = 5000;
    /**
     * Read only when initMqtt makes a client, so a new URL affects only clients made after the
     * change. volatile makes a write on one thread visible to the next read on another.
     */
    private static volatile String sBrokerUrl = "tcp://mqtt.example:1883";

    /**
     * These three are static, so every overlay in the process shares them: calling setVenvyKey or
     * setVenvyPageName on one changes what all of them send.
     */
    static String mAppKey;
    static String mBase64AppKey;
    static String mPackage;

    final Context mContext;
    final Handler mHander;
    final ShowTagLayout mShowTagLayout;
    final String mClientId;
    /**
     * Built from the first 16 characters of mClientId, so the identity must have at least 16
     * characters or the constructor throws. onTellServeMqttClient sends this same id to the
     * service.
     */
    final String mMqttClientId;
    final String mLanguage;
    final String mResolution;
    /**
     * One drawable id per chat head image, filled in the constructor from the resource names
     * ending in 0 to CHAT_IMAGE_COUNT - 1.
     */
    final int[] mResChatImage = new int[IdUtils.CHAT_IMAGE_COUNT];
    final List<IvaInfo> mTagMsgs = new ArrayList<>();
    final List<CardTitleView> mChatItemLayouts = new ArrayList<>();
    /**
     * Keyed by tag id. A key mapped to null means updateTags has asked for the tag to be shown but
     * the handler has not yet stored its view.
     */
    final Map<String, IvaView> mShowTagViews = new HashMap<>();
    /**
     * Live tags by message id. loveLogic drops an id from both this map and mLivePushIds.
     */
    final Map<String, IvaView> mLoveViews = new HashMap<>();
    final Set<String> mLivePushIds = new HashSet<>();
    final TagScheduleTask mScheduleTask = new TagScheduleTask(this);
    final ChatRotateTask mChatTask = new ChatRotateTask(this);

    onCurrentListener mCurrentListener;
    onTagClickListener mTagClickListener;
    onCloseCloudWindowListener mCloseCloudWindowListener;
    onOpenCloudWindowListener mOpenCloudWindowListener;
    onOutsideLinkClickClickListener mOutsideLinkClickClickListener;
    onSendChatListener mSendChatListener;
    onShowKeyboardListener mShowKeyboardListener;
    ConnectUtils mConnectUtils;
    MqttClient mClient;
    MqttConnectOptions mConnectOption;

    Uri mSaveUri;
    /**
     * Defaults to 3, on-demand. setVideoType must run before setVideoPath for its value to reach
     * the connect request.
     */
    int mUrlType = 3;
    int mAgainHttpNum;
    int mIvaType;
    int mCardIndex = -1;
    boolean mExit;
    boolean mMqttHttp;
    boolean mSwitchCloudChain = true;
    boolean mToMyApp;
    boolean mWindmill;
    String mVideoId;
    String mChannelId;
    String mProjectId;
    String mTagId;
    String mDgId;
    String mLinkId;
    long mStartShowDgTime;
    int mRenderViewWidth;
    int mRenderViewHigth;
    int mScreenWidth;
    int mScreenHeight;

    public VideoOverlayView(Context context) {
        super(context);
        mContext = context;
        mHander = new MessageHandler(this);
        mClientId = IdUtils.getIdentity();
        mMqttClientId = "venvy" + mClientId.substring(0, 16);
        mLanguage = Locale.getDefault().getLanguage();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        // Taken once from the display metrics. Later size changes update mScreenWidth and
        // mScreenHeight but not this string.
        mResolution = mScreenWidth + "x" + mScreenHeight;
        for (int i = 0; i < mResChatImage.length; i++) {
            mResChatImage[i] = ResourceUtils.getDrawableId(context, "venvy_iva_sdk_chat_head" + i);
        }
        mShowTagLayout = new ShowTagLayout(context);
        mShowTagLayout.openListener = new OpenCloudWindowCallback(this);
        mShowTagLayout.closeListener = new CloseCloudWindowCallback(this);
        mShowTagLayout.sendChatListener = new SendChatCallback(this);
        mShowTagLayout.showKeyboardListener = new ShowKeyboardCallback(this);
        mShowTagLayout.setRenderCallback(new CardRenderCallback(this, new SendMessageCallback(this)));
        addView(mShowTagLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Where the MQTT broker is, e.g. "tcp://127.0.0.1:1883". */
    public static void setBrokerUrl(String url) {
        sBrokerUrl = url;
    }

    public void setVenvyKey(String key) {
        mAppKey = key;
        // NO_WRAP keeps the encoded key on one line, so it fits in one form field. params() sends
        // only this encoded form.
        mBase64AppKey = Base64.encodeToString(key.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public void setVenvyPageName(String packageName) {
        mPackage = packageName;
    }

    /** 2 for a live video (tags come over MQTT), 3 for an on-demand one (tags from the list). */
    public void setVideoType(int type) {
        mUrlType = type;
    }

    /** Connects the overlay to the video at this address. */
    public void setVideoPath(String path) {
        // Clearing mExit here lets an overlay stopped by onDestroy take a new video, with ticks
        // and reconnects allowed again.
        mSaveUri = Uri.parse(path);
        mAgainHttpNum = 0;
        mExit = false;
        onTellServerJsonHttp(path);
    }

    /** The size the video is drawn at; tag positions are parts of it. */
    public void setVideoRenderView(int width, int height) {
        mRenderViewWidth = width;
        mRenderViewHigth = height;
    }

    public void updateVideoRenderView(int width, int height) {
        // Tags already placed keep their layout until updateTagLocation runs for them again.
        setVideoRenderView(width, height);
    }

    public void setCurrentListener(onCurrentListener listener) {
        mCurrentListener = listener;
    }

    public void setTagClickListener(onTagClickListener listener) {
        mTagClickListener = listener;
    }

    public void setCloseCloudWindowListener(onCloseCloudWindowListener listener) {
        mCloseCloudWindowListener = listener;
    }

    public void setOpenCloudWindowListener(onOpenCloudWindowListener listener) {
        mOpenCloudWindowListener = listener;
    }

    public void setOutsideLinkClickClickListener(onOutsideLinkClickClickListener listener) {
        mOutsideLinkClickClickListener = listener;
    }

    public void setSendChatListener(onSendChatListener listener) {
        mSendChatListener = listener;
    }

    public void setShowKeyboardListener(onShowKeyboardListener listener) {
        mShowKeyboardListener = listener;
    }

    public ShowTagLayout getTagLayout() {
        return mShowTagLayout;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public boolean isMqttConnected() {
        return mClient != null && mClient.isConnected();
    }

    public boolean isOpenCloudWindow() {
        return mShowTagLayout.isCloudWindowOpen();
    }

    public void onCloseCloudWindow() {
        mShowTagLayout.closeCloudWindow();
    }

    /** Opens the chat input and its keyboard. */
    public void openChatInput() {
        mShowTagLayout.openChat();
    }

    /** Stops everything: the tag clock, the chat, MQTT, and clears the layers. */
    public void onDestroy() {
        // mExit is set first, so a tick or a reconnect request that comes after this point stops
        // instead of scheduling itself again.
        mExit = true;
        mSwitchCloudChain = false;
        // A null token removes every pending runnable and message on this handler, including the
        // tag clock, the chat task and any queued 30002.
        mHander.removeCallbacksAndMessages(null);
        closeMqtt();
        mShowTagLayout.closeAll();
        mShowTagViews.clear();
    }

    /** Tags and their panels are placed in the overlay's own area, which the video is centred in. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The overlay's size replaces the display size taken at construction, so updateTagLocation
        // centres the video in the overlay rather than in the screen.
        mScreenWidth = w;
        mScreenHeight = h;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posting runs OrientationChangeRunnable on a later turn of the looper instead of inside
        // this callback.
        mHander.post(new OrientationChangeRunnable(this, newConfig));
    }

    private Map<String, String> params() {
        // A LinkedHashMap keeps insertion order, so every request's fields start with venvy_key,
        // package and client, then the caller's own. A static value that was never set is sent as
        // an empty string.
        Map<String, String> m = new LinkedHashMap<>();
        m.put("venvy_key", mBase64AppKey);
        m.put("package", mPackage);
        m.put("client", mClientId);
        return m;
    }

    /** Asks the service which video this address is. */
    void onTellServerJsonHttp(String url) {
        Map<String, String> m = params();
        m.put("url", url);
        m.put("type", String.valueOf(mUrlType));
        m.put("lang", mLanguage);
        m.put("resolution", mResolution);
        HttpRequest request = HttpRequest.post(API + "connect", m);
        // The handler receives the request object as well as the answer.
        request.execute(new ConnectResponseHandler(this, request));
    }

    void onThemeConnectServerJsonHttp() {
        Map<String, String> m = params();
        m.put("video", mVideoId);
        HttpRequest.get(API + "windmill", m).execute(new WindmillResponseHandler(this));
    }

    void onTagConnectServerJsonHttp(String videoId, int version) {
        Map<String, String> m = params();
        m.put("video", videoId);
        m.put("version", String.valueOf(version));
        HttpRequest.get(API + "tags", m).execute(new TagListResponseHandler(this));
    }

    void onChatConnectServerJsonHttp(String videoId) {
        Map<String, String> m = params();
        m.put("video", videoId);
        HttpRequest.get(API + "bubbles", m).execute(new ChatListResponseHandler(this));
    }

    /** Tells the service the MQTT client id of this viewer, once per connection made. */
    void onTellServeMqttClient() {
        // Set before the request goes out, whatever its outcome, so the flag records that the post
        // was made, not that it succeeded.
        mMqttHttp = true;
        Map<String, String> m = params();
        m.put("video", mVideoId);
        m.put("mqtt_client", mMqttClientId);
        HttpRequest.post(API + "mqtt", m).execute(new IgnoreResponseHandlerA(this));
    }

    /** The windmill comes on screen. */
    void onOpenWindmill() {
        mShowTagLayout.showWindmill();
    }

    /** Starts the tag clock (tags come and go with the playback position). */
    void start() {
        mExit = false;
        // Removing first keeps a single clock chain: calling start twice still gives one
        // updateTags every 500 ms, not two.
        mHander.removeCallbacks(mScheduleTask);
        mHander.post(mScheduleTask);
    }

    /** Starts turning through the chat bubbles. */
    void startChat() {
        // The same single-chain rule applies to the chat task.
        mHander.removeCallbacks(mChatTask);
        mHander.post(mChatTask);
    }

    /** Makes the MQTT client and connects it on a thread of its own. */
    void initMqtt() {
        // One client per overlay. A second call is ignored until closeMqtt has set mClient back to
        // null.
        if (mClient != null) {
            return;
        }
        try {
            mClient = new MqttClient(sBrokerUrl, mMqttClientId, new MemoryPersistence());
        } catch (MqttException e) {
            // On failure mClient stays null, so a later call can try again.
            e.printStackTrace();
            return;
        }
        mConnectOption = new MqttConnectOptions();
        // A clean session keeps no subscriptions between connections. The timeout of 10 and the
        // keep-alive of 30 are in seconds.
        mConnectOption.setCleanSession(true);
        mConnectOption.setConnectionTimeout(10);
        mConnectOption.setKeepAliveInterval(30);
        // The callback is set before connecting, so no message can arrive before it is in place.
        mClient.setCallback(new MqttMessageCallback(this));
        // ConnectRunnable runs on a new thread named venvy-mqtt, off the main thread that builds
        // the views.
        new Thread(new ConnectRunnable(this), "venvy-mqtt").start();
    }

    /** Asks the handler to connect and subscribe (message 30002). */
    void connect() {
        // Can be called from any thread; the handler deals with 30002 on its own thread.
        mHander.sendEmptyMessage(30002);
    }

    /** Tries the connection again later, unless the overlay has been closed. */
    void startReconnect() {
        if (!mExit && mClient != null) {
            // Removing first leaves at most one pending retry: three failures in quick succession
            // give one attempt 5000 ms after the last.
            mHander.removeMessages(30002);
            mHander.sendEmptyMessageDelayed(30002, RECONNECT_MS);
        }
    }

    void closeMqtt() {
        // Pending retries are dropped and mClient is cleared before disconnecting. From here on
        // isMqttConnected reports false and startReconnect does nothing.
        mHander.removeMessages(30002);
        MqttClient client = mClient;
        mClient = null;
        if (client == null) {
            return;
        }
        try {
            // disconnect applies only to a live connection, while close runs either way. On an
            // error the trace is printed and the client is not kept.
            if (client.isConnected()) {
                client.disconnect();
            }
            client.close();
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /** Takes a live tag off the screen before its time is up (a "remove" message). */
    void loveLogic(String msgId) {
        // remove returns null for an unknown id or one already removed, so a repeated remove
        // message does nothing.
        IvaView view = mLoveViews.remove(msgId);
        if (view == null) {
            return;
        }
        mLivePushIds.remove(msgId);
        Message message = mHander.obtainMessage(10011, view);
        try {
            // arg1 carries the tag's show action as a number. A null or non-numeric value falls
            // back to 0.
            message.arg1 = Integer.parseInt(view.getIvaData().getShowAction());
        } catch (NumberFormatException e) {
            message.arg1 = 0;
        }
        mHander.sendMessage(message);
    }

    /**
     * Puts the tag at (x, y) of the rendered video, the video being centred in the overlay. A tip
     * that would run past the video's right edge is laid out to the left of its point.
     */
    void updateTagLocation(IvaView tag, int type, int showAction, int x, int y) {
        // The offsets centre the render area in the overlay: an overlay of 1920x1080 with a render
        // of 1440x1080 gives offsetX 240 and offsetY 0. When the render is larger, the offset
        // stays 0 instead of going negative.
        int offsetX = Math.max(0, (mScreenWidth - mRenderViewWidth) / 2);
        int offsetY = Math.max(0, (mScreenHeight - mRenderViewHigth) / 2);
        // A roll tip is preferred; the plain tip is used only when there is no roll tip.
        BaseIvaView tip = tag.getRollTip() != null ? tag.getRollTip() : tag.getPlainTip();
        int left = x;
        if (tip != null) {
            // The tip flips only when it overflows on the right and fits on the left. With render
            // width 1440, x 1300 and a tip 300 wide, 1600 > 1440 and 1000 >= 0, so left becomes
            // 1000. With x 200 and a tip 1500 wide the left side would be negative, so the tip
            // stays laid out on the left.
            if (x + tip.getTotalWidth() > mRenderViewWidth && x - tip.getTotalWidth() >= 0) {
                tip.layoutRight();
                left = x - tip.getTotalWidth();
            } else {
                tip.layoutLeft();
            }
        }
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // x and y are already pixels of the render area; the margins add the centring offsets.
        lp.leftMargin = left + offsetX;
        lp.topMargin = y + offsetY;
        tag.setLayoutParams(lp);
        tag.updateImageStyle();
    }

    /** Shows or hides the tags for this playback position; run by TagScheduleTask. */
    void updateTags(long position) {
        // Iterating over a copy lets mTagMsgs change during the loop without a
        // ConcurrentModificationException.
        for (IvaInfo info : new ArrayList<>(mTagMsgs)) {
            boolean shown = mShowTagViews.containsKey(info.getId());
            boolean due = info.isShownAt(position);
            String tagType = info.getTagType();
            // Sound and wave tips use the panel messages 10012 to show and 10013 to hide, whatever
            // their tag type. Other tags use 10003 and 10001 for tag type 1, and 10004 and 10002
            // otherwise.
            boolean panel = "iva-tip-sound".equals(tagType) || "iva-tip-wave".equals(tagType);
            if (due && !shown) {
                Message message = mHander.obtainMessage(panel ? 10012 : info.getTag().getTagType() == 1 ? 10003 : 10004, info);
                Bundle data = new Bundle();
                // The bundle carries the position as ratios of the render area, not as pixels.
                data.putDouble("x", info.getLocation().getXRatio());
                data.putDouble("y", info.getLocation().getYRatio());
                data.putInt("type", info.getTag().getTagType());
                data.putString("tagId", info.getId());
                data.putString("title", info.getTitle());
                message.setData(data);
                // Marked at once, so the next tick does not ask for the same tag again.
                mShowTagViews.put(info.getId(), null);
                mHander.sendMessage(message);
            } else if (!due && shown) {
                // Only a tag whose view the handler has stored gets a hide message; a null marker
                // is simply removed.
                IvaView view = mShowTagViews.remove(info.getId());
                if (view != null) {
                    mHander.sendMessage(mHander.obtainMessage(
                            panel ? 10013 : info.getTag().getTagType() == 1 ? 10001 : 10002, view));
                }
            }
        }
    }

    /**
     * A tag was clicked: the host may take the click; otherwise the card opens in the cloud
     * window once the service has given the tag's status.
     */
    @Override
    public void onTagClick(View tagView, CardInfo cardInfo, String cardId, String ivaId, String source,
                           String href, int ivaType, int index) {
        // When the host's listener returns true, nothing below runs: no click state is recorded
        // and no request is sent.
        if (mTagClickListener != null && mTagClickListener.onTagClick()) {
            return;
        }
        // These fields keep the clicked tag, card, link, type, card index and the time the card
        // was asked for, so they can be used after this method returns.
        mTagId = ivaId;
        mDgId = cardId;
        mLinkId = href;
        mIvaType = ivaType;
        mCardIndex = index;
        mStartShowDgTime = System.currentTimeMillis();
        mShowTagLayout.setPageKey(mVideoId);
        Map<String, String> m = params();
        m.put("video", mVideoId);
        m.put("tag", ivaId);
        m.put("card", cardId);
        // The handler is keyed by the video id followed by the tag id, so video v1 and tag t9 give
        // v1t9. It also gets the card info from the click.
        HttpRequest.get(API + "tag", m).execute(new TagResponseHandler(this, mVideoId + mTagId, cardInfo));
    }
}
