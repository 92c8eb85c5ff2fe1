/*
 * Binds each annotated field of SearchActivity to its view, found by id under a root view, and
 * clears those references on unbind. The one-argument constructor uses the window's decor view as
 * the root. Utils.findRequiredViewAsType fails when an id is missing or has the wrong type, so the
 * layout must contain all 21 views. unbind works once: it clears target first and then every
 * field, and a second call throws IllegalStateException.
 */
package com.syratra.taoquanb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syratra.taoquanb.R;
import com.syratra.taoquanb.myview.MLabelView;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the marker that bindings are already cleared.
   */
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The decor view spans the whole window, so lookups cover the full content set by the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each quoted field name is used in the error message when its view cannot be found or cast.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", RelativeLayout.class);
    target.mllv = Utils.findRequiredViewAsType(source, R.id.mllv, "field 'mllv'", MLabelView.class);
    target.tvClearBtn = Utils.findRequiredViewAsType(source, R.id.tv_clear_btn, "field 'tvClearBtn'", TextView.class);
    target.llHisEmpty = Utils.findRequiredViewAsType(source, R.id.ll_his_empty, "field 'llHisEmpty'", LinearLayout.class);
    target.llSearchPop = Utils.findRequiredViewAsType(source, R.id.ll_search_pop, "field 'llSearchPop'", LinearLayout.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", LFRecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.llSearchList = Utils.findRequiredViewAsType(source, R.id.ll_search_list, "field 'llSearchList'", LinearLayout.class);
    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
    target.tvSales = Utils.findRequiredViewAsType(source, R.id.tv_sales, "field 'tvSales'", TextView.class);
    target.llSales = Utils.findRequiredViewAsType(source, R.id.ll_sales, "field 'llSales'", LinearLayout.class);
    target.imgbtnLayout = Utils.findRequiredViewAsType(source, R.id.imgbtn_layout, "field 'imgbtnLayout'", ImageButton.class);
    target.imgbtnTop = Utils.findRequiredViewAsType(source, R.id.imgbtn_top, "field 'imgbtnTop'", ImageButton.class);
    target.llLayer = Utils.findRequiredViewAsType(source, R.id.ll_layer, "field 'llLayer'", LinearLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.ivPrice = Utils.findRequiredViewAsType(source, R.id.iv_price, "field 'ivPrice'", ImageView.class);
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Checking target first makes a repeated unbind fail fast instead of silently nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the activity no longer holds its views after unbinding.
    target.etSearch = null;
    target.tvCancel = null;
    target.titlebar = null;
    target.mllv = null;
    target.tvClearBtn = null;
    target.llHisEmpty = null;
    target.llSearchPop = null;
    target.rlv = null;
    target.tvEmpty = null;
    target.llEmpty = null;
    target.llSearchList = null;
    target.tvFilter = null;
    target.llFilter = null;
    target.tvSales = null;
    target.llSales = null;
    target.imgbtnLayout = null;
    target.imgbtnTop = null;
    target.llLayer = null;
    target.tvPrice = null;
    target.ivPrice = null;
    target.llPrice = null;
  }
}
