/*
 * Extends StorePresenter with map requests. Both map-list methods build the same filter object
 * from the inherited search, department, more-filter, category and area state plus the
 * coordinates. They post it through requestMapList, which hands the list to bindStoreMapListData.
 * Two other methods fetch filter configs; the v3 one also caches its filters in mMoreFilterList. A
 * pending search is consumed by buildFilters, so it goes out with exactly one map request.
 * Requests read getView().getContext() and need an attached view; results check for a null view.
 */
package com.syvinia.mvp.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrarix.baselib.ApiUrlString;
import com.garrarix.baselib.entity.AreaItemEntity;
import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.entity.ErrorResponseEntity;
import com.garrarix.baselib.entity.HomeMapShopEntity;
import com.garrarix.baselib.entity.JSONObjectRequest;
import com.garrarix.baselib.entity.PlainParamsRequest;
import com.garrarix.baselib.entity.StoreListFilterBean;
import com.garrarix.baselib.entity.StoreSearchConfigResp;
import com.garrarix.baselib.entity.TodoFilterType;
import com.garrarix.baselib.network.JDHttpRequest;
import com.syvinia.adpter.CategoryItem;
import com.syvinia.mvp.view.StoreMapViewMvp;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the store map views: the store list of StorePresenter plus the map markers, the
 * home-map filter config and the v3 "more" filters.
 */
public class StoreMapPresenter extends StorePresenter<StoreMapViewMvp> {

    /**
     * Set by the map view when a keyword or store id is waiting to be searched; the next map
     * request sends them and clears the flag.
     */
    public boolean _search = false;

    /**
     * Filters from the last v3 config. They are kept when a response carries none, and replaced
     * wholesale by the setter.
     */
    private ArrayList<TodoFilterType> mMoreFilterList = new ArrayList<>();

    public ArrayList<TodoFilterType> getMMoreFilterList() {
        return mMoreFilterList;
    }

    public void setMMoreFilterList(ArrayList<TodoFilterType> list) {
        mMoreFilterList = list;
    }

    /**
     * 地图门店
     */
    public void getStoreMapList(Double latitude, Double longitude) {
        JSONObjectRequest params = new JSONObjectRequest();
        params.requestParams.put("filters", buildFilters());
        params.requestParams.put("latitude", latitude);
        params.requestParams.put("longitude", longitude);
        // The store map always refreshes the list and shows a progress dialog.
        requestMapList(params, ApiUrlString.URL_STORE_MAP_LIST, true, true);
    }

    /**
     * 首页地图门店
     */
    public void getHomeMapShopList(Double latitude, Double longitude, boolean refresh, String version) {
        JSONObjectRequest params = new JSONObjectRequest();
        params.requestParams.put("filters", buildFilters());
        params.requestParams.put("latitude", latitude);
        params.requestParams.put("longitude", longitude);
        // The version is sent only when non-empty.
        if (!TextUtils.isEmpty(version)) {
            params.requestParams.put("version", version);
        }
        // The home map passes the caller's refresh flag and never shows a progress dialog.
        requestMapList(params, ApiUrlString.URL_HOME_MAP_STORE_LIST, refresh, false);
    }

    private void requestMapList(JSONObjectRequest params, String url, final boolean refresh, boolean showDialog) {
        params.methods = "post";
        JDHttpRequest.request(getView().getContext(), "", params, url,
                HomeMapShopEntity.class, 0, showDialog,
                new JDHttpRequest.INetworkListener() {
                    @Override
                    public void onSuccess(BaseResponseEntity response) {
                        // A null response or body still calls bindStoreMapListData, with a null
                        // list, so the view always hears back on success.
                        HomeMapShopEntity data = response == null ? null : (HomeMapShopEntity) response.bodyEntity;
                        if (getView() != null) {
                            getView().bindStoreMapListData(data == null ? null : data.getList(), refresh);
                        }
                    }

                    @Override
                    public void onError(int code, ErrorResponseEntity rspError) {
                        // Errors are only printed, and the view is not notified.
                        System.out.print(rspError);
                    }
                });
    }

    /**
     * 首页地图筛选配置
     */
    public void getHomeMapStoreSearchConfigData() {
        PlainParamsRequest params = new PlainParamsRequest();
        params.methods = "get";
        JDHttpRequest.request(getView().getContext(), "", params,
                ApiUrlString.URL_HOME_MAP_STORE_FILTER_CONFIG,
                StoreSearchConfigResp.class, 0, false,
                new JDHttpRequest.INetworkListener() {
                    @Override
                    public void onSuccess(BaseResponseEntity response) {
                        // A missing body is ignored, so the view keeps its previous filter data.
                        if (response == null || response.bodyEntity == null) return;
                        if (getView() != null) {
                            getView().bindSortMoreFilterData((StoreSearchConfigResp) response.bodyEntity);
                        }
                    }

                    @Override
                    public void onError(int code, ErrorResponseEntity rspError) {
                        System.out.print(rspError);
                    }
                });
    }

    /**
     * 更多筛选配置（v3）；isInit 时只缓存，否则展示筛选弹框
     */
    public void requestMoreConfigV3(final boolean isInit) {
        PlainParamsRequest params = new PlainParamsRequest();
        params.methods = "get";
        JDHttpRequest.request(getView().getContext(), "", params,
                ApiUrlString.URL_HOME_LIST_CONFIG_V3,
                StoreListFilterBean.class, 0, !isInit,
                new JDHttpRequest.INetworkListener() {
                    @Override
                    public void onSuccess(BaseResponseEntity response) {
                        if (response == null || response.bodyEntity == null) return;
                        StoreListFilterBean data = (StoreListFilterBean) response.bodyEntity;
                        // When the response has no filters, the cached list stays, and the pop-up
                        // shows the previous filters.
                        if (data.getFilters() != null) {
                            mMoreFilterList = data.getFilters();
                        }
                        if (!isInit && getView() != null) {
                            getView().showMoreFilterPw(mMoreFilterList);
                        }
                    }

                    @Override
                    public void onError(int code, ErrorResponseEntity rspError) {
                        System.out.print(rspError);
                    }
                });
    }

    /**
     * The same filters as the store list: the pending search, team, more filters, categories
     * and areas.
     */
    private JSONObject buildFilters() {
        JSONObject filters = new JSONObject();
        // Store id and keyword go out only while _search is set. Both can be sent together.
        // Clearing the flag here means the next map request, such as a later refresh, is sent
        // without them.
        if (_search) {
            if (!TextUtils.isEmpty(getMSearchStoreId())) {
                filters.put("store_id", getMSearchStoreId());
            }
            if (!TextUtils.isEmpty(getMSearchKeyword())) {
                filters.put("keyword", getMSearchKeyword());
            }
            _search = false;
        }
        JSONObject department = getMDepartmentJSONObject();
        // An empty department object is left out.
        if (department != null && !department.isEmpty()) {
            filters.put("department", department);
        }
        JSONObject more = getMMoreFilterJSONObject();
        if (more != null && !more.isEmpty()) {
            // More-filter keys are merged at the top level after store_id, keyword and department,
            // so a same-named key from them replaces those values.
            filters.putAll(more);
        }
        List<CategoryItem> categories = getMCategoryFilterData();
        if (categories != null && !categories.isEmpty()) {
            JSONArray classifys = new JSONArray();
            // A top-level category sends its text as type. A child sends its parent's text as type
            // and its own as sub_type, and "不限" is left out in each place. For example, parent A
            // with child "不限" gives {"type":"A"}, and a top-level "不限" still adds an empty object.
            for (CategoryItem cat : categories) {
                JSONObject item = new JSONObject();
                if (cat.getParent() == null) {
                    if (!"不限".equals(cat.getText())) {
                        item.put("type", cat.getText());
                    }
                } else {
                    if (!"不限".equals(cat.getParent().getText())) {
                        item.put("type", cat.getParent().getText());
                    }
                    if (!"不限".equals(cat.getText())) {
                        item.put("sub_type", cat.getText());
                    }
                }
                classifys.add(item);
            }
            filters.put("classifys", classifys);
        }
        List<AreaItemEntity> areas = getMAreaFilterData();
        if (areas != null && !areas.isEmpty()) {
            JSONArray array = new JSONArray();
            for (AreaItemEntity area : areas) {
                JSONObject item = new JSONObject();
                // The item's level picks how much of its parent chain is sent. For example, a
                // level-2 area X under city Y under province Z gives
                // {"province":"Z","city":"Y","area":"X"}. A missing parent becomes "", and any
                // other level adds an empty object.
                switch (area.getItemLevel()) {
                    case 0:
                        item.put("province", area.getValue());
                        break;
                    case 1:
                        item.put("province", area.getParent() == null ? "" : area.getParent().getValue());
                        item.put("city", area.getValue());
                        break;
                    case 2:
                        AreaItemEntity city = area.getParent();
                        AreaItemEntity province = city == null ? null : city.getParent();
                        item.put("province", province == null ? "" : province.getValue());
                        item.put("city", city == null ? "" : city.getValue());
                        item.put("area", area.getValue());
                        break;
                    default:
                        break;
                }
                array.add(item);
            }
            filters.put("areas", array);
        }
        return filters;
    }
}
