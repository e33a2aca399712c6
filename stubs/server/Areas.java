// Part of the server stand-in (see TownServer.java): the town's servers are not here, so this answers in their place.
package server;

/** The endpoints of each area of the app, and the data files their records come from. */
final class Areas {
    static final String[] DATA = {"account.json", "home.json", "mine.json", "news.json", "shop.json", "jobs.json"};

    private Areas() {
    }

    static void register(TownServer server) {
        AccountApi.register(server);
        HomeApi.register(server);
        MineApi.register(server);
        NewsApi.register(server);
        ShopApi.register(server);
        JobsApi.register(server);
    }
}
