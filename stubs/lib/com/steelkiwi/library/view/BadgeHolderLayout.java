/*
 * Stand-in for the badge-holder-view library (com.steelkiwi:badge-holder-view), which no registry
 * serves here: a layout around a view that shows a count in a badge over its top right corner.
 */
package com.steelkiwi.library.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeHolderLayout extends FrameLayout {

    private final TextView badge;

    public BadgeHolderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setBackgroundColor(Color.RED);
        badge.setTextSize(10);
        badge.setPadding(6, 0, 6, 0);
        badge.setText("0");
        addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The badge is drawn over the view it holds.
        badge.bringToFront();
    }

    public void setCount(int count) {
        badge.setText(String.valueOf(count));
    }
}
