/*
 * Builds one session's pair of DAOs from the master's shared config map and registers each under
 * its entity class, so generic session calls can find the DAO for a Collection or a Province. Each
 * config is cloned before its identity scope is set, which keeps this session's cache apart from
 * other sessions built from the same map.
 */
package com.jalriza.main.dowater.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.jalriza.main.dowater.entity.collect.Collection;
import com.jalriza.main.dowater.entity.region.Province;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig collectionDaoConfig;
    private final DaoConfig provinceDaoConfig;

    private final CollectionDao collectionDao;
    private final ProvinceDao provinceDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned first because initIdentityScope changes the config, and the original in the map
        // belongs to the DaoMaster. A DAO class missing from the map fails here with a
        // NullPointerException.
        collectionDaoConfig = daoConfigMap.get(CollectionDao.class).clone();
        collectionDaoConfig.initIdentityScope(type);

        provinceDaoConfig = daoConfigMap.get(ProvinceDao.class).clone();
        provinceDaoConfig.initIdentityScope(type);

        collectionDao = new CollectionDao(collectionDaoConfig, this);
        provinceDao = new ProvinceDao(provinceDaoConfig, this);

        registerDao(Collection.class, collectionDao);
        registerDao(Province.class, provinceDao);
    }

    /**
     * Drops only the cached entities; the rows in the database are not touched.
     */
    public void clear() {
        collectionDaoConfig.clearIdentityScope();
        provinceDaoConfig.clearIdentityScope();
    }

    public CollectionDao getCollectionDao() {
        return collectionDao;
    }

    public ProvinceDao getProvinceDao() {
        return provinceDao;
    }
}
