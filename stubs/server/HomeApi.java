// Part of the server stand-in (see TownServer.java): the town's servers are not here, so this answers in their place.
package server;

/** Endpoints for the home and code tabs: member badge, WiFi, scanning, the lock platform, personal and company codes, health code, weather. */
final class HomeApi {
    private HomeApi() {
    }

    static void register(TownServer server) {
    }
}
