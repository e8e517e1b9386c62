/*
 * Puts fragment screens into the same activity bookkeeping as BaseActivity through its static
 * hooks, each called after the super method. A subclass that overrides one of these methods must
 * call super to stay counted.
 */
package com.zalnera.androidphone.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zalnera.android.util.BaseActivity;

/**
 * Base for the app's fragment screens: registers the screen for BaseActivity.closeAll() and
 * reports its resume and pause as BaseActivity does for plain screens.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.onActivityCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseActivity.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseActivity.onActivityPause(this);
    }
}
