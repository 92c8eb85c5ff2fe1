// Stand-in for the youth Banner library: hears taps on a banner image.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    /** position counts from 1 for the first image. */
    void OnBannerClick(int position);
}
