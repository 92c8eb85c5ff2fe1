/*
 * Connects MineFragment's eleven view fields to the views of its inflated layout and clears them
 * again. The constructor looks up each id in source and assigns the view to the matching field.
 * unbind sets every field to null and drops the fragment reference, so a second unbind throws
 * IllegalStateException.
 */
package com.syratra.taoquanb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syratra.taoquanb.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Meant for the UI thread. findRequiredViewAsType fails when an id is missing from source or its
   * view is not of the given class, and the quoted field name goes into that error message.
   */
  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvNameLogin = Utils.findRequiredViewAsType(source, R.id.tv_name_login, "field 'tvNameLogin'", TextView.class);
    target.llWaitpay = Utils.findRequiredViewAsType(source, R.id.ll_waitpay, "field 'llWaitpay'", LinearLayout.class);
    target.llWaitsend = Utils.findRequiredViewAsType(source, R.id.ll_waitsend, "field 'llWaitsend'", LinearLayout.class);
    target.llWaitreceive = Utils.findRequiredViewAsType(source, R.id.ll_waitreceive, "field 'llWaitreceive'", LinearLayout.class);
    target.llWaitcomment = Utils.findRequiredViewAsType(source, R.id.ll_waitcomment, "field 'llWaitcomment'", LinearLayout.class);
    target.llFoot = Utils.findRequiredViewAsType(source, R.id.ll_foot, "field 'llFoot'", LinearLayout.class);
    target.llCollect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'llCollect'", LinearLayout.class);
    target.llCouponGet = Utils.findRequiredViewAsType(source, R.id.ll_coupon_get, "field 'llCouponGet'", LinearLayout.class);
    target.llFeedback = Utils.findRequiredViewAsType(source, R.id.ll_feedback, "field 'llFeedback'", LinearLayout.class);
    target.llSetting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // target is set to null by the first unbind, which is how a repeated call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvNameLogin = null;
    target.llWaitpay = null;
    target.llWaitsend = null;
    target.llWaitreceive = null;
    target.llWaitcomment = null;
    target.llFoot = null;
    target.llCollect = null;
    target.llCouponGet = null;
    target.llFeedback = null;
    target.llSetting = null;
  }
}
