package com.zalnera.android.upload;

/**
 * Values are stored as integers in the database; the range queries compare them numerically, so
 * any new value must be placed relative to CANCEL and COMPLETED.
 */
public enum UploadStatus {
	START(0xf0), // 240 开始
	INITED(0xf1), // 241 初始化
	IN_PROGRESS(0xf2), // 242 上传中
	ON_SAVED(0xf3), // 243 remote file server info insert or update action start
	SAVED_INFO(0xf4), // 244 remote file server info insert or update action finish

	COMPLETED(0xff), // 255处理完成
	ERROR(0xff00), // 65280 发生了错误
	CANCEL(0xff0000); // 16711680 手动取消

	private int value;

	UploadStatus(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
