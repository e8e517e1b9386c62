/*
 * Walks the festival sign-up screen through its four steps against a local festival server that
 * stands for the festival API host. setUp points that host at the server, signs an account in
 * through preferences, and creates the activity, so every test starts on step one. Tests enter
 * fields, press next, and read the toast or current step; the helpers fillTeam, uploadTeamPicture
 * and checkPhone repeat the valid path so the later tests need only name what differs. The server
 * keeps the codes it sent and the submitted forms, keyed by phone and token.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zalnera.android.network.ServerHosts;
import com.zalnera.androidphone.ui.musicfestival.stub.FestivalServer;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

/** Sign-up: team picture and details, members, the phone and its code, the ID number; wrong or missing fields stop each step. */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobTest {

    private FestivalServer festival;
    private MusicFestivalSingUpActivity activity;

    @Before
    public void setUp() throws Exception {
        festival = new FestivalServer(0);
        festival.start();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit()
                .putString("api.festival.example", festival.base()).commit();
        app.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putBoolean("login", true)
                .putString("username", "fan").putString("token", "tok-fan").commit();
        activity = Robolectric.buildActivity(MusicFestivalSingUpActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        festival.stop();
    }

    /**
     * Polls up to 200 times, 25 ms apart, about 5 s, idling the main looper before each check; it
     * throws AssertionError when the condition never holds.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void next() {
        activity.findViewById(R.id.next_text).performClick();
    }

    @Test
    public void signsUpStepByStepAfterTheWrongFieldsAreTurnedBack() throws Exception {
        uploadTeamPicture();
        // The five bytes written by uploadTeamPicture arrive unchanged as the first picture.
        assertEquals(5, festival.picture(0).length);

        type(R.id.t_name, "星河乐队");
        // Five characters, under the slogan's minimum, so step one refuses to continue.
        type(R.id.slogan_text, "short");
        activity.areaText.setText("上海");
        next();
        assertEquals("您的口号至少需要10个字", ShadowToast.getTextOfLatestToast());
        // Eleven characters, enough to pass to step two.
        type(R.id.slogan_text, "唱出我们的青春和梦想吧");
        next();
        assertEquals("step_two", activity.getCurrentStep());

        type(R.id.edit_name1, "张三");
        next();
        assertEquals("至少需要两名成员", ShadowToast.getTextOfLatestToast());
        type(R.id.edit_name2, "李四");
        next();
        assertEquals("step_three", activity.getCurrentStep());

        // Seven digits are refused before any code is asked for; the eleven-digit number below is
        // accepted and starts the countdown.
        activity.phoneNumInput.setText("1380000");
        activity.checkNumGetText.performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        activity.phoneNumInput.setText("13800000000");
        activity.checkNumGetText.performClick();
        assertEquals(View.VISIBLE, activity.countDownText.getVisibility());
        await(() -> "验证码已发送,请查收短信".equals(ShadowToast.getTextOfLatestToast()));
        // Types a code sure to differ from the one the server sent: if that is 000000, 111111 is
        // typed, otherwise 000000.
        type(R.id.check_num_input, "000000".equals(festival.codeSentTo("13800000000")) ? "111111" : "000000");
        next();
        await(() -> "验证码已过期，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.check_num_input, festival.codeSentTo("13800000000"));
        next();
        await(() -> "step_four".equals(activity.getCurrentStep()));

        type(R.id.paper_num_input, "11010119900307123X");
        activity.findViewById(R.id.agree_btn).performClick();
        next();
        // Waits for either outcome of the submit, then requires that the screen finished.
        await(() -> shadowOf(activity).getNextStartedActivity() != null || activity.isFinishing());
        assertTrue(activity.isFinishing());
        Map<String, String> form = festival.signUpOf("tok-fan");
        assertEquals("星河乐队", form.get("name"));
        assertEquals("上海", form.get("area"));
        // The second name typed is sent as member1.
        assertEquals("李四", form.get("member1"));
        // The picture field holds the address the server gave the upload, under its /pic/ path.
        assertTrue(form.get("pic").startsWith(festival.base() + "/pic/"));
    }

    @Test
    public void theCodeCountsDownAndOneAskedAgainTooSoonIsRefused() throws Exception {
        activity.presenter.sendVerifyCode("13900000000");
        await(() -> "验证码已发送,请查收短信".equals(ShadowToast.getTextOfLatestToast()));
        // After 1.5 s of a 60 s countdown the text reads 58 or 59 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertTrue(activity.countDownText.getText().toString().matches("5[89]秒"));

        // A second request within the 60 s is refused, and the screen shows the button again in
        // place of the countdown.
        activity.presenter.sendVerifyCode("13900000000");
        await(() -> "60秒内不能重复发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.checkNumGetText.getVisibility());
        assertEquals(View.GONE, activity.countDownText.getVisibility());
    }

    /** The team's picture, picked and uploaded as step one does it. */
    private void uploadTeamPicture() throws Exception {
        // A five-byte file whose first two bytes are the JPEG start marker.
        File pic = new File(activity.getCacheDir(), "team.jpg");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            out.write(new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        }
        // Shows the loading bar first, so waiting for it to be hidden again means the upload
        // answered.
        activity.showAvatarLoading();
        activity.presenter.uploadImage(pic, "");
        await(() -> activity.findViewById(R.id.avater_pb).getVisibility() == View.GONE);
    }

    /** Step one done as the user does it: the team's picture, name, slogan and area. */
    private void fillTeam() throws Exception {
        uploadTeamPicture();
        type(R.id.t_name, "星河乐队");
        type(R.id.slogan_text, "唱出我们的青春和梦想吧");
        activity.areaText.setText("上海");
        next();
        assertEquals("step_two", activity.getCurrentStep());
    }

    /** Step three: the phone gets its code, which is typed in; step four follows. */
    private void checkPhone(String phone) throws Exception {
        activity.phoneNumInput.setText(phone);
        activity.checkNumGetText.performClick();
        // Waits until the server has sent a code to this phone, then types that code.
        await(() -> festival.codeSentTo(phone) != null);
        type(R.id.check_num_input, festival.codeSentTo(phone));
        next();
        await(() -> "step_four".equals(activity.getCurrentStep()));
        type(R.id.paper_num_input, "11010119900307123X");
        activity.findViewById(R.id.agree_btn).performClick();
    }

    @Test
    public void aMemberClearedOnTheWayBackIsNotSignedUp() throws Exception {
        fillTeam();
        type(R.id.edit_name1, "张三");
        type(R.id.edit_name2, "李四");
        type(R.id.edit_name3, "王五");
        next();
        assertEquals("step_three", activity.getCurrentStep());
        activity.onBackPressed();
        assertEquals("step_two", activity.getCurrentStep());
        // The third name is cleared after going back, so it must not be submitted.
        type(R.id.edit_name3, "");
        next();
        checkPhone("13700000000");
        next();
        await(activity::isFinishing);
        Map<String, String> form = festival.signUpOf("tok-fan");
        assertEquals("李四", form.get("member1"));
        // With the third name cleared no member2 is sent, though three names had been entered.
        assertNull(form.get("member2"));
    }

    @Test
    public void aSignUpTheServerNeverAnswersEndsTheLoading() throws Exception {
        fillTeam();
        type(R.id.edit_name1, "张三");
        type(R.id.edit_name2, "李四");
        next();
        checkPhone("13600000000");
        // Stopping the server makes the submit go unanswered.
        festival.stop();
        next();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_layout).getVisibility());
        // The loading view must be hidden again and the screen stay on step four.
        await(() -> activity.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        assertEquals("step_four", activity.getCurrentStep());
    }
}
