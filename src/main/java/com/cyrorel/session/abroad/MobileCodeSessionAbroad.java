/*
 * Builds the SMS-code request from the current account's aid and the mobile. As with the other aid
 * sessions, a current account must exist at construction.
 */
package com.cyrorel.session.abroad;

import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.session.base.BillingAbroadHttpSession;

public class MobileCodeSessionAbroad extends BillingAbroadHttpSession {

    /**
     * Asks the server to send an SMS code to the mobile.
     */
    public MobileCodeSessionAbroad(String mobile) {
        setAddress(DataCache.getInstance().hostParams.hostAbroad + "/json/passport/mobile/code.post");
        addBillingPair("aid", AccountManager.getCurrentAccount().getAid());
        addBillingPair("mobile", mobile);
        buildParamPair();
    }
}
