package com.dradenia.android.library.androidCore.ui.views.pageIndicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of circles under a view pager, one per page: every page has an outlined circle and the
 * current page a filled one, which follows the pager while it is being swiped.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    private ViewPager viewPager;
    private int count;
    private int currentPage;
    private float pageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4f * density;
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setStrokeWidth(density);
        paintStroke.setColor(0xB3FFFFFF);
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(0xFFFFFFFF);
    }

    /**
     * Binds the indicator to the pager, which has count pages; the circles follow its page
     * changes from now on.
     */
    public void setViewPager(ViewPager pager, int count) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        this.count = count;
        pager.addOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        pageOffset = 0f;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float spacing = radius * 3f;
        int wanted = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * 2f * radius
                + Math.max(0, count - 1) * (spacing - 2f * radius) + paintStroke.getStrokeWidth() * 2f);
        int wantedHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2f * radius
                + paintStroke.getStrokeWidth() * 2f);
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        float spacing = radius * 3f;
        float rowWidth = (count - 1) * spacing;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float firstX = getPaddingLeft() + contentWidth / 2f - rowWidth / 2f;
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float y = getPaddingTop() + contentHeight / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(firstX + i * spacing, y, radius, paintStroke);
        }
        float selectedX = firstX + (currentPage + pageOffset) * spacing;
        canvas.drawCircle(selectedX, y, radius, paintFill);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        pageOffset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // the circles follow onPageScrolled and onPageSelected only
    }
}
