/*
 * Sends one API call, or a repeating poll, through the shared Retrofit ApiService and reports the
 * outcome to an INetworkListener on the main thread. Every public overload leads into the
 * fourteen-argument request. That method checks connectivity, may show the activity's progress
 * dialog, picks a GET or POST endpoint from the entity, and maps the Retrofit response into a
 * parsed BaseResponseEntity on an IO thread. Each result first passes through handleWithAction,
 * which can toast, queue a jump or open a server-defined dialog, and is then dispatched by the
 * response's code string. Dialog buttons go to the shared dialogClickListener, which reports to
 * the static dialogDismisslistener that handleWithAction set.
 */
package com.garrarix.baselib.network;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.garrarix.baselib.KtExtKt;
import com.garrarix.baselib.dialog.ConfirmDialog;
import com.garrarix.baselib.dialog.DialogHelper;
import com.garrarix.baselib.entity.BaseRequest;
import com.garrarix.baselib.entity.BaseResponseEntity;
import com.garrarix.baselib.entity.BaseRsp;
import com.garrarix.baselib.entity.CommonDialogBean;
import com.garrarix.baselib.entity.ErrorResponseEntity;
import com.garrarix.baselib.entity.QrScanApiRes;
import com.garrarix.baselib.log.JLog;
import com.garrarix.baselib.manager.ActivityStackHelper;
import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.mvp.BaseActivity;
import com.garrarix.baselib.tools.JMToast;
import com.garrarix.baselib.tools.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.Response;

public class JDHttpRequest {
    /**
     * Callback pair for request results, called on the main thread. The onError codes used in this
     * file are: -1 for offline or transport failures and for an interrupted login; 0 for server
     * code "4", for a failing code with no message, or for a null entity; the parsed server code
     * otherwise; and -888 or -999 when relayed through dialogDismisslistener by dialog buttons.
     */
    public interface INetworkListener {
        void onSuccess(BaseResponseEntity result);

        void onError(int code, ErrorResponseEntity rspError);
    }

    /**
     * Static and shared by all requests. handleWithAction stores the listener of the call whose
     * response opened a dialog, and dialogClickListener notifies it once and sets it back to null.
     * A second dialog opened before the first is answered replaces the earlier listener.
     */
    public static INetworkListener dialogDismisslistener;

    /**
     * Polling overload: passes isPolling true with the given delay and unit, the default
     * dialogClickListener, a relative method path and no request-string capture.
     */
    public static Disposable request(@NonNull Context context, String url, BaseRequest entity, String method, Class<? extends BaseRsp> cls, int lists, boolean isShowDialog, long delay, TimeUnit unit, INetworkListener listener) {
        return request(context, url, entity, method, false, cls, lists, isShowDialog, true, delay, unit, listener, false, dialogClickListener);
    }

    /**
     * One-shot call through the needRequest overload, with needRequest and isFullUrl both false.
     */
    public static Disposable request(@NonNull Context context, String url, BaseRequest entity, String method, Class<? extends BaseRsp> cls, int lists, boolean isShowDialog, INetworkListener listener) {
        return request(context, url, entity, method, false, cls, lists, isShowDialog, listener, false);
    }

    /**
     * One-shot call that lets the caller replace the default dialogClickListener for dialogs
     * opened by this response.
     */
    public static Disposable request(@NonNull Context context, String url, BaseRequest entity, String method,
                                     Class<? extends BaseRsp> cls, int lists, boolean isShowDialog, INetworkListener listener, ConfirmDialog.IClickListener4Api dialogClickListener) {
        return request(context, url, entity, method, false, cls, lists, isShowDialog, false, 0, TimeUnit.SECONDS, listener, false, dialogClickListener);
    }

    /**
     * @param needRequest 是否需要request的参数
     * @param isFullUrl   是否完整的url地址
     */
    public static Disposable request(@NonNull Context context, String url, BaseRequest entity, String method, boolean needRequest,
                                     Class<? extends BaseRsp> cls, int lists, boolean isShowDialog, INetworkListener listener, boolean isFullUrl) {
        // Fills in no polling and the default dialogClickListener.
        return request(context, url, entity, method, needRequest, cls, lists, isShowDialog, false, 0, TimeUnit.SECONDS, listener, isFullUrl, dialogClickListener);
    }


    /**
     * @param isPolling    是否轮训
     * @param delay        轮训时间
     * @param isFullUrl    是否完整的url地址
     */
    public static Disposable request(@NonNull final Context context, final String url, final BaseRequest entity, final String method, final boolean needRequest,
                                     final Class<? extends BaseRsp> cls, final int lists, final boolean isShowDialog, final boolean isPolling, long delay, TimeUnit unit, final INetworkListener listener, boolean isFullUrl, final ConfirmDialog.IClickListener4Api dialogClickListener) {
        // An offline call never reaches the network: the user sees a toast, the listener gets -1
        // with an empty message, and null is returned, so callers must allow a null Disposable.
        if (!NetworkUtils.checkNetworkState()) {
            JMToast.show("网络不给力,请稍后重试");
            if (listener != null) {
                listener.onError(-1, new ErrorResponseEntity(""));
            }
            return null;
        }
        // The progress dialog needs a BaseActivity context; with any other Context the call runs
        // without one, and both subscriber callbacks below dismiss it under the same test.
        if (isShowDialog && context instanceof BaseActivity) {
            ((BaseActivity) context).showProgressDialog();
        }
        ApiService apiService = ApiClient.getInstance().getRetrofit().create(ApiService.class);
        Observable<Response<BaseResponseEntity>> finalObservable;
        // With no entity there are no parameters and method is used as the GET path; url and
        // isFullUrl are ignored.
        if (entity == null) {
            finalObservable = apiService.requestGet(method);
        } else {
            // entity.methods is matched without regard to case. With isFullUrl the absolute url is
            // called, otherwise method is the relative path; GET sends entity.toMap() as query
            // data and POST sends the entity as the body.
            if (entity.methods.equalsIgnoreCase("get")) {
                finalObservable = isFullUrl ? apiService.requestUrlGet(url, entity.toMap()) : apiService.requestGet(method, entity.toMap());
            } else if (entity.methods.equalsIgnoreCase("post")) {
                finalObservable = isFullUrl ? apiService.requestUrlPost(url, entity) : apiService.request(method, entity);
            } else {
                finalObservable = null;
            }
        }
        // Any other verb yields no observable, so the call returns null without sending anything.
        if (finalObservable == null) {
            return null;
        }
        Observable<Response<BaseResponseEntity>> intervalObservable = finalObservable;
        // interval(0, delay, unit) ticks at once and then every delay, and each tick resubscribes
        // to the same Retrofit observable, which sends a fresh HTTP call. flatMap does not wait
        // for the previous poll, so slow polls can overlap. For example, delay 5 with
        // TimeUnit.SECONDS polls at 0 s, 5 s and 10 s until the Disposable is disposed.
        if (isPolling) {
            intervalObservable = Observable.interval(0, delay, unit)
                    .flatMap(new Function<Long, ObservableSource<Response<BaseResponseEntity>>>() {
                        @Override
                        public ObservableSource<Response<BaseResponseEntity>> apply(@NonNull Long aLong) throws Exception {
                            return finalObservable;
                        }
                    });
        }
        // Subscription, mapping and the error steps run on the IO scheduler; only the last
        // observeOn moves results to the main thread, where the listener and UI calls run.
        return intervalObservable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Response<BaseResponseEntity>, BaseResponseEntity>() {
                    @Override
                    public BaseResponseEntity apply(Response<BaseResponseEntity> response) throws Exception {
                        // A non-2xx status or a missing body becomes a message made of the status
                        // code followed by the reason phrase: 404 with "Not Found" gives "404Not
                        // Found", which the error consumer later passes to the listener.
                        String error = null;
                        if (!response.isSuccessful() || response.body() == null) {
                            error = new StringBuilder().append(response.code()).append(response.message()).toString();
                        }
                        if (error == null) {
                            // The body is parsed in place with cls and lists while still on the IO
                            // thread, so the main-thread subscriber receives an already parsed
                            // entity.
                            response.body().parse(cls, lists);
                            if (needRequest) {
                                // With needRequest, the sent request body is read back from the
                                // raw OkHttp request and stored on the entity as
                                // baseRequestString.
                                response.body().baseRequestString = RefreshTokenInterceptor.readStringFromRequest(response.raw().request());
                            }
                            return response.body();
                        }
                        // Raised through Exceptions.propagate; the retry step below checks the
                        // cause of the error it receives for ErrorResponseException.
                        throw Exceptions.propagate(new ErrorResponseException(error));

                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        String message = throwable.getMessage();
                        // A message containing the token-lock text hands every argument of this
                        // call, listener included, to DataManager's request cache. The error still
                        // continues down the chain.
                        if (message != null && message.contains("token 被 Lock")) {
                            Log.d("DemoLog", "request onError token Lock");
                            JLog.e("JD_HTTP", System.currentTimeMillis() + "locked url = " + method);
                            DataManager.getInstance().addRequestCache(context, url, entity, method, cls, lists, listener);
                        }
                    }
                })
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(@NonNull Observable<Throwable> errors) throws Exception {
                        return errors.flatMap(new Function<Throwable, ObservableSource<Long>>() {
                            @Override
                            public ObservableSource<Long> apply(@NonNull Throwable t) throws Exception {
                                // While polling, a timed-out poll or one with a non-2xx status (wrapped by the
                                // map above) waits one delay and polling goes on; token errors still end it.
                                if (isPolling && (t instanceof SocketTimeoutException
                                        || t.getCause() instanceof ErrorResponseException)) {
                                    return Observable.timer(delay, unit);
                                }
                                return Observable.<Long>error(t);
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseEntity>() {
                               @Override
                               public void accept(@NonNull BaseResponseEntity responseEntity) {
                                   // With polling this runs for every poll, so the progress dialog
                                   // is dismissed after the first result.
                                   if (isShowDialog && context instanceof BaseActivity) {
                                       ((BaseActivity) context).dismissProgressDialog();
                                   }
                                   // replaceUrl comes from the entity and is false for calls made
                                   // without one.
                                   boolean replaceUrl = entity != null && entity.replaceUrl;

                                   // handleWithAction returns false on every path. Its toast, jump
                                   // or dialog therefore always happens in addition to the
                                   // code-based dispatch below, not instead of it.
                                   if (!handleWithAction(context, responseEntity, listener, replaceUrl, dialogClickListener)) {
                                       if (responseEntity != null) {
                                           // The code is compared as a string: "0" means success,
                                           // "4" reports onError(0, null) with no toast, and any
                                           // other code falls to the failure branch.
                                           if ("0".equalsIgnoreCase(responseEntity.code)) {
                                               if (listener != null) {
                                                   listener.onSuccess(responseEntity);
                                               }
                                           } else if ("4".equalsIgnoreCase(responseEntity.code)) {
                                               if (listener != null) {
                                                   listener.onError(0, null);
                                               }
                                           } else {
                                               // The server message is shown only when it is
                                               // present, the entity asked for toasts and the code
                                               // is not "10110". In the RD environment the method
                                               // path is appended to it.
                                               if (!TextUtils.isEmpty(responseEntity.message) && entity != null && entity.showToast && !"10110".equals(responseEntity.code)) {
                                                   String msg = responseEntity.message;
                                                   if (KtExtKt.isRdEnvironment()) {
                                                       msg = msg + " 接口：" + method;
                                                   }
                                                   JMToast.show(msg);
                                               }
                                               // A failing code from the access-token method still
                                               // gets its toast but no listener callback.
                                               if (!TextUtils.isEmpty(method) && "user_v1/tokens/access_token".equalsIgnoreCase(method)) {
                                                   return;
                                               }
                                               if (listener != null) {
                                                   // With a message, the code goes through
                                                   // Integer.parseInt and must be numeric; "10110"
                                                   // gives onError(10110, …). Without a message the
                                                   // listener gets onError(0, null).
                                                   if (!TextUtils.isEmpty(responseEntity.message)) {
                                                       listener.onError(Integer.parseInt(responseEntity.code), new ErrorResponseEntity(responseEntity.message));
                                                   } else {
                                                       listener.onError(0, null);
                                                   }
                                               }
                                           }
                                       } else {
                                           if (listener != null) {
                                               listener.onError(0, new ErrorResponseEntity("返回参数为空"));
                                           }
                                       }
                                   }
                               }
                           }, new Consumer<Throwable>() {

                               @Override
                               public void accept(Throwable throwable) {
                                   if (isShowDialog && context instanceof BaseActivity) {
                                       ((BaseActivity) context).dismissProgressDialog();
                                   }
                                   String message = throwable.getMessage();
                                   // A timeout only shows the network toast; the listener is not
                                   // called.
                                   if (throwable instanceof SocketTimeoutException) {
                                       JMToast.show("网络错误，请检查网络连接后重试");
                                   } else {
                                       // An expired refresh token is routed to
                                       // loginForOnlineRefreshTokenExpired, which decides whether
                                       // the listener hears of it.
                                       if (message != null && message.contains("refresh_token过期")) {
                                           loginForOnlineRefreshTokenExpired(context, url, listener);
                                       } else if (message != null && message.contains("refresh_token_error_toast")) {
                                           // The tag is removed and only the text after the last
                                           // 异常日志： marker is shown. The marker is five characters,
                                           // so index + 5 is the first character after it, and the
                                           // length test keeps substring in range when the marker
                                           // ends the message. This branch makes no listener
                                           // callback.
                                           message = message.replace("refresh_token_error_toast", "");
                                           int index = message.lastIndexOf("异常日志：");
                                           if (index + 5 < message.length()) {
                                               String msg = message.substring(index + 5);
                                               if (!TextUtils.isEmpty(msg)) {
                                                   JMToast.show(msg);
                                               }
                                           }
                                       } else {
                                           // Every other failure, including the status-code
                                           // message built in map, reaches the listener as -1 with
                                           // the throwable's message.
                                           Log.d("DemoLog", "request onError message = " + message);
                                           if (listener != null) {
                                               listener.onError(-1, new ErrorResponseEntity(message));
                                           }
                                       }
                                   }
                               }
                           }
                );
    }


    /**
     * For any url other than the login scheme, this clears the activity stack through
     * ActivityStackHelper.layoutClear and sends the local "go_to_login" broadcast, with no
     * listener callback. Only a request whose url is the login page itself is reported to the
     * listener, as -1.
     */
    public static void loginForOnlineRefreshTokenExpired(@NonNull Context context, @NonNull String url, INetworkListener listener) {

        if (!"dortaren://page/login".equals(url)) {
            Log.d("DemoLog", "loginForOnlineRefreshTokenExpired logout");
            ActivityStackHelper.layoutClear();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("go_to_login"));
            return;
        }

        // 用于处理中断的请求，通知请求处理方处理结果
        String msg = "dortaren://page/login".equals(url) ? "refreshToken过期处理中断：url为登录" : "refreshToken过期处理中断：已有请求正在处理";
        if (listener != null) {
            listener.onError(-1, new ErrorResponseEntity(msg));
        }
    }


    public interface IRefreshTokenListener {
        void onSuccess();

        void onError(int I, ErrorResponseEntity descResponse);
    }

    /**
     * Default button handler for server-defined dialogs, used by every request that does not pass
     * its own. It is also passed as both listeners when a follow-up dialog opens, so chained
     * dialogs stay on this handler. A button with no action counts as a dismissal:
     * dialogDismisslistener gets -888 once and is cleared.
     */
    private static ConfirmDialog.IClickListener4Api dialogClickListener = new ConfirmDialog.IClickListener4Api() {
        @Override
        public void click(Dialog dialog, CommonDialogBean.BtnsBean btn) {

            if (btn == null || TextUtils.isEmpty(btn.action)) {
                if (dialogDismisslistener != null) {
                    dialogDismisslistener.onError(-888, null);
                    dialogDismisslistener = null;
                }
                return;
            }

            // A ConfirmDialog supplies its own stored context for follow-up dialogs and jumps; any
            // other dialog falls back to its window context.
            Context context = dialog instanceof ConfirmDialog ? ((ConfirmDialog) dialog).getDialogContext() : dialog.getContext();
            // request -- 立即请求 \n dialog --  弹窗 \n jump
            switch (btn.action) {
                case "dialog":
                    // A nested dialog keeps dialogDismisslistener waiting for the next button;
                    // without one, the dismissal is reported as -888. In both cases the jump
                    // handling below also runs, and it acts only if the button has a scheme.
                    if (btn.dialog != null) {
                        DialogHelper.showApiTextDialog(context, btn.dialog, dialogClickListener, dialogClickListener);
                    } else if (dialogDismisslistener != null) {
                        dialogDismisslistener.onError(-888, null);
                        dialogDismisslistener = null;
                    }
                    // continues with the jump handling
                case "jump":
                    // The scheme is queued as a JumpBean with no body and handled at once without
                    // replacing the current page; the waiting listener then gets -999 and is
                    // cleared. A button with no scheme does nothing here and leaves the listener
                    // set.
                    if (!TextUtils.isEmpty(btn.scheme)) {
                        DataManager.getInstance().addJumpBean(new JumpBean(btn.scheme, null));
                        BaseActivity.handleWithJump(context, false, false);
                        if (dialogDismisslistener != null) {
                            dialogDismisslistener.onError(-999, null);
                            dialogDismisslistener = null;
                        }
                    }
                    break;
                case "request":
                    if (!TextUtils.isEmpty(btn.scheme)) {
                        // The scheme is sent as a GET method path with no entity, no listener and
                        // no progress dialog, and its Disposable is not kept. A follow-up dialog
                        // or a -888 report then follows, as in the dialog case.
                        JDHttpRequest.request(dialog.getContext(), "", null, btn.scheme, BaseRsp.class, 0, false, null);
                    }
                    if (btn.dialog != null) {
                        DialogHelper.showApiTextDialog(context, btn.dialog, dialogClickListener, dialogClickListener);
                    } else if (dialogDismisslistener != null) {
                        dialogDismisslistener.onError(-888, null);
                        dialogDismisslistener = null;
                    }
                    break;
            }
        }
    };

    /**
     * Delegates without needRequest and drops the returned Disposable, so the call cannot be
     * cancelled from here.
     */
    public static void requestFullUrl(@NonNull Context context, String url, @NonNull BaseRequest entity, String method, Class<? extends BaseRsp> cls, int lists, boolean isShowDialog, INetworkListener listener, boolean isFullUrl) {
        request(context, url, entity, method, false, cls, lists, isShowDialog, listener, isFullUrl);
    }

    /**
     * Uses the shared default dialogClickListener.
     */
    private static boolean handleWithAction(Context context, BaseResponseEntity entity, INetworkListener listener, boolean replaceUrl) {
        return handleWithAction(context, entity, listener, replaceUrl, dialogClickListener);
    }


    /**
     * @param listener        控件初始化dialog的dismiss事件
     * @param dialogClickLister 控件初始化dialog的按钮点击事件
     */
    private static boolean handleWithAction(Context context, BaseResponseEntity entity, INetworkListener listener, boolean replaceUrl, ConfirmDialog.IClickListener4Api dialogClickLister) {
        if (entity != null) {
            String action_content = "";
            // action_content is read from the raw data JSON; a missing key or unparsable data
            // leaves it as an empty string for the branches below.
            try {
                action_content = new JSONObject(entity.data).getString("action_content");
            } catch (Exception e) {
            }
            if ("toast".equals(entity.action)) {
                if (!action_content.contains("token") && !action_content.contains("TOKEN")) {
                    // 不弹含token的toast
                    JMToast.show(action_content);
                }
            } else if ("jump".equals(entity.action)) {
                // A jump uses action_content as the target and passes the parsed bodyEntity along
                // as the JumpBean body.
                DataManager.getInstance().addJumpBean(new JumpBean(action_content, entity.bodyEntity));
                BaseActivity.handleWithJump(context, false, replaceUrl);
            } else if ("dialog".equals(entity.action) && entity.bodyEntity instanceof QrScanApiRes) {
                dialogDismisslistener = listener;
                QrScanApiRes res = (QrScanApiRes) entity.bodyEntity;
                DialogHelper.showApiTextDialog(context, res.action_content, dialogClickLister, dialogClickLister)
                        .setCanceledOnTouchOutside(false);
                return false;
            }
            return false;
        }
        return false;
    }


}
