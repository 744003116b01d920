/*
 * A greenDAO entity for one usage record: a flag and three nullable foreign keys. Each relation
 * caches its loaded target next to the key it was loaded for. A getter reloads through the
 * DaoSession whenever the key field no longer matches that cached key, and a setter updates the
 * object, the key and the cached key together under the object's lock. Getters need
 * __setDaoSession to have run first, or they throw DaoException; setters and plain id accessors
 * work on a detached object.
 */
package com.ralveno.common.entity;

import com.ralveno.common.db.dao.DaoSession;
import com.ralveno.common.db.dao.RingEntityDao;
import com.ralveno.common.db.dao.TempPlateInfoEntityDao;
import com.ralveno.common.db.dao.VideoEntityDao;

import org.greenrobot.greendao.DaoException;

/**
 * 使用记录: one row per use, pointing at a ring, a template or a video (to-one relations of
 * greenDAO). A setter stores the target's key; a getter of a loaded row loads the target by that
 * key through the row's session, or gives null when no key is set.
 */
public class HistoryEntity {
    private Long id;
    private int flag;
    /**
     * Plain key fields. Setting one through its id setter leaves the cached object alone, but the
     * next relation getter sees that the key differs from the resolved key and loads again.
     */
    private Long ringEntityId;
    private Long plateInfoEntityId;
    private Long videoEntityId;

    /**
     * Cached targets. They are only trustworthy while the matching __resolvedKey equals the key
     * field.
     */
    private RingEntity ringEntity;
    private TempPlateInfoEntity plateInfoEntity;
    private VideoEntity videoEntity;

    /**
     * The key each relation was last loaded or set for.
     */
    private transient Long ringEntity__resolvedKey;
    private transient Long plateInfoEntity__resolvedKey;
    private transient Long videoEntity__resolvedKey;

    /**
     * Used to resolve relations; set by HistoryEntityDao when the row is loaded or inserted.
     */
    private transient DaoSession daoSession;

    /**
     * Takes every property in HistoryEntityDao's column order.
     */
    public HistoryEntity(Long id, int flag, Long ringEntityId, Long plateInfoEntityId, Long videoEntityId) {
        this.id = id;
        this.flag = flag;
        this.ringEntityId = ringEntityId;
        this.plateInfoEntityId = plateInfoEntityId;
        this.videoEntityId = videoEntityId;
    }

    public HistoryEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public Long getRingEntityId() {
        return ringEntityId;
    }

    public void setRingEntityId(Long ringEntityId) {
        this.ringEntityId = ringEntityId;
    }

    public Long getPlateInfoEntityId() {
        return plateInfoEntityId;
    }

    public void setPlateInfoEntityId(Long plateInfoEntityId) {
        this.plateInfoEntityId = plateInfoEntityId;
    }

    public Long getVideoEntityId() {
        return videoEntityId;
    }

    public void setVideoEntityId(Long videoEntityId) {
        this.videoEntityId = videoEntityId;
    }

    public RingEntity getRingEntity() {
        Long __key = this.ringEntityId;
        // Example: with ringEntityId 5 already resolved, the cached object comes back with no
        // query; after setRingEntityId(7), the keys differ and 7 is loaded. When both keys are
        // null, the first test is true on every call, so load runs with a null key each time.
        if (ringEntity__resolvedKey == null || !ringEntity__resolvedKey.equals(__key)) {
            RingEntityDao targetDao = session().getRingEntityDao();
            // The load runs outside the lock, so two threads may both query. Only storing the
            // object and its key is synchronized, which keeps the two consistent with each other.
            RingEntity ringEntityNew = targetDao.load(__key);
            synchronized (this) {
                ringEntity = ringEntityNew;
                ringEntity__resolvedKey = __key;
            }
        }
        return ringEntity;
    }

    public void setRingEntity(RingEntity ringEntity) {
        synchronized (this) {
            this.ringEntity = ringEntity;
            // The key is copied from the target's id at this moment. A target whose id is still
            // null leaves the resolved key null, so the next getRingEntity goes back to load and
            // replaces the object set here.
            ringEntityId = ringEntity == null ? null : ringEntity.getId();
            ringEntity__resolvedKey = ringEntityId;
        }
    }

    public TempPlateInfoEntity getPlateInfoEntity() {
        Long __key = this.plateInfoEntityId;
        if (plateInfoEntity__resolvedKey == null || !plateInfoEntity__resolvedKey.equals(__key)) {
            TempPlateInfoEntityDao targetDao = session().getTempPlateInfoEntityDao();
            TempPlateInfoEntity plateInfoEntityNew = targetDao.load(__key);
            synchronized (this) {
                plateInfoEntity = plateInfoEntityNew;
                plateInfoEntity__resolvedKey = __key;
            }
        }
        return plateInfoEntity;
    }

    public void setPlateInfoEntity(TempPlateInfoEntity plateInfoEntity) {
        synchronized (this) {
            this.plateInfoEntity = plateInfoEntity;
            // This relation uses the template's getCustomId, not an id getter, so the stored key
            // must be whatever TempPlateInfoEntityDao loads by.
            plateInfoEntityId = plateInfoEntity == null ? null : plateInfoEntity.getCustomId();
            plateInfoEntity__resolvedKey = plateInfoEntityId;
        }
    }

    public VideoEntity getVideoEntity() {
        Long __key = this.videoEntityId;
        if (videoEntity__resolvedKey == null || !videoEntity__resolvedKey.equals(__key)) {
            VideoEntityDao targetDao = session().getVideoEntityDao();
            VideoEntity videoEntityNew = targetDao.load(__key);
            synchronized (this) {
                videoEntity = videoEntityNew;
                videoEntity__resolvedKey = __key;
            }
        }
        return videoEntity;
    }

    public void setVideoEntity(VideoEntity videoEntity) {
        synchronized (this) {
            this.videoEntity = videoEntity;
            // VideoEntity's key is a primitive long column, so a non-null video always yields a
            // key, 0 included, and changing the video's id later does not update videoEntityId.
            videoEntityId = videoEntity == null ? null : videoEntity.getId();
            videoEntity__resolvedKey = videoEntityId;
        }
    }

    private DaoSession session() {
        // daoSession stays null for an object made with new until __setDaoSession is called, so
        // only the relation getters fail on such an object.
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
