package com.ixvivio.findbest.utils;

import android.text.TextUtils;

/**
 * All logging methods have empty bodies, so calls to d, e and v do nothing, though their arguments
 * are still built.
 */
public class L {

    public static void d(String s){
    }

    public static void e(String s){
    }

    public static void v(String s){
    }

    /**
     * получить прозрачную обёртку над Stack trace заданного класса, показыв.номер строки
     *
     * @return
     */
    private final static String getLocation() {
        final String className = L.class.getName();
        final StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        boolean found = false;

        // Skips frames up to the first L frame, then returns the first later frame not from L.
        // startsWith also matches L's nested classes.
        for (int i = 0; i < traces.length; i++) {
            StackTraceElement trace = traces[i];

            try {
                if (found) {
                    //if found the logging stuff in stack trace, get next
                    if (!trace.getClassName().startsWith(className)) {
                        Class<?> clazz = Class.forName(trace.getClassName());
                        return "[" + getClassName(clazz) + ":" + trace.getMethodName() + ":" + trace.getLineNumber() + "]: ";
                    }
                } else if (trace.getClassName().startsWith(className)) {
                    //items in stack trace before found the logging stuff
                    found = true;
                }
            } catch (ClassNotFoundException e) {
            }

        }

        // Returned when no caller frame follows L's frames.
        return "[]: ";
    }

    /**
     * (Получить имя класса) если обычная обёртка - использется имя класса,
     * для анонимных классов используем имя класса в точке анонимного класса где сработал лог
     *
     * @param clazz
     * @return
     */
    private static String getClassName(Class<?> clazz) {
        // Anonymous classes have an empty simple name, so the enclosing class is used instead;
        // null gives "".
        if (clazz != null) {
            if (!TextUtils.isEmpty(clazz.getSimpleName())) {
                return clazz.getSimpleName();
            }

            return getClassName(clazz.getEnclosingClass());
        }

        return "";
    }

}
