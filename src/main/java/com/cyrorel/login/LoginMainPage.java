/*
 * Shows the main login dialog page and sends each tap to a login path: the page's own login or
 * registration pages, a one-tap random account, or an external provider's login singleton. The
 * layout is chosen from the billing version and DataCache flags, and onCreate then binds whichever
 * views that layout has, swallowing the exceptions raised for views it lacks. A provider tap
 * records loginType so that onActivityResult can hand the returning activity result to that same
 * provider. A random register tap reuses a stored random account if one exists; otherwise it
 * fetches the ad id and sends a session through httpApp, and when onHttpResult sees that session
 * succeed it stores the new account and moves to BlackDialogPage. Closing or going back finishes
 * the activity and reports the login action to DataCache with code 0.
 */
package com.cyrorel.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrorel.BillingFunction;
import com.cyrorel.BillingVersion;
import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.BlackDialogAccount;
import com.cyrorel.data.DataCache;
import com.cyrorel.net.http.HttpApp;
import com.cyrorel.net.http.HttpResult;
import com.cyrorel.net.http.HttpSession;
import com.cyrorel.net.http.OnHttpResultListener;
import com.cyrorel.page.abroad.AbstractDialogPage;
import com.cyrorel.page.abroad.BlackDialogPage;
import com.cyrorel.page.abroad.RegisterPage;
import com.cyrorel.session.abroad.RegisterRandomSessionAbroad;
import com.cyrorel.session.response.RegisterRandomResponse;
import com.cyrorel.util.GoogleAdId;
import com.cyrorel.util.Res;
import com.cyrorel.utils.AlertUtil;
import com.cyrorel.utils.ResUtil;

/**
 * The page is its own click listener for every button and the HTTP listener for httpApp, so both
 * entry points find their case by comparing the source against the fields below.
 */
public class LoginMainPage extends AbstractDialogPage implements View.OnClickListener, OnHttpResultListener {
    private final static String TAG = "@CyroRel." + LoginMainPage.class.getSimpleName();

    /* layout */
    private LinearLayout layoutThird;

    /* button */
    private View buttonClose;
    private View buttonTwitter;
    /**
     * 版本图标点击计数，达到设定值弹出版本信息
     */
    private int buttonVersionClickCount;
    private ImageView buttonVersion;
    private Button buttonLogin;
    private Button buttonRandomRegister;
    private Button buttonRegister;
    /**
     * Provider button fields stay null when BillingFunction disables that provider or the lookup
     * throws; the Facebook, VK, Twitter and Line fields are also reset to null when their init
     * returns false.
     */
    private View buttonFacebook;
    private ImageButton buttonGoogle;
    private View buttonAmazon;
    private View buttonVK;
    private View buttonLine;

    /**
     * Provider key of the last tapped external login button, one of the type.* strings set in
     * onClick; null until such a tap.
     */
    private String loginType;
    /**
     * Kept so onHttpResult can tell the random registration reply apart from other sessions by
     * equality.
     */
    private HttpSession registerRandomSession;
    /**
     * Created at the end of onCreate with this page as its listener, so every request it sends
     * reports back through onHttpResult.
     */
    private HttpApp httpApp;

    @Override
    public int createLayoutId() {
        int layoutId;
        switch (DataCache.getInstance().billingVersion) {

            case BUTTERFLY_MORE_PAYMENT:
            case BUTTERFLY_GOOGLE:
            case GOOGLE_JAPAN:
            case BUTTERFLY_GOOGLE_JAPAN:
                // 根据是否显示第三方登录按钮选择布局
                if (DataCache.getInstance().isThirdBtnShow)
                    layoutId = Res.getLayoutId("login_main_activity_v1");
                else
                    layoutId = Res.getLayoutId("login_main_activity_v2");
                break;
            case AMAZON:
                layoutId = Res.getLayoutId("login_main_activity_amazon");
                break;
            case GOOGLE_LINE_JAPAN:
                layoutId = Res.getLayoutId("login_main_activity_line");
                break;
            default:
                // gameId is held as a string and parsed here, so it must contain an integer; 109
                // uses Res.getConfigLayoutId instead of getLayoutId.
                if (Integer.valueOf(DataCache.getInstance().gameId) == 109) {
                    layoutId = Res.getConfigLayoutId("login_main_activity");
                } else {
                    // With isVisibleVK false, GOOGLE_RUSSIA always gets the vk_s layout, and plain
                    // GOOGLE gets it only when the device locale country is RU; for example GOOGLE
                    // on a US locale falls through to login_main_activity, the same layout used
                    // whenever isVisibleVK is true.
                    if (!DataCache.getInstance().isVisibleVK) {
                        if (DataCache.getInstance().billingVersion == BillingVersion.GOOGLE_RUSSIA) {
                            layoutId = Res.getLayoutId("vk_s_login_main_activity");
                        } else if (DataCache.getInstance().billingVersion == BillingVersion.GOOGLE && getActivity().getResources().getConfiguration().locale.getCountry().equals("RU")) {
                            layoutId = Res.getLayoutId("vk_s_login_main_activity");
                        } else {
                            layoutId = Res.getLayoutId("login_main_activity");
                        }

                    } else {
                        layoutId = Res.getLayoutId("login_main_activity");
                    }
                }
                break;
        }

        return layoutId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // title
        buttonClose = findViewById(Res.getViewId("title_button_close"));
        buttonClose.setOnClickListener(this);

        // 官网登录按钮
        buttonLogin = (Button) findViewById(Res.getViewId("main_login_button_login"));
        buttonLogin.setText(Res.getString("main_login_button_snail"));
        buttonLogin.setOnClickListener(this);

        // random login
        try {
            // The random and register buttons share one try block, so if the random button is
            // absent, setText throws before buttonRegister is looked up and both fields stay null,
            // matching no click.
            buttonRandomRegister = (Button) findViewById(Res.getViewId("main_login_button_random_register"));
            buttonRandomRegister.setText(Res.getString("main_login_button_random"));
            buttonRandomRegister.setOnClickListener(this);
            // 注册
            buttonRegister = (Button) findViewById(Res.getViewId("main_login_button_register"));
            buttonRegister.setText(Res.getString("main_login_button_register"));
            buttonRegister.setOnClickListener(this);
        } catch (Exception e) {
        }
        // Parsed again as in createLayoutId; for gameId 109 no version logo is bound, so
        // buttonVersion stays null and never matches in onClick.
        int gameId = Integer.valueOf(DataCache.getInstance().gameId);
        // 多次点击版本图标，弹出版本信息
        if (gameId != 109) {
            buttonVersion = (ImageView) findViewById(Res.getViewId("login_button_version"));
            // The logo drawable name is Res.getPrefix() followed by logo.
            buttonVersion.setImageResource(ResUtil.getDrawableId(Res.getPrefix() + "logo"));
            buttonVersion.setOnClickListener(this);
        }


        // third party title
        try {
            // Each caption has its own try block so that a caption missing from one layout does
            // not skip the next.
            TextView textView = (TextView) findViewById(Res.getViewId("main_login_text_other_login"));
            textView.setText(Res.getString("main_login_text_other_login"));
        } catch (Exception e) {
        }

        try {
            TextView textView = (TextView) findViewById(Res.getViewId("main_login_text_snail_login"));
            textView.setText(Res.getString("main_login_text_snail_login"));
        } catch (Exception e) {
        }

        if (BillingFunction.hasLoginFacebook()) {
            try {
                buttonFacebook = findViewById(Res.getViewId("main_login_button_facebook"));
                buttonFacebook.setOnClickListener(this);
                // The listener is attached before init is checked, so after a failed init a tap
                // still reaches onClick but matches no branch, because the field is now null.
                if (!LoginFacebook.getInstance().init(getContext()))
                    buttonFacebook = null;
            } catch (Exception e) {
            }
        }

        if (BillingFunction.hasLoginGoogle()) {
            try {
                buttonGoogle = (ImageButton) findViewById(Res.getViewId("main_login_button_google"));

                // Only gameId 100 on BUTTERFLY_GOOGLE swaps in the button_v3_google drawable;
                // other cases keep the layout's image.
                if (gameId == 100 && DataCache.getInstance().billingVersion == BillingVersion.BUTTERFLY_GOOGLE)
                    buttonGoogle.setImageResource(Res.getDrawableId("button_v3_google"));

                buttonGoogle.setOnClickListener(this);
                LoginGoogle.getInstance().init(getContext());
            } catch (Exception e) {
            }
        }
        if (BillingFunction.hasLoginAmazon()) {
            try {
                buttonAmazon = findViewById(Res.getViewId("main_login_button_amazon"));
                buttonAmazon.setOnClickListener(this);
                LoginAmazon.getInstance().init(getContext());
            } catch (Exception e) {
            }
        }

        if (BillingFunction.hasLoginVK()) {
            try {
                buttonVK = findViewById(Res.getViewId("main_login_button_vk"));
                buttonVK.setOnClickListener(this);
                if (!LoginVK.getInstance().init(getContext()))
                    buttonVK = null;
            } catch (Exception e) {
            }
        }

        if (BillingFunction.hasLoginTwitter()) {
            try {
                buttonTwitter = findViewById(Res.getViewId("main_login_button_twitter"));
                buttonTwitter.setOnClickListener(this);
                if (!LoginTwitter.getInstance().init(getContext()))
                    buttonTwitter = null;
            } catch (Exception e) {
            }
        }
        if (BillingFunction.hasLoginLine()) {
            try {
                buttonLine = findViewById(Res.getViewId("main_login_button_line"));
                buttonLine.setOnClickListener(this);
                if (!LoginLine.getInstance().init(getContext()))
                    buttonLine = null;
            } catch (Exception e) {
            }
        }

        // Set up after all provider buttons are bound.
        httpApp = new HttpApp(getContext());
        httpApp.setOnHttpResultListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only forwards to the base page; this page handles no permissions itself.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This routes the result to the provider whose button was clicked last. loginType is only
        // set in onClick, so the branches here must use the same strings as onClick; a result
        // before any click is ignored.
        if (loginType == null) {
            return;
        }
        if (loginType.equals("type.facebook")) {
            LoginFacebook.getInstance().onActivityResult(requestCode, resultCode, data);

        } else if (loginType.equals("type.google")) {
            LoginGoogle.getInstance().onActivityResult(requestCode, resultCode, data);
        } else if (loginType.equals("type.amazon")) {
            // Amazon 登录无需处理
        } else if (loginType.equals("type.vk")) {
            LoginVK.getInstance().onActivityResult(requestCode, resultCode, data);
        } else if (loginType.equals("type.twitter")) {
            LoginTwitter.getInstance().onActivityResult(requestCode, resultCode, data);
        } else if (loginType.equals("type.line")) {
            LoginLine.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The same exit as the close button: the activity is finished, then DataCache receives
        // code 0 for action.login with no data.
        getActivity().finish();
        // 回调登录取消
        String action = "action.login";

        DataCache.getInstance().setImportParamsCallBack(0, action, null);


    }

    @Override
    public void onClick(View view) {
        if (view.equals(buttonClose)) {
            getActivity().finish();
            // 回调登录取消
            String action = "action.login";

            DataCache.getInstance().setImportParamsCallBack(0, action, null);

        } else if (view.equals(buttonVersion)) {
            // Taps one to three raise the count from 0 to 3; the fourth tap, seeing 3, resets it
            // to 0 and shows the version alert, so the alert appears on every fourth tap.
            if (buttonVersionClickCount < 3) {
                buttonVersionClickCount++;
            } else {
                buttonVersionClickCount = 0;
                AlertUtil.show(getContext(), "version: 2019.02.21b");
            }

        } else if (view.equals(buttonRandomRegister)) {
            // A stored random account is reused directly; only a null result here leads to
            // registering a new one over HTTP.
            Account account = AccountManager.getRandomAccount();
            if (account == null) {
                // 先获取 Google 广告 ID，再注册随机账号
                new GoogleAdId(getContext(), new GoogleAdId.OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        registerRandomSession = new RegisterRandomSessionAbroad();
                        httpApp.request(registerRandomSession);
                    }
                });
            } else {
                // On the reuse path the account becomes current and is passed to BlackDialogPage
                // through DataCache.blackDialogAccount; isRegister is left as new
                // BlackDialogAccount sets it.
                AccountManager.setAccount(account);
                DataCache.getInstance().blackDialogAccount = new BlackDialogAccount();
                DataCache.getInstance().blackDialogAccount.account = account;

                getPageManager().forward(BlackDialogPage.class);
                getPageManager().clearAllPageStack();
            }
        } else if (view.equals(buttonLogin)) {
            getPageManager().forward(LoginPage.class);

        } else if (view.equals(buttonRegister)) {
            getPageManager().forward(RegisterPage.class);

        } else if (buttonFacebook != null && view.equals(buttonFacebook)) {
            // loginType is set before login() starts the provider flow, so the activity result
            // that follows is routed to the same provider.
            loginType = "type.facebook";
            LoginFacebook.getInstance().login();

        } else if (buttonGoogle != null && view.equals(buttonGoogle)) {
            loginType = "type.google";
            // Google is the only provider whose login call is given a mode,
            // LoginGoogle.TYPE_LOGIN.
            LoginGoogle.getInstance().login(LoginGoogle.TYPE_LOGIN);

        } else if (buttonAmazon != null && view.equals(buttonAmazon)) {
            // Recorded like the others even though onActivityResult passes nothing on for this
            // type.
            loginType = "type.amazon";
            LoginAmazon.getInstance().login();

        } else if (buttonVK != null && view.equals(buttonVK)) {
            loginType = "type.vk";
            Log.d(TAG, loginType);
            LoginVK.getInstance().login();
        } else if (buttonTwitter != null && view.equals(buttonTwitter)) {
            loginType = "type.twitter";
            LoginTwitter.getInstance().login();
        } else if (buttonLine != null && view.equals(buttonLine)) {
            loginType = "type.line";
            LoginLine.getInstance().login();
        }
    }

    @Override
    public void onHttpResult(HttpResult result) {
        // Only successful results are handled, and the response body is cast to String, so the
        // session must return its data as text.
        if (result.isSuccess()) {
            HttpSession session = result.getHttpSession();
            String data = (String) session.getResponseData();

            // Compared by equality with the latest random registration session, so a reply to an
            // earlier or different session is dropped here.
            if (session.equals(registerRandomSession)) {
                RegisterRandomResponse response = new RegisterRandomResponse(data);
                // Code 1 is success; any other code shows the server message in a short toast and
                // leaves the user on this page to try again.
                if (response.getCode() == 1) {
                    String account = response.getAccount();
                    String pwd = response.getPwd();
                    Account accountData = new Account();
                    // The account is built from the server's account, password and aid and tagged
                    // type.random.
                    accountData.setType("type.random");
                    accountData.setAccount(account);
                    accountData.setPwd(pwd);
                    accountData.setAid(response.getAid());

                    // Stored with setRandomAccount, the counterpart of the getRandomAccount check
                    // that onClick makes before registering again.
                    AccountManager.setRandomAccount(accountData);

                    DataCache.getInstance().blackDialogAccount = new BlackDialogAccount();
                    DataCache.getInstance().blackDialogAccount.account = accountData;
                    // isRegister is set to 1 only on this fresh registration path, never when
                    // onClick reuses a stored account.
                    DataCache.getInstance().blackDialogAccount.isRegister = "1";
                    getPageManager().forward(BlackDialogPage.class);
                    getPageManager().clearAllPageStack();
                } else {
                    Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
