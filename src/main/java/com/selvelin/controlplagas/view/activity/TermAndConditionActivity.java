/*
 * Terms-and-conditions screen on top of BaseActivity: it supplies its layout and an empty
 * Firebase-observer cleanup, since it registers no observers. On create it sets up the toolbar
 * with the title and an up arrow, then fills the body text from a string resource.
 */
package com.selvelin.controlplagas.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.selvelin.controlplagas.R;

/**
 * Shows the terms and conditions; the toolbar's home button goes back.
 */
public class TermAndConditionActivity extends BaseActivity {

    @Override
    protected int getContentLayout() {
        return R.layout.activity_term_and_condition;
    }

    @Override
    protected void removeFirebaseObserver() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.initializeToolbar();

        TextView tvTermsBody = (TextView) findViewById(R.id.tv_terms_body);
        tvTermsBody.setText(R.string.terminos_condiciones_body);
    }

    private void initializeToolbar() {
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be set as the action bar first; until then getSupportActionBar has
        // nothing to return.
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle(R.string.terminos_condiciones);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
