/*
 * Declares data access for City entities, inheriting every BaseDao operation and adding none.
 */
package com.bh.cig.mazda.database.dao;

import com.bh.cig.mazda.entity.City;
import com.bh.framework.dbhelper.dao.BaseDao;

public interface CityDao extends BaseDao<City>{

}
