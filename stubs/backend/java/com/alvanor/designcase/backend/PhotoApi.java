// Stand-in for the app's backend, photos: v1/image/save (upload or an existing photo; order, save, share,
// save_collection), image/update/{photo_id}/rar_file (the design archive) and image/share.
package com.alvanor.designcase.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.alvanor.designcase.backend.BackendServer.fail;
import static com.alvanor.designcase.backend.BackendServer.ok;
import static com.alvanor.designcase.backend.Store.a;
import static com.alvanor.designcase.backend.Store.has;
import static com.alvanor.designcase.backend.Store.i;

final class PhotoApi implements BackendServer.Api {
    private final Store store;

    PhotoApi(Store store) {
        this.store = store;
    }

    @Override
    public BackendServer.Reply handle(Call c) {
        if (c.is("POST", "v1/image/save")) {
            return save(c);
        } else if (c.is("POST", "image/update/*/rar_file")) {
            JsonObject photo = store.find("photos", "id", c.arg(0));
            byte[] file = c.files.get("file");
            if (photo == null) {
                return fail(404, "Không tìm thấy ảnh");
            } else if (file == null) {
                return fail(400, "Thiếu tệp thiết kế");
            }
            photo.addProperty("url_path_file_rar", store.upload("archive-" + i(photo, "id") + ".zip", file));
            return ok("Đã lưu tệp thiết kế", one(photo));
        } else if (c.is("POST", "image/share")) {
            return share(c);
        }
        return null;
    }

    private static JsonArray one(JsonObject photo) {
        JsonArray out = new JsonArray();
        out.add(Store.photoModel(photo));
        return out;
    }

    /** Stores the uploaded file (refused when empty) as a new photo (or takes photo_id); save and save_collection keep it in the caller's designs, save_collection also in the collection. */
    private BackendServer.Reply save(Call c) {
        JsonObject me = store.user(c);
        String type = c.param("image_type");
        boolean keep = type.equals("save") || type.equals("save_collection");
        if (keep && me == null) {
            return fail(401, "Vui lòng đăng nhập");
        }
        JsonObject photo;
        byte[] file = c.files.get("file");
        if (file != null && file.length == 0) {
            return fail(400, "Tệp ảnh trống");
        } else if (file != null) {
            int id = store.nextId("photos");
            String url = store.upload("photo-" + id + ".png", file);
            photo = new JsonObject();
            photo.addProperty("id", id);
            photo.addProperty("user_id", me == null ? 0 : i(me, "id"));
            photo.addProperty("product_id", c.intParam("product_id"));
            photo.addProperty("title", c.param("title"));
            photo.addProperty("image_type", type);
            photo.addProperty("url_raw", url);
            photo.addProperty("url_thumb", url);
            photo.addProperty("url_watermark_thumb", url);
            photo.addProperty("created_at", Store.now());
            store.list("photos").add(photo);
        } else {
            photo = store.find("photos", "id", c.param("photo_id"));
            if (photo == null) {
                return fail(404, "Không tìm thấy ảnh");
            }
        }
        if (keep && !has(a(me, "saved"), i(photo, "id"))) {
            a(me, "saved").add(i(photo, "id"));
        }
        if (type.equals("save_collection")) {
            photo.addProperty("collection", true);
        }
        return ok("Đã lưu ảnh", one(photo));
    }

    /** Records a Facebook share of the photo: its message in photo_share, the share count, the sharer's state. */
    private BackendServer.Reply share(Call c) {
        JsonObject photo = store.find("photos", "id", c.param("photo_id"));
        JsonObject me = store.user(c);
        if (me == null) {
            me = store.find("users", "id", c.param("user_id"));
        }
        if (photo == null) {
            return fail(404, "Không tìm thấy ảnh");
        } else if (me == null) {
            return fail(401, "Vui lòng đăng nhập");
        } else if (c.param("access_token").isEmpty()) {
            return fail(400, "Vui lòng đăng nhập Facebook");
        }
        JsonArray shares = a(photo, "photo_share");
        JsonObject share = new JsonObject();
        share.addProperty("id", shares.size() + 1);
        share.addProperty("user_id", i(me, "id"));
        share.addProperty("message", c.param("message"));
        share.addProperty("created_at", Store.now());
        shares.add(share);
        photo.addProperty("total_share", i(photo, "total_share") + 1);
        if (!has(a(me, "shared"), i(photo, "id"))) {
            a(me, "shared").add(i(photo, "id"));
        }
        JsonObject obj = Store.photoModel(photo);
        obj.addProperty("total_share", i(photo, "total_share"));
        return ok("Chia sẻ thành công", obj);
    }
}
