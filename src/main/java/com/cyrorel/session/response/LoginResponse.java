package com.cyrorel.session.response;

/**
 * Answer to LoginSessionAbroad: the account's aid and the login token.
 */
public class LoginResponse extends BaseResponse {

    public LoginResponse(String data) {
        super(data);
    }

    public String getAid() {
        return json.optString("aid");
    }

    public String getToken() {
        return json.optString("token");
    }
}
