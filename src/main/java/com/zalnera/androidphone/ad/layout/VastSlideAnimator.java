/*
 * Slides the VAST ad's web view up into the container over 600 ms and back down, setting the
 * view's finished flag true on show and false on hide. hide also reports the tracking URLs from
 * getTrackingUrl before animating. It passes the animation end to VastSlideOutListener and pauses
 * the inner WebView through reflection.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;

import java.lang.reflect.Method;

class VastSlideAnimator implements AdSlideAnimator {

	final VastAdView vastView;
	final ViewGroup container;
	VastSlideAnimator(VastAdView adView, ViewGroup container){
		this.vastView = adView;
		this.container = container;
	}

	@Override
	public void show(AdWebView webView) {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Unlike the page ad animator, this leaves the container's visibility unchanged.
		container.addView(webView, params);
		// Y runs from 1.0 to 0.0 of the parent height, so the view enters from below.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, 
				Animation.RELATIVE_TO_PARENT, 1.0f, Animation. RELATIVE_TO_PARENT,0.0f);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setDuration(600);
		webView.startAnimation(anim);
		((VastAdView)vastView).finished = true;
	}

	@Override
	public void hide(final AdWebView webView) {
		((VastAdView)vastView).finished = false;
		vastView.reportTrackingUrls(vastView.getTrackingUrl());
		// Y runs from 0.0 to 1.0 of the parent height, so the view leaves downward.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, 
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation. RELATIVE_TO_PARENT, 1.0f);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setDuration(600);
		anim.setAnimationListener(new VastSlideOutListener(this, webView));
		webView.startAnimation(anim);
		// 通过反射暂停 WebView
		try {
			WebView self = webView.webView;
			// Reflection failures are printed and ignored, so hide still completes.
			Method method = self.getClass().getMethod("onPause");
			method.invoke(self);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
