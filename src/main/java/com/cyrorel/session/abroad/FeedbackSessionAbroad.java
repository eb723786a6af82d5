/*
 * Builds a GET request to the feedback host from the cache, sending the game id, fixed act_id and
 * c_type values, the current account's name and the caller's extendData as query parameters.
 */
package com.cyrorel.session.abroad;

import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.net.http.HttpSession;

public class FeedbackSessionAbroad extends HttpSession {

    public FeedbackSessionAbroad(String extendData) {
        String host = DataCache.getInstance().hostParams.hostFeedback;
        setHttpMethod(HttpMethod.GET);
        setAddress(host);
        addParam("game_id", DataCache.getInstance().gameId);
        addParam("act_id", "102");
        addParam("c_type", "19");
        addParam("acount", AccountManager.getCurrentAccount().getAccount());
        addParam("extend_data", extendData);
    }
}
