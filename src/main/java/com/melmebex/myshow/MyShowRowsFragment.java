package com.melmebex.myshow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.common.ui.TBWebViewActivity;
import com.melmebex.myshow.MyShowFragmentTransitionListener.MyShowModule;
import com.melmebex.surveys.ScheduleSurveyActivity;
import com.melmebex.surveys.SurveyDAOImpl;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the My Show lists: the user's items, one row each (a name and a line of detail), read
 * again each time the list shows. A tapped row opens its item through the host's
 * MyShowFragmentTransitionListener: HomeActivity's panes on tablets, MyShowListActivity on phones.
 * A row whose session has a survey offers "rate it" on a long press.
 */
public abstract class MyShowRowsFragment<T> extends BaseFragment implements AdapterView.OnItemClickListener {

    protected MyShowFragmentTransitionListener mListener;
    protected View mRootView;
    private ArrayList<T> mItems = new ArrayList<T>();

    /** The items of the list. */
    protected abstract ArrayList<T> load();

    /** An item's row: its name and a line of detail. */
    protected abstract String[] row(T item);

    /** Opens a tapped item. */
    protected abstract void open(T item);

    /** The arguments of the survey of an item's session; null when it has none. */
    protected Bundle survey(T item) {
        return null;
    }

    /** A session's survey: the page of its survey URL, else its survey tabs when it has a survey; null for neither. */
    protected Bundle survey(int eventId, String url) {
        if (TextUtils.isEmpty(url) && !new SurveyDAOImpl(getActivity()).hasSurvey(String.valueOf(eventId))) {
            return null;
        }
        Bundle args = args("extra_url", url);
        args.putInt("EXTRA_EVENT_ID", eventId);
        args.putString(Intent.EXTRA_TITLE, getString(R.string.rate_it));
        return args;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (MyShowFragmentTransitionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_my_show_list, container, false);
        ListView list = (ListView) mRootView.findViewById(R.id.list);
        list.setEmptyView(mRootView.findViewById(R.id.txt_message));
        list.setOnItemClickListener(this);
        registerForContextMenu(list);
        return mRootView;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (survey(mItems.get(((AdapterView.AdapterContextMenuInfo) menuInfo).position)) != null) {
            menu.add(R.string.rate_it);
        }
    }

    /** Rates the session: in the detail pane on tablets, in its own screen on phones. */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Bundle args = survey(mItems.get(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position));
        boolean page = !TextUtils.isEmpty(args.getString("extra_url"));
        if (TBUtils.isTablet(getActivity())) {
            mListener.navigateFragmentTo(page ? MyShowModule.MYSHOW_MYSCHEDULE_RATE_IT_SURVEY_URL : MyShowModule.MYSHOW_MYSCHEDULE_RATE_IT_SURVEY, args);
        } else {
            startActivity(new Intent(getActivity(), page ? TBWebViewActivity.class : ScheduleSurveyActivity.class).putExtras(args));
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mItems = load();
        ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (T item : mItems) {
            String[] text = row(item);
            HashMap<String, String> row = new HashMap<String, String>();
            row.put("name", text[0]);
            row.put("info", text[1]);
            rows.add(row);
        }
        ((ListView) mRootView.findViewById(R.id.list)).setAdapter(new SimpleAdapter(getActivity(), rows,
                android.R.layout.simple_list_item_2, new String[]{"name", "info"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        open(mItems.get(position));
    }

    protected TBApplication app() {
        return (TBApplication) getActivity().getApplicationContext();
    }

    /** Arguments holding one value. */
    protected static Bundle args(String key, String value) {
        Bundle args = new Bundle();
        args.putString(key, value);
        return args;
    }
}
