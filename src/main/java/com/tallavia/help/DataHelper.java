/*
 * Gives one lazily created access point for the temporary cache, a SharedPreferences wrapper and a
 * database handle, each got from that utility's own factory. It keeps no state beyond the single
 * DataHelper.
 */
package com.tallavia.help;

import android.content.Context;

import com.tallavia.utils.DbUtils;
import com.tallavia.utils.PersistentUtils;
import com.tallavia.utils.TempCacheUtils;

/**
 *   DataHelper 工具类
 */
public class DataHelper {

	private static  DataHelper mInstance = null;
	
	
	private DataHelper(){
	}
	
	/**
	 * Synchronized on the class, so concurrent first calls still create only one instance.
	 */
	public synchronized static  DataHelper getInstance(){
	    if(mInstance ==null){
	    	mInstance = new DataHelper();
	    }
	   	return mInstance;
	}
	
	/**
	 * 获取缓存对象
	 * @return
	 */
	public TempCacheUtils getTempCache(){
		return TempCacheUtils.getInstance();
	}
	
	/**
	 * 获取sharedpreferences
	 * @param context
	 * @return
	 */
	public PersistentUtils getSharedPreference(Context context){
		// Only the application context is passed on, never the caller's Activity.
		return PersistentUtils.getInstance(context.getApplicationContext());
	}
	
	/**
	 * 获取数据库对象
	 * @param daoConfig
	 * @return
	 */
	public DbUtils getDB(DbUtils.DaoConfig daoConfig){
		return DbUtils.create(daoConfig);
	}
	
	
	
}
