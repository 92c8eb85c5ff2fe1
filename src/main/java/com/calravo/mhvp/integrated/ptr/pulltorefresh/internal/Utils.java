package com.calravo.mhvp.integrated.ptr.pulltorefresh.internal;

/** INTERNAL CLASS. DO NOT USE. Various methods used internally in the library */
public class Utils {

    /**
     * Tag string for Android log output; package-private, so only classes in this package can read
     * it.
     */
    static final String LOG_TAG = "PullToRefresh";

    public static void warnDeprecation(String depreacted, String replacement) {
    }
}
