/*
 * A staff card screen whose title, description and single action button come from a GET to
 * URL_STAFF_PAGE. initPages finds the views, then starts the first load. A tap posts the button's
 * action to URL_STAFF_BIND. On success the page is requested again, so the title, description and
 * button all reflect the new state. Both onError callbacks are empty, so after a failure the
 * screen keeps whatever it last showed.
 */
package com.renvodex;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garrarix.baselib.ApiUrlString;
import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.entity.BaseRsp;
import com.garrarix.baselib.entity.ErrorResponseEntity;
import com.garrarix.baselib.entity.PlainParamsRequest;
import com.garrarix.baselib.entity.StaffPageRes;
import com.garrarix.baselib.mvp.BaseActivity;
import com.garrarix.baselib.mvp.BasePresenter;
import com.garrarix.baselib.network.JDHttpRequest;

/**
 * 员工工牌（renvodex://page/staff_memcard）：标题、右侧说明与一个按钮均由服务端下发，
 * the button sends its action to the staff handling endpoint, then the page reloads.
 */
public class EmployeeMemberActivity extends BaseActivity {

    private TextView titleTv;
    private TextView descriptionTv;
    private TextView actionBtn;

    @Override
    public BasePresenter createPresenter() {
        // There is no presenter; the network calls are made directly from the activity.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_employee_member;
    }

    @Override
    public boolean hideToolbar() {
        return false;
    }

    @Override
    public void initPages() {
        setToolbarAndStatusTheme(false, true);
        setTitle(getString(R.string.staff_memcard_title));
        titleTv = findViewById(R.id.staff_title_tv);
        descriptionTv = findViewById(R.id.staff_description_tv);
        actionBtn = findViewById(R.id.staff_action_btn);
        // The views are found before the request, so showPage can use them when the response
        // arrives.
        requestPage();
    }

    private void requestPage() {
        PlainParamsRequest request = new PlainParamsRequest();
        request.methods = "get";
        // The body is parsed as StaffPageRes and arrives in bodyEntity. A null body leaves the
        // current views unchanged.
        JDHttpRequest.request(this, "", request, ApiUrlString.URL_STAFF_PAGE, StaffPageRes.class, 0, true,
                new JDHttpRequest.INetworkListener() {
                    @Override
                    public void onSuccess(BaseResponseEntity response) {
                        StaffPageRes page = (StaffPageRes) response.bodyEntity;
                        if (page != null) {
                            showPage(page);
                        }
                    }

                    @Override
                    public void onError(int code, ErrorResponseEntity errorEntity) {
                    }
                });
    }

    private void showPage(StaffPageRes page) {
        // An empty title keeps the title from the string resource set in initPages.
        if (!TextUtils.isEmpty(page.title)) {
            setTitle(page.title);
            titleTv.setText(page.title);
        }
        // The description is set unconditionally, so a null value clears the previous text.
        descriptionTv.setText(page.right_description);
        StaffPageRes.ButtonBean button = page.button;
        // A missing button or empty button text hides the button. Its earlier click listener stays
        // attached, but a gone view receives no taps.
        if (button == null || TextUtils.isEmpty(button.text)) {
            actionBtn.setVisibility(View.GONE);
            return;
        }
        actionBtn.setVisibility(View.VISIBLE);
        actionBtn.setText(button.text);
        if (!TextUtils.isEmpty(button.color)) {
            try {
                // parseColor accepts "#RRGGBB", "#AARRGGBB" and a few colour names.
                actionBtn.setTextColor(Color.parseColor(button.color));
            } catch (IllegalArgumentException ignored) {
                // A malformed colour keeps the layout's colour.
            }
        }
        // The lambda captures this response's button. After a reload, showPage sets a new listener
        // carrying the new action.
        actionBtn.setOnClickListener(v -> handle(button.action));
    }

    private void handle(String action) {
        PlainParamsRequest request = new PlainParamsRequest();
        request.methods = "post";
        request.requestParams.put("action", action);
        JDHttpRequest.request(this, "", request, ApiUrlString.URL_STAFF_BIND, BaseRsp.class, 0, true,
                new JDHttpRequest.INetworkListener() {
                    @Override
                    public void onSuccess(BaseResponseEntity response) {
                        // On success this repeats the same request as on start, so the whole page
                        // refreshes.
                        requestPage();
                    }

                    @Override
                    public void onError(int code, ErrorResponseEntity errorEntity) {
                    }
                });
    }
}
