// Stand-in for the Baidu location SDK's fix: the device's position, read from the setting "baidu.location".
package com.baidu.location;

/**
 * The device's fix. The system property {@code baidu.location} gives it as "lat,lng,city,address";
 * unset, the device stands at {@link #DEFAULT}. Each new BDLocation reads the setting afresh.
 */
public class BDLocation {
    public static final String SETTING = "baidu.location";
    public static final String DEFAULT = "39.915,116.404,北京市,北京市东城区东长安街";

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String addrStr;

    public BDLocation() {
        String[] f = System.getProperty(SETTING, DEFAULT).split(",", 4);
        latitude = Double.parseDouble(f[0].trim());
        longitude = Double.parseDouble(f[1].trim());
        city = f.length > 2 ? f[2].trim() : null;
        addrStr = f.length > 3 ? f[3].trim() : city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        // Fixed here, while the SDK reports each fix's own accuracy.
        return 30f;
    }
}
