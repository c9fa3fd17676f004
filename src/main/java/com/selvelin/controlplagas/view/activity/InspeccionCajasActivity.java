/*
 * Lets a user check boxes by number. Opening the screen launches the QR scanner. A scanned code,
 * or a typed number followed by the search key, is looked up through SearchDataHelper, and the
 * match is kept in the box field. The OK and error buttons each write a BoxOk record under a key
 * built from today's date string and the box code. The OK button then confirms and restarts
 * scanning, and the error button opens the deviation report. Any edit to the input clears box, so
 * the buttons re-run the search for whatever text is shown.
 */
package com.selvelin.controlplagas.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.data.firebase.ASFirebase;
import com.selvelin.controlplagas.data.models.Box;
import com.selvelin.controlplagas.data.models.BoxOk;
import com.selvelin.controlplagas.utils.common.Constants;
import com.selvelin.controlplagas.utils.common.DateHelper;
import com.selvelin.controlplagas.utils.common.SearchDataHelper;
import com.selvelin.controlplagas.utils.common.StringHelper;
import com.selvelin.controlplagas.utils.view.LabelInputCounterView;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

public class InspeccionCajasActivity extends BaseActivity {
    private final String TAG = InspeccionCajasActivity.class.getName();

    ///// Widgets Bindings //////////////////////////////////////////////////////////
    @BindView(R.id.lic_nro_caja)    public LabelInputCounterView licNroCaja;
    @BindView(R.id.iv_close)        public ImageView ivClose;

    ///// Variables /////////////////////////////////////////////////////////////////
    private Box box;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_inspeccion_cajas;
    }

    ///// Activity LifeCycle ////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeData();
        // Logs the same date string that getBoxid puts in front of every record key.
        Log.v(TAG, DateHelper.getDateYYMMDD());
    }

    @Override
    protected void removeFirebaseObserver() {

    }

    private void initializeData() {
        // Turning suggestions off keeps the keyboard from altering the typed box code, and the
        // search action makes the enter key fire the listener below.
        licNroCaja.getEditText().setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS|InputType.TYPE_CLASS_TEXT);
        licNroCaja.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        licNroCaja.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true only for the search action consumes it; any other action returns
                // false and keeps the keyboard's default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearchBox();
                    handled = true;
                }
                return handled;
            }
        });

        licNroCaja.getEditText().addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit drops the previous match, so a button never saves a box found for
                // different text; it searches again instead.
                box = null;
            }
            public void afterTextChanged(Editable s) {
            }
        });

        // The scanner opens at once, and its result comes back to onActivityResult under
        // Constants.QR_SCANNER.
        NavigationHelper.gotoQrScanner(this, Constants.QR_SCANNER);
    }

    ///// Click Listeners ///////////////////////////////////////////////////////////
    @OnClick(R.id.iv_close)
    public void onClickClose() {
        finish();
    }

    ///// onActivityResults /////////////////////////////////////////////////////////
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (RESULT_OK == resultCode) {
            // Only results for the scanner request code are used; a cancelled scan leaves the
            // field unchanged.
            if (requestCode == Constants.QR_SCANNER) {
                // On RESULT_OK the intent and its extras are read without null checks, and the
                // code is taken from the "qr_code" key.
                Bundle extras = data.getExtras();
                licNroCaja.setInputText(extras.getString("qr_code"));
                performSearchBox();
            }
        }
    }

    ///// Data manipulation /////////////////////////////////////////////////////////
    private boolean performSearchBox() {
        // searchBox yields null when no box matches, and the buttons read this same field.
        box = SearchDataHelper.searchBox(this, licNroCaja.getInputText());

        if (box != null) {
            closeKeyboard();
        } else {
            box = null;
            // The dialog can't be dismissed by tapping outside it, so the user must press OK,
            // which empties the input before the next try.
            new MaterialDialog.Builder(this)
                    .title(R.string.caja_inexistente)
                    .content(R.string.nro_caja_no_existe_en_planta)
                    .positiveText(R.string.ok)
                    .cancelable(false)
                    .onPositive((dialog, which) -> {
                        licNroCaja.setInputText("");
                    })
                    .show();
        }

        // True when a box was found.
        return box != null ? true : false;
    }

    @OnClick(R.id.btn_box_error)
    public void onClickBoxError() {
        // The search runs only when no box is held and text is present. Empty input skips straight
        // to the field error below, and so does a failed search, which also shows the not-found
        // dialog.
        if (box == null && !StringHelper.isNullOrEmpty(licNroCaja.getInputText())) {
            performSearchBox();
        }

        if (box != null) {
            BoxOk boxOk = new BoxOk();
            boxOk.boxCode = box.boxCode;
            boxOk.sectionCode = box.sectionCode;
            boxOk.cordonCode = box.cordonCode;
            boxOk.userId = getUid();
            // Milliseconds divided by 1000 drop the fractional second; for example, 12,345 ms
            // becomes 12.
            boxOk.boxOkDate = System.currentTimeMillis() / 1000;

            // The OK path builds the same id for the same box on the same day, so a later press
            // that day overwrites the earlier record at that key.
            boxOk.boxOkId = getBoxid(box.boxCode);

            boxOk.boxStatus = "BOXNOTOK";

            Map<String, Object> updatedBoxOk = new HashMap<>();
            // The key is the path prefix plus the id, so updateChildren writes only that one child
            // and leaves its siblings alone. ObjectMapper turns the record's fields into a map.
            updatedBoxOk.put(ASFirebase.getPlantsBoxOkPath(getUserMe()) + boxOk.boxOkId, new ObjectMapper().convertValue(boxOk, Map.class));
            ASFirebase.getBaseRef().updateChildren(updatedBoxOk);

            // The write is not awaited before moving on to the deviation report with the found
            // box.
            NavigationHelper.gotoReportarDesvio(this, box);

        } else {
            // A missing or unknown box is flagged on the input field itself.
            licNroCaja.getEditText().setError(getString(R.string.campo_obligatorio));
        }
    }

    @OnClick(R.id.btn_box_ok)
    public void onClickBoxOk() {
        if (box == null && !StringHelper.isNullOrEmpty(licNroCaja.getInputText())) {
            performSearchBox();
        }

        if (box != null) {
            BoxOk boxOk = new BoxOk();
            boxOk.boxCode = box.boxCode;
            boxOk.sectionCode = box.sectionCode;
            boxOk.cordonCode = box.cordonCode;
            boxOk.userId = getUid();
            boxOk.boxOkDate = System.currentTimeMillis() / 1000;

            boxOk.boxOkId = getBoxid(box.boxCode);

            boxOk.boxStatus = "BOXOK";

            Map<String, Object> updatedBoxOk = new HashMap<>();
            updatedBoxOk.put(ASFirebase.getPlantsBoxOkPath(getUserMe()) + boxOk.boxOkId, new ObjectMapper().convertValue(boxOk, Map.class));
            ASFirebase.getBaseRef().updateChildren(updatedBoxOk);

            // The confirm dialog is not cancelable, so pressing OK always runs the reset below,
            // which clears box and the text and opens the scanner again for the next box.
            new MaterialDialog.Builder(this)
                    .title(R.string.caja_ok)
                    .content(R.string.la_caja_esta_ok)
                    .positiveText(R.string.ok)
                    .cancelable(false)
                    .onPositive((dialog, which) -> {
                        box = null;
                        licNroCaja.setInputText("");
                        NavigationHelper.gotoQrScanner(this, Constants.QR_SCANNER);
                    })
                    .show();

        } else {
            licNroCaja.getEditText().setError(getString(R.string.campo_obligatorio));
        }
    }

    /**
     * For a date string D and box code "B7", this returns "D_B7".
     */
    private String getBoxid(String key) {
        return DateHelper.getDateYYMMDD() + "_" + key;
    }
}
