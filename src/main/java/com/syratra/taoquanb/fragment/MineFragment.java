/*
 * Shows the user's "mine" tab: a header with the avatar and nickname from the Alibc login session,
 * plus rows that open order pages, web pages, feedback and settings. onAttach keeps the host
 * activity, onCreateView binds the views and onActivityCreated attaches the click listeners. Each
 * onResume reads the current session into LoginHelper and redraws the header through mInit and
 * refreshUI. Every row except settings requires an Alibc login and only starts the login when
 * there is none. The four order rows record their tab in orderType, which showOrder then passes to
 * the Alibc orders page.
 */
package com.syratra.taoquanb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ali.auth.third.login.callback.LogoutCallback;
import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syratra.taoquanb.R;
import com.syratra.taoquanb.abase.BaseFragment;
import com.syratra.taoquanb.activity.BrowserActivity;
import com.syratra.taoquanb.activity.FeedbackActivity;
import com.syratra.taoquanb.activity.SettingActivity;
import com.syratra.taoquanb.application.MyApplication;
import com.syratra.taoquanb.constant.URLAPI;
import com.syratra.taoquanb.myhelper.AlibcLoginHelper;
import com.syratra.taoquanb.myhelper.LoginHelper;
import com.syratra.taoquanb.myinterfaces.MTradeCallback;
import com.syratra.taoquanb.vo.UserInfoBean;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MineFragment extends BaseFragment {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name_login)
    TextView tvNameLogin;
    @BindView(R.id.ll_waitpay)
    LinearLayout llWaitpay;
    @BindView(R.id.ll_waitsend)
    LinearLayout llWaitsend;
    @BindView(R.id.ll_waitreceive)
    LinearLayout llWaitreceive;
    @BindView(R.id.ll_waitcomment)
    LinearLayout llWaitcomment;
    @BindView(R.id.ll_foot)
    LinearLayout llFoot;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.ll_coupon_get)
    LinearLayout llCouponGet;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;


    /**
     * Host activity saved in onAttach and used as the Context for login, intents, Glide's circle
     * crop and every AlibcTrade.show call, so it is null until the fragment is attached.
     */
    private Activity context;
    /**
     * Order tab passed to AlibcMyOrdersPage: llWaitpay, llWaitsend, llWaitreceive and
     * llWaitcomment set it to 1, 2, 3 and 4 just before calling showOrder. It keeps the last value
     * between clicks, and 0 is used only if showOrder is called before any order row is clicked.
     */
    private int orderType = 0;


    public MineFragment() {
    }

    @Override
    public void onAttach(Activity context){
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields from this inflated view; mListener and mInit dereference
        // them, so binding has to happen before onActivityCreated and onResume.
        ButterKnife.bind(this,view);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // mLoad is empty; mListener needs the views bound in onCreateView and runs before
        // super.onActivityCreated.
        mLoad();
        mListener();
        super.onActivityCreated(savedInstanceState);
    }

    private void mLoad() {
    }

    /**
     * Redraws the header from the Alibc login state. When logged out it shows the default avatar
     * and placeholder nickname and leaves LoginHelper untouched. When logged in it copies nick,
     * avatar URL, openId and openSid from the session into a new UserInfoBean and stores it in
     * LoginHelper, with openSid also as the token. Only then does it call refreshUI, which reads
     * that stored bean back, so the order of these steps matters.
     */
    private void mInit() {
        if (!MyApplication.isAlibcLogin()) {
            ivHead.setImageResource(R.mipmap.ic_default_head);
            tvNameLogin.setText(getString(R.string.mine_nickname));
        } else {

            UserInfoBean userInfo = new UserInfoBean();
            userInfo.setNick(AlibcLogin.getInstance().getSession().nick);
            userInfo.setAva(AlibcLogin.getInstance().getSession().avatarUrl);
            userInfo.setOpenId(AlibcLogin.getInstance().getSession().openId);
            userInfo.setOpenSid(AlibcLogin.getInstance().getSession().openSid);
            LoginHelper.setUserInfo(userInfo);
            LoginHelper.setToken(AlibcLogin.getInstance().getSession().openSid);
            refreshUI();
        }
    }

    /**
     * Needs LoginHelper to already hold a user info bean, which mInit stores right before calling
     * it.
     */
    private void refreshUI() {
        // the user id is taken from the "userId=" parameter of the avatar URL
        String ava = LoginHelper.getUserInfo().getAva();
        // In "a?userId=123&b=1" the value starts 7 characters past "userId=" (its length) and ends
        // before the next "&", or at the end without one, giving "123". No "userId=" gives null.
        int from = ava == null ? -1 : ava.indexOf("userId=");
        int to = from < 0 ? -1 : ava.indexOf("&", from);
        LoginHelper.setUserId(from < 0 ? null : ava.substring(from + 7, to < 0 ? ava.length() : to));

        // Loads the avatar into ivHead cropped to a circle, with DiskCacheStrategy.ALL caching it
        // on disk; a failed load shows ic_default_head instead.
        Glide.with(this)
                .load(LoginHelper.getUserInfo().getAva())
                .centerCrop()
                .error(R.mipmap.ic_default_head)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new CropCircleTransformation(context))
                .into(ivHead);

        tvNameLogin.setText(LoginHelper.getUserInfo().getNick());
    }

    private void mListener() {
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks must pass to start login. If the Alibc login is already present, the
                // click does nothing. If isAlibcInit is false, only a "network busy" message is shown.
                if (MyApplication.isAlibcInit()) {
                    if (!MyApplication.isAlibcLogin()) {
                        //未登录
                        AlibcLoginHelper.alibcLogin(context);
                    }
                } else {
                    displayMessage("网络繁忙,请稍后");
                }
            }
        });
        // Same checks as the avatar click, so tapping the nickname also starts login when there is
        // none.
        tvNameLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.isAlibcInit()) {
                    if (!MyApplication.isAlibcLogin()) {
                        //未登录
                        AlibcLoginHelper.alibcLogin(context);
                    }
                } else {
                    displayMessage("网络繁忙,请稍后");
                }
            }
        });

        // Order rows: when logged in, each sets orderType to its own number and opens the order
        // page with showAll false; otherwise it only starts the Alibc login.
        llWaitpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.isAlibcLogin()) {
                    orderType = 1;
                    showOrder(false);
                } else {
                    AlibcLoginHelper.alibcLogin(context);
                }
            }
        });

        llWaitsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.isAlibcLogin()) {
                    orderType = 2;
                    showOrder(false);
                } else {
                    AlibcLoginHelper.alibcLogin(context);
                }
            }
        });

        llWaitreceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.isAlibcLogin()) {
                    orderType = 3;
                    showOrder(false);
                } else {
                    AlibcLoginHelper.alibcLogin(context);
                }
            }
        });

        llWaitcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.isAlibcLogin()) {
                    orderType = 4;
                    showOrder(false);
                } else {
                    AlibcLoginHelper.alibcLogin(context);
                }
            }
        });

        // The footprint, favourites and coupon-guide rows pass a title and a URLAPI address to
        // BrowserActivity as the "title" and "url" extras when logged in, and otherwise start
        // login.
        llFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.isAlibcLogin()) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("title", "您的足迹");
                    intent.putExtra("url", URLAPI.API_footprint);
                    context.startActivity(intent);
                } else {
                    AlibcLoginHelper.alibcLogin(context);
                }

            }
        });

        llCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.isAlibcLogin()) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("title", "您的收藏");
                    intent.putExtra("url", URLAPI.API_favorite);
                    context.startActivity(intent);
                } else {
                    AlibcLoginHelper.alibcLogin(context);
                }
            }
        });

        llCouponGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.isAlibcLogin()) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("title", "领券指南");
                    intent.putExtra("url", URLAPI.API_lqsm);
                    context.startActivity(intent);
                } else {
                    AlibcLoginHelper.alibcLogin(context);
                }
            }
        });

        // Feedback also requires a login before FeedbackActivity is started.
        llFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.isAlibcLogin()) {
                    Intent intent = new Intent(context, FeedbackActivity.class);
                    context.startActivity(intent);
                } else {
                    AlibcLoginHelper.alibcLogin(context);
                }
            }
        });

        // Settings is the one row with no login check; it starts through the fragment's own
        // startActivity instead of context.
        llSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Opens the Alibc orders page on the tab in orderType, passing showAll unchanged. It uses the
     * app-wide show and extra params from MyApplication and a new MTradeCallback for each call.
     */
    public void showOrder(Boolean showAll) {
        AlibcMyOrdersPage alibcMyOrderPage = new AlibcMyOrdersPage(orderType, showAll);
        AlibcTrade.show(context, alibcMyOrderPage, MyApplication.getAlibcShowParams(), null, MyApplication.getExParams(), new MTradeCallback());
    }

    /**
     * Opens the cart page, exactly as showCart does.
     */
    public void showCoupon() {
        AlibcMyCartsPage alibcMyCartsPage = new AlibcMyCartsPage();
        AlibcTrade.show(context, alibcMyCartsPage, MyApplication.getAlibcShowParams(), null, MyApplication.getExParams(), new MTradeCallback());
    }

    public void showCart() {
        AlibcMyCartsPage alibcMyCartsPage = new AlibcMyCartsPage();
        AlibcTrade.show(context, alibcMyCartsPage, MyApplication.getAlibcShowParams(), null, MyApplication.getExParams(), new MTradeCallback());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes each activity result to the auth library's CallbackContext.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Logs out of Alibc through a callback. On success the message is shown, LoginHelper's data is
     * cleared, and mInit redraws the header from the login state. On failure only the library's
     * message is shown and LoginHelper keeps its data.
     */
    public void logout() {
        AlibcLogin.getInstance().logout(context, new LogoutCallback() {
            @Override
            public void onSuccess() {
                displayMessage("退出登录成功");
                LoginHelper.logout();
                mInit();
            }

            @Override
            public void onFailure(int code, String msg) {
                displayMessage(msg);
            }
        });
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }


    /**
     * Redraws the header; because onResume calls it, a login or logout made on another screen
     * shows up when this fragment returns.
     */
    public void onShow() {
        mInit();
    }




    @Override
    public void onResume() {
        super.onResume();
        onShow();
    }



    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
