/*
 * Immutable flag event: true while the location is being fetched, false once that is done.
 */
package com.mingle.twine.models.eventbus;

/**
 * Whether the device location is being fetched and turned into an address.
 */
public class FetchingLocationEvent {
    private final boolean fetching;

    public FetchingLocationEvent(boolean fetching) {
        this.fetching = fetching;
    }

    public boolean isFetching() {
        return fetching;
    }
}
