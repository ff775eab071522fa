/*
 * Chooses, per ad request, which of two ad SDK wrappers (AdvertisingUtils or AdTencentSDK) serves
 * a banner, splash, reward video, interstitial or draw feed ad. It also pushes JSON events into
 * the Cocos JavaScript layer and logs MD5 hashes of device identifiers. Each show method draws
 * Math.random() against a ratio read from UMRemoteConfig and passes an ad ID taken from a per-SDK
 * table indexed by channelID. For the ad kinds that have a hide method, a flag records which SDK
 * showed the ad so the hide call reaches the same SDK. Callers must run getInstance and init
 * before initConfig or any static method, because those read mInstace, umRemoteConfig and
 * mAppActivity.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class GameUtils {

    /**
     * The single instance is created lazily by getInstance; every static ad method reads its
     * ratios and flags through this field, so they fail until getInstance has run once.
     */
    private static GameUtils mInstace;
    private static AppActivity mAppActivity;
    private static UMRemoteConfig umRemoteConfig;
    /**
     * Index into every ad ID table below; each table holds 20 entries, so it must stay in the
     * range 0 to 19.
     */
    private static int channelID ;
    /**
     * Ad ID tables for AdTencentSDK, one per ad kind, read at the same channelID index as the
     * matching AdvertisingUtils table.
     */
    private static String[] bannerT = {"3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425",
                                 "3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425",};
    private static String[] splashAdT = {"2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207",
            "2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207",};
    private static String[] drawFreeT = {"1041423155011577","3041128176669910","7021728106064938","4071324126971061","5001525106572096","4021320166570049","1011320146472162","7051623186773167","5041325136771258","3071524186677353",
            "7091327360789417","4001824390586520","7001128360982593","4051529310787516","9061327370886539","8091220380681672","1051725300284675","7051427300287668","5051427310289751","6061325390887744"};
    private static String[] interactionT = {"5031184654277555","6001927176466956","9041023146077050","7041520186072014","4051622166275078","4001423146179161","1081529196972154","8091922196372247","4081820166977361","6001420136973308",
            "2061422380181479","6051529340284522","5091025320985525","9041824310586518","3011422390487641","5011528380584684","4081927380680647","1001421340484740","1081420360783753","5041720340482756"};
    private static String[] rewardT = {"8051388674277564","1061228136467963","4041926156760989","5051327156974083","9001127186977017","7081422166778180","6081329156577163","1061620166171240","9051727136676330","8061028136276395",
            "9031023310087418","8091624370387501","7001825320983594","8071027330385587","5061329340185640","1011626380981663","2091125320582666","8081222300185659","9091221380883722","8081526300986715",};

    /**
     * Ad ID tables for AdvertisingUtils, parallel to the tables above and indexed the same way.
     */
    private static String[] bannerC = {"946100485","945337434","945337449","945337468","945337478","945337489","945337502","945337522","945337534","945337545",
            "945368650","945368668","945368689","945368701","945368710","945368719","945368734","945368748","945368761","945368775"};
    private static String[] splashAdC = {"887496773","887354542","887354544","887354545","887354549","887354553","887354554","887354556","887354557","887354559",
            "887360150","887360154","887360157","887360158","887360160","887360164","887360167","887360169","887360171","887360173"};
    private static String[] drawFreeC = {"945327356","945337433","945337447","945337463","945337476","945337487","945337500","945337519","945337531","945337543",
            "945368647","945368667","945368688","945368699","945368709","945368715","945368731","945368746","945368759","945368771"};
    private static String[] interactionC = {"946100498","945337435","945337451","945337469","945337479","945337492","945337505","945337524","945337536","945337548",
            "945368652","945368670","945368692","945368702","945368711","945368721","945368735","945368750","945368762","945368778"};
    private static String[] rewardC = {"946263462","945337441","945337456","945337471","945337484","945337496","945337514","945337528","945337541","945337559",
            "945368654","945368672","945368696","945368706","945368713","945368725","945368745","945368755","945368768","945368779"};


    /**
     * Probability that a show method picks AdvertisingUtils: a value r sends a request there when
     * Math.random() is below r, so 1 always picks it and 0.5 splits the requests about evenly.
     * initConfig can replace these defaults.
     */
    private double randomInteraction = 0.5;
    private double randomSplash = 1;
    private double randomRewardVideo = 0.5;
    private double randomBanner = 1;
    private double randomFreeDraw = 0.5;

    /**
     * Which SDK showed the last ad of each kind (true means AdvertisingUtils). Starting at true
     * sends a hide that comes before any show to AdvertisingUtils.
     */
    private boolean lastInteraction = true;
    private boolean lastBanner = true;
    private boolean lastFreeDraw = true;
    private boolean lastViewFreeDraw = true;

    /**
     * Lazy singleton with no locking, so the first call should come from one thread.
     */
    public static GameUtils getInstance() {
        if (mInstace == null) {
            mInstace = new GameUtils();
        }
        return mInstace;
    }

    /**
     * Stores the activity that sendEventToCocos posts to and enables automatic updates of the
     * remote config; this must run before initConfig.
     */
    public void init(AppActivity activity) {
        mAppActivity = activity;
        umRemoteConfig = UMRemoteConfig.getInstance();
        umRemoteConfig.setConfigSettings(new RemoteConfigSettings.Builder()
                .setAutoUpdateModeEnabled(true)
                .build());
    }

    /**
     * Replaces the five ratios with remote values parsed as doubles; for example "0.3" for Banner
     * sends about 30% of banners to AdvertisingUtils.
     */
    public void initConfig() {
        // Only the Interaction key is checked; when it is absent, all five defaults stay in place.
        if(umRemoteConfig.getConfigValue("Interaction") != null) {
            randomInteraction = Double.parseDouble(umRemoteConfig.getConfigValue("Interaction"));
            randomSplash = Double.parseDouble(umRemoteConfig.getConfigValue("Splash"));
            randomRewardVideo = Double.parseDouble(umRemoteConfig.getConfigValue("RewardVideo"));
            randomBanner = Double.parseDouble(umRemoteConfig.getConfigValue("Banner"));
            randomFreeDraw = Double.parseDouble(umRemoteConfig.getConfigValue("freeDraw"));
            Log.v("GAMEUTILS", "初始化config:" + randomInteraction + randomSplash + randomRewardVideo + randomBanner + randomFreeDraw);
        }
    }

    /**
     * Wraps the map as JSON in a call to cc.AndroidSDK.pushEvent; for example {"type":"reward"}
     * becomes cc.AndroidSDK.pushEvent({"type":"reward"}).
     */
    public static void sendEventToCocos(Map obj){
        final String jsCode = "cc.AndroidSDK.pushEvent(" + (new JSONObject(obj)).toString() + ")";
        // The script is evaluated on the GL thread, where the Cocos JavaScript engine runs,
        // instead of on the calling thread.
        mAppActivity.runOnGLThread(new Runnable() {
            public void run() {
                Log.v("GAMEUTILS", "数据传送:" + jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    /**
     * Logs the IMEI, the wlan0 MAC and the Android ID, each followed by its MD5 hex digest when
     * the value is not the empty string.
     */
    public static void getPhoneInfo() throws NoSuchAlgorithmException {

        Log.v("GAMEUTILS","获取设备信息");
        String imei =AppActivity.getIMEI2();
        Log.v("GAMEUTILS","imei" + imei + "over");
        if(imei != "") {
            Log.v("GAMEUTILS", "imeimd5: " + mInstace.getMD5(imei));
        }

        String mac = mInstace.getNewMac();
        Log.v("GAMEUTILS","mac" + mac);
        if(mac != "") {
            // The colons are removed before hashing, so "AA:BB:CC:DD:EE:FF" is hashed as
            // "AABBCCDDEEFF".
            String mac_1 = mac.replace(":","");
            Log.v("GAMEUTILS", "mac" + mac_1);
            Log.v("GAMEUTILS", "macmd5 : " + mInstace.getMD5(mac_1));
        }

        String androidId =AppActivity.getAndroidId2();
        Log.v("GAMEUTILS","androidid" + androidId + "over");
        if(androidId != "") {
            Log.v("GAMEUTILS", "androididmd5: " + mInstace.getMD5(androidId));
        }
    }

    public static void showBanner() throws JSONException {
        // With randomBanner at its default of 1, Math.random() is always below it, so the banner
        // goes to AdvertisingUtils until the config lowers the ratio.
        if(Math.random() < mInstace.randomBanner){
            Log.v("GAMEUTILS","显示穿山甲Banner广告");
            AdvertisingUtils.showBanner(bannerC[channelID]);
            mInstace.lastBanner = true;
        } else{
            Log.v("GAMEUTILS","显示腾讯Banner广告");
            AdTencentSDK.showBanner(bannerT[channelID]);
            mInstace.lastBanner = false;
        }
    }

    /**
     * Uses lastBanner, so it hides only the SDK chosen by the most recent showBanner.
     */
    public static void hideBanner() throws JSONException {
        if(mInstace.lastBanner){
            Log.v("GAMEUTILS","隐藏穿山甲Banner广告");
            AdvertisingUtils.hideBanner();
        } else {
            Log.v("GAMEUTILS","隐藏腾讯Banner广告");
            AdTencentSDK.hideBanner();
        }
    }

    /**
     * Preloads a reward video in both SDKs, because showRewardVideoAd decides at random which one
     * plays.
     */
    public static void loadRewardVideoAd() throws JSONException {
        Log.v("GAMEUTILS","加载腾讯激励视频");
        AdTencentSDK.loadRewardVideoAd(rewardT[channelID]);
        Log.v("GAMEUTILS","加载穿山甲激励视频");
        AdvertisingUtils.loadRewardVideoAd(rewardC[channelID],1);
    }

    /**
     * Unlike banner, interstitial and draw feed ads, no flag is kept here, since there is no
     * matching hide method.
     */
    public static void showRewardVideoAd() throws JSONException {
        if(Math.random() < mInstace.randomRewardVideo){
            Log.v("GAMEUTILS","显示穿山甲激励视频");
            AdvertisingUtils.showAd(rewardC[channelID]);
        }else {
            Log.v("GAMEUTILS","显示腾讯激励视频");
            AdTencentSDK.showAd(rewardT[channelID]);
        }
    }

    /**
     * The chosen SDK is given only a load call; with randomSplash at 1, AdvertisingUtils is used
     * unless the config changes the ratio.
     */
    public static void showSplashAd() throws JSONException {
        if(Math.random() < mInstace.randomSplash){
            Log.v("GAMEUTILS","显示穿山甲开屏视频");
            AdvertisingUtils.loadSplashAd(splashAdC[channelID]);
        } else {
            Log.v("GAMEUTILS","显示腾讯开屏视频");
            AdTencentSDK.loadSplashAd(splashAdT[channelID]);
        }
    }

    /**
     * For example, with randomInteraction 0.5 and a draw of 0.72, AdTencentSDK shows the ad and
     * lastInteraction becomes false.
     */
    public static void showInteractionExpressAd() throws JSONException {
        if(Math.random() < mInstace.randomInteraction){
            Log.v("GAMEUTILS","显示穿山甲插屏");
            AdvertisingUtils.showInteractionExpressAd(interactionC[channelID]);
            mInstace.lastInteraction = true;
        } else {
            Log.v("GAMEUTILS","显示腾讯插屏");
            AdTencentSDK.showInteractionExpressAd(interactionT[channelID]);
            mInstace.lastInteraction = false;
        }
    }

    /**
     * Relies on lastInteraction from the latest showInteractionExpressAd call.
     */
    public static void hideInteractionExpressAd() throws JSONException {
        if(mInstace.lastInteraction){
            Log.v("GAMEUTILS","隐藏穿山甲插屏");
            AdvertisingUtils.hideInteractionExpressAd();
        } else {
            Log.v("GAMEUTILS","隐藏腾讯插屏");
            AdTencentSDK.hideInteractionExpressAd();
        }
    }

    /**
     * Shares randomFreeDraw with showViewDrawFeedAd but records its choice only in lastFreeDraw.
     */
    public static void showDrawFeedAd() throws JSONException {
        if(Math.random() < mInstace.randomFreeDraw){
            Log.v("GAMEUTILS","显示穿山甲信息流广告");
            AdvertisingUtils.showDrawFeedAd(drawFreeC[channelID]);
            mInstace.lastFreeDraw = true;
        } else {
            Log.v("GAMEUTILS","显示腾讯信息流广告");
            AdTencentSDK.showDrawFeedAd(drawFreeT[channelID]);
            mInstace.lastFreeDraw = false;
        }
    }

    /**
     * This keeps its own flag, lastViewFreeDraw, so hideDrawFeedAd still reaches the SDK that
     * showed the draw feed ad.
     */
    public static void showViewDrawFeedAd() throws JSONException {
        if(Math.random() < mInstace.randomFreeDraw){
            Log.v("GAMEUTILS","显示穿山甲信息流广告");
            AdvertisingUtils.showViewDrawFeedAd(drawFreeC[channelID]);
            mInstace.lastViewFreeDraw = true;
        } else {
            Log.v("GAMEUTILS","显示腾讯信息流广告");
            AdTencentSDK.showViewDrawFeedAd("6081326357152303");
            mInstace.lastViewFreeDraw = false;
        }
    }
    /**
     * Reads lastFreeDraw, which is set only by showDrawFeedAd.
     */
    public static void hideDrawFeedAd() throws JSONException {
        if(mInstace.lastFreeDraw){
            Log.v("GAMEUTILS","隐藏穿山甲信息流广告");
            AdvertisingUtils.hideDrawFeedAd();
        } else {
            Log.v("GAMEUTILS","隐藏腾讯信息流广告");
            AdTencentSDK.hideDrawFeedAd();
        }
    }

    /**
     * Reads lastViewFreeDraw, which is set only by showViewDrawFeedAd, so the two draw feed
     * variants can be hidden independently.
     */
    public static void hideViewDrawFeedAd() throws JSONException {
        if(mInstace.lastViewFreeDraw){
            Log.v("GAMEUTILS","隐藏穿山甲信息流广告");
            AdvertisingUtils.hideViewDrawFeedAd();
        } else {
            Log.v("GAMEUTILS","隐藏腾讯信息流广告");
            AdTencentSDK.hideViewDrawFeedAd();
        }
    }


    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * characters built by getString.
     */
    public static String getMD5(String source) throws NoSuchAlgorithmException {
        // 生成MD5摘要算法实例
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // 传入要计算摘要的字节数组
        md5.update(source.getBytes());
        // 计算MD5摘要并返回
        return getString(md5.digest());
    }

    /**
     * Turns each byte into two lowercase hex digits; for example the bytes -1 and 10 give "ff0a".
     */
    private static String getString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int n = bytes[i];
            // 把负数转换为正数
            if (n < 0) {
                // Maps the signed byte range to 0..255; -1 becomes 255.
                n = 256 + n;
            }
            // 小于16的，前面补零
            if (n < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(n));
        }
        return sb.toString();
    }

    /**
     * Returns the hardware address of the interface named wlan0 (any case) as uppercase hex pairs
     * joined by colons. It returns the empty string when no such interface exists, when it has no
     * address, or when the lookup throws.
     */
    private static String getNewMac() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Any interface other than wlan0 is skipped, so only the first wlan0 match is
                // read.
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // For a byte, %02X gives the unsigned value, so -1 prints as "FF"; each pair
                    // is followed by a colon.
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    // Drops the trailing colon, so six bytes give a 17-character string.
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
