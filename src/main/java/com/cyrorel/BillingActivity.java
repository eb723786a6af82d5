/*
 * Shows a stack of pages inside one activity. open() starts it with the first page's class name,
 * onCreate turns that name back into a class, and forward() creates, attaches, inflates and starts
 * each page in that order. The last element of pages is the visible page. back() pops it and shows
 * the previous page's kept view again. Activity results, permission results and the back key go
 * only to the top page.
 */
package com.cyrorel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cyrorel.data.DataCache;
import com.cyrorel.os.IPageManager;
import com.cyrorel.os.MyEngine;
import com.cyrorel.page.abroad.AbstractDialogPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the SDK's pages: a stack of pages, the top one shown. The first page's class name comes
 * in extra "page", its args in extra "args".
 */
public class BillingActivity extends Activity implements IPageManager {

	/**
	 * Oldest page first, top page last; each page keeps its inflated view, so back() can show it
	 * again without inflating it anew.
	 */
	private final List<AbstractDialogPage> pages = new ArrayList<AbstractDialogPage>();

	/**
	 * Only the class name travels in the intent, so the page class needs a public no-arg
	 * constructor for forward() to rebuild it.
	 */
	public static void open(Context ctx, Class<? extends AbstractDialogPage> page, Bundle args) {
		Intent intent = new Intent(ctx, BillingActivity.class);
		intent.putExtra("page", page.getName());
		if (args != null) {
			intent.putExtra("args", args);
		}
		// Starting an activity from a non-activity context, such as the application context, needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(ctx instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the shared engine context (held as the application context) before any page runs,
		// since AccountManager and GoogleApiService read it.
		MyEngine.getEngine().setContext(this);
		setRequestedOrientation(DataCache.getInstance().screenOrientation);
		try {
			// An unknown class name finishes the activity at once instead of showing an empty
			// screen.
			Class<?> page = Class.forName(getIntent().getStringExtra("page"));
			forward(page.asSubclass(AbstractDialogPage.class), getIntent().getBundleExtra("args"));
		} catch (ClassNotFoundException e) {
			finish();
		}
	}

	@Override
	public void forward(Class<? extends AbstractDialogPage> page) {
		forward(page, null);
	}

	@Override
	public void forward(Class<? extends AbstractDialogPage> page, Bundle args) {
		AbstractDialogPage p;
		try {
			// newInstance needs a public no-arg constructor; any failure is rethrown unchecked.
			p = page.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// The page is added before inflation so that top() already returns it while its onCreate
		// runs, and attach comes first so getContext and getPageArgs work there.
		pages.add(p);
		p.attach(this, args);
		View view = getLayoutInflater().inflate(p.createLayoutId(), (ViewGroup) findViewById(android.R.id.content), false);
		p.setView(view);
		setContentView(view, view.getLayoutParams());
		// onCreate runs last because pages look up their widgets through the view set just above.
		p.onCreate(args);
	}

	/** Goes back to the page before, or finishes when the top page is the last. */
	public void back() {
		if (pages.size() <= 1) {
			finish();
			return;
		}
		pages.remove(pages.size() - 1);
		// Shows the kept view of the page below; that page's onCreate is not run a second time.
		setContentView(top().getView(), top().getView().getLayoutParams());
	}

	@Override
	public void clearAllPageStack() {
		// Drops pages from the bottom, so only the top stays. For example, [LoginPage,
		// BlackDialogPage] becomes [BlackDialogPage], and a later back() then finishes the
		// activity. The content view is left as it is.
		while (pages.size() > 1) {
			pages.remove(0);
		}
	}

	private AbstractDialogPage top() {
		// Null only when no page was ever forwarded, for example after a failed class lookup.
		return pages.isEmpty() ? null : pages.get(pages.size() - 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (top() != null) top().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (top() != null) top().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onBackPressed() {
		if (top() != null) top().onBackPressed();
		else finish();
	}
}
