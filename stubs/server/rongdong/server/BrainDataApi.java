package rongdong.server;

/** Members (checked users), assessment data, indicators, unlock orders and test sites (server replacement). */
final class BrainDataApi {
    private BrainDataApi() {
    }

    static void register(RongDongServer s) {
    }
}
