// Stand-in for the app's backend: its data, a fresh copy of backend/seed.json per start, kept in memory with
// the tokens and uploads; lookups and the views (photo, order) several areas answer with.
package com.alvanor.designcase.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Store {
    private static final String[] URLS = {"url_raw", "url_thumb", "url_watermark_thumb", "url_path_file_rar"};

    final JsonObject db;
    final Map<String, JsonObject> tokens = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement o : list("orders")) {
            total(o.getAsJsonObject());
        }
    }

    static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int i(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    /** The array under key, made empty when missing. */
    static JsonArray a(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static boolean has(JsonArray ids, int id) {
        return ids.contains(new JsonPrimitive(id));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    JsonArray list(String name) {
        return db.getAsJsonArray(name);
    }

    JsonObject find(String list, String key, Object value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equalsIgnoreCase(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    int nextId(String list) {
        int max = 0;
        for (JsonElement e : list(list)) {
            max = Math.max(max, i(e.getAsJsonObject(), "id"));
        }
        return max + 1;
    }

    String config(String key) {
        JsonObject c = find("config", "key", key);
        return c == null ? "" : s(c, "value");
    }

    /** A login adds a token for the user; every token handed out stays valid. */
    String newToken(JsonObject user) {
        String token = new BigInteger(130, random).toString(32);
        tokens.put(token, user);
        return token;
    }

    /** The caller: the X-Authorization-Token header (sticky on the app's client), else the device_token field. */
    JsonObject user(Call c) {
        JsonObject u = tokens.get(c.header("X-Authorization-Token"));
        return u != null ? u : tokens.get(c.param("device_token"));
    }

    String upload(String name, byte[] data) {
        uploads.put(name, data);
        return "/api/media/" + name;
    }

    static JsonObject photoModel(JsonObject p) {
        JsonObject v = new JsonObject();
        v.addProperty("id", i(p, "id"));
        v.addProperty("product_id", i(p, "product_id"));
        for (String key : URLS) {
            v.addProperty(key, s(p, key));
        }
        return v;
    }

    /** The user's orders, newest first. */
    List<JsonObject> orders(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("orders")) {
            if (i(e.getAsJsonObject(), "user_id") == i(user, "id")) {
                out.add(0, e.getAsJsonObject());
            }
        }
        return out;
    }

    /** Sub total from the lines, shipping by province and payment method, coupon discount, grand total. */
    void total(JsonObject order) {
        int sub = 0;
        int quantity = 0;
        for (JsonElement e : a(order, "order_details")) {
            JsonObject line = e.getAsJsonObject();
            sub += i(line, "price") * i(line, "quantity");
            quantity += i(line, "quantity");
        }
        JsonObject fee = find("transfer_fees", "id", i(order, "transfer_fee_id"));
        int shipping = fee == null ? 0 : i(fee, i(order, "payment_method_id") == 2 ? "cod_fee" : "delivery_fee");
        JsonObject coupon = find("coupons", "id", i(order, "coupon_id"));
        int discount = 0;
        if (coupon != null) {
            int value = i(coupon, "discount_value");
            discount = Math.min(sub, "percent".equals(s(coupon, "type_value")) ? sub * value / 100 : value);
        }
        order.addProperty("sub_total", sub);
        order.addProperty("shipping_fee", shipping);
        order.addProperty("discount_value", discount);
        order.addProperty("grand_total", sub + shipping - discount);
        order.addProperty("paid_value", sub + shipping - discount);
        order.addProperty("total_quantity", quantity);
    }

    /** The order as OrderModel and OrderHistoryResponse read it: each line with its photo, the first line's photo on top. */
    JsonObject orderView(JsonObject order) {
        JsonObject v = order.deepCopy();
        JsonArray lines = a(v, "order_details");
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject photo = find("photos", "id", i(line, "photo_id"));
            line.add("photo", photo == null ? null : photoModel(photo));
        }
        if (lines.size() > 0) {
            JsonObject first = lines.get(0).getAsJsonObject();
            v.addProperty("product_id", i(first, "product_id"));
            JsonObject photo = find("photos", "id", i(first, "photo_id"));
            for (String key : URLS) {
                v.addProperty(key, photo == null ? "" : s(photo, key));
            }
        }
        return v;
    }
}
