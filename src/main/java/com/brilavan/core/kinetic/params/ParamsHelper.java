package com.brilavan.core.kinetic.params;

import java.util.HashMap;

/**
 * Prepares an ad's params before it is shown. The views read width, height, x and y as whole
 * numbers (y even with a bare parseInt), so each is made a whole number: a missing, empty or
 * non-numeric value becomes "0", and a decimal such as "540.0" becomes "540".
 */
public class ParamsHelper {
    private static final String[] INT_KEYS = {"width", "height", "x", "y"};

    /**
     * Works in place on the given map. A null map is left alone, and keys other than the four are
     * never touched.
     */
    public static void fillParams(HashMap<String, String> params) {
        if (params == null) {
            return;
        }
        for (String key : INT_KEYS) {
            int value = 0;
            String str = params.get(key);
            if (str != null) {
                try {
                    // trim lets " 540.6 " parse. Math.round then rounds half up, so "540.6" gives
                    // "541" and "-3.5" gives "-3".
                    value = (int) Math.round(Double.parseDouble(str.trim()));
                } catch (NumberFormatException e) {
                    value = 0;
                }
            }
            // Written back for every key, so an absent key is added as "0".
            params.put(key, String.valueOf(value));
        }
    }
}
