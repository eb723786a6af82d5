/*
 * Base for signed billing requests: subclasses add name-value pairs, then call buildParamPair
 * once, which packs every pair plus a signature into one JSON string sent as the params parameter.
 * The signature is an MD5 over the app id, the signed values in insertion order and the app key.
 * DataCache.isSandbox chooses sandbox or production credentials for both the signature and the
 * H_APPID header set at construction.
 */
package com.cyrorel.session.base;

import com.cyrorel.data.DataCache;
import com.cyrorel.net.http.HttpPair;
import com.cyrorel.net.http.HttpSession;
import com.cyrorel.util.BillingUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingAbroadHttpSession extends HttpSession {

    private List<HttpPair> billingPairList = new ArrayList<HttpPair>();
    private List<HttpPair> signPairList = new ArrayList<HttpPair>();

    public BillingAbroadHttpSession() {
        if (DataCache.getInstance().isSandbox) {
            addHeader("H_APPID", BillingSecurityAbroad.securitySandbox.appId);
        } else {
            addHeader("H_APPID", BillingSecurityAbroad.security.appId);
        }
    }

    public void addBillingPair(String name, String value) {
        addBillingPair(name, value, true);
    }

    /**
     * A null name or value drops the pair silently, so it is neither sent nor signed. The same
     * HttpPair object goes into both lists.
     */
    public void addBillingPair(String name, String value, boolean isSign) {
        if (name == null || value == null) {
            return;
        }
        HttpPair p = new HttpPair(name, value);
        billingPairList.add(p);
        if (isSign) {
            signPairList.add(p);
        }
    }

    public void buildParamPair() {
        JSONObject jo = new JSONObject();
        try {
            // A repeated name overwrites the earlier JSON field, yet both values stay in
            // signPairList and feed the signature.
            for (HttpPair p : billingPairList) {
                jo.put(p.getName(), p.getValue());
            }
            String sign = buildSignature();
            jo.put("signature", sign);
        } catch (Exception e) {

        }
        // Runs even after an exception, so params then holds only the fields put before the
        // failure. Pairs added after this call are never sent.
        addParam("params", jo.toString());
    }

    private String buildSignature() {
        StringBuilder sb = new StringBuilder();
        if (DataCache.getInstance().isSandbox) {
            sb.append(BillingSecurityAbroad.securitySandbox.appId);
        } else {
            sb.append(BillingSecurityAbroad.security.appId);
        }
        // Values only, no names, in the order they were added: app id A, signed values 5 and 7 and
        // key K hash the string A57K.
        for (HttpPair p : signPairList) {
            sb.append(p.getValue());
        }
        if (DataCache.getInstance().isSandbox) {
            sb.append(BillingSecurityAbroad.securitySandbox.appKey);
        } else {
            sb.append(BillingSecurityAbroad.security.appKey);
        }
        String s = sb.toString();
        return BillingEncode.MD5(s);
    }

    protected String getJsonNote() {
        String dvcno = BillingUtil.getRiskControlId();
        JSONObject jo = new JSONObject();
        try {
            jo.put("dvcno", dvcno);
            jo.put("dvcty", "android");
            jo.put("sdkver", "2019.02.21b");
            // Chinese keeps its region, so zh_TW stays zh_TW, while other locales send only the
            // language, such as en.
            if (DataCache.getInstance().locale.getLanguage().equalsIgnoreCase("zh")) {
                jo.put("lang", DataCache.getInstance().locale.toString());
            } else {
                jo.put("lang", DataCache.getInstance().locale.getLanguage());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

}
