/*
 * Carries out CollectionLocationDao's reads and writes on the location table through Room. Three
 * statements are prepared once per DAO: the insert adapter, the update adapter and the status
 * update. They are reused across calls. Each write runs in a transaction that endTransaction
 * closes even when the statement throws, rolling back unless setTransactionSuccessful was reached.
 * Reads bind a pooled RoomSQLiteQuery and map each cursor row onto a new UploadLocationBean.
 * Cursor and query are released in finally. displacementList passes through ListConvert both ways,
 * so the column holds that converter's string form.
 */
package com.velnedor.car.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velnedor.car.entity.ListConvert;

import java.util.ArrayList;
import java.util.List;

public final class CollectionLocationDao_Impl implements CollectionLocationDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<UploadLocationBean> __insertionAdapterOfUploadLocationBean;
    private final EntityDeletionOrUpdateAdapter<UploadLocationBean> __updateAdapterOfUploadLocationBean;
    private final SharedSQLiteStatement __preparedStmtOfUpdateStatusById;
    /**
     * One converter is shared by both bind methods and both readers.
     */
    private final ListConvert __listConvert = new ListConvert();

    public CollectionLocationDao_Impl(RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfUploadLocationBean = new EntityInsertionAdapter<UploadLocationBean>(db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next
                // AUTOINCREMENT id. Any other id replaces the row with that id. For example, a
                // bean with id 0 becomes a new row, while a bean with id 7 overwrites row 7.
                return "INSERT OR REPLACE INTO `location` (`id`,`displacementList`,`timeStamp`,`mileage`,`canDriverMileage`,`cid`,`oilVolume`,`status`,`deviceSN`,`channelCode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, UploadLocationBean uploadLocationBean) {
                // Parameter indexes follow the column list in createQuery, from 1 for id to 10 for
                // channelCode.
                statement.bindLong(1, uploadLocationBean.getId());
                String displacementJson = CollectionLocationDao_Impl.this.__listConvert.objectToString(uploadLocationBean.getDisplacementList());
                // A null from the converter stores SQL NULL, which only this column of the table
                // allows.
                if (displacementJson == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, displacementJson);
                }
                statement.bindLong(3, uploadLocationBean.getTimeStamp());
                statement.bindDouble(4, uploadLocationBean.getMileage());
                statement.bindDouble(5, uploadLocationBean.getCanDriverMileage());
                // cid, deviceSN and channelCode are NOT NULL in the schema. A null here makes the
                // insert fail on the constraint, and the surrounding transaction rolls back.
                if (uploadLocationBean.getCid() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, uploadLocationBean.getCid());
                }
                statement.bindDouble(7, uploadLocationBean.getOilVolume());
                statement.bindLong(8, uploadLocationBean.getStatus());
                if (uploadLocationBean.getDeviceSN() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, uploadLocationBean.getDeviceSN());
                }
                if (uploadLocationBean.getChannelCode() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, uploadLocationBean.getChannelCode());
                }
            }
        };
        this.__updateAdapterOfUploadLocationBean = new EntityDeletionOrUpdateAdapter<UploadLocationBean>(db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // The WHERE clause matches on the bean's id. SET writes the same id back, so the
                // row keeps its key. OR ABORT undoes just this statement on a constraint
                // violation.
                return "UPDATE OR ABORT `location` SET `id` = ?,`displacementList` = ?,`timeStamp` = ?,`mileage` = ?,`canDriverMileage` = ?,`cid` = ?,`oilVolume` = ?,`status` = ?,`deviceSN` = ?,`channelCode` = ? WHERE `id` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, UploadLocationBean uploadLocationBean) {
                statement.bindLong(1, uploadLocationBean.getId());
                String displacementJson = CollectionLocationDao_Impl.this.__listConvert.objectToString(uploadLocationBean.getDisplacementList());
                if (displacementJson == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, displacementJson);
                }
                statement.bindLong(3, uploadLocationBean.getTimeStamp());
                statement.bindDouble(4, uploadLocationBean.getMileage());
                statement.bindDouble(5, uploadLocationBean.getCanDriverMileage());
                if (uploadLocationBean.getCid() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, uploadLocationBean.getCid());
                }
                statement.bindDouble(7, uploadLocationBean.getOilVolume());
                statement.bindLong(8, uploadLocationBean.getStatus());
                if (uploadLocationBean.getDeviceSN() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, uploadLocationBean.getDeviceSN());
                }
                if (uploadLocationBean.getChannelCode() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, uploadLocationBean.getChannelCode());
                }
                // Parameter 11 feeds the WHERE clause. A bean whose id matches no row changes
                // nothing and raises no error.
                statement.bindLong(11, uploadLocationBean.getId());
            }
        };
        this.__preparedStmtOfUpdateStatusById = new SharedSQLiteStatement(db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Used by updateStatusById; acquire and release around each call let Room reuse
                // one compiled statement.
                return "update location set status=? where id=? ";
            }
        };
    }

    @Override // com.velnedor.car.db.CollectionLocationDao
    public void insertBean(UploadLocationBean uploadLocationBean) {
        // Room check that rejects this blocking call while a suspending transaction is running.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfUploadLocationBean.insert(uploadLocationBean);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.velnedor.car.db.CollectionLocationDao
    public void updateBean(UploadLocationBean uploadLocationBean) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The number of rows changed from handle is dropped, so callers cannot tell whether
            // the id existed.
            this.__updateAdapterOfUploadLocationBean.handle(uploadLocationBean);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.velnedor.car.db.CollectionLocationDao
    public void updateStatusById(int id, int status) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.__preparedStmtOfUpdateStatusById.acquire();
        // Bind order follows the SQL, not the method signature. For example, updateStatusById(5,
        // 2) binds status 2 to index 1 and id 5 to index 2, giving "status=2 where id=5".
        statement.bindLong(1, status);
        statement.bindLong(2, id);
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // The statement is released only after the transaction ends, so it returns to the pool
            // even when the update throws.
            this.__preparedStmtOfUpdateStatusById.release(statement);
        }
    }

    @Override // com.velnedor.car.db.CollectionLocationDao
    public List<UploadLocationBean> getAllSortById(int status) {
        // The 1 is the number of bind arguments. Rows come back ascending by id, which for
        // generated ids is insertion order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from location where status=? order by id ", 1);
        query.bindLong(1, status);
        this.__db.assertNotSuspendingTransaction();
        // Runs without copying the cursor and without a cancellation signal.
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // Column positions are looked up once by name. A missing column throws before any row
            // is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int displacementListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "displacementList");
            int timeStampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeStamp");
            int mileageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mileage");
            int canDriverMileageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "canDriverMileage");
            int cidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cid");
            int oilVolumeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "oilVolume");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int deviceSNIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceSN");
            int channelCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelCode");
            // No matching rows gives an empty list, never null.
            ArrayList<UploadLocationBean> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                UploadLocationBean uploadLocationBean = new UploadLocationBean();
                // id is read with getInt, so ids beyond the int range would not survive the round
                // trip.
                uploadLocationBean.setId(cursor.getInt(idIndex));
                String displacementJson = cursor.getString(displacementListIndex);
                // A NULL column reaches stringToObject as null; what comes back is up to
                // ListConvert.
                uploadLocationBean.setDisplacementList(this.__listConvert.stringToObject(displacementJson));
                uploadLocationBean.setTimeStamp(cursor.getLong(timeStampIndex));
                // REAL columns are bound with bindDouble but read with getFloat, so values narrow
                // to float precision. For example, 12345.678901 reads back as about 12345.679.
                uploadLocationBean.setMileage(cursor.getFloat(mileageIndex));
                uploadLocationBean.setCanDriverMileage(cursor.getFloat(canDriverMileageIndex));
                uploadLocationBean.setCid(cursor.getString(cidIndex));
                uploadLocationBean.setOilVolume(cursor.getFloat(oilVolumeIndex));
                uploadLocationBean.setStatus(cursor.getInt(statusIndex));
                uploadLocationBean.setDeviceSN(cursor.getString(deviceSNIndex));
                uploadLocationBean.setChannelCode(cursor.getString(channelCodeIndex));
                result.add(uploadLocationBean);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // com.velnedor.car.db.CollectionLocationDao
    public UploadLocationBean getById(int id) {
        UploadLocationBean uploadLocationBean;
        // id is the primary key, so at most one row matches; only the first row is read.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from location  where id=? ", 1);
        query.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int displacementListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "displacementList");
            int timeStampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeStamp");
            int mileageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mileage");
            int canDriverMileageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "canDriverMileage");
            int cidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cid");
            int oilVolumeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "oilVolume");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int deviceSNIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceSN");
            int channelCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelCode");
            if (cursor.moveToFirst()) {
                uploadLocationBean = new UploadLocationBean();
                uploadLocationBean.setId(cursor.getInt(idIndex));
                String displacementJson = cursor.getString(displacementListIndex);
                uploadLocationBean.setDisplacementList(this.__listConvert.stringToObject(displacementJson));
                uploadLocationBean.setTimeStamp(cursor.getLong(timeStampIndex));
                uploadLocationBean.setMileage(cursor.getFloat(mileageIndex));
                uploadLocationBean.setCanDriverMileage(cursor.getFloat(canDriverMileageIndex));
                uploadLocationBean.setCid(cursor.getString(cidIndex));
                uploadLocationBean.setOilVolume(cursor.getFloat(oilVolumeIndex));
                uploadLocationBean.setStatus(cursor.getInt(statusIndex));
                uploadLocationBean.setDeviceSN(cursor.getString(deviceSNIndex));
                uploadLocationBean.setChannelCode(cursor.getString(channelCodeIndex));
            } else {
                uploadLocationBean = null;
            }
            // null when no row has this id, so callers must check before use.
            return uploadLocationBean;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
