package com.zalnera.androidphone.ui.ms.dmp;

import android.app.Activity;

/** The casting help page that links open; a plain screen. */
public class DmpHelpActivity extends Activity {
}
