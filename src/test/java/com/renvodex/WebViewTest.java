/*
 * Opens server pages in the app's web screen while signed in and checks what the app does around
 * them. The helpers are used in a fixed order. openPage routes to the screen, and html fetches
 * what the web view last loaded, with its cookie and user agent. link pulls an address out of that
 * HTML, and follow or request hands it to the client the app registered. Because lastScript and
 * html both read the last loaded URL, html has to be read before any script is run.
 */
package com.renvodex;

import android.app.Activity;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrarix.baselib.tools.DeviceUtil;
import com.syvinia.avtivity.StoreDetailV2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page (dortaren://page/webview?url=…) with the pages of the server stand-in. Robolectric's web view runs no
 * JavaScript: the test reads the page the server serves to the web view (its cookie and user agent), follows the
 * page's links and bridge calls through the client the app registered, and reads the scripts the app sends back.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Sign-in runs after boot so that the page request carries a session cookie.
        server = TestEnv.boot();
        TestEnv.signIn();
    }

    /** Opens a page of the server (web/&lt;page&gt;) in the app's web page, as a link to it does. */
    static WebViewActivity openPage(String page) throws Exception {
        // The page address is URL-encoded into the route's url parameter. Its own query, such as
        // ?img=…, then stays part of the page address and is not read as part of the route.
        String url = StubServer.get().baseUrl() + "web/" + page;
        return WorkMapTest.open("dortaren://page/webview?url=" + URLEncoder.encode(url, "UTF-8"), WebViewActivity.class);
    }

    /** The X5 web view of the page (under Robolectric it runs on the system web view). */
    static com.tencent.smtt.sdk.WebView x5(Activity page) {
        // The screen adds its web view as the first child of web_container.
        return (com.tencent.smtt.sdk.WebView) ((FrameLayout) page.findViewById(R.id.web_container)).getChildAt(0);
    }

    static WebView web(Activity page) {
        // getView gives the system WebView underneath, which is the object Robolectric's shadow
        // records loads and clients on.
        return (WebView) x5(page).getView();
    }

    /** The HTML the web view gets for the URL it loaded, fetched with its cookie and user agent. */
    static String html(Activity page) throws Exception {
        // This is the page address only until a script is run. After that, the last loaded URL is
        // the javascript: URL.
        String url = shadowOf(web(page)).getLastLoadedUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        String cookie = CookieManager.getInstance().getCookie(url);
        // Without a stored cookie the header is left out, and the server sees a request with no
        // session.
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        c.setRequestProperty("User-Agent", x5(page).getSettings().getUserAgentString());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The address of the page's element with this id (href or src): what tapping or showing it asks for. */
    static String link(String html, String id) {
        // Matches only an id followed by one space and then href or src, as in id="photo" src="…".
        // Any other attribute order fails the assertion below.
        Matcher m = Pattern.compile("id=\"" + id + "\" (?:href|src)=\"([^\"]*)\"").matcher(html);
        assertTrue("no element " + id, m.find());
        // Undoes the HTML escaping of & inside attribute values so that the query separators are
        // real. Other entities are left as they are.
        return m.group(1).replace("&amp;", "&");
    }

    /** The page goes to url (a tapped link, or location.href set by its script): the app's client decides. */
    static boolean follow(Activity page, String url) {
        // A true result means the app took the URL itself instead of letting the web view load it.
        boolean handled = shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), url);
        // Idling runs work the client posted, such as starting a screen or setting the title,
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
        return handled;
    }

    /** The title the screen shows. */
    static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** The last script the app ran in the page. */
    static String lastScript(Activity page) {
        // Idles first in case the app posts the script. The last loaded URL is then the
        // javascript: URL the app ran.
        ShadowLooper.idleMainLooper();
        return shadowOf(web(page)).getLastLoadedUrl();
    }

    @Test
    public void thePageOpensSignedInAndItsLinksBridgeCallsAndLocalImagesReachTheApp() throws Exception {
        // A real 4×4 JPEG on disk, so the bytes served through the interceptor can be compared
        // with the file.
        File photo = File.createTempFile("visit", ".jpg");
        try (java.io.OutputStream out = Files.newOutputStream(photo.toPath())) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        WebViewActivity page = openPage("home.html?img=" + URLEncoder.encode(photo.getPath(), "UTF-8"));

        String html = html(page);
        assertTrue(html, html.contains("张伟，你好"));
        assertTrue(html.contains("App " + DeviceUtil.version));
        // The test calls the chrome client itself, as the web view would when the page's title
        // arrives.
        shadowOf(web(page)).getWebChromeClient().onReceivedTitle(web(page), "我的门店");
        assertEquals("我的门店", title(page));

        // The store link is taken by the app and becomes a store screen for store 2002.
        assertTrue(follow(page, link(html, "store_2002")));
        android.content.Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(StoreDetailV2Activity.class.getName(), store.getComponent().getClassName());
        assertEquals("2002", store.getStringExtra("store_id"));

        assertTrue(follow(page, link(html, "set_title")));
        assertEquals("张伟的门店", title(page));
        // The bridge call sets the title and answers the named callback with code 0 and empty
        // data.
        assertEquals("javascript:onTitleSet({\"code\":0,\"data\":{}})", lastScript(page));

        String src = link(html, "photo");
        // Intercepting the photo's src returns the local file's bytes instead of letting the
        // request reach the network.
        WebResourceResponse image = shadowOf(web(page)).getWebViewClient().shouldInterceptRequest(web(page), request(src));
        assertNotNull(image);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = image.getData()) {
            int b;
            while ((b = in.read()) != -1) bytes.write(b);
        }
        assertArrayEquals(Files.readAllBytes(photo.toPath()), bytes.toByteArray());
    }

    @Test
    public void theDevicePageOpenedFromAScanShowsTheDeviceAndItsStore() throws Exception {
        // Typing a device code into the scanner starts the web screen on the device page. peek
        // waits without consuming the intent, and get then takes it.
        ScanCodeActivity scanner = DeviceInfoTest.openScanner();
        DeviceInfoTest.type(scanner, "CB10080008");
        TestEnv.until(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(scanner).getNextStartedActivity()).setup().get();
        String html = html(page);
        assertTrue(html, html.contains("<title>设备详情</title>") && html.contains("CB10080008") && html.contains("五角场店"));
    }

    @Test
    public void anActionTheAppDoesNotKnowAnswersTheCallbackWithAnError() throws Exception {
        WebViewActivity page = openPage("home.html");
        // An unknown bridge action is still taken by the app, and its callback gets code -1.
        assertTrue(follow(page, "dortaren://jsbridge/share_wechat?callback=onShared"));
        assertTrue(lastScript(page).startsWith("javascript:onShared({\"code\":-1,"));
    }

    private static WebResourceRequest request(String url) {
        // Only the URL varies. The other answers describe a plain sub-resource GET with no headers
        // and no gesture.
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
