// Stand-in for the app's server: the store list, its filters and the store map.
package stubserver;

final class StoreEndpoints {

    private StoreEndpoints() {
    }

    static void register(StubServer s) {
    }
}
