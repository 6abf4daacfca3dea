/*
 * Represents a load as a status plus an optional message. RUNNING and LOADED are shared instances
 * with no message; error() makes a new FAILED state carrying the throwable's message, which is
 * null when the throwable has none.
 */
package app.network;

import network.LoadStatus;

/**
 * The state of a paged load, with the failure's message when it failed.
 */
public class LoadState {
    public static final LoadState RUNNING = new LoadState(LoadStatus.RUNNING, null);
    public static final LoadState LOADED = new LoadState(LoadStatus.SUCCESS, null);

    private final LoadStatus status;
    private final String message;

    private LoadState(LoadStatus status, String message) {
        this.status = status;
        this.message = message;
    }

    public static LoadState error(Throwable error) {
        return new LoadState(LoadStatus.FAILED, error.getMessage());
    }

    public LoadStatus getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
