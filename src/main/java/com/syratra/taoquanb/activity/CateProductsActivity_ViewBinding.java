/*
 * Binds CateProductsActivity's annotated view fields to views in its layout and clears them again,
 * following ButterKnife's Unbinder contract. Each lookup throws an exception naming the field if
 * the id is missing or the view has another type.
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

public class CateProductsActivity_ViewBinding implements Unbinder {
  private CateProductsActivity target;

  @UiThread
  public CateProductsActivity_ViewBinding(CateProductsActivity target) {
    // With no root given, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CateProductsActivity_ViewBinding(CateProductsActivity target, View source) {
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
    CateProductsActivity target = this.target;
    // A second unbind finds target already null and throws, so one binding object can clear its
    // fields only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the activity no longer references its views after unbinding.
    target.tabs = null;
    target.vPager = null;
    target.imgbtnLayout = null;
    target.imgbtnTop = null;
    target.llLayer = null;
  }
}
