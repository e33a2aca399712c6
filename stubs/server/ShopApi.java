// Part of the server stand-in (see TownServer.java): the town's servers are not here, so this answers in their place.
package server;

/** Endpoints for the points shop, exchanges and their redemption, points records, volunteer events. */
final class ShopApi {
    private ShopApi() {
    }

    static void register(TownServer server) {
    }
}
