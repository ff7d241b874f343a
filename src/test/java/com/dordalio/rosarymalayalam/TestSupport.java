package com.dordalio.rosarymalayalam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dordalio.rosarymalayalam.utils.AdUtils;

import java.time.Duration;

/** Helpers shared by the tests. */
final class TestSupport {

    private TestSupport() {
    }

    /** The ad gate keeps its state in statics, which outlive a Robolectric test. */
    static void resetAdGate() {
        AdUtils.interstitialAd = null;
        AdUtils.isAdShownOnce = false;
        AdUtils.showCountAd = 0;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The class of the next started activity, or the action of an implicit intent. */
    static String startedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    /** Lays a RecyclerView out tall enough for all its rows and returns the row at position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
