/*
 * Maps RingEntity objects to rows of the SQLite table RING_ENTITY for greenDAO, so entities can be
 * inserted, updated and loaded through the AbstractDao base class. Properties, the CREATE TABLE
 * statement, both bindValues overloads and both readEntity overloads all rely on one column order
 * of 44 columns, ordinals 0 to 43. Writing binds each entity field at its ordinal plus one.
 * Reading takes each column at a cursor offset plus its ordinal. The row id that SQLite assigns on
 * insert is copied back into the entity through updateKeyAfterInsert. Any added, removed or
 * reordered column must be changed in all of these places together, or values land in the wrong
 * fields.
 */
package com.ralveno.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralveno.common.entity.RingEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "RING_ENTITY".
*/
public class RingEntityDao extends AbstractDao<RingEntity, Long> {

    /**
     * Table name used by queries against this DAO; the CREATE and DROP statements below spell the
     * same name literally, so a rename must change all three.
     */
    public static final String TABLENAME = "RING_ENTITY";

    /**
     * Properties of entity RingEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, a primary-key flag and the
         * column name; the ordinal is the column's position in the row layout used by binding and
         * reading.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Picpath = new Property(2, String.class, "picpath", false, "PICPATH");
        /**
         * The only property with the primary-key flag set. It sits at ordinal 3, not first, so its
         * column is bound at index 4 and read at offset + 3.
         */
        public final static Property Id = new Property(3, Long.class, "id", true, "_id");
        public final static Property Ringid = new Property(4, String.class, "ringid", false, "RINGID");
        public final static Property Springid = new Property(5, String.class, "springid", false, "SPRINGID");
        public final static Property Iscrbt = new Property(6, int.class, "iscrbt", false, "ISCRBT");
        public final static Property Isnew = new Property(7, int.class, "isnew", false, "ISNEW");
        public final static Property Songer = new Property(8, String.class, "songer", false, "SONGER");
        public final static Property Playtime = new Property(9, int.class, "playtime", false, "PLAYTIME");
        public final static Property Ishot = new Property(10, int.class, "ishot", false, "ISHOT");
        /**
         * The only long among the numeric fields; it is bound with bindLong and read with getLong,
         * so values beyond the int range keep their full size.
         */
        public final static Property Rtime = new Property(11, long.class, "rtime", false, "RTIME");
        public final static Property Isringing = new Property(12, int.class, "isringing", false, "ISRINGING");
        public final static Property Isbell = new Property(13, int.class, "isbell", false, "ISBELL");
        public final static Property Issearch = new Property(14, int.class, "issearch", false, "ISSEARCH");
        public final static Property Isdiy = new Property(15, int.class, "isdiy", false, "ISDIY");
        public final static Property Ringtype = new Property(16, int.class, "ringtype", false, "RINGTYPE");
        public final static Property Diystate = new Property(17, int.class, "diystate", false, "DIYSTATE");
        public final static Property Islike = new Property(18, int.class, "islike", false, "ISLIKE");
        public final static Property Likenum = new Property(19, int.class, "likenum", false, "LIKENUM");
        public final static Property Preview = new Property(20, int.class, "preview", false, "PREVIEW");
        /**
         * Playurl (column PLAYURL) and PlayUrl (column PLAY_URL, ordinal 31) are separate columns
         * whose names differ only by case and an underscore, so take care to pick the right one in
         * queries.
         */
        public final static Property Playurl = new Property(21, String.class, "playurl", false, "PLAYURL");
        public final static Property Reringid = new Property(22, String.class, "reringid", false, "RERINGID");
        public final static Property Repicpath = new Property(23, String.class, "repicpath", false, "REPICPATH");
        public final static Property Ringer = new Property(24, String.class, "ringer", false, "RINGER");
        public final static Property Ringpic = new Property(25, String.class, "ringpic", false, "RINGPIC");
        public final static Property Videoer = new Property(26, String.class, "videoer", false, "VIDEOER");
        public final static Property Videoerpic = new Property(27, String.class, "videoerpic", false, "VIDEOERPIC");
        public final static Property Zordertype = new Property(28, String.class, "zordertype", false, "ZORDERTYPE");
        public final static Property Relvideo = new Property(29, int.class, "relvideo", false, "RELVIDEO");
        public final static Property Wallpaperid = new Property(30, String.class, "wallpaperid", false, "WALLPAPERID");
        public final static Property PlayUrl = new Property(31, String.class, "playUrl", false, "PLAY_URL");
        public final static Property Sourceid = new Property(32, String.class, "sourceid", false, "SOURCEID");
        public final static Property Introduction = new Property(33, String.class, "introduction", false, "INTRODUCTION");
        public final static Property Caller = new Property(34, String.class, "caller", false, "CALLER");
        public final static Property Sourcetype = new Property(35, int.class, "sourcetype", false, "SOURCETYPE");
        public final static Property Source = new Property(36, int.class, "source", false, "SOURCE");
        public final static Property Wavplaytime = new Property(37, int.class, "wavplaytime", false, "WAVPLAYTIME");
        public final static Property Sptype = new Property(38, int.class, "sptype", false, "SPTYPE");
        public final static Property Iswallpaper = new Property(39, int.class, "iswallpaper", false, "ISWALLPAPER");
        public final static Property Isvideoring = new Property(40, int.class, "isvideoring", false, "ISVIDEORING");
        public final static Property NativeUrl = new Property(41, String.class, "nativeUrl", false, "NATIVE_URL");
        public final static Property Shareurl = new Property(42, String.class, "shareurl", false, "SHAREURL");
        /**
         * Last ordinal, 43, which makes 44 columns in all; it matches the final bind index 44 and
         * the last cursor offset of + 43.
         */
        public final static Property Flag = new Property(43, int.class, "flag", false, "FLAG");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no session passed to the base class.
     */
    public RingEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above, but also hands the session to the base class.
     */
    public RingEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the prefix makes the statement a no-op when the table already
        // exists, so a repeated call does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order. Every int or long field is declared NOT NULL,
        // matching its primitive getter. Text columns and _id may hold NULL. _id is INTEGER
        // PRIMARY KEY AUTOINCREMENT, so a NULL id on insert makes SQLite assign a new, larger id.
        db.execSQL("CREATE TABLE " + constraint + "\"RING_ENTITY\" (" +
                "\"NAME\" TEXT," + // 0: name
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"PICPATH\" TEXT," + // 2: picpath
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 3: id
                "\"RINGID\" TEXT," + // 4: ringid
                "\"SPRINGID\" TEXT," + // 5: springid
                "\"ISCRBT\" INTEGER NOT NULL ," + // 6: iscrbt
                "\"ISNEW\" INTEGER NOT NULL ," + // 7: isnew
                "\"SONGER\" TEXT," + // 8: songer
                "\"PLAYTIME\" INTEGER NOT NULL ," + // 9: playtime
                "\"ISHOT\" INTEGER NOT NULL ," + // 10: ishot
                "\"RTIME\" INTEGER NOT NULL ," + // 11: rtime
                "\"ISRINGING\" INTEGER NOT NULL ," + // 12: isringing
                "\"ISBELL\" INTEGER NOT NULL ," + // 13: isbell
                "\"ISSEARCH\" INTEGER NOT NULL ," + // 14: issearch
                "\"ISDIY\" INTEGER NOT NULL ," + // 15: isdiy
                "\"RINGTYPE\" INTEGER NOT NULL ," + // 16: ringtype
                "\"DIYSTATE\" INTEGER NOT NULL ," + // 17: diystate
                "\"ISLIKE\" INTEGER NOT NULL ," + // 18: islike
                "\"LIKENUM\" INTEGER NOT NULL ," + // 19: likenum
                "\"PREVIEW\" INTEGER NOT NULL ," + // 20: preview
                "\"PLAYURL\" TEXT," + // 21: playurl
                "\"RERINGID\" TEXT," + // 22: reringid
                "\"REPICPATH\" TEXT," + // 23: repicpath
                "\"RINGER\" TEXT," + // 24: ringer
                "\"RINGPIC\" TEXT," + // 25: ringpic
                "\"VIDEOER\" TEXT," + // 26: videoer
                "\"VIDEOERPIC\" TEXT," + // 27: videoerpic
                "\"ZORDERTYPE\" TEXT," + // 28: zordertype
                "\"RELVIDEO\" INTEGER NOT NULL ," + // 29: relvideo
                "\"WALLPAPERID\" TEXT," + // 30: wallpaperid
                "\"PLAY_URL\" TEXT," + // 31: playUrl
                "\"SOURCEID\" TEXT," + // 32: sourceid
                "\"INTRODUCTION\" TEXT," + // 33: introduction
                "\"CALLER\" TEXT," + // 34: caller
                "\"SOURCETYPE\" INTEGER NOT NULL ," + // 35: sourcetype
                "\"SOURCE\" INTEGER NOT NULL ," + // 36: source
                "\"WAVPLAYTIME\" INTEGER NOT NULL ," + // 37: wavplaytime
                "\"SPTYPE\" INTEGER NOT NULL ," + // 38: sptype
                "\"ISWALLPAPER\" INTEGER NOT NULL ," + // 39: iswallpaper
                "\"ISVIDEORING\" INTEGER NOT NULL ," + // 40: isvideoring
                "\"NATIVE_URL\" TEXT," + // 41: nativeUrl
                "\"SHAREURL\" TEXT," + // 42: shareurl
                "\"FLAG\" INTEGER NOT NULL );"); // 43: flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a missing table succeeds quietly; without it, SQLite reports
        // an error for a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RING_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RingEntity entity) {
        // Null strings are skipped below rather than bound. Clearing first resets every parameter
        // to NULL, so a reused statement cannot carry a value left over from the previous entity
        // into a field that is now null.
        stmt.clearBindings();
 
        // Bind index is always the property ordinal plus one because SQLite parameters start at 1;
        // for example, name at ordinal 0 goes to index 1.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
        // Primitive getters cannot be null, so numeric fields are bound without a check, which
        // meets their NOT NULL columns.
        stmt.bindLong(2, entity.getType());
 
        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(3, picpath);
        }
 
        // A null id leaves parameter 4 NULL, so on insert SQLite picks the _id; a set id is
        // written as given and takes that row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(4, id);
        }
 
        String ringid = entity.getRingid();
        if (ringid != null) {
            stmt.bindString(5, ringid);
        }
 
        String springid = entity.getSpringid();
        if (springid != null) {
            stmt.bindString(6, springid);
        }
        // Ordinals 6 and 7 go to indexes 7 and 8; the index stays one above the ordinal throughout
        // the method.
        stmt.bindLong(7, entity.getIscrbt());
        stmt.bindLong(8, entity.getIsnew());
 
        String songer = entity.getSonger();
        if (songer != null) {
            stmt.bindString(9, songer);
        }
        stmt.bindLong(10, entity.getPlaytime());
        stmt.bindLong(11, entity.getIshot());
        // rtime is a long and is bound as is; the int getters around it are widened to long by
        // bindLong.
        stmt.bindLong(12, entity.getRtime());
        stmt.bindLong(13, entity.getIsringing());
        stmt.bindLong(14, entity.getIsbell());
        stmt.bindLong(15, entity.getIssearch());
        stmt.bindLong(16, entity.getIsdiy());
        stmt.bindLong(17, entity.getRingtype());
        stmt.bindLong(18, entity.getDiystate());
        stmt.bindLong(19, entity.getIslike());
        stmt.bindLong(20, entity.getLikenum());
        stmt.bindLong(21, entity.getPreview());
 
        String playurl = entity.getPlayurl();
        if (playurl != null) {
            stmt.bindString(22, playurl);
        }
 
        String reringid = entity.getReringid();
        if (reringid != null) {
            stmt.bindString(23, reringid);
        }
 
        String repicpath = entity.getRepicpath();
        if (repicpath != null) {
            stmt.bindString(24, repicpath);
        }
 
        String ringer = entity.getRinger();
        if (ringer != null) {
            stmt.bindString(25, ringer);
        }
 
        String ringpic = entity.getRingpic();
        if (ringpic != null) {
            stmt.bindString(26, ringpic);
        }
 
        String videoer = entity.getVideoer();
        if (videoer != null) {
            stmt.bindString(27, videoer);
        }
 
        String videoerpic = entity.getVideoerpic();
        if (videoerpic != null) {
            stmt.bindString(28, videoerpic);
        }
 
        String zordertype = entity.getZordertype();
        if (zordertype != null) {
            stmt.bindString(29, zordertype);
        }
        stmt.bindLong(30, entity.getRelvideo());
 
        String wallpaperid = entity.getWallpaperid();
        if (wallpaperid != null) {
            stmt.bindString(31, wallpaperid);
        }
 
        // The second URL field, ordinal 31, goes to index 32 and column PLAY_URL, separate from
        // playurl at index 22.
        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(32, playUrl);
        }
 
        String sourceid = entity.getSourceid();
        if (sourceid != null) {
            stmt.bindString(33, sourceid);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(34, introduction);
        }
 
        String caller = entity.getCaller();
        if (caller != null) {
            stmt.bindString(35, caller);
        }
        stmt.bindLong(36, entity.getSourcetype());
        stmt.bindLong(37, entity.getSource());
        stmt.bindLong(38, entity.getWavplaytime());
        stmt.bindLong(39, entity.getSptype());
        stmt.bindLong(40, entity.getIswallpaper());
        stmt.bindLong(41, entity.getIsvideoring());
 
        String nativeUrl = entity.getNativeUrl();
        if (nativeUrl != null) {
            stmt.bindString(42, nativeUrl);
        }
 
        String shareurl = entity.getShareurl();
        if (shareurl != null) {
            stmt.bindString(43, shareurl);
        }
        // Index 44 fills the last of the 44 columns; a new column would need index 45 here and in
        // the overload below.
        stmt.bindLong(44, entity.getFlag());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RingEntity entity) {
        // Same bindings as the DatabaseStatement overload, but written straight to Android's
        // SQLiteStatement; the two must stay identical in order and null handling.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
        stmt.bindLong(2, entity.getType());
 
        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(3, picpath);
        }
 
        // As in the other overload, a null id leaves the key parameter NULL so SQLite can assign
        // it on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(4, id);
        }
 
        String ringid = entity.getRingid();
        if (ringid != null) {
            stmt.bindString(5, ringid);
        }
 
        String springid = entity.getSpringid();
        if (springid != null) {
            stmt.bindString(6, springid);
        }
        stmt.bindLong(7, entity.getIscrbt());
        stmt.bindLong(8, entity.getIsnew());
 
        String songer = entity.getSonger();
        if (songer != null) {
            stmt.bindString(9, songer);
        }
        stmt.bindLong(10, entity.getPlaytime());
        stmt.bindLong(11, entity.getIshot());
        stmt.bindLong(12, entity.getRtime());
        stmt.bindLong(13, entity.getIsringing());
        stmt.bindLong(14, entity.getIsbell());
        stmt.bindLong(15, entity.getIssearch());
        stmt.bindLong(16, entity.getIsdiy());
        stmt.bindLong(17, entity.getRingtype());
        stmt.bindLong(18, entity.getDiystate());
        stmt.bindLong(19, entity.getIslike());
        stmt.bindLong(20, entity.getLikenum());
        stmt.bindLong(21, entity.getPreview());
 
        String playurl = entity.getPlayurl();
        if (playurl != null) {
            stmt.bindString(22, playurl);
        }
 
        String reringid = entity.getReringid();
        if (reringid != null) {
            stmt.bindString(23, reringid);
        }
 
        String repicpath = entity.getRepicpath();
        if (repicpath != null) {
            stmt.bindString(24, repicpath);
        }
 
        String ringer = entity.getRinger();
        if (ringer != null) {
            stmt.bindString(25, ringer);
        }
 
        String ringpic = entity.getRingpic();
        if (ringpic != null) {
            stmt.bindString(26, ringpic);
        }
 
        String videoer = entity.getVideoer();
        if (videoer != null) {
            stmt.bindString(27, videoer);
        }
 
        String videoerpic = entity.getVideoerpic();
        if (videoerpic != null) {
            stmt.bindString(28, videoerpic);
        }
 
        String zordertype = entity.getZordertype();
        if (zordertype != null) {
            stmt.bindString(29, zordertype);
        }
        stmt.bindLong(30, entity.getRelvideo());
 
        String wallpaperid = entity.getWallpaperid();
        if (wallpaperid != null) {
            stmt.bindString(31, wallpaperid);
        }
 
        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(32, playUrl);
        }
 
        String sourceid = entity.getSourceid();
        if (sourceid != null) {
            stmt.bindString(33, sourceid);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(34, introduction);
        }
 
        String caller = entity.getCaller();
        if (caller != null) {
            stmt.bindString(35, caller);
        }
        stmt.bindLong(36, entity.getSourcetype());
        stmt.bindLong(37, entity.getSource());
        stmt.bindLong(38, entity.getWavplaytime());
        stmt.bindLong(39, entity.getSptype());
        stmt.bindLong(40, entity.getIswallpaper());
        stmt.bindLong(41, entity.getIsvideoring());
 
        String nativeUrl = entity.getNativeUrl();
        if (nativeUrl != null) {
            stmt.bindString(42, nativeUrl);
        }
 
        String shareurl = entity.getShareurl();
        if (shareurl != null) {
            stmt.bindString(43, shareurl);
        }
        // Ends the binding at the same index 44 as the other overload.
        stmt.bindLong(44, entity.getFlag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. It sits at offset + 3 because id has ordinal 3; a NULL key
        // gives null, not 0.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    

    /** @inheritdoc */
    @Override
    public RingEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, so the same code
        // works when its columns do not start at position 0. Constructor arguments follow the
        // ordinal order, and nullable columns check isNull first so that they come back as null.
        RingEntity entity = new RingEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picpath
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ringid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // springid
            cursor.getInt(offset + 6), // iscrbt
            cursor.getInt(offset + 7), // isnew
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // songer
            cursor.getInt(offset + 9), // playtime
            cursor.getInt(offset + 10), // ishot
            cursor.getLong(offset + 11), // rtime
            cursor.getInt(offset + 12), // isringing
            cursor.getInt(offset + 13), // isbell
            cursor.getInt(offset + 14), // issearch
            cursor.getInt(offset + 15), // isdiy
            cursor.getInt(offset + 16), // ringtype
            cursor.getInt(offset + 17), // diystate
            cursor.getInt(offset + 18), // islike
            cursor.getInt(offset + 19), // likenum
            cursor.getInt(offset + 20), // preview
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // playurl
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // reringid
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // repicpath
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // ringer
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // ringpic
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // videoer
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // videoerpic
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // zordertype
            cursor.getInt(offset + 29), // relvideo
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // wallpaperid
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // playUrl
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // sourceid
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // introduction
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // caller
            cursor.getInt(offset + 35), // sourcetype
            cursor.getInt(offset + 36), // source
            cursor.getInt(offset + 37), // wavplaytime
            cursor.getInt(offset + 38), // sptype
            cursor.getInt(offset + 39), // iswallpaper
            cursor.getInt(offset + 40), // isvideoring
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // nativeUrl
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // shareurl
            cursor.getInt(offset + 43) // flag
        );
        // Returns a new instance each call; the overload below fills an existing one.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RingEntity entity, int offset) {
        // Writes every column into an existing entity in place, using the same offsets as the
        // constructor form. Any field this DAO maps is overwritten, and NULL text columns set
        // null.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setPicpath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // The id is replaced as well, so after this call the entity carries the key of the row it
        // was read from.
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setRingid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSpringid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIscrbt(cursor.getInt(offset + 6));
        entity.setIsnew(cursor.getInt(offset + 7));
        entity.setSonger(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPlaytime(cursor.getInt(offset + 9));
        entity.setIshot(cursor.getInt(offset + 10));
        // Read with getLong to match the long field and its bindLong on write.
        entity.setRtime(cursor.getLong(offset + 11));
        entity.setIsringing(cursor.getInt(offset + 12));
        entity.setIsbell(cursor.getInt(offset + 13));
        entity.setIssearch(cursor.getInt(offset + 14));
        entity.setIsdiy(cursor.getInt(offset + 15));
        entity.setRingtype(cursor.getInt(offset + 16));
        entity.setDiystate(cursor.getInt(offset + 17));
        entity.setIslike(cursor.getInt(offset + 18));
        entity.setLikenum(cursor.getInt(offset + 19));
        entity.setPreview(cursor.getInt(offset + 20));
        entity.setPlayurl(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setReringid(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRepicpath(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRinger(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setRingpic(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setVideoer(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setVideoerpic(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setZordertype(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setRelvideo(cursor.getInt(offset + 29));
        entity.setWallpaperid(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setPlayUrl(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setSourceid(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setIntroduction(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setCaller(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setSourcetype(cursor.getInt(offset + 35));
        entity.setSource(cursor.getInt(offset + 36));
        entity.setWavplaytime(cursor.getInt(offset + 37));
        entity.setSptype(cursor.getInt(offset + 38));
        entity.setIswallpaper(cursor.getInt(offset + 39));
        entity.setIsvideoring(cursor.getInt(offset + 40));
        entity.setNativeUrl(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setShareurl(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        // Last column at offset + 43; keep this overload in step with the constructor form above
        // when columns change.
        entity.setFlag(cursor.getInt(offset + 43));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RingEntity entity, long rowId) {
        // Called after an insert with the row id SQLite returned; since _id is the table's INTEGER
        // PRIMARY KEY, that row id is the key, so the entity now holds its new id.
        entity.setId(rowId);
        // The same value is returned as a boxed Long for the base class to use as the key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RingEntity entity) {
        // Null entity gives a null key rather than an exception, and an entity not yet inserted
        // with a null id also gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RingEntity entity) {
        // Unlike getKey there is no null check, so the entity passed in must be non-null. The
        // result is true only once an id is set, by the caller or after insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that entity instances may be written by this DAO, in line with
        // updateKeyAfterInsert setting the id and the in-place readEntity overwriting fields.
        return true;
    }
    
}
