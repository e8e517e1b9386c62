package com.fentera.sdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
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
        assertEquals(ComiSDK.SUCCESS, ComiSDK.init(app));
    }

    @After
    public void tearDown() {
        ComiSDK.unInit();
    }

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
        return Robolectric.buildActivity(ComiWebActivity.class, intent).setup().get();
    }

    @Test
    public void apiOpensTheWebPageWhoseBridgeOpensAnotherPage() {
        assertEquals(ComiSDK.SUCCESS, ComiSDK.executeComiCmd("{\"action\":\"comi_details\",\"mode\":\"app\",\"comic_id\":7}"));
        ComiWebActivity activity = open(shadowOf(app).getNextStartedActivity());
        ComiCoreWebView web = find(activity.getWindow().getDecorView(), ComiCoreWebView.class);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(ComiConstants.MAIN_PAGE_URL + "/content/detail.html?comic_id=7", shadow.getLastLoadedUrl());
        // LayoutTool sizes the page below a 48 dp bar.
        int navId = ((RelativeLayout.LayoutParams) web.getLayoutParams()).getRule(RelativeLayout.BELOW);
        assertEquals(LayoutTool.convertDP2PX(app, 48), activity.findViewById(navId).getLayoutParams().height);

        ComiSDKJs bridge = (ComiSDKJs) shadow.getJavascriptInterface("comicool");
        bridge.openWebPage("{\"url\":\"http://127.0.0.1:1/p.html\",\"title\":\"Page\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1:1/p.html", next.getStringExtra(ComiConstants.INTENT_KEY_URL));
        assertEquals("Page", next.getStringExtra(ComiConstants.INTENT_KEY_TITLE));

        activity.onPageError(-2, "http://127.0.0.1:1/p.html");
        assertEquals(View.GONE, web.getVisibility());
    }

    @Test
    public void bridgeLeavesAClientWithAnotherSigningCertificateUnopened() {
        PackageInfo info = new PackageInfo();
        info.packageName = ComiConstants.COMI_APP_PACKAGE_NAME;
        info.versionCode = 700;
        info.signatures = new Signature[] { new Signature("0102030405") };
        shadowOf(app.getPackageManager()).installPackage(info);
        assertFalse(ComiSDK.isComiAppInstalled());

        assertEquals(ComiSDK.SUCCESS, ComiSDK.startComiMainPage());
        ComiWebActivity activity = open(shadowOf(app).getNextStartedActivity());
        ComiSDKJs bridge = (ComiSDKJs) shadowOf(find(activity.getWindow().getDecorView(), ComiCoreWebView.class))
                .getJavascriptInterface("comicool");
        bridge.openComicDetails("{\"comic_id\":7}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(ComiSDK.ERROR_APP_NOT_INSTALLED, ComiSDK.getComiAPI().startComiReaderPageClient(7, 3));
        assertEquals(ComiSDK.ERROR_CMD_CONFUSED, ComiSDK.executeComiCmd("{\"action\":\"other\"}"));
    }
}
