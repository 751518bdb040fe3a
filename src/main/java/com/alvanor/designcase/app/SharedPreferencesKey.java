/*
 * Holds string keys for SharedPreferences entries, each one equal to its own field name, for
 * product and design data, configuration, login details, a note, sizes, bank account, district,
 * token, UUID and transfer fee. The class has only constants and no state or methods. Code that
 * writes an entry and code that reads it must use the same constant. Changing a value means
 * entries already stored under the old key are no longer found by code using the new one.
 */
package com.alvanor.designcase.app;

public class SharedPreferencesKey {
	public static final String SharedPreferencesKey_Product = "SharedPreferencesKey_Product";
	public static final String SharedPreferencesKey_ProductV2 = "SharedPreferencesKey_ProductV2";

	public static final String SharedPreferencesKey_DesignCase = "SharedPreferencesKey_DesignCase";
	public static final String SharedPreferencesKey_Config = "SharedPreferencesKey_Config";

	public static final String SharedPreferencesKey_JSON_DESIGN = "SharedPreferencesKey_JSON_DESIGN";
	public static final String SharedPreferencesKey_FirstTime = "SharedPreferencesKey_FirstTime";
	public static final String SharedPreferencesKey_IsLoginDesignCase = "SharedPreferencesKey_IsLoginDesignCase";
	public static final String SharedPreferencesKey_EMAIL = "SharedPreferencesKey_EMAIL";
	public static final String SharedPreferencesKey_PASSWORK = "SharedPreferencesKey_PASSWORK";
	public static final String SharedPreferencesKey_ID = "SharedPreferencesKey_ID";
	public static final String SharedPreferencesKey_NOTE = "SharedPreferencesKey_NOTE";

	public static final String SharedPreferencesKey_WIDTH = "SharedPreferencesKey_WIDTH";
	public static final String SharedPreferencesKey_HEIGHT = "SharedPreferencesKey_HEIGHT";
	public static final String SharedPreferencesKey_BankAccount = "SharedPreferencesKey_BankAccount";
	public static final String SharedPreferencesKey_District = "SharedPreferencesKey_District";
	public static final String SharedPreferencesKey_TOKEN = "SharedPreferencesKey_TOKEN";
	public static final String SharedPreferencesKey_UUID = "SharedPreferencesKey_UUID";
	public static final String SharedPreferencesKey_TransferFee = "SharedPreferencesKey_TransferFee";
}
