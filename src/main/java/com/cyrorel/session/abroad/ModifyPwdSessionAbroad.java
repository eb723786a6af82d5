/*
 * Sends the old and new passwords with the current account's aid. The old password is not checked
 * on the device, so the server decides whether it matches.
 */
package com.cyrorel.session.abroad;

import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.session.base.BillingAbroadHttpSession;

public class ModifyPwdSessionAbroad extends BillingAbroadHttpSession {

    public ModifyPwdSessionAbroad(String oldPwd, String newPwd) {
        setAddress(DataCache.getInstance().hostParams.hostAbroad + "/json/passport/pwd/modify.post");
        addBillingPair("aid", AccountManager.getCurrentAccount().getAid());
        addBillingPair("oldPwd", oldPwd);
        addBillingPair("newPwd", newPwd);
        buildParamPair();
    }
}
