package com.syratra.taoquanb.fragment;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.syratra.taoquanb.R;
import com.syratra.taoquanb.abase.BaseFragment;
import com.syratra.taoquanb.application.MyApplication;
import com.syratra.taoquanb.myhelper.AlibcLoginHelper;
import com.syratra.taoquanb.myinterfaces.MTradeCallback;

/**
 * 文件介绍 :购物车 tab; MainActivity calls refreshShow each time it is shown
 */
public class CarFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_car;
    }

    /**
     * Signed in: opens the Alibc carts page, as MineFragment.showCart does; otherwise starts the
     * sign-in.
     */
    public void refreshShow() {
        if (MyApplication.isAlibcLogin()) {
            AlibcTrade.show(getActivity(), new AlibcMyCartsPage(), MyApplication.getAlibcShowParams(), null, MyApplication.getExParams(), new MTradeCallback());
        } else {
            AlibcLoginHelper.alibcLogin(getActivity());
        }
    }
}
