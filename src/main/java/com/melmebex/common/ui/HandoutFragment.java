/*
 * Shows the handouts of one event or one exhibitor and lets the user either open a single handout
 * or email a selection of them. A tap in normal mode looks up a viewer app by MIME type. It then
 * opens a cached copy from handoutDirectory, downloads the file first through HandoutDownloadTask,
 * or hands a web link to a view intent through openHandout. exportButtonClicked switches the list
 * to multi-select mode, where taps toggle each HandoutModel's checked flag, and a second call
 * posts the checked ids and the email address to the server. exitExportMode returns the list to
 * normal mode, and the send control is either a topButton set by the host or, when none is set,
 * the HandoutInterface callback.
 */
package com.melmebex.common.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.customViews.TBDialog;
import com.melmebex.exhibitor.ExhibitorDAOImpl;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HandoutFragment extends Fragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	public View rootView;
	public ListView listView;
	public HandoutListAdapter adapter;
	public EditText emailInput;
	/**
	 * Filled by setUpData and passed to the adapter as the same list, so checked flags set on taps
	 * appear in the rows and are read back by exportHandouts.
	 */
	public ArrayList handouts = null;
	/**
	 * True while the list is in multi-select export mode; it decides whether a tap toggles a
	 * checkbox or opens the handout, and whether exportButtonClicked sends.
	 */
	public boolean isMailEnabled = false;
	/**
	 * Optional button given by the host through setTopButton; when it is null, send-button state
	 * goes to callback instead.
	 */
	public Button topButton;
	/**
	 * Lowercase extensions for which openHandout wraps a non-pdf link in the online document
	 * viewer; filled in onCreateView.
	 */
	public ArrayList officeExtensions;
	/**
	 * Recomputed on each normal-mode tap: true only when the file's MIME type is known and some
	 * activity can view it.
	 */
	public boolean hasViewer;
	/**
	 * Host activity cast in onAttach on phones only; on tablets it stays null.
	 */
	public HandoutInterface callback;
	/**
	 * Local folder for downloaded handouts, read from the application in onCreateView and used by
	 * both the download task and openFile.
	 */
	public String handoutDirectory = null;

	/**
	 * Downloads one handout into handoutDirectory behind a modal dialog, then opens the saved file
	 * or, on failure, opens the handout as a link instead.
	 */
	public class HandoutDownloadTask extends AsyncTask<String, Void, Boolean> {
		public ProgressDialog progressDialog;

		public String fileName = "", fileUrl = "", isPdfFlag = "";
		/**
		 * List position, kept so the failure path can look up the same HandoutModel in
		 * openHandout.
		 */
		public int position;

		public HandoutDownloadTask(int position) {
			this.position = position;
		}

		@Override
		public Boolean doInBackground(String... urls) {
			boolean result = false;
			// Parameters are positional: [0] local file name, [1] remote name or URL, [2] pdf
			// flag.
			fileName = urls[0];
			fileUrl = urls[1];
			isPdfFlag = urls[2];

			// A flag of "1" means fileUrl is relative and is appended to the configured handout
			// base URL; any other flag treats it as a full link.
			if ("1".equals(isPdfFlag)) {
				result = TBUtils
						.downloadImageFile(
								TBConfiguration
										.getInstence(getActivity())
										.getPathConfig().getHandout_url()
										+ fileUrl, handoutDirectory, fileName);
			} else {

				String url = fileUrl;
				if (!url.startsWith("http"))
					url = "http://" + url;

				result = TBUtils.downloadImageFile(url, handoutDirectory,
						fileName);

			}
			return result;
		}

		@Override
		public void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Closed before branching so the dialog goes away on both success and failure.
			progressDialog.cancel();

			if (result) {
				openFile(fileName);
			} else {
				TBToast.makeToast(getActivity(),
						getString(R.string.download_failed),
						Toast.LENGTH_SHORT).show();
				// The fallback uses the remote name or link, not the local file name.
				openHandout(fileUrl, position);
			}

		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// The dialog can't be cancelled, so the user waits until onPostExecute closes it.
			progressDialog = ProgressDialog.show(getActivity(),
					"Downloading Handout...", "Please wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

	}

	/**
	 * Initialize handoutFragment from bundle passed to fragment. If an event
	 * id is given, handouts for that event are retrieved from the database
	 * and displayed in the list. Otherwise, if an exhibitor id is given, the
	 * exhibitor's handouts are fetched for the current website.
	 * 
	 */
	private void setUpData() {

		String eventId = getArguments().getString("event_id");
		// If both ids are in the arguments, the event branch wins.
		if (getArguments().containsKey("event_id")) {
			handouts = new ScheduleDAOImpl(getActivity()).getHandout(eventId);
		} else if (getArguments().containsKey("exhibitor_id")) {
			handouts = new ExhibitorDAOImpl(getActivity())
					.getExhibitorHandout(
							getArguments().getString("exhibitor_id"),
							((TBApplication) getActivity()
									.getApplicationContext()).getmWebsiteId());
		}
		// The adapter keeps this same list, so later changes to checked flags need only
		// notifyDataSetChanged.
		adapter = new HandoutListAdapter(handouts, getActivity());
		listView.setAdapter(adapter);
	}
	/**
	 * 
	 * initialize listview and set click listener and text change listener for email field.
	 */
	private void setUpViews() {
		listView = (ListView) rootView.findViewById(R.id.list_handout);
		listView.setOnItemClickListener(this);
		rootView.findViewById(R.id.close_exporting).setOnClickListener(this);

		emailInput = ((EditText) rootView.findViewById(R.id.email));
		emailInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

				// Send is enabled only while the field has text; the address format is checked
				// later, in exportHandouts. Without a topButton the state goes to callback as "1"
				// or "0".
				if (editable.length() > 0) {
					if (topButton != null)
						topButton.setEnabled(true);
					else
						callback.setSendButton("1");
				} else {
					if (topButton != null)
						topButton.setEnabled(false);
					else
						callback.setSendButton("0");

				}
			}
		});
	}

	/**
	 * On the first click, change state and update the list view so that users
	 * can select more than one handout to be exported. On the next click,
	 * export the selected handouts.
	 */
	public void exportButtonClicked() {
		// When export mode is already on, the call sends; the first call only switches the UI.
		if (isMailEnabled)
			exportHandouts();
		else {
			isMailEnabled = true;
			adapter.setMultyChoice(true);
			adapter.notifyDataSetChanged();
			rootView.findViewById(R.id.handout_header)
					.setVisibility(View.VISIBLE);

			((TextView) rootView.findViewById(R.id.matchmaking_title_1))
					.setText(getActivity().getString(R.string.handout_header_title,getArguments().getString("android.intent.extra.TITLE")));
			// Sets the send control from the current email text, since afterTextChanged fires only
			// on later edits.
			if (topButton != null) {
				topButton.setText(R.string.send);
				if (TextUtils.isEmpty(emailInput.getText().toString()))
					topButton.setEnabled(false);
				else
					topButton.setEnabled(true);
			} else if (callback != null) {
				if (TextUtils.isEmpty(emailInput.getText().toString())) {
					callback.setSendButton("0");
				} else
					callback.setSendButton("1");

			}
		}
	}

	/**
	 * Export handouts selected by users in list view.
	 * Only the id's of the handouts are sent to server for export.
	 * 
	 */
	public void exportHandouts() {
		String emailAddress = emailInput.getText().toString();
		StringBuffer handoutIds = new StringBuffer();
		// Builds an id list with a trailing comma, e.g. checked ids 4 and 9 give "4,9,".
		for (Object handout : handouts) {

			if (((HandoutModel) handout).isChecked()) {
				Logger.d("export", ((HandoutModel) handout).getId());
				handoutIds.append(((HandoutModel) handout).getId() + ",");
			}
		}
		Pattern p = Pattern
				.compile("\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}\\b");
		Matcher m = p.matcher(emailAddress);

		// Selection is checked before the address, so with nothing chosen the user sees only the
		// select-handout message.
		if (TextUtils.isEmpty(handoutIds)) {
			TBToast.makeToast(
					getActivity(),
					getActivity().getString(R.string.select_handout,
							getArguments().getString("android.intent.extra.TITLE")),
					Toast.LENGTH_SHORT).show();
		} else if (!m.find()) {
			TBToast.makeToast(
					getActivity(),
					getActivity().getString(R.string.enter_valid_email_address),
					Toast.LENGTH_SHORT).show();
		} else {
			// The dialog stays up until the server reply reaches handleResponse.
			final ProgressDialog progressDialog = ProgressDialog.show(
					getActivity(), null, "Exporting " + getArguments().getString("android.intent.extra.TITLE"),
					false, false);
			JSONObject requestJson = new JSONObject();
			try {
				requestJson.put("email", emailInput.getText().toString());
				// subSequence drops the trailing comma, e.g. "4,9," of length 4 becomes "4,9"; the
				// check above guarantees the list is not empty.
				requestJson.put("handouts", handoutIds.toString().subSequence(
						0, handoutIds.length() - 1));
				// Only exhibitor exports carry a type field; event exports send none.
				if (getArguments().containsKey("exhibitor_id")) {
					requestJson.put("type", "exhibitor");
				}
				ServiceInterfaceNew serviceInterface = new ServiceInterfaceNew() {

					public void handleResponse(String status, String response,
							String extra) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

						// Status "1" shows the server message and leaves export mode; any other
						// status shows the message and keeps the mode and the selection as they
						// are.
						if (!TextUtils.isEmpty(status)
								&& "1".equalsIgnoreCase(status)) {
							TBDialog.show(getActivity(), response);
							exitExportMode();
						} else {
							TBDialog.show(getActivity(), response);
						}
					}

					@Override
					public void onComplete(Object result, String response, String extra) {
					      // The result is cast to String, so the task must deliver the status as a
					      // String.
					      handleResponse((String) result, response, extra);
					}
				};

				// Three positional arguments: the endpoint URL built from resources, the JSON
				// body, and the user token from the application.
				new HttpAsyncTaskNew(serviceInterface).execute(
						getString(R.string.server_url)
								+ getString(R.string.export_handout),
						requestJson.toString(),
						((TBApplication) getActivity().getApplicationContext())
								.getUserToken());
			} catch (JSONException e) {
				Logger.d("error", e.getMessage());
			}

			((InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					emailInput.getWindowToken(), 0);

		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the listView created by setUpViews already exists when the
		// adapter is set.
		setUpData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// On tablets callback stays null, so send-button state goes only through topButton.
		if (!TBUtils.isTablet(getActivity())) {
			callback = (HandoutInterface) getActivity();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.close_exporting) {
			exitExportMode();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_handout, container, false);
		setUpViews();
		// Values are lowercase because each lookup lowercases the extension first.
		officeExtensions = new ArrayList();
		officeExtensions.add("doc");
		officeExtensions.add("docx");
		officeExtensions.add("xls");
		officeExtensions.add("xlsx");
		officeExtensions.add("ppt");
		officeExtensions.add("pptx");
		officeExtensions.add("odt");
		officeExtensions.add("ods");
		officeExtensions.add("pdf");
		officeExtensions.add("pages");
		officeExtensions.add("ai");
		officeExtensions.add("psd");
		officeExtensions.add("tiff");
		officeExtensions.add("dxf");
		officeExtensions.add("svg");
		officeExtensions.add("eps");
		officeExtensions.add("ps");
		officeExtensions.add("ttf");
		officeExtensions.add("otf");
		officeExtensions.add("xps");
		officeExtensions.add("zip");
		officeExtensions.add("txt");
		officeExtensions.add("rar");

		// Set before any tap can start a download or call openFile.
		handoutDirectory = ((TBApplication) getActivity()
				.getApplicationContext()).getHandoutDirectoryPath();
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In export mode the row's checkbox is toggled and its state copied to the model, so
		// exportHandouts reads the selection from handouts, not from views.
		if (isMailEnabled) {
			CheckedTextView checkBox = ((CheckedTextView) view
					.findViewById(R.id.export_checkbox));
			checkBox.toggle();
			((HandoutModel) handouts.get(position)).setChecked(checkBox
					.isChecked());
		} else {
			String fileName = ((HandoutModel) handouts.get(position))
					.getHandoutFileName();
			// Keeps only the part after the last '/', e.g. "files/x/report.pdf" gives
			// "report.pdf"; with no '/', lastIndexOf is -1 and the whole name stays.
			fileName = fileName.substring(fileName
					.lastIndexOf('/') + 1);
			String isPdf = ((HandoutModel) handouts.get(position)).getIsPdf();

			// Getting a list of apps that can handle the mime type.
			PackageManager packageManager = getActivity().getPackageManager();
			Intent testIntent = new Intent(Intent.ACTION_VIEW);
			// The extension is the text after the last '.', lowercased; with no dot the whole name
			// is looked up.
			String mimeType = MimeTypeMap.getSingleton()
					.getMimeTypeFromExtension(
							fileName.substring(fileName.lastIndexOf(".") + 1)
									.toLowerCase(Locale.getDefault()));
			testIntent.setType(mimeType);
			List list = packageManager.queryIntentActivities(testIntent,
					PackageManager.MATCH_DEFAULT_ONLY);

			// Needs both a known MIME type and at least one handler; a null type counts as no
			// viewer even when handlers are found.
			if (list.size() > 0 && mimeType != null) {
				// app availiable
				hasViewer = true;

			} else {
				// app not availiable
				hasViewer = false;
			}

			if (hasViewer) {
				// mkdirs makes sure the folder exists before the existence check and the download.
				File dir = new File(handoutDirectory);
				dir.mkdirs();
				File file = new File(handoutDirectory, fileName);
				if (!file.exists()) {
					// With no cached copy and no network, only a toast is shown and nothing is
					// opened.
					if (TBUtils.isNetworkAvailable(getActivity())) {
						new HandoutDownloadTask(position).execute(fileName,
								((HandoutModel) handouts.get(position))
										.getHandoutFileName(), isPdf);
					} else {
						TBToast.makeToast(this.getActivity(),
								"Please connect to Internet.",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					if (file.exists()) {
						openFile(fileName);
					} else {
						openHandout(((HandoutModel) handouts.get(position))
								.getHandoutFileName(), position);
					}
				}
			} else {
				// With no local viewer the handout is opened as a web link and not downloaded.
				openHandout(
						((HandoutModel) handouts.get(position)).getHandoutFileName(),
						position);
			}
		}
	}

	/**
	 * remove export selection fields and adjust handout list.
	 */
	public final void exitExportMode() {
		// Resets the mode flag and the list layout; checked flags on the models are left as they
		// were.
		isMailEnabled = false;
		rootView.findViewById(R.id.handout_header).setVisibility(View.GONE);
		adapter.setMultyChoice(false);
		adapter.notifyDataSetChanged();
		((InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				emailInput.getWindowToken(), 0);
		// The callback gets "1" whether or not email text remains.
		if (callback != null) {
			callback.setSendButton("1");
		}
		// With a topButton it is relabelled as export; otherwise a HandoutActivity host gets its
		// export flag set to false and its options menu rebuilt.
		if (topButton != null) {
			topButton.setEnabled(true);
			topButton.setText(R.string.export);
		} else if (getActivity() instanceof HandoutActivity) {
			((HandoutActivity) getActivity()).isExportSelected = isMailEnabled;
			getActivity().invalidateOptionsMenu();
		}
	}

	/*
	 * Open a handout with a view intent. Handouts flagged as pdf are opened
	 * through the Google Docs viewer using the configured handout url.
	 * Other handouts with an office extension are also opened through the
	 * Google Docs viewer; any other link gets http:// prepended if it has
	 * no http scheme yet.
	 * @param fileName - full handout file name or link
	 * @param position - position of the handout in the list
	 */
	public final void openHandout(final String fileName, int position) {
		// The pdf flag comes from the model at position, while fileName is the passed link; flags
		// other than "1" and "0" open nothing.
		final String isPdf = ((HandoutModel) handouts.get(position)).getIsPdf();
		String path = "";
		if ("1".equals(isPdf)) {
			path = TBConfiguration.getInstence(getActivity()).getPathConfig().getHandout_url() + ((HandoutModel) handouts.get(position)).getHandoutFileName();
			Logger.e("pathhhhh==>", path + "");
			// The relative name is joined to the base URL and passed as the url parameter of the
			// online viewer.
			String link = "http://docs.google.com/gview?url=" + path;
			Logger.e("dddddddd==>", link);
			// The link is URL-decoded before parsing, so percent-escapes in the stored name become
			// literal characters.
			final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(URLDecoder.decode(link)));
			startActivity(intent);
		} else if ("0".equals(isPdf)) {
			String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase(Locale.getDefault());
			boolean isOfficeExt = officeExtensions.contains(extension);
			if (isOfficeExt) {
				//Use gdocs API
				path = "https://docs.google.com/gview?embedded=true&url=" + fileName;
			} else if (!fileName.startsWith("http")) {
				//Add a missing scheme
				path = "http://" + fileName;
			} else {
				//Assume we have a good url, let OS handle it
				path = fileName;
			}

			final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(URLDecoder.decode(path)));
			startActivity(intent);
		}
	}

	/**
	 * open handout directly from local storage.
	 * @param fileName -Name of the file to be opened.
	 */
	public final void openFile(String fileName) {
		// Only the last path segment is used, so a name that contains directories still resolves
		// inside handoutDirectory.
		File file = new File(handoutDirectory, FilenameUtils.getName(fileName));

		// The FileProvider authority is the app package plus ".provider" and must match the
		// provider declared for the app.
		Uri path = FileProvider.getUriForFile(getActivity(),
				getActivity().getApplicationContext().getPackageName()
						+ ".provider", file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String mimeType = MimeTypeMap.getSingleton()
				.getMimeTypeFromExtension(
						fileName.substring(fileName.lastIndexOf(".") + 1)
								.toLowerCase(Locale.getDefault()));
		intent.setDataAndType(path, mimeType);
		// The read grant lets the receiving app open the content URI.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When no app can open the file, a toast is shown instead of letting the exception
			// escape.
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getActivity(),
							"No Application Available to open this file.",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Once set, this button takes over send-button state from callback.
	 */
	public void setTopButton(Button button) {
		this.topButton = button;
	}

}
