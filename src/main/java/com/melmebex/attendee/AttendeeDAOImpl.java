/*
 * Reads and writes attendee data in a local SQLite database for an Android app: attendee lists
 * with search, industry and member-type filters, single-attendee details, a per-user contact
 * relation, per-user notes, privacy defaults and industry filter lists. Most public methods call
 * open(), run raw SQL on mDatabase (built with QueryBuilder or plain strings), map rows to models,
 * and call close() in a finally block. Most of them catch exceptions, so callers get an empty
 * list, empty string, false or null instead of an error. The private list helpers do not open the
 * database and rely on getContent having opened it. Member-type flags read from app configuration
 * in the constructor steer both the sort order and the attendee_type condition in applyFiltering.
 */
package com.melmebex.attendee;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melmebex.TBWebsiteModel;
import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.db.QueryBuilder;
import com.melmebex.myprofile.PrivacySetting;
import com.melmebex.myshow.MyContactsModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on BaseDAOImpl, whose open(), close(), relOpen(), relClose(), mDatabase and mRelDatabase
 * it uses; mRelDatabase is used only by getCountForMyContacts and insertOperation, every other
 * query goes through mDatabase.
 */
public class AttendeeDAOImpl extends BaseDAOImpl<AttendeeModel> {
    /**
     * Holds the runtime class name, so a subclass would log under its own name.
     */
    private String TAG = getClass().getName();
    /**
     * Kept for TBConfiguration lookups (photo paths, member-type features) and for reaching
     * TBApplication.
     */
    private Context mContext;

    /**
     * Delegates to the three-argument overload with "individual" as the attendee type.
     */
    private ArrayList<AttendeeModel> getAttendees(AttendeeModel attendee, String sortType) {
        return getAttendees(attendee, "individual", sortType);
    }

    /**
     * Free-text search used by getContent when flag is 2. The search value is matched against
     * twelve columns through bound parameters, while the industry selections become literal LIKE
     * clauses ANDed on top. It needs mDatabase already open and does not close it; getContent's
     * finally block does that.
     */
    private ArrayList<AttendeeModel> getAttendees(AttendeeModel attendee, String attendee_type, String sortType) {

        Gson gson = new Gson();
        ArrayList<AttendeeModel> attendees = new ArrayList<>();
        ArrayList<String> attendeeIds = getAttendeeInMyAttendee(attendee.getUserId().toString(), attendee.getWebsiteId().toString());
        // Each industry value may hold several "label:value" entries separated by '|'
        String industry1 = "";
        // A null or empty industry1 adds no industry1 group at all.
        if (!"".equals(attendee.getIndustry1()) && attendee.getIndustry1() != null) {
            String in[];
            if (!"".equals(attendee.getIndustry1()) && attendee.getIndustry1().contains("|")) {
                in = attendee.getIndustry1().split("\\|");
            } else {
                in = new String[1];
                in[0] = attendee.getIndustry1();
            }

            // Each token contributes one LIKE alternative, keyed by the text after its first
            // colon, trimmed. Example: "Sector:Tech|Sector:Health" splits into two tokens and
            // gives "industry1 LIKE '%Tech%' OR industry1 LIKE '%Health%'". A token without a
            // colon is used whole, and "a:b:c" yields "b".
            for (int i = 0; i < in.length; i++) {
                String key = in[i];
                if (key.contains(":")) {
                    key = key.split(":")[1].trim();
                }
                if (i == 0)
                    industry1 = "industry1 LIKE '%" + key + "%'";
                else
                    industry1 = industry1 + " OR industry1 LIKE '%" + key + "%'";
            }


        }

        String industry2 = "";
        // Same parsing rule as industry1, producing the industry2 OR list.
        if (!"".equals(attendee.getIndustry2()) && attendee.getIndustry2() != null) {
            String in[];
            if (!"".equals(attendee.getIndustry2()) && attendee.getIndustry2().contains("|")) {
                in = attendee.getIndustry2().split("\\|");
            } else {
                in = new String[1];
                in[0] = attendee.getIndustry2();
            }

            for (int i = 0; i < in.length; i++) {
                String key = in[i];
                if (key.contains(":")) {
                    key = key.split(":")[1].trim();
                }
                if (i == 0)
                    industry2 = "industry2 LIKE '%" + key + "%'";
                else
                    industry2 = industry2 + " OR industry2 LIKE '%" + key + "%'";
            }


        }

        String industry3 = "";
        // Same parsing rule again, producing the industry3 OR list.
        if (!"".equals(attendee.getIndustry3()) && attendee.getIndustry3() != null) {
            String in[];
            if (!"".equals(attendee.getIndustry3()) && attendee.getIndustry3().contains("|")) {
                in = attendee.getIndustry3().split("\\|");
            } else {
                in = new String[1];
                in[0] = attendee.getIndustry3();
            }

            for (int i = 0; i < in.length; i++) {
                String key = in[i];
                if (key.contains(":")) {
                    key = key.split(":")[1].trim();
                }
                if (i == 0)
                    industry3 = "industry3 LIKE '%" + key + "%'";
                else
                    industry3 = industry3 + " OR industry3 LIKE '%" + key + "%'";
            }

        }

        // Joins the non-empty groups: each OR list gets its own parentheses and the groups are
        // ANDed. Example: with industry1 and industry3 set, in becomes "((industry1 LIKE '%A%' OR
        // industry1 LIKE '%B%') AND (industry3 LIKE '%C%')) ". When no group is set, in stays
        // empty and no clause is appended.
        String in = "";
        if (!"".equals(industry1)) {
            in = "((" + industry1;
        }
        if (!"".equals(industry2)) {
            if (!"".equals(in))
                in = in + ") AND (" + industry2;
            else
                in = "((" + industry2;
        }
        if (!"".equals(industry3)) {
            if (!"".equals(in))
                in = in + ") AND (" + industry3;
            else
                in = "((" + industry3;
        }
        if (!"".equals(in)) {
            in = in + ")) ";
        }
        // Wraps the model's own search value in '%' in place, so after this call the model holds
        // the wrapped form. Example: "ann" becomes "%ann%", which matches "Joanne" in first_name.
        attendee.setSearchValue("%" + attendee.getSearchValue() + "%");
        try {
            QueryBuilder qb = new QueryBuilder("SELECT *");
            qb.addFrom("tb_attendees");
            // Only rows whose is_active and is_visible hold '1' are listed.
            qb.appendAnd("is_active = '1'");
            qb.appendAnd("is_visible = '1'");
            qb.appendAnd("(last_name LIKE ? OR " +
                    "first_name LIKE ? OR " +
                    "company_name LIKE ? OR " +
                    "title LIKE ? OR " +
                    "attendee_bio LIKE ? OR " +
                    "city LIKE ? OR " +
                    "state LIKE ? OR " +
                    "zip LIKE ? OR " +
                    "country LIKE ?  OR " +
                    "industry2 LIKE ? OR " +
                    "industry1 LIKE ? OR " +
                    "industry3 LIKE ?" +
                    ")");
            if (!in.isEmpty()) {
                qb.appendAnd(in);
            }
            // Adds the sort order and, depending on the member-type features, an attendee_type
            // condition; it runs after the search and industry conditions are in place.
            applyFiltering(qb, attendee, sortType);
            // This array must stay aligned with the twelve '?' in the OR clause above; adding a
            // searched column there means adding one more value here.
            Cursor cursor = mDatabase.rawQuery(qb.getQuery(), new String[]{
                    attendee.getSearchValue(),
                    attendee.getSearchValue(),
                    attendee.getSearchValue(),
                    attendee.getSearchValue(),
                    attendee.getSearchValue(),
                    attendee.getSearchValue(),
                    attendee.getSearchValue(),
                    attendee.getSearchValue(),
                    attendee.getSearchValue(),
                    attendee.getSearchValue(),
                    attendee.getSearchValue(),
                    attendee.getSearchValue()});
            attendees.addAll(parseAttendees(cursor, gson, attendeeIds));
        } catch (Exception e) {
            // Any failure leaves the list as built so far, usually empty; the error is only
            // printed.
            e.printStackTrace();
        }

        return attendees;
    }

    /**
     * Entry point for attendee lists. It normalises the three industry selections, opens the
     * database, then picks a query by flag: 1 runs the first/last-name search, 2 the free-text
     * search, and any other value lists all active, visible attendees with only applyFiltering
     * applied. The finally block closes the database on every branch, including the early returns.
     */
    @Override
    public ArrayList<AttendeeModel> getContent(AttendeeModel contentModel) {

        Gson gson = new Gson();
        ArrayList<AttendeeModel> attendees = new ArrayList<>();
        // "All" in any letter case means no restriction; it becomes empty so the helpers skip that
        // industry group. This check runs before the quote doubling below.
        if (!TextUtils.isEmpty(contentModel.getIndustry1())) {
            if (contentModel.getIndustry1().equalsIgnoreCase("All")) {
                contentModel.setIndustry1("");
            }
        }

        if (!TextUtils.isEmpty(contentModel.getIndustry1())) {
            // Single quotes are doubled because the helpers paste industry values into quoted SQL
            // literals rather than binding them; "O'Brien" becomes "O''Brien".
            contentModel.setIndustry1(contentModel.getIndustry1().replaceAll("'", "''"));
        }

        if (!TextUtils.isEmpty(contentModel.getIndustry2())) {
            // Same "All" handling for industry2.
            if (contentModel.getIndustry2().equalsIgnoreCase("All")) {
                contentModel.setIndustry2("");
            }
        }
        if (!TextUtils.isEmpty(contentModel.getIndustry2())) {
            // Same quote doubling for industry2.
            contentModel.setIndustry2(contentModel.getIndustry2().replaceAll("'", "''"));
        }

        if (!TextUtils.isEmpty(contentModel.getIndustry3())) {
            // Same "All" handling for industry3.
            if (contentModel.getIndustry3().equalsIgnoreCase("All")) {
                contentModel.setIndustry3("");
            }
        }
        if (!TextUtils.isEmpty(contentModel.getIndustry3())) {
            // Same quote doubling for industry3.
            contentModel.setIndustry3(contentModel.getIndustry3().replaceAll("'", "''"));
        }

        try {
            String sortType = contentModel.getSort_type();
            // Opened here because the private search helpers and getAttendeeInMyAttendee use
            // mDatabase without opening it.
            open();
            int flag = contentModel.getFlag();
            if (flag == 1) {
                attendees = getAttendeesWithFLNames(contentModel, sortType);
                return attendees;
            } else if (flag == 2) {
                attendees = getAttendees(contentModel, sortType);
                return attendees;
            } else {
                Log.d(TAG, sortType);
                // The relation ids are read first so that parseAttendees can mark which listed
                // attendees the user already added.
                ArrayList<String> attendeeIds = getAttendeeInMyAttendee(contentModel.getUserId().toString(), contentModel.getWebsiteId().toString());
                QueryBuilder qb = new QueryBuilder("SELECT *");
                qb.addFrom("tb_attendees");
                qb.appendAnd("is_active = '1'");
                qb.appendAnd("is_visible = '1'");
                applyFiltering(qb, contentModel, sortType);
                // No bound values are needed, since every condition in this query is a fixed
                // literal.
                Cursor cursor = mDatabase.rawQuery(qb.getQuery(), null);
                attendees.addAll(parseAttendees(cursor, gson, attendeeIds));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }

        return attendees;

    }

    /**
     * Feature flags from app configuration, set once in the constructor; applyFiltering reads them
     * for both the ordering and the attendee_type condition.
     */
    boolean hasIndividualMembers;
    boolean hasCompanyMembers;
    boolean hasBothMemberTypes;

    /**
     * A feature counts as on only when its FeatureInfo exists and its is_active is exactly the
     * string "1"; a missing entry means off. hasBothMemberTypes is true only when both features
     * are on.
     */
    public AttendeeDAOImpl(Context context) {
        super(context);
        mContext = context;
        TBWebsiteModel.FeatureInfo featureInfo = TBConfiguration.getInstence(mContext).getAppConfig().getHasIndividualMembers();
        hasIndividualMembers = featureInfo != null && "1".equals(featureInfo.getIs_active());
        featureInfo = TBConfiguration.getInstence(mContext).getAppConfig().getHasCompanyMembers();
        hasCompanyMembers = featureInfo != null && "1".equals(featureInfo.getIs_active());
        hasBothMemberTypes = (hasCompanyMembers && hasIndividualMembers);
    }


    /**
     * Maps the cursor's current row without moving it, so callers position the cursor. Text
     * columns go through Uri.decode, except attendee_bio and attendee_type, which are read as
     * stored. Shared by the list, search and detail methods.
     */
    private AttendeeModel createAttendeeFromCursor(Cursor cursor, Gson gson) {
        AttendeeModel attendee = new AttendeeModel();

        attendee.setAttendeeId(cursor.getInt(cursor.getColumnIndex("attendee_id")));
        attendee.setLastName(Uri.decode(cursor.getString(cursor.getColumnIndex("last_name"))));
        attendee.setFirstName(Uri.decode(cursor.getString(cursor.getColumnIndex("first_name"))));
        attendee.setCompanyName(Uri.decode(cursor.getString(cursor.getColumnIndex("company_name"))));
        attendee.setEmail(Uri.decode(cursor.getString(cursor.getColumnIndex("email"))));
        attendee.setAddress1(Uri.decode(cursor.getString(cursor.getColumnIndex("address_1"))));
        attendee.setAddress2(Uri.decode(cursor.getString(cursor.getColumnIndex("address_2"))));
        attendee.setCity(Uri.decode(cursor.getString(cursor.getColumnIndex("city"))));
        attendee.setState(Uri.decode(cursor.getString(cursor.getColumnIndex("state"))));
        attendee.setZip(Uri.decode(cursor.getString(cursor.getColumnIndex("zip"))));
        attendee.setCountry(Uri.decode(cursor.getString(cursor.getColumnIndex("country"))));
        attendee.setTitle(Uri.decode(cursor.getString(cursor.getColumnIndex("title"))));
        attendee.setIndustry1(Uri.decode(cursor.getString(cursor.getColumnIndex("industry1"))));
        attendee.setIndustry2(Uri.decode(cursor.getString(cursor.getColumnIndex("industry2"))));
        attendee.setIndustry3(Uri.decode(cursor.getString(cursor.getColumnIndex("industry3"))));
        attendee.setFax(Uri.decode(cursor.getString(cursor.getColumnIndex("fax"))));
        attendee.setInterestes(Uri.decode(cursor.getString(cursor.getColumnIndex("interests"))));
        attendee.setWebsite(Uri.decode(cursor.getString(cursor.getColumnIndex("website"))));
        attendee.setPhone(Uri.decode(cursor.getString(cursor.getColumnIndex("phone"))));
        attendee.setOtherPhone(Uri.decode(cursor.getString(cursor.getColumnIndex("other_phone"))));
        attendee.setOfficePhone(Uri.decode(cursor.getString(cursor.getColumnIndex("office_phone"))));
        attendee.setHome_phone(Uri.decode(cursor.getString(cursor.getColumnIndex("home_phone"))));
        attendee.setAttendeeTwitterHandle(Uri.decode(cursor.getString(cursor.getColumnIndex("attendee_twitter_handle"))));
        attendee.setLinkedInURL(Uri.decode(cursor.getString(cursor.getColumnIndex("linkedin_url"))));
        attendee.setDevice_settings(Uri.decode(cursor.getString(cursor.getColumnIndex("device_settings"))));
        attendee.setAttendeeBio(cursor.getString(cursor.getColumnIndex("attendee_bio")));
        attendee.setUserId(attendee.getUserId());
        attendee.setAttendee_type(cursor.getString(cursor.getColumnIndex("attendee_type")));

        // The privacy JSON is parsed with Gson only when the column holds text; otherwise the
        // model keeps its default privacy setting.
        String privacySettings = cursor.getString(cursor.getColumnIndex("privacy_settings"));
        if (!TextUtils.isEmpty(privacySettings)) {
            attendee.setPrivacySetting(gson.fromJson(privacySettings, PrivacySetting.class));
        }
        String photo_name = Uri.decode(cursor.getString(cursor.getColumnIndex("photo_name")));

        // A photo name containing "http" is taken as a full URL. Any other name gets the
        // configured base path and attendee photo folder prepended, e.g. "p1.jpg" becomes
        // base_path + attendee_photo + "p1.jpg". An empty name leaves the photo unset.
        if (!TextUtils.isEmpty(photo_name)) {

            if (photo_name.contains("http"))
                attendee.setPhoto_Name(photo_name);
            else
                attendee.setPhoto_Name(TBConfiguration.getInstence(mContext).getPathConfig().getBase_path() + TBConfiguration.getInstence(mContext).getPathConfig().getAttendee_photo() + photo_name);

        }

        return attendee;
    }


    /**
     * Collects the attendee ids from the user's rows of the relation table, as strings to match the
     * cursor's string ids in parseAttendees. It reads mDatabase without opening it, so callers
     * open it first. It returns an empty list on an empty table or on error.
     */
    private ArrayList<String> getAttendeeInMyAttendee(String userId, String websiteId) {
        ArrayList<String> ids = new ArrayList<>();
        Cursor cursor = null;

        try {
            String query = null;
            // The query has no website condition.
            query = "SELECT * FROM tb_user_attendee_relation WHERE user_id=?;";
            cursor = mDatabase.rawQuery(query, new String[]{userId});
            // Collects rows in cursor order; a null or empty cursor leaves ids empty.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ids.add(new String(cursor.getString(cursor.getColumnIndex("attendee_id"))));
                    cursor.moveToNext();

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed here, since only the id strings leave this method.
            if (cursor != null)
                cursor.close();
        }
        return ids;
    }


    /**
     * First-and-last-name search used by getContent when flag is 1. Like getAttendees it needs
     * mDatabase already open, but it calls close() itself in its finally block, before
     * getContent's own close().
     */
    private ArrayList<AttendeeModel> getAttendeesWithFLNames(AttendeeModel attendee, String sortType) {

        Gson gson = new Gson();
        ArrayList<AttendeeModel> attendees = new ArrayList<>();
        ArrayList<String> attendeeIds = getAttendeeInMyAttendee(attendee.getUserId().toString(), attendee.getWebsiteId().toString());

        String industry1 = "";
        // Industry strings are split into LIKE alternatives by the same rule as in getAttendees,
        // e.g. "X:Tech|X:Health" gives two industry1 alternatives.
        if (!"".equals(attendee.getIndustry1()) && attendee.getIndustry1() != null) {
            String in[];
            if (!"".equals(attendee.getIndustry1()) && attendee.getIndustry1().contains("|")) {
                in = attendee.getIndustry1().split("\\|");
            } else {
                in = new String[1];
                in[0] = attendee.getIndustry1();
            }
            for (int i = 0; i < in.length; i++) {
                String key = in[i];
                if (key.contains(":")) {
                    key = key.split(":")[1].trim();
                }
                if (i == 0)
                    industry1 = "industry1 LIKE '%" + key + "%'";
                else
                    industry1 = industry1 + " OR industry1 LIKE '%" + key + "%'";
            }

        }

        String industry2 = "";
        if (!"".equals(attendee.getIndustry2()) && attendee.getIndustry2() != null) {
            String in[];
            if (!"".equals(attendee.getIndustry2()) && attendee.getIndustry2().contains("|")) {
                in = attendee.getIndustry2().split("\\|");
            } else {
                in = new String[1];
                in[0] = attendee.getIndustry2();
            }
            for (int i = 0; i < in.length; i++) {
                String key = in[i];
                if (key.contains(":")) {
                    key = key.split(":")[1].trim();
                }
                if (i == 0)
                    industry2 = "industry2 LIKE '%" + key + "%'";
                else
                    industry2 = industry2 + " OR industry2 LIKE '%" + key + "%'";
            }

        }

        String industry3 = "";
        if (!"".equals(attendee.getIndustry3()) && attendee.getIndustry3() != null) {
            String in[];
            if (!"".equals(attendee.getIndustry3()) && attendee.getIndustry3().contains("|")) {
                in = attendee.getIndustry3().split("\\|");
            } else {
                in = new String[1];
                in[0] = attendee.getIndustry3();
            }
            for (int i = 0; i < in.length; i++) {
                String key = in[i];
                if (key.contains(":")) {
                    key = key.split(":")[1].trim();
                }
                if (i == 0)
                    industry3 = "industry3 LIKE '%" + key + "%'";
                else
                    industry3 = industry3 + " OR industry3 LIKE '%" + key + "%'";
            }

        }

        // The industry groups nest as in getAttendees.
        String in = "";
        if (!"".equals(industry1)) {
            in = "((" + industry1;
        }
        if (!"".equals(industry2)) {
            if (!"".equals(in))
                in = in + ") AND (" + industry2;
            else
                in = "((" + industry2;
        }
        if (!"".equals(industry3)) {
            if (!"".equals(in))
                in = in + ") AND (" + industry3;
            else
                in = "((" + industry3;
        }
        if (!"".equals(in)) {
            in = in + ")) ";
        }

        try {
            QueryBuilder qb = new QueryBuilder("SELECT *");
            qb.addFrom("tb_attendees");
            qb.appendAnd("is_active = '1'");
            qb.appendAnd("is_visible = '1'");
            // Fifteen placeholders: two first/last name pairs, two company_name tests and nine
            // further columns; the argument array below follows this order.
            qb.appendAnd(""
                    + "(" +
                    "(" +
                    "first_name like ? AND last_name like ?) OR " +
                    "(first_name like ? AND last_name like ?) OR " +
                    "company_name LIKE ? OR " +
                    "company_name like ? OR " +
                    "title LIKE ? OR " +
                    "attendee_bio LIKE ? OR " +
                    "city LIKE ? OR " +
                    "state LIKE ? OR " +
                    "zip LIKE ? OR " +
                    "country LIKE ? OR " +
                    "industry2 LIKE ? OR " +
                    "industry1 LIKE ? OR " +
                    "industry3 LIKE ? " +
                    ")");
            if (!in.isEmpty()) {
                qb.appendAnd(in);
            }
            applyFiltering(qb, attendee, sortType);
            // Joins first and last name with a space, e.g. "Ann" and "Lee" give "%Ann Lee%". This
            // pattern feeds the second company test and the nine columns after it.
            String second_filter = "%" + attendee.getFirstName() + " " + attendee.getLastName() + "%";
            // The first pair matches first_name to the first name and last_name to the last; the
            // second pair swaps them, so a row stored as first "Lee", last "Ann" also matches. The
            // first company pattern has no leading '%', so it matches only values that start with
            // the TBUtils.dummyEncodeData1 form of the company name.
            Cursor cursor = mDatabase.rawQuery(qb.getQuery(), new String[]{
                    "%" + attendee.getFirstName() + "%",
                    "%" + attendee.getLastName() + "%",
                    "%" + attendee.getLastName() + "%",
                    "%" + attendee.getFirstName() + "%",
                    TBUtils.dummyEncodeData1(attendee.getCompanyName()) + "%",
                    second_filter,
                    second_filter,
                    second_filter,
                    second_filter,
                    second_filter,
                    second_filter,
                    second_filter,
                    second_filter,
                    second_filter,
                    second_filter
            });
            attendees.addAll(parseAttendees(cursor, gson, attendeeIds));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }

        return attendees;

    }

    /**
     * Builds one model per row through createAttendeeFromCursor and sets its added-to-my-attendee
     * flag. A null or empty cursor gives an empty list. The loop advances the cursor past its last
     * row.
     */
    private ArrayList<AttendeeModel> parseAttendees(Cursor cursor, Gson gson, List<String> attendeeIds) {
        ArrayList<AttendeeModel> list = new ArrayList<AttendeeModel>();
        if (cursor != null && cursor.getCount() > 0) {
            boolean isConatain = false;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String att_id = cursor.getString(cursor.getColumnIndex("attendee_id"));
                // Ids compare as text, so "7" in the relation list does not match "07" here; a
                // null id or null list counts as not added.
                if (att_id != null && attendeeIds != null
                        && attendeeIds.contains(cursor.getString(cursor.getColumnIndex("attendee_id")))) {
                    isConatain = true;
                } else {
                    isConatain = false;
                }

                AttendeeModel attendeeModel = createAttendeeFromCursor(cursor, gson);
                attendeeModel.setAddedToMyAttendee(isConatain);
                list.add(attendeeModel);
                cursor.moveToNext();
            }

        }
        return list;

    }

    /**
     * Inserts one (user_id, attendee_id) relation row with bound values; any error is only
     * printed.
     */
    public void addAttendeeToMyContacts(String userId, String attendeeId) {
        try {
            open();
            String query = null;

            query = "insert into tb_user_attendee_relation (user_id, attendee_id) values (?,?) ;";

            mDatabase.execSQL(query, new Object[]{userId, attendeeId});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * Sets the ORDER BY and the attendee_type condition from the member-type features. getContent
     * and both search helpers call it after adding their own conditions.
     */
    public void applyFiltering(QueryBuilder qb, AttendeeModel attendeepojo, String sortType) {

        // Company-style ordering applies when company members are on or sortType is anything but
        // "NAME", null included. Example: individuals only with sortType "NAME" orders by
        // last_name COLLATE NOCASE, first_name; the same config with sortType null orders by
        // company_name COLLATE NOCASE, last_name, first_name.
        if (hasBothMemberTypes || hasCompanyMembers || !"NAME".equals(sortType)) {
            qb.addOrder("company_name COLLATE NOCASE");
            qb.addOrder("last_name");
        } else {
            qb.addOrder("last_name COLLATE NOCASE");
        }
        qb.addOrder("first_name");

        // With both member types on, filter_type "COMPANY" or "INDIVIDUAL" narrows the list, and
        // any other value, null included, shows both. With only one type on, that type is enforced
        // regardless of filter_type. With neither on, no type condition is added.
        if (hasBothMemberTypes) {
            if ("COMPANY".equals(attendeepojo.getFilter_type())) {
                qb.appendAnd("attendee_type = 'company'");
            } else if ("INDIVIDUAL".equals(attendeepojo.getFilter_type())) {
                qb.appendAnd("attendee_type = 'individual'");
            }

        } else if (hasCompanyMembers) {
            qb.appendAnd("attendee_type = 'company'");

        } else if (hasIndividualMembers) {
            qb.appendAnd("attendee_type = 'individual'");

        }
    }


    /**
     * Keeps one note per user and attendee: it counts the existing rows first, then updates them
     * or inserts a new one. The note text is taken from the model's first-name field.
     */
    public void editAttendeeNotes(AttendeeModel attendee) {
        ContentValues values = new ContentValues();
        try {
            open();
            // The count binds attendee_id then user_id, while the update below binds user_id then
            // attendee_id; each array follows its own clause order.
            String query = "select count(*) from tb_user_attendee_notes where attendee_id=? and user_id =?;";
            Cursor cursor = mDatabase.rawQuery(query, new String[]{String.valueOf(attendee.getAttendeeId()), attendee.getUserId().toString()});
            int count = 0;
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }

            values.put("attendee_id", String.valueOf(attendee.getAttendeeId()));
            values.put("user_id", attendee.getUserId().toString());
            values.put("attendee_notes", attendee.getFirstName());
            if (count != 0) {
                mDatabase.update("tb_user_attendee_notes",
                        values, "user_id=? and attendee_id=?",
                        new String[]{attendee.getUserId().toString(), attendee.getAttendeeId().toString()});
            } else {
                mDatabase.insert("tb_user_attendee_notes",
                        null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * Translates unique_attendee_id to attendee_id; returns "" when no row matches or on error.
     */
    public String getAttendeeID(String unique_attendee_id) {
        String attendeeId = "";
        try {
            open();
            String query = "select * from tb_attendees where unique_attendee_id= ?;";
            Cursor cursor = mDatabase.rawQuery(query, new String[]{unique_attendee_id});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                attendeeId = Uri.decode(cursor.getString(cursor.getColumnIndex("attendee_id")));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attendeeId;
    }

    /**
     * Counts active attendees whose photo_name is not ''. A NULL photo_name makes the comparison
     * NULL in SQL, so those rows are not counted either. Returns 0 on error.
     */
    public Integer getAttendeePhotoCount() {
        Integer count = 0;
        try {
            open();
            String query = "select count(*) as count from tb_attendees where is_active ='1' and photo_name != '' ";
            Cursor cursor = mDatabase.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(cursor.getColumnIndex("count"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return count;
    }

    /**
     * Loads one attendee by id without the active and visible filters the list queries use, then
     * also copies is_visible and is_active onto the model so callers can check them. Returns null
     * when the id is not found or on error.
     */
    public AttendeeModel getAttendeesDetails(String attendeeID) {
        AttendeeModel attendee = null;
        Gson gson = new Gson();
        try {

            open();
            String query = "select * from tb_attendees where attendee_id = ? ;";
            Cursor cursor = mDatabase.rawQuery(query, new String[]{attendeeID});
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                attendee = createAttendeeFromCursor(cursor, gson);
                attendee.setIs_visible(cursor.getString(cursor.getColumnIndex("is_visible")));
                attendee.setIsActive(cursor.getInt(cursor.getColumnIndex("is_active")));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }

        return attendee;
    }

    /**
     * Lists active attendees whose id appears in tb_user_attendee_relation as MyContactsModel
     * items, sorted by last name ignoring case, then first name. The subquery reads relation rows
     * with no user or website condition.
     */
    public ArrayList<MyContactsModel> getAttendeesInMyContacts(String uuid, String wid) {

        ArrayList<MyContactsModel> arrayList = new ArrayList<MyContactsModel>();
        Gson gson = new Gson();
        try {
            open();
            StringBuffer sb = new StringBuffer();
            sb.append(" select * from tb_attendees WHERE is_active='1' and attendee_id IN (SELECT attendee_id FROM tb_user_attendee_relation) order by last_name COLLATE NOCASE, first_name ;");
            Cursor cursor = mDatabase.rawQuery(sb.toString(), null);
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    MyContactsModel myContactsModel = new MyContactsModel();
                    myContactsModel.setId(cursor.getString(cursor.getColumnIndex("attendee_id")));
                    myContactsModel.setLname(Uri.decode(cursor.getString(cursor.getColumnIndex("last_name"))));
                    myContactsModel.setFname(Uri.decode(cursor.getString(cursor.getColumnIndex("first_name"))));
                    // company_name becomes the contact's info text.
                    myContactsModel.setInfo(Uri.decode(cursor.getString(cursor.getColumnIndex("company_name"))));
                    myContactsModel.setTitle(Uri.decode(cursor.getString(cursor.getColumnIndex("title"))));
                    String privacySettings = cursor.getString(cursor.getColumnIndex("privacy_settings"));

                    if (!TextUtils.isEmpty(privacySettings)) {
                        myContactsModel.setPrivacySetting(gson.fromJson(privacySettings, PrivacySetting.class));
                    }

                    // Same photo rule as createAttendeeFromCursor: names containing "http" stay as
                    // they are, others get the configured path prefix.
                    String photoName = Uri.decode(cursor.getString(cursor.getColumnIndex("photo_name")));
                    if (!TextUtils.isEmpty(photoName)) {

                        if (photoName.contains("http"))
                            myContactsModel.setPhoto(photoName);
                        else
                            myContactsModel.setPhoto(TBConfiguration.getInstence(mContext).getPathConfig().getBase_path() + TBConfiguration.getInstence(mContext).getPathConfig().getAttendee_photo() + photoName);
                    }
                    arrayList.add(myContactsModel);
                    cursor.moveToNext();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }

        return arrayList;
    }

    /**
     * Returns the "messaging" entry of an active attendee's device_settings JSON. Example:
     * {"messaging":"false"} gives "false". A missing row, empty settings, malformed JSON or a
     * missing key all fall through to "true".
     */
    public String getAttendeesMessageSetting(String attendee_id) {

        String settings = "";
        try {
            open();
            String query = "select device_settings from tb_attendees where is_active='1' and attendee_id=? ;";

            Cursor cursor = mDatabase.rawQuery(query, new String[]{attendee_id});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                settings = cursor.getString(cursor.getColumnIndex("device_settings"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }

        if (!TextUtils.isEmpty(settings)) {
            try {
                JSONObject object = new JSONObject(settings);
                return object.getString("messaging");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return "true";
    }

    /**
     * Returns the stored note for this user and attendee, or "" when none exists or on error. In
     * finally the cursor is closed before the database, each in its own guard, so a failing cursor
     * close still reaches close().
     */
    public String getAttendeesNotes(AttendeeModel attendee) {
        String noteString = "";
        Cursor cursor = null;
        try {
            open();
            String query = "select attendee_notes from tb_user_attendee_notes where attendee_id=? and user_id=?;";

            cursor = mDatabase.rawQuery(query, new String[]{String.valueOf(attendee.getAttendeeId()), attendee.getUserId().toString()});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                noteString = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            close();
        }

        return noteString;
    }

    /**
     * Returns the qrcode column of an active attendee, or "" when no active row matches or on
     * error.
     */
    public String getAttendeesQrCode(String attendee_id) {

        String qr_code = "";
        try {
            open();
            String query = "select qrcode from tb_attendees where is_active='1' and attendee_id=? ;";
            Cursor cursor = mDatabase.rawQuery(query, new String[]{attendee_id});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                qr_code = cursor.getString(cursor.getColumnIndex("qrcode"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return qr_code;
    }

    /**
     * Counts all rows of the relation table through the relation handle (relOpen, mRelDatabase,
     * relClose) rather than mDatabase; returns 0 on error.
     */
    public int getCountForMyContacts() {

        int count = 0;
        try {
            TBApplication application = (TBApplication) mContext.getApplicationContext();
            application.getUserId_2();
            relOpen();
            String query = "select count(*) count from tb_user_attendee_relation";
            Cursor cursor = mRelDatabase.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(cursor.getColumnIndex("count"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            relClose();
        }

        return count;
    }


    /**
     * Search across all active, visible attendees with no member-type filter, no ordering and no
     * my-contacts marking. The trimmed search text is passed through TBUtils.dummyEncodeData1
     * before it goes into the LIKE patterns. Errors are logged and give whatever was collected so
     * far.
     */
    public ArrayList<AttendeeModel> getGlobalContent(AttendeeModel contentModel) {
        ArrayList<AttendeeModel> attendees = new ArrayList<AttendeeModel>();

        String search = TextUtils.isEmpty(contentModel.getSearchValue()) ? "" : contentModel.getSearchValue().trim();

        Gson gson = new Gson();

        Cursor cursor = null;
        try {
            open();
            String wid = ((TBApplication) mContext.getApplicationContext()).getmWebsiteId();
            String s_first_name = null;
            String s_last_name = null;
            String raw_query = "select * from tb_attendees where is_active = 1 and is_visible = '1' AND ";

            // A search with a space is treated as "first last" name
            if (search.contains(" ")) {
                // Example: "Ann Marie Lee" gives first "Ann" and last "Marie Lee", since the last
                // part starts at the first space and is trimmed.
                s_first_name = search.substring(0, search.indexOf(" ")).trim();
                s_last_name = search.substring(search.indexOf(" ")).trim();
            }

            String query_filter = "%" + TBUtils.dummyEncodeData1(search) + "%";

            // Fourteen placeholders: two name pairs, straight and swapped as in
            // getAttendeesWithFLNames, then ten columns matched against the whole search pattern.
            if (s_first_name != null && s_last_name != null) {
                String filter1 = "%" + TBUtils.dummyEncodeData1(s_first_name) + "%";
                String filter2 = "%" + TBUtils.dummyEncodeData1(s_last_name) + "%";

                raw_query = "select * from tb_attendees where is_active = 1 and is_visible = '1' AND "
                        + "("
                        + "(first_name like ? AND last_name like ?) OR "
                        + "(first_name like ? AND last_name like ?) OR "
                        + "company_name like ? OR "
                        + "title LIKE ? OR "
                        + "attendee_bio LIKE ? OR "
                        + "city LIKE ? OR "
                        + "state LIKE ? OR "
                        + "zip LIKE ? OR "
                        + "country LIKE ? OR "
                        + "industry2 LIKE ? OR "
                        + "industry1 LIKE ? OR "
                        + "industry3 LIKE ?"
                        + ")";
                cursor = mDatabase.rawQuery(raw_query, new String[]{
                        filter1,
                        filter2,
                        filter2,
                        filter1,
                        query_filter,
                        query_filter,
                        query_filter,
                        query_filter,
                        query_filter,
                        query_filter,
                        query_filter,
                        query_filter,
                        query_filter,
                        query_filter
                });
            } else {
                // Without a space in the search, all twelve placeholders get the same whole-search
                // pattern.
                raw_query += "(first_name like ? OR last_name like ? OR company_name like ? OR title LIKE ? OR attendee_bio LIKE ?  OR city LIKE ? OR state LIKE ? OR zip LIKE ? OR country LIKE ? OR industry2 LIKE ? OR industry1 LIKE ? OR industry3 LIKE ? \t)";

                cursor = mDatabase.rawQuery(raw_query, new String[]{
                        query_filter, query_filter, query_filter, query_filter,
                        query_filter, query_filter, query_filter, query_filter,
                        query_filter, query_filter, query_filter, query_filter,
                });
            }

            // wid is read only for this log line.
            Logger.d(TAG, "Query" + raw_query);
            Logger.d(TAG, "Website Id" + wid);

            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    attendees.add(createAttendeeFromCursor(cursor, gson));
                    cursor.moveToNext();

                }


            }
        } catch (Exception e) {
            Logger.d(TAG, e.getLocalizedMessage());
        } finally {
            // The cursor is closed before the database so no open cursor outlives the connection.
            if (cursor != null) {
                cursor.close();
            }
            close();
        }

        return attendees;
    }

    /**
     * Reads attendee_privacy from the first tb_websites row as a PrivacySetting. When that column
     * is empty, a built-in JSON setting every listed field to "1" is used instead. Returns null
     * when the table has no rows or on error.
     */
    public PrivacySetting getGlobalPrivacySetting() {
        PrivacySetting setting = null;
        Cursor cursor = null;
        try {
            open();
            String query = "select * from tb_websites";

            cursor = mDatabase.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String globalPrivacySetting = cursor.getString(cursor.getColumnIndex("attendee_privacy"));

                if (!TextUtils.isEmpty(globalPrivacySetting)) {
                    setting = new Gson().fromJson(globalPrivacySetting, PrivacySetting.class);
                } else {
                    String setting_default = "{\"title\":\"1\"," +
                            "\"company_name\":\"1\"," +
                            "\"address_1\":\"1\"," +
                            "\"address_2\":\"1\"," +
                            "\"city\":\"1\"," +
                            "\"state\":\"1\"," +
                            "\"zip\":\"1\"," +
                            "\"country\":\"1\"," +
                            "\"website\":\"1\"," +
                            "\"email\":\"1\"," +
                            "\"office_phone\":\"1\"," +
                            "\"phone\":\"1\"," +
                            "\"home_phone\":\"1\"," +
                            "\"other_phone\":\"1\"," +
                            "\"attendee_twitter_handle\":\"1\"," +
                            "\"linkedin_url\":\"1\"," +
                            "\"attendee_bio\":\"1\"" +
                            "}";
                    setting = new Gson().fromJson(setting_default, PrivacySetting.class);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return setting;
    }

    /**
     * Same lookup as getGlobalPrivacySetting, but it returns the JSON text itself and falls back
     * to the same default string; null when tb_websites is empty or on error.
     */
    public String getGlobalPrivacyString() {
        String setting = null;
        Cursor cursor = null;
        try {
            open();
            String query = "select * from tb_websites";

            cursor = mDatabase.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String globalPrivacySetting = cursor.getString(cursor.getColumnIndex("attendee_privacy"));

                if (!TextUtils.isEmpty(globalPrivacySetting)) {
                    setting = globalPrivacySetting;
                } else {
                    setting = "{\"title\":\"1\"," +
                            "\"company_name\":\"1\"," +
                            "\"address_1\":\"1\"," +
                            "\"address_2\":\"1\"," +
                            "\"city\":\"1\"," +
                            "\"state\":\"1\"," +
                            "\"zip\":\"1\"," +
                            "\"country\":\"1\"," +
                            "\"website\":\"1\"," +
                            "\"email\":\"1\"," +
                            "\"office_phone\":\"1\"," +
                            "\"phone\":\"1\"," +
                            "\"home_phone\":\"1\"," +
                            "\"other_phone\":\"1\"," +
                            "\"attendee_twitter_handle\":\"1\"," +
                            "\"linkedin_url\":\"1\"," +
                            "\"attendee_bio\":\"1\"" +
                            "}";
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            close();
        }
        return setting;
    }


    /**
     * Builds one filter entry per active tb_industries row, with the decoded fieldName as title
     * and the decoded fieldValue as values; returns an empty list on error.
     */
    public ArrayList<FilterModel> getIndustries() {
        ArrayList<FilterModel> filters = new ArrayList<FilterModel>();

        try {


            open();

            String query = "select * from tb_industries where is_active=1";
            Cursor cursor = mDatabase.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                // type is incremented before use, so the first row gets filter type 2, the second
                // 3, and so on.
                int type = 1;
                while (!cursor.isAfterLast()) {

                    type++;
                    FilterModel filterModel = new FilterModel();
                    filterModel.setmTitle(Uri.decode(cursor.getString(cursor.getColumnIndex("fieldName"))));
                    filterModel.setmValues(Uri.decode(cursor.getString(cursor.getColumnIndex("fieldValue"))));
                    filterModel.setmFilterType(type);
                    filters.add(filterModel);
                    cursor.moveToNext();

                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return filters;


    }

    /**
     * Returns the raw cursor over active industries, moved to its first row when there is one;
     * null if the query threw.
     */
    public Cursor getIndustries1() {
        Cursor cursor = null;
        try {

            open();
            String query = "select * from tb_industries where is_active=1";
            cursor = mDatabase.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return cursor;


    }

    /**
     * Lists attendees related to the given one. The join follows tb_attendee_interrelation rows
     * whose attendee_id is the given id to the attendees named by related_attendee_id. Only
     * active, visible ones are kept, sorted by last then first name, and each is marked by
     * parseAttendees.
     */
    public ArrayList<AttendeeModel> getRelatedAttendees(AttendeeModel attendee) {

        Gson gson = new Gson();
        ArrayList<AttendeeModel> attendees = new ArrayList<>();

        try {
            open();
            // Read after open(), since getAttendeeInMyAttendee uses mDatabase without opening it.
            ArrayList<String> attendeeIds = getAttendeeInMyAttendee(attendee.getUserId().toString(), attendee.getWebsiteId().toString());
            QueryBuilder qb = new QueryBuilder("SELECT *");
            qb.addFrom("tb_attendees a");
            qb.addJoin("JOIN tb_attendee_interrelation ai ON a.attendee_id = ai.related_attendee_id");
            qb.appendAnd("a.is_active = '1'");
            qb.appendAnd("a.is_visible = '1'");
            qb.appendAnd("ai.attendee_id = ?");
            qb.addOrder("last_name");
            qb.addOrder("first_name");

            Cursor cursor = mDatabase.rawQuery(qb.getQuery(), new String[]{Integer.toString(attendee.getAttendeeId())});
            attendees.addAll(parseAttendees(cursor, gson, attendeeIds));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }

        return attendees;

    }


    public boolean hasRelatedAttendees(AttendeeModel attendee) {

        boolean result = false;
        try {
            open();
            // Existence check with the same join and conditions as getRelatedAttendees; LIMIT 1
            // suffices since only whether a row exists matters.
            QueryBuilder qb = new QueryBuilder("SELECT a.attendee_id");
            qb.addFrom("tb_attendees a");
            qb.addJoin("JOIN tb_attendee_interrelation ai ON a.attendee_id = ai.related_attendee_id");
            qb.appendAnd("a.is_active = '1'");
            qb.appendAnd("a.is_visible = '1'");
            qb.appendAnd("ai.attendee_id = ?");
            qb.setLimit(1);

            Cursor cursor = mDatabase.rawQuery(qb.getQuery(), new String[]{Integer.toString(attendee.getAttendeeId())});
            // Any error, including a null cursor, leaves result false.
            result = cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }

        return result;
    }


    /**
     * The column named by columnName receives the value columnValue. Only a failure to open is
     * caught here; other errors reach the caller after relClose.
     */
    public void insertOperation(String table, String columnName, String columnValue, String flag, String userId) {
        try {
            relOpen();
            ContentValues cv = new ContentValues();
            cv.put(columnName, columnValue);
            cv.put("flag", flag);
            cv.put("user_id", userId);
            // Writes a single row holding the given column value, the flag and the user id into
            // the named table on the relation database.
            mRelDatabase.insert(table, null, cv);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        } finally {
            relClose();
        }
    }

    /**
     * True when at least one relation row names attendeeId, whichever user it belongs to; false on
     * error.
     */
    public boolean isInMyShow(String showId, String attendeeId) {
        boolean con = false;
        Cursor cursor = null;
        try {
            open();
            String query = "SELECT * FROM tb_user_attendee_relation WHERE attendee_id=?;";
            cursor = mDatabase.rawQuery(query, new String[]{attendeeId});
            if (cursor != null && cursor.getCount() > 0) {
                con = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return con;
    }

    /**
     * Deletes every relation row for the attendee's id, whichever user added it; the counterpart
     * of addAttendeeToMyContacts.
     */
    public void removeAttendeeToMyContacts(AttendeeModel attendee) {
        try {
            open();
            String query = null;

            query = "delete from tb_user_attendee_relation where attendee_id = '" + attendee.getAttendeeId() + "' ;";

            mDatabase.execSQL(query);

        } catch (android.database.SQLException | java.sql.SQLException e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }


}
