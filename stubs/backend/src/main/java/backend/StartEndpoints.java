// Part of the backend stand-in (see Backend.java): the start chain's endpoints and the uploads.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

class StartEndpoints {

    static void register(Backend backend) {
        // The base-URL list: each environment's key with this server's own base URL.
        backend.openRoute("config/BaseUrlList", request -> {
            JSONObject app = backend.data("app");
            JSONArray list = new JSONArray();
            JSONArray keys = app.getJSONArray("environments");
            for (int i = 0; i < keys.length(); i++)
                list.put(new JSONObject().put("KeyValue", keys.getString(i)).put("Description", backend.address() + "api/"));
            return list;
        });

        // The update check: the app's credentials, the newest version and whether to log out.
        backend.openRoute("config/CheckAppUpdate", request -> {
            JSONObject app = backend.data("app");
            JSONObject body = request.json();
            return Backend.array(new JSONObject()
                    .put("Status_Code", "101")
                    .put("AppKey", app.getString("AppKey"))
                    .put("AppValue", app.getString("AppValue"))
                    .put("IsLogout", backend.state.loggedOut(body.optString("MobileNo")) ? 1 : 0)
                    .put("Version", app.getString("Version"))
                    .put("Url", app.getString("Url")));
        });

        // The token: a form post with the credentials that the update check gave.
        backend.openRoute("api/token", request -> {
            JSONObject app = backend.data("app");
            Map<String, String> form = request.form();
            if (!"password".equals(form.get("grant_type")) || !app.getString("AppKey").equals(form.get("UserName"))
                    || !app.getString("AppValue").equals(form.get("Password")))
                throw new Backend.HttpError(400, "invalid_grant");
            // The expires_in value is only stated: this stub never expires a token by time, and a
            // token stays valid until State.expireTokens clears them all, whereas under OAuth 2.0
            // expires_in is the token's lifetime in seconds.
            return new JSONObject().put("access_token", backend.state.newToken()).put("token_type", "bearer")
                    .put("expires_in", 86399);
        });

        // The multipart upload: stores the "image" part and answers, as FileName, where it is served.
        backend.openRoute("upload/UploadImage", request -> {
            String type = request.header("Content-Type");
            int at = type.indexOf("boundary=");
            if (at < 0)
                throw new Backend.HttpError(400, "Not multipart");
            Multipart.Part part = Multipart.find(request.body, type.substring(at + 9), "image");
            if (part == null || part.data.length == 0)
                return new JSONObject().put("Status", "0").put("msg", "No image received");
            String name = System.currentTimeMillis() + "_" + new File(part.fileName).getName().replaceAll("[^A-Za-z0-9._-]", "_");
            Files.write(new File(backend.state.uploads, name).toPath(), part.data);
            return new JSONObject().put("Status", "1").put("msg", "Uploaded")
                    .put("FileName", backend.address() + "uploads/" + name);
        });
        backend.openRoute("uploads/*", request -> {
            File file = new File(backend.state.uploads, new File(request.rest()).getName());
            if (!file.isFile())
                throw new Backend.HttpError(404, "No such upload");
            return Files.readAllBytes(file.toPath());
        });
    }
}
