package com.melmebex.common.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.utility.TBUtils;

/**
 * Detail pane of a title and its text (arguments ARG_TITLE, ARG_TEXT), shown in fragment_detail
 * without the my-show and note actions. Base of the detail containers of FAQs, venues, sponsors
 * and the show daily.
 */
public class TextDetailFragment extends BaseFragment {
    public static final String ARG_TITLE = "arg_title";
    public static final String ARG_TEXT = "arg_text";

    /** The fragment with its title and, as its text, the lines that are not empty. */
    public static <T extends TextDetailFragment> T withText(T fragment, String title, String... lines) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TEXT, TBUtils.join("\n", lines));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail, container, false);
        ((TextView) view.findViewById(R.id.txt_name)).setText(getArguments().getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.txt_details)).setText(getArguments().getString(ARG_TEXT));
        view.findViewById(R.id.detail_actions).setVisibility(View.GONE);
        return view;
    }
}
