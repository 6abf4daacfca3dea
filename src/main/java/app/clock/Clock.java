/*
 * Lets time-dependent code read the current time from a replaceable source.
 */
package app.clock;

/** A source of the current time (SystemClock reads the device's). */
public interface Clock {
    long currentTimeMillis();
}
