/*
 * Draws each HandoutModel as a row with its decoded title, a file-type icon and an export
 * checkbox. The icon is chosen from the text after the last dot of the handout file name. The
 * checkbox is shown only while multi-choice mode is on; the fragment switches that mode and then
 * calls notifyDataSetChanged.
 */
package com.melmebex.common.ui;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmebex.R;

import java.util.ArrayList;

public class HandoutListAdapter extends BaseAdapter {

	/**
	 * models is the caller's list, used as given; commonExtensions lists lowercase extensions that
	 * get the generic document icon.
	 */
	public ArrayList models,commonExtensions;
	public LayoutInflater inflater;
	public boolean multiChoice = false;

	public boolean isMultyChoice() {
		return multiChoice;
	}

	public void setMultyChoice(boolean multyChoice) {
		this.multiChoice = multyChoice;
	}

	public HandoutListAdapter(ArrayList<HandoutModel> models, Context context) {
		commonExtensions = new ArrayList();
		commonExtensions.add("doc");
		commonExtensions.add("docx");
		commonExtensions.add("xls");
		commonExtensions.add("xlsx");
		commonExtensions.add("ppt");
		commonExtensions.add("pptx");
		commonExtensions.add("odt");
		commonExtensions.add("ods");
		commonExtensions.add("pages");
		commonExtensions.add("ai");
		commonExtensions.add("zip");
		commonExtensions.add("txt");
		commonExtensions.add("rar");
		this.models = models;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers go by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.item_handout, null);
		}

		TextView title = ((TextView) view.findViewById(R.id.txt_hadout_name));
		ImageView imageView = ((ImageView) view
				.findViewById(R.id.img_handout_type));
		CheckedTextView checkBox = (CheckedTextView) view.findViewById(R.id.export_checkbox);
		
		if(multiChoice)
			checkBox.setVisibility(View.VISIBLE);
		else
			checkBox.setVisibility(View.GONE);

		HandoutModel current = (HandoutModel) models.get(position);
		// Limit -1 keeps trailing empty strings, so "file." splits into ["file", ""] and the empty
		// last part is caught below.
		String[] split = current.getHandoutFileName().split("\\.", -1);
		// Names with no dot or ending in a dot get the generic icon; matching is case-sensitive,
		// so "a.PDF" gets the link icon.
		if(current.getHandoutFileName().contains(".") && !TextUtils.isEmpty(split[split.length - 1]))

		{
			if("pdf".equals(split[split.length - 1]))
				imageView.setImageResource(R.drawable.pdf_file_icn);
			else if(commonExtensions.contains(split[split.length - 1]) )
				imageView.setImageResource(R.drawable.common_file_icn);
			else if("jpg".equals(split[split.length - 1]) )
				imageView.setImageResource(R.drawable.image_file_icn);
			else imageView.setImageResource(R.drawable.link_icn);



		}
		else{
			imageView.setImageResource(R.drawable.common_file_icn);

		}
		// The title is URI-decoded first and then parsed as HTML, e.g. "A%20%26amp%3B%20B" shows
		// as "A & B".
		title.setText(Html.fromHtml(Uri.decode(current
				.getTitle())));

		return view;
	}

}
