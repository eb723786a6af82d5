package com.cyrorel.session.abroad;

import com.cyrorel.data.DataCache;
import com.cyrorel.session.base.BillingAbroadHttpSession;

/**
 * Logs an account in with its password; the answer carries the account's aid and a token.
 */
public class LoginSessionAbroad extends BillingAbroadHttpSession {

    public LoginSessionAbroad(String account, String pwd) {
        String path = "%s/json/passport/login.post";
        setAddress(String.format(path, DataCache.getInstance().hostParams.hostAbroad));
        addBillingPair("gameId", DataCache.getInstance().gameId);
        addBillingPair("account", account);
        addBillingPair("pwd", pwd);
        buildParamPair();
    }
}
