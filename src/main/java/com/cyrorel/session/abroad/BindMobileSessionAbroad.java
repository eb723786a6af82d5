package com.cyrorel.session.abroad;

import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.session.base.BillingAbroadHttpSession;

public class BindMobileSessionAbroad extends BillingAbroadHttpSession {

    /**
     * Binds the mobile with the SMS code sent to it. With an old mobile it replaces that one.
     */
    public BindMobileSessionAbroad(String oldMobile, String mobile, String code) {
        String path = oldMobile == null ? "/json/passport/mobile/bind.post" : "/json/passport/mobile/change.post";
        setAddress(DataCache.getInstance().hostParams.hostAbroad + path);
        addBillingPair("aid", AccountManager.getCurrentAccount().getAid());
        addBillingPair("oldMobile", oldMobile);
        addBillingPair("mobile", mobile);
        addBillingPair("code", code);
        buildParamPair();
    }
}
