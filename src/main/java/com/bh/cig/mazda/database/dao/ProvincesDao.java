/*
 * Declares data access for Provinces rows, inheriting every BaseDao operation and adding none.
 */
package com.bh.cig.mazda.database.dao;

import com.bh.cig.mazda.database.vo.Provinces;
import com.bh.framework.dbhelper.dao.BaseDao;

public interface ProvincesDao extends BaseDao<Provinces>{

}
