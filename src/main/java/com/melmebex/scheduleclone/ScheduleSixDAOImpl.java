/*
 * Reads and writes schedule events kept in SQLite: event rows live in tb_events, joined to
 * tb_calendar_month for month grouping, and the saved schedule is the set of event ids in
 * tb_user_event_relation. Every public query method brackets its work with open() and close() on
 * the inherited mDatabase, except insertOperation, which uses the relation database. The private
 * helpers query mDatabase directly, so they only run between those calls. Most readers
 * percent-decode the stored 24-hour "HH:mm" times and reformat them as "h:mm aa" text on
 * ScheduleCloneModel objects. Filters and the user_group preference are pipe-delimited lists
 * matched with LIKE, and the choice lists built here start with "All", which getContent reads as
 * no filter.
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
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

public class ScheduleSixDAOImpl extends BaseDAOImpl<ScheduleCloneModel> {
	/**
	 * Tag for Logger output. getClass().getName() gives the full name of the runtime class, so a
	 * subclass logs under its own name.
	 */
	public String logTag = getClass().getName();

	public ScheduleSixDAOImpl(Context context) {
		super(context);
	}

	/**
	 * Loads one active event by id as a fully filled parent row. It relies on mDatabase already
	 * being open, as it is inside getContent. The loop keeps only the last row read, so with a
	 * unique event_id this is the single match. It returns null when no active row has the id.
	 */
	private ScheduleCloneModel getEventById(int eventId) {
		ScheduleCloneModel scheduleModel = null;
		Cursor cursor = null;
		String query = "";
		try {
			query = "select * from tb_events where is_active='1' and event_id=" + eventId + " ;";
			cursor = mDatabase.rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					scheduleModel = new ScheduleCloneModel();
					// The stored time is percent-decoded and read as "HH:mm": characters 0-1 give
					// the hour and 3-4 the minute, so "14:05" gives 14 and 5. An empty value
					// leaves startTime as "".
					String eventStart = Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time")));
					CharSequence startTime = "";
					if (!TextUtils.isEmpty(eventStart)) {
						int startHour = Integer.parseInt(eventStart.substring(0, 2));
						int startMin = Integer.parseInt(eventStart.substring(3, 5));
						Calendar calendar = Calendar.getInstance();
						// Year, month and day are set to 0 because only the time of day reaches
						// the formatter. "h:mm aa" then renders 14:05 as 2:05 PM.
						calendar.set(0, 0, 0, startHour, startMin);
						startTime = DateFormat.format("h:mm aa", calendar.getTime());
					}
					// The end time goes through the same decoding and parsing as the start time.
					String eventEnd = Uri.decode(cursor.getString(cursor.getColumnIndex("event_end_time")));
					CharSequence endTime = "";
					if (!TextUtils.isEmpty(eventEnd)) {
						int endHour = Integer.parseInt(eventEnd.substring(0, 2));
						int endMin = Integer.parseInt(eventEnd.substring(3, 5));
						Calendar calendar = Calendar.getInstance();
						calendar.set(0, 0, 0, endHour, endMin);
						endTime = DateFormat.format("h:mm aa", calendar.getTime());
					}
					scheduleModel.setEventId(eventId);
					scheduleModel.setName(cursor.getString(cursor.getColumnIndex("event_name")));
					scheduleModel.setStartTime(startTime.toString());
					scheduleModel.setEndTime(endTime.toString());
					scheduleModel.setLocation(cursor.getString(cursor.getColumnIndex("event_location")));
					scheduleModel.setRoom(cursor.getString(cursor.getColumnIndex("event_room")));
					// parent_id is read as text and parsed, so a null or non-numeric value throws
					// here.
					scheduleModel.setParentId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("parent_id"))));
					scheduleModel.setHasSubevent(cursor.getString(cursor.getColumnIndex("hasSubevent")));
					scheduleModel.setEventDate(cursor.getString(cursor.getColumnIndex("event_date")));
					scheduleModel.setFloorName(cursor.getString(cursor.getColumnIndex("event_floor_name")));
					scheduleModel.setMapItAddress(cursor.getString(cursor.getColumnIndex("event_mapit_address")));
					scheduleModel.setSponsorLogo(cursor.getString(cursor.getColumnIndex("sponsor_logo")));
					scheduleModel.setSubName(cursor.getString(cursor.getColumnIndex("event_sub_name")));
					// Saved-schedule membership is not looked up here, so a model from this method
					// is always flagged as not added.
					scheduleModel.setAddedToMyshow(false);
					scheduleModel.setTrack(cursor.getString(cursor.getColumnIndex("event_track")));
					scheduleModel.setGrouping(cursor.getString(cursor.getColumnIndex("grouping")));
					scheduleModel.setFilter3(cursor.getString(cursor.getColumnIndex("filter3")));
					// The website id comes from the application object, not from the row.
					scheduleModel.setWebsiteId(((TBApplication) mContext.getApplicationContext()).getmWebsiteId());
					scheduleModel.setLongDescription(cursor.getString(cursor.getColumnIndex("event_long_description")));
					scheduleModel.setSem(cursor.getString(cursor.getColumnIndex("event_sem")));
					scheduleModel.setChairs(cursor.getString(cursor.getColumnIndex("event_chairs")));
					scheduleModel.setModeratorName(cursor.getString(cursor.getColumnIndex("event_moderator_name")));
					scheduleModel.setSpeakers(cursor.getString(cursor.getColumnIndex("event_speaker_name")));
					scheduleModel.setEventType(cursor.getInt(cursor.getColumnIndex("event_type")));
					scheduleModel.setSponsorName(cursor.getString(cursor.getColumnIndex("event_sponsor_name")));
					scheduleModel.setFee(cursor.getString(cursor.getColumnIndex("event_fee")));
					scheduleModel.setSurveyUrl(cursor.getString(cursor.getColumnIndex("survey_url")));
					scheduleModel.setPollingUrl(cursor.getString(cursor.getColumnIndex("polling_url")));
					scheduleModel.setSpeakerEmails(cursor.getString(cursor.getColumnIndex("event_speaker_emails")));
					scheduleModel.setUrl(cursor.getString(cursor.getColumnIndex("event_url")));
					scheduleModel.setEventDateItems(cursor.getString(cursor.getColumnIndex("event_date_items")));
					// Rows loaded this way are always marked as parents. getContent uses this
					// method to show the parent of a matching child.
					scheduleModel.setParent(true);
					cursor.moveToNext();
				}
				return scheduleModel;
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
	 * Collects, as strings, the ids of active events of the model's website that are in the saved
	 * schedule. getContent tests each result row against this list to set its added-to-schedule
	 * flag. Needs mDatabase open. Only event_id is read, so the other selected columns and the
	 * ORDER BY only affect list order. No match or a failure gives an empty list.
	 */
	private ArrayList getWebsiteEventIds(ScheduleCloneModel model) {
		ArrayList allEventsFromMySchedule = new ArrayList();
		Cursor allEventInfoCursor = null;
		try {
			allEventInfoCursor = mDatabase
					.rawQuery(
							"select event_id, event_name, event_start_time, event_end_time, event_location, event_room, event_floor_name FROM tb_events WHERE is_active='1' and website_id=? and event_id IN (SELECT event_id FROM tb_user_event_relation) order by event_date, event_start_time, event_end_time, event_name, is_custom;",
							new String[] { model.getWebsiteId().toString() });
			if (allEventInfoCursor != null && allEventInfoCursor.getCount() > 0) {
				allEventInfoCursor.moveToFirst();
				while (allEventInfoCursor.isAfterLast() == false) {
					// Ids are kept as String so that contains() can compare them with
					// cursor.getString values. An Integer would never equal those strings.
					allEventsFromMySchedule.add(new String(allEventInfoCursor.getString(allEventInfoCursor.getColumnIndex("event_id"))));
					allEventInfoCursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (allEventInfoCursor != null) {
				allEventInfoCursor.close();
			}
		}
		return allEventsFromMySchedule;
	}

	/**
	 * Same as getWebsiteEventIds, but only saved events with event_type '3' are collected.
	 * getMyScheduleSixData uses this list for its added flag.
	 */
	private ArrayList getTypeThreeEventIds(ScheduleCloneModel model) {
		ArrayList allEventsFromMySchedule = new ArrayList();
		Cursor allEventInfoCursor = null;
		try {
			allEventInfoCursor = mDatabase
					.rawQuery(
							"select event_id, order_index, event_name, event_start_time, event_end_time, event_location, event_room, event_floor_name FROM tb_events WHERE is_active='1' and event_type ='3' and website_id=? and event_id IN (SELECT event_id FROM tb_user_event_relation) order by event_date, event_start_time, event_end_time, event_name, is_custom;",
							new String[] { model.getWebsiteId().toString() });
			if (allEventInfoCursor != null && allEventInfoCursor.getCount() > 0) {
				allEventInfoCursor.moveToFirst();
				while (allEventInfoCursor.isAfterLast() == false) {
					allEventsFromMySchedule.add(new String(allEventInfoCursor.getString(allEventInfoCursor.getColumnIndex("event_id"))));
					allEventInfoCursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (allEventInfoCursor != null) {
				allEventInfoCursor.close();
			}
		}
		return allEventsFromMySchedule;
	}

	/**
	 * Returns a cursor over the active, non-custom children of parentId that share the model's
	 * event type and website. When any rows exist, the cursor is already on the first one. The
	 * caller owns the cursor and must close it, as getContent does. The method returns null if the
	 * query throws, and it rewrites the caller's track value.
	 */
	private Cursor getChildEventCursor(ScheduleCloneModel model, long parentId) {
		if ("All".equalsIgnoreCase(model.getTrack())) {
			model.setTrack("");
		}
		// This runs outside the try, so a null track throws to the caller. A second pass over an
		// already rewritten track changes nothing.
		model.setTrack(model.getTrack().replaceAll("'", "%27"));
		Cursor cur = null;
		try {
			// The first fragment ends with a closing quote and the next begins with "and" without
			// a space; SQLite still separates the tokens after the quote.
			String stmt = "select * from tb_events where is_active='1' and parent_id='"
					+ parentId + "'";
			String query = stmt + "and event_type = '" + model.getEventType()
					+ "' and is_custom=" + "'" + "0" + "' and website_id = '"
					+ model.getWebsiteId()
					+ "' order by order_index, event_start_time, event_name;";
			cur = mDatabase.rawQuery(query, null);
			Logger.d(logTag, "If Query: " + query);
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cur;
	}

	/**
	 * Saves an event by inserting a relation row with user_id '0' and the event id. Every reader
	 * in this class matches the relation table on event_id alone, so the user column does not
	 * scope the schedule.
	 */
	public void addToMySchedule(ScheduleCloneModel event) {
		try {
			open();
			mDatabase.execSQL("insert into tb_user_event_relation (user_id, event_id) values ('0','"
					+ event.getEventId() + "') ;");
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 * Like getEventById, but it fills fewer fields and keeps start and end times exactly as
	 * stored, without decoding or formatting. hasTimeConflict relies on the raw values so it can
	 * compare them with the raw time columns. Needs mDatabase open. It returns null when no active
	 * row matches.
	 */
	private ScheduleCloneModel getEventSummaryById(int eventId) {
		ScheduleCloneModel scheduleModel = null;
		Cursor cursor = null;
		String query = "";
		try {
			query = "select * from tb_events where is_active='1' and event_id=" + eventId + " ;";
			cursor = mDatabase.rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					scheduleModel = new ScheduleCloneModel();
					// The id is read back from the row and percent-decoded before parsing, rather
					// than copied from the argument.
					scheduleModel.setEventId(Integer.parseInt(Uri.decode(cursor.getString(cursor.getColumnIndex("event_id")))));
					scheduleModel.setName(cursor.getString(cursor.getColumnIndex("event_name")));
					scheduleModel.setStartTime(cursor.getString(cursor.getColumnIndex("event_start_time")));
					scheduleModel.setEndTime(cursor.getString(cursor.getColumnIndex("event_end_time")));
					scheduleModel.setLocation(cursor.getString(cursor.getColumnIndex("event_location")));
					scheduleModel.setRoom(cursor.getString(cursor.getColumnIndex("event_room")));
					scheduleModel.setParentId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("parent_id"))));
					scheduleModel.setHasSubevent(cursor.getString(cursor.getColumnIndex("hasSubevent")));
					scheduleModel.setEventDate(cursor.getString(cursor.getColumnIndex("event_date")));
					scheduleModel.setFloorName(cursor.getString(cursor.getColumnIndex("event_floor_name")));
					scheduleModel.setMapItAddress(cursor.getString(cursor.getColumnIndex("event_mapit_address")));
					scheduleModel.setSponsorLogo(cursor.getString(cursor.getColumnIndex("sponsor_logo")));
					scheduleModel.setEventDateItems(cursor.getString(cursor.getColumnIndex("event_date_items")));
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
	 * Returns every saved event id in tb_user_event_relation as a string, with no website filter.
	 * Needs mDatabase open. Callers use the list to flag rows as added to the schedule.
	 */
	private ArrayList getAllEventInMySchedule(String userId) {
		ArrayList allEventsFromMySchedule = new ArrayList();
		Cursor allEventInfoCursor = null;
		try {
			allEventInfoCursor = mDatabase.rawQuery("SELECT event_id FROM tb_user_event_relation", null);
			if (allEventInfoCursor != null && allEventInfoCursor.getCount() > 0) {
				allEventInfoCursor.moveToFirst();
				while (allEventInfoCursor.isAfterLast() == false) {
					allEventsFromMySchedule.add(new String(allEventInfoCursor.getString(allEventInfoCursor.getColumnIndex("event_id"))));
					allEventInfoCursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (allEventInfoCursor != null) {
				allEventInfoCursor.close();
			}
		}
		return allEventsFromMySchedule;
	}

	/**
	 * Builds the event list for one schedule screen. The three filters are normalised, saved ids
	 * are fetched, and then one parameterised query is built in filter mode (no search string) or
	 * search mode. Each mode keeps the SQL placeholders and whereArgs in the same order. Each
	 * result row becomes a model, or, when a child matches while filtering at top level, its
	 * parent is shown instead. Any exception stops the work and returns the events gathered so
	 * far.
	 */
	@Override
	public ArrayList<ScheduleCloneModel> getContent(ScheduleCloneModel model) {
		ArrayList<ScheduleCloneModel> events = new ArrayList<ScheduleCloneModel>();
		Cursor cur = null;
		// "All" heads the choice lists built by getTracksList, getGroupNames and getFilter3Items,
		// so picking it means no filter. Apostrophes become %27 so the value is compared in
		// percent-encoded form. These steps sit outside the try, so a null filter value throws to
		// the caller.
		if ("All".equalsIgnoreCase(model.getTrack())) {
			model.setTrack("");
		}
		model.setTrack(model.getTrack().replaceAll("'", "%27"));
		if ("All".equalsIgnoreCase(model.getGrouping())) {
			model.setGrouping("");
		}
		model.setGrouping(model.getGrouping().replaceAll("'", "%27"));
		if ("All".equalsIgnoreCase(model.getFilter3())) {
			model.setFilter3("");
		}
		model.setFilter3(model.getFilter3().replaceAll("'", "%27"));
		try {
			open();
			ArrayList allEventsFromMySchedule = new ArrayList();
			// Saved ids for the model's website, used below to set each row's added-to-schedule
			// flag.
			allEventsFromMySchedule = getWebsiteEventIds(model);
			final StringBuffer query = new StringBuffer(500);
			final ArrayList<String> whereArgs = new ArrayList<>();
			// Joins the filter clauses. The app configuration can switch it to AND, so an event
			// must match every chosen filter. With no exclusive-filter config, isActive is "0" and
			// OR stays.
			String exlusive_filter = "OR";
			//Exclusive Filter
			String isActive = TBConfiguration.getInstence(mContext).getAppConfig().getScheduleExclusiveFilter() != null ? TBConfiguration.getInstence(mContext).getAppConfig().getScheduleExclusiveFilter().getIs_active() : "0";
			if(!(TextUtils.isEmpty(isActive))){
				if("1".equals(isActive)){
					exlusive_filter = "AND";
				}
			}
			// empty filters are replaced by a placeholder value that matches nothing
			if (TextUtils.isEmpty(model.getFilter3())) {
				model.setFilter3("xxxxxxxxxxxxxxxxxxxxxxxxxxx");
			}
			if (TextUtils.isEmpty(model.getGrouping())) {
				model.setGrouping("xxxxxxxxxxxxxxxxxxxxxxxxxxx");
			}
			if (TextUtils.isEmpty(model.getTrack())) {
				model.setTrack("xxxxxxxxxxxxxxxxxxxxxxxxxxx");
			}
			// Filter mode: there is no search string, so the base query is narrowed by the chosen
			// filters.
			if (TextUtils.isEmpty(model.getSearchString())) {
				String filter3Clause = "";
				String trackClause = "";
				String groupingClause = "";
				String[] strArray = null;
				// With every filter still at the marker, only direct children of the model's
				// parent id are listed, and no filter group is appended.
				if ((model.getFilter3().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx"))
						&& (model.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx"))
						&& (model.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx"))) {
					query.append("select * from tb_events te left join tb_calendar_month tcm on te.month_id = tcm.month_id where te.is_active='1' and parent_id= ? and event_type = ? and is_custom='0' and te.website_id = ? and tcm.is_active='1'");
					whereArgs.add(model.getParentId().toString());
					whereArgs.add(model.getEventType().toString());
					whereArgs.add(model.getWebsiteId().toString());
				} else {
					// A parent id of 0 with any filter set drops the parent_id condition, so
					// children anywhere can match. The row loop below then shows their parents.
					if (model.getParentId().intValue() == 0) {
						query.append("select * from tb_events te left join tb_calendar_month tcm on te.month_id = tcm.month_id where te.is_active='1' and event_type = ? and is_custom='0' and te.website_id = ? and tcm.is_active='1'");
						whereArgs.add(model.getEventType().toString());
						whereArgs.add(model.getWebsiteId().toString());
					} else {
						query.append("select * from tb_events te left join tb_calendar_month tcm on te.month_id = tcm.month_id where te.is_active='1' and parent_id= ? and event_type = ? and is_custom='0' and te.website_id = ? and tcm.is_active='1'");
						whereArgs.add(model.getParentId().toString());
						whereArgs.add(model.getEventType().toString());
						whereArgs.add(model.getWebsiteId().toString());
					}
					// Opens the group that the filter clauses fill. In this branch at least one
					// filter differs from the marker and is non-empty, so the group never stays
					// empty.
					query.append(" and (");
					//filter3
					if (!"".equals(model.getFilter3())
							&& (!(model.getFilter3().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")))
							&& (model.getFilter3() != null)) {
						// A value without a pipe becomes a single term. "A|B" splits into A and B,
						// and each becomes its own OR'd LIKE term.
						if ("".equals(model.getFilter3()) || !(model.getFilter3().contains("|"))) {
							strArray = new String[1];
							strArray[0] = model.getFilter3();
						} else {
							strArray = model.getFilter3().split("\\|");
						}
						String temp = "";
						for (int i = 0; i < strArray.length; i++) {
							String string = strArray[i];
							if (i == 0) {
								// Wrapping the column in pipes makes each stored item look like
								// |item|. So "%|B|%" matches "A|B", but "%|Bio|%" does not match
								// "Biology".
								temp = "( '|'||filter3||'|' LIKE ?";
								whereArgs.add("%|" + string + "|%");
							} else {
								temp = temp + " OR '|'||filter3||'|' LIKE ?";
								whereArgs.add("%|" + string + "|%");
							}

						}
						// Example: filter3 "A|B" gives "( '|'||filter3||'|' LIKE ? OR
						// '|'||filter3||'|' LIKE ?)" with arguments %|A|% and %|B|%.
						filter3Clause = temp + ")";
						query.append(filter3Clause);
					}
					//track
					if (!"".equals(model.getTrack()) && (!(model.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx"))) && (model.getTrack() != null)) {
						if ("".equals(model.getTrack()) || !(model.getTrack().contains("|"))) {
							strArray = new String[1];
							strArray[0] = model.getTrack();
						} else {
							strArray = model.getTrack().split("\\|");
						}
						String temp = "";
						for (int i = 0; i < strArray.length; i++) {
							String string = strArray[i];
							if (i == 0) {
								// Here the argument is added before the clause text. The order
								// still lines up because each term adds exactly one placeholder
								// and one argument.
								whereArgs.add("%|" + string + "|%");
								temp = "( '|'||event_track||'|' LIKE ?";
							} else {
								temp = temp + " OR '|'||event_track||'|' LIKE ?";
								whereArgs.add("%|" + string + "|%");
							}

						}
						trackClause = temp + ")";
						// The joiner is written only when an earlier clause exists, so the group
						// never starts with AND or OR. For example, filter3 "A|B" and track "T" in
						// OR mode give "(( ... OR ... )OR( ... ))".
						if (!TextUtils.isEmpty(filter3Clause)) {
							query.append(exlusive_filter);
						}
						query.append(trackClause);
					}
					//grouping
					if (!"".equals(model.getGrouping())) {
						if (!(model.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx"))) {
							if ((model.getGrouping() != null)) {
								if ("".equals(model.getGrouping()) || !model.getGrouping().contains("|")) {
									strArray = new String[1];
									strArray[0] = model.getGrouping();
								} else {
									strArray = model.getGrouping().split("\\|");
								}
								String temp = "";
								for (int i = 0; i < strArray.length; i++) {
									String string = strArray[i];
									if (i == 0) {
										whereArgs.add("%|" + string + "|%");
										temp = "('|'||grouping||'|' LIKE ?";
									} else {
										temp = temp + " OR '|'||grouping||'|' LIKE ?";
										whereArgs.add("%|" + string + "|%");
									}
								}
								groupingClause = temp + ")";
								// Grouping is joined with the chosen joiner when either earlier
								// clause was written.
								if (!TextUtils.isEmpty(filter3Clause) || !TextUtils.isEmpty(trackClause)) {
									query.append(exlusive_filter);
								}
								query.append(groupingClause);
							}
						}
					}
					// Closes the filter group opened above.
					query.append(")");
				}
				// The user_group preference is a pipe-delimited list. Each entry, trimmed, becomes
				// an OR'd LIKE test on custom1.
				if (TBUtils.getPreferences("user_group", "", mContext).contains("|")) {
					strArray = TBUtils.getPreferences("user_group", "", mContext).split("\\|");
				} else {
					strArray = new String[1];
					strArray[0] = TBUtils.getPreferences("user_group", "", mContext);
				}
				String customClause = "";
				for (int i = 0; i < strArray.length; i++) {
					String string = strArray[i];
					if (i == 0) {
						customClause = " ('|'||custom1||'|' LIKE ? ";
						whereArgs.add("%|"
								+ string.trim() + "|%");
					} else {
						customClause = customClause
								+ "OR '|'||custom1||'|' LIKE ? ";
						whereArgs.add("%|"
								+ string.trim() + "|%");
					}

				}
				// A preference without a pipe still yields one element, so there is always at
				// least one term. An empty preference gives the pattern "%||%". Only a value made
				// of pipes alone (for example "|") splits to zero elements; then customClause stays empty
				// and only events with empty custom1 pass.
				if (strArray.length > 0) {
					customClause = customClause + ")";
				}
				// Events with empty custom1 are open to everyone; the others must share at least
				// one group with the user. For example, user_group "Staff|VIP" adds "(custom1 = ''
				// OR ( ... LIKE ? OR ... LIKE ? ))" with %|Staff|% and %|VIP|%.
				query.append(TextUtils.isEmpty(customClause) ? " and custom1 = '' " : " and (custom1 = '' OR " + customClause + ") ");
				// The month's order_index comes first, so rows arrive grouped by calendar month
				// and then by date and time.
				query.append("order by tcm.order_index, te.event_date, te.event_start_time, te.event_end_time, te.event_name, te.event_sem, te.order_index;");
			} else {
				// Search mode: the search string is matched as a substring in fourteen columns,
				// and each LIKE needs its own argument.
				query.append("select * from tb_events te left join tb_calendar_month tcm on te.month_id = tcm.month_id where (event_name LIKE ? OR event_sub_name LIKE ? OR event_chairs LIKE ? OR event_moderator_name LIKE ? OR " +
						"event_speaker_name LIKE ? OR event_short_description LIKE ? OR event_long_description LIKE ? OR event_room LIKE ? OR grouping like ? OR event_track like ? OR " +
						"event_sem LIKE ? OR event_keywords LIKE ? OR filter3 LIKE ? OR event_location LIKE ?) " + " and te.is_active='1' and tcm.is_active='1' ");
				// One copy per LIKE placeholder above, in the same order. Adding or removing a
				// searched column means changing both the SQL text and this list.
				whereArgs.add("%" + model.getSearchString() + "%");
				whereArgs.add("%" + model.getSearchString() + "%");
				whereArgs.add("%" + model.getSearchString() + "%");
				whereArgs.add("%" + model.getSearchString() + "%");
				whereArgs.add("%" + model.getSearchString() + "%");
				whereArgs.add("%" + model.getSearchString() + "%");
				whereArgs.add("%" + model.getSearchString() + "%");
				whereArgs.add("%" + model.getSearchString() + "%");
				whereArgs.add("%" + model.getSearchString() + "%");
				whereArgs.add("%" + model.getSearchString() + "%");
				whereArgs.add("%" + model.getSearchString() + "%");
				whereArgs.add("%" + model.getSearchString() + "%");
				whereArgs.add("%" + model.getSearchString() + "%");
				whereArgs.add("%" + model.getSearchString() + "%");
				// Runs when track or grouping is anything other than the marker. A value that is
				// still the marker adds no LIKE term. filter3 takes no part in search mode.
				if ((!(model.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")) || !(model.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")))) {
					String trackClause = "";
					if (!"xxxxxxxxxxxxxxxxxxxxxxxxxxx".equals(model.getTrack()) && model.getTrack() != null) {
						String[] strArray = null;
						String temp = "";
						if (!"".equals(model.getTrack()) && (model.getTrack().contains("|"))) {
							strArray = model.getTrack().split("\\|");
						} else {
							strArray = new String[1];
							strArray[0] = model.getTrack();
						}
						for (int i = 0; i < strArray.length; i++) {
							String string = strArray[i];
							if (i == 0) {
								whereArgs.add("%|" + string + "|%");
								temp = "( '|'||event_track||'|' LIKE ?";
							} else {
								temp = temp + " OR '|'||event_track||'|' LIKE ?";
								whereArgs.add("%|" + string + "|%");
							}

						}
						trackClause = temp + ")";
					}
					String groupingClause = "";
					if (!"xxxxxxxxxxxxxxxxxxxxxxxxxxx".equals(model.getGrouping()) && model.getGrouping() != null) {
						String[] strArray = null;
						String temp = "";
						if (!"".equals(model.getGrouping()) && (model.getGrouping().contains("|"))) {
							strArray = model.getGrouping().split("\\|");
						} else {
							strArray = new String[1];
							strArray[0] = model.getGrouping();
						}
						for (int i = 0; i < strArray.length; i++) {
							String string = strArray[i];
							if (i == 0) {
								whereArgs.add("%|" + string + "|%");
								temp = "('|'||grouping||'|' LIKE ?";
							} else {
								temp = temp + " OR '|'||grouping||'|' LIKE ?";
								whereArgs.add("%|" + string + "|%");
							}
						}
						groupingClause = temp + ")";
					}
					// The clauses are joined with the same AND/OR choice as the filter branch, when
					// both were written. Their arguments were already added in this order: track,
					// then grouping.
					query.append(" and (" + trackClause + (trackClause.isEmpty() || groupingClause.isEmpty() ? "" : exlusive_filter) + groupingClause + ")");
				}
				// The same user_group clause on custom1 as in filter mode, rebuilt for this
				// branch.
				String[] strArray = null;
				if (TBUtils.getPreferences("user_group", "", mContext).contains("|")) {
					strArray = TBUtils.getPreferences("user_group", "", mContext).split("\\|");
				} else {
					strArray = new String[1];
					strArray[0] = TBUtils.getPreferences("user_group", "", mContext);
				}
				String temp = "";
				for (int i = 0; i < strArray.length; i++) {
					String string = strArray[i];
					if (i == 0) {
						temp = " ('|'||custom1||'|' LIKE ? ";
						whereArgs.add("%|"
								+ string.trim() + "|%");
					} else {
						temp = temp
								+ "OR '|'||custom1||'|' LIKE ? ";
						whereArgs.add("%|"
								+ string.trim() + "|%");
					}

				}
				if (strArray.length > 0) {
					temp = temp + ") ";
				}
				query.append(TextUtils.isEmpty(temp) ? " and custom1 = '' " : " and (custom1 = '' OR " + temp + ") ");
				// Scope is chosen as in filter mode: all markers, or a nonzero parent id, keep the
				// parent_id condition, while a parent id of 0 with any filter drops it. These
				// arguments are added last because their placeholders are appended last.
				if (model.getFilter3().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")
						&& model.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")
						&& model.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx")) {
					query.append(" and event_type = ? and is_custom='0' and  parent_id= ? and te.website_id = ? ");
					whereArgs.add(model.getEventType().toString());
					whereArgs.add(model.getParentId().toString());
					whereArgs.add(model.getWebsiteId().toString());
				} else if (model.getParentId().intValue() != 0) {
					query.append(" and event_type = ? and is_custom='0' and  parent_id= ? and te.website_id = ? ");
					whereArgs.add(model.getEventType().toString());
					whereArgs.add(model.getParentId().toString());
					whereArgs.add(model.getWebsiteId().toString());
				} else {
					query.append(" and event_type = ? and is_custom='0' and te.website_id = ? ");
					whereArgs.add(model.getEventType().toString());
					whereArgs.add(model.getWebsiteId().toString());
				}
				query.append("order by tcm.order_index, te.event_date, te.event_start_time, te.event_end_time, te.event_name, te.event_sem, te.order_index;");
			}
			// Logs the full SQL and its argument list, which shows whether the placeholders and
			// whereArgs line up.
			Logger.d(logTag, "EventList schedule clone: " + query.toString());
			Logger.d(logTag, "EvntList arguments schedule clone: " + Arrays.toString(whereArgs.toArray(new String[whereArgs.size()])));
			cur = mDatabase.rawQuery(query.toString(), whereArgs.toArray(new String[whereArgs.size()]));
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				while (cur.isAfterLast() == false) {
					ScheduleCloneModel eventModel = new ScheduleCloneModel();
					boolean addedToMyShow = false;
					// event_id is compared as text with the saved id strings from
					// getWebsiteEventIds.
					if (cur.getString(cur.getColumnIndex("event_id")) != null && allEventsFromMySchedule.contains(cur.getString(cur.getColumnIndex("event_id")))) {
						addedToMyShow = true;
					} else {
						addedToMyShow = false;
					}
					CharSequence startTime = "";
					String eventStart = Uri.decode(cur.getString(cur.getColumnIndex("event_start_time")));
					if (!TextUtils.isEmpty(eventStart)) {
						int startHour = Integer.parseInt(eventStart.substring(0, 2));
						int startMin = Integer.parseInt(eventStart.substring(3, 5));
						Calendar calendar = Calendar.getInstance();
						calendar.set(0, 0, 0, startHour, startMin);
						startTime = DateFormat.format("h:mm aa", calendar.getTime());
					}
					CharSequence endTime = "";
					String eventEnd = Uri.decode(cur.getString(cur.getColumnIndex("event_end_time")));
					if (!TextUtils.isEmpty(eventEnd)) {
						int endHour = Integer.parseInt(eventEnd.substring(0, 2));
						int endMin = Integer.parseInt(eventEnd.substring(3, 5));
						Calendar calendar = Calendar.getInstance();
						calendar.set(0, 0, 0, endHour, endMin);
						endTime = DateFormat.format("h:mm aa", calendar.getTime());
					}
					// parseInt throws on a null or non-numeric id. The catch then returns the list
					// built so far.
					eventModel.setEventId(Integer.parseInt(cur.getString(cur.getColumnIndex("event_id"))));
					// an event with child events is a parent
					Cursor childCursor = getChildEventCursor(model, eventModel.getEventId().intValue());
					Logger.d(logTag, "Patent Cursor:" + childCursor.getCount());
					if (childCursor.getCount() <= 0) {
						eventModel.setParent(false);
					} else {
						eventModel.setParent(true);
					}
					// The helper hands over an open cursor. Only its count is needed, so it is
					// closed here for every row.
					childCursor.close();
					eventModel.setParentId(Integer.parseInt(cur.getString(cur.getColumnIndex("parent_id"))));
					Logger.d("Filter TAG", "Filter TAG" + cur.getCount());
					// Repeats the all-marker test that chose the query shape above.
					boolean noFilters = model.getFilter3().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx") &&
							model.getGrouping().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx") &&
							model.getTrack().equals("xxxxxxxxxxxxxxxxxxxxxxxxxxx");
					// A filtered top-level view shows a matching leaf child through its parent.
					// For example, with parent id 0 and track "T" matching only child 12 of event
					// 5, event 5 is loaded by getEventById and added instead of 12.
					if (!noFilters && model.getParentId().intValue() == 0
							&& eventModel.getParentId().intValue() != 0 && eventModel.isParent() == false) {
						// This is a child case
						Logger.d("Filter TAG", "Filter Applied");
						ScheduleCloneModel parent = getEventById(eventModel.getParentId());
						// contains() uses ScheduleCloneModel.equals, so whether a parent reached
						// through several children is added once depends on that method.
						if (parent != null && !events.contains(parent)) {
							events.add(parent);
						} else {
							Logger.e(logTag, "Parent not found for: " + eventModel.getParentId());
						}
					} else {
						Logger.d("Filter TAG", "Normal Run");
						// The same equals-based check keeps a row from being added twice. Fields
						// are only read when the model is actually added.
						if (!events.contains(eventModel)) {
							eventModel.setName(cur.getString(cur.getColumnIndex("event_name")));
							eventModel.setStartTime(startTime.toString());
							eventModel.setEndTime(endTime.toString());
							eventModel.setLocation(cur.getString(cur.getColumnIndex("event_location")));
							eventModel.setRoom(cur.getString(cur.getColumnIndex("event_room")));
							eventModel.setSubName(cur.getString(cur.getColumnIndex("event_sub_name")));
							eventModel.setAddedToMyshow(addedToMyShow);
							eventModel.setHasSubevent(cur.getString(cur.getColumnIndex("hasSubevent")));
							eventModel.setEventDate(cur.getString(cur.getColumnIndex("event_date")));
							eventModel.setFloorName(cur.getString(cur.getColumnIndex("event_floor_name")));
							eventModel.setTrack(cur.getString(cur.getColumnIndex("event_track")));
							eventModel.setGrouping(cur.getString(cur.getColumnIndex("grouping")));
							eventModel.setFilter3(cur.getString(cur.getColumnIndex("filter3")));
							// The website id is copied from the request model rather than read
							// from the row.
							eventModel.setWebsiteId(model.getWebsiteId());
							eventModel.setLongDescription(cur.getString(cur.getColumnIndex("event_long_description")));
							eventModel.setSem(cur.getString(cur.getColumnIndex("event_sem")));
							eventModel.setChairs(cur.getString(cur.getColumnIndex("event_chairs")));
							eventModel.setModeratorName(cur.getString(cur.getColumnIndex("event_moderator_name")));
							eventModel.setSpeakers(cur.getString(cur.getColumnIndex("event_speaker_name")));
							eventModel.setEventType(cur.getInt(cur.getColumnIndex("event_type")));
							eventModel.setSponsorName(cur.getString(cur.getColumnIndex("event_sponsor_name")));
							eventModel.setMapItAddress(cur.getString(cur.getColumnIndex("event_mapit_address")));
							eventModel.setSponsorLogo(cur.getString(cur.getColumnIndex("sponsor_logo")));
							eventModel.setFee(cur.getString(cur.getColumnIndex("event_fee")));
							eventModel.setSurveyUrl(cur.getString(cur.getColumnIndex("survey_url")));
							eventModel.setPollingUrl(cur.getString(cur.getColumnIndex("polling_url")));
							eventModel.setSpeakerEmails(cur.getString(cur.getColumnIndex("event_speaker_emails")));
							eventModel.setUrl(cur.getString(cur.getColumnIndex("event_url")));
							eventModel.setEventDateItems(cur.getString(cur.getColumnIndex("event_date_items")));
							eventModel.setMonth(cur.getString(cur.getColumnIndex("month")));
							// month and is_expand come from the joined tb_calendar_month row.
							eventModel.setIs_expand(cur.getInt(cur.getColumnIndex("is_expand")));
							events.add(eventModel);
						}
					}
					cur.moveToNext();
				}
			}
		} catch (Exception e) {
			// A bad time, id or column in any row ends the loop here, and the rows built before it
			// are returned.
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			// The database is closed after the cursor, whether or not a failure occurred.
			close();
		}

		return events;
	}

	/**
	 * Maps the current row of an already positioned cursor to a model with formatted times. It
	 * neither moves nor closes the cursor; getGlobleContent advances it. The added flag is always
	 * false, and the parent flag is left for the caller. Parse errors throw to the caller.
	 */
	private ScheduleCloneModel buildModelFromCursor(Cursor cursor) {
		ScheduleCloneModel event = new ScheduleCloneModel();
		String eventStart = Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time")));
		CharSequence startTime = "";
		if (!TextUtils.isEmpty(eventStart)) {
			int startHour = Integer.parseInt(eventStart.substring(0, 2));
			int startMin = Integer.parseInt(eventStart.substring(3, 5));
			Calendar calendar = Calendar.getInstance();
			calendar.set(0, 0, 0, startHour, startMin);
			startTime = DateFormat.format("h:mm aa", calendar.getTime());
		}
		String eventEnd = Uri.decode(cursor.getString(cursor.getColumnIndex("event_end_time")));
		CharSequence endTime = "";
		if (!TextUtils.isEmpty(eventEnd)) {
			int endHour = Integer.parseInt(eventEnd.substring(0, 2));
			int endMin = Integer.parseInt(eventEnd.substring(3, 5));
			Calendar calendar = Calendar.getInstance();
			calendar.set(0, 0, 0, endHour, endMin);
			endTime = DateFormat.format("h:mm aa", calendar.getTime());
		}
		// As in getEventSummaryById, the id is percent-decoded before parsing.
		event.setEventId(Integer.parseInt(Uri.decode(cursor.getString(cursor.getColumnIndex("event_id")))));
		event.setName(cursor.getString(cursor.getColumnIndex("event_name")));
		event.setStartTime(startTime.toString());
		event.setEndTime(endTime.toString());
		event.setLocation(cursor.getString(cursor.getColumnIndex("event_location")));
		event.setRoom(cursor.getString(cursor.getColumnIndex("event_room")));
		event.setAddedToMyshow(false);
		event.setSubName(cursor.getString(cursor.getColumnIndex("event_sub_name")));
		event.setSponsorName(cursor.getString(cursor.getColumnIndex("event_sponsor_name")));
		event.setParentId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("parent_id"))));
		event.setHasSubevent(cursor.getString(cursor.getColumnIndex("hasSubevent")));
		event.setEventDate(cursor.getString(cursor.getColumnIndex("event_date")));
		event.setFloorName(cursor.getString(cursor.getColumnIndex("event_floor_name")));
		event.setTrack(cursor.getString(cursor.getColumnIndex("event_track")));
		event.setGrouping(cursor.getString(cursor.getColumnIndex("grouping")));
		event.setFilter3(cursor.getString(cursor.getColumnIndex("filter3")));
		event.setLongDescription(cursor.getString(cursor.getColumnIndex("event_long_description")));
		event.setSem(cursor.getString(cursor.getColumnIndex("event_sem")));
		event.setChairs(cursor.getString(cursor.getColumnIndex("event_chairs")));
		event.setModeratorName(cursor.getString(cursor.getColumnIndex("event_moderator_name")));
		event.setSpeakers(cursor.getString(cursor.getColumnIndex("event_speaker_name")));
		event.setEventType(cursor.getInt(cursor.getColumnIndex("event_type")));
		event.setPollingUrl(cursor.getString(cursor.getColumnIndex("polling_url")));
		event.setFee(cursor.getString(cursor.getColumnIndex("event_fee")));
		event.setMapItAddress(cursor.getString(cursor.getColumnIndex("event_mapit_address")));
		event.setSponsorLogo(cursor.getString(cursor.getColumnIndex("sponsor_logo")));
		event.setSpeakerEmails(cursor.getString(cursor.getColumnIndex("event_speaker_emails")));
		event.setSurveyUrl(cursor.getString(cursor.getColumnIndex("survey_url")));
		event.setUrl(cursor.getString(cursor.getColumnIndex("event_url")));
		event.setEventDateItems(cursor.getString(cursor.getColumnIndex("event_date_items")));
		// website_user_id is read only by this mapper in this class.
		event.setWebsiteUserId(cursor.getString(cursor.getColumnIndex("website_user_id")));
		return event;
	}

	/**
	 * Returns true when any active, non-custom event names eventId as its parent_id. Only the row
	 * count matters, so the selected columns are never read. Needs mDatabase open. A failure is
	 * logged and gives false.
	 */
	private boolean isParent(int eventId, String searchKey) {
		boolean isParent = false;
		Cursor cursor = null;
		try {
			String query = "select event_id, event_name, event_start_time, event_end_time,"
					+ " event_location, event_room, parent_id, hasSubevent, event_date, event_floor_name,event_date_items from tb_events " +
					"where is_active='1' and parent_id='" + eventId + "' and is_custom='0';";
			cursor = mDatabase.rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0)
				isParent = true;
		} catch (Exception e) {
			Logger.d(logTag, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return isParent;
	}

	/**
	 * Reports whether the event's time range overlaps any saved event on the same date and
	 * website. Raw stored times are compared as strings, which orders correctly for zero-padded
	 * "HH:mm". Overlap means saved end > new start and saved start < new end. So 10:00–11:00
	 * conflicts with a saved 10:30–12:00 but not with 11:00–12:00. An event already saved overlaps
	 * itself, so the answer is then true. A failure gives false.
	 */
	public boolean hasTimeConflict(ScheduleCloneModel event) {
		Cursor allEventInfoCursor = null;
		try {
			open();
			ScheduleCloneModel scheduleModel = null;
			// The stored row gives the times. getEventSummaryById keeps them unformatted so they
			// compare with the time columns.
			scheduleModel = getEventSummaryById(event.getEventId());
			// The date is taken from the argument, while the times come from the stored row with
			// the same id.
			String query = "select * FROM tb_events WHERE is_active='1' and event_date = '"
					+ event.getEventDate()
					+ "' and (event_end_time > '"
					+ scheduleModel.getStartTime()
					+ "' AND event_start_time < '"
					+ scheduleModel.getEndTime()
					+ "') and website_id=? AND event_id IN (SELECT event_id FROM tb_user_event_relation) order by event_start_time, event_end_time, event_name";
			allEventInfoCursor = mDatabase.rawQuery(query, new String[] { event.getWebsiteId().toString() });
			if (allEventInfoCursor != null && allEventInfoCursor.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (allEventInfoCursor != null) {
				allEventInfoCursor.close();
			}
			close();
		}
		return false;
	}

	/**
	 * Removes every relation row for the event id, which takes the event out of the saved
	 * schedule. The event row in tb_events is not touched.
	 */
	public void deleteclone(ScheduleCloneModel event) {
		try {
			open();
			mDatabase.execSQL("delete from tb_user_event_relation where event_id = '" + event.getEventId() + "' ;");
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 * Runs the same relation-row removal as deleteclone, for callers that use the base DAO
	 * interface.
	 */
	@Override
	public void delete(ScheduleCloneModel event) {
		try {
			open();
			mDatabase.execSQL("delete from tb_user_event_relation where event_id = '" + event.getEventId() + "' ;");
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 * Lists the distinct dates of active events of the given type, ordered by the stored date
	 * text. No rows or a failure gives an empty list.
	 */
	public ArrayList getDate(String eventType) {
		Cursor c = null;
		ArrayList returnArray = new ArrayList();
		try {
			open();
			// Passing true as the first argument makes the query DISTINCT, so each date appears
			// once.
			c = mDatabase.query(true, "tb_events", new String[] { "event_date"
				}, "is_active='1' and event_type = ?", new String[] { eventType }, null,
					null,
					"event_date", null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				while (c.isAfterLast() == false) {
					returnArray.add(c.getString(c.getColumnIndex("event_date")));
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			Logger.d(logTag, e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
			close();
		}
		return returnArray;
	}

	/**
	 * Returns the event_type of the active event with this id. It returns 0 when nothing matches
	 * or the query fails, and only the first row is read.
	 */
	public int getEventType(String eventId) {
		int event_type = 0;
		Cursor c = null;
		try {
			open();
			c = mDatabase.rawQuery("select * from tb_events where is_active='1' and event_id=? ", new String[] { eventId });
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				event_type = c.getInt(c.getColumnIndex("event_type"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			close();
		}
		return event_type;
	}

	/**
	 * Builds the filter3 choices. Each distinct stored value is percent-decoded, HTML entities are
	 * resolved, and pipe lists are split into trimmed items. Items are de-duplicated
	 * case-sensitively, sorted ignoring case, and placed after "All". For example, "Bio|Chem" and
	 * "Chem" give ["All", "Bio", "Chem"]. A failure returns an empty list, without "All".
	 */
	public ArrayList getFilter3Items(String eventType) {
		Cursor c = null;
		ArrayList returnArray = new ArrayList();
		ArrayList tokens = new ArrayList();
		try {
			open();
			c = mDatabase
					.query(true, "tb_events", new String[] { "filter3"
					}, "is_active='1' and filter3 <> '' and event_type = ?", new String[] { eventType }, null, null,
							"filter3 COLLATE NOCASE", null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				while (c.isAfterLast() == false) {
					// Column 0 is the only selected column, filter3.
					String value = Html.fromHtml(Uri.decode(c.getString(0))).toString().trim();
					if (value.contains("|")) {
						String[] strArr = value.split("\\|");
						for (String string : strArr) {
							// Empty pieces, such as those from "A||B" or a trailing pipe, are
							// skipped. A value without a pipe is added whole, already trimmed.
							if (!"".equalsIgnoreCase(string.trim()) && !(tokens.contains(string.trim())))
								tokens.add(string.trim());
						}
					} else if (!(tokens.contains(value))) {
						tokens.add(value);
					}
					c.moveToNext();
				}
			}
			// Sorting happens before "All" is added, so "All" stays first.
			Collections.sort(tokens, String.CASE_INSENSITIVE_ORDER);
			returnArray.add("All");
			returnArray.addAll(tokens);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			close();
		}
		return returnArray;
	}

	/**
	 * Searches all events of the website for the search string, limited to the user's groups.
	 */
	public ArrayList<ScheduleCloneModel> getGlobleContent(ScheduleCloneModel model) {

		ArrayList<ScheduleCloneModel> events = new ArrayList<ScheduleCloneModel>();
		try {
			open();
			String event_type = "";
			String searchStr = "";
			// A null or empty search is passed to TBUtils.dummyEncodeData1 as "", and any other
			// search string is trimmed first.
			if (TextUtils.isEmpty(model.getSearchString())) {
				searchStr = TBUtils.dummyEncodeData1("");
			} else {
				searchStr = TBUtils.dummyEncodeData1(model.getSearchString().trim());
			}
			// An event type of 0 is searched as type 1.
			if (model.getEventType().intValue() == 0) {
				event_type = "1";
			} else {
				event_type = String.valueOf(model.getEventType());
			}
			String[] strArray = null;
			if (TBUtils.getPreferences("user_group", "", mContext).contains("|")) {
				strArray = TBUtils.getPreferences("user_group", "", mContext).split("\\|");
			} else {
				strArray = new String[1];
				strArray[0] = TBUtils.getPreferences("user_group", "", mContext);
			}
			StringBuffer query = new StringBuffer();
			ArrayList<String> whereArgs = new ArrayList<>();
			// Fifteen LIKE placeholders follow the website id and event type, and the arguments
			// added next keep that order. Only rows with event_user_id '0' and is_custom '0' are
			// searched.
			query.append(
					"select * from tb_events te left join tb_calendar_month tcm on te.month_id = tcm.month_id WHERE te.website_id=? and event_type= ? " +
							"AND is_custom = '0' AND event_user_id = '0' "
							+ "AND (event_name LIKE ? OR event_sub_name LIKE ? OR event_chairs LIKE ? OR event_moderator_name LIKE ? OR event_speaker_name LIKE ? OR event_short_description " +
							"LIKE ? OR event_long_description LIKE ? OR event_room LIKE ? OR event_sem LIKE ? OR event_keywords LIKE ? OR event_track like ? OR grouping like ? OR filter3 LIKE ? OR " +
							"event_location LIKE ? OR event_sponsor_name LIKE ?) " + " and te.is_active='1' and tcm.is_active='1' ");
			// The website id comes from the application object, not from the model.
			whereArgs.add(((TBApplication) mContext.getApplicationContext()).getmWebsiteId());
			whereArgs.add(event_type);
			whereArgs.add("%" + searchStr + "%");
			whereArgs.add("%" + searchStr + "%");
			whereArgs.add("%" + searchStr + "%");
			whereArgs.add("%" + searchStr + "%");
			whereArgs.add("%" + searchStr + "%");
			whereArgs.add("%" + searchStr + "%");
			whereArgs.add("%" + searchStr + "%");
			whereArgs.add("%" + searchStr + "%");
			whereArgs.add("%" + searchStr + "%");
			whereArgs.add("%" + searchStr + "%");
			whereArgs.add("%" + searchStr + "%");
			whereArgs.add("%" + searchStr + "%");
			whereArgs.add("%" + searchStr + "%");
			whereArgs.add("%" + searchStr + "%");
			whereArgs.add("%" + searchStr + "%");
			// The same user_group clause on custom1 as in getContent. An event with empty custom1
			// always passes this part.
			String temp = "";
			for (int i = 0; i < strArray.length; i++) {
				String string = strArray[i];
				if (i == 0) {
					temp = temp + " ('|'||custom1||'|' LIKE ? ";
					whereArgs.add("%|"
							+ string.trim() + "|%");
				} else {
					temp = temp
							+ " OR '|'||custom1||'|' LIKE ? ";
					whereArgs.add("%|"
							+ string.trim() + "|%");
				}

			}
			if (strArray.length > 0) {
				temp = temp + ") ";
			}
			query.append(TextUtils.isEmpty(temp) ? " and custom1 = '' " : " and (custom1 = '' OR " + temp + ") ");
			// Results are ordered by date first, unlike the month-first order in getContent.
			query.append("order by event_date, te.order_index,event_start_time,event_sem,event_name;");
			Logger.d(logTag, "Eventlist gloabl hot issue: " + query.toString());
			Logger.d(logTag, "EventList Global hot issue arguments: " + Arrays.toString(whereArgs.toArray(new String[whereArgs.size()])));
			Cursor cur = mDatabase.rawQuery(query.toString(), whereArgs.toArray(new String[whereArgs.size()]));
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				while (cur.isAfterLast() == false) {
					boolean hasPartent = false;
					ScheduleCloneModel eventModel = buildModelFromCursor(cur);
					// Each row costs one more query to decide whether it has children.
					hasPartent = isParent(eventModel.getEventId(), searchStr);
					eventModel.setParent(hasPartent);
					events.add(eventModel);
					cur.moveToNext();
				}
			}
			if (cur != null) {
				cur.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return events;
	}

	/**
	 * Builds the grouping choices the same way getFilter3Items builds the filter3 ones. Values are
	 * decoded, split on pipes, trimmed, de-duplicated, sorted ignoring case and headed by "All". A
	 * failure returns an empty list.
	 */
	public ArrayList getGroupNames(String eventType) {
		Cursor c = null;
		ArrayList returnArray = new ArrayList();
		ArrayList tokens = new ArrayList();
		try {
			open();
			c = mDatabase
					.query(true, "tb_events", new String[] { "grouping"
					}, "is_active='1' and grouping <> '' and event_type = ?", new String[] { eventType }, null, null,
							"grouping COLLATE NOCASE", null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				while (c.isAfterLast() == false) {
					// Column 0 is the only selected column, grouping.
					String value = Html.fromHtml(Uri.decode(c.getString(0))).toString().trim();
					if (value.contains("|")) {
						String[] strArr = value.split("\\|");
						for (String string : strArr) {
							if (!"".equalsIgnoreCase(string.trim()) && !(tokens.contains(string.trim())))
								tokens.add(string.trim());
						}
					} else if (!(tokens.contains(value))) {
						tokens.add(value);
					}
					c.moveToNext();
				}
			}
			Collections.sort(tokens, String.CASE_INSENSITIVE_ORDER);
			returnArray.add("All");
			returnArray.addAll(tokens);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			close();

		}
		return returnArray;
	}

	/**
	 * Returns the is_expand flag of each distinct month that holds an active, top-level,
	 * non-custom type-6 event for the app's website. Only is_expand is read, so the list carries
	 * no month names. Its ORDER BY starts with the month's order_index. No rows or a failure gives
	 * an empty list.
	 */
	public ArrayList<Integer> getMonths() {
		String websiteId = ((TBApplication) mContext.getApplicationContext()).getmWebsiteId();
		ArrayList<Integer> isExpandArray = new ArrayList<Integer>();
		Cursor cur = null;
		String query = "";
		try {
			open();
			// parent_id '0' limits this to top-level events, and the website id is concatenated
			// into the SQL text.
			query = "select distinct tcm.month, tcm.is_expand from tb_events te left join tb_calendar_month tcm on te.month_id = tcm.month_id where te.is_active='1' " +
					"and parent_id= '0' and " +
					"event_type = '6' and is_custom='0'" +
					" and te.website_id = '" + websiteId + "' and tcm.is_active= '1' order by tcm.order_index, te.event_date, te.event_start_time, te.event_end_time, te.event_name, te.event_sem," +
					" te.order_index; ";

			cur = mDatabase.rawQuery(query, null);
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				while (cur.isAfterLast() == false) {
					isExpandArray.add(cur.getInt(cur.getColumnIndex("is_expand")));
					cur.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			close();
		}
		return isExpandArray;
	}

	/**
	 * Lists saved events of eventType for the model's website in month order, percent-decoding
	 * most text fields. The added flag comes from the saved type-3 id list, so a row is flagged
	 * only when it is itself an active, saved type-3 event of this website. Every row is marked as
	 * not a placeholder. A failure returns the rows built so far.
	 */
	public ArrayList<ScheduleCloneModel> getMyScheduleSixData(ScheduleCloneModel model, String eventType) {
		Cursor cur = null;
		ArrayList<ScheduleCloneModel> events = new ArrayList<ScheduleCloneModel>();
		try {
			open();
			ArrayList allEventType3FromMySchedule = new ArrayList();
			allEventType3FromMySchedule = getTypeThreeEventIds(model);
			final StringBuffer query = new StringBuffer(500);
			query.append("select * FROM tb_events te left join tb_calendar_month tcm on te.month_id = tcm.month_id WHERE te.is_active='1' and "
					+ "(event_type = ?) and te.website_id = ? and tcm.is_active='1'"
					+ " and event_id IN (SELECT event_id FROM tb_user_event_relation ) order by tcm.order_index, " +
					"te.event_date, te.event_start_time, te.event_end_time, te.event_name, te.event_sem, te.order_index;");
			// eventType is bound as text and compared with event_type.
			cur = mDatabase
					.rawQuery(
							query.toString(),
							new String[] { eventType, model.getWebsiteId().toString() });
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				while (cur.isAfterLast() == false) {
					ScheduleCloneModel event = new ScheduleCloneModel();
					boolean addedToMyShow = false;
					if (cur.getString(cur.getColumnIndex("event_id")) != null && allEventType3FromMySchedule.contains(cur.getString(cur.getColumnIndex("event_id")))) {
						addedToMyShow = true;
					} else {
						addedToMyShow = false;
					}
					CharSequence startTime = "";
					String eventStart = Uri.decode(cur.getString(cur.getColumnIndex("event_start_time")));
					if (!TextUtils.isEmpty(eventStart)) {
						int startHour = Integer.parseInt(eventStart.substring(0, 2));
						int startMin = Integer.parseInt(eventStart.substring(3, 5));
						Calendar calendar = Calendar.getInstance();
						calendar.set(0, 0, 0, startHour, startMin);
						startTime = DateFormat.format("h:mm aa", calendar.getTime());
					}

					CharSequence endTime = "";
					String eventEnd = Uri.decode(cur.getString(cur.getColumnIndex("event_end_time")));
					if (!TextUtils.isEmpty(eventEnd)) {
						int endHour = Integer.parseInt(eventEnd.substring(0, 2));
						int endMin = Integer.parseInt(eventEnd.substring(3, 5));
						Calendar calendar = Calendar.getInstance();
						calendar.set(0, 0, 0, endHour, endMin);
						endTime = DateFormat.format("h:mm aa", calendar.getTime());
					}

					event.setEventId(Integer.parseInt(Uri.decode(cur.getString(cur.getColumnIndex("event_id")))));
					event.setName(Uri.decode(cur.getString(cur.getColumnIndex("event_name"))));
					// The formatted times hold no percent escapes, so decoding them leaves them
					// unchanged.
					event.setStartTime(Uri.decode(startTime.toString()));
					event.setEndTime(Uri.decode(endTime.toString()));
					event.setLocation(Uri.decode(cur.getString(cur.getColumnIndex("event_location"))));
					event.setRoom(Uri.decode(cur.getString(cur.getColumnIndex("event_room"))));
					event.setAddedToMyshow(addedToMyShow);
					event.setParentId(Integer.parseInt(cur.getString(cur.getColumnIndex("parent_id"))));
					event.setHasSubevent(Uri.decode(cur.getString(cur.getColumnIndex("hasSubevent"))));
					event.setEventDate(Uri.decode(cur.getString(cur.getColumnIndex("event_date"))));
					event.setFloorName(Uri.decode(cur.getString(cur.getColumnIndex("event_floor_name"))));
					event.setTrack(Uri.decode(cur.getString(cur.getColumnIndex("event_track"))));
					event.setGrouping(Uri.decode(cur.getString(cur.getColumnIndex("grouping"))));
					event.setFilter3(Uri.decode(cur.getString(cur.getColumnIndex("filter3"))));
					event.setWebsiteId(model.getWebsiteId());
					event.setLongDescription(Uri.decode(cur.getString(cur.getColumnIndex("event_long_description"))));
					event.setSem(Uri.decode(cur.getString(cur.getColumnIndex("event_sem"))));
					event.setChairs(Uri.decode(cur.getString(cur.getColumnIndex("event_chairs"))));
					event.setModeratorName(Uri.decode(cur.getString(cur.getColumnIndex("event_moderator_name"))));
					event.setSpeakers(Uri.decode(cur.getString(cur.getColumnIndex("event_speaker_name"))));
					event.setEventType(cur.getInt(cur.getColumnIndex("event_type")));
					// From here on, fields are stored as read, without Uri.decode.
					event.setMapItAddress(cur.getString(cur.getColumnIndex("event_mapit_address")));
					event.setSponsorLogo(cur.getString(cur.getColumnIndex("sponsor_logo")));
					event.setSponsorName(cur.getString(cur.getColumnIndex("event_sponsor_name")));
					event.setFee(cur.getString(cur.getColumnIndex("event_fee")));
					event.setPollingUrl(cur.getString(cur.getColumnIndex("polling_url")));
					event.setSubName(cur.getString(cur.getColumnIndex("event_sub_name")));
					event.setSpeakerEmails(cur.getString(cur.getColumnIndex("event_speaker_emails")));
					event.setSurveyUrl(cur.getString(cur.getColumnIndex("survey_url")));
					event.setUrl(cur.getString(cur.getColumnIndex("event_url")));
					event.setEventDateItems(cur.getString(cur.getColumnIndex("event_date_items")));
					event.setMonth(cur.getString(cur.getColumnIndex("month")));
					event.setPlaceholder(false);
					events.add(event);
					cur.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			close();
		}
		return events;
	}

	/**
	 * Like getMonths, but limited to months that hold saved, active type-6 events, with no
	 * parent_id or is_custom condition. Only is_expand is returned.
	 */
	public ArrayList<Integer> getMyshowMonths(ScheduleCloneModel model) {
		String websiteId = ((TBApplication) mContext.getApplicationContext()).getmWebsiteId();
		ArrayList<Integer> isExpandArray = new ArrayList<Integer>();
		Cursor cur = null;
		try {
			open();

			cur = mDatabase.rawQuery("select distinct tcm.month, tcm.is_expand FROM tb_events te left join tb_calendar_month tcm on te.month_id = tcm.month_id WHERE te.is_active='1' " +
					"and (event_type =6) and te.website_id = '" + websiteId + "' and tcm.is_active='1'" +
					"and event_id IN (SELECT event_id FROM tb_user_event_relation) order by tcm.order_index, te.event_date, te.event_start_time, te.event_end_time, te.event_name," +
					" te.event_sem, te.order_index; ", null);
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				while (cur.isAfterLast() == false) {
					isExpandArray.add(cur.getInt(cur.getColumnIndex("is_expand")));
					cur.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			close();
		}
		return isExpandArray;
	}

	/**
	 * Loads one active event by id, from any website, with formatted times and the
	 * added-to-schedule flag. It returns null when no active row matches. A failure after the
	 * model is created returns the partly filled model; a failure before it returns null.
	 */
	public ScheduleCloneModel getScheduleDetailsForNotification(String eventId) {
		ScheduleCloneModel scheduleModel = null;
		Cursor cursor = null;
		String query = "";
		try {
			open();
			ArrayList allEventsFromMySchedule = new ArrayList();
			// Saved ids are fetched while the database is open, so the row below can be flagged.
			allEventsFromMySchedule = getAllEventInMySchedule(((TBApplication) mContext.getApplicationContext()).getUserId_2());
			query = "select * from tb_events where is_active='1' and event_id=? ;";
			cursor = mDatabase.rawQuery(query, new String[] { eventId });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					boolean addedToMyShow = false;
					if (cursor.getString(cursor.getColumnIndex("event_id")) != null && allEventsFromMySchedule.contains(cursor.getString(cursor.getColumnIndex("event_id")))) {
						addedToMyShow = true;
					} else {
						addedToMyShow = false;
					}
					String eventStart = Uri.decode(cursor.getString(cursor.getColumnIndex("event_start_time")));
					CharSequence startTime = "";
					if (!TextUtils.isEmpty(eventStart)) {
						int startHour = Integer.parseInt(eventStart.substring(0, 2));
						int startMin = Integer.parseInt(eventStart.substring(3, 5));
						Calendar calendar = Calendar.getInstance();
						calendar.set(0, 0, 0, startHour, startMin);
						startTime = DateFormat.format("h:mm aa", calendar.getTime());
					}
					String eventEnd = Uri.decode(cursor.getString(cursor.getColumnIndex("event_end_time")));
					CharSequence endTime = "";
					if (!TextUtils.isEmpty(eventEnd)) {
						int endHour = Integer.parseInt(eventEnd.substring(0, 2));
						int endMin = Integer.parseInt(eventEnd.substring(3, 5));
						Calendar calendar = Calendar.getInstance();
						calendar.set(0, 0, 0, endHour, endMin);
						endTime = DateFormat.format("h:mm aa", calendar.getTime());
					}
					scheduleModel = new ScheduleCloneModel();
					scheduleModel.setEventId(Integer.parseInt(Uri.decode(cursor.getString(cursor.getColumnIndex("event_id")))));
					scheduleModel.setName(cursor.getString(cursor.getColumnIndex("event_name")));
					scheduleModel.setStartTime(startTime.toString());
					scheduleModel.setEndTime(endTime.toString());
					scheduleModel.setLocation(cursor.getString(cursor.getColumnIndex("event_location")));
					scheduleModel.setRoom(cursor.getString(cursor.getColumnIndex("event_room")));
					scheduleModel.setParentId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("parent_id"))));
					scheduleModel.setHasSubevent(cursor.getString(cursor.getColumnIndex("hasSubevent")));
					scheduleModel.setEventDate(cursor.getString(cursor.getColumnIndex("event_date")));
					scheduleModel.setFloorName(cursor.getString(cursor.getColumnIndex("event_floor_name")));
					scheduleModel.setMapItAddress(cursor.getString(cursor.getColumnIndex("event_mapit_address")));
					scheduleModel.setSponsorLogo(cursor.getString(cursor.getColumnIndex("sponsor_logo")));
					scheduleModel.setSubName(cursor.getString(cursor.getColumnIndex("event_sub_name")));
					scheduleModel.setAddedToMyshow(addedToMyShow);
					scheduleModel.setTrack(cursor.getString(cursor.getColumnIndex("event_track")));
					scheduleModel.setGrouping(cursor.getString(cursor.getColumnIndex("grouping")));
					scheduleModel.setFilter3(cursor.getString(cursor.getColumnIndex("filter3")));
					scheduleModel.setWebsiteId(((TBApplication) mContext.getApplicationContext()).getmWebsiteId());
					scheduleModel.setLongDescription(cursor.getString(cursor.getColumnIndex("event_long_description")));
					scheduleModel.setSem(cursor.getString(cursor.getColumnIndex("event_sem")));
					scheduleModel.setChairs(cursor.getString(cursor.getColumnIndex("event_chairs")));
					scheduleModel.setModeratorName(cursor.getString(cursor.getColumnIndex("event_moderator_name")));
					scheduleModel.setSpeakers(cursor.getString(cursor.getColumnIndex("event_speaker_name")));
					scheduleModel.setEventType(cursor.getInt(cursor.getColumnIndex("event_type")));
					scheduleModel.setSponsorName(cursor.getString(cursor.getColumnIndex("event_sponsor_name")));
					scheduleModel.setFee(cursor.getString(cursor.getColumnIndex("event_fee")));
					scheduleModel.setSurveyUrl(cursor.getString(cursor.getColumnIndex("survey_url")));
					scheduleModel.setPollingUrl(cursor.getString(cursor.getColumnIndex("polling_url")));
					scheduleModel.setSpeakerEmails(cursor.getString(cursor.getColumnIndex("event_speaker_emails")));
					scheduleModel.setUrl(cursor.getString(cursor.getColumnIndex("event_url")));
					scheduleModel.setEventDateItems(cursor.getString(cursor.getColumnIndex("event_date_items")));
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
		return scheduleModel;
	}

	/**
	 * Lists active events that tb_speaker_sess_relation links to speakerId. The user_group clause
	 * on custom1 limits the list, and each row is flagged if it is saved. A failure returns the
	 * rows built so far.
	 */
	public ArrayList<ScheduleCloneModel> getSchedulesForSpeaker(String speakerId, String userId) {
		ArrayList<ScheduleCloneModel> schedules = new ArrayList<ScheduleCloneModel>();
		Cursor cur = null;
		try {
			open();
			ArrayList allEventsFromMySchedule = new ArrayList();
			allEventsFromMySchedule = getAllEventInMySchedule(userId);
			String[] strArray = null;
			if (TBUtils.getPreferences("user_group", "", mContext).contains("|")) {
				strArray = TBUtils.getPreferences("user_group", "", mContext).split("\\|");
			} else {
				strArray = new String[1];
				strArray[0] = TBUtils.getPreferences("user_group", "", mContext);
			}
			StringBuffer query = new StringBuffer();
			ArrayList<String> whereArgs = new ArrayList<>();
			query.append("select * from tb_events where is_active='1' and event_id in " +
					"(select session_id from tb_speaker_sess_relation where " + "speaker_id = ?"
					+ ")");
			whereArgs.add(speakerId);
			String temp = "";
			for (int i = 0; i < strArray.length; i++) {
				String string = strArray[i];
				if (i == 0) {
					temp = temp + " ('|'||custom1||'|' LIKE ?";
				} else {
					temp = temp
							+ " OR '|'||custom1||'|' LIKE ?";
				}
				// The argument is added once after either branch, so each placeholder still gets
				// exactly one argument.
				whereArgs.add("%|" + string.trim() + "|%");

			}
			if (strArray.length > 0) {
				temp = temp + ") ";
			}
			query.append(TextUtils.isEmpty(temp) ? " and custom1 = '' " : " and (custom1 = '' OR " + temp + ")");
			// Results are ordered by date and then by order_index and start time.
			query.append(" order by event_date, order_index, event_start_time, event_end_time, event_name, is_custom;");
			Logger.d(logTag, query.toString());
			cur = mDatabase.rawQuery(query.toString(), whereArgs.toArray(new String[whereArgs.size()]));
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				while (cur.isAfterLast() == false) {
					ScheduleCloneModel schedule = new ScheduleCloneModel();
					boolean addedToMyShow = false;
					if (cur.getString(cur.getColumnIndex("event_id")) != null && allEventsFromMySchedule.contains(cur.getString(cur.getColumnIndex("event_id")))) {
						addedToMyShow = true;
					} else {
						addedToMyShow = false;
					}
					String eventStart = Uri.decode(cur.getString(cur.getColumnIndex("event_start_time")));
					// Unlike the other readers, this one parses times without an emptiness check.
					// A row with an empty or short time throws, and the catch returns the earlier
					// rows.
					int startHour = Integer.parseInt(eventStart.substring(0, 2));
					int startMin = Integer.parseInt(eventStart.substring(3, 5));
					Calendar calendar = Calendar.getInstance();
					calendar.set(0, 0, 0, startHour, startMin);
					CharSequence startTime = DateFormat.format("h:mm aa", calendar.getTime());
					String eventEnd = Uri.decode(cur.getString(cur.getColumnIndex("event_end_time")));
					int endHour = Integer.parseInt(eventEnd.substring(0, 2));
					int endMin = Integer.parseInt(eventEnd.substring(3, 5));
					Calendar endCalendar = Calendar.getInstance();
					endCalendar.set(0, 0, 0, endHour, endMin);
					CharSequence endTime = DateFormat.format("h:mm aa", endCalendar.getTime());
					schedule.setEventId(Integer.parseInt(Uri.decode(cur.getString(cur.getColumnIndex("event_id")))));
					schedule.setName(cur.getString(cur.getColumnIndex("event_name")));
					schedule.setStartTime(startTime.toString());
					schedule.setEndTime(endTime.toString());
					schedule.setLocation(cur.getString(cur.getColumnIndex("event_location")));
					schedule.setRoom(cur.getString(cur.getColumnIndex("event_room")));
					schedule.setAddedToMyshow(addedToMyShow);
					schedule.setParentId(Integer.parseInt(cur.getString(cur.getColumnIndex("parent_id"))));
					schedule.setHasSubevent(cur.getString(cur.getColumnIndex("hasSubevent")));
					schedule.setEventDate(cur.getString(cur.getColumnIndex("event_date")));
					schedule.setFloorName(cur.getString(cur.getColumnIndex("event_floor_name")));
					schedule.setTrack(cur.getString(cur.getColumnIndex("event_track")));
					schedule.setGrouping(cur.getString(cur
							.getColumnIndex("grouping")));
					schedule.setFilter3(cur.getString(cur.getColumnIndex("filter3")));
					schedule.setLongDescription(cur.getString(cur
							.getColumnIndex("event_long_description")));
					schedule.setSem(cur.getString(cur.getColumnIndex("event_sem")));
					schedule.setChairs(cur.getString(cur.getColumnIndex("event_chairs")));
					schedule.setModeratorName(cur.getString(cur
							.getColumnIndex("event_moderator_name")));
					schedule.setSpeakers(cur.getString(cur.getColumnIndex("event_speaker_name")));
					schedule.setEventType(cur.getInt(cur.getColumnIndex("event_type")));
					schedule.setMapItAddress(cur.getString(cur.getColumnIndex("event_mapit_address")));
					schedule.setSponsorLogo(cur.getString(cur.getColumnIndex("sponsor_logo")));
					schedule.setSubName(cur.getString(cur.getColumnIndex("event_sub_name")));
					schedule.setSponsorName(cur.getString(cur.getColumnIndex("event_sponsor_name")));
					schedule.setFee(cur.getString(cur.getColumnIndex("event_fee")));
					schedule.setSpeakerEmails(cur.getString(cur.getColumnIndex("event_speaker_emails")));
					schedule.setPollingUrl(cur.getString(cur.getColumnIndex("polling_url")));
					schedule.setSurveyUrl(cur.getString(cur.getColumnIndex("survey_url")));
					schedule.setEventDateItems(cur.getString(cur.getColumnIndex("event_date_items")));
					schedules.add(schedule);
					cur.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			close();
		}
		return schedules;
	}

	/**
	 * Builds the track choices the same way getFilter3Items builds the filter3 ones. Values are
	 * decoded, split on pipes, trimmed, de-duplicated, sorted ignoring case and headed by "All". A
	 * failure returns an empty list.
	 */
	public ArrayList getTracksList(String eventType) {
		Cursor c = null;
		ArrayList returnArray = new ArrayList();
		ArrayList tokens = new ArrayList();
		try {
			open();
			c = mDatabase
					.query(true, "tb_events", new String[] {
							"event_track" }, "is_active='1' and event_track <> '' and event_type = ?",
							new String[] { eventType }, null, null, "event_track COLLATE NOCASE", null);

			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				while (c.isAfterLast() == false) {
					// Column 0 is the only selected column, event_track.
					String value = Html.fromHtml(Uri.decode(c.getString(0))).toString().trim();
					if (value.contains("|")) {
						String[] strArr = value.split("\\|");
						for (String string : strArr) {
							if (!"".equalsIgnoreCase(string.trim()) && !(tokens.contains(string.trim())))
								tokens.add(string.trim());
						}
					} else if (!(tokens.contains(value))) {
						tokens.add(value);
					}
					c.moveToNext();
				}
			}
			Collections.sort(tokens, String.CASE_INSENSITIVE_ORDER);
			returnArray.add("All");
			returnArray.addAll(tokens);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			close();
		}
		return returnArray;
	}

	/**
	 * Writes to the relation database, not to mDatabase. uId is not stored.
	 */
	public void insertOperation(String tablename, String column, String value, String flag, String uId) {
		try {
			relOpen();
			// The new row gets two values: the given column and the flag.
			ContentValues values = new ContentValues();
			values.put(column, value);
			values.put("flag", flag);
			mRelDatabase.insert(tablename, null, values);
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
		} finally {
			relClose();
		}
	}

	/**
	 * Returns true when any relation row holds this event id; the match is on event_id alone. No
	 * row or a failure gives false.
	 */
	public boolean isInMyShow(String userId, String eventId) {
		Cursor cursor = null;
		boolean isInMyShow = false;
		try {
			open();
			cursor = mDatabase.rawQuery("SELECT * FROM tb_user_event_relation WHERE event_id=?;", new String[] { eventId });
			if (cursor != null && cursor.getCount() > 0) {
				isInMyShow = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return isInMyShow;
	}

}
