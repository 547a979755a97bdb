package com.mitara.app.struck2.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO session of the push-message schema.
 */
public class DaoSession extends AbstractDaoSession {
    private final DaoConfig pushMsgDaoConfig;
    private final PushMsgDao pushMsgDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        pushMsgDaoConfig = daoConfigMap.get(PushMsgDao.class).clone();
        pushMsgDaoConfig.initIdentityScope(type);
        pushMsgDao = new PushMsgDao(pushMsgDaoConfig, this);
        registerDao(PushMsg.class, pushMsgDao);
    }

    /** Forgets the cached entities, so the next query reads the rows as they are now. */
    public void clear() {
        pushMsgDaoConfig.getIdentityScope().clear();
    }

    public PushMsgDao getPushMsgDao() {
        return pushMsgDao;
    }
}
