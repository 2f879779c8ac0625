/*
 * Shows one banner image full screen and opens the banner's link when it is tapped. onCreateView
 * inflates the layout and wires the image view. onActivityCreated then reads image_name,
 * banner_link and banner_id from the arguments and decodes the image, trying app assets first and
 * the downloaded-files directory second, scaled down toward screen size. onResume hides the host's
 * banner_ads_container, and on tablets the scale type follows the orientation.
 */
package com.melmebex.artwork;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.melmebex.ClickCountDAOImpl;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.about.InfoAboutDetailActivity;
import com.melmebex.app.TBApplication;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fragment to display full screen banner page
 */
public class BannerFullScreenFragment extends Fragment implements View.OnClickListener {

    private String tag = BannerFullScreenFragment.this.getClass().getName();
    private ImageView bannerImageView;
    private View adsContainer;
    private Context context;
    private String imageName;
    private int screenWidth;
    private int screenHeight;
    /**
     * Holds the larger of screen width and height in pixels, the size decodeSampledBitmap scales
     * toward.
     */
    private int maxDimension;
    private String bannerLink;
    private String bannerId;
    private boolean isTablet;

    public BannerFullScreenFragment() {
    }

    private void launchActivity(Class cls, String title, Bundle paramsBundle) {
        final Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        if (paramsBundle != null) {
            intent.putExtras(paramsBundle);
        }
        startActivity(intent);
    }

    /**
     * Takes two streams over the same image because the bounds-only pass uses up the first one,
     * and it closes both. The result is null if the second decode fails.
     */
    private Bitmap decodeSampledBitmap(InputStream is, InputStream is2) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        try {
            is.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // The image is downsampled only when it exceeds the screen in either direction. For
        // example, a 4000x3000 image on a 1080x1920 screen gives maxDimension 1920, and the power
        // log(0.48)/log(0.5) ≈ 1.06 rounds to 1, so inSampleSize is 2 and the bitmap decodes at
        // 2000x1500.
        if (height > screenHeight || width > screenWidth) {
            double maxSize = Math.max(height, width);
            double power = Math.log((double) maxDimension / maxSize) / Math.log(0.5);
            // Rounding picks the nearest power of two, so the result can land below or above
            // screen size. A negative exponent gives 0, which BitmapFactory treats as 1.
            inSampleSize = (int) Math.pow(2, (int) Math.round(power));
        }

        // Decode bitmap with calculated sample size
        options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        Bitmap image = BitmapFactory.decodeStream(is2, null, options);
        try {
            is2.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tells the host activity this fragment is attached; if the host does not implement the
        // listener, the cast failure is only logged.
        try {
            ((OnFragmentInteractionListener) getActivity()).onFragmentInteraction(null);
        } catch (ClassCastException cce) {
            cce.printStackTrace();
        }
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            imageName = bundle.getString("image_name");
            bannerLink = bundle.getString("banner_link");
            bannerId = bundle.getString("banner_id");
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            maxDimension = screenWidth > screenHeight ? screenWidth : screenHeight;
            Bitmap bitmap = null;
            try {
                // Both streams open the same asset. A missing asset throws before any decoding and
                // leaves bitmap null, so the downloaded file is tried next.
                InputStream is = getActivity().getAssets().open(imageName);
                InputStream is2 = getActivity().getAssets().open(imageName);
                if (is != null)
                    bitmap = decodeSampledBitmap(is, is2);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                // fall back to the downloaded image file
                TBApplication application = ((TBApplication) getActivity().getApplicationContext());
                String directoryPath = application.getDirectoryPath();
                // The name is appended directly, so the directory path must already end with a
                // separator.
                File downloadedImageFile = new File(directoryPath + imageName);

                if (downloadedImageFile.exists()) {
                    try {
                        InputStream is = new FileInputStream(downloadedImageFile);
                        InputStream is2 = new FileInputStream(downloadedImageFile);
                        bitmap = decodeSampledBitmap(is, is2);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
            // The image view is set in onCreateView, which runs before onActivityCreated; if both
            // sources fail, the view stays unchanged.
            if (bitmap != null)
            if (bannerImageView != null)
            bannerImageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fullScreenBannerImageView) {
            if (!TextUtils.isEmpty(bannerLink)) {
                try {
                    ClickCountDAOImpl clickCountDAOImpl = new ClickCountDAOImpl(getActivity());
                    // The tap is recorded under code 62 with the banner id before navigating. A
                    // missing or non-numeric id only skips the record, and the link still opens.
                    clickCountDAOImpl.insertClickCount(62, Integer.parseInt(bannerId), "Landing Page");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String url = Uri.decode(bannerLink);
                // Links to this host open the in-app about page instead of a browser, with
                // EXTRA_IS_POWERED_BY set to false and a title taken from the app configuration.
                if (url.contains("www.banner-host.example/banner")) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("EXTRA_IS_POWERED_BY", false);
                    launchActivity(InfoAboutDetailActivity.class, TBConfiguration.getInstence(getActivity()).getAppConfig().getAboutEvent().getValue(), bundle);
                } else {
                    if (!url.startsWith("http")) {
                        url = "http://" + url;
                    }

                    Uri uri = Uri.parse(url);
                    Log.e("URL", url);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    getActivity().startActivity(intent);
                }
            } else {
                Log.d(tag, "banner: No Link!");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets adjust here: landscape fits the whole image centred, while portrait
        // stretches it to fill the view.
        if (isTablet) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bannerImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                bannerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.banner_fullscreen_layout, container, false);
        context = getActivity();
        isTablet = TBUtils.isTablet(context);
        bannerImageView = (ImageView) mainView.findViewById(R.id.fullScreenBannerImageView);
        bannerImageView.setOnClickListener(this);
        // A tablet that starts in landscape gets FIT_CENTER; otherwise the layout's scale type
        // stays until a configuration change.
        if (isTablet) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bannerImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
        return mainView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the banner strip in the host activity's layout while this page is in front. The
        // strip is looked up on every resume and skipped if the host has none.
        adsContainer = getActivity().findViewById(R.id.banner_ads_container);
        if (adsContainer != null) {
            adsContainer.setVisibility(View.GONE);
        }

    }

}
