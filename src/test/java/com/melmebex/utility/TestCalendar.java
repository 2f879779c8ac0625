/*
 * A ContentProvider kept in memory that serves the calendar provider's authority during tests.
 * install() grants the calendar permissions and registers it. query, insert and delete take the
 * table name from the URI's first path segment. events() reads every event back as one sorted
 * string for assertions. update changes nothing and getType gives null.
 */
package com.melmebex.utility;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device calendar for tests: calendars (one primary, id 7), events and reminders in memory,
 * under the calendar provider's authority, with the calendar permissions granted.
 */
public class TestCalendar extends ContentProvider {

    private SQLiteDatabase db;

    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before registering, so code that checks for calendar access
        // before writing proceeds.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Robolectric.setupContentProvider(TestCalendar.class, "com.android.calendar");
    }

    /** The events as "title|location|start millis", sorted. */
    public static String events() {
        // The projection is an SQL expression that SQLite evaluates per row, for example
        // "Registration|Lobby|" followed by the start millis. A row whose title, location or start
        // is NULL yields NULL for the whole value.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse("content://com.android.calendar/events"),
                new String[]{"title || '|' || eventLocation || '|' || dtstart"}, null, null, "dtstart");
        StringBuilder events = new StringBuilder();
        while (c.moveToNext()) {
            // Entries are joined with ";", and no events gives "".
            events.append(events.length() == 0 ? "" : ";").append(c.getString(0));
        }
        c.close();
        return events.toString();
    }

    @Override
    public boolean onCreate() {
        // Passing null as the path opens a database that exists only in memory, for the life of
        // this provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name, calendar_displayName, ownerAccount, isPrimary)");
        // Two calendars: id 3 is not primary and id 7 is, with isPrimary stored as the text '0' or
        // '1'.
        db.execSQL("INSERT INTO calendars VALUES (3, 'work', 'Work', 'work', '0'), (7, 'me', 'Me', 'me', '1')");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id, title, description, eventLocation, dtstart, dtend, eventTimezone, hasAlarm)");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id, minutes, method)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the URI. If the insert fails, SQLite returns -1, and the
        // URI ends in -1.
        return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Deletes only the row whose _id is the URI's last segment; the given selection and
        // arguments are ignored. A URI without an id, such as .../events, matches no row.
        return db.delete(uri.getPathSegments().get(0), "_id = ?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Updates are accepted but change no row, and 0 rows are reported.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
