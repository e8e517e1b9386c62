/*
 * A single callback that receives the template data once loading has ended.
 */
package com.zalnera.androidphone.ad.nativead;

import com.zalnera.android.data.model.TemplateData;

/** Told that a feed's native ads were loaded (or that loading ended without any). */
public interface AdListener {
	void onLoadFinished(TemplateData adData);
}
