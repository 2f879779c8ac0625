/*
 * Shows the photos in the static imageUrls list in a ViewPager built in code, with one ImageView
 * per page loaded by the universal image loader, and opens at the STATE_POSITION argument.
 */
package com.melmebex.photogallary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** The gallery's photos one at a time, swiped through, starting at the argument STATE_POSITION. */
public class PhotoDetailFragment extends BaseFragment {

    /** The photos to show; the grid sets them before it opens this fragment. */
    public static ArrayList<PhotoModel> imageUrls = new ArrayList<PhotoModel>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stub, empty and error drawables cover loading, a null URL and a failed load. Images are
        // cached on disk and oriented by their EXIF data.
        final DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error)
                .considerExifParams(true).cacheOnDisc(true).build();
        ViewPager pager = new ViewPager(getActivity());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The count reads the shared static list each time it is asked, so the list must
                // be filled before this fragment shows.
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView, so a view matches its object only by
                // identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup pages, int position) {
                ImageView image = new ImageView(pages.getContext());
                // Loading is asynchronous: the view is added at once and shows the stub until the
                // image arrives.
                ImageLoader.getInstance().displayImage(imageUrls.get(position).getPhotoURL(), image, options);
                pages.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup pages, int position, Object object) {
                // Removes a page's ImageView once the pager no longer keeps that page.
                pages.removeView((View) object);
            }
        });
        // This is set after the adapter, so the position is checked against the list's size.
        // getInt gives 0 when the argument is missing.
        pager.setCurrentItem(getArguments().getInt("STATE_POSITION"));
        return pager;
    }
}
