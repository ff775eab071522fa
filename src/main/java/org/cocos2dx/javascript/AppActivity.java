/*
 * Entry activity for the game. After the engine activity's own onCreate, it keeps itself in a
 * static field for the phone-info getters. It then initializes GameUtils, loads its config and
 * hands itself to both ad entry points.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    private static AppActivity mAppActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the init calls so that the static getters can reach the activity; called
        // before onCreate, those getters throw NullPointerException.
        mAppActivity = this;
        GameUtils.getInstance().init(this);
        GameUtils.getInstance().initConfig();
        AdvertisingUtils.init(this);
        AdTencentSDK.init(this);
    }

    /**
     * getPhoneInfo compares the result with the literal "", so none, empty or refused gives that.
     */
    public static String getIMEI2() {
        try {
            String imei = ((TelephonyManager) mAppActivity.getSystemService(TELEPHONY_SERVICE)).getImei();
            return imei == null || imei.isEmpty() ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAndroidId2() {
        String androidId = Settings.Secure.getString(mAppActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An absent or empty ANDROID_ID also gives the literal "".
        return androidId == null || androidId.isEmpty() ? "" : androidId;
    }
}
