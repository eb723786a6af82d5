package com.cyrorel.session.response;

/**
 * Answer to RegisterRandomSessionAbroad: the new account's name, password and aid.
 */
public class RegisterRandomResponse extends BaseResponse {

    public RegisterRandomResponse(String data) {
        super(data);
    }

    public String getAccount() {
        return json.optString("account");
    }

    public String getPwd() {
        return json.optString("pwd");
    }

    public String getAid() {
        return json.optString("aid");
    }
}
