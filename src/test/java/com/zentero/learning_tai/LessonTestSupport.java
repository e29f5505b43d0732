package com.zentero.learning_tai;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** What the lesson tests share: the sounds the app asks MediaPlayer for, taps, stored progress. */
public final class LessonTestSupport {

    private LessonTestSupport() {
    }

    /** Lets MediaPlayer play any source and returns the list of sources the app asks it for. */
    public static List<DataSource> recordSounds() {
        List<DataSource> played = new ArrayList<>();
        // The provider is static, so the last call wins. Every source asked for is added, with a
        // 200 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
        return played;
    }

    /** The source that MediaPlayer.create(context, resId) sets. */
    public static DataSource sound(Context context, int resId) {
        // Matches the URI form that MediaPlayer.create uses, so a recorded source compares equal.
        return DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + resId);
    }

    /** A finger tap in the middle of target, delivered to the ancestor as the window would. */
    public static void tap(View ancestor, View target) {
        int[] a = new int[2];
        int[] t = new int[2];
        ancestor.getLocationInWindow(a);
        target.getLocationInWindow(t);
        // Window positions are made relative to the ancestor. For example, an ancestor at (0, 100)
        // and a 40 by 40 target at (20, 140) give (40, 60).
        float x = t[0] - a[0] + target.getWidth() / 2f;
        float y = t[1] - a[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The finger goes up 50 ms after it goes down, short enough to count as a tap rather than
        // a long press.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        ancestor.dispatchTouchEvent(down);
        ancestor.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // Past the double-tap timeout, so the next tap counts as a tap of its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The item ids the guest's progress store holds as completed for a module. */
    public static Set<String> completed(Context context, String module) {
        // Copied, because the set getStringSet returns must not be changed. A missing key gives an
        // empty set.
        return new HashSet<>(context.getSharedPreferences("learn_tai_progress_guest", Context.MODE_PRIVATE)
                .getStringSet("completed_" + module, new HashSet<>()));
    }
}
