package com.zalnera.androidphone.ui.barcode;

import android.app.Activity;

/** A screen that links open; a plain one. */
public class BarcodeCaptureActivity extends Activity {
}
