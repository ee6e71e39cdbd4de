// Stand-in for the app's server: screenshot reports and the push binding.
package stubserver;

final class ReportEndpoints {

    private ReportEndpoints() {
    }

    static void register(StubServer s) {
    }
}
