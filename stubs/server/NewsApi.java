// Part of the server stand-in (see TownServer.java): the town's servers are not here, so this answers in their place.
package server;

/** Endpoints for news, government affairs, policy applications and their history. */
final class NewsApi {
    private NewsApi() {
    }

    static void register(TownServer server) {
    }
}
