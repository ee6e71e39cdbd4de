/*
 * Downloads a URL into a syvinia_download folder under the public Downloads directory, and opens a
 * file with another app. download fetches on RxJava's io scheduler and hands the saved File, or
 * the failure, to an optional DownloadCallback on the Android main thread. getFileName picks the
 * local name from the URL. openFile builds a view intent from getMimeType and getUri and starts it
 * from SingleContainer's application context.
 */
package com.syvinia.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.garrarix.baselib.log.JLog;
import com.garrarix.baselib.tools.JMToast;
import com.garrarix.baselib.tools.SingleContainer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

public class DownloadUtil {

    /**
     * Runs the download without a callback, so only log lines report the result.
     */
    public static void download(String fileUrl) {
        download(fileUrl, null);
    }

    /**
     * Returns at once. The work starts when subscribe is called and is not cancelled by anything
     * shown here.
     */
    public static void download(final String fileUrl, final DownloadCallback downloadCallback) {
        Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws IOException {
                URL url = new URL(fileUrl);
                URLConnection conn = url.openConnection();
                // Everything in call runs on an io thread. Any IOException it throws goes to
                // onError instead of onNext.
                conn.connect();
                // save into the public downloads folder
                InputStream is = new BufferedInputStream(conn.getInputStream());

                File dirs = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/syvinia_download");
                dirs.mkdir();
                // A second download of a URL with the same file name overwrites the earlier file.
                File temp = new File(dirs, getFileName(fileUrl));

                OutputStream os = new FileOutputStream(temp);

                // Copies 1024 bytes at a time, writing only the count read so the last short chunk
                // adds no stale bytes.
                byte data[] = new byte[1024];
                int count;
                while ((count = is.read(data)) != -1) {
                    os.write(data, 0, count);
                }
                os.flush();
                os.close();
                is.close();

                return temp;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        JLog.d("SyviniaDownload", "download start");
                    }

                    // Runs on the main thread because of observeOn, so the callback may touch UI.
                    @Override
                    public void onNext(File file) {
                        JLog.d("SyviniaDownload", "download finished");

                        if (downloadCallback != null) {
                            downloadCallback.onFinished(file);
                        }
                    }

                    // Receives any exception from the connect, mkdir or copy steps, and gives the
                    // callback no detail about it.
                    @Override
                    public void onError(Throwable e) {
                        JLog.d("SyviniaDownload", "download error" + e.toString());
                        e.printStackTrace();

                        if (downloadCallback != null) {
                            downloadCallback.onError();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public static String getFileName(String fileUrl) {
        String[] array;
        if (fileUrl.contains("?")) {
            String[] temp = fileUrl.split("\\?");
            System.out.println(temp[0]);
            array = temp[0].split("/");
        } else {
            array = fileUrl.split("/");
        }

        return array[array.length - 1];
    }

    /**
     * Looks up the type from the file name's extension in the JDK's table, and returns null when
     * no type is known.
     */
    public static String getMimeType(File f) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        return fileNameMap.getContentTypeFor(f.getName());
    }

    public static void openFile(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = getMimeType(file);
        intent.setDataAndType(getUri(intent, file, SingleContainer.getApplicationContext()), type);
        // If no installed app handles the intent, nothing is started and nothing is reported.
        if (intent.resolveActivity(SingleContainer.getApplicationContext().getPackageManager()) != null) {
            SingleContainer.getApplicationContext().startActivity(intent);
        }
    }

    private static Uri getUri(Intent intent, File file, Context context) {
        Uri data = null;
        // From Android N on, the content URI comes from FileProvider with the authority set to the
        // package name plus ".provider". Read permission is granted on the same intent so the
        // viewer can open the file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            JMToast.show(data.toString());
        } else {
            data = Uri.fromFile(file);
        }

        return data;
    }

    /**
     * Optional listener for download. Both methods are called on the main thread.
     */
    public interface DownloadCallback {
        void onFinished(File file);

        void onError();
    }
}
