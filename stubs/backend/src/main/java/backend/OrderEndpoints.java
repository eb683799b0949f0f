// Part of the backend stand-in (see Backend.java): cart, coupons, pickup, slots, payment, orders, stores, cancelling, feedback.
package backend;

class OrderEndpoints {

    static void register(Backend backend) {
    }
}
