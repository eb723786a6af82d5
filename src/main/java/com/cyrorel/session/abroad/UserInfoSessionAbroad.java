/*
 * Sends only the current account's aid. UserInfoResponse reads the answer, and there a missing
 * email or mobile comes back as "".
 */
package com.cyrorel.session.abroad;

import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.session.base.BillingAbroadHttpSession;

public class UserInfoSessionAbroad extends BillingAbroadHttpSession {

    /**
     * Asks what the current account has bound (email, mobile, alias).
     */
    public UserInfoSessionAbroad() {
        setAddress(DataCache.getInstance().hostParams.hostAbroad + "/json/passport/user/info.post");
        addBillingPair("aid", AccountManager.getCurrentAccount().getAid());
        buildParamPair();
    }
}
