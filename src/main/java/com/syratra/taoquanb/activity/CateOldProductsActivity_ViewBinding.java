/*
 * Binds the six views of CateOldProductsActivity's layout to its annotated fields and clears them
 * again. The one-argument constructor looks the views up in the window's decor view, so the
 * content view must already be set. unbind nulls every bound field and may run only once.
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
import com.syratra.taoquanb.myview.HorizontalSlidingTabStrip;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class CateOldProductsActivity_ViewBinding implements Unbinder {
  private CateOldProductsActivity target;

  @UiThread
  public CateOldProductsActivity_ViewBinding(CateOldProductsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CateOldProductsActivity_ViewBinding(CateOldProductsActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view has a
    // different type.
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", LFRecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.imgbtnTop = Utils.findRequiredViewAsType(source, R.id.imgbtn_top, "field 'imgbtnTop'", ImageButton.class);
    target.llLayer = Utils.findRequiredViewAsType(source, R.id.ll_layer, "field 'llLayer'", LinearLayout.class);
    target.tabsCate = Utils.findRequiredViewAsType(source, R.id.tabs_cate, "field 'tabsCate'", HorizontalSlidingTabStrip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CateOldProductsActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlv = null;
    target.tvEmpty = null;
    target.llEmpty = null;
    target.imgbtnTop = null;
    target.llLayer = null;
    target.tabsCate = null;
  }
}
