package com.normerix.util;

import java.util.Locale;

public class MathUtils {

    /**
     * Heat as shown on a tile: below 10000 the number itself, from 10000 on in 万 with one
     * decimal, e.g. 8520 gives "8520" and 15300 gives "1.5万".
     */
    public static String getVideoHotSize(int heat) {
        if (heat < 10000) {
            return String.valueOf(heat);
        }
        return String.format(Locale.CHINA, "%.1f万", heat / 10000f);
    }
}
