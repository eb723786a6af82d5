/*
 * Stores billing settings in a private SharedPreferences file named after the app package plus
 * .Billing, through the BaseConfiguration getters and putters. Each accessor pair reads and writes
 * one key; reads return an empty string, 0 or false when nothing was stored.
 */
package com.cyrorel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrorel.utils.BaseConfiguration;

public class BillingConfiguration extends BaseConfiguration {

    public BillingConfiguration(Context context) {
        super(context);
    }

    @Override
    protected SharedPreferences getSharedPreferences(Context context) {
        // For package com.example.app the file is com.example.app.Billing, apart from other
        // preference files of the app.
        String name = context.getPackageName() + ".Billing";
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getUUID() {
        return getString("uuid", "");
    }

    public void setUUID(String uuid) {
        putString("uuid", uuid, true);
    }

    public String getRiskID() {
        return getString("risk_id", "");
    }

    public void setRiskID(String riskid) {
        putString("risk_id", riskid, true);
    }

    public String getAccount() {
        return getString("account", "");
    }

    public void setAccount(String account) {
        putString("account", account, true);
    }

    public String getCurrentAccount() {
        return getString("currentAccount", "");
    }

    public void setCurrentAccount(String currentAccount) {
        putString("currentAccount", currentAccount, true);
    }

    public int getFloatX() {
        return getInt("float_x", 0);
    }

    public int getFloatY() {
        return getInt("float_y", 0);
    }

    /**
     * Two separate writes, one per key, each passing the same true flag.
     */
    public void setFloatPlace(int x, int y) {
        putInt("float_x", x, true);
        putInt("float_y", y, true);
    }

    public boolean getFloatHide() {
        return getBoolean("float_hide", false);
    }

    public void setFloatHide(boolean hide) {
        putBoolean("float_hide", hide, true);
    }

    /**
     * Stored under the key aidArray, not a key named after the method.
     */
    public String getSendAd() {
        return getString("aidArray", "");
    }

    public void setSendAd(String aidArray) {
        putString("aidArray", aidArray, true);
    }

    /**
     * 记录google订单相关数据
     */
    public void setGoogleSubs(String orderid, String jsondata) {
        // The order id itself is the key, so it shares one key space with fixed keys such as uuid;
        // an order id equal to one of them would overwrite it.
        putString(orderid, jsondata, true);
    }

    public String getGoogleSubs(String orderid) {
        return getString(orderid, "");
    }

}
