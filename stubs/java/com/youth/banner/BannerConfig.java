// Stand-in for the youth Banner library: the banner settings the app passes.
package com.youth.banner;

public class BannerConfig {
    /** Style: a row of dots, one per image. */
    public static final int CIRCLE_INDICATOR = 1;
    /** Indicator gravity: dots centred at the bottom. */
    public static final int CENTER = 6;
}
