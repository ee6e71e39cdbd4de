// Stand-in for the app's server: the message box (its own host and token): message lists, read state, unread counts.
package stubserver;

final class MessageEndpoints {

    private MessageEndpoints() {
    }

    static void register(StubServer s) {
    }
}
