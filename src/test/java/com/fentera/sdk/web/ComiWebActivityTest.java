/*
 * Runs the web SDK under Robolectric: setUp initialises ComiSDK on the test application and
 * tearDown uninitialises it, so each test starts from a fresh SDK. A test starts a page through
 * ComiSDK's commands, takes the started intent from the application's shadow, and builds the web
 * activity from it with open. It then reaches the JavaScript bridge through the web view's shadow
 * and calls the bridge directly. Calls from the bridge post to the main looper, so each test idles
 * that looper before reading the next started intent.
 */
package com.fentera.sdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.fentera.comi.web.core.ComiCoreWebView;
import com.fentera.sdk.ComiConstants;
import com.fentera.sdk.ComiSDK;
import com.fentera.sdk.tools.LayoutTool;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The web SDK: its API opens the web page, whose JavaScript bridge calls back into the SDK. */
@RunWith(RobolectricTestRunner.class)
public class ComiWebActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test needs a successful init; without it the SDK's commands would not return
        // SUCCESS.
        assertEquals(ComiSDK.SUCCESS, ComiSDK.init(app));
    }

    @After
    public void tearDown() {
        ComiSDK.unInit();
    }

    /**
     * Searches depth first, testing the root view itself before its children, and returns the
     * first view of the type or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private ComiWebActivity open(Intent intent) {
        assertEquals(ComiWebActivity.class.getName(), intent.getComponent().getClassName());
        // The assertion above makes sure the intent targets the web activity before it is built;
        // setup() takes the activity through create, start and resume so its web view has loaded.
        return Robolectric.buildActivity(ComiWebActivity.class, intent).setup().get();
    }

    @Test
    public void apiOpensTheWebPageWhoseBridgeOpensAnotherPage() {
        assertEquals(ComiSDK.SUCCESS, ComiSDK.executeComiCmd("{\"action\":\"comi_details\",\"mode\":\"app\",\"comic_id\":7}"));
        ComiWebActivity activity = open(shadowOf(app).getNextStartedActivity());
        ComiCoreWebView web = find(activity.getWindow().getDecorView(), ComiCoreWebView.class);
        ShadowWebView shadow = shadowOf(web);
        // A comic_details command in app mode opens the detail page with the comic id as its
        // query.
        assertEquals(ComiConstants.MAIN_PAGE_URL + "/content/detail.html?comic_id=7", shadow.getLastLoadedUrl());
        // LayoutTool sizes the page below a 48 dp bar.
        int navId = ((RelativeLayout.LayoutParams) web.getLayoutParams()).getRule(RelativeLayout.BELOW);
        assertEquals(LayoutTool.convertDP2PX(app, 48), activity.findViewById(navId).getLayoutParams().height);

        ComiSDKJs bridge = (ComiSDKJs) shadow.getJavascriptInterface("comicool");
        bridge.openWebPage("{\"url\":\"http://127.0.0.1:1/p.html\",\"title\":\"Page\"}");
        // Idling runs what the bridge posted, so the next page's intent is started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1:1/p.html", next.getStringExtra(ComiConstants.INTENT_KEY_URL));
        assertEquals("Page", next.getStringExtra(ComiConstants.INTENT_KEY_TITLE));

        // A load error, here code -2, hides the web view.
        activity.onPageError(-2, "http://127.0.0.1:1/p.html");
        assertEquals(View.GONE, web.getVisibility());
    }

    @Test
    public void onlyTheSdksOwnPagesGetTheBridge() {
        assertEquals(ComiSDK.SUCCESS, ComiSDK.startComiMainPage());
        ComiWebActivity activity = open(shadowOf(app).getNextStartedActivity());
        ComiCoreWebView web = find(activity.getWindow().getDecorView(), ComiCoreWebView.class);
        ShadowWebView shadow = shadowOf(web);
        ComiSDKJs bridge = (ComiSDKJs) shadow.getJavascriptInterface("comicool");
        // A link to another host leaves the bridge behind; one back to the SDK's site brings it.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:1/link.html");
        assertNull(shadow.getJavascriptInterface("comicool"));
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, ComiConstants.MAIN_PAGE_URL + "/content/list.html");
        assertNotNull(shadow.getJavascriptInterface("comicool"));

        bridge.openWebPage("{\"url\":\"http://127.0.0.1:1/p.html\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The page opened for the other host gets no bridge.
        ComiWebActivity other = open(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(find(other.getWindow().getDecorView(), ComiCoreWebView.class)).getJavascriptInterface("comicool"));
    }

    @Test
    public void bridgeLeavesAClientWithAnotherSigningCertificateUnopened() {
        PackageInfo info = new PackageInfo();
        info.packageName = ComiConstants.COMI_APP_PACKAGE_NAME;
        info.versionCode = 700;
        // The package has the client's name and a version of 700 but a signature that is not
        // CLIENT_CERT, so the SDK reports the client as not installed.
        info.signatures = new Signature[] { new Signature("0102030405") };
        shadowOf(app.getPackageManager()).installPackage(info);
        assertFalse(ComiSDK.isComiAppInstalled());

        assertEquals(ComiSDK.SUCCESS, ComiSDK.startComiMainPage());
        ComiWebActivity activity = open(shadowOf(app).getNextStartedActivity());
        ComiSDKJs bridge = (ComiSDKJs) shadowOf(find(activity.getWindow().getDecorView(), ComiCoreWebView.class))
                .getJavascriptInterface("comicool");
        bridge.openComicDetails("{\"comic_id\":7}");
        shadowOf(Looper.getMainLooper()).idle();
        // With no accepted client, the bridge's request to open comic details starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(ComiSDK.ERROR_APP_NOT_INSTALLED, ComiSDK.getComiAPI().startComiReaderPageClient(7, 3));
        // An action that the SDK does not know is rejected with ERROR_CMD_CONFUSED.
        assertEquals(ComiSDK.ERROR_CMD_CONFUSED, ComiSDK.executeComiCmd("{\"action\":\"other\"}"));
    }

    /** The signing certificate of the client that the SDK accepts. */
    private static final String CLIENT_CERT = "30820253308201bca003020102020454783d7c300d06092a864886f70d0101050500306e310b300906035504061302434e31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e3110300e060355040a130769436f6d69636f31143012060355040b130b446576656c6f706d656e743110300e0603550403130769436f6d69636f301e170d3134313132383039313634345a170d3339313132323039313634345a306e310b300906035504061302434e31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e3110300e060355040a130769436f6d69636f31143012060355040b130b446576656c6f706d656e743110300e0603550403130769436f6d69636f30819f300d06092a864886f70d010101050003818d0030818902818100ac0302d695a5643490c33049a3eb15fd5f7de197130bfde0c154ea33637240891d631ef4ffe9f17b285bfb594a6b3075991f21995e2d0b8d50e4c7afb541baab9e84f714aa6f46a3a3a9f82b76bc4fbccedc162541f1e2093d681e0ec825a032fe15ac39cc33226012fde35d2efe76114658a8801394f52737438d8d6546061f0203010001300d06092a864886f70d0101050500038181001bb5b816c499c055ddcafa1cc73ff4d53b3ad557b8747158e6dd639204f0923e1070957ae744d01d54789a1dd9b16e4b6763cfd29135c8bc9217e43401c05438b934f03bbe77830672fd6e33c154aeec09a7de5eb5e12b09dbe115bf3280e5af3c9e1ffe8602ca8a0221b21ff94b363dd6c330de9de6a22df8ec6632db712271";

    @Test
    public void readerCommandOpensTheWebReaderWhenTheClientCannotOpenIt() {
        PackageInfo info = new PackageInfo();
        info.packageName = ComiConstants.COMI_APP_PACKAGE_NAME;
        info.versionCode = 700;
        // With the accepted certificate, the client counts as installed.
        info.signatures = new Signature[] { new Signature(CLIENT_CERT) };
        shadowOf(app.getPackageManager()).installPackage(info);
        assertTrue(ComiSDK.isComiAppInstalled());
        // The installed client has no reader activity to start.
        shadowOf(app).checkActivities(true);

        assertEquals(ComiSDK.SUCCESS, ComiSDK.executeComiCmd("{\"action\":\"comi_reader\",\"mode\":\"app\",\"comic_id\":7,\"ep_id\":3}"));
        ComiWebActivity activity = open(shadowOf(app).getNextStartedActivity());
        // When the client cannot start its reader, the command falls back to the web reader, which
        // gets the comic and episode ids and mode=other.
        assertEquals(ComiConstants.MAIN_PAGE_URL + "/content/reader.html?comic_id=7&ep_id=3&mode=other",
                shadowOf(find(activity.getWindow().getDecorView(), ComiCoreWebView.class)).getLastLoadedUrl());
    }
}
