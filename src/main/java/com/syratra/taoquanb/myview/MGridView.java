/*
 * A GridView that measures to the full height of all its rows, for nesting in scrolling parents.
 */
package com.syratra.taoquanb.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 文件介绍 :不滚动的GridView,高度撑满全部内容(用于列表头部)
 */
public class MGridView extends GridView {

    public MGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A huge AT_MOST height makes GridView add up every row; shifting by 2 keeps the size
        // clear of the spec's mode bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
