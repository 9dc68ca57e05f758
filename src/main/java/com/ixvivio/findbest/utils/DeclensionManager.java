/*
 * Returns n followed by the noun form that fits the count.
 */
package com.ixvivio.findbest.utils;

import com.ixvivio.findbest.UILApplication;

import java.util.Locale;

public class DeclensionManager {

    public static String declension(int n, String one, String two, String five) {
        int num = n;

        // Locale.equals also compares the country, so only a bare "en" locale takes this branch.
        if (UILApplication.context.getResources().getConfiguration().locale.equals(new Locale("en"))) {
            if (n == 0 || n == 1) {
                return n + " " + one;
            } else {
                return n + " " + two;
            }
        } else {

            // Otherwise the last two digits, then the last digit for values above 20, choose the
            // form: 121 gives one, 12 and 113 give five, 104 gives two.
            if (num > 100) {
                num = num % 100;
            }
            if (num > 20) {
                num = num % 10;
            }
            switch (num) {
                case 1: {
                    return n + " " + one;
                }
                case 2:
                case 3:
                case 4: {
                    return n + " " + two;
                }
                default: {
                    return n + " " + five;
                }
            }
        }
    }
}
