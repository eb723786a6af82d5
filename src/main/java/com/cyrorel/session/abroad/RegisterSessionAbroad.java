/*
 * Needs no current account, unlike the aid sessions, and is keyed by gameId because the account
 * does not exist yet. The address is built by String.format on hostAbroad.
 */
package com.cyrorel.session.abroad;

import com.cyrorel.data.DataCache;
import com.cyrorel.session.base.BillingAbroadHttpSession;

/**
 * Registers a new account with the name and password the player chose.
 */
public class RegisterSessionAbroad extends BillingAbroadHttpSession {

    public RegisterSessionAbroad(String account, String pwd) {
        String path = "%s/json/passport/register.post";
        setAddress(String.format(path, DataCache.getInstance().hostParams.hostAbroad));
        addBillingPair("gameId", DataCache.getInstance().gameId);
        addBillingPair("account", account);
        addBillingPair("pwd", pwd);
        buildParamPair();
    }
}
