/*
 * Clock backed by System.currentTimeMillis, created lazily on the first getInstance call and then
 * reused for every later caller.
 */
package app.clock;

public class SystemClock implements Clock {
    private static SystemClock instance;

    public static SystemClock getInstance() {
        if (instance == null) {
            instance = new SystemClock();
        }
        return instance;
    }

    private SystemClock() {
    }

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
