/*
 * Stores search history entries in a local xUtils database, each stamped with the time it was
 * saved. The constructor opens the database, and every other method uses that shared DbManager
 * handle. Query and write failures are caught, printed, and reported as null or false rather than
 * thrown.
 */
package com.alvovia.james.ft.map.resource.db;

import android.util.Log;

import com.alvovia.james.ft.map.vo.SearchTip;

import java.sql.Date;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 
 * @Description 操作历史记录数据库类
 */
public class SearchTipDao {

	public final String DB_NAME = "enterprise_map";
	public final int DB_VERSION = 1;

	DbManager.DaoConfig daoConfig = null;
	DbManager db = null;

	public SearchTipDao() {
		daoConfig = new DbManager.DaoConfig()
		        .setDbName(DB_NAME)
		        .setDbVersion(DB_VERSION)
		        .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
			        @Override
					public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
			        }
		        });
		// The config is fully built before this call because the DbManager is obtained from it
		// once and then reused by every method.
		db = x.getDb(daoConfig);
	}

	public void destory() {

	}

	/**
	 * 
	 * @method getSearchHistoryTipList
	 * @description 搜索所有的被搜索记录
	 */
	public List<SearchTip> getSearchHistoryTipList() {
		List<SearchTip> tips = null;

		try {
			// A closed database is only logged here; the query below still runs.
			if (!db.getDatabase().isOpen()) {
				Log.e("[dev]", ">>>>>>>>>>>>>>>>> db is open is false !");
			}
			// Passing true sorts descending, so the newest entries come first. The method returns
			// null if anything throws, so callers must check for null.
			tips = db.selector(SearchTip.class).orderBy("createDatetime", true).findAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tips;
	}

	/**
	 * 
	 * @method saveSearchHistroyTip
	 * @description 保存一条被搜索记录
	 */
	public boolean saveSearchHistroyTip(SearchTip tip) {
		try {
			// The timestamp is always overwritten with the current time, replacing any value the
			// caller set.
			tip.setCreateDatetime(new Date(System.currentTimeMillis()));
			db.save(tip);
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @method saveSearchHistroyTip
	 * @description 保存一条被搜索记录
	 */
	public boolean saveSearchHistroyTip(String orgName) {
		try {
			SearchTip tip = new SearchTip(orgName, null);
			tip.setCreateDatetime(new Date(System.currentTimeMillis()));
			db.save(tip);
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @method deleteSearchHistoryTip
	 * @description 删除指定搜索记录
	 */
	public boolean deleteSearchHistoryTip(SearchTip tip) {
		try {
			db.deleteById(SearchTip.class, tip.getId());
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @method deleteAllHistory
	 * @description 清空所有搜索记录
	 */
	public boolean deleteAllHistory() {
		try {
			db.delete(SearchTip.class);
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
