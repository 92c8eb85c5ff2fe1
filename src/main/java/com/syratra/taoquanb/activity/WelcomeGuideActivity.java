/*
 * Guide screen reached from the splash; a single tap on its last page opens MainActivity and
 * closes the guide. init inflates the page views into a GuidePageAdapter and registers this
 * activity as the MViewPager's single-touch listener. The page-change listener keeps currentPage
 * in step with the pager, so onSingleTouch can tell whether the last page is showing.
 */
package com.syratra.taoquanb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jaeger.library.StatusBarUtil;
import com.syratra.taoquanb.R;
import com.syratra.taoquanb.adapter.GuidePageAdapter;
import com.syratra.taoquanb.myview.MViewPager;

import java.util.ArrayList;
import java.util.List;

public class WelcomeGuideActivity extends FragmentActivity implements MViewPager.OnSingleTouchListener {
    private MViewPager vp;

    private ImageView ivBtn;
    private int currentPage = 0;
    private List<View> views;

    private GuidePageAdapter guidePageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_guide);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        init();
        mListener();
    }

    private void mListener() {
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                currentPage = pos;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void init() {
        vp = (MViewPager) findViewById(R.id.vp);
        LayoutInflater inflater = getLayoutInflater();
        views = new ArrayList<View>();
        // Only one page is added, so index 0 is also the last page and the first tap moves on.
        views.add(inflater.inflate(R.layout.layout_guide_4, null));

        guidePageAdapter = new GuidePageAdapter(views);
        vp.setOnSingleTouchListener(this);
        vp.setAdapter(guidePageAdapter);
    }

    @Override
    public void onSingleTouch() {
        // Taps on earlier pages are ignored; with n pages, only a tap at index n-1 leaves.
        if (currentPage == views.size() - 1) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
