/*
 * Hosts three main tabs (home, cart and mine) as fragments stacked in one container and switched
 * by hiding and showing rather than replacing. The radio group drives setShowFragment, which keeps
 * currentIndex, the visible fragment and the highlighted button in step, and notifies the cart or
 * mine fragment when it comes into view. It also implements HomeFragment's callback to show an
 * image popup, and it requires a second back press within two seconds on the home tab to quit.
 */
package com.syratra.taoquanb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.syratra.taoquanb.R;
import com.syratra.taoquanb.abase.BaseActivity;
import com.syratra.taoquanb.application.MyApplication;
import com.syratra.taoquanb.fragment.CarFragment;
import com.syratra.taoquanb.fragment.HomeFragment;
import com.syratra.taoquanb.fragment.HomeNewFragment;
import com.syratra.taoquanb.fragment.MineFragment;
import com.syratra.taoquanb.myview.ImagePopupWindow;

public class MainActivity extends BaseActivity implements HomeFragment.DoActionInterface{
    @BindView(R.id.fragmentView)
    RelativeLayout fragmentView;
    @BindView(R.id.rbtn_home)
    RadioButton rbtnHome;
    @BindView(R.id.rbtn_shopcart)
    RadioButton rbtnShopcart;
    @BindView(R.id.rbtn_mine)
    RadioButton rbtnMine;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.view_shop)
    View viewShop;
    @BindView(R.id.view_mine)
    View viewMine;
    @BindView(R.id.fl_all)
    FrameLayout flAll;
    /**
     * Index into fragments and radioButtons: 0 is home, 1 is cart, 2 is mine.
     */
    private int currentIndex = 0;
    private int beforeIndex = 0;
    private RadioButton[] radioButtons = null;
    private Fragment[] fragments = null;
    private HomeNewFragment mHomeFragment;
    private CarFragment mCarFragment;
    private MineFragment mMineFragment;
    /**
     * Time of the last back press that showed the exit prompt. It is 0 until then, so the first
     * press always prompts.
     */
    private long firstTime = 0;
    private ImagePopupWindow imagePopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit();
        mListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    private void mInit() {
        mHomeFragment = new HomeNewFragment();
        mCarFragment = new CarFragment();
        mMineFragment = new MineFragment();
        fragments = new Fragment[]{mHomeFragment, mCarFragment, mMineFragment};
        // Built from bound views, so binding must be complete before mInit runs. Entries line up
        // with fragments by index.
        radioButtons = new RadioButton[]{rbtnHome, rbtnShopcart, rbtnMine};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // All three fragments are added once and all but the current one hidden, so each keeps its
        // view and state across tab switches.
        transaction.add(R.id.fragmentView, mHomeFragment);
        transaction.add(R.id.fragmentView, mCarFragment);
        transaction.add(R.id.fragmentView, mMineFragment);
        transaction.hide(mHomeFragment);
        transaction.hide(mCarFragment);
        transaction.hide(mMineFragment);
        transaction.show(fragments[currentIndex]);
        // commitAllowingStateLoss lets the commit go through even after state was saved, at the
        // cost of losing the change on restore.
        transaction.commitAllowingStateLoss();
        radioButtons[currentIndex].setTextColor(getResources().getColor(R.color.colorMain));
    }

    private void mListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    //首页
                    case R.id.rbtn_home:
                        setShowFragment(0);
                        break;
                    //购物车
                    case R.id.rbtn_shopcart:
                        setShowFragment(1);
                        break;
                    //我的
                    case R.id.rbtn_mine:
                        setShowFragment(2);
                        break;
                }
            }
        });
    }

    public void setShowFragment(int currentIndex) {
        beforeIndex = this.currentIndex;
        // Re-selecting the current tab does nothing, although beforeIndex is still updated.
        if (this.currentIndex != currentIndex) {
            this.currentIndex = currentIndex;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(fragments[beforeIndex]);
            radioButtons[beforeIndex].setTextColor(getResources().getColor(R.color.word_color0));
            transaction.show(fragments[this.currentIndex]);
            radioButtons[this.currentIndex].setTextColor(getResources().getColor(R.color.colorMain));
            transaction.commitAllowingStateLoss();
            // setChecked lets switches started by the back key also move the radio selection. It
            // re-fires onCheckedChanged, which calls back here with the now-equal index and stops
            // at the check above.
            radioButtons[this.currentIndex].setChecked(true);
            // Cart and mine are notified each time they are shown; home gets no such call. For
            // example, going from home to cart hides fragment 0, shows fragment 1 and calls
            // refreshShow.
            if (currentIndex==1){
                mCarFragment = (CarFragment) fragments[this.currentIndex];
                mCarFragment.refreshShow();
            }
            if (currentIndex==2){
                mMineFragment= (MineFragment) fragments[this.currentIndex];
                mMineFragment.onShow();
            }
        }
    }


    @Override
    public void doChoseItem(final String name, final String imageUrl, final  String url) {
        // Builds a new popup on every call, showing imageUrl. Tapping it opens BrowserActivity
        // with name as the title and url as the page.
        imagePopupWindow=new ImagePopupWindow(MainActivity.this,getWindow(),imageUrl);
        imagePopupWindow.setDoActionInterface(new ImagePopupWindow.DoActionInterface() {
            @Override
            public void doClickItem() {
                //打开网页
                Intent intent = new Intent(MainActivity.this, BrowserActivity.class);
                intent.putExtra("title", name);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        imagePopupWindow.showAtLocation(flAll, Gravity.CENTER,0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On another tab, back returns to home instead of leaving. On home, two presses within
            // 2000 ms quit. For example, with presses at 10000 and 11500 ms, the first prompts and
            // stores 10000, and the second sees a gap of 1500 and exits.
            if (currentIndex == 0) {//第一个界面
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) {// 如果两次按键时间间隔大于2秒，则提示
                    Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;// 更新firstTime
                    return true;
                } else {
                    // Exits through the application object, then tells the Umeng analytics SDK
                    // that the process is being killed.
                    MyApplication.getInstance().AppExit();
                    MobclickAgent.onKillProcess(MainActivity.this);
                }
            } else {
                setShowFragment(0);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void setStatusBar() {
        // Replaces the base status-bar setup, since there is no super call, with a fully
        // transparent bar (alpha 0) drawn over the fragments.
        StatusBarUtil.setTranslucentForImageViewInFragment(MainActivity.this,0, null);
    }

    @Override
    protected void onDestroy() {
        // Releases the Alibaba trade SDK before the activity's own teardown.
        AlibcTradeSDK.destory();
        super.onDestroy();

    }
}
