/*
 * Maps TempPlateInfoEntity objects to and from the SQLite table TEMP_PLATE_INFO_ENTITY through
 * greenDAO's AbstractDao, keyed by a nullable Long. Properties gives each field a fixed ordinal,
 * Java type, property name, primary-key flag and column name. createTable and dropTable manage the
 * schema. The two bindValues methods write an entity into statement parameters numbered ordinal
 * plus one, and the readEntity and readKey methods read it back from cursor columns at offset plus
 * ordinal. Column order in the CREATE statement, Properties ordinals, bind indexes, cursor offsets
 * and the entity constructor's parameter order all have to stay aligned, because every mapping
 * here is by position and never by name.
 */
package com.ralveno.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralveno.common.entity.TempPlateInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEMP_PLATE_INFO_ENTITY".
 */
public class TempPlateInfoEntityDao extends AbstractDao<TempPlateInfoEntity, Long> {

    /**
     * Same name that createTable and dropTable quote in their SQL, so a rename has to change all
     * three places together.
     */
    public static final String TABLENAME = "TEMP_PLATE_INFO_ENTITY";

    /**
     * Properties of entity TempPlateInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property with the primary-key flag set. It is a Long, so it can be null before
         * insert. Its column "_id" is declared INTEGER PRIMARY KEY, which SQLite treats as an
         * alias for the rowid, so a null value on insert lets SQLite pick the key.
         */
        public final static Property CustomId = new Property(0, Long.class, "customId", true, "_id");
        /**
         * Not the table key despite its name: an int stored in NOT NULL column ID, separate from
         * customId.
         */
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property TemplateId = new Property(2, int.class, "templateId", false, "TEMPLATE_ID");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
        public final static Property TemplateName = new Property(4, String.class, "templateName", false, "TEMPLATE_NAME");
        public final static Property TemplateImage = new Property(5, String.class, "templateImage", false, "TEMPLATE_IMAGE");
        public final static Property VideoUrl = new Property(6, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property MinNum = new Property(7, int.class, "minNum", false, "MIN_NUM");
        public final static Property MaxNum = new Property(8, int.class, "maxNum", false, "MAX_NUM");
        public final static Property MinTemplateImage = new Property(9, String.class, "minTemplateImage", false, "MIN_TEMPLATE_IMAGE");
        public final static Property UpdateTime = new Property(10, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Seq = new Property(11, int.class, "seq", false, "SEQ");
        public final static Property TypeId = new Property(12, int.class, "typeId", false, "TYPE_ID");
        public final static Property Appid = new Property(13, String.class, "appid", false, "APPID");
        public final static Property IsFree = new Property(14, int.class, "isFree", false, "IS_FREE");
        public final static Property State = new Property(15, int.class, "state", false, "STATE");
        public final static Property TemplateHeight = new Property(16, int.class, "templateHeight", false, "TEMPLATE_HEIGHT");
        public final static Property TemplateWidth = new Property(17, int.class, "templateWidth", false, "TEMPLATE_WIDTH");
        public final static Property ImgHeight = new Property(18, int.class, "imgHeight", false, "IMG_HEIGHT");
        public final static Property ImgWidth = new Property(19, int.class, "imgWidth", false, "IMG_WIDTH");
        public final static Property Duration = new Property(20, String.class, "duration", false, "DURATION");
        public final static Property Heat = new Property(21, int.class, "heat", false, "HEAT");
        public final static Property IsFavorites = new Property(22, int.class, "isFavorites", false, "IS_FAVORITES");
        public final static Property TemplateDescribe = new Property(23, String.class, "templateDescribe", false, "TEMPLATE_DESCRIBE");
        public final static Property SourceUrl = new Property(24, String.class, "sourceUrl", false, "SOURCE_URL");
        public final static Property PlayUrl = new Property(25, String.class, "playUrl", false, "PLAY_URL");
        public final static Property TagType = new Property(26, String.class, "tagType", false, "TAG_TYPE");
        public final static Property VideoMaterial = new Property(27, String.class, "videoMaterial", false, "VIDEO_MATERIAL");
        public final static Property CommentNum = new Property(28, int.class, "commentNum", false, "COMMENT_NUM");
        public final static Property IsLike = new Property(29, int.class, "isLike", false, "IS_LIKE");
        public final static Property TemplateLike = new Property(30, int.class, "templateLike", false, "TEMPLATE_LIKE");
        /**
         * The only boolean property. It is stored in an INTEGER column as 1 or 0 and converted
         * back by checking for a nonzero value.
         */
        public final static Property IsCreate = new Property(31, boolean.class, "isCreate", false, "IS_CREATE");
        public final static Property Phone = new Property(32, String.class, "phone", false, "PHONE");
        public final static Property FrameImage = new Property(33, String.class, "frameImage", false, "FRAME_IMAGE");
        public final static Property VideoId = new Property(34, String.class, "videoId", false, "VIDEO_ID");
        public final static Property CreateBy = new Property(35, String.class, "createBy", false, "CREATE_BY");
        public final static Property CreateIcon = new Property(36, String.class, "createIcon", false, "CREATE_ICON");
        public final static Property ImageList = new Property(37, String.class, "imageList", false, "IMAGE_LIST");
        /**
         * Ordinal 38 is the last of 39 properties. A new field needs ordinal 39, a column appended
         * in createTable, bind index 40 in both bindValues methods, cursor offset 39 in both
         * readEntity methods, and a matching constructor parameter and setter.
         */
        public final static Property Flag = new Property(38, int.class, "flag", false, "FLAG");
    }


    /**
     * Builds the DAO from a DaoConfig alone and passes it straight to AbstractDao.
     */
    public TempPlateInfoEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument constructor, but also hands the DaoSession to the base class.
     */
    public TempPlateInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set to false, calling this when the table already exists makes the
        // CREATE statement fail in SQLite instead of being skipped.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL INTEGER columns and String fields get nullable TEXT
        // columns. "_id" has no NOT NULL, so an insert can leave it NULL and receive a generated
        // rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMP_PLATE_INFO_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: customId
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"TEMPLATE_ID\" INTEGER NOT NULL ," + // 2: templateId
                "\"TIME\" TEXT," + // 3: time
                "\"TEMPLATE_NAME\" TEXT," + // 4: templateName
                "\"TEMPLATE_IMAGE\" TEXT," + // 5: templateImage
                "\"VIDEO_URL\" TEXT," + // 6: videoUrl
                "\"MIN_NUM\" INTEGER NOT NULL ," + // 7: minNum
                "\"MAX_NUM\" INTEGER NOT NULL ," + // 8: maxNum
                "\"MIN_TEMPLATE_IMAGE\" TEXT," + // 9: minTemplateImage
                "\"UPDATE_TIME\" TEXT," + // 10: updateTime
                "\"SEQ\" INTEGER NOT NULL ," + // 11: seq
                "\"TYPE_ID\" INTEGER NOT NULL ," + // 12: typeId
                "\"APPID\" TEXT," + // 13: appid
                "\"IS_FREE\" INTEGER NOT NULL ," + // 14: isFree
                "\"STATE\" INTEGER NOT NULL ," + // 15: state
                "\"TEMPLATE_HEIGHT\" INTEGER NOT NULL ," + // 16: templateHeight
                "\"TEMPLATE_WIDTH\" INTEGER NOT NULL ," + // 17: templateWidth
                "\"IMG_HEIGHT\" INTEGER NOT NULL ," + // 18: imgHeight
                "\"IMG_WIDTH\" INTEGER NOT NULL ," + // 19: imgWidth
                "\"DURATION\" TEXT," + // 20: duration
                "\"HEAT\" INTEGER NOT NULL ," + // 21: heat
                "\"IS_FAVORITES\" INTEGER NOT NULL ," + // 22: isFavorites
                "\"TEMPLATE_DESCRIBE\" TEXT," + // 23: templateDescribe
                "\"SOURCE_URL\" TEXT," + // 24: sourceUrl
                "\"PLAY_URL\" TEXT," + // 25: playUrl
                "\"TAG_TYPE\" TEXT," + // 26: tagType
                "\"VIDEO_MATERIAL\" TEXT," + // 27: videoMaterial
                "\"COMMENT_NUM\" INTEGER NOT NULL ," + // 28: commentNum
                "\"IS_LIKE\" INTEGER NOT NULL ," + // 29: isLike
                "\"TEMPLATE_LIKE\" INTEGER NOT NULL ," + // 30: templateLike
                "\"IS_CREATE\" INTEGER NOT NULL ," + // 31: isCreate
                "\"PHONE\" TEXT," + // 32: phone
                "\"FRAME_IMAGE\" TEXT," + // 33: frameImage
                "\"VIDEO_ID\" TEXT," + // 34: videoId
                "\"CREATE_BY\" TEXT," + // 35: createBy
                "\"CREATE_ICON\" TEXT," + // 36: createIcon
                "\"IMAGE_LIST\" TEXT," + // 37: imageList
                "\"FLAG\" INTEGER NOT NULL );"); // 38: flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set to false, dropping a table that is not there makes SQLite report an
        // error. With it set to true, that case does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMP_PLATE_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills the 39 parameters of an insert or update statement from the entity, using parameter
     * index = property ordinal + 1. For example, Time has ordinal 3 and is bound at index 4.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TempPlateInfoEntity entity) {
        // Statements are reused across entities. Clearing first makes sure a skipped null field
        // goes in as NULL rather than keeping the value bound for the previous entity.
        stmt.clearBindings();
 
        Long customId = entity.getCustomId();
        // If customId is null, parameter 1 stays NULL, so on insert SQLite assigns a new rowid
        // that updateKeyAfterInsert then copies back into the entity.
        if (customId != null) {
            stmt.bindLong(1, customId);
        }
        // Primitive int fields are bound without a null check because they can't be null. bindLong
        // widens them to long, and they fill the NOT NULL columns.
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getTemplateId());
 
        // Each String field follows the same pattern: it is bound only when non-null, and
        // otherwise the cleared parameter stores NULL in its TEXT column.
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String templateName = entity.getTemplateName();
        if (templateName != null) {
            stmt.bindString(5, templateName);
        }
 
        String templateImage = entity.getTemplateImage();
        if (templateImage != null) {
            stmt.bindString(6, templateImage);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(7, videoUrl);
        }
        stmt.bindLong(8, entity.getMinNum());
        stmt.bindLong(9, entity.getMaxNum());
 
        String minTemplateImage = entity.getMinTemplateImage();
        if (minTemplateImage != null) {
            stmt.bindString(10, minTemplateImage);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(11, updateTime);
        }
        stmt.bindLong(12, entity.getSeq());
        stmt.bindLong(13, entity.getTypeId());
 
        String appid = entity.getAppid();
        if (appid != null) {
            stmt.bindString(14, appid);
        }
        stmt.bindLong(15, entity.getIsFree());
        stmt.bindLong(16, entity.getState());
        stmt.bindLong(17, entity.getTemplateHeight());
        stmt.bindLong(18, entity.getTemplateWidth());
        stmt.bindLong(19, entity.getImgHeight());
        stmt.bindLong(20, entity.getImgWidth());
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(21, duration);
        }
        stmt.bindLong(22, entity.getHeat());
        stmt.bindLong(23, entity.getIsFavorites());
 
        String templateDescribe = entity.getTemplateDescribe();
        if (templateDescribe != null) {
            stmt.bindString(24, templateDescribe);
        }
 
        String sourceUrl = entity.getSourceUrl();
        if (sourceUrl != null) {
            stmt.bindString(25, sourceUrl);
        }
 
        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(26, playUrl);
        }
 
        String tagType = entity.getTagType();
        if (tagType != null) {
            stmt.bindString(27, tagType);
        }
 
        String videoMaterial = entity.getVideoMaterial();
        if (videoMaterial != null) {
            stmt.bindString(28, videoMaterial);
        }
        stmt.bindLong(29, entity.getCommentNum());
        stmt.bindLong(30, entity.getIsLike());
        stmt.bindLong(31, entity.getTemplateLike());
        // The boolean is stored as 1L for true and 0L for false, because SQLite has no separate
        // boolean type.
        stmt.bindLong(32, entity.getIsCreate() ? 1L: 0L);
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(33, phone);
        }
 
        String frameImage = entity.getFrameImage();
        if (frameImage != null) {
            stmt.bindString(34, frameImage);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(35, videoId);
        }
 
        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(36, createBy);
        }
 
        String createIcon = entity.getCreateIcon();
        if (createIcon != null) {
            stmt.bindString(37, createIcon);
        }
 
        String imageList = entity.getImageList();
        if (imageList != null) {
            stmt.bindString(38, imageList);
        }
        // Index 39 matches FLAG, ordinal 38. This last bind completes the 39 parameters that the
        // statement expects.
        stmt.bindLong(39, entity.getFlag());
    }

    /**
     * Identical mapping for the Android SQLiteStatement type. Any change to indexes or fields has
     * to be copied here and into the DatabaseStatement version, or the two write paths will store
     * different data.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TempPlateInfoEntity entity) {
        // Clearing is needed here for the same reason as in the other overload: null fields must
        // not keep an earlier entity's value.
        stmt.clearBindings();
 
        Long customId = entity.getCustomId();
        // A null key again leaves parameter 1 NULL so that SQLite generates the rowid.
        if (customId != null) {
            stmt.bindLong(1, customId);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getTemplateId());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String templateName = entity.getTemplateName();
        if (templateName != null) {
            stmt.bindString(5, templateName);
        }
 
        String templateImage = entity.getTemplateImage();
        if (templateImage != null) {
            stmt.bindString(6, templateImage);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(7, videoUrl);
        }
        stmt.bindLong(8, entity.getMinNum());
        stmt.bindLong(9, entity.getMaxNum());
 
        String minTemplateImage = entity.getMinTemplateImage();
        if (minTemplateImage != null) {
            stmt.bindString(10, minTemplateImage);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(11, updateTime);
        }
        stmt.bindLong(12, entity.getSeq());
        stmt.bindLong(13, entity.getTypeId());
 
        String appid = entity.getAppid();
        if (appid != null) {
            stmt.bindString(14, appid);
        }
        stmt.bindLong(15, entity.getIsFree());
        stmt.bindLong(16, entity.getState());
        stmt.bindLong(17, entity.getTemplateHeight());
        stmt.bindLong(18, entity.getTemplateWidth());
        stmt.bindLong(19, entity.getImgHeight());
        stmt.bindLong(20, entity.getImgWidth());
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(21, duration);
        }
        stmt.bindLong(22, entity.getHeat());
        stmt.bindLong(23, entity.getIsFavorites());
 
        String templateDescribe = entity.getTemplateDescribe();
        if (templateDescribe != null) {
            stmt.bindString(24, templateDescribe);
        }
 
        String sourceUrl = entity.getSourceUrl();
        if (sourceUrl != null) {
            stmt.bindString(25, sourceUrl);
        }
 
        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(26, playUrl);
        }
 
        String tagType = entity.getTagType();
        if (tagType != null) {
            stmt.bindString(27, tagType);
        }
 
        String videoMaterial = entity.getVideoMaterial();
        if (videoMaterial != null) {
            stmt.bindString(28, videoMaterial);
        }
        stmt.bindLong(29, entity.getCommentNum());
        stmt.bindLong(30, entity.getIsLike());
        stmt.bindLong(31, entity.getTemplateLike());
        // Same 1L or 0L encoding as in the other overload. readEntity decodes it with a nonzero
        // check.
        stmt.bindLong(32, entity.getIsCreate() ? 1L: 0L);
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(33, phone);
        }
 
        String frameImage = entity.getFrameImage();
        if (frameImage != null) {
            stmt.bindString(34, frameImage);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(35, videoId);
        }
 
        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(36, createBy);
        }
 
        String createIcon = entity.getCreateIcon();
        if (createIcon != null) {
            stmt.bindString(37, createIcon);
        }
 
        String imageList = entity.getImageList();
        if (imageList != null) {
            stmt.bindString(38, imageList);
        }
        // This should be the last parameter. It has to stay at 39, in step with the
        // DatabaseStatement overload.
        stmt.bindLong(39, entity.getFlag());
    }

    /**
     * offset is the index of this entity's first column in the cursor, which lets the same cursor
     * row hold columns from several tables. The key is always at offset + 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // An SQL NULL in "_id" becomes a null Long rather than 0, so a missing key is not mistaken
        // for key 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TempPlateInfoEntity readEntity(Cursor cursor, int offset) {
        // Arguments are passed in ordinal order 0 through 38 and must match the entity
        // constructor's parameter order. String columns and the key are checked with isNull so
        // that NULL becomes null. The int columns are read directly, which relies on their NOT
        // NULL declaration.
        TempPlateInfoEntity entity = new TempPlateInfoEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // customId
            cursor.getInt(offset + 1), // id
            cursor.getInt(offset + 2), // templateId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // templateName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // templateImage
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // videoUrl
            cursor.getInt(offset + 7), // minNum
            cursor.getInt(offset + 8), // maxNum
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // minTemplateImage
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // updateTime
            cursor.getInt(offset + 11), // seq
            cursor.getInt(offset + 12), // typeId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // appid
            cursor.getInt(offset + 14), // isFree
            cursor.getInt(offset + 15), // state
            cursor.getInt(offset + 16), // templateHeight
            cursor.getInt(offset + 17), // templateWidth
            cursor.getInt(offset + 18), // imgHeight
            cursor.getInt(offset + 19), // imgWidth
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // duration
            cursor.getInt(offset + 21), // heat
            cursor.getInt(offset + 22), // isFavorites
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // templateDescribe
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // sourceUrl
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // playUrl
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // tagType
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // videoMaterial
            cursor.getInt(offset + 28), // commentNum
            cursor.getInt(offset + 29), // isLike
            cursor.getInt(offset + 30), // templateLike
            cursor.getShort(offset + 31) != 0, // isCreate
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // phone
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // frameImage
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // videoId
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // createBy
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // createIcon
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // imageList
            cursor.getInt(offset + 38) // flag
        );
        // Returns a new instance on every call. Filling an existing object instead is done by the
        // three-argument readEntity.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TempPlateInfoEntity entity, int offset) {
        // Setting the key from the cursor means a refreshed entity takes whatever key the row
        // holds, including null if "_id" is NULL.
        entity.setCustomId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setTemplateId(cursor.getInt(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTemplateName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTemplateImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideoUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMinNum(cursor.getInt(offset + 7));
        entity.setMaxNum(cursor.getInt(offset + 8));
        entity.setMinTemplateImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSeq(cursor.getInt(offset + 11));
        entity.setTypeId(cursor.getInt(offset + 12));
        entity.setAppid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsFree(cursor.getInt(offset + 14));
        entity.setState(cursor.getInt(offset + 15));
        entity.setTemplateHeight(cursor.getInt(offset + 16));
        entity.setTemplateWidth(cursor.getInt(offset + 17));
        entity.setImgHeight(cursor.getInt(offset + 18));
        entity.setImgWidth(cursor.getInt(offset + 19));
        entity.setDuration(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setHeat(cursor.getInt(offset + 21));
        entity.setIsFavorites(cursor.getInt(offset + 22));
        entity.setTemplateDescribe(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSourceUrl(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setPlayUrl(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setTagType(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setVideoMaterial(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setCommentNum(cursor.getInt(offset + 28));
        entity.setIsLike(cursor.getInt(offset + 29));
        entity.setTemplateLike(cursor.getInt(offset + 30));
        // Any nonzero stored value reads as true. Only 0 gives false, which matches the 1 or 0
        // written by bindValues.
        entity.setIsCreate(cursor.getShort(offset + 31) != 0);
        entity.setPhone(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setFrameImage(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setVideoId(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setCreateBy(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setCreateIcon(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setImageList(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        // Last column, at offset 38. The setters run in ordinal order, so a new column belongs
        // after this line.
        entity.setFlag(cursor.getInt(offset + 38));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TempPlateInfoEntity entity, long rowId) {
        // Copies the generated key into the entity so later updates and deletes can find the row.
        // For example, inserting with a null customId that SQLite stores as rowid 7 leaves the
        // entity with customId 7.
        entity.setCustomId(rowId);
        // Returned as a boxed Long so the base class can use it as the key for this entity.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TempPlateInfoEntity entity) {
        // A null entity gives a null key instead of an exception. A non-null entity that has not
        // been inserted also gives null.
        if(entity != null) {
            return entity.getCustomId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TempPlateInfoEntity entity) {
        // Calls the getter directly, so a null entity throws NullPointerException here. For a
        // non-null entity, the result is false until a key is set or copied back after insert.
        return entity.getCustomId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always returns true, so the base class treats this entity type as mutable.
        return true;
    }
    
}
