// Stand-in for the app's server: the native home's endpoints (gray level, tab bar, menus, ranking, mine, switch account).
package stubserver;

final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(StubServer s) {
    }
}
