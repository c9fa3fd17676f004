/*
 * On a button tap, reads the whole users node once and counts the users who have an email, grouped
 * by platform. The counts go to the log text view. The emails of users with no platform go to the
 * edit text. The loading indicator is shown before the query and hidden in both callbacks.
 * removeFirebaseObserver has nothing to detach, because a single-value listener is removed after
 * its one callback.
 */
package com.selvelin.controlplagas.view.activity;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.data.firebase.ASFirebase;
import com.selvelin.controlplagas.data.models.User;
import com.selvelin.controlplagas.utils.common.StringHelper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class LogUsersActivity extends BaseActivity {
    @Override
    protected int getContentLayout() {
        return R.layout.activity_log_users;
    }

    ///// View Bindings /////////////////////////////////////////////////////////////
    @BindView(R.id.tv_log)    public TextView tvLog;
    @BindView(R.id.et_emails)    public EditText etEmails;


    @Override
    protected void removeFirebaseObserver() {
    }

    @OnClick(R.id.btn_check_version)
    public void onClickVersion() {
        showLoadingIndicator();


        // Fires once with the current data, then stops listening.
        ASFirebase.getUsers().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                hideLoadingIndicator();

                int platformiOS = 0;
                int platformAndroid = 0;
                int platformOthers = 0;
                int platformEmails = 0;
                String emails = "";

                // With no children, all counts stay 0 and the email list stays empty.
                if (dataSnapshot.getChildrenCount() > 0) {
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        User user = ds.getValue(User.class);
                        // Users with no email are skipped. A platform other than exactly "Android"
                        // or "iOS", such as "android", is counted nowhere.
                        if (!StringHelper.isNullOrEmpty(user.getEmail())) {
                            if (StringHelper.isNullOrEmpty(user.getPlatform())) {
                                platformOthers++;
                                // Each email is followed by ", ", so two entries give "a@x, b@y, "
                                // with a trailing separator.
                                emails += user.getEmail() + ", ";
                                platformEmails++;
                            } else if (user.getPlatform().equals("Android")) {
                                platformAndroid++;
                            } else if (user.getPlatform().equals("iOS")) {
                                platformiOS++;
                            }
                        }
                    }
                }

                // The email list replaces the previous text, while the counts below are added on
                // top of the earlier log.
                etEmails.setText(emails);

                // addLog prepends, so these four lines appear in reverse, with the Emails line on
                // top.
                addLog("Platform iOS   : " + platformiOS);
                addLog("Platform And   : " + platformAndroid);
                addLog("Platform Other : " + platformOthers);
                addLog("Platform Emails : " + platformEmails);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On cancellation only the indicator is hidden, and no counts are logged.
                hideLoadingIndicator();
            }
        });
    }

    private void addLog(String text) {
        try {
            // New text goes above everything already shown, and any exception is ignored.
            tvLog.setText(text + "\n" + tvLog.getText());
            tvLog.invalidate();
        } catch (Exception e) {
        }
    }
}
