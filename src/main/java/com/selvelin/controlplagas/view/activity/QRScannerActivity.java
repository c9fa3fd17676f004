/*
 * Full-screen QR scanner that returns the decoded text to the screen that started it. onCreate
 * places a camera view in the content frame; onResume registers this activity as the result
 * handler, starts the camera and arms a 15-second timer; onPause stops the camera and disarms the
 * timer. The countDownTimerEnabled flag is shared by the timer, the dialog callbacks, handleResult
 * and the manual button, so a timer that fires after a scan, pause or manual exit shows nothing. A
 * scan finishes with RESULT_OK and a "qr_code" extra; the manual button finishes with
 * RESULT_CANCELED.
 */
package com.selvelin.controlplagas.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.utils.common.StringHelper;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QRScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    private final String TAG = QRScannerActivity.class.getName();
    private ZXingScannerView mScannerView;

    @BindView(R.id.tv_escaneando)
    public TextView tvEscaneando;

    @BindView(R.id.content_frame)
    public FrameLayout contentFrame;
    private CountDownTimer countDownTimer;
    /**
     * Gate read by waitDialog before a timer is created and again when it fires; scans, pauses,
     * manual exit and the dialog itself clear it, and the dialog buttons set it again.
     */
    boolean countDownTimerEnabled = true;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_qr_scanner;
    }

    @Override
    protected void removeFirebaseObserver() {

    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // On an emulator the activity closes at once without building a scanner, so the caller
        // gets the default result.
        if (StringHelper.isEmulator()) {
            finish();
        } else {
            initializeToolbar();

            // inAnimation fades the scanning label from opaque to transparent and outAnimation
            // fades it back, each 500 ms and repeated without end.
            AlphaAnimation inAnimation = new AlphaAnimation(1f, .0f);
            AlphaAnimation outAnimation = new AlphaAnimation(0.0f, 1f);

            tvEscaneando.startAnimation(inAnimation);
            tvEscaneando.startAnimation(outAnimation);

            inAnimation.setDuration(500);
            inAnimation.setFillAfter(true);
            outAnimation.setDuration(500);
            outAnimation.setFillAfter(true);
            outAnimation.setStartOffset(inAnimation.getStartOffset());

            outAnimation.setRepeatCount(Animation.INFINITE);
            inAnimation.setRepeatCount(Animation.INFINITE);

            showScanner();
        }
    }

    private void showScanner() {
        // The scanner view is created in code rather than from the layout; onResume, onPause and
        // the flash toggle all use this field.
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the mScannerView
        contentFrame.addView(mScannerView);                // Add the mScannerView to the content frame
    }

    private void initializeToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow goes through onOptionsItemSelected to the base handler.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before startCamera means every decoded code reaches handleResult.
        mScannerView.setResultHandler(this);                // Register ourselves as a handler for scan results.
        mScannerView.startCamera();                         // Start camera on resume
        // Each resume starts a fresh 15-second wait for a code.
        waitDialog();
    }

    final void waitDialog() {
        if (countDownTimerEnabled) {
            // 15000 ms in total with 1000 ms ticks; the ticks do nothing, and only onFinish has an
            // effect.
            countDownTimer = new CountDownTimer(15000, 1000) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    // Checked again when the timer ends because a scan, pause or manual exit
                    // during the 15 seconds clears the flag.
                    if (countDownTimerEnabled) {
                        // Cleared before the dialog is shown so that it appears once per wait.
                        countDownTimerEnabled = false;
                        new MaterialDialog.Builder(QRScannerActivity.this)
                                .title(R.string.no_se_detecto_qr_title)
                                .content(R.string.no_se_detecto_qr_body)
                                .positiveText(R.string.ingreso_manual)
                                .negativeText(R.string.intentar_nuevamente)
                                .cancelable(false)
                                .onPositive((dialog, which) -> {
                                    // Re-enabled here only for a moment: onClickManual clears it
                                    // again, cancels the timer and returns RESULT_CANCELED.
                                    countDownTimerEnabled = true;
                                    onClickManual();
                                })
                                .onNegative((dialog, which) -> {
                                    countDownTimerEnabled = true;
                                    // "Try again" starts another 15-second wait while the camera
                                    // keeps running.
                                    waitDialog();
                                })
                                .show();
                    }
                }
            };
            countDownTimer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
        // Clearing the flag and cancelling the timer keeps the no-QR dialog from appearing while
        // the screen is hidden.
        countDownTimerEnabled = false;
        countDownTimer.cancel();
    }

    @Override
    public void handleResult(Result result) {
        // The wait stops first so the dialog cannot show up over the closing screen.
        countDownTimerEnabled = false;
        countDownTimer.cancel();
        Intent intent = new Intent();

        Bundle b = new Bundle();
        // The caller reads the decoded text under "qr_code" in onActivityResult.
        b.putString("qr_code", result.getText());
        intent.putExtras(b);
        this.setResult(Activity.RESULT_OK, intent);
        finish();
        // The reverse of the opening animation: this screen slides out to the right.
        overridePendingTransition(R.anim.slide_in_null, R.anim.slide_out_right);

        Log.v(TAG, result.getText()); // Prints scan results
        Log.v(TAG, result.getBarcodeFormat().toString()); // Prints the scan format (qrcode, pdf417 etc.)
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_camera, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_flash) {
            try {
                // Flips the flash from its current state; any exception thrown while doing so is
                // swallowed, and the item still counts as handled.
                mScannerView.setFlash(!mScannerView.getFlash());
            } catch (Exception ignored) {
            }
        } else {
            // Other items, including the up arrow, go to the base class.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @OnClick(R.id.btn_manual)
    public void onClickManual() {
        // The same disarm as in handleResult, then RESULT_CANCELED with no data tells the caller
        // that no code was read.
        countDownTimerEnabled = false;
        countDownTimer.cancel();
        setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.slide_in_null, R.anim.slide_out_right);
    }

}
