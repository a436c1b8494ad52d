/*
 * Stand-in endpoints of the platform's server (floating button and its pages), served by StubServer.
 */
package standin.server;

class PlatformEndpoints {

    static void register(StubServer server) {
    }
}
