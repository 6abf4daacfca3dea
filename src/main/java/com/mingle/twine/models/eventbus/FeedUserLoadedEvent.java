/*
 * Event handing a loaded list of FeedUser objects to subscribers; the list is kept as passed, not
 * copied.
 */
package com.mingle.twine.models.eventbus;

import com.mingle.twine.models.FeedUser;

import java.util.List;

public class FeedUserLoadedEvent {
    private final List<FeedUser> listUsers;

    public FeedUserLoadedEvent(List<FeedUser> listUsers) {
        this.listUsers = listUsers;
    }

    public List<FeedUser> getListUsers() {
        return listUsers;
    }
}
