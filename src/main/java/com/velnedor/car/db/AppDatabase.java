/*
 * Provides one Room database per process, named "car_database" and holding the location table,
 * through Companion.getInstance. The instance is built with the application context, so it does
 * not keep an Activity alive. The builder drops and recreates tables whenever no migration path
 * exists. It also registers an open callback that only runs the base behaviour.
 */
package com.velnedor.car.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AppDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "car_database";
    private static volatile AppDatabase instance;
    public static final Companion Companion = new Companion(null);
    private static final RoomDatabase.Callback sOnOpenCallback = new RoomDatabase.Callback() {
        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            super.onOpen(db);
        }
    };

    public abstract CollectionLocationDao collectionDao();

    public static final class Companion {
        private Companion() {
        }

        public final AppDatabase getInstance(Context context) {
            AppDatabase appDatabase = AppDatabase.instance;
            if (appDatabase == null) {
                synchronized (this) {
                    // The field is read a second time under the lock, so two threads that both saw
                    // null still build only one database.
                    appDatabase = AppDatabase.instance;
                    if (appDatabase == null) {
                        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, AppDatabase.DATABASE_NAME);
                        builder.fallbackToDestructiveMigration();
                        builder.addCallback(AppDatabase.sOnOpenCallback);
                        AppDatabase database = builder.build();
                        AppDatabase.instance = database;
                        appDatabase = database;
                    }
                }
            }
            return appDatabase;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
