/*
 * Creates a card order request: the constructor fills signed billing pairs for the current
 * account, server, payment id, product and client IP, then packs them with buildParamPair. The
 * caller's type picks the paymentId, and for type 206 the game id decides it further. The order of
 * the pairs here fixes the order of values in the signature.
 */
package com.cyrorel.session.payment;

import com.cyrorel.BillingVersion;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.session.base.BillingAbroadHttpSession;
import com.cyrorel.util.BillingUtil;

public class CreateCardOrderSession extends BillingAbroadHttpSession {

    public CreateCardOrderSession(int type) {
        DataCache dataCache = DataCache.getInstance();
        // Parsed first, so a non-numeric gameId throws NumberFormatException before any pair is
        // added, even though it is only read for type 206.
        int gameId = Integer.valueOf(dataCache.gameId);
        String host = dataCache.hostParams.hostAbroad;
        String path = "%s/json/payment/points/order/card/create.post";
        // The host fills the %s slot, giving host/json/payment/points/order/card/create.post.
        String url = String.format(path, host);
        setAddress(url);

        addBillingPair("aid", AccountManager.getCurrentAccount().getAid());
        addBillingPair("serverId", dataCache.serverId);
        // Payment types not listed here send no paymentId
        if (type == 101) {
            addBillingPair("paymentId", "602");
        } else if (type == 102) {
            addBillingPair("paymentId", "40");
        } else if (type == 103) {
            addBillingPair("paymentId", "120");
        } else if (type == 104) {
            addBillingPair("paymentId", "119");
        } else if (type == 203) {
            addBillingPair("paymentId", "113");
            // Only type 203 adds a second pair here, so its signature covers one extra value.
            addBillingPair("paymentType", "GGCOIN");
        } else if (type == 204) {
            addBillingPair("paymentId", "114");
        } else if (type == 205) {
            addBillingPair("paymentId", "118");
        } else if (type == 206) {
            if (gameId == 40) {
                addBillingPair("paymentId", "1140");
            } else if (gameId == 44) {
                addBillingPair("paymentId", "1146");
            } else if (gameId == 84) {
                addBillingPair("paymentId", "1148");
            } else {
                // Any other game id under type 206 falls back to 1240.
                addBillingPair("paymentId", "1240");
            }
        } else if (type == 209) {
            addBillingPair("paymentId", "128");
        } else if (type == 210) {
            addBillingPair("paymentId", "1051");
        } else if (type == 211) {
            addBillingPair("paymentId", "341");
        }

        addBillingPair("cardCode", dataCache.importParams.productId);
        addBillingPair("number", "1");
        addBillingPair("clientIp", BillingUtil.getLocalIp());

        // The note is added only under the GOOGLE billing version, after clientIp, so it is the
        // last signed value.
        if (DataCache.getInstance().billingVersion.equals(BillingVersion.GOOGLE)) {
            String note = getJsonNote();
            addBillingPair("note", note);
        }
        // Must stay last: pairs added after this call are not sent.
        buildParamPair();
    }

}
