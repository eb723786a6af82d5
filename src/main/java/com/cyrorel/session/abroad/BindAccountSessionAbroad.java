/*
 * Builds the request that binds a named account to the current account. It posts aid, account and
 * pwd to hostAbroad's bind path. buildParamPair is called after every pair has been added.
 */
package com.cyrorel.session.abroad;

import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.session.base.BillingAbroadHttpSession;

public class BindAccountSessionAbroad extends BillingAbroadHttpSession {

    /**
     * Binds a named account (name and password) to the current account.
     */
    public BindAccountSessionAbroad(String account, String pwd) {
        setAddress(DataCache.getInstance().hostParams.hostAbroad + "/json/passport/account/bind.post");
        addBillingPair("aid", AccountManager.getCurrentAccount().getAid());
        addBillingPair("account", account);
        addBillingPair("pwd", pwd);
        buildParamPair();
    }
}
