/*
 * Page-load callbacks for start, progress, title, error and finish; start and finish say whether a
 * sub-frame loaded.
 */
package com.fentera.comi.web.core;

/**
 * What {@link ComiCoreWebView} reports of its page loads to its host.
 */
public interface IComiCoreWebInterface {

	void onPageStart(String url, boolean isSubFrame);

	void onLoadingProgress(int newProgress);

	void onReceiveTitle(String title);

	void onPageError(int error_code, String description);

	void onPageFinish(String failingUrl, boolean isSubFrame);
}
