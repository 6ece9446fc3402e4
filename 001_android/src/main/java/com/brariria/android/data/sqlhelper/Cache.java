/*
 * Holds process-wide static state for the SQLite layer: model metadata from ModelInfo, one
 * DatabaseHelper per database name found among the table infos, and a set of cached Model
 * entities. initialize must run first, because every other method reads the map or sModelInfo it
 * fills. It opens each named database once, and later calls look helpers up by name. dispose
 * closes every helper and resets the flag so initialize can run again, while clear only empties
 * the entity set.
 */
package com.brariria.android.data.sqlhelper;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brariria.android.data.serializer.TypeSerializer;
import com.brariria.android.data.util.Log;
import com.brariria.android.data.util.ReflectionUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class Cache {

	///////////////////////////////////////////////////////////////////////////////
	// Private members

	private static Context sContext;

	private static ModelInfo sModelInfo;

	private static Set<Model> sEntities;

	private static boolean sIsInitialized = false;
	
	private static HashMap<String, DatabaseHelper> sDBHelperMap = null;

	///////////////////////////////////////////////////////////////////////////////
	// Constructors

	private Cache() {
	}

	///////////////////////////////////////////////////////////////////////////////
	// Public methods

	public static synchronized void initialize(Application application) {
		// Repeat calls do nothing until dispose resets the flag, so the Application passed first
		// is the one kept.
		if (Cache.sIsInitialized){
			return;
		}

		if (sContext == null) {
			sContext = application;
		}

		if (sModelInfo == null) {
			sModelInfo = new ModelInfo(application);
		}
		
		if (sDBHelperMap == null) {
			sDBHelperMap = new HashMap<String, DatabaseHelper>();
		}
		Log.d("CREATE DATABASE");
		
		DatabaseHelper helper;
		// Several tables may name the same database; each builds a helper, and put keeps one
		// helper per name in the map.
		for(TableInfo tableInfo : Cache.getTableInfos()){
			if(tableInfo != null){
				String dbName = tableInfo.getDBName();
				int version = tableInfo.getDBVersion();
				if(dbName != null && !dbName.equals("")){
					try{
						helper = new DatabaseHelper(sContext, dbName, version);
						if(helper != null){
							// Calling getWritableDatabase here creates or upgrades the file now;
							// if it throws, the name is skipped and never enters the map.
							helper.getWritableDatabase();
							Log.d("CREATE DATABASE:  "+dbName);
							sDBHelperMap.put(dbName, helper);
						}
					}catch(Exception e){
						Log.d("ERROR");
					}
				}
			}
		}
		sEntities = new HashSet<Model>();
		sIsInitialized = true;
	}

	public static synchronized void clear() {
		// Only the entities are dropped: the databases stay open for the next openDatabase.
		sEntities = new HashSet<Model>();
		Log.v("Cache cleared.");
	}

	public static synchronized void dispose() {
		if (sDBHelperMap != null) {
			for (DatabaseHelper helper : sDBHelperMap.values()) {
				helper.close();
			}
		}
		sEntities = null;
		sDBHelperMap = null;
		sModelInfo = null;

		Cache.sIsInitialized = false;
	}

	
	public static synchronized SQLiteDatabase openDatabase(String dbName){
		try {
			if(dbName == null || dbName.equals("")){
				// A null or empty name falls back to the default name that ReflectionUtils derives
				// from the stored context.
				dbName = ReflectionUtils.getDbName(sContext);
			}
			Log.d(dbName+"openDatabase");
			// Names that initialize never mapped give null, and any exception, such as a null map
			// before initialize, is printed and also gives null.
			DatabaseHelper helper = sDBHelperMap.get(dbName);
			if (helper == null) {
				return null;
			}
			return helper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static synchronized void closeDatabase(String dbName) {
		try {
			if(dbName == null || dbName.equals("")){
				dbName = ReflectionUtils.getDbName(sContext);
			}
			DatabaseHelper helper = sDBHelperMap.get(dbName);
			if (helper != null) {
				// The helper stays in the map after closing, so openDatabase still finds it under
				// the same name.
				helper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static Context getContext() {
		return sContext;
	}

	public static synchronized void addEntity(Model entity) {
		sEntities.add(entity);
	}

	public static synchronized Model getEntity(Class<? extends Model> type, long entityId) {
		for (Model entity : sEntities) {
			// A linear scan that matches the exact runtime class, so a subclass instance never
			// matches, and compares the id's long value; null entities and null ids are skipped.
			if (entity != null && entity.getClass() != null && entity.getClass() == type && entity.getId() != null && entity.getId().longValue() == entityId) {
				return entity;
			}
		}

		return null;
	}

	public static synchronized void removeEntity(Model entity) {
		sEntities.remove(entity);
	}

	/**
	 * These all delegate to sModelInfo, which is null before initialize and after dispose.
	 */
	public static synchronized Collection<TableInfo> getTableInfos() {
		return sModelInfo.getTableInfos();
	}

	public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
		return sModelInfo.getTableInfo(type);
	}

	public static synchronized TypeSerializer getParserForType(Class<?> type) {
		return sModelInfo.getTypeSerializer(type);
	}

	public static synchronized String getTableName(Class<? extends Model> type) {
		return sModelInfo.getTableInfo(type).getTableName();
	}
	
	public static synchronized String getDBName(Class<? extends Model> type) {
		return sModelInfo.getTableInfo(type).getDBName();
	}


}
