/*
 * Holds the state of one file upload (paths, sizes, times, status code and progress) and converts
 * it to two forms: a Parcel for passing between Android components, and a JSON string stored by
 * the upload table. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order, and toJsonString must emit the keys that fromJson reads. The public constructor
 * fills in size and modification time from the file on disk. The private no-argument constructor
 * is used only by fromJson.
 */
package com.zalnera.android.upload;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalnera.android.util.LogUtils;

import java.io.File;

import org.json.JSONObject;

public class UploadRequest implements Parcelable {

	/**
	 * Parcelable requires this static CREATOR field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<UploadRequest> CREATOR 					= new UploadRequestCreator();


	private String uploadId 														= "";
	private String uploadURL 														= "";
	private String filePath 														= "";
	private String nickName 														= "";

	private long size 																= 0;
	private long uploadedSize 														= 0;
	private long lastModifyTime 													= 0;
	private long startTime 															= 0;
	private long endTime 															= 0;
	/**
	 * Holds an UploadStatus numeric code, such as 242 for IN_PROGRESS. It stays 0 until set, and 0
	 * matches no UploadStatus constant.
	 */
	private int uploadStatus 														= 0;

	private int uploadProgress 														= 0;

	private UploadRequest() {
	}

	/**
	 * Reads must mirror writeToParcel's order exactly; swapping two reads would shift every later
	 * value into the wrong field.
	 */
	UploadRequest(Parcel in) {
		uploadId 		= in.readString();
		filePath 		= in.readString();
		nickName 		= in.readString();
		size 			= in.readLong();
		uploadedSize 	= in.readLong();
		startTime 		= in.readLong();
		endTime 		= in.readLong();
		uploadStatus 	= in.readInt();
		uploadURL 		= in.readString();
		lastModifyTime 	= in.readLong();
		uploadProgress 	= in.readInt();
	}

	/**
	 * If the file is absent, size and lastModifyTime stay 0. A null path makes new File throw,
	 * which is caught and leaves those two fields at 0.
	 */
	public UploadRequest(String filePath, String nickName) {
		this.filePath 	= filePath;
		this.nickName 	= nickName;

		File file = null;
		try {
			file = new File(filePath);
			if (file.exists()) {
				lastModifyTime = file.lastModified();
				size = file.length();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns null for empty or unparseable input. Keys missing from the JSON fall back to "" for
	 * strings and 0 for numbers.
	 */
	public static UploadRequest fromJson(String json) {
		UploadRequest uploadRequest = null;

		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonTemp = new JSONObject(json);

				uploadRequest 					= new UploadRequest();

				uploadRequest.uploadId 			= jsonTemp.optString("uploadId");

				uploadRequest.filePath 			= jsonTemp.optString("filePath");

				uploadRequest.nickName 			= jsonTemp.optString("nickName");

				uploadRequest.size 				= jsonTemp.optLong("size");
				uploadRequest.uploadedSize 		= jsonTemp.optLong("uploadedSize");
				uploadRequest.startTime 		= jsonTemp.optLong("startTime");
				uploadRequest.endTime 			= jsonTemp.optLong("endTime");
				uploadRequest.uploadStatus 		= jsonTemp.optInt("uploadStatus");
				uploadRequest.uploadURL 		= jsonTemp.optString("uploadURL");
				uploadRequest.lastModifyTime 	= jsonTemp.optLong("lastModifyTime");
				uploadRequest.uploadProgress	= jsonTemp.optInt("uploadProgress");
			} catch (Exception e) {
				LogUtils.error("jdoe toUploadRequest error ->" + e);
			}
		}
		return uploadRequest;
	}

	/**
	 * Strips one trailing slash, then keeps the text after the last slash: "/sdcard/pics/a.jpg"
	 * gives "a.jpg" and "/sdcard/pics/" gives "pics". Input that is null, empty or has no slash is
	 * returned unchanged.
	 */
	public static String getFileName(String fullPath) {
		if (!TextUtils.isEmpty(fullPath) && fullPath.contains("/")) {
			if (fullPath.endsWith("/")) {
				fullPath = fullPath.substring(0, fullPath.length() - 1);
			}
			int index = fullPath.lastIndexOf("/");
			fullPath = fullPath.substring(index + 1);
		}

		return fullPath;
	}

	public String getUploadId() {
		return uploadId;
	}

	public void setUploadStatus(int uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

	public void setUploadedSize(long uploadedSize) {
		this.uploadedSize = uploadedSize;
	}

	/**
	 * Stores the enum's numeric code, so passing UploadStatus.COMPLETED is the same as passing
	 * 255.
	 */
	public void setUploadStatus(UploadStatus uploadStatus) {
		this.uploadStatus = uploadStatus.getValue();
	}

	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setUploadProgress(int uploadProgress) {
		this.uploadProgress = uploadProgress;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setUploadURL(String uploadURL) {
		this.uploadURL = uploadURL;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getSize() {
		return size;
	}

	public void setLastModifyTime(long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written into the Parcel, so no content flags are reported.
		return 0;
	}

	public long getUploadedSize() {
		return uploadedSize;
	}

	public int getUploadStatus() {
		return uploadStatus;
	}

	public String getUploadURL() {
		return uploadURL;
	}

	public long getLastModifyTime() {
		return lastModifyTime;
	}

	public int getUploadProgress() {
		return uploadProgress;
	}

	/**
	 * Builds the JSON by hand in a fixed key order: string fields are quoted and copied as they
	 * are, and numbers are left unquoted. The key names must match those that fromJson reads.
	 */
	public String toJsonString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{").append("\"uploadId\":\"").append(uploadId).append("\",");
		sb.append("\"uploadURL\":\"").append(uploadURL).append("\",");
		sb.append("\"filePath\":\"").append(filePath).append("\",");
		sb.append("\"nickName\":\"").append(nickName).append("\",");
		sb.append("\"size\":").append(size).append(",");
		sb.append("\"lastModifyTime\":").append(lastModifyTime).append(",");
		sb.append("\"uploadedSize\":").append(uploadedSize).append(",");
		sb.append("\"startTime\":").append(startTime).append(",");
		sb.append("\"endTime\":").append(endTime).append(",");
		sb.append("\"uploadProgress\":").append(uploadProgress).append(",");
		sb.append("\"uploadStatus\":").append(uploadStatus).append("}");
		return sb.toString();
	}

	@Override
	public String toString() {
		return toJsonString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uploadId);
		dest.writeString(filePath);
		dest.writeString(nickName);
		dest.writeLong(size);
		dest.writeLong(uploadedSize);
		dest.writeLong(startTime);
		dest.writeLong(endTime);
		dest.writeInt(uploadStatus);
		dest.writeString(uploadURL);
		dest.writeLong(lastModifyTime);
		dest.writeInt(uploadProgress);
	}

}
