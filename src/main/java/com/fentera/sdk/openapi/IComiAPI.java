/*
 * Contract between ComiSDK and its implementation. Its numeric results match the ComiSDK
 * constants: 0 SUCCESS, -2 ERROR_NOT_INIT, -3 ERROR_APP_NOT_INSTALLED and -4 ERROR_CMD_CONFUSED.
 */
package com.fentera.sdk.openapi;

public interface IComiAPI {

	/**
	 * 执行cmd.
	 *
	 * @param comiCmd
	 *            JSON cmd
	 * @return 0:success -2:not init -4:unknown command
	 */
	int executeComiCmd(String comiCmd);

	/**
	 * Check if the comi app has installed.
	 *
	 * @return False if not installed.
	 */
	boolean isComiAppInstalled();

	/**
	 * 启动APP某内容页.
	 * @param comicId 漫画ID
	 * @return 0:success -2:not init -3:app not installed or failed to start
	 */
	int startComiDetailsPageClient(long comicId);

	/**
	 * 启动APP某阅读页
	 * @param comicId 漫画ID
	 * @param epId 章节ID
	 * @return 0:success -2:not init -3:app not installed
	 */
	int startComiReaderPageClient(long comicId, long epId);
}
