/*
 * Binds a HomeFragment's views to its fields by looking each one up by id in a source view, and
 * clears them again on unbind. The constructor keeps the target and fills all eight fields. unbind
 * drops the target first and then nulls the same eight fields.
 */
package com.syratra.taoquanb.fragment;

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

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup passes the field's name as a quoted string, which the library uses to name the
    // field if the required view cannot be found or cast.
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", LFRecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.imgbtnTop = Utils.findRequiredViewAsType(source, R.id.imgbtn_top, "field 'imgbtnTop'", ImageButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LinearLayout.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", HorizontalSlidingTabStrip.class);
    target.llMallCate = Utils.findRequiredViewAsType(source, R.id.ll_mall_cate, "field 'llMallCate'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A null target means unbind has already run. Because the target is cleared before the fields,
    // a second call hits this guard instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlv = null;
    target.tvEmpty = null;
    target.llEmpty = null;
    target.imgbtnTop = null;
    target.title = null;
    target.tvSearch = null;
    target.tabs = null;
    target.llMallCate = null;
  }
}
