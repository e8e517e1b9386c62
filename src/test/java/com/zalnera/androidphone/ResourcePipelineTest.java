/*
 * Pins the generated id of avatar_default to a fixed literal and fetches a drawable by that
 * literal, so code that uses the number still finds the resource. It also checks the package name
 * the resources load under.
 */
package com.zalnera.androidphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources that aapt packs are the ones Robolectric loads, with the ids the code names. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void literalDrawableIdResolvesInTheLoadedPackage() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(com.zalnera.hebdai.xkj.androidphone.R.drawable.avatar_default, 2130837607);
        // The null theme fetches the drawable without applying any theme.
        assertNotNull(context.getResources().getDrawable(2130837607, null));
        assertEquals("com.zalnera.hebdai.xkj.androidphone", context.getPackageName());
    }
}
