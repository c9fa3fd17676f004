/*
 * Base class for the app's support-library fragments. Subclasses supply a layout id; the class
 * inflates it, builds a presenter injection component from the host activity's application
 * component and activity module, and binds ButterKnife views. onCreateView must run before
 * getFragmentPresenterComponent returns a component, and onViewCreated must run before getRootView
 * returns the view. It also offers shared helpers: filtering errors and reporting them to
 * Crashlytics, an offline toast, and showing or hiding the soft keyboard.
 */
package com.selvelin.controlplagas.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.data.cloud.exception.CloudException;
import com.selvelin.controlplagas.di.component.DaggerPresenterComponent;
import com.selvelin.controlplagas.di.component.PresenterComponent;
import com.selvelin.controlplagas.view.activity.BaseActivity;
import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.adapter.rxjava.HttpException;

public abstract class BaseFragment extends Fragment {

    /**
     * Rebuilt on each onCreateView call, so it is null until the first call.
     */
    private PresenterComponent presenterComponent;
    /**
     * Set in onViewCreated after binding, so it is null before then.
     */
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The host activity must be a BaseActivity because myActivity casts it; any other host
        // throws ClassCastException here.
        presenterComponent = DaggerPresenterComponent.builder()
                .appComponent(myActivity().getApplicationComponent())
                .activityModule(myActivity().getActivityModule())
                .build();

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getFragmentLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs here, after onCreateView has returned the inflated layout, so the
        // subclass's annotated views are found in that view.
        injectViews(view);
        mRootView = view;
    }

    public View getRootView() {
        return mRootView;
    }

    protected BaseActivity myActivity() {
        return (BaseActivity) getActivity();
    }

    private void injectViews(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * Layout resource id that onCreateView inflates.
     */
    protected abstract int getFragmentLayout();

    public abstract void resendVerification();

    public PresenterComponent getFragmentPresenterComponent() {
        return presenterComponent;
    }

    public void showGAGError(Throwable e) {
        // An error passes the filter only if it matches none of the listed cases. These cases are
        // HTTP 400, 401, 403, 404 or 503, the camera-activity RuntimeException, the load
        // IllegalArgumentException, and the listed network, SSL, parse, window-token and index
        // exceptions. For example, an HTTP 500 passes, while an HTTP 404 does not.
        try {
            // Expected network, HTTP and UI errors are ignored; anything else is reported
            if (!(e instanceof HttpException &&
                    (((HttpException) e).code() == 403 ||
                            ((HttpException) e).code() == 404 ||
                            ((HttpException) e).code() == 400 ||
                            ((HttpException) e).code() == 401 ||
                            ((HttpException) e).code() == 503)) &&
                    !(e instanceof RuntimeException &&
                            e.getMessage() != null &&
                            e.getMessage().equals("com.commonsware.cwac.cam2.CameraActivity")) &&
                    !(e instanceof ProtocolException) &&
                    !(e instanceof ConnectException) &&
                    !(e instanceof WindowManager.BadTokenException) &&
                    !(e instanceof IndexOutOfBoundsException) &&
                    !(e instanceof SSLException) &&
                    !(e instanceof UnknownHostException) &&
                    !(e instanceof SocketTimeoutException) &&
                    !(e instanceof JsonSyntaxException) &&
                    !(e instanceof IllegalArgumentException &&
                            e.getMessage() != null &&
                            e.getMessage().contains("You cannot start a load"))) {

                // A CloudException passes the filter but is not sent to Crashlytics.
                if (!(e instanceof CloudException)) {
                    Crashlytics.logException(e);
                }

                if ((e instanceof UnknownHostException) || (e instanceof ConnectException)) {
                    showNoWifi(true);
                } else {
                    showNoWifi(false);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Only true shows the toast; false leaves the screen unchanged.
     */
    public void showNoWifi(boolean show) {
        if (show) {
            Toast.makeText(getActivity(), R.string.offline_toast, Toast.LENGTH_SHORT).show();
        }
    }

    public void hideSoftKeyboard() {
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity
                    .INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void showSoftKeyboard(View editText) {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Focus is requested first because the input method is shown for the focused view.
        editText.requestFocus();
        imm.showSoftInput(editText, 0);
    }

}
