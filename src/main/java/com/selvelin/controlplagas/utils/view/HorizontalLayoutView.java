package com.selvelin.controlplagas.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontally scrolling strip. addView and removeAllViews work on the inner horizontal
 * LinearLayout, since a HorizontalScrollView can host only one direct child.
 */
public class HorizontalLayoutView extends HorizontalScrollView {

    private LinearLayout content;

    public HorizontalLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        // super.addView: this class's addView forwards to the content.
        super.addView(content, new HorizontalScrollView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ViewGroup getHorizontalContent() {
        return content;
    }

    @Override
    public void addView(View child) {
        content.addView(child);
    }

    @Override
    public void removeAllViews() {
        content.removeAllViews();
    }
}
