/*
 * Maps VideoEntity objects to rows of the VIDEO_ENTITY SQLite table for greenDAO's AbstractDao,
 * which runs inserts, updates and queries through the hooks here. createTable and dropTable manage
 * the schema. Either bindValues overload writes the fifteen fields into statement parameters 1 to
 * 15, and readKey and both readEntity methods read them back from a cursor, starting at a given
 * column offset. One column order runs through all of them: the property with ordinal n is bound
 * at index n+1 and read at offset+n. Adding, removing or reordering a column therefore means
 * editing Properties, createTable, both bindValues, both readEntity and the entity constructor
 * together.
 */
package com.ralveno.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralveno.common.entity.VideoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_ENTITY".
 * The key is VideoEntity's primitive id, so a video stored again under the same id replaces the
 * row.
 */
public class VideoEntityDao extends AbstractDao<VideoEntity, Long> {

    /**
     * createTable and dropTable spell the table name out again instead of using this constant, so
     * a rename has to change all three.
     */
    public static final String TABLENAME = "VIDEO_ENTITY";

    /**
     * Properties of entity VideoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name;
         * the ordinal is also the cursor offset that readEntity uses. Id is the only property with
         * the key flag, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property VideoId = new Property(1, int.class, "videoId", false, "VIDEO_ID");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        /**
         * The String properties are the only ones whose columns allow NULL; every int and long
         * column is NOT NULL, because a primitive always has a value to bind.
         */
        public final static Property VideoTitle = new Property(3, String.class, "videoTitle", false, "VIDEO_TITLE");
        public final static Property VideoLike = new Property(4, int.class, "videoLike", false, "VIDEO_LIKE");
        public final static Property VideoRead = new Property(5, int.class, "videoRead", false, "VIDEO_READ");
        public final static Property FrameImage = new Property(6, String.class, "frameImage", false, "FRAME_IMAGE");
        public final static Property MinFrameImage = new Property(7, String.class, "minFrameImage", false, "MIN_FRAME_IMAGE");
        public final static Property State = new Property(8, int.class, "state", false, "STATE");
        public final static Property TemplateHeight = new Property(9, int.class, "templateHeight", false, "TEMPLATE_HEIGHT");
        public final static Property TemplateWidth = new Property(10, int.class, "templateWidth", false, "TEMPLATE_WIDTH");
        public final static Property TemplateDescribe = new Property(11, String.class, "templateDescribe", false, "TEMPLATE_DESCRIBE");
        public final static Property VideoUrl = new Property(12, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property Flag = new Property(13, int.class, "flag", false, "FLAG");
        public final static Property CommentNum = new Property(14, int.class, "commentNum", false, "COMMENT_NUM");
    }

    /**
     * Hands the config, which carries the table and column metadata, and the owning session
     * straight to AbstractDao; this class keeps no state of its own.
     */
    public VideoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a call on a database that already has the table does nothing;
        // with false, SQLite raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY, which SQLite treats as an alias of the rowid, so
        // the rowid that updateKeyAfterInsert receives is this column's value.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"VIDEO_ID\" INTEGER NOT NULL ," + // 1: videoId
                "\"TIME\" INTEGER NOT NULL ," + // 2: time
                "\"VIDEO_TITLE\" TEXT," + // 3: videoTitle
                "\"VIDEO_LIKE\" INTEGER NOT NULL ," + // 4: videoLike
                "\"VIDEO_READ\" INTEGER NOT NULL ," + // 5: videoRead
                "\"FRAME_IMAGE\" TEXT," + // 6: frameImage
                "\"MIN_FRAME_IMAGE\" TEXT," + // 7: minFrameImage
                "\"STATE\" INTEGER NOT NULL ," + // 8: state
                "\"TEMPLATE_HEIGHT\" INTEGER NOT NULL ," + // 9: templateHeight
                "\"TEMPLATE_WIDTH\" INTEGER NOT NULL ," + // 10: templateWidth
                "\"TEMPLATE_DESCRIBE\" TEXT," + // 11: templateDescribe
                "\"VIDEO_URL\" TEXT," + // 12: videoUrl
                "\"FLAG\" INTEGER NOT NULL ," + // 13: flag
                "\"COMMENT_NUM\" INTEGER NOT NULL );"); // 14: commentNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoEntity entity) {
        // Prepared statements are reused between entities. Clearing first makes every parameter
        // that is skipped below bind as NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();
        // The id is always bound, even for an insert, so the row's key is whatever value the
        // entity holds at that moment.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getVideoId());
        stmt.bindLong(3, entity.getTime());

        // A null title is left unbound, so after clearBindings it is stored as NULL, and
        // readEntity turns that back into null.
        String videoTitle = entity.getVideoTitle();
        if (videoTitle != null) {
            stmt.bindString(4, videoTitle);
        }
        // int getters widen to long for bindLong; readEntity narrows them back with getInt.
        stmt.bindLong(5, entity.getVideoLike());
        stmt.bindLong(6, entity.getVideoRead());

        String frameImage = entity.getFrameImage();
        if (frameImage != null) {
            stmt.bindString(7, frameImage);
        }

        String minFrameImage = entity.getMinFrameImage();
        if (minFrameImage != null) {
            stmt.bindString(8, minFrameImage);
        }
        stmt.bindLong(9, entity.getState());
        stmt.bindLong(10, entity.getTemplateHeight());
        stmt.bindLong(11, entity.getTemplateWidth());

        String templateDescribe = entity.getTemplateDescribe();
        if (templateDescribe != null) {
            stmt.bindString(12, templateDescribe);
        }

        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(13, videoUrl);
        }
        stmt.bindLong(14, entity.getFlag());
        stmt.bindLong(15, entity.getCommentNum());
    }

    /**
     * The same binding for Android's own SQLiteStatement. Its indexes and null checks must match
     * the DatabaseStatement overload above exactly, or rows would differ depending on which
     * statement type runs.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getVideoId());
        stmt.bindLong(3, entity.getTime());

        String videoTitle = entity.getVideoTitle();
        if (videoTitle != null) {
            stmt.bindString(4, videoTitle);
        }
        stmt.bindLong(5, entity.getVideoLike());
        stmt.bindLong(6, entity.getVideoRead());

        String frameImage = entity.getFrameImage();
        if (frameImage != null) {
            stmt.bindString(7, frameImage);
        }

        String minFrameImage = entity.getMinFrameImage();
        if (minFrameImage != null) {
            stmt.bindString(8, minFrameImage);
        }
        stmt.bindLong(9, entity.getState());
        stmt.bindLong(10, entity.getTemplateHeight());
        stmt.bindLong(11, entity.getTemplateWidth());

        String templateDescribe = entity.getTemplateDescribe();
        if (templateDescribe != null) {
            stmt.bindString(12, templateDescribe);
        }

        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(13, videoUrl);
        }
        stmt.bindLong(14, entity.getFlag());
        stmt.bindLong(15, entity.getCommentNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first entity column, read at the caller's offset so that the entity's
        // columns may follow other columns in a result. Because "_id" is NOT NULL, this always
        // yields a number.
        return cursor.getLong(offset + 0);
    }

    @Override
    public VideoEntity readEntity(Cursor cursor, int offset) {
        // The arguments follow the ordinals in Properties. Each TEXT column is checked with isNull
        // so that NULL gives null rather than depending on how getString treats NULL; the NOT NULL
        // numeric columns are read without a check.
        VideoEntity entity = new VideoEntity( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // videoId
            cursor.getLong(offset + 2), // time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // videoTitle
            cursor.getInt(offset + 4), // videoLike
            cursor.getInt(offset + 5), // videoRead
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // frameImage
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // minFrameImage
            cursor.getInt(offset + 8), // state
            cursor.getInt(offset + 9), // templateHeight
            cursor.getInt(offset + 10), // templateWidth
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // templateDescribe
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // videoUrl
            cursor.getInt(offset + 13), // flag
            cursor.getInt(offset + 14) // commentNum
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoEntity entity, int offset) {
        // Refills an existing object in place rather than creating one, using the same offsets as
        // the constructor form above, so a column change must be made in both.
        entity.setId(cursor.getLong(offset + 0));
        entity.setVideoId(cursor.getInt(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setVideoTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVideoLike(cursor.getInt(offset + 4));
        entity.setVideoRead(cursor.getInt(offset + 5));
        entity.setFrameImage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMinFrameImage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setState(cursor.getInt(offset + 8));
        entity.setTemplateHeight(cursor.getInt(offset + 9));
        entity.setTemplateWidth(cursor.getInt(offset + 10));
        entity.setTemplateDescribe(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVideoUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFlag(cursor.getInt(offset + 13));
        entity.setCommentNum(cursor.getInt(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(VideoEntity entity, long rowId) {
        // Stores the rowid of the new row on the entity. Since "_id" aliases the rowid, an entity
        // bound with id 42 gets 42 back here.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoEntity entity) {
        // A null entity gives a null key instead of throwing; otherwise the entity's primitive id
        // is boxed.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoEntity entity) {
        // Every call throws, so nothing here reports whether an entity already has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that rows of this entity may be updated in place.
        return true;
    }

}
