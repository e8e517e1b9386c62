/*
 * Shows DmcSelectDialog in a bare activity, where no device is found, and checks its empty message
 * and hidden list; cancelling passes null to the selection callback, collected in chosen.
 */
package com.zalnera.androidphone.ui.detail.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zalnera.androidphone.ui.ms.dmc.DmcDevice;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Casting: with no device found the dialog says so, and closing it chooses no device. */
@RunWith(RobolectricTestRunner.class)
public class CastJobTest {

    @Test
    public void noDeviceFoundIsSaidAndClosingChoosesNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ArrayList<DmcDevice> chosen = new ArrayList<DmcDevice>();
        // chosen::add records every value the dialog hands back, so a null choice still counts as
        // one entry.
        DmcSelectDialog dialog = new DmcSelectDialog(activity, chosen::add, null);
        dialog.show();
        TextView empty = (TextView) dialog.findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.detail_no_dlna_devices), empty.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.list).getVisibility());

        dialog.findViewById(R.id.cancel).performClick();
        // Cancel must call back exactly once, and with null.
        assertEquals(1, chosen.size());
        assertNull(chosen.get(0));
    }
}
