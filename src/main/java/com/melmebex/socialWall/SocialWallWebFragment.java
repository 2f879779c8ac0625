/*
 * Shows the event's social wall in a WebView and decides where each link opens. onCreateView sets
 * up the WebView, then loads either a URL passed in the arguments or a wall URL built from the
 * app's website id. Links that start with the server URL load in place and all other links go to
 * an outside app. With no network, navigation shows a bundled error page. The hosting activity
 * calls goBack and refreshData for its up and Sync actions, and the tablet layout's own buttons
 * call refreshData too.
 */
package com.melmebex.socialWall;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

/**
 * Fragment that shows the social wall in a WebView.
 */
public class SocialWallWebFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Assigned in onCreateView, so goBack and refreshData depend on the view having been created.
	 */
	public WebView webView;
	public View rootView;
	public boolean isTablet;
	/**
	 * The root view's context, which openURL and the link check in the WebViewClient use.
	 */
	public Context context;
	public ProgressBar progressBar;
	public ImageView mImageView;

	/**
	 * If no installed app can handle the URL, the exception is printed and nothing opens.
	 */
	private void openURL(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		try {
			context.startActivity(i);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Online with history: steps back and returns true. Online without history: returns false so
	 * the caller can handle the up action itself. Offline: shows the error page and returns true
	 * even when there is no history.
	 */
	public boolean goBack() {
		if (TBUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
			if (webView != null && webView.canGoBack()) {
				// false clears only the in-memory cache and keeps disk files.
				webView.clearCache(false);
				webView.goBack();
				return true;
			}
		} else {
			webView.loadUrl("file:///android_asset/errorpage.html");
			return true;
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_sync_conv:
				refreshData();
				break;
			case R.id.btn_help:
				TBConfiguration tbConfig = TBConfiguration.getInstence(getActivity());
				String iconName = tbConfig.getAppConfig().getConversationModuleInfo().getIcon_name();
				TBDialog.show(getActivity(),
						getString(R.string.conversation_help, iconName, iconName, iconName, iconName));
				break;
			default:
				break;
		}
	}

	@SuppressLint({"SetJavaScriptEnabled", "AllowFileAccessFromFileURLs"})
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_socialwall_web_view, container, false);
		webView = (WebView) rootView.findViewById(R.id.web_view);
		isTablet = TBUtils.isTablet(rootView.getContext());
		context = rootView.getContext();
		// Tablets resize the window for the keyboard instead of letting it pan over the page.
		if (isTablet) {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

		// Help and Sync are wired as on-screen buttons only on tablets, and mImageView is set only
		// in this case.
		if (isTablet) {
			rootView.findViewById(R.id.btn_help).setOnClickListener(this);
			rootView.findViewById(R.id.btn_sync_conv).setOnClickListener(this);
			mImageView = (ImageView) rootView.findViewById(R.id.btn_sync_conv);
		}
		webView = (WebView) rootView.findViewById(R.id.web_view);
		progressBar = (ProgressBar) rootView.findViewById(R.id.pB1);
		// Each new view starts with an empty cache and no back history, so goBack cannot return to
		// pages from an earlier instance.
		webView.clearCache(true);
		webView.clearHistory();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAllowContentAccess(true);
		// Pages loaded from file URLs cannot read other origins or other local files.
		webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webView.getSettings().setAllowFileAccessFromFileURLs(false);
		webView.requestFocusFromTouch();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.d("url", url);
				if (TBUtils.isNetworkAvailable(context)) {
					// Links on the wall's own server stay in the WebView, others open externally
					if (url.startsWith(getString(R.string.server_url))) {
						webView.loadUrl(url);
					} else {
						openURL(url);
					}
				} else {
					webView.loadUrl("file:///android_asset/errorpage.html");
				}

				return true;
			}
		}
		);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Reshows the bar when a new load starts after an earlier one finished and hid it.
				if (progress < 100 && progressBar.getVisibility() == ProgressBar.GONE) {
					progressBar.setVisibility(ProgressBar.VISIBLE);
				}
				progressBar.setProgress(progress);
				if (progress == 100) {
					progressBar.setVisibility(ProgressBar.GONE);
				}
			}
		});
		// A caller-supplied EXTRA_URL takes precedence over the default wall page.
		if (getArguments() != null && getArguments().containsKey("EXTRA_URL")) {
			webView.loadUrl(getArguments().getString("EXTRA_URL"));
		} else {
			String website_id = ((TBApplication) getActivity().getApplicationContext()).getmWebsiteId();
			String url = getString(R.string.main_url);
			// The URL is main_url, then socialwall_url, then the fixed query. For website id 42 it
			// ends in goes_to=wall&calltype=native&website_id=42.
			String params = getString(R.string.socialwall_url) + "goes_to=wall&calltype=native&website_id=" + website_id;
			String finalURL = url + params;
			webView.loadUrl(finalURL);
		}

		return rootView;
	}

	public void refreshData() {
		// Runs a script in the current page that reloads whatever the page is showing, not the
		// start URL.
		webView.loadUrl("javascript:window.location.reload(true)");
	}
}
