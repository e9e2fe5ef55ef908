/*
 * Draws the page indicator for a ViewPager. setViewPager registers the view as the pager's page
 * change listener and reads the current item, and onPageSelected moves the filled circle. onDraw
 * asks the pager's adapter for the page count on every draw, so a changed adapter shows after the
 * next redraw. The caller sets the colours, radius and gap, and the radius also fixes the measured
 * height.
 */
package com.telrivan.ptt.banner.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of circles, one per page, centred; the current page's circle is filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private float between;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        super(context);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintFill.setStyle(Paint.Style.FILL);
    }

    public void setStrokeColor(int color) {
        paintStroke.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        paintFill.setColor(color);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
    }

    /**
     * The gap between two circles, in pixels.
     */
    public void setBetween(float between) {
        this.between = between;
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager pager) {
        // Detaches from the previous pager so the indicator never follows two pagers.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        // The pager must not be null here.
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public View getView() {
        return this;
    }

    private int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the diameter plus two pixels plus vertical padding; for radius 5 that is
        // ceil(12) = 12 px before padding. Width takes whatever the parent offers.
        int height = (int) Math.ceil(2 * radius + 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float step = 2 * radius + between;
        // Centres the row. For width 300, three pages, radius 5 and gap 10, the row is 3*10 + 2*10
        // = 50 wide, so the first centre is (300 - 50) / 2 + 5 = 130. With a step of 20, the
        // centres are 130, 150 and 170.
        float x = (getWidth() - (count * 2 * radius + (count - 1) * between)) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + i * step, y, radius, paintStroke);
        }
        // Drawn after the outlines so the filled circle sits on top of the current page's outline.
        canvas.drawCircle(x + currentPage * step, y, radius, paintFill);
    }

    /**
     * Only the selected page matters, so scroll progress is ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
