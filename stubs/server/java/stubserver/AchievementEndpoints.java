// Stand-in for the app's server: achievements, assets, the dashboards and the data cards.
package stubserver;

final class AchievementEndpoints {

    private AchievementEndpoints() {
    }

    static void register(StubServer s) {
    }
}
