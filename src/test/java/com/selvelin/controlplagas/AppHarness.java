package com.selvelin.controlplagas;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selvelin.controlplagas.data.models.User;
import com.selvelin.controlplagas.utils.common.ConfigHelper;
import com.selvelin.controlplagas.view.activity.LoginChooserActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for tests and the launcher: the database, sign-in and mail server stand-ins
 * back at their seed, activities started and closed as the system would, and what a screen shows.
 */
public final class AppHarness {

    private static StubServer server;
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private AppHarness() {
    }

    /** Seed data back in the database, every read allowed, nobody signed in, the mail/account server up; online. */
    @SuppressWarnings("unchecked")
    public static StubServer reset() throws Exception {
        // The presenters' calls run on the thread that subscribes, so their answers are posted to
        // the main looper before the click that made them returns.
        RxJavaHooks.setOnNewThreadScheduler(scheduler -> Schedulers.immediate());
        startServer();
        for (File f : server.getOutbox().listFiles()) f.delete();
        Map<String, Object> seed = new ObjectMapper().readValue(new File("stubs/seed-database.json"), Map.class);
        FirebaseDatabase.getInstance().getReference().setValue(seed);
        FirebaseAuth.getInstance().signOut();
        System.clearProperty("firebase.deny.read");
        setOnline(true);
        settle();
        return server;
    }

    /** The account/mail server stand-in up on loopback, and the app pointed at it. */
    public static StubServer startServer() throws Exception {
        if (server == null) {
            System.setProperty("stub.outbox", Files.createTempDirectory("outbox").toString());
            server = StubServer.start(0);
        }
        System.setProperty("BASE_ENDPOINT", server.getBaseUrl());
        return server;
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs the account in and stores its database record as the app's "user", as a past login left them. */
    public static User signIn(String email, String password) {
        String uid = FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
                .getResult().getUser().getUid();
        User user = read("/users/" + uid, User.class);
        ConfigHelper.WriteObjectConfig(app(), "user", user);
        return user;
    }

    /** A restored session, from the app's start through the startup sync to the main menu. */
    public static MainActivity openMainMenu(String email, String password) {
        signIn(email, password);
        return startNext(start(LoginChooserActivity.class, null), MainActivity.class);
    }

    /** Reads one node once, as the app does. */
    public static <T> T read(String path, Class<T> type) {
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue(type);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        settle();
        return type.cast(value[0]);
    }

    public static void write(String path, Object value) {
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
        settle();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        controller.setup();
        settle();
        return controller.get();
    }

    /** Starts the activity that {@code from} asked for, which must be of the given type. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Pauses, stops and destroys every activity started, newest first, so no listener outlives its test. */
    public static void closeAll() {
        Collections.reverse(started);
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        started.clear();
        settle();
    }

    /**
     * Runs what was posted to the main thread, moving the clock on by 100 ms a step (the app delays
     * some work by half a second); stops after a second with nothing to run.
     */
    public static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int quiet = 0, i = 0; quiet < 10 && i < 300; i++) {
            boolean busy = !looper.isIdle();
            looper.idleFor(Duration.ofMillis(100));
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the showing material dialog's positive button. */
    public static void positive() {
        ((MaterialDialog) dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
    }

    /** The texts a dialog shows, title and content included; empty when none is showing. */
    public static String dialogText() {
        Dialog d = dialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /** Every visible text below the view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    public static File[] outbox() {
        return server.getOutbox().listFiles();
    }
}
