/*
 * A normal launch of MainActivity shows the drawer layout and stores the login token, user id,
 * version 4.2, seven bank accounts, three transfer entries and a product catalogue with at least
 * one device type.
 */
package com.alvanor.designcase.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void homeOpensAndStoresTheStartUpLists() {
        MainActivity home = launch().get();

        assertEquals(View.VISIBLE, home.findViewById(R.id.drawer_layout).getVisibility());
        assertFalse(app().getToken().isEmpty());
        assertFalse(app().getUserID().isEmpty());
        assertEquals("4.2", app().getVersion());
        assertEquals(7, app().getBankAccountModelList().size());
        assertEquals(3, app().getTransferModelList().size());
        assertTrue(app().getProductV2().getDevice_type().getResult().size() > 0);
    }
}
