/*
 * Base model for one node in a tree of chart or dashboard filters. The node parses itself from
 * JSON through setSourceData, choosing chart or global fields by filterRegion. It keeps the
 * server's candidate values in mRange, with display labels in mFormattedRange, and the user's
 * choice in mSelectedRange. setRange merges a new range with the current selection according to a
 * FilterRangeStrategy. mOrigSelectedRange and mPreSelectedRange hold snapshots that the recovery
 * methods restore. Parent links let a node serialize its ancestor chain through a Gson instance
 * that drops internal bookkeeping fields.
 */
package com.pelvara.mc.model.filter;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.color.JsonUtils;
import com.pelvara.mc.model.common.MCModel;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.type.FilterRegion;
import com.pelvara.mc.type.FilterType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图表属性筛选基础类
 */
public abstract class FilterModel implements MCModel {
    /**
     * Java field names that every Gson built by getFilterGson leaves out of its output, whatever
     * the region.
     */
    protected static ArrayList<String> skipFieldNames = new ArrayList<>();

    static {
        skipFieldNames.add("mOrigSelectedRange");
        skipFieldNames.add("mPreSelectedRange");
        skipFieldNames.add("mOrigRangeSize");
        skipFieldNames.add("mRange");
        skipFieldNames.add("mFormattedRange");
        skipFieldNames.add("needToRecoveryData");
        skipFieldNames.add("filterType");
        skipFieldNames.add("filterRegion");
    }

    @SerializedName("items")
    ArrayList<FilterModel> items = new ArrayList<>();

    @SerializedName("filterType")
    protected FilterType filterType;

    @SerializedName("granularity")
    protected String granularity = "";

    @SerializedName("mOrigSelectedRange")
    protected ArrayList<Object> mOrigSelectedRange = new ArrayList<>();

    @SerializedName("mPreSelectedRange")
    protected ArrayList<Object> mPreSelectedRange = new ArrayList<>();

    /**
     * The live selection. Its serialized name is "range", whereas mRange holds the candidate
     * values.
     */
    @SerializedName("range")
    protected ArrayList<Object> mSelectedRange = new ArrayList<>();

    /**
     * Number of candidates as parsed from the server, so entries appended later can be told apart
     * from them.
     */
    @SerializedName("mOrigRangeSize")
    protected int mOrigRangeSize;

    /**
     * Null means the range has not been filled yet, and hasRange and isEmpty depend on that. It
     * stays in step with mFormattedRange index for index.
     */
    @SerializedName("mRange")
    protected ArrayList mRange;

    @SerializedName("mFormattedRange")
    protected ArrayList<String> mFormattedRange = new ArrayList<>();

    @SerializedName("df_id")
    protected String dfid;

    protected String fid;

    @SerializedName("filterRegion")
    private FilterRegion filterRegion = FilterRegion.CHART_FILTER;

    @SerializedName("relateChartIds")
    private ArrayList<String> relateChartIds = new ArrayList<>();

    /**
     * Set by onSelectedPerformed; the recovery methods act only while it is true and then clear
     * it.
     */
    @SerializedName("needToRecoveryData")
    protected boolean needToRecoveryData;

    /**
     * Transient, so Gson skips it by default and the parent/items cycle never reaches the
     * serializer.
     */
    private transient FilterModel parent;

    @SerializedName("uniq_id")
    protected Long uniqId;
    protected String name;

    @SerializedName("data_type")
    protected String dataType;

    @SerializedName("show_all")
    protected boolean showAll;

    @SerializedName("inner_adv_type")
    protected String innerAdvType;

    public FilterType getFilterType() {
        return filterType;
    }

    public void setFilterRegion(FilterRegion filterRegion) {
        this.filterRegion = filterRegion;
    }

    public FilterRegion getFilterRegion() {
        return filterRegion;
    }

    public void setParent(FilterModel parent) {
        this.parent = parent;
    }

    public FilterModel getParent() {
        return parent;
    }

    public FilterModel getRootFilterModel() {
        FilterModel rootFilter = this;
        while (rootFilter.getParent() != null) {
            rootFilter = rootFilter.getParent();
        }
        return rootFilter;
    }

    public void setItems(ArrayList<FilterModel> arr) {
        items.clear();
        for (FilterModel filterModel : arr) {
            filterModel.setParent(this);
            items.add(filterModel);
        }
    }

    public ArrayList<FilterModel> getItems() {
        return items;
    }

    /**
     * String.valueOf on a null Long yields the text "null", so a filter without uniq_id still
     * returns a string.
     */
    public String getUniqId() {
        return String.valueOf(uniqId);
    }

    public String getId() {
        String id = null;
        // The id comes from the field that the region's parser fills; any other region leaves it
        // null.
        switch (filterRegion) {
            case CHART_FILTER:
                id = fid;
                break;
            case GLOBAL_FILTER:
                id = dfid;
                break;
        }
        return id;
    }

    public String getIdentity() {
        return getId();
    }

    public String getName() {
        return name;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public String getGranularity() {
        return granularity;
    }

    public boolean hasRange() {
        return mRange != null;
    }

    /**
     * Differs from !hasRange(): true only when the range was filled with zero values.
     */
    public boolean isEmpty() {
        return mRange != null && mRange.size() == 0;
    }

    public void clearRangeFlag() {
        mRange = null;
    }

    public ArrayList<String> getRelateChartIds() {
        return relateChartIds;
    }

    public static Gson getFilterGson(ArrayList<FilterModel> filterForest) {
        // The exclusions of the first root decide the rules for the whole forest; a null or empty
        // forest applies only skipFieldNames.
        return getFilterGson((filterForest != null && filterForest.size() > 0) ? filterForest.get(0) : null);
    }

    public static Gson getFilterGson(final FilterModel model) {
        // Skip rule: (model present and its region rejects the name) or the name is in
        // skipFieldNames. HTML escaping is off, so characters like < and & are written as they
        // are.
        return new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return !(model == null) && model.isInvalidField(f.getName())
                        || skipFieldNames.contains(f.getName());
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).disableHtmlEscaping().create();
    }

    final boolean isInvalidField(String fieldName) {
        // A region other than chart or global rejects no name.
        return (filterRegion == FilterRegion.CHART_FILTER && isInvalidFieldInChartFilter(fieldName)) || (filterRegion == FilterRegion.GLOBAL_FILTER && isInvalidFieldInGlobalFilter(fieldName));
    }

    private boolean isInvalidFieldInChartFilter(String fieldName) {
        return fieldName.equals("df_id")
                || fieldName.equals("relateChartIds");
    }

    private boolean isInvalidFieldInGlobalFilter(String fieldName) {
        return fieldName.equals("fid");
    }

    public ArrayList<FilterModel> toFilterList() {
        ArrayList<FilterModel> filterList = new ArrayList<>();
        // Same pre-order walk as FilterHolder.getFilterList, started at this node.
        fillInFilterList(filterList, this);
        return filterList;
    }

    private void fillInFilterList(ArrayList<FilterModel> filterList, FilterModel filter) {
        filterList.add(filter);
        ArrayList<FilterModel> items = filter.getItems();
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                fillInFilterList(filterList, items.get(i));
            }
        }
    }


    /***
     * 以树状形式获取,该filter的所有父对象filter
     */
    public String getAncestorTreeJsonString(boolean includeSelf) {
        // Serializes [root] with nested items, so the output keeps the tree shape down to the cut
        // point.
        return getAncestorJsonString(includeSelf, new FilterModelGenerator() {
            @Override
            public ArrayList<FilterModel> genFilterModels(FilterModel filter) {
                ArrayList<FilterModel> filterForest = new ArrayList<>();
                filterForest.add(filter);
                return filterForest;
            }
        });
    }

    /***
     * 以列表形式获取，该filter的所有父对象filter
     */
    public String getAncestorListJsonString(boolean includeSelf) {
        // Serializes the root's pre-order list, so each node sits at top level.
        return getAncestorJsonString(includeSelf, new FilterModelGenerator() {
            @Override
            public ArrayList<FilterModel> genFilterModels(FilterModel filter) {
                return filter.toFilterList();
            }
        });
    }

    private String getAncestorJsonString(boolean includeSelf, FilterModelGenerator generator) {
        String jsonStr;
        // includeSelf cuts the tree below this node. Otherwise the cut falls below the parent,
        // which drops this node and its siblings; a missing parent gives "[]".
        FilterModel parent = includeSelf ? this : this.getParent();
        Gson filterGson = getFilterGson(this);
        ArrayList<FilterModel> filterForest = new ArrayList<>();
        if (parent == null) {
            jsonStr = filterGson.toJson(filterForest);
        } else {
            // 保存filter原有的items
            ArrayList<FilterModel> itemsFilterForest = new ArrayList<>();
            // The tree is changed in place during serialization; the copy is what puts the
            // children back afterwards.
            itemsFilterForest.addAll(parent.getItems());
            // 清空items, 树只保留到该节点
            parent.getItems().clear();
            // 初始化需要回溯tree,根节点为parent的root父对象
            FilterModel rootFilter = parent.getRootFilterModel();
            // 以root为起点,以满足generator的模式取子对象集
            filterForest = generator.genFilterModels(rootFilter);
            // Gson uses this node's region for exclusions, even though the output starts from the
            // root.
            jsonStr = filterGson.toJson(filterForest);
            // 将parent的item重新恢复到filter中
            parent.setItems(itemsFilterForest);
        }
        return jsonStr;
    }

    @Override
    public void setSourceData(JsonObject obj) {
        // filterRegion must be set before this call because it picks the parser. Any exception is
        // reported and swallowed, so fields read before the failure stay set.
        try {
        switch (filterRegion) {
            case CHART_FILTER:
                parseChartFilter(obj);
                break;
            case GLOBAL_FILTER:
                parseGlobalFilter(obj);
                break;
        }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().reportJsonErrorWithInfo(e, obj, "parse filter model info exception");
        }
    }

    private void parseChartFilter(JsonObject chartFilterObj) {
        // fid, name and data_type are required: a missing key gives a NullPointerException, which
        // setSourceData catches.
        fid = chartFilterObj.get("fid").getAsString();
        name = chartFilterObj.get("name").getAsString();
        dataType = chartFilterObj.get("data_type").getAsString();
        if (chartFilterObj.has("uniq_id")) {
            try {
                // A uniq_id that cannot be read as a long is ignored and leaves uniqId null.
                uniqId = chartFilterObj.get("uniq_id").getAsLong();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (chartFilterObj.has("show_all")) {
            showAll = chartFilterObj.get("show_all").getAsBoolean();
        }
        if (chartFilterObj.has("granularity")) {
            granularity = chartFilterObj.get("granularity").getAsString();
        }
        JsonArray rangeJsonArr = null;
        // A range that is not an array is ignored, so the selection stays empty.
        if (chartFilterObj.has("range") && chartFilterObj.get("range").isJsonArray()) {
            rangeJsonArr = chartFilterObj.getAsJsonArray("range");
            parseSelectedRange(rangeJsonArr);
        }
    }

    private void parseGlobalFilter(JsonObject globalFilterObj) {
        dfid = globalFilterObj.get("df_id").getAsString();
        name = globalFilterObj.get("name").getAsString();
        dataType = globalFilterObj.get("data_type").getAsString();
        if (globalFilterObj.has("uniq_id")) {
            try {
                uniqId = globalFilterObj.get("uniq_id").getAsLong();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Global filters keep show_all and granularity inside a required "config" object, not at
        // top level.
        JsonObject configObj = globalFilterObj.getAsJsonObject("config");
        if (configObj.has("show_all")) {
            showAll = configObj.get("show_all").getAsBoolean();
        }
        if (configObj.has("granularity")) {
            granularity = configObj.get("granularity").getAsString();
        }
        JsonArray rangeJsonArr;
        if (globalFilterObj.has("range") && globalFilterObj.get("range").isJsonArray()) {
            rangeJsonArr = globalFilterObj.getAsJsonArray("range");
            parseSelectedRange(rangeJsonArr);
        }
        JsonArray relateChartArr;
        // rela_ct_ids takes priority over selected_charts; with neither key the list stays empty.
        if (globalFilterObj.has("rela_ct_ids")) {
            relateChartArr = globalFilterObj.getAsJsonArray("rela_ct_ids");
        } else if (globalFilterObj.has("selected_charts")) {
            relateChartArr = globalFilterObj.getAsJsonArray("selected_charts");
        } else {
            relateChartArr = new JsonArray();
        }
        for (JsonElement chartIdObj : relateChartArr) {
            String chartId = chartIdObj.getAsString();
            relateChartIds.add(chartId);
        }
    }

    public void parseFilterRange(ArrayList<Object> list, JsonArray rangeJsonArr) {
        for (int i = 0; i < rangeJsonArr.size(); i++) {
            Object obj = parseRangeJson(rangeJsonArr.get(i));
            list.add(obj);
        }
    }

    /**
     * The default turns each element into a string with an empty fallback; subclasses may override
     * this for typed values.
     */
    protected Object parseRangeJson(JsonElement elem) {
        return JsonUtils.getStringOrDefault(elem, "");
    }

    protected abstract void genFormattedRange();

    protected abstract int getShowAllStringRes();

    protected void parseSelectedRange(JsonArray rangeJsonArr) {
        parseFilterRange(mSelectedRange, rangeJsonArr);
        // Snapshots the parsed selection for recoveryFilterData. Both lists are appended to, not
        // cleared.
        mOrigSelectedRange.addAll(mSelectedRange);
    }

    protected void parseRange(JsonArray rangeJsonArr) {
        mRange = new ArrayList<>();
        parseFilterRange(mRange, rangeJsonArr);
        // Fixes the boundary that resetRange trims back to.
        mOrigRangeSize = mRange.size();
    }

    public void setRange(JsonArray range, FilterRangeStrategy strategy) { // 填充range的
        // Replaces the candidates, after which the subclass rebuilds the labels before the
        // selection is reconciled.
        parseRange(range);
        genFormattedRange();

        // With range [a,b] and selection [b,c]: CLEAR gives selection []; REMOVE_EXTRA gives [b];
        // ADD_EXTRA or RESERVE keep [b,c] and grow the range to [a,b,c].
        if (strategy == FilterRangeStrategy.CLEAR_SELECTED_RANGE) {
            clearSelectedRange();
        } else if (strategy == FilterRangeStrategy.REMOVE_EXTRA_SELECTED_RANGE) {
            checkSelectedRange();
        } else if (strategy == FilterRangeStrategy.ADD_EXTRA_SELECTED_RANGE
                || strategy == FilterRangeStrategy.RESERVE_SELECTED_RANGE) {
            addAdditional();
        }
    }

    public String getShowAllString() {
        return ChartUtils.getString(getShowAllStringRes());
    }

    public String getFormatString(Object obj) {
        return obj.toString();
    }

    public ArrayList<String> getShowLabels() {
        ArrayList<String> list = new ArrayList<>();
        list.addAll(mFormattedRange);
        if (showAll) {
            // The show-all label takes slot 0 and pushes every range label down by one, which is
            // the offset getSelectedIndex adds.
            list.add(0, getShowAllString());
        }
        return list;
    }

    public void clearSelectedRange() {
        mSelectedRange.clear();
    }

    private void checkSelectedRange() {
        // Walks backwards so that removals do not shift entries still to be checked.
        for (int i = mSelectedRange.size() - 1; i >= 0; i--) {
            if (mRange.indexOf(mSelectedRange.get(i)) == -1) {
                mSelectedRange.remove(i);
            }
        }
    }

    protected void addAdditional() {
        for (int i = 0; i < mSelectedRange.size(); i++) {
            int index = getSelectedIndex(i);
            // -1 means the value is not in mRange, whatever showAll is, so it is appended together
            // with its formatted label.
            if (index == -1) {
                Object obj = mSelectedRange.get(i);
                String strObj = getFormatString(obj);
                appendAdditionalRange(obj, strObj);
            }
        }
    }

    protected void appendAdditionalRange(Object obj, String strObj) {
        mRange.add(obj);
        mFormattedRange.add(strObj);
    }

    private void resetRange() {
        // Trims from the end everything appended after parsing, keeping mRange and mFormattedRange
        // parallel.
        for (int i = mRange.size() - 1; i >= mOrigRangeSize; i--) {
            mRange.remove(i);
            mFormattedRange.remove(i);
        }
    }

    public boolean hasSelectRange() {
        return mSelectedRange != null && mSelectedRange.size() > 0;
    }

    protected ArrayList<String> getSelectedLabels() {
        ArrayList<String> list = new ArrayList<>();
        // An empty selection shows as the show-all label, so getSelectedLabel always finds at
        // least one entry.
        if (mSelectedRange.size() == 0) {
            list.add(getShowAllString());
        } else {
            for (int i = 0; i < mSelectedRange.size(); i++) {
                list.add(getFormatString(mSelectedRange.get(i)));
            }
        }
        return list;
    }

    public String getSelectedLabel() {
        ArrayList<String> list = getSelectedLabels();
        StringBuffer sb = new StringBuffer();
        // Joins the labels with ", ", e.g. selection [x,y] gives "x, y".
        sb.append(list.get(0));
        for (int i = 1; i < list.size(); i++) {
            sb.append(", ").append(list.get(i));
        }
        return sb.toString();
    }

    public ArrayList<Integer> getSelectedIndexArray() {
        ArrayList<Integer> list = new ArrayList<>();
        // An unfilled range reports slot 0, the show-all position.
        if (mRange == null) {
            list.add(0);
        } else {
            // With showAll on, range [a,b] and selection [a,b], the result is [0,1,2]; selection
            // [b] alone gives [2]. Selected values missing from the range are skipped.
            if (mSelectedRange.size() == mRange.size() && arraysEqual(mSelectedRange, mRange) && showAll) {
                list.add(0);
            }
            for (int i = 0; i < mSelectedRange.size(); i++) {
                int index = getSelectedIndex(i);
                if (index == -1) continue;
                list.add(index);
            }
        }
        return list;
    }

    private boolean arraysEqual(ArrayList a1, ArrayList a2) {
        if (a1 == null || a2 == null) return false;
        if (a1.size() != a2.size()) return false;
        for (int i = 0; i < a1.size(); i++) {
            if (!a1.get(i).equals(a2.get(i))) return false;
        }
        return true;
    }

    protected int getSelectedIndex(int i) {
        int index = mRange.indexOf(mSelectedRange.get(i));
        if (index != -1) {
            // Shifts past the show-all row that getShowLabels puts first.
            if (showAll) index++;
        }
        return index;
    }

    public void recoveryFilterData() {
        // Resets only after a user pick has flagged this node, then clears the flag so repeated
        // calls do nothing.
        if (needToRecoveryData) {
            resetSelectedRange();
            needToRecoveryData = false;
        }
    }

    private void resetSelectedRange() {
        mSelectedRange.clear();
        mSelectedRange.addAll(mOrigSelectedRange);
    }

    protected void savePreSelectedRange() {
        mPreSelectedRange.clear();
        mPreSelectedRange.addAll(mSelectedRange);
    }

    private void restoreSelectedRange() {
        mSelectedRange.clear();
        mSelectedRange.addAll(mPreSelectedRange);
    }

    public void recoveryPreFilterData() {
        // Restores the snapshot taken in onSelectedPerformed, not the parsed original.
        if (needToRecoveryData) {
            restoreSelectedRange();
            needToRecoveryData = false;
        }
    }

    /**
     * 原有筛选器的范围中, 不存在的值, 需要加入到范围中
     *
     * @param selected 选择的内容
     */
    public void setSelectedValues(ArrayList<String> selected, HashMap<String, Object> origMemberObjMap) {
        mSelectedRange.clear();
        for (int i = 0; i < selected.size(); i++) {
            String filteredLabel = selected.get(i);
            // A label's position in mFormattedRange maps to the same position in mRange.
            int index = mFormattedRange.indexOf(filteredLabel);
            if (index == -1) { // 无此项
                // An unknown label is added to the range with its member object from the map;
                // HashMap.get gives null when the map lacks the label.
                Object memberObj = origMemberObjMap.get(filteredLabel);
                appendAdditionalRange(memberObj, filteredLabel);
                mSelectedRange.add(memberObj);
            } else { // 有此项
                mSelectedRange.add(mRange.get(index));
            }
        }
        onSelectedPerformed();
    }

    /**
     * 标记需要恢复数据, 并保存当前选择
     */
    protected void onSelectedPerformed() {
        needToRecoveryData = true;
        // Saves after the new selection is set, so mPreSelectedRange matches the current choice.
        savePreSelectedRange();
    }

    /***
     * 获取筛选项选中的Range,由于筛选项Range的目前展示已经有全部的选项，因此去除名词为全部的选项
     */
    public ArrayList<String> getOriginFilteredRange(ArrayList<String> selected) {
        ArrayList<String> list = new ArrayList<>();
        list.addAll(selected);
        String showAllString = getShowAllString();
        if (list.contains(showAllString)) {
            // List.remove(Object) removes only the first show-all label.
            list.remove(showAllString);
        }
        return list;
    }

    /**
     * setRange treats ADD_EXTRA_SELECTED_RANGE and RESERVE_SELECTED_RANGE the same way.
     */
    public enum FilterRangeStrategy {
        // 保留已选择的
        RESERVE_SELECTED_RANGE,
        // 清除已选择的
        CLEAR_SELECTED_RANGE,
        // 移除多余已选择的
        REMOVE_EXTRA_SELECTED_RANGE,
        // 新增已经选择到已选
        ADD_EXTRA_SELECTED_RANGE
    }

    /**
     * Chooses which nodes reachable from the root go into the ancestor JSON.
     */
    private interface FilterModelGenerator {
        ArrayList<FilterModel> genFilterModels(FilterModel rootFilterModel);
    }

}
