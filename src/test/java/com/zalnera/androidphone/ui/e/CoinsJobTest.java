package com.zalnera.androidphone.ui.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalnera.android.data.model.ChannelType;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The coins dialog opens its page when its picture is tapped; without a page it stays. */
@RunWith(RobolectricTestRunner.class)
public class CoinsJobTest {

    @Test
    public void pictureOpensThePageAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SendCoinsDialog dialog = new SendCoinsDialog(activity, android.R.style.Theme_Dialog, "http://coins.example/get");
        dialog.show();
        dialog.findViewById(R.id.send_coins_img).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://coins.example/get", ((ChannelType) page.getSerializableExtra("_type")).url);
        assertFalse(dialog.isShowing());

        SendCoinsDialog empty = new SendCoinsDialog(activity, android.R.style.Theme_Dialog, "");
        empty.show();
        empty.findViewById(R.id.send_coins_img).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(empty.isShowing());
    }
}
