package com.melmebex.schedule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melmebex.BaseFragment;
import com.melmebex.OnDataChangedListener;
import com.melmebex.R;
import com.melmebex.common.ui.HandoutActivity;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBUtils;

/**
 * One session's details (argument arg_detail: the session as JSON) with its handouts link. The
 * right button of its ScheduleDetail adds it to my schedule or removes it; the host's
 * OnDataChangedListener is told the new state.
 */
public class ScheduleDetailFragment extends BaseFragment implements View.OnClickListener {

    /** The tab the next detail opens on. */
    public static int lastSelectedTabPosition;

    private ScheduleModel schedule;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_detail, container, false);
        schedule = new Gson().fromJson(getArguments().getString("arg_detail"), ScheduleModel.class);
        ((TextView) view.findViewById(R.id.txt_name)).setText(Html.fromHtml(Uri.decode(schedule.getName())));
        ((TextView) view.findViewById(R.id.txt_schedule_date)).setText(TBDateUtils.formateDate(schedule.getEventDate())
                + "\n" + schedule.getStartTime() + " - " + schedule.getEndTime());
        ((TextView) view.findViewById(R.id.txt_event_room)).setText(Uri.decode(TextUtils.join(" ",
                new String[]{text(schedule.getLocation()), text(schedule.getRoom())}).trim()));
        ((TextView) view.findViewById(R.id.txt_description)).setText(Html.fromHtml(Uri.decode(text(schedule.getLongDesc()))));
        View handouts = view.findViewById(R.id.btn_handouts);
        handouts.setVisibility(new ScheduleDAOImpl(getActivity()).isHandout(schedule.getEventId().toString()) ? View.VISIBLE : View.GONE);
        handouts.setOnClickListener(this);
        return view;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void onResume() {
        super.onResume();
        setAddButton();
    }

    /** Shows whether the session is in my schedule on the pane's right button. */
    public void setAddButton() {
        Button addButton = ((ScheduleDetail) getParentFragment()).getRightButton();
        boolean inSchedule = new ScheduleDAOImpl(getActivity()).isInMyShow(schedule.getEventType().toString(), schedule.getEventId().toString());
        schedule.setAddedToMyshow(inSchedule);
        addButton.setText(inSchedule ? R.string.remove_session : R.string.add_session);
        addButton.setVisibility(TBConfiguration.getInstence(getActivity()).getAppConfig().getMySchedule().getIs_active() == 1 ? View.VISIBLE : View.GONE);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_handouts) {
            Bundle args = new Bundle();
            args.putString("event_id", schedule.getEventId().toString());
            args.putString(Intent.EXTRA_TITLE, getString(R.string.handouts));
            if (TBUtils.isTablet(getActivity())) {
                ((ScheduleDetail) getParentFragment()).showHandouts(args);
            } else {
                startActivity(new Intent(getActivity(), HandoutActivity.class).putExtras(args));
            }
        } else {
            ScheduleListAdapter.toggleMyshow(getActivity(), schedule, new Runnable() {
                @Override
                public void run() {
                    setAddButton();
                    if (getActivity() instanceof OnDataChangedListener) {
                        ((OnDataChangedListener) getActivity()).onDataChangedListener(schedule.isAddedToMyshow());
                    }
                }
            });
        }
    }
}
