/*
 * Builds, shows and reuses the video player's pop-up dialogs: quality selection, settings, a
 * shared list or info panel, a DLNA device list and a sport live list. Each dialog is created on
 * first use and kept in a field, and each show method returns with no change while its own dialog
 * is already showing. The package-private fields are read back by the listener and dialog classes
 * in this package. So qualityDialog and settingsDialog must have been created by showQualityDialog
 * and showSettings before those listeners run. Choices made in the dialogs go to the
 * PlayerCallback and, for the screen type, also to PlayerPreferences.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalnera.android.data.ads.AdInfo;
import com.zalnera.android.data.ads.AdInfoManager;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.android.data.model.StreamInfo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.preferences.PlayerPreferences;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.layout.ChannelVideoView;
import com.zalnera.android.data.model.SportLiveItem;
import com.zalnera.androidphone.ui.videoplayer.layout.VideoDLNAWidget;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.HashMap;
import java.util.List;

/**
 * Lint's UseSparseArrays warning is suppressed for titleMap, a HashMap keyed by Long.
 */
@SuppressLint("UseSparseArrays")
public class PlayerControlPanel {
    /**
     * Created once in showQualityDialog as a TouchDismissDialog. AdClickListener,
     * AdToggleClickListener, QualityClickListener and TouchDismissDialog all reach into it without
     * a null check.
     */
    ControllerDialog qualityDialog;
    /**
     * Created and inflated once in showSettings. updateScreenSelection reads its views, so it must
     * exist before that method is called.
     */
    ControllerDialog settingsDialog;
    /**
     * Shared by the channel, info, local, video and download panels, so only one of them can be
     * open at a time. showPlayItemList and showVideoList create it as a PanelDialog, while the
     * other three create a plain ControllerDialog, so its class depends on which method runs
     * first.
     */
    ControllerDialog panelDialog;
    ControllerDialog dlnaDialog;
    ControllerDialog sportDialog;
    /**
     * Supplies play info, the current quality and danmu state, and receives quality and
     * screen-type changes.
     */
    PlayerCallback player;
    /**
     * Fetched lazily in showSettings and then cached for later calls.
     */
    AudioManager audioManager;
    Context context;
    DialogStateListener callback;

    /**
     * The four screen option ids, in the order updateScreenSelection walks them.
     */
    private int[] screenIds = {R.id.screen_1, R.id.screen_2, R.id.screen_3, R.id.screen_4};
    /**
     * One listener instance is shared by all four screen options.
     */
    private OnClickListener screenClickListener = new ScreenClickListener(this);

    /**
     * context must be an Activity, because showSettings casts it to one to read the window
     * brightness.
     */
    public PlayerControlPanel(PlayerCallback player, Context context) {
        this.player = player;
        this.context = context;
    }

    /**
     * Highlights the selected screen option; on a click the screen type is also saved and applied.
     */
    void updateScreenSelection(View v, boolean isClick) {
        // Each id maps to a stored screen type: screen_1 to 3, screen_2 to 0, screen_3 to 1 and
        // screen_4 to 2. An id outside the four leaves which at 0, the same as screen_2.
        // showSettings holds the reverse mapping, so both must be changed together.
        int which = 0;
        // The matching option gets the highlight color and the round stroke, and the other three
        // go back to white text on a transparent background. A view that is none of the four
        // leaves every option unselected.
        for (int i = 0; i < screenIds.length; i++) {

            if (v.getId() == screenIds[i]) {
                TextView textView = (TextView) settingsDialog.findViewById(screenIds[i]);
                textView.setTextColor(0xFF00ADEF);
                textView.setBackgroundResource(R.drawable.round_blue_stroke);
            } else {
                TextView textView = (TextView) settingsDialog.findViewById(screenIds[i]);
                textView.setTextColor(0xFFFFFFFF);
                textView.setBackgroundColor(0x00000000);
            }
        }

        if (v.getId() == R.id.screen_1) {
            which = 3;
        } else if (v.getId() == R.id.screen_2) {
            which = 0;
        } else if (v.getId() == R.id.screen_3) {
            which = 1;
        } else if (v.getId() == R.id.screen_4) {
            which = 2;
        }

        // Only a real click saves the type and applies it to the player. The initial highlight
        // from showSettings passes false, so opening the dialog does not rewrite the stored value.
        if (isClick) {
            PlayerPreferences.setScreenType(context, which);
            player.setScreenType(which);
        }
    }

    /**
     * Creates the panel dialog as a PanelDialog rather than a plain ControllerDialog.
     */
    private void initPanelDialog() {
        panelDialog = new PanelDialog(this, context);
    }

    /**
     * Rebuilds the sport list content on every call that is not blocked by an already open dialog,
     * replacing whatever the dialog showed before.
     */
    public void showSportLiveList(OnClickListener onClickListener, List<SportLiveItem> list, long vid) {
        if (sportDialog == null) {
            sportDialog = new ControllerDialog(this, context);
        } else if (sportDialog.isShowing()) {
            return;
        }

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);

        ListView listView = new ListView(context);
        listView.setCacheColorHint(0);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setVerticalScrollBarEnabled(false);
        // Divider height is 30 dp converted to pixels with the screen density; at density 2.0 that
        // gives 60 px.
        listView.setDividerHeight((int) (30 * context.getResources().getDisplayMetrics().density));
        listView.setAdapter(new EpisodeListAdapter(context, list, vid));
        listView.setOnItemClickListener(new DialogItemClickListener(this, onClickListener));

        // The list is 200 dp wide, for example 400 px at density 2.0, and its height wraps its
        // content.
        int width = (int) (200 * context.getResources().getDisplayMetrics().density);
        linearLayout.addView(listView, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));

        sportDialog.setContentView(linearLayout);
        sportDialog.show();
    }

    /**
     * Shows the channel play list built by ListPanelBuilder in the shared panel dialog.
     */
    public void showPlayItemList(ChannelDetail channelDetail, boolean isLand, long differ,
                                 OnItemClickListener onItemClickListener) {
        // A null channel returns before any dialog is created.
        if (channelDetail == null) return;

        if (panelDialog == null) {
            initPanelDialog();
        } else if (panelDialog.isShowing()) {
            return;
        }
        // In landscape (isLand true) a tap outside does not cancel the panel; otherwise it does.
        panelDialog.setCancelOnTouchOutside(!isLand);

        ListPanelBuilder builder = new ListPanelBuilder();

        // The builder receives titleMap and panelDialog itself. A null view means there is nothing
        // to show, so the dialog stays hidden.
        View v = builder.buildChannelPanel(channelDetail, context, differ, isLand, titleMap, onItemClickListener, panelDialog);

        if (v != null) {
            panelDialog.setContentView(v);
            panelDialog.show();
        }
    }

    /**
     * titleMap lives as long as this panel and is passed to each buildChannelPanel call, so any
     * entries put into it remain from one opening to the next.
     */
    private HashMap<Long, String> titleMap = new HashMap<Long, String>();

    /**
     * Replaces the shared panel's content with a program info view built by VideoInfoPanel.
     */
    public void showVideoInfo(LiveProgram liveProgram, String channelName) {
        if (panelDialog == null) {
            panelDialog = new ControllerDialog(this, context);
        } else if (panelDialog.isShowing()) {
            return;
        }

        VideoInfoPanel infoPanel = new VideoInfoPanel(liveProgram, context, channelName);
        View v = infoPanel.createView();

        // When createView returns null, the content is not replaced, but the dialog is still shown
        // below.
        if (v != null) {
            panelDialog.setContentView(v);
        }

        panelDialog.show();
    }

    public void showLocalPlayList(ChannelVideoView.LocalPlayItem localPlayItem, OnItemClickListener onItemClickListener) {
        // Either null check returns before any dialog is created.
        if (localPlayItem == null) return;
        if (localPlayItem.getPlayList() == null) return;

        if (panelDialog == null) {
            panelDialog = new ControllerDialog(this, context);
        } else if (panelDialog.isShowing()) {
            return;
        }

        ListPanelBuilder builder = new ListPanelBuilder();

        View v = builder.buildLocalPanel(context, localPlayItem, onItemClickListener);
        if (v != null) {
            panelDialog.setContentView(v);
            panelDialog.show();
        }
    }

    /**
     * The settings layout is inflated only once. Each call refreshes the danmu choices,
     * brightness, volume, danmu transparency and screen type from the player, PlayerPreferences
     * and the system before showing.
     */
    public void showSettings(final PercentChangeListener listener) {
        if (settingsDialog == null) {
            settingsDialog = new OutsideTouchDismissDialog(this, context);
            settingsDialog.setContentView(R.layout.player_settings);
        } else if (settingsDialog.isShowing()) {
            return;
        }

        // When danmu is not showing, both danmu rows are hidden. When it is showing, only
        // danmu_mode is made visible again, and danmu_opacity keeps whatever visibility it already
        // had.
        if (!player.isDanmuShowing()) {
            settingsDialog.findViewById(R.id.danmu_mode).setVisibility(View.GONE);
            settingsDialog.findViewById(R.id.danmu_opacity).setVisibility(View.GONE);
        } else {
            settingsDialog.findViewById(R.id.danmu_mode).setVisibility(View.VISIBLE);
        }

        TextView danmuFullText = (TextView) settingsDialog.findViewById(R.id.danmu_full_screen);
        TextView danmuTopText = (TextView) settingsDialog.findViewById(R.id.danmu_top_screen);
        TextView danmuStyleYesText = (TextView) settingsDialog.findViewById(R.id.danmu_overlap_yes);
        TextView danmuStyleNoText = (TextView) settingsDialog.findViewById(R.id.danmu_overlap_no);

        int type = PlayerPreferences.getDanmuDisplayType(context);
        boolean isStyleOverlap = PlayerPreferences.isDanmuOverlap(context);

        // A stored overlap of true highlights the yes option with the style2 "on" icon, and false
        // highlights the no option with the style1 "on" icon.
        if (isStyleOverlap) {
            danmuStyleYesText.setTextColor(0xFF00ADEF);
            danmuStyleYesText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.danmu_style2_on, 0, 0);
            danmuStyleNoText.setTextColor(0xFFFFFFFF);
            danmuStyleNoText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.danmu_style1_off, 0, 0);
        } else {
            danmuStyleYesText.setTextColor(0xFFFFFFFF);
            danmuStyleYesText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.danmu_style2_off, 0, 0);
            danmuStyleNoText.setTextColor(0xFF00ADEF);
            danmuStyleNoText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.danmu_style1_on, 0, 0);
        }

        // A type of 0 highlights the full-screen option; any other value highlights the top
        // option.
        if (type == 0) {
            danmuFullText.setTextColor(0xFF00ADEF);
            danmuFullText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.danmu_full_on, 0, 0);
            danmuTopText.setTextColor(0xFFFFFFFF);
            danmuTopText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.danmu_half_off, 0, 0);
        } else {
            danmuTopText.setTextColor(0xFF00ADEF);
            danmuTopText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.danmu_half_on, 0, 0);
            danmuFullText.setTextColor(0xFFFFFFFF);
            danmuFullText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.danmu_full_off, 0, 0);
        }

        // The full and top listeners take the clicked view first, while both style listeners take
        // the yes view then the no view. Keep these argument orders when changing their
        // constructors.
        danmuFullText.setOnClickListener(new DanmuFullStyleClickListener(this, danmuFullText, danmuTopText));

        danmuTopText.setOnClickListener(new DanmuHalfStyleClickListener(this, danmuTopText, danmuFullText));

        danmuStyleYesText.setOnClickListener(new DanmuStyle2ClickListener(this, danmuStyleYesText, danmuStyleNoText));

        danmuStyleNoText.setOnClickListener(new DanmuStyle1ClickListener(this, danmuStyleYesText, danmuStyleNoText));


        SeekBar lightSeekBar = (SeekBar) settingsDialog.findViewById(R.id.light_seekbar);
        // The bar runs from 0 to 255 so its progress matches the 0..255 brightness scale used
        // below.
        lightSeekBar.setMax(255);

        int lightStatus = -1;
        android.view.WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
        // A window brightness of 0 or more is a 0..1 override fraction, scaled here to the bar;
        // for example 0.5 gives (int) 127.5 = 127. A negative value means no override, so the
        // system setting is read instead.
        if (attributes.screenBrightness >= 0) {
            lightStatus = (int) (255f * attributes.screenBrightness);
            // Sets the settings dialog's own brightness to the same 0..1 fraction as the player
            // window.
            settingsDialog.getWindow().getAttributes().screenBrightness = attributes.screenBrightness;
        } else {
            // Reading the system setting can throw. lightStatus then stays at -1, and the bar
            // keeps its previous progress.
            try {
                lightStatus = Settings.System.getInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS);
            } catch (Exception e) {
                // ignore
            }
        }

        if (lightStatus >= 0) {
            lightSeekBar.setProgress(lightStatus);
        }

        lightSeekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));


        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        // The volume bar uses the music stream's own range. For example, a max of 15 and a volume
        // of 7 gives progress 7 of 15. The same max is passed to VolumeSeekBarListener.
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        SeekBar voiceSeekBar = (SeekBar) settingsDialog.findViewById(R.id.voice_seekbar);
        voiceSeekBar.setMax(max);
        voiceSeekBar.setProgress(progress);

        voiceSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this, listener, max));


        // The stored danmu transparency is used directly as progress on a bar whose max is 230.
        int transparency = PlayerPreferences.getDanmuTransparency(context);
        SeekBar danmuSeekBar = (SeekBar) settingsDialog.findViewById(R.id.danmu_seekbar);
        danmuSeekBar.setMax(230);
        danmuSeekBar.setProgress(transparency);

        danmuSeekBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));

        // This reverses the mapping in updateScreenSelection, and any unknown stored type falls
        // back to screen_2.
        int screenType = PlayerPreferences.getScreenType(context);
        int defID = R.id.screen_2;
        if (screenType == 3) {
            defID = R.id.screen_1;
        } else if (screenType == 0) {
            defID = R.id.screen_2;
        } else if (screenType == 1) {
            defID = R.id.screen_3;
        } else if (screenType == 2) {
            defID = R.id.screen_4;
        }

        // isClick is false, so the option is only highlighted and nothing is saved.
        updateScreenSelection(settingsDialog.findViewById(defID), false);
        settingsDialog.findViewById(R.id.screen_1).setOnClickListener(screenClickListener);
        settingsDialog.findViewById(R.id.screen_2).setOnClickListener(screenClickListener);
        settingsDialog.findViewById(R.id.screen_3).setOnClickListener(screenClickListener);
        settingsDialog.findViewById(R.id.screen_4).setOnClickListener(screenClickListener);

        settingsDialog.setCanceledOnTouchOutside(true);
        settingsDialog.show();
    }

    public void setCallback(DialogStateListener callback) {
        this.callback = callback;
    }

    /**
     * The DLNA layout is inflated again on every call that gets this far, so init and
     * setSeletedUUID always run on a new VideoDLNAWidget.
     */
    public void showDlnaList(String uuid, long customID, final View.OnClickListener onClickListener) {
        if (dlnaDialog == null) {
            dlnaDialog = new ControllerDialog(this, context);
        } else if (dlnaDialog.isShowing()) {
            return;
        }

        dlnaDialog.setContentView(R.layout.player_dlna_view);
        final VideoDLNAWidget vrl = (VideoDLNAWidget) dlnaDialog.findViewById(R.id.dlna_root);

        vrl.init();
        vrl.setSeletedUUID(uuid);
        // The item listener forwards the chosen device to onClickListener and then dismisses
        // dlnaDialog.
        vrl.setOnItemClickListener(new DlnaItemClickListener(this, vrl, onClickListener));

        dlnaDialog.show();
    }

    public void showVideoList(List<Video> playlist, long customID, OnItemClickListener onItemClickListener) {
        // A null or empty playlist returns before any dialog is created.
        if (playlist == null || playlist.isEmpty()) return;

        if (panelDialog == null) {
            initPanelDialog();
        } else if (panelDialog.isShowing()) {
            return;
        }

        ListPanelBuilder builder = new ListPanelBuilder();

        View v = builder.buildVideoPanel(context, playlist, customID, onItemClickListener, panelDialog);
        if (v != null) {
            panelDialog.setContentView(v);
            panelDialog.show();
        }
    }

    public void showDownloadList(List<DownloadInfo> infos, DownloadInfo currentInfo, OnItemClickListener onItemClickListener) {
        // Only null returns early; an empty list still reaches the builder, with playingIndex 0.
        if (infos == null) return;

        if (panelDialog == null) {
            panelDialog = new ControllerDialog(this, context);
        } else if (panelDialog.isShowing()) {
            return;
        }

        // playingIndex is the last entry whose file name equals the current one. For example,
        // names [a, b, a] with current a give 2. No match, or no current file name, leaves 0.
        int playingIndex = 0;
        if (currentInfo != null && currentInfo.mFileName != null) {
            for (int i = 0; i < infos.size(); i++) {
                if (currentInfo.mFileName.equals(infos.get(i).mFileName)) {
                    playingIndex = i;
                }
            }
        }

        ListPanelBuilder builder = new ListPanelBuilder();

        View v = builder.buildDownloadPanel(context, infos, playingIndex, onItemClickListener);
        if (v != null) {
            panelDialog.setContentView(v);
            panelDialog.show();
        }
    }

    /**
     * True when any of the settings, quality, panel or DLNA dialogs is showing.
     */
    public boolean isAnyDialogShowing() {
        boolean isShowing = false;
        if (settingsDialog != null && settingsDialog.isShowing()) {
            isShowing = true;
        }

        if (qualityDialog != null && qualityDialog.isShowing()) {
            isShowing = true;
        }

        if (panelDialog != null && panelDialog.isShowing()) {
            isShowing = true;
        }

        if (dlnaDialog != null && dlnaDialog.isShowing()) {
            isShowing = true;
        }

        return isShowing;
    }

    /**
     * Closes each dialog that exists and is showing. The dialogs are kept in their fields and
     * reused by the next show call.
     */
    public void dismissAllDialogs() {
        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
        }

        if (qualityDialog != null && qualityDialog.isShowing()) {
            qualityDialog.dismiss();
        }

        if (panelDialog != null && panelDialog.isShowing()) {
            panelDialog.dismiss();
        }

        if (dlnaDialog != null && dlnaDialog.isShowing()) {
            dlnaDialog.dismiss();
        }

        if (sportDialog != null && sportDialog.isShowing()) {
            sportDialog.dismiss();
        }
    }

    /**
     * Returns at once when the player has no play info. The quality layout is inflated once, and
     * its rows, highlights, tags and listeners are reset on every call that gets past the checks.
     */
    public void showQualityDialog() {
        final PlayInfo playInfo = player.getBoxPlay();
        if (playInfo == null) return;

        if (qualityDialog == null) {
            qualityDialog = new TouchDismissDialog(this, context);
            qualityDialog.setContentView(R.layout.player_quality_select);
        } else if (qualityDialog.isShowing()) {
            return;
        }

        int[] formats;
        // The first slot uses format 5 only when primary stream 0 is missing and stream 5 exists;
        // otherwise it uses 0. The other formats are always 1, 2, 3 and 22, in that order.
        if (playInfo.getPrimaryStream(0) == null && playInfo.getPrimaryStream(5) != null) {
            formats = new int[]{5, 1, 2, 3, 22};
        } else {
            formats = new int[]{0, 1, 2, 3, 22};
        }
        TextView basicView = (TextView) qualityDialog.findViewById(R.id.ft_0);
        TextView HDView = (TextView) qualityDialog.findViewById(R.id.ft_1);
        TextView SDView = (TextView) qualityDialog.findViewById(R.id.ft_2);
        TextView ads1View = (TextView) qualityDialog.findViewById(R.id.ft_3);
        TextView ads2View = (TextView) qualityDialog.findViewById(R.id.ft_4);
        ImageView ads2ImgView = (ImageView) qualityDialog.findViewById(R.id.ft_4img);

        int currentFt = player.getCurrentQuality();
        int FORMAT;
        StreamInfo si;

        // For each format, its row is hidden when there is no stream info, the view for the
        // current quality is highlighted, and the format is stored as the view's tag for
        // QualityClickListener to read back.
        for (int i = 0, len = formats.length; i < len; i++) {
            FORMAT = formats[i];
            si = playInfo.getStreamInfo(FORMAT);
            // Formats 0 and 5 share the ft_0 view and its row, because only one of them is in the
            // array.
            if (FORMAT == 0 || FORMAT == 5) {
                if (si == null) {
                    qualityDialog.findViewById(R.id.ft_0layout).setVisibility(View.GONE);
                } else {
                    qualityDialog.findViewById(R.id.ft_0layout).setVisibility(View.VISIBLE);
                }

                if (currentFt == FORMAT) {
                    basicView.setTextColor(0xFF00ADEF);
                    basicView.setBackgroundResource(R.drawable.round_blue_stroke);
                } else {
                    basicView.setTextColor(0xFFFFFFFF);
                    basicView.setBackgroundColor(Color.TRANSPARENT);
                }
                basicView.setTag(FORMAT);
            } else if (FORMAT == 1) {
                if (si == null) {
                    qualityDialog.findViewById(R.id.ft_1layout).setVisibility(View.GONE);
                } else {
                    qualityDialog.findViewById(R.id.ft_1layout).setVisibility(View.VISIBLE);
                }
                HDView.setTag(FORMAT);
                if (currentFt == FORMAT) {
                    HDView.setTextColor(0xFF00ADEF);
                    HDView.setBackgroundResource(R.drawable.round_blue_stroke);

                } else {
                    HDView.setTextColor(0xFFFFFFFF);
                    HDView.setBackgroundColor(Color.TRANSPARENT);
                }
            } else if (FORMAT == 2) {
                if (si == null) {
                    qualityDialog.findViewById(R.id.ft_2layout).setVisibility(View.GONE);
                } else {
                    qualityDialog.findViewById(R.id.ft_2layout).setVisibility(View.VISIBLE);
                }
                SDView.setTag(FORMAT);

                if (currentFt == FORMAT) {
                    SDView.setTextColor(0xFF00ADEF);
                    SDView.setBackgroundResource(R.drawable.round_blue_stroke);
                } else {
                    SDView.setTextColor(0xFFFFFFFF);
                    SDView.setBackgroundColor(Color.TRANSPARENT);
                }
            } else if (FORMAT == 3) {
                // Without stream info for format 3, the ad row ft_5layout is hidden along with
                // ft_3layout. With it, the ad row is shown only when AdInfoManager returns ad
                // info, and the ad content starts collapsed until ft_5 toggles it.
                if (si == null) {
                    qualityDialog.findViewById(R.id.ft_3layout).setVisibility(View.GONE);
                    qualityDialog.findViewById(R.id.ft_5layout).setVisibility(View.GONE);
                } else {
                    AdInfo adInfo = AdInfoManager.getAdInfo(context);
                    qualityDialog.findViewById(R.id.ft_3layout).setVisibility(View.VISIBLE);
                    View adLayout = qualityDialog.findViewById(R.id.ft_5layout);
                    if (adInfo != null) {
                        adLayout.setVisibility(View.VISIBLE);
                        adLayout.findViewById(R.id.ft_5).setOnClickListener(new AdToggleClickListener(this));
                        View adContent = adLayout.findViewById(R.id.ft_5_ad);
                        adContent.setVisibility(View.GONE);
                        adContent.setOnClickListener(new AdClickListener(this, adInfo));
                        ((TextView) qualityDialog.findViewById(R.id.ft_5_text)).setText(adInfo.text);
                        ((AsyncImageView) qualityDialog.findViewById(R.id.ft_5_img)).setImageUrl(adInfo.imageUrl);
                    } else {
                        adLayout.setVisibility(View.GONE);
                    }
                }

                ads1View.setTag(FORMAT);
                if (currentFt == FORMAT) {
                    ads1View.setTextColor(0xFF00ADEF);
                    ads1View.setBackgroundResource(R.drawable.round_blue_stroke);
                } else {
                    ads1View.setTextColor(0xFFFFFFFF);
                    ads1View.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }

        // The vip and dubi panels are reset to INVISIBLE on every show, so one opened by an
        // earlier tap in QualityClickListener does not carry over.
        qualityDialog.findViewById(R.id.vip_layout).setVisibility(View.INVISIBLE);
        qualityDialog.findViewById(R.id.dubi_layout).setVisibility(View.INVISIBLE);

        // A single new listener, holding this call's play info and current format, is shared by
        // all five quality views.
        final OnClickListener listener = new QualityClickListener(this, playInfo, currentFt);
        basicView.setOnClickListener(listener);
        HDView.setOnClickListener(listener);
        SDView.setOnClickListener(listener);
        ads1View.setOnClickListener(listener);
        ads2View.setOnClickListener(listener);

        qualityDialog.show();
    }
}
