/*
 * Shows one TextView holding the finished message as the whole screen. The view is built in code
 * without a layout file and offers no further interaction.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * Shown once the sign-up went through.
 */
public class MusicFestivalSingUpFinishActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.festival_sign_up_finished);
        setContentView(text);
    }
}
