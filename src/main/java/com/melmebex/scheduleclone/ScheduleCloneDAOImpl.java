/*
 * Reads and writes conference event data in a local SQLite database: filtered and searched event
 * lists, the user's own schedule, notes, filter option lists, follows and single-event lookups.
 * Most public methods call open() first, query mDatabase and call close() in finally. Helpers such
 * as getScheduledEventIds, getEventSummaryById, getEventById, getAllEventInMySchedule, isParent
 * and getChildEventsCursor use mDatabase without opening it, so they must run while a caller holds
 * it open. Rows become ScheduleCloneModel objects, and stored "HH:MM" times are often reformatted
 * as "h:mm aa". Most errors are caught and printed, so callers usually get empty lists, null or
 * false instead of exceptions.
 */
package com.melmebex.scheduleclone;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONObject;

/**
 * Data Access Object of ScheduleClone. It provides methods to interact with
 * ScheduleClone table such as update, delete, insert and fetch the records. It
 * also provides methods to insert and display of followed event
 *
 */

@SuppressWarnings("all")
public class ScheduleCloneDAOImpl extends BaseDAOImpl<ScheduleCloneModel> {

	/**
	 * Logging tag built from the runtime class name, so a subclass logs under its own name.
	 */
	public String logTag = getClass().getName();

	public ScheduleCloneDAOImpl(Context context) {
		super(context);
	}

	/**
	 * Builds and runs one parameterised query over tb_events for the schedule list and maps each
	 * row to a model. The query is either a text search, when searchString is set, or a filter
	 * view by track, grouping and filter3. Both are limited by event type, website and the
	 * user_group preference. The passed model is changed and stays changed after return: "All"
	 * becomes empty, apostrophes become %27 and empty filters become the placeholder marker.
	 * Values must be added to args in exactly the order their ? marks are appended to the query.
	 */
	@Override
	public ArrayList<ScheduleCloneModel> getContent(ScheduleCloneModel model) {
		ScheduleCloneModel tempSchedule = null;
		// "All" heads the option lists built by getTracksList, getGroupNames and getFilter3Items
		// and means no filter, so it is cleared here.
		if ("All".equalsIgnoreCase(model.getTrack())) {
			model.setTrack("");
		}
		// Each apostrophe becomes %27 before the value goes into LIKE patterns, e.g. "Women's
		// Health" becomes "Women%27s Health". Track, grouping and filter3 must be non-null,
		// because these calls run before the try block and a null value throws to the caller.
		model.setTrack(model.getTrack().replaceAll("'", "%27"));
		/* For Filter1 */
		if ("All".equalsIgnoreCase(model.getGrouping())) {
			model.setGrouping("");
		}
		model.setGrouping(model.getGrouping().replaceAll("'", "%27"));

		/* For Filter2 */
		if ("All".equalsIgnoreCase(model.getFilter3())) {
			model.setFilter3("");
		}
		model.setFilter3(model.getFilter3().replaceAll("'", "%27"));

		// user group restriction on custom1
		String customQuery = "";

		ArrayList<ScheduleCloneModel> scheduleCloneModels = new ArrayList<ScheduleCloneModel>();
		try {

			// The database is opened before getScheduledEventIds, which queries mDatabase without
			// opening it itself.
			open();
			ArrayList<String> scheduledEventId = new ArrayList<String>();
			// Ids, as strings, of events already in the user's schedule for this website; each
			// row's addedToMyShow is looked up in this list.
			scheduledEventId = getScheduledEventIds(model);

			StringBuffer eventQuery = new StringBuffer();
			ArrayList<String> args = new ArrayList<String>();
			// Joins the filter groups. OR is the default, so an event may match any selected
			// group. When the app config has an exclusive filter whose is_active is "1", AND is
			// used and every selected group must match. A missing exclusive-filter config counts
			// as "0".
			String filterOperator = "OR";
			String exFilterOp = TBConfiguration.getInstence(mContext).getAppConfig().getScheduleExclusiveFilter() != null ? TBConfiguration.getInstence(mContext).getAppConfig().getScheduleExclusiveFilter().getIs_active() : "0";
			if (!TextUtils.isEmpty(exFilterOp)) {
				if ("1".equals(exFilterOp)) {
					filterOperator = "AND";
				}
			}

			// From here an unset filter holds the placeholder string instead of an empty string.
			// Every later test, including the parent-replacement check in the row loop, compares
			// against that exact marker, so all of them must stay in step.
			if (TextUtils.isEmpty(model.getFilter3())) {
				model.setFilter3("xxxxxxxxxxxxxxxxxxxxxxxxxxx");

			}

			if (TextUtils.isEmpty(model.getGrouping())) {
				model.setGrouping("xxxxxxxxxxxxxxxxxxxxxxxxxxx");

			}

			if (TextUtils.isEmpty(model.getTrack())) {
				model.setTrack("xxxxxxxxxxxxxxxxxxxxxxxxxxx");

			}

			// Search branch. Each of the 14 LIKE conditions gets the same %term% argument, added
			// in the same order, e.g. the term "heart" binds "%heart%" fourteen times.
			if (!TextUtils.isEmpty(model.getSearchString())) {
				eventQuery
						.append("select * from tb_events where (event_name LIKE ? OR event_sub_name LIKE ? OR event_chairs LIKE ? OR event_moderator_name LIKE ? OR event_speaker_name LIKE ? OR event_short_description LIKE ? OR event_long_description LIKE ? OR event_room LIKE ? OR grouping like ? OR event_track like ? OR event_sem LIKE ? OR event_keywords LIKE ? OR filter3 LIKE ? OR event_location LIKE ?)  and is_active='1' ");
				args.add("%" + model.getSearchString() + "%");
				args.add("%" + model.getSearchString() + "%");
				args.add("%" + model.getSearchString() + "%");
				args.add("%" + model.getSearchString() + "%");
				args.add("%" + model.getSearchString() + "%");
				args.add("%" + model.getSearchString() + "%");
				args.add("%" + model.getSearchString() + "%");
				args.add("%" + model.getSearchString() + "%");
				args.add("%" + model.getSearchString() + "%");
				args.add("%" + model.getSearchString() + "%");
				args.add("%" + model.getSearchString() + "%");
				args.add("%" + model.getSearchString() + "%");
				args.add("%" + model.getSearchString() + "%");
				args.add("%" + model.getSearchString() + "%");

				// A selected track or grouping narrows the search further. filter3 is not applied
				// in this branch. Matching here is a plain substring LIKE, not the pipe-delimited
				// item match used in the filter branch.
				if (!model.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")
						|| !model.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {
					String groupingQuery = "";
					String trackQuery = "";

					if (!"xxxxxxxxxxxxxxxxxxxxxxxxxxx".equals(model.getTrack())) {
						if (model.getTrack() != null) {
							// If search has track and filters too
							String[] completeTrack;
							// A pipe-separated selection yields one LIKE per item, OR-ed inside
							// parentheses. E.g. "Cardio|Neuro" gives "( event_track LIKE ? OR
							// event_track LIKE ?)" with args "%Cardio%" and "%Neuro%".
							if (model.getTrack()
									.contains("|")) {
								completeTrack = model
										.getTrack().split(
												"\\|");
							} else {
								completeTrack = new String[1];
								completeTrack[0] = model
										.getTrack();
							}
							for (int i = 0; i < completeTrack.length; i++) {
								String singleTrack = completeTrack[i];

								if (i == 0) {
									trackQuery = trackQuery + "( event_track LIKE ?";
									args.add("%"
											+ singleTrack + "%");
								} else {
									trackQuery = trackQuery + " OR event_track LIKE ?";
									args.add("%"
											+ singleTrack + "%");
								}
							}
							trackQuery = trackQuery + ")";
						}
					}

					if (!"xxxxxxxxxxxxxxxxxxxxxxxxxxx".equals(model.getGrouping())) {
						if (model.getGrouping() != null) {
							// If search has group name and filters too
							String[] completeTrack;
							if (model.getGrouping()
									.contains("|")) {
								completeTrack = model.getGrouping().split(
										"\\|");
							} else {
								completeTrack = new String[1];
								completeTrack[0] = model.getGrouping();
							}
							for (int i = 0; i < completeTrack.length; i++) {
								String singleTrack = completeTrack[i];

								if (i == 0) {
									groupingQuery = groupingQuery + "(grouping LIKE ?";
									args.add("%"
											+ singleTrack + "%");
								} else {
									groupingQuery = groupingQuery
											+ " OR grouping LIKE ?";
									args.add("%"
											+ singleTrack + "%");
								}
							}
							groupingQuery = groupingQuery + ")";
						}
					}

					// The join operator is inserted only when both parts exist. Track alone gives
					// " and (( event_track LIKE ?))". Both parts give "(...)AND(...)" or
					// "(...)OR(...)", and SQL accepts these without spaces.
					eventQuery.append(" and (" + trackQuery + (trackQuery.isEmpty() || groupingQuery.isEmpty() ? "" : filterOperator) + groupingQuery + ")");
				}

				// user_group holds pipe-separated group names. The default "" gives one empty
				// group. A value made only of "|" splits to no elements, which leaves customQuery
				// empty and limits results to events whose custom1 is empty.
				String[] g_filters;
				if (TBUtils.getPreferences("user_group", "", mContext).contains("|")) {
					g_filters = TBUtils.getPreferences("user_group", "", mContext).split("\\|");
				} else {
					// single user group
					g_filters = new String[1];
					g_filters[0] = TBUtils.getPreferences("user_group", "", mContext);
				}

				// Each group is matched as a whole item of custom1 by wrapping both sides in
				// pipes. For group "B", custom1 "A|B" becomes "|A|B|", which matches "%|B|%",
				// while custom1 "AB" becomes "|AB|" and does not match.
				for (int i = 0; i < g_filters.length; i++) {
					if (i == 0) {
						args.add("%|" + g_filters[i].trim() + "|%");
						customQuery = " ('|'||custom1||'|' LIKE ? ";
					} else {
						customQuery = customQuery + "OR '|'||custom1||'|' LIKE ? ";
						args.add("%|" + g_filters[i].trim() + "|%");
					}
				}
				if (g_filters.length > 0) {
					customQuery = customQuery + ") ";
				}

				// Events with an empty custom1 are shown to every user; any other event needs at
				// least one matching group.
				eventQuery.append(TextUtils.isEmpty(customQuery) ? " and custom1 = '' " : " and (custom1 = '' OR " + customQuery + ") ");

				// With no filter selected, or with a non-zero parentId, results stay inside
				// model's parentId, where 0 means top-level events. The parent condition is
				// dropped only when a filter is set and parentId is 0. Sub-events can then match
				// and are swapped for their parents in the row loop.
				if (model.getFilter3().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")
						&& model.getGrouping().equals(
								"xxxxxxxxxxxxxxxxxxxxxxxxxxx")
						&& model.getTrack().equals(
								"xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {
					eventQuery
							.append(" and event_type = ? and is_custom='0' and  parent_id= ? and website_id = ? ");
					args.add(model.getEventType().toString());
					args.add(model.getParentId().toString());
					args.add(model.getWebsiteId().toString());
				} else if (model.getParentId().intValue() != 0) {
					eventQuery
							.append(" and event_type = ? and is_custom='0' and  parent_id= ? and website_id = ? ");
					args.add(model.getEventType().toString());
					args.add(model.getParentId().toString());
					args.add(model.getWebsiteId().toString());
				} else {
					eventQuery
							.append(" and event_type = ? and is_custom='0' and website_id = ? ");
					args.add(model.getEventType().toString());
					args.add(model.getWebsiteId().toString());
				}

				// Also list parents whose sub events match the search
				if (model.getParentId().intValue() == 0) {
					eventQuery
							.append(" OR event_id in (select distinct parent_id from tb_events where (event_name LIKE ? OR event_sub_name LIKE ? OR event_chairs LIKE ? OR event_moderator_name LIKE ? OR event_speaker_name LIKE ? OR event_short_description LIKE ? OR event_long_description LIKE ? OR event_room LIKE ? OR  grouping like ? OR event_track like ? OR event_sem LIKE ? OR event_keywords LIKE ? OR filter3 LIKE ? OR event_location LIKE ?) and is_active='1'  and event_type = ? and is_custom = '0' and website_id = ? and parent_id <> '0' ) ");
					args.add("%" + model.getSearchString() + "%");
					args.add("%" + model.getSearchString() + "%");
					args.add("%" + model.getSearchString() + "%");
					args.add("%" + model.getSearchString() + "%");
					args.add("%" + model.getSearchString() + "%");
					args.add("%" + model.getSearchString() + "%");
					args.add("%" + model.getSearchString() + "%");
					args.add("%" + model.getSearchString() + "%");
					args.add("%" + model.getSearchString() + "%");
					args.add("%" + model.getSearchString() + "%");
					args.add("%" + model.getSearchString() + "%");
					args.add("%" + model.getSearchString() + "%");
					args.add("%" + model.getSearchString() + "%");
					args.add("%" + model.getSearchString() + "%");
					args.add(model.getEventType().toString());
					args.add(model.getWebsiteId().toString());
				}

				// Inside a parent, and unless the type is RECENT, rows are ordered by name.
				// Otherwise they are ordered by date, order index and start time.
				if (model.getParentId().intValue() != 0
						&& !model.getScheduleCloneType().equals("RECENT")) {
					eventQuery
							.append("  order by event_name, event_sem, event_date, event_start_time, order_index;");
				} else {
					eventQuery
							.append("  order by event_date, order_index, event_start_time, event_sem, event_name;");
				}
			} else {
				// Filter branch, used when there is no search text. Clauses are written in the
				// order filter3, track, grouping. Their args follow the type/parent/website args
				// in that same order, and the user-group args come last.
				String groupingQuery = "";
				String trackQuery = "";
				String filter3Query = "";

				// With every filter unset, the query lists children of parentId, which for 0 are
				// top-level events. The args are added as parent, type, website here to match this
				// query's ? order.
				if (model.getFilter3().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")
						&& model.getGrouping().equals(
								"xxxxxxxxxxxxxxxxxxxxxxxxxxx")
						&& model.getTrack().equals(
								"xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {
					eventQuery
							.append("select * from tb_events where is_active='1' and parent_id= ? and event_type = ? and is_custom='0' and website_id = ?");
					args.add(model.getParentId().toString());
					args.add(model.getEventType().toString());
					args.add(model.getWebsiteId().toString());
				} else {
					// With a filter set, parentId 0 drops the parent condition so sub-events can
					// match, while a non-zero parentId keeps the list inside that parent.
					if (model.getParentId().intValue() == 0) {
						eventQuery
								.append("select * from tb_events where is_active='1' and event_type = ? and is_custom='0' and website_id = ? ");
						args.add(model.getEventType().toString());
						args.add(model.getWebsiteId().toString());
					} else {
						eventQuery
								.append("select * from tb_events where is_active='1' and parent_id= ? and event_type = ? and is_custom='0' and website_id = ? ");
						args.add(model.getParentId().toString());
						args.add(model.getEventType().toString());
						args.add(model.getWebsiteId().toString());
					}

					// Opens the group closed by the final append. At least one filter holds a real
					// value in this branch, so the parentheses are never empty.
					eventQuery.append(" and (");

					if ("".equals(model.getFilter3())
							|| model.getFilter3().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")
							|| model.getFilter3() == null) {

					} else {
						String[] g_filter3s = null;
						if (model.getFilter3().contains("|")) {
							g_filter3s = model.getFilter3().split(
									"\\|");
						} else { // single filter
							g_filter3s = new String[1];
							g_filter3s[0] = model.getFilter3();
						}
						// Pipe-delimited exact-item match. Selection "A|B" gives "(
						// '|'||filter3||'|' LIKE ? OR '|'||filter3||'|' LIKE ?)" with args "%|A|%"
						// and "%|B|%". So filter3 "A|C" matches, while "AB" does not.
						for (int i = 0; i < g_filter3s.length; i++) {
							String g_filter3 = g_filter3s[i];
							if (i == 0) {
								filter3Query = filter3Query + "( '|'||filter3||'|' LIKE ?";
								args.add("%|" + g_filter3 + "|%");
							} else {
								filter3Query = filter3Query + " OR '|'||filter3||'|' LIKE ?";
								args.add("%|" + g_filter3 + "|%");
							}
						}
						filter3Query = filter3Query + ")";
						eventQuery.append(filter3Query);
					}

					// For Track
					if ("".equals(model.getTrack())
							|| model.getTrack().equals(
									"xxxxxxxxxxxxxxxxxxxxxxxxxxx")
							|| model.getTrack() == null) {
					} else {
						String[] completeTrack;
						if (model.getTrack().contains("|")) {
							completeTrack = model.getTrack().split(
									"\\|");
						} else {
							completeTrack = new String[1];
							completeTrack[0] = model
									.getTrack();
						}
						for (int i = 0; i < completeTrack.length; i++) {
							String singleTrack = completeTrack[i];
							if (i == 0) {
								trackQuery = trackQuery + "( '|'||event_track||'|' LIKE ?";
								args.add("%|"
										+ singleTrack + "|%");
							} else {
								trackQuery = trackQuery + " OR '|'||event_track||'|' LIKE ?";
								args.add("%|"
										+ singleTrack + "|%");
							}
						}

						trackQuery = trackQuery + ")";
						// The operator goes before the track clause only if a filter3 clause was
						// already written. In AND mode, filter3 plus track gives "(filter3
						// part)AND(track part)".
						if (!TextUtils.isEmpty(filter3Query)) {
							eventQuery.append(filterOperator);
						}
						eventQuery.append(trackQuery);
					}
					// For Filter 1
					if ("".equals(model.getGrouping())) {
					} else if (model.getGrouping().equals(	"xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {
					} else if (model.getGrouping() == null) {
					} else {
						String[] completeTrack;
						if (model.getGrouping()
								.contains("|")) {
							completeTrack = model.getGrouping().split(
									"\\|");
						} else {
							completeTrack = new String[1];
							completeTrack[0] = model.getGrouping();
						}
						for (int i = 0; i < completeTrack.length; i++) {
							String singleTrack = completeTrack[i];
							if (i == 0) {
								groupingQuery = groupingQuery
										+ "('|'||grouping||'|' LIKE ?";
								args.add("%|"
										+ singleTrack + "|%");
							} else {
								groupingQuery = groupingQuery
										+ " OR '|'||grouping||'|' LIKE ?";
								args.add("%|"
										+ singleTrack + "|%");
							}
						}

						groupingQuery = groupingQuery + ")";
						// Grouping gets an operator if either earlier clause exists. In OR mode
						// with only track and grouping the result is " and (( ...event_track...
						// )OR(...grouping...))".
						if (!TextUtils.isEmpty(filter3Query) || !TextUtils.isEmpty(trackQuery)) {
							eventQuery.append(filterOperator);
						}
						eventQuery.append(groupingQuery);
					}

					eventQuery.append(")");
				}

				// Same user_group visibility rule as in the search branch. It is appended after
				// the filter group, so its args come after the filter args.
				String[] g_filters;
				if (TBUtils.getPreferences("user_group", "", mContext).contains("|")) {
					g_filters = TBUtils.getPreferences("user_group", "", mContext).split("\\|");
				} else {
					// single user group
					g_filters = new String[1];
					g_filters[0] = TBUtils.getPreferences("user_group", "", mContext);
				}

				for (int i = 0; i < g_filters.length; i++) {
					if (i == 0) {
						args.add("%|" + g_filters[i].trim() + "|%");
						customQuery = " ('|'||custom1||'|' LIKE ? ";
					} else {
						customQuery = customQuery + "OR '|'||custom1||'|' LIKE ? ";
						args.add("%|" + g_filters[i].trim() + "|%");
					}
				}
				if (g_filters.length > 0) {
					customQuery = customQuery + ") ";
				}

				eventQuery.append(TextUtils.isEmpty(customQuery) ? " and custom1 = '' " : " and (custom1 = '' OR " + customQuery + ") ");

				// Top-level and RECENT lists show the newest first, by date then start time
				// descending. A list inside a parent is ordered by name.
				if (model.getParentId().intValue() == 0
						|| model.getScheduleCloneType().equals("RECENT")) {
					eventQuery
							.append("  order by event_date DESC, event_start_time DESC, order_index,event_sem, event_name;");
				} else {
					eventQuery
							.append("  order by event_name, event_sem, event_date, event_start_time, order_index;");
				}
			}

			Cursor cursor = null;
			Logger.d(logTag,"EventList schedule clone: " + eventQuery.toString());
			Logger.d(logTag,"EvntList arguments schedule clone: " + Arrays.toString(args.toArray(new String[args.size()])));
			// The args are converted to a String[] and bound in list order to the ? marks of the
			// built query.
			cursor = mDatabase.rawQuery(eventQuery.toString(), args.toArray(new String[args.size()]));

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					tempSchedule = new ScheduleCloneModel();

                    boolean addedToMyShow;
                    // Membership is checked by the event_id string, which matches the strings
                    // collected by getScheduledEventIds.
                    if (cursor.getString(cursor.getColumnIndex("event_id")) != null)
                        addedToMyShow = scheduledEventId.contains(cursor.getString(cursor.getColumnIndex("event_id")));
                    else
                        addedToMyShow = false;


                    // After URL-decoding, times are read as "HH:MM". "14:05" gives hour 14 and
                    // minute 5 and formats under "h:mm aa" as, e.g., 2:05 PM. An empty start
                    // counts as 00:00. A shorter or non-numeric value throws, and the catch
                    // returns the models built so far.
                    String startTime = Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time")));
                    int startHour = 0, startMinute = 0;
                    if(!TextUtils.isEmpty(startTime)){
                        startHour = Integer.parseInt(startTime.substring(0, 2));
                        startMinute = Integer.parseInt(startTime.substring(3, 5));
                    }
                    Calendar startCalendar = Calendar.getInstance();
                    // Year, month and day are set to 0, so only hour and minute matter for the
                    // formatted string.
                    startCalendar.set(0,0,0, startHour, startMinute);
                    CharSequence startTimeStr = DateFormat.format("h:mm aa", startCalendar.getTime());

                    // without an end time the start time is used
                    String endTime = Uri.decode(cursor.getString(cursor.getColumnIndex("event_end_time")));
                    // The end defaults to the start values, so an event with a start of "09:30"
                    // and no end gets 9:30 AM as its end time.
                    int endHour = startHour, endMinute = startMinute;
                    if(!TextUtils.isEmpty(endTime)){
                        endHour = Integer.parseInt(endTime.substring(0, 2));
                        endMinute = Integer.parseInt(endTime.substring(3, 5));
                    }
                    Calendar endCalendar = Calendar.getInstance();
                    endCalendar.set(0,0,0, endHour, endMinute);
                    CharSequence endTimeStr = DateFormat.format("h:mm aa", endCalendar.getTime());

					// Until the parent decision below, the model holds only this id, the parent
					// flag and parentId.
					tempSchedule.setEventId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("event_id"))));

					// The child cursor is used only for its count and is closed right away; a
					// count above 0 marks the row as a parent. getChildEventsCursor also rewrites
					// model's track, but the track already has no apostrophes and is not "All"
					// here, so it stays unchanged.
					Cursor cursorParent = getChildEventsCursor(model,
							tempSchedule.getEventId());
					Logger.d(logTag, "Patent Cursor:"
							+ cursorParent.getCount());
					if (cursorParent.getCount() <= 0) {
						tempSchedule.setParent(false);
					} else {
						tempSchedule.setParent(true);
					}
					cursorParent.close();

					tempSchedule.setParentId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("parent_id"))));

					boolean parentShow = false;
					Logger.d("Filter TAG", "Filter TAG" + cursor.getCount());
					// When any filter is set on the top-level list, a matching sub-event without
					// children of its own stands for its parent, and the parent row is listed
					// instead. E.g. a track filter that finds child 42 of parent 7 lists event 7,
					// once, even if several of its children match.
					if (!model.getFilter3().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")
							|| !model.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")
							|| !model.getTrack().equals(
									"xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {
						if (model.getParentId().intValue() == 0
								&& (tempSchedule.getParentId().intValue() != 0 && !tempSchedule.isParent())) {
							parentShow = true;
							Logger.d("Filter TAG", "Filter Applied");
						}
					}

					if (parentShow) {
						// getEventById marks the parent as a parent and as not added to the
						// schedule. contains relies on ScheduleCloneModel.equals to skip a parent
						// already listed. The error log runs both when the parent row is missing
						// and when it is already in the list.
						ScheduleCloneModel parentSchedule = getEventById(tempSchedule.getParentId());
						if(parentSchedule != null && !scheduleCloneModels.contains(parentSchedule)){
							scheduleCloneModels.add(parentSchedule);
						}else{
							Logger.e(logTag, "Parent not found for: "+ tempSchedule.getParentId());
						}
					} else {
						Logger.d("Filter TAG", "Normal Run");
						// This duplicate check runs before the fields are filled, while
						// tempSchedule carries only id, parent flag and parentId.
						if (!scheduleCloneModels.contains(tempSchedule)) {
	                        tempSchedule.setName(cursor.getString(cursor
	                                .getColumnIndex("event_name")));
	                        // The start time is stored as the raw column value, while the end time
	                        // is stored in the formatted "h:mm aa" form.
	                        tempSchedule
	                                .setStartTime(cursor.getString(cursor
	                                        .getColumnIndex("event_start_time")));
	                        tempSchedule
	                                .setEndTime(endTimeStr.toString());
	                        tempSchedule.setLocation(cursor.getString(cursor
	                                .getColumnIndex("event_location")));
	                        tempSchedule.setRoom(cursor.getString(cursor
	                                .getColumnIndex("event_room")));
	                        tempSchedule.setSubName(cursor
	                                .getString(cursor
	                                        .getColumnIndex("event_sub_name")));
	                        tempSchedule.setAddedToMyshow(addedToMyShow);
	                        tempSchedule.setHasSubevent(cursor.getString(cursor
	                                .getColumnIndex("hasSubevent")));
	                        tempSchedule.setEventDate(cursor.getString(cursor
	                                .getColumnIndex("event_date")));
	                        tempSchedule.setFloorName(cursor.getString(cursor
	                                .getColumnIndex("event_floor_name")));
	                        tempSchedule.setTrack(cursor.getString(cursor
	                                .getColumnIndex("event_track")));
	                        tempSchedule.setGrouping(cursor.getString(cursor
	                                .getColumnIndex("grouping")));
	                        tempSchedule.setFilter3(cursor.getString(cursor
	                                .getColumnIndex("filter3")));
	                        // The website id comes from the request model, not from the row.
	                        tempSchedule.setWebsiteId(model.getWebsiteId());

							tempSchedule
									.setLongDescription(cursor.getString(cursor
											.getColumnIndex("event_long_description")));
							tempSchedule
									.setEventSem(cursor.getString(cursor
											.getColumnIndex("event_sem")));
							tempSchedule
									.setChairs(cursor.getString(cursor
											.getColumnIndex("event_chairs")));
							tempSchedule.setModeratorName(cursor.getString(cursor
									.getColumnIndex("event_moderator_name")));
							tempSchedule.setSpeakers(cursor.getString(cursor
									.getColumnIndex("event_speaker_name")));
							tempSchedule.setEventType(cursor.getInt(cursor
									.getColumnIndex("event_type")));
							tempSchedule.setSponsorName(cursor.getString(cursor.getColumnIndex("event_sponsor_name")));
							tempSchedule.setMapitAddress(cursor.getString(cursor.getColumnIndex("event_mapit_address")));
							tempSchedule.setSponsorLogo(cursor.getString(cursor.getColumnIndex("sponsor_logo")));
							tempSchedule.setEventFee(cursor.getString(cursor.getColumnIndex("event_fee")));
							tempSchedule.setSurveyUrl(cursor.getString(cursor.getColumnIndex("survey_url")));
							tempSchedule.setPollingUrl(cursor.getString(cursor.getColumnIndex("polling_url")));
							tempSchedule.setSpeakerEmails(cursor.getString(cursor.getColumnIndex("event_speaker_emails")));
							tempSchedule.setEventUrl(cursor.getString(cursor.getColumnIndex("event_url")));
							tempSchedule.setEventDateItems(cursor.getString(cursor.getColumnIndex("event_date_items")));
							tempSchedule.setWebsiteUserId(cursor.getString(cursor.getColumnIndex("website_user_id")));
	                        scheduleCloneModels.add(tempSchedule);
	                    }
					}

					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			// Any failure is only printed; the caller receives the list built up to that point.
			e.printStackTrace();
		} finally {
			close();
		}
		return scheduleCloneModels;
	}

	/**
	 * Global text search over event titles, people, descriptions, room, tags, filters, location
	 * and sponsor. It is limited to this website, one event type, active non-custom rows with
	 * event_user_id 0, and the user_group visibility rule. Unlike getContent it ignores parent,
	 * track and filter selections, and it takes the website id from the application, not the
	 * model.
	 */
	public ArrayList<ScheduleCloneModel> getGlobleContent(ScheduleCloneModel model) {
		ArrayList<ScheduleCloneModel> collection = new ArrayList<ScheduleCloneModel>();
		try {
			open();

			// A null or empty search string becomes "", so trim is never called on null. The text
			// then passes through TBUtils.dummyEncodeData1 before it is used in the patterns.
			String searchlike = TextUtils.isEmpty(model.getSearchString()) ? "" : model.getSearchString().trim();
			String searchText = TBUtils.dummyEncodeData1(searchlike);
			// Event type 0 is searched as type 1.
			String type = (model.getEventType().intValue() == 0) ? String.valueOf(1) : String.valueOf(model.getEventType());
			String[] g_filters;
			if (TBUtils.getPreferences("user_group", "", mContext).contains("|")) {
				g_filters = TBUtils.getPreferences("user_group", "", mContext).split("\\|");
			} else {
				// single user group
				g_filters = new String[1];
				g_filters[0] = TBUtils.getPreferences("user_group", "", mContext);
			}

			String filterQuery = "";
			StringBuffer eventQuery = new StringBuffer();
			ArrayList<String> args = new ArrayList<String>();
			// Args order: website id, event type, then the same %text% pattern for each of the 15
			// LIKE conditions, then one pattern per user group.
			eventQuery.append("select * from tb_events WHERE website_id=? and is_active=1 and event_type= ? AND is_custom=0 " +
					 "AND event_user_id=0 " +
					"AND (event_name LIKE ? OR event_sub_name LIKE ?" +
					" OR event_chairs LIKE ? " +
					" OR event_moderator_name LIKE ?" +
					" OR event_speaker_name LIKE ?" +
					" OR event_short_description LIKE ?" +
					" OR event_long_description LIKE ? " +
					" OR event_room LIKE ?" +
					" OR event_sem LIKE ? OR event_keywords LIKE ? OR event_track LIKE ? OR grouping LIKE ? OR filter3 LIKE ? OR event_location LIKE ? OR event_sponsor_name LIKE ?) ");
			args.add(((TBApplication) mContext.getApplicationContext()).getmWebsiteId());
			args.add(type);
			args.add("%" + searchText + "%");
			args.add("%" + searchText + "%");
			args.add("%" + searchText + "%");
			args.add("%" + searchText + "%");
			args.add("%" + searchText + "%");
			args.add("%" + searchText + "%");
			args.add("%" + searchText + "%");
			args.add("%" + searchText + "%");
			args.add("%" + searchText + "%");
			args.add("%" + searchText + "%");
			args.add("%" + searchText + "%");
			args.add("%" + searchText + "%");
			args.add("%" + searchText + "%");
			args.add("%" + searchText + "%");
			args.add("%" + searchText + "%");

			// Same pipe-wrapped custom1 match as getContent, so each user group must equal a whole
			// item of custom1.
			for (int i = 0; i < g_filters.length; i++) {
				if (i == 0) {
					args.add("%|" + g_filters[i].trim() + "|%");
					filterQuery = " ('|'||custom1||'|' LIKE ? ";
				} else {
					filterQuery = filterQuery + " OR '|'||custom1||'|' LIKE ? ";
					args.add("%|" + g_filters[i].trim() + "|%");
				}
			}
			if (g_filters.length > 0) {
				filterQuery = filterQuery + ") ";
			}

			eventQuery.append(TextUtils.isEmpty(filterQuery) ? " and custom1 = '' " : " and (custom1 = '' OR " + filterQuery + ") ");
			eventQuery.append("order by event_date, order_index,event_start_time,event_sem,event_name;");

			Logger.d(logTag, "Eventlist gloabl hot issue: " + eventQuery.toString());
			Logger.d(logTag, "EventList Global hot issue arguments: " + Arrays.toString(args.toArray(new String[args.size()])));
			Cursor cursor = mDatabase.rawQuery(eventQuery.toString(), args.toArray(new String[args.size()]));

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					// buildEventFromCursor fills every field and leaves addedToMyShow false.
					// isParent then checks for active non-custom children of the row on the
					// still-open database.
					ScheduleCloneModel tempSchedule = buildEventFromCursor(cursor);
					tempSchedule.setParent(isParent(tempSchedule.getEventId(), searchText));

					collection.add(tempSchedule);
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

		return collection;
	}

	/**
	 * Lists active events linked to a speaker through tb_speaker_sess_relation, filtered by the
	 * user_group visibility rule and ordered by date and time, with addedToMyShow taken from the
	 * schedule table. The events themselves get no website condition.
	 */
	public ArrayList<ScheduleCloneModel> getSchedulesForSpeaker(String speakerId, String websiteId) {

		ArrayList<ScheduleCloneModel> scheduleCloneModels = new ArrayList<ScheduleCloneModel>();
		String filterQuery = "";
		Cursor cursor = null;

		try {
			open();
			ScheduleCloneModel tempSchedule = null;

			ArrayList<String> scheduledEventId = new ArrayList<String>();
			// getAllEventInMySchedule reads every row of tb_user_event_relation, so any scheduled
			// event marks a row as added.
			scheduledEventId = getAllEventInMySchedule(websiteId);
			String[] g_filters;
			if (TBUtils.getPreferences("user_group", "", mContext).contains("|")) {
				g_filters = TBUtils.getPreferences("user_group", "", mContext).split("\\|");
			} else {
				// single user group
				g_filters = new String[1];
				g_filters[0] = TBUtils.getPreferences("user_group", "", mContext);
			}
			StringBuffer eventQuery = new StringBuffer();
			ArrayList<String> args = new ArrayList<String>();
			// The speaker id is parsed as a long before it is written into the SQL text. A
			// non-numeric id throws NumberFormatException, which is caught below, and an empty
			// list is returned.
			eventQuery.append("select * from tb_events where is_active='1' and event_id in (select session_id from tb_speaker_sess_relation where speaker_id = "+ Long.parseLong(speakerId) +")");
			for (int i = 0; i < g_filters.length; i++) {
				if (i == 0) {
					filterQuery = filterQuery + " ('|'||custom1||'|' LIKE ?";
					args.add("%|" + g_filters[i].trim() + "|%");
				} else {
					filterQuery = filterQuery + " OR '|'||custom1||'|' LIKE ?";
					args.add("%|" + g_filters[i].trim() + "|%");
				}
			}
			if (g_filters.length > 0) {
				filterQuery = filterQuery + ") ";
			}

			eventQuery.append(TextUtils.isEmpty(filterQuery) ? " and custom1 = '' " : " and (custom1 = '' OR " + filterQuery + ")");
			eventQuery.append(" order by event_date, order_index, event_start_time, event_end_time, event_name, is_custom;");

			Logger.d(logTag, eventQuery.toString());
			cursor = mDatabase.rawQuery(eventQuery.toString(), args.toArray(new String[args.size()]));

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					tempSchedule = new ScheduleCloneModel();
					boolean addedToMyShow;
					if (cursor.getString(cursor.getColumnIndex("event_id")) != null)
						addedToMyShow = scheduledEventId.contains(cursor.getString(cursor.getColumnIndex("event_id")));
					else
						addedToMyShow = false;

					String startTime = Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time")));
					int startHour = 0, startMinute = 0;
					if(!TextUtils.isEmpty(startTime)){
						startHour = Integer.parseInt(startTime.substring(0, 2));
						startMinute = Integer.parseInt(startTime.substring(3, 5));
					}
					Calendar startCalendar = Calendar.getInstance();
					startCalendar.set(0,0,0, startHour, startMinute);
					CharSequence startTimeStr = DateFormat.format("h:mm aa", startCalendar.getTime());


					// without an end time the start time is used
					String endTime = Uri.decode(cursor.getString(cursor.getColumnIndex("event_end_time")));
					int endHour = startHour, endMinute = startMinute;
					if(!TextUtils.isEmpty(endTime)){
						endHour = Integer.parseInt(endTime.substring(0, 2));
						endMinute = Integer.parseInt(endTime.substring(3, 5));
					}
					Calendar endCalendar = Calendar.getInstance();
					endCalendar.set(0,0,0, endHour, endMinute);
					CharSequence endTimeStr = DateFormat.format("h:mm aa", endCalendar.getTime());


					// event_id is URL-decoded before parsing here, unlike in getContent.
					tempSchedule.setEventId(Integer.parseInt(Uri.decode(cursor.getString(cursor.getColumnIndex("event_id")))));
					tempSchedule.setName(cursor.getString(cursor.getColumnIndex("event_name")));
					// Start stays the decoded raw value, while the end is the formatted "h:mm aa"
					// value.
					tempSchedule.setStartTime(startTime);
					tempSchedule.setEndTime(endTimeStr.toString());
					tempSchedule.setLocation(cursor.getString(cursor.getColumnIndex("event_location")));
					tempSchedule.setRoom(cursor.getString(cursor.getColumnIndex("event_room")));

					tempSchedule.setAddedToMyshow(addedToMyShow);
					tempSchedule.setParentId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("parent_id"))));
					tempSchedule.setHasSubevent(cursor.getString(cursor.getColumnIndex("hasSubevent")));
					tempSchedule.setEventDate(cursor.getString(cursor.getColumnIndex("event_date")));
					tempSchedule.setFloorName(cursor.getString(cursor.getColumnIndex("event_floor_name")));

					tempSchedule.setTrack(cursor.getString(cursor.getColumnIndex("event_track")));
					tempSchedule.setGrouping(cursor.getString(cursor.getColumnIndex("grouping")));
					tempSchedule.setFilter3(cursor.getString(cursor.getColumnIndex("filter3")));

					tempSchedule.setLongDescription(cursor.getString(cursor.getColumnIndex("event_long_description")));
					tempSchedule.setEventSem(cursor.getString(cursor.getColumnIndex("event_sem")));
					tempSchedule.setChairs(cursor.getString(cursor.getColumnIndex("event_chairs")));
					tempSchedule.setModeratorName(cursor.getString(cursor.getColumnIndex("event_moderator_name")));
					tempSchedule.setSpeakers(cursor.getString(cursor.getColumnIndex("event_speaker_name")));
					tempSchedule.setEventType(cursor.getInt(cursor.getColumnIndex("event_type")));
					tempSchedule.setMapitAddress(cursor.getString(cursor.getColumnIndex("event_mapit_address")));
					tempSchedule.setSponsorLogo(cursor.getString(cursor.getColumnIndex("sponsor_logo")));
					tempSchedule.setSubName(cursor.getString(cursor.getColumnIndex("event_sub_name")));

					tempSchedule.setSponsorName(cursor.getString(cursor.getColumnIndex("event_sponsor_name")));
					tempSchedule.setEventFee(cursor.getString(cursor.getColumnIndex("event_fee")));

					tempSchedule.setSpeakerEmails(cursor.getString(cursor.getColumnIndex("event_speaker_emails")));
					tempSchedule.setPollingUrl(cursor.getString(cursor.getColumnIndex("polling_url")));
					tempSchedule.setSurveyUrl(cursor.getString(cursor.getColumnIndex("survey_url")));

					tempSchedule.setEventDateItems(cursor.getString(cursor.getColumnIndex("event_date_items")));
					tempSchedule.setWebsiteUserId(cursor.getString(cursor.getColumnIndex("website_user_id")));

					scheduleCloneModels.add(tempSchedule);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed in finally, so it is released even when a row fails to parse.
			if (cursor != null) {
				cursor.close();
			}

			close();
		}

		return scheduleCloneModels;
	}

	/**
	 * This method is used to add an event to my schedule.
	 * 
	 * @param model
	 *            It has set object of ScheduleClone class.
	 */
	public void addEventToSchedule(ScheduleCloneModel model) {
		try {
			open();

			// user_id is always written as 0, and the event id is placed in the statement text.
			// Only java.sql.SQLException is caught, so a runtime exception from the insert reaches
			// the caller after finally closes the database.
			mDatabase.execSQL("insert into tb_user_event_relation (user_id, event_id) values (0,'"
					+ model.getEventId() + "') ;");
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close();
		}
		// The calendar reads times as "h:mm aa", as ScheduleSixDAOImpl loads the event.
		if (TBDateUtils.isAddToCalendarOn(mContext)) {
			TBDateUtils.insertEvetsToCalendar(mContext, new ScheduleSixDAOImpl(mContext).getScheduleDetailsForNotification(String.valueOf(model.getEventId())));
		}
	}

	/**
	 * This method is used to check whether an event of my schedule on the same
	 * date overlaps the time of the given event.
	 * 
	 * @param model
	 *            It has the event to check.
	 * @return boolean It returns true if an overlapping event exists.
	 */
	public boolean hasScheduleConflict(ScheduleCloneModel model) {
		boolean conflict = false;
		Cursor cursor = null;

		try {
			open();

			// Reads the stored start and end of the event while the database is open, because
			// getEventSummaryById does not open it. A missing event gives null, the next call
			// throws, and the method returns false.
			ScheduleCloneModel eventSummary = getEventSummaryById(model.getEventId());
			// Two ranges overlap when the scheduled event ends after this one starts and starts
			// before this one ends. Times are compared as text, so they need a fixed-width form
			// such as "10:30". This event at 10:00-11:00 conflicts with a scheduled 10:30-11:30,
			// because "11:30" > "10:00" and "10:30" < "11:00". It does not conflict with
			// 11:00-12:00, because "11:00" < "11:00" fails.
			String query = "select * FROM tb_events WHERE is_active='1' and event_date = ?"
					+ " and (event_end_time > ? AND event_start_time < ?"
					+ ") and website_id=? AND event_id IN (SELECT event_id FROM tb_user_event_relation) order by event_start_time, event_end_time, event_name";

			// The date is taken from the model, not from the stored row. If this event is already
			// scheduled on that date, its own row matches whenever its end is after its start.
			cursor = mDatabase.rawQuery(query, new String[] {
					String.valueOf(model.getEventDate()),
					String.valueOf(eventSummary.getStartTime()),
					String.valueOf(eventSummary.getEndTime()),
					model.getWebsiteId().toString() });

			if (cursor != null && cursor.getCount() > 0) {
				conflict = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			close();
		}

		return conflict;
	}

	/**
	 * This method is used to delete an event to my schedule of user.
	 * 
	 * @param model
	 *            It has set object of ScheduleClone class.
	 */
	public void deleteclone(ScheduleCloneModel model) {
		try {
			open();

			// Removes every schedule row for the event id, with no user condition, and leaves the
			// device calendar untouched, unlike delete.
			mDatabase.execSQL("delete from tb_user_event_relation where event_id = '"
					+ model.getEventId() + "' ;");
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 * This method is used to delete an event to my schedule of user.
	 * 
	 * @param model
	 *            It has set object of ScheduleClone class.
	 */
	@Override
	public void delete(ScheduleCloneModel model) {
		try {
			open();

			mDatabase.execSQL("delete from tb_user_event_relation where event_id = '"
					+ model.getEventId() + "' ;");
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close();
		}
		// With add-to-calendar on, the calendar entry is removed using details loaded through
		// ScheduleSixDAOImpl, after the schedule row is deleted and the database closed.
		if (TBDateUtils.isAddToCalendarOn(mContext)) {
			TBDateUtils.removeEventfromCalendar(mContext, new ScheduleSixDAOImpl(mContext).getScheduleDetailsForNotification(String.valueOf(model.getEventId())));
		}
	}

	/**
	 * This method is to fetch those event ids which are added in my schedule.
	 * 
	 * @param model
	 *            It has object of ScheduleCloneModel.
	 * @return ArrayList It returns an array list of event id in the
	 *         string format.
	 */
	public final ArrayList getScheduledEventIds(
			ScheduleCloneModel model) {
		// Runs on mDatabase without opening it; getContent opens the database before calling. Only
		// event_id is read from each row, and the ids are returned as strings.
		ArrayList<String> scheduledEventId = new ArrayList<String>();
		Cursor cursor = null;

		try {
			cursor = mDatabase
					.rawQuery(
							"select event_id, event_name, event_start_time, event_end_time, event_location, event_room, event_floor_name,website_user_id FROM tb_events WHERE is_active='1' and website_id=? and event_id IN (SELECT event_id FROM tb_user_event_relation) order by event_date, event_start_time, event_end_time, event_name, is_custom;",
							new String[] { model.getWebsiteId().toString() });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					scheduledEventId
							.add(new String(cursor.getString(cursor
									.getColumnIndex("event_id"))));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return scheduledEventId;
	}

	/**
	 * This method is to fetch event ids of event type 3 which are added in my
	 * schedule.
	 * 
	 * @param model
	 *            It has object of ScheduleCloneModel.
	 * @return ArrayList It returns an array list of event id in the
	 *         string format.
	 */
	public final ArrayList getScheduledEventIdsOfType(
			ScheduleCloneModel model) {
		// Also needs the database already open; getMyScheduleCloneData opens it before calling.
		// The ids are returned as strings in date and order-index order.
		ArrayList<String> scheduledEventId = new ArrayList<String>();
		Cursor cursor = null;

		try {
			cursor = mDatabase
					.rawQuery(
							"select event_id, order_index, event_name, event_start_time, event_end_time, event_location, event_room, event_floor_name FROM tb_events WHERE is_active='1' and event_type ='3' and website_id=? and event_id IN (SELECT event_id FROM tb_user_event_relation) order by event_date, order_index, event_start_time, event_end_time, event_name, is_custom;",
							new String[] { model.getWebsiteId()
									.toString() });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					scheduledEventId
							.add(new String(cursor.getString(cursor
									.getColumnIndex("event_id"))));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return scheduledEventId;
	}

	/**
	 * Stores one note per event. The note text travels in the model's name field, together with
	 * event id and user id. An existing row for the event is updated; otherwise a new row is
	 * inserted.
	 */
	public void saveNotes(ScheduleCloneModel noteModel) {
		Cursor cursor = null;
		ContentValues contentValues = new ContentValues();

		try {
			open();

			cursor = mDatabase
					.rawQuery(
							"select count(*) from tb_user_event_notes where event_id=? ;",
							new String[] { noteModel.getEventId().toString() });
			// count(*) returns one row, so pos becomes the number of note rows for the event; 0
			// leads to an insert.
			int pos = 0;

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				pos = cursor.getInt(0);
			}

			contentValues.put("event_id", noteModel.getEventId().toString());
			contentValues.put("user_id", noteModel.getUserId().toString());
			contentValues.put("event_notes", noteModel.getName());

			// The update matches on event_id only, so the stored user_id is replaced by this
			// model's user id.
			if (pos != 0) {
				mDatabase.update("tb_user_event_notes", contentValues,
						"event_id=?", new String[] { noteModel.getEventId()
								.toString() });
			} else {
				mDatabase.insert("tb_user_event_notes", null, contentValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			close();
		}
	}

	/**
	 * Returns the note text of the first row for the event, or null when there is none or the
	 * query fails.
	 */
	public String getNotes(ScheduleCloneModel noteModel) {
		Cursor cursor = null;
		String notes = null;

		try {
			open();

			cursor = mDatabase
					.rawQuery(
							"select event_notes from tb_user_event_notes where event_id=?;",
							new String[] { noteModel.getEventId().toString() });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				notes = cursor.getString(cursor.getColumnIndex("event_notes"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			close();
		}

		return notes;
	}

	/**
	 * Returns the distinct active event dates of one type, sorted by the text of event_date. A
	 * failure is logged and returns the dates read so far.
	 */
	public ArrayList getDate(String eventType) {
		ArrayList<String> dateArray = new ArrayList<String>();
		Cursor cursor = null;

		try {
			open();

			cursor = mDatabase.query(true, "tb_events", new String[] { "event_date" },
							"is_active='1' and event_type = ?", new String[] { eventType },
							null, null, "event_date", null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					dateArray.add(cursor.getString(cursor.getColumnIndex("event_date")));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			Logger.d(logTag, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			close();
		}

		return dateArray;
	}

	/**
	 * Merges the distinct dates of active events with the dates from both personal-event tables.
	 * UNION drops duplicates, and the whole result is ordered by date.
	 */
	public ArrayList getPersonalDate(String date) {
		ArrayList<String> dateArray = new ArrayList<String>();
		Cursor cursor = null;

		try {
			open();

			cursor = mDatabase
					.rawQuery(
							"select distinct event_date from tb_events where is_active='1' UNION select distinct event_date from tb_personal_events UNION select distinct event_date from tb_sync_personal_events order by event_date;",
							null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					dateArray.add(cursor.getString(cursor
							.getColumnIndex("event_date")));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			Logger.d(logTag, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			close();
		}

		return dateArray;
	}

	/**
	 * Builds the track option list. Each distinct stored track is URL-decoded, converted from HTML
	 * to text, trimmed and split on "|", and items not seen before are collected. The list is
	 * sorted case-insensitively and prefixed with "All", which getContent reads as no filter.
	 */
	public ArrayList getTracksList(String eventType) {
		ArrayList<String> tracks = new ArrayList<String>();
		ArrayList<String> trackArray = new ArrayList<String>();
		Cursor cursor = null;

		try {
			open();

			cursor = mDatabase
					.query(true, "tb_events", new String[] { "event_track" },
							"is_active='1' and event_track <> '' and event_type = ?",
							new String[] { eventType },
							null, null, "event_track COLLATE NOCASE", null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
                    String originalString = Html.fromHtml(Uri.decode(cursor
                            .getString(0))).toString().trim();
                    // Rows "Cardio|Neuro" and "Neuro" give Cardio and Neuro once each. The
                    // duplicate check is case-sensitive, so "neuro" would be kept as a separate
                    // item. Empty parts of a split are skipped, while an unsplit value is added as
                    // it is.
                    if(originalString.contains("|")){
                        String[] trackStr = originalString.split("\\|");

                        for (int i = 0; i < trackStr.length; i++) {
                            String track = trackStr[i];
                            if (!"".equalsIgnoreCase(track.trim()) && !trackArray.contains(track.trim())) {
                                trackArray.add(track.trim());
                            }
                        }
                    } else if (!trackArray.contains(originalString)) {
                        trackArray.add(originalString);
                    }

					cursor.moveToNext();
				}
			}

			// CASE_INSENSITIVE_ORDER with a stable sort keeps items that differ only in case in
			// their order of first appearance.
			Collections.sort(trackArray, String.CASE_INSENSITIVE_ORDER);
			// "All" is added after sorting so it stays first. If the query fails, this line is
			// never reached and the list comes back empty.
			tracks.add("All");
			tracks.addAll(trackArray);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			close();
		}

		return tracks;
	}

	/**
	 * Same steps as getTracksList, applied to the grouping column, giving the grouping option list
	 * headed by "All".
	 */
	public ArrayList getGroupNames(String eventType) {
		ArrayList<String> groups = new ArrayList<String>();

		ArrayList<String> g_filterArray = new ArrayList<String>();
		Cursor cursor = null;

		try {
			open();

			cursor = mDatabase.query(true, "tb_events",	new String[] { "grouping" },
							"is_active='1' and grouping <> '' and event_type = ?",
							new String[] { eventType },
							null, null, "grouping COLLATE NOCASE", null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
                    String originalString = Html.fromHtml(Uri.decode(cursor
                            .getString(0))).toString().trim();
                    if(originalString.contains("|")){
                        String[] g_filterStr = originalString.split("\\|");

                        for (int i = 0; i < g_filterStr.length; i++) {
                            String group = g_filterStr[i];
                            if (!"".equalsIgnoreCase(group.trim()) && !g_filterArray.contains(group.trim())) {
                                g_filterArray.add(group.trim());
                            }
                        }
                    } else if (!g_filterArray.contains(originalString)) {
                        g_filterArray.add(originalString);
                    }

					cursor.moveToNext();
				}
			}

			Collections.sort(g_filterArray, String.CASE_INSENSITIVE_ORDER);
			groups.add("All");
			groups.addAll(g_filterArray);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			close();
		}

		return groups;
	}

	/**
	 * This method is used to fetch all the filter 3 items.
	 * 
	 * @param eventType
	 *            It has event type in the string format.
	 * @return ArrayList It returns an array list of filter3 items.
	 */
	public ArrayList getFilter3Items(String eventType) {
		ArrayList<String> filter3List = new ArrayList<String>();
		ArrayList<String> filter3Array = new ArrayList<String>();
		Cursor cursor = null;

		try {
			open();

			// Same steps as getTracksList, applied to the filter3 column: decode, strip HTML,
			// trim, split on "|", drop repeats, sort, then prefix "All".
			cursor = mDatabase.query(true, "tb_events",	new String[] { "filter3" },
							"is_active='1' and filter3 <> '' and event_type = ?",
							new String[] { eventType },
							null, null, "filter3 COLLATE NOCASE", null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					String originalString = Html.fromHtml(
							Uri.decode(cursor.getString(0))).toString().trim();

					if (originalString.contains("|")) {
						String[] filter3 = originalString.split("\\|");

						for (int i = 0; i < filter3.length; i++) {
							String track = filter3[i];
							if (!"".equalsIgnoreCase(track.trim())
									&& !filter3Array.contains(track.trim())) {
								filter3Array.add(track.trim());
							}
						}
					} else {
						if (!filter3Array.contains(originalString)) {
							filter3Array.add(originalString);
						}
					}

					cursor.moveToNext();
				}
			}

			Collections.sort(filter3Array, String.CASE_INSENSITIVE_ORDER);
			filter3List.add("All");
			filter3List.addAll(filter3Array);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			close();
		}

		return filter3List;
	}

	/**
	 * Returns the name of the active event with the given id, or null. The id is written into the
	 * query text, so a null parentId becomes 'null' and matches nothing.
	 */
	public String getParentEventName(Integer parentId) {
		String name = null;

		try {
			open();
			Cursor cursor = null;

			String query = "select event_name from tb_events where is_active='1' and event_id = '"
					+ parentId + "'";

			cursor = mDatabase.rawQuery(query, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				name = cursor.getString(cursor.getColumnIndex("event_name"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

		return name;
	}

	/**
	 * Lists the user's scheduled events of personalEventType for the model's website, with most
	 * text fields URL-decoded, ordered by date, order index and time. addedToMyShow is computed
	 * from scheduled events of type 3 only. Every result is returned with selected set to false.
	 */
	public ArrayList<ScheduleCloneModel> getMyScheduleCloneData(
			ScheduleCloneModel scheduleModel, String personalEventType) {
		ScheduleCloneModel tempEvent = null;
		ArrayList<ScheduleCloneModel> eventArrayList = new ArrayList<ScheduleCloneModel>();
		Cursor cursor = null;

		try {
			open();
			ArrayList<String> scheduledEventId = new ArrayList<String>();
			// getScheduledEventIdsOfType runs on the database opened just above.
			scheduledEventId = getScheduledEventIdsOfType(scheduleModel);

			StringBuffer scheduleQuery = new StringBuffer();
			scheduleQuery.append("select event_id,polling_url,event_url,sponsor_logo, order_index, event_speaker_emails,event_type,event_chairs,event_sponsor_name,event_fee,event_sub_name,event_speaker_name,event_mapit_address,event_moderator_name, event_sem, event_name, event_start_time,event_long_description, event_end_time, event_location, event_room, parent_id, hasSubevent, event_date, event_floor_name,event_track,grouping,filter3,survey_url,event_date_items,website_user_id "
					+ " FROM tb_events "
					+ "WHERE is_active='1' and (event_type = ?) and website_id=? "
					+ " and event_id IN (SELECT event_id FROM tb_user_event_relation) order by event_date, order_index, event_start_time, event_end_time, event_name, is_custom;");

			// The event type binds to the first ? and the website id to the second.
			cursor = mDatabase.rawQuery(scheduleQuery.toString(),
					new String[] { personalEventType, scheduleModel.getWebsiteId().toString() });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					tempEvent = new ScheduleCloneModel();

					boolean addedToMyShow;
					if (cursor.getString(cursor.getColumnIndex("event_id")) != null)
						addedToMyShow = scheduledEventId.contains(cursor.getString(cursor.getColumnIndex("event_id")));
					else
						addedToMyShow = false;



					String startTime = Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time")));
					int startHour = 0, startMinute = 0;
					if(!TextUtils.isEmpty(startTime)){
						startHour = Integer.parseInt(startTime.substring(0, 2));
						startMinute = Integer.parseInt(startTime.substring(3, 5));
					}
					Calendar startCalendar = Calendar.getInstance();
					startCalendar.set(0,0,0, startHour, startMinute);
					CharSequence startTimeStr = DateFormat.format("h:mm aa", startCalendar.getTime());

					// without an end time the start time is used
					String endTime = Uri.decode(cursor.getString(cursor.getColumnIndex("event_end_time")));
					int endHour = startHour, endMinute = startMinute;
					if(!TextUtils.isEmpty(endTime)){
						endHour = Integer.parseInt(endTime.substring(0, 2));
						endMinute = Integer.parseInt(endTime.substring(3, 5));
					}
					Calendar endCalendar = Calendar.getInstance();
					endCalendar.set(0,0,0, endHour, endMinute);
					CharSequence endTimeStr = DateFormat.format("h:mm aa", endCalendar.getTime());


					tempEvent.setEventId(Integer.parseInt(Uri.decode(cursor.getString(cursor.getColumnIndex("event_id")))));
					tempEvent.setName(Uri.decode(cursor.getString(cursor.getColumnIndex("event_name"))));
					// This formatted start time is replaced by the decoded raw value three lines
					// down. So start keeps its stored form, while end keeps the "h:mm aa" form.
					tempEvent.setStartTime(Uri.decode(startTimeStr.toString()));
					tempEvent.setEndTime(Uri.decode(endTimeStr.toString()));
					tempEvent.setLocation(Uri.decode(cursor.getString(cursor.getColumnIndex("event_location"))));
					tempEvent.setStartTime(Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time"))));
					tempEvent.setRoom(Uri.decode(cursor.getString(cursor.getColumnIndex("event_room"))));
					tempEvent.setAddedToMyshow(addedToMyShow);
					tempEvent.setParentId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("parent_id"))));

					tempEvent
							.setHasSubevent(Uri.decode(cursor.getString(cursor
									.getColumnIndex("hasSubevent"))));
					tempEvent.setEventDate(Uri.decode(cursor.getString(cursor
							.getColumnIndex("event_date"))));
					tempEvent.setFloorName(Uri.decode(cursor.getString(cursor
							.getColumnIndex("event_floor_name"))));

					tempEvent.setTrack(Uri.decode(cursor.getString(cursor
							.getColumnIndex("event_track"))));
					tempEvent.setGrouping(Uri.decode(cursor.getString(cursor
							.getColumnIndex("grouping"))));
					tempEvent.setFilter3(Uri.decode(cursor.getString(cursor
							.getColumnIndex("filter3"))));
					tempEvent.setWebsiteId(scheduleModel.getWebsiteId());

					tempEvent
							.setLongDescription(Uri.decode(cursor.getString(cursor
									.getColumnIndex("event_long_description"))));
					tempEvent.setEventSem(Uri.decode(cursor.getString(cursor
							.getColumnIndex("event_sem"))));
					tempEvent.setChairs(Uri.decode(cursor.getString(cursor
							.getColumnIndex("event_chairs"))));
					tempEvent
							.setModeratorName(Uri.decode(cursor.getString(cursor
									.getColumnIndex("event_moderator_name"))));
					tempEvent.setSpeakers(Uri.decode(cursor.getString(cursor
							.getColumnIndex("event_speaker_name"))));
					tempEvent.setEventType(cursor.getInt(cursor
							.getColumnIndex("event_type")));
					// Fields from event_mapit_address onward are stored without URL-decoding.
					tempEvent.setMapitAddress(cursor.getString(cursor
							.getColumnIndex("event_mapit_address")));
					tempEvent.setSponsorLogo(cursor.getString(cursor
							.getColumnIndex("sponsor_logo")));
					tempEvent.setSponsorName(cursor.getString(cursor
							.getColumnIndex("event_sponsor_name")));
					tempEvent.setEventFee(cursor.getString(cursor
							.getColumnIndex("event_fee")));

					tempEvent.setPollingUrl(cursor.getString(cursor
							.getColumnIndex("polling_url")));
					tempEvent
							.setSubName(cursor.getString(cursor
									.getColumnIndex("event_sub_name")));
							tempEvent.setSpeakerEmails(cursor.getString(cursor.getColumnIndex("event_speaker_emails")));
					tempEvent
							.setSurveyUrl(cursor.getString(cursor
									.getColumnIndex("survey_url")));
					tempEvent.setEventUrl(cursor.getString(cursor
							.getColumnIndex("event_url")));
					tempEvent
							.setEventDateItems(cursor.getString(cursor
									.getColumnIndex("event_date_items")));
					tempEvent
							.setWebsiteUserId(cursor.getString(cursor.getColumnIndex("website_user_id")));

					// selected is always false on return; addedToMyShow was already stored on the
					// model above.
					addedToMyShow = false;
					tempEvent.setSelected(addedToMyShow);
					eventArrayList.add(tempEvent);

					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			close();
		}

		return eventArrayList;
	}


	/**
	 * Loads one active event by id as a full model, with addedToMyShow from the schedule table and
	 * the website id from the application. Returns null when the event is missing or inactive, or
	 * when the id is not a number.
	 */
	public ScheduleCloneModel getScheduleDetailsForNotification(String eventId) {
		ScheduleCloneModel tempEvent = null;
		Cursor cursor = null;
		try {
			open();

			ArrayList<String> eventArrayList = new ArrayList<String>();
			eventArrayList = getAllEventInMySchedule(((TBApplication) mContext.getApplicationContext()).getUserId_2());

			cursor = mDatabase
					.rawQuery(
							"select * from tb_events where is_active='1' and event_id="
									+ Integer.parseInt(eventId) + " ;", null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				// Each matching row builds a new model, so when more than one row matched, the
				// last one is returned.
				while (!cursor.isAfterLast()) {
					boolean addedToMyShow;
					if (cursor.getString(cursor.getColumnIndex("event_id")) != null)
						addedToMyShow = eventArrayList.contains(cursor.getString(cursor.getColumnIndex("event_id")));
					else
						addedToMyShow = false;

					String startTime = Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time")));
					int startHour = 0, startMinute = 0;
					if(!TextUtils.isEmpty(startTime)){
						startHour = Integer.parseInt(startTime.substring(0, 2));
						startMinute = Integer.parseInt(startTime.substring(3, 5));
					}
					Calendar startCalendar = Calendar.getInstance();
					startCalendar.set(0,0,0, startHour, startMinute);
					CharSequence startTimeStr = DateFormat.format("h:mm aa", startCalendar.getTime());

					// without an end time the start time is used
					String endTime = Uri.decode(cursor.getString(cursor.getColumnIndex("event_end_time")));
					int endHour = startHour, endMinute = startMinute;
					if(!TextUtils.isEmpty(endTime)){
						endHour = Integer.parseInt(endTime.substring(0, 2));
						endMinute = Integer.parseInt(endTime.substring(3, 5));
					}
					Calendar endCalendar = Calendar.getInstance();
					endCalendar.set(0,0,0, endHour, endMinute);
					CharSequence endTimeStr = DateFormat.format("h:mm aa", endCalendar.getTime());

					tempEvent = new ScheduleCloneModel();

					tempEvent.setEventId(Integer.parseInt(Uri.decode(cursor
							.getString(cursor.getColumnIndex("event_id")))));
					tempEvent.setName(cursor.getString(cursor
							.getColumnIndex("event_name")));
					// The formatted start time is overwritten by the raw column value a few lines
					// down, while the end time stays formatted.
					tempEvent
							.setStartTime(startTimeStr.toString());
					tempEvent
							.setEndTime(endTimeStr.toString());
					tempEvent.setLocation(cursor.getString(cursor
							.getColumnIndex("event_location")));
					tempEvent
							.setStartTime(cursor.getString(cursor
									.getColumnIndex("event_start_time")));
					tempEvent.setRoom(cursor.getString(cursor
							.getColumnIndex("event_room")));
					tempEvent.setParentId(Integer.parseInt(cursor
							.getString(cursor.getColumnIndex("parent_id"))));
					tempEvent.setHasSubevent(cursor.getString(cursor
							.getColumnIndex("hasSubevent")));
					tempEvent.setEventDate(cursor.getString(cursor
							.getColumnIndex("event_date")));
					tempEvent.setFloorName(cursor.getString(cursor
							.getColumnIndex("event_floor_name")));
					tempEvent.setMapitAddress(cursor.getString(cursor
							.getColumnIndex("event_mapit_address")));
					tempEvent.setSponsorLogo(cursor.getString(cursor
							.getColumnIndex("sponsor_logo")));
					tempEvent.setSubName(cursor.getString(cursor
							.getColumnIndex("event_sub_name")));
					tempEvent.setAddedToMyshow(addedToMyShow);
					tempEvent.setTrack(cursor.getString(cursor
							.getColumnIndex("event_track")));
					tempEvent.setGrouping(cursor.getString(cursor
							.getColumnIndex("grouping")));
					tempEvent.setFilter3(cursor.getString(cursor
							.getColumnIndex("filter3")));
					tempEvent.setWebsiteId(((TBApplication) mContext.getApplicationContext()).getmWebsiteId());

					tempEvent.setLongDescription(cursor.getString(cursor
							.getColumnIndex("event_long_description")));
					tempEvent.setEventSem(cursor.getString(cursor
							.getColumnIndex("event_sem")));
					tempEvent.setChairs(cursor.getString(cursor
							.getColumnIndex("event_chairs")));
					tempEvent.setModeratorName(cursor.getString(cursor
							.getColumnIndex("event_moderator_name")));
					tempEvent.setSpeakers(cursor.getString(cursor
							.getColumnIndex("event_speaker_name")));
					tempEvent.setEventType(cursor.getInt(cursor
							.getColumnIndex("event_type")));
					tempEvent.setSponsorName(cursor.getString(cursor
							.getColumnIndex("event_sponsor_name")));
					tempEvent.setEventFee(cursor.getString(cursor
							.getColumnIndex("event_fee")));
					tempEvent.setSurveyUrl(cursor.getString(cursor
							.getColumnIndex("survey_url")));
					tempEvent.setPollingUrl(cursor.getString(cursor
							.getColumnIndex("polling_url")));
					tempEvent.setSpeakerEmails(cursor.getString(cursor
							.getColumnIndex("event_speaker_emails")));
					tempEvent.setEventUrl(cursor.getString(cursor
								.getColumnIndex("event_url")));

					tempEvent
							.setEventDateItems(cursor.getString(cursor
									.getColumnIndex("event_date_items")));

					tempEvent
							.setWebsiteUserId(cursor.getString(cursor.getColumnIndex("website_user_id")));
					cursor.moveToNext();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return tempEvent;
	}

	/**
	 * Returns the event_type of the active event, or 0 when the row is missing or the query fails,
	 * so 0 also means not found.
	 */
	public int getEventType(String eventId) {
		int eventType = 0;
		Cursor cursor = null;

        try {
            open();

			String query = "select * from tb_events where is_active='1' and event_id=? ";

            cursor = mDatabase.rawQuery(query, new String[] { eventId });

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                eventType = cursor.getInt(cursor
                        .getColumnIndex("event_type"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }

		return eventType;
	}

	/**
	 * Reads a subset of event fields with raw start and end times; hasScheduleConflict compares
	 * these as text. It does not open or close the database, so the caller must hold it open.
	 * Returns null when no active row matches.
	 */
	public final ScheduleCloneModel getEventSummaryById(int eventId) {
		ScheduleCloneModel tempEvent = null;
		Cursor cursor = null;

		try {
			cursor = mDatabase
					.rawQuery(
							"select * from tb_events where is_active='1' and event_id="
									+ eventId + " ;", null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					tempEvent = new ScheduleCloneModel();
					tempEvent.setEventId(Integer.parseInt(Uri.decode(cursor
							.getString(cursor.getColumnIndex("event_id")))));
					tempEvent.setName(cursor.getString(cursor
							.getColumnIndex("event_name")));
					tempEvent
							.setStartTime(cursor.getString(cursor
									.getColumnIndex("event_start_time")));
					tempEvent.setEndTime(cursor.getString(cursor
							.getColumnIndex("event_end_time")));
					tempEvent.setLocation(cursor.getString(cursor
							.getColumnIndex("event_location")));
					tempEvent.setRoom(cursor.getString(cursor
							.getColumnIndex("event_room")));
					tempEvent.setParentId(Integer.parseInt(cursor
							.getString(cursor.getColumnIndex("parent_id"))));
					tempEvent.setHasSubevent(cursor.getString(cursor
							.getColumnIndex("hasSubevent")));
					tempEvent.setEventDate(cursor.getString(cursor
							.getColumnIndex("event_date")));
					tempEvent.setFloorName(cursor.getString(cursor
							.getColumnIndex("event_floor_name")));
					tempEvent.setMapitAddress(cursor.getString(cursor
							.getColumnIndex("event_mapit_address")));
					tempEvent.setSponsorLogo(cursor.getString(cursor
							.getColumnIndex("sponsor_logo")));
					tempEvent.setEventDateItems(cursor.getString(cursor
									.getColumnIndex("event_date_items")));

					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return tempEvent;
	}

	/**
	 * Does not open the database. The result is always marked as a parent and as not added.
	 */
	public final ScheduleCloneModel getEventById(int eventId) {
		ScheduleCloneModel tempEvent = null;
		Cursor cursor = null;

		try {
			cursor = mDatabase
					.rawQuery(
							"select * from tb_events where is_active='1' and event_id="
									+ eventId + " ;", null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					tempEvent = new ScheduleCloneModel();


					String startTime = Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time")));
					int startHour = 0, startMinute = 0;
					if(!TextUtils.isEmpty(startTime)){
						startHour = Integer.parseInt(startTime.substring(0, 2));
						startMinute = Integer.parseInt(startTime.substring(3, 5));
					}
					Calendar startCalendar = Calendar.getInstance();
					startCalendar.set(0,0,0, startHour, startMinute);
					CharSequence startTimeStr = DateFormat.format("h:mm aa", startCalendar.getTime());

					// without an end time the start time is used
					String endTime = Uri.decode(cursor.getString(cursor.getColumnIndex("event_end_time")));
					int endHour = startHour, endMinute = startMinute;
					if(!TextUtils.isEmpty(endTime)){
						endHour = Integer.parseInt(endTime.substring(0, 2));
						endMinute = Integer.parseInt(endTime.substring(3, 5));
					}
					Calendar endCalendar = Calendar.getInstance();
					endCalendar.set(0,0,0, endHour, endMinute);
					CharSequence endTimeStr = DateFormat.format("h:mm aa", endCalendar.getTime());

					// The id comes from the argument rather than the row.
					tempEvent.setEventId(eventId);
					tempEvent.setName(cursor.getString(cursor
							.getColumnIndex("event_name")));
					// Start stays the raw column value, while end is the formatted "h:mm aa"
					// value.
					tempEvent.setStartTime(cursor.getString(cursor
							.getColumnIndex("event_start_time")));
					tempEvent.setEndTime(endTimeStr.toString());
					tempEvent.setLocation(cursor.getString(cursor
							.getColumnIndex("event_location")));
					tempEvent.setRoom(cursor.getString(cursor.getColumnIndex("event_room")));
					tempEvent.setParentId(Integer.parseInt(cursor
							.getString(cursor.getColumnIndex("parent_id"))));
					tempEvent.setHasSubevent(cursor.getString(cursor
							.getColumnIndex("hasSubevent")));
					tempEvent.setEventDate(cursor.getString(cursor
							.getColumnIndex("event_date")));
					tempEvent.setFloorName(cursor.getString(cursor
							.getColumnIndex("event_floor_name")));
					tempEvent.setMapitAddress(cursor.getString(cursor
							.getColumnIndex("event_mapit_address")));
					tempEvent.setSponsorLogo(cursor.getString(cursor
							.getColumnIndex("sponsor_logo")));
					tempEvent.setSubName(cursor.getString(cursor
						.getColumnIndex("event_sub_name")));
					tempEvent.setAddedToMyshow(false);
					tempEvent.setTrack(cursor.getString(cursor
							.getColumnIndex("event_track")));
					tempEvent.setGrouping(cursor.getString(cursor
							.getColumnIndex("grouping")));
					tempEvent.setFilter3(cursor.getString(cursor
							.getColumnIndex("filter3")));
					// The website id is taken from the application, not from the row.
					tempEvent.setWebsiteId(((TBApplication) mContext
							.getApplicationContext()).getmWebsiteId());

					tempEvent.setLongDescription(cursor.getString(cursor
							.getColumnIndex("event_long_description")));
					tempEvent.setEventSem(cursor.getString(cursor
							.getColumnIndex("event_sem")));
					tempEvent.setChairs(cursor.getString(cursor
							.getColumnIndex("event_chairs")));
					tempEvent.setModeratorName(cursor.getString(cursor
							.getColumnIndex("event_moderator_name")));
					tempEvent.setSpeakers(cursor.getString(cursor
							.getColumnIndex("event_speaker_name")));
					tempEvent.setEventType(cursor.getInt(cursor
							.getColumnIndex("event_type")));
					tempEvent.setSponsorName(cursor.getString(cursor
							.getColumnIndex("event_sponsor_name")));
					tempEvent.setEventFee(cursor.getString(cursor
							.getColumnIndex("event_fee")));
					tempEvent.setSurveyUrl(cursor.getString(cursor
							.getColumnIndex("survey_url")));
					tempEvent.setPollingUrl(cursor.getString(cursor
							.getColumnIndex("polling_url")));
							tempEvent.setSpeakerEmails(cursor.getString(cursor.getColumnIndex("event_speaker_emails")));
					tempEvent.setEventUrl(cursor.getString(cursor
								.getColumnIndex("event_url")));

					tempEvent
							.setEventDateItems(cursor.getString(cursor
									.getColumnIndex("event_date_items")));

					tempEvent
							.setWebsiteUserId(cursor.getString(cursor.getColumnIndex("website_user_id")));
					tempEvent.setParent(true);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return tempEvent;
	}

	/**
	 * This method is used to fetch the ids of all the events which are added
	 * in my schedule.
	 * 
	 * @param websiteUserId
	 *            Not used by the query.
	 * @return ArrayList It returns an array list of event ids.
	 */
	private ArrayList getAllEventInMySchedule(String websiteUserId) {
		ArrayList<String> eventArrayList = new ArrayList<String>();
		Cursor cursor = null;

		try {
			// Reads every schedule row with no user or website condition, and relies on the caller
			// having opened the database.
			cursor = mDatabase.rawQuery("SELECT event_id FROM tb_user_event_relation", null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					eventArrayList.add(new String(cursor.getString(cursor
							.getColumnIndex("event_id"))));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return eventArrayList;
	}

	/**
	 * This method is used to check whether the event is added in my schedule or
	 * not.
	 * 
	 * @param websiteUserId
	 *            It has website user id of the user.
	 * @param eventId
	 *            It has event id in the string format.
	 * @return boolean It returns boolean value.
	 */
	public boolean isInMyShow(String websiteUserId, String eventId) {
		boolean inMyShow = false;
		Cursor cursor = null;

		try {
			open();

			// Checks by event_id alone, so any row for that event counts as in the schedule.
			cursor = mDatabase.rawQuery(
					"SELECT * FROM tb_user_event_relation WHERE event_id=?;",
					new String[] { eventId });

			if (cursor != null && cursor.getCount() > 0) {
				inMyShow = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			close();
		}

		return inMyShow;
	}

	/**
	 * This method is used to check if a particular event has handout files or
	 * not.
	 * 
	 * @param eventId
	 *            It has event id of the event in the string format.
	 * @return boolean It returns boolean value.
	 */
	public boolean isHandout(String eventId) {
		boolean handoutFilesExist = false;
		Cursor cursor = null;

		try {
			open();

			// Any active handout row for the event makes the result true; the ORDER BY has no
			// effect on it.
			cursor = mDatabase
					.rawQuery(
							"select * from tb_event_handouts where is_active='1' and event_id=? order by handout_name COLLATE NOCASE;",
							new String[] { eventId });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				handoutFilesExist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			close();
		}

		return handoutFilesExist;
	}

	/**
	 * This method is used to check whether it is a parent event or not.
	 * 
	 * @param tempEventId
	 *            It has event id in the int format.
	 * @param personalEventType
	 *            Not used by the query.
	 * @return boolean It returns boolean value.
	 */
	public final boolean isParent(int tempEventId, String personalEventType) {

		Cursor cursorParent = null;
		boolean parent = false;

		try {
			// Counts active non-custom rows whose parent_id is this event, with no type or website
			// condition. The method does not open the database, so the caller must hold it open.
			String query = "select event_id, event_name, event_start_time, event_end_time, event_location, event_room, parent_id, hasSubevent, event_date, event_floor_name,event_date_items"
					+ " from tb_events "
					+ "where is_active='1' and parent_id='"
					+ tempEventId
					+ "' and is_custom='0';";
			cursorParent = mDatabase.rawQuery(query, null);

			if (cursorParent != null && cursorParent.getCount() > 0) {
				parent = true;
			}
		} catch (Exception e) {
			Logger.d(logTag, e.getMessage());
		} finally {
			if (cursorParent != null) {
				cursorParent.close();
			}
		}
		return parent;
	}

	/**
	 * This method is used to fetch event details.
	 * 
	 * @param cursor
	 *            It has the reference of the cursor object.
	 * @return ScheduleCloneModel It returns the object of ScheduleCloneModal.
	 */
	public final ScheduleCloneModel buildEventFromCursor(Cursor cursor) {
		ScheduleCloneModel tempEvent = new ScheduleCloneModel();

		// The cursor must already sit on a row that has all the columns read below. A malformed
		// time or id throws to the caller; in getGlobleContent that ends the loop through its
		// catch.
		String startTime = Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time")));
		int startHour = 0, startMinute = 0;
		if(!TextUtils.isEmpty(startTime)){
			startHour = Integer.parseInt(startTime.substring(0, 2));
			startMinute = Integer.parseInt(startTime.substring(3, 5));
		}
		Calendar startCalendar = Calendar.getInstance();
		startCalendar.set(0,0,0, startHour, startMinute);
		CharSequence startTimeStr = DateFormat.format("h:mm aa", startCalendar.getTime());

		// without an end time the start time is used
		String endTime = Uri.decode(cursor.getString(cursor.getColumnIndex("event_end_time")));
		int endHour = startHour, endMinute = startMinute;
		if(!TextUtils.isEmpty(endTime)){
			endHour = Integer.parseInt(endTime.substring(0, 2));
			endMinute = Integer.parseInt(endTime.substring(3, 5));
		}
		Calendar endCalendar = Calendar.getInstance();
		endCalendar.set(0,0,0, endHour, endMinute);
		CharSequence endTimeStr = DateFormat.format("h:mm aa", endCalendar.getTime());

		tempEvent.setEventId(Integer.parseInt(Uri.decode(cursor.getString(cursor.getColumnIndex("event_id")))));
		tempEvent.setName(cursor.getString(cursor.getColumnIndex("event_name")));
		tempEvent.setStartTime(startTimeStr.toString());
		tempEvent.setEndTime(endTimeStr.toString());
		tempEvent.setLocation(cursor.getString(cursor.getColumnIndex("event_location")));
		// This second setStartTime replaces the formatted start with the raw column value. A
		// stored start of "09:00" with an empty end gives start "09:00" and end 9:00 AM.
		tempEvent.setStartTime(cursor.getString(cursor.getColumnIndex("event_start_time")));
		tempEvent.setRoom(cursor.getString(cursor.getColumnIndex("event_room")));
		// Schedule membership is not looked up here; callers that need it must set it.
		tempEvent.setAddedToMyshow(false);

		tempEvent.setSubName(cursor.getString(cursor.getColumnIndex("event_sub_name")));
		tempEvent.setSponsorName(cursor.getString(cursor.getColumnIndex("event_sponsor_name")));

		tempEvent.setParentId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("parent_id"))));
		tempEvent.setHasSubevent(cursor.getString(cursor.getColumnIndex("hasSubevent")));
		tempEvent.setEventDate(cursor.getString(cursor.getColumnIndex("event_date")));
		tempEvent.setFloorName(cursor.getString(cursor.getColumnIndex("event_floor_name")));

		tempEvent.setTrack(cursor.getString(cursor.getColumnIndex("event_track")));
		tempEvent.setGrouping(cursor.getString(cursor.getColumnIndex("grouping")));
		tempEvent.setFilter3(cursor.getString(cursor.getColumnIndex("filter3")));

		tempEvent
				.setLongDescription(cursor.getString(cursor
						.getColumnIndex("event_long_description")));
		tempEvent.setEventSem(cursor.getString(cursor.getColumnIndex("event_sem")));
		tempEvent.setChairs(cursor.getString(cursor.getColumnIndex("event_chairs")));
		tempEvent.setModeratorName(cursor.getString(cursor.getColumnIndex("event_moderator_name")));
		tempEvent.setSpeakers(cursor.getString(cursor.getColumnIndex("event_speaker_name")));
		tempEvent.setEventType(cursor.getInt(cursor.getColumnIndex("event_type")));
		tempEvent.setPollingUrl(cursor.getString(cursor.getColumnIndex("polling_url")));

		tempEvent.setEventFee(cursor.getString(cursor.getColumnIndex("event_fee")));
		tempEvent.setMapitAddress(cursor.getString(cursor.getColumnIndex("event_mapit_address")));
		tempEvent.setSponsorLogo(cursor.getString(cursor.getColumnIndex("sponsor_logo")));
		tempEvent.setSpeakerEmails(cursor.getString(cursor.getColumnIndex("event_speaker_emails")));
		tempEvent.setSurveyUrl(cursor.getString(cursor.getColumnIndex("survey_url")));
		tempEvent.setEventUrl(cursor.getString(cursor.getColumnIndex("event_url")));

		tempEvent
				.setEventDateItems(cursor.getString(cursor
						.getColumnIndex("event_date_items")));

		tempEvent
				.setWebsiteUserId(cursor.getString(cursor.getColumnIndex("website_user_id")));

		return tempEvent;
	}

	/**
	 * Scans the active social network rows and returns the twitter_url of the last row that has a
	 * non-empty one, or null.
	 */
	public String getTwitterForSchedule() {
		String twitterURL = null;
		Cursor cursor = null;

		try {
			open();

			Logger.d(logTag, "select * from tb_social_networks where is_active=1");
			cursor = mDatabase.rawQuery("select * from tb_social_networks where is_active=1", null);
			Logger.d(logTag, "Total spots: " + cursor.getCount());

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("twitter_url")))) {
						twitterURL = cursor.getString(cursor.getColumnIndex("twitter_url"));
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			close();
		}

		Logger.d(logTag, "twitterURL: " + twitterURL);
		return twitterURL;
	}

	/**
	 * This method is used to check whether the event is followed, using
	 * tb_event_following.
	 * 
	 * @param websiteUserId
	 *            It has website user id of the user.
	 * @param eventId
	 *            It has event id in the string format.
	 * @return boolean It returns boolean value.
	 */
	public boolean isFollowing(String websiteUserId, String eventId) {
		boolean isFollowed = false;
		Cursor cursor = null;

		try {
			open();

			// The id is parsed as an int and placed in the query. A non-numeric id throws, and
			// false is returned. The match is on event_id only.
			cursor = mDatabase.rawQuery(
					"SELECT * FROM tb_event_following WHERE event_id='"
							+ Integer.parseInt(eventId) + "';", null);

			if (cursor != null && cursor.getCount() > 0) {
				isFollowed = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			close();
		}

		return isFollowed;
	}

	/**
	 * This method is used to delete the follwed event from tb_event_following.
	 * 
	 * @param websiteUserId
	 *            It has website user id of the user.
	 * @param eventId
	 *            It has event id of the event.
	 */
	public void deleteFollowing(String websiteUserId, int eventId) {
		try {
			open();

			// Removes every follow row for the event, matching on event_id only.
			mDatabase
					.execSQL("delete from tb_event_following where event_id = '"
							+ eventId + "' ;");
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 * This method is used to insert the follwed event into tb_event_following.
	 * 
	 * @param websiteId
	 *            It has website id of the user.
	 * @param userId
	 *            It has user id of the user in the string format.
	 * @param eventId
	 *            It has event id of the event.
	 */
	public void insertFollowing(String websiteId, String userId, int eventId) {
		try {
			open();

			ContentValues contentValues = new ContentValues();
			contentValues.put("website_id", websiteId);
			// userId must be numeric. NumberFormatException is not a java.sql.SQLException, so it
			// is not caught here and reaches the caller after close() runs.
			contentValues.put("user_id", Integer.parseInt(userId));
			contentValues.put("event_id", eventId);

			mDatabase.insert("tb_event_following", null, contentValues);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 * This method is used to insert a flagged record into the given table of
	 * the relation database.
	 * 
	 * @param tableName
	 *            It has the table name in the string format.
	 * @param primaryFieldName
	 *            It has column name in the string format.
	 * @param fieldValue
	 *            It has the corresponding column value in the string format.
	 * @param flagName
	 *            It has flag name in the string format.
	 * @param userId
	 *            It has the user id in the string format.
	 */
	public void insertOperation(String tableName, String primaryFieldName,
			String fieldValue, String flagName, String userId) {
		try {
			// Works on the separate relation database through relOpen and mRelDatabase, not
			// mDatabase. The key column name comes from the caller.
			relOpen();

			ContentValues contentValues = new ContentValues();
			contentValues.put(primaryFieldName, fieldValue);
			contentValues.put("flag", flagName);
			contentValues.put("user_id", userId);

			mRelDatabase.insert(tableName, null, contentValues);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			relClose();
		}
	}

	/**
	 * True only when the event's is_conversation column is 1 for the application's website; no
	 * is_active condition is applied.
	 */
	public boolean hasConversation(int eventId) {
		boolean hasConversation = false;
		Cursor cursor = null;

		try {
			String websiteId = ((TBApplication) mContext.getApplicationContext())
					.getmWebsiteId();
			open();

			StringBuilder queryBuilder = new StringBuilder();
			queryBuilder
					.append("select is_conversation from tb_events WHERE website_id = ?")
					.append(" AND event_id = ")
					.append(eventId);

			cursor = mDatabase.rawQuery(queryBuilder.toString(), new String[] { String.valueOf(websiteId) });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				int visible = cursor.getInt(cursor
						.getColumnIndex("is_conversation"));
				if (visible == 1) {
					hasConversation = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

		Logger.d(logTag, "hasConversatoin: " + hasConversation);
		return hasConversation;
	}

	/**
	 * Inserts a local event for the application's website from the JSON keys event_type, title,
	 * event_date, event_time, parent_id and description. hasSubevent is set to "No", and grouping
	 * and filter3 to empty. A missing key or a non-numeric event_type or parent_id throws; the
	 * error is only printed, and no row is written.
	 */
	public void addTopic(JSONObject jsonObj) {
		try {
			open();

			ContentValues contentValues = new ContentValues();

			contentValues.put("website_id",((TBApplication) mContext.getApplicationContext()).getmWebsiteId());

			contentValues.put("event_type",Integer.parseInt(jsonObj.getString("event_type")));
			contentValues.put("event_name", jsonObj.getString("title"));
			contentValues.put("event_date", jsonObj.getString("event_date"));
			contentValues.put("event_start_time",jsonObj.getString("event_time"));
			contentValues.put("parent_id",Integer.parseInt(jsonObj.getString("parent_id")));
			contentValues.put("event_long_description",jsonObj.getString("description"));

			contentValues.put("hasSubevent", "No");
			contentValues.put("grouping","");
			contentValues.put("filter3","");

			// Values are bound by position to the seven ? marks in the listed column order, while
			// the last three columns are fixed in the SQL text.
			mDatabase.execSQL(
				"insert into tb_events(website_id,event_type,event_name,event_date,event_start_time,parent_id,event_long_description,hasSubevent,grouping,filter3) "+
					"values(?,?,?,?,?,?,?,'No','','')",
				new Object[] {
					((TBApplication) mContext.getApplicationContext()).getmWebsiteId(),
					Integer.parseInt(jsonObj.getString("event_type")),
					jsonObj.getString("title"),
					jsonObj.getString("event_date"),
					jsonObj.getString("event_time"),
					Integer.parseInt(jsonObj.getString("parent_id")),
					jsonObj.getString("description") });


		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

	}

	/**
	 * Returns the poll_question_id of the first active poll question linked to the session, by
	 * ascending order_index, or null when none is linked.
	 */
	public Integer getPollingQueIDs(String sessionId) {
		Integer pollQuestion_id = null;
		String websiteId = ((TBApplication) mContext.getApplicationContext())
				.getmWebsiteId();

		try {
			open();

			StringBuilder builder = new StringBuilder();
			builder.append(
					"select * from tb_audience_response WHERE website_id=?")
					.append(" AND is_active=1 AND poll_question_id in (SELECT poll_question_id FROM tb_audience_resp_sess_rel WHERE session_id=?")
					.append(") order by order_index ASC");

			Cursor cursor = mDatabase.rawQuery(builder.toString(), new String[] { websiteId, sessionId });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				pollQuestion_id = cursor.getInt(cursor
						.getColumnIndex("poll_question_id"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

		return pollQuestion_id;
	}

	/**
	 * Returns an open cursor over the active, non-custom children of parentId that have the
	 * model's event type and website. A non-empty cursor is already on its first row, and the
	 * caller must close it. The method does not open the database, and it rewrites the model's
	 * track ("All" to "", apostrophes to %27) as getContent does. If the query throws, null is
	 * returned.
	 */
	public final Cursor getChildEventsCursor(ScheduleCloneModel model,
			long parentId) {

		if ("All".equalsIgnoreCase(model.getTrack())) {
			model.setTrack("");
		}

		model.setTrack(model.getTrack().replaceAll("'", "%27"));
		Cursor cursor = null;

		try {
			String query = "select * from tb_events where is_active='1' and parent_id='"
					+ parentId + "'";

			query += "and event_type = '" + model.getEventType() 
					+ "' and is_custom='0' and website_id = '" 
					+ model.getWebsiteId() + "' order by order_index, event_start_time, event_name;";
			cursor = mDatabase.rawQuery(query, null);
			Logger.d(logTag, "If Query: " + query);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cursor;
	}

}
