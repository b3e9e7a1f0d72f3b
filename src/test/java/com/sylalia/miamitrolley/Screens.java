/*
 * Static helpers the tests share to act as both the Android system and the rider under
 * Robolectric. They build activities through their lifecycle, follow started intents, tap views
 * and list rows, and read text back. Every action ends by idling the main looper, so work posted
 * to it has run before the caller asserts. The row helpers lay the ListView out again on each
 * call, because rows exist as child views only after layout. openRoute switches AsyncTask
 * execution to run inline and leaves that in place after it returns.
 */
package com.sylalia.miamitrolley;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalia.miamitrolley.activities.RoutesActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What the tests do as the Android system and as the rider: open screens, tap, read back. */
public final class Screens {

    private Screens() {
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible. Window
        // focus is then given explicitly, and idle() runs whatever these steps posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        activity.onWindowFocusChanged(true);
        idle();
        return activity;
    }

    /** Opens the activity that the given one started last, as Android would. */
    public static Activity follow(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call follows the next
        // started activity. If nothing was started it is null, and getComponent fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main thread run until the condition holds, for work on other threads. */
    public static void await(java.util.function.BooleanSupplier condition) {
        // A 20-second wall-clock limit. Each round idles the main looper, checks the condition,
        // then sleeps 20 ms so other threads can make progress.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Lays the list out and taps its row at position, as the ListView would. */
    public static View tapRow(ListView list, int position) {
        View row = row(list, position);
        // Calls the list's item-click listener with the row view, its position and the adapter's
        // id for it, the arguments a real tap on the row would carry.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        idle();
        return row;
    }

    public static View row(ListView list, int position) {
        // Measured at exactly 480 by 4000 px, so the tall height lays out many rows as children at
        // once. getChildAt is offset by the first visible position so that position means adapter
        // position; a row not laid out gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A finger down and up on the view, for views that read touches rather than clicks. */
    public static void touch(View view) {
        // Down and up at the same point (5, 5), 50 ms apart, with no move in between, so a touch
        // listener sees a tap rather than a drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    /** Taps the named route in the Routes screen's list; its stops load before this returns. */
    public static void openRoute(RoutesActivity routes, String name) {
        // From here on AsyncTasks run on the calling thread, so the route's stops are loaded by
        // the time touch() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ListView list = routes.findViewById(R.id.routes_list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (name.equals(((TextView) row.findViewById(R.id.route_name_route_item)).getText().toString())) {
                // The route row reacts to touches on its drawer layout, not to clicks, hence touch
                // rather than tap.
                touch(row.findViewById(R.id.open_drawer_layout));
                return;
            }
        }
        // Reached only when no row carries that name.
        throw new AssertionError("no route " + name);
    }

    /** Opens the route's stop at position in the Routes screen, with the ETA panel's option bar open. */
    public static RoutesActivity openStop(String route, int position) {
        RoutesActivity routes = open(RoutesActivity.class);
        openRoute(routes, route);
        // The first tap opens the ETA panel for the stop; the second tap, on the panel's layout,
        // opens its option bar.
        tap(row((ListView) routes.findViewById(R.id.list_selected_stops_for_route), position).findViewById(R.id.fsli_parent_linear));
        tap(routes, R.id.fse_submain_layout);
        return routes;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static Class<?> startedScreen(Activity from) {
        // Unlike follow, peek leaves the intent queued and does not open the screen. It returns
        // null when nothing was started.
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
