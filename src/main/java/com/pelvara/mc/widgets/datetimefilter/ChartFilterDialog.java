/*
 * Builds a filter dialog with a scrollable list, a search box and a footer checkbox on the uniform
 * dialog frame. Helper classes share this dialog's package-private fields. The search icon hands
 * the current text to filterListener, the text watcher keeps hasSearchText and lastText current
 * and reports each edit, and the scroll listener toggles the borders. show sizes the window and
 * then posts a check that sets the bottom border from the item heights.
 */
package com.pelvara.mc.widgets.datetimefilter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.widgets.mcEditText.MCBaseEditText;
import com.pelvara.me.R;

public class ChartFilterDialog extends UniformAlertDialog {

    ListView listView;
    MCBaseEditText searchEdit;
    View topBorder;
    View bottomBorder;
    FilterCallback filterListener;
    boolean hasSearchText;
    boolean searchVisible;
    private CheckBox selectionCheckBox;
    // 需要搜索时，需要保存最新值
    String lastText = "";



    public ChartFilterDialog(Context context) {
        super(context);
    }

    public ChartFilterDialog(Context context, ButtonMode mode) {
        super(context, mode);
    }

    /**
     * Runs from the superclass constructor, before this class's field initializers. A field given
     * an initializer, such as lastText, is reset afterwards, so view fields assigned here must
     * stay without one.
     */
    @Override
    protected void initView(ButtonMode mode) {
        super.initView(mode);

        View contentView = inflater.inflate(R.layout.uniform_chart_filter_popup_window, null);

        listView = (ListView) contentView.findViewById(R.id.chart_filter_body);
        ImageView searchGo = (ImageView) contentView.findViewById(R.id.chart_filter_go);
        searchEdit = (MCBaseEditText) contentView.findViewById(R.id.chart_filter_search);

        // search feature
        searchGo.setOnClickListener(new SearchGoClickListener(this));
        // The search icon is also what the watcher shows or hides, so it appears only while the
        // box holds text.
        searchEdit.addTextChangedListener(new SearchTextWatcher(this, searchGo));

        topBorder = contentView.findViewById(R.id.chart_filter_body_top_border);
        bottomBorder = contentView.findViewById(R.id.chart_filter_body_bottom_border);

        // 监听滑动状态显示顶部和底部分割线
        listView.setOnScrollListener(new ListScrollListener(this));
        setContentView(contentView);

        selectionCheckBox = (CheckBox) inflater.inflate(R.layout.filter_lookup_selected_checkbox, null);
        selectionCheckBox.setVisibility(View.GONE);
        ViewSkinUtils.applyTextColor(selectionCheckBox, R.color.filter_checkbox_text_color);
        ViewSkinUtils.applyImageSrc(selectionCheckBox, R.drawable.filter_list_item_check_selector);
        addBottomView(selectionCheckBox);
    }

    public CheckBox getSelectionCheckBox() {
        return selectionCheckBox;
    }

    public void clearSearchText() {
        searchEdit.getText().clear();
    }

    @Override
    public void show() {
        // super.show() must run first so the window exists and takes the size set by
        // applyWindowSize. The border check is then posted, since the list has no height until it
        // is laid out.
        super.show();

        applyWindowSize();

        updateBottomBorder();
    }
    public void hideKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(rootView.findViewById(R.id.chart_filter_search).getWindowToken(), 0);
    }
    public void updateBottomBorder() {
        bottomBorder.post(new ListHeightChecker(this));
    }

    public void setSelectionCheckBoxVisible(boolean visible) {
        selectionCheckBox.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isSelectionChecked() {
        return selectionCheckBox.isChecked();
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    /**
     * Also recorded in searchVisible, which keeps the top border hidden on every scroll while
     * search is shown.
     */
    public void setSearchVisible(boolean visible) {
        this.searchVisible = visible;
        View searchView = rootView.findViewById(R.id.chart_filter_search_layout);
        searchView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean hasSearchTextValue() {
        return this.hasSearchText;
    }

    public void setFilterListener(FilterCallback listener) {
        this.filterListener = listener;
    }

}
