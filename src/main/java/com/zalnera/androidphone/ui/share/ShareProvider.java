/*
 * Adds the sign-in flow that ShareOAuthDialog drives: it loads getAuthorizeUrl, tests each
 * navigation with isRedirectUrl, then calls handleAuthCallback on a pool thread. ShareDialog asks
 * for sign-in only for this subtype.
 */
package com.zalnera.androidphone.ui.share;

/**
 * A share target reached through its web API, which the user signs in to first: the sign-in page
 * (getAuthorizeUrl) ends on the redirect address, whose parameters handleAuthCallback keeps.
 */
public abstract class ShareProvider extends ShareChannel {

	public abstract String getAuthorizeUrl();

	public abstract boolean isRedirectUrl(String url);

	/** Keeps the sign-in that the redirect address carries; false when it carries none. */
	public abstract boolean handleAuthCallback(String url);

	/** The text as the target takes it. */
	public abstract String formatText(String text);
}
