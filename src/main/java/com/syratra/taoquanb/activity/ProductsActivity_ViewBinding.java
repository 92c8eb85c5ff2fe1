/*
 * Connects ProductsActivity's six view fields to views found by id under a root view, and clears
 * them again in unbind. Utils.findRequiredViewAsType throws if a view is missing or has another
 * type, quoting the field name in the message.
 */
package com.syratra.taoquanb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syratra.taoquanb.R;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class ProductsActivity_ViewBinding implements Unbinder {
    private ProductsActivity target;

    @UiThread
    public ProductsActivity_ViewBinding(ProductsActivity target) {
        // With no root given, the window's decor view is searched, so the activity's layout must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProductsActivity_ViewBinding(ProductsActivity target, View source) {
        this.target = target;

        target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", LFRecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        target.imgbtnTop = Utils.findRequiredViewAsType(source, R.id.imgbtn_top, "field 'imgbtnTop'", ImageButton.class);
        target.llLayer = Utils.findRequiredViewAsType(source, R.id.ll_layer, "field 'llLayer'", LinearLayout.class);
        target.imgbtnLayout = Utils.findRequiredViewAsType(source, R.id.imgbtn_layout, "field 'imgbtnLayout'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductsActivity target = this.target;
        // target doubles as a bound flag. It is cleared first, so a second unbind throws instead
        // of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlv = null;
        target.tvEmpty = null;
        target.llEmpty = null;
        target.imgbtnTop = null;
        target.llLayer = null;
        target.imgbtnLayout = null;
    }
}
