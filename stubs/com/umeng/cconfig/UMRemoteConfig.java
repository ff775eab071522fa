package com.umeng.cconfig;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the remote config service's client; its server can't be had here. The server's
 * config is the local properties file named by the system property "remote.config": no file, no
 * values.
 */
public class UMRemoteConfig {

    private static final UMRemoteConfig mInstance = new UMRemoteConfig();
    private final Properties values = new Properties();

    public static UMRemoteConfig getInstance() {
        return mInstance;
    }

    /**
     * With auto update on, the config is fetched now; with it off, nothing is fetched.
     */
    public void setConfigSettings(RemoteConfigSettings settings) {
        values.clear();
        String file = System.getProperty("remote.config");
        if (settings.autoUpdateModeEnabled && file != null) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                Log.w("UMRemoteConfig", "no config: " + e);
            }
        }
    }

    /**
     * The value of key, or null when the config has none.
     */
    public String getConfigValue(String key) {
        return values.getProperty(key);
    }
}
