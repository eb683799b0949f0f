// Part of the backend stand-in (see Backend.java): cart, coupons, pickup, slots, payment, orders, stores, cancelling, feedback.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderEndpoints {
    /** Store codes handed out, by code: the store, the customer and whether the offer applies. */
    public static final Map<String, JSONObject> storeCodes = new LinkedHashMap<>();
    /** Texts sent through the SMS gateway stand-in, oldest first. */
    public static final List<JSONObject> messages = new ArrayList<>();
    private static final SecureRandom random = new SecureRandom();
    private static int nextOrder = 1000;

    static void register(Backend backend) {
        // The vouchers a customer may be paid in, each with its extra rate in percent.
        backend.route("api/Order/Vouchers", request -> {
            JSONArray list = new JSONArray();
            for (JSONObject voucher : Backend.list(backend.data("orders").getJSONArray("vouchers")))
                list.put(new JSONObject(voucher.toString()).put("Icon", backend.image(voucher.getString("Icon"))));
            return list;
        });

        // The coupons of a type (SELL or UPGRADE).
        backend.route("api/Order/Coupons", request -> {
            String type = request.json().optString("CouponType");
            JSONArray data = new JSONArray();
            for (JSONObject coupon : Backend.list(backend.data("orders").getJSONArray("coupons")))
                if (type.isEmpty() || Backend.contains(coupon.getJSONArray("Types"), type.toUpperCase(Locale.ROOT)))
                    data.put(new JSONObject().put("CouponCode", coupon.getString("CouponCode")).put("Description", coupon.getString("Description")));
            if (data.length() == 0)
                return Backend.status("102", "No coupon found");
            return Backend.status("101", "Coupons").put("Data", data);
        });

        // A coupon's discount on the selling price: a flat amount or a percentage up to a cap,
        // for selling prices from the coupon's minimum.
        backend.route("api/Order/ApplyCoupon", request -> {
            JSONObject body = request.json();
            String code = body.optString("CoupanCode").trim();
            if (code.isEmpty())
                return Backend.status("102", "Enter coupon code.");
            JSONObject coupon = null;
            for (JSONObject each : Backend.list(backend.data("orders").getJSONArray("coupons")))
                if (each.getString("CouponCode").equalsIgnoreCase(code))
                    coupon = each;
            if (coupon == null)
                return Backend.status("102", "Invalid Coupon Code");
            // A cart with a new device in it (a purchase total) is an upgrade; otherwise a sale.
            String type = body.optString("TotalAmount").replaceAll("[^1-9]", "").isEmpty() ? "SELL" : "UPGRADE";
            if (!Backend.contains(coupon.getJSONArray("Types"), type))
                return Backend.status("104", "This coupon is not valid for " + (type.equals("SELL") ? "selling a phone" : "an exchange"));
            long sellAmount = Math.round(Double.parseDouble(body.optString("SellPhoneAmount", "0").trim().isEmpty() ? "0" : body.optString("SellPhoneAmount").trim()));
            if (sellAmount < coupon.optLong("MinAmount"))
                return Backend.status("103", "This coupon needs a selling price of at least " + coupon.optLong("MinAmount"));
            return Backend.status("101", "Coupon applied").put("DiscountAmount", String.valueOf(discount(coupon, sellAmount)));
        });

        // The pickup dates from tomorrow on (closed days left out), each with its time slots, and
        // the payment modes with the customer's accounts for each.
        backend.route("api/Order/PickupSlots", request -> {
            JSONObject body = request.json();
            JSONObject customer = AccountEndpoints.byId(backend, body.optString("CustomerId"));
            if (customer == null)
                return Backend.status("102", "User not registered !");
            if (!customer.optBoolean("IsActive", true))
                return Backend.status("103", "Customer is not active !");
            JSONObject data = backend.data("orders");
            JSONObject slots = data.getJSONObject("slots");
            JSONArray dates = new JSONArray();
            LocalDate day = LocalDate.now();
            while (dates.length() < slots.getInt("days")) {
                day = day.plusDays(1);
                if (Backend.contains(slots.getJSONArray("closedOn"), day.getDayOfWeek().name()))
                    continue;
                dates.put(new JSONObject().put("Date", day.format(DateTimeFormatter.ofPattern("EEE, dd MMM", Locale.ENGLISH)))
                        .put("Time", slots.getJSONArray("times").toString()));
            }
            String flag = body.optString("Flag", "Y");
            JSONArray types = new JSONArray();
            for (JSONObject type : Backend.list(data.getJSONArray("paymentTypes"))) {
                if (!type.getString("Flags").contains(flag))
                    continue;
                JSONArray modes = new JSONArray();
                for (JSONObject mode : Backend.list(type.getJSONArray("Modes")))
                    modes.put(new JSONObject(mode.toString()).put("Icon", backend.image(mode.getString("Icon")))
                            .put("AccountDetails", accounts(backend, customer, mode)));
                types.put(new JSONObject().put("TypeName", type.getString("TypeName"))
                        .put("Icon", backend.image(type.getString("Icon"))).put("Modes", modes));
            }
            return Backend.status("101", "Pickup dates").put("PickupDateNew", dates).put("PaymentModes", types);
        });

        // Places a customer's order (no OrderNumber), or saves the executive's rejection of one.
        backend.route("api/Order/Save", request -> {
            JSONObject body = request.json();
            if (!body.optString("OrderNumber").isEmpty())
                return Backend.array(reject(backend, body));
            JSONObject customer = AccountEndpoints.byId(backend, body.optString("CustomerId"));
            if (customer == null)
                return Backend.array(new JSONObject().put("Response", "0").put("Message", "User not registered !"));
            if (body.optString("PickupDate").trim().isEmpty() || body.optString("PaymentMode").trim().isEmpty())
                return Backend.array(new JSONObject().put("Response", "0").put("Message", "Pickup slot and payment mode are required"));
            JSONObject order = new JSONObject(body.toString());
            order.put("OrderNumber", newOrderNumber()).put("Status", "CONFIRMATION PENDING").put("Price", price(body));
            synchronized (backend.state) {
                backend.state.orders.add(order);
            }
            return Backend.array(new JSONObject().put("Response", "1").put("Message", "Your order is placed")
                    .put("OrderNumber", order.getString("OrderNumber")));
        });

        // The customer's orders, newest first, in the list's format; 102 when there are none.
        backend.route("api/Order/MyOrders", request -> {
            String customerId = request.json().optString("CustomerId");
            JSONArray list = new JSONArray();
            List<JSONObject> orders = orders(backend);
            for (int i = orders.size() - 1; i >= 0; i--) {
                JSONObject order = orders.get(i);
                if (customerId.isEmpty() || !customerId.equals(order.optString("CustomerId")))
                    continue;
                boolean upgrade = "1".equals(order.optString("Upgrade"));
                JSONObject details = new JSONObject().put("Address", order.optString("Address").trim())
                        .put("CustomerName", order.optString("CustomerName")).put("Price", order.optString("Price"))
                        .put("PaymentMode", order.optString("PaymentMode")).put("ModelImage", order.optString("ModelImage"));
                JSONObject upgradeDetails = new JSONObject().put("UpgradeOrderId", upgrade ? order.getString("OrderNumber") + "U" : "")
                        .put("BrandModel", order.optString("UpgradeModel")).put("TotalAmount", order.optString("PurchasePrice"))
                        .put("CouponDiscount", order.optString("DiscountAmount")).put("CategorySubcategory", order.optString("Category"))
                        .put("NetpaybleAmount", order.optString("NetPayable")).put("ModelImage", order.optString("UpgradeImage"));
                list.put(new JSONObject().put("StatusCode", "101").put("BrandAndModal", order.optString("OriginalModel"))
                        .put("serviceNumber", order.getString("OrderNumber")).put("pickupDate", order.optString("PickupDate"))
                        .put("status", order.getString("Status")).put("Upgrade", upgrade ? "1" : "0")
                        .put("orderDetails", Backend.array(details)).put("upgradeDetails", Backend.array(upgradeDetails)));
            }
            if (list.length() == 0)
                return Backend.array(Backend.status("102", "No order found"));
            return list;
        });

        // Status "5": the reasons an executive rejects an order for; otherwise a customer's.
        backend.route("api/Order/CancelReasons", request ->
                backend.data("orders").getJSONObject("cancelReasons")
                        .getJSONArray("5".equals(request.json().optString("Status")) ? "executive" : "customer"));

        // Cancels a customer's own order while it waits for confirmation or pickup.
        backend.route("api/Order/Cancel", request -> {
            JSONObject body = request.json();
            JSONObject order = order(backend, body.optString("serviceNumber"));
            if (order == null || !order.optString("CustomerId").equals(body.optString("CustomerId")))
                return Backend.array(Backend.status("102", "Order not found"));
            if (body.optString("CancelReason").trim().isEmpty())
                return Backend.array(Backend.status("102", "Please select reason"));
            synchronized (backend.state) {
                if (!cancellable(order))
                    return Backend.array(Backend.status("102", "This order can no longer be cancelled"));
                order.put("Status", "ORDER CANCELLED").put("CancelReason", body.optString("CancelReason"))
                        .put("Comment", body.optString("Comment"));
            }
            return Backend.array(Backend.status("101", "Your order " + order.getString("OrderNumber") + " is cancelled"));
        });

        // The stores of a pincode's area (its first three digits) whose name holds the given text.
        backend.route("api/Order/Stores", request -> {
            JSONObject body = request.json();
            String pincode = body.optString("Pincode").trim();
            String name = body.optString("StoreName").trim().toLowerCase(Locale.ROOT);
            if (pincode.isEmpty() && name.isEmpty())
                return Backend.status("102", "Enter a pincode or a store name");
            JSONArray detail = new JSONArray();
            for (JSONObject store : Backend.list(backend.data("orders").getJSONArray("stores"))) {
                String storePin = store.getString("Pincode");
                if (!pincode.isEmpty() && (pincode.length() < 3 || !storePin.startsWith(pincode.substring(0, 3))))
                    continue;
                if (!store.getString("StoreName").toLowerCase(Locale.ROOT).contains(name))
                    continue;
                detail.put(new JSONObject().put("StoreId", store.getString("StoreId")).put("StoreName", store.getString("StoreName"))
                        .put("Address", store.getString("Address") + " " + storePin).put("Offer", store.getString("Offer"))
                        .put("StoreTime", store.getString("StoreTime")).put("NoOffer", store.getString("NoOffer")));
            }
            if (detail.length() == 0)
                return Backend.status("102", "No stores found");
            return Backend.status("101", "Stores").put("Detail", detail);
        });

        // A code for selling at a store, registered with the store and the customer.
        backend.route("api/Order/StoreCode", request -> {
            JSONObject body = request.json();
            JSONObject store = null;
            for (JSONObject each : Backend.list(backend.data("orders").getJSONArray("stores")))
                if (each.getString("StoreId").equals(body.optString("StoreId")))
                    store = each;
            if (store == null)
                return Backend.status("102", "Store not found");
            String code;
            synchronized (storeCodes) {
                do {
                    code = "PC" + (100000 + random.nextInt(900000));
                } while (storeCodes.containsKey(code));
                storeCodes.put(code, new JSONObject(body.toString()).put("Offer", "1".equals(body.optString("Offer")) && !store.getString("Offer").isEmpty()));
            }
            return Backend.status("101", "Store code").put("Code", code);
        });

        // The reverse geocoding of a "lat,lng": the pincode of the nearest store's area.
        backend.openRoute("maps/geocode", request -> {
            String[] at = request.query.getOrDefault("latlng", "").split(",");
            if (at.length != 2)
                throw new Backend.HttpError(400, "latlng is required");
            double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
            JSONObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JSONObject store : Backend.list(backend.data("orders").getJSONArray("stores"))) {
                // Nearness is the squared difference in degrees of latitude and longitude, and the
                // answer is the address and pincode of the nearest listed store, whereas a real
                // reverse geocoder such as the Google Geocoding API describes the place at the
                // given point itself.
                double distance = Math.pow(store.getDouble("Lat") - lat, 2) + Math.pow(store.getDouble("Lng") - lng, 2);
                if (distance < best) {
                    best = distance;
                    nearest = store;
                }
            }
            JSONArray components = Backend.array(
                    new JSONObject().put("long_name", nearest.getString("Address")).put("types", Backend.array("route")),
                    new JSONObject().put("long_name", nearest.getString("Pincode")).put("types", Backend.array("postal_code")));
            // Every reply that gets this far has status OK and one result with only a route and a
            // postal_code component, each with a long_name alone; the Google Geocoding API also
            // gives a short_name for each component, more component types and a formatted_address.
            return new JSONObject().put("status", "OK").put("results", Backend.array(new JSONObject().put("address_components", components)));
        });

        // The SMS gateway stand-in, at the base URL itself: keeps each text instead of sending it.
        backend.route("api/", request -> {
            JSONObject body = request.json();
            if (body.optJSONArray("to") == null || body.getJSONArray("to").optString(0).isEmpty())
                return new JSONObject().put("status", "failed").put("message", "No recipient");
            synchronized (messages) {
                messages.add(body);
            }
            return new JSONObject().put("status", "sent").put("to", body.getJSONArray("to"));
        });
    }

    /** A flat discount, or a percentage of the selling price capped at the coupon's maximum. */
    static long discount(JSONObject coupon, long sellAmount) throws Exception {
        if (coupon.has("Flat"))
            return coupon.getLong("Flat");
        long percent = Math.round(sellAmount * coupon.getDouble("Percent") / 100);
        return coupon.has("MaxDiscount") ? Math.min(percent, coupon.getLong("MaxDiscount")) : percent;
    }

    /** What the customer gets: the voucher's amount when paid in a voucher, else price plus coupon. */
    static String price(JSONObject body) throws Exception {
        if (!body.optString("VoucherAmount").trim().isEmpty())
            return body.optString("VoucherAmount").trim();
        return String.valueOf(body.optLong("FinalPrice") + body.optLong("DiscountAmount"));
    }

    static boolean cancellable(JSONObject order) {
        String status = order.optString("Status");
        return status.equals("CONFIRMATION PENDING") || status.equals("PICKUP PENDING");
    }

    /** The executive's rejection: the order it names is marked rejected with the reason. */
    private static JSONObject reject(Backend backend, JSONObject body) throws Exception {
        if (body.optString("CancelReason").trim().isEmpty())
            return new JSONObject().put("Response", "0").put("Message", "Please select reason");
        synchronized (backend.state) {
            JSONObject order = order(backend, body.getString("OrderNumber"));
            if (order == null) {
                order = new JSONObject(body.toString()).put("Price", price(body));
                backend.state.orders.add(order);
            } else if (!cancellable(order)) {
                return new JSONObject().put("Response", "0").put("Message", "Order " + order.getString("OrderNumber") + " is already closed");
            }
            order.put("Status", "REJECTED BY MERCHANT").put("CancelReason", body.getString("CancelReason"))
                    .put("Comment", body.optString("Comment")).put("EmpId", body.optString("EmpId"))
                    .put("Report", body);
        }
        return new JSONObject().put("Response", "1").put("Message", "Order " + body.getString("OrderNumber") + " is rejected");
    }

    private static synchronized String newOrderNumber() {
        return "PC" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + (++nextOrder);
    }

    private static List<JSONObject> orders(Backend backend) {
        synchronized (backend.state) {
            return new ArrayList<>(backend.state.orders);
        }
    }

    static JSONObject order(Backend backend, String number) {
        for (JSONObject order : orders(backend))
            if (order.optString("OrderNumber").equals(number))
                return order;
        return null;
    }

    /**
     * The customer's accounts of one payment mode, as the account list reads them; a voucher is
     * sent to the customer's mobile number.
     */
    private static JSONArray accounts(Backend backend, JSONObject customer, JSONObject mode) throws Exception {
        JSONArray list = new JSONArray();
        if ("Voucher".equals(mode.getString("Type"))) {
            String mobile = "";
            synchronized (backend.state) {
                for (Map.Entry<String, JSONObject> entry : backend.state.customers.entrySet())
                    if (entry.getValue() == customer)
                        mobile = entry.getKey();
            }
            return list.put(new JSONObject().put("AccountNumber", mobile).put("BankName", "").put("IFSCCode", "")
                    .put("AccountID", "M" + mobile).put("IsActive", "true"));
        }
        JSONArray all = customer.optJSONArray("BankAccounts");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject account = all.getJSONObject(i);
            if (mode.getString("ModeId").equals(account.optString("ModeId")))
                list.put(new JSONObject().put("AccountNumber", account.optString("AccountNumber"))
                        .put("BankName", account.optString("BankName")).put("IFSCCode", account.optString("IFSCCode"))
                        .put("AccountID", account.optString("AccountID")).put("IsActive", String.valueOf(account.optBoolean("IsActive", true))));
        }
        return list;
    }
}
