/*
 * Hosts a WebView for event conversation and social-feed pages and bridges it to native code for
 * posting and photo picking. onCreateView chooses a layout, configures the WebView and its
 * clients, and loads the first page through loadSocialOrDefaultUrl. The social menu is built from
 * SocialDAOImpl rows, and each row's index is stored in its button's view tag. Pages on the app's
 * own server get a JavaScript bridge whose methods start a multipart post or open a camera or
 * gallery chooser. A picked image passes through onActivityResult, is resized and rotated, is
 * handed back to the page as base64, and is kept in cameraImageFile so the next post attaches it.
 */
package com.melmebex.conversation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.melmebex.BaseFragment;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.social.SocialDAOImpl;
import com.melmebex.social.SocialModel;
import com.melmebex.utility.FileSys;
import com.melmebex.utility.Logger;
import com.melmebex.utility.Photos;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationWebFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Set only on phones, in onAttach, from the hosting activity. Tablets leave it null, so every
	 * use is null-checked, and tablets show sync state through mImageView instead.
	 */
	public ConversationInterface conversationInterface;
	public WebView webView;
	public ProgressBar progressBar;
	public TextView titleView;
	public boolean isTablet;
	public Context context;
	/**
	 * Name under which WebAppInterface is exposed to page scripts. handleUrl adds or removes the
	 * bridge under this name on each navigation, and onDestroy also uses it as a log tag.
	 */
	public String javascriptInterfaceName = "TBInterface";
	/**
	 * Read from the "can_back" argument on tablets only. When true, the back button asks goBack
	 * and pops the fragment stack if goBack declines; otherwise it only steps through WebView
	 * history.
	 */
	public boolean canBack = false;
	/**
	 * Shared photo slot. pickTicketImage points it at the camera output file, onActivityResult
	 * replaces it with the processed image, and PostConversationTask attaches it when it is
	 * non-null. A successful post or any intercepted navigation clears it.
	 */
	public File cameraImageFile = null;
	public String logTag = getClass().getName();
	/**
	 * Absolute path of the image being processed in onActivityResult: either a copy of the picked
	 * content or the camera file.
	 */
	public String selectedImagePath;
	public File tempImageFile;
	/**
	 * Content URI handed to the camera app as EXTRA_OUTPUT; the camera writes into cameraImageFile
	 * through it.
	 */
	public Uri pendingImageUri;
	/**
	 * Last decoded image. It is recycled before the next decode so two full bitmaps are not held
	 * at once.
	 */
	public Bitmap bitmap;
	public SocialDAOImpl socialDao;
	/**
	 * Raw list of SocialModel rows. Position i matches the social button whose view tag is the
	 * string of i, so the order must stay as setupSocialMenu loaded it.
	 */
	public ArrayList socialModels;
	public TBApplication app;
	public View rootView;
	/**
	 * Created on the UI thread, and only on tablets. showConvSync posts its view changes through
	 * it because bridge methods are not called on the UI thread.
	 */
	public Handler handler;
	/**
	 * Argument key; onCreateView checks whether its value contains "Social" when it loads the
	 * first page.
	 */
	public static String EXTRA_LABEL = "EXTRA_LABEL";

	/**
	 * Opens the system chooser for any image. Request code 100 is one of the two codes
	 * onActivityResult accepts.
	 */
	public void chooseImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"),100);
	}

	/**
	 * Uploads one post in the background. The parameters are, in order: event id, text, question
	 * flag, success JavaScript function name and failure function name. The result is whichever of
	 * the two names the page should have called.
	 */
	public class PostConversationTask extends AsyncTask<String, Void, String> {

		public ProgressDialog progressDialog;
		/**
		 * Copied from params[3] so that onPostExecute can tell success from failure by comparing
		 * the returned function name.
		 */
		public String successResult = "";
		@Override
		protected String doInBackground(String... params) {
			String status = "";
			if (params != null && params.length > 0) {
				try{
					// Missing callback names make this index throw, so callers must always pass
					// all five values.
					successResult = params[3];
					PostMethod httppost = new PostMethod(getString(R.string.server_url)+getString(R.string.post_conversation));
					// The user token is sent as a bearer credential; the application context is
					// cast to TBApplication to reach it.
					httppost.addRequestHeader("Authorization", "Bearer "+((TBApplication)(getActivity().getApplicationContext())).getUserToken());
					org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
					client.getHttpConnectionManager().getParams()
					.setConnectionTimeout(100000);
					// Without a picked photo, only the four text fields are sent. With one, the
					// same fields are sent plus the file under "post_img".
					if(cameraImageFile == null){
						Part[] parts = {
								new StringPart("event_id", params[0]),
								new StringPart("post_text", params[1]),
								new StringPart("is_question", params[2]),
								new StringPart("via_native", "1")};
						Logger.e("Request", getString(R.string.main_url) + getString(R.string.post_conversation));
						httppost.setRequestEntity(new MultipartRequestEntity(parts, httppost.getParams()));
					}
					else{
						FilePart filePart=new FilePart("post_img",   cameraImageFile);
						filePart.setContentType("multipart/mixed");
						filePart.setCharSet(null);
						
						Part[] parts = {
								new StringPart("event_id", params[0]),
								new StringPart("post_text", params[1]),
								new StringPart("is_question", params[2]),
								new StringPart("via_native", "1"),
								filePart};
						Logger.e("Request", getString(R.string.main_url) + getString(R.string.post_conversation));
						httppost.setRequestEntity(new MultipartRequestEntity(parts, httppost.getParams()));
					}
					// Send the request
					client.executeMethod(httppost);
					String response = httppost.getResponseBodyAsString();
					// The body is read into a String before the connection is released, so the
					// JSON parse below no longer needs the connection.
					httppost.releaseConnection();
					// Extract result from JSON
					JSONObject jsonObject = new JSONObject(response);
					status = jsonObject.getString("result");
					Logger.e("httpPost", "Response status: "+status);
					// Only a "result" value of exactly "1" counts as success. For example, "1"
					// returns params[3], while "0" or an empty value returns params[4].
					status = (!TextUtils.isEmpty(status) && "1".equals(status))?params[3]:params[4];
				}catch (IOException e) {
					// Network and parse failures also resolve to the failure callback, so a
					// completed upload attempt always names one of the page's two functions.
					status = params[4];
					e.printStackTrace();
				} catch (JSONException e) {
					status = params[4];
					e.printStackTrace();
				}
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Calls the returned name as a global function with no arguments. For example, a
			// result of "onDone" runs onDone() in the page.
			webView.loadUrl("javascript:" + result + "();");
			
			if (result.equals(successResult)) {
				// Cleared only on success, so a failed post can be retried with the same photo
				// still attached.
				cameraImageFile = null;
				TBToast.makeToast(getActivity(), "Post added successfully.", Toast.LENGTH_SHORT).show();
			} else {
				TBToast.makeToast(getActivity(), "Some error occure. Please try again later.", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before doInBackground starts, and dismissed in onPostExecute.
			progressDialog = ProgressDialog.show(getActivity(), null, "Uploading Post..");
		}
	}

	/**
	 * Decodes the file in two passes. The first pass reads only the dimensions; the second decodes
	 * pixels with a sample size, so large photos are shrunk during decoding rather than after.
	 * Images whose sides are both 300 px or less are decoded with a sample size of 1.
	 */
	public final Bitmap decodeBitmap(File f) throws IOException {
		final int REQUIRED_SIZE = 300;
		BitmapFactory.Options o = new BitmapFactory.Options();
		// A bounds-only decode allocates no pixels; it only fills outWidth and outHeight.
		o.inJustDecodeBounds = true;
		FileInputStream is = new FileInputStream(f);
		o.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeStream(is, null, o);
		is.close();
		int scale = 1;
		if (o.outHeight > REQUIRED_SIZE || o.outWidth > REQUIRED_SIZE) {
			scale = (int) Math.pow(
					2,
					(int) Math.round(Math.log(REQUIRED_SIZE
							/ (double) Math.max(o.outHeight, o.outWidth))
							/ Math.log(0.2)));
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inPreferredConfig = Bitmap.Config.ARGB_8888;
		o2.inSampleSize = scale;
		is = new FileInputStream(f);
		Bitmap b = BitmapFactory.decodeStream(is, null, o2);
		is.close();
		return b;
	}

	/**
	 * JavaScript bridge that handleUrl registers for pages on the server hosts. Page scripts call
	 * its annotated methods under the name in javascriptInterfaceName.
	 */
	public class WebAppInterface {
		public Context context;

		/** Instantiate the interface and set the context */
		public WebAppInterface(Context c) {
			context = c;
		}
		@JavascriptInterface
		public void composePost(String eventId, String postText, String isQuestion, String successMethod, String failMethod) {
			new PostConversationTask().execute(eventId, postText, isQuestion, successMethod, failMethod);
		}

		@JavascriptInterface
		public void pickImage() {
			CharSequence[] items = { "Take a Photo", "Choose Existing From Library", "Cancel" };
			AlertDialog.Builder photoDialog = new AlertDialog.Builder(getActivity());
			photoDialog.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						if (ContextCompat.checkSelfPermission(getActivity(),
								Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
								&& (TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU)|| ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) 
								&& (TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU)||ContextCompat.checkSelfPermission(getActivity(),
							            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))
							{
								pickTicketImage();
							} 
							else {
								requestCameraPermission();
							}
						break;
					case 1:
						
						boolean storagePermissionMissing =	!TBUtils.hasPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)||
								!TBUtils.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
						
						if(TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU) || !storagePermissionMissing){
							chooseImage();
						}else{
							requestStoragePermission();
						}
						break;
						
					case 2:
						break;
					default:
						break;
					}
				}

			});
			photoDialog.create().show();
		}

		@JavascriptInterface
		public void showConvSync(final String status) {
			if (TBUtils.isTablet(context)) {
				handler.post(new Runnable() {
					public void run() {
						if ("2".equals(status)) {
							mImageView.setVisibility(View.VISIBLE);
							mImageView.setImageResource(R.drawable.conv_sync_icn_red);
						}else if("1".equals(status)){
							mImageView.setImageResource(R.drawable.conv_sync_icn);
							mImageView.setVisibility(View.VISIBLE);
							Log.d(getTag(), "test" + mImageView.getVisibility());
						} 
						else {
							mImageView.setVisibility(View.GONE);
						}
					}
				});
			} else {
				if (conversationInterface != null) {
					conversationInterface.setSyncIcon(status);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.d(javascriptInterfaceName, "onDestroy");
		if (isTablet) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_help:
			TBDialog.show(getActivity(), TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getActivityFeedTip().getValue());
			break;
		case R.id.btn_sync_conv:
			refreshData();
			break;
		case R.id.btn_back:
			// With canBack set, goBack decides first, and when it returns false the whole fragment
			// is popped. Otherwise only web history is used, and the back button and divider hide
			// once no history remains.
			if (canBack) {
				if (!goBack()) {
					getActivity().getSupportFragmentManager().popBackStack();
				}
			} else {
				webView.goBack();
				if (!webView.canGoBack()) {
					rootView.findViewById(R.id.btn_back).setVisibility(
							View.GONE);
					rootView.findViewById(R.id.divider_back).setVisibility(
							View.GONE);
				}
			}
			break;

		case R.id.social_activityFeed_layout:
			// The activity feed button resets the menu and reruns the first-page choice, which
			// prefers EXTRA_URL, then the feed URL, then the first social link.
			clearSocialSelection();
			loadSocialOrDefaultUrl(null);
			break;
		case R.id.social_twitter_layout:
		case R.id.social_facebook_layout:
		case R.id.social_linkedin_layout:
		case R.id.social_youtube_layout:
		case R.id.social_flickr_layout:
		case R.id.social_instagram_layout:
		case R.id.social_custom2_layout:
		case R.id.social_custom3_layout:
			clearSocialSelection();
			v.setActivated(true);
			// Tags above 2 belong to the overflow dropdown, so the more button is highlighted too.
			// setupSocialMenu shows that button only when there are more than three models.
			if (Integer.parseInt(v.getTag().toString()) > 2) {
				rootView.findViewById(R.id.social_more_layout).setActivated(
						true);
			}
			String socialName = ((SocialModel) socialModels.get(Integer
					.parseInt(v.getTag().toString()))).getSocialName();
			final String socialURL = ((SocialModel) socialModels.get(Integer
					.parseInt(v.getTag().toString()))).getSocialURL();
			final String custom2_name = ((SocialModel) socialModels.get(Integer
					.parseInt(v.getTag().toString()))).getCustom2_name();
			final String custom3_name = ((SocialModel) socialModels.get(Integer
					.parseInt(v.getTag().toString()))).getCustom3_name();
			try {
				// Records a click for the matched network. Custom entries are matched against the
				// configured custom names, and an empty custom name never matches. A SQLException
				// only skips the count; the page still loads.
				if ("Facebook".equalsIgnoreCase(socialName))
					(new ClickCountDAOImpl(getActivity())).insertClickCount(71,
							0, "Facebook");

				else if ("Twitter".equalsIgnoreCase(socialName))
					(new ClickCountDAOImpl(getActivity())).insertClickCount(72,
							0, "Twitter");
				else if ("LinkedIn".equalsIgnoreCase(socialName))
					(new ClickCountDAOImpl(getActivity())).insertClickCount(73,
							0, "LinkedIn");
				else if ("YouTube".equalsIgnoreCase(socialName))
					(new ClickCountDAOImpl(getActivity())).insertClickCount(74,
							0, "YouTube");
				else if ("Flickr".equalsIgnoreCase(socialName))
					(new ClickCountDAOImpl(getActivity())).insertClickCount(75,
							0, "Flickr");
				else if ("Instagram".equalsIgnoreCase(socialName))
					(new ClickCountDAOImpl(getActivity())).insertClickCount(20,
							0, "custom1_url");
				else if (!TextUtils.isEmpty(custom2_name)
						&& custom2_name.equalsIgnoreCase(socialName))
					(new ClickCountDAOImpl(getActivity())).insertClickCount(21,
							0, "custom2_url");
				else if (!TextUtils.isEmpty(custom3_name)
						&& custom3_name.equalsIgnoreCase(socialName))
					(new ClickCountDAOImpl(getActivity())).insertClickCount(22,
							0, "custom3_url");

			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (TBUtils.isNetworkAvailable(getActivity())) {
				// The name test here is case-sensitive, unlike the click-count test above. A value
				// holding an anchor tag loads the server's page for the website id. A handle
				// starting with "#" or "@" is appended to the fixed profile base. Anything else is
				// loaded as a URL.
				if ("Twitter".equals(socialName)
						&& !socialURL.contains("twitter.com")) {
					if (socialURL.startsWith("<a")) {
						// An embedded widget is shown through the server's twitter page
						String url = getString(R.string.server_url) + "mobileweb/twitter.php?website_id="
								+ ((TBApplication)getActivity().getApplicationContext()).getmWebsiteId();

						webView.loadUrl(url);
					} else if (!(socialURL.startsWith("#") || socialURL
							.startsWith("@"))) {
						if (!socialURL.contains("http")) {
							String url = "http://" + socialURL;
							webView.loadUrl(url);
						} else {
							webView.loadUrl(socialURL);
						}
					} else {
						String url = "http://twitter.com/" + socialURL;
						webView.loadUrl(url);
					}
				} else {
					String url = socialURL;
					if (!socialURL.contains("http")) {
						url = "http://" + socialURL;
					}
					webView.loadUrl(url);
				}
			} else {
				TBDialog.show(getActivity(), "This feature requires an internet connection.", "No Internet Connection", "OK");
			}
			break;
		
		case R.id.social_more_layout:
			// Toggles the overflow dropdown together with its overlay, so the two are always shown
			// or hidden together.
			if (rootView.findViewById(R.id.top_social_dropdown).getVisibility() == View.GONE) {
				rootView.findViewById(R.id.top_social_dropdown).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.overlay_view).setVisibility(View.VISIBLE);
			} else {
				rootView.findViewById(R.id.top_social_dropdown).setVisibility(View.GONE);
				rootView.findViewById(R.id.overlay_view).setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Sync status icon; it is the same view as btn_sync_conv. It is assigned only on tablets, so
	 * code that runs on phones must not touch it.
	 */
	public ImageView mImageView;

	/**
	 * Builds the view, sets up the WebView and issues the first load. The order matters:
	 * loadSocialOrDefaultUrl clicks social buttons and loads into webView, so the menu, its
	 * listeners and the WebView must already exist.
	 */
	@Override
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		app = (TBApplication) getActivity().getApplicationContext();
		// Session detail URLs get the plain layout without a social menu. Every other page gets
		// the social layout, where setupSocialMenu fills socialModels.
		if (getArguments() != null
				&& getArguments().containsKey("EXTRA_URL")
				&& getArguments().getString("EXTRA_URL").contains(
						"session_detail.php")) {
			rootView = inflater.inflate(R.layout.fragment_conversation_web_view,
					container, false);
			isTablet = TBUtils.isTablet(rootView.getContext());
			context = rootView.getContext();
		} else {
			rootView = inflater.inflate(
					R.layout.fragment_conversation_social_web_view, container,
					false);
			isTablet = TBUtils.isTablet(rootView.getContext());
			context = rootView.getContext();
			if (!isTablet) {
				rootView.findViewById(R.id.conversationHeader).setVisibility(
						View.GONE);
			}
			// The activity-feed button is shown only when the configured feed entry exists and is
			// active with "1". loadSocialOrDefaultUrl checks the same flag to choose the feed URL.
			if (TBConfiguration
					.getInstence(app)
					.getAppConfig()
					.getConversationWithactivityFeed() != null
					&& TBConfiguration.getInstence(app).getAppConfig()
							.getConversationWithactivityFeed().getIs_active()
							.equals("1")) {
				rootView.findViewById(R.id.social_activityFeed_layout)
						.setVisibility(View.VISIBLE);
			} else {
				rootView.findViewById(R.id.social_activityFeed_layout)
						.setVisibility(View.GONE);
			}
			setupSocialMenu();
		}

		// Resize mode lets the page shrink above the keyboard; onDestroy switches back to pan.
		if (isTablet) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

		if (isTablet) {
			rootView.findViewById(R.id.btn_help).setOnClickListener(this);
			rootView.findViewById(R.id.btn_back).setOnClickListener(this);
			rootView.findViewById(R.id.btn_sync_conv).setOnClickListener(this);
			mImageView=(ImageView)rootView.findViewById(R.id.btn_sync_conv);
			handler = new Handler();
			titleView = (TextView) rootView.findViewById(R.id.webview_title);
			// The back button is shown from the start only when the caller passes can_back as
			// true; otherwise onPageFinished decides per page.
			if (getArguments() != null
					&& getArguments().containsKey("can_back")) {
				canBack = getArguments().getBoolean("can_back");
				if (canBack) {
					rootView.findViewById(R.id.btn_back).setVisibility(
							View.VISIBLE);
					rootView.findViewById(R.id.divider_back).setVisibility(
							View.VISIBLE);
				}
			}
		}
		webView = (WebView) rootView.findViewById(R.id.web_view);
		progressBar = (ProgressBar) rootView.findViewById(R.id.pB1);
		// Cache and history are cleared so a new fragment starts with no earlier pages to go back
		// to.
		webView.clearCache(true);
		webView.clearHistory();
		// Remote debugging of page contents follows the app's debuggable flag, so builds without
		// that flag keep it off.
		WebView.setWebContentsDebuggingEnabled(0 != (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);
		
		// Pages cannot read local files. The bundled error page is still reached through explicit
		// loadUrl calls.
		webView.getSettings().setAllowFileAccess(false);
		webView.requestFocusFromTouch();
		webView.setWebViewClient(new WebViewClient() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view,
					final String url) {
				return true;
			}
			
			@Override
		    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
		        return handleUrl(view, request.getUrl().toString());
		    }
			
			private boolean handleUrl(WebView view, String url) {
				Logger.d("url", url);
				if (url.startsWith("fb://")) {
					return true;
				}
				Uri uri = Uri.parse(url);
				if (uri.getScheme() != null && !uri.getScheme().startsWith("http")) {
					String browserFallbackUrl = uri.getQueryParameter("S.browser_fallback_url");
					if (browserFallbackUrl != null) {
						Logger.d("ConversationWebFragment", "Intent Browser Fallback: " + browserFallbackUrl);
						webView.loadUrl(browserFallbackUrl);
					} else if (url.contains("S.browser_fallback_url")) {
						// Covers intent-style links where the fallback is not a query parameter.
						// The text after "S.browser_fallback_url=" up to the next ";" is taken and
						// URL-decoded before loading.
						Pattern pattern = Pattern.compile("(?<=S.browser_fallback_url=).*?(?=;)");
						Matcher matcher = pattern.matcher(url);

						if (matcher.find()) {
							String matchUrl;
							try {
								matchUrl = URLDecoder.decode(matcher.group(0), "UTF-8");
								Logger.d("ConversationWebFragment", "Intent Browser Fallback: " + matchUrl);
								webView.loadUrl(matchUrl);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}
					return true;
				}
				if (TBUtils.isNetworkAvailable(context)) {
					webView.loadUrl(url);
				} else {
					webView.loadUrl("file:///android_asset/errorpage.html");
				}
				// Re-evaluated on every navigation, so leaving the server's pages removes the
				// bridge.
				if (uri.getHost() != null && (uri.getHost().equalsIgnoreCase(Uri.parse(getString(R.string.server_url)).getHost()) || uri.getHost().equalsIgnoreCase("www.eventhost.example"))) {
					WebAppInterface webAppInterface = new WebAppInterface(getActivity());
					webView.addJavascriptInterface(webAppInterface, javascriptInterfaceName);
				} else {
					webView.removeJavascriptInterface(javascriptInterfaceName);
				}
				// Each navigation drops the pending photo so it is not attached to a post on
				// another page.
				cameraImageFile = null;
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs only on tablets when canBack is off. The back button is shown for
				// conversation pages with history, except the conversation index; these are the
				// pages goBack and the back callback step back through.
				if (isTablet && !canBack) {
					if (titleView != null
							&& !TextUtils.isEmpty(view.getTitle())) {
						titleView.setText(view.getTitle().toUpperCase(
								Locale.getDefault()));
					}
					if (view != null && view.canGoBack()
							&& view.getUrl().contains("conversation")
							&& !view.getUrl().contains("index.php")) {
						rootView.findViewById(R.id.btn_back).setVisibility(
								View.VISIBLE);
						rootView.findViewById(R.id.divider_back).setVisibility(
								View.VISIBLE);
					} else {
						rootView.findViewById(R.id.btn_back).setVisibility(
								View.GONE);
						rootView.findViewById(R.id.divider_back).setVisibility(
								View.GONE);
					}
					view.clearCache(true);
				}

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Each new page resets the sync state to "0", which hides the icon until the page
				// reports its state through showConvSync.
				if (conversationInterface != null) {
					conversationInterface.setSyncIcon("0");
				}
				if(TBUtils.isTablet(context)) {
					mImageView.setVisibility(View.INVISIBLE);
				}
			}

		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar appears at the first progress value below 100 and hides at exactly 100,
				// so it is visible only while a page loads.
				if (newProgress < 100
						&& progressBar.getVisibility() == View.GONE) {
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(newProgress);
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The title goes to the phone activity and, on tablets, to the header in upper
				// case.
				if (conversationInterface != null) {
					conversationInterface.setConversationTitle(title);
				}
				if (titleView != null) {
					titleView.setText(title.toUpperCase(Locale.getDefault()));
				}
				super.onReceivedTitle(view, title);
			}
			
		});
		if (getArguments() != null&& getArguments().containsKey(EXTRA_LABEL)&&
				getArguments().getString(EXTRA_LABEL).contains("Social")) {
				loadSocialOrDefaultUrl(getArguments().getString(EXTRA_LABEL));
			}else
				loadSocialOrDefaultUrl(null);
		
		
		return rootView;
	}
	/**
	 * Clears every social highlight and closes the dropdown. It does nothing when there are no
	 * models, and it expects rootView to hold a view tagged with each index.
	 */
	public final void clearSocialSelection() {
		if(socialModels!=null && socialModels.size()>0){
		rootView.findViewById(R.id.social_activityFeed_layout).setActivated(
				false);
		for (int i = 0; i < socialModels.size(); i++) {
			rootView.findViewWithTag(String.valueOf(i)).setActivated(false);
		}
		if (rootView.findViewById(R.id.social_more_layout) != null) {
			rootView.findViewById(R.id.social_more_layout).setActivated(false);
			rootView.findViewById(R.id.top_social_dropdown).setVisibility(
					View.GONE);
			rootView.findViewById(R.id.overlay_view).setVisibility(View.GONE);
		}
		}
	}

	/**
	 * Picks the first page. When social models exist, it first clicks the button tagged "0", which
	 * loads the first network's link, and then marks the activity feed as active. After that,
	 * EXTRA_URL wins if present, then the active feed URL built with the user token, then the
	 * first model's link. With none of these, a link-issue dialog is shown. A later loadUrl
	 * replaces the load started by the click.
	 */
	public final void loadSocialOrDefaultUrl(String socialPosition) {
		String socialName =null; 
		String socialURL = null;
		if(socialModels!=null && socialModels.size()>0){
			clearSocialSelection();
			rootView.findViewWithTag("0").callOnClick();
			rootView.findViewById(R.id.social_activityFeed_layout).setActivated(
					true);
			socialName = ((SocialModel) socialModels.get(0))
					.getSocialName();
			socialURL = ((SocialModel) socialModels.get(0))
					.getSocialURL();
		}
		 // An EXTRA_URL argument is loaded as given, even when social models exist.
		 if (getArguments() != null && getArguments().containsKey("EXTRA_URL")) {			
			 
			 String url  = getArguments().getString("EXTRA_URL");
				
				webView.loadUrl(url);
			
		 } else if ((TBConfiguration
						.getInstence(app)
						.getAppConfig()
						.getConversationWithactivityFeed() != null && TBConfiguration
						.getInstence(app).getAppConfig()
						.getConversationWithactivityFeed().getIs_active().equals("1"))) {
					String user_token = ((TBApplication) getActivity()
							.getApplicationContext()).getUserToken();
					// The feed URL is the base URL plus the conversation path, with user_token and
					// via_native=1 appended directly. The configured path must therefore already
					// end where query parameters can follow.
					String url = TBConfiguration
									.getInstence(getActivity())
									.getPathConfig().getBase_url()
							+ TBConfiguration
									.getInstence(getActivity())
									.getPathConfig().getConversation_main_url()
							+ "user_token=" + user_token + "&via_native=1";
					webView.loadUrl(url);
				} else if(!TextUtils.isEmpty(socialURL) ){
					
					
					// Applies the same link rules as the social buttons in onClick, with the same
					// case-sensitive name test.
					if (TBUtils.isNetworkAvailable(getActivity())) {
						if ("Twitter".equals(socialName)
								&& !socialURL.contains("twitter.com")) {
							if (socialURL.startsWith("<a")) {
								
								String url = getString(R.string.server_url) + "mobileweb/twitter.php?website_id="
										+ ((TBApplication)getActivity().getApplicationContext()).getmWebsiteId();
								
								webView.loadUrl(url);
							} else if (!(socialURL.startsWith("#") || socialURL.startsWith("@"))) {
								if (!socialURL.contains("http")) {
									String url = "http://" + socialURL;
									webView.loadUrl(url);
								} else {
	                                  
									webView.loadUrl(socialURL);
								}
							} else {
								String url = "http://twitter.com/" + socialURL;
								webView.loadUrl(url);
							}
						} else {
							String url = socialURL;
							if (!socialURL.contains("http")) {
								url = "http://" + socialURL;
							}
							webView.loadUrl(url);
						}
					} else {
						TBDialog.show(getActivity(), "This feature requires an internet connection.",
								"No Internet Connection", "OK");
					}
				}
				else{
					// socialName is null only when there are no social models, so the dialog then
					// leaves out the network name.
					if(socialName==null){
						TBDialog.show(getActivity(), "Link is not available or not valid","Link Issue", "OK");
					}else{
						TBDialog.show(getActivity(), "Link is not available or not valid for "+socialName,"Link Issue", "OK");
					}
					
				}
		
	}
	/**
	 * Loads the social rows and wires one tagged button per row. The layout must hold views tagged
	 * "0", "1" and so on up to size minus one, plus matching "<i>_divider" views. A null or empty
	 * result hides the whole social header.
	 */
	public final void setupSocialMenu() {

		socialDao = new SocialDAOImpl(getActivity());
		socialModels = socialDao.getContent(new SocialModel());

		if (socialModels != null && socialModels.size() > 0) {

			rootView.findViewById(R.id.social_activityFeed_layout)
					.setOnClickListener(this);
			if (socialModels.size() > 3) {
				rootView.findViewById(R.id.social_more_layout).setVisibility(
						View.VISIBLE);
				rootView.findViewById(R.id.social_more_layout)
						.setOnClickListener(this);

			}
			for (int i = 0; i < socialModels.size(); i++) {
				// Each button's top drawable comes from the model's background resource id.
				rootView.findViewWithTag(String.valueOf(i)).setVisibility(
						View.VISIBLE);
				((TextView) rootView.findViewWithTag(String.valueOf(i)))
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								getResources()
										.getDrawable(
												((SocialModel) (socialModels
														.get(i)))
														.getSocial_background()),
								null, null);
				rootView.findViewWithTag(String.valueOf(i) + "_divider")
						.setVisibility(View.VISIBLE);
				rootView.findViewWithTag(String.valueOf(i)).setOnClickListener(
						this);
			}
			// The divider after the last button is shown only if the layout has one for that
			// position.
			if(rootView.findViewWithTag(String.valueOf(socialModels.size())+"_divider")!=null)
				rootView.findViewWithTag(String.valueOf(socialModels.size())+"_divider").setVisibility(
						View.VISIBLE);
		} else {
			rootView.findViewById(R.id.top_social_header).setVisibility(
					View.GONE);

		}
	}
	
	/**
	 * Returns true when it handled back itself. Online, it steps back only inside conversation
	 * pages other than the index and session detail pages, and returning false tells the caller to
	 * pop the fragment. Offline, it shows the bundled error page and still returns true.
	 */
	public boolean goBack() {
		if (TBUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
			
			if (webView != null && webView.canGoBack()
					&& webView.getUrl().contains("conversation")
					&& !webView.getUrl().contains("index.php")
					&& !webView.getUrl().contains("session_detail.php")) {
				webView.clearCache(true);
				webView.goBack();

				return true;
			} else {
				return false;
			}
		}else{
			webView.loadUrl("file:///android_asset/errorpage.html");
			return true;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered with the fragment as lifecycle owner, so it is active only while the
		// fragment's lifecycle allows. Online, it uses the same page rules as goBack. Offline,
		// stepping back inside conversation history shows the error page instead of the previous
		// page.
		OnBackPressedCallback callback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				// Handle the back button press here
				if (TBUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
					if (webView != null && webView.canGoBack()
							&& webView.getUrl().contains("conversation")
							&& !webView.getUrl().contains("index.php")
							&& !webView.getUrl().contains("session_detail.php")) {
						webView.clearCache(true);
						webView.goBack();
					} else {
						// The callback removes itself before re-dispatching, so the press reaches
						// the next handler instead of coming back into this one.
						remove();
						requireActivity().getOnBackPressedDispatcher().onBackPressed();
					}
				} else if (webView.canGoBack() && webView.getUrl().contains("conversation")
						&& !webView.getUrl().contains("index.php")
						&& !webView.getUrl().contains("session_detail.php")) {
					webView.loadUrl("file:///android_asset/errorpage.html");
				} else {
					remove();
					requireActivity().getOnBackPressedDispatcher().onBackPressed();
				}
			}
		};
		requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// On phones the activity must implement ConversationInterface, or this cast throws.
		isTablet = TBUtils.isTablet(activity);
		if (!isTablet) {
			conversationInterface = (ConversationInterface) activity;
		}
	}

	public void refreshData() {
		// Reloads through JavaScript so the current page reloads in place.
		webView.loadUrl("javascript:window.location.reload(true)");
	}
	/**
	 * Request codes for the two permission flows; onRequestPermissionsResult routes on them.
	 */
	private static final int PICK_IMAGE_CAMERA_PERMISSION = 7;
	private static final int PICK_IMAGE_GALLERY_PERMISSION = 8;


	/**
	 * Creates an empty jpg in the app's external pictures directory and gives the camera a
	 * FileProvider URI for it. The authority is the package name plus ".provider", which must
	 * match the provider the app declares. The result arrives in onActivityResult with code 200.
	 */
	public void pickTicketImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		try {
			cameraImageFile = File.createTempFile("tempImage", ".jpg",
					getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
		} catch (IOException e) {
			e.printStackTrace();
		}
		String packageName = getActivity().getApplicationContext().getPackageName();
		pendingImageUri = FileProvider.getUriForFile(getActivity(), packageName + ".provider", cameraImageFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImageUri);
		startActivityForResult(intent, 200);
	}

	/**
	 * Shows an explanation dialog first when the system says a rationale is due for the camera or,
	 * when the TIRAMISU check fails, for either storage permission. In both paths, only the
	 * still-missing permissions from getArryPermission are requested.
	 */
	public final void requestCameraPermission() {
		if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
				Manifest.permission.CAMERA) ||
				(!TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU) && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),Manifest.permission.READ_EXTERNAL_STORAGE))||
				(!TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU) && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE))){

			TBDialog.show(getActivity(),
					"Camera and Storage permission is needed to show the Files, Media, Images. Click OK to change the Permission.",null, "OK",
					"Cancel", new ISimpleDialogListener() {
						@Override
						public void onPositiveButtonClicked(int requestCode) {

							requestPermissions(getArryPermission(),
									PICK_IMAGE_CAMERA_PERMISSION);
						}

						@Override
						public void onNegativeButtonClicked(int requestCode) {

						}
					});

		} else {
			// No explanation needed; request the permission
			requestPermissions(getArryPermission(),
					PICK_IMAGE_CAMERA_PERMISSION);
		}
	}

	/**
	 * Acts only when the TIRAMISU check fails. The request goes out with
	 * PICK_IMAGE_GALLERY_PERMISSION, so onRequestPermissionsResult reopens the gallery flow.
	 */
	public final void requestStoragePermission() {
		if (!TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU)){
		if (ActivityCompat.checkSelfPermission(getActivity(),
				android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(),
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ) {
			requestPermissions(getStorageArryPermission(),PICK_IMAGE_GALLERY_PERMISSION);
		} else {

			TBDialog.show(
					getActivity(),
					"Storage permission is needed to show the files, media, and images. Click OK to change the permission.",null, "OK",
					"Cancel", new ISimpleDialogListener() {
						@Override
						public void onPositiveButtonClicked(int requestCode) {
							requestPermissions(getStorageArryPermission(),
									PICK_IMAGE_GALLERY_PERMISSION);

						}

						@Override
						public void onNegativeButtonClicked(int requestCode) {

						}
					});

		}
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		if (requestCode == PICK_IMAGE_CAMERA_PERMISSION) {
			
			if (getArryPermission().length == 0) {
				// permission was granted
				Logger.d(logTag, "CAMERA and Storage permission has now been granted. Showing preview.");
				pickTicketImage();
			}else {
				// permission denied
				TBToast.makeToast(getActivity(),
								"Camera and Storage permission are NOT granted. You can not use this feature to show the Files, Media, Images.",
								Toast.LENGTH_SHORT).show();
			}
		} 
		else if (requestCode == PICK_IMAGE_GALLERY_PERMISSION) {
			
			if (getStorageArryPermission().length == 0) {
				// permission was granted
				Logger.d(logTag, "Storage permission has now been granted. Showing preview.");
				chooseImage();
			}else {
				// permission denied
				TBToast.makeToast(getActivity(),
								"Storage permission are NOT granted. You can not use this feature to show the Files, Media, Images.",
								Toast.LENGTH_SHORT).show();
			}
		}

		else {
			// other 'case' lines to check for other
			// permissions this app might request
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);

		}
	}
	/**
	 * Lists only the permissions still missing for the camera flow: CAMERA in any case, and the
	 * storage pair only when the TIRAMISU check fails. An empty array means everything needed is
	 * granted.
	 */
	public final String[] getArryPermission() {
		 List<String> permissions = new ArrayList<>( );

	        if (ContextCompat.checkSelfPermission(getActivity(),
	                Manifest.permission.CAMERA)
	                != PackageManager.PERMISSION_GRANTED) {
	        	permissions.add(Manifest.permission.CAMERA);

	        } 
	        if (!TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU)) {
	        if (!TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU) &&ContextCompat.checkSelfPermission(getActivity(),
	                Manifest.permission.READ_EXTERNAL_STORAGE)
	                != PackageManager.PERMISSION_GRANTED) {
	        	permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
	        } 
	        if (!TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU) && ContextCompat.checkSelfPermission(getActivity(),
	                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
	                        != PackageManager.PERMISSION_GRANTED) {
	        	permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	        } 
	        }
	return permissions.toArray(new String [permissions.size()]);


	}
	/**
	 * Lists the missing permissions for the gallery flow. That is the storage pair when the
	 * TIRAMISU check fails; otherwise it is READ_MEDIA_IMAGES, plus
	 * READ_MEDIA_VISUAL_USER_SELECTED where the UPSIDE_DOWN_CAKE check passes.
	 */
	public final String[] getStorageArryPermission() {
		 List<String> permissions = new ArrayList<>( );
		 if (!TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU)) {
		   if (!TBUtils.hasPermission(getActivity(),
		   		android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
	         permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
	         // Permission is not granted
	     }
		   if (!TBUtils.hasPermission(getActivity(),
			             android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			         permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
			         // Permission is not granted
			     }
		 }else {
			 if (!TBUtils.hasPermission(getActivity(),
					 android.Manifest.permission.READ_MEDIA_IMAGES)) {
				 permissions.add(android.Manifest.permission.READ_MEDIA_IMAGES);}
			 if(TBUtils.apiLevelCheck(Build.VERSION_CODES.UPSIDE_DOWN_CAKE) && !TBUtils.hasPermission(getActivity(),
					 android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
				 permissions.add(android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
				// Permission is not granted
			 }
			 
		 }
	 
		 return permissions.toArray(new String [permissions.size()]);

	}

	/**
	 * Resolves a URI to a file path through the media DATA column. When the query returns no
	 * cursor, the column is missing, or its value is null, the URI's own path is returned instead.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null,
				null);
		String path = null;
		if (cursor != null) {
			try {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(column_index);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (path == null) {
			return uri.getPath();
		} else {
			return path;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if ((requestCode == 200 && resultCode == Activity.RESULT_OK) || 
				(requestCode == 100&& resultCode == Activity.RESULT_OK)) {
			// A returned content URI is copied to a temp file so the steps below can work on a
			// real path. Without one, the camera has already written into cameraImageFile through
			// EXTRA_OUTPUT.
			if (data != null && data.getData() != null) {
				String fileExtension = Photos.extension(getContext(), (data.getData()));
				tempImageFile = FileSys.createTempImage(getContext(),"TBMTempImage", fileExtension);
				try {
					FileSys.copyFile(getContext(), (data.getData()), tempImageFile);
				} catch (Exception e) {
					e.printStackTrace();
				}
				selectedImagePath = tempImageFile.getAbsolutePath();
			} else {
				selectedImagePath = cameraImageFile.getAbsolutePath();
			}
			Logger.d("loading", "selectedImagePath: "+selectedImagePath);
			// Stays -1 if EXIF cannot be read; that value falls to the default case below, and no
			// rotation is applied.
			int orientation = -1;
			if (selectedImagePath != null) {
				try {
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
						bitmap = null;
					}
					// Orientation is read before the file is rewritten below.
					ExifInterface exif = new ExifInterface(selectedImagePath);
					orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
					bitmap = decodeBitmap(new File(selectedImagePath));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
			if (bitmap != null) {
				Logger.d("Check: ", "Image props: " + bitmap.getWidth() + ":"+ bitmap.getHeight());				

				Photos.writeBitmapToFile(selectedImagePath, bitmap);

				try {
				    Bitmap realImage = BitmapFactory.decodeFile(selectedImagePath);

				    final int beforeReductionWidth = realImage.getWidth();
				    final int beforeReductionHeight = realImage.getHeight();
				    float targetSide = 500f;
				    // Scale so that the shorter side becomes 500 px
				    final float scaleFactor = Math.max(targetSide / beforeReductionWidth, targetSide / beforeReductionHeight);

				    Matrix matrix = new Matrix();
				    matrix.postScale(scaleFactor, scaleFactor);

					// Only the three plain rotations are applied; flipped or transposed
					// orientations stay as they are.
					switch (orientation) {
						case ExifInterface.ORIENTATION_NORMAL:
							break;
						case ExifInterface.ORIENTATION_ROTATE_90:
							matrix.postRotate(90);
							break;
						case ExifInterface.ORIENTATION_ROTATE_180:
							matrix.postRotate(180);
							break;
						case ExifInterface.ORIENTATION_ROTATE_270:
							matrix.postRotate(270);
							break;
						default:
							break;
					}

					bitmap = null;
				    bitmap = Bitmap.createBitmap(realImage, 0, 0, beforeReductionWidth, beforeReductionHeight, matrix, true);

					Photos.writeBitmapToFile(selectedImagePath, bitmap);
					Logger.d("Check: ", "Image props2: " + bitmap.getWidth() + ":"+ bitmap.getHeight());

					ByteArrayOutputStream baos = new ByteArrayOutputStream();

				    // JPEG at quality 50 keeps the base64 string sent through loadUrl smaller.
				    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

				    byte[] b = baos.toByteArray();
				    String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
				    // From here on, the processed file is what PostConversationTask uploads with
				    // the next post.
				    cameraImageFile = new File(selectedImagePath);
				    Logger.d("loading", "encodedImage: data:image/jpeg;base64, " + encodedImage);
				    webView.loadUrl("javascript:onPhotoURISuccess('data:image/png;base64, " +encodedImage+ "');");

				} catch (Exception e) {
					e.printStackTrace();
					TBToast.makeToast(getActivity(),
							"Error while loading photo..", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}



}
