/*
 * Backs a sticky-header list of schedule rows. Each row shows a name, optional date, number and
 * sub-name lines, a "new" marker, and either a parent icon or a checkbox that adds the item to the
 * user's schedule. Rows are grouped into sections by a key: the event date or the decoded start
 * time, chosen by the flag given to restore. Section start positions and titles are computed once
 * per data set and serve both the sticky headers and the fast-scroll index. One click listener is
 * shared by row containers, checkboxes and text views, telling them apart by view class and
 * reading the row position from the view's tag. Checking a box saves the item locally and starts
 * an online sync, asking first through a dialog when the item conflicts with one already saved.
 */
package com.melmebex.scheduleclone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.common.ui.MapItActivity;
import com.melmebex.common.ui.MapItContainerFragment;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.network.SyncDeleteMyShowOnline;
import com.melmebex.network.SyncInsertMyShowOnline;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Sticky headers come from getHeaderId and getHeaderView, while SectionIndexer uses the same
 * precomputed section arrays for fast scrolling.
 */
public class ScheduleCloneListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Used to inflate rows, read configuration, build dialogs, start the map activity and, when it
     * is a HomeActivity, report schedule changes.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Raw list whose elements are all read as ScheduleCloneModel. restore and the constructor keep
     * the caller's list itself, so clear() also empties the caller's list.
     */
    private ArrayList items;
    /**
     * Ascending index of the first item of each section; when computed its first entry is always
     * 0. sectionTitles holds the key for the section at the same index.
     */
    private int[] sectionPositions;
    private String[] sectionTitles;
    private final String logTag = getClass().getName();
    /**
     * True groups rows by event date, false by decoded start time; getSectionKey reads it, so it
     * must be set before sections are computed.
     */
    private boolean byEventDate = false;
    /**
     * Event id of the selected item.
     */
    private int selectedEventId = 0;
    /**
     * On tablets the selected row is highlighted and the map opens as a fragment through the
     * listener rather than as a separate activity.
     */
    private boolean tabletLayout = false;
    /**
     * Skips the selection highlight and turns rows white. The constructor tests it while it still
     * holds its default false, so sections are always computed there.
     */
    private boolean isSpeakerDetail = false;
    /**
     * Shared by all four setMyshow*Enable setters, so the last call wins for every event type.
     */
    private boolean myshowEnabled = true;
    private boolean isGlobalSearch = false;
    /**
     * May be null; then a row click only updates the selection and hides the keyboard, and a map
     * click does nothing after recording its count.
     */
    private ScheduleCloneListFragment.OnScheduleCloneInteractionListener interactionListener;
    /**
     * Rewritten for each bound row from its event type. A type other than 3 to 6 keeps the prefix
     * of the previously bound row, or this initial value.
     */
    private String labelPrefix = "ScheduleClone";
    /**
     * Holds the labels fetched by the latest getView call. The click listener also reads it for
     * the map title, so it stays null until at least one row has been bound.
     */
    private JsonObject moduleLabels;

    /**
     * Groups rows by start time.
     */
    public void restore(ArrayList<ScheduleCloneModel> list) {
        restore(list, false);
    }

    /**
     * Sets a list of new items, replacing current items.
     *
     * @param list Items to set.
     */
    public void restore(ArrayList<ScheduleCloneModel> list, boolean byEventDate) {
        // byEventDate is stored before the sections are computed because getSectionKey depends on
        // it.
        this.items = list;
        this.byEventDate = byEventDate;
        // An empty list goes through clear(), which resets both section arrays to length zero and
        // redraws.
        if (list == null || list.isEmpty()) {
            clear();
        } else {
            // Positions must be computed before titles, since computeSectionTitles indexes items
            // by sectionPositions.
            sectionPositions = computeSectionPositions();
            sectionTitles = computeSectionTitles();
            notifyDataSetChanged();
        }
    }

    /**
     * For an empty list the section arrays stay unset until restore or clear is called.
     */
    public ScheduleCloneListAdapter(Context context, ArrayList<ScheduleCloneModel> items, ScheduleCloneListFragment.OnScheduleCloneInteractionListener interactionListener) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        this.tabletLayout = TBUtils.isTablet(context);
        this.interactionListener = interactionListener;
        if (this.items != null && !this.items.isEmpty()) {
            if (!isSpeakerDetail) {
                sectionPositions = computeSectionPositions();
                sectionTitles = computeSectionTitles();
            }
        }


    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The id is just the position, so ids change whenever the list is replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Hours elapsed since the given date-time in the configured time zone, or 0 if it lies in the future.
     */
    public long TimeDifference(String enterdDate) {
        // The current time is formatted in the configured zone and then reparsed with a formatter
        // in the device's default zone. enterdDate is parsed by that same formatter, so the
        // subtraction measures wall-clock distance in the configured zone.
        Calendar c = Calendar.getInstance();
        Date now = null;
        Date then = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            dateFormat.setTimeZone(TBConfiguration.getInstence(context).getTimeZoneObject());
            String formattedNow = dateFormat.format(c.getTime());
            // No zone is set here, so both parses use the default zone and the offsets cancel out
            // in the difference.
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            now = sdformat.parse(formattedNow);
            then = sdformat.parse(enterdDate);
        } catch (Exception e) {
            Logger.d(logTag, e.getMessage());
            // A date-time in another form gives no age; it counts as old, as a row with no start
            // time does.
            return Long.MAX_VALUE;
        }
        long difference = now.getTime() - then.getTime();
        // Integer division truncates toward zero. For example, a start at 08:30:00 with the
        // configured-zone clock at 10:15:00 gives 6,300,000 ms, which is 1 hour.
        long hoursBetween = difference / (1000 * 60 * 60);
        // A start still in the future counts as 0 hours, so getView treats it as new.
        if (difference < 0) {
            hoursBetween = 0;
        }

        return hoursBetween;
    }

    /**
     * CheckBox is a subclass of TextView, so the CheckBox branch must be tested before the
     * TextView branch or checkbox clicks would open the map.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof LinearLayout) {
                Logger.d(logTag, "Clicked on Position " + v.getTag());
                // The tag holds the row position set in getView on every bind, so it stays right
                // even for recycled rows.
                if (v.getTag() instanceof Integer) {
                    final int position = Integer.parseInt(v.getTag().toString());
                    final ScheduleCloneModel detail = (ScheduleCloneModel) items.get(position);
                    //setting the selected List Item
                    selectedEventId = detail.getEventId();
                    Logger.d(logTag, "Ecvent Id" + selectedEventId);
                    ScheduleCloneListAdapter.this.notifyDataSetChanged();
                    if (interactionListener != null) {
                        ScheduleCloneDetail f = new ScheduleCloneDetail();
                        Bundle args = new Bundle();

                        // The detail screen gets the model both through this static field and as
                        // JSON in the arguments bundle.
                        ScheduleCloneDetailFragment.scheduleModel = detail;

                        args.putString("arg_detail", new Gson().toJson(detail));
                        args.putInt("EXTRA_SCHEDULE_TYPE", detail.getEventType());
                        f.setArguments(args);
                        // The first argument tells the listener whether the clicked item is a
                        // parent row.
                        if (detail.isParent()) {
                            interactionListener.onFragmentInteraction(true, detail, f);
                        } else {
                            interactionListener.onFragmentInteraction(false, detail, f);
                        }
                    }

                    // Hides any soft keyboard still open, for example from a search field above
                    // the list.
                    InputMethodManager imm =
                            (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            } else if (v instanceof CheckBox) {
                Logger.d(logTag, "Check Box clicked " + v.getTag());
                int position = Integer.parseInt(v.getTag().toString());
                ScheduleCloneModel clone = (ScheduleCloneModel) items.get(position);
                // The user id from the application is parsed as an integer; an empty id stores 0
                // on the model.
                if (!TextUtils.isEmpty(((TBApplication) context.getApplicationContext()).getUserId_2())) {
                    clone.setUserId(Integer.parseInt(((TBApplication) context.getApplicationContext()).getUserId_2()));
                } else {
                    clone.setUserId(0);
                }
                clone.setWebsiteId(((TBApplication) context.getApplicationContext()).getmWebsiteId());
                CheckBox cb = (CheckBox) v;
                Log.d("Event Type:- ", clone.getEventType() + "");


                // toggleMyshow returns once the conflict dialog is shown, so this notification can
                // run before the user answers; the dialog's Yes button notifies again.
                toggleMyshow(clone, cb);

                if (context instanceof HomeActivity) {
                    ((HomeActivity) context).onDetailDataChanged();
                }

                Logger.d(logTag, "Status " + cb.isChecked());

            } else if (v instanceof TextView) {
                // Reached for text views other than checkboxes that have this listener attached.
                ScheduleCloneModel m = (ScheduleCloneModel) items.get(Integer.parseInt(v.getTag().toString()));

                /*First record the click count, then proceed*/

                try {
                    // Event type 1 and all other types record under different counter ids. A
                    // failure here is only printed, so the map still opens.
                    if (m.getEventType() == 1) {
                        ClickCountDAOImpl impl = new ClickCountDAOImpl(context.getApplicationContext());
                        impl.insertClickCount(54, m.getEventId(), "MapIt");
                    } else {
                        ClickCountDAOImpl impl = new ClickCountDAOImpl(context.getApplicationContext());
                        impl.insertClickCount(57, m.getEventId(), "MapIt");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                final ScheduleCloneModel scheduleModel = (ScheduleCloneModel) items.get(Integer.parseInt(v.getTag().toString()));
                ScheduleCloneDetailFragment.scheduleModel = scheduleModel;
                Logger.d(logTag, "MapIt clicked for Position " + v.getTag());
                if (interactionListener != null) {
                    // Both branches pass the same URL-decoded floor plan, map name, room and item
                    // name; only the tablet fragment also gets can_back and the event type.
                    if (tabletLayout) {
                        MapItContainerFragment f = new MapItContainerFragment();
                        Bundle args = new Bundle();
                        args.putString("floorplan_name", Uri.decode(scheduleModel.getFloorplanName()));
                        args.putString("EVENT_MAPIT_NAME", Uri.decode(scheduleModel.getEventMapItName()));
                        args.putString("BOOTH_LOCATION", Uri.decode(scheduleModel.getRoom()));
                        args.putString("BOOTH_NAME", Uri.decode(scheduleModel.getName()));
                        args.putSerializable("MAPIT_TYPE", DatabaseHandler.CSVTYPE.SCHEDULE);
                        args.putBoolean("can_back", false);
                        args.putInt("EXTRA_SCHEDULE_TYPE", scheduleModel.getEventType());
                        args.putString("MAPIT_TITLE", moduleLabels.get("Schedule_MapIt").getAsString());


                        f.setArguments(args);
                        interactionListener.onFragmentInteraction(false, scheduleModel, f);
                    } else {
                        Intent mapIt = new Intent(context, MapItActivity.class);
                        mapIt.putExtra("floorplan_name", Uri.decode(scheduleModel.getFloorplanName()));
                        mapIt.putExtra("EVENT_MAPIT_NAME", Uri.decode(scheduleModel.getEventMapItName()));
                        mapIt.putExtra("BOOTH_LOCATION", Uri.decode(scheduleModel.getRoom()));
                        mapIt.putExtra("BOOTH_NAME", Uri.decode(scheduleModel.getName()));
                        mapIt.putExtra("MAPIT_TYPE", DatabaseHandler.CSVTYPE.SCHEDULE);
                        mapIt.putExtra(Intent.EXTRA_TITLE, moduleLabels.get("Schedule_MapIt").getAsString());

                        context.startActivity(mapIt);
                    }

                }
            }
        }
    };

    /**
     * Recycled rows keep state from their previous item, so each visibility, text, tag, listener
     * and check state is set again on every bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View retval = convertView;
        ScheduleCloneModel clone = (ScheduleCloneModel) items.get(position);
        if (null == convertView) {

            // Inflated without a parent, so the root view's own layout params from the XML are not
            // applied.
            retval = inflater.inflate(R.layout.schedule_clone_list_item, null);
        }
        // Labels are loaded for each row's own event type, since a recycled row may show another
        // type than the one it was inflated for.
        if (clone.getEventType() == 3) {
            labelPrefix = "ScheduleClone";
        } else if (clone.getEventType() == 4) {
            labelPrefix = "ScheduleSubClone";
        } else if (clone.getEventType() == 5) {
            labelPrefix = "ScheduleFive";
        } else if (clone.getEventType() == 6) {
            labelPrefix = "ScheduleSix";
        }
        // Only the number and date label keys are requested, each with an empty default value,
        // using the prefix chosen above.
        JsonObject param = new JsonObject();
        param.addProperty(labelPrefix + "_EventNumber", "");
        param.addProperty(labelPrefix + "_EventDate", "");

        moduleLabels = TBConfiguration.getInstence(context.getApplicationContext()).getModuleLabels(param);


        TextView courseName = (TextView) retval.findViewById(R.id.txt_name);
        TextView courseDate = (TextView) retval.findViewById(R.id.txt_schedule_date);
        TextView courseRoomName = (TextView) retval
                .findViewById(R.id.txt_event_room);
        TextView subName = (TextView) retval
                .findViewById(R.id.txt_schedule_clone_subname);
        CheckBox courseSchedule = (CheckBox) retval.findViewById(R.id.check_add_toschedule);
        ImageView newTopic = (ImageView) retval.findViewById(R.id.new_topic);

        // The position tag and shared listener let the click handler find this row's item.
        retval.setTag(position);
        retval.setOnClickListener(clickListener);

        // The marker shows only when the start time is set, the website user id is neither null
        // nor "0", and the start was under 24 hours ago. For example, 23 hours gives visible, 30
        // hours gives hidden, and an unparseable date gives Long.MAX_VALUE, so hidden.
        if (TextUtils.isEmpty(clone.getStartTime())) {
            newTopic.setVisibility(View.GONE);
        } else if (clone.getWebsiteUserId() == null || clone.getWebsiteUserId().equals("0")) {
            newTopic.setVisibility(View.GONE);
        } else {
            long diff = TimeDifference(clone.getEventDate() + " " + clone.getStartTime());
            if (diff < 24) {
                newTopic.setVisibility(View.VISIBLE);
            } else {
                newTopic.setVisibility(View.GONE);
            }
        }
        courseName.setText(Html.fromHtml(Uri.decode(clone.getName())));
        // The date line appears only when getEventDateItems has text. A non-blank label is
        // prepended before the HTML-rendered items; a label of only spaces is dropped.
        if ((clone.getEventDateItems() != null) && !TextUtils.isEmpty(clone.getEventDateItems())) {

            courseDate.setVisibility(View.VISIBLE);

            String eventdate = Uri.decode(TBDateUtils.formateScheduleCloneDate(clone.getEventDate()));
            if (!TextUtils.isEmpty(moduleLabels.get(labelPrefix + "_EventDate").getAsString().trim())) {
                courseDate.setText(moduleLabels.get(labelPrefix + "_EventDate").getAsString() + Html.fromHtml(clone.getEventDateItems()));
            } else {
                courseDate.setText(Html.fromHtml(clone.getEventDateItems()));
            }
        } else {
            courseDate.setVisibility(View.GONE);
        }



            // Parent rows show the parent icon in place of the checkbox. INVISIBLE rather than
            // GONE keeps the column width, so names line up across rows.
            if (myshowEnabled) {
                if (clone.isParent()) {
                    retval.findViewById(R.id.icn_parent).setVisibility(View.VISIBLE);
                    retval.findViewById(R.id.icn_parent).setTag(position);
                    courseSchedule.setVisibility(View.INVISIBLE);
                } else {
                    retval.findViewById(R.id.icn_parent).setVisibility(View.INVISIBLE);
                    courseSchedule.setVisibility(View.VISIBLE);
                    courseSchedule.setOnClickListener(clickListener);
                    courseSchedule.setTag(position);

                    // The check state always comes from the model, so a recycled checkbox never
                    // keeps another item's state.
                    if (clone.isAddedToMyshow()) {
                        courseSchedule.setChecked(true);
                    } else {
                        courseSchedule.setChecked(false);
                    }
                }
            } else {
                courseSchedule.setVisibility(View.GONE);
            }

        // Runs after the block above and can override it. With the schedule disabled outside
        // speaker detail, a parent row shows its icon and any other row hides both views. Global
        // search hides both views with GONE, unless the first case already matched a parent row.
        if (clone.isParent() && !myshowEnabled && !isSpeakerDetail) {
            retval.findViewById(R.id.icn_parent).setVisibility(View.VISIBLE);
            courseSchedule.setVisibility(View.INVISIBLE);
        } else if (isGlobalSearch) {
            retval.findViewById(R.id.icn_parent).setVisibility(View.GONE);
            courseSchedule.setVisibility(View.GONE);
        } else if (!clone.isParent() && !myshowEnabled && !isSpeakerDetail) {
            retval.findViewById(R.id.icn_parent).setVisibility(View.INVISIBLE);
            courseSchedule.setVisibility(View.INVISIBLE);
        }

        // Only the speaker-detail case sets a background, and nothing here resets it for other
        // modes.
        if (isSpeakerDetail) {
            retval.findViewById(R.id.list_item).setBackgroundColor(Color.WHITE);
        }

        // The number line shows getEventSem, with the configured label prepended when the label is
        // not blank.
        if (TextUtils.isEmpty(clone.getEventSem())) {
            courseRoomName.setVisibility(View.GONE);
        } else {
            courseRoomName.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(moduleLabels.get(labelPrefix + "_EventNumber").getAsString().trim())) {
                courseRoomName.setText(moduleLabels.get(labelPrefix + "_EventNumber").getAsString() + Html.fromHtml(Uri.decode(clone.getEventSem())));
            } else {
                courseRoomName.setText(Html.fromHtml(Uri.decode(clone.getEventSem())));
            }
        }
        if (TextUtils.isEmpty(clone.getSubName())) {
            subName.setVisibility(View.GONE);
        } else {
            subName.setVisibility(View.VISIBLE);
            subName.setText(Html.fromHtml(Uri.decode(clone.getSubName())));
        }

        // The highlight applies on tablets outside speaker detail. Each row is set on or off
        // explicitly, so a recycled row loses a stale highlight.
        if (!isSpeakerDetail) {
            if (tabletLayout) {
                if (clone.getEventId() == selectedEventId) {
                    TBUtils.setActivatedCompat(context, retval, true);
                } else {
                    TBUtils.setActivatedCompat(context, retval, false);
                }
            }
        }

        return retval;
    }

    /**
     * Sets the schedule flag on the model and the local table right away, without waiting for the
     * network. The sync callback only queues a pending operation when the response is empty or
     * "0", so the change can be replayed later.
     */
    private void toggleMyshow(final ScheduleCloneModel clone, final CheckBox cb) {

        try {

            final ScheduleCloneDAOImpl dao = new ScheduleCloneDAOImpl(context);
            // The label used in the toast comes from configuration for event types 3 to 6; any
            // other type leaves it null.
            String tag = null;

            if (clone.getEventType() == 3) {
                tag = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleClone().getValue();
            }

            if (clone.getEventType() == 4) {
                tag = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSubClone().getValue();
            }

            if (clone.getEventType() == 5) {
                tag = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleFive().getValue();
            }

            if (clone.getEventType() == 6) {
                tag = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSix().getValue();
            }

            // The checkbox has already toggled itself on click, so removal changes only the model,
            // the local row and the server.
            if (clone.isAddedToMyshow()) {
                // Remove from schedule
                SyncDeleteMyShowOnline task = new SyncDeleteMyShowOnline(context, new GetRelData("tb_user_event_relation", ((TBApplication) context.getApplicationContext()).getUserId_2(), "event_id", clone.getEventId().toString()), new ServiceInterface<String>() {

                    @Override
                    public void onComplete(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {


                        // An empty or "0" response means the online delete did not go through, so
                        // it is queued under the user id stored on the model.
                        if (TextUtils.isEmpty(response) || "0".equals(response)) {

                            dao.insertOperation("tb_user_event_relation", "event_id", clone.getEventId().toString(), "delete", clone.getUserId().toString());
                        }
                    }
                });
                task.execute();
                TBToast.makeToast(context, context.getString(R.string.remove_from_myschedule, tag), "Removed", Toast.LENGTH_SHORT).show();
                clone.setAddedToMyshow(false);
                dao.delete(clone);
            } else {
                // Add to your schedule
                try {
                    // Each event type records its add under its own counter id; other types record
                    // nothing.
                    if (clone.getEventType() == 3) {
                        ClickCountDAOImpl impl = new ClickCountDAOImpl(context);
                        impl.insertClickCount(240, clone.getEventId(), "ScheduleClone AddMyShow");
                    } else if (clone.getEventType() == 4) {
                        ClickCountDAOImpl impl = new ClickCountDAOImpl(context);
                        impl.insertClickCount(241, clone.getEventId(), "ScheduleSubClone AddMyShow");
                    } else if (clone.getEventType() == 5) {
                        ClickCountDAOImpl impl = new ClickCountDAOImpl(context);
                        impl.insertClickCount(243, clone.getEventId(), "ScheduleFive AddMyShow");
                    } else if (clone.getEventType() == 6) {
                        ClickCountDAOImpl impl = new ClickCountDAOImpl(context);
                        impl.insertClickCount(244, clone.getEventId(), "ScheduleSix AddMyShow");
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }


                try {
                    // On a conflict nothing is saved yet. The checkbox stays checked until the
                    // dialog's No button or the back key unchecks it.
                    boolean conflictExist = dao.hasScheduleConflict(clone);
                    if (conflictExist) {
                        showConflictDialog(clone, cb);
                    } else {

                        SyncInsertMyShowOnline task = new SyncInsertMyShowOnline(context, new GetRelData("tb_user_event_relation", ((TBApplication) context.getApplicationContext()).getUserId_2(), "event_id", clone.getEventId().toString()), new ServiceInterface<String>() {

                            @Override
                            public void onComplete(String response) {
                                handleResponse(response);
                            }

                            public void handleResponse(String response) {


                                if (TextUtils.isEmpty(response) || "0".equals(response)) {
                                    dao.insertOperation("tb_user_event_relation", "event_id", clone.getEventId().toString(), "insert", clone.getUserId().toString());
                                }
                            }
                        });
                        task.execute();
                        TBToast.makeToast(context, context.getString(R.string.add_to_myschedule, tag), "Added", Toast.LENGTH_SHORT).show();
                        clone.setAddedToMyshow(true);
                        dao.addEventToSchedule(clone);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rows whose keys have equal hash codes share a header, so it is consecutive rows with the
     * same key that group under one sticky header.
     */
    @Override
    public long getHeaderId(int position) {
        return getSectionKey((ScheduleCloneModel) items.get(position)).hashCode();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        final View result;
        // Standard holder pattern: the title view is looked up once per inflated header and reused
        // through the tag.
        if (convertView == null) {
            holder = new HeaderHolder();
            result = inflater.inflate(R.layout.list_header, parent, false);
            holder.titleView = (TextView) result.findViewById(R.id.txt_list_header);
            result.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
            result = convertView;
        }

        // The date key is formatted for display; the time key only gets a space before its
        // meridiem.
        if (byEventDate) {
            holder.titleView.setText(TBDateUtils.formateDate(getSectionKey((ScheduleCloneModel) items.get(position))));
        } else {
            String s = getSectionKey((ScheduleCloneModel) items.get(position));
            // Only the first matching form is replaced, but every occurrence of it. For example,
            // "9:00am" becomes "9:00 AM" and "10:30PM" becomes "10:30 PM".
            if(s.contains("am")){
                s = s.replaceAll("am"," AM");
            }else if(s.contains("AM")){
                s = s.replaceAll("AM"," AM");
            }else if(s.contains("pm")){
                s = s.replaceAll("pm"," PM");
            }else if(s.contains("PM")){
                s = s.replaceAll("PM"," PM");
            }
            holder.titleView.setText(s);
        }

        return result;
    }

    class HeaderHolder {
        TextView titleView;
    }

    /**
     * Out-of-range indexes are clamped. With positions [0, 3, 7], section 5 maps to index 2 and
     * returns 7, and section -1 returns 0.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex >= sectionPositions.length) {
            sectionIndex = sectionPositions.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return sectionPositions[sectionIndex];
    }

    /**
     * Returns the index before the first section that starts after the position. With [0, 3, 7],
     * position 4 stops at 7 and returns 1, position 0 returns 0, and position 8 falls through to
     * 2.
     */
    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < sectionPositions.length; i++) {
            if (position < sectionPositions[i]) {
                return i - 1;
            }
        }
        return sectionPositions.length - 1;
    }

    /**
     * Maps a position to the first position of its section; with [0, 3, 7], position 4 gives
     * section 1, which starts at 3.
     */
    public int getSectionStart(int position) {
        return getPositionForSection(getSectionForPosition(position));
    }

    @Override
    public Object[] getSections() {
        Logger.d(logTag, Arrays.toString(sectionTitles));
        return sectionTitles;
    }

    /**
     * Start times are URL-decoded so the key matches the text shown in the header.
     */
    private String getSectionKey(ScheduleCloneModel item) {
        if (byEventDate) {
            return item.getEventDate();
        }
        return Uri.decode(item.getStartTime());
    }

    /**
     * Requires a non-empty list, since it reads item 0 first. Only adjacent keys are compared,
     * ignoring case, so a key that reappears later starts a new section: keys [9am, 9AM, 10am,
     * 9am] give [0, 2, 3].
     */
    private int[] computeSectionPositions() {
        String sect = getSectionKey((ScheduleCloneModel) items.get(0));
        ArrayList<Integer> result = new ArrayList<>();
        result.add(0);
        for (int i = 1; i < items.size(); i++) {
            if (!(getSectionKey((ScheduleCloneModel) items.get(i)).equalsIgnoreCase(sect))) {
                sect = getSectionKey((ScheduleCloneModel) items.get(i));
                result.add(i);
            }
        }
        int[] retval = new int[result.size()];
        for (int i = 0; i < result.size(); i++) {
            retval[i] = result.get(i);
        }
        return retval;
    }

    /**
     * Titles are the raw key of each section's first item, without the date or AM/PM formatting
     * used in headers.
     */
    private String[] computeSectionTitles() {
        String[] retval = new String[sectionPositions.length];
        for (int i = 0; i < sectionPositions.length; i++) {
            retval[i] = getSectionKey((ScheduleCloneModel) items.get(sectionPositions[i]));
        }
        return retval;
    }

    /**
     * Empties the shared list in place, then redraws with no sections.
     */
    public void clear() {
        sectionPositions = new int[0];
        sectionTitles = new String[0];
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The box stays checked while the dialog is open. Yes saves the item just as the no-conflict
     * path does, while No or the back key leaves nothing saved.
     */
    private void showConflictDialog(final ScheduleCloneModel clone, final CheckBox cb) {
        AlertDialog alertDialog;
        AlertDialog.Builder dialog;
        try {
            dialog = new AlertDialog.Builder(context);
            dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // A new DAO is built here because this handler runs after toggleMyshow has
                    // returned.
                    final ScheduleCloneDAOImpl dao = new ScheduleCloneDAOImpl(context);
                    SyncInsertMyShowOnline task = new SyncInsertMyShowOnline(context, new GetRelData("tb_user_event_relation", ((TBApplication) context.getApplicationContext()).getUserId_2(), "event_id", clone.getEventId().toString()), new ServiceInterface<String>() {

                        @Override
                        public void onComplete(String response) {
                            handleResponse(response);
                        }

                        public void handleResponse(String response) {


                            if (TextUtils.isEmpty(response) || "0".equals(response)) {

                                dao.insertOperation("tb_user_event_relation", "event_id", clone.getEventId().toString(), "insert", clone.getUserId().toString());
                            }
                        }
                    });
                    task.execute();

                    // The same per-type label lookup as in toggleMyshow, repeated because this
                    // runs later in its own handler.
                    String tag = null;

                    if (clone.getEventType() == 3) {
                        tag = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleClone().getValue();
                    }

                    if (clone.getEventType() == 4) {
                        tag = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSubClone().getValue();
                    }

                    if (clone.getEventType() == 5) {
                        tag = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleFive().getValue();
                    }

                    if (clone.getEventType() == 6) {
                        tag = TBConfiguration.getInstence(context).getAppConfig().getMyScheduleSix().getValue();
                    }
                    TBToast.makeToast(context, context.getString(R.string.add_to_myschedule, tag), "Added", Toast.LENGTH_SHORT).show();

                    clone.setAddedToMyshow(true);
                    dao.addEventToSchedule(clone);
                    // Reports the change again, since the checkbox branch already notified before
                    // the user had answered.
                    if (context instanceof HomeActivity) {
                        ((HomeActivity) context).onDetailDataChanged();
                    }
                }
            });

            dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the box is changed; the model and the local table were never updated
                    // for this item.
                    dialog.cancel();
                    if (cb.isChecked()) {
                        cb.setChecked(false);
                    }
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Each button cancels the dialog too; the box is left as the item was saved.
                    cb.setChecked(clone.isAddedToMyshow());
                }
            });
            alertDialog = dialog.create();
            alertDialog.setTitle("Confirm Action");
            alertDialog.setMessage("The time for this event conflicts with an event already on your Schedule. Would you still like to add this event?");
            // Touching outside the dialog must not dismiss it. The back key still cancels it,
            // which unchecks the box as No does.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets -1 so no tablet row is highlighted unless an event has that id.
     */
    public void resetSelection() {
        this.selectedEventId = -1;
        notifyDataSetChanged();
    }

    /**
     * Like the other setters below, this does not redraw; the flag takes effect on the next bind.
     */
    public void setForGlobalSearch(boolean forGlobalSearch) {
        this.isGlobalSearch = forGlobalSearch;
    }

    public void setForSpeakerDetail(boolean forSpeakerDetail) {
        this.isSpeakerDetail = forSpeakerDetail;
    }

    /**
     * All four setters write the same flag regardless of event type.
     */
    public void setMyshowCloneEnable(boolean enable) {
        this.myshowEnabled = enable;
    }

    public void setMyshowSubCloneEnable(boolean enable) {
        this.myshowEnabled = enable;
    }

    public void setMyshowFiveEnable(boolean enable) {
        this.myshowEnabled = enable;
    }

    public void setMyshowSixEnable(boolean enable) {
        this.myshowEnabled = enable;
    }

    /**
     * Sets the event id of the selected item.
     *
     * @param id The event id to select.
     */
    public void setSelectedScheduleDetail(int id) {
        selectedEventId = id;
        // Redraws so the tablet highlight follows the new id.
        this.notifyDataSetChanged();
    }
}
