// Part of the server stand-in (see TownServer.java): the town's servers are not here, so this answers in their place.
package server;

/** Endpoints for job postings, firm registration, job publishing, rentals and rooms. */
final class JobsApi {
    private JobsApi() {
    }

    static void register(TownServer server) {
    }
}
