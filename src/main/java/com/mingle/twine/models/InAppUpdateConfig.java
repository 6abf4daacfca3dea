/*
 * Decides when to prompt the user about an available app update. Between day 7 and day 21 after
 * the update became available it offers the flexible kind, and from day 21 on the immediate kind.
 * Callers check isFlexibleUpdateDue or isImmediateUpdateDue, show the prompt, and then call the
 * matching record method. That method bumps a counter in the shared Config and pushes
 * nextShowTimeMillis out with a growing back-off. The first prompt of each kind ignores
 * nextShowTimeMillis. InAppUpdateConfigTestImpl applies the same rules in minutes instead of days.
 */
package com.mingle.twine.models;

import com.mingle.twine.BoolConstants;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class InAppUpdateConfig {
    Config config;

    InAppUpdateConfig(Config config){
        this.config = config;
    }

    /**
     * The test implementation is returned only when BoolConstants.FALSE_VALUE is true.
     */
    public static InAppUpdateConfig create(Config config){
        if (BoolConstants.FALSE_VALUE){
            return new InAppUpdateConfigTestImpl(config);
        } else {
            return new InAppUpdateConfig(config);
        }
    }

    /**
     * Increments before scheduling, because scheduleNextShow derives the delay from the updated
     * count.
     */
    public void recordFlexibleShown(){
        config.flexibleVisibleCount++;
        scheduleNextShow();
    }

    public void recordImmediateShown(){
        config.immediateVisibleCount++;
        scheduleNextShow();
    }

    public boolean isFlexibleUpdateDue() {
        long currTime = System.currentTimeMillis();
        // toDays truncates, so 6 days 23 hours counts as 6 and is not yet due.
        long curDays = TimeUnit.MILLISECONDS.toDays(currTime - config.inAppUpdateAvailableTimeMillis);
        // An availability time of 0 or less means no update is known, so neither kind is ever due.
        // Example: on day 10 with flexibleVisibleCount 0 the prompt is due at once; with a count
        // of 1 it waits until nextShowTimeMillis has passed.
        return config.inAppUpdateAvailableTimeMillis > 0 && 7 <= curDays && curDays < 21
                && (config.flexibleVisibleCount == 0 || currTime > config.nextShowTimeMillis);
    }

    public boolean isImmediateUpdateDue() {
        long currTime = System.currentTimeMillis();
        long curDays = TimeUnit.MILLISECONDS.toDays(currTime - config.inAppUpdateAvailableTimeMillis);
        // On day 21 the immediate count is still 0, so the first immediate prompt is due even if a
        // flexible back-off is pending.
        return config.inAppUpdateAvailableTimeMillis > 0 && curDays >= 21
                && (config.immediateVisibleCount == 0 || currTime > config.nextShowTimeMillis);
    }

    protected void scheduleNextShow(){
        if (config.immediateVisibleCount > 0 || config.flexibleVisibleCount > 0) {
            long currTime = System.currentTimeMillis();
            long curDays = TimeUnit.MILLISECONDS.toDays(currTime - config.inAppUpdateAvailableTimeMillis);

            // One nextShowTimeMillis serves both kinds; the elapsed days pick which counter sets
            // the delay, so after day 21 the immediate count rules.
            int count = curDays >= 21 ? config.immediateVisibleCount : config.flexibleVisibleCount;
            if (count > 0) {
                // first delay: 1 day, second delay: 2 days, third delay: 4 days, fourth delay: 6 days...
                int days = count == 1 ? 1 : (count - 1 ) * 2;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(currTime);
                // Adds calendar days from the current time in the default time zone, not a fixed
                // number of milliseconds.
                calendar.add(Calendar.DAY_OF_MONTH, days);
                config.nextShowTimeMillis = calendar.getTimeInMillis();
            }
        }
    }

    public boolean hasShownFlexible(){
        return config.flexibleVisibleCount > 0;
    }

    public boolean hasShownImmediate(){
        return config.immediateVisibleCount > 0;
    }


    public static class InAppUpdateConfigTestImpl extends InAppUpdateConfig{

        InAppUpdateConfigTestImpl(Config config){
            super(config);
        }

        @Override
        public boolean isFlexibleUpdateDue() {
            long currTime = System.currentTimeMillis();
            // curDays holds minutes here, so flexible prompts fall between minute 2 and minute 6
            // and immediate prompts from minute 6 on.
            long curDays = TimeUnit.MILLISECONDS.toMinutes(currTime - config.inAppUpdateAvailableTimeMillis);
            return config.inAppUpdateAvailableTimeMillis > 0 && 2 <= curDays && curDays < 6
                    && (config.flexibleVisibleCount == 0 || currTime > config.nextShowTimeMillis);
        }

        @Override
        public boolean isImmediateUpdateDue() {
            long currTime = System.currentTimeMillis();
            long curDays = TimeUnit.MILLISECONDS.toMinutes(currTime - config.inAppUpdateAvailableTimeMillis);
            return config.inAppUpdateAvailableTimeMillis > 0 && curDays >= 6
                    && (config.immediateVisibleCount == 0 || currTime > config.nextShowTimeMillis);
        }

        @Override
        protected void scheduleNextShow(){
            if (config.immediateVisibleCount > 0 || config.flexibleVisibleCount > 0) {
                long currTime = System.currentTimeMillis();
                long curDays = TimeUnit.MILLISECONDS.toMinutes(currTime - config.inAppUpdateAvailableTimeMillis);

                int count = curDays >= 6 ? config.immediateVisibleCount : config.flexibleVisibleCount;
                if (count > 0) {
                    // first delay: 1 minute, second delay: 2 minutes, third delay: 4 minutes, fourth delay: 6 minutes...
                    int days = count == 1 ? 1 : (count - 1 ) * 2;
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(currTime);
                    calendar.add(Calendar.MINUTE, days);
                    config.nextShowTimeMillis = calendar.getTimeInMillis();
                }
            }
        }
    }

    /**
     * The counters and the next show time are mutable and read and written directly by the
     * enclosing classes; only the availability time is fixed at construction.
     */
    static final class Config {
        private final long inAppUpdateAvailableTimeMillis;
        private int flexibleVisibleCount;
        private int immediateVisibleCount;
        private long nextShowTimeMillis;

        Config(long inAppUpdateAvailableTimeMillis) {
            this.inAppUpdateAvailableTimeMillis = inAppUpdateAvailableTimeMillis;
        }
    }
}
