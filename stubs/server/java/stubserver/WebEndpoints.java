// Stand-in for the app's server: the web pages and their bridge calls.
package stubserver;

final class WebEndpoints {

    private WebEndpoints() {
    }

    static void register(StubServer s) {
    }
}
