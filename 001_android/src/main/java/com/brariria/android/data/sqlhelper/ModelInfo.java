/*
 * Builds the registry of stored models from the UU_MODELS meta-data. Each listed class that
 * extends Model gets one TableInfo, looked up by its class. The serializer map is a separate
 * lookup by field type.
 */
package com.brariria.android.data.sqlhelper;

import android.content.Context;

import com.brariria.android.data.serializer.TypeSerializer;
import com.brariria.android.data.util.ReflectionUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Model classes that the manifest names, with their TableInfo.
 */
final class ModelInfo {

	/**
	 * LinkedHashMap keeps the manifest's order, so getTableInfos, and table creation with it,
	 * follow that order.
	 */
	private final Map<Class<? extends Model>, TableInfo> mTableInfos = new LinkedHashMap<Class<? extends Model>, TableInfo>();
	private final Map<Class<?>, TypeSerializer> mTypeSerializers = new HashMap<Class<?>, TypeSerializer>();

	ModelInfo(Context context) {
		for (Class<?> type : ReflectionUtils.getModelClasses(context)) {
			// Listed classes that don't extend Model are skipped without a message.
			if (Model.class.isAssignableFrom(type)) {
				Class<? extends Model> modelType = type.asSubclass(Model.class);
				mTableInfos.put(modelType, new TableInfo(modelType));
			}
		}
	}

	Collection<TableInfo> getTableInfos() {
		// This is a live view of the map's values, not a copy.
		return mTableInfos.values();
	}

	TableInfo getTableInfo(Class<? extends Model> type) {
		return mTableInfos.get(type);
	}

	TypeSerializer getTypeSerializer(Class<?> type) {
		return mTypeSerializers.get(type);
	}
}
