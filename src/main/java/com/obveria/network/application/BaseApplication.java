package com.obveria.network.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's base: the running instance and the library's stored settings (splash, city, update fields).
 */
public abstract class BaseApplication extends Application {

    /**
     * Set in onCreate. Every SharePreference call dereferences it, so none may run before that.
     */
    public static BaseApplication INSTANCE;

    public static final SharePreference BASE_SHAREPREFERENCE = new SharePreference();

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
    }

    /** Whether BaiduLocationUtil asks Baidu for the position (else it answers 0, 0). */
    public abstract boolean openBaiduLocation();

    /** Settings kept in the running instance's SharedPreferences. */
    public static class SharePreference {

        private SharedPreferences sp() {
            return INSTANCE.getSharedPreferences("base_preference", Context.MODE_PRIVATE);
        }

        private String read(String key, String def) {
            return sp().getString(key, def);
        }

        /**
         * A null value, such as a field absent from the base reply, removes the key, so later
         * reads return the default.
         */
        private void save(String key, String value) {
            // apply() writes to disk in the background. A read right after already sees the new
            // value.
            sp().edit().putString(key, value).apply();
        }

        /** "0" skips the splash screen. */
        public String readIsShowWelcome() {
            // Defaults to "1", so the splash shows until "0" is stored.
            return read("isShowWelcome", "1");
        }

        public String readWelcomeType() {
            return read("welcomeType", "0");
        }

        /**
         * Both welcome times read 0 until they are stored.
         */
        public long readWelcomeBeginTime() {
            return sp().getLong("welcomeBeginTime", 0);
        }

        public long readWelcomeEndTime() {
            return sp().getLong("welcomeEndTime", 0);
        }

        public String readWelcomePath() {
            return read("welcomePath", "");
        }

        public void saveWelcomePath(String path) {
            save("welcomePath", path);
        }

        public String readSkipUrl() {
            return read("skipUrl", "");
        }

        public void saveCity(String city) {
            save("city", city);
        }

        public String readChooseCity() {
            return read("chooseCity", "");
        }

        public void saveChooseCity(String city) {
            save("chooseCity", city);
        }

        /** Customer-service phone, from the base reply. */
        public String readPhone() {
            return read("phone", "");
        }

        public void savePhone(String phone) {
            save("phone", phone);
        }

        /** The update's APK URL (android_download of the base reply). */
        public String readUrl() {
            return read("url", "");
        }

        public void saveUrl(String url) {
            save("url", url);
        }

        /** "1" forces the update (is_update of the base reply). */
        public String readUPDATE() {
            // Reads "0" until a base reply stores is_update.
            return read("update", "0");
        }

        public void saveUPDATE(String update) {
            save("update", update);
        }

        /** Newest version code (android_v of the base reply). */
        public String readVersion() {
            // Reads "0" until a base reply stores android_v.
            return read("version", "0");
        }

        public void saveVersion(String version) {
            save("version", version);
        }
    }
}
