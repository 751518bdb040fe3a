/*
 * Describes one bank account entry and maps its inherited id to a drawable logo and a display
 * name. Both lookups switch on the same id values 1 through 7, so a bank added to one switch must
 * also be added to the other. Any other id, including the default 0, falls back to a generic logo
 * and an empty name.
 */
package com.alvanor.designcase.app.model;

import com.alvanor.designcase.app.R;

public class BankAccountModel extends BaseModel {
    private int user_id;
    private String account_name;
    private String bank_name;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getPin_code() {
        return pin_code;
    }

    public void setPin_code(String pin_code) {
        this.pin_code = pin_code;
    }

    private String pin_code;
    private String logo_url;

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getInternet_banking_url() {
        return internet_banking_url;
    }

    public void setInternet_banking_url(String internet_banking_url) {
        this.internet_banking_url = internet_banking_url;
    }

    private String internet_banking_url;
    /**
     * Picks the logo from the inherited id, not from logo_url; for example id 4 gives
     * R.drawable.btn_vcb, while id 0 or 8 gives R.drawable.logo.
     */
    public int getBankLogoResource() {
        switch (getId()) {
            case 1: //ACB
                return R.drawable.btn_acb;
            case 2: //TCB
                return R.drawable.btn_tcb;
            case 3: //Agribank
                return R.drawable.btn_agri;
            case 4: //VCB
                return R.drawable.btn_vcb;
            case 5: //SCB
                return R.drawable.btn_scb;
            case 6: //BIDV
                return R.drawable.btn_bidv;
            case 7: //Donga
                return R.drawable.btn_donga;
            default:
                return R.drawable.logo;
        }
    }

    /**
     * Returns the display name for the same ids as getBankLogoResource; an unknown id yields an
     * empty string rather than null, so the result can be shown without a null check.
     */
    public String getAtmString() {
        switch (getId()) {
            case 1: //ACB
                return "ACB";
            case 2: //TCB
                return "Techcombank";
            case 3: //Agribank
                return  "Agribank";
            case 4: //VCB
                return "Vietcombank";
            case 5: //SCB
                return "Sacombank";
            case 6: //BIDV
                return "Bidv";
            case 7: //Donga
                return "Đông Á";
            default:
                return  "";
        }
    }

}
