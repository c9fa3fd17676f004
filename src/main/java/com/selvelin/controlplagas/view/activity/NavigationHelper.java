/*
 * Static helpers that move from one screen to another by building an explicit Intent for the
 * target activity, sometimes adding extras, starting it and then overriding the transition
 * animation. Model objects (Issue, Box) travel as JSON strings made with Gson under fixed bundle
 * keys, so the receiving screen must read the same key and parse it back into the same class. The
 * login chooser, country/plant chooser and main menu helpers clear the task so the new screen
 * becomes the only one left, while the others stack on top of the caller. The QR scanner is
 * started for a result, so its answer comes back to the caller's onActivityResult with the given
 * request code.
 */
package com.selvelin.controlplagas.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selvelin.controlplagas.MainActivity;
import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.data.models.Box;
import com.selvelin.controlplagas.data.models.Issue;
import com.google.gson.Gson;

public class NavigationHelper {

    public static void gotoLoginChooser(Activity activity) {
        Intent intent = new Intent(activity, LoginChooserActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the existing task before the login chooser
        // starts, so Back cannot return to the screens the user left.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // overridePendingTransition has to follow startActivity to apply to this transition: the
        // new screen slides in from the right while the old one uses slide_in_null.
        activity.overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_in_null);
    }

    public static void gotoChooseCountryPlant(Activity activity, boolean noStartUp) {
        Intent intent = new Intent(activity, ChooseCountryPlantActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle b = new Bundle();
        // The receiving screen reads this flag under the "nostartup" key; the bundle is merged
        // into the intent's extras.
        b.putBoolean("nostartup", noStartUp);
        intent.putExtras(b);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_in_null);
    }

    public static void gotoMainMenu(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_in_null);
    }

    public static void gotoAvistamientoStep2(Activity activity, Issue issue) {
        Intent intent = new Intent(activity, AvistamientoStep2Activity.class);
        Bundle b = new Bundle();
        // The Issue is sent as a JSON string extra rather than as a Parcelable; the receiver must
        // parse the "issues" key back into an Issue with Gson.
        String fromServer = new Gson().toJson(issue);
        b.putString("issues", fromServer);
        intent.putExtras(b);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_null);
    }

    public static void gotoReportarDesvio(Activity activity, Box boxOK) {
        Intent intent = new Intent(activity, ReportarDesvioStep1Activity.class);
        Bundle b = new Bundle();
        String fromServer = new Gson().toJson(boxOK);
        // The key here is "BOXOK", not the "issues" key used by the Issue helpers, and the
        // receiver parses it as a Box.
        b.putString("BOXOK", fromServer);
        intent.putExtras(b);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_null);
    }

    public static void gotoViewTicket(Activity activity, Issue issue) {
        Intent intent = new Intent(activity, ViewTicketActivity.class);
        Bundle b = new Bundle();
        String fromServer = new Gson().toJson(issue);
        b.putString("issues", fromServer);
        intent.putExtras(b);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_in_null);
    }

    public static void gotoViewTicketComments(Activity activity, Issue issue) {
        Intent intent = new Intent(activity, CommentsTicketsActivity.class);
        Bundle b = new Bundle();
        String fromServer = new Gson().toJson(issue);
        b.putString("issues", fromServer);
        intent.putExtras(b);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_in_null);
    }

    public static void gotoReportarDesvioStep2(Activity activity, Issue issue) {
        Intent intent = new Intent(activity, ReportarDesvioStep2Activity.class);
        Bundle b = new Bundle();
        String fromServer = new Gson().toJson(issue);
        b.putString("issues", fromServer);
        intent.putExtras(b);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_in_null);
    }

    public static void gotoQrScanner(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, QRScannerActivity.class);
        // The scanner answers with RESULT_OK and a "qr_code" extra, or with RESULT_CANCELED when
        // the user picks manual entry, delivered together with requestCode.
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_in_null);
    }

    public static void gotoActivityImageView(Activity from, String imageURL) {
        Intent intent = new Intent(from, ImageViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("URL", imageURL);
        intent.putExtras(bundle);
        from.startActivity(intent);
        // The image screen fades in instead of sliding; the URL travels as a plain string under
        // "URL".
        from.overridePendingTransition(R.anim.fade_in, R.anim.slide_in_null);
    }
}
