/*
 * Room database holding tagging_table, exposed as one process-wide instance. getDatabase builds it
 * lazily with double-checked locking on the volatile INSTANCE field, and callers reach the rows
 * through taggingDao.
 */
package com.elvelia.and.base.tracker.repository;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class TaggingDatabase extends RoomDatabase {

    public abstract TaggingDao taggingDao();

    private static volatile TaggingDatabase INSTANCE;

    public static TaggingDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (TaggingDatabase.class) {
                if (INSTANCE == null) {
                    // The application context keeps the instance from holding an Activity.
                    // Destructive migration drops and recreates the tables on a version change
                    // that has no migration, so stored rows are lost. The database file is named
                    // tagging_table, like the table.
                    INSTANCE =
                            Room.databaseBuilder(context.getApplicationContext(), TaggingDatabase.class, "tagging_table")
                                    .fallbackToDestructiveMigration()
                                    .addCallback(sRoomDatabaseCallback)
                                    .build();
                }
            }
        }
        return INSTANCE;
    }

    private static RoomDatabase.Callback sRoomDatabaseCallback = new RoomDatabase.Callback() {

        @Override
        public void onOpen(@NonNull SupportSQLiteDatabase db) {
            super.onOpen(db);
        }
    };
}
