/*
 * Checks the scanner's album path: a PNG is drawn from a ZXing QR matrix, or left white, written
 * to the cache directory, and handed to the scanner as if picked in the system content picker.
 * setUp boots the environment, makes a camera available with permission granted, and registers a
 * local receiver that collects every scan_result broadcast into broadcasts, so a test can check
 * both the activity result and the broadcast. Each test opens the scanner through the router with
 * enable_album=1; a readable picture ends with the code returned as type scan and broadcast with
 * code 0, a blank one with a toast and no broadcast.
 */
package com.renvodex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.garrarix.baselib.StringDefaultUtils;
import com.garrarix.baselib.manager.DataManager;
import com.garrarix.baselib.router.JMRouter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Album decode on the scanner: a picture picked from the album is decoded (ZXing) and the code goes back to the
 * caller. Legacy graphics: Robolectric's native BitmapFactory.decodeFile needs java.io opened to it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ScanAlbumTest {

    /**
     * Plain activity the router starts the scanner from, with request code 7.
     */
    private Activity caller;
    /**
     * Filled only by the receiver registered in setUp; JUnit builds a new instance per test, so
     * each test starts with an empty list.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestEnv.boot();
        TestEnv.signIn();
        while (!DataManager.getInstance().isJumpNull()) DataManager.getInstance().getJumpBean();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Registered before any scanner opens, so no scan_result broadcast sent during a test is
        // missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("scan_result"));
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aCodeReadFromAPictureGoesBackToTheCaller() throws Exception {
        // enable_album=1 is what puts the album icon that pick taps on the scanner's toolbar.
        ScanCodeActivity scanner = open("dortaren://page/scan?page_title=扫码&enable_album=1");

        pick(scanner, picture("https://qr.renvodex.example/d/QR10080005", true));
        // Decoding finishes after the pick returns, so the test waits for the scanner to finish
        // before reading its result.
        TestEnv.until(scanner::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("https://qr.renvodex.example/d/QR10080005", shadowOf(scanner).getResultIntent().getStringExtra("code"));
        assertEquals("scan", shadowOf(scanner).getResultIntent().getStringExtra("type"));
        // The broadcast can arrive after the result is set, so the test waits for it separately.
        TestEnv.until(() -> !broadcasts.isEmpty());
        Intent sent = broadcasts.get(broadcasts.size() - 1);
        // The broadcast's code extra is 0 for a decoded picture; -1 as the default tells a missing
        // extra apart from a real value.
        assertEquals(0, sent.getIntExtra("code", -1));
        assertEquals("https://qr.renvodex.example/d/QR10080005", sent.getStringExtra("result"));
    }

    @Test
    public void aPictureWithoutCodeIsReported() throws Exception {
        ScanCodeActivity scanner = open("dortaren://page/scan?enable_album=1");

        pick(scanner, picture("blank", false));
        TestEnv.until(() -> "未从图片中识别到二维码或条码".equals(ShadowToast.getTextOfLatestToast()));

        // The scanner stays open after the failed decode, so another picture can be picked or the
        // camera used.
        assertFalse(scanner.isFinishing());
        assertEquals(Collections.emptyList(), broadcasts);
    }

    private ScanCodeActivity open(String url) {
        // Under Robolectric open only records the start on caller; building the scanner from that
        // recorded intent gives it the url's query parameters.
        JMRouter.create(url).requestCode(7).open(caller);
        return Robolectric.buildActivity(ScanCodeActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** Taps the album icon and picks the file in the system picker. */
    private static void pick(ScanCodeActivity scanner, File picture) {
        // toolbar_right is the album icon; tapping it asks the system for a picture.
        scanner.findViewById(R.id.toolbar_right).performClick();
        Intent picker = shadowOf(scanner).getNextStartedActivity();
        // Confirms the scanner asks for content, the action a system picker answers.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picked picture comes back as a file URI, which the scanner decodes from disk as the
        // class comment describes.
        shadowOf(scanner).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** A PNG file in the album: a QR code holding text, or a white picture. */
    private static File picture(String text, boolean withCode) throws Exception {
        // Both branches give a 300 by 300 matrix; with a code ZXing scales the QR modules into it
        // with a four-module quiet margin, without one the new BitMatrix has every bit clear, so
        // the image comes out all white.
        BitMatrix matrix = withCode ? new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                Collections.singletonMap(EncodeHintType.MARGIN, 4)) : new BitMatrix(300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Set bits are painted black and clear bits white, one pixel per matrix cell.
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        // The name comes from the text's hash, so the same text always maps to the same file and
        // rewriting it replaces the earlier picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album-" + Math.abs(text.hashCode()) + ".png");
        ImageIO.write(image, "png", file);
        return file;
    }
}
