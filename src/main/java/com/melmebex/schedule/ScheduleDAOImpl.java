/*
 * Reads and writes the schedule data of a local SQLite database and turns rows of tb_events and
 * related tables into ScheduleModel or HandoutModel objects. getContent is the main listing path.
 * It normalises the caller's filter, builds one of three parameterised queries (time window,
 * category browse or free-text search), and checks each row for children. It may swap a matched
 * child for its parent, then sorts with scheduleComparator. Most public methods call open() before
 * using mDatabase and close() in a finally block. The private helpers, getEventInMySchedule and
 * getAllEventInMySchedule do not open the database, so they only work when called between a
 * caller's open() and close(). Check-in methods consult both tb_user_checkins and
 * tb_user_checkins_sync, and write new or changed rows only to the sync table. Personal events are
 * handled the same way through tb_personal_events and tb_sync_personal_events.
 */
package com.melmebex.schedule;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.melmebex.app.TBApplication;
import com.melmebex.common.ui.HandoutModel;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleDAOImpl extends BaseDAOImpl<ScheduleModel> {

	/**
	 * Log tag taken from the runtime class, so a subclass logs under its own class name rather
	 * than this one.
	 */
	private String TAG = this.getClass().getName();
	
	/**
	 * Chooses the table getAllPDFHandout reads: ScheduleHandout reads tb_event_handouts, and any
	 * other value reads tb_exhibitor_handouts.
	 */
	public enum HandoutType {
		ScheduleHandout, ExhibitorHandout;
	}
	/**
	 * Orders getContent results by event date plus start time, then by event_sem, then by name.
	 * The start time compared here is the 12-hour text that getContent has already stored on each
	 * model, such as "2:05 PM", which is why the pattern uses "h:mm aa" rather than the 24-hour
	 * form kept in the table.
	 */
	private Comparator<ScheduleModel> scheduleComparator = new Comparator<ScheduleModel>() {

		@Override
		public int compare(ScheduleModel lhs, ScheduleModel rhs) {
			// A fresh formatter is created for every comparison, so no SimpleDateFormat instance,
			// which keeps mutable parse state, is shared between calls.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd h:mm aa");
			Date  rhsStart = null;
			Date  lhsStart = null;
			
			try {
				lhsStart = simpleDateFormat.parse(lhs.getEventDate()+" "+lhs.getStartTime());
				rhsStart = simpleDateFormat.parse(rhs.getEventDate()+" "+rhs.getStartTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// When either date fails to parse, both events are treated as simultaneous, so the
			// ordering falls through to event_sem and then the name.
			int value = lhsStart == null || rhsStart == null ? 0 : lhsStart.compareTo(rhsStart);
			if (value == 0) {
				value = lhs.getEventSem().compareTo(rhs.getEventSem());
				if(value == 0){
					value = lhs.getName().compareTo(rhs.getName());
				}
			}
			return value;
		}
	};
	
	/**
	 * The context goes to BaseDAOImpl and is read back here as mContext for preferences, app
	 * configuration and the device calendar.
	 */
	public ScheduleDAOImpl(Context context) {
		super(context);
	}
	
	
	/**
	 * Removes the event only from the user's schedule (tb_user_event_relation), never from
	 * tb_events. The calendar entry is then removed when the add-to-calendar setting is on; that
	 * step runs after close() and runs even if the SQL failed.
	 */
	@Override
	public void delete(ScheduleModel t) {
		try {
			open();
			mDatabase.execSQL("delete from tb_user_event_relation where event_id = '" + t.getEventId()+ "' ;");
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close();
		}
		if (TBDateUtils.isAddToCalendarOn(mContext)) {
			TBDateUtils.removefromCalendar(mContext, t);
		}
	}

	/**
	 * Builds the schedule list for a filter. The filter object is changed in place: "All" becomes
	 * empty, quotes are doubled, and unset filters become the placeholder, so callers see these
	 * values afterwards. Parameters are collected in paramList in the same order as the ? marks
	 * appended to sbQuery; each clause appends its SQL and its values in the same step, and a
	 * mismatch makes rawQuery throw, which leaves an empty list. After the query, each row is
	 * mapped, checked for children, possibly replaced by its parent, and the list is sorted.
	 */
	@Override
	public ArrayList<ScheduleModel> getContent(ScheduleModel filterModel) {
		boolean isAllApplied = false;
		// "All" means no restriction for that filter. isAllApplied records that the user picked
		// "All" for at least one filter, so the unfiltered browse query later drops the event_date
		// condition and lists every date.
		if ("All".equalsIgnoreCase(filterModel.getTrack())) {
			filterModel.setTrack("");
			isAllApplied = true;
		}
		// Doubling quotes turns "Women's" into "Women''s". The browse branch turns it back with
		// replaceAll("''", "'") before binding the value, so the bound pattern there carries the
		// original text.
		filterModel.setTrack(filterModel.getTrack().replaceAll("'", "''"));
		if ("All".equalsIgnoreCase(filterModel.getGrouping())) {
			filterModel.setGrouping("");
			isAllApplied = true;
		}
		filterModel.setGrouping(filterModel.getGrouping().replaceAll("'", "''"));
		if ("All".equalsIgnoreCase(filterModel.getFilter3())) {
			filterModel.setFilter3("");
			isAllApplied = true;
		}
		filterModel.setFilter3(filterModel.getFilter3().replaceAll("'", "''"));
		
		
		ArrayList<ScheduleModel> resultSchedules = new ArrayList<ScheduleModel>();
		Cursor c = null;
		try {
			open();
			ArrayList<String> mySchedule = new ArrayList<String>();
			mySchedule = getEventInMySchedule(filterModel);
			StringBuffer sbQuery = new StringBuffer();
			ArrayList<String> paramList = new ArrayList<String>();
			String customData = "";
			String allBooleanOperator  = "OR";
			String booeanOper = "";
			// Reads the exclusive-filter switch from the app configuration, or "0" when that
			// configuration object is absent. "1" joins the filter groups with AND, so an event
			// must match every selected group. Any other non-empty value gives OR, and an empty
			// value keeps the OR default.
			booeanOper = TBConfiguration.getInstence(mContext).getAppConfig().getScheduleExclusiveFilter() != null?TBConfiguration.getInstence(mContext).getAppConfig().getScheduleExclusiveFilter().getIs_active():"0";
			if(!TextUtils.isEmpty(booeanOper)){
				allBooleanOperator = "1".equals(booeanOper) ? "AND":"OR";
			}
			// Flag 1 selects the time-window query: events of the given parent and type on one
			// date whose span overlaps the filter's span. For a filter of 10:00 to 11:00, an event
			// from 10:30 to 12:00 matches (12:00 > 10:00 and 10:30 < 11:00). An event from 11:00
			// to 12:00 does not, because 11:00 < 11:00 is false, so touching edges do not count as
			// overlap.
			if (filterModel.getFlagToCallMethod() == 1) {
				
				// The user_group preference is a pipe-separated list of groups. For "A|B" the loop
				// below binds "%|A|%" and "%|B|%" against '|'||custom1||'|'. Wrapping both sides
				// in pipes means group A matches custom1 "A|C" but not "AB". An empty preference
				// gives an empty array, so only events with custom1 = '' are kept.
				String usergrpID = TBUtils.getPreferences("user_group", "",mContext);
				String[] usrgrp = null;
				if (usergrpID.length() > 0) {
					if (usergrpID.contains("|")) {
						usrgrp = usergrpID.split("\\|");
					} else {
						usrgrp = new String[] { usergrpID };
					}
				} else {
					usrgrp = new String[0];
				}
				sbQuery.append(	"select * from tb_events where is_active='1' and parent_id= ? and event_type = ? and is_custom='0'  and event_date = ? and (time(event_end_time) > time(?) AND time(event_start_time) < time(?))  ");
				paramList.add(filterModel.getParentId().toString());
				paramList.add(filterModel.getEventType().toString());
				paramList.add(filterModel.getEventDate());
				paramList.add(filterModel.getStartTime());
				paramList.add(filterModel.getEndTime());

				for (int i = 0; i < usrgrp.length; i++) {
					if (i == 0) {
						customData += " ('|'||custom1||'|' LIKE ?";
						paramList.add("%|" + usrgrp[i].trim() + "|%");
					} else {
						customData += " OR '|'||custom1||'|' LIKE ?";
						paramList.add("%|" + usrgrp[i].trim() + "|%");
					}
				}
				if (usrgrp.length > 0) {
					customData += ") ";
				}
				
				// Events with an empty custom1 are always visible; others need at least one of the
				// user's groups.
				sbQuery.append(!TextUtils.isEmpty(customData) ? " and (custom1 = '' OR " + customData+ ") " : " and custom1 = '' ");
				sbQuery.append("order by event_start_time, event_name;");
				Logger.d(TAG, sbQuery.toString());
			} else {
				// placeholder marking a filter that is not set
				if (TextUtils.isEmpty(filterModel.getFilter3())) {
					// Setting the placeholder lets the checks below test one fixed value instead
					// of both null and empty.
					filterModel.setFilter3("xxxxxxxxxxxxxxxxxxxxxxxxxxx");
				}
				if (TextUtils.isEmpty(filterModel.getGrouping())) {
					filterModel.setGrouping("xxxxxxxxxxxxxxxxxxxxxxxxxxx");
				}
				if (TextUtils.isEmpty(filterModel.getTrack())) {
					filterModel.setTrack("xxxxxxxxxxxxxxxxxxxxxxxxxxx");
				}
				// An empty search string means category browsing. When none of the three filters
				// is set, the query lists events of the parent and type, either on one date or, if
				// "All" was chosen, on every date. For example, track "All" with an empty grouping
				// and filter3 clears the track, sets isAllApplied, makes all three placeholders,
				// and takes the all-dates query.
				if (TextUtils.isEmpty(filterModel.getSearchString())) {
					String customQuery = "";
					if (filterModel.getFilter3().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")
							&& filterModel.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")
							&& filterModel.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {
						if (isAllApplied) {
							sbQuery.append(
									"select * from tb_events where is_active='1' and parent_id= ? and event_type = ? and is_custom='0' ");
							paramList.add(filterModel.getParentId().toString());
							paramList.add(filterModel.getEventType().toString());
						}else{
							sbQuery.append(
									"select * from tb_events where is_active='1' and parent_id= ? and event_type = ? and event_date = ? and is_custom='0' ");
							paramList.add(filterModel.getParentId().toString());
							paramList.add(filterModel.getEventType().toString());
							paramList.add(filterModel.getEventDate());
						}
					} else {
						// A parent id of 0 leaves out the parent condition, so matching children
						// of any parent are returned too. The row loop later replaces each such
						// child with its parent.
						if (filterModel.getParentId().intValue() != 0) {
							sbQuery.append(
									"select * from tb_events where is_active='1' and parent_id= ? and event_type = ? and is_custom='0' ");
							paramList.add(filterModel.getParentId().toString());
							paramList.add(filterModel.getEventType().toString());
						} else {
							sbQuery.append(
									"select * from tb_events where is_active='1' and event_type = ? and is_custom='0' ");
							paramList.add(filterModel.getEventType().toString());
						}

						// Assembles " and (" + group + operator + group + ")". With filter3 "X|Y"
						// and track "T" in OR mode it produces " and (( '|'||filter3||'|' LIKE ?
						// OR '|'||filter3||'|' LIKE ?)OR( '|'||event_track||'|' LIKE ?))" with
						// parameters "%X%", "%Y%" and "%T%". These patterns carry no pipes, so "X"
						// also matches a value such as "XY".
						String finalFilterCondition = "";
						sbQuery.append(" and (");
						if (!"".equals(filterModel.getFilter3()) && !filterModel.getFilter3().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {
							filterModel.setFilter3(filterModel.getFilter3().replaceAll("''", "'"));
							if (filterModel.getFilter3() != null) {
								String[] splitedString = null;
								
								// A value without a pipe becomes a one-element array. The split
								// uses "\\|" because a bare | is alternation in a regular
								// expression.
								if ("".equals(filterModel.getFilter3()) || !filterModel.getFilter3().contains("|")) {
									splitedString = new String[] { filterModel.getFilter3() };
								}else {
									splitedString = filterModel.getFilter3().split("\\|");
								}

								for (int i = 0; i < splitedString.length; i++) {
									String singleFilter = splitedString[i];
									if (i == 0) {
										finalFilterCondition = "( '|'||filter3||'|' LIKE ?";
										paramList.add("%" + singleFilter + "%");
									} else {
										finalFilterCondition += " OR '|'||filter3||'|' LIKE ?";
										paramList.add("%" + singleFilter + "%");
									}
								}
								finalFilterCondition += ")";
								sbQuery.append(finalFilterCondition);
							}
						}

						String finalTrackCondition = "";
						if (!"".equals(filterModel.getTrack())	&& !filterModel.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {
							filterModel.setTrack(filterModel.getTrack().replaceAll("''", "'"));
							if (filterModel.getTrack() != null) {

								String[] splitedString = null;
								if ("".equals(filterModel.getTrack()) || !filterModel.getTrack().contains("|")) {
									splitedString = new String[] { filterModel.getTrack() };
								}else {
									splitedString = filterModel.getTrack().split("\\|");
								}

								for (int i = 0; i < splitedString.length; i++) {
									String singleFilter = splitedString[i];
									if (i == 0) {
										finalTrackCondition = "( '|'||event_track||'|' LIKE ?";
										paramList.add("%" + singleFilter	+ "%");
									} else {
										finalTrackCondition += " OR '|'||event_track||'|' LIKE ?";
										paramList.add("%" + singleFilter	+ "%");
									}
								}
								finalTrackCondition += ")";
								// The operator is written only when an earlier group was written,
								// so the parenthesised clause never starts with AND or OR.
								if(!TextUtils.isEmpty(finalFilterCondition)){
									sbQuery.append(allBooleanOperator);
								}
								sbQuery.append(finalTrackCondition);
							}
						}

						String trackGrouping = "";
						if (!"".equals(filterModel.getGrouping())&& !filterModel.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {
							filterModel.setGrouping(filterModel.getGrouping().replaceAll("''", "'"));
							if (filterModel.getGrouping() != null) {

								String[] splitedString = null;
								if ("".equals(filterModel.getGrouping()) || !filterModel.getGrouping().contains("|")) {
									splitedString = new String[] { filterModel.getGrouping() };
								}else {
									splitedString = filterModel.getGrouping().split("\\|");
								}

								for (int i = 0; i < splitedString.length; i++) {
									String singleFilter = splitedString[i];
									if (i == 0) {
										trackGrouping = "('|'||grouping||'|' LIKE ?";
										paramList.add("%" + singleFilter+ "%");
									} else {
										trackGrouping += " OR '|'||grouping||'|' LIKE ?";
										paramList.add("%" + singleFilter+ "%");
									}
								}
								trackGrouping += ")";
								// Grouping comes last and needs the operator if either the filter3
								// or the track group was written before it.
								if(!TextUtils.isEmpty(finalFilterCondition) || !TextUtils.isEmpty(finalTrackCondition)){
									sbQuery.append(allBooleanOperator);
								}
								sbQuery.append(trackGrouping);
							}
						}
						sbQuery.append(")");
						customQuery = " and (" + finalFilterCondition + allBooleanOperator + trackGrouping+ allBooleanOperator + finalTrackCondition+ ")";
					}
					// Adds the same user-group restriction as the time-window branch, after the
					// category clause.
					String usergrpID = TBUtils.getPreferences("user_group", "", mContext);
					String[] usrgrp = null;
					if (usergrpID.length() > 0) {
						if (usergrpID.contains("|")) {
							usrgrp = usergrpID.split("\\|");
						} else {
							usrgrp = new String[] { usergrpID };
						}
					} else {
						usrgrp = new String[0];
					}

					for (int index = 0; index < usrgrp.length; index++) {
						if (index == 0) {
							paramList.add("%|" + usrgrp[index].trim()
									+ "|%");
							customData = " ('|'||custom1||'|' LIKE ? ";
						} else {
							customData += "OR '|'||custom1||'|' LIKE ? ";
							paramList.add("%|" + usrgrp[index].trim() + "|%");
						}
					}
					if (usrgrp.length > 0) {
						customData += ") ";
					}
					sbQuery.append(!TextUtils.isEmpty(customData) ? " and (custom1 = '' OR " + customData+ ") " : " and custom1 = '' ");
					// This SQL order only shapes the row loop; the order returned to the caller
					// comes from the sort at the end of the method.
					sbQuery.append("  order by event_date, event_start_time, event_sem, event_name;");
					customData = customQuery;
				} else {
					// code for global search
					boolean isEvent = "".equals(filterModel.getSearchString());
					// Matches the search text as a substring of fifteen text columns. The fifteen
					// parameters below must stay in the same count and order as the LIKE marks in
					// this statement.
					if (!isEvent && filterModel.getSearchString() != null) {
						sbQuery.append("select * from tb_events where (event_name LIKE ? OR event_sub_name LIKE ? OR event_chairs LIKE ?  OR event_moderator_name LIKE ? OR event_speaker_name LIKE ? OR event_short_description LIKE ? OR event_long_description LIKE ?  OR event_room LIKE ? OR grouping like ? OR event_track like ? OR event_sem LIKE ? OR event_keywords LIKE ? OR filter3 LIKE ? OR event_location LIKE ? OR event_sponsor_name Like ?)  and is_active='1' ");

						paramList.add("%" + filterModel.getSearchString() + "%");
						paramList.add("%" + filterModel.getSearchString() + "%");
						paramList.add("%" + filterModel.getSearchString() + "%");
						paramList.add("%" + filterModel.getSearchString()+ "%");
						paramList.add("%" + filterModel.getSearchString() + "%");
						paramList.add("%" + filterModel.getSearchString()+ "%");
						paramList.add("%" + filterModel.getSearchString()+ "%");
						paramList.add("%" + filterModel.getSearchString()+ "%");
						paramList.add("%" + filterModel.getSearchString()+ "%");
						paramList.add("%" + filterModel.getSearchString() + "%");
						paramList.add("%" + filterModel.getSearchString() + "%");
						paramList.add("%" + filterModel.getSearchString()+ "%");
						paramList.add("%" + filterModel.getSearchString()+ "%");
						paramList.add("%" + filterModel.getSearchString()+ "%");
						paramList.add("%" + filterModel.getSearchString()+ "%");
					}

					// The category clause is added only when track or grouping is set. Only those
					// two take part here; filter3 is reached only through the free-text columns.
					// These clauses use plain "%value%" patterns without the pipe wrapping used in
					// the browse branch.
					boolean bolFlag = filterModel.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx");
					if (!(bolFlag && filterModel.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx"))) {
						String trackGrouping = "";
						bolFlag = "".equals(filterModel.getGrouping());
						if (!bolFlag && filterModel.getGrouping() != null) {
							String[] splitedString = null;
							if ("".equals(filterModel.getGrouping()) || !filterModel.getGrouping().contains("|")) {
								splitedString = new String[] { filterModel.getGrouping() };
							}else {
								splitedString = filterModel.getGrouping().split("\\|");
							}

							for (int i = 0; i < splitedString.length; i++) {
								String singleFilter = splitedString[i];
								if (i == 0) {
									trackGrouping = "(grouping LIKE ? ";
									paramList.add("%" + singleFilter + "%");
								} else {
									trackGrouping += " OR grouping LIKE ? ";
									paramList.add("%" + singleFilter + "%");
								}
							}
							trackGrouping += ")";
						}

						String finalTrackCondition = "";
						bolFlag = "".equals(filterModel.getTrack());	
						if (!bolFlag && filterModel.getTrack() != null) {
							String[] splitedString = null;
							if ("".equals(filterModel.getTrack()) || !filterModel.getTrack().contains("|")) {
								splitedString = new String[] { filterModel.getTrack() };
							}else {
								splitedString = filterModel.getTrack().split("\\|");
							}

							for (int i = 0; i < splitedString.length; i++) {
								String singleFilter = splitedString[i];
								if (i == 0) {
									finalTrackCondition = "( event_track LIKE ? ";
									paramList.add("%" + singleFilter+ "%");
								} else {
									finalTrackCondition += " OR event_track LIKE ? ";
									paramList.add("%" + singleFilter+ "%");
								}
							}
							finalTrackCondition += ")";
						}

						// Produces " and (" + grouping group + operator + track group + ")".
						sbQuery.append(" and ("+ trackGrouping+ allBooleanOperator + finalTrackCondition+ ")");
					}

					String usergrpID = TBUtils.getPreferences("user_group", "",mContext);
					String[] usrgrp = null;
					if (usergrpID.length() > 0) {
						if (usergrpID.contains("|")) {
							usrgrp = usergrpID.split("\\|");
						} else {
							usrgrp = new String[] { usergrpID };
						}
					} else {
						usrgrp = new String[0];
					}

					for (int index = 0; index < usrgrp.length; index++) {
						if (index == 0) {
							paramList.add("%|" + usrgrp[index].trim() + "|%");
							customData = " ('|'||custom1||'|' LIKE ? ";
						} else {
							customData += "OR '|'||custom1||'|' LIKE ? ";
							paramList.add("%|" + usrgrp[index].trim() + "|%");
						}
					}
					if (usrgrp.length > 0) {
						customData += ") ";
					}
					sbQuery.append(!TextUtils.isEmpty(customData) ? " and (custom1 = '' OR " + customData+ ") " : " and custom1 = '' ");

					// With no filter set, results are limited to the event type and parent id.
					// When the parent id is 0, an "OR event_id in (...)" alternative also brings
					// in every parent of an active child whose text matches. Because SQL binds AND
					// tighter than OR, that alternative stands alone, and its own subquery applies
					// is_active, type, custom and website conditions.
					if (filterModel.getFilter3().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")
							&& filterModel.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")
							&& filterModel.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {
						sbQuery.append(" and event_type = ? and is_custom='0' and  parent_id= ? ");
						paramList.add(filterModel.getEventType().toString());
						paramList.add(filterModel.getParentId().toString());
						if (filterModel.getParentId().intValue() == 0) {
							if (filterModel.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx") && filterModel.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {
								sbQuery.append(" OR");
							}else {
								sbQuery.append(" AND");
							}
							// Fourteen LIKE marks plus event_type and website_id make sixteen
							// parameters, added below in that order.
							sbQuery.append(" event_id in (select distinct parent_id from tb_events where (event_name LIKE ? OR event_sub_name LIKE ? OR event_chairs LIKE ?  OR event_moderator_name LIKE ? OR event_speaker_name LIKE ? OR event_short_description LIKE ? OR event_long_description LIKE ?  OR event_room LIKE ? OR  grouping like ? OR event_track like ? OR event_sem LIKE ? OR event_keywords LIKE ? OR filter3 LIKE ? OR event_location LIKE ? ) and is_active='1'  and event_type = ? and is_custom = '0' and website_id = ? and parent_id <> '0' ) ");
							paramList.add("%" + filterModel.getSearchString() + "%");
							paramList.add("%" + filterModel.getSearchString()+ "%");
							paramList.add("%" + filterModel.getSearchString()+ "%");
							paramList.add("%" + filterModel.getSearchString()+ "%");
							paramList.add("%" + filterModel.getSearchString()+ "%");
							paramList.add("%" + filterModel.getSearchString()+ "%");
							paramList.add("%" + filterModel.getSearchString()+ "%");
							paramList.add("%" + filterModel.getSearchString()+ "%");
							paramList.add("%" + filterModel.getSearchString()+ "%");
							paramList.add("%" + filterModel.getSearchString()+ "%");
							paramList.add("%" + filterModel.getSearchString()+ "%");
							paramList.add("%" + filterModel.getSearchString()+ "%");
							paramList.add("%" + filterModel.getSearchString()+ "%");
							paramList.add("%" + filterModel.getSearchString()+ "%");
							paramList.add(filterModel.getEventType().toString());
							paramList.add(filterModel.getWebsiteId().toString());
						}
					}else {
						// With a filter set, results are limited to the event type, plus the
						// parent id when it is not 0.
						if (filterModel.getParentId().intValue() != 0) {
							sbQuery.append(" and event_type = ? and is_custom='0' and  parent_id= ? ");
							paramList.add(filterModel.getEventType().toString());
							paramList.add(filterModel.getParentId().toString());
						} else {
							sbQuery.append(" and event_type = ? and is_custom='0' ");
							paramList.add(filterModel.getEventType().toString());
						}
					}
					sbQuery.append(" order by  event_date, event_start_time,  event_sem, event_name;");
				}
			}
			Logger.d(TAG, "EventList: " + sbQuery.toString());
			Logger.d(TAG,"EvntList arguments: "	+ Arrays.toString(paramList.toArray(new String[paramList.size()])));
			// Any exception from here on, including a parameter-count mismatch, is caught below;
			// the rows built so far are still sorted and returned.
			c = mDatabase.rawQuery(sbQuery.toString(), paramList.toArray(new String[paramList.size()]));
			ScheduleModel scheduleModel = null;
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					while (!c.isAfterLast()) {
						scheduleModel = new ScheduleModel();

						boolean isAdded = false;
						if (c.getString(c.getColumnIndex("event_id")) != null) {
							if (mySchedule
									.contains(c.getString(c
											.getColumnIndex("event_id")))) {
								isAdded = true;
							}
						}
						// Stored times are URL-decoded and read as fixed-position hours and
						// minutes. For "14:05", hh = 14 and mm = 5, which formats as "2:05 PM". An
						// empty start time leaves 0:00, shown as "12:00 AM". An empty end time
						// reuses whatever hh and mm the start time left.
						String time = Uri.decode(c.getString(c.getColumnIndex("event_start_time")));

						int hh = 0, mm = 0;
						if (!TextUtils.isEmpty(time)) {
							hh = Integer.valueOf(time.substring(0, 2));
							mm = Integer.valueOf(time.substring(3, 5));
						}
						Calendar calStartTime = Calendar.getInstance();
						// Only the hour and minute matter, because the "h:mm aa" format ignores
						// the year, month and day set here.
						calStartTime.set(0, 0, 0, hh, mm);
						CharSequence formatedStartTime = DateFormat.format("h:mm aa", calStartTime.getTime());
						
						time = Uri.decode(c.getString(c.getColumnIndex("event_end_time")));
						if (!TextUtils.isEmpty(time)) {
							hh = Integer.valueOf(time.substring(0, 2));
							mm = Integer.valueOf(time.substring(3, 5));
						}
						Calendar calEndTime = Calendar.getInstance();
						calEndTime.set(0, 0, 0, hh, mm);
						CharSequence formatedEndTime = DateFormat.format("h:mm aa", calEndTime.getTime());

						scheduleModel.setEventId(Integer.parseInt(c.getString(c.getColumnIndex("event_id"))));
						
						// A row counts as a parent when at least one active, non-custom child of
						// the same event type exists. The cursor is closed right after its count
						// is read.
						Cursor childCursor = getChildEventsCursor(filterModel, customData, scheduleModel.getEventId());
						Logger.d(TAG, "Patent Cursor:" + childCursor.getCount());
						
						if(childCursor.getCount() <= 0){
							scheduleModel.setParent(false);
						}else{
							scheduleModel.setParent(true);
						}
						childCursor.close();
						scheduleModel.setParentId(Integer.parseInt(c.getString(c.getColumnIndex("parent_id"))));
						Logger.d("Filter TAG", "Filter TAG"+c.getCount());
						// Swaps a child for its parent. This happens when some filter is set, the
						// filter asks for top level (parent id 0), and the row is a child with no
						// children of its own. For example, a track filter that matches child 42
						// of parent 7 lists event 7. The parent is added only once, because
						// contains() compares by ScheduleModel equality; a parent already present
						// is not added again.
						if(!(filterModel.getFilter3().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx") && filterModel.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx") && filterModel.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")) && (filterModel.getParentId().intValue() == 0 && scheduleModel.getParentId().intValue() != 0 && !scheduleModel.isParent())){
							Logger.d("Filter TAG", "Filter Applied");
							ScheduleModel schedule = getEventInFilter(scheduleModel.getParentId());
							if(schedule != null && !resultSchedules.contains(schedule)){
								resultSchedules.add(schedule);
							}else{
								Logger.e(TAG, "Parent not found for: "+scheduleModel.getParentId());
							}
						}else{
							Logger.d("Filter TAG", "Normal Run");
							// Every other row is listed as itself, unless an equal model is
							// already in the list.
							if (!resultSchedules.contains(scheduleModel)) {
								scheduleModel.setName(c.getString(c.getColumnIndex("event_name")));
								scheduleModel.setStartTime(formatedStartTime.toString());
								scheduleModel.setEndTime(formatedEndTime.toString());
								scheduleModel.setLocation(c.getString(c.getColumnIndex("event_location")));
								scheduleModel.setRoom(c.getString(c.getColumnIndex("event_room")));
								scheduleModel.setSubName(c.getString(c.getColumnIndex("event_sub_name")));
								scheduleModel.setAddedToMyshow(isAdded);
								scheduleModel.setHandoutLink(c.getString(c.getColumnIndex("hasSubevent")));
								scheduleModel.setEventDate(c.getString(c.getColumnIndex("event_date")));
								scheduleModel.setFloorplanName(c.getString(c.getColumnIndex("event_floor_name")));
								scheduleModel.setTrack(c.getString(c.getColumnIndex("event_track")));
								scheduleModel.setGrouping(c.getString(c.getColumnIndex("grouping")));
								scheduleModel.setFilter3(c.getString(c.getColumnIndex("filter3")));
								// The website id is copied from the filter rather than read from
								// the row.
								scheduleModel.setWebsiteId(filterModel.getWebsiteId());
								scheduleModel.setLongDesc(c.getString(c.getColumnIndex("event_long_description")));
								scheduleModel.setEventSem(c.getString(c.getColumnIndex("event_sem")));
								scheduleModel.setChairs(c.getString(c.getColumnIndex("event_chairs")));
								scheduleModel.setModerators(c.getString(c.getColumnIndex("event_moderator_name")));
								scheduleModel.setSpeakers(c.getString(c.getColumnIndex("event_speaker_name")));
								scheduleModel.setEventType(c.getInt(c.getColumnIndex("event_type")));
								scheduleModel.setSponsorName(c.getString(c.getColumnIndex("event_sponsor_name")));
								scheduleModel.setEvent_mapit_address(c.getString(c.getColumnIndex("event_mapit_address")));
								scheduleModel.setSponsor_logo(c.getString(c.getColumnIndex("sponsor_logo")));
								scheduleModel.setFee(c.getString(c.getColumnIndex("event_fee")));
								scheduleModel.setSurvey_url(c.getString(c.getColumnIndex("survey_url")));
								scheduleModel.setPolling_url(c.getString(c.getColumnIndex("polling_url")));
								scheduleModel.setEvent_speaker_emails(c.getString(c.getColumnIndex("event_speaker_emails")));
								scheduleModel.setCheckin_code(c.getString(c.getColumnIndex("checkin_code")));
								scheduleModel.setCheckout_code(c.getString(c.getColumnIndex("checkout_code")));
								scheduleModel.setCapacity(c.getString(c.getColumnIndex("capacity")));
								resultSchedules.add(scheduleModel);
							}	
						}
						
						c.moveToNext();
					}
				}
			}	
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			close();
		}

		// The final order comes from scheduleComparator, which overrides the SQL ordering. It
		// works on the "h:mm aa" start times set above, including those of parents loaded by
		// getEventInFilter.
		Collections.sort(resultSchedules, scheduleComparator);
		return resultSchedules;
	}

	/**
	 * Returns a cursor over the active, non-custom children of parentId with the filter's event
	 * type, positioned on the first row when there is one. It uses mDatabase without opening it,
	 * so the caller must have opened the database and must close the cursor. It also rewrites the
	 * caller's track: "All" becomes empty and each quote becomes %27. getContent passes its own
	 * filter here on every row.
	 */
	private Cursor getChildEventsCursor(ScheduleModel schedule, String customData, long parentId){
		Cursor _cursor = null;
		if("All".equalsIgnoreCase(schedule.getTrack())){
			schedule.setTrack("");
		}
		schedule.setTrack(schedule.getTrack().replaceAll("'", "%27"));
		try {

			StringBuffer sbQuery = new StringBuffer();
			sbQuery.append("select * from tb_events where is_active='1' and parent_id='"+parentId+"'");
		
			sbQuery.append("and event_type = '" + schedule.getEventType()+ "' and is_custom='0' order by event_start_time, event_name");
			sbQuery.append(";");
			_cursor = mDatabase.rawQuery(sbQuery.toString(), null);
			
			Logger.d(TAG, "If Query: " + sbQuery.toString());
	
			if (_cursor != null && _cursor.getCount() > 0) {
				_cursor.moveToFirst();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return _cursor;
	}

	/**
	 * Loads one active event by id as a full parent model for getContent. Times are formatted as
	 * "h:mm aa", the parent flag is set, the added flag is false, and the website id is taken from
	 * the application. It returns null when no active row has that id. The database must already
	 * be open.
	 */
	private ScheduleModel getEventInFilter(int eventID){
		ScheduleModel scheduleModel = null;
		Cursor cursor = null;
		try {
			StringBuffer sbQuery = new StringBuffer();
			sbQuery.append("select * from tb_events where is_active='1' and event_id="+eventID+" ;");
			cursor = mDatabase.rawQuery(sbQuery.toString(), null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					scheduleModel = new ScheduleModel();
					
					String time = Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time")));

					int hh = 0, mm = 0;
					if (!TextUtils.isEmpty(time)) {
						hh = Integer.valueOf(time.substring(0, 2));
						mm = Integer.valueOf(time.substring(3, 5));
					}
					Calendar calStartTime = Calendar.getInstance();
					calStartTime.set(0, 0, 0, hh, mm);
					CharSequence formatedStartTime = DateFormat.format("h:mm aa", calStartTime.getTime());
					
					time = Uri.decode(cursor.getString(cursor.getColumnIndex("event_end_time")));
					if (!TextUtils.isEmpty(time)) {
						hh = Integer.valueOf(time.substring(0, 2));
						mm = Integer.valueOf(time.substring(3, 5));
					}
					Calendar calEndTime = Calendar.getInstance();
					calEndTime.set(0, 0, 0, hh, mm);
					CharSequence formatedEndTime = DateFormat.format("h:mm aa", calEndTime.getTime());

					scheduleModel.setEventId(eventID);
					scheduleModel.setName(cursor.getString(cursor.getColumnIndex("event_name")));
					scheduleModel.setStartTime(formatedStartTime.toString());
					scheduleModel.setEndTime(formatedEndTime.toString());
					scheduleModel.setLocation(cursor.getString(cursor.getColumnIndex("event_location")));
					scheduleModel.setRoom(cursor.getString(cursor.getColumnIndex("event_room")));
					scheduleModel.setParentId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("parent_id"))));
					scheduleModel.setHandoutLink(cursor.getString(cursor.getColumnIndex("hasSubevent")));
					scheduleModel.setEventDate(cursor.getString(cursor.getColumnIndex("event_date")));
					scheduleModel.setFloorplanName(cursor.getString(cursor.getColumnIndex("event_floor_name")));
					scheduleModel.setEvent_mapit_address(cursor.getString(cursor.getColumnIndex("event_mapit_address")));
					scheduleModel.setSponsor_logo(cursor.getString(cursor.getColumnIndex("sponsor_logo")));
					
					scheduleModel.setSubName(cursor.getString(cursor.getColumnIndex("event_sub_name")));
					scheduleModel.setAddedToMyshow(false);
					scheduleModel.setTrack(cursor.getString(cursor.getColumnIndex("event_track")));
					scheduleModel.setGrouping(cursor.getString(cursor.getColumnIndex("grouping")));
					scheduleModel.setFilter3(cursor.getString(cursor.getColumnIndex("filter3")));
					// Unlike getContent, which copies the website id from the filter, this takes
					// it from the application object.
					scheduleModel.setWebsiteId(((TBApplication) mContext.getApplicationContext()).getmWebsiteId());
					scheduleModel.setLongDesc(cursor.getString(cursor.getColumnIndex("event_long_description")));
					scheduleModel.setEventSem(cursor.getString(cursor.getColumnIndex("event_sem")));
					scheduleModel.setChairs(cursor.getString(cursor.getColumnIndex("event_chairs")));
					scheduleModel.setModerators(cursor.getString(cursor.getColumnIndex("event_moderator_name")));
					scheduleModel.setSpeakers(cursor.getString(cursor.getColumnIndex("event_speaker_name")));
					scheduleModel.setEventType(cursor.getInt(cursor.getColumnIndex("event_type")));
					scheduleModel.setSponsorName(cursor.getString(cursor.getColumnIndex("event_sponsor_name")));
					scheduleModel.setFee(cursor.getString(cursor.getColumnIndex("event_fee")));
					scheduleModel.setSurvey_url(cursor.getString(cursor.getColumnIndex("survey_url")));
					scheduleModel.setPolling_url(cursor.getString(cursor.getColumnIndex("polling_url")));
					scheduleModel.setEvent_speaker_emails(cursor.getString(cursor.getColumnIndex("event_speaker_emails")));
					scheduleModel.setCheckin_code(cursor.getString(cursor.getColumnIndex("checkin_code")));
					scheduleModel.setCheckout_code(cursor.getString(cursor.getColumnIndex("checkout_code")));
					scheduleModel.setCapacity(cursor.getString(cursor.getColumnIndex("capacity")));
					scheduleModel.setParent(true);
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
		
		return scheduleModel;
		
	}
	
	
	/**
	 * Records that the user added the event by inserting a (user_id, event_id) row into the
	 * relation table. A device calendar entry is also created when the add-to-calendar setting is
	 * on; that step runs after close() whether or not the insert worked.
	 */
	public void addEventToMySchedule(ScheduleModel filterModel) {
		try {
			open();
			mDatabase.execSQL("insert into tb_user_event_relation (user_id, event_id) values ('"
					+ filterModel.getUserId()
					+ "','"
					+ filterModel.getEventId()
					+ "') ;");
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close();
		}
		if (TBDateUtils.isAddToCalendarOn(mContext)) {
			TBDateUtils.insertToCalendar(mContext, filterModel);
		}
	}
	
	/**
	 * Queues a check-in for sync. It returns 0 when either check-in table already has a row for
	 * the event id; duplicates are detected by event id, not by checkinId. Otherwise it returns
	 * the new sync row id from insert, which is -1 if the insert fails. It also returns -1 if an
	 * exception occurs. website_id is stored empty and is_status is "Add".
	 */
	public long addToMyCheckin(String checkinId, String eventId, String checkinDateTime){
		long result = -1;
		Cursor cursor = null;
		try {
			open();
			
			ContentValues values = new ContentValues();
			values.put("checkin_id", checkinId);
			values.put("website_id", "");
			values.put("event_id", eventId);
			values.put("checkin_date_time", checkinDateTime);
			values.put("is_active", "1");
			values.put("is_status", "Add");	
			
			cursor = mDatabase.rawQuery("select event_id from tb_user_checkins where event_id=? ", new String[] { eventId });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.close();
				result = 0;
			} else {
				cursor = mDatabase.rawQuery("select event_id from tb_user_checkins_sync where event_id=? ", new String[] { eventId });
				if (cursor != null	&& cursor.getCount() > 0) {
					cursor.close();
					result = 0;
				} else {
					if (cursor != null) {
						cursor.close();
					}
					cursor = null;
					result = mDatabase.insert("tb_user_checkins_sync", null, values);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		
		return result;
	}
	
	/**
	 * Reports whether the session clashes with anything already in the user's schedule on the
	 * filter's date. It uses the raw stored start and end times from getScheduleDetails and
	 * compares them as strings, which orders correctly for zero-padded 24-hour times. For example,
	 * a session from "09:00" to "10:00" against a scheduled "09:30" to "11:00" gives "11:00" >
	 * "09:00" and "09:30" < "10:00", so the result is true. The session itself also matches if it
	 * is already scheduled. A missing or inactive session makes getScheduleDetails return null;
	 * the resulting exception is caught and false is returned.
	 */
	public boolean checkSessionTimeOverlap(ScheduleModel filterModel) {
		boolean isSessionOverLap = false;
		try {
			open();
				ScheduleModel session = getScheduleDetails(filterModel.getEventId());
				StringBuffer sbQuery = new StringBuffer("select * ")
				.append("FROM tb_events ")
				.append("WHERE is_active='1' ")
				.append("and ")
				.append("event_date = '"+filterModel.getEventDate()+"'")
				.append(" and (event_end_time > '"+ session.getStartTime() +"' AND event_start_time < '"+session.getEndTime()+"')")
				.append(" AND event_id IN (SELECT ")
				.append("event_id FROM tb_user_event_relation)")
				.append(" order by event_start_time, event_end_time, event_name");
				
				Cursor c = mDatabase.rawQuery(sbQuery.toString(), null);
				if(c == null ){
					isSessionOverLap = false;
				}else{
					if(c.getCount() > 0){
						isSessionOverLap = true;
					}else{
						isSessionOverLap = false;
					}
				}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		
		return isSessionOverLap;
	}
	
	/**
	 * Inserts or updates the note for an event, keyed by event_id. It counts existing rows,
	 * updates them when the count is non-zero, and inserts otherwise. The note text is read from
	 * the model's name field.
	 */
	public void editEventNotes(ScheduleModel filterModel) {
		try {
			ContentValues values = new ContentValues();
			Cursor cursor = null;
			long result = 0;
			open();
			cursor = mDatabase.rawQuery("select count(*) from tb_user_event_notes where event_id=?;",
					new String[] { filterModel.getEventId().toString() });
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					result = cursor.getInt(0);
				}
			}
			values.put("event_id", filterModel.getEventId().toString());
			values.put("user_id", filterModel.getUserId().toString());
			values.put("event_notes", filterModel.getName());
			if (result != 0) {
				mDatabase.update(
						"tb_user_event_notes",
						values,
						"event_id=?",
						new String[] { filterModel.getEventId()
								.toString() });
			} else {
				mDatabase.insert("tb_user_event_notes",	null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}
	
	/**
	 * Queues a forced check-out. It has the same duplicate check as addToMyCheckin but stores
	 * checkout_date_time instead, so a row is inserted only when neither check-in table has a row
	 * for the event yet. It returns 0 in that duplicate case, the new row id or -1 from insert,
	 * and -1 on an exception.
	 */
	public long forcedCheckOut(String checkinId, String eventId, String checkoutDateTime){
		long result = -1;
		Cursor cursor = null;
		try {
			open();
			ContentValues values = new ContentValues();
			values.put("checkin_id", checkinId);
			values.put("website_id", "");
			values.put("event_id", eventId);
			values.put("checkout_date_time", checkoutDateTime);
			values.put("is_active", "1");
			values.put("is_status", "Add");

			cursor = mDatabase.rawQuery("select event_id from tb_user_checkins where event_id=?", new String[] { eventId });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.close();
				result = 0;
			} else {
				cursor = mDatabase.rawQuery("select event_id from tb_user_checkins_sync where event_id=?", new String[] { eventId });
				if (cursor != null	&& cursor.getCount() > 0) {
					cursor.close();
					result = 0;
				} else {
					if (cursor != null) {
						cursor.close();
					}
					cursor = null;
					result = mDatabase.insert("tb_user_checkins_sync", null, values);
				
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			close();
		}
		
		return result;
	}
	
	/**
	 * Returns every event id in the relation table as a string, including ids of inactive events.
	 * The database must already be open (getSchedulesForSpeaker calls it after open()).
	 */
	public ArrayList<String> getAllEventInMySchedule(String userId) {
		Cursor c = null;
		ArrayList<String> mySchedule = new ArrayList<String>();
		String query = "SELECT event_id FROM tb_user_event_relation";
		try {
			c = mDatabase.rawQuery(query, null);
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					while (!c.isAfterLast()) {
						mySchedule.add(new String(c.getString(c
								.getColumnIndex("event_id"))));
						c.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return mySchedule;
	}

	/**
	 * Lists the active PDF handouts from the table chosen by hType. It returns an empty list when
	 * there are none or when the query fails.
	 */
	public ArrayList<HandoutModel> getAllPDFHandout(HandoutType hType) {
		ArrayList<HandoutModel> handouts = new ArrayList<HandoutModel>();
		Cursor cursor = null;
		try {
			open();
			if (hType == HandoutType.ScheduleHandout) {

				cursor = mDatabase.rawQuery("select * from tb_event_handouts where is_active='1' and is_pdf='1';",
						new String[0]);
			} else {

				cursor = mDatabase.rawQuery("select * from tb_exhibitor_handouts where is_active='1' and is_pdf='1';",
						new String[0]);
			}

			if (cursor != null && cursor.getCount() > 0) {
				HandoutModel handoutModel;
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					handoutModel = new HandoutModel();
					handoutModel.setId(cursor.getString(cursor.getColumnIndex("handout_id")));
					handoutModel.setLink(cursor.getString(cursor.getColumnIndex("is_pdf")));
					handoutModel.setTitle(cursor.getString(cursor.getColumnIndex("handout_name")));
					handoutModel.setIsPdf(cursor.getString(cursor.getColumnIndex("is_pdf")));
					handoutModel.setHandoutFileName(cursor.getString(cursor.getColumnIndex("handout_file_name")));
					handouts.add(handoutModel);
					cursor.moveToNext();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return handouts;
	}

	/**
	 * Uses the separate relation handle (relOpen, mRelDatabase, relClose) instead of mDatabase. It
	 * returns 0 when the count cannot be read.
	 */
	public int getCountForMySchedule() {
		int count = 0;
		Cursor cursor = null;
		try {
			relOpen();
			cursor = mRelDatabase.rawQuery("select count(*) count from tb_user_event_relation", null);
			if(cursor != null){
				if(cursor.getCount() > 0){
					cursor.moveToFirst();
					count = cursor.getInt(cursor.getColumnIndex("count"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			relClose();
		}
		
		return count;
	}

	/**
	 * Counts every personal-event row waiting in the sync table, including those marked for
	 * deletion.
	 */
	public int getCountForPersonalEvent() {
		int count = 0;
		Cursor cursor = null;
		try {
			open();
			cursor = mDatabase.rawQuery("select count(*) count from tb_sync_personal_events", null);
			if(cursor != null){
				if(cursor.getCount() > 0){
					cursor.moveToFirst();
					count = cursor.getInt(cursor.getColumnIndex("count"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			close();
		}
		
		Logger.d(TAG, "Count: "+count);
		
		return count;
	}
	
	/**
	 * Counts every queued check-in and check-out row.
	 */
	public int getCountForSyncMyCheckins() {
		int count = 0;
		Cursor cursor = null;
		try {
			open();
			cursor = mDatabase.rawQuery("select count(*) count from tb_user_checkins_sync", null);
			if(cursor != null){
				if(cursor.getCount() > 0){
					cursor.moveToFirst();
					count = cursor.getInt(cursor.getColumnIndex("count"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			close();
		}
		
		Logger.d(TAG, "Count: "+count);
		
		return count;
	}

	/**
	 * Returns the distinct dates of active events of one type, sorted ascending as event_date
	 * text.
	 */
	public ArrayList<String> getDate(String eventType) {
		Cursor c = null;
		ArrayList<String> listOfDates = new ArrayList<String>();
		try {
			open();
			c = mDatabase.query(true, "tb_events",
					new String[] { "event_date" },
					"is_active='1' and event_type = ?", new String[] { eventType }, null, null,
					"event_date", null);

			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					while (!c.isAfterLast()) {
						listOfDates.add(c.getString(c.getColumnIndex("event_date")));
						c.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			Logger.d(TAG, e.getMessage());
		} finally {
			close();
		}
		return listOfDates;
	}
	
	/**
	 * Returns the ids of active scheduled events, excluding event type 3, as strings, in the same
	 * text form getContent compares them against. The database must already be open.
	 */
	public ArrayList<String> getEventInMySchedule(ScheduleModel filterModel) {
		Cursor c = null;
		ArrayList<String> mySchedule = new ArrayList<String>();
		try {
			String query = "select event_id, event_name, event_start_time, event_end_time, event_location, event_room, event_floor_name FROM tb_events WHERE is_active='1' and event_type !='3' and event_id IN (SELECT event_id FROM tb_user_event_relation) order by event_date, event_start_time, event_end_time, event_name, is_custom;";

			c = mDatabase.rawQuery(query, null);

			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					while (!c.isAfterLast()) {
						mySchedule.add(new String(c.getString(c
								.getColumnIndex("event_id"))));
						c.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return mySchedule;
	}
	
	/**
	 * Merges the user's personal events from two tables into one list. The first half reads
	 * pending rows from tb_sync_personal_events. The second half reads tb_personal_events rows
	 * whose event id has no sync row. An event waiting to sync therefore appears once, in its sync
	 * version.
	 */
	public ArrayList<ScheduleModel> getPersonalEventInMySchedule(ScheduleModel filterModel) {
		Cursor c = null;
		ArrayList<ScheduleModel> mySchedule = new ArrayList<ScheduleModel>();
		try {
			open();
			StringBuffer sbQuery = new StringBuffer();
			ArrayList<String> arguList = new ArrayList<String>();
			
			Cursor cc = null;
			String query = " SELECT  a.[local_event_id] local_event_id, a.[website_id] website_id, a.[event_id] event_id, a.[event_name] event_name, a.[event_date] event_date,a.[event_start_time] event_start_time,a.[event_end_time] event_end_time,a.[event_location] event_location,a.[notes] notes  from tb_sync_personal_events a LEFT JOIN tb_personal_events b ON a.event_id = b.event_id ";
			
			cc = mDatabase.rawQuery("select count(*) count from tb_sync_personal_events", null);
			if(cc != null && cc.getCount() > 0){
				cc.moveToFirst();
				// Once the sync table holds rows, events marked "delete" by removeCustomEvent are
				// left out of the first half.
				if(cc.getInt(cc.getColumnIndex("count")) > 0){
					query= " SELECT  a.[local_event_id] local_event_id, a.[website_id] website_id, a.[event_id] event_id, a.[event_name] event_name, a.[event_date] event_date,a.[event_start_time] event_start_time,a.[event_end_time] event_end_time,a.[event_location] event_location,a.[notes] notes  from tb_sync_personal_events a LEFT JOIN tb_personal_events b ON a.event_id = b.event_id "
							+ " WHERE a.[is_status] != 'delete' ";
				}
			}
			if(TextUtils.isEmpty(filterModel.getEventDate())){
				sbQuery.append(query);
				sbQuery.append(" UNION ");
			}else{
				// A date filter is applied to both halves of the UNION, so the date is bound
				// twice, once for each ? mark.
				sbQuery.append(query).append(" AND a.event_date=? ");
				arguList.add(filterModel.getEventDate());
				sbQuery.append(" UNION ");
			}

			query = " SELECT  a.[local_event_id] local_event_id, a.[website_id] website_id, a.[event_id] event_id, a.[event_name] event_name, a.[event_date] event_date,a.[event_start_time] event_start_time,a.[event_end_time] event_end_time,a.[event_location] event_location,a.[notes] notes  from tb_personal_events a LEFT JOIN  tb_sync_personal_events b ON b.event_id = a.event_id WHERE a.event_id not in (select event_id from tb_sync_personal_events)";
			
			if(TextUtils.isEmpty(filterModel.getEventDate())){
				sbQuery.append(query);
				// This ORDER BY sorts the whole UNION result, not just the second query.
				sbQuery.append(" ORDER BY ").append("a.event_date, a.event_start_time, a.event_end_time, a.event_name;");
			}else{
				sbQuery.append(query).append(" AND a.event_date=? ");
				arguList.add(filterModel.getEventDate());
				sbQuery.append(" ORDER BY ").append("a.event_date, a.event_start_time, a.event_end_time, a.event_name;");
			}
			
			c = mDatabase.rawQuery(sbQuery.toString(), arguList.toArray(new String[arguList.size()]));
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					while (!c.isAfterLast()) {
						ScheduleModel scheduleModel = new ScheduleModel();
						
						String time = Uri.decode(c.getString(c.getColumnIndex("event_start_time")));

						int hh = 0, mm = 0;
						// Parses times more loosely than other methods here: for "9:05 AM", hh is
						// 9 and mm is "05 AM" cut at the space, which gives 5. Text without a
						// colon keeps the previous values, starting at 0:00. The "hh:mm aa"
						// pattern pads the hour, so "14:30" shows as "02:30 PM", where getContent
						// would show "2:30 PM".
						if (!TextUtils.isEmpty(time) && time.contains(":") && (time.split(":").length > 1)) {
							hh = Integer.valueOf(time.split(":")[0]);
							mm = Integer.valueOf(time.split(":")[1].split(" ")[0]);
						}
						Calendar calStartTime = Calendar.getInstance();
						// hour here must be 0 to 23 format
						calStartTime.set(0, 0, 0, hh, mm);
						CharSequence formatedStartTime = DateFormat.format("hh:mm aa", calStartTime.getTime());
						time = Uri.decode(c.getString(c.getColumnIndex("event_end_time")));

						if (!TextUtils.isEmpty(time) && time.contains(":") && (time.split(":").length > 1)) {
							hh = Integer.valueOf(time.split(":")[0]);
							mm = Integer.valueOf(time.split(":")[1].split(" ")[0]);
						}
						Calendar calEndTime = Calendar.getInstance();
						// hour here must be 0 to 23 format
						calEndTime.set(0, 0, 0, hh, mm);
						CharSequence formatedEndTime = DateFormat.format("hh:mm aa", calEndTime.getTime());

						scheduleModel.setLocalEventId(c.getInt(c.getColumnIndex("local_event_id")));
						scheduleModel.setEventId(c.getInt(c.getColumnIndex("event_id")));
						scheduleModel.setName(Uri.decode(c.getString(c.getColumnIndex("event_name"))));
						scheduleModel
						.setStartTime(Uri
								.decode(formatedStartTime
												.toString()));
						scheduleModel
						.setEndTime(Uri.decode(formatedEndTime
														.toString()));
						scheduleModel
						.setLocation(Uri.decode(c.getString(c.getColumnIndex("event_location"))));
						scheduleModel
						.setEventDate(Uri.decode(c.getString(c.getColumnIndex("event_date"))));

						scheduleModel.setWebsiteId(filterModel.getWebsiteId());
						scheduleModel.setNotes(c.getString(c.getColumnIndex("notes")));
						// Marks these rows as personal, in contrast to getMyScheduleData, which
						// sets the flag to false.
						scheduleModel.setPersonalSchedule(true);
						mySchedule.add(scheduleModel);
						c.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return mySchedule;
	}

	/**
	 * Performs the global free-text search. It matches fifteen columns for one event type (type 0
	 * searches type 1), only for non-custom events with event_user_id 0, and limits results by
	 * user group. The trimmed search text goes through TBUtils.dummyEncodeData1 before matching,
	 * and the same value is passed to isParent. Results keep the SQL order and are not re-sorted
	 * here.
	 */
	public ArrayList<ScheduleModel> getGlobleContent(ScheduleModel filterModel) {
		ArrayList<ScheduleModel> schedules = new ArrayList<ScheduleModel>();
		Cursor c = null;
		try {
			open();
			StringBuffer sbQuery = new StringBuffer();
			ArrayList<String> params = new ArrayList<String>();
			String searchStr = TextUtils.isEmpty(filterModel.getSearchString()) ? "" : filterModel
					.getSearchString().trim();
			searchStr = TBUtils.dummyEncodeData1(searchStr);
			String eventType = filterModel.getEventType().intValue() == 0 ? "1" : String.valueOf(filterModel.getEventType());
			// An empty preference produces an array with one empty entry rather than an empty
			// array. That adds one LIKE with the pattern "%||%", unlike getContent, where an empty
			// preference leaves only custom1 = ''.
			String[] usrgrp = (TBUtils.getPreferences("user_group", "",mContext).contains("|")) ? TBUtils.getPreferences("user_group", "",mContext).split("\\|") : new String[] { TBUtils.getPreferences("user_group", "",mContext) };
			String customData = "";

			// One event_type mark plus fifteen LIKE marks: sixteen parameters, added below in the
			// same order.
			sbQuery.append("select * from tb_events WHERE is_active=1 and event_type= ? AND is_custom=0 AND event_user_id=0 AND (event_name LIKE ? OR event_sub_name LIKE ? OR event_chairs LIKE ?  OR event_moderator_name LIKE ? OR event_speaker_name LIKE ? OR event_short_description LIKE ? OR event_long_description LIKE ?  OR event_room LIKE ? OR event_sem LIKE ? OR event_keywords LIKE ? OR event_track LIKE ? OR grouping LIKE ? OR filter3 LIKE ? OR event_location LIKE ? OR event_sponsor_name LIKE ?) ");

			params.add(eventType);	
			params.add("%" + searchStr + "%");
			params.add("%" + searchStr + "%");
			params.add("%" + searchStr + "%");
			params.add("%" + searchStr + "%");
			params.add("%" + searchStr + "%");
			params.add("%" + searchStr + "%");
			params.add("%" + searchStr + "%");
			params.add("%" + searchStr + "%");
			params.add("%" + searchStr + "%");
			params.add("%" + searchStr + "%");
			params.add("%" + searchStr + "%");
			params.add("%" + searchStr + "%");
			params.add("%" + searchStr + "%");
			params.add("%" + searchStr + "%");
			params.add("%" + searchStr + "%");

			for (int i = 0; i < usrgrp.length; i++) {
				if (i == 0) {
					customData += " ('|'||custom1||'|' LIKE ? ";
					params.add("%|" + usrgrp[i].trim() + "|%");
				} else {
					customData += " OR '|'||custom1||'|' LIKE ? ";
					params.add("%|" + usrgrp[i].trim() + "|%");
				}
			}
			if (usrgrp.length > 0) {
				customData += ") ";
			}
			sbQuery.append(!TextUtils.isEmpty(customData) ? " and (custom1 = '' OR " + customData+ ") " : " and custom1 = '' ");
			sbQuery.append("order by event_date,event_start_time,event_sem,event_name;");

			Logger.d(TAG, "Eventlist global: " + sbQuery.toString());
			Logger.d(TAG,"EventList Global arguments: " + Arrays.toString(params.toArray(new String[params.size()])));
			c = mDatabase.rawQuery(sbQuery.toString(),params.toArray(new String[params.size()]));
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					while (!c.isAfterLast()) {

						ScheduleModel scheduleModel = getScheduleFromCursor(c);
						scheduleModel.setParent(isParent(scheduleModel.getEventId(), searchStr));

						schedules.add(scheduleModel);
						c.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			close();
		}
		return schedules;
	}
	
	/**
	 * Returns true when any active, non-custom event has this id as its parent_id. The database
	 * must already be open. On an exception it logs and returns false.
	 */
	private boolean isParent(int parentID, String searchStr){
		boolean status = false;
		Cursor c = null;
		
		try{
			StringBuffer sbQuery = new StringBuffer();
			sbQuery.append("select event_id, event_name, event_start_time, event_end_time, event_location, event_room, parent_id, hasSubevent, event_date, event_floor_name from tb_events where is_active='1' and parent_id='"+parentID+"' and is_custom='0';");
			
			c = mDatabase.rawQuery(sbQuery.toString(), null);
			
			if(c != null){
				if(c.getCount() > 0){
					return true;
				}
			}
		}catch(Exception e){
			Logger.d(TAG, e.getMessage());
		}finally{
			if(c != null){
				c.close();
			}
		}
		return status;
	}

	/**
	 * Builds the grouping filter choices. Each distinct value is URL-decoded, HTML-decoded, split
	 * on pipes, trimmed, and added once. The list is sorted case-sensitively and "All" is put
	 * first, which is the value getContent treats as no restriction. For example, rows "B|a" and
	 * "a" give ["All", "B", "a"], because uppercase sorts before lowercase. If the query throws,
	 * the list is empty and lacks "All".
	 */
	public ArrayList<String> getGroupNames(String eventType) {
		Cursor c = null;
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> filterData = new ArrayList<String>();
		try {
			open();
			c = mDatabase.query(true, "tb_events",
					new String[] { "grouping" },
					"is_active='1' and grouping <> '' and event_type = ?", new String[] { eventType }, null, null,
					"grouping COLLATE NOCASE", null);
			if (c != null) {
				if (c.getCount() > 0) {
					String name = "";
					c.moveToFirst();
					while (!c.isAfterLast()) {

						name = Html.fromHtml(Uri.decode(c.getString(0)))
								.toString().trim();
						if (name.contains("|")) {
							for (String part : name.split("\\|")) {
								if(!"".equalsIgnoreCase(part.trim())){
									if (!filterData.contains(part.trim())) {
										filterData.add(part.trim());
									}
								}

							}
						} else {
							if (!filterData.contains(name)) {
								filterData.add(name);
							}
						}
						c.moveToNext();
					}

				}

			}
			Collections.sort(filterData);
			data.add("All");
			data.addAll(filterData);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			close();
		}
		return data;
	}

	/**
	 * Returns the event's active handouts in order_index order, or an empty list.
	 */
	public ArrayList<HandoutModel> getHandout(String eventId) {
		ArrayList<HandoutModel> handouts = new ArrayList<HandoutModel>();
		Cursor c = null;
		try {
			open();
			c = mDatabase
					.rawQuery(
							"select * from tb_event_handouts where is_active='1' and event_id=? order by order_index;",
									new String[] { eventId });
			if (c != null) {
				if (c.getCount() > 0) {
					HandoutModel handoutModel;
					c.moveToFirst();
					while (c.isAfterLast() == false) {
						handoutModel = new HandoutModel();
						handoutModel.setId(c.getString(c.getColumnIndex("handout_id")));
						handoutModel.setLink(c.getString(c.getColumnIndex("is_pdf")));
						handoutModel.setTitle(c.getString(c.getColumnIndex("handout_name")));
						Log.d("order:-",c.getString(c.getColumnIndex("order_index")));
						handoutModel.setIsPdf(c.getString(c.getColumnIndex("is_pdf")));
						handoutModel.setHandoutFileName(c.getString(c.getColumnIndex("handout_file_name")));
						handouts.add(handoutModel);
						c.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return handouts;
	}

	/**
	 * Builds the sync payload for queued check-ins: an "events" array of objects with flag "Add"
	 * and is_active "1". Each object carries the check-in and check-out times only when they are
	 * non-empty. User details are added after the array. The result is an empty object when
	 * nothing is queued, and null only if open() throws.
	 */
	public JSONObject getMyCheckinsData() {
		JSONObject data = null;
		try {
		open();
		data = new JSONObject();
		Cursor c = null;
		c = mDatabase.rawQuery("select * FROM tb_user_checkins_sync", null);
		if (c != null  && c.getCount() > 0 )  {
			c.moveToFirst();
			JSONArray arrayObj = new JSONArray();
			while (c.isAfterLast() == false) {

				JSONObject eventObj = new JSONObject();
				eventObj.put("event_id", c.getString(c.getColumnIndex("event_id")));
				eventObj.put("flag", "Add");
				eventObj.put("checkin_id", c.getString(c.getColumnIndex("checkin_id")));
				if(c.getString(c.getColumnIndex("checkin_date_time")) != null && 
						!c.getString(c.getColumnIndex("checkin_date_time")).equals("")){
					eventObj.put("checkin_date_time", c.getString(c.getColumnIndex("checkin_date_time")));
				}
				eventObj.put("is_active", "1");
				if(c.getString(c.getColumnIndex("checkout_date_time")) != null && 
						!c.getString(c.getColumnIndex("checkout_date_time")).equals("")){
					eventObj.put("checkout_date_time", c.getString(c.getColumnIndex("checkout_date_time")));
				}
				
				arrayObj.put(eventObj);

				c.moveToNext();
			}
			
			data.put("events", arrayObj);
			String firstname = "";
			String lastname = "";
			CONSTANTS.LoginType loginType = TBConfiguration.getInstence(mContext).getAppLoginType();
			// Name fields are sent only for the five login types listed. The stored user name is
			// split at its first space: "A B C" gives first name "A" and last name "B C". A name
			// with no space gives an empty first name and the whole name as the last name.
			if (loginType == CONSTANTS.LoginType.NO_LOGIN || (loginType == CONSTANTS.LoginType.REGISTER_LOGIN) || (loginType == CONSTANTS.LoginType.ONLY_PARENT_LOGIN) || (loginType == CONSTANTS.LoginType.LOGIN_ONLY) || (loginType == CONSTANTS.LoginType.LOGIN_COMBMINATION)) {
				String userName = TBUtils.getPreferences("KEY_USER_NAME", "",mContext);
				lastname = userName.substring(userName.indexOf(" ")+1, userName.length());
				firstname = userName.subSequence(0, Math.max(userName.indexOf(" "), 0)).toString();
				data.put("firstname", firstname);
				data.put("lastname", lastname);
			}
			data.put("email", TBUtils.getPreferences("KEY_USER_EMAIL", "",mContext));
		}
		} catch(Exception e){
			e.printStackTrace();
		} 
		finally {
			close();
		}
			
		return data;
	}

	/**
	 * Lists the user's scheduled sessions of types 1 and 2, optionally for one date, with most
	 * text columns URL-decoded. Every row returned is active, of type 1 or 2, and in the relation
	 * table, so it is always in getEventInMySchedule's list and always gets the added flag. Times
	 * are parsed at fixed positions, so a value shorter than five characters throws, and the
	 * handler ends the list there.
	 */
	public ArrayList<ScheduleModel> getMyScheduleData(ScheduleModel filterModel) {
		ArrayList<ScheduleModel> schedules = new ArrayList<ScheduleModel>();
		Cursor c = null;
		try {
			open();
			StringBuffer sbQuery = new StringBuffer();
			ArrayList<String> arguList = new ArrayList<String>();
			ArrayList<String> mySchedule = new ArrayList<String>();
			mySchedule = getEventInMySchedule(filterModel);
			if (!TextUtils.isEmpty(filterModel.getEventDate())) {
				sbQuery
				.append("select event_id,sponsor_logo,polling_url, event_speaker_emails,event_type,event_chairs,event_sponsor_name,event_fee,event_sub_name,event_speaker_name,event_mapit_address,event_moderator_name, event_sem, event_name, event_start_time,event_long_description, event_end_time, event_location, event_room, parent_id, hasSubevent, event_date, event_floor_name,event_track,grouping,filter3,survey_url,checkin_code,checkout_code,capacity ")
				.append(" FROM tb_events")
				.append(" WHERE is_active='1' and (event_type ='1' or event_type ='2')  AND event_date=? ");
				arguList.add(filterModel.getEventDate());
			} else {
				sbQuery.append("select event_id,sponsor_logo,polling_url, event_speaker_emails,event_type,event_chairs,event_sponsor_name,event_fee,event_sub_name,event_speaker_name,event_mapit_address,event_moderator_name, event_sem, event_name, event_start_time,event_long_description, event_end_time, event_location, event_room, parent_id, hasSubevent, event_date, event_floor_name,event_track,grouping,filter3,survey_url,checkin_code,checkout_code,capacity ")
				.append(" FROM tb_events")
				.append(" WHERE is_active='1' and (event_type ='1' or event_type ='2') ");
			}
			sbQuery.append(" and event_id IN (SELECT event_id FROM tb_user_event_relation) order by event_date, event_start_time, event_end_time, event_name, is_custom;");
			c = mDatabase.rawQuery(sbQuery.toString(), arguList.toArray(new String[arguList.size()]));
			if (c != null) {
				if (c.getCount() > 0) {

					c.moveToFirst();
					while (!c.isAfterLast()) {
						ScheduleModel scheduleModel = new ScheduleModel();

						boolean isAdded = false;
						if (c.getString(c.getColumnIndex("event_id")) != null) {
							if (mySchedule.contains(c.getString(c
									.getColumnIndex("event_id")))) {
								isAdded = true;
							}
						}
						String time = Uri
								.decode(c
										.getString(c
												.getColumnIndex("event_start_time")));

						int hh = Integer.parseInt(time.substring(0, 2));
						int mm = Integer.parseInt(time.substring(3, 5));
						Calendar calStartTime = Calendar.getInstance();
						calStartTime.set(0, 0, 0, hh, mm);
						CharSequence formatedStartTime = DateFormat.format("h:mm aa", calStartTime.getTime());

						time = Uri.decode(c
								.getString(c
										.getColumnIndex("event_end_time")));
						hh = Integer.valueOf(time.substring(0, 2));
						mm = Integer.valueOf(time.substring(3, 5));
						Calendar calEndTime = Calendar.getInstance();
						calEndTime.set(0, 0, 0, hh, mm);
						CharSequence formatedEndTime = DateFormat.format("h:mm aa", calEndTime.getTime());

						scheduleModel.setEventId(Integer.parseInt(Uri.decode(c.getString(c
										.getColumnIndex("event_id")))));
						scheduleModel.setName(Uri.decode(c.getString(c
								.getColumnIndex("event_name"))));
						scheduleModel.setStartTime(Uri
								.decode(formatedStartTime
												.toString()));
						scheduleModel.setEndTime(Uri.decode(formatedEndTime.toString()));
						scheduleModel
								.setLocation(Uri
										.decode(c
												.getString(c
														.getColumnIndex("event_location"))));
						scheduleModel.setRoom(Uri.decode(c.getString(c
								.getColumnIndex("event_room"))));
						scheduleModel.setAddedToMyshow(isAdded);
						scheduleModel.setParentId(Integer.parseInt(c.getString(c
								.getColumnIndex("parent_id"))));
						scheduleModel.setHandoutLink(Uri.decode(c.getString(c
								.getColumnIndex("hasSubevent"))));
						scheduleModel.setEventDate(Uri.decode(c.getString(c
								.getColumnIndex("event_date"))));
						scheduleModel.setFloorplanName(Uri.decode(c.getString(c
								.getColumnIndex("event_floor_name"))));
						scheduleModel
								.setTrack(Uri.decode(c.getString(c
										.getColumnIndex("event_track"))));
						scheduleModel.setGrouping(Uri.decode(c.getString(c
								.getColumnIndex("grouping"))));
						scheduleModel.setFilter3(Uri.decode(c.getString(c
								.getColumnIndex("filter3"))));
						scheduleModel.setWebsiteId(filterModel.getWebsiteId());
						scheduleModel.setLongDesc(Uri.decode(c.getString(c
								.getColumnIndex("event_long_description"))));
						scheduleModel
								.setEventSem(Uri.decode(c.getString(c
										.getColumnIndex("event_sem"))));
						scheduleModel.setChairs(Uri.decode(c.getString(c
								.getColumnIndex("event_chairs"))));
						scheduleModel.setModerators(Uri.decode(c.getString(c
								.getColumnIndex("event_moderator_name"))));
						scheduleModel.setSpeakers(Uri.decode(c.getString(c
								.getColumnIndex("event_speaker_name"))));
						scheduleModel.setEventType(c.getInt(c.getColumnIndex("event_type")));
						scheduleModel.setEvent_mapit_address(c.getString(c.getColumnIndex("event_mapit_address")));
						scheduleModel.setSponsor_logo(c.getString(c.getColumnIndex("sponsor_logo")));
						scheduleModel.setSponsorName(c.getString(c.getColumnIndex("event_sponsor_name")));
						scheduleModel.setFee(c.getString(c.getColumnIndex("event_fee")));
						scheduleModel.setPolling_url(c.getString(c.getColumnIndex("polling_url")));
						scheduleModel.setSubName(c.getString(c.getColumnIndex("event_sub_name")));
						scheduleModel.setEvent_speaker_emails(c.getString(c.getColumnIndex("event_speaker_emails")));
						scheduleModel.setSurvey_url(c.getString(c.getColumnIndex("survey_url")));
						scheduleModel.setCheckin_code(c.getString(c.getColumnIndex("checkin_code")));
						scheduleModel.setCheckout_code(c.getString(c.getColumnIndex("checkout_code")));
						scheduleModel.setCapacity(c.getString(c.getColumnIndex("capacity")));
						scheduleModel.setPersonalSchedule(false);
						schedules.add(scheduleModel);
						c.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return schedules;
	}
	

	
	/**
	 * Returns the distinct dates of active events in the user's schedule, sorted ascending.
	 */
	public ArrayList<String> getMyscheduleDate() {
		Cursor c = null;
		ArrayList<String> listOfDates = new ArrayList<String>();
		String query = "select distinct event_date from tb_events where is_active='1' and event_id IN (SELECT event_id FROM tb_user_event_relation) order by event_date;";
		try {
			open();
			c = mDatabase.rawQuery(query, null);
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					while (!c.isAfterLast()) {
						String date = c
								.getString(c
										.getColumnIndex("event_date"));
						listOfDates.add(date);

						c.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			Logger.d(TAG, e.getMessage());
		} finally {
			close();
		}
		return listOfDates;
	}

	/**
	 * Returns null when no active event has that id.
	 */
	public String getParentEventName(Integer parentId) {
		Cursor c = null;
		String eventName = null;
		try {
			open();
			String query = "select event_name from tb_events where is_active='1' and event_id = '" + parentId
					+ "'";
			c = mDatabase.rawQuery(query, null);

			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					eventName = c
							.getString(c
									.getColumnIndex("event_name"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return eventName;
	}

	/**
	 * Collects every date that has an active event (other than types 3 and 4), a personal event or
	 * a pending personal event. UNION removes repeated dates before the sort.
	 */
	public ArrayList<String> getPersonalDate(String eventType) {
		Cursor c = null;
		ArrayList<String> listOfDates = new ArrayList<String>();
		
			String query = "select distinct event_date from tb_events where is_active='1' and (event_type !='3' and event_type !='4') UNION select distinct event_date from tb_personal_events UNION select distinct event_date from tb_sync_personal_events order by event_date;";
		try {
			open();
			c = mDatabase.rawQuery(query, null);
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					while (!c.isAfterLast()) {
						String date = c.getString(c.getColumnIndex("event_date"));
						listOfDates.add(date);
						c.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			Logger.d(TAG, e.getMessage());
		} finally {
			close();
		}
		return listOfDates;
	}

	/**
	 * Lists the active sessions linked to the speaker through tb_speaker_sess_relation, limited by
	 * user group the same way as getGlobleContent. Each session is marked as added when its id is
	 * in the relation table. The website id is not set on these models.
	 */
	public ArrayList<ScheduleModel> getSchedulesForSpeaker(String speakerId,String userId) {
		ArrayList<ScheduleModel> schedules = new ArrayList<ScheduleModel>();
		Cursor c = null;
		String customData = "";
		ArrayList<String> arguList = new ArrayList<String>();
		try {
			open();
			ArrayList<String> mySchedule = new ArrayList<String>();
			mySchedule = getAllEventInMySchedule(userId);
			String[] usrgrp = (TBUtils.getPreferences("user_group", "",mContext).contains("|")) ? TBUtils.getPreferences("user_group", "",mContext).split("\\|") : new String[] { TBUtils.getPreferences("user_group", "",mContext) };

			StringBuffer sbQuery = new StringBuffer();
			sbQuery.append("select * from tb_events where is_active='1' and event_id in (select session_id from tb_speaker_sess_relation where speaker_id = ?)");
			arguList.add(speakerId);
			for (int i = 0; i < usrgrp.length; i++) {
				if (i == 0) {
					customData += " ('|'||custom1||'|' LIKE ?";
				} else {
					customData += " OR '|'||custom1||'|' LIKE ?";
				}
				arguList.add("%|" + usrgrp[i].trim() + "|%");
			}
			if(usrgrp.length > 0){
				customData += ") ";
			}
			sbQuery.append(!TextUtils.isEmpty(customData) ? " and (custom1 = '' OR " + customData+ ") " : " and custom1 = '' ");
			sbQuery.append("  order by event_date, event_start_time, event_sem, event_name;");

			Logger.d(TAG, sbQuery.toString());
			c = mDatabase.rawQuery(sbQuery.toString(), arguList.toArray(new String[arguList.size()]));
			if (c != null) {
				if (c.getCount() > 0) {

					c.moveToFirst();
					while (!c.isAfterLast()) {
						ScheduleModel scheduleModel = new ScheduleModel();

						boolean isAdded = false;
						if (c.getString(c
								.getColumnIndex("event_id")) != null) {
							if (mySchedule.contains(c.getString(c
									.getColumnIndex("event_id")))) {
								isAdded = true;
							}
						}
						String time = Uri
								.decode(c
										.getString(c
												.getColumnIndex("event_start_time")));

						int hh = Integer.parseInt(time.substring(0, 2));
						int mm = Integer.parseInt(time.substring(3, 5));
						Calendar calStartTime = Calendar.getInstance();
						// hour here must be 0 to 23 format
						calStartTime.set(0, 0, 0, hh, mm);
						CharSequence formatedStartTime = DateFormat
								.format("h:mm aa", calStartTime.getTime());
						time = Uri
								.decode(c
										.getString(c
												.getColumnIndex("event_end_time")));

						hh = Integer.valueOf(time.substring(0, 2));
						mm = Integer.valueOf(time.substring(3, 5));
						Calendar calEndTime = Calendar.getInstance();
						// hour here must be 0 to 23 format
						calEndTime.set(0, 0, 0, hh, mm);
						CharSequence formatedEndTime = DateFormat.format(
								"h:mm aa", calEndTime.getTime());

						scheduleModel.setEventId(Integer.parseInt(Uri.decode(c
								.getString(c
										.getColumnIndex("event_id")))));
						scheduleModel.setName(c.getString(c
								.getColumnIndex("event_name")));
						scheduleModel.setStartTime(formatedStartTime
								.toString());
						scheduleModel.setEndTime(formatedEndTime.toString());
						scheduleModel
								.setLocation(c
										.getString(c
												.getColumnIndex("event_location")));
						scheduleModel.setRoom(c.getString(c
								.getColumnIndex("event_room")));
						scheduleModel.setAddedToMyshow(isAdded);
						scheduleModel.setParentId(Integer.parseInt(c.getString(c
								.getColumnIndex("parent_id"))));
						scheduleModel.setHandoutLink(c.getString(c
								.getColumnIndex("hasSubevent")));
						scheduleModel.setEventDate(c.getString(c
								.getColumnIndex("event_date")));
						scheduleModel
								.setFloorplanName(c
										.getString(c
												.getColumnIndex("event_floor_name")));
						scheduleModel.setTrack(c.getString(c
								.getColumnIndex("event_track")));
						scheduleModel.setGrouping(c.getString(c
								.getColumnIndex("grouping")));
						scheduleModel.setFilter3(c.getString(c
								.getColumnIndex("filter3")));
						scheduleModel.setLongDesc(c.getString(c
								.getColumnIndex("event_long_description")));
						scheduleModel.setEventSem(c.getString(c
								.getColumnIndex("event_sem")));
						scheduleModel.setChairs(c.getString(c
								.getColumnIndex("event_chairs")));
						scheduleModel
								.setModerators(c.getString(c
										.getColumnIndex("event_moderator_name")));
						scheduleModel.setSpeakers(c.getString(c
								.getColumnIndex("event_speaker_name")));
						scheduleModel.setEventType(c.getInt(c
								.getColumnIndex("event_type")));
						scheduleModel.setEvent_mapit_address(c.getString(c.getColumnIndex("event_mapit_address")));
						scheduleModel.setSponsor_logo(c.getString(c.getColumnIndex("sponsor_logo")));
						scheduleModel.setSponsorName(c.getString(c.getColumnIndex("event_sponsor_name")));
						scheduleModel.setFee(c.getString(c.getColumnIndex("event_fee")));
						scheduleModel.setSubName(c.getString(c.getColumnIndex("event_sub_name")));
						scheduleModel.setEvent_speaker_emails(c.getString(c.getColumnIndex("event_speaker_emails")));
						scheduleModel.setPolling_url(c.getString(c.getColumnIndex("polling_url")));
						scheduleModel.setSurvey_url(c.getString(c.getColumnIndex("survey_url")));
						scheduleModel.setCheckin_code(c.getString(c.getColumnIndex("checkin_code")));
						scheduleModel.setCheckout_code(c.getString(c.getColumnIndex("checkout_code")));
						scheduleModel.setCapacity(c.getString(c.getColumnIndex("capacity")));
						schedules.add(scheduleModel);
						c.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}

		return schedules;
	}

	/**
	 * Wraps getScheduleDetails with open() and close(). The times it returns are the raw stored
	 * values, not formatted text.
	 */
	public ScheduleModel getScheduleDetail(int eventId) {
		ScheduleModel scheduleModel = null;
		try {
			open();
			scheduleModel = getScheduleDetails(eventId);
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		} finally {
			close();
		}
		return scheduleModel;
	}
	
	
	/**
	 * Lists events with a check-in record from both the pending and the synced tables, newest
	 * check-in first. The "yyyy-MM-dd HH:mm:ss" text sorts in time order as a string. Each time is
	 * then reformatted to weekday, abbreviated month, day and 12-hour time; a value that fails to
	 * parse is kept as stored.
	 */
	public ArrayList<ScheduleModel> getSchedulesInMyCheckins() {
		ArrayList<ScheduleModel> checkinSchedules = null;
		Cursor c = null;
		try {
			open();
			checkinSchedules = new ArrayList<ScheduleModel>();
			
			String query = "select e.*, c.[checkin_date_time] checkin_date_time,c.[checkout_date_time] checkout_date_time FROM tb_events as e"
							+ " join tb_user_checkins_sync as c WHERE e.is_active='1' and e.event_id = c.event_id" 
							+ "  UNION select e.*, c.[checkin_date_time] checkin_date_time,c.[checkout_date_time] checkout_date_time FROM "
							+ "tb_events as e"
							+ " join tb_user_checkins as c WHERE e.is_active='1' and e.event_id = c.event_id" 
							+ " order by c.[checkin_date_time] DESC;";
			c = mDatabase.rawQuery(query, null);
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					while (!c.isAfterLast()) {
						ScheduleModel scheduleModel = getScheduleFromCursor(c);
						String checkinDateTime = c.getString(c.getColumnIndex("checkin_date_time"));
						if(!TextUtils.isEmpty(checkinDateTime)){
							try {
								Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(checkinDateTime);
								checkinDateTime = new SimpleDateFormat("EEEE, MMM. dd | hh:mm a", Locale.getDefault()).format(date);
								Logger.d(TAG, "Formated Date: "+checkinDateTime);
							} catch (ParseException e) {
								Logger.d(TAG, e.getMessage());
							}
						}
						String checkoutDateTime = c.getString(c.getColumnIndex("checkout_date_time"));
						
						if(!TextUtils.isEmpty(checkoutDateTime)){
							try {
								Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(checkoutDateTime);
								checkoutDateTime = new SimpleDateFormat("EEEE, MMM. dd | hh:mm a", Locale.getDefault()).format(date);
								Logger.d(TAG, "Formated Date: "+checkoutDateTime);
							} catch (ParseException e) {
								Logger.d(TAG, e.getMessage());
							}
						}	
						scheduleModel.setCheckinTime(checkinDateTime);
						scheduleModel.setCheckoutTime(checkoutDateTime);
						checkinSchedules.add(scheduleModel);
						c.moveToNext();
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return checkinSchedules;
	}

	/**
	 * Looks up a scanned code. The map holds the first active, group-visible event whose check-in
	 * or check-out code equals the code, together with which of the two matched. When both codes
	 * equal the input, "checkin_code" wins. The map is empty when nothing matches or the lookup
	 * fails.
	 */
	public HashMap<String, String> getSessionID(String code) {
		String[] usrgrp = (TBUtils.getPreferences("user_group", "",mContext).contains("|")) ? TBUtils.getPreferences("user_group", "",mContext).split("\\|") : new String[] { TBUtils.getPreferences("user_group", "",mContext) };
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			open();
			ArrayList<String> arguList = new ArrayList<String>();
			StringBuffer sbQuery = new StringBuffer();
			sbQuery.append("select event_id,checkin_code,checkout_code from tb_events where is_active='1' and (checkin_code = ? OR checkout_code = ?)");
			arguList.add(code);
			arguList.add(code);
			String customData = "";
			for (int i = 0; i < usrgrp.length; i++) {
				if (i == 0) {
					customData += " ('|'||custom1||'|' LIKE ?";
				} else {
					customData += " OR '|'||custom1||'|' LIKE ?";
				}
				arguList.add("%|" + usrgrp[i].trim() + "|%");
			}
			if (usrgrp.length > 0) {
				customData += ") ";
			}
			sbQuery.append(TextUtils.isEmpty(customData) ? " and custom1 = '';" : " and (custom1 = '' OR " + customData + ");");
			Cursor c = mDatabase.rawQuery(sbQuery.toString(), arguList.toArray(new String[arguList.size()]));
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				map.put("eventId", c.getString(c.getColumnIndex("event_id")));
				if (c.getString(c.getColumnIndex("checkin_code")).equals(code)) {
					map.put("codeType", "checkin_code");
				} else if (c.getString(c.getColumnIndex("checkout_code")).equals(code)) {
					map.put("codeType", "checkout_code");
				} else {
					map.put("codeType", "");
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}
		return map;
	}

	/**
	 * Scans every active social-network row, and the last non-empty twitter_url found wins. It
	 * returns null when there is none.
	 */
	public String getTwitterForSchedule() {
		String twitterUrl = null;
		Cursor c = null;
		try {
			open();
			Logger.d(TAG, "select * from tb_social_networks where is_active=1");
			c = mDatabase.rawQuery("select * from tb_social_networks where is_active=1", null);
			Logger.d(TAG, "Total spots: " + c.getCount());
			if (c.getCount() > 0) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("twitter_url")))) {
						twitterUrl = c.getString(c.getColumnIndex("twitter_url"));
					}
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			close();
		}
		Logger.d(TAG, "twitterURL: " + twitterUrl);
		return twitterUrl;
	}

	/**
	 * Returns true only when is_conversation is exactly 1. The active flag is not checked here.
	 */
	public boolean hasConversation(int eventId) {
		boolean hasConversation = false;
		Cursor c = null;
		try {
			open();
			String query = "select is_conversation from tb_events WHERE event_id = " + eventId;
			c = mDatabase.rawQuery(query, null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				if (c.getInt(c.getColumnIndex("is_conversation")) == 1) {
					hasConversation = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		Logger.d(TAG, "hasConversatoin: " + hasConversation);
		return hasConversation;
	}

	
	/**
	 * Inserts into the table named by tname on the relation database. The column named by value
	 * holds date, alongside flag and user_id.
	 */
	public void insertOperation(String tname,String value,String date,String flag,String userId){
		try {
			relOpen();
			ContentValues values = new ContentValues();
			values.put(value, date);
			values.put("flag", flag);	
			values.put("user_id", userId);
			mRelDatabase.insert(tname, null, values);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			relClose();
		}
	}

	/**
	 * Returns true when either check-in table has a row for the event, and false when neither does
	 * or on error.
	 */
	public boolean isAddedToMyCheckin(String eventId) {
		try {
			open();
			Cursor cursor = mDatabase.rawQuery("select event_id from tb_user_checkins where event_id=?", new String[] { eventId });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.close();
				return true;
			}
			Cursor syncCursor = mDatabase.rawQuery("select event_id from tb_user_checkins_sync where event_id=?", new String[] { eventId });
			if (syncCursor == null || syncCursor.getCount() <= 0) {
				if (syncCursor != null) {
					syncCursor.close();
				}
				return false;
			}
			syncCursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			close();
		}
		return true;
	}
	
	
	/**
	 * Returns true when the event has a check-in without a check-out time. It checks the synced
	 * table first, then the pending one. For example, a pending row with an empty
	 * checkout_date_time returns true, and one with a time set returns false.
	 */
	public Boolean isCheckedInViaCode(String eventId) {
		Boolean flag = false;
		try {
			Cursor cc;
			open();

			cc = mDatabase.rawQuery("select checkout_date_time from tb_user_checkins where event_id= ?", new String[] { eventId });

			if(cc != null){
				if (cc.getCount() > 0) {
					cc.moveToFirst(); 
					if(TextUtils.isEmpty(cc.getString(cc.getColumnIndex("checkout_date_time")))){
						cc.close();
						return true;
					}
				}
			}
			
			cc = mDatabase.rawQuery("select checkout_date_time from tb_user_checkins_sync where event_id= ?", new String[] { eventId });

			if(cc != null){
				if (cc.getCount() > 0) {
					cc.moveToFirst(); 
					if(TextUtils.isEmpty(cc.getString(cc.getColumnIndex("checkout_date_time")))){
						flag = true;
					}
				}
			}
			if(cc != null){
				cc.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return flag;
	}

	/**
	 * Returns true when the event has at least one active handout.
	 */
	public boolean isHandout(String eventId) {
		try {
			open();
			Cursor c = mDatabase.rawQuery("select * from tb_event_handouts where is_active='1' and event_id=? order by order_index;",
					new String[] { eventId });
			if (c == null || c.getCount() <= 0) {
				return false;
			}
			c.moveToFirst();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			close();
		}
		return true;
	}

	/**
	 * Maps the current row without moving the cursor. Times must be zero-padded: "09:30" becomes
	 * "9:30 AM", while "9:30" fails at Integer.parseInt("9:") and the exception goes to the
	 * caller's handler. The added flag is false and the website id is not set.
	 */
	private ScheduleModel getScheduleFromCursor(Cursor c) {
		ScheduleModel scheduleModel = new ScheduleModel();

		String time = Uri.decode(c.getString(c
				.getColumnIndex("event_start_time")));
		int hh = Integer.parseInt(time.substring(0, 2));
		int mm = Integer.parseInt(time.substring(3, 5));

		Calendar calStartTime = Calendar.getInstance();
		calStartTime.set(0, 0, 0, hh, mm);
		CharSequence formatedStartTime = DateFormat.format("h:mm aa",
				calStartTime.getTime());

		time = Uri.decode(c.getString(c
				.getColumnIndex("event_end_time")));
		hh = Integer.valueOf(time.substring(0, 2));
		mm = Integer.valueOf(time.substring(3, 5));
		Calendar calEndTime = Calendar.getInstance();
		calEndTime.set(0, 0, 0, hh, mm);
		CharSequence formatedEndTime = DateFormat.format("h:mm aa",
				calEndTime.getTime());

		scheduleModel.setEventId(Integer.parseInt(Uri.decode(c.getString(c
						.getColumnIndex("event_id")))));
		scheduleModel.setName(c.getString(c
				.getColumnIndex("event_name")));
		scheduleModel.setStartTime(formatedStartTime.toString());
		scheduleModel.setEndTime(formatedEndTime.toString());
		scheduleModel
				.setLocation(c.getString(c
						.getColumnIndex("event_location")));
		scheduleModel.setRoom(c.getString(c
				.getColumnIndex("event_room")));
		scheduleModel.setAddedToMyshow(false);
		scheduleModel.setSubName(c.getString(c
				.getColumnIndex("event_sub_name")));
		scheduleModel
		.setSponsorName(c.getString(c.getColumnIndex("event_sponsor_name")));
		
		scheduleModel
				.setParentId(Integer.parseInt(c.getString(c
						.getColumnIndex("parent_id"))));
		scheduleModel.setHandoutLink(c.getString(c
				.getColumnIndex("hasSubevent")));
		scheduleModel.setEventDate(c.getString(c
				.getColumnIndex("event_date")));

		scheduleModel
				.setFloorplanName(c.getString(c
						.getColumnIndex("event_floor_name")));
		scheduleModel.setTrack(c.getString(c
				.getColumnIndex("event_track")));
		scheduleModel.setGrouping(c.getString(c
				.getColumnIndex("grouping")));
		scheduleModel.setFilter3(c.getString(c
				.getColumnIndex("filter3")));
		
		
		scheduleModel.setLongDesc(c.getString(c
				.getColumnIndex("event_long_description")));
		scheduleModel.setEventSem(c.getString(c
				.getColumnIndex("event_sem")));
		scheduleModel.setChairs(c.getString(c
				.getColumnIndex("event_chairs")));
		
		scheduleModel
		.setFee(c.getString(c
				.getColumnIndex("event_fee")));
		scheduleModel.setModerators(c.getString(c
				.getColumnIndex("event_moderator_name")));
		scheduleModel.setSpeakers(c.getString(c
				.getColumnIndex("event_speaker_name")));
		scheduleModel.setEventType(c.getInt(c.getColumnIndex("event_type")));
		scheduleModel.setPolling_url(c.getString(c.getColumnIndex("polling_url")));
		scheduleModel.setEvent_mapit_address(c.getString(c.getColumnIndex("event_mapit_address")));
		scheduleModel.setSponsor_logo(c.getString(c.getColumnIndex("sponsor_logo")));
		scheduleModel.setEvent_speaker_emails(c.getString(c.getColumnIndex("event_speaker_emails")));
		scheduleModel.setSurvey_url(c.getString(c.getColumnIndex("survey_url")));
		scheduleModel.setCheckin_code(c.getString(c.getColumnIndex("checkin_code")));
		scheduleModel.setCheckout_code(c.getString(c.getColumnIndex("checkout_code")));
		scheduleModel.setCapacity(c.getString(c.getColumnIndex("capacity")));
		
		return scheduleModel;
	}

	/**
	 * Returns the first active event with this id as a partial model, or null. Start and end times
	 * are kept exactly as stored, which checkSessionTimeOverlap needs for its string comparison
	 * against the table's columns. The database must already be open.
	 */
	private ScheduleModel getScheduleDetails(int eventId) {
		ScheduleModel scheduleModel = null;
		try {
			StringBuffer sbQuery = new StringBuffer();
			sbQuery.append("select * from tb_events where is_active='1' and event_id="+eventId+" ;");
			Cursor c = mDatabase.rawQuery(sbQuery.toString(),null);
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					while (!c.isAfterLast()) {
						scheduleModel = new ScheduleModel();

						scheduleModel
								.setEventId(Integer
										.parseInt(Uri
												.decode(c.getString(c
														.getColumnIndex("event_id")))));
						scheduleModel.setName(c.getString(c
								.getColumnIndex("event_name")));
						scheduleModel.setStartTime(c.getString(c.getColumnIndex("event_start_time")));
						scheduleModel.setEndTime(c.getString(c.getColumnIndex("event_end_time")));
						scheduleModel
								.setLocation(c
										.getString(c
												.getColumnIndex("event_location")));
						scheduleModel.setRoom(c.getString(c
								.getColumnIndex("event_room")));

						scheduleModel
								.setParentId(Integer.parseInt(c.getString(c
										.getColumnIndex("parent_id"))));
						scheduleModel.setHandoutLink(c.getString(c
								.getColumnIndex("hasSubevent")));
						scheduleModel.setEventDate(c.getString(c
								.getColumnIndex("event_date")));
						scheduleModel
								.setFloorplanName(c
										.getString(c
												.getColumnIndex("event_floor_name")));
						scheduleModel
						.setEvent_mapit_address(c
								.getString(c
										.getColumnIndex("event_mapit_address")));
						scheduleModel
						.setSponsor_logo(c
								.getString(c
										.getColumnIndex("sponsor_logo")));
						scheduleModel.setCheckin_code(c.getString(c.getColumnIndex("checkin_code")));
						scheduleModel.setCheckout_code(c.getString(c.getColumnIndex("checkout_code")));
						scheduleModel.setCapacity(c.getString(c.getColumnIndex("capacity")));
						c.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return scheduleModel;
	}

	/**
	 * Returns null when the event has no note.
	 */
	public String getEventNotes(ScheduleModel filterModel) {
		String eventNotes = null;
		Cursor cursor = null;
		try {
			open();
			cursor = mDatabase.rawQuery("select event_notes from tb_user_event_notes where event_id=?;",
					new String[] { filterModel.getEventId().toString() });
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					eventNotes = cursor
							.getString(cursor
									.getColumnIndex("event_notes"));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return eventNotes;
	}

	/**
	 * Returns 0 when no active event has that id.
	 */
	public int getEventType(String eventId) {
		Cursor c = null;
		int type = 0;
		try {
			open();
			String query = "select event_type from tb_events where is_active='1' and event_id = "
					+ eventId;
			c = mDatabase.rawQuery(query, null);

			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					type = c.getInt(c
							.getColumnIndex("event_type"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return type;
	}
	
	/**
	 * Returns the id of the first active poll question linked to the session, by order_index, or
	 * null when there is none.
	 */
	public Integer getPollingQueIDs(String sessionID){
		Cursor c = null;
		Integer queId = null;
		try{
			open();
			StringBuffer sb = new StringBuffer();
			sb.append("select * from tb_audience_response WHERE is_active=1 AND poll_question_id in (SELECT poll_question_id FROM tb_audience_resp_sess_rel WHERE session_id=?) order by order_index ASC");
			
			c = mDatabase.rawQuery(sb.toString(), new String[] { sessionID });		
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				queId = c.getInt(c.getColumnIndex("poll_question_id"));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			close();
		}
		return queId;
	}
	/**
	 * Builds the track filter choices the same way getGroupNames builds grouping: decoded, split
	 * on pipes, de-duplicated, sorted, with "All" first.
	 */
	public ArrayList<String> getTracksList(String eventType) {
		Cursor c = null;
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> filterData = new ArrayList<String>();
		try {
			open();
			c = mDatabase.query(true, "tb_events",
					new String[] { "event_track" },
					"is_active='1' and event_track <> '' and event_type = ?", new String[] { eventType }, null, null,
					"event_track COLLATE NOCASE", null);

			if (c != null) {
				if (c.getCount() > 0) {
					String name = "";
					c.moveToFirst();
					while (!c.isAfterLast()) {
						name = Html.fromHtml(Uri.decode(c.getString(0)))
								.toString().trim();
						if (name.contains("|")) {
							for (String part : name.split("\\|")) {
								if(!"".equalsIgnoreCase(part.trim())){
									if (!filterData.contains(part.trim())) {
										filterData.add(part.trim());
									}
								}
							}
						} else {
							if (!filterData.contains(name)) {
								filterData.add(name);
							}
						}
						c.moveToNext();
					}

				}
			}
			Collections.sort(filterData);
			data.add("All");
			data.addAll(filterData);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			close();
		}
		return data;
	}

	/**
	 * Builds the filter3 choices the same way as getGroupNames and getTracksList.
	 */
	public ArrayList<String> getFilter3Items(String eventType) {
		Cursor c = null;
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> filterData = new ArrayList<String>();
		try {
			open();
			c = mDatabase.query(true, "tb_events",
					new String[] { "filter3" },
					"is_active='1' and filter3 <> '' and event_type = ?", new String[] { eventType }, null, null,
					"filter3 COLLATE NOCASE", null);
			if (c != null) {
				if (c.getCount() > 0) {
					String name = "";
					c.moveToFirst();
					while (!c.isAfterLast()) {
						name = Html.fromHtml(Uri.decode(c.getString(0)))
								.toString().trim();
						if (name.contains("|")) {
							for (String part : name.split("\\|")) {
								if(!"".equalsIgnoreCase(part.trim())){
									if (!filterData.contains(part.trim())) {
										filterData.add(part.trim());
									}
								}
							}
						} else {
							if (!filterData.contains(name)) {
								filterData.add(name);
							}
						}
						c.moveToNext();
					}

				}
			}
			Collections.sort(filterData);
			data.add("All");
			data.addAll(filterData);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			close();
		}
		return data;
	}
	
	/**
	 * Returns true when any relation row has this event id. The event type is not part of the
	 * query.
	 */
	public boolean isInMyShow(String eventType, String eventId) {
		boolean isExists = false;
		Cursor c = null;
		try {
			open();
			c = mDatabase.rawQuery("SELECT * FROM tb_user_event_relation WHERE event_id=?;",
					new String[] { eventId });

			if (c != null) {
				if (c.getCount() > 0) {
					isExists = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			close();
		}
		return isExists;
	}

	/**
	 * The checkinId argument is matched against event_id. If only a synced row exists, it is first
	 * copied into the sync table with status "Add" and removed from tb_user_checkins, so the
	 * change is queued for the next sync. The check-out time is then written to the sync row. The
	 * method returns the number of rows updated, or -1 when the event has no check-in or an error
	 * occurs.
	 */
	public long updateCheckoutDate(String checkinId, String checkoutDateTime) {
		Cursor cursor = null;
		long result = -1;
		try {
			open();
			cursor = mDatabase.rawQuery("select event_id from tb_user_checkins_sync where event_id=? ", new String[] { checkinId });
			if (cursor != null && cursor.getCount() == 0) {
				cursor.close();
				
				cursor = mDatabase.rawQuery("select event_id from tb_user_checkins where event_id=?", new String[] { checkinId });
				if(cursor != null && cursor.getCount() > 0){
					cursor.close();
					mDatabase.execSQL("INSERT INTO tb_user_checkins_sync(checkin_id, website_id, event_id, user_id,is_active,is_status,checkin_date_time ,created_date, updated_date, checkout_date_time ) SELECT checkin_id, website_id, event_id, user_id,is_active,'Add' as is_status,checkin_date_time ,created_date, updated_date, checkout_date_time FROM tb_user_checkins WHERE event_id = ?", new Object[] { checkinId });
					mDatabase.delete("tb_user_checkins", "event_id =? ", new String[] { checkinId });
				}
			}
			cursor = mDatabase.rawQuery("select event_id from tb_user_checkins_sync where event_id=? ", new String[] { checkinId });
			
			if (cursor != null && cursor.getCount() > 0) {
				cursor.close();
				ContentValues values = new ContentValues();
				values.put("checkout_date_time", checkoutDateTime);
				result = mDatabase.update("tb_user_checkins_sync", values, "event_id=?",
						new String[] { checkinId });
			} else {
				if (cursor != null) {
					cursor.close();
				}
				cursor = null;
				result = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return result;
	}

	public void removeCustomNotes(String eventId) {
		try {
			open();
			mDatabase.delete("tb_user_event_notes",
					"event_id=?",
					new String[] { eventId });
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 * Marks a personal event as deleted in the sync table, with is_active "0" and status "delete",
	 * which getPersonalEventInMySchedule then leaves out. Event id "0" locates the sync row by
	 * local_event_id; any other id locates it by event_id. The row is updated if found and
	 * inserted otherwise. Only when that write succeeds (an update count or row id above 0) is the
	 * tb_personal_events row with the same event id removed.
	 */
	public void removeCustomEvent(ScheduleModel filterModel) {
		try {
			open();
			long result = -1;
			String id = String.valueOf(filterModel.getEventId());
			ContentValues values = new ContentValues();
			values.put("event_name", filterModel.getName());
			values.put("event_date", filterModel.getEventDate());
			values.put("event_start_time", TBUtils.dummyEncodeData1(filterModel.getStartTime()));
			values.put("event_end_time", TBUtils.dummyEncodeData1(filterModel.getEndTime()));
			values.put("event_location", filterModel.getLocation());
			values.put("notes", filterModel.getNotes());
			values.put("is_active", "0");
			values.put("event_id", id);
			values.put("is_status", "delete");

			// Event id "0" marks an event that has only a local id, so a count of 0 falls through
			// to an insert below.
			String query = "0".equals(id.trim())
					? "select count(*) from tb_sync_personal_events where local_event_id= " + filterModel.getLocalEventId()
					: "select count(*) from tb_sync_personal_events where event_id=" + id;

			Cursor cursor = mDatabase.rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				if (cursor.getInt(0) != 0) {
					if ("0".equals(id.trim())) {
						result = mDatabase.update("tb_sync_personal_events", values, "local_event_id =? ",
								new String[] { String.valueOf(filterModel.getLocalEventId()) });
					} else {
						result = mDatabase.update("tb_sync_personal_events", values, "event_id =? ",
								new String[] { id });
					}
				} else {
					result = mDatabase.insert("tb_sync_personal_events", null, values);
				}
			} else {
				result = mDatabase.insert("tb_sync_personal_events", null, values);
			}
			if(result>0){
				mDatabase.delete("tb_personal_events", "event_id =? ", new String[] { id });	
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (mDatabase != null) {
				close();
			}
		}
	}

	/**
	 * Saves a personal event into the sync table as active with an empty status. Existing rows are
	 * found by uniqueCustomeID when id is "0", and by event id otherwise; they are updated if
	 * present and inserted if not. For id "0" and uniqueCustomeID "12" with no row yet, the values
	 * are inserted and the new row id is returned. Start and end times go through
	 * TBUtils.dummyEncodeData1 before being stored.
	 */
	public long updateCustomSchedule(String id, String name, String date,
			String startTime, String endTime, String location, String notes, String uniqueCustomeID) {
		Cursor cursor = null;
		long result = -1;
		try {
			open();

			ContentValues values = new ContentValues();
			values.put("event_name", name);
			values.put("event_date", date);
			values.put("event_start_time", TBUtils.dummyEncodeData1(startTime));
			values.put("event_end_time", TBUtils.dummyEncodeData1(endTime));
			values.put("event_location", location);
			values.put("notes", notes);
			values.put("is_active", "1");
			values.put("event_id", id);
			values.put("is_status", "");

			String query = "0".equals(id.trim())
					? "select count(*) count from tb_sync_personal_events where local_event_id= " + uniqueCustomeID
					: "select count(*) count from tb_sync_personal_events where event_id=" + id;

			cursor = mDatabase.rawQuery(query, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				if (cursor.getInt(cursor.getColumnIndex("count")) != 0) {
					if ("0".equals(id.trim())) {
						result = mDatabase.update("tb_sync_personal_events", values, "local_event_id =?",
								new String[] { uniqueCustomeID });
					} else {
						result = mDatabase.update("tb_sync_personal_events", values, "event_id =?",
								new String[] { id });
					}
				} else {
					result = mDatabase.insert("tb_sync_personal_events", null, values);
				}
			} else {
				result = mDatabase.insert("tb_sync_personal_events",
								null, values);
			}
			// For an id above 0, the copy in tb_personal_events is removed after the write. A
			// non-numeric id makes parseInt throw, and the method returns -1.
			if(Integer.parseInt(id)>0){
				Logger.d(TAG, "inside delete");
				mDatabase.delete("tb_personal_events", "event_id =?", new String[] { id });
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			close();
		}
		return result;
	}

}
