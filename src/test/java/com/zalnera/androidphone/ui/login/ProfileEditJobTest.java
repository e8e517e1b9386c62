/*
 * Edits the profile of a freshly registered account that setUp registers and signs in as a
 * passport login. Picking a picture uploads it at once, and the test waits for the progress layout
 * to hide. Nickname, gender and birthday change only on the screen until finish_tv is tapped,
 * which sends them, finishes with RESULT_OK and stores the birthday in preferences.
 */
package com.zalnera.androidphone.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.androidphone.auth.AccountTestSupport;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * The profile after registering: a new avatar is uploaded at once; nickname, gender (its dialog)
 * and birthday (the date picker) are sent on finishing, which closes the screen as done.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditJobTest {
    private final AccountTestSupport servers = new AccountTestSupport();

    @Before
    public void setUp() throws Exception {
        servers.start("{}");
        servers.signIn.register("13600000004", "secret4", false);
        servers.signedIn("13600000004", AccountPreferences.LOGIN_PASSPORT);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void avatarNicknameGenderAndBirthdayAreSent() throws Exception {
        RegisterInfoEditActivity activity = Robolectric.buildActivity(RegisterInfoEditActivity.class).setup().get();
        File picture = File.createTempFile("avatar", ".jpg");
        // A tiny temporary file is enough to serve as the picked picture.
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        activity.onPictureSelected(picture);
        // The progress layout hides when the upload ends, so the server's facePic can then be
        // checked.
        AccountTestSupport.await(() -> activity.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        assertTrue(servers.signIn.profileOf("13600000004").has("facePic"));

        activity.nickNameLayout.performClick();
        activity.nickNameEdit.setText("Neo");
        activity.findViewById(R.id.nick_name_save).performClick();
        assertEquals("Neo", activity.nickNameText.getText().toString());

        ((View) activity.genderText.getParent()).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gender_male).performClick();
        // The screen shows the male label; the profile later receives it as gender "1".
        assertEquals("男", activity.genderText.getText().toString());

        ((View) activity.birthdayText.getParent()).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        ((DatePicker) dates.findViewById(R.id.date_picker)).updateDate(1990, 4, 17);
        dates.findViewById(R.id.date_select_confirm).performClick();
        assertEquals("1990-05-17", activity.birthdayText.getText().toString());

        // Nickname, gender and birthday only reach the server here, which is why the profile is
        // read after finishing.
        activity.findViewById(R.id.finish_tv).performClick();
        AccountTestSupport.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject profile = servers.signIn.profileOf("13600000004");
        assertEquals("Neo", profile.getString("nickname"));
        assertEquals("1", profile.getString("gender"));
        assertEquals("1990-05-17", profile.getString("birthday"));
        assertEquals("1990-05-17", AccountPreferences.getBirthday(servers.context));
    }
}
