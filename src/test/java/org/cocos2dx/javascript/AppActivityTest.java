/*
 * Robolectric tests that launch the manifest's launcher activity and drive GameUtils' static
 * methods. Ad views are found as children of android.R.id.content whose text is the expected code
 * id. Scripts sent to the game are read as log lines under the tag Cocos2dxJavascriptJavaBridge.
 * start writes a remote config file and points the remote.config property at it before launch,
 * because onCreate runs initConfig. The tests run on the main thread, so runOnUiThread tasks run
 * at once and each assertion can follow its call directly.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Every key is 1 here and 0 in TENCENT, and the expected code ids differ between the two
     * configs.
     */
    private static final String FIRST = "Interaction=1\nSplash=1\nRewardVideo=1\nBanner=1\nfreeDraw=1\n";
    private static final String TENCENT = "Interaction=0\nSplash=0\nRewardVideo=0\nBanner=0\nfreeDraw=0\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Activity app;

    /**
     * Like Runnable but allowed to throw, so test steps can be passed as method references.
     */
    interface Call {
        void run() throws Exception;
    }

    /** Starts the launcher activity that the manifest names, as Android does, in a fresh process. */
    private void launch() throws Exception {
        // The field name is GameUtils' own. set(null, null) works because the field is static, and
        // clearing it keeps an earlier test's instance from carrying over.
        Field instance = GameUtils.class.getDeclaredField("mInstace");
        instance.setAccessible(true);
        instance.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        // Taking the class from the launch intent makes the test follow the manifest; a package
        // with no launcher gives null and a NullPointerException here.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume, so onCreate has already handed the activity to
        // GameUtils and to both ad entry points.
        app = Robolectric.buildActivity(launcher, intent).setup().get();
    }

    private void start(String config) throws Exception {
        File file = folder.newFile();
        Files.writeString(file.toPath(), config);
        System.setProperty("remote.config", file.getPath());
        launch();
    }

    private List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Every child is cast to TextView, which holds while only network views are added to the
     * content frame; the first match wins.
     */
    private View onScreen(String codeId) {
        ViewGroup content = app.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (((TextView) content.getChildAt(i)).getText().toString().equals(codeId)) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    private void assertShownThenHidden(Call show, Call hide, String codeId) throws Exception {
        show.run();
        assertNotNull(onScreen(codeId));
        hide.run();
        assertNull(onScreen(codeId));
    }

    @Test
    public void startsAppActivity() throws Exception {
        launch();
        assertTrue(app instanceof AppActivity);
    }

    @Test
    public void configRatiosPickTheNetwork() throws Exception {
        start(TENCENT);
        GameUtils.showBanner();
        assertNotNull(onScreen("3041321009585425"));
    }

    @Test
    public void configWithoutInteractionKeepsDefaults() throws Exception {
        // Only Banner is set, to 0 as in TENCENT, yet a different banner code id is expected;
        // getConfigValue gives null for the absent keys.
        start("Banner=0\n");
        GameUtils.showBanner();
        assertNotNull(onScreen("946100485"));
    }

    @Test
    public void eventReachesScriptAsPushEvent() throws Exception {
        launch();
        GameUtils.sendEventToCocos(Collections.singletonMap("score", 3));
        // Exactly one script is expected: the map as JSON inside cc.AndroidSDK.pushEvent.
        assertEquals(List.of("cc.AndroidSDK.pushEvent({\"score\":3})"), logs("Cocos2dxJavascriptJavaBridge"));
    }

    @Test
    public void phoneInfoLogsHashesOfImeiAndAndroidId() throws Exception {
        launch();
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("490154203237518");
        // Both values are set before getPhoneInfo; the expected hashes and the imeimd5: and
        // androididmd5: prefixes are compared as given.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        GameUtils.getPhoneInfo();
        assertTrue(logs("GAMEUTILS").contains("imeimd5: 0eaed834a1e6f4b2bf0c024e0013dea1"));
        assertTrue(logs("GAMEUTILS").contains("androididmd5: cf95dc53f383f9a836fd749f3ef439cd"));
    }

    @Test
    public void refusedPhonePermissionLogsNoImeiHash() throws Exception {
        launch();
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("490154203237518");
        // With the permission refused, getImei throws SecurityException and getIMEI2 returns "",
        // so no imeimd5 line may appear.
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        GameUtils.getPhoneInfo();
        assertTrue(logs("GAMEUTILS").stream().noneMatch(line -> line.startsWith("imeimd5")));
    }

    @Test
    public void md5IsThirtyTwoLowercaseHexDigits() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", GameUtils.getMD5("abc"));
    }

    @Test
    public void bannerShowsAtBottomOnceAndHides() throws Exception {
        start(TENCENT);
        GameUtils.showBanner();
        GameUtils.showBanner();
        // Two shows leave one child, because show removes the earlier view of its kind first.
        assertEquals(1, ((ViewGroup) app.findViewById(android.R.id.content)).getChildCount());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) onScreen("3041321009585425").getLayoutParams()).gravity);
        assertShownThenHidden(GameUtils::showBanner, GameUtils::hideBanner, "3041321009585425");
    }

    @Test
    public void watchedRewardVideoReachesScript() throws Exception {
        start(FIRST);
        GameUtils.loadRewardVideoAd();
        // The first show runs the loaded video, which calls reward; the second finds nothing,
        // because play removed the video.
        GameUtils.showRewardVideoAd();
        GameUtils.showRewardVideoAd();
        List<String> scripts = logs("Cocos2dxJavascriptJavaBridge");
        assertEquals(1, scripts.size());
        assertTrue(scripts.get(0).startsWith("cc.AndroidSDK.pushEvent("));
        assertTrue(scripts.get(0).contains("\"ad\":\"946263462\""));
    }

    @Test
    public void rewardVideoNotLoadedSendsNothing() throws Exception {
        start(FIRST);
        // Nothing was loaded, so play finds no video and no script is sent.
        GameUtils.showRewardVideoAd();
        assertTrue(logs("Cocos2dxJavascriptJavaBridge").isEmpty());
    }

    @Test
    public void splashCoversScreenUntilTapped() throws Exception {
        start(TENCENT);
        GameUtils.showSplashAd();
        View splash = onScreen("2051226049588207");
        // splash falls to FILL, hence the full height; performClick runs the listener that show
        // set, which removes the view.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, splash.getLayoutParams().height);
        splash.performClick();
        assertNull(onScreen("2051226049588207"));
    }

    @Test
    public void interstitialShowsAndHides() throws Exception {
        start(FIRST);
        assertShownThenHidden(GameUtils::showInteractionExpressAd, GameUtils::hideInteractionExpressAd, "946100498");
    }

    @Test
    public void hideBeforeAnyShowDoesNothing() throws Exception {
        start(FIRST);
        GameUtils.hideInteractionExpressAd();
        // Zero children also shows that launch itself adds nothing to the content frame.
        assertEquals(0, ((ViewGroup) app.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void drawFeedShowsAndHides() throws Exception {
        start(TENCENT);
        assertShownThenHidden(GameUtils::showDrawFeedAd, GameUtils::hideDrawFeedAd, "1041423155011577");
    }

    @Test
    public void viewDrawFeedShowsAndHides() throws Exception {
        start(FIRST);
        assertShownThenHidden(GameUtils::showViewDrawFeedAd, GameUtils::hideViewDrawFeedAd, "945327356");
    }

    @Test
    public void drawFeedHideReachesItsOwnNetworkAfterViewDrawFeed() throws Exception {
        start(FIRST);
        GameUtils.showDrawFeedAd();
        // Rewrites the config file and repeats init and initConfig on the same activity, so later
        // calls read TENCENT while the drawFeed view shown under FIRST stays up.
        Files.writeString(new File(System.getProperty("remote.config")).toPath(), TENCENT);
        GameUtils.getInstance().init((AppActivity) app);
        GameUtils.getInstance().initConfig();
        GameUtils.showViewDrawFeedAd();
        // hideDrawFeedAd must remove the view shown under the old config and leave the
        // viewDrawFeed view, which is a different kind, in place.
        GameUtils.hideDrawFeedAd();
        assertNull(onScreen("945327356"));
        assertNotNull(onScreen("6081326357152303"));
        GameUtils.hideViewDrawFeedAd();
        assertNull(onScreen("6081326357152303"));
    }
}
