/*
 * Shows a page where the user picks a saved account, deletes saved accounts, or moves on to the
 * main login page. onCreate binds the views and preselects the current account when its type is
 * "type.common" or "type.random". The drop-down list is built once, on the first popup tap, from
 * AccountManager's account list, and it opens under the account field. The chosen account lives in
 * selectAccount: onCreate and onItemClick set it, and deleting it clears it. The login button
 * copies it into AccountManager and DataCache before forwarding. A row position indexes both data
 * and AccountManager's list, so the two must keep the same order.
 */
package com.cyrorel.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cyrorel.data.Account;
import com.cyrorel.data.AccountManager;
import com.cyrorel.data.BlackDialogAccount;
import com.cyrorel.data.DataCache;
import com.cyrorel.page.abroad.AbstractDialogPage;
import com.cyrorel.page.abroad.BlackDialogPage;
import com.cyrorel.page.view.MyAlertDialog;
import com.cyrorel.util.Res;
import com.cyrorel.utils.AlertUtil;
import com.cyrorel.utils.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginChangePage extends AbstractDialogPage implements View.OnClickListener ,AdapterView.OnItemClickListener {
	
	private View buttonClose;
	private ImageView buttonVersion;
	/**
	 * Taps on the logo: values 0 to 2 only count up, and the tap made at 3 shows the version and
	 * resets to 0, so every fourth tap shows it.
	 */
	private int buttonVersionClickCount;
	private View layoutAccount;
	private TextView textAccount;
	private ImageView buttonPopup;
	private View buttonLogin;
	private View buttonLoginOther;
	/**
	 * Account the login button will use; while it is null the login button does nothing.
	 */
	private Account selectAccount;
	
	private ListView listView;
	private PopupWindow popupWindow;
	private List<Map<String, String>> data;
	/**
	 * Popup width, read from the account field when the popup is built.
	 */
	private int pwidth;
	/**
	 * Set once the popup exists, so later taps reuse it; after that the list changes only through
	 * the delete handler.
	 */
	private boolean isCreate;
	private SimpleAdapter adapter;

	@Override
	public int createLayoutId() {
		return Res.getLayoutId("login_change_activity");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buttonClose = findViewById(Res.getViewId("title_button_close"));
		buttonClose.setOnClickListener(this);
		
		buttonVersion = (ImageView) findViewById(Res.getViewId("login_button_version"));
		buttonVersion.setImageResource(getDrawableId("logo"));
		buttonVersion.setOnClickListener(this);
		
		layoutAccount = findViewById(Res.getViewId("login_change_layout_account"));
		textAccount = (TextView) findViewById(Res.getViewId("login_change_text_account"));
		
		buttonPopup = (ImageView) findViewById(Res.getViewId("login_change_button_popup"));
		buttonPopup.setOnClickListener(this);
		
		buttonLogin = findViewById(Res.getViewId("login_change_button"));
		buttonLogin.setOnClickListener(this);
		
		buttonLoginOther = findViewById(Res.getViewId("login_change_button_other"));
		buttonLoginOther.setOnClickListener(this);
		
		Account currentAccount = AccountManager.getCurrentAccount();
		if (currentAccount!=null) {
			String type = currentAccount.getType();
			// Only common and random accounts are preselected; with any other type the field stays
			// empty and selectAccount stays null.
			if (type.equals("type.common") || type.equals("type.random") ) {
				textAccount.setText(AccountManager.getCurrentAccount().getAccount());
				selectAccount = currentAccount;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.equals(buttonClose)) {
			// Close finishes the activity and reports result code 0 for "action.login" with no
			// data.
			getActivity().finish();
			String action = "action.login";
			DataCache.getInstance().setImportParamsCallBack(0, action, null);
		}else if(v.equals(buttonVersion)) {
			if (buttonVersionClickCount<3) {
				buttonVersionClickCount++;
			}else {
				buttonVersionClickCount = 0;
				AlertUtil.show(getContext(), "version: 2019.02.21b");
			}
		}else if(v.equals(buttonPopup)) {
			// initPopupWindow returns early when there are no accounts and leaves popupWindow
			// null; showPopup repeats the empty check, so it never touches an unbuilt popup.
			initPopupWindow();
			showPopup();
		}else if (v.equals(buttonLogin)) {
			if (selectAccount != null) {
				AccountManager.setAccount(selectAccount);
				// The handoff object gets only its account field here, unlike the social logins,
				// which also fill the name, id and token.
				DataCache.getInstance().blackDialogAccount = new BlackDialogAccount();
				DataCache.getInstance().blackDialogAccount.account = selectAccount;
				getPageManager().forward(BlackDialogPage.class);
				getPageManager().clearAllPageStack();
			}
		}else if(v.equals(buttonLoginOther)) {
			getPageManager().forward(LoginMainPage.class);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dismissPopup();
		// The row position indexes AccountManager's list directly, which relies on initDatas
		// having built data in the same order.
		Account account = AccountManager.getAccountList().getAll().get(position);
		textAccount.setText(account.getAccount());
		selectAccount = account;
	}
	
	private void showPopup() {
        if (AccountManager.getAccountList().length() == 0) {
        	return;
        }
        popupWindow.showAsDropDown(layoutAccount);
        // The arrow shows popup2 while the list is open; the dismiss listener sets popup1 back.
        buttonPopup.setImageResource(Res.getDrawableId("popup2"));
    }
	
	private void dismissPopup() {
		popupWindow.dismiss();
    }
	
	private void initDatas() {
		data = new ArrayList<Map<String, String>>();
		for (Account account : AccountManager.getAccountList().getAll()) {
			Map<String, String> map = new HashMap<String, String>();
			// Random accounts show a prefixed label in the list, but textAccount always gets the
			// bare account string, which the delete handler compares against.
			if (account.getType().equals("type.random")) {
				map.put("account", Res.getString("login_text_random_account") + " " + account.getAccount());
			}else {
				map.put("account", account.getAccount());
			}
			data.add(map);
		}
	}
	
	//初始化popupwindow窗体
	@SuppressLint("InflateParams")
    private void initPopupWindow() {
		// Builds the popup only once, and only when there is at least one saved account.
		if (AccountManager.getAccountList().length() == 0 || isCreate) return;
		isCreate = true;
		initDatas();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(Res.getLayoutId("login_popup_layout"),null);
        
        listView = (ListView) contentView.findViewById(Res.getViewId("login_popup_listview"));
        listView.setOnItemClickListener(this);
        
        // Read on the popup tap, after layout, so the width matches the account field.
        pwidth = layoutAccount.getWidth();
        popupWindow = new PopupWindow(contentView,pwidth,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable so that a touch outside the
        // popup closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				buttonPopup.setImageResource(Res.getDrawableId("popup1"));
			}
		});
        
        int resId = Res.getLayoutId("login_popup_item");
        String [] from = new String[]{"account"};
        // Binds each row map's "account" key to the row's text view.
        int [] to = new int[]{Res.getViewId("login_popup_text")};
		
		 adapter = new PopupAdapter(getContext(), data, resId, from, to);
        listView.setAdapter(adapter);
    }
	
	/**
	 * Adds a delete button to each row, which removes the account after a confirmation dialog.
	 */
	private class PopupAdapter extends SimpleAdapter {
		public PopupAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			
			// Rows are recycled, so the listener is reset on every getView.
			View btnDelete = view.findViewById(Res.getViewId("login_popup_button"));
			btnDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopup();
					MyAlertDialog alertDialog = new MyAlertDialog(getContext());
					alertDialog.setMessage(Res.getString("login_alert_text_message"));
					// Cancel has a null listener, so it only closes the dialog.
					alertDialog.setNegativeButton(Res.getString("login_alert_text_cancel"), null);
					alertDialog.setPositiveButton(Res.getString("login_alert_text_delete"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int witch) {
							// The same position is used for the account list and for data, so the two
							// lists must line up.
							Account account = AccountManager.getAccountList().getAll().get(position);
							
							AccountManager.removeAccount(account);
							// The current account is cleared only when its account string matches
							// the deleted one.
							if (AccountManager.getCurrentAccount() != null && account.getAccount().equals(AccountManager.getCurrentAccount().getAccount())) {
								AccountManager.clearCurrentAccount();
							}
							// If the field shows the deleted account, the selection is dropped, so
							// the login button does nothing until a new choice is made.
							if (account.getAccount().equals(textAccount.getText().toString())) {
								textAccount.setText("");
								selectAccount = null;
							}
							
							// Removing the same position from data keeps it lined up with
							// AccountManager's list for later taps.
							data.remove(position);
							adapter.notifyDataSetChanged();
						}
					});
					alertDialog.show();
				}
			});
			return view;
		}
	}
	
	private int getDrawableId(String key) {
		// Joins Res's prefix with the key, so a single base name resolves to the prefixed
		// drawable.
		String prefix = Res.getPrefix();
		return ResUtil.getDrawableId(prefix + key);
	}
}
