/*
 * Opens the file preview route with a comma-separated list of file URLs and checks both kinds of
 * page. For pictures, the title shows the position as "i/n", the picture is fetched with the
 * session cookie and drawn with the watermark named in the route. For a PDF, the page shows an
 * open button instead of the image, and the viewer it starts downloads the file with the user's
 * cookie. page finds a pager child by its adapter position, and forgetLoadedPictures empties
 * Glide's caches so the picture request really reaches the stub server.
 */
package com.syvinia;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrarix.baselib.manager.DataManager;
import com.renvodex.PdfViewActivity;
import com.renvodex.PreviewFileActivity;
import com.renvodex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import stubserver.StubServer;
import testsupport.TestEnv;

import static com.syvinia.StoreDetailV1Test.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** File preview (dortaren://page/preview_files): pictures paged "i/n" under the watermark, and a PDF read from the server. */
@RunWith(RobolectricTestRunner.class)
public class FilePreviewTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        TestEnv.signIn();
    }

    /**
     * ViewPager children are not kept in position order, so the child is matched on the private
     * "position" field of its layout params; null means that page is not created yet, which
     * callers wait out.
     */
    private View page(PreviewFileActivity a, int index) {
        ViewPager pager = a.findViewById(R.id.view_pager_photo);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if ((int) ReflectionHelpers.getField(child.getLayoutParams(), "position") == index) return child;
        }
        return null;
    }

    @Test
    public void picturesArePagedWithTheirNumberAndLoadedWithTheSession() throws Exception {
        forgetLoadedPictures(); // the store screens show the same pictures: this load must reach the server
        // Two URLs joined by a comma; Uri.encode below escapes commas and slashes so the route
        // keeps the list as one files value.
        String files = server.baseUrl() + "files/store_2001_1.png," + server.baseUrl() + "files/store_2001_2.png";
        // current=1 selects the second file, counting from zero, which gives the title "2/2".
        PreviewFileActivity a = open("dortaren://page/preview_files?current=1&watermark=" + Uri.encode("张伟 1001")
                + "&files=" + Uri.encode(files), PreviewFileActivity.class);
        TextView title = a.findViewById(R.id.title_view);
        assertEquals("2/2", title.getText().toString());
        // A drawable on page 1's image means the second picture has arrived.
        TestEnv.until(() -> page(a, 1) != null && ((ImageView) page(a, 1).findViewById(R.id.img_view)).getDrawable() != null);
        // the arrived picture is drawn under the watermark the route names
        TestEnv.until(() -> "张伟 1001".equals(ReflectionHelpers.getField(page(a, 1).findViewById(R.id.img_view), "_watermarkText")));
        StubServer.Call picture = server.lastCall("files/store_2001_2.png");
        // The picture request must carry the sid cookie equal to the access token the sign-in
        // stored.
        assertTrue(picture.header("cookie").contains("sid=" + DataManager.getInstance().accessToken));
        ((ViewPager) a.findViewById(R.id.view_pager_photo)).setCurrentItem(0);
        // The title follows the pager without waiting: turning to item 0 already gives "1/2".
        assertEquals("1/2", title.getText().toString());
    }

    /** Empties Glide's caches, as a fresh install would have them. */
    private static void forgetLoadedPictures() throws InterruptedException {
        com.bumptech.glide.Glide glide = com.bumptech.glide.Glide.get(RuntimeEnvironment.getApplication());
        glide.clearMemory();
        // Glide refuses to clear its disk cache on the main thread, so the clear runs on its own
        // thread and join holds the test until the cache is empty.
        Thread disk = new Thread(glide::clearDiskCache);
        disk.start();
        disk.join();
    }

    @Test
    public void aPdfOpensInTheViewerWhichDownloadsItWithTheSessionCookie() throws Exception {
        String pdf = server.baseUrl() + "files/contract_C5001.pdf";
        // With no current parameter the first file, page 0, is shown.
        PreviewFileActivity a = open("dortaren://page/preview_files?files=" + Uri.encode(pdf), PreviewFileActivity.class);
        View first = page(a, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.pdf_container).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.img_view).getVisibility());
        first.findViewById(R.id.open_pdf_tv).performClick();
        // The open button starts the viewer, and its intent is taken from the application's
        // started activities.
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PdfViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer is built from that intent so it receives the same extras.
        PdfViewActivity v = Robolectric.buildActivity(PdfViewActivity.class, viewer).setup().visible().get();
        File saved = new File(v.getFilesDir(), "shared_pdf/temp.pdf");
        // A non-empty file at the viewer's save path shows that the download was written.
        TestEnv.until(() -> server.lastCall("files/contract_C5001.pdf") != null && saved.length() > 0);
        assertTrue(server.lastCall("files/contract_C5001.pdf").header("cookie").contains("uid=1001"));
    }
}
