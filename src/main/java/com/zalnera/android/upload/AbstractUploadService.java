/*
 * Queues file upload requests in UploadDatabase and uploads them one at a time on an IntentService
 * worker thread, broadcasting each status change. Callers go through addUploadRequest, which
 * merges the request with any stored record for the same path, saves it and starts the service if
 * no run is active. onHandleIntent then pulls requests from the database in turn and hands each to
 * the subclass's uploadFile, keeping a list of handled paths so getNextRequest can skip them.
 * Status is an int where ERROR and CANCEL are OR'ed in as flag bits over the last step reached.
 * The static flags are shared between calling threads and the worker.
 */
package com.zalnera.android.upload;

import android.accounts.NetworkErrorException;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Subclasses supply only uploadFile; queueing, wake lock handling and status reporting live here.
 */
public abstract class AbstractUploadService extends IntentService
{
  public static final String BROADCAST_ACTION_UGC_UPLOAD = "com.zalnera.androidphone.BROADCAST_ACTION_UGC_UPLOAD";
  public static final String ACTION_UGC_UPLOAD = "com.zalnera.androidphone.ACTION_UGC_UPLOAD";
  public static final String EXTRA_UPLOAD_REQUEST = "extra_upload_request";
  public static final String EXTRA_UPLOAD_FILE_STATUS = "extra_upload_file_status";
  public static final String EXTRA_UPLOAD_FILE_MSG = "extra_upload_file_msg";
  /**
   * Decides how a failure thrown by uploadFile is handled: when set, the request is kept and
   * marked ERROR; when clear, it is removed and reported as cancelled. stopUploadRequest resets it
   * to false.
   */
  protected static volatile boolean errorOccurred = false;
  /**
   * True from the moment startUploadService fires the intent until onHandleIntent finishes.
   * addUploadRequest reads it both to reject a duplicate of an in-progress request and to avoid
   * starting the service twice.
   */
  protected static volatile boolean uploading = false;
  /**
   * Cleared by stopUploadRequest when the target request is mid-upload, instead of deleting it;
   * nothing in this class sets it back to true.
   */
  protected static volatile boolean shouldContinue;
  /**
   * Created in onCreate and held only around the draining loop, so the CPU stays awake while
   * uploads run.
   */
  protected PowerManager.WakeLock wakeLock = null;

  public AbstractUploadService(String paramString)
  {
    super(paramString);
  }

  private static void startUploadService(Context paramContext, Class<?> paramClass)
  {
    Intent localIntent = new Intent(paramContext, paramClass);
    localIntent.setAction("com.zalnera.androidphone.ACTION_UGC_UPLOAD");
    paramContext.startService(localIntent);
    // Set right after startService, so a second addUploadRequest that arrives before
    // onHandleIntent runs sees true and only saves its record.
    uploading = true;
  }

  public static void addUploadRequest(Context paramContext, UploadRequest paramUploadRequest, Class<?> paramClass) throws Exception
  {
    addUploadRequest(paramContext, paramUploadRequest, paramClass, true);
  }

  public static void addUploadRequest(Context paramContext, UploadRequest paramUploadRequest, Class<?> paramClass, boolean paramBoolean)
    throws Exception
  {
    if ((paramUploadRequest == null) || (paramContext == null) || (paramClass == null))
      throw new IllegalArgumentException("Can't pass an empty task!");
    // Looks up a stored record for the same path, so a repeated add keeps that record's status;
    // only the nickname is copied from the new request.
    UploadRequest localObject = UploadDatabase.getInstance(paramContext).findRequest(paramUploadRequest.getFilePath(), null);
    if (localObject == null)
    {
      localObject = paramUploadRequest;
    }
    else
    {
      ((UploadRequest)localObject).setNickName(paramUploadRequest.getNickName());
    }

    int i = ((UploadRequest)localObject).getUploadStatus();
    // A completed record is deleted and the request is re-added with paramBoolean false. On that
    // pass the lookup finds nothing, so the fresh request's own status decides; a second completed
    // hit throws.
    if (i == UploadStatus.COMPLETED.getValue())
    {
      if (!paramBoolean)
        throw new UploadException("该文件已经上传过，请勿重复上传");
      UploadDatabase.getInstance(paramContext).deleteRequest(paramUploadRequest.getFilePath());
      addUploadRequest(paramContext, paramUploadRequest, paramClass, false);
    }
    else
    {
      // Statuses from START up to, but not including, COMPLETED count as in progress. They are
      // rejected only while the service runs; otherwise the record is saved and the service
      // restarted to resume it. A record that carries the CANCEL bit has just that bit cleared
      // with AND NOT, returning it to its earlier step.
      if ((i >= UploadStatus.START.getValue()) && (i < UploadStatus.COMPLETED.getValue()))
      {
        if (uploading)
        {
          throw new UploadException("文件正在上传中，请勿重复添加");
        }
      }
      else if ((UploadStatus.CANCEL.getValue() & i) > 0)
        ((UploadRequest)localObject).setUploadStatus(i & (UploadStatus.CANCEL.getValue() ^ 0xFFFFFFFF));
      else if ((UploadStatus.ERROR.getValue() & i) <= 0);

      LogUtils.error("jsmith add upload request->" + localObject);

      // Saving before the service starts makes the request visible to getNextRequest on the worker
      // thread.
      UploadDatabase.getInstance(paramContext).saveRequest((UploadRequest)localObject);

      if (!uploading)
        startUploadService(paramContext, paramClass);
    }
  }

  /**
   * With paramBoolean true, the request is saved exactly as given. With false, the new status is
   * applied first: ERROR or CANCEL is OR'ed onto the current value so the prior step survives, any
   * other status replaces it, and an unchanged value skips the save. A null message is sent as an
   * empty string, so receivers always find the extra.
   */
  protected static void broadcastUploadStatus(Context paramContext, UploadRequest paramUploadRequest, UploadStatus paramUploadStatus, Serializable paramSerializable, boolean paramBoolean)
  {
    if ((paramUploadRequest == null) || (paramContext == null))
      return;
    Intent localIntent = new Intent("com.zalnera.androidphone.BROADCAST_ACTION_UGC_UPLOAD");
    if (paramSerializable == null)
      localIntent.putExtra("extra_upload_file_msg", "");
    else
      localIntent.putExtra("extra_upload_file_msg", paramSerializable);

    if (paramBoolean)
    {
      UploadDatabase.getInstance(paramContext).saveRequest(paramUploadRequest);
    }
    else if (paramUploadRequest.getUploadStatus() != paramUploadStatus.getValue())
    {
      if ((paramUploadStatus == UploadStatus.ERROR) || (paramUploadStatus == UploadStatus.CANCEL))
        paramUploadRequest.setUploadStatus(paramUploadRequest.getUploadStatus() | paramUploadStatus.getValue());
      else
        paramUploadRequest.setUploadStatus(paramUploadStatus);
      UploadDatabase.getInstance(paramContext).saveRequest(paramUploadRequest);
    }
    localIntent.putExtra("extra_upload_request", paramUploadRequest);
    localIntent.putExtra("extra_upload_file_status", paramUploadStatus);
    paramContext.sendBroadcast(localIntent);
  }

  public static void deleteRequestFileAndDb(Context paramContext, UploadRequest paramUploadRequest, boolean paramBoolean)
  {
    if ((paramContext == null) || (paramUploadRequest == null))
      return;
    // The database record is removed in every case. paramBoolean true also deletes the file on
    // disk, and failures there are only logged.
    UploadDatabase.getInstance(paramContext).deleteRequest(paramUploadRequest.getFilePath());

    if (paramBoolean)
      try
      {
        File localFile = new File(paramUploadRequest.getFilePath());

        if (localFile.exists())
        {
          boolean bool = localFile.delete();
          LogUtils.error("jsmith delete file :" + localFile.getAbsolutePath() + "->" + bool);
        }
      }
      catch (Exception localException)
      {
        LogUtils.error("jsmith  stopUploadRequest error " + localException);
      }
  }

  /**
   * Returns the next pending request after calling prepare on the database, or null when the
   * context is null or the lookup throws.
   */
  public static UploadRequest hasNotUploadRequested(Context paramContext)
  {
    UploadRequest localUploadRequest = null;
    if (paramContext != null)
      try
      {
        UploadDatabase.getInstance(paramContext).prepare();
        localUploadRequest = UploadDatabase.getInstance(paramContext).getNextRequest((ArrayList) null, (String) null);
      }
      catch (Exception localException)
      {
        LogUtils.error("jsmith hasNotUploadRequested error :" + localException);
      }
    return localUploadRequest;
  }

  public static boolean isUploading()
  {
    return uploading;
  }

  public static void stopUploadRequest(Context paramContext, UploadRequest paramUploadRequest)
  {
    stopUploadRequest(paramContext, paramUploadRequest, false);
  }

  public static void stopUploadRequest(Context paramContext, UploadRequest paramUploadRequest, boolean paramBoolean) {
    if ((paramContext == null) || (paramUploadRequest == null))
      return;
    errorOccurred = false;

    UploadRequest localUploadRequest = UploadDatabase.getInstance(paramContext).findRequest(paramUploadRequest.getFilePath(), null);

    if (localUploadRequest == null)
      localUploadRequest = paramUploadRequest;

    int i = localUploadRequest.getUploadStatus();

    // A request in START through COMPLETED while the service runs is left to the worker, and only
    // shouldContinue is cleared. Otherwise a CANCEL broadcast carrying an InterruptedException is
    // sent, which saves the passed request. The delete then removes the record by path, and the
    // file too when asked.
    if ((i >= UploadStatus.START.getValue()) && (i <= UploadStatus.COMPLETED.getValue()) && (uploading))
    {
      LogUtils.error("jsmith upload is uploading:" + localUploadRequest);
      shouldContinue = false;
    }
    else
    {
      broadcastUploadStatus(paramContext, paramUploadRequest, UploadStatus.CANCEL, new InterruptedException(), true);
      deleteRequestFileAndDb(paramContext, localUploadRequest, paramBoolean);
      LogUtils.error("jsmith ugc upload -> cancel :" + paramUploadRequest.getNickName());
    }
  }

  protected void notifyUploadStatus(Context paramContext, UploadRequest paramUploadRequest, UploadStatus paramUploadStatus, Serializable paramSerializable)
  {
    broadcastUploadStatus(paramContext, paramUploadRequest, paramUploadStatus, paramSerializable, false);
  }

  protected void notifyUploadStatus(Context paramContext, UploadRequest paramUploadRequest, UploadStatus paramUploadStatus, Serializable paramSerializable, boolean paramBoolean) {
    broadcastUploadStatus(paramContext, paramUploadRequest, paramUploadStatus, paramSerializable, paramBoolean);
  }

  protected abstract void uploadFile(UploadRequest paramUploadRequest) throws Exception;

  @Override
  public void onCreate()
  {
    super.onCreate();

    // Type 1 is PowerManager.PARTIAL_WAKE_LOCK, tagged with the class name.
    this.wakeLock = ((PowerManager)getSystemService("power")).newWakeLock(1, AbstractUploadService.class.getSimpleName());
  }

  @Override
  protected void onHandleIntent(Intent paramIntent)
  {
    // Any other intent only clears uploading, so the next addUploadRequest starts the service
    // again.
    if ((paramIntent != null) && ("com.zalnera.androidphone.ACTION_UGC_UPLOAD".equals(paramIntent.getAction())))
    {
      UploadRequest localUploadRequest = UploadDatabase.getInstance(this).getNextRequest((ArrayList) null, (String) null);

      if (localUploadRequest != null)
      {
        if (this.wakeLock != null)
          this.wakeLock.acquire();

        // Paths already attempted in this run. Passing them to getNextRequest stops a request that
        // failed and stayed in the database from being fetched again.
        ArrayList localArrayList = new ArrayList();

        while (localUploadRequest != null)
        {
          if (!NetworkUtils.isNetworkAvailable(this))
          {
            // Without a network, the current request is marked ERROR and the loop stops, leaving
            // the remaining requests stored for a later run.
            notifyUploadStatus(this, localUploadRequest, UploadStatus.ERROR, new NetworkErrorException("network is not available"));

            break;
          }if (localArrayList.contains(localUploadRequest.getFilePath())) {
            continue;
          }

          localArrayList.add(localUploadRequest.getFilePath());
          try
          {
            LogUtils.error("jsmith start upload file :" + localUploadRequest);
            uploadFile(localUploadRequest);
          }
          catch (Exception localException)
          {
            if (!errorOccurred)
            {
              // With errorOccurred clear, the failure counts as a cancel: the record is removed,
              // an ON_SAVED request gets its upload id blanked, and CANCEL is broadcast with the
              // exception as message.
              deleteRequestFileAndDb(this, localUploadRequest, false);

              if (localUploadRequest.getUploadStatus() == UploadStatus.ON_SAVED.getValue()) {
                LogUtils.error("jsmith set upload id to null ");
                localUploadRequest.setUploadId("");
              }

              LogUtils.error("jsmith ugc upload -> cancel :" + localUploadRequest.getNickName() + " ->" + localException);

              notifyUploadStatus(this, localUploadRequest, UploadStatus.CANCEL, localException);
            }
            else
            {
              LogUtils.error("jsmith ugc upload -> Error : " + localUploadRequest.getNickName() + " ->" + localException);

              // The ERROR bit is OR'ed onto the status and the record saved, so it stays in the
              // database for a later retry.
              notifyUploadStatus(this, localUploadRequest, UploadStatus.ERROR, localException);
            }
          }
          localUploadRequest = UploadDatabase.getInstance(this).getNextRequest(localArrayList, null);
        }

        // Released only on this path, matching the acquire above.
        if (this.wakeLock != null)
          this.wakeLock.release();

        uploading = false;
      }
      else {
        uploading = false;
      }

    }
    else
      uploading = false;
  }
}
