/*
 * Pins the exact outputs of several Utils helpers, the expiry rule of CacheHelper's LRU cache and
 * Checker.isEqual on nested objects. Each test calls static helpers directly, except the cache
 * test, which shares the static CacheHelper.sLruCache with other tests and so uses keys prefixed
 * "rules.".
 */
package com.fenvaRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvanor.designcase.app.AppTestBase;

import org.junit.Test;

import java.util.Date;

/** The rules Utils and CacheHelper hold for the screens that call them. */
public class HelperRulesTest extends AppTestBase {

    @Test
    public void moneyAndQuantityFormats() {
        // Only the 5- and 6-digit amounts get dot separators in these cases; 9000 and 1290000 come
        // back unchanged.
        assertEquals("12.345", Utils.formatMoney("12345"));
        assertEquals("259.000", Utils.formatMoney("259000"));
        assertEquals("9000", Utils.formatMoney("9000"));
        assertEquals("1290000", Utils.formatMoney("1290000"));
        // A quantity of 0 is shown as 1.
        assertEquals("1", Utils.formatQuanlity(0));
        assertEquals("3", Utils.formatQuanlity(3));
    }

    @Test
    public void statusTexts() {
        // Status 2 has no text of its own and falls to the default.
        int[] states = {1, 3, 5, 6, 7, 11, 13, 15, 17, 19, 20, 21, 22, 23, 24, 25, 2};
        String[] texts = {"Đơn hàng mới", "Xác nhận chờ chuyển khoản trước", "Xác nhận COD", "Đã thiết kế", "Đã in hình",
                "Đã chuyển hàng", "Đơn hàng bị huỷ", "Khách hàng từ chối nhận hàng", "Đơn hàng trả lại",
                "Đơn hàng chờ đặt SP tiếp", "Đã thanh toán", "Xác nhận chưa thành công", "COD", "Đã đối soát",
                "Đã trừ ship", "Đã giao hàng", "Không xác định"};
        for (int i = 0; i < states.length; i++) {
            assertEquals(texts[i], Utils.returnStatusText(states[i]));
        }
    }

    @Test
    public void deviceNamesAndImageRatio() {
        assertEquals("samsung S8 plus", Utils.onGetDeviceName("Galaxy S8+"));
        assertEquals("sony Z5", Utils.onGetDeviceName("Xperia Z5"));
        assertEquals("iPhone 6+", Utils.onGetDeviceName("iPhone 6+"));
        // 1920/1080 ≈ 1.78 and 1600/1000 = 1.6 give 5, 1900/1000 = 1.9 gives 4, and width 0 also
        // gives 4 without dividing by zero.
        assertEquals(5, Utils.returnHeightRatio(1920, 1080));
        assertEquals(5, Utils.returnHeightRatio(1600, 1000));
        assertEquals(4, Utils.returnHeightRatio(1900, 1000));
        assertEquals(4, Utils.returnHeightRatio(1000, 0));
    }

    @Test
    public void cacheEntriesExpireAfterFiveMinutes() {
        long now = System.currentTimeMillis();
        // One minute short of the interval is still fresh; an entry exactly the interval old is
        // dropped, both from the get and from the LRU cache itself.
        CacheObject fresh = new CacheObject(new Date(now - CacheHelper.CLEAR_CACHE_INTERVAL + 60000), "fresh");
        // A null date never expires.
        CacheObject forever = new CacheObject(null, "forever");
        CacheHelper.putToLRUCache("rules.fresh", fresh);
        CacheHelper.putToLRUCache("rules.old", new CacheObject(new Date(now - CacheHelper.CLEAR_CACHE_INTERVAL), "old"));
        CacheHelper.putToLRUCache("rules.forever", forever);
        assertSame(fresh, CacheHelper.getFromLRUCache("rules.fresh"));
        assertNull(CacheHelper.getFromLRUCache("rules.old"));
        assertFalse(CacheHelper.sLruCache.snapshot().containsKey("rules.old"));
        assertSame(forever, CacheHelper.getFromLRUCache("rules.forever"));
    }

    enum Finish { GLOSSY, MATTE }

    static class Design {
        final String name;
        final Finish finish;
        Layer layer;

        Design(String name, Finish finish) {
            this.name = name;
            this.finish = finish;
        }

        /**
         * Layer is an inner class, so each instance carries a hidden reference to its Design;
         * isEqual must handle that field along with text.
         */
        class Layer {
            final String text;

            Layer(String text) {
                this.text = text;
            }
        }
    }

    @Test
    public void isEqualComparesObjectsWithEnumsAndInnerObjects() {
        // Same name with a different enum constant must compare unequal.
        assertTrue(Checker.isEqual(new Design("a", Finish.MATTE), new Design("a", Finish.MATTE)));
        assertFalse(Checker.isEqual(new Design("a", Finish.MATTE), new Design("a", Finish.GLOSSY)));
        Design design = new Design("a", Finish.MATTE);
        design.layer = design.new Layer("x");
        assertTrue(Checker.isEqual(design.layer, design.new Layer("x")));
        assertFalse(Checker.isEqual(design.layer, design.new Layer("y")));
    }
}
