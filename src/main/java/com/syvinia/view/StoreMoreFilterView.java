package com.syvinia.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrarix.baselib.KtExtKt;
import com.garrarix.baselib.entity.DataModelEntity;
import com.garrarix.baselib.entity.ItemBean;
import com.garrarix.baselib.entity.StoreSearchConfigResp;
import com.renvodex.R;
import com.syvinia.adpter.FilterOptionAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * "更多" filter panel: one group of option chips per filter (single choice for the keys named single-select,
 * otherwise multiple choice), an optional creation-time range, 重置 and 确定. Confirm hands the selection as
 * JSON ({key: [values], create_time: [start, end]}) to onConfirmClickCallback; revert puts back the last confirmed
 * selection, reset clears it.
 */
public class StoreMoreFilterView extends FrameLayout {

    private Function1<JSONObject, Unit> onConfirmClickCallback;

    private final List<StoreSearchConfigResp.FiltersBean> filterList = new ArrayList<>();
    private final List<FilterOptionAdapter> adapters = new ArrayList<>();
    private final List<StoreSearchConfigResp.ListBean> confirmedData = new ArrayList<>();
    private final List<DataModelEntity.ExplainTextBean> descriptionList = new ArrayList<>();

    private String createTimeStart = "";
    private String createTimeEnd = "";
    private String confirmedCreateTimeStart = "";
    private String confirmedCreateTimeEnd = "";

    private final LinearLayout llGroups;
    private final TextView tvCreateTimeStart;
    private final TextView tvCreateTimeEnd;
    private ExplainDialog explainDialog;

    public StoreMoreFilterView(Context context) {
        this(context, null);
    }

    public StoreMoreFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_store_more_filter, this, true);
        llGroups = findViewById(R.id.llMoreFilterGroups);
        tvCreateTimeStart = findViewById(R.id.tvCreateTimeStart);
        tvCreateTimeEnd = findViewById(R.id.tvCreateTimeEnd);
        tvCreateTimeStart.setOnClickListener(v -> pickDate(true));
        tvCreateTimeEnd.setOnClickListener(v -> pickDate(false));
        findViewById(R.id.tvMoreFilterReset).setOnClickListener(v -> reset());
        findViewById(R.id.tvMoreFilterConfirm).setOnClickListener(v -> {
            JSONObject selected = getSelectedData();
            if (onConfirmClickCallback != null) {
                onConfirmClickCallback.invoke(selected);
            }
        });
        findViewById(R.id.ivMoreFilterDescription).setOnClickListener(v -> showDescription());
        showCreateTime();
    }

    public Function1<JSONObject, Unit> getOnConfirmClickCallback() {
        return onConfirmClickCallback;
    }

    public void setOnConfirmClickCallback(Function1<JSONObject, Unit> onConfirmClickCallback) {
        this.onConfirmClickCallback = onConfirmClickCallback;
    }

    public void setDescription(List<DataModelEntity.ExplainTextBean> description) {
        descriptionList.clear();
        if (description != null) {
            descriptionList.addAll(description);
        }
        findViewById(R.id.ivMoreFilterDescription).setVisibility(descriptionList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void showDescription() {
        if (descriptionList.isEmpty()) {
            return;
        }
        if (explainDialog == null) {
            explainDialog = new ExplainDialog(getContext());
            explainDialog.initDialog(explainDialog, "筛选说明", true);
        }
        List<ItemBean> items = new ArrayList<>();
        for (DataModelEntity.ExplainTextBean bean : descriptionList) {
            items.add(new ItemBean(bean.getTitle() == null ? "" : bean.getTitle(),
                    bean.getSubTitle() == null ? "" : bean.getSubTitle()));
        }
        explainDialog.showDialog(items);
    }

    public void setData(List<StoreSearchConfigResp.FiltersBean> list) {
        setData(list, new String[0], false);
    }

    public void setData(List<StoreSearchConfigResp.FiltersBean> list, String[] singleSelectKeys) {
        setData(list, singleSelectKeys, false);
    }

    /**
     * Builds one option group per filter. With refresh the groups shown so far are replaced; otherwise they are
     * added after them.
     */
    public void setData(List<StoreSearchConfigResp.FiltersBean> list, String[] singleSelectKeys, boolean refresh) {
        if (refresh) {
            llGroups.removeAllViews();
            filterList.clear();
            adapters.clear();
            confirmedData.clear();
        }
        if (list == null) {
            return;
        }
        List<String> singleKeys = singleSelectKeys == null ? new ArrayList<>() : Arrays.asList(singleSelectKeys);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (StoreSearchConfigResp.FiltersBean filter : list) {
            if (filter.list == null) {
                continue;
            }
            View group = inflater.inflate(R.layout.item_sort, llGroups, false);
            ((TextView) group.findViewById(R.id.tvTitle)).setText(filter.title);
            RecyclerView rvOption = group.findViewById(R.id.rvOption);
            rvOption.setLayoutManager(new GridLayoutManager(getContext(), 4));
            rvOption.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(0, 0, KtExtKt.dpIntOf(8), KtExtKt.dpIntOf(8));
                }
            });
            FilterOptionAdapter.SelectType selectType = singleKeys.contains(filter.key)
                    ? FilterOptionAdapter.SelectType.SELECT_TYPE_RADIO
                    : FilterOptionAdapter.SelectType.SELECT_TYPE_MULTIPLE;
            FilterOptionAdapter adapter = FilterOptionAdapter.Companion.createAdapter(filter.key, filter.list, false, selectType,
                    null,
                    textView -> {
                        textView.setHeight(KtExtKt.dpIntOf(32));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
                        textView.setTextColor(new ColorStateList(
                                new int[][]{new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}},
                                new int[]{Color.parseColor("#353637"), Color.parseColor("#16CD86")}));
                        textView.setBackgroundResource(R.drawable.syvinia_green_stroke_option_button_selector);
                        return Unit.INSTANCE;
                    });
            rvOption.setAdapter(adapter);
            filterList.add(filter);
            adapters.add(adapter);
            llGroups.addView(group);
            for (StoreSearchConfigResp.ListBean item : filter.list) {
                if (item.select) {
                    confirmedData.add(item);
                }
            }
        }
    }

    /** Applies one option's selection state to the option with the same label and value. */
    public void updateData(StoreSearchConfigResp.ListBean item) {
        for (FilterOptionAdapter adapter : adapters) {
            for (StoreSearchConfigResp.ListBean bean : adapter.getDataList()) {
                // by type and value: a map quick filter (MapQuickFilter) never equals a plain option
                if (Objects.equals(bean.type, item.type) && Objects.equals(bean.value, item.value)) {
                    bean.select = item.select;
                }
            }
            adapter.notifyDataSetChanged();
        }
        confirmedData.clear();
        confirmedData.addAll(getCurrentSelectedData());
    }

    /** Puts back the selection of the last confirm (used when the panel is closed without confirming). */
    public void revert() {
        for (FilterOptionAdapter adapter : adapters) {
            for (StoreSearchConfigResp.ListBean bean : adapter.getDataList()) {
                bean.select = confirmedData.contains(bean);
            }
            adapter.notifyDataSetChanged();
        }
        createTimeStart = confirmedCreateTimeStart;
        createTimeEnd = confirmedCreateTimeEnd;
        showCreateTime();
    }

    public void reset() {
        for (FilterOptionAdapter adapter : adapters) {
            adapter.reset();
        }
        createTimeStart = "";
        createTimeEnd = "";
        showCreateTime();
    }

    /** The options selected now, across all groups. */
    public List<StoreSearchConfigResp.ListBean> getCurrentSelectedData() {
        List<StoreSearchConfigResp.ListBean> selected = new ArrayList<>();
        for (FilterOptionAdapter adapter : adapters) {
            selected.addAll(adapter.getCurrentSelectedData());
        }
        return selected;
    }

    /** The selection as request JSON; it also becomes the state that revert goes back to. */
    public JSONObject getSelectedData() {
        JSONObject json = new JSONObject();
        for (FilterOptionAdapter adapter : adapters) {
            JSONArray values = new JSONArray();
            for (StoreSearchConfigResp.ListBean bean : adapter.getCurrentSelectedData()) {
                values.add(bean.value);
            }
            if (!values.isEmpty() && adapter.getType() != null) {
                json.put(adapter.getType(), values);
            }
        }
        if (findViewById(R.id.createTimeStartEnd).getVisibility() == View.VISIBLE
                && (!createTimeStart.isEmpty() || !createTimeEnd.isEmpty())) {
            JSONArray time = new JSONArray();
            time.add(createTimeStart);
            time.add(createTimeEnd);
            json.put("create_time", time);
        }
        confirmedData.clear();
        confirmedData.addAll(getCurrentSelectedData());
        confirmedCreateTimeStart = createTimeStart;
        confirmedCreateTimeEnd = createTimeEnd;
        return json;
    }

    private void pickDate(final boolean start) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(getContext(), (DatePicker view, int year, int month, int dayOfMonth) -> {
            String date = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
            if (start) {
                createTimeStart = date;
            } else {
                createTimeEnd = date;
            }
            showCreateTime();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showCreateTime() {
        tvCreateTimeStart.setText(createTimeStart.isEmpty() ? "开始日期" : createTimeStart);
        tvCreateTimeEnd.setText(createTimeEnd.isEmpty() ? "结束日期" : createTimeEnd);
    }
}
