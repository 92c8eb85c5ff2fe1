/*
 * Connects NineProductsActivity's five view fields to views found by id under a root view, and
 * clears them again in unbind. Utils.findRequiredViewAsType throws if a view is missing or has
 * another type, quoting the field name in the message.
 */
package com.syratra.taoquanb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syratra.taoquanb.R;
import com.syratra.taoquanb.myview.PagerSlidingTabStrip;

public class NineProductsActivity_ViewBinding implements Unbinder {
    private NineProductsActivity target;

    @UiThread
    public NineProductsActivity_ViewBinding(NineProductsActivity target) {
        // With no root given, the window's decor view is searched, so the activity's layout must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NineProductsActivity_ViewBinding(NineProductsActivity target, View source) {
        this.target = target;

        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
        target.vPager = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'vPager'", ViewPager.class);
        target.imgbtnLayout = Utils.findRequiredViewAsType(source, R.id.imgbtn_layout, "field 'imgbtnLayout'", ImageButton.class);
        target.imgbtnTop = Utils.findRequiredViewAsType(source, R.id.imgbtn_top, "field 'imgbtnTop'", ImageButton.class);
        target.llLayer = Utils.findRequiredViewAsType(source, R.id.ll_layer, "field 'llLayer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NineProductsActivity target = this.target;
        // target doubles as a bound flag. It is cleared first, so a second unbind throws instead
        // of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabs = null;
        target.vPager = null;
        target.imgbtnLayout = null;
        target.imgbtnTop = null;
        target.llLayer = null;
    }
}
