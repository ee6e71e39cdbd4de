/*
 * Checks what the app sends into the React Native bridge while no JavaScript runs: calls into JS
 * modules are recorded on the ReactContext, and lastJSCall returns the newest one for a module and
 * method. The first test starts the home with a push link and expects a device event instead of a
 * native screen. The second builds the RNWebView view manager from its registered package, loads a
 * page from the stub server and feeds the page's links to its WebViewClient to see the events sent
 * to the component. The third opens the React Native route and checks the initial props and the
 * dismiss broadcast.
 */
package com.renvodex;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.garrarix.baselib.manager.DataManager;
import com.renvodex.home.HomePageFragment;
import com.renvodex.push.GetuiPushReceiver;
import com.renvodex.webview.AkWebManager;
import com.renvodex.webview.AkWebPackage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubserver.StubServer;
import testsupport.TestEnv;

import static com.renvodex.WebViewTest.html;
import static com.renvodex.WebViewTest.link;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The React Native hosts: the home of li.na (not in the native home's gray release), its jumps, the RNWebView
 * component and the React Native page route. No JavaScript runs: the test reads the calls the app makes into it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.boot();
        TestEnv.signIn("li.na@example.com", "Lina2024");
    }

    private static ReactInstanceManager host() {
        // The application's shared instance manager; its current context exists once a home or
        // React Native page has started it.
        return MainApplication.getApplication().mReactInstanceManager;
    }

    /** The last call into JavaScript module.method, or null. */
    private static ReactContext.JSCall lastJSCall(ReactContext context, String module, String method) {
        List<ReactContext.JSCall> calls = context.getJSCalls();
        // Scans from the end, so the most recent call wins when a method was called several times.
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).module.equals(module) && calls.get(i).method.equals(method)) return calls.get(i);
        }
        return null;
    }

    @Test
    public void homeHostsTheReactAppAndAPushLinkJumpsInIt() throws Exception {
        String link = "renvodex://rn_page/order_detail?order_id=88";
        Intent push = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("from", "push").putExtra(GetuiPushReceiver.PUSH_LINK_KEY, link);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, push).setup().get();
        TestEnv.until(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof HomePageFragment);
        // A link to a React Native page starts no activity; the jump goes to JavaScript instead.
        assertNull(shadowOf(home).getNextStartedActivity()); // the link is no native page

        HomePageFragment fragment = (HomePageFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        ReactRootView root = (ReactRootView) fragment.getView();
        assertEquals("RenvoDex", root.getJSModuleName());
        assertNotNull(lastJSCall(host().getCurrentReactContext(), "AppRegistry", "runApplication"));

        // The jump is the latest emit: the event name onReactAction, then a map with the link as
        // route and routeq set to 1.
        ReactContext.JSCall jump = lastJSCall(host().getCurrentReactContext(), "RCTDeviceEventEmitter", "emit");
        assertEquals("onReactAction", jump.args.get(0));
        JavaOnlyMap event = (JavaOnlyMap) jump.args.get(1);
        assertEquals(link, event.getString("route"));
        assertEquals("1", event.getString("routeq"));
    }

    @Test
    public void rnWebViewLoadsItsUrlAndSendsThePagesTitleAndLogoutToItsComponent() throws Exception {
        // Setting the cookie here lets fetch below read it from CookieManager and send it with the
        // page request.
        DataManager.getInstance().setCookie(DataManager.getInstance().accessToken); // as the sign-in (LoginManager) does
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestEnv.until(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof HomePageFragment);
        AkWebManager manager = null;
        // Only AkWebPackage is searched; its view managers are created fresh for the current
        // context, and the one named RNWebView is kept.
        for (ReactPackage p : host().getPackages()) {
            if (!(p instanceof AkWebPackage)) continue;
            for (ViewManager<?> m : p.createViewManagers((ReactApplicationContext) host().getCurrentReactContext())) {
                if ("RNWebView".equals(m.getName())) manager = (AkWebManager) m;
            }
        }
        assertNotNull("RNWebView is not registered", manager);
        // The component must export exactly these three direct events, so a name added or dropped
        // fails here.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("onLogoutAction", "onSetPageTitleAction", "onReactAction")),
                manager.getExportedCustomDirectEventTypeConstants().keySet());
        // A themed context over the home activity lets createView build a real view; the
        // component's events are then recorded on this context, which is why later lookups pass
        // context.
        ThemedReactContext context = new ThemedReactContext((ReactApplicationContext) host().getCurrentReactContext(), home);
        com.tencent.smtt.sdk.WebView x5 = manager.createView(context);
        // Adding the view to the activity gives it a window and a 100 by 100 size.
        home.addContentView(x5, new android.view.ViewGroup.LayoutParams(100, 100));
        // The SDK WebView wraps a platform WebView, whose shadow records loads and holds the
        // WebViewClient.
        WebView web = (WebView) x5.getView();

        manager.setUrl(x5, server.baseUrl() + "web/home.html");
        assertEquals(server.baseUrl() + "web/home.html", shadowOf(web).getLastLoadedUrl());
        // The manager adds platform/android to the user agent.
        assertTrue(x5.getSettings().getUserAgentString().contains(" platform/android"));

        // Robolectric's WebView doesn't load pages, so the HTML is fetched directly with the
        // cookie and user agent the web view would send.
        String html = fetch(server.baseUrl() + "web/home.html", x5);
        // Giving the page's set_title link to the client makes the manager handle it as it would a
        // navigation started by the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(html, "set_title"));
        // The event is posted to the main looper; idling it runs the post before the call is read.
        ShadowLooper.idleMainLooper();
        ReactContext.JSCall title = lastJSCall(context, "RCTEventEmitter", "receiveEvent");
        // receiveEvent's arguments are the view id, the event name and the payload map.
        assertEquals(x5.getId(), title.args.get(0));
        assertEquals("onSetPageTitleAction", title.args.get(1));
        assertEquals("李娜的门店", ((JavaOnlyMap) title.args.get(2)).getString("title"));
        // After forwarding the title, the manager answers the page by loading a javascript: URL
        // that calls onTitleSet with code 0.
        assertEquals("javascript:onTitleSet({\"code\":0,\"data\":{}})", shadowOf(web).getLastLoadedUrl());

        // The logout event is asserted without idling the looper, so this link is handled at once.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "dortaren://jsbridge/logout");
        assertEquals("onLogoutAction", lastJSCall(context, "RCTEventEmitter", "receiveEvent").args.get(1));
    }

    @Test
    public void theRnRouteRunsTheReactPageWithItsParametersAndClosesOnDismiss() throws Exception {
        // The route's page and id parameters reach JavaScript as string entries of initialProps.
        RnLoginActivity page = WorkMapTest.open("renvodex://rn?page=store_detail&id=2008", RnLoginActivity.class);
        ReactContext.JSCall run = lastJSCall(host().getCurrentReactContext(), "AppRegistry", "runApplication");
        assertEquals("RenvoDex", run.args.get(0));
        JavaOnlyMap props = (JavaOnlyMap) ((JavaOnlyMap) run.args.get(1)).getMap("initialProps");
        assertEquals("store_detail", props.getString("page"));
        assertEquals("2008", props.getString("id"));

        // A dismiss_rn local broadcast finishes the page once the main looper has run the
        // receiver.
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("dismiss_rn"));
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }

    private static String fetch(String url, com.tencent.smtt.sdk.WebView x5) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        // getCookie gives null when no cookie is stored for the url, and then no Cookie header is
        // sent.
        String cookie = android.webkit.CookieManager.getInstance().getCookie(url);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        c.setRequestProperty("User-Agent", x5.getSettings().getUserAgentString());
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(readAll(in), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
