/*
 * Builds the state the order screens start from without going through the app. customer()
 * registers a customer through TestSupport, then writes the registered flag and a priced phone
 * into the AppSettings session. order() adds a placed order straight into the backend's shared
 * state. order() needs the id that customer() returns, so customer() comes first.
 */
package com.example.hp.yaantrabuyback.orders;

import com.example.hp.yaantrabuyback.TestSupport;
import com.example.hp.yaantrabuyback.model.AppSettings;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

import backend.Backend;

/** The state a customer has on reaching the cart: a registered customer, logged in, with a quoted phone; and placed orders. */
class OrdersTestSupport {
    /**
     * Seeded from the clock. incrementAndGet gives every order() call a distinct "T" number in
     * this process, even across threads.
     */
    private static final AtomicLong next = new AtomicLong(System.nanoTime() % 1000000);

    /** A fresh customer, logged in, whose phone sells for sellPrice; returns the customer id. */
    static String customer(Backend backend, int sellPrice) throws Exception {
        JSONObject customer = TestSupport.customer(backend);
        AppSettings session = AppSettings.getInstance2();
        session.setRegistered(true);
        session.setFinalPrice(sellPrice);
        session.setProductName("Galaxy M31");
        session.setPid("P-M31-6-128");
        session.setRom("128GB");
        session.setRam("6GB");
        return customer.getString("CustomerId");
    }

    /** An order of the customer as the backend keeps a placed one. */
    static JSONObject order(Backend backend, String customerId, String status, String price) throws Exception {
        JSONObject order = new JSONObject().put("OrderNumber", "T" + next.incrementAndGet()).put("CustomerId", customerId)
                .put("CustomerName", "Asha").put("OriginalModel", "Galaxy M31").put("ModelImage", "")
                .put("PickupDate", "Wed, 17 Dec\n10:00 AM - 12:00 PM").put("Address", "14 Lake View Bengaluru")
                .put("PaymentMode", "Cash").put("Price", price).put("Status", status).put("Upgrade", "0");
        // Locked on backend.state, as the endpoints do, because the server answers requests on its
        // own pool threads while the test writes.
        synchronized (backend.state) {
            backend.state.orders.add(order);
        }
        return order;
    }
}
