package com.cyrorel.page.abroad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyrorel.BillingActivity;
import com.cyrorel.os.IPageManager;

/**
 * One page shown by BillingActivity. The activity inflates createLayoutId() and attaches it
 * before onCreate is called.
 */
public abstract class AbstractDialogPage {

	private BillingActivity activity;
	private View view;
	private Bundle pageArgs;

	public abstract int createLayoutId();

	/** Called by BillingActivity before createLayoutId. */
	public void attach(BillingActivity activity, Bundle args) {
		this.activity = activity;
		this.pageArgs = args;
	}

	/** Called by BillingActivity with the inflated layout, before onCreate. */
	public void setView(View view) {
		this.view = view;
	}

	public View getView() {
		return view;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public View findViewById(int id) {
		return view.findViewById(id);
	}

	public Context getContext() {
		return activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public IPageManager getPageManager() {
		return activity;
	}

	public Bundle getPageArgs() {
		return pageArgs;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public void onBackPressed() {
		activity.back();
	}
}
