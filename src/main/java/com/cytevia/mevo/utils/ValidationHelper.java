package com.cytevia.mevo.utils;

import android.text.TextUtils;
import android.util.Patterns;

public class ValidationHelper {

    /**
     * Method for validate email
     *
     * @param email user email
     * @return true if email is valid, else - false
     */
    public static boolean isEmailValid(String email) {
        // Null or empty input fails before the pattern is applied.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Method for validate password
     *
     * @param password user password
     * @return true if password length is bigger than six or equals, else - false
     */
    public static boolean isPasswordLength(String password) {
        // Six characters is the shortest length that passes. A null password throws.
        return password.length() >= 6;
    }

    /**
     * Method for compare first and second passwords
     *
     * @param password        user password
     * @param confirmPassword second user password, for confirm
     * @return true if both passwords are equal, else - false
     */
    public static boolean isPasswordsValid(String password, String confirmPassword) {
        // Comparison is case-sensitive. A null password throws, while a null confirmation returns
        // false.
        if (password.equals(confirmPassword))
            return true;
        else return false;
    }

}
