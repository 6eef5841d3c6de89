/*
 * Holds the parsed forest of filters for one region and runs bulk operations over it. Each
 * operation flattens the forest depth-first through FilterModel.toFilterList and then acts on
 * every node. parseFilter must be called first; until then the forest is empty. fillFilterRange
 * pushes server range values into the nodes, matching them by identity. The recovery methods roll
 * back each node's selection.
 */
package com.pelvara.mc.model.filter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.type.FilterRegion;
import com.pelvara.mc.type.FilterType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FilterHolder {
    /**
     * Roots only. Child filters hang off each root's items list and reach bulk operations through
     * getFilterList.
     */
    private ArrayList<FilterModel> filterForest = new ArrayList<>();

    public ArrayList<FilterModel> getFilterForest() {
        return filterForest;
    }

    /**
     * Replaces the whole forest rather than merging, so every earlier FilterModel instance is
     * dropped.
     */
    public void parseFilter(JsonArray jsonForestArr, FilterRegion region, JsonArray rangeJsonArr){
        filterForest = parseFilterArray(jsonForestArr, region, rangeJsonArr);
    }

    private ArrayList<FilterModel> parseFilterArray(JsonArray jsonArr, FilterRegion region, JsonArray rangeJsonArr) {
        ArrayList<FilterModel> filterArr = new ArrayList<>();
        for (JsonElement filterJson : jsonArr) {
            JsonObject filterObj = filterJson.getAsJsonObject();
            try {
                FilterModel filter = FilterModelFactory.getFilterModel(filterObj, region, rangeJsonArr);
                // Gson's get returns null for a missing "items" key, so a filter object without
                // that key throws a NullPointerException here and is left out of the result, even
                // though its model was built.
                JsonArray childArr = filterObj.get("items").getAsJsonArray();
                if (childArr.size() > 0) {
                    filter.setItems(parseFilterArray(childArr, region, rangeJsonArr));
                }
                filterArr.add(filter);
            } catch (NullPointerException e) {
                e.printStackTrace();
                CrashReporter.getInstance().reportJsonErrorWithInfo(e, filterObj, "parse filter info exception");
            }
        }
        return filterArr;
    }

    public ArrayList<FilterModel> getFilterList() {
        return getFilterList(filterForest);
    }

    /***
     * 获取所有筛选器
     */
    public static ArrayList<FilterModel> getFilterList(ArrayList<FilterModel> filterArr) {
        // Pre-order flattening: each root comes first, followed by its descendants, e.g. forest
        // [A(B,C), D] gives [A, B, C, D].
        ArrayList<FilterModel> list = new ArrayList<>();
        for (int i = 0; i < filterArr.size(); i++) {
            list.addAll(filterArr.get(i).toFilterList());
        }
        return list;
    }

    /***
     * 是否所有筛选器属性为普通日期属性
     */
    public boolean isAllFilterNormalDateType() {
        boolean isNormalDate = true;
        ArrayList<FilterModel> list = getFilterList();
        // An empty forest counts as all normal-date, so this returns true.
        if (list == null || list.size() == 0) return true;
        for (FilterModel item : list) {
            if (item.getFilterType() != FilterType.FILTER_TYPE_NORMAL_DATE) {
                isNormalDate = false;
                break;
            }
        }
        return isNormalDate;
    }

    public boolean isFilterDataOK() {
        boolean isOK = false;
        ArrayList<FilterModel> list = getFilterList();
        for (int i = 0; i < list.size(); i++) {
            // Returns false on the first node whose range was never filled; an empty forest yields
            // true.
            if (!list.get(i).hasRange()) return isOK;
        }
        isOK = true;
        return isOK;
    }

    public boolean fillFilterRange(JsonObject data, boolean checkFilterChanged) {
        // Used for root-level filling: a changed key set aborts the fill, and existing selections
        // are kept, with missing values appended to the range.
        return fillFilterRange(data, true, FilterModel.FilterRangeStrategy.RESERVE_SELECTED_RANGE, checkFilterChanged);
    }

    public boolean fillChildrenFilterRange(JsonObject data, boolean checkFilterChanged) {
        // Skips the key-set check and drops any selected values not present in the new range.
        return fillFilterRange(data, false, FilterModel.FilterRangeStrategy.REMOVE_EXTRA_SELECTED_RANGE, checkFilterChanged);
    }

    // 筛选器字段已变化时不回填range
    public boolean fillFilterRange(JsonObject data, boolean isParentFilter, FilterModel.FilterRangeStrategy strategy, boolean checkFilterChanged) {
        boolean isAllFilled = false;
        ArrayList<FilterModel> list = getFilterList();
        // Identity to flattened index. If two nodes share an identity, the later one overwrites
        // the earlier, so only it gets filled.
        HashMap<String, Integer> map = getFilterListMap(list);
        // Returns false without touching any node when the data keys no longer match the filter
        // identities.
        if (isParentFilter && hasFilterChanged(map, data)) {
            return isAllFilled;
        }
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            String key = entry.getKey();
            // Each value must be a JSON array; Gson throws IllegalStateException otherwise.
            JsonArray range = entry.getValue().getAsJsonArray();
            Integer index = map.get(key);
            // Keys with no matching filter are ignored rather than treated as errors.
            FilterModel filterModel = index == null ? null : list.get(index);
            if (filterModel != null) {
                filterModel.setRange(range, strategy);
            }
        }
        return isAllFilled = true;
    }

    private HashMap<String, Integer> getFilterListMap(ArrayList<FilterModel> list) {
        HashMap<String, Integer> map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            map.put(list.get(i).getIdentity(), i);
        }
        return map;
    }

    private boolean hasFilterChanged(HashMap<String, Integer> map, JsonObject data) {
        boolean filterChanged = false;
        Set<Map.Entry<String, JsonElement>> set = data.entrySet();
        ArrayList<String> keyArr = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : set) {
            keyArr.add(entry.getKey());
        }
        // Different counts mean changed. With equal counts, one unknown key is enough, e.g. map
        // {a,b} against data {a,c} returns true.
        if (keyArr.size() != map.size()) {
            filterChanged = true;
        } else {
            for (int i = 0; i < keyArr.size(); i++) {
                if (!map.containsKey(keyArr.get(i))) {
                    return true;
                }
            }
        }
        return filterChanged;
    }

    /**
     * Resets flagged nodes to the selection parsed from the source JSON.
     */
    public void recoveryFilterData() {
        ArrayList<FilterModel> list = getFilterList();
        for (FilterModel filterModel : list) {
            filterModel.recoveryFilterData();
        }
    }

    /**
     * Resets flagged nodes to the selection last saved by a user pick, not to the parsed original.
     */
    public void recoveryPreFilterData() {
        ArrayList<FilterModel> list = getFilterList();
        for (FilterModel filterModel : list) {
            filterModel.recoveryPreFilterData();
        }
    }

}
