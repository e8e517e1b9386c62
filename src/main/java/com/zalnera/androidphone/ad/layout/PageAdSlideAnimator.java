/*
 * Slides the page ad's web view up into its container and back down over 600 ms, keeping the page
 * view's slideShown flag in step. show makes the container visible and adds the web view at full
 * size before animating. hide clears the flag, resumes the ad and resets its play count, then
 * animates down. It passes the animation end to PageAdSlideOutListener and pauses the inner
 * WebView through reflection.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;

import java.lang.reflect.Method;

class PageAdSlideAnimator implements AdSlideAnimator {

	final PageAdView pageView;
	final ViewGroup container;
	PageAdSlideAnimator(PageAdView adView, ViewGroup container){
		this.pageView = adView;
		this.container = container;
	}

	@Override
	public void show(AdWebView webView) {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		container.setVisibility(View.VISIBLE);
		container.addView(webView, params);
		// X stays fixed while Y runs from 1.0 to 0.0 of the parent's height, so the view enters
		// from just below the container.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, 
				Animation.RELATIVE_TO_PARENT, 1.0f, Animation. RELATIVE_TO_PARENT,0.0f);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setDuration(600);
		webView.startAnimation(anim);
		pageView.slideShown = true;
	}

	@Override
	public void hide(final AdWebView webView) {
		pageView.slideShown = false;
        pageView.resumeAd(false);
        pageView.resetPlayCount();
		// The reverse of show: Y runs from 0.0 to 1.0 of the parent height, leaving off the
		// bottom.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, 
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation. RELATIVE_TO_PARENT, 1.0f);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setDuration(600);
		anim.setAnimationListener(new PageAdSlideOutListener(this, webView));
		webView.startAnimation(anim);
		// 通过反射暂停 WebView
		try {
			WebView self = webView.webView;
			// onPause is looked up by reflection on the inner WebView. Any failure is printed and
			// ignored, so the slide-out still runs.
			Method method = self.getClass().getMethod("onPause");
			method.invoke(self);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
