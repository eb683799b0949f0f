// Part of the backend stand-in (see Backend.java): login with OTP, customers, profile, wallet, bank accounts, address.
// The SMS gateway is a stand-in too: a code that would go out by SMS, call or mail is written to
// the backend's log instead ("OTP <to> <code>").
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AccountEndpoints {
    /** The OTP last sent to each mobile number or mail address, until it is used. */
    static final Map<String, String> codes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static int nextCustomer = 5001;
    private static int nextAccount = 9001;

    static void register(Backend backend) {
        // The customers of the data file, the demo number's among them, are there from the start.
        try {
            JSONArray seed = backend.data("account").getJSONArray("customers");
            synchronized (backend.state) {
                for (int i = 0; i < seed.length(); i++)
                    addCustomer(backend, new JSONObject(seed.getJSONObject(i).toString()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("account.json: " + e, e);
        }

        // The OTP by SMS, again by a call, or by mail: a new code each time, sent through the
        // gateway stand-in.
        Backend.Handler sendOtp = request -> {
            JSONObject body = request.json();
            String to = body.optString("MobileNo").trim();
            if (!to.matches("[0-9]{10}") && !to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                return new JSONObject().put("StatusCode", "104").put("Status", "Please enter a valid mobile number");
            StringBuilder code = new StringBuilder();
            int digits = backend.data("account").getInt("otpDigits");
            while (code.length() < digits)
                code.append(random.nextInt(10));
            synchronized (codes) {
                codes.put(to, code.toString());
            }
            backend.record("OTP " + to + " " + code);
            return new JSONObject().put("StatusCode", "102").put("Status", "OTP has been sent");
        };
        backend.route("api/Customer/SendOtp", sendOtp);
        backend.route("api/Customer/ResendOtpByCall", sendOtp);
        backend.route("api/Customer/SendEmailOtp", sendOtp);

        // Checks a code against the last one sent; a right code is used up.
        backend.route("api/Customer/VerifyOtp", request -> {
            JSONObject body = request.json();
            String to = body.optString("mobileNo").trim();
            boolean right;
            synchronized (codes) {
                right = !body.optString("Text").isEmpty() && body.optString("Text").trim().equals(codes.get(to));
                if (right)
                    codes.remove(to);
            }
            return new JSONObject().put("StatusCode", "102").put("Status", String.valueOf(right))
                    .put("Msg", right ? "OTP verified" : "The OTP you entered is wrong. Please try again.");
        });

        // Whether a number is registered, with the customer's details when it is.
        backend.route("api/Customer/Login", request -> {
            JSONObject customer = byMobile(backend, request.json().optString("MobileNo").trim());
            if (customer == null)
                return Backend.array(new JSONObject().put("StatusCode", 101).put("Result", "Not Registered"));
            return Backend.array(details(customer, "Already Registered"));
        });

        // Registers a new customer or updates one, by mobile number (flag "R").
        backend.route("api/Customer/SubmitAddress", request -> {
            JSONObject body = request.json();
            String mobile = body.optString("MobileNo").trim();
            JSONObject area = area(backend, body.optString("Pincode").trim());
            String refused = !mobile.matches("[0-9]{10}") ? "Please verify your mobile number first"
                    : body.optString("FirstName").trim().isEmpty() ? "Please enter customer name"
                    : area == null ? "Pin code is not serviceable !" : null;
            if (refused != null)
                return Backend.array(new JSONObject().put("StatusCode", 102).put("Result", refused));
            synchronized (backend.state) {
                JSONObject customer = byMobile(backend, mobile);
                String result = customer == null ? "Success" : "Already Registered";
                if (customer == null)
                    customer = addCustomer(backend, new JSONObject().put("MobileNo", mobile).put("ProfileImage", ""));
                customer.put("Name", body.optString("FirstName").trim()).put("EmailId", body.optString("EmailId").trim())
                        .put("Address", body.optString("Address1").trim()).put("Address1", body.optString("Address2").trim())
                        .put("PinCode", body.optString("Pincode").trim()).put("CityName", area.getString("City"))
                        .put("StateName", area.getString("State")).put("StateId", area.getString("StateCode"))
                        .put("AlternateMobileNo", body.optString("AlternateMobileNo").trim());
                return Backend.array(details(customer, result));
            }
        });

        // The profile with the payment modes and the customer's accounts of each (flag "CL"), or
        // the account's removal (flag "D").
        backend.route("api/Customer/Details", request -> {
            JSONObject body = request.json();
            JSONObject customer = byId(backend, body.optString("CustomerId"));
            if (customer == null || !customer.optString("GUID").equals(body.optString("GUID")))
                return Backend.array(new JSONObject().put("StatusCode", 101).put("Result", "Not Registered"));
            if (body.optString("Flag").equals("D")) {
                synchronized (backend.state) {
                    backend.state.customers.remove(customer.getString("MobileNo"));
                }
                return Backend.array(new JSONObject().put("StatusCode", 101).put("Result", "Your account has been removed"));
            }
            JSONArray options = new JSONArray();
            JSONArray types = backend.data("orders").getJSONArray("paymentTypes");
            for (int i = 0; i < types.length(); i++) {
                JSONArray modes = types.getJSONObject(i).getJSONArray("Modes");
                for (int j = 0; j < modes.length(); j++) {
                    JSONObject mode = modes.getJSONObject(j);
                    JSONArray accounts = new JSONArray();
                    for (JSONObject account : Backend.list(customer.optJSONArray("BankAccounts")))
                        if (account.getString("ModeId").equals(mode.getString("ModeId")))
                            accounts.put(new JSONObject().put("AccountNumber", account.getString("AccountNumber"))
                                    .put("BankName", account.optString("BankName")).put("AccountID", account.getString("AccountID"))
                                    .put("IsActive", String.valueOf(account.optBoolean("IsActive", true))));
                    options.put(new JSONObject().put("Id", mode.getString("ModeId")).put("PaymentMode", mode.getString("PaymentMode"))
                            .put("Icon", backend.address() + "catalog/images/" + mode.getString("Icon"))
                            .put("TypeName", types.getJSONObject(i).getString("TypeName")).put("AccountDetail", accounts));
                }
            }
            return Backend.array(details(customer, "Success").put("PaymentOption", options));
        });

        // Sets the profile photo to an image uploaded through upload/UploadImage.
        backend.route("api/Customer/UpdateProfileImage", request -> {
            JSONObject body = request.json();
            JSONObject customer = byId(backend, body.optString("CustomerId"));
            String name = new File(body.optString("ProfileImage")).getName();
            if (customer == null || name.isEmpty() || !new File(backend.state.uploads, name).isFile())
                return new JSONObject().put("StatusCode", "102").put("Message", "No such customer or image");
            synchronized (backend.state) {
                customer.put("ProfileImage", backend.address() + "uploads/" + name);
            }
            return new JSONObject().put("StatusCode", "101").put("Message", "Profile image updated");
        });

        // The wallet: its transactions and the balance they add up to.
        backend.route("api/Customer/Wallet", request -> {
            JSONObject customer = byMobile(backend, request.json().optString("MobileNo").trim());
            if (customer == null)
                return new JSONObject().put("Message", "No wallet found").put("WalletAmount", "0").put("Transaction", new JSONArray());
            JSONArray transactions = customer.optJSONArray("Wallet") == null ? new JSONArray() : customer.getJSONArray("Wallet");
            return new JSONObject().put("Message", "Your wallet balance").put("WalletAmount", String.valueOf(balance(customer)))
                    .put("Transaction", transactions);
        });

        // An account of a payment mode: activated or deactivated ("AD"), deleted ("DE") or added ("IN").
        backend.route("api/Customer/AccountStatus", request -> {
            JSONObject body = request.json();
            JSONObject customer = byId(backend, body.optString("CustomerId"));
            if (customer == null)
                return new JSONObject().put("StatusCode", "102").put("Message", "User not registered !");
            String flag = body.optString("Flag");
            synchronized (backend.state) {
                if (flag.equals("IN")) {
                    if (body.optString("AccountNumber").trim().isEmpty() || body.optString("ModeId").trim().isEmpty())
                        return new JSONObject().put("StatusCode", "102").put("Message", "Account number is required");
                    JSONObject account = new JSONObject().put("ModeId", body.getString("ModeId").trim())
                            .put("AccountNumber", body.getString("AccountNumber").trim()).put("BankName", body.optString("BankName").trim())
                            .put("IFSCCode", body.optString("IfscCode").trim()).put("IsActive", true)
                            .put("AccountID", String.valueOf(nextAccount++));
                    if (!customer.has("BankAccounts"))
                        customer.put("BankAccounts", new JSONArray());
                    customer.getJSONArray("BankAccounts").put(account);
                    return new JSONObject().put("StatusCode", "101").put("Message", "Your account has been added")
                            .put("AccountID", account.getString("AccountID"));
                }
                JSONArray all = customer.optJSONArray("BankAccounts");
                for (int i = 0; all != null && i < all.length(); i++) {
                    JSONObject account = all.getJSONObject(i);
                    if (!account.getString("AccountID").equals(body.optString("AccountID")))
                        continue;
                    if (flag.equals("DE")) {
                        all.remove(i);
                        return new JSONObject().put("StatusCode", "101").put("Message", "Your account has been deleted");
                    }
                    if (flag.equals("AD")) {
                        account.put("IsActive", body.optString("IsActive").equals("1"));
                        return new JSONObject().put("StatusCode", "101").put("Message", account.getBoolean("IsActive")
                                ? "Your account has been activated" : "Your account has been deactivated");
                    }
                }
            }
            return new JSONObject().put("StatusCode", "103").put("Message", "No such account");
        });

        // Whether pickups are made at a pin code, and its city and state.
        backend.route("api/Customer/VerifyPincode", request -> {
            boolean served = area(backend, request.json().optString("Pincode").trim()) != null;
            return Backend.array(new JSONObject().put("Status", served ? "True" : "False")
                    .put("Message", served ? "Pickup available" : "Sorry, we do not pick up at this pin code yet"));
        });
        backend.route("api/Customer/PincodeDetails", request -> {
            JSONObject area = area(backend, request.json().optString("Pincode").trim());
            if (area == null)
                return new JSONArray();
            return Backend.array(new JSONObject().put("StateCode", area.getString("StateCode"))
                    .put("State", area.getString("State")).put("City", area.getString("City")));
        });

        // The places search: the places whose name or address holds every word of the query.
        backend.openRoute("maps/places", request -> {
            String[] words = request.query.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT).split("\\s+");
            JSONArray places = backend.data("account").getJSONArray("places");
            JSONArray results = new JSONArray();
            // Matching is strict here. A place is returned only if its lowercased name and address
            // together contain every word of the query, and a blank query gives ZERO_RESULTS with
            // no results. A Places text search instead ranks looser matches by relevance and sends
            // an icon link, where this stub sends an empty icon.
            for (int i = 0; i < places.length() && !words[0].isEmpty(); i++) {
                JSONObject place = places.getJSONObject(i);
                String text = (place.getString("name") + " " + place.getString("formatted_address")).toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String word : words)
                    all &= text.contains(word);
                if (all)
                    results.put(new JSONObject().put("name", place.getString("name")).put("icon", "")
                            .put("formatted_address", place.getString("formatted_address"))
                            .put("geometry", new JSONObject().put("location", new JSONObject()
                                    .put("lat", place.getDouble("lat")).put("lng", place.getDouble("lng")))));
            }
            return new JSONObject().put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS").put("results", results);
        });
    }

    private static JSONObject addCustomer(Backend backend, JSONObject customer) throws Exception {
        customer.put("CustomerId", String.valueOf(nextCustomer++))
                .put("GUID", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
        if (!customer.has("BankAccounts"))
            customer.put("BankAccounts", new JSONArray());
        for (JSONObject account : Backend.list(customer.optJSONArray("BankAccounts")))
            account.put("AccountID", String.valueOf(nextAccount++));
        backend.state.customers.put(customer.getString("MobileNo"), customer);
        return customer;
    }

    /** Credits less debits. */
    static long balance(JSONObject customer) throws Exception {
        long total = 0;
        JSONArray wallet = customer.optJSONArray("Wallet");
        for (int i = 0; wallet != null && i < wallet.length(); i++) {
            JSONObject entry = wallet.getJSONObject(i);
            long amount = Long.parseLong(entry.getString("TotalCost").trim());
            total += entry.getString("Type").toLowerCase(Locale.ROOT).contains("debit") ? -amount : amount;
        }
        return total;
    }

    /** The customer as the login, address and profile replies give it. */
    private static JSONObject details(JSONObject customer, String result) throws Exception {
        JSONObject reply = new JSONObject().put("StatusCode", 101).put("Result", result);
        for (String key : new String[]{"CustomerId", "Name", "EmailId", "MobileNo", "Address", "Address1", "CityName",
                "StateName", "PinCode", "ProfileImage", "GUID", "AlternateMobileNo"})
            reply.put(key, customer.optString(key));
        return reply.put("ShowWallet", customer.optJSONArray("Wallet") != null && customer.getJSONArray("Wallet").length() > 0 ? "1" : "0");
    }

    static JSONObject byMobile(Backend backend, String mobile) {
        synchronized (backend.state) {
            return backend.state.customers.get(mobile);
        }
    }

    static JSONObject byId(Backend backend, String customerId) {
        synchronized (backend.state) {
            for (JSONObject customer : backend.state.customers.values())
                if (customer.optString("CustomerId").equals(customerId))
                    return customer;
        }
        return null;
    }

    /** The served area of a six-digit pin code, by its first three digits, or null. */
    static JSONObject area(Backend backend, String pincode) throws Exception {
        if (!pincode.matches("[0-9]{6}"))
            return null;
        JSONArray areas = backend.data("account").getJSONArray("areas");
        for (int i = 0; i < areas.length(); i++)
            if (pincode.startsWith(areas.getJSONObject(i).getString("Prefix")))
                return areas.getJSONObject(i);
        return null;
    }
}
