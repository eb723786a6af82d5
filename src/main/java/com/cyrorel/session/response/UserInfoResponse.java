package com.cyrorel.session.response;

import android.text.TextUtils;

import com.cyrorel.data.DataCache;

/**
 * Answer of UserInfoSessionAbroad: what the account has bound ("email", "mobile", "alias").
 */
public class UserInfoResponse extends BaseResponse {

    public UserInfoResponse(String data) {
        super(data);
    }

    public String getEmail() {
        return json.optString("email", "");
    }

    public String getMobile() {
        return json.optString("mobile", "");
    }

    /**
     * Null when the account has no alias (no named account bound to it).
     */
    public String getAlias() {
        return json.isNull("alias") ? null : json.optString("alias");
    }

    public boolean isEmailBound() {
        return !TextUtils.isEmpty(getEmail());
    }

    public boolean isMobileBound() {
        return !TextUtils.isEmpty(getMobile());
    }

    /**
     * The game's setting decides whether mobile binding is offered.
     */
    public boolean isBindMobileShow() {
        return DataCache.getInstance().isShowBindMobile;
    }
}
