package com.cyrorel.session.abroad;

import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.session.base.BillingAbroadHttpSession;

public class ServiceSessionAbroad extends BillingAbroadHttpSession {

    /**
     * Sends a question to customer service, with the email the answer goes to.
     */
    public ServiceSessionAbroad(String email, String content) {
        setAddress(DataCache.getInstance().hostParams.hostAbroad + "/json/service/question.post");
        addBillingPair("aid", AccountManager.getCurrentAccount().getAid());
        addBillingPair("email", email);
        addBillingPair("content", content);
        buildParamPair();
    }
}
