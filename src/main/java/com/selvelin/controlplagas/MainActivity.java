/*
 * Runs the home screen: it fills the drawer header with the saved user, writes the app version and
 * device details into that user's database record, and routes the buttons to the sighting, tickets
 * and deviation or box-inspection flows. While the activity is started, three listeners watch the
 * plant's issues. The first gives new issues a ticket number from a plant counter. The second
 * mails issues flagged with emailToSend through the injected presenter, whose results come back
 * through onSentMail and onCantSentMail. The third uploads cached photos to Storage and moves each
 * one from localAndUrls to photoUrls. onStart attaches the listeners and onStop detaches them, and
 * the two id sets keep work that is still in flight from starting twice.
 */
package com.selvelin.controlplagas;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selvelin.controlplagas.data.firebase.ASFirebase;
import com.selvelin.controlplagas.data.firebase.FBAnalyticsHelper;
import com.selvelin.controlplagas.data.models.Image;
import com.selvelin.controlplagas.data.models.Issue;
import com.selvelin.controlplagas.data.models.User;
import com.selvelin.controlplagas.data.sendgrid.MailSendGrid;
import com.selvelin.controlplagas.data.sendgrid.MailSendGridHelper;
import com.selvelin.controlplagas.mvp.presenter.MailPresenter;
import com.selvelin.controlplagas.mvp.view.MailView;
import com.selvelin.controlplagas.utils.camera.CameraHelper;
import com.selvelin.controlplagas.utils.common.ConfigHelper;
import com.selvelin.controlplagas.utils.common.IOHelper;
import com.selvelin.controlplagas.utils.common.StringHelper;
import com.selvelin.controlplagas.view.activity.AvistamientoStep1Activity;
import com.selvelin.controlplagas.view.activity.BaseActivity;
import com.selvelin.controlplagas.view.activity.ConfiguracionActivity;
import com.selvelin.controlplagas.view.activity.InspeccionCajasActivity;
import com.selvelin.controlplagas.view.activity.LogUsersActivity;
import com.selvelin.controlplagas.view.activity.MisTicketsActivity;
import com.selvelin.controlplagas.view.activity.NavigationHelper;
import com.selvelin.controlplagas.view.activity.ReportarDesvioStep1Activity;
import com.selvelin.controlplagas.view.activity.TermAndConditionActivity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

/**
 * Serves as the presenter's MailView, so every mail handed to the presenter ends in onSentMail for
 * that issue or in onCantSentMail.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, MailView {
    @BindView(R.id.btn_reportar_desvio)
    public Button btnReportarDesvio;
    @BindView(R.id.btn_mis_tickets)
    public Button btnMisTickets;
    /**
     * Null until initializeDependencyInjector runs in onCreate, so nothing may use it before that
     * call.
     */
    @Inject
    MailPresenter presenter;
    private final String TAG = MainActivity.class.getName();
    /**
     * Built in onCreate and used only by checkPermission and onRequestPermissionsResult to test
     * and receive the camera permission.
     */
    private CameraHelper ch;
    /**
     * Kept so removeFirebaseObserver can detach them; they stay null until checkImageMailToSend
     * runs for a user who has both a country and a plant.
     */
    ChildEventListener childEventListenerTicketNum, childEventListenerEmail, childEventListenerUpload;
    /**
     * All three point at the same plant issues node; each carries its own filtered query and
     * listener.
     */
    DatabaseReference firIssuesToTicketNum, firIssuesToEmail, firIssuesToUpload;
    /**
     * Issues whose ticket number or mail is on its way, so a change that arrives meanwhile starts
     * no second one.
     */
    private final Set<String> issuesNumbering = new HashSet<>();
    /**
     * Holds an issue id from the hand-off to the presenter until onSentMail removes it or
     * onCantSentMail clears the whole set.
     */
    private final Set<String> issuesMailing = new HashSet<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initializePresenter, which dereferences the injected presenter.
        initializeDependencyInjector();
        initializePresenter();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string
                .navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Header view 0 is the drawer header, which holds the name and email labels.
        TextView tv = (TextView)navigationView.getHeaderView(0).findViewById(R.id.tv_name);
        tv.setText(getUserMe().getName());

        TextView tv2 = (TextView)navigationView.getHeaderView(0).findViewById(R.id.tv_email);
        tv2.setText(getUserMe().getEmail());

        // Only the user with this fixed uid gets a tap handler on the name label, and it opens the
        // user log screen.
        if(getUserMe().getUid().equals("rZJNfe3LzFbHKhoEEfpHPFRGG9u1")){
            tv.setOnClickListener((e)->{
                Intent i = new Intent(MainActivity.this, LogUsersActivity.class);
                startActivity(i);
            });

        }

        // Users with role PRV or APL see the report button labelled as box inspection;
        // checkPermission applies the same role test to choose the screen.
        if(getUserMe().roleCode.equals("PRV") ||
                getUserMe().roleCode.equals("APL")){
            btnReportarDesvio.setText(R.string.inspeccion_de_cajas);
        }

        ch = new CameraHelper(null);

        // Keys are full paths from the base reference, so a single updateChildren call writes
        // several fields of the user's node without replacing its other children.
        Map<String, Object> updatedUserData = new HashMap<String, Object>();
        // If the package lookup fails, only the version key is left out and the other fields are
        // still written.
        try{
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/ver/", pInfo.versionCode);
        }catch (Exception ex){

        }



        try{
            updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser()
                .getUid()  + "/platform/","Android");
            updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/model/",
                    Build.MODEL);
            updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid() + "/ver_code/",
                    Build.VERSION.RELEASE);


            // Any exception, such as having no current user, drops the whole write without notice.
            ASFirebase.getBaseRef().updateChildren(updatedUserData);
        }catch (Exception ex){

        }

    }

    private void initializeDependencyInjector() {
        getPresenterComponent().inject(this);
    }

    private void initializePresenter() {
        presenter.setView(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void removeFirebaseObserver() {
        // Each pair is checked because the listeners exist only after checkImageMailToSend has
        // attached them.
        if( childEventListenerEmail != null && firIssuesToEmail != null){
            firIssuesToEmail.removeEventListener(childEventListenerEmail);
        }

        if( childEventListenerUpload != null && firIssuesToUpload != null){
            firIssuesToUpload.removeEventListener(childEventListenerUpload);
        }

        if( childEventListenerTicketNum != null && firIssuesToTicketNum != null){
            firIssuesToTicketNum.removeEventListener(childEventListenerTicketNum);
        }

    }

    @Override
    public void onResume(){
        super.onResume();

        // Shown on every resume until termCondOk is set. It cannot be cancelled, and accepting
        // stores "Y" in the local "user" config and in the user's database record.
        if( StringHelper.isNullOrEmpty(getUserMe().getTermCondOk()) ){
            new MaterialDialog.Builder(this)
                .title(R.string.terminos_condiciones)
                .content(R.string.terminos_condiciones_body)
                .positiveText(R.string.aceptar)
                .cancelable(false)
                .onPositive((dialog, which)-> {
                    User user = getUserMe();
                    user.setTermCondOk("Y");
                    ConfigHelper.WriteObjectConfig(MainActivity.this, "user", user);

                    Map<String, Object> updatedUserData = new HashMap<String, Object>();
                    updatedUserData.put(ASFirebase.getUsersPath() + ASFirebase.getCurrentUser().getUid()  + "/termCondOk/", user.getTermCondOk());
                    ASFirebase.getBaseRef().updateChildren(updatedUserData);
                })
                .show();
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        // Pairs with onStop: each start attaches fresh listeners and overwrites the fields, so the
        // stop must detach the previous ones or they would pile up.
        checkImageMailToSend();
    }

    @Override
    public void onStop(){
        super.onStop();
        removeFirebaseObserver();
    }

    /**
     * Gives an issue that has no ticket yet the plant's next sequence number, once. Only issues made
     * by this user are numbered. Any parse or null error is logged and the snapshot is skipped.
     */
    private void ticketToNum(DataSnapshot snap){
        try {
            Issue issue = snap.getValue(Issue.class);
            // The set add comes last in the condition, so only issues that qualify get marked, and
            // an issue already being numbered returns false and is skipped.
            if (issue.userId.equals(getUid()) && StringHelper.isNullOrEmpty(issue.ticket)
                    && issuesNumbering.add(issue.issueId)) {

                DatabaseReference plantLastReference = ASFirebase.getPlantsTicketNro(getUserMe());
                plantLastReference.runTransaction(new Transaction.Handler() {
                    @Override
                    public Transaction.Result doTransaction(MutableData mutableData) {
                        // A missing counter counts as 0, so the first ticket gets 1. A stored 41
                        // becomes 42, and for plant "P1" the ticket becomes "P142".
                        long value = 0;

                        if (mutableData.getValue() != null) {
                            // Whole numbers come back from the database as Long, which is why the
                            // counter is read with this cast.
                            value = (Long) mutableData.getValue();
                        }

                        value += 1;

                        mutableData.setValue(value);
                        // The database may run doTransaction again when another client changed the
                        // counter at the same time, so two issues never get the same number.
                        return Transaction.success(mutableData);
                    }

                    @Override
                    public void onComplete(DatabaseError error, boolean success, DataSnapshot dataSnapshot) {
                        if (error == null && success) {
                            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                                // On success the id stays in issuesNumbering. Writing the ticket
                                // takes the issue out of the ticket-is-null query and also fires
                                // the email listener's change event.
                                String pathtkt = ASFirebase.getPlantsIssuesPath(getUserMe(), issue.issueId) + "/ticket/";
                                ASFirebase.getBaseRef().child(pathtkt).setValue(getUserMe().getPlant() + dataSnapshot.getValue());
                            }
                        } else {
                            // Not numbered: the next change of the issue tries again.
                            issuesNumbering.remove(issue.issueId);
                        }
                    }
                });
            }
        }catch (Exception x){
            // The issue is not marked here, so a later event for the same issue tries again.
            x.printStackTrace();
        }
    }

    /**
     * Mails are sent only for this user's issues that already have a ticket and have emailToSend
     * set, so the ticket number can appear in the mail; one at a time per issue.
     */
    private void sendMail(DataSnapshot snap){
        Issue issue = snap.getValue(Issue.class);
        if ( issue.userId.equals(getUid())
            && !StringHelper.isNullOrEmpty(issue.ticket)
            && !StringHelper.isNullOrEmpty(issue.emailToSend)
            && issuesMailing.add(issue.issueId)){

            try {
                // Building and handing off happen in one try block, so a failure in either one
                // releases the id.
                MailSendGrid msg = MailSendGridHelper.fromIssue(this, issue, getUserMe(), "");
                presenter.sendMail(issue, msg);
            }catch (Exception e){
                // Removing emailToSend takes the issue out of the emailToSend == "Y" query, so a
                // mail that fails here is not tried again.
                issuesMailing.remove(issue.issueId);
                String path = ASFirebase.getPlantsIssuesPath(getUserMe(), issue.issueId) + "/emailToSend/";
                ASFirebase.getBaseRef().child(path).removeValue();
            }
        }
    }

    /**
     * Uploads each cached image in localAndUrls to the bucket. After each success it deletes the
     * cached file, removes that localAndUrls entry and writes the image with its download URL
     * under photoUrls. Each removal changes the issue, which calls this method again with the
     * remaining entries. When none remain, the else branch clears fileToUploadAnd and the issue
     * leaves the upload query.
     */
    private void uploadLocalFiles(DataSnapshot snap){
        Issue issue = snap.getValue(Issue.class);
        if ( issue.userId.equals(getUid()) ){
            if(issue.localAndUrls != null && issue.localAndUrls.size() > 0) {
                for (Map.Entry<String, Image> entry : issue.localAndUrls.entrySet()) {
                    String key = entry.getKey();
                    Image image = entry.getValue();
                    try {
                        // A missing or unreadable file is only logged for that entry, and the loop
                        // goes on with the others.
                        byte[] data = IOHelper.readFile(getCacheDir().getAbsolutePath() + "/" + image.getUrl());

                        FirebaseStorage storage = FirebaseStorage.getInstance();
                        // Create a storage reference from our app
                        StorageReference storageRef = storage.getReferenceFromUrl("gs://" +
                                getBaseContext().getString(R.string.google_storage_bucket));

                        // For country "AR", plant "P1", uid "u9" and key "k1", the object goes to
                        // AR/P1/u9/k1/k1.jpg.
                        String path = getUserMe().country + "/" + getUserMe().plant + "/" + getUserMe().uid + "/" + key;
                        StorageReference ref = storageRef.child(path);
                        StorageReference fullSizeRef = ref.child(key + ".jpg");


                        UploadTask uploadTask = fullSizeRef.putBytes(data);

                        uploadTask.addOnSuccessListener((taskSnapshot) -> {
                            if( ! StringHelper.isNullOrEmpty(taskSnapshot.getDownloadUrl().toString())) {
                                File file = new File(getCacheDir(), image.getUrl());
                                file.delete();

                                // The database entry is addressed by image.imgId, not by the map
                                // key used for the storage path.
                                String pathLocal = ASFirebase.getPlantsIssuesPath(getUserMe(),
                                        issue.issueId) + "/localAndUrls/" + image.imgId;
                                ASFirebase.getBaseRef().child(pathLocal).removeValue();

                                image.url = taskSnapshot.getDownloadUrl().toString();
                                String pathPhoto = ASFirebase.getPlantsIssuesPath(getUserMe(),
                                            issue.issueId) + "/photoUrls/" + image.imgId;
                                Map<String, Object> updatedPhoto = new ConcurrentHashMap<>();
                                // The Image is converted to a Map so that its fields are stored as
                                // child values at the photo path.
                                updatedPhoto.put(pathPhoto, new ObjectMapper().convertValue(image, Map.class));
                                ASFirebase.getBaseRef().updateChildren(updatedPhoto);
                            }
                        });
                    } catch (Exception e) {
                        Log.v("FileNotFoundException", e.toString());
                    }
                }
            }else{
                String pathUploadAnd = ASFirebase.getPlantsIssuesPath(getUserMe(), issue.issueId) + "/fileToUploadAnd/";
                ASFirebase.getBaseRef().child(pathUploadAnd).removeValue();
            }
        }
    }

    private void checkImageMailToSend(){
        // Without both country and plant no listener is attached, and the fields keep whatever
        // they held before.
        if( ! StringHelper.isNullOrEmpty(getUserMe().getCountry()) &&
                ! StringHelper.isNullOrEmpty(getUserMe().getPlant()) ) {

            firIssuesToTicketNum = ASFirebase.getPlantsIssues(getUserMe(), "");
            // Matches issues whose ticket is null, at most the last 100. Changes are handled too,
            // so an issue that still has no ticket after a failed try gets another.
            childEventListenerTicketNum = firIssuesToTicketNum.orderByChild("ticket").equalTo(null).limitToLast(100)
                    .addChildEventListener(new ChildEventListener() {
                        @Override
                        public void onChildAdded(DataSnapshot snap, String s) {
                            ticketToNum(snap);
                        }

                        @Override
                        public void onChildChanged(DataSnapshot snap, String s) {
                            ticketToNum(snap);
                        }

                        @Override
                        public void onChildRemoved(DataSnapshot snap) {
                        }

                        @Override
                        public void onChildMoved(DataSnapshot snap, String s) {
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {

                        }
                    });


            firIssuesToEmail = ASFirebase.getPlantsIssues(getUserMe(), "");
            // sendMail also needs a ticket, so an issue flagged before it was numbered is mailed
            // on the change event that the ticket write causes.
            childEventListenerEmail =  firIssuesToEmail.orderByChild("emailToSend").equalTo("Y").limitToLast(100)
                    .addChildEventListener(new ChildEventListener() {
                        @Override
                        public void onChildAdded(DataSnapshot snap, String s) {
                            sendMail(snap);
                        }

                        @Override
                        public void onChildChanged(DataSnapshot snap, String s) {
                            sendMail(snap);
                        }

                        @Override
                        public void onChildRemoved(DataSnapshot snap) {
                        }

                        @Override
                        public void onChildMoved(DataSnapshot snap, String s) {
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {

                        }
                    });

            firIssuesToUpload = ASFirebase.getPlantsIssues(getUserMe(), "");
            // Picks up issues flagged for upload; uploadLocalFiles clears the flag once
            // localAndUrls is empty.
            childEventListenerUpload = firIssuesToUpload.orderByChild("fileToUploadAnd").equalTo("Y").limitToLast(100)
                    .addChildEventListener(new ChildEventListener() {
                        @Override
                        public void onChildAdded(DataSnapshot snap, String s) {
                            uploadLocalFiles(snap);
                        }

                        @Override
                        public void onChildChanged(DataSnapshot snap, String s) {
                            uploadLocalFiles(snap);
                        }

                        @Override
                        public void onChildRemoved(DataSnapshot snap) {
                        }

                        @Override
                        public void onChildMoved(DataSnapshot snap, String s) {
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press, so only a second press leaves the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated, so the options menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is taken as handled without any action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Unchecking the item and returning false keep every drawer entry shown as not selected.
        item.setChecked(false);

        int id = item.getItemId();

        if (id == R.id.nav_config) {
            Intent configIntent = new Intent(this, ConfiguracionActivity.class);
            startActivity(configIntent);
        } else if (id == R.id.nav_terms) {
            Intent configIntent = new Intent(this, TermAndConditionActivity.class);
            startActivity(configIntent);
        } else if (id == R.id.nav_close_session) {
            // Logging out happens only on yes: it removes the saved user, signs out of Firebase
            // Auth and opens the login chooser.
            new MaterialDialog.Builder(this)
                .title(R.string.cerrar_sesion)
                .content(R.string.esta_seguro_cerrar_sesion)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .cancelable(false)
                    .onPositive((dialog, which)-> {
                        ConfigHelper.RemoveConfig(MainActivity.this, "user");
                        FirebaseAuth.getInstance().signOut();
                        NavigationHelper.gotoLoginChooser(MainActivity.this);
                    })
                .show();
        }

        // The drawer closes for every item, even while the logout dialog is open.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return false;
    }

    @OnClick(R.id.btn_avistamiento)
    public void onClickAvistamiento() {
        FBAnalyticsHelper.addEvent(this, "AVISTAMIENTO");

        Intent loginIntent = new Intent(this, AvistamientoStep1Activity.class);
        startActivity(loginIntent);
    }

    /**
     * Has an empty body; the binding still needs this view and gives it a click listener.
     */
    @OnClick(R.id.logoabinbev)
    public void onClickLogo() {
    }

    @OnClick(R.id.btn_mis_tickets)
    public void onClickMisTickets() {
        FBAnalyticsHelper.addEvent(this, "MIS_TICKETS");

        Intent loginIntent = new Intent(this, MisTicketsActivity.class);
        startActivity(loginIntent);
    }

    private void checkPermission(){
        // The flow opens here only when checkPermissionCamera returns true;
        // onRequestPermissionsResult repeats the same role routing for the camera request.
        if( ch.checkPermissionCamera(this) ){
            if(getUserMe().roleCode.equals("PRV") ||
                    getUserMe().roleCode.equals("APL")){
                showInspeccion();
            }else{
                Intent loginIntent = new Intent(this, ReportarDesvioStep1Activity.class);
                startActivity(loginIntent);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes are ignored.
        if( requestCode == CameraHelper.CAMERA_PERMISSION_ID ) {
            if(ch.onRequestPermissionsResultCamera(requestCode, permissions, grantResults)){
                if(getUserMe().roleCode.equals("PRV") ||
                        getUserMe().roleCode.equals("APL")){
                    showInspeccion();
                }else{
                    Intent loginIntent = new Intent(this, ReportarDesvioStep1Activity.class);
                    startActivity(loginIntent);
                }
            }else{
                // A refusal only shows a dialog explaining that the camera is needed, and no
                // screen is opened.
                String msg = getString(R.string.camera_access_denied);
                String title = getString(R.string.camera_access_android);
                new MaterialDialog.Builder(this)
                    .title(title)
                    .content(msg).positiveText(R.string.ok)
                    .show();
            }
        }
    }

    private void showInspeccion(){
        Intent loginIntent = new Intent(this, InspeccionCajasActivity.class);
        startActivity(loginIntent);
    }

    @OnClick(R.id.btn_reportar_desvio)
    public void onClickReportarDesvio() {
        FBAnalyticsHelper.addEvent(this, "DESVIO");
        checkPermission();
    }

    /**
     * Loading and error callbacks from the presenter are left empty, so mail progress and failures
     * show nothing on screen.
     */
    @Override
    public void showLoadingIndicator() {

    }

    @Override
    public void hideLoadingIndicator() {

    }

    @Override
    public void showError(Throwable error) {

    }

    @Override
    public void onSentMail(Issue issue) {
        // Removing emailToSend takes the issue out of the mail query, so it is not sent again.
        issuesMailing.remove(issue.issueId);
        String path = ASFirebase.getPlantsIssuesPath(getUserMe(), issue.issueId) + "/emailToSend/";
        ASFirebase.getBaseRef().child(path).removeValue();
    }

    /**
     * This callback gets no issue, so it releases every pending id instead of one.
     */
    @Override
    public void onCantSentMail() {
        // The flags stay: the next change of a flagged issue tries its mail again.
        issuesMailing.clear();
    }
}
