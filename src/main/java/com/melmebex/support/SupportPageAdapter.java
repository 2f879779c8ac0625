/*
 * Supplies the support pager's pages. Each position inflates a layout holding a WebView, loads
 * that model's HTML into it and adds it to the ViewPager. Taps on links inside a page go out to
 * whatever app handles the URL instead of loading in place. Pages are keyed by their own root
 * view, and no state is saved or restored.
 */
package com.melmebex.support;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melmebex.R;

import java.util.ArrayList;

public class SupportPageAdapter extends PagerAdapter {

	public ArrayList<SupportModel> pageModels;

	public Context context;

	public SupportPageAdapter(ArrayList<SupportModel> pageModels,
			Context context)
	{
		this.pageModels = pageModels;
		this.context = context;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		return pageModels.size();
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return pageModels.get(position).getmTitle();
	}

	@Override
	public Object instantiateItem(View container, int position)
	{
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The page is inflated with no parent because the pager attaches it a few lines below.
		View view = inflater.inflate(R.layout.about_pager_item, null);
		WebView description = (WebView) view.findViewById(R.id.about_content);

		description.requestFocusFromTouch();
		// Passing the HTML as base64 keeps loadData from reading characters such as '#' or '%' in
		// the markup as URL syntax.
		String encoded = Base64.encodeToString(pageModels.get(position).getmContent().getBytes(), Base64.NO_PADDING);
		description.loadData(encoded, "text/html; charset=utf-8", "base64");

		description.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				launchBrowser(url);
				// Returning true stops the WebView from navigating, so the page keeps showing its
				// own content after a link is tapped.
				return true;
			}
		});
		((ViewPager) container).addView(view, 0);
		return view;
	}

	private void launchBrowser(String url)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		try {
			context.startActivity(i);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the page view itself as its key, so an identity comparison
		// matches a view to its key.
		return view == ((View) object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager keeps no adapter state across recreation.
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

}
