package com.ralveno.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralveno.common.entity.HistoryEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HISTORY_ENTITY".
 * The three *_ENTITY_ID columns hold the keys of the ring, template or video a row points at; the
 * entity loads them through the DaoSession that attachEntity gives it.
 */
public class HistoryEntityDao extends AbstractDao<HistoryEntity, Long> {

    public static final String TABLENAME = "HISTORY_ENTITY";

    /**
     * Properties of entity HistoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Flag = new Property(1, int.class, "flag", false, "FLAG");
        public final static Property RingEntityId = new Property(2, Long.class, "ringEntityId", false, "RING_ENTITY_ID");
        public final static Property PlateInfoEntityId = new Property(3, Long.class, "plateInfoEntityId", false, "PLATE_INFO_ENTITY_ID");
        public final static Property VideoEntityId = new Property(4, Long.class, "videoEntityId", false, "VIDEO_ENTITY_ID");
    }

    private DaoSession daoSession;

    public HistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FLAG\" INTEGER NOT NULL ," + // 1: flag
                "\"RING_ENTITY_ID\" INTEGER," + // 2: ringEntityId
                "\"PLATE_INFO_ENTITY_ID\" INTEGER," + // 3: plateInfoEntityId
                "\"VIDEO_ENTITY_ID\" INTEGER);"); // 4: videoEntityId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getFlag());

        Long ringEntityId = entity.getRingEntityId();
        if (ringEntityId != null) {
            stmt.bindLong(3, ringEntityId);
        }

        Long plateInfoEntityId = entity.getPlateInfoEntityId();
        if (plateInfoEntityId != null) {
            stmt.bindLong(4, plateInfoEntityId);
        }

        Long videoEntityId = entity.getVideoEntityId();
        if (videoEntityId != null) {
            stmt.bindLong(5, videoEntityId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getFlag());

        Long ringEntityId = entity.getRingEntityId();
        if (ringEntityId != null) {
            stmt.bindLong(3, ringEntityId);
        }

        Long plateInfoEntityId = entity.getPlateInfoEntityId();
        if (plateInfoEntityId != null) {
            stmt.bindLong(4, plateInfoEntityId);
        }

        Long videoEntityId = entity.getVideoEntityId();
        if (videoEntityId != null) {
            stmt.bindLong(5, videoEntityId);
        }
    }

    @Override
    protected final void attachEntity(HistoryEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HistoryEntity readEntity(Cursor cursor, int offset) {
        HistoryEntity entity = new HistoryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // flag
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // ringEntityId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // plateInfoEntityId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // videoEntityId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HistoryEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFlag(cursor.getInt(offset + 1));
        entity.setRingEntityId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPlateInfoEntityId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setVideoEntityId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(HistoryEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HistoryEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HistoryEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
