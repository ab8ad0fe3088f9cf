/*
 * Collects string values by key in one HashMap, and getStruct returns that same map object.
 */
package org.cocos2dx.lua.util;

import java.util.HashMap;
import java.util.Map;

public class EventMapStruct {
	private Map<String, Object> data = null;

	public EventMapStruct() {
		data = new HashMap<String, Object>();
	}
	public Map<String,Object> getStruct() {
		return data;
	}
	/**
	 * Putting a key that is already present replaces its earlier value.
	 */
	public void setData(String key, String value) {
		 data.put(key,value);
	}

}
