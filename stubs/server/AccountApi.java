// Part of the server stand-in (see TownServer.java): the town's servers are not here, so this answers in their place.
package server;

/** Endpoints for the account jobs: SMS code, login, real-name check, phone change, update, login points, invite code, WiFi portal, face service. */
final class AccountApi {
    private AccountApi() {
    }

    static void register(TownServer server) {
    }
}
