/*
 * Singleton that remembers which home tabs carry a badge key and fetches their counts in one
 * request. generateTabKeys must run first to fill the position-to-key map. requestNoticeCount
 * returns null when no keys exist or when less than 10 seconds have passed since the last request;
 * otherwise it returns an Observable. That Observable sends the comma-joined keys and maps the
 * response's "data" object to one HomeBadgeContentItem per key, so callers must check for null
 * before subscribing.
 */
package com.renvodex.home;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.renvodex.bean.HomeBadgeContentItem;
import com.garrarix.baselib.entity.GetTabRes;
import com.garrarix.baselib.network.ApiClient;
import com.garrarix.baselib.network.ApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HomeTabIndicationController {

  /**
   * 1000 * 10 = 10,000 ms minimum gap between two requests.
   */
  private static final long REFRESH_TAB_INDICATION_TIME_OUT = 1000 * 10;

  /**
   * Maps tab index to badge key; tabs with an empty key are skipped, so tabs [a, "", c] give {0:a,
   * 2:c}.
   */
  private SparseArray<String> mKeys = new SparseArray<>();
  private long mRefreshingTabIndicationStartTime;

  /**
   * The holder class is initialised by the JVM on the first getInstance call, which makes creation
   * lazy and happen once.
   */
  private static class InstanceHolder {
    static HomeTabIndicationController instance = new HomeTabIndicationController();
  }

  public static HomeTabIndicationController getInstance() {
    return InstanceHolder.instance;
  }

  public void generateTabKeys(List<GetTabRes.TabBarEntity> mCurrentTab) {
    mKeys.clear();
    for (int i = 0; i < mCurrentTab.size(); i++) {
      if (!TextUtils.isEmpty(mCurrentTab.get(i).key)) {
        mKeys.put(i, mCurrentTab.get(i).key);
      }
    }
  }

  public Observable<List<HomeBadgeContentItem>> requestNoticeCount() {
    StringBuilder keyBuilder = new StringBuilder();
    if (mKeys.size() < 1) {
      return null;
    }
    // The start time begins at 0, so the first call passes; it is stamped before the request is
    // even built, so a failed request still blocks new ones for 10 seconds.
    if ((System.currentTimeMillis() - mRefreshingTabIndicationStartTime)
        < REFRESH_TAB_INDICATION_TIME_OUT) {
      return null;
    }
    mRefreshingTabIndicationStartTime = System.currentTimeMillis();
    // Keys are appended in ascending position order; {0:a, 2:c} builds "a,c," and the trailing
    // comma is removed below to give "a,c".
    for (int i = 0; i < mKeys.size(); i++) {
      keyBuilder.append(mKeys.valueAt(i));
      keyBuilder.append(",");
    }

    if (keyBuilder.length() > 0) {
      keyBuilder.deleteCharAt(keyBuilder.length() - 1);
    }
    return ApiClient.getInstance()
        .getRetrofit()
        .create(ApiService.class)
        .getHomeNoticeCount(keyBuilder.toString())
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap(response -> {
          if (response != null) {
            JSONObject data = response.getJSONObject("data");
            if (data != null) {
              List<HomeBadgeContentItem> homeBadgeContentItems = new ArrayList<>();
              // mKeys is read again when the response arrives, so keys replaced in the meantime
              // decide the result; a key missing from data gives a null count.
              for (int i = 0; i < mKeys.size(); i++) {
                int position = mKeys.keyAt(i);
                String countStr = data.getString(mKeys.valueAt(i));
                homeBadgeContentItems.add(new HomeBadgeContentItem(position, countStr));
              }
              return Observable.just(homeBadgeContentItems);
            }
          }
          // A null response or a missing "data" object ends the stream with an error rather than
          // an empty list.
          return Observable.error(new Throwable("empty data"));
        });
  }
}
