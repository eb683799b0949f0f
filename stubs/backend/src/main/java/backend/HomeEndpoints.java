// Part of the backend stand-in (see Backend.java): the web pages that the app shows (repair,
// terms, about us, privacy policy), from data/pages.json.
package backend;

import org.json.JSONObject;

class HomeEndpoints {

    static void register(Backend backend) {
        backend.openRoute("pages/*", request -> {
            JSONObject pages = backend.data("pages");
            String name = request.rest();
            if (!pages.has(name))
                throw new Backend.HttpError(404, "No page " + name);
            JSONObject page = pages.getJSONObject(name);
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><title>")
                    .append(page.getString("title")).append("</title></head><body><h1>")
                    .append(page.getString("title")).append("</h1>");
            for (int i = 0; i < page.getJSONArray("paragraphs").length(); i++)
                html.append("<p>").append(page.getJSONArray("paragraphs").getString(i)).append("</p>");
            return new Backend.Page(html.append("</body></html>").toString());
        });
    }
}
