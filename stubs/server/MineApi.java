// Part of the server stand-in (see TownServer.java): the town's servers are not here, so this answers in their place.
package server;

/** Endpoints for the my tab: avatar, feedback. */
final class MineApi {
    private MineApi() {
    }

    static void register(TownServer server) {
    }
}
