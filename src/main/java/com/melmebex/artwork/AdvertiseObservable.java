/*
 * Checks the database's active advertisements on a background timer and hands observers those
 * whose scheduled time has passed and that have not been shown yet. startAdsTask must run first,
 * because it stores the context and database handler that every AdsCheckTask tick reads, and it
 * replaces any earlier timer so only one check loop runs. Each tick reads every ad's stored date
 * and time and compares it with the current clock time in the ad's zone. It then drops ads whose
 * identifier hash is already in the PREF_SHOWN_ADS preference and delivers the rest as one list
 * through notifyObservers.
 */
package com.melmebex.artwork;

import android.content.Context;
import android.text.TextUtils;

import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Observable;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class AdvertiseObservable extends Observable {
	private String tag = AdvertiseObservable.this.getClass().getName();
	private String dateFormatPattern = "yyyy-MM-dd HH:mm";
	private Timer timer;
	private Context context;
	private DatabaseHandler databaseHandler;

	public void startAdsTask(Context context) {
		this.context = context;
		databaseHandler = new DatabaseHandler(context);
		// A cancelled Timer cannot take new tasks, so the old one is stopped and a fresh Timer is
		// built; without this, every call would add another parallel check loop.
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		timer = new Timer();
		// The first check runs after 2000 ms and then every 120000 ms (two minutes) on the Timer's
		// own background thread, so observers are notified off the main thread.
		timer.schedule(new AdsCheckTask(), 2000, 120000);
	}

	public void stopAdsTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
	}

	public void clearObservable() {
		// Resets the changed flag, so notifyObservers delivers nothing until setChanged runs
		// again.
		this.clearChanged();
	}

	private class AdsCheckTask extends TimerTask {
		@Override
		public void run() {
			String userId2 = ((TBApplication) context.getApplicationContext()).getUserId_2();
			// Nothing is checked until a second user id exists; the tick ends and the next tick
			// tries again.
			if (TextUtils.isEmpty(userId2)) return;
			ArrayList<ArtworkImageModel> modelList = databaseHandler.getActiveAdvertise();
			if (modelList.isEmpty()) return;
			ArrayList<ArtworkImageModel> adModelList = new ArrayList<>();
			for (ArtworkImageModel model : modelList) {
				SimpleDateFormat sdf = new SimpleDateFormat(dateFormatPattern, Locale.getDefault());
				try {
					// The ad's scheduled moment is built from the floor plan name (yyyy-MM-dd) and
					// the banner name (HH:mm) and read in the device's default zone; a
					// ParseException skips only this ad.
					Date adDate = sdf.parse(model.getFloor_plan_name() + " " + model.getBanner_name());
					// The banner link field holds the zone abbreviation that is matched below.
					String timezone = model.getBanner_link();
					String time = model.getBanner_name();
					String date = model.getFloor_plan_name();

					String[] timeSplit = time.split(":");
					String[] dateSplit = date.split("-");
					GregorianCalendar gc = new GregorianCalendar(Integer.valueOf(dateSplit[0]), Integer.valueOf(dateSplit[1]) - 1, Integer.valueOf(dateSplit[2]));

					// Used when the abbreviation matches neither a listed name nor any zone's
					// short daylight or standard name.
					TimeZone tz = TimeZone.getTimeZone("America/Belize");

					Logger.d("Timezone", tz.toString());

					if ("PST".equalsIgnoreCase(timezone)) {
						tz = TimeZone.getTimeZone("GMT-8:00");
					} else if ("PDT".equalsIgnoreCase(timezone)) {
						tz = TimeZone.getTimeZone("GMT-7:00");
					} else if ("CDT".equalsIgnoreCase(timezone)) {
						tz = TimeZone.getTimeZone("GMT-5:00");
					} else if ("EDT".equalsIgnoreCase(timezone)) {
						tz = TimeZone.getTimeZone("GMT-4:00");
					} else if ("EST".equalsIgnoreCase(timezone)) {
						tz = TimeZone.getTimeZone("GMT-5:00");
					} else if ("CST".equalsIgnoreCase(timezone) || "MDT".equalsIgnoreCase(timezone)) {
						tz = TimeZone.getTimeZone("GMT-6:00");
					} else if ("HAST".equalsIgnoreCase(timezone) || "HST".equalsIgnoreCase(timezone)) {
						tz = TimeZone.getTimeZone("GMT-10:00");
					} else if ("HADT".equalsIgnoreCase(timezone) || "HDT".equalsIgnoreCase(timezone)) {
						tz = TimeZone.getTimeZone("GMT-9:00");
					} else if ("AST".equalsIgnoreCase(timezone)) {
						tz = TimeZone.getTimeZone("GMT-4:00");
					} else if ("ADT".equalsIgnoreCase(timezone)) {
						tz = TimeZone.getTimeZone("GMT-3:00");
					} else if ("CEST".equalsIgnoreCase(timezone)) {
						tz = TimeZone.getTimeZone("GMT+2:00");
					} else if ("GMT".equalsIgnoreCase(timezone)) {
						tz = TimeZone.getTimeZone("GMT+0:00");
					} else if ("CET".equalsIgnoreCase(timezone) || "BST".equalsIgnoreCase(timezone)) {
						tz = TimeZone.getTimeZone("GMT+1:00");
					} else {
						// Keep the default zone unless a zone's short name matches
						for (String id : TimeZone.getAvailableIDs()) {
							TimeZone candidate = TimeZone.getTimeZone(id);
							// getDisplayName(true, SHORT) returns the daylight-time abbreviation,
							// and the first ID matching it or its standard-time one wins.
							if (candidate.getDisplayName(true, TimeZone.SHORT).equalsIgnoreCase(timezone)) {
								tz = candidate;
								break;
							}
							// A standard-time abbreviation keeps that zone's standard offset all year.
							if (candidate.getDisplayName(false, TimeZone.SHORT).equalsIgnoreCase(timezone)) {
								tz = new SimpleTimeZone(candidate.getRawOffset(), id);
								break;
							}
						}
					}

					Logger.d("Timezone New", tz.toString());
					gc.setTimeZone(tz);
					gc.set(GregorianCalendar.HOUR_OF_DAY, Integer.valueOf(timeSplit[0]));
					gc.set(GregorianCalendar.MINUTE, Integer.valueOf(timeSplit[1]));
					gc.set(GregorianCalendar.SECOND, 0);
					gc.set(GregorianCalendar.MILLISECOND, 0);
					// This is the current time on the ad zone's clock; its fields are rebuilt into
					// text so it parses in the default zone, the same way the stored time was
					// parsed.
					Calendar cal = Calendar.getInstance(tz);
					date = cal.get(Calendar.YEAR) + "-" + String.format("%02d", (cal.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", cal.get(Calendar.DATE));
					time = String.format("%02d", (cal.get(Calendar.HOUR_OF_DAY))) + ":" + String.format("%02d", (cal.get(Calendar.MINUTE))) + ":" + String.format("%02d", (cal.get(Calendar.SECOND)));

					// parse reads only the leading text the pattern covers, so the trailing
					// seconds are ignored. For example, an ad set for 09:30 with the zone's clock
					// at 10:15 that day makes adDate before nowDate, so the ad qualifies.
					Date nowDate = sdf.parse(date + " " + time);
					if (adDate.before(nowDate)) {
						String shownAdsList = TBUtils.getGlobalPreferences("PREF_SHOWN_ADS", "", context);
						// The identifier hash joins image name, date and time, and the shown list
						// is tested by a substring match on its decimal text.
						int hash_ad_identifier = (model.getImage_name() + " " + model.getFloor_plan_name() + " " + model.getBanner_name()).hashCode();
						if (!shownAdsList.contains(hash_ad_identifier + "")) {
							Logger.d(tag, "Past ad..");
							adModelList.add(model);
							continue;
						}
					}
					Logger.d(tag, "Future ad or already shown..");
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
			if (!adModelList.isEmpty()) {
				Logger.d(tag, "Advertise available..");
				// notifyObservers delivers only while the changed flag is set, and it clears the
				// flag after notifying.
				AdvertiseObservable.this.setChanged();
				notifyObservers(adModelList);
			}
		}

	}

}
