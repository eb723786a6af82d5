package com.cyrorel.session.abroad;

import com.cyrorel.data.DataCache;
import com.cyrorel.os.MyEngine;
import com.cyrorel.session.base.BillingAbroadHttpSession;
import com.cyrorel.util.BillingConfiguration;

/**
 * Asks the server for a new random account for this device (the ad id GoogleAdId kept as UUID).
 */
public class RegisterRandomSessionAbroad extends BillingAbroadHttpSession {

    public RegisterRandomSessionAbroad() {
        String path = "%s/json/passport/register/random.post";
        setAddress(String.format(path, DataCache.getInstance().hostParams.hostAbroad));
        addBillingPair("gameId", DataCache.getInstance().gameId);
        addBillingPair("uuid", new BillingConfiguration(MyEngine.getEngine().getContext()).getUUID());
        addBillingPair("note", getJsonNote());
        buildParamPair();
    }
}
