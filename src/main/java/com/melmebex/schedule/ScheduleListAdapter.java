package com.melmebex.schedule;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.network.SyncDeleteMyShowOnline;
import com.melmebex.network.SyncInsertMyShowOnline;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/**
 * Rows of schedule sessions (types 1 and 2): name, time, room, and a my-schedule check box, or a
 * parent mark for a session with sub-sessions. A tapped row hands the listener a ScheduleDetail
 * (argument arg_detail: the session as JSON).
 */
public class ScheduleListAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    private final ArrayList<ScheduleModel> items;
    private final ScheduleListFragment.OnScheduleInteractionListener interactionListener;
    private boolean myshowEnabled = true;
    private boolean isGlobalSearch = false;
    /** Event id of the highlighted row; -1 for none. */
    private int selectedEventId = -1;

    public ScheduleListAdapter(Context context, ArrayList<ScheduleModel> items,
                               ScheduleListFragment.OnScheduleInteractionListener interactionListener) {
        this.context = context;
        this.items = items;
        this.interactionListener = interactionListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.schedule_list_item, parent, false);
        }
        ScheduleModel schedule = items.get(position);
        ((TextView) row.findViewById(R.id.txt_name)).setText(Html.fromHtml(Uri.decode(schedule.getName())));
        ((TextView) row.findViewById(R.id.txt_schedule_time)).setText(schedule.getStartTime() + " - " + schedule.getEndTime());
        String room = TextUtils.isEmpty(schedule.getRoom()) ? schedule.getLocation() : schedule.getRoom();
        ((TextView) row.findViewById(R.id.txt_event_room)).setText(room == null ? "" : Uri.decode(room));

        CheckBox check = (CheckBox) row.findViewById(R.id.check_add_toschedule);
        check.setChecked(schedule.isAddedToMyshow());
        check.setTag(position);
        check.setOnClickListener(this);
        check.setVisibility(myshowEnabled && !isGlobalSearch && !schedule.isParent() ? View.VISIBLE : View.GONE);
        row.findViewById(R.id.icn_parent).setVisibility(schedule.isParent() ? View.VISIBLE : View.GONE);

        row.setTag(position);
        row.setOnClickListener(this);
        TBUtils.setActivatedCompat(context, row, schedule.getEventId() == selectedEventId);
        return row;
    }

    @Override
    public void onClick(View v) {
        final ScheduleModel schedule = items.get((Integer) v.getTag());
        if (v instanceof CheckBox) {
            toggleMyshow(context, schedule, new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                    if (context instanceof HomeActivity) {
                        ((HomeActivity) context).onDetailDataChanged();
                    }
                }
            });
        } else if (interactionListener != null) {
            selectedEventId = schedule.getEventId();
            notifyDataSetChanged();
            ScheduleDetail detail = new ScheduleDetail();
            Bundle args = new Bundle();
            args.putString("arg_detail", new Gson().toJson(schedule));
            args.putInt("EXTRA_SCHEDULE_TYPE", schedule.getEventType());
            detail.setArguments(args);
            interactionListener.onFragmentInteraction(schedule.isParent(), schedule, detail);
        }
    }

    /**
     * Adds the session to my schedule, after a Yes when it overlaps one already there, or removes
     * it: at once on the server, queued in the relation database when the server gives no "1",
     * and in the local table. done runs once the session's state is settled.
     */
    public static void toggleMyshow(final Context context, final ScheduleModel schedule, final Runnable done) {
        final TBApplication app = (TBApplication) context.getApplicationContext();
        final ScheduleDAOImpl dao = new ScheduleDAOImpl(context);
        final String eventId = schedule.getEventId().toString();
        final GetRelData relation = new GetRelData("tb_user_event_relation", app.getUserId_2(), "event_id", eventId);
        if (schedule.isAddedToMyshow()) {
            new SyncDeleteMyShowOnline(context, relation, new ServiceInterface<String>() {
                @Override
                public void onComplete(String response) {
                    if (TextUtils.isEmpty(response) || "0".equals(response)) {
                        dao.insertOperation("tb_user_event_relation", "event_id", eventId, "delete", app.getUserId_2());
                    }
                }
            }).execute();
            dao.delete(schedule);
            schedule.setAddedToMyshow(false);
            TBToast.makeToast(context, context.getString(R.string.remove_from_myschedule, myScheduleName(context)), "Removed", Toast.LENGTH_SHORT).show();
            done.run();
            return;
        }
        final Runnable add = new Runnable() {
            @Override
            public void run() {
                new SyncInsertMyShowOnline(context, relation, new ServiceInterface<String>() {
                    @Override
                    public void onComplete(String response) {
                        if (TextUtils.isEmpty(response) || "0".equals(response)) {
                            dao.insertOperation("tb_user_event_relation", "event_id", eventId, "insert", app.getUserId_2());
                        }
                    }
                }).execute();
                schedule.setUserId(app.getUserIdNumber());
                dao.addEventToMySchedule(schedule);
                schedule.setAddedToMyshow(true);
                TBToast.makeToast(context, context.getString(R.string.add_to_myschedule, myScheduleName(context)), "Added", Toast.LENGTH_SHORT).show();
                done.run();
            }
        };
        if (!dao.checkSessionTimeOverlap(schedule)) {
            add.run();
            return;
        }
        TBDialog.show(context, context.getString(R.string.session_conflict), null, context.getString(android.R.string.yes),
                context.getString(android.R.string.no), new ISimpleDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int which) {
                        add.run();
                    }

                    @Override
                    public void onNegativeButtonClicked(int which) {
                        done.run();
                    }
                });
    }

    private static String myScheduleName(Context context) {
        return TBConfiguration.getInstence(context).getAppConfig().getMySchedule().getValue();
    }

    public void resetSelection() {
        selectedEventId = -1;
        notifyDataSetChanged();
    }

    public void setForGlobalSearch(boolean forGlobalSearch) {
        isGlobalSearch = forGlobalSearch;
    }

    public void setMyshowEnable(boolean enable) {
        myshowEnabled = enable;
    }
}
