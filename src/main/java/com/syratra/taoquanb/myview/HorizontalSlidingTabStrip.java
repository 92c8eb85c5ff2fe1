/*
 * A horizontally scrolling strip of text tabs built in code from a list of titles. The indicator
 * bar, the bottom underline and the dividers are drawn in onDraw over the tab row.
 * setNotifyDataSetChanged rebuilds the TextViews and fixes their widths. select changes the
 * selection in this class: it recolours the tabs, scrolls, redraws and optionally reports to the
 * ActionInterface. The indicator is drawn from indicatorPosition and indicatorOffset, which select
 * resets and which subclasses can move between selections to slide it. Width mode and text colours
 * take effect only on the next rebuild or selection; the setters that call invalidate redraw at
 * once.
 */
package com.syratra.taoquanb.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 文件介绍 :横向滑动标签栏。标签是代码生成的TextView,指示条、底线和分隔线在onDraw中绘制。
 */
public class HorizontalSlidingTabStrip extends HorizontalScrollView {

    /**
     * Receives the position when select runs with notify set: a tab click, setCurrentItem, or a
     * subclass routing through select.
     */
    public interface ActionInterface {
        void doChosePosition(int position);
    }

    /**
     * Holds one TextView per title, in title order; a child's index is its tab position, which
     * select, scrollToIndicator and onDraw rely on.
     */
    protected final LinearLayout tabsContainer;
    // Selected tab (text colour, reported position).
    protected int selected;
    // Tab the indicator starts from and its offset (0..1) toward the next one.
    protected int indicatorPosition;
    protected float indicatorOffset;
    private ActionInterface actionInterface;
    // null: the tabs share phoneWidth when their text fits in it, else they scroll.
    private Boolean shareWidth;
    /**
     * Target total width for shared-width tabs; while it is 0 (the default) tabs never share,
     * whatever shareWidth says.
     */
    private int phoneWidth;
    private int textColor = 0xFF666666;
    /**
     * Text colour for the selected tab; while null, the selected tab keeps textColor like the
     * others.
     */
    private Integer tabIndicatorTextColor;
    private int indicatorColor = 0xFF666666;
    /**
     * Underline and dividers default to black with alpha 0x1A, about 10% opacity.
     */
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight;
    private int underlineHeight;
    private final int dividerWidth;
    private final int dividerPadding;
    private final int tabPadding;
    private final Paint paint = new Paint();

    public HorizontalSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the view's width when the tabs together are
        // narrower.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        // The container wraps its content horizontally so it can grow past the view width and
        // scroll.
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        underlineHeight = dp(1);
        dividerWidth = dp(1);
        dividerPadding = dp(12);
        tabPadding = dp(12);
    }

    /**
     * Converts dp to pixels by display density and truncates; at density 2.0, dp(12) is 24, and at
     * 1.5, dp(1) is 1 (1.5 cut down).
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 按标题重建标签,保留当前选中位置(越界时回到0),不回调
     */
    public void setNotifyDataSetChanged(List<String> titles) {
        // Old tabs are dropped, so the text, click listeners and widths are all built again.
        tabsContainer.removeAllViews();
        int sum = 0;
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // Final copy so each click listener captures its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            // An unspecified measure gives each tab's natural text width plus padding; the sum
            // decides whether all tabs fit in phoneWidth.
            tab.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            sum += tab.getMeasuredWidth();
            tabsContainer.addView(tab);
        }
        int count = titles.size();
        // Example: phoneWidth 1080 and four tabs of 200 each (sum 800); with shareWidth unset they
        // share, each 270 wide. A sum of 1200 would keep wrap-content widths and scroll. An
        // explicit setShareWidth overrides the fit test, but nothing shares while phoneWidth is 0.
        boolean share = phoneWidth > 0 && count > 0 && (shareWidth != null ? shareWidth : sum <= phoneWidth);
        for (int i = 0; i < count; i++) {
            tabsContainer.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(
                    share ? phoneWidth / count : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // With no titles this records index 0 against no children, so nothing is recoloured or
        // reported.
        select(selected < count ? selected : 0, false);
    }

    /**
     * 选中并回调doChosePosition(标签已存在时)
     */
    public void setCurrentItem(int position) {
        select(position, true);
    }

    /**
     * 只选中,不回调
     */
    public void setCurrentItemOnly(int position) {
        select(position, false);
    }

    /**
     * The default selects the tab directly and reports it; a subclass overrides this to send the
     * click elsewhere.
     */
    protected void onTabClick(int position) {
        select(position, true);
    }

    /**
     * Puts the indicator back on the chosen tab with zero offset, so any slide in progress is
     * dropped.
     */
    protected void select(int position, boolean notify) {
        selected = indicatorPosition = position;
        indicatorOffset = 0;
        // Every tab is recoloured, which resets the previous selection to textColor.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position && tabIndicatorTextColor != null
                    ? tabIndicatorTextColor : textColor);
        }
        scrollToIndicator();
        invalidate();
        // The child-count check keeps the callback from reporting a position that has no tab, e.g.
        // setCurrentItem before any titles.
        if (notify && actionInterface != null && position < tabsContainer.getChildCount()) {
            actionInterface.doChosePosition(position);
        }
    }

    // Centres the indicator's tab as far as the scroll range allows.
    protected void scrollToIndicator() {
        // getChildAt gives null for an index with no child, so nothing scrolls before the tabs
        // exist.
        View tab = tabsContainer.getChildAt(indicatorPosition);
        if (tab != null) {
            int x = tab.getLeft() + (int) (indicatorOffset * tab.getWidth());
            // Example: view 1080 wide, tab at left 1500 and 300 wide: scrollTo(1500 - 390) = 1110
            // puts the tab at 390..690 on screen, centred. HorizontalScrollView clamps x to its
            // scroll range, so tabs near either end stop at the edge.
            scrollTo(x - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Tab lefts and widths are valid only after layout, so the scroll is applied again here.
        scrollToIndicator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int h = getHeight();
        paint.setColor(underlineColor);
        // The underline spans the container, not the view, so it runs under every tab, including
        // those scrolled off screen.
        canvas.drawRect(0, h - underlineHeight, tabsContainer.getWidth(), h, paint);
        // min guards against an indicatorPosition past the last tab after a shrinking rebuild.
        View tab = tabsContainer.getChildAt(Math.min(indicatorPosition, count - 1));
        float left = tab.getLeft(), right = tab.getRight();
        // Example: offset 0.25 from a tab at 0..200 toward one at 200..500 gives left 50 and right
        // 275, so the bar moves and changes width together.
        if (indicatorOffset > 0 && indicatorPosition < count - 1) {
            View next = tabsContainer.getChildAt(indicatorPosition + 1);
            left += indicatorOffset * (next.getLeft() - left);
            right += indicatorOffset * (next.getRight() - right);
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, h - indicatorHeight, right, h, paint);
        paint.setColor(dividerColor);
        // count - 1 dividers, one at the right edge of each tab but the last, inset dividerPadding
        // from top and bottom.
        for (int i = 0; i < count - 1; i++) {
            int x = tabsContainer.getChildAt(i).getRight();
            canvas.drawRect(x, dividerPadding, x + dividerWidth, h - dividerPadding, paint);
        }
    }

    public void setActionInterface(ActionInterface actionInterface) {
        this.actionInterface = actionInterface;
    }

    /**
     * true: 标签平分setPhoneWidth的宽度; false: 标签按文字宽度排列并可滑动
     */
    public void setShareWidth(boolean shareWidth) {
        this.shareWidth = shareWidth;
    }

    /**
     * Read only by setNotifyDataSetChanged, so it must be set before the titles.
     */
    public void setPhoneWidth(int phoneWidth) {
        this.phoneWidth = phoneWidth;
    }

    /**
     * Text colours are applied in select, so this and setTabIndicatorTextColor show on the next
     * selection or rebuild.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTabIndicatorTextColor(int tabIndicatorTextColor) {
        this.tabIndicatorTextColor = tabIndicatorTextColor;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeight) {
        this.underlineHeight = underlineHeight;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }
}
