package com.melnotra.sports;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The tests' host: starts the RapidAPI stand-in once per test JVM and points the app at it, launches
 * activities as the system would, and waits for the app's background work on the paused main looper.
 */
public final class AppHost {
    static final File STUB_LOG = new File("target/rapidapi-stub.log");

    private AppHost() {
    }

    public static void startStub() {
        if (System.getProperty("rapidapi.base") != null) {
            return;
        }
        try {
            Process stub = new ProcessBuilder("python3", "stubs/rapidapi/server.py", "0")
                    .redirectError(ProcessBuilder.Redirect.to(STUB_LOG)).start();
            Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
            System.setProperty("rapidapi.base", new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        startStub();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.melnotra.sports.com.squareup.picasso");
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    public static MainActivity launchMain() {
        return launch(MainActivity.class, null);
    }

    /** The activity that the app asked to start last, launched from its intent. */
    public static <T extends Activity> T launchStarted(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        return launch(expected, intent);
    }

    /** The address that WebViewActivityVideo's WebView was asked to load. */
    public static String loadedUrl(WebViewActivityVideo video) {
        WebView webView = (WebView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(webView).getLastLoadedUrl();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
    }

    /** The destination that a NavHostFragment with id R.id.fragment shows in this manager. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T destination(FragmentManager manager) {
        return (T) manager.findFragmentById(R.id.fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The text of view id in every row, each bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    public static List<String> column(RecyclerView list, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Taps the row at position, laid out by the list itself. */
    public static void tapRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Picks a day through the calendar's own date listener, as a tap on that day does. */
    public static void pickDay(CalendarView calendarView, Calendar day) {
        Object delegate = ReflectionHelpers.getField(calendarView, "mDelegate");
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(delegate, "mOnDateChangeListener");
        listener.onSelectedDayChange(calendarView, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        idle();
    }

    public static Calendar daysFromToday(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    /**
     * From now on the app's background tasks wait in the returned list; the test runs each one
     * itself, so it can look at the screen before the main thread hears of the result.
     */
    public static List<Runnable> holdBackgroundWork() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** The request lines that the stand-in has logged so far. */
    public static List<String> stubRequests() {
        try {
            return Files.readAllLines(STUB_LOG.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
