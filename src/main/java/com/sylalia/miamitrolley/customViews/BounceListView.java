/*
 * Converts a fixed 100 dp limit into pixels once, at construction, and substitutes it for the
 * vertical overscroll limit in every overScrollBy call. Horizontal limits pass through unchanged.
 * OVER_SCROLL_ALWAYS keeps overscroll on even when all rows fit.
 */
package com.sylalia.miamitrolley.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that can be pulled up to 100dp past its first or last row; the list springs back
 * when the finger lifts.
 */
public class BounceListView extends ListView {

    private static final int MAX_Y_OVERSCROLL_DISTANCE = 100;
    private int maxYOverscrollDistance;

    public BounceListView(Context context) {
        super(context);
        init(context);
    }

    public BounceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BounceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // For example, density 2.0 gives 200 px and density 1.5 gives 150 px; the cast truncates
        // any fraction.
        maxYOverscrollDistance = (int) (density * MAX_Y_OVERSCROLL_DISTANCE);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only maxOverScrollY is replaced; every other argument, including the caller's horizontal
        // limit, is passed on as given.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxYOverscrollDistance, isTouchEvent);
    }
}
