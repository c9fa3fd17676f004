/*
 * Builds a row from the image_label_button_view layout with an icon, a label and a separate action
 * text. Every constructor funnels into init, which inflates the layout into this view. When XML
 * attributes are present, init also fills the icon, the texts and their colors from them.
 * setLabel, setActionLabel and setActionListener then look the children up by id, so they rely on
 * init having inflated the layout first.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvelin.controlplagas.R;

public class ImageLabelButtonView extends RelativeLayout {

    public ImageLabelButtonView(Context context) {
        super(context);
        init(null);
    }

    public ImageLabelButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ImageLabelButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ImageLabelButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Passing true attaches the inflated layout to this view, which lets later findViewById calls
     * on this view reach the children. With null attrs, as from the one-argument constructor, the
     * children keep the layout's own values.
     */
    public void init(AttributeSet attrs){
        View v = LayoutInflater.from(getContext()).inflate(R.layout.image_label_button_view,this,true);
        if (attrs!=null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.View, 0, 0);
            ((ImageView)v.findViewById(R.id.iv_icon)).setImageResource(array.getResourceId(R.styleable.View_icon_id,0));
            TextView tvTitle = ((TextView) v.findViewById(R.id.tv_label));
            tvTitle.setText(array.getResourceId(R.styleable.View_label, R.string.title_default));
            tvTitle.setTextColor(ContextCompat.getColor(getContext(),array.getResourceId(R.styleable.View_normal_hint_color, R.color.black_87)));
            TextView tvActionTitle = ((TextView) v.findViewById(R.id.tv_action));
            tvActionTitle.setText(array.getResourceId(R.styleable.View_label_action_id, R.string.empty_string));
            tvActionTitle.setTextColor(ContextCompat.getColor(getContext(),array.getResourceId(R.styleable.View_label_action_color, R.color.yellow_coin_dark)));
            array.recycle();
        }
    }

    public void setLabel(String label){
        ((TextView) findViewById(R.id.tv_label)).setText(label);
    }

    /**
     * A null label hides the action text with GONE, so it takes no space. Any other value,
     * including an empty string, sets the text and makes the action visible again.
     */
    public void setActionLabel(String label){
        if (label==null) findViewById(R.id.tv_action).setVisibility(GONE);
        else {
            ((TextView) findViewById(R.id.tv_action)).setText(label);
            findViewById(R.id.tv_action).setVisibility(VISIBLE);
        }
    }

    /**
     * The listener is attached only to the action text, not to the whole row.
     */
    public void setActionListener(OnClickListener listener){
        findViewById(R.id.tv_action).setOnClickListener(listener);
    }



}
