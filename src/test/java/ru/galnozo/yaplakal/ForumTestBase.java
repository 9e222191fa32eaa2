package ru.galnozo.yaplakal;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import forumstub.ForumServer;
import ru.galnozo.yaplakal.models.FeedResult;
import ru.galnozo.yaplakal.utils.SharedPrefUtil;
import ru.galnozo.yaplakal.views.MainActivity;

/** Each test runs against a fresh stub server with its seed (see ForumTestRunner). */
@RunWith(ForumTestRunner.class)
public abstract class ForumTestBase {
    protected ForumServer server;

    @Before
    public void freshState() {
        server = ForumTestRunner.server;
        // App keeps the signed-in user in statics, which outlive one test's App.
        App.updateUser(null);
        App.loginSuccess();
    }

    /** FileProvider keeps its folders in a static cache from the first test, but every test has
     *  folders of its own: forget them and install the app's provider afresh. */
    @Before
    public void freshFileProvider() throws Exception {
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Robolectric.buildContentProvider(ru.galnozo.yaplakal.utils.GenericFileProvider.class).create();
    }

    /** Runs what a click left queued, as a device's looper would: ButterKnife's click debounce
     *  re-enables clicks (a static flag) from a posted task, and a task dropped at a test's end
     *  would leave every later test's clicks ignored. Then ends every activity the test left
     *  alive, passed or failed, so that no polling timer outlives it. */
    @After
    public void runQueuedTasksAndEndActivities() {
        shadowOf(Looper.getMainLooper()).idle();
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        ActivityLifecycleMonitor stages = ActivityLifecycleMonitorRegistry.getInstance();
        for (Activity a : stages.getActivitiesInStage(Stage.RESUMED)) in.callActivityOnPause(a);
        for (Stage s : List.of(Stage.STARTED, Stage.PAUSED, Stage.RESTARTED))
            for (Activity a : stages.getActivitiesInStage(s)) in.callActivityOnStop(a);
        for (Stage s : List.of(Stage.PRE_ON_CREATE, Stage.CREATED, Stage.STOPPED))
            for (Activity a : stages.getActivitiesInStage(s)) in.callActivityOnDestroy(a);
    }

    /** Runs the main looper, moving its clock on, until cond holds; only a real hang reaches the
     *  ceiling of 2 minutes' real time, even on a loaded machine. */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 120_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper one task at a time until cond holds, so that a reply coming meanwhile
     *  waits in the queue, unrun. */
    protected static void stepUntil(BooleanSupplier cond) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 120_000; !cond.getAsBoolean(); Thread.sleep(1)) {
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Logs in through the app's own API client, as AuthPresenter does, so the session cookie is kept. */
    protected static void loginAs(String name, String password) throws Exception {
        FeedResult body = App.getApi().authUser(name, password).execute().body();
        App.updateUser(body.getUser());
        SharedPrefUtil.userAuth(RuntimeEnvironment.getApplication());
    }

    /** Launches the launcher activity and lets the splash and first feed finish. */
    protected static MainActivity startMain() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        waitFor(() -> !texts(a.findViewById(R.id.recycle)).isEmpty());
        return a;
    }

    /** Starts as a saved session of that user that the start restores (only cookie and flag kept). */
    protected static MainActivity startMainAs(String name, String password) throws Exception {
        loginAs(name, password);
        App.updateUser(null);
        return startMain();
    }

    /** Every text shown under view, depth first. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** Clicks and runs what the click queued (ButterKnife re-enables clicks from a posted task). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The reader opens a list from the drawer; its first page comes (two rows and the loading
     *  row) and, laid out, asks for the next; the reader pulls to refresh before that comes. */
    protected static SwipeRefreshLayout.OnRefreshListener refreshWhileTheNextPageLoads(MainActivity main, int drawerBtn,
            Predicate<RecyclerView.Adapter<?>> loading) throws InterruptedException {
        main.findViewById(drawerBtn).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        RecyclerView.Adapter<?> rows = ((RecyclerView) main.findViewById(R.id.recycle)).getAdapter();
        stepUntil(() -> rows.getItemCount() == 3 && loading.test(rows));
        Thread.sleep(300);
        SwipeRefreshLayout.OnRefreshListener list = (SwipeRefreshLayout.OnRefreshListener)
                main.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        list.onRefresh();
        return list;
    }

    /** A refresh the reader leaves before it fails. */
    protected void leaveWhileARefreshFails(MainActivity main, SwipeRefreshLayout.OnRefreshListener list) throws InterruptedException {
        server.stop();
        list.onRefresh();
        Thread.sleep(300);
        leave(main);
        UsersTest.settle(1000);
    }

    /** The user leaves the screen: it pauses, stops and is destroyed, and the looper does not run. */
    protected static void leave(Activity a) {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(a);
        in.callActivityOnStop(a);
        in.callActivityOnDestroy(a);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
