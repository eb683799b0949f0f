// Part of the backend stand-in (see Backend.java): brands, models, variants, quotes and the final price, new devices.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class CatalogEndpoints {

    static void register(Backend backend) {
        // This phone's quote (OrderType "Auto") and a picked variant's quote (OrderType "Manual"):
        // 101 with the one variant that matches brand, model, RAM and ROM, 102 with the candidates.
        backend.route("api/Catalog/DeviceQuote", request -> quote(backend, request.json()));

        // The brands, each with its count of new devices for sale (Units).
        backend.route("api/Catalog/Brands", request -> {
            JSONObject catalog = backend.data("catalog");
            JSONArray list = new JSONArray();
            for (JSONObject brand : Backend.list(catalog.getJSONArray("brands"))) {
                int units = 0;
                for (JSONObject product : Backend.list(catalog.getJSONArray("products")))
                    if (product.getString("brand").equalsIgnoreCase(brand.getString("name")))
                        units++;
                list.put(new JSONObject().put("Brand_ID", brand.getString("id")).put("BrandImage", backend.image(brand.getString("image")))
                        .put("Brand_Name", brand.getString("name")).put("Units", String.valueOf(units)));
            }
            return list;
        });

        backend.route("api/Catalog/Models", request -> {
            JSONObject brand = Backend.find(backend.data("catalog").getJSONArray("brands"), "id", request.json().optString("BrandId"));
            if (brand == null)
                return new JSONObject().put("StatusCode", "102").put("Message", "Brand not found");
            JSONArray data = new JSONArray();
            for (JSONObject model : Backend.list(brand.getJSONArray("models")))
                data.put(new JSONObject().put("ModelID", model.getString("id")).put("ModelName", model.getString("name"))
                        .put("ModelImage", backend.image(model.getString("image"))).put("ModelCode", model.getString("code")));
            return new JSONObject().put("StatusCode", "101").put("Data", data);
        });

        backend.route("api/Catalog/RamRom", request -> {
            JSONObject body = request.json();
            JSONObject brand = Backend.find(backend.data("catalog").getJSONArray("brands"), "id", body.optString("BrandId"));
            JSONObject model = brand == null ? null : Backend.find(brand.getJSONArray("models"), "id", body.optString("ModelId"));
            JSONArray list = new JSONArray();
            if (model != null)
                for (JSONObject variant : Backend.list(model.getJSONArray("variants")))
                    list.put(new JSONObject().put("StatusCode", "200")
                            .put("RAMROM", variant.getString("ram") + "/" + variant.getString("rom")));
            return list;
        });

        // The final price: the variant's base price less the deduction of each issue and
        // condition answered "Y" and of the phone's age, never below zero.
        backend.route("api/Catalog/FinalPrice", request -> {
            JSONObject body = request.json();
            JSONObject catalog = backend.data("catalog");
            JSONObject[] found = variant(catalog, body.optString("PId"));
            if (found == null)
                throw new Backend.HttpError(400, "Unknown PId " + body.optString("PId"));
            JSONObject deductions = catalog.getJSONObject("deductions");
            int price = found[2].getInt("basePrice");
            for (String group : new String[]{"issues", "conditions"}) {
                JSONObject amounts = deductions.getJSONObject(group);
                for (Iterator<String> keys = amounts.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if ("Y".equalsIgnoreCase(body.optString(key)))
                        price -= amounts.getInt(key);
                }
            }
            price -= deductions.getJSONObject("age").optInt(body.optString("Age").replace(" ", ""), 0);
            JSONObject upgrade = catalog.getJSONObject("upgrade");
            List<JSONObject> offers = new ArrayList<>();
            for (JSONObject product : Backend.list(catalog.getJSONArray("products")))
                if (product.getInt("stock") > 0)
                    offers.add(product);
            offers.sort((a, b) -> Integer.compare(a.optInt("price"), b.optInt("price")));
            JSONArray details = new JSONArray();
            for (int i = 0; i < offers.size() && i < upgrade.getInt("offers"); i++)
                details.put(product(backend, catalog, offers.get(i)));
            return Backend.array(new JSONObject().put("FinalPrice", String.valueOf(Math.max(price, 0)))
                    .put("UpgradePrice", String.valueOf(upgrade.getInt("bonus"))).put("UpgradeText", upgrade.getString("text"))
                    .put("upgradeDetails", details));
        });

        // One new device with its variants (skuA..C), as the details screen and the see-all list ask.
        backend.route("api/Catalog/UpgradeDetails", request -> {
            JSONObject catalog = backend.data("catalog");
            JSONObject product = Backend.find(catalog.getJSONArray("products"), "sku", request.json().optString("SKU"));
            if (product == null)
                return new JSONObject().put("StatusCode", "102").put("Message", "This device is no longer available");
            JSONObject upgrade = catalog.getJSONObject("upgrade");
            return new JSONObject().put("StatusCode", "101").put("UpgradePrice", String.valueOf(upgrade.getInt("bonus")))
                    .put("UpgradeText", upgrade.getString("text")).put("SpecialOffer", upgrade.getString("specialOffer"))
                    .put("upgradeDetails", Backend.array(product(backend, catalog, product)));
        });

        backend.route("api/Catalog/ProductsByBrand", request -> {
            JSONObject body = request.json();
            List<JSONObject> matches = new ArrayList<>();
            for (JSONObject product : Backend.list(backend.data("catalog").getJSONArray("products")))
                if (product.getString("brand").equalsIgnoreCase(body.optString("brandName")))
                    matches.add(product);
            int size = Math.max(1, body.optInt("pageSize", 999));
            int from = Math.max(0, body.optInt("page", 1) - 1) * size;
            return productList(matches.subList(Math.min(from, matches.size()), Math.min(from + size, matches.size())));
        });

        backend.route("api/Catalog/ProductsByPrice", request -> {
            JSONObject catalog = backend.data("catalog");
            JSONObject range = Backend.find(catalog.getJSONArray("priceRanges"), "id", request.json().optString("rangePageId"));
            List<JSONObject> matches = new ArrayList<>();
            if (range != null)
                for (JSONObject product : Backend.list(catalog.getJSONArray("products")))
                    if (product.getInt("price") >= range.getInt("min") && product.getInt("price") < range.getInt("max"))
                        matches.add(product);
            return productList(matches);
        });

        // The catalogue's pictures, also under the thumbnail path that the product list asks for:
        // a plain solid placeholder per name.
        Backend.Handler picture = request -> {
            BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
            String name = request.path.substring(request.path.lastIndexOf('/') + 1);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int x = 0; x < image.getWidth(); x++)
                for (int y = 0; y < image.getHeight(); y++)
                    image.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        };
        backend.openRoute("catalog/images/*", picture);
        backend.openRoute("ItemImages/Catalog/Products/ThumbNail/*", picture);
    }

    private static JSONObject quote(Backend backend, JSONObject body) throws Exception {
        JSONArray brands = backend.data("catalog").getJSONArray("brands");
        String modelName = body.optString("ModelName").trim();
        JSONObject brand = Backend.find(brands, "name", body.optString("BrandName").trim());
        JSONObject model = null;
        for (JSONObject each : Backend.list(brands)) {
            if (brand != null && each != brand)
                continue;
            for (JSONObject candidate : Backend.list(each.getJSONArray("models")))
                if (candidate.getString("name").equalsIgnoreCase(modelName) || candidate.getString("code").equalsIgnoreCase(modelName)
                        || Backend.contains(candidate.getJSONArray("buildModels"), modelName)) {
                    model = candidate;
                    brand = each;
                }
        }
        if (brand == null)
            return new JSONObject().put("StatusCode", "103").put("Message", "This phone's brand is not bought yet");
        JSONArray detail = new JSONArray();
        if (model != null) {
            JSONObject best = null;
            for (JSONObject variant : Backend.list(model.getJSONArray("variants")))
                if (fits(variant.getString("ram"), body.optString("RAM")) && fits(variant.getString("rom"), body.optString("ROM"))
                        && (best == null || gigabytes(variant.getString("ram")) + gigabytes(variant.getString("rom"))
                        < gigabytes(best.getString("ram")) + gigabytes(best.getString("rom"))))
                    best = variant;
            if (best != null)
                return new JSONObject().put("StatusCode", "101").put("Detail", Backend.array(detail(backend, brand, model, best)));
            for (JSONObject variant : Backend.list(model.getJSONArray("variants")))
                detail.put(detail(backend, brand, model, variant));
        } else {
            for (JSONObject each : Backend.list(brand.getJSONArray("models")))
                for (JSONObject variant : Backend.list(each.getJSONArray("variants")))
                    detail.put(detail(backend, brand, each, variant));
        }
        return new JSONObject().put("StatusCode", "102").put("BrandName", brand.getString("name")).put("Detail", detail)
                .put("Message", "Pick your model");
    }

    private static JSONObject detail(Backend backend, JSONObject brand, JSONObject model, JSONObject variant) throws Exception {
        return new JSONObject().put("PId", variant.getString("pid")).put("BrandName", brand.getString("name"))
                .put("DisplayName", model.getString("name") + " (" + variant.getString("ram") + "/" + variant.getString("rom") + ")")
                .put("ModelImage", backend.image(model.getString("image"))).put("BasePrice", String.valueOf(variant.getInt("basePrice")))
                .put("FaceId", model.getString("faceId")).put("FingerTouchId", model.getString("fingerTouchId"))
                .put("Description", model.getString("description"));
    }

    /** A variant's nominal size fits what a phone reports: equal, or up to a third more (the system's share). */
    private static boolean fits(String nominal, String reported) {
        double size = gigabytes(nominal), seen = gigabytes(reported);
        return seen > 0 && size >= seen - 0.01 && size <= seen * 4 / 3 + 0.5;
    }

    private static double gigabytes(String text) {
        Matcher m = Pattern.compile("([0-9]+(?:\\.[0-9]+)?)\\s*([MGT]?)", Pattern.CASE_INSENSITIVE).matcher(text == null ? "" : text);
        if (!m.find())
            return 0;
        double value = Double.parseDouble(m.group(1));
        String unit = m.group(2).toUpperCase();
        return unit.equals("M") ? value / 1024 : unit.equals("T") ? value * 1024 : value;
    }

    /** brand, model and variant of a PId, or null. */
    static JSONObject[] variant(JSONObject catalog, String pid) throws Exception {
        for (JSONObject brand : Backend.list(catalog.getJSONArray("brands")))
            for (JSONObject model : Backend.list(brand.getJSONArray("models")))
                for (JSONObject variant : Backend.list(model.getJSONArray("variants")))
                    if (variant.getString("pid").equals(pid))
                        return new JSONObject[]{brand, model, variant};
        return null;
    }

    private static JSONObject product(Backend backend, JSONObject catalog, JSONObject product) throws Exception {
        JSONObject out = new JSONObject().put("sku", product.getString("sku")).put("name", product.getString("name"))
                .put("price", String.valueOf(product.getInt("price"))).put("TotalQuantity", String.valueOf(product.getInt("stock")))
                .put("type", product.getString("category")).put("SubCategory", product.getString("SubCategory"));
        for (String key : new String[]{"RAM", "ROM", "BackCamera", "FrontCamera", "ScreenSize", "NetworkSupport", "OS", "Colour"})
            out.put(key, product.getString(key));
        for (String key : new String[]{"image", "imageBack", "imageUpper", "imageSide"})
            out.put(key, product.getString(key).isEmpty() ? "" : backend.image(product.getString(key)));
        List<String> siblings = new ArrayList<>();
        for (JSONObject other : Backend.list(catalog.getJSONArray("products")))
            if (other.getString("group").equals(product.getString("group")))
                siblings.add(other.getString("sku"));
        String[] slots = {"skuA", "skuB", "skuC"};
        for (int i = 0; i < slots.length; i++)
            out.put(slots[i], i < siblings.size() ? siblings.get(i) : "");
        return out;
    }

    private static JSONObject productList(List<JSONObject> products) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject product : products)
            list.put(new JSONObject().put("SKU", product.getString("sku")).put("ListPrice", String.valueOf(product.getInt("price")))
                    .put("ImageURL", product.getString("image")).put("DisplayProductName", product.getString("name"))
                    .put("Stock", String.valueOf(product.getInt("stock"))).put("ParentCategoryName", product.getString("category"))
                    .put("CategoryName", product.getString("SubCategory")));
        return new JSONObject().put("ProductList", list);
    }
}
