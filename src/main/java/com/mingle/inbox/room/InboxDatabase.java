/*
 * Keeps one process-wide Room inbox database, opened lazily through double-checked locking on a
 * volatile field; a version change without a migration drops and rebuilds its tables.
 */
package com.mingle.inbox.room;

import android.content.Context;

import inbox.data.InboxConversationDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class InboxDatabase extends RoomDatabase {

    public abstract InboxConversationDao getInboxDao();

    private static volatile InboxDatabase instance;
    private static final Object lock = new Object();

    public static InboxDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // Later calls return this instance whatever context they pass.
                    instance = Room.databaseBuilder(
                            context, InboxDatabase.class, "twine_inbox"
                    ).fallbackToDestructiveMigration().build();
                }
            }
        }
        return instance;
    }
}
