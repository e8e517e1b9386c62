/*
 * Builds the user-centre login card through UserCenterLoader, then checks what the user tab of
 * MainFragmentActivity shows and does. Both run against local sign-in and content servers that
 * AccountTestSupport starts with a ticket list. Signing in registers an account on the sign-in
 * server and marks it signed in by passport. Points, messages and the saved profile are seeded
 * before the activity is built, so the tab reads them when it loads. The second test follows the
 * activity chain by hand: it reads each started intent from the shadow, launches it with
 * Robolectric and delivers results back with receiveResult.
 */
package com.zalnera.androidphone.ui.usercenter.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.UserInfo;
import com.zalnera.android.data.model.template.TemplateBlock;
import com.zalnera.android.data.model.template.TemplateItem;
import com.zalnera.androidphone.RealTabHost;
import com.zalnera.androidphone.Screens;
import com.zalnera.androidphone.auth.AccountTestSupport;
import com.zalnera.androidphone.ui.MainFragmentActivity;
import com.zalnera.androidphone.ui.login.RegisterInfoEditActivity;
import com.zalnera.androidphone.ui.usercenter.PersonalDetailActivity;
import com.zalnera.androidphone.ui.usercenter.template.LoginCardData;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * The user centre tab's login card: signed out it offers no sign-in; signed in it carries the
 * unread private messages, the points and the profile from the sign-in stand-in, and the usable
 * tickets from the content stand-in, as the user tab shows them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCenterJobTest {
    // Owns the local servers and the context that the loader and the account helpers read.
    // Starting them in setUp and stopping them in tearDown brackets every test.
    private final AccountTestSupport servers = new AccountTestSupport();
    // The one-item template block the loader builds the card from. Its item's title must come back
    // on the card.
    private final TemplateBlock block = new TemplateBlock();

    @Before
    public void setUp() throws Exception {
        // The signed-in account has three tickets: two with status 2 and one with status 0. A
        // fourth ticket, with status 2, belongs to another account. The tab expects 2, so only the
        // signed-in account's status-2 tickets are counted.
        servers.start("{\"tickets\":[{\"username\":\"13500000005\",\"status\":2},{\"username\":\"13500000005\",\"status\":2},"
                + "{\"username\":\"13500000005\",\"status\":0},{\"username\":\"13500000006\",\"status\":2}]}");
        TemplateItem entry = new TemplateItem();
        entry.title = "我的";
        block.items.add(entry);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    private LoginCardData card() {
        // Asks the loader for the login template's cards. Exactly one LoginCardData is expected,
        // and the cast fails the test if the card is of any other type.
        List<?> cards = UserCenterLoader.getInstance().loadCards(servers.context, "t_usercenter_login", block);
        assertEquals(1, cards.size());
        return (LoginCardData) cards.get(0);
    }

    @Test
    public void signedOutAndSignedInCards() throws Exception {
        LoginCardData out = card();
        // Before any sign-in, the card is signed out and its sign option is off.
        assertFalse(out.isLogin());
        assertFalse(out.isSignEnabled());
        assertEquals("我的", out.templateItem.title);

        servers.signIn.register("13500000005", "secret5", false);
        servers.signedIn("13500000005", AccountPreferences.LOGIN_PASSPORT);
        servers.signIn.setPoints("13500000005", 42);
        // Of the two messages, only the one with isRead "0" counts, which gives "Messages 1" on
        // the tab.
        servers.signIn.addMessage("13500000005", "{\"id\":\"1\",\"isRead\":\"0\",\"aphContent\":\"{}\"}");
        servers.signIn.addMessage("13500000005", "{\"id\":\"2\",\"isRead\":\"1\",\"aphContent\":\"{}\"}");
        // The activity is built only after the account is seeded. Clicking the fifth tab button,
        // index 4, then opens the user centre.
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(4).performClick();
        // The info line is found and shown only after the view tree is drawn and laid out, so each
        // poll draws the decor view at 720×1280 before looking.
        AccountTestSupport.await(() -> {
            Screens.draw(main.getWindow().getDecorView(), 720, 1280);
            return main.findViewById(R.id.user_center_info) != null && main.findViewById(R.id.user_center_info).isShown();
        });
        // Shows points 42, one unread message and two usable tickets, in the tab's own format.
        assertEquals("Points 42 · Messages 1 · Tickets 2", ((TextView) main.findViewById(R.id.user_center_info)).getText().toString());
    }

    /**
     * The signed-in card opens the user's details (nickname, gender, birthday); a tap on them opens
     * the profile editor and its change shows on return; signing out closes the page as done and
     * leaves the tab signed out.
     */
    @Test
    public void signedInCardOpensTheDetailsThatEditAndSignOut() throws Exception {
        servers.signIn.register("13500000007", "secret7", false);
        servers.signedIn("13500000007", AccountPreferences.LOGIN_PASSPORT);
        UserInfo info = new UserInfo();
        info.nickname = "Trin";
        info.gender = "2";
        info.birthday = "1985-01-02";
        // The profile is saved locally before the activity starts, so the detail page reads these
        // values. Gender "2" is expected to show as 女.
        Account.saveUserInfo(servers.context, info);
        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        MainFragmentActivity main = controller.get();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(4).performClick();
        AccountTestSupport.await(() -> {
            Screens.draw(main.getWindow().getDecorView(), 720, 1280);
            return main.findViewById(R.id.user_center_info) != null && main.findViewById(R.id.user_center_info).isShown();
        });
        ListView list = (ListView) main.findViewById(R.id.user_center_list);
        // Row 0 of the list is the signed-in card. Clicking it only records PersonalDetailActivity
        // as the next started activity, so the test launches that activity itself.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalDetailActivity.class.getName(), next.getComponent().getClassName());
        // The main activity is paused while the detail page is up. The resume further down then
        // makes it show the signed-out state.
        controller.pause();
        PersonalDetailActivity detail = Robolectric.buildActivity(PersonalDetailActivity.class, next).setup().get();
        Screens.draw(detail.getWindow().getDecorView(), 720, 1280);
        assertEquals("Trin", ((TextView) detail.findViewById(R.id.nick_name_tv)).getText().toString());
        assertEquals("女", ((TextView) detail.findViewById(R.id.gender_tv)).getText().toString());
        assertEquals("1985-01-02", ((TextView) detail.findViewById(R.id.birthday_tv)).getText().toString());

        detail.findViewById(R.id.personal_info).performClick();
        // The detail page starts the editor for a result. The request intent is kept so the result
        // can be routed back with receiveResult.
        ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(RegisterInfoEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        RegisterInfoEditActivity editor = Robolectric.buildActivity(RegisterInfoEditActivity.class, edit.intent).setup().get();
        // The nickname row must be opened before its field is edited and saved. finish_tv then
        // closes the editor, which leaves its result code and intent set.
        editor.findViewById(R.id.layout_nick_name).performClick();
        ((TextView) editor.findViewById(R.id.nick_name_et)).setText("Neo");
        editor.findViewById(R.id.nick_name_save).performClick();
        editor.findViewById(R.id.finish_tv).performClick();
        AccountTestSupport.await(editor::isFinishing);
        // The editor's result code and intent are handed to the detail page by hand, and the page
        // then shows the new nickname.
        shadowOf(detail).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Neo", ((TextView) detail.findViewById(R.id.nick_name_tv)).getText().toString());

        // Signing out finishes the detail page with RESULT_OK.
        detail.findViewById(R.id.tv_logout).performClick();
        AccountTestSupport.await(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        controller.resume();
        // After the resume, the info line is hidden once the tab finds no account, and the name
        // line falls back to the login label.
        AccountTestSupport.await(() -> {
            Screens.draw(main.getWindow().getDecorView(), 720, 1280);
            return !main.findViewById(R.id.user_center_info).isShown();
        });
        assertEquals(main.getString(R.string.login), ((TextView) main.findViewById(R.id.user_center_name)).getText().toString());
    }
}
