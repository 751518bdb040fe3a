package com.alvanor.designcase.app.orders;

import com.alvanor.designcase.app.BaseActivity;

/**
 * The order screen, started with PRODUCT_ID and PHOTO_ID.
 */
public class OrderActivity extends BaseActivity {
    /**
     * Last raw district/ward reply, written by getv2 on its worker thread.
     */
    public static String JsonMain;
    // TODO issue "Order screen"
}
