/*
 * Embeds the React Native app "RenvoDex" in a ReactRootView driven by the application-wide
 * ReactInstanceManager, and forwards native route jumps to JS as "onReactAction" device events.
 * The React context may not exist yet when jumpRnPage is called, so handlePostDelayed re-posts
 * itself on a Handler until the context appears or the shared times budget runs out. Resume and
 * pause are reported to HomeActivity when that is the host. mActivity is set in onAttach and
 * cleared in onDetach, so onCreateView relies on the fragment being attached.
 */
package com.renvodex.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvodex.HomeActivity;
import com.renvodex.MainApplication;
import com.renvodex.bean.JumpBean;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.garrarix.baselib.mvp.BaseFragment;
import com.garrarix.baselib.mvp.BasePresenter;

import java.util.Map;

/**
 * Hosts the "RenvoDex" React Native app and forwards route jumps to it as JS events.
 */
public class HomePageFragment extends BaseFragment {
  ReactInstanceManager mReactInstanceManager;
  ReactRootView mReactRootView;
  /**
   * new Handler() binds to the looper of the thread that constructs the fragment, which is where
   * the retries run.
   */
  Handler handler = new Handler();
  /**
   * Retry budget shared by all pending jumps: with the context missing, checks happen at 0, 500,
   * 1000, 1500 and 2000 ms, times falls 5 to 0, and the sixth call returns, dropping the event.
   */
  int times = 5;
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public static HomePageFragment newInstance(String name) {
    HomePageFragment homePageFragment = new HomePageFragment();
    Bundle bundle = new Bundle();
    bundle.putString("name", name);
    homePageFragment.setArguments(bundle);
    return homePageFragment;
  }
  @Nullable
  @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    mReactRootView = new ReactRootView(mActivity);
    // The manager belongs to the application and is shared; this fragment only mounts and unmounts
    // its own root view on it.
    mReactInstanceManager = ((MainApplication) mActivity.getApplication()).mReactInstanceManager;
    // "RenvoDex" must match the component name registered on the JS side; no initial props are
    // passed.
    mReactRootView.startReactApplication(mReactInstanceManager, "RenvoDex", null);
    return mReactRootView;
  }
  @Override protected void initPages() {
  }
  public void jumpRnPage(JumpBean jumpBean){
    Log.d("DemoLog","jumpBean.url="+jumpBean.url);
    // Resetting gives each jump the full budget, and also refills any retry chain still pending
    // from an earlier jump, since both decrement this same counter.
    times = 5;
    WritableMap map = Arguments.createMap();
    map.putString("route",jumpBean.url);
    map.putString("routeq","1");
    if(jumpBean.hashMap!=null && jumpBean.hashMap.size()>0){
      // Entries are added after route and routeq, so a hashMap key named "route" or "routeq"
      // overwrites those values.
      for(Map.Entry<String, String> entry : jumpBean.hashMap.entrySet()){
        map.putString(entry.getKey(),entry.getValue());
      }
    }
    handlePostDelayed(map);
  }
  // Retries every 500 ms until the React context is ready, at most `times` times
  private void handlePostDelayed(WritableMap map){
    if(times<=0){
      return;
    }
    if(mReactInstanceManager!=null && mReactInstanceManager.getCurrentReactContext()!=null){
      Log.d("DemoLog","onReactAction");
      mReactInstanceManager.getCurrentReactContext()
          .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit("onReactAction", map);
    }else{
      times--;
      Log.d("DemoLog","jumpRnPage postDelayed");
      handler.postDelayed(new Runnable() {
        @Override public void run() {
          handlePostDelayed(map);
        }
      },500);
    }
  }
  @Override
  public void onResume() {
    super.onResume();
    // The instanceof check lets other host activities use this fragment without the callbacks.
    if(mActivity instanceof HomeActivity){
      ((HomeActivity) mActivity).fragmentOnResume();
    }
  }
  @Override
  public void onPause() {
    super.onPause();
    if(mActivity instanceof HomeActivity){
      ((HomeActivity) mActivity).fragmentOnPause();
    }
  }
  @Override
  public void onDestroy() {
    if (mReactRootView != null) {
      // Unmounting detaches this root view from the shared manager before the fragment is torn
      // down.
      mReactRootView.unmountReactApplication();
    }
    super.onDestroy();
  }
  @Override public BasePresenter createPresenter() {
    return null;
  }
  Activity mActivity;
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast assumes the fragment is always attached to an Activity.
    mActivity = (Activity) context;
  }
  @Override
  public void onDetach() {
    super.onDetach();
    mActivity = null;
  }
}
