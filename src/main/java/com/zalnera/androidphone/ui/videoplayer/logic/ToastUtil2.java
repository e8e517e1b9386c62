/*
 * Shows a custom toast through ChannelDetailToastUtil. It passes the hint as a string, 0 as the
 * duration argument when longDuration is true and 1 otherwise, and true as the last argument.
 */
package com.zalnera.androidphone.ui.videoplayer.logic;

import android.content.Context;
import android.widget.Toast;

import com.zalnera.android.util.ChannelDetailToastUtil;

public class ToastUtil2
{
  public static Toast showToast(CharSequence hint, Context context)
  {
    return showToastWithDuration(hint, context, false);
  }

  public static Toast showToastWithDuration(CharSequence hint, Context context, boolean longDuration)
  {
    return ChannelDetailToastUtil.showCustomToast(context, hint.toString(), longDuration ? 0 : 1, true);
  }
}
