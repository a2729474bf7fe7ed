package com.dorvolin.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvolin.backend.BackendServer;
import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/**
 * Starts the example game on this machine: the backend stand-in, the SDK's backend setting pointed
 * at it, and the game under Robolectric (the Android host here), printing what the SDK shows.
 */
public class ExampleLauncher {

    /**
     * Runs the Game test in-process with JUnit; the exit status is 0 only when it passed, 1
     * otherwise.
     */
    public static void main(String[] args) throws Exception {
        BackendServer backend = new BackendServer();
        backend.start();
        System.setProperty("sswl.backend", backend.url());
        System.out.println("[host] backend stand-in on " + backend.url());
        // runClasses blocks until the test ends, so the backend stays up for the whole run.
        Result result = JUnitCore.runClasses(Game.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Stopped before exit, since System.exit does not return.
        backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The player starts the game; the SDK opens its login screen. */
    @RunWith(RobolectricTestRunner.class)
    @Config(application = ExampleApplication.class)
    public static class Game {

        @org.junit.Test
        public void play() {
            Application app = RuntimeEnvironment.getApplication();
            // what the game's manifest and the player's consent to the permissions would give
            ComponentName launcher = new ComponentName(app, MainActivity.class);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

            // setup() drives create, start and resume, so MainActivity.onCreate has already called
            // init here.
            MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The login page is started later, after init has answered over HTTP.
            waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
            // Takes the intent that the wait above only peeked at.
            Intent next = shadowOf(game).getNextStartedActivity();
            System.out.println("[sdk] opens " + next.getComponent().getClassName());
            // Robolectric does not start the next activity itself; building it from the captured
            // intent stands in for the system.
            PageContainerActivity page = Robolectric.buildActivity(PageContainerActivity.class, next).setup().get();
            // The fragment must both exist and be resumed before its view is read.
            waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("choose_login_tag") != null
                    && page.getSupportFragmentManager().findFragmentByTag("choose_login_tag").isResumed());
            Fragment shown = page.getSupportFragmentManager().findFragmentByTag("choose_login_tag");
            System.out.println("[sdk] page shown: " + shown.getClass().getSimpleName() + " (" + ((BaseFragment) shown).getPageName() + ")");
            printTexts(shown.getView());
        }

        /**
         * An invisible or gone view is skipped together with all of its children.
         */
        private static void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("[sdk]   - " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }

        /** Runs the main looper while the SDK's HTTP threads work. */
        private static void waitFor(BooleanSupplier condition) {
            // Gives up after 20000 ms; each pass idles the main looper, then sleeps 10 ms.
            long end = System.currentTimeMillis() + 20000;
            while (!condition.getAsBoolean()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                // Runs the callbacks that the HTTP threads posted to the paused main looper.
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            // One last idle flushes work that was posted just as the condition became true.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
