/*
 * Runs the recommended-store page. The map and list holders share this activity's search state
 * (centre, city, radius, filters), and fetchRecommendations sends that state to the server and
 * hands the same result to both. The centre and city arrive only through the public setters; the
 * filters come from the option view after fetchBusinessOptions has filled it. claimStore fetches
 * again after a successful claim. The map holder follows the activity's resume, pause and destroy
 * callbacks.
 */
package com.renvodex;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.garrarix.baselib.ApiUrlString;
import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.entity.ClaimRequest;
import com.garrarix.baselib.entity.ErrorResponseEntity;
import com.garrarix.baselib.entity.RecommendBusinessResponse;
import com.garrarix.baselib.entity.RecommendSignListRequest;
import com.garrarix.baselib.entity.RecommendSignListResponse;
import com.garrarix.baselib.entity.SimpleRequest;
import com.garrarix.baselib.mvp.BaseActivity;
import com.garrarix.baselib.mvp.BasePresenter;
import com.garrarix.baselib.network.JDHttpRequest;
import com.garrarix.baselib.tools.JMToast;
import com.renvodex.fragment.RecommendSignListHolder;
import com.renvodex.fragment.RecommendSignMapHolder;
import com.renvodex.view.RecommendSignOptionView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 推荐签约（renvodex://page/recommand_siging）：以地图中心为圆心、maxDistance 公里为半径取推荐门店，
 * 地图与列表两种展示，可按门店类型和等级筛选，可领取门店。
 */
public class RecommendSignActivity extends BaseActivity<BasePresenter> {

    /**
     * Created with the activity, so both holders exist before initPages calls create on them.
     */
    private final RecommendSignMapHolder mapHolder = RecommendSignMapHolder.Companion.newInstance();
    private final RecommendSignListHolder listHolder = RecommendSignListHolder.Companion.newInstance();
    /**
     * Kept only to be passed to the map holder's create.
     */
    private Bundle savedState;

    /** 搜索半径（公里）：刷新时为 2，列表每次加载更多加 2。 */
    private int maxDistance = 2;
    private String currentCityName;
    private LatLng currentLatLng;
    /**
     * Replaced as a whole by the option view's confirm; empty until the user confirms.
     */
    private List<String> selectedStores = new ArrayList<>();
    private List<String> selectedLevels = new ArrayList<>();
    private boolean isListShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate, so the value is already set whenever the base class runs
        // initPages.
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_sign;
    }

    @Override
    public void initPages() {
        setTitle("推荐签约");
        mapHolder.create(this, savedState);
        mapHolder.initPages();
        listHolder.create(this);
        listHolder.initPages();
        // The list starts hidden, which matches isListShowing being false; the iv_list button then
        // flips both together.
        listHolder.dismiss();

        findViewById(R.id.iv_list).setOnClickListener(v -> {
            isListShowing = !isListShowing;
            if (isListShowing) {
                listHolder.show();
            } else {
                listHolder.dismiss();
            }
        });
        final RecommendSignOptionView optionView = findViewById(R.id.option_view);
        findViewById(R.id.iv_option).setOnClickListener(v -> optionView.show());
        optionView.setOnConfirmListener((stores, levels) -> {
            selectedStores = stores;
            selectedLevels = levels;
            optionView.setVisibility(View.GONE);
            // A new filter always starts again from the smallest radius, which makes the next
            // fetch a refresh.
            maxDistance = 2;
            fetchRecommendations();
            // The listener is a Kotlin function type, so it has to return Unit.
            return Unit.INSTANCE;
        });
        fetchBusinessOptions();
    }

    public int getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(int maxDistance) {
        this.maxDistance = maxDistance;
    }

    public String getCurrentCityName() {
        return currentCityName;
    }

    public void setCurrentCityName(String currentCityName) {
        this.currentCityName = currentCityName;
    }

    public void setCurrentLatLng(LatLng latLng) {
        this.currentLatLng = latLng;
    }

    /** 取选项：门店类型与等级。 */
    private void fetchBusinessOptions() {
        SimpleRequest request = new SimpleRequest();
        request.methods = SimpleRequest.HTTP_METHODS_GET;
        // Errors are ignored, so on failure the option view simply has no options to show.
        JDHttpRequest.request(this, "", request, ApiUrlString.URL_RECOMMEND_BUSINESS,
                RecommendBusinessResponse.class, 0, false, new JDHttpRequest.INetworkListener() {
                    @Override
                    public void onSuccess(BaseResponseEntity response) {
                        if (response.bodyEntity instanceof RecommendBusinessResponse) {
                            RecommendSignOptionView optionView = findViewById(R.id.option_view);
                            optionView.setMData((RecommendBusinessResponse) response.bodyEntity);
                        }
                    }

                    @Override
                    public void onError(int code, ErrorResponseEntity errorMsg) {
                    }
                });
    }

    /** 按当前位置、城市、半径与筛选项重新取整个推荐列表。 */
    public void fetchRecommendations() {
        // Without a map centre nothing is requested, but the list holder is still told that
        // loading ended.
        if (currentLatLng == null) {
            listHolder.notifyDataLoadFinished();
            return;
        }
        // Example: a radius of 2 gives refresh=true; after one load-more it is 4 and refresh is
        // false. The same flag goes both to the request and to the list holder.
        final boolean refresh = maxDistance <= 2;
        RecommendSignListRequest request = new RecommendSignListRequest();
        request.filter.latitude = String.valueOf(currentLatLng.latitude);
        request.filter.longitude = String.valueOf(currentLatLng.longitude);
        request.filter.base_city = currentCityName;
        request.filter.distance_min = 0;
        request.filter.distance_max = maxDistance;
        request.filter.business_type = selectedStores;
        request.filter.level = selectedLevels;
        JDHttpRequest.request(this, "", request, ApiUrlString.URL_RECOMMEND_SIGN_LIST,
                RecommendSignListResponse.class, 0, refresh, new JDHttpRequest.INetworkListener() {
                    @Override
                    public void onSuccess(BaseResponseEntity response) {
                        // Loading is marked finished before the data is handed over, on success
                        // and on error alike.
                        listHolder.notifyDataLoadFinished();
                        // A wrong body type or a null list becomes an empty list, so both holders
                        // always receive a non-null one.
                        ArrayList<RecommendSignListResponse.ListBean> list = new ArrayList<>();
                        if (response.bodyEntity instanceof RecommendSignListResponse
                                && ((RecommendSignListResponse) response.bodyEntity).list != null) {
                            list.addAll(((RecommendSignListResponse) response.bodyEntity).list);
                        }
                        mapHolder.notifyDataChanged(list);
                        listHolder.notifyDataChanged(list, refresh);
                    }

                    @Override
                    public void onError(int code, ErrorResponseEntity errorMsg) {
                        listHolder.notifyDataLoadFinished();
                    }
                });
    }

    /** 领取门店，成功后刷新列表。 */
    public void claimStore(RecommendSignListResponse.ListBean bean) {
        // Stores whose is_can_claim is anything other than 1 are ignored without a message.
        if (bean.is_can_claim != 1) {
            return;
        }
        ClaimRequest request = new ClaimRequest();
        request.id = bean.id;
        JDHttpRequest.request(this, "", request, ApiUrlString.URL_RECOMMEND_CLAIMS,
                null, 0, true, new JDHttpRequest.INetworkListener() {
                    @Override
                    public void onSuccess(BaseResponseEntity response) {
                        JMToast.show("领取成功");
                        // Fetches again with the current radius and filters.
                        fetchRecommendations();
                    }

                    @Override
                    public void onError(int code, ErrorResponseEntity errorMsg) {
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapHolder.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapHolder.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map holder is released before the activity's own teardown, the reverse of onResume,
        // where super runs first.
        mapHolder.onDestroy();
        super.onDestroy();
    }
}
