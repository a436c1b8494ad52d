/*
 * Stand-in endpoints of the game's server and the SDK's server, served by StubServer.
 */
package standin.server;

class SdkEndpoints {

    static void register(StubServer server) {
    }
}
