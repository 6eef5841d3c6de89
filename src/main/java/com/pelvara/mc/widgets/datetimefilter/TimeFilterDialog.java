/*
 * Builds and drives a dialog for choosing a start and an end date-time. Each bound is held as a
 * "yyyy-MM-dd HH:mm:ss" string, or as null when it is unbounded. The constructor normalises the
 * two input values, then inflates a portrait or landscape layout, fills in labels, checkbox states
 * and colours, and attaches the listener classes that share this object's package-private fields.
 * Those listeners read activeSide to decide which bound the single date picker and single time
 * picker edit, and they call back into the highlight, set*Value, show*Picker and merge helpers
 * here. getDialogHeight returns the edited pair.
 */
package com.pelvara.mc.widgets.datetimefilter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pelvara.mc.color.DateUtils;
import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.model.filter.NormalDateFilterModel;
import com.pelvara.mc.report.ViewUtils;
import com.pelvara.mc.widgets.BDPTimePicker;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFilterDialog extends UniformAlertDialog {

    // flag
    int activeSide;//0为start，1为end

    // value
    String startValue;
    /**
     * Date and time are separated by a space. The value helpers below check for null before
     * splitting on it.
     */
    String endValue;

    // views

    //不限的父布局
    private View startUnboundedContainer;
    private View endUnboundedContainer;
    //开始日期控件
    View startDateView;
    //结束日期控件
    View endDateView;
    //开始时间控件
    View startTimeView;
    //结束时间控件
    View endTimeView;
    CheckBox startUnboundedCheckBox;
    CheckBox endUnboundedCheckBox;
    TextView startUnboundedText;
    TextView endUnboundedText;
    /**
     * One date picker and one time picker serve both bounds; activeSide decides which value they
     * edit.
     */
    DatePicker datePicker;
    BDPTimePicker timePicker;

    public TimeFilterDialog(Context context,String[] values) {
        super(context);
        // Must run before inflateLayout, which reads startValue and endValue to set the
        // checkboxes, labels and initial focus.
        setValues(values);
        boolean isLandscape = getContext().getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;//判断方向
        inflateLayout(isLandscape);
    }

    public void inflateLayout(boolean isLandscape){
        View rootView = null;
        if (isLandscape) {
            // The landscape and portrait layouts must both supply every view id looked up below,
            // or a findViewById result will be null.
            rootView = inflater.inflate(R.layout.filter_time_picker_dialog_view_horizontal,null);
        } else {
            rootView = inflater.inflate(R.layout.filter_time_picker_dialog_view, null);
        }
        startDateView = rootView.findViewById(R.id.filter_date_start);
        endDateView = rootView.findViewById(R.id.filter_date_end);
        startTimeView = rootView.findViewById(R.id.filter_time_start);
        endTimeView = rootView.findViewById(R.id.filter_time_end);
        startUnboundedContainer = rootView.findViewById(R.id.filter_time_unbounded_start_check_box);
        endUnboundedContainer = rootView.findViewById(R.id.filter_time_unbounded_end_check_box);
        // Both containers hold children with the same ids, so each checkbox and text view is
        // looked up inside its own container rather than from the root.
        startUnboundedCheckBox = (CheckBox)startUnboundedContainer
                .findViewById(R.id.filter_time_picker_unbounded_check_box);
        endUnboundedCheckBox = (CheckBox)endUnboundedContainer
                .findViewById(R.id.filter_time_picker_unbounded_check_box);
        startUnboundedText = (TextView)startUnboundedContainer
                .findViewById(R.id.filter_time_picker_unbounded_text_view);
        endUnboundedText = (TextView)endUnboundedContainer
                .findViewById(R.id.filter_time_picker_unbounded_text_view);
        datePicker = (DatePicker)rootView.findViewById(R.id.filter_date_picker);
        // Resizes the date picker's columns once, before display. Any failure is caught inside and
        // only logged.
        adjustPickerLayout(isLandscape);

        timePicker = (BDPTimePicker)rootView.findViewById(R.id.filter_time_picker);
        // The time picker shows hours 0 to 23, matching the HH pattern used when values are
        // formatted.
        timePicker.setIs24HourView(true);
        adjustTimePickerLayout(isLandscape);

        setDateLabel(startDateView, R.string.chart_filter_start);
        setDateLabel(endDateView, R.string.chart_filter_end);

        // Checkbox states are set before the change listeners are attached, so these calls don't
        // reach the unbounded listeners and cannot overwrite the values.
        setUnboundedChecked(startUnboundedCheckBox, startValue);
        setUnboundedChecked(endUnboundedCheckBox, endValue);

        setUnboundedTextColor(startUnboundedText, startValue == null);
        setUnboundedTextColor(endUnboundedText, endValue == null);

        setDateValue(startDateView, startValue);
        setTimeValue(startTimeView, startValue,true);

        setDateValue(endDateView, endValue);
        setTimeValue(endTimeView, endValue,false);

        startDateView.setOnClickListener(new StartDateClickListener(this));
        endDateView.setOnClickListener(new EndDateClickListener(this));

        startTimeView.setOnClickListener(new StartTimeClickListener(this));
        endTimeView.setOnClickListener(new EndTimeClickListener(this));

        startUnboundedCheckBox.setOnCheckedChangeListener(new StartUnboundedCheckListener(this));

        endUnboundedCheckBox.setOnCheckedChangeListener(new EndUnboundedCheckListener(this));

        // The picker starts at year 2000, month index 0, day 1. It is moved to a real value by
        // showDatePicker below when either bound is set.
        datePicker.init(2000, 0, 1, new DatePickerChangeListener(this));

        //time picker
        timePicker.setOnTimeChangedListener(new TimePickerChangeListener(this));

        // Initial focus goes to the start date when a start exists, else to the end date. With
        // both bounds unbounded nothing is selected, and activeSide keeps its default 0.
        if (startValue != null) {
            highlightDateView(startDateView, true,true);
            highlightDateView(endDateView, false,false);

            highlightTimeView(startTimeView, true,false);
            highlightTimeView(endTimeView, false,false);

            activeSide = 0;
            showDatePicker(startValue);//日期控件

        } else if (endValue != null) {
            highlightDateView(startDateView, false,false);
            highlightDateView(endDateView, true,true);

            highlightTimeView(startTimeView, false,false);
            highlightTimeView(endTimeView, true,false);

            activeSide = 1;
            showDatePicker(endValue);//日期控件
        } else {
            highlightDateView(startDateView, false,false);
            highlightDateView(endDateView, false,false);

            highlightTimeView(startTimeView, false,false);
            highlightTimeView(endTimeView, false,false);
        }

        setContentView(rootView);
    }


    //---自适应高度---
    @TargetApi(21)
    private void adjustPickerLayout(boolean horizontal){
        int numberPickerW = 0;
        int numberPickerH = 0;
        try {
            // Relies on the DatePicker's first child being a LinearLayout whose LinearLayout
            // children hold NumberPicker columns. A different structure makes a cast fail, and the
            // catch below then leaves the remaining columns at their default size.
            LinearLayout parent = (LinearLayout) datePicker.getChildAt(0);

            if (horizontal) {
                // Landscape columns are narrower and taller (57 x 160 dp) than portrait ones (79 x
                // 144 dp). Both get 8 dp margins on the left and right.
                numberPickerW = (int)Utils.convertDpToPixel(57);
                numberPickerH = (int) Utils.convertDpToPixel(160);
            } else {
                numberPickerW = (int)Utils.convertDpToPixel(79);
                numberPickerH = (int) Utils.convertDpToPixel(144);
            }

            int n_count = parent.getChildCount();

            for (int i = 0; i < n_count; i++) {
                // Children that are not LinearLayouts are skipped, so only rows of pickers are
                // resized.
                if (!(parent.getChildAt(i) instanceof LinearLayout)) {
                    continue;
                }
                LinearLayout linearLayout = (LinearLayout) parent.getChildAt(i);//----年月日 layout

                for(int j=0; j<linearLayout.getChildCount();j++) {

                    NumberPicker picker = (NumberPicker) linearLayout.getChildAt(j);//----年、月、日
                    LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(
                            numberPickerW,
                            numberPickerH);
                    pickerParams.setMargins((int)Utils.convertDpToPixel(8), 0,
                            (int)Utils.convertDpToPixel(8), 0);
                    picker.setLayoutParams(pickerParams);
                    //设置分割线颜色
                    Class<?> c = NumberPicker.class;
                    // Looks up NumberPicker's declared divider field by name and replaces it with
                    // a colour drawable. If no field has that name, the loop ends and the divider
                    // is left as it was.
                    Field[] fields = c.getDeclaredFields();
                    for (Field f : fields) {
                        if (f.getName().equals("mSelectionDivider")) {
                            f.setAccessible(true);
                            f.set(picker, new ColorDrawable(
                                    getContext().getResources().getColor(R.color.dialog_timer_picker_view_divider_background)));
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // This catch also covers the reflective set, so a failure partway leaves earlier
            // columns styled and later ones untouched.
            e.printStackTrace();

        }
    }

    //---自适应高度---
    private void adjustTimePickerLayout(boolean horizontal) {
        int numberPickerW = 0;
        int numberPickerH = 0;

        try {
            // Unlike the date picker, the time columns are found through a known layout id inside
            // BDPTimePicker, and each child is cast directly to NumberPicker.
            LinearLayout parent = (LinearLayout) timePicker.findViewById(R.id.hour_min_sec_layout);

            if (horizontal) {
                // Uses the same dp sizes as adjustPickerLayout so the date and time columns line
                // up when the two pickers are swapped.
                numberPickerW = (int)Utils.convertDpToPixel(57);
                numberPickerH = (int) Utils.convertDpToPixel(160);
            } else {
                numberPickerW = (int)Utils.convertDpToPixel(79);
                numberPickerH = (int) Utils.convertDpToPixel(144);
            }

            int n_count = parent.getChildCount();

            for (int i = 0; i < n_count; i++) {
                NumberPicker picker = (NumberPicker) parent.getChildAt(i);//----时、分、秒
                LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(
                        numberPickerW,
                        numberPickerH);
                pickerParams.setMargins((int)Utils.convertDpToPixel(8), 0,
                        (int)Utils.convertDpToPixel(8), 0);
                picker.setLayoutParams(pickerParams);
                //设置分割线颜色
                Class<?> c = NumberPicker.class;
                Field[] fields = c.getDeclaredFields();
                for (Field f : fields) {
                    if (f.getName().equals("mSelectionDivider")) {
                        f.setAccessible(true);
                        f.set(picker, new ColorDrawable(
                                getContext().getResources().getColor(R.color.dialog_timer_picker_view_divider_background)));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //view
    void highlightDateView(View dateView, boolean status,boolean selected) {
        TextView label = (TextView) dateView.findViewById(R.id.filter_date_label);
        TextView dateText = (TextView) dateView.findViewById(R.id.filter_date_string);

        View highlight = dateView.findViewById(R.id.filter_date_highlight);
        // There are three styles. status false greys the field and uses a 1 dp bar. status true
        // without selected gives highlighted text and a 1 dp enabled bar. status true with
        // selected thickens the bar to 2 dp with the highlight background. selected is ignored
        // when status is false.
        if (!status) {
            //灰色
            ViewUtils.setHeightDp(highlight,1);

            ViewSkinUtils.applyTextColor(label,R.color.dialog_timer_picker_label_text_color);
            ViewSkinUtils.applyTextColor(dateText,R.color.dialog_timer_picker_string_text_color);
            ViewSkinUtils.applyBackground(highlight,R.color.dialog_timer_picker_view_bg);
        } else {
            if(!selected) {
                //未选中
                ViewUtils.setHeightDp(highlight,1);

                ViewSkinUtils.applyTextColor(label,R.color.dialog_timer_picker_label_text_color_high_light);
                ViewSkinUtils.applyTextColor(dateText,R.color.dialog_timer_picker_string_text_color_high_light);
                ViewSkinUtils.applyBackground(highlight,R.color.dialog_timer_picker_view_bg_enabled);
            }
            else {
                //选中
                ViewUtils.setHeightDp(highlight,2);

                ViewSkinUtils.applyTextColor(label,R.color.dialog_timer_picker_label_text_color_high_light);
                ViewSkinUtils.applyTextColor(dateText,R.color.dialog_timer_picker_string_text_color_high_light);
                ViewSkinUtils.applyBackground(highlight,R.color.dialog_timer_picker_view_bg_high_light);
            }

        }
    }

    /**
     * Applies the same three-state styling as highlightDateView, but to a time field's label, text
     * and bar ids.
     */
    final void highlightTimeView(View timeView, boolean status,boolean selected) {

        TextView label = (TextView) timeView.findViewById(R.id.filter_time_label);
        TextView timeText = (TextView) timeView.findViewById(R.id.filter_time_string);

        View highlight = timeView.findViewById(R.id.filter_time_highlight);

        if (!status ) {
            //灰色
            ViewUtils.setHeightDp(highlight,1);

            ViewSkinUtils.applyTextColor(label,R.color.dialog_timer_picker_label_text_color);
            ViewSkinUtils.applyTextColor(timeText,R.color.dialog_timer_picker_string_text_color);
            ViewSkinUtils.applyBackground(highlight,R.color.dialog_timer_picker_view_bg);
        } else {
            if(!selected) {
                //未选中
                ViewUtils.setHeightDp(highlight,1);

                ViewSkinUtils.applyTextColor(label,R.color.dialog_timer_picker_label_text_color_high_light);
                ViewSkinUtils.applyTextColor(timeText,R.color.dialog_timer_picker_string_text_color_high_light);
                ViewSkinUtils.applyBackground(highlight,R.color.dialog_timer_picker_view_bg_enabled);
            }
            else {
                //选中
                ViewUtils.setHeightDp(highlight,2);

                ViewSkinUtils.applyTextColor(label,R.color.dialog_timer_picker_label_text_color_high_light);
                ViewSkinUtils.applyTextColor(timeText,R.color.dialog_timer_picker_string_text_color_high_light);
                ViewSkinUtils.applyBackground(highlight,R.color.dialog_timer_picker_view_bg_high_light);
            }

        }
    }


    void setUnboundedTextColor(TextView textView, boolean hightlight) {
        // Callers pass either isChecked or value == null, so the highlighted colour marks an
        // unbounded side.
        if (hightlight) {
            ViewSkinUtils.applyTextColor(textView,R.color.filter_checkbox_highlighted_text_color);
        } else {
            ViewSkinUtils.applyTextColor(textView,R.color.filter_checkbox_text_color);
        }
    }

    private void setDateLabel(View dateView, int string) {
        TextView label = (TextView) dateView.findViewById(R.id.filter_date_label);

        // The second parameter is a string resource id, resolved here through the dialog's
        // context.
        String strLabel = this.getContext().getResources().getString(string);

        label.setText(strLabel);
    }

    // data
    void setDateValue(View dateView, String value) {
        // A null value shows the not-limit text instead of a date.
        if(value == null) {
            String notLimitString = NormalDateFilterModel.getNotLimitString();
            TextView dateText = (TextView) dateView.findViewById(R.id.filter_date_string);
            dateText.setText(notLimitString);
        }
        else {
            // Shows only the text before the first space, so a stored "yyyy-MM-dd HH:mm:ss" value
            // displays just its date.
            String[] split = value.split(" ");
            String dateStr = split[0];

            TextView dateText = (TextView) dateView.findViewById(R.id.filter_date_string);
            dateText.setText(dateStr);//显示日期
        }

    }

    void setTimeValue(View timeView, String value,boolean start) {
        if(value == null) {
            String notLimitString = NormalDateFilterModel.getNotLimitString();
            TextView timeText = (TextView) timeView.findViewById(R.id.filter_time_string);
            timeText.setText(notLimitString);
        }
        else {
            String[] split = value.split(" ");

            String timeStr;
            // A value with no time part shows the default for its side, 00:00:00 for start and
            // 23:59:59 for end, the same times setValues appends.
            if (split.length > 1) {
                timeStr = split[1];

            }
            else {
                if(start)
                    timeStr = "00:00:00";
                else
                    timeStr = "23:59:59";
            }

            TextView timeText = (TextView) timeView.findViewById(R.id.filter_time_string);
            timeText.setText(timeStr);
        }
    }

    private void setUnboundedChecked(CheckBox checkbox, String value) {
        // The box is checked exactly when the value is null, that is when the bound is unbounded.
        if (value == null) {
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }
    }

    // picker
    void showDatePicker(String value) {
        // A null value leaves both pickers' visibility and the shown date unchanged.
        if (!(value == null)) {
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.GONE);

            String[] split   = value.split(" ");
            String dateStr   = split[0];
            String[] dateArr = dateStr.split("-");
            int year   = Integer.parseInt(dateArr[0]);
            // DatePicker months are zero-based, so a stored month 03 is passed as 2.
            int month  = Integer.parseInt(dateArr[1]) - 1;
            int day    = Integer.parseInt(dateArr[2]);

            datePicker.updateDate(year, month, day);
        }
    }

    void showTimePicker(String value) {
        datePicker.setVisibility(View.GONE);
        timePicker.setVisibility(View.VISIBLE);

        // With no value the picker shows the current GMT+8 time, but that time is not stored back
        // into startValue or endValue.
        if (value == null) {
            SimpleDateFormat format = DateUtils.getDateFormatWithZone("yyyy-MM-dd HH:mm:ss", "GMT+8");
            value = format.format(new Date());
        }

        int hour = 0;
        int minutes = 0;
        int seconds = 0;

        String[] split = value.split(" ");
        if (split.length > 1) {
            String timeStr  = split[1];
            String[] timeArr = timeStr.split(":");
            hour    = Integer.parseInt(timeArr[0]);
            minutes = Integer.parseInt(timeArr[1]);
            seconds = Integer.parseInt(timeArr[2]);
        } else {
            // The fallback for a date-only value follows the side: start gets 00:00:00 and end
            // gets 23:59:59. For that reason activeSide must be set before this call.
            if (activeSide == 0) {
                hour = 0;
                minutes = 0;
                seconds = 0;
            } else {
                hour = 23;
                minutes = 59;
                seconds = 59;
            }
        }

        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minutes);
        timePicker.setCurrentSecond(seconds);
    }

    //为没有时分秒的开始值和结束值补全时间
    public void setValues(String[] values) {
        // Expects at least two entries, index 0 for start and index 1 for end. A non-null value
        // with no space gets the full-day default time, so a bare start date becomes that date
        // followed by " 00:00:00".
        this.startValue = values[0];
        this.endValue = values[1];
        if (startValue != null) {
            if (!startValue.contains(" ")) {
                this.startValue += " 00:00:00";
            }
        }
        if (endValue != null) {
            if (!endValue.contains(" ")) {
                this.endValue += " 23:59:59";
            }
        }
    }


    /**
     * Returns the current start and end values in that order, with null for an unbounded side.
     */
    public String[] getDialogHeight() {
       return new String[]{startValue,endValue};
    }

    /**
     * Keeps the token after the first space of value and puts date in front of it: value "D1
     * 10:20:30" with date "D2" gives "D2 10:20:30". timeStr is used only when value has no space,
     * and a null value gives null.
     */
    public String mergeDateWithTime(String value, String date, String timeStr) {

        String merged;
        if (value == null) {
            merged = null;
        } else {
            String[] split = value.split(" ");

            if (split.length > 1) {
                merged = date + " " + split[1];
            } else {
                merged = date + " " + timeStr;
            }
        }

        return merged;
    }

    /**
     * Keeps the text before the first space and appends timeStr. A null value stays null, and a
     * value with no space gets timeStr added after it.
     */
    public String replaceTimePart(String value, String timeStr) {
        if (value == null) {
            return null;
        }

        String[] split = value.split(" ");
        return split[0] + " " + timeStr;
    }

    @Override
    public void show() {
        super.show();
        // Window sizing runs after super.show(), so it acts on the dialog once it is shown.
        applyWindowSize();
    }

}
