// Stand-in for the app's server: people search, the staff card and the user info.
package stubserver;

final class PeopleEndpoints {

    private PeopleEndpoints() {
    }

    static void register(StubServer s) {
    }
}
