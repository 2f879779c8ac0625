/*
 * Formats the app's date and time strings for display, and copies schedule sessions into the
 * device calendar through the Android calendar content provider and removes them again. Each
 * insert method first calls getPrimaryCalendarId, whose 0 result (no calendar read permission)
 * makes it skip writing and return 0. Otherwise it builds start and end instants from a
 * dash-separated year-month-day date and the session times, and inserts an event with URL-decoded
 * title, description and location. The two schedule inserts also add a 15-minute alert and may add
 * a survey reminder event. Locations are written as "location - room" when a room is set, and both
 * remove methods rebuild that same string to match events by title and location, so the insert and
 * remove sides must change together.
 */
package com.melmebex.utility;

import android.Manifest.permission;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ParseException;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.melmebex.schedule.ScheduleModel;
import com.melmebex.scheduleclone.ScheduleCloneModel;
import com.melmebex.surveys.SurveyDAOImpl;

import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class TBDateUtils {

	/**
	 * Returns the id of the primary calendar, the last listed calendar if none is primary,
	 * 1 if there are no calendars and 0 without calendar read permission.
	 * @param context
	 * @return
	 */
	 public static int getPrimaryCalendarId(Context context) {
	      // The column order matters: the loop below reads _ID with getLong(0) and IS_PRIMARY with
	      // getString(4), so inserting a column earlier shifts both indexes.
	      final String[] calendarProjection = new String[] {
	              CalendarContract.Calendars._ID,
	              CalendarContract.Calendars.ACCOUNT_NAME,
	              CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
	              CalendarContract.Calendars.OWNER_ACCOUNT,
	              CalendarContract.Calendars.IS_PRIMARY,
	      };
	      
	      // Checked before any query, so without permission nothing is read; the insert methods
	      // treat this 0 as "do not write".
	      if (ContextCompat.checkSelfPermission(context, permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
	    	  return 0;
	      }

	      final ContentResolver contentResolver = context.getContentResolver();
	      final Cursor cursor = contentResolver.query(CalendarContract.Calendars.CONTENT_URI, calendarProjection, null, null, null);
	      // An empty cursor means no calendars are listed, and control falls through to return 1.
	      if (cursor.moveToFirst()) {
	          int calId = (int) cursor.getLong(0);
	          // IS_PRIMARY is compared as the text "1", so a primary first row is returned at
	          // once.
	          if (cursor.getString(4).equals("1")) {
	              calId = (int) cursor.getLong(0);
	              cursor.close();
	              return calId;
	          } else {
	              // Each row overwrites calId, so if no row is primary the loop ends holding the
	              // last row's id, which is what the javadoc's "last listed calendar" case
	              // returns.
	              while (cursor.moveToNext()) {
	                  calId = (int) cursor.getLong(0);
	                  if (cursor.getString(4).equals("1")) {
	                      calId = (int) cursor.getLong(0);
	                      cursor.close();
	                      return calId;
	                  }
	              }

	              cursor.close();
	              return calId;
	          }
	      }
	      cursor.close();
	      return 1;
	  }

	/**
	 * Whether my-schedule changes go to the device calendar: while the settings' add-to-calendar
	 * toggle is on (it is by default) and a calendar can be read.
	 */
	public static boolean isAddToCalendarOn(Context context) {
		return TBUtils.getPreferences("settingAddToCalendar", true, context)
				&& TBUtils.hasPermission(context, permission.READ_CALENDAR);
	}

	/**
	 * This method formate String date to a day, month and date format
	 * @param CrudateStr
	 * @return
	 */
	public static String formateDate(String CrudateStr) {
		// Parses year/month/day with slashes; the dash replacement below lets dash-separated input
		// use the same parser.
		DateFormat dParser = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

		Date dDate;
		String newcrudateStr = null;
		try {
			// A null input throws here and is not caught; an unparsable string hits a catch and
			// the method returns null.
			String date1 = CrudateStr.replace("-", "/");

			dDate = dParser.parse(date1);

			// Both output patterns use the device locale, so weekday and month names follow the
			// user's language.
			DateFormat mFormat = new SimpleDateFormat("EEEE, MMM. dd", Locale.getDefault());
			DateFormat mOmitDaFormat = new SimpleDateFormat("EEEE, MMMM dd", Locale.getDefault());
			String retrunDate = mFormat.format(dDate);
			// "May" is not abbreviated, so it is written without the dot
			if(retrunDate.contains("May."))
			{
				// The check is a plain text match on "May.", so it only takes effect where the
				// locale's short month name is spelled exactly "May".
				retrunDate = mOmitDaFormat.format(dDate);
			}
			
			newcrudateStr = retrunDate;

		} catch (ParseException e) {
			// The android.net ParseException is unchecked and caught alongside the java.text one;
			// either way newcrudateStr stays null.
			Logger.d("TBDateUtils", e.getMessage());
		} catch (java.text.ParseException e) {
			Logger.d("TBDateUtils", e.getMessage());
		}

		// Null on any parse failure, so callers must handle a null display string.
		return newcrudateStr;
	}
	
	/**
	 * This method formate String date to simple date format
	 * @param CrudateStr
	 * @return
	 */
	public static String formateNewsDate(String CrudateStr) {
		DateFormat dParser = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

		Date dDate;
		String newcrudateStr = null;
		try {
			String date1 = CrudateStr.replace("-", "/");

			dDate = dParser.parse(date1);

			// Output is weekday, short month without a dot, two-digit day and four-digit year.
			DateFormat mFormat = new SimpleDateFormat("EEEE, MMM dd yyyy", Locale.getDefault());
			newcrudateStr = mFormat.format(dDate);

		} catch (ParseException e) {
			Logger.d("TBDateUtils", e.getMessage());
		} catch (java.text.ParseException e) {
			// As in formateDate, a parse failure is only logged and the method returns null.
			Logger.d("TBDateUtils", e.getMessage());
		}

		return newcrudateStr;
	}
	
	/**
	 * This method formate String date to simple date format
	 * @param CrudateStr
	 * @return
	 */
	public static String formateScheduleCloneDate(String CrudateStr) {
		DateFormat dParser = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

		Date dDate;
		String newcrudateStr = null;
		try {
			String date1 = CrudateStr.replace("-", "/");

			dDate = dParser.parse(date1);

			// Output is short month, two-digit day, comma and year, with no weekday.
			DateFormat mFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
			newcrudateStr = mFormat.format(dDate);

		} catch (ParseException e) {
			Logger.d("TBDateUtils", e.getMessage());
		} catch (java.text.ParseException e) {
			Logger.d("TBDateUtils", e.getMessage());
		}

		return newcrudateStr;
	}

	/**
	 * This method formate time to simple format
	 * 
	 * @param crudateStr
	 * @return
	 */
	public static String formateTime(String crudateStr) {
		String newcrudateStr = null;
		// Fixed positions: the hour must be the first two characters and the minutes characters 3
		// and 4, so "14:05" or "09:30:00" work, but "9:30" gives ":3" as minutes and throws
		// NumberFormatException, which nothing here catches.
		int hours = Integer.parseInt(crudateStr.substring(0, 2));
		int mins = Integer.parseInt(crudateStr.substring(3, 5));

		// Only hour and minute matter; the date part of this deprecated constructor is never
		// printed by the pattern below.
		Date d = new Date(0, 0, 0, hours, mins);
		SimpleDateFormat s = null;

		try {
			// "h:mmaa" prints a 12-hour clock with an AM/PM marker, so "14:05" gives hours 14 and
			// minutes 5 and comes out as "2:05PM" in an English locale.
			s = new SimpleDateFormat("h:mmaa", Locale.getDefault());
			newcrudateStr = s.format(d);
		} catch (ParseException e) {
			Logger.d("TBDateUtils", e.getMessage());
		}
		return newcrudateStr;
	}

	/**
	 * Add calendar event from manually
	 * @param context
	 * @param model
	 * @return
	 */
	public static int insertEvetsToCalendar(Context context, ScheduleCloneModel model) {
		// Stays 0 unless an insert succeeds, and 0 is what callers see on any failure before the
		// first insert.
		int insertedClendarID = 0;
		// Read before the try, so the permission lookup runs even when parsing fails later.
		int ID = getPrimaryCalendarId(context);
		try {
			Uri EVENTS_URI = Uri.parse("content://com.android.calendar/events");
			Uri REMINDER_URI = Uri.parse("content://com.android.calendar/reminders");

			String timeZone = null;
			ContentValues cv = new ContentValues();

			// Start times are expected as "h:mm am": splitting "9:30 pm" on the colon gives "9"
			// and "30 pm", so minutes come from characters 0–1 and the marker from character 3
			// after the space. With no colon the minute stays 0 and the marker stays empty, which
			// is treated as AM.
			String startTimeStrPart[] = model.getStartTime().split(":");
			String startMinuteStr = "0";
			String strHalfOfDay = "";

			if (startTimeStrPart.length < 2) {
				strHalfOfDay = "";
			} else {

				startMinuteStr = startTimeStrPart[1].substring(0, 2);
				strHalfOfDay = startTimeStrPart[1].substring(3);
			}

			// The event date is split on dashes into year, month and day; the month is reduced by
			// 1 because Calendar months start at 0.
			String[] queryStartDate = model.getEventDate().split("-");

			Calendar calDate = new GregorianCalendar(Integer.valueOf(queryStartDate[0]), Integer.valueOf(queryStartDate[1]) - 1, Integer.valueOf(queryStartDate[2]));

			TimeZone tz = TBConfiguration.getInstence(context).getTimeZoneObject();
			// The zone is set while the fields are still unresolved, so the date, hour and minute
			// below are read as wall-clock time in the configured zone, not the device zone.
			calDate.setTimeZone(tz);

			// Calendar.HOUR runs 0–11 alongside AM_PM, so 12 maps to 0: "12:15 pm" becomes HOUR 0
			// PM, which is 12:15 in the afternoon, and "12:00 am" becomes midnight.
			if (Integer.valueOf(startTimeStrPart[0]) == 12) {
				calDate.set(Calendar.HOUR, 0);
			} else {
				calDate.set(Calendar.HOUR, Integer.valueOf(startTimeStrPart[0]));
			}

			calDate.set(Calendar.MINUTE, Integer.valueOf(startMinuteStr));
			calDate.set(Calendar.SECOND, 0);
			calDate.set(Calendar.MILLISECOND, 0);

			// Any marker other than "pm", ignoring case, including an empty one, sets AM.
			if ("pm".equalsIgnoreCase(strHalfOfDay)) {
				calDate.set(Calendar.AM_PM, Calendar.PM);
			} else {
				calDate.set(Calendar.AM_PM, Calendar.AM);
			}

			Date newdate = calDate.getTime();
			long startMillis = newdate.getTime();

			// The event's stored zone is the device default ID, while the instants above were
			// computed in the configured zone.
			timeZone = TimeZone.getDefault().getID();

			// The end time is parsed by the same rules and placed on the same event date as the
			// start.
			String endTimeStrPart[] = model.getEndTime().split(":");
			String endhourminStr = "0";

			String strEndHalfOfDay = "";

			if (endTimeStrPart.length < 2) {
				strEndHalfOfDay = "";
			} else {

				endhourminStr = endTimeStrPart[1].substring(0, 2);
				strEndHalfOfDay = endTimeStrPart[1].substring(3);
			}

			Calendar calEndDate = new GregorianCalendar(Integer.valueOf(queryStartDate[0]), Integer.valueOf(queryStartDate[1]) - 1, Integer.valueOf(queryStartDate[2]));
			calEndDate.setTimeZone(tz);
			if (Integer.valueOf(endTimeStrPart[0]) == 12) {
				calEndDate.set(Calendar.HOUR, 0);
			} else {
				calEndDate.set(Calendar.HOUR, Integer.valueOf(endTimeStrPart[0]));
			}

			calEndDate.set(Calendar.MINUTE, Integer.valueOf(endhourminStr));
			calEndDate.set(Calendar.SECOND, 0);
			calEndDate.set(Calendar.MILLISECOND, 0);

			if ("pm".equalsIgnoreCase(strEndHalfOfDay)) {
				calEndDate.set(Calendar.AM_PM, Calendar.PM);
			} else {
				calEndDate.set(Calendar.AM_PM, Calendar.AM);
			}

			Date endTimedate = calEndDate.getTime();
			Log.d("New End Date", endTimedate.toString());
			long endMillis = endTimedate.getTime();
			// A 0 from getPrimaryCalendarId means no read permission, so no event is written and 0
			// is returned.
			if (ID != 0) {
				cv.put(Events.DTSTART, startMillis);
				cv.put(Events.DTEND, endMillis);
				cv.put(Events.CALENDAR_ID, ID);
				// Model strings arrive URL-encoded: decoding turns "+" into a space and %XX
				// sequences into characters, so "Opening+Keynote" becomes "Opening Keynote". A
				// malformed sequence throws IllegalArgumentException, which the outer catch
				// absorbs, leaving the result 0.
				cv.put(Events.TITLE, URLDecoder.decode(model.getName(), "utf-8"));
				cv.put(Events.DESCRIPTION, URLDecoder.decode(model.getLongDesc(), "utf-8"));
				cv.put(Events.HAS_ALARM, true);
				// The "location - room" form must match the string that removeEventfromCalendar
				// rebuilds, or the event can't be found for deletion.
				if(TextUtils.isEmpty(model.getRoom())){
					cv.put(Events.EVENT_LOCATION, URLDecoder.decode(model.getLocation(), "utf-8"));
				}else{
					cv.put(Events.EVENT_LOCATION, URLDecoder.decode(model.getLocation()+" - "+model.getRoom(), "utf-8"));
				}
				cv.put(Events.EVENT_TIMEZONE, timeZone);
				
		  		ContentResolver cr = context.getContentResolver(); 
		  		String[] EVENT_PROJECTION = new String[] {
		    	    "_id",
		    	};
		  		String selection = "calendar_id=? and description=? and eventLocation=? and title=?";
				try {
			  		String[] selectionArgs =new String[]{String.valueOf(ID),URLDecoder.decode(model.getLongDesc(), "utf-8"),URLDecoder.decode(model.getLocation(), "utf-8"),URLDecoder.decode(model.getName(), "utf-8")};
					cr.query(EVENTS_URI, EVENT_PROJECTION, selection, selectionArgs, null).close(); 
				}  catch (Exception e) {
					e.printStackTrace();
				}

				Uri eventinserturl = context.getContentResolver().insert(EVENTS_URI, cv);
				// The provider returns the new event's URI, and its last path segment is the
				// numeric event ID.
				insertedClendarID = Integer.parseInt(eventinserturl.getLastPathSegment());

				Log.d("TAG", "Original Calendar Inserted Id ::"+insertedClendarID);
				// A reminder row is tied to the event through event_id and fires an alert 15
				// minutes before the start.
				ContentValues values = new ContentValues();
		        values.put("event_id", insertedClendarID);
		        values.put("minutes", 15);
		        values.put("method", Reminders.METHOD_ALERT);
		        context.getContentResolver().insert(REMINDER_URI, values);
		        
		        /*	********************** Survey reminder ************************************ */
		        Log.d("Survey URL", "Survey URL:"+model.getSurveyUrl().toString());
		        SurveyDAOImpl surveyimpl=new SurveyDAOImpl(context);
		        // The survey reminder is added when the session has a survey URL or the local
		        // survey store reports a survey for this event ID.
		        if(!TextUtils.isEmpty(model.getSurveyUrl())||surveyimpl.hasSurvey(model.getEventId().toString())){
		        		
		        	int defaultTime;
				        // The configured value is minutes relative to the session end; without
				        // that setting, -5 is used.
				        if (TBConfiguration.getInstence(context.getApplicationContext()).getAppConfig().getSchedule_SurveyReminderMins() != null){
				        	defaultTime = Integer.parseInt(TBConfiguration.getInstence(context.getApplicationContext()).getAppConfig().getSchedule_SurveyReminderMins().getValue());
						}else{
							 defaultTime = -5;
						}
				        Log.d("ScheduleSurveye", "Time is:- "+defaultTime);
				        cv = new ContentValues();
				        // Offsets are counted from the session end: a value of 10 puts the
				        // reminder event 10 to 15 minutes after the end, and the fallback -5 runs
				        // it from 5 minutes before the end up to the end.
				        cv.put(Events.DTSTART, endMillis+(defaultTime*60000));
				        cv.put(Events.DTEND, endMillis+((defaultTime+5)*60000));
				        cv.put(Events.CALENDAR_ID, ID);
				        cv.put(Events.TITLE, URLDecoder.decode(model.getName(), "utf-8"));
						cv.put(Events.DESCRIPTION, URLDecoder.decode(TBConfiguration.getInstence(context).getAppConfig().getSurveyReminderTip().getValue(), "utf-8"));
						cv.put(Events.HAS_ALARM, true);
						if(TextUtils.isEmpty(model.getRoom())){
							cv.put(Events.EVENT_LOCATION, URLDecoder.decode(model.getLocation(), "utf-8"));
						}else{
							cv.put(Events.EVENT_LOCATION, URLDecoder.decode(model.getLocation()+" - "+model.getRoom(), "utf-8"));
						}
						
						cv.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
						
						String[] EVENT_PROJECTION2 = new String[] {
							"_id",
						};
						String selection2 = "calendar_id=? and description=? and eventLocation=? and title=?";
							
						try {
								ContentResolver cr2 = context.getContentResolver(); 
								String[] selectionArgs2 =new String[]{String.valueOf(ID),URLDecoder.decode(model.getLongDesc(), "utf-8"),URLDecoder.decode(model.getLocation(), "utf-8"),URLDecoder.decode(model.getName(), "utf-8")};
								cr2.query(EVENTS_URI, EVENT_PROJECTION2, selection2, selectionArgs2, null).close(); 
						}  catch (Exception e) {
							e.printStackTrace();
						}
						Uri eventinserturl2 = context.getContentResolver().insert(EVENTS_URI, cv);
						// The result is overwritten with the survey event's ID, so when a survey
						// reminder is created the caller gets that ID rather than the session
						// event's.
						insertedClendarID = Integer.parseInt(eventinserturl2.getLastPathSegment());
					
						Log.d("TAG", "Original Calendar Inserted Id ::"+insertedClendarID);
						ContentValues values2 = new ContentValues();
						values2.put("event_id", insertedClendarID);
				        // Zero minutes makes the alert fire exactly at the survey event's start.
				        values2.put("minutes", 0);
				        values2.put("method", Reminders.METHOD_ALERT);
				        context.getContentResolver().insert(REMINDER_URI, values2);
		        		
		        }
				
		        /*	********************** END Survey reminder ************************************ */
			
			} else
				insertedClendarID = 0;
	
		} catch (Exception e) {
			// Whatever ID was stored before the failure is returned: 0 if the first insert never
			// happened, the session event's ID if only the survey part failed.
			e.printStackTrace();
		}

		return insertedClendarID;
	}

	/**
	 * Add calendar event from personal calendar
	 * @param context
	 * @param title
	 * @param eventDate
	 * @param startTime
	 * @param endTime
	 * @param location
	 * @param description
	 * @return
	 */
	public static int insertPersonalToCalendar(Context context, String title, String eventDate, String startTime, String endTime, String location, String description ) {

		int insertedClendarID = 0;
		// Same permission rule: 0 skips the insert and the method returns 0.
		int ID = getPrimaryCalendarId(context);
		try {
			Uri EVENTS_URI = Uri.parse("content://com.android.calendar/events");

			String timeZone = null;
			ContentValues cv = new ContentValues();

			// Personal times are 24-hour "HH:mm", so "14:30" sets HOUR_OF_DAY 14 and minute 30
			// with no AM/PM handling; a time without a colon throws inside the try and yields 0.
			String startTimeStrPart[] = startTime.split(":");

			String[] queryStartDate = eventDate.split("-");

			Calendar calDate = new GregorianCalendar(Integer.valueOf(queryStartDate[0]), Integer.valueOf(queryStartDate[1]) - 1, Integer.valueOf(queryStartDate[2]));
			TimeZone tz = TBConfiguration.getInstence(context).getTimeZoneObject();
			// As in the other inserts, the zone is applied before the fields resolve, so the times
			// are read in the configured zone.
			calDate.setTimeZone(tz);
			calDate.set(Calendar.HOUR_OF_DAY, Integer.valueOf(startTimeStrPart[0]));
			calDate.set(Calendar.MINUTE, Integer.valueOf(startTimeStrPart[1]));
			calDate.set(Calendar.SECOND, 0);
			calDate.set(Calendar.MILLISECOND, 0);

			Date newdate = calDate.getTime();
			long startMillis = newdate.getTime();

			timeZone = TimeZone.getDefault().getID();

			String endTimeStrPart[] = endTime.split(":");

			Calendar calEndDate = new GregorianCalendar(Integer.valueOf(queryStartDate[0]), Integer.valueOf(queryStartDate[1]) - 1, Integer.valueOf(queryStartDate[2]));
			calEndDate.setTimeZone(tz);
			calEndDate.set(Calendar.HOUR_OF_DAY, Integer.valueOf(endTimeStrPart[0]));

			calEndDate.set(Calendar.MINUTE, Integer.valueOf(endTimeStrPart[1]));
			calEndDate.set(Calendar.SECOND, 0);
			calEndDate.set(Calendar.MILLISECOND, 0);

			Date endTimedate = calEndDate.getTime();
			Log.d("New End Date", endTimedate.toString());
			long endMillis = endTimedate.getTime();

			// Unlike the schedule inserts, this event gets no HAS_ALARM flag, no reminder row and
			// no room suffix on the location.
			if (ID != 0) {
				cv.put(Events.DTSTART, startMillis);
				cv.put(Events.DTEND, endMillis);
				cv.put(Events.CALENDAR_ID, ID);
				cv.put(Events.TITLE, URLDecoder.decode(title, "utf-8"));
				cv.put(Events.DESCRIPTION, URLDecoder.decode(description, "utf-8"));
				cv.put(Events.EVENT_LOCATION, URLDecoder.decode(location, "utf-8"));
				cv.put(Events.EVENT_TIMEZONE, timeZone);

		  		ContentResolver cr = context.getContentResolver(); 
		  		String[] EVENT_PROJECTION = new String[] {
		    	    "_id",
		    	};
		  		String selection = "calendar_id=? and description=? and eventLocation=? and title=?";
				try {
			  		String[] selectionArgs =new String[]{String.valueOf(ID),URLDecoder.decode(description, "utf-8"),URLDecoder.decode(location, "utf-8"),URLDecoder.decode(title, "utf-8")};
					cr.query(EVENTS_URI, EVENT_PROJECTION, selection, selectionArgs, null).close(); 
				} 
				 catch (Exception e) {
					e.printStackTrace();
				}

				Uri eventinserturl = context.getContentResolver().insert(EVENTS_URI, cv);
				// The result is the new event's ID, taken from the returned URI's last segment.
				insertedClendarID = Integer.parseInt(eventinserturl.getLastPathSegment());
				Log.d("TAG", "Original Calendar Inserted Id ::"+insertedClendarID);
			} else
				insertedClendarID = 0;

		} catch (Exception e) {

			e.printStackTrace();

		}

		return insertedClendarID;

	}

	/**
	 * Add calendar event from the schedule
	 * @param context
	 * @param model
	 * @return
	 */
	public static int insertToCalendar(Context context, ScheduleModel model) {
		int insertedClendarID = 0;
		// Same flow as insertEvetsToCalendar but for ScheduleModel; a 0 here means no write.
		int ID = getPrimaryCalendarId(context);
		try {
			Uri EVENTS_URI = Uri.parse("content://com.android.calendar/events");
			Uri REMINDER_URI = Uri.parse("content://com.android.calendar/reminders");

			String timeZone = null;
			ContentValues cv = new ContentValues();

			// Times use the "h:mm am" layout, parsed as in insertEvetsToCalendar: hour before the
			// colon, two minute digits, then the marker after a space.
			String startTimeStrPart[] = model.getStartTime().split(":");
			String startMinuteStr = "0";
			String strHalfOfDay = "";

			if (startTimeStrPart.length < 2) {
				strHalfOfDay = "";
			} else {

				startMinuteStr = startTimeStrPart[1].substring(0, 2);
				strHalfOfDay = startTimeStrPart[1].substring(3);
			}

			String[] queryStartDate = model.getEventDate().split("-");

			Calendar calDate = new GregorianCalendar(Integer.valueOf(queryStartDate[0]), Integer.valueOf(queryStartDate[1]) - 1, Integer.valueOf(queryStartDate[2]));

			TimeZone tz = TBConfiguration.getInstence(context).getTimeZoneObject();
			calDate.setTimeZone(tz);

			// 12 maps to Calendar.HOUR 0 so AM_PM alone decides noon or midnight.
			if (Integer.valueOf(startTimeStrPart[0]) == 12) {
				calDate.set(Calendar.HOUR, 0);
			} else {
				calDate.set(Calendar.HOUR, Integer.valueOf(startTimeStrPart[0]));
			}

			// startMinuteStr holds the minutes, taken from the part after the colon.
			calDate.set(Calendar.MINUTE, Integer.valueOf(startMinuteStr));
			calDate.set(Calendar.SECOND, 0);
			calDate.set(Calendar.MILLISECOND, 0);

			if ("pm".equalsIgnoreCase(strHalfOfDay)) {
				calDate.set(Calendar.AM_PM, Calendar.PM);
			} else {
				calDate.set(Calendar.AM_PM, Calendar.AM);
			}

			Date newdate = calDate.getTime();
			long startMillis = newdate.getTime();

			// The stored zone is the device default ID, while the instants were computed in the
			// configured zone.
			timeZone = TimeZone.getDefault().getID();

			String endTimeStrPart[] = model.getEndTime().split(":");
			String endhourminStr = "0";

			String strEndHalfOfDay = "";

			if (endTimeStrPart.length < 2) {
				strEndHalfOfDay = "";
			} else {

				endhourminStr = endTimeStrPart[1].substring(0, 2);
				strEndHalfOfDay = endTimeStrPart[1].substring(3);
			}

			Calendar calEndDate = new GregorianCalendar(Integer.valueOf(queryStartDate[0]), Integer.valueOf(queryStartDate[1]) - 1, Integer.valueOf(queryStartDate[2]));
			calEndDate.setTimeZone(tz);
			if (Integer.valueOf(endTimeStrPart[0]) == 12) {
				calEndDate.set(Calendar.HOUR, 0);
			} else {
				calEndDate.set(Calendar.HOUR, Integer.valueOf(endTimeStrPart[0]));
			}

			calEndDate.set(Calendar.MINUTE, Integer.valueOf(endhourminStr));
			calEndDate.set(Calendar.SECOND, 0);
			calEndDate.set(Calendar.MILLISECOND, 0);

			if ("pm".equalsIgnoreCase(strEndHalfOfDay)) {
				calEndDate.set(Calendar.AM_PM, Calendar.PM);
			} else {
				calEndDate.set(Calendar.AM_PM, Calendar.AM);
			}

			Date endTimedate = calEndDate.getTime();
			Log.d("New End Date", endTimedate.toString());
			long endMillis = endTimedate.getTime();
			// Without calendar permission the insert is skipped and 0 is returned.
			if (ID != 0) {
				cv.put(Events.DTSTART, startMillis);
				cv.put(Events.DTEND, endMillis);
				cv.put(Events.CALENDAR_ID, ID);
				cv.put(Events.TITLE, URLDecoder.decode(model.getName(), "utf-8"));
				cv.put(Events.DESCRIPTION, URLDecoder.decode(model.getLongDesc(), "utf-8"));
				cv.put(Events.HAS_ALARM, true);
				if(TextUtils.isEmpty(model.getRoom())){
					cv.put(Events.EVENT_LOCATION, URLDecoder.decode(model.getLocation(), "utf-8"));
				}else{
					// The combined "location - room" text is what removefromCalendar matches
					// against later.
					cv.put(Events.EVENT_LOCATION, URLDecoder.decode(model.getLocation()+" - "+model.getRoom(), "utf-8"));
				}
				cv.put(Events.EVENT_TIMEZONE, timeZone);
				
		  		ContentResolver cr = context.getContentResolver(); 
		  		String[] EVENT_PROJECTION = new String[] {
		    	    "_id",
		    	};
		  		String selection = "calendar_id=? and description=? and eventLocation=? and title=?";
				try {
			  		String[] selectionArgs =new String[]{String.valueOf(ID),URLDecoder.decode(model.getLongDesc(), "utf-8"),URLDecoder.decode(model.getLocation(), "utf-8"),URLDecoder.decode(model.getName(), "utf-8")};
					cr.query(EVENTS_URI, EVENT_PROJECTION, selection, selectionArgs, null).close(); 
				}  catch (Exception e) {
					e.printStackTrace();
				}

				Uri eventinserturl = context.getContentResolver().insert(EVENTS_URI, cv);
				// The event ID from the returned URI is also the key for the reminder row below.
				insertedClendarID = Integer.parseInt(eventinserturl.getLastPathSegment());

				Log.d("TAG", "Original Calendar Inserted Id ::"+insertedClendarID);
			
				ContentValues values = new ContentValues();
		        values.put("event_id", insertedClendarID);
		        values.put("minutes", 15);
		        values.put("method", Reminders.METHOD_ALERT);
		        // Adds the 15-minute alert for the session event.
		        context.getContentResolver().insert(REMINDER_URI, values);
		        
		        /*	********************** Survey reminder ************************************ */
		        Log.d("Survey URL", "Survey URL:"+model.getSurvey_url().toString());
		        SurveyDAOImpl surveyimpl=new SurveyDAOImpl(context);
		        // Stricter than insertEvetsToCalendar: the app config's session survey flag must
		        // be "1", the reminder-minutes setting must exist with is_active 1, and the
		        // session must have a survey URL or a stored survey.
		        if(TBConfiguration.getInstence(context).getAppConfig().getSessionSurvey() != null && TBConfiguration.getInstence(context).getAppConfig().getSessionSurvey().equals("1") && TBConfiguration.getInstence(context.getApplicationContext()).getAppConfig().getSchedule_SurveyReminderMins() != null && TBConfiguration.getInstence(context.getApplicationContext()).getAppConfig().getSchedule_SurveyReminderMins().getIs_active()==1 && (!TextUtils.isEmpty(model.getSurvey_url())||surveyimpl.hasSurvey(model.getEventId().toString()))){
		        		
		        	int defaultTime;
				        if (TBConfiguration.getInstence(context.getApplicationContext()).getAppConfig().getSchedule_SurveyReminderMins() != null){
				        	defaultTime = Integer.parseInt(TBConfiguration.getInstence(context.getApplicationContext()).getAppConfig().getSchedule_SurveyReminderMins().getValue());
						}else{
							 defaultTime = -5;
						}
				        Log.d("ScheduleSurveye", "Time is:- "+defaultTime);
				        cv = new ContentValues();
				        // Same offset rule from the session end: a value of -10 runs the reminder
				        // event from 10 to 5 minutes before the end.
				        cv.put(Events.DTSTART, endMillis+(defaultTime*60000));
				        cv.put(Events.DTEND, endMillis+((defaultTime+5)*60000));
				        cv.put(Events.CALENDAR_ID, ID);
				        cv.put(Events.TITLE, URLDecoder.decode(model.getName(), "utf-8"));
						cv.put(Events.DESCRIPTION, URLDecoder.decode(TBConfiguration.getInstence(context).getAppConfig().getSurveyReminderTip().getValue(), "utf-8"));
						cv.put(Events.HAS_ALARM, true);
						if(TextUtils.isEmpty(model.getRoom())){
							cv.put(Events.EVENT_LOCATION, URLDecoder.decode(model.getLocation(), "utf-8"));
						}else{
							cv.put(Events.EVENT_LOCATION, URLDecoder.decode(model.getLocation()+" - "+model.getRoom(), "utf-8"));
						}
						
						cv.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
						
						String[] EVENT_PROJECTION2 = new String[] {
						    "_id",
						};
						String selection2 = "calendar_id=? and description=? and eventLocation=? and title=?";
							
						try {
								ContentResolver cr2 = context.getContentResolver(); 
								String[] selectionArgs2 =new String[]{String.valueOf(ID),URLDecoder.decode(model.getLongDesc(), "utf-8"),URLDecoder.decode(model.getLocation(), "utf-8"),URLDecoder.decode(model.getName(), "utf-8")};
								cr2.query(EVENTS_URI, EVENT_PROJECTION2, selection2, selectionArgs2, null).close(); 
						}  catch (Exception e) {
							e.printStackTrace();
						}
						Uri eventinserturl2 = context.getContentResolver().insert(EVENTS_URI, cv);
						// When this branch runs, the returned ID is the survey event's, not the
						// session event's.
						insertedClendarID = Integer.parseInt(eventinserturl2.getLastPathSegment());
					
						Log.d("TAG", "Original Calendar Inserted Id ::"+insertedClendarID);
						ContentValues values2 = new ContentValues();
						values2.put("event_id", insertedClendarID);
				        values2.put("minutes", 0);
				        values2.put("method", Reminders.METHOD_ALERT);
				        context.getContentResolver().insert(REMINDER_URI, values2);
		        		
		        }
				
		        /*	********************** END Survey reminder ************************************ */
			
			} else
				insertedClendarID = 0;
	
		} catch (Exception e) {

			// As above, the returned ID reflects how far the inserts got before the exception.
			e.printStackTrace();

		}
		return insertedClendarID;
	}


/**
 * Remove Calendar event from indivisual schedule
 * @param context
 * @param model
 * @return
 */
 public static long removeEventfromCalendar(Context context, ScheduleCloneModel model) {
	 // Holds the row count of the most recent matching delete, not a running total.
	 long selectedRow = 0;
	 String eventLocation=null;
	 
	 // Rebuilt in the same "location - room" form the insert methods write, so the comparison
	 // below can match.
	 if(TextUtils.isEmpty(model.getRoom())){
		 eventLocation=model.getLocation();
	}else{
		eventLocation=(model.getLocation()+" - "+model.getRoom());
	}
	 
	ContentResolver contentResolver = context.getContentResolver();
	Uri uri = CalendarContract.Events.CONTENT_URI;
	// No selection is passed, so every event the provider returns, across all calendars, is
	// scanned.
	Cursor cur = contentResolver.query(uri, null, null, null, null);
	if (cur.moveToFirst()) {
	    do {
	       String title=cur.getString(cur.getColumnIndex(CalendarContract.Events.TITLE));
	       String location=cur.getString(cur.getColumnIndex(CalendarContract.Events.EVENT_LOCATION));
	       String id=cur.getString(cur.getColumnIndex(CalendarContract.Events._ID));
	       
	       // Events with no title or no location are skipped, never matched.
	       if(title!= null && location != null){
	    	   // The title and location are compared with the decoded values that the insert
	    	   // methods write, in the same "location - room" form.
	    	   if(title.equals(URLDecoder.decode(model.getName()))&& location.equals(URLDecoder.decode(eventLocation))){
	    		   // Every matching event is deleted, so duplicates with the same title and
	    		   // location all go.
	    		   selectedRow = contentResolver.delete(ContentUris.withAppendedId(uri, Integer.parseInt(id)), null, null);
	    	   }
	       }
	       
	    } while (cur.moveToNext());
	   
	}
	
	// Returns the rows removed by the last matching delete, or 0 when nothing matched or the
	// cursor was empty.
	return selectedRow;

}
	/**
	 * Remove Calendar event from the schedule
	 * @param context
	 * @param model
	 * @return
	 */

	 public static long removefromCalendar(Context context, ScheduleModel model) {
		 long selectedRow = 0;
		 String eventLocation=null;
		 
		 // Must build the location exactly as insertToCalendar does, or no event will match.
		 if(TextUtils.isEmpty(model.getRoom())){
			 eventLocation=model.getLocation();
		}else{
			eventLocation=(model.getLocation()+" - "+model.getRoom());
		}
		 
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = CalendarContract.Events.CONTENT_URI;
		// Scans all provider events with no filter, as in removeEventfromCalendar.
		Cursor cur = contentResolver.query(uri, null, null, null, null);
		if (cur.moveToFirst()) {
		    do {
		       String title=cur.getString(cur.getColumnIndex(CalendarContract.Events.TITLE));
		       String location=cur.getString(cur.getColumnIndex(CalendarContract.Events.EVENT_LOCATION));
		       String id=cur.getString(cur.getColumnIndex(CalendarContract.Events._ID));
		       
		       if(title!= null && location != null){
		    	   // The model values are URL-decoded first because the stored title and location
		    	   // were written decoded.
		    	   if(title.equals(URLDecoder.decode(model.getName()))&& location.equals(URLDecoder.decode(eventLocation))){
		    		   selectedRow = contentResolver.delete(ContentUris.withAppendedId(uri, Integer.parseInt(id)), null, null);
		    	   }
		       }
		       
		    } while (cur.moveToNext());
		   
		}
		
		// 0 means no event matched; otherwise it is the count from the last delete.
		return selectedRow;

}


/**
 * Formats a number as at least two characters for time and date strings.
 */
public static String twoDigit(int number) {
    if (number < 10) {
        // A char added to a String concatenates, giving "0" followed by the digits, so 7 becomes
        // "07"; negative numbers also take this branch, so -3 becomes "0-3".
        return '0' + Integer.toString(number);
    }
    String numberStr = Integer.toString(number);
    // Keeps only the last two digits: 45 stays "45" and 123 becomes "23".
    return numberStr.substring(numberStr.length() - 2);
}
}
