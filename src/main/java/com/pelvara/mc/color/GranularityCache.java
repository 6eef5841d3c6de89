/*
 * Process-wide singleton that holds, for each integer position, a list of date granularities
 * stored as string-keyed maps. putGranularities turns each DateGranularityBean into a map with the
 * keys index, granularity, granularity_name and fid, and replaces any list that position held.
 * getGranularityMap hands out the live map itself, and clear empties it for every position.
 */
package com.pelvara.mc.color;

import com.pelvara.mc.model.bean.DateGranularityBean;

import java.util.ArrayList;
import java.util.HashMap;

public class GranularityCache {

	private HashMap<Integer, ArrayList<HashMap<String, Object>>> granularityMap;
	private static GranularityCache instance;

	private GranularityCache() {
		granularityMap = new HashMap<Integer, ArrayList<HashMap<String, Object>>>();
	}

	public static GranularityCache getInstance(){
		// The second check inside the lock keeps two threads that pass the first check from both
		// constructing an instance.
		if (instance == null){
			synchronized (GranularityCache.class){
				if (instance == null){
					instance = new GranularityCache();
				}
			}
		}
		return instance;
	}

	public HashMap<Integer, ArrayList<HashMap<String, Object>>> getGranularityMap() {
		return granularityMap;
	}

	public void putGranularities(int position, ArrayList<DateGranularityBean> granularities) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (DateGranularityBean item : granularities) {
			HashMap<String, Object> temp = new HashMap<String, Object>();
			temp.put("index", item.getIndex());
			temp.put("granularity", item.getCategoryGranularity());
			temp.put("granularity_name", item.getCategoryName());
			temp.put("fid", item.getCategoryFid());
			list.add(temp);
		}
		granularityMap.put(position, list);
	}

	public void clear(){
		granularityMap.clear();
	}
}
