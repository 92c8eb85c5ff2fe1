/*
 * Binds MainActivity's container, tab radio buttons, radio group, marker views and root frame to
 * views in its layout, and nulls them all on unbind. The one-argument constructor searches under
 * the window's decor view. Each lookup throws an exception naming the field if the id is missing
 * or has the wrong type.
 */
package com.syratra.taoquanb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syratra.taoquanb.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.fragmentView = Utils.findRequiredViewAsType(source, R.id.fragmentView, "field 'fragmentView'", RelativeLayout.class);
    target.rbtnHome = Utils.findRequiredViewAsType(source, R.id.rbtn_home, "field 'rbtnHome'", RadioButton.class);
    target.rbtnShopcart = Utils.findRequiredViewAsType(source, R.id.rbtn_shopcart, "field 'rbtnShopcart'", RadioButton.class);
    target.rbtnMine = Utils.findRequiredViewAsType(source, R.id.rbtn_mine, "field 'rbtnMine'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    // viewShop and viewMine are plain View fields, so they are looked up without a type check.
    target.viewShop = Utils.findRequiredView(source, R.id.view_shop, "field 'viewShop'");
    target.viewMine = Utils.findRequiredView(source, R.id.view_mine, "field 'viewMine'");
    target.flAll = Utils.findRequiredViewAsType(source, R.id.fl_all, "field 'flAll'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity holds none of its bound views, so MainActivity code that reads
    // these fields must not run after unbinding.
    target.fragmentView = null;
    target.rbtnHome = null;
    target.rbtnShopcart = null;
    target.rbtnMine = null;
    target.radioGroup = null;
    target.viewShop = null;
    target.viewMine = null;
    target.flAll = null;
  }
}
