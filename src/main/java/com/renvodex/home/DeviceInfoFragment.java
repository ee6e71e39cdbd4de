/*
 * Shows a page with a title, an optional back arrow and a scan button, and turns a scanned code
 * into an opened device detail page. Tapping the button starts ScanCodeActivity for a result.
 * onActivityResult hands the returned "code" extra to getSn, which asks the server for the
 * device's detail URL. On success that URL is opened through the router's webview page. initPages
 * reads the arguments written by newInstance and uses the views that onCreateView looks up, so it
 * has to run after onCreateView.
 */
package com.renvodex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvodex.R;
import com.renvodex.ScanCodeActivity;
import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.entity.ErrorResponseEntity;
import com.garrarix.baselib.entity.GetDeviceInfo;
import com.garrarix.baselib.entity.GetDeviceInfoRes;
import com.garrarix.baselib.mvp.BaseFragment;
import com.garrarix.baselib.mvp.BasePresenter;
import com.garrarix.baselib.network.JDHttpRequest;
import com.garrarix.baselib.router.JMRouter;
import com.garrarix.baselib.tools.DensityUtils;

public class DeviceInfoFragment extends BaseFragment {
  /**
   * Request code passed to startActivityForResult when the scanner is launched.
   */
  public static final int DEVICE_QR_CODE = 10;
  RelativeLayout scanBtn;
  ViewGroup layout;
  TextView titleTv;
  ViewGroup rootView;

  /**
   * The "title" and "showback" keys must match the ones read back in initPages.
   */
  public static DeviceInfoFragment newInstance(String title, boolean showBack) {
    DeviceInfoFragment deviceInfoFragment = new DeviceInfoFragment();
    Bundle bundle = new Bundle();
    bundle.putString("title", title);
    bundle.putBoolean("showback", showBack);
    deviceInfoFragment.setArguments(bundle);
    return deviceInfoFragment;
  }

  @Nullable
  @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    rootView = (ViewGroup) inflater.inflate(R.layout.home_page_view, container, false);
    layout = (ViewGroup) rootView.findViewById(R.id.layout);
    scanBtn = (RelativeLayout) rootView.findViewById(R.id.scan_btn);
    titleTv = (TextView) rootView.findViewById(R.id.title_tv);
    return rootView;
  }

  @Override protected void initPages() {
    String title = getArguments().getString("title");
    // A missing or empty title leaves whatever text the layout already gives titleTv.
    if (!TextUtils.isEmpty(title)) {
      titleTv.setText(title);
    }
    // getBoolean returns false when the key is absent, so the arrow then stays as the layout
    // defines it.
    Boolean showback = getArguments().getBoolean("showback");
    if (showback) {
      ImageView backIv = rootView.findViewById(R.id.toolbar_back);
      backIv.setVisibility(View.VISIBLE);
      backIv.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Guards against a click that arrives after the fragment has detached or while the
          // activity is already finishing.
          if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
          }
        }
      });
    }
    // LinearLayout params assume the parent of layout is a LinearLayout; the width comes from
    // DensityUtils.getWidth() and the height fills the parent.
    layout.setLayoutParams(
        new LinearLayout.LayoutParams(DensityUtils.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
    scanBtn.setOnClickListener(v -> {
      Intent intent = new Intent(getContext(),ScanCodeActivity.class);
      // Title text shown by the scanner page.
      intent.putExtra("page_title","扫描设备");
      startActivityForResult(intent,DEVICE_QR_CODE);
    });
  }

  // The scanned code is either a device URL or a bare serial number
  private void getSn(String deviceSn){
    GetDeviceInfo getDeviceInfo = new GetDeviceInfo();
    if(deviceSn.startsWith("http")){
      getDeviceInfo.device_url = deviceSn;
    }else{
      getDeviceInfo.device_sn = deviceSn;
    }
    getDeviceInfo.methods = "post";
    // The response body is parsed into GetDeviceInfoRes.DeviceInfo, which onSuccess then casts
    // bodyEntity to.
    JDHttpRequest.request(getActivity(), "", getDeviceInfo, "Device/Device/GetDetailUrl",
        GetDeviceInfoRes.DeviceInfo.class, 0, true,
        new JDHttpRequest.INetworkListener() {
          @Override public void onSuccess(BaseResponseEntity baseResponseEntity) {

            try{
              GetDeviceInfoRes.DeviceInfo deviceInfo ;
              // A body of another type throws here; the catch prints it, so a bad response does
              // not crash the page.
              deviceInfo = (GetDeviceInfoRes.DeviceInfo)baseResponseEntity.bodyEntity;
              if(deviceInfo!=null){
                String url  = deviceInfo.device_detail_url;
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                // The detail URL travels to the webview page under the "url" extra, even if
                // device_detail_url is null.
                JMRouter.create("dortaren://page/webview").addExtras(bundle).open(getActivity());
              }
            }catch(Exception e){
              e.printStackTrace();
            }
          }

          @Override public void onError(int errorCode, ErrorResponseEntity error) {

          }
        });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed scans are ignored; only RESULT_OK results reach getSn.
    if (resultCode == Activity.RESULT_OK) {
      if (data.getExtras() != null) {
        String type = data.getExtras().getString("type");
        // The scanned text arrives in the "code" extra and goes straight to getSn.
        String result = data.getExtras().getString("code");
        getSn(result);
        Log.d("DemoLog","result="+result);
      }
    }
  }

  @Override public BasePresenter createPresenter() {
    return null;
  }
}
