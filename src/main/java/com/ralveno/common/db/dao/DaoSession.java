package com.ralveno.common.db.dao;

import com.ralveno.common.entity.HistoryEntity;
import com.ralveno.common.entity.RingEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.entity.VideoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One DAO per entity, sharing this session's identity scope.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final HistoryEntityDao historyEntityDao;
    private final RingEntityDao ringEntityDao;
    private final TempPlateInfoEntityDao tempPlateInfoEntityDao;
    private final VideoEntityDao videoEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        DaoConfig historyEntityDaoConfig = daoConfigMap.get(HistoryEntityDao.class).clone();
        historyEntityDaoConfig.initIdentityScope(type);

        DaoConfig ringEntityDaoConfig = daoConfigMap.get(RingEntityDao.class).clone();
        ringEntityDaoConfig.initIdentityScope(type);

        DaoConfig tempPlateInfoEntityDaoConfig = daoConfigMap.get(TempPlateInfoEntityDao.class).clone();
        tempPlateInfoEntityDaoConfig.initIdentityScope(type);

        DaoConfig videoEntityDaoConfig = daoConfigMap.get(VideoEntityDao.class).clone();
        videoEntityDaoConfig.initIdentityScope(type);

        historyEntityDao = new HistoryEntityDao(historyEntityDaoConfig, this);
        ringEntityDao = new RingEntityDao(ringEntityDaoConfig, this);
        tempPlateInfoEntityDao = new TempPlateInfoEntityDao(tempPlateInfoEntityDaoConfig, this);
        videoEntityDao = new VideoEntityDao(videoEntityDaoConfig, this);

        registerDao(HistoryEntity.class, historyEntityDao);
        registerDao(RingEntity.class, ringEntityDao);
        registerDao(TempPlateInfoEntity.class, tempPlateInfoEntityDao);
        registerDao(VideoEntity.class, videoEntityDao);
    }

    public HistoryEntityDao getHistoryEntityDao() {
        return historyEntityDao;
    }

    public RingEntityDao getRingEntityDao() {
        return ringEntityDao;
    }

    public TempPlateInfoEntityDao getTempPlateInfoEntityDao() {
        return tempPlateInfoEntityDao;
    }

    public VideoEntityDao getVideoEntityDao() {
        return videoEntityDao;
    }
}
