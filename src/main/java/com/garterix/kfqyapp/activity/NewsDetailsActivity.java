/*
 * Shows the page named by the intent's "url" extra in a WebView. The back button closes the
 * screen.
 */
package com.garterix.kfqyapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.garterix.kfqyapp.R;

/**
 * 资讯详情：加载"url"页面
 */
public class NewsDetailsActivity extends Activity implements View.OnClickListener {
	private Button back_btn;
	private WebView news_web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		news_web = (WebView) findViewById(R.id.news_web);
		// Links stay in this page instead of opening a browser.
		news_web.setWebViewClient(new WebViewClient());
		// The address comes only from the launching intent; no other source is read.
		news_web.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}
}
