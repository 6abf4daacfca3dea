/*
 * Room database holding the app's tables behind a single TwineDao, reached through one lazily
 * built instance per process. getInstance builds it on the first call; getDatabase, dao and
 * userDao are aliases that return that same instance or DAO.
 */
package com.mingle.twine.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.dao.TwineDao;

/**
 * The app's own tables (user, feed_user, charm, notification, file_upload_data, iap_transaction);
 * TwineRoomDatabase_Impl builds them.
 */
public abstract class TwineRoomDatabase extends RoomDatabase {

    public abstract TwineDao getDao();

    /**
     * volatile, so a thread that sees a non-null value also sees the fully built database; the
     * double-checked lock in getInstance relies on this.
     */
    private static volatile TwineRoomDatabase instance;
    private static final Object lock = new Object();

    /**
     * One database instance per process. Callers read the signed-in user and the cached feed on
     * the main thread, so main-thread queries are allowed.
     */
    public static TwineRoomDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                // Checked again under the lock because two threads can both pass the outer check;
                // only the first one to get in builds the database.
                if (instance == null) {
                    // A schema version change with no migration drops and recreates the tables
                    // instead of failing, so cached rows are lost.
                    instance = Room.databaseBuilder(context, TwineRoomDatabase.class, "twine_room")
                            .fallbackToDestructiveMigration()
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public static TwineRoomDatabase getDatabase(Context context) {
        return getInstance(context);
    }

    public TwineDao dao() {
        return getDao();
    }

    public TwineDao userDao() {
        return getDao();
    }
}
