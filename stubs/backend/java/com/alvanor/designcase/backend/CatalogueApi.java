// Stand-in for the app's backend, catalogue and artwork: v1/get_product (the v2 catalogue, token checked),
// product (the v1 list), artwork/album and artwork/album/photo/{product_id}/{album_id}.
package com.alvanor.designcase.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.alvanor.designcase.backend.BackendServer.bare;
import static com.alvanor.designcase.backend.BackendServer.ok;
import static com.alvanor.designcase.backend.BackendServer.wrap;
import static com.alvanor.designcase.backend.Store.i;
import static com.alvanor.designcase.backend.Store.s;

final class CatalogueApi implements BackendServer.Api {
    private final Store store;

    CatalogueApi(Store store) {
        this.store = store;
    }

    @Override
    public BackendServer.Reply handle(Call c) {
        if (c.is("GET", "v1/get_product")) {
            if (!store.tokens.containsKey(c.header("X-Authorization-Token"))) {
                return bare(401, wrap(401, "Phiên đăng nhập không hợp lệ, vui lòng đăng nhập lại", null));
            }
            return bare(200, store.db.get("catalogue"));
        } else if (c.is("GET", "product")) {
            return ok("ok", store.list("products"));
        } else if (c.is("GET", "artwork/album")) {
            boolean frame = "frame".equalsIgnoreCase(c.param("type"));
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("albums")) {
                if (frame == "frame".equals(s(e.getAsJsonObject(), "type"))) {
                    out.add(e);
                }
            }
            return ok("ok", out);
        } else if (c.is("GET", "artwork/album/photo/*/*")) {
            return photos(c.arg(0), c.arg(1));
        }
        return null;
    }

    /** The album's photos made for this product or for any product (product_id 0). */
    private BackendServer.Reply photos(String productId, String albumId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("artwork")) {
            JsonObject p = e.getAsJsonObject();
            if (s(p, "album").equals(albumId) && (i(p, "product_id") == 0 || s(p, "product_id").equals(productId))) {
                out.add(Store.photoModel(p));
            }
        }
        return ok(out.size() == 0 ? "Album chưa có ảnh" : "ok", out);
    }
}
