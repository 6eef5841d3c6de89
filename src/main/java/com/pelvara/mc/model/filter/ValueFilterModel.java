/*
 * Models a numeric condition filter. The selection is stored as a single JSON string holding
 * condition_type and a list of conditions. genConditions parses that string into maps of an
 * Integer calc_type and a Double value, and labels, tips and menu indexes are all derived from
 * that list. setSelectedValues goes the other way, turning a menu choice and two numbers into
 * conditions and serialising them back into the selection, so conditions and mSelectedRange must
 * be rebuilt together.
 */
package com.pelvara.mc.model.filter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.type.FilterType;
import com.pelvara.me.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ValueFilterModel extends FilterModel {

    @SerializedName("aggregator")
    private String aggregator;

    @SerializedName("nick_name")
    private String nickName;

    @SerializedName("inner_show_name")
    private String aliasName;

    // for value filter
    @SerializedName("condition_type")
    private int conditionType = 2;

    @SerializedName("conditions")
    private ArrayList<HashMap<String, Object>> conditions = new ArrayList<>();

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public String getName() {
        // Prefers a non-empty nick_name, then a non-empty inner_show_name, then the plain name.
        return (nickName != null && !nickName.equals(""))
                ? nickName : (aliasName != null && !aliasName.equals(""))
                ? aliasName : this.name;
    }

    @Override
    public String getIdentity() {
        return getUniqId();
    }

    public ArrayList<HashMap<String, Object>> getConditions() {
        return conditions;
    }

    @Override
    public void setSourceData(JsonObject jobj) {
        super.setSourceData(jobj);
        if (jobj.has("inner_adv_type")) {
            this.innerAdvType = jobj.get("inner_adv_type").getAsString();
        }

        if (jobj.has("aggregator")) {
            this.aggregator = jobj.get("aggregator").getAsString();
        }

        if (jobj.has("nick_name")) {
            this.nickName = jobj.get("nick_name").getAsString();
        }

        if (jobj.has("inner_show_name")) {
            this.aliasName = jobj.get("inner_show_name").getAsString();
        }

        // Value filters always offer a show-all entry, which is menu index 0.
        this.showAll = true;
        this.filterType = FilterType.FILTER_TYPE_VALUE;
    }

    @Override
    protected void parseSelectedRange(JsonArray selectedJson) {
        super.parseSelectedRange(selectedJson);

        genConditions();
    }

    private void genConditions() {
        conditions.clear();
        // Only the first selected value is read, and it must parse as a JSON object with
        // condition_type and a conditions array. Fields are read as strings and then parsed, so
        // both numbers and numeric strings work, and a selection serialised by setSelectedValues
        // round-trips.
        if (mSelectedRange.size() > 0) {
            Gson gson = new Gson();
            JsonObject obj = gson.fromJson((String) mSelectedRange.get(0), JsonObject.class);

            conditionType = obj.get("condition_type").getAsInt();
            for (JsonElement condition : obj.getAsJsonArray("conditions")) {
                JsonObject conditionItem = condition.getAsJsonObject();
                HashMap<String, Object> item = new HashMap<>();
                item.put("calc_type", Integer.parseInt(conditionItem.get("calc_type").getAsString()));
                item.put("value", Double.parseDouble(conditionItem.get("value").getAsString()));
                conditions.add(item);
            }
        }
    }

    @Override
    protected int getShowAllStringRes() {
        return R.string.filter_all;
    }

    @Override
    protected void genFormattedRange() {
        // The option labels are the operator names from resources, not values from the range.
        String[] mOptions = ChartUtils.getStringArray(R.array.chart_filter_operator_list);
        for (int i = 0; i < mOptions.length; i++) {
            mFormattedRange.add(mOptions[i]);
        }
    }

    @Override
    protected void addAdditional() {
        // keep this method empty
    }

    @Override
    protected ArrayList<String> getSelectedLabels() {
        ArrayList<String> list = new ArrayList<>();

        if (conditions.size() == 1) {
            // calc_type indexes this table, so 0 is =, 4 is >= and 5 is <=. One condition with
            // calc_type 4 and value 5.0 gives " >= 5".
            String[] sTypeValue = {"=", "!=", ">", "<", ">=", "<=", "~"};
            Integer iTypeValue = (Integer)conditions.get(0).get("calc_type");
            Double dValue = (Double)conditions.get(0).get("value");
            StringBuffer rangeBuffer = new StringBuffer(" ");
            rangeBuffer.append(sTypeValue[iTypeValue]).append(" ").append(formatDouble(dValue));
            list.add(rangeBuffer.toString());
        } else if (conditions.size() == 2) {
            String[] sTypeValue = {"=", "!=", ">", "<", ">=", "<=", "~"};
            // Two conditions are a range shown as " lower ~ upper", for example " 2 ~ 9"; their
            // calc_types are not shown.
            Double dByValue = (Double)conditions.get(0).get("value");
            Double dLaterValue = (Double)conditions.get(1).get("value");
            StringBuffer rangeBuffer = new StringBuffer(" ");
            rangeBuffer.append(formatDouble(dByValue)).append(" ").append(sTypeValue[6]).append(" ").append(formatDouble(dLaterValue));
            list.add(rangeBuffer.toString());
        } else {
            list.add(getShowAllString());
        }

        return list;
    }

    public String getSelectedTip() {
        String strResult = "";

        if (conditions.size() == 1) {
            // One condition shows just its value through String.valueOf, so 5.0 appears as 5.0.
            strResult = String.valueOf(conditions.get(0).get("value"));
        } else if (conditions.size() == 2) {
            Double dByValue = (Double)conditions.get(0).get("value");
            Double dLaterValue = (Double)conditions.get(1).get("value");
            StringBuffer rangeBuffer = new StringBuffer(" ");
            rangeBuffer.append(formatDouble(dByValue)).append(" ").append("~").append(" ").append(formatDouble(dLaterValue));
            strResult = rangeBuffer.toString();
        } else {
            strResult = "";
        }

        return strResult;
    }

    private String formatDouble(double value) {
        String string;
        // Whole numbers drop the fraction: 5.0 gives 5, and 5.5 stays 5.5.
        if (value % 1 == 0) {
            string = String.valueOf((long) value);
        } else {
            string = String.valueOf(value);
        }
        return string;
    }

    @Override
    public ArrayList<Integer> getSelectedIndexArray() {
        ArrayList<Integer> result = new ArrayList<Integer>();

        int index = 0;

        // Menu index is calc_type plus one for a single condition, 7 for a range, and 0 (show-all)
        // otherwise, the inverse of the mapping in genConditions.
        if (conditions.size() == 1) {
            index = (int)conditions.get(0).get("calc_type") + 1;
        } else if (conditions.size() == 2) {
            index = 7;
        } else {
            index = 0;
        }

        result.add(index);
        return result;
    }

    @Override
    public void recoveryFilterData() {
        // Rebuilds conditions from the restored selection so that both stay in step.
        super.recoveryFilterData();
        genConditions();
    }

    public void setSelectedValues(int mCurrentChooseType, double mFilterFirstValue, double mFilterSecondValue) {
        mSelectedRange.clear();
        conditions.clear();
        // A choice of 0 or less leaves the selection empty, which means show-all.
        if (mCurrentChooseType > 0) {
            genConditions(mCurrentChooseType, mFilterFirstValue, mFilterSecondValue);

            //将新的值放入selectedRange中, 都放在一个string对象里
            HashMap<String, Object> conditionsMap = new HashMap<>();
            conditionsMap.put("condition_type", conditionType);
            conditionsMap.put("conditions", conditions);
            mSelectedRange.add(new Gson().toJson(conditionsMap));
        }
        onSelectedPerformed();
    }

    private void genConditions(int chooseType, double firstValue, double secondValue) {
        // Choice 7 is a range. The bounds are ordered first, so 9 and 2 become >= 2 (calc_type 4)
        // and <= 9 (calc_type 5).
        if (chooseType == 7) {
            boolean order = (firstValue > secondValue);
            if (order) {
                double temp = firstValue;
                firstValue = secondValue;
                secondValue = temp;
            }

            HashMap<String, Object> bigger = new HashMap<>();
            bigger.put("calc_type", 4);
            bigger.put("value", firstValue);
            conditions.add(bigger);

            HashMap<String, Object> smaller = new HashMap<>();
            smaller.put("calc_type", 5);
            smaller.put("value", secondValue);
            conditions.add(smaller);

        } else {
            // Any other choice is a single condition with calc_type equal to the choice minus one
            // and secondValue as its value; choice 3 with value 10 gives > 10.
            HashMap<String, Object> item = new HashMap<>();
            item.put("calc_type", chooseType - 1);
            item.put("value", secondValue);
            conditions.add(item);
        }
    }

}
