/*
 * Drives the camera decode loop as a three-state machine on the main looper: each failed frame
 * asks the camera for the next one, each focus message re-arms focus, and the first success stops
 * both loops and hands the result to the activity. Both loops continue only while the state is
 * PREVIEW, so leaving that state ends them without cancelling anything in the camera.
 */
package com.renvodex.zxing.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.Result;
import com.renvodex.ScanCodeActivity;
import com.renvodex.zxing.camera.CameraManager;

/**
 * Runs the scanner's decode loop on the main thread: starts the preview, feeds frames to a
 * decode thread until one holds a code, then hands the result to
 * {@link ScanCodeActivity#handleDecode(Result)} and waits for {@link #restartPreviewAndDecode()}.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * Codes shared with DecodeHandler: DECODE and QUIT go to the decode thread, the others come
     * back here.
     */
    static final int MSG_DECODE = 1;
    static final int MSG_QUIT = 2;
    static final int MSG_DECODE_SUCCEEDED = 3;
    static final int MSG_DECODE_FAILED = 4;
    static final int MSG_AUTO_FOCUS = 5;

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private final ScanCodeActivity mActivity;
    private final DecodeThread mDecodeThread;
    private State mState;

    /**
     * @param scanType {@link ScanCodeActivity#BARCODE} reads only barcodes; anything else reads QR
     *                 codes and barcodes
     */
    public CaptureActivityHandler(ScanCodeActivity activity, String scanType) {
        // Bound to the main looper, so results reach the activity on the UI thread whichever
        // thread builds this handler.
        super(Looper.getMainLooper());
        mActivity = activity;
        mDecodeThread = new DecodeThread(this, ScanCodeActivity.BARCODE.equals(scanType));
        mDecodeThread.start();
        // Starting as SUCCESS lets the restartPreviewAndDecode call below pass its guard and arm
        // the first frame and focus pass.
        mState = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_AUTO_FOCUS:
                if (mState == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
                }
                break;
            case MSG_DECODE_SUCCEEDED:
                // Later successes, or any arriving after quitting, are dropped by this check.
                if (mState == State.PREVIEW) {
                    mState = State.SUCCESS;
                    mActivity.handleDecode((Result) message.obj);
                }
                break;
            case MSG_DECODE_FAILED:
                if (mState == State.PREVIEW) {
                    CameraManager.get().requestPreviewFrame(mDecodeThread.getHandler(), MSG_DECODE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops decoding and the preview and waits (up to half a second) for the decode thread to end.
     */
    public void quitSynchronously() {
        // Set before anything else, so messages already queued find a state other than PREVIEW and
        // do nothing.
        mState = State.DONE;
        CameraManager.get().stopPreview();
        Message quit = Message.obtain(mDecodeThread.getHandler(), MSG_QUIT);
        quit.sendToTarget();
        try {
            // Waits at most 500 ms; an interrupt or a slow decode lets this return with the thread
            // still running.
            mDecodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
        removeMessages(MSG_AUTO_FOCUS);
    }

    /**
     * Decodes again after a result was handled; does nothing while already decoding.
     */
    public void restartPreviewAndDecode() {
        if (mState != State.PREVIEW) {
            CameraManager.get().startPreview();
            mState = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(mDecodeThread.getHandler(), MSG_DECODE);
            CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
        }
    }
}
