package rongdong.server;

/** Competitions, trainers, schools, public lessons and brain classes (server replacement). */
final class EduApi {
    private EduApi() {
    }

    static void register(RongDongServer s) {
    }
}
