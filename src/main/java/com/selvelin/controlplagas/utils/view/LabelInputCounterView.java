/*
 * A labelled text input with a live character counter. When XML attributes are given, init
 * inflates label_input_counter and reads the label, hint, line limit, initial text, length bounds
 * and colors. It then attaches a TextWatcher that redraws the counter on each edit and a focus
 * listener that recolors the label. The length bounds are used twice: a LengthFilter caps typing
 * at maxcount, and isRangeOk checks both bounds on demand. setScroll lets the watcher scroll an
 * enclosing ScrollView so the counter stays in view.
 */
package com.selvelin.controlplagas.utils.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvelin.controlplagas.R;

public class LabelInputCounterView extends RelativeLayout {
    /**
     * Assigned in init only when attributes are supplied, and every accessor below reads it.
     */
    private EditText etInput;
    /**
     * These defaults of 150 and 0 hold until init reads the attributes, which fall back to the
     * same numbers.
     */
    int maxcount = 150;
    int mincount = 0;
    private int focus_label_color;
    private int normal_label_color;
    int error_counter_color;
    int normal_counter_color;
    /**
     * Stays null unless setScroll is called, and while it is null the watcher skips scrolling.
     */
    ScrollView scrollView;


    public LabelInputCounterView (Context context) {
        super(context);
        init(null);
    }

    public LabelInputCounterView (Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LabelInputCounterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LabelInputCounterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    public void setScroll(ScrollView sc){
        this.scrollView=sc;
    }

    public void init(AttributeSet attrs){
        View v = LayoutInflater.from(getContext()).inflate(R.layout.label_input_counter,this,true);
        if (attrs!=null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.View, 0, 0);
            final TextView tvTitle = ((TextView) v.findViewById(R.id.tvTitle));
            tvTitle.setText(array.getResourceId(R.styleable.View_label, R.string.title_default));
            tvTitle.setVisibility(array.getBoolean(R.styleable.View_label_hidden, false) ? View.GONE : View.VISIBLE);
            v.findViewById(R.id.tvTitleCount).setVisibility(!array.getBoolean(R.styleable.View_counter_hidden, false) ? View.VISIBLE : View.GONE);
            etInput = (EditText) v.findViewById(R.id.etTitle);
            etInput.setHint( array.getResourceId(R.styleable.View_input_res_id, R.string.title_default));
            if (array.hasValue(R.styleable.View_max_lines)) {
                etInput.setMaxLines( array.getInt(R.styleable.View_max_lines, 1));
            }

            if (array.hasValue(R.styleable.View_input_value_res_id)) {
                etInput.setText(array.getResourceId(R.styleable.View_input_value_res_id, R.string.empty));
            }
            mincount = array.getInteger(R.styleable.View_counter_count_min, 0);
            maxcount = array.getInteger(R.styleable.View_counter_count_max, 150);
            focus_label_color = array.getResourceId(R.styleable.View_focus_label_color, R.color.colorPrimary);
            normal_label_color = array.getResourceId(R.styleable.View_normal_label_color, R.color.black_50);
            error_counter_color = array.getResourceId(R.styleable.View_error_counter_color, R.color.red_error);
            normal_counter_color = array.getResourceId(R.styleable.View_normal_counter_color, R.color.black_50);
            final TextView tvTitleCount = ((TextView) v.findViewById(R.id.tvTitleCount));
            tvTitleCount.setText("0 / " +(maxcount));
            tvTitleCount.setTextColor(ContextCompat.getColor(getContext(), normal_counter_color));
            if (array.hasValue(R.styleable.View_is_focusable)) {
                getEditText().setFocusable(array.getBoolean(R.styleable.View_is_focusable,true));
            }
            etInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The counter takes the error color while the text is shorter than mincount.
                    // For example, with mincount 10 and maxcount 150, four characters show "4 /
                    // 150" in the error color and ten show "10 / 150" in the normal color.
                    tvTitleCount.setTextColor(ContextCompat.getColor(getContext(), s.length()<mincount?error_counter_color:normal_counter_color));
                    tvTitleCount.setText(s.length()+ " / " +(maxcount));
                    tvTitleCount.refreshDrawableState();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (scrollView!=null) {
                        Rect scrollBounds = new Rect();
                        scrollView.getHitRect(scrollBounds);
                        // getLocalVisibleRect returns false when no part of the counter is
                        // visible, and it overwrites scrollBounds along the way. The scroll is
                        // posted so it runs after the current edit, scrolling by the counter's
                        // height.
                        if (!tvTitleCount.getLocalVisibleRect(scrollBounds)) {
                            scrollView.post(() -> scrollView.scrollBy(0, tvTitleCount.getHeight()));
                        }
                    }
                }
            });
            etInput.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        tvTitle.setTextColor(ContextCompat.getColor(getContext(), focus_label_color));
                    }else{
                        tvTitle.setTextColor(ContextCompat.getColor(getContext(), normal_label_color));
                    }
                }
            });
            // Set after maxcount is read from the attributes, so the filter caps input at the
            // attribute's value rather than the field default.
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxcount)});
            array.recycle();
        }
    }


    public EditText getEditText(){
        return etInput;
    }

    public void setInputText(String s){
        etInput.setText(s);
    }

    public String getInputText(){
        // Empty input is returned as null instead of an empty string.
        return etInput.getText().toString().length()==0?null:etInput.getText().toString();
    }

    public void showError(int errorId){
        etInput.setError(getContext().getString(errorId));
    }

    /**
     * Empty input counts as length 0, so it passes only when mincount is 0. With bounds 3 to 150,
     * "ab" gives 2 and fails while "abc" passes.
     */
    public boolean isRangeOk(){
        String text = getInputText();
        int length = text == null ? 0 : text.length();
        return length >= mincount && length <= maxcount;
    }

    public void setOnlyNumbers(){
        etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    }
}
