/*
 * Binds NineListFragment's six view fields from a root view and later clears them. The constructor
 * looks up each id with Utils.findRequiredViewAsType, which fails when a view is missing or has
 * the wrong type. unbind sets every field back to null and can succeed only once per binding.
 */
package com.syratra.taoquanb.fragment.nine;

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

public class NineListFragment_ViewBinding implements Unbinder {
  private NineListFragment target;

  @UiThread
  public NineListFragment_ViewBinding(NineListFragment target, View source) {
    this.target = target;

    // Each lookup passes a description naming the field, which appears in the error when the view
    // cannot be bound.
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
    // target is copied into a local and cleared before the fields are nulled, so a second unbind
    // finds null and throws.
    NineListFragment target = this.target;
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
