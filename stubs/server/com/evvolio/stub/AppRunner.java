/*
 * Runs the app on the Robolectric host the way a device would: it launches an activity, then
 * starts each activity of the app that the shown one starts, hands each finished activity's result
 * back to the one that asked for it, and lets time pass for handlers and network replies. An
 * intent for another app (camera, gallery, crop, share) waits until a test or run answers it.
 */
package com.evvolio.stub;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

public final class AppRunner {

    /** The activities still open, the shown one first; each remembers who asked for its result. */
    private final Deque<Open> stack = new ArrayDeque<>();
    /** Intents for other apps, each with the activity that started it. */
    private final Deque<Object[]> external = new ArrayDeque<>();

    private static final class Open {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Open(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    public Activity launch(Class<? extends Activity> type, Intent intent) {
        stack.push(new Open(Robolectric.buildActivity(type, intent).setup(), -1));
        return shown();
    }

    public Activity shown() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** Lets the app run until nothing changes for quietMillis of real time, or maxMillis pass. */
    public Activity settle(long quietMillis, long maxMillis) throws Exception {
        long start = System.currentTimeMillis(), lastChange = start;
        while (System.currentTimeMillis() - start < maxMillis && System.currentTimeMillis() - lastChange < quietMillis) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (step()) lastChange = System.currentTimeMillis();
        }
        return shown();
    }

    /** Starts what the shown activities started, or closes a finished one; true when it did. */
    public boolean step() throws Exception {
        for (Open open : stack) {
            ShadowActivity shadow = shadowOf(open.controller.get());
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() == null) {
                external.add(new Object[]{open.controller.get(), next});
                return true;
            }
            if (next != null) {
                Intent intent = next.intent;
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                stack.push(new Open(Robolectric.buildActivity(type, intent).setup(), next.requestCode));
                return true;
            }
        }
        for (Open open : stack) {
            Activity activity = open.controller.get();
            if (activity.isFinishing()) {
                stack.remove(open);
                ShadowActivity shadow = shadowOf(activity);
                Open parent = stack.peek();
                if (open.requestCode >= 0 && parent != null) {
                    deliver(parent.controller.get(), open.requestCode, shadow.getResultCode(), shadow.getResultIntent());
                }
                open.controller.pause().stop().destroy();
                if (parent != null && !parent.controller.get().isFinishing()) parent.controller.resume();
                return true;
            }
        }
        return false;
    }

    private static void deliver(Activity activity, int requestCode, int resultCode, Intent data) throws Exception {
        Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onResult.setAccessible(true);
        onResult.invoke(activity, requestCode, resultCode, data);
    }

    /** The oldest waiting intent for another app with this action, left waiting (null when none). */
    public Intent waiting(String action) throws Exception {
        while (step()) {
            // start and close what is due first
        }
        for (Object[] waiting : external) {
            Intent intent = ((ShadowActivity.IntentForResult) waiting[1]).intent;
            if (action.equals(intent.getAction())) return intent;
        }
        return null;
    }

    /**
     * Answers the oldest waiting intent for another app with this action, as that app would, and
     * returns the intent it answered (null when none waits).
     */
    public Intent answer(String action, int resultCode, Intent data) throws Exception {
        while (step()) {
            // start and close what is due first
        }
        for (Object[] waiting : external) {
            ShadowActivity.IntentForResult request = (ShadowActivity.IntentForResult) waiting[1];
            if (action.equals(request.intent.getAction())) {
                external.remove(waiting);
                if (request.requestCode >= 0) deliver((Activity) waiting[0], request.requestCode, resultCode, data);
                return request.intent;
            }
        }
        return null;
    }
}
