/*
 * Displays a title beside a number, inflated from label_number_view. When XML attributes are
 * given, init sets the title text, the starting number text and one shared color for both.
 * setCount later overwrites the number with a decimal string.
 */
package com.selvelin.controlplagas.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.utils.ui.ColorHelper;

public class LabelNumberHorizontalView  extends RelativeLayout {


    public LabelNumberHorizontalView(Context context) {
        super(context);
        init(null);
    }

    public LabelNumberHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LabelNumberHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LabelNumberHorizontalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Both texts take their color from the same attribute, normal_label_color, so they always start
     * in one color. The number's initial text is a string resource that defaults to the same string as
     * the title.
     */
    public void init(AttributeSet attrs){
        View v = LayoutInflater.from(getContext()).inflate(R.layout.label_number_view,this,true);
        if (attrs!=null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.View, 0, 0);
            ((TextView) v.findViewById(R.id.tv_title)).setText(array.getResourceId(R.styleable.View_label, R.string.title_default));
            ((TextView) v.findViewById(R.id.tv_title)).setTextColor(ColorHelper.getColor(getContext(),array.getResourceId(R.styleable.View_normal_label_color, R.color.black_87)));
            ((TextView) v.findViewById(R.id.tv_numero)).setTextColor(ColorHelper.getColor(getContext(),array.getResourceId(R.styleable.View_normal_label_color, R.color.black_87)));
            ((TextView) v.findViewById(R.id.tv_numero)).setText(array.getResourceId(R.styleable.View_label2, R.string.title_default));
            array.recycle();
        }
    }

    /**
     * The count is passed through String.valueOf, so 7 shows as "7" and negatives keep their minus
     * sign. Passing the int straight to setText would make the TextView read it as a string
     * resource id.
     */
    public void setCount(int count){
        ((TextView) findViewById(R.id.tv_numero)).setText(String.valueOf(count));
    }
}
