/*
 * Wraps one xUtils DbUtils handle for the driver database so callers can save, delete, query,
 * count and update BaseBean rows without handling DbException. getDBUtils lazily builds one shared
 * wrapper, and its constructor runs init(), which opens the database at version 1, turns on
 * transactions and debug output, and registers an upgrade listener. Every operation then goes
 * through the static db field. Errors are printed and swallowed, so a query returns null, a count
 * returns 0 and a write simply has no effect. The two custom-condition methods turn a map of
 * column to value list into AND-joined conditions.
 */
package com.draverel.driver.utils;

import android.content.Context;

import com.draverel.driver.beans.BaseBean;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class XUtilsDBUtils {

	private static final String TAG = "XUtilsDBUtils";
	
	/**
	 * Static, so every wrapper instance shares this one handle; it is created once by init() or
	 * getDb() and reused while it is non-null.
	 */
	private static DbUtils db ;
	
	//消息库名称
	public static String PUSH_MESSAGE_DB_NAME = "_kamo_driver.db";
	
	private Context mContext ;
	
	private static XUtilsDBUtils mDBUtils ;
	
	private XUtilsDBUtils(Context context) {
		mContext = context ;
		init();
	}
	
	/**
	 * 获取XUtils封装数据库操作公共类
	 * @param context
	 * @return
	 */
	public static XUtilsDBUtils getDBUtils(Context context){
		// The context is used only when no instance exists yet; later callers get the existing
		// wrapper, and the context they pass is ignored.
		if(mDBUtils == null){
			mDBUtils = new XUtilsDBUtils(context);
		} 
		return mDBUtils ;
	}
	
	/**
	 * 释放当前的XUtilsDBUtils实例
	 */
	public static void delDBUtils(){
		// Only the wrapper reference is cleared; the static db stays open, so the next getDBUtils
		// builds a new wrapper around the same handle.
		mDBUtils = null ;
	}
	
	/**
	 * 通过连接拿到数据库对象操作
	 * 
	 * @return
	 */
	public DbUtils getDb(){
		// Repeats init()'s creation so a usable handle is returned even if db is still null; both
		// branches return the same static field.
		if(db == null){
			db = DbUtils.create(mContext, PUSH_MESSAGE_DB_NAME, 1, new DbUtils.DbUpgradeListener() {
				
				@Override
				public void onUpgrade(DbUtils oldDb, int oldVersion, int newVersion) {
					// Any version change drops the whole database, so all stored rows are lost
					// instead of being migrated; a failure to drop is only printed.
					if(oldVersion != newVersion){
						try {
							oldDb.dropDb();
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				}
			});
			
			db.configAllowTransaction(true);
			db.configDebug(true);
			
			return db;
		} else {
			return db ;
		}
	}

	/**
	 * 初始化数据库
	 */
	private void init() {
		// The guard keeps an already open handle when a new wrapper is built after delDBUtils.
		if(db == null){
			db = DbUtils.create(mContext, PUSH_MESSAGE_DB_NAME ,1, new DbUtils.DbUpgradeListener() {
				
				@Override
				public void onUpgrade(DbUtils oldDb, int oldVersion, int newVersion) {
					if(oldVersion != newVersion){
						try {
							oldDb.dropDb();
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				}
			});
			
			db.configAllowTransaction(true);
			db.configDebug(true);
		}
	}
	
	/**
	 * 保存JSON对象到数据库
	 * 
	 * @param clazz
	 * @param jsonObj
	 */
	public <T extends BaseBean> void saveObj(Class<T> clazz, String jsonObj) {
		// The JSON is first turned into an instance of clazz via GsonBeanFactory, and that object
		// is what gets saved.
		T obj = GsonBeanFactory.getBean(jsonObj, clazz);
		try {
			db.save(obj);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存对象到数据库
	 * 
	 * @param obj
	 */
	public <T extends BaseBean> void saveObj(Object obj) {
		// T is unused here, and unlike the clazz overload no table is created first.
		try {
			db.save(obj);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存对象到数据库
	 * 表不存在时，先创建表
	 * 
	 * @param clazz
	 * @param obj
	 */
	public <T extends BaseBean> void saveObj(Class<T> clazz, Object obj) {
		try {
			// Creating the table first means the save targets an existing table; clazz should be
			// obj's class.
			db.createTableIfNotExist(clazz);
			db.save(obj);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存JSON列表到数据库
	 * 
	 * @param clazz
	 * @param jsonList
	 */
	public <T extends BaseBean> void saveObjList(Class<T> clazz, String jsonList) {
		// The JSON array is parsed into a list of clazz, and all of its elements are saved in one
		// saveAll call.
		List<T> list = GsonBeanFactory.getBeanList(jsonList, clazz);
		try {
			db.saveAll(list);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存对象列表到数据库
	 * 
	 * @param objList
	 */
	public <T extends BaseBean> void saveObjList(List<T> objList) {
		try {
			db.saveAll(objList);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从数据库中删除对象
	 * 
	 * @param obj
	 */
	public void delByObj(Object obj) {
		try {
			db.delete(obj);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从数据库中删除对象列表
	 * 
	 * @param objList
	 */
	public <T extends BaseBean> void delByList(List<T> objList) {
		try {
			db.deleteAll(objList);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从数据库中删除所有
	 * 
	 * @param cls
	 */
	public <T extends BaseBean> void delAll(Class<T> cls) {
		try {
			db.deleteAll(cls);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从数据库中删除符合条件的数据
	 * 
	 * @param cls
	 * @param type
	 * @param value
	 */
	public <T extends BaseBean> void delByWhere(Class<T> cls, String type,
			String value) {
		try {
			// Deletes the rows whose column named by type equals value, e.g. delByWhere(cls,
			// "status", "1") removes rows where status = '1'.
			db.delete(cls, WhereBuilder.b(type, "=", value));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询某条数据，返回对象
	 * 
	 * @param cls
	 * @param type
	 * @param value
	 * @return
	 */
	public <T extends BaseBean> Object queryObjByWhere(Class<T> cls,
			String type, String value) {
		Object obj = null;
		try {
			// Only the first matching row is returned, typed as Object, so callers must cast it;
			// the result is null when nothing matches or an error occurs.
			obj = db.findFirst(Selector.from(cls).where(
					WhereBuilder.b(type, "=", value)));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 查询符合条件的数据，返回列表
	 * 
	 * @param cls
	 * @param type
	 * @param value
	 * @return
	 */
	public <T extends BaseBean> List<T> queryListByWhere(Class<T> cls,
			String type, String value) {
		List<T> list = null;
		try {
			// The list stays null if the query throws, so callers must check for null as well as
			// for emptiness.
			list = db.findAll(Selector.from(cls).where(
					WhereBuilder.b(type, "=", value)));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * @param clazz
	 *            要查询的对象
	 * @param params
	 *            条件 Map<(字段名称：String),(值：List<String>)> <br>
	 *            说明：相同字段的值放到一个List中
	 * @return 查询到的值列表
	 */
	public <T extends BaseBean> List<T> queryListByCustom(Class<T> clazz,
			Map<String, List<String>> params) {
		List<T> list = null;
		try {
			WhereBuilder mWhereBuilder = WhereBuilder.b();
			Set<String> keys = params.keySet();
			for (Iterator<String> it = keys.iterator(); it.hasNext();) {
				String whereType = it.next();
				List<String> whereValue = params.get(whereType);
				// Columns whose list is null or empty are skipped, one value becomes "=" and
				// several become "in"; e.g. {"status":["1"], "type":["a","b"]} gives status = '1'
				// AND type IN ('a','b'), with the order taken from map iteration.
				if (whereValue != null && whereValue.size() != 0) {
					if (whereValue.size() == 1) {
						mWhereBuilder.and(whereType, "=", whereValue.get(0));
					} else {
						mWhereBuilder.and(whereType, "in", whereValue);
					}
				}
			}
			// All the collected conditions are applied in one query, and the list stays null on
			// error.
			list = db.findAll(Selector.from(clazz).where(mWhereBuilder));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 查询数据库某个表中所有数据
	 * @param clazz
	 * @return
	 */
	public <T extends BaseBean> List<T> queryAll(Class<T> clazz){
		List<T> list = null ;
		try {
			list = db.findAll(clazz);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list ;
	}

	/**
	 * 修改数据库中数据
	 * 
	 * @param obj
	 */
	public void updateObj(Object obj) {
		try {
			db.update(obj);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改数据库中数据
	 * 
	 * @param list
	 */
	public <T extends BaseBean> void updateObjList(List<T> list) {
		try {
			db.updateAll(list);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询表中所有数据的数量
	 * 
	 * @param cls
	 * @return
	 */
	public <T extends BaseBean> long getCountAll(Class<T> cls) {
		long count = 0;
		try {
			// On error the count stays 0, which callers cannot tell apart from an empty table.
			count = db.count(cls);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 查询符合条件的数据数量
	 * 
	 * @param cls 要查询的对象
	 * @param type 字段名称
	 * @param value 值
	 * @return 符合条件的所有数据的数量
	 */
	public <T extends BaseBean> long getCountByWhere(Class<T> cls,
			String type, String value) {
		long count = 0;
		try {
			// Uses the same single-column equality condition as queryListByWhere.
			count = db.count(Selector.from(cls).where(
					WhereBuilder.b(type, "=", value)));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * @param clazz
	 *            要查询的对象
	 * @param params
	 *            条件 Map<(字段名称：String),(值：List<String>)> <br>
	 *            说明：相同字段的值放到一个List中
	 * @return 符合条件的所有数据的数量
	 */
	public <T extends BaseBean> long getCountByCustom(Class<T> clazz,
			Map<String, List<String>> params) {
		long count = 0;
		try {
			WhereBuilder mWhereBuilder = WhereBuilder.b();
			Set<String> keys = params.keySet();
			for (Iterator<String> it = keys.iterator(); it.hasNext();) {
				String whereType = it.next();
				List<String> whereValue = params.get(whereType);
				// Builds the conditions the same way as queryListByCustom, so the count matches
				// the rows that method would return.
				if (whereValue != null && whereValue.size() != 0) {
					if (whereValue.size() == 1) {
						mWhereBuilder.and(whereType, "=", whereValue.get(0));
					} else {
						mWhereBuilder.and(whereType, "in", whereValue);
					}
				}
			}
			count = db.count(Selector.from(clazz).where(mWhereBuilder));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 删除数据库
	 */
	public void dropDb() {
		try {
			// The static db reference stays set after the drop, so later calls keep using the same
			// handle.
			db.dropDb();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除某张表
	 * 
	 * @param clazz
	 */
	public <T> void dropTable(Class<T> clazz) {
		try {
			db.dropTable(clazz);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 表不存在时创建表
	 * 
	 * @param clazz
	 */
	public <T> void createTable(Class<T> clazz) {
		try {
			// Has no effect when the table already exists, so it can be called before every write.
			db.createTableIfNotExist(clazz);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
