package com.melmebex.photogallary;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melmebex.BaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;

/**
 * Phone screen of the photo gallery: PhotoGridFragment, whose upload, refresh and export this
 * activity's menu drives (the tablet layout has buttons for them instead); a tapped photo opens
 * above the grid.
 */
public class PhotoGridActivity extends SinglePaneActivity implements OnFragmentInteractionListener, PhotoExportListner {

    private boolean isShareActive = false;

    @Override
    public Fragment onCreatePane() {
        return new PhotoGridFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                invalidateOptionsMenu();
            }
        });
    }

    private PhotoGridFragment getGrid() {
        return (PhotoGridFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
    }

    /** The grid's menu, none above a photo; upload only for users who may upload, as on tablets. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            return super.onCreateOptionsMenu(menu);
        }
        if (isShareActive) {
            menu.add(Menu.NONE, R.id.button_export, Menu.NONE, R.string.text_send);
            menu.add(Menu.NONE, R.id.button_cancel, Menu.NONE, R.string.cancel);
        } else {
            if (!new PhotoGalleryDAOImpl(this).isUploadDisabledForUser()) {
                menu.add(Menu.NONE, R.id.button_add, Menu.NONE, R.string.upload);
            }
            menu.add(Menu.NONE, R.id.button_refresh, Menu.NONE, R.string.refresh);
            menu.add(Menu.NONE, R.id.button_export, Menu.NONE, R.string.text_export);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.button_add:
                getGrid().selectPhotos();
                return true;
            case R.id.button_refresh:
                getGrid().refreshData();
                return true;
            case R.id.button_export:
                getGrid().exportPhotos(isShareActive);
                return true;
            case R.id.button_cancel:
                getGrid().cancelSharing();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void changeToShare(boolean isShareActive) {
        this.isShareActive = isShareActive;
        invalidateOptionsMenu();
    }

    @Override
    public void onFragmentInteraction(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment)
                .addToBackStack(null).commit();
    }
}
