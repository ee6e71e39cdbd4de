/*
 * Joins a Wi-Fi network from a name, password and auth type, then polls until the device is on
 * that network or a timeout passes, reporting the outcome through TestCallback. networkConnectTest
 * writes and enables the configuration on an IO thread, then on the main thread registers a
 * WifiReceiver for supplicant state changes and, if enabling succeeded, starts
 * networkInfoAnalysis, which rechecks the connection every DELAY_TIME_INTERVAL ms through
 * RetryWhenProcesser. The receiver and all subscribers share isSend and the wifiReceiver field, so
 * overlapping attempts on one instance share them too.
 */
package com.garrarix.baselib.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * wifi配置
 */
public class WifiMgr {

    /**
     * Codes passed to TestCallback: 41 for an authentication failure from the receiver, 42 for a
     * poll timeout, 43 when the network could not be enabled, 44 for any other error.
     */
    public static final int CODE_AUTH_ERROR = 41;
    public static final int CODE_TIMEOUT = 42;
    public static final int CODE_CONFIG_FAIL = 43;
    public static final int CODE_EXCEPTION = 44;
    /**
     * connectToWifi matches authType against these exact values; any other value leaves every key,
     * cipher and protocol set cleared.
     */
    public static final String TYPE_NONE = "none";
    public static final String TYPE_WEP = "wep";
    public static final String TYPE_WPA = "wap";
    /**
     * Pause in milliseconds between connection checks while polling.
     */
    public static final long DELAY_TIME_INTERVAL = 2000;
    /**
     * isSend makes sure only one failure or error is reported per attempt. It is reset at the start
     * of each networkConnectTest call.
     */
    private boolean isSend = false;
    /**
     * Set once a WifiReceiver is registered; the IO-error path checks it before unregistering,
     * since connectToWifi can fail before any receiver exists.
     */
    private boolean isReceiverRegister = false;
    /**
     * All three calls arrive on the main thread: the Rx subscribers observe there, and the
     * receiver is registered without a handler.
     */
    public interface TestCallback {
        void succ();

        void fail(int code, String msg);

        void error(int code, Throwable e);
    }

    /**
     * Replaced each time connectToWifi returns; every unregister call in the subscribers acts on
     * this field.
     */
    private WifiReceiver wifiReceiver;

    /**
     * wifi的配置
     *
     * @param context  上下文
     * @param ssid     wifi的名称
     * @param pwd      密码
     * @param authType 密码加密方式
     * @return 是否成功启用该网络
     * @throws Exception 没有打开wifi开关时抛出
     */
    private static boolean connectToWifi(@NonNull Context context, @NonNull String ssid, @Nullable String pwd, @NonNull String authType) throws Exception {
        //真正的开始进行配网
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        //没有打开wifi
        if (!wifiManager.isWifiEnabled()) {
            // Reaches the networkConnectTest subscriber's onError and is reported as
            // CODE_EXCEPTION.
            throw new Exception("没有打开wifi开关");
        }

        WifiConfiguration existConfig = null;
        // Saved networks keep SSIDs in double quotes, so the name is quoted before matching; if
        // several match, the last one is reused.
        for (WifiConfiguration existingConfig : wifiManager.getConfiguredNetworks()) {
            if (existingConfig.SSID.equals("\"" + ssid + "\"")) {
                existConfig = existingConfig;
            }
        }
        boolean isExists = existConfig != null;
        if (!isExists) {
            existConfig = new WifiConfiguration();
        }

        // Clearing every set first means an updated entry keeps none of its old auth settings.
        existConfig.allowedAuthAlgorithms.clear();
        existConfig.allowedGroupCiphers.clear();
        existConfig.allowedKeyManagement.clear();
        existConfig.allowedPairwiseCiphers.clear();
        existConfig.allowedProtocols.clear();

        // 指定对应的SSID
        existConfig.SSID = "\"" + ssid + "\"";
        existConfig.priority = 1;
        switch (authType) {
            case TYPE_WEP:
                // hiddenSSID lets the platform probe for the network even when it does not
                // broadcast its name. The quoted WEP key goes in slot 0, and both open and shared
                // authentication are allowed.
                existConfig.hiddenSSID = true;
                existConfig.wepKeys[0] = "\"" + pwd + "\"";
                existConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                existConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                existConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                existConfig.wepTxKeyIndex = 0;
                break;
            case TYPE_WPA:
                // Both TKIP and CCMP are allowed as group and pairwise ciphers, so WPA and WPA2
                // access points both accept the quoted pre-shared key.
                existConfig.preSharedKey = "\"" + pwd + "\"";
                existConfig.hiddenSSID = true;
                existConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                existConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                // For WPA
                existConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                // For WPA
                existConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                existConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                // For WPA2
                existConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                existConfig.status = WifiConfiguration.Status.ENABLED;
                break;
            case TYPE_NONE:
                // An open network needs only key management NONE; pwd is ignored.
                existConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }

        // 连接Wifi
        int netID;
        // An existing entry is updated in place, keeping its network ID; a new one is added and
        // gets a fresh ID.
        if (isExists) {
            netID = wifiManager.updateNetwork(existConfig);
        } else {
            netID = wifiManager.addNetwork(existConfig);
        }
        // The second argument of enableNetwork, true, disables other saved networks. If addNetwork
        // or updateNetwork failed, netID is -1 and enableNetwork returns false.
        return wifiManager.enableNetwork(netID, true);
    }

    /**
     * 判断WIFI是否连接
     */
    private static boolean isWifiConnect(@NonNull Context context) {
        // True only when the active network is connected and its type name is "WIFI", so a Wi-Fi
        // link that is not the active network does not count.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && "WIFI".equals(networkInfo.getTypeName());
    }


    /**
     * 检查是否已经连接制定wifi
     */
    public static boolean checkIsWifiConnect(@NonNull String ssid, @NonNull Context context) {
        // WifiInfo.getSSID() returns a UTF-8 name wrapped in double quotes, so ssid is wrapped the
        // same way; both the current Wi-Fi name and the active network type must match.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null && isWifiConnect(context) && wifiInfo.getSSID().equals("\"" + ssid + "\"")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 判断目标网络是否已经连接
     *
     * @param context    上下文
     * @param ssid       wifi的名称
     * @param timeout    超时时间
     * @param startTimes 开始时间
     * @param callback   回调函数
     */
    private void networkInfoAnalysis(@NonNull final Context context, @NonNull final String ssid, final long timeout
            , final long startTimes, @Nullable final TestCallback callback) {
        // Each subscription checks once, emitting true when on the target network and failing with
        // "网络连接超时" otherwise. retryWhen turns each failure into a 2000 ms wait and a new
        // subscription until timeout ms have passed since startTimes. E.g. timeout 30000: checks
        // run about every 2 s, and the first failure after 30 s reaches onError, reported as
        // CODE_TIMEOUT.
        Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> emitter) throws Exception {
                if (checkIsWifiConnect(ssid, context)) {
                    emitter.onNext(true);
                } else {
                    throw new Exception("网络连接超时");
                }
            }
        }, BackpressureStrategy.DROP).retryWhen(new RetryWhenProcesser(timeout, startTimes))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests without limit so the single true value is delivered at once.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (callback != null) {
                            // Success is reported only while no failure has been sent for this
                            // attempt, e.g. not after the receiver reported an auth error.
                            if (!isSend) {
                                callback.succ();
                                context.unregisterReceiver(wifiReceiver);
                            } else {
                                return;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (callback != null) {
                            if (!isSend) {
                                // Only the timeout message raised in subscribe maps to
                                // CODE_TIMEOUT; any other error is CODE_EXCEPTION.
                                if (t != null && "网络连接超时".equals(t.getMessage())) {
                                    callback.error(CODE_TIMEOUT, t);
                                } else {
                                    callback.error(CODE_EXCEPTION, t);
                                }
                                isSend = true;
                                context.unregisterReceiver(wifiReceiver);
                            } else {
                                return;
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 配网接口
     *
     * @param ssid         wifi名
     * @param pwd          密码
     * @param authType     加密类型
     * @param timeout      超时时间
     * @param testCallback 回调
     */
    public void networkConnectTest(@NonNull final Context context, @NonNull final String ssid, @Nullable final String pwd, String authType, long timeout, @Nullable final TestCallback testCallback) {
        // The start time is taken before configuring, so time spent in connectToWifi counts
        // against timeout.
        final long interval = System.currentTimeMillis();
        // Cleared so a new attempt can report again after an earlier one sent its result.
        isSend = false;
        Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(connectToWifi(context, ssid, pwd, authType));
            }
        }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        //监听wifi认证状态的广播
                        wifiReceiver = new WifiReceiver(testCallback);
                        // Registered before polling starts so that an authentication failure while
                        // the device associates is caught.
                        context.registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION));
                        isReceiverRegister = true;
                        if (aBoolean) {
                            networkInfoAnalysis(context, ssid, timeout, interval, testCallback);
                        } else if (testCallback != null) {
                            // Enabling failed, so CODE_CONFIG_FAIL is reported and no polling
                            // starts.
                            if (!isSend) {
                                isSend = true;
                                testCallback.fail(CODE_CONFIG_FAIL, "WIFI网络配置失败");
                                context.unregisterReceiver(wifiReceiver);
                            } else {
                                return;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // connectToWifi threw, e.g. because Wi-Fi is switched off.
                        if (testCallback != null) {
                            if (!isSend) {
                                isSend = true;
                                testCallback.error(CODE_EXCEPTION, t);
                                if (isReceiverRegister) {
                                    context.unregisterReceiver(wifiReceiver);
                                }
                            } else {
                                return;
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 监听wifi认证失败的广播
     */
    public class WifiReceiver extends BroadcastReceiver {

        private TestCallback callback;

        public WifiReceiver(TestCallback testCallback) {
            callback = testCallback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the error extra yields -1, which differs from
            // ERROR_AUTHENTICATING. As an inner class the receiver reads and sets the enclosing
            // WifiMgr's isSend, so after an auth failure the poll subscribers report nothing
            // further.
            int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
            if (error == WifiManager.ERROR_AUTHENTICATING && callback != null) {
                if (!isSend) {
                    isSend = true;
                    callback.fail(CODE_AUTH_ERROR, "认证失败");
                    context.unregisterReceiver(this);
                } else {
                    return;
                }
            }
        }
    }

    public static class RetryWhenProcesser implements Function<Flowable<Throwable>, Publisher<?>> {

        /**
         * Length of the retry window in milliseconds and the epoch time it is measured from.
         */
        private long timeout = 0;
        private long startTime = 0;

        public RetryWhenProcesser(long timeout, long startTime) {
            this.timeout = timeout;
            this.startTime = startTime;
        }

        @Override
        public Publisher<?> apply(Flowable<Throwable> info) throws Exception {
            // Each upstream failure maps either to a timer, whose single tick makes retryWhen
            // subscribe again, or to an error, which ends the sequence with that failure.
            return info
                    .flatMap(new Function<Throwable, Publisher<?>>() {
                        @Override
                        public Publisher<?> apply(Throwable throwable) throws Exception {
                            if ((System.currentTimeMillis() - startTime) < timeout) {
                                return Flowable.timer(DELAY_TIME_INTERVAL, TimeUnit.MILLISECONDS);
                            } else {
                                return Flowable.error(throwable);
                            }
                        }
                    });
        }
    }
}
