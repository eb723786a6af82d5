/*
 * Creates a Google Play pre-purchase request with signed pairs for account, package, product,
 * server and client IP, plus a note under the GOOGLE billing version, then packs them with
 * buildParamPair. Both constructors target the same address and add the same pair names in the
 * same order, so their signatures hash values in the same sequence.
 */
package com.cyrorel.session.payment;

import com.cyrorel.BillingVersion;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.os.MyEngine;
import com.cyrorel.session.base.BillingAbroadHttpSession;
import com.cyrorel.util.BillingUtil;

public class GooglePlayOrderSession extends BillingAbroadHttpSession {

    public GooglePlayOrderSession() {
        DataCache dataCache = DataCache.getInstance();
        String host = dataCache.hostParams.hostAbroad;
        String path = "%s/json/payment/googleplay/prepurchase.post";
        String url = String.format(path, host);
        setAddress(url);
        addBillingPair("aid", AccountManager.getCurrentAccount().getAid());
        addBillingPair("packageName", MyEngine.getEngine().getContext().getPackageName());
        addBillingPair("productId", dataCache.importParams.productId);
        // The cached serverId goes out under the name teamId.
        addBillingPair("teamId", dataCache.serverId);
        addBillingPair("clientIp", BillingUtil.getLocalIp());
        if (DataCache.getInstance().billingVersion.equals(BillingVersion.GOOGLE)) {
            String note = getJsonNote();
            addBillingPair("note", note);
        }
        // Called last so every pair above is included in params and in the signature.
        buildParamPair();
    }

    /**
     * Same request with a fixed aid and an empty packageName; the product id still comes from
     * dataCache.importParams, as in the other constructor.
     */
    public GooglePlayOrderSession(String productId) {
        DataCache dataCache = DataCache.getInstance();
        String host = dataCache.hostParams.hostAbroad;
        String path = "%s/json/payment/googleplay/prepurchase.post";
        String url = String.format(path, host);
        setAddress(url);
        addBillingPair("aid", "25800289");
        addBillingPair("packageName", "");
        addBillingPair("productId", dataCache.importParams.productId);
        addBillingPair("teamId", dataCache.serverId);
        addBillingPair("clientIp", BillingUtil.getLocalIp());
        if (DataCache.getInstance().billingVersion.equals(BillingVersion.GOOGLE)) {
            String note = getJsonNote();
            addBillingPair("note", note);
        }
        buildParamPair();
    }

}
