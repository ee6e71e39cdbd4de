// Stand-in for the app's server: visits, contracts and to-dos.
package stubserver;

final class VisitEndpoints {

    private VisitEndpoints() {
    }

    static void register(StubServer s) {
    }
}
