/*
 * Builds the email-binding request, which posts the current account's aid and the email. A current
 * account must exist when it is constructed, because its aid is read then.
 */
package com.cyrorel.session.abroad;

import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.session.base.BillingAbroadHttpSession;

public class BindEmailSessionAbroad extends BillingAbroadHttpSession {

    public BindEmailSessionAbroad(String email) {
        setAddress(DataCache.getInstance().hostParams.hostAbroad + "/json/passport/email/bind.post");
        addBillingPair("aid", AccountManager.getCurrentAccount().getAid());
        addBillingPair("email", email);
        buildParamPair();
    }
}
