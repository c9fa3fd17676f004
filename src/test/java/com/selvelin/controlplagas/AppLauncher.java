package com.selvelin.controlplagas;

import android.app.Activity;

import com.selvelin.controlplagas.view.activity.LoginChooserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * The start under Robolectric: the host creates MyApplication from the manifest, starts the
 * launcher activity, lets the screen settle and prints what it shows. Run it with the README's
 * start command; `mvn -B test` does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        AppHarness.startServer();
        Activity screen = AppHarness.start(LoginChooserActivity.class, null);
        System.out.println("=== " + screen.getClass().getSimpleName() + " ===");
        System.out.print(AppHarness.texts(screen.getWindow().getDecorView()));
        String dialog = AppHarness.dialogText();
        if (!dialog.isEmpty()) System.out.print("--- dialog ---\n" + dialog);
        AppHarness.closeAll();
    }
}
