/*
 * startListen records the start time and registers one observer each on the internal and external
 * image tables. Any change there queries the newest row and passes its path and time to
 * handleMediaRowData. That check keeps only pictures added after listening began, within the last
 * ten seconds, whose path holds a screenshot keyword, and reports each path once. Callbacks run on
 * the main thread, and stopListen must be called to unregister, because the observers hold this
 * manager.
 */
package com.renvodex.screenshot;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Watches the media store for new screenshots while the app runs and reports each one's path to
 * the listener (once per picture).
 */
public class ScreenShotListenManager {

    /** Words that screenshot paths contain on common devices. */
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"
    };

    /**
     * Only path and add time are read; DATE_ADDED is kept in seconds by the media store.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED,
    };

    /** A picture added longer ago than this (ms) is not a new screenshot. */
    private static final long MAX_AGE_MS = 10_000L;

    private final Context mContext;
    /**
     * Observers deliver onChange through this main-looper handler, so the query and the listener
     * run on the UI thread.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Paths already reported since the last startListen, so repeated change events for the same
     * picture report it only once.
     */
    private final List<String> mReportedPaths = new ArrayList<>();
    private OnScreenShotListener mListener;
    private long mStartListenTime;
    private MediaContentObserver mInternalObserver;
    private MediaContentObserver mExternalObserver;

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    private ScreenShotListenManager(Context context) {
        // Keeps the application context, so the manager does not hold an Activity.
        mContext = context.getApplicationContext();
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        mListener = listener;
    }

    public void startListen() {
        // Restarting clears the reported paths and moves the start time forward, so earlier
        // pictures stay excluded.
        mReportedPaths.clear();
        mStartListenTime = System.currentTimeMillis();
        mInternalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        mExternalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, mInternalObserver);
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mExternalObserver);
    }

    public void stopListen() {
        if (mInternalObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mInternalObserver);
            mInternalObserver = null;
        }
        if (mExternalObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mExternalObserver);
            mExternalObserver = null;
        }
    }

    private void handleMediaContentChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(contentUri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            // Seconds are scaled to milliseconds to compare with currentTimeMillis: 5 s becomes
            // 5000 ms.
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)) * 1000L;
            handleMediaRowData(path, dateAdded);
        } catch (Exception e) {
            // no permission to read the media store: nothing to report
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void handleMediaRowData(String path, long dateAdded) {
        // Example: listening since T, a picture added at T+3 s and checked at T+5 s passes; one
        // checked 12 s after it was added is too old; one added before T is ignored.
        if (TextUtils.isEmpty(path) || dateAdded < mStartListenTime
                || System.currentTimeMillis() - dateAdded > MAX_AGE_MS) {
            return;
        }
        // Lower-cased with Locale.ROOT, so matching does not depend on the device language; the
        // Chinese keyword is unaffected.
        String lower = path.toLowerCase(Locale.ROOT);
        boolean isScreenshot = false;
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                isScreenshot = true;
                break;
            }
        }
        if (!isScreenshot || mReportedPaths.contains(path)) {
            return;
        }
        mReportedPaths.add(path);
        if (mListener != null) {
            mListener.onShot(path);
        }
    }

    /**
     * Each observer remembers which table it watches, since onChange(boolean) gets no URI.
     */
    private class MediaContentObserver extends ContentObserver {
        private final Uri mContentUri;

        MediaContentObserver(Uri contentUri) {
            super(mUiHandler);
            mContentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleMediaContentChange(mContentUri);
        }
    }
}
