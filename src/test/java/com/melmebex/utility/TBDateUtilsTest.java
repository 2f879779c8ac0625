/*
 * Checks that adding events to my schedule, through ScheduleDAOImpl and ScheduleCloneDAOImpl,
 * writes them to the device calendar, that deleting them removes them, and that nothing is written
 * once the settingAddToCalendar preference is false. setUp adds event 110 to the server with a
 * URL-encoded name and location, syncs it, and registers TestCalendar. at() builds the expected
 * start millis in the event's time zone.
 */
package com.melmebex.utility;

import com.google.gson.JsonObject;
import com.melmebex.EventServerRule;
import com.melmebex.app.TBApplication;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.schedule.ScheduleModel;
import com.melmebex.scheduleclone.ScheduleCloneDAOImpl;
import com.melmebex.scheduleclone.ScheduleCloneModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TBDateUtilsTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        app.setUserId("1");
        // A user id and token are set before the sync.
        app.setUserToken("token-ann");
        JsonObject row = new JsonObject();
        // Name and value pairs, added in order, so event_id is the row's first column; the
        // server's put matches existing rows by that first column.
        String[] values = {"event_id", "110", "website_id", "571", "event_type", "4", "parent_id", "0", "event_name", "Coffee%20%26%20Cake",
                "event_date", "2025-06-11", "event_start_time", "12:15:00", "event_end_time", "12:45:00", "event_location", "Caf%C3%A9",
                "event_room", "", "event_long_description", "", "is_active", "1"};
        for (int i = 0; i < values.length; i += 2) {
            row.addProperty(values[i], values[i + 1]);
        }
        server.get().put("tb_events", row);
        server.sync();
        TestCalendar.install();
    }

    /** Millis of a wall-clock time of the event's time zone. */
    private long at(int day, int hour, int minute) {
        // clear() zeroes the seconds and millis, so only the given fields count. Month 5 is June
        // because Calendar months start at 0, so at(11, 12, 15) is 12:15 on 11 June 2025 in the
        // event's zone.
        GregorianCalendar calendar = new GregorianCalendar(TBConfiguration.getInstence(app).getTimeZoneObject());
        calendar.clear();
        calendar.set(2025, 5, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void myScheduleChangesGoToTheCalendarWhileTheSettingIsOn() {
        ScheduleDAOImpl dao = new ScheduleDAOImpl(app);
        ScheduleModel day = new ScheduleModel();
        day.setEventType(1);
        day.setParentId(0);
        day.setWebsiteId("571");
        day.setEventDate("2025-06-10");
        // The first event of type 1 with no parent on 10 June for website 571 is expected to be
        // the registration in the Lobby at 08:00.
        ScheduleModel registration = dao.getContent(day).get(0);
        dao.addEventToMySchedule(registration);
        ScheduleCloneDAOImpl cloneDao = new ScheduleCloneDAOImpl(app);
        ScheduleCloneModel coffee = new ScheduleCloneModel();
        coffee.setEventId(110);
        cloneDao.addEventToSchedule(coffee);
        // Calendar events come back sorted by start time. The encoded name and location are
        // expected decoded, "Coffee%20%26%20Cake" as "Coffee & Cake" and "Caf%C3%A9" as "Café".
        assertEquals("Registration|Lobby|" + at(10, 8, 0) + ";Coffee & Cake|Café|" + at(11, 12, 15), TestCalendar.events());

        // the clone's raw names are decoded as the insert wrote them
        cloneDao.delete(coffee);
        dao.delete(registration);
        // Deleting both entries is expected to remove both calendar events.
        assertEquals("", TestCalendar.events());

        // Once the preference is false, adding the same event again writes nothing to the
        // calendar.
        TBUtils.addPreferences("settingAddToCalendar", false, app);
        dao.addEventToMySchedule(registration);
        assertEquals("", TestCalendar.events());
    }
}
