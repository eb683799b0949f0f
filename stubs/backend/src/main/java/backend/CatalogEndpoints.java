// Part of the backend stand-in (see Backend.java): brands, models, variants, quotes and the final price, new devices.
package backend;

class CatalogEndpoints {

    static void register(Backend backend) {
    }
}
