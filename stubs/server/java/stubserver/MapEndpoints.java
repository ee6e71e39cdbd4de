// Stand-in for the app's server: the work map, recommended signing, device moves and the location checks.
package stubserver;

final class MapEndpoints {

    private MapEndpoints() {
    }

    static void register(StubServer s) {
    }
}
