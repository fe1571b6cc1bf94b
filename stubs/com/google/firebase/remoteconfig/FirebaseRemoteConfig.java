// Stand-in for Firebase Remote Config (not served by any registry here): one instance whose values
// are the defaults merged in from <defaultsMap><entry><key/><value/></entry></defaultsMap> XML
// resources. There is no server, so fetchAndActivate completes at once with nothing new activated.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings configSettings;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        configSettings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Adds the entries of the XML resource to the defaults already set; a key given again takes
     * the new value.
     */
    public Task<Void> setDefaultsAsync(int resourceId) {
        if (FirebaseRemoteConfigInitProvider.applicationContext == null) {
            return Tasks.forException(new IllegalStateException(
                    "FirebaseRemoteConfigInitProvider has not run: it must be declared in the manifest."));
        }
        Map<String, String> entries = new HashMap<>();
        try (XmlResourceParser parser = FirebaseRemoteConfigInitProvider.applicationContext.getResources().getXml(resourceId)) {
            String key = null;
            String value = null;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("key")) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && parser.getName().equals("value")) {
                    value = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals("entry")) {
                    if (key != null) {
                        entries.put(key, value == null ? "" : value);
                    }
                    key = null;
                    value = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (defaults) {
            defaults.putAll(entries);
        }
        return Tasks.forResult(null);
    }

    /**
     * Completes successfully with false: no server means no fetched values, so the active values
     * stay the defaults.
     */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public String getString(String key) {
        synchronized (defaults) {
            String value = defaults.get(key);
            return value == null ? "" : value;
        }
    }
}
