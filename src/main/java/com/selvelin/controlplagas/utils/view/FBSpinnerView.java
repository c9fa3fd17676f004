/*
 * Wraps a spinner in a layout with a title, an EditText that shows the chosen item, and an overlay
 * view that catches taps. Until a selection is marked as made (isClicked), getSelected returns
 * null and the text stays empty. Any of these sets that flag: a tap on the overlay, the
 * ArrayAdapter setAdapter, setAdapter with autoSelect, or a match in setKeyCombo. With a
 * FirebaseListAdapter, the item-selected listener copies the chosen item's text into the EditText.
 * The adapter is cleaned up when the view is detached from its window.
 */
package com.selvelin.controlplagas.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvelin.controlplagas.R;
import com.firebase.ui.database.FirebaseListAdapter;

public class FBSpinnerView extends RelativeLayout {
    private int objectStoreId;
    /**
     * Set only by the FirebaseListAdapter overloads of setAdapter; setKeyCombo reads items from
     * it.
     */
    private FirebaseListAdapter fla;
    /**
     * Gates getSelected. The code only ever sets it to true and never back to false.
     */
    private boolean isClicked = false;
    /**
     * Public, and also changed by setSpinnerState; the overlay checks it on every tap.
     */
    public boolean spinnerDisable = false;

    public FBSpinnerView(Context context) {
        super(context);
        init(null);
    }

    public FBSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public FBSpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FBSpinnerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        final View v = LayoutInflater.from(getContext()).inflate(R.layout.fb_spinner, this, true);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.View, 0, 0);
            TextView tvTitle = ((TextView) v.findViewById(R.id.tvTitle));
            if (array.hasValue(R.styleable.View_label))
                tvTitle.setText(array.getResourceId(R.styleable.View_label, R.string.title_default));

            EditText tvHint = ((EditText) v.findViewById(R.id.tvHint));
            if (array.hasValue(R.styleable.View_hint))
                tvHint.setHint(array.getResourceId(R.styleable.View_hint, R.string.title_default));

            spinnerDisable = (array.getBoolean(R.styleable.View_spdisable, false));
            getSpinner().setEnabled(!spinnerDisable);

            // The overlay opens the spinner itself, so the first tap also marks a selection as
            // made and clears any error shown on the text field.
            final View vwClick = v.findViewById(R.id.vw_click);
            vwClick.setClickable(true);
            vwClick.setOnClickListener(view -> {
                if (!spinnerDisable) {
                    try {
                        isClicked = true;
                        tvHint.setError(null);
                        v.findViewById(R.id.spSpinner).performClick();
                        if (getSpinner().getOnItemSelectedListener() != null)
                            getSpinner().getOnItemSelectedListener().onItemSelected(null, view, 1, 1);
                        if (getSelected() != null)
                            tvHint.setText(getSelected().toString());
                    } catch (Exception e) {

                    }
                }
            });

            // recycle the TypedArray
            array.recycle();
        }
    }

    /**
     * An ArrayAdapter counts as selected at once, and the overlay is removed so that taps go
     * straight to the spinner.
     */
    public void setAdapter(ArrayAdapter adapter) {
        isClicked = true;
        getSpinner().setAdapter(adapter);
        findViewById(R.id.vw_click).setVisibility(GONE);
    }

    public void setAdapter(final FirebaseListAdapter fla) {
        // Without auto-select, the text stays empty until the user taps or setKeyCombo finds a
        // match.
        FBSpinnerView.this.setAdapter(fla, false);
    }

    public void setAdapter(final FirebaseListAdapter fla, boolean autoSelect) {

        if (autoSelect) {
            isClicked = true;
        }

        this.fla = fla;
        getSpinner().setAdapter(fla);

        getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (getSelected() != null) {
                    EditText tvHint = ((EditText) findViewById(R.id.tvHint));
                    tvHint.setText(getSelected().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public FirebaseListAdapter getAdapter() {
        return fla;
    }

    /**
     * Stops the Firebase adapter when the view leaves its window; errors from cleanup are ignored.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (fla != null)
                fla.cleanup();
        } catch (Exception e) {

        }
    }

    public AppCompatSpinner getSpinner() {
        return (AppCompatSpinner) findViewById(R.id.spSpinner);
    }

    public void setStoreId(int id) {
        this.objectStoreId = id;
    }

    /**
     * Also writes the selected item's text into the EditText. Null until a selection is made, and
     * while the spinner has no item selected, as with an empty list.
     */
    public Object getSelected() {
        if (isClicked && getSpinner().getSelectedItem() != null) {
            getEditText().setText(getSpinner().getSelectedItem().toString());
            return getSpinner().getSelectedItem();
        } else {
            return null;
        }
    }

    /**
     * Selects the first adapter item that the comparator accepts for key and marks it as chosen;
     * setSelection is skipped when that item is already selected. With no match, nothing changes.
     * This needs a FirebaseListAdapter set first.
     */
    public void setKeyCombo(String key, Comparador comparator) {
        for (int i = 0; i < fla.getCount(); i++) {
            if (comparator.compare(key, fla.getItem(i))) {
                if (getSpinner().getSelectedItemPosition() != i)
                    getSpinner().setSelection(i);
                isClicked = true;
                getEditText().setText(getSpinner().getSelectedItem().toString());
                break;
            }
        }
    }

    public EditText getEditText() {
        return (EditText) findViewById(R.id.tvHint);
    }

    /**
     * state true enables the spinner and the overlay taps; false disables both.
     */
    public void setSpinnerState(boolean state) {
        spinnerDisable = !state;
        getSpinner().setEnabled(!spinnerDisable);
    }
}
