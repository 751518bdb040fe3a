// Stand-in for the app's backend, account and reference data: device/login, config, payment_account,
// transfer_fee, getdisttrict/{province}, getward/{district}, customer/info and the about page (post/about).
package com.alvanor.designcase.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static com.alvanor.designcase.backend.BackendServer.bare;
import static com.alvanor.designcase.backend.BackendServer.fail;
import static com.alvanor.designcase.backend.BackendServer.html;
import static com.alvanor.designcase.backend.BackendServer.ok;
import static com.alvanor.designcase.backend.Store.i;
import static com.alvanor.designcase.backend.Store.s;

final class AccountApi implements BackendServer.Api {
    private final Store store;

    AccountApi(Store store) {
        this.store = store;
    }

    @Override
    public BackendServer.Reply handle(Call c) {
        if (c.is("POST", "device/login")) {
            return login(c);
        } else if (c.is("GET", "config")) {
            return ok("ok", store.list("config"));
        } else if (c.is("GET", "payment_account")) {
            return ok("ok", store.list("banks"));
        } else if (c.is("GET", "transfer_fee")) {
            return ok("ok", store.list("transfer_fees"));
        } else if (c.is("GET", "getdisttrict/*")) {
            return bare(200, children("districts", "province_id", c.arg(0)));
        } else if (c.is("GET", "getward/*")) {
            return bare(200, children("wards", "district_id", c.arg(0)));
        } else if (c.is("GET", "customer/info")) {
            return info(c);
        } else if (c.is("GET", "post/about")) {
            return html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Giới thiệu</title></head><body>"
                    + "<h1>Giới thiệu</h1><p>" + s(store.db, "about") + "</p>"
                    + "<p>Phiên bản " + store.config("version") + "</p>"
                    + "<p>Hotline: " + store.config("mobile_contact") + "<br>Email: " + store.config("email_contact") + "</p>"
                    + "</body></html>");
        }
        return null;
    }

    /** Finds the user of this uuid, or makes one; answers a new token. */
    private BackendServer.Reply login(Call c) {
        String uuid = c.param("uuid");
        if (uuid.isEmpty()) {
            return fail(400, "Thiếu mã thiết bị (uuid)");
        }
        JsonObject user = store.find("users", "uuid", uuid);
        if (user == null) {
            user = new JsonObject();
            int id = store.nextId("users");
            user.addProperty("id", id);
            user.addProperty("uuid", uuid);
            user.addProperty("full_name", c.param("device_name").isEmpty() ? "Khách " + id : c.param("device_name"));
            user.addProperty("avatar", "/api/media/thumb.png");
            user.addProperty("total_follower", 0);
            store.list("users").add(user);
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("persist_code", store.newToken(user));
        obj.addProperty("user_id", i(user, "id"));
        return ok("Đăng nhập thành công", obj);
    }

    /** A bare array of the rows whose parent key is the given id, as DistrictListModel/WardListModel.fromJson read. */
    private JsonArray children(String list, String parentKey, String parentId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list(list)) {
            if (s(e.getAsJsonObject(), parentKey).equals(parentId)) {
                out.add(e);
            }
        }
        return out;
    }

    /** The contact of the caller's last order, or an empty list. */
    private BackendServer.Reply info(Call c) {
        JsonObject user = store.user(c);
        JsonArray out = new JsonArray();
        List<JsonObject> orders = user == null ? null : store.orders(user);
        if (orders != null && !orders.isEmpty()) {
            JsonObject last = orders.get(0);
            JsonObject info = new JsonObject();
            for (String key : new String[]{"contact_name", "shipping_address", "shipping_phone"}) {
                info.add(key, last.get(key));
            }
            out.add(info);
        }
        return ok("ok", out);
    }
}
