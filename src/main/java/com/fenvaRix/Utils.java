/*
 * Static helpers shared across the app: debug logging, null checks, rewriting a URL's server from
 * a system property, JSON decoding through one lazily built Jackson mapper, and a set of fixed
 * sizes, margins and labels for display. readValue depends on getObjectMapper, and getPrintSize
 * builds on getViewSize. The other methods stand alone and keep no state beyond the cached mapper.
 */
package com.fenvaRix;

import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Utilities functions
 */
public class Utils {
  
  public static final int MODEL_PARENT_WIDTH = 1412;
  public static final int MODEL_PARENT_HEIGHT = 1412;

  private static ObjectMapper sObjectMapper;

  public static void log(String tag, String message) {
    Log.d(tag, message);
     
  }

  /**
   * Returns its argument unchanged so it can wrap an expression; a null throws a
   * NullPointerException with no message.
   */
  public static <T> T checkNotNull(T obj) {
      if(obj == null) {
          throw new NullPointerException();
      }
      return obj;
  }

  /**
   * With the system property designcase.server set (e.g. http://127.0.0.1:8642), url's scheme and
   * host[:port] are replaced by it; otherwise url is returned unchanged.
   */
  public static String serverAddress(String url) {
    String server = System.getProperty("designcase.server");
    // The regex matches only a leading lowercase scheme plus everything up to the first slash, so
    // a URL without such a prefix comes back unchanged.
    return isEmptyString(server) ? url : url.replaceFirst("^[a-z]+://[^/]+", server);
  }

  public static boolean isEmptyString(String data) {
    if(data == null || data.equals("")) {
       return true;
    } else {
       return false;
    }
  }

  public static <T> T readValue(byte[] bytes, Class<T> type) throws IOException {
    ObjectMapper mapper = getObjectMapper();
    return mapper.readValue(bytes, type);
  }

  public static ObjectMapper getObjectMapper() {
    // The mapper is built once on first use and reused after that. Missing creator properties and
    // unknown fields do not fail decoding, an empty JSON array read into an object becomes null,
    // and floating numbers decode as BigDecimal.
    if (sObjectMapper == null) {
      sObjectMapper = new ObjectMapper();
      sObjectMapper.enable(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT);
      sObjectMapper.enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS);
      sObjectMapper.disable(DeserializationFeature.FAIL_ON_MISSING_CREATOR_PROPERTIES);
      sObjectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    }

    return sObjectMapper;
  }

  public static String onGetDeviceName(String deviceName) {
    String brand = "samsung";
    String buildBrand = "Galaxy";
    String deviceNameOk;
    // A null name throws at contains. Galaxy is checked first, and only that branch also turns +
    // into plus, e.g. Galaxy S8+ becomes samsung S8 plus.
    if(deviceName.contains(buildBrand)) {
      deviceNameOk = deviceName.replace(buildBrand, brand);
      log("device name nek", deviceNameOk);
      return deviceNameOk.replace("+"," plus");
    } else {
      if(deviceName.contains("Xperia")) {
        log("device name nek", deviceName);
        return deviceName.replace("Xperia","sony");
      } else {
        log("device name nek", deviceName);
        return deviceName;
      }
    }
  }


  public static String[] get3DTexture() {
    String textureName[] = {"Iphone6", "iphone6_gold"};
    return textureName;
  }

  public static int[] getPrintSize(int urlWidth, int urlHeight) {
    // return width,height
    int printRatio = 3;
    int previewRatio = 0;
    // previewRatio is 0, so getViewSize takes the second branch: 1000x500 becomes 968x500, then
    // times 3 gives 2904x1500.
    int[] previewSize = getViewSize(urlWidth, urlHeight, previewRatio);
    return new int[]{previewSize[0] * printRatio, previewSize[1] * printRatio};
  }

  public static int[] getViewSize(int urlWidth, int urlHeight, int previewRatio) {
    if(previewRatio >= 2792) {
      return new int[]{urlWidth - 34,urlHeight};
    } else {
      return new int[]{urlWidth - 32,urlHeight};
    }
  }

  public static int[] get3DRect() {
    int[] rect= {336,53,740,1306};
    return rect;
  }

  public static int[] getMaskDimension(int width, int height) {
    // mask model
    int[] rect = {0,0,width,height};
    return rect;
  }

  public static boolean isSupport3D() {
    return false;
  }

  /**
   * A quantity of 0 is shown as 1; any other value, negatives included, is printed as is.
   */
  public static String formatQuanlity(int quanlity){
    String sQuanlity;
    if(quanlity == 0) {
      sQuanlity = "1";
    } else {
      sQuanlity = String.valueOf(quanlity);
    }
    return sQuanlity;
  }

  // inserts a thousands separator into 5 or 6 digit amounts
  public static String formatMoney(String money) {
    // Example: 12345 becomes 12.345 and 123456 becomes 123.456; other lengths pass through
    // untouched.
    if(money.length() == 5) {
      return money.substring(0, 2) + "." + money.substring(2, money.length());
    } else if(money.length() == 6) {
      return money.substring(0, 3) + "." + money.substring(3, money.length());
    }
    return money;
  }

  public static int returnHeightRatio(int width, int height) {
    // Float division: 1920x1080 gives about 1.78 and returns 5, while 4:3 or a zero height
    // (Infinity or NaN) falls through to 4.
    float ratio = (float) width/(float) height;
    if(ratio >= 1.6 && ratio < 1.8) {
      return 5;
    } else {
      return 4;
    }
  }

  public static String returnStatusText(int state)
  {
    // Maps an order state code to its Vietnamese label; any code not listed, such as 2 or 4, gets
    // the default label.
    switch (state)
    {
      case 1:
        return "Đơn hàng mới";
      case 3:
        return "Xác nhận chờ chuyển khoản trước";
      case 21:
        return "Xác nhận chưa thành công";
      case 22:
        return "COD";
      case 5:
        return "Xác nhận COD";
      case 6:
        return "Đã thiết kế";
      case 7:
        return "Đã in hình";
      case 11:
        return "Đã chuyển hàng";
      case 20:
        return "Đã thanh toán";
      case 13:
        return "Đơn hàng bị huỷ";
      case 15:
        return "Khách hàng từ chối nhận hàng";
      case 23:
        return "Đã đối soát";
      case 24:
        return "Đã trừ ship";
      case 25:
        return "Đã giao hàng";
      case 17:
        return "Đơn hàng trả lại";
      case 19:
        return "Đơn hàng chờ đặt SP tiếp";
      default:
        return "Không xác định";
    }
  }

  public static int returnWidth(int dimen)
  {
    // Only 3 yields 5; every other value yields 50.
    if(dimen == 3)
      return 5;
    return 50;
  }

  public static int getImageMargin()
  {
    return 5;
  }

  public static int getImageRadius() {return 0;}

  public static int getImageMarginText()
  {
    return 200;
  }
}
