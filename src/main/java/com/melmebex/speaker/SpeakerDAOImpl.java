/*
 * Reads and writes speaker data in the app's SQLite databases: it searches active speakers for a
 * website and speaker type, lists the speakers of a session, and loads one speaker's details or
 * notes. It also records which speakers are in My Schedule. Read methods call open(), run a
 * parameterised rawQuery, turn each cursor row into a model with Uri.decode on most text columns,
 * then close the cursor and call close() in a finally block. Image URLs come from
 * getSpeakerImageName, which uses the already-open mDatabase, so it may only run between open()
 * and close(). Schedule changes are written twice: first as a flagged row in the relation
 * database, then to the main table.
 */
package com.melmebex.speaker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.myshow.MyContactsModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * @class SpeakerDAOImpl
 * @description Database access for speakers: search, details, notes and the
 * speakers added to My Schedule.
 */
public class SpeakerDAOImpl extends BaseDAOImpl<SpeakerModel> {

	/**
	 * Log tag taken from the runtime class, so a subclass logs under its own name.
	 */
	private String TAG = this.getClass().getName();
	/**
	 * Kept for TBConfiguration path lookups when building image URLs; getGlobalContent also reads
	 * the website id from this context's application object.
	 */
	private Context mContext;
	/**
	 * Column list for the getContent queries. It begins with a space and "distinct" because it is
	 * appended directly after "select", so each distinct column combination is returned once.
	 */
	private String speakerFields = " distinct speaker_id,speaker_type_id "
			+ ",speaker_title, speaker_name, speaker_last_name, "
			+ "speaker_company_name,speaker_city,speaker_state,"
			+ "speaker_email, speaker_phone, speaker_web, "
			+ "speaker_bio, speaker_twitter_handle, speaker_address1, "
			+ "speaker_address2, speaker_zip, speaker_country,featured_speaker ";



	/**
	 * Fetches the user's scheduled speaker ids first, then picks one of three queries. With no
	 * company text it runs a prefix match on names. Otherwise the company field is treated as free
	 * search text: exactly two words are matched word by word against the name columns, and
	 * anything else is matched whole against every text column. Each row is flagged as added to My
	 * Show when its id is in the schedule list. On an exception the rows collected so far are
	 * returned.
	 */
	@Override
	public ArrayList<SpeakerModel> getContent(SpeakerModel mModel) {

		Cursor cur = null;
		ArrayList<SpeakerModel> listModels = new ArrayList<SpeakerModel>();
		SpeakerModel tmpModel;
		StringBuffer mQuery ;
		ArrayList<String> speakerIdsInmyshow;
		try {
			open();
			// Must run after open(), because getSpeakerInMySchedule queries mDatabase without
			// opening it. A null user id throws NullPointerException at toString; the catch below
			// handles it and an empty list is returned.
			speakerIdsInmyshow = getSpeakerInMySchedule(mModel.getUserId().toString()) ;

			mQuery = new StringBuffer() ;
			// TextUtils.isEmpty is true for both null and "", so either value selects the
			// name-prefix query.
			if (TextUtils.isEmpty(mModel.getSpeakerComapnyName())) {
				// Sorting rule: "case featured_speaker when '1' then 0 else 1" puts featured rows
				// first. Featured rows are ordered by order_index; all others tie on '' there and
				// are ordered by last name and then first name, ignoring case. Example: featured A
				// (order_index 2), featured B (order_index 1), plain "smith" and "Adams" come out
				// as B, A, Adams, smith.
				mQuery.append(" select"+ speakerFields
								+ " from tb_speakers where is_active='1' and website_id=? and " +
								"speaker_type_id = '" + mModel.getSpeakerTypeId()+"' AND " +
								"(speaker_last_name LIKE ? OR " +
								"speaker_last_name  LIKE ? OR " +
								"speaker_name LIKE ? OR " +
								"speaker_name LIKE ? OR " +
								"speaker_company_name LIKE ?) " +
								"order by " +
								"(case featured_speaker when '1' then 0 else 1 end), " +
								"(case featured_speaker when '1' then order_index else '' end), " +
								"(case featured_speaker when '1' then '' else speaker_last_name end)COLLATE NOCASE, " +
								"speaker_name COLLATE NOCASE;" );

				// Bind order follows the placeholders: website id, then last name and first name
				// against speaker_last_name, first name and last name against speaker_name, and
				// last name against speaker_company_name. Each value gets only a trailing '%', so
				// these are prefix matches.
				cur = mDatabase.rawQuery(mQuery.toString(),new String[]{String.valueOf(mModel.getWebsiteId()),TBUtils.dummyEncodeData1(mModel.getSpeakerLastName()) + "%",
									TBUtils.dummyEncodeData1(mModel.getSpeakerName()) + "%",
									TBUtils.dummyEncodeData1(mModel.getSpeakerName()) + "%",
									TBUtils.dummyEncodeData1(mModel.getSpeakerLastName()) + "%",
									TBUtils.dummyEncodeData1(mModel.getSpeakerLastName()) + "%"});
			} else {

				// Encode the search text and split it into words
				mModel.setSpeakerComapnyName(TBUtils
						.dummyEncodeData1(mModel.getSpeakerComapnyName()));
				// The encoded text has been stored back into mModel, so the caller's model holds
				// the encoded form after this call. Reusing the same model would pass it through
				// dummyEncodeData1 again.
				Logger.d("Check", "Searched string: "
						+ mModel.getSpeakerComapnyName());
				// Splits on a single space only. "red fox" gives two words. "red  fox" (two
				// spaces) gives ["red", "", "fox"], which has length 3, so it falls to the
				// whole-text branch. Trailing spaces produce no extra elements, because
				// String.split drops trailing empty strings.
				String word[] = mModel.getSpeakerComapnyName().split(" ");
				Logger.d(TAG, " lengh of word is ::::::" + word.length);

				// Example with "red fox": speaker_name LIKE %red%, speaker_last_name LIKE %fox%,
				// speaker_name LIKE %fox% and speaker_last_name LIKE %red% are all joined by OR.
				// Either word in either name column is enough for a match. The seven remaining
				// columns are tested against the whole text "%red fox%".
				if (word.length == 2) {
					mQuery.append("select"+ speakerFields
							+ " from tb_speakers where is_active='1' and website_id = ?"
							+" and speaker_type_id = '" + mModel.getSpeakerTypeId()+"'AND " +
							"((speaker_name like ? OR speaker_last_name like ?) OR" +
							" (speaker_name like ? OR" +
							" speaker_last_name like ?) OR " +
							"speaker_company_name LIKE ? " +
							" OR speaker_title LIKE ? " +
							" OR speaker_bio LIKE ? " +
							" OR speaker_city LIKE ? " +
							" OR speaker_state LIKE ? " +
							" OR speaker_zip LIKE ? " +
							" OR speaker_country LIKE ?) order by " +
							"(case featured_speaker when '1' then 0 else 1 end)," +
							" (case featured_speaker when '1' then order_index else '' end), " +
							"(case featured_speaker when '1' then '' else speaker_last_name end)COLLATE NOCASE, " +
							"speaker_name COLLATE NOCASE;" );

					// Twelve values for twelve placeholders: website id, four word patterns in the
					// order word0, word1, word1, word0, then the whole text seven times for
					// company, title, bio, city, state, zip and country. Adding a column to the
					// query needs one more value at the matching position.
					cur = mDatabase.rawQuery(mQuery.toString(),
							new String[]{String.valueOf(mModel.getWebsiteId()),"%" + word[0] + "%",
                                    "%" + word[1] + "%","%" + word[1] + "%",
                                    "%" + word[0] + "%","%" + mModel.getSpeakerComapnyName()+ "%",
									"%" + mModel.getSpeakerComapnyName()+ "%","%" + mModel.getSpeakerComapnyName()+ "%",
									"%" + mModel.getSpeakerComapnyName()+ "%","%" + mModel.getSpeakerComapnyName()+ "%",
									"%" + mModel.getSpeakerComapnyName()+ "%","%" + mModel.getSpeakerComapnyName()+ "%"
									});
				} else {
					// Wrapped in '%' on both sides, so the text may appear anywhere in a column.
					// The same pattern fills all nine text placeholders after the website id.
					String str = "%" + mModel.getSpeakerComapnyName() + "%";
					mQuery.append("select"
							+ speakerFields
							+	" from tb_speakers where is_active='1' and website_id = ? " +
								"and speaker_type_id = '" + mModel.getSpeakerTypeId()+"'" +
								"AND (speaker_name LIKE ? OR" +
								" speaker_last_name LIKE ? OR " +
								"speaker_company_name LIKE ? "+
								" OR speaker_title LIKE ? " +
								" OR speaker_bio LIKE ? " +
								" OR speaker_city LIKE ? " +
								" OR speaker_state LIKE ? OR speaker_zip LIKE ? " +
								" OR speaker_country LIKE ?) order by " +
								"(case featured_speaker when '1' then 0 else 1 end), " +
								"(case featured_speaker when '1' then order_index else '' end)," +
								" (case featured_speaker when '1' then '' else speaker_last_name end)COLLATE NOCASE, " +
								"speaker_name COLLATE NOCASE;" );

					cur = mDatabase.rawQuery(mQuery.toString(),	new String[]{String.valueOf(mModel.getWebsiteId()),	str, str, str, str,str, str, str, str,str});
				}
			}
			// Logs the SQL text only; the bound values are not part of mQuery.
			Logger.d(TAG, "query is :::::::::"+ mQuery.toString());

			// The count guard ensures moveToFirst lands on a real row before the loop starts.
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				while (!cur.isAfterLast()) {
					// Reset for every row, so the flag from one speaker never carries over to the
					// next.
					boolean isamyschedule =  false;
					tmpModel = new SpeakerModel();

					// The schedule check below compares the id as a string, because
					// getSpeakerInMySchedule collects values with getString. ArrayList.contains
					// uses String.equals, so "7" and "07" would not match.
					tmpModel.setSpeakkerId(cur.getInt(cur
							.getColumnIndex("speaker_id")));

					//check whether speaker added to My show Schedule
					if( cur.getString(cur.getColumnIndex("speaker_id")) != null && speakerIdsInmyshow.contains(cur.getString(cur
							.getColumnIndex("speaker_id")))){
						isamyschedule = true;
					}

					tmpModel.setSpeakerName(Uri.decode(cur.getString(cur
							.getColumnIndex("speaker_name"))));
					tmpModel.setSpeakerLastName(Uri.decode(cur.getString(cur
							.getColumnIndex("speaker_last_name"))));
					tmpModel.setSpeakerComapnyName(Uri.decode(cur.getString(cur
							.getColumnIndex("speaker_company_name"))));
					tmpModel.setSpeakerCity(Uri.decode(cur.getString(cur
							.getColumnIndex("speaker_city"))));
					tmpModel.setSpeakerState(Uri.decode(cur.getString(cur
							.getColumnIndex("speaker_state"))));
					tmpModel.setSpeakerTitle(Uri.decode(cur.getString(cur
							.getColumnIndex("speaker_title"))));
					tmpModel.setSpeakerMail(Uri.decode(cur.getString(cur
							.getColumnIndex("speaker_email"))));
					tmpModel.setSpeakerPhone(Uri.decode(cur.getString(cur
							.getColumnIndex("speaker_phone"))));
					tmpModel.setSpeakerWeb(Uri.decode(cur.getString(cur
							.getColumnIndex("speaker_web"))));
					tmpModel.setSpeakerTypeId(cur.
							getInt(cur.getColumnIndex("speaker_type_id")));
					// Bio is the only text column stored as read, without Uri.decode. Every reader
					// in this class treats it the same way.
					tmpModel.setSpeakerBio(cur.getString(cur
							.getColumnIndex("speaker_bio")));
					tmpModel.setSpeakerTwitterHandle(Uri.decode(cur.getString(cur
							.getColumnIndex("speaker_twitter_handle"))));
					tmpModel.setSpeakerAddress1(Uri.decode(cur.getString(cur
							.getColumnIndex("speaker_address1"))));
					tmpModel.setSpeakerAddress2(Uri.decode(cur.getString(cur
							.getColumnIndex("speaker_address2"))));
					tmpModel.setSpeakerZip(Uri.decode(cur.getString(cur
							.getColumnIndex("speaker_zip"))));
					tmpModel.setSpeakerCountry(Uri.decode(cur.getString(cur
							.getColumnIndex("speaker_country"))));

					tmpModel.setFeatured_speaker(Uri.decode(cur.getString(cur
							.getColumnIndex("featured_speaker"))));

					// Copies the requesting user's id, so editSpeakerNotes or
					// addSpeakerToMySchedule called later on this model act for the same user.
					tmpModel.setUserId(mModel.getUserId());

					tmpModel.setAddedToMyshow(isamyschedule);

					// Getting the image name
					String tmpImagePath = "";
					// Runs one extra query per row on the open database and returns "" when the
					// speaker has no active photo, which leaves the URL unset.
					tmpImagePath = getSpeakerImageName(String.valueOf(tmpModel.getSpeakerId()));
					if (!TextUtils.isEmpty(tmpImagePath))
					{
					// A value containing "http" anywhere is used unchanged. Otherwise base path,
					// large-photo folder and file name are joined with no separator added: "B/" +
					// "large/" + "7.jpg" gives "B/large/7.jpg".
					if(tmpImagePath.contains("http"))
						tmpModel.setSpeakerImageURL(tmpImagePath);
					else
						tmpModel.setSpeakerImageURL(
							TBConfiguration.getInstence(mContext).getPathConfig().getBase_path()
									+ TBConfiguration.getInstence(mContext).getPathConfig()
									.getSpeaker_photos_large()
									+ tmpImagePath);
					}
					listModels.add(tmpModel);
					tmpModel = null;
					cur.moveToNext();
				}
			}

		} catch (Exception e) {
			// Stops the loop at the failing row; the rows already added are still returned.
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			// Runs after the cursor is closed, on both the normal and the exception path.
			close();

		}
		return listModels;
	}

	/**
	 * Passes the context to BaseDAOImpl and keeps it for configuration and application lookups.
	 */
	public SpeakerDAOImpl(Context context) {

		super(context);
		this.mContext = context;
	}

	/**
	 * Maps the cursor's current row without moving the cursor. Unlike the getContent loop, it sets
	 * neither the user id nor the My Show flag. The cursor must carry the tb_speakers columns, and
	 * the database must still be open because of the image lookup.
	 */
	private SpeakerModel createSpeakerFromCursor(Cursor cur) {
		SpeakerModel tmpModel = new SpeakerModel();
		tmpModel.setSpeakkerId(cur.getInt(cur
				.getColumnIndex("speaker_id")));
		tmpModel.setSpeakerName(Uri.decode(cur.getString(cur
				.getColumnIndex("speaker_name"))));
		tmpModel.setSpeakerLastName(Uri.decode(cur.getString(cur
				.getColumnIndex("speaker_last_name"))));
		tmpModel.setSpeakerComapnyName(Uri.decode(cur.getString(cur
				.getColumnIndex("speaker_company_name"))));
		tmpModel.setSpeakerCity(Uri.decode(cur.getString(cur
				.getColumnIndex("speaker_city"))));
		tmpModel.setSpeakerState(Uri.decode(cur.getString(cur
				.getColumnIndex("speaker_state"))));
		tmpModel.setSpeakerTitle(Uri.decode(cur.getString(cur
				.getColumnIndex("speaker_title"))));
		tmpModel.setSpeakerMail(Uri.decode(cur.getString(cur
				.getColumnIndex("speaker_email"))));
		tmpModel.setSpeakerPhone(Uri.decode(cur.getString(cur
				.getColumnIndex("speaker_phone"))));
		tmpModel.setSpeakerWeb(Uri.decode(cur.getString(cur
				.getColumnIndex("speaker_web"))));

		tmpModel.setSpeakerBio(cur.getString(cur
				.getColumnIndex("speaker_bio")));
		tmpModel.setSpeakerTypeId(cur.
				getInt(cur.getColumnIndex("speaker_type_id")));
		tmpModel.setSpeakerTwitterHandle(Uri.decode(cur.getString(cur
				.getColumnIndex("speaker_twitter_handle"))));
		tmpModel.setSpeakerAddress1(Uri.decode(cur.getString(cur
				.getColumnIndex("speaker_address1"))));
		tmpModel.setSpeakerAddress2(Uri.decode(cur.getString(cur
				.getColumnIndex("speaker_address2"))));
		tmpModel.setSpeakerZip(Uri.decode(cur.getString(cur
				.getColumnIndex("speaker_zip"))));
		tmpModel.setSpeakerCountry(Uri.decode(cur.getString(cur
				.getColumnIndex("speaker_country"))));

		tmpModel.setFeatured_speaker(Uri.decode(cur.getString(cur
				.getColumnIndex("featured_speaker"))));

		// Getting the image name
		String tmpImagePath = "";
		// The image rule is the same as in getContent: a value containing "http" is used as is,
		// otherwise it is prefixed with the configured base path and large-photo folder.
		tmpImagePath = getSpeakerImageName(String.valueOf(tmpModel.getSpeakerId()));
		if (!TextUtils.isEmpty(tmpImagePath)) {
			if(tmpImagePath.contains("http"))
				tmpModel.setSpeakerImageURL(tmpImagePath);
			else
			tmpModel.setSpeakerImageURL(TBConfiguration.getInstence(mContext)
					.getPathConfig().getBase_path()
					+ TBConfiguration.getInstence(mContext).getPathConfig()
							.getSpeaker_photos_large() + tmpImagePath);
		}
		return tmpModel;
	}

	// Get Speaker Image Name for the corresponding id
	private String getSpeakerImageName(String mSpeakerId) {

		// Neither opens nor closes the database; every caller invokes it inside its own
		// open()/close() span.
		Cursor mCursor = null;
		String mReturn = "";
		try {

			// Only active photo rows for this speaker id are read. The query has no ORDER BY, so
			// when several rows match, it does not fix which one comes first.
			mCursor = mDatabase.query("tb_speaker_photo",
					new String[] { "photo_file_name" },
					"is_active=1 and speaker_id=?", new String[]{mSpeakerId},
					null, null, null);
			// Returns "" when nothing matches or the query fails, so callers test with
			// TextUtils.isEmpty rather than for null.
			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				mReturn = mCursor
						.getString(mCursor
								.getColumnIndex("photo_file_name"));
			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}

		return mReturn;
	}

	// Returns the List of the Speakers Ids of the My Schedule
	private ArrayList<String> getSpeakerInMySchedule(String mUserId) {
		// Ids are gathered as strings for the given user. The result is empty when there are no
		// rows or the query fails, and it relies on the caller having called open().
		ArrayList<String> mSpeakerIds = new ArrayList<String>();
		Cursor mCursor = null;
		try {
			mCursor = mDatabase.rawQuery("SELECT * FROM tb_user_speaker_relation WHERE user_id=?;",
							new String[]{mUserId});
			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {
					mSpeakerIds.add(mCursor.getString(mCursor
							.getColumnIndex("speaker_id")));
					mCursor.moveToNext();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return mSpeakerIds;
	}

	// Records the change in the relation database with the given flag
	private void insertOperation(String mTableName, String mColumnName,
			String mColumnValue, String mFlag, String mUserId) {
		// Uses the relation database through relOpen/relClose, separately from open()/close(). It
		// writes one row with the given column value, the flag ("insert" or "delete" from the
		// callers below) and the user id. Only java.sql.SQLException is caught; other runtime
		// exceptions reach the caller after relClose runs.
		try {
			relOpen();
			ContentValues cv = new ContentValues();
			cv.put(mColumnName, mColumnValue);
			cv.put("flag", mFlag);
			cv.put("user_id", mUserId);
			mRelDatabase.insert(mTableName, null, cv);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			relClose();
		}

	}

	// Adds the speaker to My Schedule
	public void addSpeakerToMySchedule(SpeakerModel mModel) {
		// The argument getUserId().toString() is evaluated outside any try, so a null user id
		// throws NullPointerException from this method before anything is written. The flagged row
		// is written first and is not undone if the insert below fails.
		insertOperation("tb_user_speaker_relation",
				"speaker_id",
				 String.valueOf(mModel.getSpeakerId())
				,
				"insert", mModel.getUserId().toString());
		try {

			open();
			// The user id and speaker id are placed into the SQL text in their string forms rather
			// than bound.
			mDatabase.execSQL("insert into tb_user_speaker_relation"
					+ " (user_id, speaker_id)" + " values ('"
					+ mModel.getUserId() + "','" + mModel.getSpeakerId()
					+ "') ;");
		} catch (android.database.SQLException | SQLException e) {
			e.printStackTrace();
		} finally {
			close();
		}

	}
	/**
	 * Saves the user's notes for a speaker. A count query decides between update and insert: the
	 * first save finds 0 rows and inserts, later saves find 1 and update every row with that user
	 * and speaker.
	 */
	public void editSpeakerNotes(SpeakerModel mModel) {
		
		ContentValues cv = new ContentValues();
		int itemExist = 0;
		Cursor mCursor = null;
		try {
			open();
			mCursor = mDatabase.rawQuery("select count(*) from tb_user_speaker_notes"
					+ " where speaker_id=? and user_id =?;",
					new String[] { String.valueOf(mModel.getSpeakerId()),
							mModel.getUserId().toString() });
			// count(*) always yields exactly one row, so this guard only covers a null cursor.
			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				itemExist = mCursor.getInt(0);
			}

			// The notes text is carried in the speaker name field
			cv.put("speaker_id", String.valueOf(mModel.getSpeakerId()));
			cv.put("user_id", mModel.getUserId().toString());
			cv.put("speaker_notes", mModel.getSpeakerName());
			// Zero means no notes row yet for this speaker and user pair.
			if (itemExist != 0) {
				mDatabase.update("tb_user_speaker_notes", cv, "user_id=? and speaker_id=?",
						new String[] { mModel.getUserId().toString(),
								String.valueOf(mModel.getSpeakerId())});
			} else {
				mDatabase.insert("tb_user_speaker_notes", null, cv);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
			close();
		}
	
				
	}
	// Get the Event Speaker List
	public ArrayList<SpeakerModel> getEventSpeakers(String mSessionId,
			String mUserId) {

		// Joins speakers with their session links for one session id, so a speaker linked twice,
		// for example with two roles, appears twice. role_type from the link becomes the speaker
		// type. The schedule flag is always false here.
		Cursor mCursor = null;
		ArrayList<SpeakerModel> mModels = new ArrayList<SpeakerModel>();
		SpeakerModel tmpModel;
		try {
			open();

			// ORDER BY has no COLLATE NOCASE, so SQLite's BINARY collation sorts upper-case before
			// lower-case ("Zed" before "adams"), unlike the other searches.
			String mQuery = "select t.*, r.role_type from tb_speakers t inner join  "
					+ "tb_speaker_sess_relation r "
					+ "on t.speaker_id = r.speaker_id "
					+ "where r.session_id = ?"
					+ " AND t.is_active = 1 " + "ORDER BY speaker_last_name,speaker_name;";

			Logger.d(TAG, "Query: " + mQuery);

			mCursor = mDatabase.rawQuery(mQuery, new String[]{mSessionId});

			if (mCursor != null && mCursor.getCount() > 0) {
				Logger.d(TAG, "Count = " + mCursor.getCount());
				mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {
					tmpModel = new SpeakerModel();
					tmpModel.setSpeakkerId(mCursor.getInt(mCursor
							.getColumnIndex("speaker_id")));
					tmpModel.setSpeakerName(Uri.decode(mCursor.getString(mCursor
							.getColumnIndex("speaker_name"))));
					tmpModel.setSpeakerLastName(Uri
							.decode(mCursor.getString(mCursor
									.getColumnIndex("speaker_last_name"))));
					tmpModel.setSpeakerComapnyName(Uri
							.decode(mCursor.getString(mCursor
									.getColumnIndex("speaker_company_name"))));
					tmpModel.setSpeakerCity(Uri.decode(mCursor.getString(mCursor
							.getColumnIndex("speaker_city"))));
					tmpModel.setSpeakerState(Uri.decode(mCursor.getString(mCursor
							.getColumnIndex("speaker_state"))));
					tmpModel.setSpeakerTypeId(mCursor.
							getInt(mCursor.getColumnIndex("speaker_type_id")));
					tmpModel.setSpeakerTitle(Uri.decode(mCursor.getString(mCursor
							.getColumnIndex("speaker_title"))));
					tmpModel.setSpeakerMail(Uri.decode(mCursor.getString(mCursor
							.getColumnIndex("speaker_email"))));
					tmpModel.setSpeakerPhone(Uri.decode(mCursor.getString(mCursor
							.getColumnIndex("speaker_phone"))));
					tmpModel.setSpeakerWeb(Uri.decode(mCursor.getString(mCursor
							.getColumnIndex("speaker_web"))));
					tmpModel.setSpeakerBio(mCursor
							.getString(mCursor
									.getColumnIndex("speaker_bio")));
					tmpModel.setSpeakerTwitterHandle(Uri
							.decode(mCursor.getString(mCursor
									.getColumnIndex("speaker_twitter_handle"))));
					tmpModel.setSpeakerAddress1(Uri.decode(mCursor
							.getString(mCursor
									.getColumnIndex("speaker_address1"))));
					tmpModel.setSpeakerAddress2(Uri.decode(mCursor
							.getString(mCursor
									.getColumnIndex("speaker_address2"))));
					tmpModel.setSpeakerZip(Uri.decode(mCursor.getString(mCursor
							.getColumnIndex("speaker_zip"))));
					tmpModel.setSpeakerCountry(Uri
							.decode(mCursor.getString(mCursor
									.getColumnIndex("speaker_country"))));
					tmpModel.setFeatured_speaker(Uri.decode(mCursor.getString(mCursor
							.getColumnIndex("featured_speaker"))));
					// Integer.valueOf throws NumberFormatException for a null or non-numeric id
					// such as "abc". That happens on the first row, so the catch returns an empty
					// list.
					tmpModel.setUserId((Integer.valueOf(mUserId)));
					tmpModel.setAddedToMyshow(false);

					tmpModel.setSpeakerType(Uri.decode(mCursor.getString(mCursor
							.getColumnIndex("role_type"))));

					String tmpImagePath = "";
					tmpImagePath = getSpeakerImageName(String.valueOf(tmpModel
							.getSpeakerId()));
					if (!TextUtils.isEmpty(tmpImagePath))
					{
						if(tmpImagePath.contains("http"))
							tmpModel.setSpeakerImageURL(tmpImagePath);
						else
						tmpModel.setSpeakerImageURL(TBConfiguration
								.getInstence(mContext).getPathConfig()
								.getBase_path()
								+ TBConfiguration.getInstence(mContext)
								.getPathConfig().getSpeaker_photos_large()
								+ tmpImagePath);
					}

					mModels.add(tmpModel);
					tmpModel = null;
					mCursor.moveToNext();

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			// The isClosed check keeps close() from being called twice on the cursor.
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
			}
			close();

		}
		return mModels;
	}

	// Get the Event Speaker List for the survey, each speaker only once
		public ArrayList<SpeakerModel> getEventSpeakersSurvey(String mSessionId,String mUserId) {

			// Same join as getEventSpeakers but without ORDER BY, and it keeps only the first row
			// seen for each speaker id. That row's role_type is the one kept. Result order is
			// whatever the cursor returns.
			Cursor mCursor = null;
			ArrayList<SpeakerModel> mModels = new ArrayList<SpeakerModel>();
			ArrayList<Integer> speakerIds = new ArrayList<Integer>();
			SpeakerModel tmpModel;
			try {
				open();

				String mQuery = "select t.*, r.role_type from tb_speakers t inner join  "
						+ "tb_speaker_sess_relation r "
						+ "on t.speaker_id = r.speaker_id "
						+ "where r.session_id = ?"
						+ " AND t.is_active = 1;";
				Logger.d(TAG, "Query: " + mQuery);

				mCursor = mDatabase.rawQuery(mQuery, new String[]{mSessionId});

				if (mCursor != null && mCursor.getCount() > 0) {
					Logger.d(TAG, "Count = " + mCursor.getCount());
					mCursor.moveToFirst();
					while (!mCursor.isAfterLast()) {
						// Boxed Integer values are compared with equals. Rows (5, host), (5,
						// panel), (9, host) give two models, with speaker 5 keeping "host".
						if(!speakerIds.contains(mCursor.getInt(mCursor
								.getColumnIndex("speaker_id")))){
						tmpModel = new SpeakerModel();
						tmpModel.setSpeakkerId(mCursor.getInt(mCursor
								.getColumnIndex("speaker_id")));
						tmpModel.setSpeakerName(Uri.decode(mCursor.getString(mCursor
								.getColumnIndex("speaker_name"))));
						tmpModel.setSpeakerLastName(Uri
								.decode(mCursor.getString(mCursor
										.getColumnIndex("speaker_last_name"))));
						tmpModel.setSpeakerComapnyName(Uri
								.decode(mCursor.getString(mCursor
										.getColumnIndex("speaker_company_name"))));
						tmpModel.setSpeakerCity(Uri.decode(mCursor.getString(mCursor
								.getColumnIndex("speaker_city"))));
						tmpModel.setSpeakerState(Uri.decode(mCursor.getString(mCursor
								.getColumnIndex("speaker_state"))));
						tmpModel.setSpeakerTitle(Uri.decode(mCursor.getString(mCursor
								.getColumnIndex("speaker_title"))));
						tmpModel.setSpeakerMail(Uri.decode(mCursor.getString(mCursor
								.getColumnIndex("speaker_email"))));
						tmpModel.setSpeakerPhone(Uri.decode(mCursor.getString(mCursor
								.getColumnIndex("speaker_phone"))));
						tmpModel.setSpeakerWeb(Uri.decode(mCursor.getString(mCursor
								.getColumnIndex("speaker_web"))));
						tmpModel.setSpeakerBio(mCursor
								.getString(mCursor
										.getColumnIndex("speaker_bio")));
						tmpModel.setSpeakerTwitterHandle(Uri
								.decode(mCursor.getString(mCursor
										.getColumnIndex("speaker_twitter_handle"))));
						tmpModel.setSpeakerAddress1(Uri.decode(mCursor
								.getString(mCursor
										.getColumnIndex("speaker_address1"))));
						tmpModel.setSpeakerAddress2(Uri.decode(mCursor
								.getString(mCursor
										.getColumnIndex("speaker_address2"))));
						tmpModel.setSpeakerZip(Uri.decode(mCursor.getString(mCursor
								.getColumnIndex("speaker_zip"))));
						tmpModel.setSpeakerCountry(Uri
								.decode(mCursor.getString(mCursor
										.getColumnIndex("speaker_country"))));
						tmpModel.setSpeakerTypeId(mCursor.
								getInt(mCursor.getColumnIndex("speaker_type_id")));
						tmpModel.setFeatured_speaker(Uri.decode(mCursor.getString(mCursor
								.getColumnIndex("featured_speaker"))));
						tmpModel.setUserId((Integer.valueOf(mUserId)));
						tmpModel.setAddedToMyshow(false);

						tmpModel.setSpeakerType(Uri.decode(mCursor.getString(mCursor
								.getColumnIndex("role_type"))));

						String tmpImagePath = "";
						tmpImagePath = getSpeakerImageName(String.valueOf(tmpModel
								.getSpeakerId()));
						if (!TextUtils.isEmpty(tmpImagePath))
						{
							if(tmpImagePath.contains("http"))
								tmpModel.setSpeakerImageURL(tmpImagePath);
							else
							tmpModel.setSpeakerImageURL(TBConfiguration
									.getInstence(mContext).getPathConfig()
									.getBase_path()
									+ TBConfiguration.getInstence(mContext)
									.getPathConfig().getSpeaker_photos_large()
									+ tmpImagePath);
						}

						mModels.add(tmpModel);
						// Recording the id after adding the model is what makes later rows for the
						// same speaker skip the block.
						speakerIds.add(tmpModel.getSpeakerId());
						tmpModel = null;
					}
						// Sits outside the if, so skipped duplicate rows still advance the cursor;
						// inside it, the loop would never end on a duplicate.
						mCursor.moveToNext();

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				if (mCursor != null && !mCursor.isClosed()) {
					mCursor.close();
				}
				close();

			}
			return mModels;
		}
	
	
	
	/**
	 * Returns the list of the Speakers matching the search text held in the
	 * speaker name of the model, looked up in the names, company, title, bio
	 * and location fields
	 * 
	 * @param model
	 *            with the search text as speaker name and the speaker type id
	 **/

	public ArrayList<SpeakerModel> getGlobalContent(SpeakerModel model) {

		// Unlike getContent, the website id comes from the application object, and results are
		// ordered only by last name and then first name ignoring case, with no featured grouping.
		// Rows are mapped through createSpeakerFromCursor, so user id and schedule flag stay
		// unset.
		ArrayList<SpeakerModel> listModels = new ArrayList<SpeakerModel>();
		Cursor cur = null;
		String searchString = "";
		// Null or empty text becomes "", so trim is never called on null.
		if (TextUtils.isEmpty(model.getSpeakerName())) {
			searchString = "";
		} else {
			searchString = model.getSpeakerName().trim();
		}

		try {
			open();

			String firstName = null, lastName = null;
			// After trim, a space here can only sit inside the text. The split is at the first
			// space: "ada de king" gives firstName "ada" and lastName "de king".
			if (searchString.contains(" ")) {
				firstName = searchString
						.substring(0, searchString.indexOf(" "));
				firstName = firstName.trim();
				lastName = searchString.substring(searchString.indexOf(" "));
				lastName = lastName.trim();

			}

			// Wildcard match on the whole search text
			String mWildCardSearch = "%"
					+ TBUtils.dummyEncodeData1(searchString) + "%";

			String mQuery ;
             			
           // A ClassCastException here, if the application object is of another type, is caught
           // below and leaves the list empty.
           String website_id = ((TBApplication)mContext.getApplicationContext()).getmWebsiteId();
			
			// Each pair is joined with AND, so both parts must match, in either order. "ada king"
			// needs speaker_name LIKE %ada% with speaker_last_name LIKE %king%, or the reverse.
			// This differs from getContent's OR pairing. Seven whole-text patterns follow for the
			// other columns: twelve values in all.
			if (firstName != null && lastName != null) {
				mQuery = "select * from tb_speakers"
						+ " where is_active='1' and website_id = ?" +
						" and speaker_type_id = '" + model.getSpeakerTypeId()+"' AND ((speaker_name LIKE ? AND speaker_last_name" +
						" LIKE ?) OR (speaker_name LIKE ? " +
						"AND speaker_last_name LIKE ?) OR " +
						"speaker_company_name LIKE ? OR " +
						"speaker_title LIKE ? " +
						" OR speaker_bio" +
						" LIKE ? " +
						" OR speaker_city LIKE ?  OR speaker_state LIKE ? " +
						" OR speaker_zip LIKE ? " +
						" OR speaker_country LIKE ? ) order by speaker_last_name" +
						" COLLATE NOCASE," +
						" speaker_name COLLATE NOCASE;";
				
				cur = mDatabase.rawQuery(mQuery,
						new String[]{ website_id,"%"
						+ TBUtils.dummyEncodeData1(firstName) + "%",
						"%" + TBUtils.dummyEncodeData1(lastName) + "%",
                        "%" + TBUtils.dummyEncodeData1(lastName) + "%",
                        "%" + TBUtils.dummyEncodeData1(firstName) + "%",
                        mWildCardSearch,mWildCardSearch,mWildCardSearch,
                        mWildCardSearch,mWildCardSearch,mWildCardSearch,
                        mWildCardSearch});
				
			} else {
				
				
				// Ten values: website id and the same wildcard for all nine text columns.
				mQuery = "select * from tb_speakers"
						+ " where is_active='1' and website_id = ? and speaker_type_id = '" +
						model.getSpeakerTypeId()+"' AND (speaker_name LIKE ? " +
						"OR speaker_last_name LIKE ? OR speaker_company_name LIKE ? " +
						" OR speaker_title LIKE ? " +
						" OR speaker_bio LIKE ? " +
						" OR speaker_city LIKE ? " +
						" OR speaker_state LIKE ? " +
						" OR speaker_zip LIKE ? " +
						" OR speaker_country LIKE ?" +
						") order by speaker_last_name COLLATE NOCASE, " +
						"speaker_name COLLATE NOCASE;";
				
				cur  =  mDatabase.rawQuery(mQuery,
						new String[]{ website_id,mWildCardSearch,mWildCardSearch,mWildCardSearch,mWildCardSearch
                ,mWildCardSearch,mWildCardSearch,mWildCardSearch,mWildCardSearch,mWildCardSearch});
			}
			
			
			Logger.d(	TAG,"Query"+ mQuery);
			Logger.d(TAG,"Website Id"+website_id);
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				while (!cur.isAfterLast()) {
					listModels.add(createSpeakerFromCursor(cur));
					cur.moveToNext();
				}

			}
		} catch (Exception e) {
			// Logged through Logger rather than printed. Any rows mapped before the failure are
			// still returned.
			Logger.d(TAG, e.getLocalizedMessage());

		}

		finally {
			if (cur != null) {
				cur.close();
			}
			close();
		}

		return listModels;
	}

	// Return the Speaker Details for the particular active speakerId
	public SpeakerModel getSpeakerDetails(String mSpeakerId) {

		// Returns null when no active row has this id or when the query fails.
		Cursor mCursor = null;
		SpeakerModel tmpModel = null;
		try {
			open();
			mCursor = mDatabase.rawQuery("select * from tb_speakers where is_active='1' and speaker_id=?"
							+ " ;", new String[]{mSpeakerId});
			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					mCursor.moveToFirst();
					tmpModel = new SpeakerModel();
					// The id is parsed from the argument only after a row has matched; a
					// NumberFormatException there is caught and the result stays null. User id and
					// schedule flag are not set.
					tmpModel.setSpeakerId(Integer.parseInt(mSpeakerId));

					tmpModel.setSpeakerName(Uri.decode(mCursor.getString(mCursor
							.getColumnIndex("speaker_name"))));
					tmpModel.setSpeakerLastName(Uri.decode(mCursor
							.getString(mCursor
									.getColumnIndex("speaker_last_name"))));
					tmpModel.setSpeakerComapnyName(Uri.decode(mCursor
							.getString(mCursor
									.getColumnIndex("speaker_company_name"))));
					tmpModel.setSpeakerCity(Uri.decode(mCursor.getString(mCursor
							.getColumnIndex("speaker_city"))));
					tmpModel.setSpeakerState(Uri.decode(mCursor.getString(mCursor
							.getColumnIndex("speaker_state"))));
					tmpModel.setSpeakerTitle(Uri.decode(mCursor.getString(mCursor
							.getColumnIndex("speaker_title"))));
					tmpModel.setSpeakerMail(Uri.decode(mCursor.getString(mCursor
							.getColumnIndex("speaker_email"))));
					tmpModel.setSpeakerPhone(Uri.decode(mCursor.getString(mCursor
							.getColumnIndex("speaker_phone"))));
					tmpModel.setSpeakerWeb(Uri.decode(mCursor.getString(mCursor
							.getColumnIndex("speaker_web"))));
					tmpModel.setSpeakerBio(mCursor.getString(mCursor
							.getColumnIndex("speaker_bio")));
					tmpModel.setSpeakerTwitterHandle(Uri
							.decode(mCursor
									.getString(mCursor
											.getColumnIndex("speaker_twitter_handle"))));
					tmpModel.setSpeakerAddress1(Uri.decode(mCursor
							.getString(mCursor
									.getColumnIndex("speaker_address1"))));
					tmpModel.setSpeakerAddress2(Uri.decode(mCursor
							.getString(mCursor
									.getColumnIndex("speaker_address2"))));
					tmpModel.setSpeakerZip(Uri.decode(mCursor.getString(mCursor
							.getColumnIndex("speaker_zip"))));
					tmpModel.setSpeakerCountry(Uri.decode(mCursor.getString(mCursor
							.getColumnIndex("speaker_country"))));
					tmpModel.setSpeakerTypeId(mCursor.
							getInt(mCursor.getColumnIndex("speaker_type_id")));
					tmpModel.setFeatured_speaker(Uri.decode(mCursor.getString(mCursor
							.getColumnIndex("featured_speaker"))));

					// Getting the image name
					String tmpImagePath = "";
					tmpImagePath = getSpeakerImageName(String
							.valueOf(tmpModel.getSpeakerId()));
					if (!TextUtils.isEmpty(tmpImagePath))
					{
						if(tmpImagePath.contains("http"))
							tmpModel.setSpeakerImageURL(tmpImagePath);
						else
						tmpModel.setSpeakerImageURL(TBConfiguration
								.getInstence(mContext).getPathConfig()
								.getBase_path()
								+ TBConfiguration.getInstence(mContext)
								.getPathConfig().getSpeaker_photos_large()
								+ tmpImagePath);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
			close();
		}
		return tmpModel;

	}

	// Returns the Speaker Notes saved for the speaker and the User Id
	public String getSpeakerNotes(SpeakerModel mSpeakerModel) {
		// Null when no notes row exists for this speaker and user; with several rows, only the
		// first is read.
		String mReturn = null;
		Cursor mCursor = null;

		try {
			open();
			String mQuery = "select speaker_notes from tb_user_speaker_notes where speaker_id=? and user_id =?;"

			;

			mCursor = mDatabase
					.rawQuery(
							mQuery,
							new String[] {
									String.valueOf(mSpeakerModel.getSpeakerId()),
									mSpeakerModel.getUserId().toString() });
			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToFirst();

				mReturn = mCursor.getString(mCursor
						.getColumnIndex("speaker_notes"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
			close();
		}

		return mReturn;
	}

	// Returns the List of the My Contact which are in the My Show Schedule
	public ArrayList<MyContactsModel> getSpeakersInMyContacts(
			String mFlag, String website_id) {
		// The inner SELECT takes speaker_id from every row of tb_user_speaker_relation, and IN
		// returns each speaker once even if the id appears in several relation rows. Results are
		// sorted by first name ignoring case and mapped to MyContactsModel, with the company name
		// as info.
		ArrayList<MyContactsModel> tmpMyContactsModels = new ArrayList<MyContactsModel>();
		Cursor mCursor = null;
		try {
			open();
			String mQuery = "select * from tb_speakers"
					+ " WHERE is_active='1' and website_id=? AND speaker_id IN " +
					"(SELECT speaker_id FROM tb_user_speaker_relation"
					+ ") order by speaker_name COLLATE NOCASE;";

			mCursor = mDatabase.rawQuery(mQuery,new String[]{website_id});
			if (mCursor != null && mCursor.getCount() > 0) {
				Logger.d(TAG, "Count = " + mCursor.getCount());
				mCursor.moveToFirst();
				String tmpTitle = null;
				while (!mCursor.isAfterLast()) {
					MyContactsModel mMyContactsModel = new MyContactsModel();

					mMyContactsModel
							.setId(mCursor
									.getString(mCursor
											.getColumnIndex("speaker_id")));
					mMyContactsModel.setFname(Uri.decode(mCursor.getString(mCursor
							.getColumnIndex("speaker_name"))));

					mMyContactsModel
							.setLname(Uri.decode(mCursor.getString(mCursor
									.getColumnIndex("speaker_last_name"))));
					mMyContactsModel
							.setInfo(Uri.decode(mCursor.getString(mCursor
									.getColumnIndex("speaker_company_name"))));

					tmpTitle = Uri.decode(mCursor.getString(mCursor
							.getColumnIndex("speaker_title")));
					mMyContactsModel.setTitle(tmpTitle);

					// Getting the image name
					String tmpImagePath = "";
					// getId already holds the id string read from speaker_id, so String.valueOf
					// passes it through unchanged.
					tmpImagePath = getSpeakerImageName(String.valueOf(mMyContactsModel.getId()));
					if (!TextUtils.isEmpty(tmpImagePath))
					{
						// Same image rule as for speakers; the result goes into the contact's
						// photo field.
						if(tmpImagePath.contains("http"))
							mMyContactsModel.setPhoto(tmpImagePath);
						else
						mMyContactsModel
								.setPhoto(TBConfiguration.getInstence(mContext)
										.getPathConfig().getBase_path()
										+ TBConfiguration
												.getInstence(mContext)
												.getPathConfig()
												.getSpeaker_photos_large()
										+ tmpImagePath);
					}


					tmpMyContactsModels.add(mMyContactsModel);
					mMyContactsModel = null;

					mCursor.moveToNext();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
			close();
		}

		return tmpMyContactsModels;
	}

	// Check whether the Speaker present in My Schedule. {true : Present
	// false : Not Present}
	public boolean isInMyShow(String mFlag, String mSpeakerId) {
		// Returns true as soon as any relation row has this speaker_id; the query matches on
		// speaker_id alone. False on no rows or on error.
		Cursor mCursor = null;
		boolean mReturn = false;
		try {

			open();
			String mQuery = "SELECT * FROM tb_user_speaker_relation"
					+ " WHERE speaker_id=?;";

			mCursor = mDatabase.rawQuery(mQuery, new String[]{mSpeakerId});
			if (mCursor != null && mCursor.getCount() > 0) {
				mReturn = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
			close();
		}
		return mReturn;
	}

	/**
	 * Logs a "delete" flag row in the relation database first, then deletes from the main table.
	 * As in addSpeakerToMySchedule, a null user id throws NullPointerException before either step.
	 */
	public void removeSpeakerToMyContacts(SpeakerModel model) {
		insertOperation("tb_user_speaker_relation",
				"speaker_id",
				 String.valueOf(model.getSpeakerId())
				,
				"delete", model.getUserId().toString());
		try {

			open();
			// The condition is speaker_id alone, so every relation row for this speaker is
			// removed.
			mDatabase.execSQL("delete" + " from tb_user_speaker_relation"
					+ " where speaker_id = '" + model.getSpeakerId() + "' ;");
		} catch (android.database.SQLException | java.sql.SQLException e) {
			e.printStackTrace();
		} finally {
			close();
		}

	}

}
