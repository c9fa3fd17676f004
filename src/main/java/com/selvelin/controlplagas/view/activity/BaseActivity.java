/*
 * Shared base for the app's activities. onCreate sets the subclass's layout, binds views, injects
 * dependencies, installs a keyboard-visibility listener and builds the presenter component, and it
 * logs any failure to Crashlytics rather than crashing. It also offers keyboard,
 * loading-indicator, signed-in-user and cached-user helpers. Subclasses supply the layout id and a
 * removeFirebaseObserver hook, which onDestroy calls before it removes the layout listener.
 */
package com.selvelin.controlplagas.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvelin.controlplagas.MyApplication;
import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.data.models.User;
import com.selvelin.controlplagas.di.component.AppComponent;
import com.selvelin.controlplagas.di.component.DaggerPresenterComponent;
import com.selvelin.controlplagas.di.component.PresenterComponent;
import com.selvelin.controlplagas.di.module.ActivityModule;
import com.selvelin.controlplagas.mvp.view.BaseView;
import com.selvelin.controlplagas.utils.common.ConfigHelper;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.auth.FirebaseAuth;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    /**
     * Every subclass layout needs a view with this id; the loading helpers catch the exception if
     * it is missing.
     */
    @BindView(R.id.content_progress)
    public View progressView;

    private PresenterComponent presenterComponent;
    private ViewTreeObserver.OnGlobalLayoutListener listener;

    /**
     * Remembers the last keyboard state reported, so onKeyboardListener fires only when the state
     * changes and not on every layout pass.
     */
    boolean isOpened = false;

    public ViewGroup getRoot() {
        // Returns the first child of the content frame, which is the root of the layout set by
        // setContentView.
        return (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The content must be set before ButterKnife binds, or the @BindView lookups would find no
        // views.
        setContentView(getContentLayout());

        try {

            initButterKnife();

            getApplicationComponent().inject(this);

            setListenerToRootView();

            // The presenter component is built last, so if an earlier step throws it stays null
            // and getPresenterComponent returns null.
            this.presenterComponent = DaggerPresenterComponent.builder()
                    .appComponent(getApplicationComponent())
                    .activityModule(getActivityModule())
                    .build();

        }catch (Exception x){
            Crashlytics.logException(x);
        }

    }

    private void initButterKnife() {
        ButterKnife.bind(this);
    }

    protected abstract int getContentLayout();

    public void closeKeyboard() {
        try {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {

        }
    }

    public void setListenerToRootView(){
        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        this.listener = new ViewTreeObserver.OnGlobalLayoutListener() {


            @Override
            public void onGlobalLayout() {
                // The gap between the window root and the content view grows when the keyboard
                // pushes the content up; for example, a root of 1920 and content of 1100 give 820,
                // which counts as open.
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                if (heightDiff > 100) { // value should be less than keyboard's height
                    if(!isOpened){
                        onKeyboardListener(true);
                    }
                    isOpened = true;
                } else if(isOpened){
                    isOpened = false;
                    onKeyboardListener(isOpened);
                }
            }
        };
        // The listener is kept in a field so onDestroy can remove this same instance.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);

    }

    /**
     * Hook that does nothing here; subclasses override it to react to the keyboard opening or
     * closing.
     */
    public void onKeyboardListener(boolean isOpened){

    }

    public String getUid(){
        String uid = "";
        try {
            // With no signed-in user getCurrentUser returns null, the resulting exception is
            // swallowed, and the empty string is returned.
            uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        }catch (Exception e){}
        return uid;
    }

    public AppComponent getApplicationComponent() {
        return ((MyApplication) getApplication()).getAppComponent();
    }

    public ActivityModule getActivityModule() {
        // A new module is created on each call and tied to this activity.
        return new ActivityModule(this);
    }

    public PresenterComponent getPresenterComponent() {
        return presenterComponent;
    }

    public void showNoWifi(boolean noWifi){
        if(noWifi){
            try {
                Toast.makeText(this, R.string.offline_toast, Toast.LENGTH_SHORT).show();
            } catch (Exception x) {

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button cancels the activity with a slide-out-right animation in
            // place of the default transition.
            setResult(RESULT_CANCELED);
            finish();
            overridePendingTransition(R.anim.slide_in_null, R.anim.slide_out_right);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void hideSoftKeyboard() {
        // Unlike closeKeyboard, this method catches nothing, so any exception from the input
        // method manager propagates.
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        view.requestFocus();
        imm.showSoftInput(view,0);
    }

    public User getUserMe(){
        User currentUser = null;
        try {
            // Reads the user cached locally under the key "user"; if reading throws, the error is
            // printed and null is returned.
            currentUser = ConfigHelper.ReadObjectConfig(getBaseContext(), "user", User.class);
        } catch (Exception x) {
            x.printStackTrace();
        }
        return currentUser;
    }

    abstract protected void removeFirebaseObserver();

    @Override
    public void onDestroy(){
        // The subclass's database observers are removed before the base teardown and the super
        // call.
        removeFirebaseObserver();
        try {
            final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
            activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this.listener);
        }catch (Exception e){}
        super.onDestroy();
    }

    @Override
    public void showLoadingIndicator() {
        try{
            progressView.setVisibility(View.VISIBLE);
            // The keyboard is closed as well, so it does not cover the progress view.
            closeKeyboard();
        }catch (Exception x){

        }
    }

    @Override
    public void hideLoadingIndicator() {
        try {
            progressView.setVisibility(View.GONE);
        }catch (Exception x){

        }
    }

    @Override
    public void showError(Throwable e) {
    }
}
