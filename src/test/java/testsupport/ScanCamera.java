/*
 * Feeds the barcode scanner camera input built in the test. surfaceReady runs the preview
 * surface's creation callbacks. show encodes a code with ZXing, turns it into one NV21 frame and
 * hands that frame to the camera's preview callback. The camera is read from CameraManager's
 * singleton by reflection and must already be open when show is called. After each frame the main
 * looper is idled for 1.5 s so the decoder's result can arrive.
 */
package testsupport;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.renvodex.R;
import com.renvodex.zxing.camera.CameraManager;

import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scanner's camera as a device shows it: the preview surface comes up, and the camera delivers
 * frames (NV21, in sensor order) of what it is pointed at.
 */
public final class ScanCamera {

    private ScanCamera() {
    }

    public static void surfaceReady(Activity scanner) {
        SurfaceView preview = scanner.findViewById(R.id.qr_code_preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Iterates over a copy, so callbacks may add or remove callbacks while running.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // Runs what the callbacks posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One frame showing text encoded as format (format null: a blank wall), then time for the decoder. */
    public static void show(String text, BarcodeFormat format) throws Exception {
        Camera camera = camera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        // NV21 holds a full luma plane plus a half-size interleaved chroma plane: a 640x480
        // preview needs 307,200 + 153,600 = 460,800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // The luma plane is overwritten below, so this fill remains only in the chroma bytes.
        Arrays.fill(frame, (byte) 128);
        // the screen is portrait: a picture of height x width, turned back into the sensor's order
        BitMatrix picture = format == null ? null : matrix(text, format, height, width);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Sensor pixel (x, y) takes picture column height-1-y and row x, a quarter turn.
                // With a 640x480 sensor, pixel (0, 0) reads picture point (479, 0).
                boolean dark = picture != null && picture.get(height - 1 - y, x);
                // Only luma bytes are written: dark modules become 0, everything else 255.
                frame[x + y * width] = (byte) (dark ? 0 : 255);
            }
        }
        // Delivers the frame to the preview callback as if the camera had produced it.
        shadowOf(camera).invokePreviewCallback(frame);
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static BitMatrix matrix(String text, BarcodeFormat format, int width, int height) throws Exception {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, 4);
        // QR codes get a square two thirds of the shorter side, and other formats a band three
        // quarters wide and a quarter high. For a 480x640 picture that is 320x320 for QR and
        // 360x160 otherwise.
        int w = format == BarcodeFormat.QR_CODE ? Math.min(width, height) * 2 / 3 : width * 3 / 4;
        int h = format == BarcodeFormat.QR_CODE ? w : height / 4;
        BitMatrix code = new MultiFormatWriter().encode(text, format, w, h, hints);
        BitMatrix out = new BitMatrix(width, height);
        // Centring uses the size the writer actually returned.
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) out.set(left + x, top + y);
            }
        }
        return out;
    }

    private static Camera camera() throws Exception {
        Field field = CameraManager.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        // The field is read from the CameraManager instance that get() returns.
        Camera camera = (Camera) field.get(CameraManager.get());
        assertNotNull("the camera is not open", camera);
        return camera;
    }
}
