// Part of the backend stand-in (see Backend.java): the background reports that the app posts
// (device token, referrer details, download count, order feedback). It records what it receives.
package backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReportEndpoints {
    private static final Map<String, List<JSONObject>> received = new LinkedHashMap<>();

    /** What was received under one kind (DeviceToken, UtmDetails, Feedback), oldest first. */
    public static synchronized List<JSONObject> received(String kind) {
        List<JSONObject> list = received.get(kind);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<>(list);
    }

    private static synchronized int record(String kind, JSONObject body) {
        List<JSONObject> list = received.get(kind);
        if (list == null)
            received.put(kind, list = new ArrayList<>());
        list.add(body);
        return list.size();
    }

    /** How many different devices a kind of report came from. */
    private static synchronized int devices(String kind) {
        Set<String> ids = new HashSet<>();
        for (JSONObject body : received(kind))
            ids.add(body.optString("DeviceId", body.optString("DeviceID")));
        return ids.size();
    }

    static void register(Backend backend) {
        // The device token, posted at each start and at login; the download count is the number
        // of different devices that reported.
        backend.openRoute("config/DeviceToken", request -> {
            record("DeviceToken", request.json());
            return new JSONObject().put("Status", "1").put("DownloadCount", devices("DeviceToken"));
        });
        backend.openRoute("config/UtmDetails", request -> {
            JSONObject body = request.json();
            record("UtmDetails", body);
            return new JSONObject().put("Status", "1").put("UTMSource", body.optString("UTMSource"));
        });
        backend.route("api/Order/Feedback", request -> {
            JSONObject body = request.json();
            if (body.optString("OrderNumber").isEmpty() || body.optString("FeedbackMessage").trim().isEmpty())
                throw new Backend.HttpError(400, "OrderNumber and FeedbackMessage are required");
            return new JSONObject().put("Status", "1").put("Feedbacks", record("Feedback", body));
        });
    }
}
