// Part of the backend stand-in (see Backend.java): home menu, quote for this phone.
package backend;

class HomeEndpoints {

    static void register(Backend backend) {
    }
}
