package com.cyrorel.session.abroad;

import com.cyrorel.data.DataCache;
import com.cyrorel.session.base.BillingAbroadHttpSession;

/**
 * Logs a third-party account in by its provider's type, user id and token; the answer carries the
 * account's aid and a token, as LoginSessionAbroad's does.
 */
public class ThirdLoginSessionAbroad extends BillingAbroadHttpSession {

    public ThirdLoginSessionAbroad(String type, String uid, String token) {
        String path = "%s/json/passport/third/login.post";
        setAddress(String.format(path, DataCache.getInstance().hostParams.hostAbroad));
        addBillingPair("gameId", DataCache.getInstance().gameId);
        addBillingPair("type", type);
        addBillingPair("uid", uid);
        addBillingPair("token", token);
        buildParamPair();
    }
}
