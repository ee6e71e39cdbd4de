/*
 * Opens the capture route with a requestCode and a URL-encoded filePath inside the cache
 * directory, then builds CaptureActivity from the started intent and presses the camera view's
 * take-photo text. It then checks three things: a JPEG that decodes was written to that path, the
 * activity set RESULT_OK with the path under filePath, and the activity is finishing. Native
 * graphics mode lets BitmapFactory decode the written bytes.
 */
package com.renvodex;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortaren.camera_lib.JCameraView;
import com.syvinia.avtivity.CaptureActivity;
import com.garrarix.baselib.StringDefaultUtils;
import com.garrarix.baselib.router.JMRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.net.URLEncoder;

import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Take a photo (dortaren://page/capture): the picture is saved where the caller asked, and that path comes back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureTest {

    @Before
    public void setUp() {
        TestEnv.boot();
    }

    @Test
    public void aPhotoIsSavedAndItsPathReturned() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "visit/photo.jpg");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The path is encoded so that its slashes stay inside one query value.
        JMRouter.create("dortaren://page/capture?filePath=" + URLEncoder.encode(target.getPath(), "UTF-8")).requestCode(3).open(caller);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        JCameraView camera = capture.findViewById(R.id.jCameraView);
        assertNotNull(withText(camera, "单击拍照"));

        withText(camera, "拍照").performClick();

        // The file is checked right after the click, so the photo is written before performClick
        // returns.
        assertTrue(target.length() > 0);
        byte[] jpeg = Files.readAllBytes(target.toPath());
        assertNotNull(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals(target.getPath(), shadowOf(capture).getResultIntent().getStringExtra("filePath"));
        assertTrue(capture.isFinishing());
    }

    /**
     * Searches only the group's direct children, and returns null when no TextView has exactly
     * that text.
     */
    private static View withText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) return child;
        }
        return null;
    }
}
