// Replacement for trinea-android-common's MathUtils: exact decimal arithmetic on doubles (BigDecimal, half-up rounding).
package cn.trinea.android.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtils {
    private static BigDecimal dec(double v) {
        return new BigDecimal(Double.toString(v));
    }

    public static double add(double a, double b) {
        return dec(a).add(dec(b)).doubleValue();
    }

    public static double sub(double a, double b) {
        return dec(a).subtract(dec(b)).doubleValue();
    }

    /** a × b rounded half-up to scale decimals. */
    public static double mul(double a, double b, int scale) {
        return dec(a).multiply(dec(b)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** a ÷ b rounded half-up to scale decimals. */
    public static double div(double a, double b, int scale) {
        return dec(a).divide(dec(b), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double round(double v, int scale) {
        return dec(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** A number written with exactly two decimals, e.g. "3" gives "3.00". */
    public static String round2(String v) {
        return new BigDecimal(v.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
