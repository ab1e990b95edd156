/*
 * Declares data access for Areas rows, inheriting every BaseDao operation and adding none.
 */
package com.bh.cig.mazda.database.dao;

import com.bh.cig.mazda.database.vo.Areas;
import com.bh.framework.dbhelper.dao.BaseDao;

public interface AreaDao extends BaseDao<Areas>{

}
