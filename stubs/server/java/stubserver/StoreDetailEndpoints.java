// Stand-in for the app's server: the store details (v1 and v2), their tabs, cancel cooperation and files.
package stubserver;

final class StoreDetailEndpoints {

    private StoreDetailEndpoints() {
    }

    static void register(StubServer s) {
    }
}
