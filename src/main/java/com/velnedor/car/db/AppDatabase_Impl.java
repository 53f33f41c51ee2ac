/*
 * Supplies the Room plumbing behind AppDatabase: schema version 1 with a single location table.
 * createOpenHelper gives RoomOpenHelper a delegate that creates, drops, validates and opens that
 * table, and Room calls it as the file is created, migrated or opened. onOpen stores the database
 * and starts invalidation tracking before forwarding to the registered callbacks, so AppDatabase's
 * open callback runs with the tracker ready. collectionDao lazily builds one DAO per database
 * instance.
 */
package com.velnedor.car.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
    private volatile CollectionLocationDao _collectionLocationDao;

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // Only the location table is observed; the empty maps mean no shadow tables and no views.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "location");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `location`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint flushes pending pages and VACUUM
            // shrinks the file. VACUUM is skipped while an outer transaction is still open,
            // because SQLite rejects it inside one.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version; with fallbackToDestructiveMigration set in AppDatabase, a
        // stored version without a migration leads to dropAllTables then createAllTables.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                // Only displacementList may be NULL; AUTOINCREMENT keeps ids of deleted rows from
                // being reused.
                db.execSQL("CREATE TABLE IF NOT EXISTS `location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `displacementList` TEXT, `timeStamp` INTEGER NOT NULL, `mileage` REAL NOT NULL, `canDriverMileage` REAL NOT NULL, `cid` TEXT NOT NULL, `oilVolume` REAL NOT NULL, `status` INTEGER NOT NULL, `deviceSN` TEXT NOT NULL, `channelCode` TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room keeps this hash in row 42 and compares it at open with the identity hash
                // passed below, to detect a schema change made without a version change.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '70509e02c73f2ac4f86f8e2caeb4cd25')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `location`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        // Callbacks hear of the destructive migration in registration order, after
                        // the table is already gone.
                        AppDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected void onCreate(SupportSQLiteDatabase db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the tracker is initialised on it, and both happen before
                // the callbacks run, so a callback can already query.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each entry gives type, NOT NULL flag and primary-key position, which is 1 for id
                // and 0 for the rest, and no default value.
                HashMap columns = new HashMap(10);
                columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columns.put("displacementList", new TableInfo.Column("displacementList", "TEXT", false, 0, null, 1));
                columns.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, 1));
                columns.put("mileage", new TableInfo.Column("mileage", "REAL", true, 0, null, 1));
                columns.put("canDriverMileage", new TableInfo.Column("canDriverMileage", "REAL", true, 0, null, 1));
                columns.put("cid", new TableInfo.Column("cid", "TEXT", true, 0, null, 1));
                columns.put("oilVolume", new TableInfo.Column("oilVolume", "REAL", true, 0, null, 1));
                columns.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                columns.put("deviceSN", new TableInfo.Column("deviceSN", "TEXT", true, 0, null, 1));
                columns.put("channelCode", new TableInfo.Column("channelCode", "TEXT", true, 0, null, 1));
                TableInfo expectedInfo = new TableInfo("location", columns, new HashSet(0), new HashSet(0));
                TableInfo existingInfo = TableInfo.read(db, "location");
                // Any difference in columns, foreign keys or indices fails, and Room then raises
                // an error carrying the expected and found table info built below.
                if (expectedInfo.equals(existingInfo)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "location(com.velnedor.car.db.UploadLocationBean).\n Expected:\n" + expectedInfo + "\n Found:\n" + existingInfo);
            }
        }, "70509e02c73f2ac4f86f8e2caeb4cd25", "8f45b5f008f9643c017659321017cff1");
        // The RoomOpenHelper becomes the SQLite open callback, so the delegate methods run through
        // it.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(openHelper);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override // com.velnedor.car.db.AppDatabase
    public CollectionLocationDao collectionDao() {
        CollectionLocationDao collectionLocationDao;
        // Double-checked creation: the lock on this database yields one DAO even under concurrent
        // first calls. The volatile field lets later calls skip the lock.
        if (this._collectionLocationDao != null) {
            return this._collectionLocationDao;
        }
        synchronized (this) {
            if (this._collectionLocationDao == null) {
                this._collectionLocationDao = new CollectionLocationDao_Impl(this);
            }
            collectionLocationDao = this._collectionLocationDao;
        }
        return collectionLocationDao;
    }
}
