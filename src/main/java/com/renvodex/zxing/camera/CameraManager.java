/*
 * Wraps the legacy android.hardware.Camera behind a process-wide singleton shared by the scan
 * screen and the decode loop. openDriver opens and configures the camera, startPreview and
 * stopPreview switch the stream, and the request methods arm one-shot callbacks that route a frame
 * to a handler message, turn it into a bitmap, or post a delayed message after focusing. Callbacks
 * read the shared request fields into locals and clear them, so each request is served at most
 * once.
 */
package com.renvodex.zxing.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Owns the back camera for the scanner: opens it on the preview surface, hands single preview
 * frames to the decoder, keeps it focused, switches the torch and grabs a still of the current
 * frame. One instance per process: {@link #init()} once, then {@link #get()}.
 */
public final class CameraManager {

    /**
     * Longest preview side that is asked for; larger frames only slow decoding down.
     */
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;
    /**
     * Delay in milliseconds between the end of one focus pass and the message that lets the caller
     * start the next.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    /**
     * Null until init runs, so get returns null before then.
     */
    private static CameraManager sCameraManager;

    private Camera mCamera;
    private Camera.Size mPreviewSize;
    /**
     * Never reassigned, so always 90; it turns the display, the rotated stills and the decoder's
     * frame rotation alike.
     */
    private int mDisplayOrientation = 90;
    private boolean mPreviewing;

    /**
     * Pending decode request: handler and message code for the next frame, cleared after one
     * delivery or by stopPreview.
     */
    private Handler mPreviewHandler;
    private int mPreviewMessage;
    private Handler mFocusHandler;
    private int mFocusMessage;
    private PictureCallback mPictureCallback;
    private boolean mPictureRotate;

    /**
     * Installed as a one-shot callback, so the camera calls it for a single frame and every
     * further frame needs a new request; sharing one instance lets a still and a decode armed
     * together both be served by that frame.
     */
    private final Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // One frame serves both a pending still and a pending decode request.
            Camera.Size size = mPreviewSize;
            // Read into a local and cleared before onPicture runs, so a still request armed again
            // from inside onPicture is kept rather than wiped.
            PictureCallback pictureCallback = mPictureCallback;
            if (pictureCallback != null) {
                mPictureCallback = null;
                Bitmap bitmap = size == null ? null : toBitmap(data, size.width, size.height, mPictureRotate);
                pictureCallback.onPicture(bitmap, bitmap != null);
            }
            Handler handler = mPreviewHandler;
            if (handler != null && size != null) {
                // The same byte array goes to the still conversion above and to the decoder.
                handler.obtainMessage(mPreviewMessage, size.width, size.height, data).sendToTarget();
                mPreviewHandler = null;
            }
        }
    };

    private final Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Handler handler = mFocusHandler;
            // The message carries the focus result as a Boolean and arrives 1500 ms later;
            // clearing the handler means a second callback for the same request sends nothing.
            if (handler != null) {
                handler.sendMessageDelayed(handler.obtainMessage(mFocusMessage, success), AUTO_FOCUS_INTERVAL_MS);
                mFocusHandler = null;
            }
        }
    };

    private CameraManager() {
    }

    public static void init() {
        if (sCameraManager == null) {
            sCameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return sCameraManager;
    }

    /**
     * Opens the back camera (if not open yet) and shows its preview on the holder's surface.
     *
     * @throws IOException      the preview surface could not be used, or no camera exists
     * @throws RuntimeException the camera is refused, for example without the camera permission
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (mCamera == null) {
            // Camera.open with no id opens the first back-facing camera and returns null when the
            // device has none.
            Camera camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
            mCamera = camera;
            // Configured only on first open; a later call with a new holder just moves the preview
            // to that surface.
            configure(camera);
        }
        mCamera.setPreviewDisplay(holder);
    }

    /**
     * Picks the largest supported preview size whose width times height is at most
     * MAX_PREVIEW_PIXELS: with 2560x1440, 1920x1080 and 1280x720 offered, 2560x1440 is over the
     * cap and 1920x1080, equal to it, wins.
     */
    private void configure(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                int pixels = size.width * size.height;
                if (pixels <= MAX_PREVIEW_PIXELS && (best == null || pixels > best.width * best.height)) {
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        try {
            // A refused parameter set is logged and the camera keeps its defaults; mPreviewSize is
            // read back afterwards so it matches what the camera really uses.
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // The scanner screen is portrait, so the landscape sensor is turned a quarter.
        camera.setDisplayOrientation(mDisplayOrientation);
        mPreviewSize = camera.getParameters().getPreviewSize();
    }

    public synchronized void closeDriver() {
        if (mCamera != null) {
            stopPreview();
            mCamera.release();
            mCamera = null;
            mPreviewSize = null;
        }
    }

    public synchronized void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewing = false;
        }
        // Cleared even when no preview ran, so pending requests are dropped and their handlers
        // never get a message.
        mPreviewHandler = null;
        mFocusHandler = null;
        mPictureCallback = null;
    }

    /**
     * The next preview frame goes to handler as message what (arg1 width, arg2 height, obj NV21
     * bytes).
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        // Ignored while the camera is closed or not previewing; the handler then gets no message,
        // so the caller's loop waits until it asks again.
        if (mCamera != null && mPreviewing) {
            mPreviewHandler = handler;
            mPreviewMessage = what;
            mCamera.setOneShotPreviewCallback(mPreviewCallback);
        }
    }

    /**
     * Focuses once; message what is posted to handler a little after focusing ends, so the caller
     * can ask again and keep the picture sharp.
     */
    public synchronized void requestAutoFocus(Handler handler, int what) {
        if (mCamera != null && mPreviewing) {
            mFocusHandler = handler;
            mFocusMessage = what;
            try {
                mCamera.autoFocus(mAutoFocusCallback);
            } catch (RuntimeException e) {
                // Fixed-focus cameras refuse autoFocus; scanning works without it.
                mFocusHandler = null;
            }
        }
    }

    /**
     * Degrees the preview is turned on screen (90 for the portrait scanner).
     */
    public int getDisplayOrientation() {
        return mDisplayOrientation;
    }

    /**
     * Torch on or off; false when there is no camera or it has no torch.
     */
    public synchronized boolean setFlashLight(boolean open) {
        if (mCamera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            String mode = open ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            // An unsupported mode returns false without touching the camera's parameters.
            if (flashModes == null || !flashModes.contains(mode)) {
                return false;
            }
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Receives the still taken by {@link #takePicture}.
     */
    public interface PictureCallback {
        /**
         * @param bitmap  the frame, null when it could not be taken
         * @param success whether a frame was taken
         */
        void onPicture(Bitmap bitmap, boolean success);
    }

    /**
     * Takes the next preview frame as a bitmap, without stopping the preview.
     *
     * @param rotate turn the frame as it shows on the portrait screen
     */
    public synchronized void takePicture(final PictureCallback callback, final boolean rotate) {
        // When no frame can come, the callback runs at once on the caller's thread with null and
        // false instead of later from the frame callback.
        if (mCamera == null || !mPreviewing || mPreviewSize == null) {
            callback.onPicture(null, false);
            return;
        }
        mPictureCallback = callback;
        mPictureRotate = rotate;
        // Replaces any one-shot callback already set with the same shared one, so a pending decode
        // request rides on the same frame.
        mCamera.setOneShotPreviewCallback(mPreviewCallback);
    }

    /**
     * Converts the NV21 frame to JPEG at quality 90, decodes that back to a Bitmap and, when
     * asked, turns it by the display orientation with filtering; any runtime failure gives null,
     * which the frame callback reports as success false.
     */
    private Bitmap toBitmap(byte[] data, int width, int height, boolean rotate) {
        try {
            YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, width, height), 90, out);
            byte[] jpeg = out.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            if (bitmap != null && rotate && mDisplayOrientation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(mDisplayOrientation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            return bitmap;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
