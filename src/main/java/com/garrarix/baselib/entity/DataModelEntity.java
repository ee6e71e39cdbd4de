/*
 * Holds the data for a dashboard card: title, message and period strings, a route and jump target,
 * three metric lists, explanatory text, filters, tabs, time filters, two line flags and two order
 * counts. Each DataBean metric can carry a GraphBean trend, and its GraphDataBean points decide
 * when read which stored fields they expose, based on their isTodo and isVisit flags. Filters
 * implement DeepCloneable and TagData, so a filter list can be copied and shown as selectable
 * tags. Time filters keep int flags, which isBooleanTrue turns into booleans.
 */
package com.garrarix.baselib.entity;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.garrarix.baselib.DeepCloneable;

import java.util.ArrayList;
import java.util.List;

public class DataModelEntity extends BaseRsp {

    private String title;
    private String toastString;
    private String periodString;
    private String moreDataRoute;
    private String jump;
    /**
     * dataList, extraDataList and itemList share the DataBean shape; the code here gives them no
     * distinct behaviour, only separate slots.
     */
    private List<DataBean> dataList;
    private List<DataBean> extraDataList;
    private List<DataBean> itemList;
    private List<ExplainTextBean> description;
    /**
     * Typed as ArrayList rather than List, so setFilterTypeList and callers of getFilterTypeList
     * work with that concrete class.
     */
    private ArrayList<FilterBean> filterTypeList;
    private List<TabsBean> titleTabs;  //作战模式的标签数组
    /**
     * Unlike filterTypeList, time filters keep isChoose, isSelfDefine and isDisable as int flags,
     * not as Boolean.
     */
    private List<TimeFilterBean> timeFilterList;
    /**
     * 作战模式的 json 添加字段布尔型
     */
    private boolean show_income_line;
    private boolean show_order_line;
    private int return_order_num; //归还订单占总订单的num
    private int borrow_order_num; //借用订单占总订单的num

    public boolean isShow_income_line() {
        return show_income_line;
    }

    public boolean isShow_order_line() {
        return show_order_line;
    }

    public int getBorrow_order_num() {
        return borrow_order_num;
    }

    public void setBorrow_order_num(int borrow_order_num) {
        this.borrow_order_num = borrow_order_num;
    }

    public void setReturn_order_num(int return_order_num) {
        this.return_order_num = return_order_num;
    }

    public void setShow_income_line(boolean show_income_line) {
        this.show_income_line = show_income_line;
    }

    public void setShow_order_line(boolean show_order_line) {
        this.show_order_line = show_order_line;
    }

    public int getReturn_order_num() {
        return return_order_num;
    }

    public String getTitle() {
        return title;
    }

    public String getToastString() {
        return toastString;
    }

    public void setToastString(String toastString) {
        this.toastString = toastString;
    }

    public String getPeriodString() {
        return periodString;
    }

    public void setPeriodString(String periodString) {
        this.periodString = periodString;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoreDataRoute() {
        return moreDataRoute;
    }

    public void setMoreDataRoute(String moreDataRoute) {
        this.moreDataRoute = moreDataRoute;
    }

    public List<DataBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<DataBean> itemList) {
        this.itemList = itemList;
    }

    public List<DataBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataBean> dataList) {
        this.dataList = dataList;
    }


    public List<DataBean> getExtraDataList() {
        return extraDataList;
    }

    public void setExtraDataList(List<DataBean> extraDataList) {
        this.extraDataList = extraDataList;
    }

    public List<ExplainTextBean> getDescription() {
        return description;
    }

    public void setDescription(List<ExplainTextBean> description) {
        this.description = description;
    }

    public List<TimeFilterBean> getTimeFilterList() {
        return timeFilterList;
    }

    public void setTimeFilterList(List<TimeFilterBean> timeFilterList) {
        this.timeFilterList = timeFilterList;
    }

    public List<TabsBean> getTitleTabs() {
        return titleTabs;
    }

    public void setTitleTabs(List<TabsBean> titleTabs) {
        this.titleTabs = titleTabs;
    }

    public ArrayList<FilterBean> getFilterTypeList() {
        return filterTypeList;
    }

    public void setFilterTypeList(ArrayList<FilterBean> filterTypeList) {
        this.filterTypeList = filterTypeList;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    /**
     * Any non-zero value counts as true: 1 and -1 give true, and only 0 gives false. It fits the
     * int flags of TimeFilterBean and of the AchievementShopCardBean filters.
     */
    public static boolean isBooleanTrue(int isChoose) {
        return isChoose != 0;
    }

    /**
     * 订单中心的时间筛选
     */
    public static class TimeFilterBean {



        /**
         * title : 本月
         * filterValue : 本月
         * isChoose : 0
         * isSelfDefine : 1
         * isDisable : 0
         */

        private String title;
        private String filterValue;
        /**
         * These three arrive as ints, as in the sample above; read them through isBooleanTrue so
         * that any non-zero value counts as set.
         */
        private int isChoose;
        private int isSelfDefine;
        private int isDisable;

        /**
         * Not among the sampled JSON keys; it starts false and changes only through
         * setStoreSelected.
         */
        private  boolean storeSelected;

        public boolean isStoreSelected() {
            return storeSelected;
        }

        public void setStoreSelected(boolean storeSelected) {
            this.storeSelected = storeSelected;
        }



        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFilterValue() {
            return filterValue;
        }

        public void setFilterValue(String filterValue) {
            this.filterValue = filterValue;
        }

        public int getIsChoose() {
            return isChoose;
        }

        public void setIsChoose(int isChoose) {
            this.isChoose = isChoose;
        }

        public int getIsSelfDefine() {
            return isSelfDefine;
        }

        public void setIsSelfDefine(int isSelfDefine) {
            this.isSelfDefine = isSelfDefine;
        }

        public int getIsDisable() {
            return isDisable;
        }

        public void setIsDisable(int isDisable) {
            this.isDisable = isDisable;
        }
    }


    /**
     * 数据中心筛选条件
     */
    public static class FilterBean implements DeepCloneable,TagData{
        private String filterValue;
        private String title;
        /**
         * Unlike the time filters, selection here is a nullable Boolean, and getIsChoose returns
         * it as it is, so callers that unbox it must handle null themselves.
         */
        private Boolean isChoose;

        public String getFilterValue() {
            return filterValue;
        }

        public void setFilterValue(String filterValue) {
            this.filterValue = filterValue;
        }

        public Boolean getIsChoose() {
            return isChoose;
        }

        public void setIsChoose(Boolean isChoose) {
            this.isChoose = isChoose;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public DeepCloneable copy() {
            FilterBean instance = new FilterBean();
            instance.filterValue = filterValue;
            instance.isChoose = isChoose;
            instance.title = title;
            return instance;
        }

        /**
         * isChoose is a boxed Boolean; when the server omits it the tag counts as not selected.
         */
        @Override
        public boolean isTagSelected() {
            return Boolean.TRUE.equals(isChoose);
        }

        @NonNull
        @Override
        public String getTagText() {
            return title;
        }
    }


    /**
     * One metric entry: display text split into prefix, value and suffix, plus raw_value, a
     * percent string, an int isGrowUp flag and a GraphBean trend. The trend stays null when the
     * data leaves it out.
     */
    public static class DataBean {
        private String title;
        private String value;
        private String percent;
        private int isGrowUp;
        private GraphBean trend;
        private String prefix;
        private String suffix;
        private String raw_value;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public int getIsGrowUp() {
            return isGrowUp;
        }

        public void setIsGrowUp(int isGrowUp) {
            this.isGrowUp = isGrowUp;
        }

        public GraphBean getTrend() {
            return trend;
        }

        public void setTrend(GraphBean trend) {
            this.trend = trend;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public String getRaw_value() {
            return raw_value;
        }

        public void setRaw_value(String raw_value) {
            this.raw_value = raw_value;
        }
    }

    /**
     * 订单中心总订单指标提示
     */
    public static class ExplainTextBean {
        /**
         * Same title and subTitle pair as AchievementTargetBean.DescriptionBean, but with private
         * fields and accessors; the two types are not interchangeable.
         */
        private String title;
        private String subTitle;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }
    }

    /**
     * 作战模式的标签
     */
    public static class TabsBean {
        private String title;
        private String value;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Chart data for one trend: a float graphYMax, which is 0 when absent, label and period
     * strings kept as given, and the points in graphPointList.
     */
    public static class GraphBean {
        private float graphYMax;
        private String graphUnitDes;
        private String totalLabelString;
        private String trendPeriodString;

        private String titleLabelString;
        /**
         * Points stay in list order; each point's own flags decide which y value and labels it
         * exposes.
         */
        private List<GraphDataBean> graphPointList;

        public String getTotalLabelString() {
            return totalLabelString;
        }

        public void setTotalLabelString(String totalLabelString) {
            this.totalLabelString = totalLabelString;
        }

        public String getTitleLabelString() {
            return titleLabelString;
        }

        public void setTitleLabelString(String titleLabelString) {
            this.titleLabelString = titleLabelString;
        }

        public String getGraphUnitDes() {
            return graphUnitDes;
        }

        public void setGraphUnitDes(String graphUnitDes) {
            this.graphUnitDes = graphUnitDes;
        }


        public float getGraphYMax() {
            return graphYMax;
        }

        public void setGraphYMax(float graphYMax) {
            this.graphYMax = graphYMax;
        }

        public List<GraphDataBean> getGraphPointList() {
            return graphPointList;
        }

        public void setGraphPointList(List<GraphDataBean> graphPointList) {
            this.graphPointList = graphPointList;
        }

        public String getTrendPeriodString() {
            return trendPeriodString;
        }

        public void setTrendPeriodString(String trendPeriodString) {
            this.trendPeriodString = trendPeriodString;
        }
    }

    /**
     * A chart point whose getters do not always return the stored fields: getY, getY_value and
     * getGraph_text switch on isTodo and isVisit, so a value set through a setter can differ from
     * what the matching getter returns later.
     */
    public static class GraphDataBean {
        /**
         * SerializedName fixes the Gson keys to x_key and y, the same as the field names, so a
         * rename of these fields keeps the wire names.
         */
        @SerializedName("x_key")
        private String x_key;
        @SerializedName("y")
        private float y;
        private String x_value;
        private String y_value;
        /**
         * isVisit and isTodo are separate flags that choose what the getters below expose; both
         * start false.
         */
        private boolean isVisit;

        private float y_complete;
        private String wait_deal_text;
        /**
         * Only stored and returned by its own getter; getY never reads y_wait_deal.
         */
        private float y_wait_deal;
        private String complete_text;
        private String invalid_text;
        private boolean isTodo;

        private int is_rent; //是否是归还点

        /**
         * Returned only while isVisit is true; otherwise getGraph_text ignores this field and
         * builds a list from the three text fields.
         */
        private ArrayList<String> graph_text;

        public int getIs_rent() {
            return is_rent;
        }

        public void setIs_rent(int is_rent) {
            this.is_rent = is_rent;
        }

        public String getX_key() {
            return x_key;
        }

        public void setX_key(String x_key) {
            this.x_key = x_key;
        }

        public float getY() {
            if (isTodo) {
                return y_complete;
            } else {
                return y;
            }
        }

        public void setY(float y) {
            this.y = y;
        }

        public String getX_value() {
            return x_value;
        }

        public void setX_value(String x_value) {
            this.x_value = x_value;
        }

        /**
         * While isVisit is true this hides y_value and returns an empty string, even if y_value
         * was set; otherwise y_value comes back as it is and may be null.
         */
        public String getY_value() {
            return isVisit ? "" : y_value;
        }

        public void setY_value(String y_value) {
            this.y_value = y_value;
        }

        /**
         * In visit mode this returns the stored graph_text, which may be null. Otherwise it builds
         * a new list on each call in the fixed order wait, complete, invalid, so texts "a", "b",
         * "c" give ["a", "b", "c"]. If any of the three is null the result is an empty list, never
         * a partial one, and changes to the returned list are not kept.
         */
        public ArrayList<String> getGraph_text() {
            if (isVisit) {
                return graph_text;
            } else {
                ArrayList<String> list = new ArrayList<>();
                if (wait_deal_text == null || complete_text == null || invalid_text == null) {
                    return list;
                }
                list.add(wait_deal_text);
                list.add(complete_text);
                list.add(invalid_text);
                return list;
            }
        }

        /**
         * Only affects getGraph_text while isVisit is true.
         */
        public void setGraph_text(ArrayList<String> graph_text) {
            this.graph_text = graph_text;
        }

        public boolean isVisit() {
            return isVisit;
        }

        /**
         * Turning this on makes getY_value return an empty string and getGraph_text return the
         * stored list; no stored value changes.
         */
        public void setVisit(boolean visit) {
            isVisit = visit;
        }

        public float getY_complete() {
            return y_complete;
        }

        public void setY_complete(float y_complete) {
            this.y_complete = y_complete;
        }

        public String getWait_deal_text() {
            return wait_deal_text;
        }

        public void setWait_deal_text(String wait_deal_text) {
            this.wait_deal_text = wait_deal_text;
        }

        public float getY_wait_deal() {
            return y_wait_deal;
        }

        public void setY_wait_deal(float y_wait_deal) {
            this.y_wait_deal = y_wait_deal;
        }

        public String getComplete_text() {
            return complete_text;
        }

        public void setComplete_text(String complete_text) {
            this.complete_text = complete_text;
        }

        public String getInvalid_text() {
            return invalid_text;
        }

        public void setInvalid_text(String invalid_text) {
            this.invalid_text = invalid_text;
        }

        public boolean isTodo() {
            return isTodo;
        }

        /**
         * Toggling this switches getY between y_complete and y; neither stored value changes.
         */
        public void setTodo(boolean todo) {
            isTodo = todo;
        }
    }
}
