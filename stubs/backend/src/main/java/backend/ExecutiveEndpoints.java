// Part of the backend stand-in (see Backend.java): executive re-diagnosis, documents, submission.
// The executive logs in against an order (one the app placed, in State.orders, or one of the
// orders in data/executive.json, which joins State.orders at its first login), gets the customer's
// declarations as a report, and either rejects the order or completes it with the documents.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ExecutiveEndpoints {
    /** The device tests an order may carry, as the report card's grid names them. */
    static final String[] TESTS = {"WifiIssue", "BluetoothIssue", "NetworkIssue", "TouchScreenIssue", "GPSIssue",
            "FrontCameraIssue", "BackCameraIssue", "FlashLightIssue", "BatteryHealthIssue", "SpeakerIssue", "ChargingIssue",
            "VolumeButtonsUpIssue", "VolumeButtonsDownIssue", "VibrationIssue", "FingerTouchIDIssue", "FaceIDIssue"};

    static void register(Backend backend) {
        // Login: a known CRM ID, an open order and, where the order has one, the same IMEI.
        backend.route("api/Executive/Login", request -> {
            JSONObject body = request.json();
            JSONObject data = backend.data("executive");
            String empId = body.optString("EmpId").trim();
            if (Backend.find(data.getJSONArray("executives"), "EmpId", empId) == null)
                return Backend.array(Backend.status("0", "Unknown CRM ID " + empId));
            synchronized (backend.state) {
                JSONObject order = order(backend, data, body.optString("OrderNumber").trim());
                if (order == null)
                    return Backend.array(Backend.status("0", "No order " + body.optString("OrderNumber")));
                if (!OrderEndpoints.cancellable(order))
                    return Backend.array(Backend.status("0", "Order " + order.getString("OrderNumber") + " is already closed"));
                String imei = order.optString("IMEINO").trim();
                if (!imei.isEmpty() && !imei.equals(body.optString("IMEINO").trim()))
                    return Backend.array(Backend.status("99", "This IMEI is not the one of order " + order.getString("OrderNumber")));
                order.put("EmpId", empId);
                return Backend.array(report(backend, order));
            }
        });

        // The fake check failed: the order is rejected with the executive's report.
        backend.route("api/Executive/Report", request -> {
            JSONObject body = request.json();
            synchronized (backend.state) {
                JSONObject order = order(backend, backend.data("executive"), body.optString("OrderNumber"));
                if (order == null || !OrderEndpoints.cancellable(order))
                    return Backend.array(Backend.status("0", "No open order " + body.optString("OrderNumber")));
                order.put("Status", "REJECTED BY EXECUTIVE").put("Report", body);
                return Backend.array(Backend.status("1", "Order " + order.getString("OrderNumber") + " is rejected"));
            }
        });

        backend.route("api/Executive/DocumentTypes", request -> backend.data("executive").getJSONObject("documentTypes"));

        // Submission: the order must be the logged-in executive's, still open, with the signature
        // and both proofs uploaded; a repair code, when given, must be a known one.
        backend.route("api/Executive/SubmitOrder", request -> {
            JSONObject body = request.json();
            JSONObject data = backend.data("executive");
            synchronized (backend.state) {
                JSONObject order = order(backend, data, body.optString("OrderNumber"));
                if (order == null || !OrderEndpoints.cancellable(order))
                    return Backend.array(response("0", "No open order " + body.optString("OrderNumber")));
                if (!order.optString("EmpId").equals(body.optString("EmpId")))
                    return Backend.array(response("0", "Order " + order.getString("OrderNumber") + " is not assigned to you"));
                List<String> missing = new ArrayList<>();
                String[][] documents = {{"SignaturePath", "signature"}, {"IDProofPath", "ID proof"}, {"AddressProofPath", "address proof"}};
                for (String[] document : documents)
                    if (!uploaded(backend, body.optString(document[0])))
                        missing.add(document[1]);
                if (!missing.isEmpty())
                    return Backend.array(response("0", "Missing documents: " + String.join(", ", missing)));
                String code = body.optString("RepairCouponCode").trim();
                if (!code.isEmpty() && !Backend.contains(data.getJSONArray("repairCodes"), code))
                    return Backend.array(response("0", "Invalid repair code " + code));
                order.put("Status", "ORDER COMPLETED").put("Report", body).put("RepairCouponCode", code)
                        .put("FinalPrice", body.opt("FinalPrice"));
                return Backend.array(response("1", "Order " + order.getString("OrderNumber") + " is completed"));
            }
        });
    }

    /** The order with this number, taking a seeded order into State.orders the first time. */
    static JSONObject order(Backend backend, JSONObject data, String number) throws Exception {
        JSONObject order = OrderEndpoints.order(backend, number);
        if (order != null)
            return order;
        JSONArray seeds = data.getJSONArray("orders");
        for (int i = 0; i < seeds.length(); i++)
            if (seeds.getJSONObject(i).getString("OrderNumber").equals(number)) {
                order = new JSONObject(seeds.getJSONObject(i).toString());
                backend.state.orders.add(order);
                return order;
            }
        return null;
    }

    /** The customer's declarations for the order, as the four report screens read them. */
    static JSONObject report(Backend backend, JSONObject order) throws Exception {
        JSONObject[] variant = CatalogEndpoints.variant(backend.data("catalog"), order.optString("PId"));
        JSONObject tests = new JSONObject();
        for (String test : TESTS)
            if (order.has(test))
                tests.put(test, "Y".equals(order.optString(test)) ? "NO" : "YES");
        List<String> accessories = new ArrayList<>();
        for (String part : new String[]{"Cable", "Adaptor", "Earphone"})
            if ("N".equals(order.optString("No" + part)))
                accessories.add(part);
        return Backend.status("1", "Logged in")
                .put("OrderNumber", order.getString("OrderNumber"))
                .put("PaymentMode", order.optString("PaymentMode"))
                .put("PaymentModeId", order.optString("PaymentModeId"))
                .put("CouponCode", order.optString("CouponCode"))
                .put("IsManual", "Manual".equals(order.optString("Order")))
                .put("Brand", variant != null ? variant[0].getString("name") : order.optString("OriginalModel"))
                .put("Model", variant != null ? variant[1].getString("name") + " " + variant[2].getString("ram") + "/" + variant[2].getString("rom") : order.optString("OriginalModel"))
                .put("BrandBox", declared(order, "NoBox"))
                .put("Accessories", accessories.isEmpty() ? "None" : String.join(", ", accessories))
                .put("Bill", declared(order, "NoBill"))
                .put("AGE", order.optString("Age", "Not declared"))
                .put("Damage", "Y".equals(order.optString("Damage")) ? "Yes" : "No")
                .put("Scratch", "Y".equals(order.optString("BigScratches")) ? "Major Scratch"
                        : "Y".equals(order.optString("SmallScratches")) ? "Minor Scratch" : "No Scratch")
                .put("DotPatches", "Y".equals(order.optString("Spot")) ? "Yes" : "No")
                .put("FinalPrice", order.optString("FinalPrice", order.optString("Price")))
                .put("FunctionalIssue", Backend.array(tests));
    }

    /** "Yes" when the customer said the item comes with the phone ("No..." = "N"). */
    private static String declared(JSONObject order, String key) {
        String value = order.optString(key);
        return value.equals("N") ? "Yes" : value.equals("Y") ? "No" : "Not declared";
    }

    /** Whether a path (a name or an address ending in one) names a file the upload stored. */
    private static boolean uploaded(Backend backend, String path) {
        String name = new File(path.trim()).getName();
        return !name.isEmpty() && new File(backend.state.uploads, name).isFile();
    }

    private static JSONObject response(String code, String message) throws Exception {
        return new JSONObject().put("Response", code).put("Message", message);
    }
}
