/*
 * Builds random strings from 62 letters and digits.
 */
package com.normerix.util;

import java.util.Random;

public class DataUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Random random = new Random();

    /**
     * A random string of letters and digits, e.g. for a file name: 12 gives "aZ3k9QxB0mPe".
     */
    public static String getCharAndNumr(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) picks each character with equal chance. Length 0 gives an empty string,
            // and a negative length throws in the StringBuilder constructor.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
