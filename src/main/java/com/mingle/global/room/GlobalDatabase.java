/*
 * Provides one process-wide Room database named global_room and exposes its action-token DAO.
 */
package com.mingle.global.room;

import android.content.Context;

import app.dao2.ActionTokenDao;
import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class GlobalDatabase extends RoomDatabase {
    private static final Object lock = new Object();
    private static volatile GlobalDatabase instance;

    public static GlobalDatabase getInstance(Context context) {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check keeps racing threads from building two databases.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // Room drops and recreates tables when no migration path exists, and
                    // main-thread queries are permitted.
                    instance = Room.databaseBuilder(context, GlobalDatabase.class, "global_room")
                            .fallbackToDestructiveMigration()
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract ActionTokenDao getActionTokenDao();

}
