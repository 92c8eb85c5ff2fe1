/*
 * Connects CateListFragment's six @BindView fields to the views found by id under a given root
 * view, and clears them again in unbind.
 */
package com.syratra.taoquanb.fragment.cate;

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

public class CateListFragment_ViewBinding implements Unbinder {
  private CateListFragment target;

  @UiThread
  public CateListFragment_ViewBinding(CateListFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType fails, naming the quoted field, if the id is absent
    // under source or the view is of another type.
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", LFRecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.imgbtnLayout = Utils.findRequiredViewAsType(source, R.id.imgbtn_layout, "field 'imgbtnLayout'", ImageButton.class);
    target.imgbtnTop = Utils.findRequiredViewAsType(source, R.id.imgbtn_top, "field 'imgbtnTop'", ImageButton.class);
    target.llLayer = Utils.findRequiredViewAsType(source, R.id.ll_layer, "field 'llLayer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CateListFragment target = this.target;
    // target is nulled before the fields are, so a second unbind call hits this check and throws
    // instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlv = null;
    target.tvEmpty = null;
    target.llEmpty = null;
    target.imgbtnLayout = null;
    target.imgbtnTop = null;
    target.llLayer = null;
  }
}
