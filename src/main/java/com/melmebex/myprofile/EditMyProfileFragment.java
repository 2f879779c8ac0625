/*
 * Screen for creating or editing the current attendee's profile. It fills text fields, privacy
 * checkboxes and up to three matchmaking multi-select sections from the locally stored attendee,
 * and on submit posts the assembled AttendeeModel as JSON to the edit endpoint. onCreateView
 * inflates the layout, loads localized labels and wires listeners; onActivityCreated then loads
 * the attendee and fills those views, so the views must exist first. A new photo, taken or picked
 * after runtime permission checks, is downscaled, rotated and written to the upload file in
 * onActivityResult. After a successful submit, ImageUploadTask posts that file, then the attendee
 * record is fetched back, stored locally and the profile module opened.
 */
package com.melmebex.myprofile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonemetadata;
import com.google.i18n.phonenumbers.Phonenumber;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.FragmentTransitionRequestListener;
import com.melmebex.HomeIconFragment;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.attendee.AttendeeModel;
import com.melmebex.common.ui.LinkedInWebviewActivity;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.MultiSelectSpinner;
import com.melmebex.customViews.TBDialog;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.FileSys;
import com.melmebex.utility.Logger;
import com.melmebex.utility.Photos;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUiUtils;
import com.melmebex.utility.TBUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditMyProfileFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Label placed at index 0 of every matchmaking item list. The spinner listeners treat a
	 * selected index 0 holding this value as "select everything else", and the label itself is
	 * never stored in the selection lists.
	 */
	public static final String ALL = "All";

	/**
	 * Attendee loaded from the local database in onActivityCreated. It is null when the
	 * application holds no attendee id, which keeps the screen in create mode and makes the
	 * fill-in code in setUpAttendee and setUpFilterN skip prefilling.
	 */
	private AttendeeModel mAttendeeModel;

	/**
	 * Spinners for the three matchmaking sections. They are assigned only in setUpFilterN, so a
	 * section the data never set up leaves its spinner null.
	 */
	private MultiSelectSpinner matchmaking1;
	private MultiSelectSpinner matchmaking2;
	private MultiSelectSpinner matchmaking3;

	/**
	 * Per-field visibility flags shown as checkboxes. A checked box maps to 0 and an unchecked box
	 * to 1; it is seeded from the attendee or from the global configuration, then rewritten from
	 * the checkboxes on submit.
	 */
	public PrivacySetting attendeePrivacySetting;

	private LayoutInflater mLayoutInflater;

	private EditText mFirstName, mLastName;

	/**
	 * Server ids of the three matchmaking sections, taken from the DAO rows in setUpData. A value
	 * left at 0 means that section was not set up, and submitProfile then writes the selections
	 * without any "[id]:" prefix.
	 */
	private int mIndustryId1, mIndustryId2, mIndustryId3;

	/**
	 * Current selections of each matchmaking section. They are shared by the spinner listeners,
	 * the removable filter rows, the clear buttons and submitProfile, and every one of those paths
	 * must keep the list and its visible rows in step.
	 */
	private ArrayList<String> mIndustry1 = new ArrayList<String>();
	private ArrayList<String> mIndustry2 = new ArrayList<String>();
	private ArrayList<String> mIndustry3 = new ArrayList<String>();
	private View mRootView;
	/**
	 * Photo processed in onActivityResult. A non-null value tells submitProfile's callback to run
	 * ImageUploadTask before reloading the attendee; "Delete Photo" sets it back to null.
	 */
	private Bitmap scaledBitmap;
	private ImageView profileImage;
	private static final int SELECT_PICTURE = 1;
	/**
	 * Activity-result codes that let onActivityResult tell a gallery pick from a camera capture;
	 * both are handled by the same processing path.
	 */
	private static final int REQ_CODE_PICK_IMAGE = 100;
	private static final int REQ_CODE_CAPTURE_IMAGE = 200;
	/**
	 * Shared by the four phone watchers; newNumberFormats holds the single custom grouping pattern
	 * that initPhoneUtils registers and formatByPattern applies.
	 */
	private final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
	private final Phonemetadata.NumberFormat newNumFormat = new Phonemetadata.NumberFormat();
	private final List<Phonemetadata.NumberFormat> newNumberFormats = new ArrayList<Phonemetadata.NumberFormat>();

	/**
	 * Decodes a file at a reduced size so that its larger side ends up near 300 pixels. The stream
	 * is opened twice because the bounds pass consumes it. Throws IOException if the file cannot
	 * be opened.
	 */
	private Bitmap decodeBitmap(File f) throws  IOException {
	    //decode image size (decode metadata only, not the whole image)
	    BitmapFactory.Options o = new BitmapFactory.Options();
	    // Bounds-only decoding returns no pixels; it only fills outWidth and outHeight, which the
	    // scale calculation needs.
	    o.inJustDecodeBounds = true;
	    FileInputStream fis = new FileInputStream(f);
	    BitmapFactory.decodeStream(fis, null, o);
	    fis.close();
	    
	    //Find the correct scale value. 
	    int scale = 1;
	    int imageRequiredHeigth=300;
	    // Images whose larger side is at most 300 keep scale 1 and are decoded at full size.
	    if (o.outHeight > imageRequiredHeigth || o.outWidth > imageRequiredHeigth) 
	    {
	        // Picks the power of two nearest, on a log scale, to the shrink ratio. For a 1200x900
	        // image, 300/1200 = 0.25 and log(0.25)/log(0.5) = 2, so scale = 4. For 800 pixels,
	        // 0.375 gives about 1.42, which rounds to 1, so scale = 2. For 400 pixels, 0.75 gives
	        // about 0.42, which rounds to 0, so scale = 1: any larger side under about 424 pixels
	        // is not reduced.
	        scale=(int)Math.pow(2, (int) Math.round(Math.log(imageRequiredHeigth / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
	    }

	    //decode with inSampleSize
	    BitmapFactory.Options o2 = new BitmapFactory.Options();
	    // The sample size divides each dimension, so the 1200x900 example decodes at about
	    // 300x225.
	    o2.inSampleSize=scale;
	    FileInputStream fis2 = new FileInputStream(f);
	    Bitmap b=BitmapFactory.decodeStream(fis2, null, o2);
	    fis2.close();
	    return b;
	    	
	}
	/**
	 * Localized labels returned by TBConfiguration.getModuleLabels for the keys listed in
	 * onCreateView. setUpViews and setUpAttendee call get(key).getAsString() on it, so each key
	 * read there has to be requested there.
	 */
	JsonObject jsonreturnObject;
	/**
	 * Host activity, captured in onActivityCreated. Code that runs before that point, such as
	 * setUpViews, uses getActivity() instead.
	 */
	private Context context;

	/**
	 * Pieces from which getProfileUrl builds the GET request for the public profile URL that
	 * onResume sends.
	 */
	private final static String OAUTH_ACCESS_TOKEN_PARAM = "oauth2_access_token";

	private final static String QUESTION_MARK = "?";
	private final static String EQUALS = "=";
	private final static String PROFILE_URL = "https://api.linkedin.com/v1/people/~:(public-profile-url)";

	/**
	 * Permission request codes matched in onRequestPermissionsResult; each maps to one follow-up
	 * action there.
	 */
	private static final int REQUEST_CAMERA = 0;
	private static final int REQUEST_STORAGE = 1;
	private static final int REQUEST_IMAGE_READ = 2;
	/**
	 * tempImage receives the camera output or a copy of a picked image; upload is the processed
	 * JPEG written by writeBitmapToFile and sent by ImageUploadTask.
	 */
	File tempImage,upload;
	Uri imageUri;
	/**
	 * Progress dialog of GetProfileRequestAsyncTask, shown in onPreExecute and dismissed in
	 * onPostExecute.
	 */
	private ProgressDialog pd;
	/**
	 * Host activity cast to the navigation listener in onActivityCreated; used to open the profile
	 * module once the saved record is stored locally.
	 */
	private FragmentTransitionRequestListener ftrlInterface;
	private String selectedImagePath;
	/**
	 * isEditProfile turns true only when an existing attendee is loaded; submitProfile then sends
	 * the attendee id and keeps it after success. removePhoto makes submit request photo removal.
	 */
	private boolean isEditProfile = false;
	private boolean isTablet = false;
	private boolean removePhoto = false;
	private String TAG = getClass().getName();

	
	/**
	 * Returns only the image permissions that are still missing, so an empty array means all are
	 * held. When TBUtils.apiLevelCheck(TIRAMISU) fails, the storage read/write pair is checked;
	 * otherwise READ_MEDIA_IMAGES is checked, plus READ_MEDIA_VISUAL_USER_SELECTED when the
	 * UPSIDE_DOWN_CAKE check also passes.
	 */
	private String[] getImagePermissionArray() {
		// Check if the all required permissions are granted
		ArrayList<String> permList = new ArrayList<String>();
		if (!TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU)) {
			if (!TBUtils.hasPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
				permList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			}
			if (!TBUtils.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				permList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
		} else {
			if (!TBUtils.hasPermission(getActivity(), Manifest.permission.READ_MEDIA_IMAGES)) {
				permList.add(Manifest.permission.READ_MEDIA_IMAGES);
			}
			if (TBUtils.apiLevelCheck(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
				if (!TBUtils.hasPermission(getActivity(), Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
					permList.add(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
				}
			}
		}

		// onRequestPermissionsResult calls this again and tests for length 0, so it decides from
		// the actual grant state rather than from grantResults.
		return permList.toArray(new String[permList.size()]);
	}

	/**
	 * 
	 * This method return the public profile url for the given access token
	 */
	private static final String getProfileUrl(String accessToken) {
		StringBuilder urlString = new StringBuilder();
		urlString.append(PROFILE_URL);
		urlString.append(QUESTION_MARK);
		urlString.append(OAUTH_ACCESS_TOKEN_PARAM);
		urlString.append(EQUALS);
		// The token is appended exactly as stored, with no URL encoding, after
		// "?oauth2_access_token=".
		urlString.append(accessToken);
		return urlString.toString();
	}

	/**
	 * Missing storage read/write permissions when the TIRAMISU check fails; when it passes, the
	 * array is always empty, so callers treat storage as granted.
	 */
	private String[] getStorageArryPermission() {
		// Check if the both Storage permissions are granted
		ArrayList<String> permList = new ArrayList<String>();
		if (!TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU)) {
			if (!TBUtils.hasPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
				permList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			}
			if(!TBUtils.hasPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE)){
				permList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
		}

		return permList.toArray(new String[permList.size()]);
	}

	/**
	 * Installs a reformatting watcher on each of the four phone fields. setUpViews calls it from
	 * onCreateView, before setUpAttendee fills the fields, so phone numbers loaded from the
	 * attendee are reformatted as they are set.
	 */
	private void initPhoneUtils() {
		// Groups a ten-digit national number as ($1)-$2-$3, so 4155552671 becomes (415)-555-2671.
		// formatByPattern applies it only when the national number matches, and E164 puts the plus
		// sign and the country calling code in front.
		newNumFormat.setPattern("(\\d{3})(\\d{3})(\\d{4})");
		newNumFormat.setFormat("($1)-$2-$3");
		newNumberFormats.add(newNumFormat);

		final EditText edit_work_phone = (EditText) mRootView.findViewById(R.id.edit_work_phone);

		// The four watchers below follow the same logic; each has its own last-written string, so
		// the fields do not interfere with each other.
		edit_work_phone.addTextChangedListener(new TextWatcher() {
			// Last text this watcher wrote into the field. setText re-enters afterTextChanged, and
			// the equality check against this value ends that nested call.
			String formattedPhoneNumber = "";

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s == null || formattedPhoneNumber == null) {
					return;
				}


				// Only text that differs from the last formatted result is parsed again, which
				// covers both user typing and the nested callback from setText.
				if (!s.toString().equals(formattedPhoneNumber)) {
					Phonenumber.PhoneNumber phoneNumber = null;
					// Parse the phone number
					try {
						// Numbers without a leading plus sign are read as US numbers. Text that
						// cannot be parsed is only logged and left as typed.
						phoneNumber = phoneUtil.parseAndKeepRawInput(s.toString(), "US");
					} catch (NumberParseException e) {
						Logger.d(TAG, "NumberParseException was thrown: " + e.toString());
					}
					if (phoneNumber != null) {
						// The new value is stored before setText, so the nested afterTextChanged
						// that setText fires sees equal text and returns at once.
						formattedPhoneNumber = phoneUtil.formatByPattern(phoneNumber,
								PhoneNumberUtil.PhoneNumberFormat.E164, newNumberFormats);
						if (!TextUtils.isEmpty(formattedPhoneNumber)) {
							edit_work_phone.setText(formattedPhoneNumber);
							// Moves the cursor to the end, since replacing the whole text would
							// otherwise reset its position.
							edit_work_phone.setSelection(formattedPhoneNumber.length());
						}
					}
				}
			}
		});


		// Same formatting watcher as the work phone, for the home phone field.
		final EditText edit_home_phone = (EditText) mRootView.findViewById(R.id.edit_home_phone);

		edit_home_phone.addTextChangedListener(new TextWatcher() {
			String formattedPhoneNumber = "";

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s == null || formattedPhoneNumber == null) {
					return;
				}

				if (!s.toString().equals(formattedPhoneNumber)) {
					Phonenumber.PhoneNumber phoneNumber = null;
					// Parse the phone number
					try {
						phoneNumber = phoneUtil.parseAndKeepRawInput(s.toString(), "US");
					} catch (NumberParseException e) {
						Logger.d(TAG, "NumberParseException was thrown: " + e.toString());
					}

					if (phoneNumber != null) {
						formattedPhoneNumber = phoneUtil.formatByPattern(phoneNumber,
								PhoneNumberUtil.PhoneNumberFormat.E164, newNumberFormats);
						if (!TextUtils.isEmpty(formattedPhoneNumber)) {
							edit_home_phone.setText(formattedPhoneNumber);
							edit_home_phone.setSelection(formattedPhoneNumber.length());
						}
					}
				}
			}

		});


		// Same formatting watcher, for the mobile phone field.
		final EditText edit_mobile_phone = (EditText) mRootView.findViewById(R.id.edit_mobile_phone);

		edit_mobile_phone.addTextChangedListener(new TextWatcher() {
			String formattedPhoneNumber = "";

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s == null || formattedPhoneNumber == null) {
					return;
				}

				if (!s.toString().equals(formattedPhoneNumber)) {
					Phonenumber.PhoneNumber phoneNumber = null;
					// Parse the phone number
					try {
						phoneNumber = phoneUtil.parseAndKeepRawInput(s.toString(), "US");
					} catch (NumberParseException e) {
						Logger.d(TAG, "NumberParseException was thrown: " + e.toString());
					}

					if (phoneNumber != null) {
						formattedPhoneNumber = phoneUtil.formatByPattern(phoneNumber,
								PhoneNumberUtil.PhoneNumberFormat.E164, newNumberFormats);
						if (!TextUtils.isEmpty(formattedPhoneNumber)) {
							edit_mobile_phone.setText(formattedPhoneNumber);
							edit_mobile_phone.setSelection(formattedPhoneNumber.length());
						}
					}
				}
			}

		});


		// Same formatting watcher, for the other phone field.
		final EditText edit_other_phone = (EditText) mRootView.findViewById(R.id.edit_other_phone);

		edit_other_phone.addTextChangedListener(new TextWatcher() {
			String formattedPhoneNumber = "";

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s == null || formattedPhoneNumber == null) {
					return;
				}

				if (!s.toString().equals(formattedPhoneNumber)) {
					Phonenumber.PhoneNumber phoneNumber = null;
					// Parse the phone number
					try {
						phoneNumber = phoneUtil.parseAndKeepRawInput(s.toString(), "US");
					} catch (NumberParseException e) {
						Logger.d(TAG, "NumberParseException was thrown: " + e.toString());
					}

					if (phoneNumber != null) {
						formattedPhoneNumber = phoneUtil.formatByPattern(phoneNumber,
								PhoneNumberUtil.PhoneNumberFormat.E164, newNumberFormats);
						if (!TextUtils.isEmpty(formattedPhoneNumber)) {
							edit_other_phone.setText(formattedPhoneNumber);
							edit_other_phone.setSelection(formattedPhoneNumber.length());
						}
					}
				}
			}
		});

	}


	/**
	 * Asks for the camera permission. When the platform reports that a rationale should be shown,
	 * a dialog explains it and the request is sent only on OK; otherwise the request goes out
	 * directly. The result arrives in onRequestPermissionsResult under REQUEST_CAMERA.
	 */
	private void requestCameraPermission() {

		// Permission has not been granted and must be requested.
		if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
				Manifest.permission.CAMERA)) {
			// Provide an additional rationale to the user if the permission was not granted
			// and the user would benefit from additional context for the use of the permission.
			// For example if the user has previously denied the permission.
			TBDialog.show(getActivity(), "Camera permission has not been granted. Click OK to change the permission.", null, "OK", "Cancel", new ISimpleDialogListener() {
				
				@Override
				public void onPositiveButtonClicked(int which) {
					// Cancel sends no request, so the photo flow simply stops.
					requestPermissions(
							new String[]{Manifest.permission.CAMERA},
							REQUEST_CAMERA);
				}
				
				@Override
				public void onNegativeButtonClicked(int which) {
					
					
				}
			});
			
		} else {

			// Camera permission has not been granted yet. Request it directly.
			requestPermissions(new String[]{Manifest.permission.CAMERA},
					REQUEST_CAMERA);
		}

	}

	/**
	 * Asks for the media image permissions; does nothing when the TIRAMISU check fails, since
	 * storage permissions cover those levels. The request sends whatever getImagePermissionArray
	 * still finds missing.
	 */
	private void requestImagePermission() {
		// READ_MEDIA_IMAGES permission has not been granted.
		if (TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU)) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
					Manifest.permission.READ_MEDIA_IMAGES)) {
				TBDialog.show(getActivity(), "The image read permission is needed to show the files, media, and images. Click OK to change the permission.", null, "OK", "Cancel", new ISimpleDialogListener() {

					@Override
					public void onPositiveButtonClicked(int which) {
						// The array is rebuilt at click time, so only the permissions still
						// missing then are requested.
						requestPermissions(getImagePermissionArray(),
								REQUEST_IMAGE_READ);
					}

					@Override
					public void onNegativeButtonClicked(int which) {

					}
				});

			} else {

				requestPermissions(getImagePermissionArray(),
						REQUEST_IMAGE_READ);
			}
		}
	}

	/**
	 * Asks for the storage read/write pair, only when the TIRAMISU check fails. A rationale dialog
	 * is shown if either permission needs one; the answer comes back under REQUEST_STORAGE.
	 */
	private void requestStoragePermission() {

		if (!TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU)) {
			// Storage Permission has not been granted.
			if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
					Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				TBDialog.show(getActivity(), "Storage permission is needed to show the files, media, and images. Click OK to change the permission.", null, "OK", "Cancel", new ISimpleDialogListener() {

					@Override
					public void onPositiveButtonClicked(int which) {
						requestPermissions(getStorageArryPermission(),
								REQUEST_STORAGE);
					}

					@Override
					public void onNegativeButtonClicked(int which) {


					}
				});

			} else {

				// Storage Permission has not been granted yet. Request it directly.
				requestPermissions(getStorageArryPermission(), REQUEST_STORAGE);
			}
		}



	}

	/**
	 * This method will create respective views and populates attendee info
	 */
	private void setUpAttendee()
	{
		// Create mode: on tablets the back button and its divider are hidden, since there is no
		// existing profile to go back to.
		if (mAttendeeModel == null) {
			if (isTablet) {
				mRootView.findViewById(R.id.btn_profile_back).setVisibility(View.GONE);
				mRootView.findViewById(R.id.imageViewDivider2).setVisibility(View.GONE);
			}

		} else {
			// Edit mode; submitProfile uses this flag to send the current attendee id.
			isEditProfile = true;
			if (isTablet) {
				mRootView.findViewById(R.id.container_edit_profile_back).setVisibility(View.VISIBLE);
				mRootView.findViewById(R.id.btn_profile_back).setOnClickListener(this);

			}

			// A stored profile link switches the import button to its remove label; onClick
			// decides between import and remove by comparing this text.
			if (!TextUtils.isEmpty(mAttendeeModel.getLinkedInURL())) {
				((Button) mRootView.findViewById(R.id.btn_importLinkedIn)).setText(context.getString(R.string.btn_remove_linkedin_profile));
			}

			String url = mAttendeeModel.getPhoto_Name();

			// The stored photo name is used as the image URL here; an empty value leaves the
			// layout's default image in place.
			if (!TextUtils.isEmpty(url)) {
				ImageLoader loader = ImageLoader.getInstance();

				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.no_img)
				.cacheOnDisc(true).showImageForEmptyUri(R.drawable.no_img)
				.showImageOnFail(R.drawable.no_img).build();

				loader.displayImage(url, (ImageView) mRootView.findViewById(R.id.profile_image), options);
			}
			((EditText)mRootView.findViewById(R.id.edit_bio)).setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Keeps the scrolling parent from taking touches while the bio is being
					// dragged, so the bio field can scroll its own text; release happens on
					// ACTION_UP.
					v.getParent().requestDisallowInterceptTouchEvent(true);

			        switch (event.getAction() & MotionEvent.ACTION_MASK)
			    {
			        case MotionEvent.ACTION_UP:
			            v.getParent().requestDisallowInterceptTouchEvent(false);
			            break;
			    }
			    // Returning false leaves normal handling, such as cursor placement and scrolling,
			    // to the EditText.
			    return false;
				}
			});
			((TextView) mRootView.findViewById(R.id.edit_fname)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getFirstName())));
			((TextView) mRootView.findViewById(R.id.edit_lname)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getLastName())));
			((TextView) mRootView.findViewById(R.id.edit_position)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getTitle())));
			((TextView) mRootView.findViewById(R.id.edit_organization)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getCompanyName())));
			((TextView) mRootView.findViewById(R.id.edit_address1)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getAddress1())));
			((TextView) mRootView.findViewById(R.id.edit_address2)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getAddress2())));
			((TextView) mRootView.findViewById(R.id.edit_city)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getCity())));
			((TextView) mRootView.findViewById(R.id.edit_state)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getState())));
			((TextView) mRootView.findViewById(R.id.edit_zip)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getZip())));
			((TextView) mRootView.findViewById(R.id.edit_country)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getCountry())));
			String website =""+Html.fromHtml(Uri.decode(mAttendeeModel.getWebsite()));
			if(!TextUtils.isEmpty(website) && !website.contains("http://") && !website.contains("https://"))
			{
				website = "http://" + website;
			}
			((EditText) mRootView.findViewById(R.id.edit_website)).setText(website);
			((EditText) mRootView.findViewById(R.id.edit_twitter_handle)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getAttendeeTwitterHandle())));
			((EditText) mRootView.findViewById(R.id.edit_linkedin_url)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getLinkedInURL())));
			((EditText) mRootView.findViewById(R.id.edit_bio)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getAttendeeBio())));
			// The checkbox reads "do not list me": it is checked for any stored value other than
			// "1", including an empty one, and submitProfile writes "1" back only when it is
			// unchecked.
			String isVisible = mAttendeeModel.getIs_visible();

			CheckBox checkVisible = (CheckBox)mRootView.findViewById(R.id.checkBox_isVisible);
			checkVisible.setText(jsonreturnObject.get("MyProfile_DoNotListMeInAttendees").getAsString()); 
			if(TextUtils.isEmpty(isVisible) || !"1".equals(isVisible))
			{
				
				checkVisible.setChecked(true);
			}
			else
			{
				checkVisible.setChecked(false);
				
			}
			((EditText) mRootView.findViewById(R.id.edit_email)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getEmail())));
			((EditText) mRootView.findViewById(R.id.edit_mobile_phone)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getPhone())));
			((EditText) mRootView.findViewById(R.id.edit_email)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getEmail())));
			((EditText) mRootView.findViewById(R.id.edit_work_phone)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getOfficePhone())));
			((EditText) mRootView.findViewById(R.id.edit_other_phone)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getOtherPhone())));
			((EditText) mRootView.findViewById(R.id.edit_home_phone)).setText(Html.fromHtml(Uri.decode(mAttendeeModel.getHome_phone())));
		}

		//set up privacy setting
		if (attendeePrivacySetting != null) {
			((CheckBox) mRootView.findViewById(R.id.check_position)).setChecked(attendeePrivacySetting.getTitle() == 0 ? true : false);
			((CheckBox) mRootView.findViewById(R.id.check_organization)).setChecked(attendeePrivacySetting.getCompany_name() == 0 ? true : false);
			((CheckBox) mRootView.findViewById(R.id.check_address1)).setChecked(attendeePrivacySetting.getAddress_1() == 0 ? true : false);
			((CheckBox) mRootView.findViewById(R.id.check_address2)).setChecked(attendeePrivacySetting.getAddress_2() == 0 ? true : false);
			((CheckBox) mRootView.findViewById(R.id.check_city)).setChecked(attendeePrivacySetting.getCity() == 0 ? true : false);
			((CheckBox) mRootView.findViewById(R.id.check_zip)).setChecked(attendeePrivacySetting.getZip() == 0 ? true : false);
			((CheckBox) mRootView.findViewById(R.id.check_state)).setChecked(attendeePrivacySetting.getState() == 0 ? true : false);
			((CheckBox) mRootView.findViewById(R.id.check_country)).setChecked(attendeePrivacySetting.getCountry() == 0 ? true : false);
			((CheckBox) mRootView.findViewById(R.id.check_website)).setChecked(attendeePrivacySetting.getWebsite() == 0 ? true : false);
			((CheckBox) mRootView.findViewById(R.id.check_bio)).setChecked(attendeePrivacySetting.getBio() == 0 ? true : false);
			((CheckBox) mRootView.findViewById(R.id.check_email)).setChecked(attendeePrivacySetting.getEmail() == 0 ? true : false);
			((CheckBox) mRootView.findViewById(R.id.check_work_phone)).setChecked(attendeePrivacySetting.getOffice_phone() == 0 ? true : false);
			((CheckBox) mRootView.findViewById(R.id.check_mobile_phone)).setChecked(attendeePrivacySetting.getPhone() == 0 ? true : false);
			((CheckBox) mRootView.findViewById(R.id.check_home_phone)).setChecked(attendeePrivacySetting.getHome_phone() == 0 ? true : false);
			((CheckBox) mRootView.findViewById(R.id.check_other_phone)).setChecked(attendeePrivacySetting.getOther_phone() == 0 ? true : false);
			((CheckBox) mRootView.findViewById(R.id.check_twitter_handle)).setChecked(attendeePrivacySetting.getAttendee_twitter_handle() == 0 ? true : false);
			((CheckBox) mRootView.findViewById(R.id.check_linkedin_url)).setChecked(attendeePrivacySetting.getLinkedin_url() == 0 ? true : false);
		}
	}

	/**
	 * Fills the country field's autocomplete list. The entries are plain display names, and
	 * whatever text the user leaves in the field is what submitProfile sends.
	 */
	private void setUpCountryAutoText() {
		String contryStringArray[] = {"Albania",
				"Algeria",
				"American Samoa",
				"Angola",
				"Anguilla",
				"Antigua",
				"Argentina",
				"Aruba",
				"Ascension Island",
				"Australia",
				"Azerbaijan",
				"Azores",
				"Bahamas",
				"Bahrain",
				"Bangladesh",
				"Barbados",
				"Belgium",
				"Belize",
				"Benin",
				"Bermuda",
				"Brazil",
				"British Virgin Islands",
				"Brunei Darussalam",
				"Bulgaria",
				"Cambodia",
				"Cameroon Republic",
				"Canada",
				"Canary Islands",
				"Cape Verde Islands",
				"Cayman Islands",
				"Channel Islands",
				"Chile",
				"China",
				"Christmas Island",
				"Cocos Islands",
				"Colombia",
				"Comoros",
				"Congo", 
				"Congo (Democratic Republic)",
				"Cook Islands",
				"Costa Rica",
				"Croatia",
				"Cuba",
				"Cyprus",
				"Denmark",
				"Denmark Greenland",
				"Djibouti",
				"Dominica",
				"Dominican Republic",
				"Ecuador",
				"Egypt",
				"El Salvador",
				"Equatorial Guinea",
				"Eritrea",
				"Estonia",
				"Falkland Islands",
				"Faroes",
				"Fiji",
				"Finland",
				"France",
				"French Guiana",
				"French Polynesia",
				"Gabon",
				"Gambia",
				"Georgia",
				"Germany",
				"Ghana",
				"Gibraltar",
				"Greece",
				"Greenland",
				"Grenada",
				"Guadeloupe",
				"Guadeloupe","Guam","Guatemala","Guinea",
				"Guinea-Bissau","Guyana","Haiti","Honduras","Hong Kong",
				"Iceland","India","Indonesia","Iran","Iraq","Ireland",
				"Isle of Man","Israel","Italy","Ivory Coast","Jamaica","Japan",
				"Jordan","Kazakhstan","Kenya","Kiribati","Korea (North)","Korea (South)","Kuwait",
				"Latvia","Lebanon","Liberia","Libya","Lithuania","Macau","Madagascar","Madeira",
				"Malaysia","Maldives","Malta","Marshall Islands","Martinique",
				"Mauritania","Mauritius","Mexico","Micronesia","Monaco","Montserrat",
				"Morocco","Mozambique","Myanmar","Namibia","Nauru","Netherland","Netherlands",
				"Netherlands Antilles","New Caledonia","New Caledonia","New Zealand",
				"Nicaragua","Nigeria","Norway","Oman","Pakistan","Panama","Paupa New Guinea",
				"Peru","Philippines","Poland","Portugal","Puerto Rico","Qatar","Reunion","Romania",
				"Russia","Samoa","Sao Tome et Principe","Saudi Arabia","Senegal","Serbia & Montenegro",
				"Seychelles","Sierra Leone","Singapore","Slovenia","Solomon Islands","Somalia",
				"South Africa","South Georgia","South Korea","Spain","Sri Lanka","St Kitts & Nevis",
				"St Lucia","St Pierre and Miquelon","St Vincent","St. Lucia","Sudan","Suriname",
				"Sweden","Switzerland","Syria","Taiwan","Tanzania","Thailand","Timor-Leste","Togo",
				"Tonga","Trinidad & Tobago","Tunisia","Turkey","Turkmenistan","Turks & Caicos Islands",
				"Tuvalu","Ukraine","United Arab Emirates","United Kingdom","United States","Uruguay",
				"Vanuatu","Venezuela","Vietnam","Virgin Islands (British)","Virgin Islands (US)",
				"Western Sahara","Yemen","Luxembourg","Austria","Czech Republic","Canada"};

		AutoCompleteTextView edit_country = (AutoCompleteTextView) mRootView.findViewById(R.id.edit_country);
		// Uses the platform's one-line dropdown row layout for the suggestions.
		ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_dropdown_item_1line, contryStringArray);
		edit_country.setAdapter(countryAdapter);
	}

	/**
	 * Builds the matchmaking sections from the rows returned by MyProfileDAOImpl. Row 0, 1 and 2
	 * go to sections 1, 2 and 3; any further rows are ignored. Each section's title and id are set
	 * and its filter UI is built, then sections without a row are hidden.
	 */
	private void setUpData()
	{
		MyProfileDAOImpl mDao = new MyProfileDAOImpl(getActivity());
		// setUpFilterN reads mAttendeeModel, so onActivityCreated loads the attendee before
		// calling this method.
		ArrayList<IndustriesModel> industriesModels = mDao.getMatchmakingItems();

		if (!industriesModels.isEmpty()) {
			for (int i = 0; i < industriesModels.size(); i++) {
				switch (i) {
				case 0:
					((TextView) mRootView
							.findViewById(R.id.matchmaking_title_1))
					.setText(Uri.decode(industriesModels.get(i).getName()));
					// Recorded for submitProfile, which prefixes the section's selections with
					// "[id]:".
					mIndustryId1 = industriesModels.get(i).getIndustry_id();
					setUpFilter1(industriesModels.get(i));
					break;
				case 1:
					((TextView) mRootView
							.findViewById(R.id.matchmaking_title_2))
					.setText(Uri.decode(industriesModels.get(i).getName()));
					mIndustryId2 = industriesModels.get(i).getIndustry_id();
					setUpFilter2(industriesModels.get(i));
					break;
				case 2:
					((TextView) mRootView
							.findViewById(R.id.matchmaking_title_3))
					.setText(Uri.decode(industriesModels.get(i).getName()));
					mIndustryId3 = industriesModels.get(i).getIndustry_id();
					setUpFilter3(industriesModels.get(i));
					break;
				default:
					break;
				}
			}
		} else {
			// With no rows at all, all three sections are hidden and every mIndustryIdN stays 0.
			mRootView.findViewById(R.id.matchmaking1).setVisibility(View.GONE);
			mRootView.findViewById(R.id.matchmaking2).setVisibility(View.GONE);
			mRootView.findViewById(R.id.matchmaking3).setVisibility(View.GONE);

		}

		// Two rows hide only section 3; one row hides sections 2 and 3.
		if (industriesModels.size() == 2) {
			mRootView.findViewById(R.id.matchmaking3).setVisibility(View.GONE);
		}

		if (industriesModels.size() == 1) {
			mRootView.findViewById(R.id.matchmaking2).setVisibility(View.GONE);
			mRootView.findViewById(R.id.matchmaking3).setVisibility(View.GONE);
		}
	}


	/**
	 * Sets up section 1. The item list is "All" followed by the section's pipe-separated values,
	 * trimmed. The attendee's stored selections are matched against it to prefill the selection
	 * list and the visible rows, and the spinner reports later changes through the listener below.
	 */
	private void setUpFilter1(IndustriesModel model) 
	{
		mRootView.findViewById(R.id.matchmaking1).setVisibility(View.VISIBLE);
		String fieldValues = Uri.decode(model.getValues());

		final ArrayList<String> items1 = new ArrayList<String>();
		items1.add(ALL);

		// A value list without '|' becomes one untrimmed item, so a section with a single value
		// offers only "All" and that value.
		if (fieldValues.contains("|")) 
		{

			String mFields [] = fieldValues.split("\\|");
			for (String s : mFields) 
			{
				items1.add(s.trim());
			}
		} else {

			items1.add(fieldValues);
		}

		if(mAttendeeModel != null)
		{
			String mAttendeeIndustry1 = mAttendeeModel.getIndustry1();
			mIndustry1.clear();
			// Stored selections look like "[12]:A| B". The text after the first ':' is kept,
			// giving "A| B"; a value ending in ':' has no selections after the id and is left
			// unchanged.
			if(mAttendeeIndustry1.contains(":") && !mAttendeeIndustry1.endsWith(":"))
				mAttendeeIndustry1 = mAttendeeIndustry1.split(":")[1].trim();
			if(mAttendeeIndustry1.contains("|"))
			{
				String [] values = mAttendeeIndustry1.split("\\|");

				for(String Indstry: values)
				{
					// Only names present in the current item list are kept, so values the section
					// no longer offers are dropped. In the example, "A" and " B" trimmed to "B"
					// both match.
					if(items1.contains(Indstry.trim()))
					{
						mIndustry1.add(Indstry.trim());
					}
				}
			}
			else if(items1.contains(mAttendeeIndustry1.trim()))
			{
				// A single stored value is matched after trimming but added as stored.
				mIndustry1.add(mAttendeeIndustry1);
			}

			// Rows are rebuilt from scratch so the container never shows duplicates.
			if (!mIndustry1.isEmpty()) {
				LinearLayout linearLayout = (LinearLayout) mRootView.findViewById(R.id.matchmaking_selected_fields_1);
				linearLayout.removeAllViews();
				for(String Indstry: mIndustry1)
				{
					addFilterRow(Indstry, linearLayout, 1);	
				}
			}
			
		}

		matchmaking1 = (MultiSelectSpinner) mRootView.findViewById(R.id.spinner_matchmaking_1);
		
		// Passes mIndustry1 as the initial selection so the spinner opens with the prefilled items
		// checked.
		matchmaking1.setItems(items1, mIndustry1,
				getActivity().getString(R.string.select),
				new MultiSelectSpinner.MultiSpinnerListener() {
			@Override
			public void onItemsSelected(boolean[] selected) {
				// Each callback rebuilds both the list and the rows from the full selected array
				// rather than applying differences.
				LinearLayout linearLayout = (LinearLayout) mRootView.findViewById(R.id.matchmaking_selected_fields_1);
				linearLayout.removeAllViews();
				mIndustry1.clear();
				// With "All" checked, every other item is taken whatever else is marked. Items
				// [All, A, B, C] with selected [true, false, false, false] give A, B, C; index 0
				// is skipped so "All" is never stored.
				if (selected[0] && items1.get(0).equals(ALL)) {
					for (int i = 0; i < selected.length; i++) {
						if (i != 0) {
							mIndustry1.add(items1.get(i));
							addFilterRow(items1.get(i), linearLayout, 1);	
						}
					}
				} else {
					// Without "All", each checked index is taken in list order.
					for (int i = 0; i < selected.length; i++) {
						if (selected[i]) {
							mIndustry1.add(items1.get(i));
							addFilterRow(items1.get(i), linearLayout, 1);	
						}
					}
				}

			}
		});

	}

	/**
	 * Same steps as setUpFilter1, applied to section 2 with its own list, row container and
	 * spinner.
	 */
	private void setUpFilter2(IndustriesModel model) 
	{
		mRootView.findViewById(R.id.matchmaking2).setVisibility(View.VISIBLE);
		String fieldValues = Uri.decode(model.getValues());

		final ArrayList<String> items2 = new ArrayList<String>();
		items2.add(ALL);

		if (fieldValues.contains("|")) 
		{
			String mFields [] = fieldValues.split("\\|");
			for (String s : mFields) 
			{
				items2.add(s.trim());
			}
		} else {
			items2.add(fieldValues);
		}

		if(mAttendeeModel != null)
		{

			String mAttendeeIndustry2 =mAttendeeModel.getIndustry2();
			if(mAttendeeIndustry2.contains(":") && !mAttendeeIndustry2.endsWith(":"))
				mAttendeeIndustry2 = mAttendeeIndustry2.split(":")[1].trim();
			mIndustry2.clear();
			if(mAttendeeIndustry2.contains("|"))
			{
				String values [] = mAttendeeIndustry2.split("\\|");
				for(String Indstry: values)
				{
					if(items2.contains(Indstry.trim()))
					{
						mIndustry2.add(Indstry.trim());
					}
				}
			}
			else  if(items2.contains(mAttendeeIndustry2.trim())){
				mIndustry2.add(mAttendeeIndustry2);
			}

			if (!mIndustry2.isEmpty()) {
				LinearLayout linearLayout = (LinearLayout) mRootView.findViewById(R.id.matchmaking_selected_fields_2);
				linearLayout.removeAllViews();
				for(String Indstry: mIndustry2)
				{
					addFilterRow(Indstry, linearLayout, 2);	
				}
			}
		}

		matchmaking2 = (MultiSelectSpinner) mRootView.findViewById(R.id.spinner_matchmaking_2);
		matchmaking2.setItems(items2, mIndustry2,
				getActivity().getString(R.string.select),
				new MultiSelectSpinner.MultiSpinnerListener() {
			@Override
			public void onItemsSelected(boolean[] selected) {
				LinearLayout linearLayout = (LinearLayout) mRootView.findViewById(R.id.matchmaking_selected_fields_2);
				linearLayout.removeAllViews();
				mIndustry2.clear();
				if (selected[0] && items2.get(0).equals(ALL)) {
					for (int i = 0; i < selected.length; i++) {
						if (i != 0) {
							mIndustry2.add(items2.get(i));
							addFilterRow(items2.get(i), linearLayout, 2);
						}
					}
				} else {
					for (int i = 0; i < selected.length; i++) {

						if (selected[i]) {
							mIndustry2.add(items2.get(i));
							addFilterRow(items2.get(i), linearLayout, 2);
						}
					}
				}
			}
		});
	}

	/**
	 * Same steps as setUpFilter1, applied to section 3 with its own list, row container and
	 * spinner.
	 */
	private void setUpFilter3(IndustriesModel model) 
	{
		mRootView.findViewById(R.id.matchmaking3).setVisibility(View.VISIBLE);
		String fieldValues = Uri.decode(model.getValues());

		final ArrayList<String> items3 = new ArrayList<String>();
		items3.add(ALL);

		if (fieldValues.contains("|")) 
		{
			String mFields [] = fieldValues.split("\\|");
			for (String s : mFields) 
			{
				items3.add(s.trim());
			}
		} else {
			items3.add(fieldValues);
		}

		if(mAttendeeModel != null)
		{

			String mAttendeeIndustry3 =mAttendeeModel.getIndustry3();
			if(mAttendeeIndustry3.contains(":") && !mAttendeeIndustry3.endsWith(":"))
				mAttendeeIndustry3 = mAttendeeIndustry3.split(":")[1].trim();
			mIndustry3.clear();
			if(mAttendeeIndustry3.contains("|"))
			{
				String values [] = mAttendeeIndustry3.split("\\|");
				for(String Indstry: values)
				{
					if(items3.contains(Indstry.trim()))
					{
						mIndustry3.add(Indstry.trim());
					}
				}
			}

			else if(items3.contains(mAttendeeIndustry3.trim())){
				mIndustry3.add(mAttendeeIndustry3);
			}
			if (!mIndustry3.isEmpty()) 
			{
				LinearLayout linearLayout = (LinearLayout) mRootView.findViewById(R.id.matchmaking_selected_fields_3);
				linearLayout.removeAllViews();
				for (String Indstry : mIndustry3) 
				{
					addFilterRow(Indstry, linearLayout, 3);
				}
			}	
		}

		matchmaking3 = (MultiSelectSpinner) mRootView
				.findViewById(R.id.spinner_matchmaking_3);
		matchmaking3.setItems(items3, mIndustry3,
				getActivity().getString(R.string.select),
				new MultiSelectSpinner.MultiSpinnerListener() {
			@Override
			public void onItemsSelected(boolean[] selected) {
				LinearLayout linearLayout = (LinearLayout) mRootView.findViewById(R.id.matchmaking_selected_fields_3);
				linearLayout.removeAllViews();
				mIndustry3.clear();
				if (selected[0] && items3.get(0).equals(ALL)) {
					for (int i = 0; i < selected.length; i++) {
						if (i != 0) {
							mIndustry3.add(items3.get(i));
							addFilterRow(items3.get(i), linearLayout, 3);	
						}
					}
				} else {
					for (int i = 0; i < selected.length; i++) {

						if (selected[i]) {
							mIndustry3.add(items3.get(i));
							addFilterRow(items3.get(i), linearLayout, 3);	
						}
					}
				}

			}
		});

	}

	/**
	 * Wires the click listeners and the localized labels, caches the name fields, and installs the
	 * name, country and phone helpers. It runs from onCreateView after jsonreturnObject is loaded,
	 * because every label below is read from it.
	 */
	private void setUpViews()
	{
		if (isTablet) {
			// The help icon gets a listener only on tablets.
			mRootView.findViewById(R.id.help_icn).setOnClickListener(this);
		}
		mRootView.findViewById(R.id.header_basic_info).setOnClickListener(this);
		mRootView.findViewById(R.id.header_contct_info).setOnClickListener(this);
		// The import button starts hidden, although it still gets a listener and onClick still
		// handles it.
		mRootView.findViewById(R.id.btn_importLinkedIn).setVisibility(View.GONE);
		mRootView.findViewById(R.id.btn_importLinkedIn).setOnClickListener(this);

		// Section headers keep their layout text unless a non-empty label exists; the field
		// captions below are set from the labels unconditionally.
		if(!TextUtils.isEmpty(jsonreturnObject.get("MyProfile_BasicInformation").getAsString()))
			((TextView)mRootView.findViewById(R.id.header_basic_info)).setText(jsonreturnObject.get("MyProfile_BasicInformation").getAsString());
		if(!TextUtils.isEmpty(jsonreturnObject.get("MyProfile_ContactInformation").getAsString()))
			((TextView)mRootView.findViewById(R.id.header_contct_info)).setText(jsonreturnObject.get("MyProfile_ContactInformation").getAsString());
		if(!TextUtils.isEmpty(jsonreturnObject.get("MyProfile_Matchmaking").getAsString()))
			((TextView)mRootView.findViewById(R.id.header_matchmaking)).setText(jsonreturnObject.get("MyProfile_Matchmaking").getAsString());
		((TextView)mRootView.findViewById(R.id.txt_position)).setText(jsonreturnObject.get("MyProfile_Position").getAsString());
		((TextView)mRootView.findViewById(R.id.txt_organization)).setText(jsonreturnObject.get("MyProfile_Organization").getAsString());
		((TextView)mRootView.findViewById(R.id.txt_address1)).setText(jsonreturnObject.get("MyProfile_Address1").getAsString());
		((TextView)mRootView.findViewById(R.id.txt_address2)).setText(jsonreturnObject.get("MyProfile_Address2").getAsString());
		((TextView)mRootView.findViewById(R.id.txt_city)).setText(jsonreturnObject.get("MyProfile_City").getAsString());
		((TextView)mRootView.findViewById(R.id.txt_edit_zip)).setText(jsonreturnObject.get("MyProfile_Zip").getAsString());
		((TextView)mRootView.findViewById(R.id.txt_edit_state)).setText(jsonreturnObject.get("MyProfile_State").getAsString());
		((TextView)mRootView.findViewById(R.id.txt_edit_country)).setText(jsonreturnObject.get("MyProfile_Country").getAsString());
		((TextView)mRootView.findViewById(R.id.txt_edit_website)).setText(jsonreturnObject.get("MyProfile_Website").getAsString());
		((TextView)mRootView.findViewById(R.id.txt_edit_bio)).setText(jsonreturnObject.get("MyProfile_Bio").getAsString());
		((TextView)mRootView.findViewById(R.id.txt_work_phone)).setText(jsonreturnObject.get("MyProfile_WorkPhone").getAsString());
		((TextView)mRootView.findViewById(R.id.txt_mobile_phone)).setText(jsonreturnObject.get("MyProfile_MobilePhone").getAsString());
		((TextView)mRootView.findViewById(R.id.txt_home_phone)).setText(jsonreturnObject.get("MyProfile_HomePhone").getAsString());
		((TextView)mRootView.findViewById(R.id.txt_other_phone)).setText(jsonreturnObject.get("MyProfile_OtherPhone").getAsString());
		((TextView)mRootView.findViewById(R.id.txt_twitter_handle)).setText(jsonreturnObject.get("MyProfile_TwitterHandle").getAsString());
		((TextView)mRootView.findViewById(R.id.txt_linkedin_url)).setText(jsonreturnObject.get("MyProfile_LinkedInUrl").getAsString());
		
		// An empty or "0" matchmaking flag hides the whole section, both header and content;
		// otherwise the header toggles the content.
		String matchmaking =TBConfiguration.getInstence(getActivity()).getAppConfig().getHasMatchMaking();
		if(TextUtils.isEmpty(matchmaking)||"0".equalsIgnoreCase(matchmaking))
		{
			mRootView.findViewById(R.id.header_matchmaking).setVisibility(View.GONE);
			mRootView.findViewById(R.id.content_matchmaking).setVisibility(View.GONE);
			
		}else
		{
			mRootView.findViewById(R.id.header_matchmaking).setOnClickListener(this);
		}

		mRootView.findViewById(R.id.matchmaking_clear_1).setOnClickListener(this);
		mRootView.findViewById(R.id.matchmaking_clear_2).setOnClickListener(this);
		mRootView.findViewById(R.id.matchmaking_clear_3).setOnClickListener(this);
		mRootView.findViewById(R.id.btn_submit).setOnClickListener(this);
		profileImage = (ImageView)mRootView.findViewById(R.id.profile_image);
		profileImage.setOnClickListener(this);


		mFirstName = (EditText) mRootView.findViewById(R.id.edit_fname);
		mLastName = (EditText) mRootView.findViewById(R.id.edit_lname);

		// Shows the submit container with a slide-up once both names are non-empty and hides it
		// with a slide-down when either becomes empty. Each branch acts only from the opposite
		// visibility state, so an animation runs once per transition. Prefilled names from
		// setUpAttendee fire it as well.
		TextWatcher signUpTextWatcher = new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				View scoreContainer = mRootView.findViewById(R.id.container_submit_score);

				// GONE to VISIBLE requires both names; VISIBLE to GONE requires either one to be
				// empty.
				if (scoreContainer.getVisibility() == View.GONE) {
					String firstName = mFirstName.getText().toString();
					String lastName = mLastName.getText().toString();
					if (!(TextUtils.isEmpty(firstName))
							&& !(TextUtils.isEmpty(lastName))) {
						scoreContainer.setVisibility(View.VISIBLE);
						Animation slideUp = AnimationUtils.loadAnimation(
								getActivity(), R.anim.slide_up);
						scoreContainer.startAnimation(slideUp);
					}
				}
				else if (scoreContainer.getVisibility() == View.VISIBLE) {
					if (TextUtils.isEmpty(mFirstName.getText())|| TextUtils.isEmpty(mLastName.getText())) {
						Animation slideUp = AnimationUtils.loadAnimation(
								getActivity(), R.anim.slide_down);
						scoreContainer.startAnimation(slideUp);
						scoreContainer.setVisibility(View.GONE);
					}
				}
			}
		};

		mFirstName.addTextChangedListener(signUpTextWatcher);
		mLastName.addTextChangedListener(signUpTextWatcher);
		
		// Both helpers look up views in mRootView, so the root view must be inflated before this
		// call.
		setUpCountryAutoText();
		initPhoneUtils();
	}

	/**
	 * Starts the camera with its output written to a new temp file, received back under
	 * REQ_CODE_CAPTURE_IMAGE. The camera intent may return no data; onActivityResult then falls
	 * back to tempImage, which is why the file is stored in that field.
	 */
	public void pickTicketImage() {
		Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);
		File dir = new File(CONSTANTS.DIRECTORY_PATH);

		// Creates the shared application directory if needed; the temp image itself goes to the
		// app-specific pictures directory below.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File photoAppDirectory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);   
	
		try {
			// Unique name starting with "TBMTempImage" and ending in ".jpg".
			tempImage = File.createTempFile("TBMTempImage", ".jpg", photoAppDirectory);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The camera app gets a content URI rather than a file path; the authority package name
		// plus ".provider" must match a FileProvider declared for the app.
		imageUri = FileProvider.getUriForFile(
				getActivity(),
				getActivity().getApplicationContext()
				.getPackageName() + ".provider", tempImage);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, REQ_CODE_CAPTURE_IMAGE);
	}

	/**
	 * Reads every field into a new AttendeeModel, validates phone lengths, serializes the privacy
	 * settings and the matchmaking selections, and posts the profile to the edit endpoint. On
	 * success it saves the attendee id, then either uploads the pending photo or directly reloads
	 * the attendee record and opens the profile module.
	 */
	private void submitProfile() {

		AttendeeModel mProfile = new AttendeeModel();

		mProfile.setFirstName(mFirstName.getText().toString());
		mProfile.setLastName(mLastName.getText().toString());
		// The stored user name is a blank string unless both names are present, as "first last".
		String displayName = "";
		
		if(!TextUtils.isEmpty(mFirstName.getText().toString()) && !TextUtils.isEmpty(mLastName.getText().toString())){
			displayName = mFirstName.getText().toString()+" "+ mLastName.getText().toString();
		}
		TBUtils.addPreferences("KEY_USER_NAME", displayName, getActivity());
		mProfile.setEmail(((EditText) mRootView
				.findViewById(R.id.edit_email)).getText().toString());
		
		String phoneNO = ((EditText) mRootView
				.findViewById(R.id.edit_mobile_phone)).getText().toString();
		
		// Digit-only copies are used only for the length checks below; the model receives the
		// fields exactly as displayed, formatting included.
		phoneNO = phoneNO.replaceAll("[^\\d]", "");
		
		String workPhoneNO = ((EditText) mRootView
				.findViewById(R.id.edit_work_phone)).getText().toString();
		
		workPhoneNO = workPhoneNO.replaceAll("[^\\d]", "");
		
		String homePhoneNO = ((EditText) mRootView
				.findViewById(R.id.edit_home_phone)).getText().toString();
		
		homePhoneNO = homePhoneNO.replaceAll("[^\\d]", "");
		
		String mOtherPhoneNO = ((EditText) mRootView
				.findViewById(R.id.edit_other_phone)).getText().toString();
		
		mOtherPhoneNO = mOtherPhoneNO.replaceAll("[^\\d]", "");
		// Each phone must be empty or hold at least 10 digits. "(415)-555" keeps 6 digits and is
		// rejected with a toast, and nothing is sent.
		if(phoneNO.length()<10 && phoneNO.length()!=0){
			Toast.makeText(getActivity(),"Invalid Phone Number", Toast.LENGTH_SHORT).show();
			return;
		}
		if(workPhoneNO.length()<10 && workPhoneNO.length()!=0){
			Toast.makeText(getActivity(),"Invalid Phone Number", Toast.LENGTH_SHORT).show();
			return;
		}
		if(homePhoneNO.length()<10 && homePhoneNO.length()!=0){
			Toast.makeText(getActivity(),"Invalid Phone Number", Toast.LENGTH_SHORT).show();
			return;
		}
		if(mOtherPhoneNO.length()<10 && mOtherPhoneNO.length()!=0){
			Toast.makeText(getActivity(),"Invalid Phone Number", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// set email change 0
		mProfile.setEmail_change("0");
		// Free-text fields are copied unencoded; only the website is URL-encoded below.
		mProfile.setCompanyName(((EditText) mRootView.findViewById(R.id.edit_organization)).getText().toString());
		CheckBox vis = (CheckBox) mRootView.findViewById(R.id.checkBox_isVisible);
		// Inverse of setUpAttendee: "do not list me" checked sends "0", unchecked sends "1".
		mProfile.setIs_visible(!vis.isChecked() ? "1" : "0");
		mProfile.setTitle(((EditText) mRootView.findViewById(R.id.edit_position)).getText().toString());
		mProfile.setPhone(((EditText) mRootView.findViewById(R.id.edit_mobile_phone)).getText().toString());
		mProfile.setOfficePhone(((EditText) mRootView.findViewById(R.id.edit_work_phone)).getText().toString());
		mProfile.setHome_phone(((EditText) mRootView.findViewById(R.id.edit_home_phone)).getText().toString());
		mProfile.setOtherPhone(((EditText) mRootView.findViewById(R.id.edit_other_phone)).getText().toString());
		mProfile.setAttendeeTwitterHandle(((EditText) mRootView.findViewById(R.id.edit_twitter_handle)).getText().toString());
		mProfile.setLinkedInURL(((EditText) mRootView.findViewById(R.id.edit_linkedin_url)).getText().toString());
		String website =""+((EditText) mRootView.findViewById(R.id.edit_website)).getText().toString();
		if(!TextUtils.isEmpty(website) && !website.contains("http://") && !website.contains("https://"))
		{
			website = "http://" + website;
		}
		mProfile.setWebsite(Uri.encode(website));
		mProfile.setAddress1(((EditText) mRootView.findViewById(R.id.edit_address1)).getText().toString());
		mProfile.setAddress2(((EditText) mRootView.findViewById(R.id.edit_address2)).getText().toString());
		mProfile.setCity(((EditText) mRootView.findViewById(R.id.edit_city)).getText().toString());
		mProfile.setState(((EditText) mRootView.findViewById(R.id.edit_state)).getText().toString());
		mProfile.setCountry(((EditText) mRootView.findViewById(R.id.edit_country)).getText().toString());
		mProfile.setZip(((EditText) mRootView.findViewById(R.id.edit_zip)).getText().toString());
		mProfile.setAttendeeBio(((EditText) mRootView.findViewById(R.id.edit_bio)).getText().toString());
		mProfile.setInterestes("");
		// The removal flag is sent only as "yes"; otherwise the field stays unset.
		if(removePhoto)
			mProfile.setRemovePhoto("yes");
		// A fresh PrivacySetting is created when neither the attendee nor the global configuration
		// supplied one.
		if (attendeePrivacySetting == null) {
			attendeePrivacySetting = new PrivacySetting();
		}
		// A checked privacy box maps to 0 and an unchecked one to 1, the reverse of the mapping
		// setUpAttendee reads.
		attendeePrivacySetting.setTitle(((CheckBox) mRootView.findViewById(R.id.check_position)).isChecked() ? 0 : 1);
		attendeePrivacySetting.setCompany_name(((CheckBox) mRootView.findViewById(R.id.check_organization)).isChecked() ? 0 : 1);
		attendeePrivacySetting.setAddress_1(((CheckBox) mRootView.findViewById(R.id.check_address1)).isChecked() ? 0 : 1);
		attendeePrivacySetting.setAddress_2(((CheckBox) mRootView.findViewById(R.id.check_address2)).isChecked() ? 0 : 1);
		attendeePrivacySetting.setCity(((CheckBox) mRootView.findViewById(R.id.check_city)).isChecked() ? 0 : 1);
		attendeePrivacySetting.setZip(((CheckBox) mRootView.findViewById(R.id.check_zip)).isChecked() ? 0 : 1);
		attendeePrivacySetting.setState(((CheckBox) mRootView.findViewById(R.id.check_state)).isChecked() ? 0 : 1);
		attendeePrivacySetting.setCountry(((CheckBox) mRootView.findViewById(R.id.check_country)).isChecked() ? 0 : 1);
		attendeePrivacySetting.setWebsite(((CheckBox) mRootView.findViewById(R.id.check_website)).isChecked() ? 0 : 1);
		attendeePrivacySetting.setBio(((CheckBox) mRootView.findViewById(R.id.check_bio)).isChecked() ? 0 : 1);
		attendeePrivacySetting.setEmail(((CheckBox) mRootView.findViewById(R.id.check_email)).isChecked() ? 0 : 1);
		attendeePrivacySetting.setOffice_phone(((CheckBox) mRootView.findViewById(R.id.check_work_phone)).isChecked() ? 0 : 1);
		attendeePrivacySetting.setPhone(((CheckBox) mRootView.findViewById(R.id.check_mobile_phone)).isChecked() ? 0 : 1);
		attendeePrivacySetting.setHome_phone(((CheckBox) mRootView.findViewById(R.id.check_home_phone)).isChecked() ? 0 : 1);
		attendeePrivacySetting.setOther_phone(((CheckBox) mRootView.findViewById(R.id.check_other_phone)).isChecked() ? 0 : 1);
		attendeePrivacySetting.setAttendee_twitter_handle(((CheckBox) mRootView.findViewById(R.id.check_twitter_handle)).isChecked() ? 0 : 1);
		attendeePrivacySetting.setLinkedin_url(((CheckBox) mRootView.findViewById(R.id.check_linkedin_url)).isChecked() ? 0 : 1);
		Gson gson = new Gson();
		Logger.d(this.TAG, gson.toJson(attendeePrivacySetting,PrivacySetting.class));
		
		// Privacy settings travel as a nested JSON string inside the attendee, not as a JSON
		// object.
		mProfile.setPrivacy_settings(gson.toJson(attendeePrivacySetting,PrivacySetting.class));

		//adding old photo url
		if (mAttendeeModel != null) {
			// For an existing attendee the current photo is sent by file name only: the text after
			// the last '/', so a URL ending in "/p.jpg" becomes "p.jpg".
			String photoURL = mAttendeeModel.getPhoto_Name();
			
			if(!TextUtils.isEmpty(photoURL)&&photoURL.contains("/"))
			{
				photoURL = photoURL.substring(photoURL.lastIndexOf('/')+1);
			}
			mProfile.setPhoto_Name(photoURL);
		}

		// Joins the selections with "| ". For A and B in a section with id 12 the result is
		// "[12]:A| B", which setUpFilter1 splits back into A and B.
		String mIndustryList1 = "";

		for (int i = 0; i < mIndustry1.size(); i++) 
		{
			if (i == 0) 
			{
				mIndustryList1 = mIndustryList1 + mIndustry1.get(i);
			} else {
				mIndustryList1 = mIndustryList1 + "| "	+ mIndustry1.get(i);
			}
		}

		// Id 0, meaning the section was not set up, yields the bare list without the "[id]:"
		// prefix.
		mProfile.setIndustry1((mIndustryId1 == 0 ? "" : "[" + mIndustryId1+ "]:") + mIndustryList1);

		String mIndustryList2 = "";

		for (int i = 0; i < mIndustry2.size(); i++) 
		{
			if (i == 0) 
			{
				mIndustryList2 = mIndustryList2 + mIndustry2.get(i);
			} else {
				mIndustryList2 = mIndustryList2 + "| " + mIndustry2.get(i);
			}
		}

		mProfile.setIndustry2((mIndustryId2 == 0 ? "" : "[" + mIndustryId2+ "]:") + mIndustryList2);

		String mIndustryList3 = "";

		for (int i = 0; i < mIndustry3.size(); i++) 
		{
			if (i == 0) 
			{
				mIndustryList3 = mIndustryList3 + mIndustry3.get(i);
			} else {
				mIndustryList3 = mIndustryList3 + "| " + mIndustry3.get(i);
			}
		}

		mProfile.setIndustry3((mIndustryId3 == 0 ? "" : "[" + mIndustryId3+ "]:") + mIndustryList3);

		ProfileModel profileModel = new ProfileModel();

		// A new profile is sent without an attendee id; the server's reply then supplies it.
		if (isEditProfile) 
		{
			profileModel.setAttendee_id(((TBApplication)getActivity().getApplicationContext()).getAttendeeId());
		}

		profileModel.setAttendee(mProfile);
		// Stays open until the callback runs; onComplete dismisses it first on every path.
		final ProgressDialog submitProfileDialog = ProgressDialog.show(getActivity(), null,"Adding Profile..");

		ServiceInterfaceNew<String> callback = new ServiceInterfaceNew<String>() {

			@Override
			public void onComplete(String data,String message,String status) 
			{
				submitProfileDialog.dismiss();
				Logger.d(TAG, "Edit Response:  "	+ data);
				String attendeeId = "";

				try 
				{
					// A positive integer reply means success; "0" or a negative number shows the
					// server message, and non-numeric text falls into the NumberFormatException
					// branch with the generic failure text.
					if(data != null && Integer.parseInt(data) > 0)
					{
						attendeeId = data;
						
						// When editing, the id already held by the application is kept instead of
						// the reply.
						if(isEditProfile)
							attendeeId = ((TBApplication)getActivity().getApplicationContext()).getAttendeeId();
						TBUtils.addPreferences("attendee_id", attendeeId, getActivity());
						((TBApplication)getActivity().getApplicationContext()).setAttendeeId(attendeeId);
						TBToast.makeToast(getActivity().getBaseContext(),message, Toast.LENGTH_SHORT).show();
						// A pending photo is uploaded first, and ImageUploadTask performs the
						// reload afterwards; without one the record is reloaded at once.
						if(scaledBitmap!=null){
							new ImageUploadTask(attendeeId).execute(attendeeId);
						}else{
							loadAttendeeDataAndViewProfileFragment(attendeeId);
						}
					}
					else
					{
						Logger.d(TAG, getActivity().getString(R.string.profile_update_failed));
						TBToast.makeToast(getActivity().getBaseContext(), message, Toast.LENGTH_SHORT).show();

					}
				} catch (NumberFormatException e) 
				{
					Logger.d(TAG, getActivity().getString(R.string.profile_update_failed));
					TBToast.makeToast(getActivity().getBaseContext(), getActivity().getString(R.string.profile_update_failed), Toast.LENGTH_SHORT).show();

				}
			}
		};

		// The URL, JSON body and user token are handed to HttpAsyncTaskNew, whose outcome reaches
		// the callback above.
		new HttpAsyncTaskNew<String>(callback).execute(
				getString(R.string.server_url)
				+ getString(R.string.edit_profile),
				gson.toJson(profileModel, ProfileModel.class),((TBApplication)getActivity().getApplicationContext()).getUserToken());
		Logger.d(TAG, gson.toJson(profileModel, ProfileModel.class));
	}


	/**
	 * Adds one removable row, followed by a separator, to a section's container. id selects which
	 * section's list and spinner the remove button updates (1, 2 or 3); any other id only removes
	 * the row from view.
	 */
	public void addFilterRow(final String filterName, final LinearLayout layoutContainer, final int id)
	{

		final View selectedFilterRow = mLayoutInflater.inflate(R.layout.selected_filter_row, null);
		((TextView) selectedFilterRow.findViewById(R.id.filter_name)).setText(filterName);


		// The tag keeps the filter name so the remove handler can find the same string in the
		// selection list.
		selectedFilterRow.setTag(filterName);

		selectedFilterRow.findViewById(R.id.remove_filter).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row is removed from view before the list is updated; updateSelected then
				// keeps the spinner's checks in step with the shortened list.
				layoutContainer.removeView(selectedFilterRow);
				switch (id) 
				{
				case 1:
				{
					// List.remove(Object) drops the first matching entry only.
					mIndustry1.remove((String) selectedFilterRow.getTag());
					matchmaking1.updateSelected(mIndustry1);
					break;
				}

				case 2:
				{
					mIndustry2.remove((String) selectedFilterRow.getTag());
					matchmaking2.updateSelected(mIndustry2);
					break;
				}

				case 3:
				{
					mIndustry3.remove((String) selectedFilterRow.getTag());
					matchmaking3.updateSelected(mIndustry3);
					break;
				}
				default:
					break;
				}

			}
		});

		// Each row is followed by its own separator view in the container.
		layoutContainer.addView(selectedFilterRow);
		View seperatorView = mLayoutInflater.inflate(R.layout.separator, null);
		layoutContainer.addView(seperatorView);
	}

	
	public void chooseImage(){
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent,"Select Picture"), REQ_CODE_PICK_IMAGE);
	}
           
	/**
	 * Runs after onCreateView, so views and labels exist. Loads the attendee for the current id,
	 * selects its privacy settings, then fills matchmaking before the rest of the attendee fields.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// The host activity must implement FragmentTransitionRequestListener; otherwise this cast
		// throws ClassCastException.
		ftrlInterface = (FragmentTransitionRequestListener) getActivity();

		AttendeeDAOImpl attendeeDAOImpl = new AttendeeDAOImpl(getActivity().getBaseContext());
		String id = ((TBApplication)getActivity().getApplicationContext()).getAttendeeId();
		// An empty id leaves mAttendeeModel null, which keeps the screen in create mode.
		if (!TextUtils.isEmpty(id)) 
		{
			mAttendeeModel = attendeeDAOImpl.getAttendeesDetails(id);
		}

		// The attendee's own privacy settings win; the global configuration is only the fallback.
		if (mAttendeeModel != null && mAttendeeModel.getPrivacySettingObj() != null) 
		{
			attendeePrivacySetting = mAttendeeModel.getPrivacySettingObj();
		} else {
			attendeePrivacySetting = TBConfiguration.getInstence(context).getGloblaPrivacySetting();
		}
		// mAttendeeModel must be set before both calls, since setUpData's filters and
		// setUpAttendee read it.
		setUpData();
		setUpAttendee();
	}

	/**
	 * Turns a captured or picked image into the preview and upload file: decode at reduced size,
	 * write it out, reload it, scale it to cover 500x500, rotate it by EXIF, write it again and
	 * show it. The same steps serve both request codes; cancelled or failed results are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Stays -1 if reading EXIF fails, and -1 matches no rotation case below.
		int orientation = -1;
		Logger.d("Check", "requestcode: "+requestCode + " resultcode: " +resultCode);

		// Only successful results for the two image request codes are handled.
		if ((requestCode == REQ_CODE_CAPTURE_IMAGE && resultCode == Activity.RESULT_OK)
				|| (requestCode == REQ_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK))
		{
			// A picked image is copied into a temp file; a captured one is already in tempImage
			if(data != null && data.getData() != null){
				String ext = Photos.extension(context, data.getData());
				tempImage = FileSys.createTempImage(context, "TBMTempImage", ext);
				try 
				{
					FileSys.copyFile(context, data.getData(), tempImage);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}

			// For a camera capture with no returned data, this is the file chosen in
			// pickTicketImage.
			selectedImagePath = tempImage.getAbsolutePath();
			Logger.d(TAG, "selectedImagePath: " + selectedImagePath);
			if (selectedImagePath != null) {
			try 
			{
				// The old bitmap is freed first and the field cleared, so if decoding fails below
				// the field stays null and the preview block is skipped.
				if(scaledBitmap!=null && !scaledBitmap.isRecycled()){
					scaledBitmap.recycle();
					scaledBitmap=null;
				}
				// EXIF orientation defaults to 1, normal, when the tag is absent.
				orientation = new ExifInterface(selectedImagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
				// A 1200x900 photo comes back at about 300x225.
				scaledBitmap = decodeBitmap(new File(selectedImagePath));
			} 
			catch (FileNotFoundException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			} 
			catch (OutOfMemoryError o)
			{
				o.printStackTrace();
			}
			}
			if(scaledBitmap!=null){
				Logger.d("Check: ", "Image props: "+scaledBitmap.getWidth() + ":"+scaledBitmap.getHeight());
				
				// Writes the decoded bitmap to a new upload file, which is then reloaded so the
				// following steps work from the saved JPEG.
				writeBitmapToFile();
				
				// The second pass runs only when the written file is on disk.
				if(upload.exists()){
					
					// The reloaded image is scaled to cover a 500x500 square: the larger of the
					// two ratios is used for both axes. A 300x225 image gives ratios 1.667 and
					// 2.222, so both sides scale by 2.222 to about 667x500.
					Bitmap bitmap = BitmapFactory.decodeFile(upload.getAbsolutePath());
				    
				    int width = bitmap.getWidth();
				    int height = bitmap.getHeight();
						int newWidth = 500;
						int newHeight = 500;
						float scaleWidth = ((float) newWidth) / width;
						float scaleHeight = ((float) newHeight) / height;
						// CREATE A MATRIX FOR THE MANIPULATION
						Matrix matrix = new Matrix();
						// RESIZE THE BIT MAP
						float scaleFactor = Math.max(scaleWidth,scaleHeight);
						// Scaling is applied first and rotation after, so the rotation works on
						// the scaled image.
						matrix.postScale(scaleFactor, scaleFactor);
						// Only the three plain rotations are applied; normal and any other EXIF
						// values leave the orientation unchanged.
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
						}
						scaledBitmap = null;
				    
						// The filtered copy replaces scaledBitmap, so the preview and the next
						// write use the scaled and rotated image.
						scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);	
						
				    // Writes the final image to another new upload file; this is the file
				    // ImageUploadTask sends.
				    writeBitmapToFile();
				}
				Logger.d("Check: ", "Image props2: "+scaledBitmap.getWidth() + ":"+scaledBitmap.getHeight());

				// A non-null scaledBitmap now also marks the photo as pending upload for
				// submitProfile.
				profileImage.setImageBitmap(scaledBitmap);
			}
		}
	}

	
	/**
	 * Central click handler for the buttons, section headers, clear buttons and profile image
	 * registered in setUpViews and setUpAttendee.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_importLinkedIn:
			// The button's current text decides its action: the import label opens the link-import
			// web view when the network is up, and any other text clears the link field, restores
			// the import label and shows a notice. The removal takes effect on the server only
			// after submit.
			if(((Button) mRootView.findViewById(R.id.btn_importLinkedIn)).getText().equals(context.getString(R.string.btn_import_linkedin_profile)))
			{
				if(TBUtils.isNetworkAvailable(getActivity())){
					Intent intent = new Intent(context, LinkedInWebviewActivity.class);
					intent.putExtra(Intent.EXTRA_TITLE, "LinkedIn");
					startActivity(intent);
				}else
				{
					Toast.makeText(getActivity(), getActivity().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();	
				}
			}else
			{
				((Button) mRootView.findViewById(R.id.btn_importLinkedIn)).setText(context.getString(R.string.btn_import_linkedin_profile));
				((EditText) mRootView.findViewById(R.id.edit_linkedin_url)).setText("");
				TBDialog.show(getActivity(), context.getString(R.string.msg_remove_linkedin_profile), null, "OK", null, null);	
			}
			
			break;
		case R.id.help_icn: {
			// Tip text comes from the app configuration; this icon only has a listener on tablets.
			String msg = TBConfiguration.getInstence(context).getAppConfig().getMyProfileTip().getValue();
			TBDialog.show(getActivity(),msg);
			
			break;
		}

		case R.id.btn_profile_back:

			FragmentManager fragmentManager = getFragmentManager();
			// The back button only gets a listener on tablets when an existing attendee was
			// loaded.
			fragmentManager.popBackStackImmediate();

			break;

		case R.id.btn_submit:
			submitProfile();
			break;

		case R.id.header_basic_info:

			// Each header toggles its content, expanding when it is GONE and collapsing otherwise,
			// and swaps its arrow drawable to match.
			if (mRootView.findViewById(R.id.content_basic_info).getVisibility() == View.GONE) {
				TBUiUtils.expand(mRootView.findViewById(R.id.content_basic_info));
				((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.collapse_arrow, 0);
			} else {
				TBUiUtils.collapse(mRootView.findViewById(R.id.content_basic_info));
				((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.expand_arrow, 0);

			}

			break;

		case R.id.header_contct_info:
			if (mRootView.findViewById(R.id.content_contact_info)
					.getVisibility() == View.GONE) {
				TBUiUtils.expand(mRootView.findViewById(R.id.content_contact_info));
				((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.collapse_arrow, 0);
			} else {
				TBUiUtils.collapse(mRootView.findViewById(R.id.content_contact_info));
				((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.expand_arrow, 0);

			}
			break;
			case R.id.header_matchmaking:
			if (mRootView.findViewById(R.id.content_matchmaking).getVisibility() == View.GONE) {
				TBUiUtils.expand(mRootView.findViewById(R.id.content_matchmaking));
				((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.collapse_arrow, 0);
			} else {
				TBUiUtils.collapse(mRootView.findViewById(R.id.content_matchmaking));
				((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.expand_arrow, 0);

			
			}
			break;
		case R.id.matchmaking_clear_1:
		{
			// Clears the selections, the spinner's checks and the visible rows of section 1
			// together; the other two clear buttons do the same for their sections.
			mIndustry1.clear();
			matchmaking1.updateSelected(mIndustry1);

			LinearLayout linearLayout = (LinearLayout) mRootView.findViewById(R.id.matchmaking_selected_fields_1);
			linearLayout.removeAllViews();
			break;
		}
		case R.id.matchmaking_clear_2:
		{
			mIndustry2.clear();
			matchmaking2.updateSelected(mIndustry2);
			
			LinearLayout linearLayout = (LinearLayout) mRootView.findViewById(R.id.matchmaking_selected_fields_2);
			linearLayout.removeAllViews();
			break;
		}
		case R.id.matchmaking_clear_3:
		{
			mIndustry3.clear();
			matchmaking3.updateSelected(mIndustry3);
			
			LinearLayout linearLayout = (LinearLayout) mRootView.findViewById(R.id.matchmaking_selected_fields_3);
			linearLayout.removeAllViews();
			break;
		}

		case R.id.profile_image:
			 // The handler below depends on this order: index 0 camera, 1 library, 2 delete, and
			 // 3, "Cancel", falls to the empty default.
			 final CharSequence[] items = {"Take/Select a Photo", "Choose Existing From Library", "Delete Photo", "Cancel"};
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setItems(items, new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int item) {
			    
			    	switch (item) 
					{
					case 0:
					{
						// Only the camera option resets the removal flag.
						removePhoto = false;
						// Without the camera permission the request is made, and the capture
						// starts from onRequestPermissionsResult once it is granted.
						int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
						if(permissionCheck != PackageManager.PERMISSION_GRANTED){
							requestCameraPermission();

						}else{
							pickTicketImage();
						}
					
						
						break;
					}
					
	
					case 1:
					{
						// Both storage permissions must be held when the TIRAMISU check fails;
						// when it passes, READ_MEDIA_IMAGES alone decides whether the picker opens
						// now or a permission request is made first.
						boolean isStoragePermission = TBUtils.hasPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
								&& TBUtils.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
						if(!TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU) && !isStoragePermission ){
							requestStoragePermission();
						}else if(TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU) && !TBUtils.hasPermission(getActivity(),
								Manifest.permission.READ_MEDIA_IMAGES)) {
							requestImagePermission();
						}else {
							chooseImage();
						}
						break;
					}
					case 2:
					{
						 // Drops any pending new photo so nothing is uploaded, marks the photo for
						 // removal on submit and shows the placeholder image.
						 removePhoto = true;
						scaledBitmap = null;
						profileImage.setImageResource(R.drawable.add_image_bg);   
						break;
					}
					default:
						
					}
			       
			    }
			    
			    
			});
			builder.create().show();
			break;
		default:
			break;
		}

	}

	/**
	 * Inflates the layout, requests the localized labels for every key used on this screen, and
	 * wires the views. Attendee data is loaded later in onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(
				R.layout.fragment_edit_my_profile, container, false);
		// isTablet decides which help and back controls are wired.
		isTablet = TBUtils.isTablet(getActivity());

		// Activity inflater kept for addFilterRow's rows and separators.
		mLayoutInflater = getActivity().getLayoutInflater();

		// Each label key is requested with an empty default; the returned object is read by
		// get(key).getAsString() in setUpViews and setUpAttendee.
		JsonObject requestObject = new JsonObject();

		requestObject.addProperty("MyProfile_Matchmaking", "");
		requestObject.addProperty(
				"MyProfile_ContactInformation",
				"");
		requestObject.addProperty(
				"MyProfile_BasicInformation","");
		requestObject.addProperty("MyProfile_Position", "");
		requestObject.addProperty("MyProfile_Organization", "");
		requestObject.addProperty("MyProfile_Address1", "");
		requestObject.addProperty("MyProfile_Address2", "");
		requestObject.addProperty("MyProfile_City", "");
		requestObject.addProperty("MyProfile_State", "");
		requestObject.addProperty("MyProfile_Zip", "");
		requestObject.addProperty("MyProfile_Country", "");
		requestObject.addProperty("MyProfile_Website", "");
		requestObject.addProperty("MyProfile_Bio", "");
		requestObject.addProperty("MyProfile_WorkPhone", "");
		requestObject.addProperty("MyProfile_MobilePhone", "");
		requestObject.addProperty("MyProfile_HomePhone", "");
		requestObject.addProperty("MyProfile_OtherPhone", "");
		requestObject.addProperty("MyProfile_TwitterHandle", "");
		requestObject.addProperty("MyProfile_LinkedInUrl", "");
		requestObject.addProperty(
				"MyProfile_DoNotListMeInAttendees", "");
		// Labels must be loaded before setUpViews, which reads them immediately.
		jsonreturnObject = TBConfiguration.getInstence(getActivity().getApplicationContext()).getModuleLabels(requestObject);
		
		// Listeners and watchers are attached here, before onActivityCreated sets any text.
		setUpViews();
		return mRootView;
	}

	/**
	 * Routes permission answers to the photo flows. Camera decides from grantResults; storage and
	 * image-read re-query the permission arrays, so chooseImage runs only when nothing in the
	 * matching array is still missing. Other codes go to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       String[] permissions, int[] grantResults) {
		// An interrupted request comes back with no results and counts as a denial.
		if (requestCode == REQUEST_CAMERA) {

			// Received permission result for camera permission.
			// Check if the only required permission has been granted
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Camera permission has been granted, preview can be displayed
				Logger.d(TAG, "CAMERA permission has now been granted. Showing preview.");
				pickTicketImage();
				
			} else {
				Logger.d(TAG, "CAMERA permission was NOT granted.");


				TBToast.makeToast(getActivity(), "CAMERA permission was NOT granted.", Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == REQUEST_STORAGE) {
			// Received permission result for storage permission.

			if (getStorageArryPermission().length == 0) {
				// Storage permissions have been granted
				Logger.d(TAG, "Storage permission has now been granted. Showing preview.");
				chooseImage();
			} else {
				TBToast.makeToast(getActivity(), "Storage permission are NOT granted. You can not use this feature to show the Files, Media, Images.", Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == REQUEST_IMAGE_READ) {
			// Received permission result for image read permission.

			if (getImagePermissionArray().length == 0) {
				Logger.d(TAG, "Image read permission has now been granted. Showing preview.");
				chooseImage();
			} else {
				TBToast.makeToast(getActivity(), "Image read permission is NOT granted. You can not use this feature to show the Files, Media, Images.", Toast.LENGTH_SHORT).show();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Whenever a non-empty "accesstoken" preference exists on resume, the public profile URL is
	 * fetched. A successful fetch clears the preference, so it is not repeated; a failed one keeps
	 * it and retries on the next resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(TBUtils.getPreferences("accesstoken", "", context))) 
		{

			String mAccessToken = TBUtils.getPreferences("accesstoken", "", context);
			String url_link = getProfileUrl(mAccessToken);
			// The request runs on an AsyncTask and fills the profile link field when it completes.
			new GetProfileRequestAsyncTask().execute(url_link);
		}
	}

	/**
	 * Fetches the public profile URL as JSON with a GET request carrying the token in the query
	 * string. It yields null when there is no URI, the status is not 200, or any exception occurs,
	 * and onPostExecute then changes nothing.
	 */
	public class GetProfileRequestAsyncTask extends
			AsyncTask<String, Void, JSONObject> {

		private GetProfileRequestAsyncTask() {
		}

		@Override
		public void onPreExecute() {

			// The indeterminate dialog is stored in the shared pd field so onPostExecute can
			// dismiss it.
			pd = ProgressDialog.show(getActivity(), "", "Loading...", true);
		}

		@Override
		public JSONObject doInBackground(String... uri) {
			StringBuilder responseString = new StringBuilder();
			if (uri.length > 0) 
			{
				try 
				{
					String url_link = uri[0];

					URL url = new URL(url_link);

					HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

					urlConnection.setRequestMethod("GET");
					// This header asks the service to answer in JSON rather than its default
					// format.
					urlConnection.setRequestProperty("x-li-format", "json");
					urlConnection.connect();

					// Only HTTP 200 is read; any other status falls through to the null return
					// without an exception.
					if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						BufferedReader bufferedReader = new BufferedReader(
								new InputStreamReader(urlConnection.getInputStream()));

						String line = "";

						while ((line = bufferedReader.readLine()) != null) {
							responseString.append(line + "\n");
						}

						bufferedReader.close();
						Log.d("Response String:", responseString.toString());
						// Invalid JSON throws here and is caught below, giving null.
						return new JSONObject(responseString.toString());
					}
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(JSONObject result) {
			
			// The dialog is dismissed whether or not a result arrived.
			if(pd!=null && pd.isShowing()){
				pd.dismiss();
			}
			
			// A missing publicProfileUrl throws JSONException, which is caught, so the field, the
			// token and the button stay unchanged.
			if (result != null) 
			{
				try 
				{
					((EditText) mRootView.findViewById(R.id.edit_linkedin_url)).setText(result.getString("publicProfileUrl"));
					// The token is cleared only after the URL is set, so failed fetches retry on a
					// later resume.
					TBUtils.addPreferences("accesstoken", "", context);

					((Button) mRootView.findViewById(R.id.btn_importLinkedIn)).setText(context.getString(R.string.btn_remove_linkedin_profile));
					TBDialog.show(getActivity(), context.getString(R.string.msg_import_linkedin_profile), null, "OK", null, null);	

				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Posts the processed photo as multipart form data with the attendee id, parses the "result"
	 * field from the JSON reply, and reloads the attendee only when that result is non-empty. It
	 * sends the upload field, so writeBitmapToFile must have run first.
	 */
	public class ImageUploadTask extends AsyncTask<String,Void,String> {
		/**
		 * Kept for onPostExecute; submitProfile passes the same id to the constructor and to
		 * execute.
		 */
		String attendeeId;


		@Override
		public String doInBackground(String... params) {
			String filename = null;
			// Without a parameter no request is made, and parsing the empty text below yields "".
			if (params!=null && params.length>0) {
				try{
						PostMethod filePost = new PostMethod(getString(R.string.server_url) + getString(R.string.uploadPhoto));
						HttpClient client = new HttpClient();
						// Connection timeout of 100000 ms, that is 100 seconds.
						client.getHttpConnectionManager().getParams().setConnectionTimeout(100000);

						// Part name "photo" with the JPEG type; the content is the file most
						// recently written by writeBitmapToFile.
						FilePart filePart = new FilePart("photo", upload);
						filePart.setContentType("image/jpeg");
						// A null charset leaves the charset parameter out of the part's
						// Content-Type header.
						filePart.setCharSet(null);

						// The id is sent as a separate text part ahead of the file.
						Part[] parts = {new StringPart("attendee_id", params[0]),filePart};

						filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost.getParams()));
						// The same user token as the JSON calls, sent as a Bearer authorization
						// header.
						filePost.addRequestHeader("Authorization", "Bearer "+ ((TBApplication)getActivity().
								getApplicationContext()).getUserToken());
						client.executeMethod(filePost);
						// The body is read before releaseConnection, which returns the connection
						// to the client's manager.
						filename = filePost.getResponseBodyAsString();
						
						filePost.releaseConnection();

						Log.e("httpPost", "Response status: " + filename);
					}
					catch(IOException e) {
						e.printStackTrace();
					}
			}

			try {
				// A failed upload leaves no response; parsing "" yields an empty result
				JSONObject jsonResponse = new JSONObject(filename != null ? filename : "");
				// Missing or non-JSON replies end up as "" through the catch below.
				filename = jsonResponse.getString("result");
			} catch (JSONException e) {
				filename = "";
				e.printStackTrace();
			}
			return filename;
		}

		@Override
		public void onPostExecute(String message) {
			super.onPostExecute(message);
			// An empty result leaves the user on this screen with no message; only a non-empty one
			// triggers the reload.
			if(!TextUtils.isEmpty(message)){
				loadAttendeeDataAndViewProfileFragment(attendeeId);
			}
		}

		public ImageUploadTask(String attendeeId) {
			this.attendeeId=attendeeId;
		}
	}
	
	/**
	 * Resolves a content URI to a file path through the media DATA column, falling back to
	 * uri.getPath() when the query returns no cursor, the column is missing or its value is null.
	 */
	public String getPath(Uri uri) {
	    String res = null;
	    String[] proj = { MediaStore.Images.Media.DATA };
	    Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
	    if(cursor != null) {
	        try {
	            // getColumnIndexOrThrow throws for a missing column; the exception is caught and
	            // res stays null.
	            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	            cursor.moveToFirst();
	            res = cursor.getString(column_index);
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            cursor.close();
	        }
	    }

	    // Any failure above yields the URI's own path instead of null.
	    return res == null ? uri.getPath() : res;
	}
	
	/**
	 * Fetches the saved attendee row from the server, stores it in the local tb_attendees table,
	 * and opens the profile module once it is stored. Called directly after a submit without a
	 * photo, or from ImageUploadTask after an upload.
	 */
	public void loadAttendeeDataAndViewProfileFragment(String attendeeId){
		String url;
		JSONObject jsonRequest;

		jsonRequest = new JSONObject();

		// Server base URL plus the generic data-by-id endpoint.
		url = context.getString(R.string.server_url) + context.getString(R.string.get_data_utf8_url);

		try {
			// The request names the row id and the table to read from.
			jsonRequest.put("item_id", attendeeId);
			jsonRequest.put("table_name", "tb_attendees");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ServiceInterfaceNew<String> callback = new ServiceInterfaceNew<String>() {

			@Override
			public void onComplete(String data,String message,String status) 
			{
				boolean isRecordInserted = false;

						// Only status "0" with a non-empty body is processed; otherwise nothing is
						// stored and the screen stays.
						if (status.equalsIgnoreCase("0") && !TextUtils.isEmpty(data))
						{
							DatabaseHandler dbHandler = new DatabaseHandler(context);
		
							try {
								JSONArray jsonArray = new JSONArray(data);
		
								if(jsonArray.length() >0){
		
									JSONObject jsonobj = jsonArray.getJSONObject(0);
									// Only the first row is stored; its insert result decides
									// navigation.
									isRecordInserted = dbHandler.insertRecord(jsonobj, "tb_attendees");
		
								}
		
							} catch (JSONException e) {
								e.printStackTrace();
							}
		
							// Navigation needs both the listener from onActivityCreated and a
							// successful insert.
							if(ftrlInterface != null && isRecordInserted){
								ftrlInterface.navigateFragmentTo(HomeIconFragment.Module.MYPROFILE);
		
							}
						}
			}
		};

		// The callback above receives the server's reply; the user token authorizes the request.
		new HttpAsyncTaskNew<String>(callback).execute(url, jsonRequest.toString(),((TBApplication)context.getApplicationContext()).getUserToken());
	}
	/**
	 * Compresses scaledBitmap into a fresh temp file and points upload at it. Each call makes a
	 * new file, so the second call in onActivityResult supersedes the first, and ImageUploadTask
	 * sends whichever file upload last pointed to.
	 */
	public void writeBitmapToFile(){
		FileOutputStream out = null;
		try {
			// A temp image named from the "upload" prefix, replacing any earlier value of the
			// field.
			upload = FileSys.createTempImage(context, "upload");
			out = new FileOutputStream(upload);
			if(scaledBitmap!=null){
				// JPEG at quality 80; with no bitmap the new file is left empty.
				scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

			}

		} catch (FileNotFoundException e) {
			Logger.d(this.TAG, "Image write failed!");
			e.printStackTrace();
		} catch (IOException e) {
			Logger.d(this.TAG, "Image write failed!");
			e.printStackTrace();
		}
	}
}
