package com.zalnera.androidphone.ui.musicfestival;

/**
 * 上传结果回调
 */
public interface UploadResultListener{
    
    /**
     * 上传成功
     */
    public void onUploadSuccess();
    
    /**
     * 上传失败
     * @param msg 上传失败原因
     */
    public void onUploadFailure(String msg);
}
