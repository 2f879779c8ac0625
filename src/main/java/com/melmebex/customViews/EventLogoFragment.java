/*
 * onCreateView makes a bare ImageView, and onViewCreated fills it through showEventLogo.
 * showEventLogo is public and rereads the preference and the file on every call, so it can redraw
 * the logo later. It reads the view back through getView, so it may only be called while the view
 * exists; before onCreateView or after the view is destroyed, getView is null.
 */
package com.melmebex.customViews;

import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.melmebex.app.TBApplication;
import com.melmebex.utility.TBUtils;

import java.io.File;

/**
 * The event's logo banner: the file named by the preference CONTAINER_EVENT_LOGO (or
 * CONTAINER_EVENT_LOGO_LANDSCAPE in landscape) in the artwork folder. Gone while there is none.
 */
public class EventLogoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView logo = new ImageView(getActivity());
        // Lets the view's bounds follow the bitmap's aspect ratio instead of leaving empty space
        // around a scaled image.
        logo.setAdjustViewBounds(true);
        return logo;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        showEventLogo();
    }

    public void showEventLogo() {
        // Only a landscape orientation picks the landscape key; any other orientation uses the
        // plain key.
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        String name = TBUtils.getPreferences(landscape ? "CONTAINER_EVENT_LOGO_LANDSCAPE" : "CONTAINER_EVENT_LOGO", "", getActivity());
        // The path is built by plain concatenation, so the directory path has to end with a
        // separator for the name to land inside the folder.
        File file = new File(((TBApplication) getActivity().getApplicationContext()).getDirectoryPath() + name);
        ImageView logo = (ImageView) getView();
        // An empty name is ruled out first, because the path would then be the folder itself,
        // which exists.
        if (!name.isEmpty() && file.exists()) {
            logo.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            logo.setVisibility(View.VISIBLE);
        } else {
            logo.setVisibility(View.GONE);
        }
    }
}
