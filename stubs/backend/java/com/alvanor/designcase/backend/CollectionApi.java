// Stand-in for the app's backend, community designs and the customer feed: collection/list, collection/show/{id},
// collection/like|unlike/{id}, designer/{id}/follow|unFollow and customer/feed.
package com.alvanor.designcase.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.alvanor.designcase.backend.BackendServer.fail;
import static com.alvanor.designcase.backend.BackendServer.ok;
import static com.alvanor.designcase.backend.Store.a;
import static com.alvanor.designcase.backend.Store.has;
import static com.alvanor.designcase.backend.Store.i;
import static com.alvanor.designcase.backend.Store.s;

final class CollectionApi implements BackendServer.Api {
    private final Store store;

    CollectionApi(Store store) {
        this.store = store;
    }

    @Override
    public BackendServer.Reply handle(Call c) {
        if (c.is("GET", "collection/list")) {
            return list(c);
        } else if (c.is("GET", "collection/show/*")) {
            JsonObject design = design(c.arg(0));
            if (design == null) {
                return fail(404, "Không tìm thấy thiết kế");
            }
            JsonArray out = new JsonArray();
            out.add(view(design, store.user(c)));
            return ok("ok", out);
        } else if (c.is("GET", "collection/like/*") || c.is("GET", "collection/unlike/*")) {
            return like(c, c.path.startsWith("collection/like/"));
        } else if (c.is("GET", "designer/*/follow") || c.is("GET", "designer/*/unFollow")) {
            return follow(c, c.path.endsWith("/follow"));
        } else if (c.is("GET", "customer/feed")) {
            return feed(c);
        }
        return null;
    }

    private JsonObject design(String id) {
        JsonObject p = store.find("photos", "id", id);
        return p != null && s(p, "collection").equals("true") ? p : null;
    }

    /** Filters: designer_id, get_liked (the caller's likes), q (title or designer name); get_most_like sorts by likes, else newest first. */
    private BackendServer.Reply list(Call c) {
        JsonObject me = store.user(c);
        String q = c.param("q").toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("photos")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject designer = store.find("users", "id", i(p, "user_id"));
            String text = (s(p, "title") + " " + (designer == null ? "" : s(designer, "full_name"))).toLowerCase();
            if (s(p, "collection").equals("true")
                    && (c.intParam("designer_id") == 0 || c.intParam("designer_id") == i(p, "user_id"))
                    && (!c.param("get_liked").equals("1") || me != null && has(a(me, "liked"), i(p, "id")))
                    && text.contains(q)) {
                found.add(p);
            }
        }
        String order = c.param("get_most_like").equals("1") ? "total_like" : "id";
        found.sort(Comparator.comparingInt((JsonObject p) -> -i(p, order)));
        JsonArray out = new JsonArray();
        for (JsonObject p : found) {
            out.add(view(p, me));
        }
        return ok("ok", out);
    }

    /** The design as FeedModel reads it, with the caller's like and share state and the newest share first. */
    private JsonObject view(JsonObject p, JsonObject me) {
        JsonObject v = Store.photoModel(p);
        int id = i(p, "id");
        v.addProperty("user_id", i(p, "user_id"));
        v.add("user", userView(store.find("users", "id", i(p, "user_id")), me));
        v.addProperty("title", s(p, "title"));
        v.addProperty("is_like", me != null && has(a(me, "liked"), id) ? 1 : 0);
        v.addProperty("total_like", i(p, "total_like"));
        v.addProperty("is_share", me != null && has(a(me, "shared"), id) ? 1 : 0);
        v.addProperty("total_share", i(p, "total_share"));
        JsonArray shares = new JsonArray();
        JsonArray stored = a(p, "photo_share");
        for (int k = stored.size() - 1; k >= 0; k--) {
            shares.add(stored.get(k));
        }
        v.add("photo_share", shares);
        v.addProperty("created_at", s(p, "created_at"));
        return v;
    }

    private JsonObject userView(JsonObject u, JsonObject me) {
        JsonObject v = new JsonObject();
        v.addProperty("id", i(u, "id"));
        v.addProperty("full_name", s(u, "full_name"));
        v.addProperty("avatar", s(u, "avatar"));
        v.add("userIntro", u.get("userIntro"));
        v.addProperty("total_follower", i(u, "total_follower"));
        v.addProperty("is_following", me != null && has(a(me, "following"), i(u, "id")) ? 1 : 0);
        return v;
    }

    private BackendServer.Reply like(Call c, boolean on) {
        JsonObject me = store.user(c);
        JsonObject design = design(c.arg(0));
        if (me == null) {
            return fail(401, "Vui lòng đăng nhập");
        } else if (design == null) {
            return fail(404, "Không tìm thấy thiết kế");
        }
        if (toggle(a(me, "liked"), i(design, "id"), on)) {
            design.addProperty("total_like", i(design, "total_like") + (on ? 1 : -1));
        }
        return ok(on ? "Đã thích" : "Đã bỏ thích", view(design, me));
    }

    private BackendServer.Reply follow(Call c, boolean on) {
        JsonObject me = store.user(c);
        JsonObject designer = store.find("users", "id", c.arg(0));
        if (me == null) {
            return fail(401, "Vui lòng đăng nhập");
        } else if (designer == null) {
            return fail(404, "Không tìm thấy nhà thiết kế");
        }
        if (toggle(a(me, "following"), i(designer, "id"), on)) {
            designer.addProperty("total_follower", i(designer, "total_follower") + (on ? 1 : -1));
        }
        return ok(on ? "Đã theo dõi" : "Đã bỏ theo dõi", userView(designer, me));
    }

    /** Adds or removes the id; true when the set changed. */
    private static boolean toggle(JsonArray ids, int id, boolean on) {
        if (has(ids, id) == on) {
            return false;
        }
        if (on) {
            ids.add(id);
        } else {
            ids.remove(new JsonPrimitive(id));
        }
        return true;
    }

    /** The caller's orders (type 2), saved designs (type 1) and campaigns (type 3), as asked by get_order, get_save_photo, get_campaign. */
    private BackendServer.Reply feed(Call c) {
        JsonObject me = store.user(c);
        if (me == null) {
            return fail(401, "Vui lòng đăng nhập");
        }
        JsonArray out = new JsonArray();
        if (c.param("get_order").equals("1")) {
            JsonObject messages = store.db.getAsJsonObject("feed_messages");
            for (JsonObject order : store.orders(me)) {
                String message = s(messages, s(order, "status"));
                out.add(item(2, message.isEmpty() ? "Đơn hàng " + s(order, "code") : message, store.orderView(order)));
            }
        }
        if (c.param("get_save_photo").equals("1")) {
            JsonArray saved = a(me, "saved");
            for (int k = saved.size() - 1; k >= 0; k--) {
                JsonObject photo = store.find("photos", "id", saved.get(k).getAsInt());
                if (photo != null) {
                    out.add(item(1, "Thiết kế đã lưu", Store.photoModel(photo)));
                }
            }
        }
        if (c.param("get_campaign").equals("1")) {
            for (JsonElement campaign : store.list("campaigns")) {
                out.add(item(3, s(campaign.getAsJsonObject(), "message"), campaign));
            }
        }
        return ok("ok", out);
    }

    private static JsonObject item(int type, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }
}
