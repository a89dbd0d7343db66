/*
 * Reads and writes single values in the private user_preference SharedPreferences file, with one
 * getter and one setter per key. Every setter uses apply(), so a read in the same process sees the
 * new value at once, while the disk write finishes in the background. A missing key falls back to
 * a per-key default, most often the empty string.
 */
package com.obveria.zhongshengpreferred.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's stored settings: account, city, default address, cart freight.
 */
public class UserPF {

    private final SharedPreferences sp;

    public UserPF(Context context) {
        // Every UserPF built with this app's context works on the same named file and the same
        // in-memory map.
        sp = context.getSharedPreferences("user_preference", Context.MODE_PRIVATE);
    }

    public String readUserId() {
        // Unlike most string keys, a missing user id reads as the string "0" rather than an empty
        // string.
        return sp.getString("userId", "0");
    }

    public void saveUserId(String value) {
        // apply() returns at once, so no success flag is reported; a failed disk write goes
        // unnoticed here.
        sp.edit().putString("userId", value).apply();
    }

    public String readSessionKey() {
        return sp.getString("sessionKey", "");
    }

    public void saveSessionKey(String value) {
        sp.edit().putString("sessionKey", value).apply();
    }

    public String readCity_id() {
        return sp.getString("city_id", "");
    }

    public void saveCity_id(String value) {
        sp.edit().putString("city_id", value).apply();
    }

    public String readCityName() {
        return sp.getString("cityName", "");
    }

    public void saveCityName(String value) {
        sp.edit().putString("cityName", value).apply();
    }

    public boolean readIsCity() {
        // Boolean flags such as isCity, isLogin and rememberPwd read false until they have been
        // saved.
        return sp.getBoolean("isCity", false);
    }

    public void saveIsCity(boolean value) {
        sp.edit().putBoolean("isCity", value).apply();
    }

    public boolean readIsLogin() {
        return sp.getBoolean("isLogin", false);
    }

    public void saveIsLogin(boolean value) {
        sp.edit().putBoolean("isLogin", value).apply();
    }

    public String readUserName() {
        return sp.getString("userName", "");
    }

    public void saveUserName(String value) {
        sp.edit().putString("userName", value).apply();
    }

    public String readPassWord() {
        // The password is stored as plain text in the preference file, exactly as passed in.
        return sp.getString("passWord", "");
    }

    public void savePassWord(String value) {
        sp.edit().putString("passWord", value).apply();
    }

    public boolean readRememberPwd() {
        return sp.getBoolean("rememberPwd", false);
    }

    public void saveRememberPwd(boolean value) {
        sp.edit().putBoolean("rememberPwd", value).apply();
    }

    public String readUserNickName() {
        return sp.getString("userNickName", "");
    }

    public void saveUserNickName(String value) {
        sp.edit().putString("userNickName", value).apply();
    }

    public String readZhClass() {
        return sp.getString("zhClass", "");
    }

    public void saveZhClass(String value) {
        sp.edit().putString("zhClass", value).apply();
    }

    public String readUserImg() {
        return sp.getString("userImg", "");
    }

    public void saveUserImg(String value) {
        sp.edit().putString("userImg", value).apply();
    }

    public String readUserPayPoint() {
        // Points, balance and the money side of the ratio default to "0" instead of empty text, so
        // reading them as numbers before any save yields zero.
        return sp.getString("userPayPoint", "0");
    }

    public void saveUserPayPoint(String value) {
        sp.edit().putString("userPayPoint", value).apply();
    }

    public String readBalance() {
        return sp.getString("balance", "0");
    }

    public void saveBalance(String value) {
        sp.edit().putString("balance", value).apply();
    }

    public String readPointMProportion() {
        return sp.getString("pointMProportion", "0");
    }

    public void savePointMProportion(String value) {
        sp.edit().putString("pointMProportion", value).apply();
    }

    public String readTell() {
        return sp.getString("tell", "");
    }

    public void saveTell(String value) {
        sp.edit().putString("tell", value).apply();
    }

    public String readUserSex() {
        return sp.getString("userSex", "");
    }

    public void saveUserSex(String value) {
        sp.edit().putString("userSex", value).apply();
    }

    public String readBirthday() {
        return sp.getString("birthday", "");
    }

    public void saveBirthday(String value) {
        sp.edit().putString("birthday", value).apply();
    }

    public String readMeAddress() {
        return sp.getString("meAddress", "");
    }

    public void saveMeAddress(String value) {
        sp.edit().putString("meAddress", value).apply();
    }

    public String readAddressId() {
        // The default-address fields (id, selection, name, phone) all read empty until saved.
        return sp.getString("addressId", "");
    }

    public void saveAddressId(String value) {
        sp.edit().putString("addressId", value).apply();
    }

    public String readAddressSel() {
        return sp.getString("addressSel", "");
    }

    public void saveAddressSel(String value) {
        sp.edit().putString("addressSel", value).apply();
    }

    public String readAddressName() {
        return sp.getString("addressName", "");
    }

    public void saveAddressName(String value) {
        sp.edit().putString("addressName", value).apply();
    }

    public String readAddressPhone() {
        return sp.getString("addressPhone", "");
    }

    public void saveAddressPhone(String value) {
        sp.edit().putString("addressPhone", value).apply();
    }

    public int readAppVersion() {
        // Integer keys default to 0, so an app version of 0 means none was ever stored.
        return sp.getInt("appVersion", 0);
    }

    public void saveAppVersion(int value) {
        sp.edit().putInt("appVersion", value).apply();
    }

    public String read_id() {
        return sp.getString("_id", "");
    }

    public void save_id(String value) {
        sp.edit().putString("_id", value).apply();
    }

    public int read_position() {
        // Reads 0 when no position was saved, which is also a valid first position.
        return sp.getInt("_position", 0);
    }

    public void save_position(int value) {
        sp.edit().putInt("_position", value).apply();
    }

    /** Points side of the points-to-money ratio; saved as savePointPProportion. */
    public String readPointpProportion() {
        // Defaults to "1" rather than "0", unlike the other numeric strings here.
        return sp.getString("pointPProportion", "1");
    }

    public void savePointPProportion(String value) {
        sp.edit().putString("pointPProportion", value).apply();
    }

    public boolean ReadIsDefaultAddress() {
        // Reads false when the key has never been written.
        return sp.getBoolean("isDefaultAddress", false);
    }

    /** Whether the device is bound to JPush. */
    public boolean hasBind() {
        // Reads false until the key is set.
        return sp.getBoolean("hasBind", false);
    }

    public void save_yunfei(double value) {
        // The freight is stored as the string form of the double, so 8 is saved as "8.0" and must
        // be parsed back to a number.
        sp.edit().putString("yunfei", String.valueOf(value)).apply();
    }

    public void save_free_yunfei(double value) {
        // Stored the same way as save_yunfei, as the double's string form, for example "50.0".
        sp.edit().putString("free_yunfei", String.valueOf(value)).apply();
    }

    public void save_zhekou(String value) {
        // Saved exactly as given, without any number conversion.
        sp.edit().putString("zhekou", value).apply();
    }
}
