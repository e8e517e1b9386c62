/*
 * Receives upload status broadcasts sent by AbstractUploadService and turns each one into a call
 * on one of five abstract callbacks that subclasses implement. A subclass registers itself with a
 * context to start listening and unregisters with the same context to stop. Failures in either
 * step are swallowed.
 */
package com.zalnera.android.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zalnera.android.util.LogUtils;

import java.io.Serializable;

public abstract class AbstractUploadReceiver extends BroadcastReceiver
{
  public void registerUploadListener(Context paramContext)
  {
    LogUtils.error("jsmith register upload listener--- > " + paramContext);
    // Registration errors are ignored, so a failed registration only shows up as no callbacks
    // arriving.
    try
    {
      paramContext.registerReceiver(this, new IntentFilter("com.zalnera.androidphone.BROADCAST_ACTION_UGC_UPLOAD"));
      return;
    }
    catch (Exception localException)
    {
    }
  }
  public void unregisterUploadListener(Context paramContext) {
    LogUtils.error("jsmith unregister upload listener--- > " + paramContext);
    // Unregistering a receiver that is not registered throws IllegalArgumentException, which is
    // swallowed here, so a repeated call does nothing.
    try {
      paramContext.unregisterReceiver(this);
      return;
    }
    catch (Exception localException)
    {
    }
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent) {
    if ((paramIntent != null) && ("com.zalnera.androidphone.BROADCAST_ACTION_UGC_UPLOAD".equals(paramIntent.getAction())))
    {
      UploadStatus uploadStatus;
      // A missing status, or one that does not cast to UploadStatus, ends handling with no
      // callback.
      try
      {
        uploadStatus = (UploadStatus)paramIntent.getSerializableExtra("extra_upload_file_status");
        if (uploadStatus == null)
          return;
      }
      catch (Exception localException)
      {
        LogUtils.error("jsmith upload service ->" + localException);
        return;
      }
      // The request may be null; it is passed to the callback as is.
      UploadRequest localUploadRequest = (UploadRequest)paramIntent.getParcelableExtra("extra_upload_request");
      switch (uploadStatus)
      {
      case INITED:
        onUploadInited(localUploadRequest);
        break;
      case IN_PROGRESS:
        onUploadProgress(localUploadRequest);
        break;
      case COMPLETED:
        onUploadCompleted(localUploadRequest);
        break;
      case CANCEL:
        onUploadCanceled(localUploadRequest);
        break;
      case ERROR:
        // The sender puts an empty string here when it has no message, so that case, like any
        // other non-Throwable value, reaches onUploadError as a generic Exception.
        Serializable serializable = paramIntent.getSerializableExtra("extra_upload_file_msg");
        if ((serializable instanceof Throwable))
          onUploadError(localUploadRequest, (Throwable)serializable);
        else
          onUploadError(localUploadRequest, new Exception("Unknow exception"));
        break;
      // Other statuses, such as START or ON_SAVED, produce no callback.
      default:
        break;
      }
    }
  }

  public abstract void onUploadInited(UploadRequest paramUploadRequest);

  public abstract void onUploadProgress(UploadRequest paramUploadRequest);

  public abstract void onUploadCanceled(UploadRequest paramUploadRequest);

  public abstract void onUploadError(UploadRequest paramUploadRequest, Throwable paramThrowable);

  public abstract void onUploadCompleted(UploadRequest paramUploadRequest);
}
