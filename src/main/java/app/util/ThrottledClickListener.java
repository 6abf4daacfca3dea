/*
 * Click listener that drops a repeat click on a view when it comes within intervalMillis of that
 * view's previous click, 600 ms by default.
 */
package app.util;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ThrottledClickListener implements View.OnClickListener {

    private final long intervalMillis;
    /**
     * Weak keys let views be garbage-collected while they are still in the map.
     */
    private final Map<View, Long> lastClickTimes;

    public ThrottledClickListener() {
        intervalMillis = 600L;
        lastClickTimes = new WeakHashMap<>();
    }

    public ThrottledClickListener(long intervalMillis) {
        this.intervalMillis = intervalMillis;
        lastClickTimes = new WeakHashMap<>();
    }

    public abstract void onThrottledClick(View v);

    @Override
    public void onClick(View v) {
        Long previousClickTimestamp = lastClickTimes.get(v);
        long currentTimestamp = SystemClock.uptimeMillis();

        // The time is recorded even for dropped clicks. With 600 ms, taps at 0, 500 and 1000 fire
        // only the first, because each gap is 500 ms, and a gap of exactly 600 is also dropped.
        lastClickTimes.put(v, currentTimestamp);

        if (previousClickTimestamp == null ||
                Math.abs(currentTimestamp - previousClickTimestamp) > intervalMillis) {
            onThrottledClick(v);
        }
    }
}
