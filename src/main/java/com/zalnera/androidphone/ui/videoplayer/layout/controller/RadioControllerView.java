/*
 * Audio-only player controller that inflates the radio_control layout, binds a play button, status
 * text and title, and reports its mode as RAIDO. Its base class builds the view through
 * inflateView. The play button toggles playback via RadioPlayButtonListener, which then calls
 * refreshState so the button image and status text follow the callback's playing state.
 * onPlayStateChanged updates the same two views from a flag instead.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.hebdai.xkj.androidphone.R;

public class RadioControllerView extends BasePlayerController {

    private ImageView playerButton;
    private TextView statusText;
    private TextView titleText;

    /**
     * The views are looked up after the base constructor, which has to have built the layout for
     * findViewById to find them.
     */
    public RadioControllerView(PlaybackControl playbackcontrol, PlayerCallback playercallback, Context context) {
        super(playbackcontrol, playercallback, context);
        playerButton = (ImageView) findViewById(R.id.radio_player_btn);
        statusText = (TextView) findViewById(R.id.radio_status_text);
        titleText = (TextView) findViewById(R.id.radio_title_text);
        playerButton.setOnClickListener(new RadioPlayButtonListener(this));
    }

    @Override
    protected View inflateView(LayoutInflater layoutinflater, ViewGroup viewgroup) {
        // attachToRoot is false, so the inflated layout root is returned and the parent only
        // supplies layout parameters.
        return layoutinflater.inflate(R.layout.radio_control, viewgroup, false);
    }

    @Override
    public void setTitle(String s) {
        // The base title is set first, then mirrored into this view's own title text.
        super.setTitle(s);
        titleText.setText(s);
    }

    @Override
    public void onPlayStateChanged(boolean flag) {
        super.onPlayStateChanged(flag);
        if (flag) {
            statusText.setText(R.string.radio_loading);
            playerButton.setImageResource(R.drawable.player_pausebtn);
        } else {
            statusText.setText(R.string.radio_playing);
            playerButton.setImageResource(R.drawable.player_playerbtn);
        }
    }

    @Override
    public void refreshState() {
        super.refreshState();
        // The text and image here come from the callback's current playing state, not from any
        // passed flag.
        if (playerCallback.isVideoViewPlaying()) {
            statusText.setText(R.string.radio_playing);
            playerButton.setImageResource(R.drawable.player_playerbtn);
        } else {
            statusText.setText(R.string.radio_pause);
            playerButton.setImageResource(R.drawable.player_pausebtn);
        }
    }

    @Override
    public ControllerMode getControllerMode() {
        return ControllerMode.RAIDO;
    }
}
