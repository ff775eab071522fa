/*
 * Entry points for Tencent's ad network that forward to a private AdvertisingUtils instance built
 * on TencentAdNetwork::adView. Its shown and videos maps are separate from those of
 * AdvertisingUtils' own instance, so each network hides and plays only its own ads. init must come
 * first, since showing, hiding and playing all use the stored activity.
 */
package org.cocos2dx.javascript;

import android.app.Activity;

import com.adnetwork.TencentAdNetwork;

/**
 * Shows Tencent's ad network's ads on AppActivity's screen, through the code of AdvertisingUtils.
 */
public class AdTencentSDK {

    private static final AdvertisingUtils mAds = new AdvertisingUtils(TencentAdNetwork::adView);

    public static void init(Activity activity) {
        mAds.activity = activity;
    }

    public static void showBanner(String codeId) {
        mAds.show("banner", codeId);
    }

    public static void hideBanner() {
        mAds.hide("banner");
    }

    public static void loadRewardVideoAd(String codeId) {
        // No orientation goes to this loader, and a second load of the same codeId replaces an
        // unplayed video.
        mAds.videos.put(codeId, TencentAdNetwork.loadRewardVideo(codeId, () -> AdvertisingUtils.reward(codeId)));
    }

    public static void showAd(String codeId) {
        mAds.play(codeId);
    }

    public static void loadSplashAd(String codeId) {
        mAds.show("splash", codeId);
    }

    public static void showInteractionExpressAd(String codeId) {
        mAds.show("interaction", codeId);
    }

    public static void hideInteractionExpressAd() {
        mAds.hide("interaction");
    }

    public static void showDrawFeedAd(String codeId) {
        mAds.show("drawFeed", codeId);
    }

    public static void hideDrawFeedAd() {
        mAds.hide("drawFeed");
    }

    public static void showViewDrawFeedAd(String codeId) {
        mAds.show("viewDrawFeed", codeId);
    }

    public static void hideViewDrawFeedAd() {
        mAds.hide("viewDrawFeed");
    }
}
