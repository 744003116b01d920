/*
 * Wraps one greenDAO database, named quickshow_db, behind a lazily created singleton that takes
 * its context from UIUtils. Each operation asks getDaoSession for a new DaoMaster and session over
 * the readable or writable database, then uses that session's DAO for one query, insert or delete.
 * Template rows are looked up by id, or by the current user's phone together with a flag. History
 * rows are filtered by flag and returned in reverse. insertHistoryData first saves the referenced
 * ring, template or video, then inserts a HistoryEntity linked to it.
 */
package com.ralveno.common.manager;

import android.database.sqlite.SQLiteDatabase;

import com.ralveno.common.UserManager;
import com.ralveno.common.db.GreendaoOpenHelper;
import com.ralveno.common.db.dao.DaoMaster;
import com.ralveno.common.db.dao.DaoSession;
import com.ralveno.common.db.dao.HistoryEntityDao;
import com.ralveno.common.db.dao.RingEntityDao;
import com.ralveno.common.db.dao.TempPlateInfoEntityDao;
import com.ralveno.common.db.dao.VideoEntityDao;
import com.ralveno.common.entity.HistoryEntity;
import com.ralveno.common.entity.RingEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.entity.VideoEntity;
import com.ralveno.common.util.UIUtils;

import org.greenrobot.greendao.query.Query;

import java.util.Collections;
import java.util.List;

/**
 * 数据库操作
 */

public class DBManager {
    private static DBManager instance;
    private GreendaoOpenHelper openHelper;


    /**
     * The outer null check skips locking once the manager exists; the inner check stops two
     * threads that both passed the outer one from building two managers.
     */
    public static DBManager getInstance() {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get a manager; UIUtils.mInstance must already
     * hold a context when the first call arrives.
     */
    private DBManager() {
        openHelper = new GreendaoOpenHelper(UIUtils.mInstance.getContext(), "quickshow_db", null);
    }

    /**
     * 取得DaoSession
     *
     * @param readOnly true - 只读，否则可读可写
     * @return
     */
    public DaoSession getDaoSession(boolean readOnly) {
        DaoSession daoSession;
        // Each call creates a fresh DaoMaster and session, so no session, and none of its cached
        // entities, is kept between calls.
        if (readOnly) {
            DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
            daoSession = daoMaster.newSession();
        } else {
            DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    /**
     * 取得可读数据库
     *
     * @return
     */
    public SQLiteDatabase getReadableDatabase() {
        return openHelper.getReadableDatabase();
    }

    /**
     * 取得可写数据库
     *
     * @return
     */
    public SQLiteDatabase getWritableDatabase() {
        return openHelper.getWritableDatabase();
    }

    /**
     * 添加或修改
     *
     * @param plateInfoEntity
     */
    public void insertOrReplace(TempPlateInfoEntity plateInfoEntity) {
        DaoSession session = getDaoSession(false);
        TempPlateInfoEntityDao dao = session.getTempPlateInfoEntityDao();
        // insertOrReplace overwrites a row with the same key, so saving one template twice leaves
        // a single row.
        dao.insertOrReplace(plateInfoEntity);
    }

    /**
     * 查询本地模板
     *
     * @param sourceId
     * @return
     */
    public List<TempPlateInfoEntity> querySourceBuilder(int sourceId) {
        DaoSession session = getDaoSession(true);
        TempPlateInfoEntityDao dao = session.getTempPlateInfoEntityDao();
        // Matches the Id property against sourceId; the list is empty when no stored template has
        // that id.
        Query<TempPlateInfoEntity> query = dao.queryBuilder().where(
                TempPlateInfoEntityDao.Properties.Id.eq(sourceId)).build();
        return query.list();
    }

    /**
     * 查询临时本地视频数据
     *
     * @param flag
     * @return
     */
    public List<TempPlateInfoEntity> queryVideoBuilder(int flag) {
        DaoSession session = getDaoSession(true);
        TempPlateInfoEntityDao dao = session.getTempPlateInfoEntityDao();
        // Both conditions must hold: rows for the current user's phone with the given Flag.
        Query<TempPlateInfoEntity> query = dao.queryBuilder().where(
                TempPlateInfoEntityDao.Properties.Phone.eq(UserManager.getInstance()
                        .getPhone()),TempPlateInfoEntityDao.Properties.Flag.eq(flag)).build();

        return query.list();
    }

    /**
     * 删除数据
     *
     * @param plateInfoEntity
     */
    public void delete(TempPlateInfoEntity plateInfoEntity) {
        DaoSession session = getDaoSession(false);
        // The session routes the entity to the DAO for its class and removes the matching row.
        session.delete(plateInfoEntity);
    }

    /**
     * 查询历史记录
     *
     * @return
     */
    public List<HistoryEntity> getHistory(int flag) {
        DaoSession daoSession = getDaoSession(true);
        HistoryEntityDao dao = daoSession.getHistoryEntityDao();
        Query<HistoryEntity> q = dao.queryBuilder()
                .where(HistoryEntityDao.Properties.Flag.eq(flag))
                .build();
        // No orderBy is set, so the list keeps whatever order the query returns; the next step
        // flips it in memory, e.g. rows A, B, C come back as C, B, A.
        List<HistoryEntity> list = q.list();
        Collections.reverse(list);// 倒序
        return list;
    }

    /**
     * 插入历史记录
     *
     * @param data
     */
    public void insertHistoryData(Object data, int flag) {
        // A HistoryEntity passed in is stored as it is, replacing any row with the same key, and
        // the flag argument is ignored in that case.
        if (data instanceof HistoryEntity) {
            HistoryEntityDao historyEntityDao = getDaoSession(false).getHistoryEntityDao();
            historyEntityDao.insertOrReplace((HistoryEntity) data);
        } else {
            // Any other data gets a new history row carrying the given flag, and the data itself
            // is first saved with insertOrReplace in its own table.
            HistoryEntity historyEntity = new HistoryEntity();
            historyEntity.setFlag(flag);
            if (data instanceof RingEntity) {
                RingEntityDao ringEntityDao = getDaoSession(false).getRingEntityDao();
                ringEntityDao.insertOrReplace((RingEntity) data);
                historyEntity.setRingEntity((RingEntity) data);
            } else if (data instanceof TempPlateInfoEntity) {
                TempPlateInfoEntityDao plateEntityDao = getDaoSession(false).getTempPlateInfoEntityDao();
                plateEntityDao.insertOrReplace((TempPlateInfoEntity) data);
                historyEntity.setPlateInfoEntity((TempPlateInfoEntity) data);
            } else {
                // Every type other than ring or template reaches this branch, so data must be a
                // VideoEntity here, or the cast fails.
                VideoEntityDao videoEntityDao = getDaoSession(false).getVideoEntityDao();
                videoEntityDao.insertOrReplace((VideoEntity) data);
                historyEntity.setVideoEntity((VideoEntity) data);
            }

            // Uses plain insert, unlike the insertOrReplace used for the linked entity above, so
            // it adds the new history row instead of replacing an existing one.
            HistoryEntityDao historyEntityDao = getDaoSession(false).getHistoryEntityDao();
            historyEntityDao.insert(historyEntity);
        }
    }

    /**
     * Removes only the history row; the linked ring, template or video row stays in its own table.
     */
    public void deleteHistory(HistoryEntity historyEntity) {
        HistoryEntityDao historyEntityDao = getDaoSession(false).getHistoryEntityDao();
        historyEntityDao.delete(historyEntity);
    }
}
