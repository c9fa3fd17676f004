/*
 * A title row that toggles between collapsed and expanded. init inflates switch_button_view and
 * reads the title and two colors from the XML attributes. switchStatus flips the stored state,
 * recolors the title and swaps which of the two expand icons is shown, and getExpanded reports
 * that state. Nothing here listens for clicks, so callers must invoke switchStatus themselves.
 */
package com.selvelin.controlplagas.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvelin.controlplagas.R;

public class SwitchButtonView extends RelativeLayout {

    /**
     * Starts false, and only switchStatus changes it.
     */
    private boolean status = false;
    /**
     * Both fields hold color resource ids, not color values, and ContextCompat.getColor resolves
     * them each time they are applied.
     */
    private int normal_label_color;
    private int setval_label_color;

    public SwitchButtonView(Context context) {
        super(context);
        init(null);
    }

    public SwitchButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);

    }

    public SwitchButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SwitchButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    public void init(AttributeSet attrs){
        View v = LayoutInflater.from(getContext()).inflate(R.layout.switch_button_view,this,true);
        if (attrs!=null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.View, 0, 0);
            normal_label_color = array.getResourceId(R.styleable.View_normal_label_color, R.color.black_50);
            setval_label_color = array.getResourceId(R.styleable.View_setval_label_color, R.color.blue_add);

            TextView tvTitle = ((TextView) v.findViewById(R.id.tvTitle));
            tvTitle.setText(array.getResourceId(R.styleable.View_label, R.string.title_default));
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), normal_label_color));
            array.recycle();
        }
    }

    /**
     * Each call inverts the state, so two calls bring the view back to where it started. True
     * shows ivExpandLess with the title in the set color, and false shows ivExpandMore with the
     * title in the normal color. Before the first call the icons look as the layout defines them.
     */
    public void switchStatus(){
        status = !status;
        TextView tvTitle = ((TextView) findViewById(R.id.tvTitle));
        View ivExpandLess = findViewById(R.id.ivExpandLess);
        View ivExpandMore = findViewById(R.id.ivExpandMore);
        if (status){
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), setval_label_color));
            ivExpandLess.setVisibility(VISIBLE);
            ivExpandMore.setVisibility(GONE);
        }
        else {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), normal_label_color));
            ivExpandLess.setVisibility(GONE);
            ivExpandMore.setVisibility(VISIBLE);
        }
    }

    public boolean getExpanded(){
        return status;
    }
}
