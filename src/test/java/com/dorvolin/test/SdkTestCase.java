package com.dorvolin.test;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.dorvolin.backend.BackendServer;
import com.dorvolin.sdk.http.HttpRequester;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.utils.PreferenceStore;
import com.dorvolin.template.SSWLSdkApi;
import com.dorvolin.template.bean.LoginResult;
import com.dorvolin.template.callback.ISSWLCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * A game host for the SDK under Robolectric: the backend stand-in on this machine, the SDK's
 * backend setting pointed at it, a launcher Activity that has called initApplication and init,
 * and a callback that records what the game is told.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    /** The game's launcher Activity. */
    public static class GameActivity extends Activity {
    }

    protected BackendServer backend;
    protected Application app;
    protected GameActivity game;
    /** What the game's ISSWLCallback received, in order ("initSuccess", "login:<userId>", ...). */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    protected LoginResult loginResult;

    protected final ISSWLCallback callback = new ISSWLCallback() {
        public void onInitSuccess() { events.add("initSuccess"); }
        public void onInitFail(String msg) { events.add("initFail:" + msg); }
        public void onLoginSuccess(LoginResult result) { loginResult = result; events.add("login:" + result.getUserId()); }
        public void onLoginFail(String msg) { events.add("loginFail:" + msg); }
        public void onLogout(boolean fromSdk) { events.add("logout"); }
        public void onChannelExit() { events.add("channelExit"); }
        public void onGameExit() { events.add("gameExit"); }
        public void onPaySuccess() { events.add("paySuccess"); }
        public void onPayFail(String msg) { events.add("payFail:" + msg); }
    };

    @Before
    public void startGame() throws Exception {
        backend = new BackendServer();
        backend.start();
        // start binds a free loopback port, so the address differs in every test. It is set before
        // the SDK calls below and cleared in stopBackend.
        System.setProperty("sswl.backend", backend.url());
        app = RuntimeEnvironment.getApplication();
        ComponentName launcher = new ComponentName(app, GameActivity.class);
        // The game Activity is registered as the package's MAIN/LAUNCHER entry, as a game's
        // manifest would declare it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // Granted up front, so the SDK's permission checks pass without any request being shown.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        SSWLSdkApi.getInstance().initApplication(app);
        // setup() takes the Activity through create, start and resume, so init and login get a
        // resumed game.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void stopBackend() throws Exception {
        // let the SDK's requests in flight finish here, so none is retried against the next test's backend
        Field field = HttpRequester.class.getDeclaredField("THREAD_POOL_EXECUTOR");
        // The field is private static, so it is read by name; renaming it in HttpRequester breaks
        // every test's teardown.
        field.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
        // waitFor also idles the main looper, so callbacks posted by those requests run against
        // this test's state.
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        backend.stop();
        System.clearProperty("sswl.backend");
    }

    /** Init as the game does, and wait until the SDK has fetched its settings. */
    protected void initSdk() {
        SSWLSdkApi.getInstance().init(game, callback);
        // Both must hold. The callback alone does not show the settings are stored, and a
        // non-empty user_name_reg is read as that sign.
        waitFor(() -> events.contains("initSuccess")
                && !PreferenceStore.getSswlPreferences(app).getString("user_name_reg", "").isEmpty());
    }

    /** Runs the main looper and lets the SDK's HTTP threads work until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        // Ten-second limit. The failure lists the events so far, which shows where the SDK
        // stopped.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; game events: " + events);
            }
            // Runs work the HTTP threads posted to the main thread; the sleep then gives those
            // threads time to go on.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs whatever was posted just as the condition turned true, before the
        // caller checks the UI.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Init, then the game's login call: the SDK's login screen as the player sees it. */
    protected PageContainerActivity openLogin() {
        initSdk();
        SSWLSdkApi.getInstance().login(game);
        // The condition is already true, so this only idles the main looper once, letting the
        // posted start of the login screen run.
        waitFor(() -> true);
        // Fails unless PageContainerActivity is the Activity the game started.
        return openStarted(game, PageContainerActivity.class);
    }

    /** Waits until the fragment with this tag is shown in the activity. */
    protected void waitForPage(FragmentActivity activity, String tag) {
        // The tag is checked for null first, because findFragmentByTag gives null until the page
        // is added; being added is not enough until it is resumed.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).isResumed());
    }

    /** The view with this resource name in the activity's window. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Activity activity, String id) {
        // The name is resolved in the activity's own package. An unknown name fails here, with the
        // name, rather than as a null later.
        View view = activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
        if (view == null) {
            throw new AssertionError("no view " + id + " in " + activity);
        }
        // Unchecked: a wrong T fails only at the caller's assignment, with a ClassCastException.
        return (T) view;
    }

    protected void click(Activity activity, String id) {
        view(activity, id).performClick();
        // Idles so the click's posted work, such as a fragment change, runs before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text without idling; the following click idles.
     */
    protected static void type(Activity activity, String id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    /** Starts, as the system would, the Activity that the given one started last. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T openStarted(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second call sees a different
        // one or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The intent must name a component explicitly; a matching class name is the only check.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // Built from the very intent the SDK sent, so its extras reach the new Activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Init, then the player logs in on the account screen (the login is sent, not awaited). */
    protected PageContainerActivity loginWithAccount(String name, String password) {
        return loginWithAccount(openLogin(), name, password);
    }

    /** On an open login screen, the player logs in on the account page (the login is sent, not awaited). */
    protected PageContainerActivity loginWithAccount(PageContainerActivity page, String name, String password) {
        // The choose page must be resumed before its button is clicked, and the account page
        // before its fields are typed into.
        waitForPage(page, "choose_login_tag");
        click(page, "tv_account_login");
        waitForPage(page, "account_login_tag");
        type(page, "actv_account", name);
        type(page, "et_pwd", password);
        click(page, "btn_login");
        return page;
    }

    /** The last dialog of this type that was shown, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T shownDialog(Class<T> type) {
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                found = (T) dialog;
            }
        }
        return found;
    }

    /** The view with this resource name in the dialog. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Dialog dialog, String id) {
        // Resolved through the dialog's context, since a dialog has no package name of its own.
        View view = dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()));
        if (view == null) {
            throw new AssertionError("no view " + id + " in " + dialog);
        }
        return (T) view;
    }
}
