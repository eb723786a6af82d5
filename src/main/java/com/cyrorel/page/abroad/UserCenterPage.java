/*
 * Builds the user center menu on a dialog page and sends each tapped row to another page or to a
 * feedback upload. onCreate reads any bound email and mobile passed in from the previous page,
 * wires the title bar and list, then picks the rows. For game id 73 a fixed menu is shown at once,
 * accounts of type "type.random" get their menu at once, and any other account first fetches user
 * info and builds the menu in onHttpResult. One HTTP listener serves both the user info and
 * feedback requests, telling them apart by comparing the returned session with the stored session
 * fields.
 */
package com.cyrorel.page.abroad;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrorel.BillingVersion;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.DataCache;
import com.cyrorel.feedback.FeedbackFile;
import com.cyrorel.net.http.HttpApp;
import com.cyrorel.net.http.HttpResult;
import com.cyrorel.net.http.HttpSession;
import com.cyrorel.net.http.OnHttpResultListener;
import com.cyrorel.page.view.MyAlertDialog;
import com.cyrorel.page.view.UserCenterAdapter;
import com.cyrorel.session.abroad.FeedbackSessionAbroad;
import com.cyrorel.session.abroad.UserInfoSessionAbroad;
import com.cyrorel.session.base.LoginHttpApp;
import com.cyrorel.session.response.UserInfoResponse;
import com.cyrorel.util.BillingStringUtil;
import com.cyrorel.util.Res;
import com.cyrorel.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class UserCenterPage extends AbstractDialogPage implements View.OnClickListener,
	AdapterView.OnItemClickListener, 
	OnHttpResultListener {
	
	private TextView textTitle;
	private View buttonClose;
	
	private ListView listView;
	
	/**
	 * Row action codes in display order. Index i here and index i in data describe the same row,
	 * so both lists are rebuilt together.
	 */
	private List<Integer> userCenterTypes;
	private List<UserCenterAdapter.AdapterData> data;
	private UserCenterAdapter adapter;
	/**
	 * Stays null until a user info response with code 1 arrives. The email, password and mobile
	 * taps do nothing while it is null.
	 */
	private UserInfoResponse userInfoResponse;
	private HttpSession userInfoSession;
	/**
	 * Row action codes: stored in userCenterTypes, matched in onItemClick and turned into icons
	 * and labels by the adapter builders.
	 */
	public static final int BIND_ACCOUNT = 1;
	public static final int BIND_EMAIL = 2;
	public static final int MODIFY_PASSWORD = 3;
	public static final int CUSTOM_SERVICE = 4;
	public static final int PROTOCOL = 5;
	public static final int BIND_MOBILE = 6;
	public static final int FEEDBACK = 7;
	
	/**
	 * Values handed back from the previous page. When non-empty they take precedence over the
	 * server values for row text and for choosing the mobile page.
	 */
	private String upperEmail;//from upper page
	private String upperMobile;//from upper page
	private FeedbackSessionAbroad feedbackSessionAbroad;
	private MyAlertDialog feedbackDialog;
	
	@Override
	public int createLayoutId() {
		return Res.getLayoutId("user_center_activity");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle=getPageArgs();
		if(bundle!=null){
			this.upperEmail=bundle.getString("bindEmail");
			this.upperMobile=bundle.getString("bindMobile");
		}
		
		textTitle = (TextView) findViewById(Res.getViewId("title_text"));
		textTitle.setText(Res.getString("user_center_title"));
		buttonClose = findViewById(Res.getViewId("title_button_close"));
		buttonClose.setOnClickListener(this);
		listView=(ListView) findViewById(Res.getViewId("user_center_list_view"));
		listView.setOnItemClickListener(this);
		userCenterTypes=new ArrayList<Integer>();
		String accountType=AccountManager.getCurrentAccount().getType();
		
		// Game 73 gets only the service and protocol rows whatever the account type, and needs no
		// user info request.
		if (Integer.valueOf(DataCache.getInstance().gameId) == 73) {

			setAdapter73();
		} else {

			if(accountType.equals("type.random")){
				setAdapter();
			}else{
				// The list gets no adapter until onHttpResult builds one, so a failed request or a
				// code other than 1 leaves the menu empty.
				requestUserInfo();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.equals(buttonClose)){
			// Finishes the hosting activity as a whole, not only this page.
			getActivity().finish();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position indexes userCenterTypes, which has the same order as the adapter's
		// data.
		int type=userCenterTypes.get(position);
		
		switch (type) {
		case UserCenterPage.BIND_ACCOUNT:
			getPageManager().forward(BindAccountPage2.class);
			break;
		case UserCenterPage.BIND_EMAIL:
			// Opens the bind email page only when user info is loaded, the server reports no bound
			// email and the previous page passed no email. Otherwise the tap does nothing.
			if(userInfoResponse!=null){
				if(!userInfoResponse.isEmailBound()){
					if(TextUtils.isEmpty(upperEmail)){
						getPageManager().forward(BindEmailPage.class);	
					}
				}	
			}
			break;
		case UserCenterPage.MODIFY_PASSWORD:
			if(userInfoResponse!=null){
				// With an email or mobile bound the password page opens at once. Otherwise a
				// warning dialog appears, and its button still forwards to the same page.
				if(userInfoResponse.isEmailBound() || userInfoResponse.isMobileBound()){
				getPageManager().forward(ModifyPwdPage.class);
				}else{
				MyAlertDialog.show(
					getContext(),
					Res.getString("user_center_error_not_bind"), 
					new DialogInterface.OnClickListener() {						
					@Override
					public void onClick( final DialogInterface dialog,final int witch) {
							getPageManager().forward(ModifyPwdPage.class);
						}
					});	
				}
			}
			
			break;
			
		case UserCenterPage.PROTOCOL:
			
			Bundle args = new Bundle();
			args.putString("title", Res.getString("register_protocol_text2"));
			// The URL comes through getString below, so the key is looked up with the "cyrorel_"
			// prefix.
			args.putString("url", getString("config_register_protocol"));
			getPageManager().forward(WebViewPage.class,args);
			break;	
			
		case UserCenterPage.CUSTOM_SERVICE:
			getPageManager().forward(ServicePage.class);
			break;
		case UserCenterPage.BIND_MOBILE:
			
			if(userInfoResponse!=null){
				// A mobile from the previous page wins and opens the change page with that number.
				// Otherwise an unbound mobile opens the bind page, and a bound one opens the
				// change page with the server's number.
				if(!TextUtils.isEmpty(upperMobile)){
					args = new Bundle();
					args.putString("mobile", upperMobile);
					getPageManager().forward(BindMobileChangePage.class,args);
				}else {
					if (!userInfoResponse.isMobileBound() && TextUtils.isEmpty(upperMobile)){
						getPageManager().forward(BindMobilePage.class);
				}else{
					args = new Bundle();
					args.putString("mobile", userInfoResponse.getMobile());
					getPageManager().forward(BindMobileChangePage.class, args);
				}					
					
				}
			}
			
			break;
		case UserCenterPage.FEEDBACK:
			feedbackHttp();
			break;
		default:
			break;
		}
	}

	
	
	private void requestUserInfo() {
		LoginHttpApp loginHttpApp = new LoginHttpApp(getContext(), new LoginHttpApp.RequestHttpSessionListener() {
			@Override
			public HttpSession getRequestHttpSession() {
				userInfoSession =new UserInfoSessionAbroad();
				return userInfoSession;
			}
		});
		loginHttpApp.setOnHttpResultListener(this);
		loginHttpApp.request();
	}
	
	
	@Override
	public void onHttpResult(HttpResult result) {
		// Failed results are dropped with no message to the user.
		if (result.isSuccess()) {
			HttpSession session = result.getHttpSession();
			String data = (String) session.getResponseData();
			// Identity of the returned session decides which request finished, so both session
			// fields must hold the exact objects that were sent.
			if(session.equals(userInfoSession)){
				UserInfoResponse response = new UserInfoResponse(data);
				if (response.getCode() == 1) {
					userInfoResponse = response;
					setAdapter();
				} 
			}else if(session.equals(feedbackSessionAbroad)){
				// Counts as success only when the trimmed body is exactly "success", so
				// "success\n" passes and "Success" does not.
				feedbackDialogShow(data.trim().equals("success") ? true : false);
			}
		}

	}

	/**
	 * Row order depends on the account type, then the service row and, for Google billing, the
	 * feedback row are always appended. The "type.random" path adds only rows whose setup never
	 * reads userInfoResponse, which is why it can run before any user info exists.
	 */
	private void setAdapter() {
		
		userCenterTypes=new ArrayList<Integer>();
		
		if(AccountManager.getCurrentAccount().getType().equals("type.random")){
			userCenterTypes.add(BIND_ACCOUNT);
		}else if(AccountManager.getCurrentAccount().getType().equals("type.common")){
			
			if(userInfoResponse.isBindMobileShow()){
				userCenterTypes.add(BIND_MOBILE);
			}
			userCenterTypes.add(BIND_EMAIL);
			userCenterTypes.add(MODIFY_PASSWORD);
		}
		else{
			
		// Offers account binding only when the cache flag is on and the server reports no alias.
		if(DataCache.getInstance().isShowBindAccount && userInfoResponse!=null && userInfoResponse.getAlias() == null){
			userCenterTypes.add(BIND_ACCOUNT);
		}
		
		if(userInfoResponse.isBindMobileShow()){
			userCenterTypes.add(BIND_MOBILE);
		}
		//Email entry only for country TH or AR
		String lang = getActivity().getResources().getConfiguration().locale.getCountry();
		if (lang.equals("TH")||lang.equals("AR")) {
		userCenterTypes.add(BIND_EMAIL);
		}
		// Password change is offered only when the account has a non-empty alias.
		if(userInfoResponse!=null && !TextUtils.isEmpty(userInfoResponse.getAlias())){
			userCenterTypes.add(MODIFY_PASSWORD);
		}
		}
		userCenterTypes.add(CUSTOM_SERVICE);
		//Feedback entry only for the Google version
		if(DataCache.getInstance().billingVersion.equals(BillingVersion.GOOGLE)){
		  userCenterTypes.add(FEEDBACK);
			
		}


		
		// One AdapterData per action code, in the same order, so list positions match
		// userCenterTypes.
		data=new ArrayList<UserCenterAdapter.AdapterData>();
		
		for (int i=0;i<userCenterTypes.size();i++) {
			
			UserCenterAdapter.AdapterData adapterData=new UserCenterAdapter.AdapterData();
			
			if(userCenterTypes.get(i)==BIND_ACCOUNT) {
				adapterData.imageId=Res.getDrawableId("icon_update");
				adapterData.textId=Res.getStringId("user_center_text_account");
			}else if(userCenterTypes.get(i)==BIND_EMAIL){
				adapterData.imageId=Res.getDrawableId("icon_email");
				adapterData.textId=Res.getStringId("user_center_text_email");
				
				// Row text: an email from the previous page is shown as given. Otherwise a bound
				// server email is passed through showEmail, and an unbound one shows the "not
				// bound" string.
				if(!TextUtils.isEmpty(upperEmail)){
					Log.d("@CyroRel.","upper page return mobile is not null");
					adapterData.text2=upperEmail;
					
				}else{
					if(userInfoResponse.isEmailBound()){
						adapterData.text2=BillingStringUtil.showEmail(userInfoResponse.getEmail());
					}else{
						adapterData.text2=Res.getString("bind_text_not_bind");
					}
				}
				
			}else if(userCenterTypes.get(i)==MODIFY_PASSWORD){
				adapterData.imageId=Res.getDrawableId("icon_password");
				adapterData.textId=Res.getStringId("modify_pwd_title");
			}else if(userCenterTypes.get(i)==CUSTOM_SERVICE){
				adapterData.imageId=Res.getDrawableId("icon_service");
				adapterData.textId=Res.getStringId("service_title");
			}else if(userCenterTypes.get(i)==FEEDBACK){
				adapterData.imageId=Res.getDrawableId("icon_feedback");
				adapterData.textId=Res.getStringId("feedback_title");
			}else if(userCenterTypes.get(i)==BIND_MOBILE){
				adapterData.imageId=Res.getDrawableId("icon_mobile");
				adapterData.textId=Res.getStringId("user_center_text_mobile");
				
				// Same choice as for email, except that the mobile from the previous page also
				// goes through showMobile.
				if(!TextUtils.isEmpty(upperMobile)){
					Log.d("@CyroRel.","upper page return mobile is not null");
					adapterData.text2=BillingStringUtil.showMobile(upperMobile);	
				}else{
					if(userInfoResponse.isMobileBound()){
						adapterData.text2=BillingStringUtil.showMobile(userInfoResponse.getMobile());
					}else{
						adapterData.text2=Res.getString("bind_text_not_bind");
					}
					}
			}
			data.add(adapterData);
		}
		adapter = new UserCenterAdapter(data);
		listView.setAdapter(adapter);
		
	};
	
	/**
	 * Fixed two-row menu of service then protocol, built with no user info, so the tap handlers
	 * for those two rows never need it.
	 */
	private void setAdapter73(){
		userCenterTypes=new ArrayList<Integer>();
		userCenterTypes.add(CUSTOM_SERVICE);
		userCenterTypes.add(PROTOCOL);
		data=new ArrayList<UserCenterAdapter.AdapterData>();
		
		for (int i=0;i<userCenterTypes.size();i++) {
			UserCenterAdapter.AdapterData adapterData=new UserCenterAdapter.AdapterData();
			
			if(userCenterTypes.get(i)==CUSTOM_SERVICE){
				adapterData.imageId=Res.getDrawableId("icon_service");
				adapterData.textId=Res.getStringId("service_title");
			}
			if (userCenterTypes.get(i)==PROTOCOL) {
				adapterData.imageId=Res.getDrawableId("icon_service_protocol");
				adapterData.textId=Res.getStringId("user_center_text_protocol");
			}
				data.add(adapterData);
		}
		adapter = new UserCenterAdapter(data);
		listView.setAdapter(adapter);
	}

		/**
		 * Keys get the "cyrorel_" prefix. For example, "config_register_protocol" is looked
		 * up as "cyrorel_config_register_protocol".
		 */
		private String getString(String key) {
		return ResUtil.getString("cyrorel_" + key);
	}
		
   //Upload the stored feedback file
		private void feedbackHttp(){
			// An empty stored file shows a toast and sends nothing. A non-empty one is uploaded
			// and its result comes back through onHttpResult.
			FeedbackFile feedbackFile=new FeedbackFile();
			
			if(TextUtils.isEmpty(feedbackFile.getFile())){
				
				Toast.makeText(getContext(), "No error order", Toast.LENGTH_SHORT).show();
				
			}else{
				HttpApp httpApp=new HttpApp(getContext());
				httpApp.setOnHttpResultListener(this);
				// Kept in a field so onHttpResult can recognise this session when it returns.
				feedbackSessionAbroad = new FeedbackSessionAbroad(feedbackFile.getFile());
				httpApp.request(feedbackSessionAbroad);
			}
			
		}
	
		private void feedbackDialogShow(boolean success){
			// The dialog is created once and reused. Its message and positive button are replaced
			// on every result.
			if(feedbackDialog==null){
				feedbackDialog=new MyAlertDialog(getContext());
			}
			feedbackDialog.setCanceledOnTouchOutside(true);
			
			if(success){
				feedbackDialog.setMessage(Res.getString("feedback_text_success_content"));
				feedbackDialog.setPositiveButton((Res.getString("feedback_confirm")),  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( final DialogInterface dialog,final int witch) {
                            	 // Success clears the stored feedback to an empty string, so the
                            	 // next feedback tap shows the toast instead of uploading again.
                            	 FeedbackFile feedbackFile=new FeedbackFile();
                            	 feedbackFile.setFile("");                                       
                        }
                    });
				
			}else{
				feedbackDialog.setMessage(Res.getString("feedback_text_fail_content"));
				feedbackDialog.setPositiveButton((Res.getString("feedback_retry")),  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( final DialogInterface dialog,final int witch) {
                            	 // Retry rereads the stored file and sends a new session,
                            	 // replacing the previous one in feedbackSessionAbroad.
                            	 feedbackHttp();
                        }
                    });
			}
			
			feedbackDialog.show(); 
			
			
		}

}
