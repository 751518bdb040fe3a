// Stand-in for the app's backend, orders: coupon/check/{code}, v1/order/send, order/update/{id}, order/payment/{id},
// and the Retrofit calls v1/customer/history/order[/{id}] and PUT v1/order_detail/{id} (bare JSON, user by uuid).
package com.alvanor.designcase.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static com.alvanor.designcase.backend.BackendServer.bare;
import static com.alvanor.designcase.backend.BackendServer.fail;
import static com.alvanor.designcase.backend.BackendServer.ok;
import static com.alvanor.designcase.backend.BackendServer.wrap;
import static com.alvanor.designcase.backend.Store.a;
import static com.alvanor.designcase.backend.Store.has;
import static com.alvanor.designcase.backend.Store.i;
import static com.alvanor.designcase.backend.Store.s;

final class OrderApi implements BackendServer.Api {
    private static final String LOCKED = "Xin lỗi, đơn hàng không được quyền thay đổi";
    private final Store store;

    OrderApi(Store store) {
        this.store = store;
    }

    @Override
    public BackendServer.Reply handle(Call c) {
        if (c.is("GET", "coupon/check/*")) {
            JsonObject coupon = store.find("coupons", "code", c.arg(0));
            return coupon == null ? fail(404, "Mã giảm giá không tồn tại") : ok("Mã giảm giá hợp lệ", list(coupon));
        } else if (c.is("POST", "v1/order/send")) {
            return send(c);
        } else if (c.is("POST", "order/update/*")) {
            return update(c);
        } else if (c.is("GET", "order/payment/*")) {
            return payment(c);
        } else if (c.is("POST", "v1/customer/history/order")) {
            return history(c, null);
        } else if (c.is("POST", "v1/customer/history/order/*")) {
            return history(c, c.arg(0));
        } else if (c.is("PUT", "v1/order_detail/*")) {
            return detail(c);
        }
        return null;
    }

    private static JsonArray list(JsonElement e) {
        JsonArray out = new JsonArray();
        out.add(e);
        return out;
    }

    /** A v1 product, or a v2 device material (name "device - material", price parsed), as {name, price}. */
    private JsonObject product(int id) {
        JsonObject v1 = store.find("products", "id", id);
        if (v1 != null) {
            return v1;
        }
        for (JsonElement line : store.db.getAsJsonObject("catalogue").getAsJsonObject("device_type").getAsJsonArray("result")) {
            for (JsonElement device : a(line.getAsJsonObject(), "list_product")) {
                for (JsonElement info : a(device.getAsJsonObject(), "device_info")) {
                    JsonObject m = info.getAsJsonObject();
                    if (i(m, "id") == id) {
                        JsonObject p = new JsonObject();
                        p.addProperty("name", s(m, "device_name") + " - " + s(m, "name"));
                        p.addProperty("price", Integer.parseInt(s(m, "price")));
                        return p;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Form: product_id, photo_id, quantity, note, contact_name, shipping_address, shipping_phone,
     * transfer_fee_id (province), district_id, ward_id, payment_method_id (1 bank transfer, 2 cash on delivery), coupon_code.
     */
    private BackendServer.Reply send(Call c) {
        JsonObject me = store.user(c);
        JsonObject product = product(c.intParam("product_id"));
        JsonObject fee = store.find("transfer_fees", "id", c.param("transfer_fee_id"));
        int method = c.intParam("payment_method_id");
        String code = c.param("coupon_code");
        JsonObject coupon = code.isEmpty() ? null : store.find("coupons", "code", code);
        if (me == null) {
            return fail(401, "Vui lòng đăng nhập lại");
        } else if (product == null) {
            return fail(404, "Sản phẩm không tồn tại");
        } else if (store.find("photos", "id", c.param("photo_id")) == null) {
            return fail(404, "Không tìm thấy ảnh thiết kế");
        } else if (c.intParam("quantity") < 1) {
            return fail(400, "Số lượng không hợp lệ");
        } else if (c.param("contact_name").isEmpty() || c.param("shipping_address").isEmpty() || c.param("shipping_phone").isEmpty()) {
            return fail(400, "Vui lòng nhập đầy đủ họ tên, địa chỉ và số điện thoại");
        } else if (fee == null) {
            return fail(400, "Vui lòng chọn tỉnh/thành phố");
        } else if (method != 1 && method != 2) {
            return fail(400, "Vui lòng chọn hình thức thanh toán");
        } else if (method == 2 && !cashOnDelivery(fee)) {
            return fail(400, s(fee, "location_name") + " chưa hỗ trợ thanh toán khi nhận hàng");
        } else if (!code.isEmpty() && coupon == null) {
            return fail(404, "Mã giảm giá không tồn tại");
        }
        int id = store.nextId("orders");
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("code", "DC" + id);
        order.addProperty("user_id", i(me, "id"));
        order.addProperty("status", 1);
        for (String key : new String[]{"contact_name", "shipping_address", "shipping_phone"}) {
            order.addProperty(key, c.param(key));
        }
        order.addProperty("shipping_tel", c.param("shipping_phone"));
        order.addProperty("transfer_fee_id", i(fee, "id"));
        order.addProperty("district_id", c.intParam("district_id"));
        order.addProperty("ward_id", c.intParam("ward_id"));
        order.addProperty("payment_method_id", method);
        order.addProperty("coupon_id", coupon == null ? 0 : i(coupon, "id"));
        order.addProperty("created_at", Store.now());
        order.addProperty("updated_at", Store.now());
        JsonObject line = new JsonObject();
        line.addProperty("id", nextLineId());
        line.addProperty("order_id", id);
        line.addProperty("product_id", c.intParam("product_id"));
        line.addProperty("photo_id", c.intParam("photo_id"));
        line.addProperty("name", s(product, "name"));
        line.addProperty("price", i(product, "price"));
        line.addProperty("quantity", c.intParam("quantity"));
        line.addProperty("note", c.param("note"));
        a(order, "order_details").add(line);
        store.total(order);
        store.list("orders").add(order);
        return ok("Đặt hàng thành công", list(store.orderView(order)));
    }

    private static boolean cashOnDelivery(JsonObject fee) {
        for (JsonElement e : a(fee, "product_transfer_fee_method")) {
            if (i(e.getAsJsonObject(), "is_cod_location") == 1) {
                return true;
            }
        }
        return false;
    }

    private int nextLineId() {
        int max = 0;
        for (JsonElement o : store.list("orders")) {
            for (JsonElement line : a(o.getAsJsonObject(), "order_details")) {
                max = Math.max(max, i(line.getAsJsonObject(), "id"));
            }
        }
        return max + 1;
    }

    /** The caller's order of this id, or any order of this id when the caller is unknown. */
    private JsonObject order(JsonObject me, String id) {
        JsonObject order = store.find("orders", "id", id);
        return order != null && (me == null || i(order, "user_id") == i(me, "id")) ? order : null;
    }

    /** A new design for an order of status 1 (photo_id; note and quantity when given), or for one of the caller's saved designs. */
    private BackendServer.Reply update(Call c) {
        JsonObject me = store.user(c);
        if (me == null) {
            return fail(401, "Vui lòng đăng nhập lại");
        }
        JsonObject photo = store.find("photos", "id", c.param("photo_id"));
        JsonObject order = order(me, c.arg(0));
        if (photo == null && !c.param("photo_id").isEmpty()) {
            return fail(404, "Không tìm thấy ảnh thiết kế");
        } else if (order != null) {
            if (i(order, "status") != 1) {
                return fail(403, LOCKED);
            }
            for (JsonElement e : a(order, "order_details")) {
                JsonObject line = e.getAsJsonObject();
                if (photo != null) {
                    line.addProperty("photo_id", i(photo, "id"));
                }
                if (c.intParam("quantity") > 0) {
                    line.addProperty("quantity", c.intParam("quantity"));
                }
                if (c.params.containsKey("note")) {
                    line.addProperty("note", c.param("note"));
                }
            }
            order.addProperty("updated_at", Store.now());
            store.total(order);
            return ok("Đã cập nhật đơn hàng " + s(order, "code"), list(store.orderView(order)));
        }
        JsonArray saved = a(me, "saved");
        JsonObject old = store.find("photos", "id", c.arg(0));
        if (photo == null || old == null || !has(saved, i(old, "id"))) {
            return fail(404, "Không tìm thấy đơn hàng");
        }
        saved.remove(new JsonPrimitive(i(old, "id")));
        if (!has(saved, i(photo, "id"))) {
            saved.add(i(photo, "id"));
        }
        return ok("Đã cập nhật thiết kế", list(Store.photoModel(photo)));
    }

    /** Params payment_account_id (bank), payment_pin_code, payment_name, bank_name: recorded on the order. */
    private BackendServer.Reply payment(Call c) {
        JsonObject order = order(store.user(c), c.arg(0));
        JsonObject bank = store.find("banks", "id", c.param("payment_account_id"));
        if (order == null) {
            return fail(404, "Không tìm thấy đơn hàng");
        } else if (bank == null) {
            return fail(400, "Vui lòng chọn ngân hàng");
        }
        JsonObject payment = new JsonObject();
        for (String key : new String[]{"payment_account_id", "payment_pin_code", "payment_name", "bank_name"}) {
            payment.addProperty(key, c.param(key));
        }
        payment.addProperty("created_at", Store.now());
        order.add("payment", payment);
        return ok("Đã ghi nhận thanh toán đơn hàng " + s(order, "code") + " qua " + s(bank, "bank_name")
                + ". Chúng tôi sẽ xác nhận trong " + store.config("maximum_transfer_day_numer") + " ngày.", null);
    }

    /** Bare array of the uuid's orders, newest first; with an id, that order or HTTP 404. */
    private BackendServer.Reply history(Call c, String id) {
        JsonObject user = store.find("users", "uuid", c.param("uuid"));
        JsonArray out = new JsonArray();
        if (user != null) {
            for (JsonObject order : store.orders(user)) {
                if (id == null || s(order, "id").equals(id)) {
                    out.add(store.orderView(order));
                }
            }
        }
        return id != null && out.size() == 0 ? bare(404, wrap(404, "Không tìm thấy đơn hàng", null)) : bare(200, out);
    }

    /** Form note, quantity: changes the line of an order of status 1 and the order's totals. */
    private BackendServer.Reply detail(Call c) {
        JsonObject user = store.find("users", "uuid", c.param("uuid"));
        if (user != null) {
            for (JsonObject order : store.orders(user)) {
                for (JsonElement e : a(order, "order_details")) {
                    JsonObject line = e.getAsJsonObject();
                    if (!s(line, "id").equals(c.arg(0))) {
                        continue;
                    } else if (i(order, "status") != 1) {
                        return bare(403, wrap(403, LOCKED, null));
                    } else if (c.intParam("quantity") < 1) {
                        return bare(400, wrap(400, "Số lượng không hợp lệ", null));
                    }
                    line.addProperty("note", c.param("note"));
                    line.addProperty("quantity", c.intParam("quantity"));
                    order.addProperty("updated_at", Store.now());
                    store.total(order);
                    JsonObject out = line.deepCopy();
                    out.addProperty("sub_total", i(order, "sub_total"));
                    out.addProperty("grand_total", i(order, "grand_total"));
                    return bare(200, out);
                }
            }
        }
        return bare(404, wrap(404, "Không tìm thấy dòng đơn hàng", null));
    }
}
