/*
 * UI-thread task that shows the remaining whole seconds on the start-page skip label, unless the
 * label already shows the skip text used by video ads.
 */
package com.zalnera.androidphone.ad.layout;

class SkipTextUpdater implements Runnable {
	
	final StartPageAdView view;
	final int             start;
	final int             current;
	
	SkipTextUpdater(final StartPageAdView view, final int start, final int current) {
		this.view = view;
		this.start = start;
		this.current = current;
	}
	
	@Override
	public void run() {
		String current = view.skipText.getText() == null ? "" : view.skipText.getText().toString();
		if (!"跳过".equals(current)) {
			// Both values are milliseconds: start 5000 and current 3200 leave 1800, which rounds
			// up to 2 seconds, and an overrun is clamped to 0.
			int leftMMS = start - this.current;
			if (leftMMS < 0) {
				leftMMS = 0;
			}
			int leftS = (int) Math.ceil(leftMMS / 1000.0);
			view.skipText.setText(String.format("剩余%d秒", leftS));
		}
	}
}
