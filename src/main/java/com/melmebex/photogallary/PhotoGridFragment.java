/*
 * Shows the gallery's photos in a grid, lets the user mark up to five of them and email them
 * through an export request, and lets the user add photos from the camera or the system photo
 * picker and upload them. The photo list is loaded from PhotoGalleryDAOImpl through GetServiceImpl
 * into mItems, which ImageAdapter reads directly. Each photo's selected flag lives on its
 * PhotoModel, so selection survives view recycling. isShareActive switches grid taps between
 * opening the detail view and toggling selection. onAttach must run before onCreateView, because
 * it sets mContext, isTablet and the listeners that setUpViews and activeShare read, and it
 * registers the picker launcher; onActivityCreated then starts the first load.
 */
package com.melmebex.photogallary;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.ListBaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.commonImpl.GetServiceImpl;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.network.LoadDatabaseTableTask;
import com.melmebex.utility.Logger;
import com.melmebex.utility.Photos;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Fragment for showing photo grid
 */
public class PhotoGridFragment extends ListBaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private final String TAG = getClass().getName();
	private View mRootView;
	/**
	 * The load task in flight, kept so loadData and onDestroy can cancel it before a newer load or
	 * teardown.
	 */
	private GetServiceImpl<PhotoModel> mLoadPhotos;
	/**
	 * Backing list of the adapter; it is refilled in place with clear and addAll, never reassigned
	 * after setUpViews, so the adapter and PhotoDetailFragment keep seeing the same list.
	 */
	private ArrayList<PhotoModel> mItems;
	private ImageAdapter mAdapter;
	private GridView mPhotoGrid;
	private OnFragmentInteractionListener mListener;
	/**
	 * isAddPhotoDisable comes from the DAO in onCreateView; when true, button_add stays hidden and
	 * no mode switch makes it visible again.
	 */
	private boolean isShareActive = false, isAddPhotoDisable = false;
	private PhotoGalleryDAOImpl mPhotoDAO;
	private boolean isTablet;
	/**
	 * Assigned only on phones in onAttach; on tablets it stays null and activeShare drives the
	 * tablet buttons instead.
	 */
	private PhotoExportListner photoExportListner;
	private Context mContext;
	private static final int REQ_CODE_PICK_IMAGE=100;
	private static final int REQ_CODE_CAPTURE_IMAGE=200;
	private Uri imageUri;
	/**
	 * Temp file the camera writes into; pickImage sets it and onActivityResult uploads its path,
	 * so it must keep its value across the camera round trip.
	 */
	private File capturedPhoto;
	/**
	 * Image loading options, built in onCreateView before the grid can ask for any view.
	 */
	DisplayImageOptions options;
	/**
	 * Set in onDestroy so a photo-load result that still arrives afterwards is dropped instead of
	 * touching the grid.
	 */
	private boolean isDestroyed = false;

	/**
	 * Enters or leaves share mode. It clears every selection first, so each share starts empty,
	 * and then redraws the grid so checkboxes appear or vanish. It also shows the email container
	 * only while sharing. On tablets it relabels export as send and swaps add/refresh for cancel;
	 * on phones the toolbar change is handed to the activity.
	 */
	private void activeShare(boolean isShareActive) {
		this.isShareActive = isShareActive;
		mAdapter.resetSelected();
		mAdapter.notifyDataSetChanged();
		if (isShareActive) {
			mRootView.findViewById(R.id.exportTextContainer)
					.setVisibility(View.VISIBLE);
		} else {
			mRootView.findViewById(R.id.exportTextContainer)
					.setVisibility(View.GONE);
		}
		if (isTablet) {
			if(isShareActive) {
				((TextView) mRootView.findViewById(R.id.button_export)).setText(getString(R.string.text_send));
				// Only toggled when upload is allowed; otherwise setUpViews already hid the button
				// and it must stay hidden.
				if (!isAddPhotoDisable) {
					mRootView.findViewById(
							R.id.button_add).setVisibility(View.GONE);
				}
				mRootView.findViewById(R.id.button_refresh)
						.setVisibility(View.GONE);
				mRootView.findViewById(R.id.button_cancel)
						.setVisibility(View.VISIBLE);
			} else {
				((TextView) mRootView.findViewById(R.id.button_export)).setText(getString(R.string.text_export));
				if (!isAddPhotoDisable) {
					mRootView.findViewById(R.id.button_add)
							.setVisibility(View.VISIBLE);
				}
				mRootView.findViewById(R.id.button_refresh)
						.setVisibility(View.VISIBLE);
				mRootView.findViewById(R.id.button_cancel)
						.setVisibility(View.GONE);
			}
		} else {
			photoExportListner.changeToShare(isShareActive);
		}
	}

	/**
	 * The three request codes let onRequestPermissionsResult tell the camera, storage and
	 * image-read flows apart.
	 */
	private static final int REQUEST_CAMERA_STORAGE = 7;
	private static final int REQUEST_STORAGE = 8;
	private static final int REQUEST_IMAGE_READ = 9;
	/**
	 * Registered in onAttach; its callback passes picked images to uploadSelectedImages.
	 */
	ActivityResultLauncher<PickVisualMediaRequest> pickMultipleMedia;

	/**
	 * Builds the list of camera-related permissions not yet held: CAMERA, plus the read and write
	 * storage pair when apiLevelCheck(TIRAMISU) is false. An empty array means everything needed
	 * is granted, which is how the REQUEST_CAMERA_STORAGE result is judged.
	 */
	private String[] getArryPermission() {
		final ArrayList<String> permissions = new ArrayList<>();
		final int cameraPermissionCheck = ContextCompat.checkSelfPermission(
				getActivity(), Manifest.permission.CAMERA);
		if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
			permissions.add(Manifest.permission.CAMERA);
		}
		if (!TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU)) {
			int readPermissionCheck = ContextCompat.checkSelfPermission(
					getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
			if (readPermissionCheck != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			}
			int permissionCheck = ContextCompat.checkSelfPermission(
					getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
		}

		return permissions.toArray(new String[permissions.size()]);
	}

	/**
	 * Lists image-read permissions still missing: the storage pair when apiLevelCheck(TIRAMISU) is
	 * false, otherwise READ_MEDIA_IMAGES, plus READ_MEDIA_VISUAL_USER_SELECTED when the
	 * UPSIDE_DOWN_CAKE check also holds. For example, with nothing granted and only the TIRAMISU
	 * check true, it returns just READ_MEDIA_IMAGES.
	 */
	private String[] getImagePermissionArray() {
		final ArrayList<String> permissions = new ArrayList<>();
		if (!TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU)) {
			if (!TBUtils.hasPermission(getActivity(),
					Manifest.permission.READ_EXTERNAL_STORAGE)) {
				permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			}
			if (!TBUtils.hasPermission(getActivity(),
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
		} else {
			if (!TBUtils.hasPermission(getActivity(),
					Manifest.permission.READ_MEDIA_IMAGES)) {
				permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
			}
			if (TBUtils.apiLevelCheck(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
				if (!TBUtils.hasPermission(getActivity(),
						Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
					permissions
							.add(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
				}
			}

		}

		return permissions.toArray(new String[permissions.size()]);
	}

	/**
	 * Lists the missing storage pair, but only when apiLevelCheck(TIRAMISU) is false; otherwise it
	 * returns an empty array, which onRequestPermissionsResult reads as granted.
	 */
	private String[] getStorageArryPermission() {
		final ArrayList<String> permissions = new ArrayList<>();
		if (!TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU)) {
			if (!TBUtils.hasPermission(getActivity(),
					Manifest.permission.READ_EXTERNAL_STORAGE)) {
				permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			}
			if (!TBUtils.hasPermission(getActivity(),
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
		}

		return permissions.toArray(new String[permissions.size()]);
	}

	/**
	 * storagePermissionCheck is true when either storage permission is missing. The system request
	 * goes out directly when no camera rationale is due and storage is either held or not needed
	 * (the TIRAMISU check holds). Otherwise a dialog explains the need first and requests only on
	 * OK.
	 */
	private void requestCameraPermission() {
		final boolean storagePermissionCheck;
		int readPermissionCheck = ContextCompat.checkSelfPermission(
				getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
		int writePermissionCheck = ContextCompat.checkSelfPermission(
				getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (readPermissionCheck == PackageManager.PERMISSION_GRANTED
				&& writePermissionCheck == PackageManager.PERMISSION_GRANTED) {
			storagePermissionCheck = false;
		} else {
			storagePermissionCheck = true;
		}

		if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
				Manifest.permission.CAMERA)
				&& (TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU) || !storagePermissionCheck)) {
			requestPermissions(getArryPermission(), REQUEST_CAMERA_STORAGE);

		} else {

			TBDialog.show(getActivity(),
					"Camera and Storage permission is needed to show the Files, Media, Images. Click OK to change the Permission.",
					null, "OK", "Cancel", new ISimpleDialogListener() {

						@Override
						public void onPositiveButtonClicked(int which) {

							requestPermissions(getArryPermission(),
									REQUEST_CAMERA_STORAGE);
						}

						@Override
						public void onNegativeButtonClicked(int which) {
							// Do nothing.
						}
					});
		}
	}

	/**
	 * Does nothing unless apiLevelCheck(TIRAMISU) holds. If the system says a rationale is due for
	 * READ_MEDIA_IMAGES, the explanation dialog comes first; otherwise the request goes out at
	 * once.
	 */
	private void requestImagePermission() {
		if (TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU)) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(
					getActivity(), Manifest.permission.READ_MEDIA_IMAGES)) {

				TBDialog.show(
						getActivity(),
						"The image read permission is needed to show the files, media, and images. Click OK to change the permission.",
						null, "OK", "Cancel", new ISimpleDialogListener() {

							@Override
							public void onPositiveButtonClicked(int which) {

								requestPermissions(getImagePermissionArray(),
										REQUEST_IMAGE_READ);
							}

							@Override
							public void onNegativeButtonClicked(int which) {
								// Do Nothing
							}
						});
			} else {
				requestPermissions(getImagePermissionArray(),
						REQUEST_IMAGE_READ);
			}
		}
	}

	/**
	 * Applies only when apiLevelCheck(TIRAMISU) is false. A rationale due for either storage
	 * permission routes through the explanation dialog before the request.
	 */
	private void requestStoragePermission() {
		if (!TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU)) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(
					getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
					&& !ActivityCompat
							.shouldShowRequestPermissionRationale(
									getActivity(),
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				requestPermissions(getStorageArryPermission(), REQUEST_STORAGE);
			} else {

				TBDialog.show(getActivity(),
						"Storage permission is needed to show the files, media, and images. Click OK to change the permission.",
						null, "OK", "Cancel", new ISimpleDialogListener() {

							@Override
							public void onPositiveButtonClicked(int which) {

								requestPermissions(getStorageArryPermission(),
										REQUEST_STORAGE);
							}

							@Override
							public void onNegativeButtonClicked(int which) {
								// Do Nothing
							}
						});

			}
		}
	}

	/**
	 * Ignores grantResults and re-checks the live permission state with the same list builders. A
	 * partial grant therefore counts as failure; for example, camera granted but write storage
	 * denied still gives a non-empty list and shows the toast. On success it resumes the flow that
	 * asked: the camera for the camera request, the picker for the other two.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CAMERA_STORAGE) {
			if (getArryPermission().length == 0) {
				Logger.d(TAG, "CAMERA and Storage permission has now been granted. Showing preview.");
				pickImage();
			} else {
				TBToast.makeToast(
						getActivity(),
						"Camera and Storage permission are NOT granted. You can not use this feature to show the Files, Media, Images.",
						Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == REQUEST_STORAGE) {
			if (getStorageArryPermission().length == 0) {
				Logger.d(TAG, "Storage permission has now been granted. Showing preview.");
				chooseImage();
			} else {
				TBToast.makeToast(
						getActivity(),
						"Storage permission are NOT granted. You can not use this feature to show the Files, Media, Images.",
						Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == REQUEST_IMAGE_READ) {
			// Uses the image list, so on API 33 and later a denied READ_MEDIA_IMAGES keeps the
			// picker closed.
			if (getImagePermissionArray().length == 0) {
				Logger.d(TAG, "Image read permission has now been granted. Showing preview.");
				chooseImage();
			} else {
				TBToast.makeToast(
						getActivity(),
						"Image read permission is NOT granted. You can not use this feature to show the Files, Media, Images.",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// Request codes not owned by this fragment go to the base class.
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	/**
	 * The DAO must exist before isUploadDisabledForUser is read. That flag and the image options
	 * must both be set before setUpViews wires the buttons and the grid can request views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mRootView = inflater.inflate(R.layout.fragment_photo_grid, container,
				false);

		mPhotoDAO = new PhotoGalleryDAOImpl(getActivity());
		isAddPhotoDisable = mPhotoDAO.isUploadDisabledForUser();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).considerExifParams(true)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		setUpViews();
		// Records a visit with the fixed page name "Gallery"; an SQLException is only printed and
		// the view is still returned.
		try {
			int photo_id = 116;
			int click_count = 0;
			String connected_page = "Gallery";
			ClickCountDAOImpl objClickDAO = new ClickCountDAOImpl(getActivity());
			objClickDAO.insertClickCount(photo_id, click_count, connected_page);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mRootView;
	}

	/**
	 * The flag is set before cancelling, so any load callback still delivered sees the fragment as
	 * gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
		if (mLoadPhotos != null) {
			mLoadPhotos.cancel(true);
		}
	}

	/**
	 * Creates the empty backing list, sizes the grid to 3 columns (4 in landscape, matching
	 * onConfigurationChanged) and shows noitems_text while the list is empty. It prefills the
	 * email field from the KEY_USER_EMAIL preference. mContext must already be set by onAttach.
	 */
	private void setUpViews() {
		mItems = new ArrayList<PhotoModel>();
		mPhotoGrid = ((GridView) mRootView.findViewById(R.id.photo_grid));
		mPhotoGrid.setNumColumns(3);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			mPhotoGrid.setNumColumns(4);
		mAdapter = new ImageAdapter();
		mPhotoGrid.setEmptyView(mRootView.findViewById(R.id.noitems_text));
		mPhotoGrid.setAdapter(mAdapter);
		mPhotoGrid.setOnItemClickListener(this);
		mRootView.findViewById(R.id.btn_cancel).setOnClickListener(this);

		((EditText) mRootView.findViewById(R.id.email_id))
				.setText(TBUtils.getPreferences("KEY_USER_EMAIL",
						"", mContext));

		// The add, refresh, export and cancel buttons are only wired on tablets; on phones these
		// actions are reached through the public methods instead.
		if (isTablet) {
			if (!isAddPhotoDisable) {
				mRootView.findViewById(R.id.button_add).setOnClickListener(this);
			} else {
				mRootView.findViewById(R.id.button_add).setVisibility(View.GONE);
			}
			mRootView.findViewById(R.id.button_refresh).setOnClickListener(this);
			mRootView.findViewById(R.id.button_export).setOnClickListener(this);
			mRootView.findViewById(R.id.button_cancel).setOnClickListener(this);
		}
	}

	/**
	 * The host activity must implement OnFragmentInteractionListener, and on phones that same
	 * object must also implement PhotoExportListner; otherwise attachment fails with a
	 * ClassCastException that names the activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
		mContext = getActivity();
		isTablet = TBUtils.isTablet(activity);
		if (!isTablet) {
			try {
				photoExportListner = (PhotoExportListner) mListener;
			} catch (ClassCastException e) {
				throw new ClassCastException(activity.toString()
						+ " must implement PhotoExportListner");
			}
		}
		 // Registration happens here, before the fragment starts, as the Activity Result API
		 // requires. The contract lets the user pick up to 8 items, and an empty result (the user
		 // backed out) is only logged.
		 pickMultipleMedia = registerForActivityResult(
				new ActivityResultContracts
						.PickMultipleVisualMedia(8), uris -> {
				if (!uris.isEmpty()) {
					uploadSelectedImages(uris);
				} else {
					Logger.d("PhotoPicker", "No media selected");
				}
		});
	}

	/**
	 * Keeps the column count in step with rotation when the activity handles configuration changes
	 * itself; an orientation that is neither landscape nor portrait leaves the count as it was.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mPhotoGrid.setNumColumns(4);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mPhotoGrid.setNumColumns(3);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadData();
	}

	/**
	 * Cancels any earlier load so an older result cannot overwrite a newer one. A null result
	 * leaves the current grid as it is. The list is refilled in place and the adapter notified so
	 * the grid redraws.
	 */
	public void loadData() {
		if (mLoadPhotos != null)
			mLoadPhotos.cancel(true);
		PhotoModel photoModel = new PhotoModel();
		mLoadPhotos = new GetServiceImpl<PhotoModel>(getActivity(),
				new ServiceInterface<ArrayList<PhotoModel>>() {

					@Override
					public void onComplete(final ArrayList<PhotoModel> result) {

						if (result == null || isDestroyed) {
							return;
						}
						mItems.clear();
						mItems.addAll(result);
						mAdapter.notifyDataSetChanged();
					}
				}, mPhotoDAO, photoModel);
		mLoadPhotos.execute();
	}

	@Override
	public void resetSelection() {

	}

	/**
	 * In share mode a tap only toggles that photo. Otherwise the shared list itself (not a copy)
	 * is handed to PhotoDetailFragment through its static field, with the tapped index as
	 * STATE_POSITION. Tablets swap the detail into left_container on the back stack so Back
	 * returns to the grid; phones let the activity show it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parant, View v, int pos, long id) {

		if (isShareActive) {
			mAdapter.changeSelection(v, pos);

		} else {
			PhotoDetailFragment.imageUrls = mItems;
			PhotoDetailFragment photoDetailFragment = new PhotoDetailFragment();
			Bundle b = new Bundle();
			b.putInt("STATE_POSITION", pos);
			photoDetailFragment.setArguments(b);
			if (isTablet) {
				final FragmentManager fragmentManager = getFragmentManager();
				final FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.open_next,
						R.anim.close_main, R.anim.open_main, R.anim.close_next);
				fragmentTransaction.replace(R.id.left_container,
						photoDetailFragment, "main_fragmnent");
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			} else {
				mListener.onFragmentInteraction(photoDetailFragment);
			}
		}
	}

	/**
	 * Reads mItems directly and keeps no copy. Because selection is stored on each PhotoModel, a
	 * recycled cell can always rebuild its checkbox state from the model.
	 */
	public class ImageAdapter extends BaseAdapter {

		/**
		 * Taken when the adapter is built in setUpViews, so the fragment must already be attached.
		 */
		LayoutInflater inflater = getActivity().getLayoutInflater();

		public class ViewHolder {
			ImageView imageView;
			ProgressBar progressBar;
			CheckBox imgQueueMultiSelected;
		}

		ImageLoader imageLoader = ImageLoader.getInstance();
		/**
		 * Upper bound on selected photos, enforced when selecting and checked again before export.
		 */
		int MAX_SELECT = 5;

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses the view holder stored in the cell's tag. Since cells are reused, checkbox
		 * visibility and checked state are reset on every call from isShareActive and the model.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_grid_image, parent,
						false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.image);
				holder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.progress);
				holder.imgQueueMultiSelected = (CheckBox) convertView
						.findViewById(R.id.selectedImage);

				holder.imgQueueMultiSelected.setTag(Integer.toString(position));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (isShareActive)
			{
				holder.imgQueueMultiSelected.setVisibility(View.VISIBLE);

				holder.imgQueueMultiSelected.setChecked(mItems.get(position)
						.isSelected());
			} else {
				holder.imgQueueMultiSelected.setVisibility(View.GONE);
			}
			Logger.d("ImageURL", mItems.get(position).getThumbURL());
			// The progress bar starts at 0 when loading begins and hides on failure or completion.
			// Progress is a rounded percentage: 30 of 120 bytes gives round(25.0) = 25.
			imageLoader.displayImage(mItems.get(position).getThumbURL(),
					holder.imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							holder.progressBar.setProgress(0);
							holder.progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							holder.progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							holder.progressBar.setVisibility(View.GONE);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
							holder.progressBar.setProgress(Math
									.round(100.0f * current / total));
						}
					});

			return convertView;
		}

		/**
		 * Returns the selected photos in grid order; the list is empty when none are marked.
		 */
		public ArrayList<PhotoModel> getSelected() {

			ArrayList<PhotoModel> selectedPhoto = new ArrayList<PhotoModel>();
			for (int i = 0; i < mItems.size(); i++) {
				if (mItems.get(i).isSelected()) {
					selectedPhoto.add(mItems.get(i));
				}
			}
			return selectedPhoto;
		}

		/**
		 * Counts selected photos and returns true as soon as the count reaches MAX_SELECT. With
		 * five already marked, a tap on a sixth shows the limit dialog instead of selecting.
		 */
		public boolean isLimitReached() {

			int count = 0;
			for (int i = 0; i < mItems.size(); i++) {
				if (mItems.get(i).isSelected()) {
					count++;
					if (count >= MAX_SELECT) {
						return true;
					}
				}
			}
			return false;
		}
		/**
		 * True only when more than MAX_SELECT are marked, so exactly five still passes the export
		 * check.
		 */
		public boolean isOverSelected() {

			int count = 0;
			for (int i = 0; i < mItems.size(); i++) {
				if (mItems.get(i).isSelected()) {
					count++;
					if (count > MAX_SELECT) {
						return true;
					}
				}
			}
			return false;
		}
		/**
		 * Only clears the flags; callers that need the grid redrawn call notifyDataSetChanged
		 * themselves.
		 */
		public void resetSelected() {
			for (int i = 0; i < mItems.size(); i++) {
				mItems.get(i).setSelected(false);
			}

		}

		/**
		 * Deselecting is always allowed; selecting is refused with a dialog once the limit is
		 * reached. The checkbox of the tapped cell is updated through its holder instead of
		 * redrawing the whole grid.
		 */
		public void changeSelection(View v, int position) {

			if (mItems.get(position).isSelected()) {
				mItems.get(position).setSelected(false);

			} else {
				if (!isLimitReached()) {
					mItems.get(position).setSelected(true);
				}
				else
				{
					TBDialog.show(getActivity(),getString(R.string.msg_max_5_photo),getString(R.string.title_max_5photo));
				}
			}

			ViewHolder holder = (ViewHolder) v.getTag();
			holder.imgQueueMultiSelected.setChecked(mItems.get(position)
					.isSelected());

		}
	}

	@Override
	public void onClick(View v) {

		// button_cancel leaves share mode, while btn_cancel only clears the email field.
		switch (v.getId()) {
		case R.id.button_add:
			selectPhotos();
			break;
		case R.id.button_cancel:
			cancelSharing();
			break;
		case R.id.button_refresh:
			refreshData();
			break;
		case R.id.button_export:
			exportPhotos(isShareActive);
			break;
		case R.id.btn_cancel:
			((EditText) mRootView.findViewById(R.id.email_id)).setText("");
			break;
		}
	}

	/**
	 * Shows a blocking progress dialog and asks LoadDatabaseTableTask to sync the photo gallery
	 * table. It passes the table name, the website id and the stored last-update marker (sent as
	 * an empty string when there is none). The dialog is dismissed before either outcome. Only a
	 * true result reloads the grid from the DAO; otherwise a toast reports the error.
	 */
	public void refreshData() {
		final ProgressDialog progressDialog = ProgressDialog.show(mContext,
				null, "Refreshing..");
		String websiteId = ((TBApplication) mContext.getApplicationContext())
				.getmWebsiteId();
		DatabaseHandler databaseHandler = new DatabaseHandler(mContext);
		String strRecordUpdate = databaseHandler
				.getRecordTbCheckUpdate(websiteId);
		new LoadDatabaseTableTask(mContext, new ServiceInterface<Boolean>() {
			@Override
			public void onComplete(Boolean result) {
				progressDialog.dismiss();
				if (result) {
					loadData();
				} else {
					TBToast.makeToast(mContext,
							"Error while refreshing data..",
							Toast.LENGTH_SHORT).show();
				}
			}
		})
				.execute(
						new String[] { "tb_photo_gallery",
								websiteId,
								TextUtils.isEmpty(strRecordUpdate) ? ""
										: strRecordUpdate });
	}

	/**
	 * Leaves share mode (which also clears selections) and hides the keyboard the email field may
	 * have opened.
	 */
	public void cancelSharing() {
		activeShare(false);
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
	}

	/**
	 * Works as a two-step button: the first press with share mode off enters it, and a press while
	 * sharing validates the count and sends.
	 */
	public void exportPhotos(boolean isShareActive) {
		if (isShareActive) {
			if(mAdapter.isOverSelected()) {
				TBDialog.show(getActivity(),getString( R.string.msg_max_5_photo ),getString( R.string.title_max_5photo));
				return;
			}
			shareSelectedPhotos();
		} else {
			activeShare(true);
		}
	}

	/**
	 * Checks in order that at least one photo is marked, that an email was entered and that it
	 * passes the pattern, stopping at the first failure with a toast. Only then does it hide the
	 * keyboard, show progress and post the export.
	 */
	private void shareSelectedPhotos() {

		final ArrayList<PhotoModel> selectedPhotos = mAdapter.getSelected();
		if (selectedPhotos.isEmpty()) {
			TBToast.makeToast(mContext, getActivity().getString(R.string.one_photo_toshare), Toast.LENGTH_SHORT).show();
			return;
		}
		String USER_EMAIL = ((EditText) mRootView.findViewById(R.id.email_id))
				.getText().toString();
		String EMAIL_PATTERN = "\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}\\b";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(USER_EMAIL);

		if (TextUtils.isEmpty(USER_EMAIL)) {
			TBToast.makeToast(mContext, getActivity().getString(R.string.enter_email), Toast.LENGTH_SHORT).show();
			return;
		} else if (!matcher.find()) {
			//Show wrong email message
			TBToast.makeToast(mContext, getActivity().getString(R.string.error_invalid_email), Toast.LENGTH_SHORT).show();
			return;
		}
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
		final ProgressDialog progressDialog = ProgressDialog.show(mContext, null,
				"Exporting Photos");
		final String serverUrl = getString(R.string.server_url);
		String url = serverUrl + getString(R.string.export_gallery);
		PhotoExportGsonModel photoExportGsonModel = new PhotoExportGsonModel();
		photoExportGsonModel.setEmail(USER_EMAIL);
		String photoIDS = "";
		// Joins the selected ids with commas and no trailing separator; ids 4, 9 and 12 become
		// "4,9,12".
		for (int i = 0; i < selectedPhotos.size(); i++) {
			if (i == 0) {
				photoIDS += selectedPhotos.get(i).getPhoto_id();
			} else {
				photoIDS += "," + selectedPhotos.get(i).getPhoto_id();
			}
		}
		photoExportGsonModel.setPhoto_id(photoIDS);
		HttpAsyncTaskNew httpAsyncTask = new HttpAsyncTaskNew(
				new ServiceInterfaceNew<String>() {
					@Override
					public void onComplete(String statusCode,
										   String responce, String error) {
						if (progressDialog.isShowing())
							progressDialog.dismiss();
						// Only a status code of "1" counts as success; then the server's response
						// text is shown and share mode ends. Anything else, including a null
						// status, shows the generic error dialog.
						if(!TextUtils.isEmpty(statusCode) && "1".equalsIgnoreCase(statusCode)) {
							TBToast.makeToast(mContext, responce,Toast.LENGTH_SHORT).show();
							cancelSharing();
							mAdapter.resetSelected();
						} else {
							TBDialog.show(getActivity(), R.string.error_msg);
						}
					}
				});

		httpAsyncTask.setTimeOut(35000);

		String photoExportJson = new Gson().toJson(photoExportGsonModel,
				PhotoExportGsonModel.class);
		// The user token goes along with the URL and JSON body to the HTTP task.
		String token = ((TBApplication) mContext.getApplicationContext()).getUserToken();
		httpAsyncTask.execute(url,photoExportJson,token);

	}

	/**
	 * Offers camera, library or cancel; choosing Cancel matches no case and just closes the
	 * dialog.
	 */
	public void selectPhotos() {

		final CharSequence[] options = { "Take a Photo",
				"Choose Existing From Library", "Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				boolean storagePermissionCheck;
				boolean imagePermissionCheck;
				// imagePermissionCheck is true only when both storage permissions are held, and
				// storagePermissionCheck is its negation, meaning something is missing.
				imagePermissionCheck = TBUtils.hasPermission(getActivity(),
						Manifest.permission.READ_EXTERNAL_STORAGE)
						&& TBUtils.hasPermission(getActivity(),
								Manifest.permission.WRITE_EXTERNAL_STORAGE);
				storagePermissionCheck = !imagePermissionCheck;
				switch (which) {
				case 0:
					// The camera opens at once when CAMERA is held and storage is either held or
					// not needed. Otherwise permissions are requested, and the flow resumes in
					// onRequestPermissionsResult.
					if (TBUtils.hasPermission(getActivity(),
							android.Manifest.permission.CAMERA)
							&& (TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU) || !storagePermissionCheck)) {
						pickImage();
					} else {
						requestCameraPermission();
					}
					break;
				case 1:
					// Missing storage with the TIRAMISU check false asks for storage; with the
					// check true, a missing READ_MEDIA_IMAGES asks for image access. Otherwise the
					// picker opens directly.
					if (!TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU) && storagePermissionCheck) {
						requestStoragePermission();
					} else if (TBUtils.apiLevelCheck(Build.VERSION_CODES.TIRAMISU)
							&& !TBUtils.hasPermission(getActivity(),
									Manifest.permission.READ_MEDIA_IMAGES)) {
						requestImagePermission();
					} else {
						chooseImage();
					}

					break;

				}
			}
		});
		builder.create().show();

	}
	
	/**
	 * Restricts the picker to images; the chosen URIs come back to the callback registered in
	 * onAttach.
	 */
	public void chooseImage(){
		pickMultipleMedia.launch(new PickVisualMediaRequest.Builder()
				.setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
				.build());
	}

	/**
	 * Creates a uniquely named jpg in the app's external Pictures folder and shares it through
	 * FileProvider, so the camera can write the full image there. The authority is the package
	 * name plus ".provider", and it must match the provider declared for the app. The result
	 * arrives in onActivityResult under REQ_CODE_CAPTURE_IMAGE.
	 */
	public void pickImage(){
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			capturedPhoto = File.createTempFile("galleryImage", ".jpg",
					getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
		} catch (IOException e) {
			e.printStackTrace();
		}
		Uri uri = FileProvider.getUriForFile(
				getActivity(),
				getActivity()
						.getApplicationContext().getPackageName() + ".provider", capturedPhoto);
		i.putExtra(
				MediaStore.EXTRA_OUTPUT,
				uri);
		startActivityForResult(i,REQ_CODE_CAPTURE_IMAGE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than OK, such as backing out of the camera, ends here with nothing
		// uploaded.
		if (resultCode != Activity.RESULT_OK) {
			return ;
		}
		switch (requestCode) {
		case REQ_CODE_CAPTURE_IMAGE:

			// Asks for confirmation before uploading the captured file; Cancel leaves the file
			// unsent.
			TBDialog.show(getActivity(), getActivity().getString(R.string.photo_upload_msg), getActivity().getString(R.string.upload), getActivity().getString(R.string.upload), "Cancel", new ISimpleDialogListener() {
				@Override
				public void onPositiveButtonClicked(int which) {
					GallaryPhotosUploadTask uploadTask = new GallaryPhotosUploadTask(mContext, new ServiceInterface<String>() {
						@Override
						public void onComplete(String result) {
							// When "result" is non-empty, an error of "1" with a message shows
							// that message with its HTML stripped; otherwise the message is
							// toasted and data refreshed. A response that is not JSON or lacks a
							// key throws and falls to the generic single-photo error dialog.
							try {
								JSONObject jsonObject = new JSONObject(result);
								if (!TextUtils.isEmpty(jsonObject.getString("result"))) {
									String strMessage = jsonObject.getString("message");
									String strError = jsonObject.getString("error");
									if (!TextUtils.isEmpty(strMessage) && strError.equals("1")) {
										TBDialog.show(getActivity(), Html.fromHtml(strMessage).toString(), mContext.getString(R.string.photo_upload_dialog_error));
									} else {
										TBToast.makeToast(mContext, strMessage, Toast.LENGTH_SHORT).show();
										refreshData();
									}
								} else {
									TBDialog.show(getActivity(), Html.fromHtml(mContext.getString(R.string.photos_uploaded_single)).toString(), mContext.getString(R.string.photo_upload_dialog_error));
								}
							} catch (Exception e) {
								e.printStackTrace();
								TBDialog.show(getActivity(), Html.fromHtml(mContext.getString(R.string.photos_uploaded_single)).toString(), mContext.getString(R.string.photo_upload_dialog_error));
							}
							// Runs after every outcome, including after the error dialogs, so the
							// grid always resyncs once the upload answers.
							refreshData();

						}
					});
					uploadTask.execute(new String[]{capturedPhoto.getAbsolutePath()});
				}

				@Override
				public void onNegativeButtonClicked(int which) {

				}
			});
			break;

		default:
			break;
		}
	}

	/**
	 * Copies each picked URI into a local cache file under "upload" so the task gets a file path.
	 * If copying throws, the raw URI string is used for that slot instead, so the array always has
	 * one entry per URI.
	 */
	private void uploadSelectedImages(List<Uri> uris) {

		final int mImageSize = uris.size();
		final String[] paths = new String[mImageSize];
		for(int i=0;i<uris.size();i++){
			Uri uri = uris.get(i);
			Logger.d(TAG, "Photo: " + uri);
			try {
				paths[i] = Photos.cache(getContext(), "upload", uri);
			} catch (Exception e) {
				paths[i] = uri.toString();
			}
		}
		// An empty list shows the select-one-photo message instead of the confirmation dialog.
		if (mImageSize > 0) {
			TBDialog.show(getActivity(),
					getActivity().getString(R.string.photo_upload_msg),
					getActivity().getString(R.string.upload),
					getActivity().getString(R.string.upload),
					"Cancel",
					new ISimpleDialogListener() {
						@Override
						public void onPositiveButtonClicked(int which) {
							GallaryPhotosUploadTask uploadTask = new GallaryPhotosUploadTask(
									mContext,
									new ServiceInterface<String>() {
										@Override
										public void onComplete(String result) {
											try {
												// An empty response shows the generic error, worded
												// for one photo or for several depending on how many
												// paths were sent.
												if (!TextUtils.isEmpty(result)) {
													JSONObject jsonObject = new JSONObject(result);
													String strMessage = jsonObject.getString("message");
													String strError = jsonObject.getString("error");
													if (!TextUtils.isEmpty(strMessage) && strError.equals("1")) {
														TBDialog.show(getActivity(), Html.fromHtml(strMessage).toString(), mContext.getString(R.string.photo_upload_dialog_error));
													} else {
														TBToast.makeToast(mContext, strMessage, Toast.LENGTH_SHORT).show();
														refreshData();
													}
												} else {
													if (paths.length <= 1) {
														TBDialog.show(getActivity(), Html.fromHtml(mContext.getString(R.string.photos_uploaded_single)).toString(), mContext.getString(R.string.photo_upload_dialog_error));
													} else {
														TBDialog.show(getActivity(), Html.fromHtml(mContext.getString(R.string.photos_uploaded_multi)).toString(), mContext.getString(R.string.photo_upload_dialog_error));
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
												if (paths.length > 1) {
													TBDialog.show(getActivity(), Html.fromHtml(mContext.getString(R.string.photos_uploaded_multi)).toString(), mContext.getString(R.string.photo_upload_dialog_error));
												} else {
													TBDialog.show(getActivity(), Html.fromHtml(mContext.getString(R.string.photos_uploaded_single)).toString(), mContext.getString(R.string.photo_upload_dialog_error));
												}
											} finally {
												// After the response is handled, whatever the
												// outcome, every path sent is passed to
												// Photos.delete.
												if (paths != null && paths.length > 0) {
													for (String path : paths) {
														Photos.delete(path);
													}
												}
											}
										}
									});
							uploadTask.execute(paths);
						}

						@Override
						public void onNegativeButtonClicked(int which) {

						}
					});

		} else {

			TBDialog.show(getActivity(), R.string.select_one_photo);
		}
	}

	@Override
	public void notifyDataSetChanged() {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		TBToast.makeToast(getActivity(), "Get it in fragemnt", Toast.LENGTH_SHORT).show();
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Looks up the DATA column for the URI. If the query returns no cursor, the column is absent
	 * or the cursor is empty (getString then throws and is caught), it falls back to the URI's own
	 * path. The cursor is closed in every case.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		String result=null;
		Cursor cursor = mContext.getContentResolver().query(uri, projection, null, null, null);
		if(cursor!=null){
			try {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				result = cursor.getString(column_index);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		
		if(result==null)
			result=uri.getPath();
		
		return result;
	}

}
