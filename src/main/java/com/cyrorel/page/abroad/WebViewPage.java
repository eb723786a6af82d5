package com.cyrorel.page.abroad;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyrorel.util.Res;

/**
 * Shows the page at arg "url" under the title arg "title". Arg "noClose" true hides the close
 * button.
 */
public class WebViewPage extends AbstractDialogPage implements View.OnClickListener {

	@Override
	public int createLayoutId() {
		return Res.getLayoutId("webview_activity");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getPageArgs();
		((TextView) findViewById(Res.getViewId("title_text"))).setText(args.getString("title"));
		View buttonClose = findViewById(Res.getViewId("title_button_close"));
		buttonClose.setOnClickListener(this);
		buttonClose.setVisibility(args.getBoolean("noClose") ? View.GONE : View.VISIBLE);
		WebView webView = (WebView) findViewById(Res.getViewId("webview_web_view"));
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside the page, not in the browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(args.getString("url"));
	}

	@Override
	public void onClick(View v) {
		// opened from the user center, close goes back to it; opened alone, it closes
		onBackPressed();
	}
}
