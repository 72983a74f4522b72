package com.cytevia.mevobusinesslogiclayer.utils;

/**
 * Simple encryption/decryption of utf-8 string.
 * <p>
 * This class provides simple obfuscation of
 * a String by XORing it with a fixed key.
 */
public class SimpleEncryption {
    /**
     * The project's own key. Its characters lie above ASCII, so an ASCII password never XORs to a
     * NUL character in the stored text.
     */
    final static String key = "\u00c4\u00df\u00e9\u00f5\u00b6\u00d8\u00a7\u00ee";

    /**
     * Encrypts a String.
     *
     * @param input input text
     * @return encrypted text, or null if
     * String is null
     */
    public static String encryptString(String input) {
        if (input == null) {
            return null;
        }

        StringBuffer output = new StringBuffer(input);
        int length = input.length();
        int keyLength = key.length();
        for (int i = 0, j = 0; i < length; i++, j++) {
            if (j >= keyLength) {
                j = 0; // wrap around
            }
            char inputChar = input.charAt(i);
            char keyChar = key.charAt(j);
            char encChar = (char) (inputChar ^ keyChar);
            output.setCharAt(i, encChar);
        }

        return output.toString();
    }

    /**
     * Decrypts a String.
     *
     * @param input input text
     * @return decrypted text, or null if
     * String is null
     */
    public static String decryptString(String input) {
        return encryptString(input);
    }
}
