/*
 * Loads exhibitor data from the app's SQLite tables into ExhibitorModel, HandoutModel and
 * ArtworkImageModel objects, and records a user's saved exhibitors and per-exhibitor notes. Each
 * public method calls open() (or relOpen() for the relation database), runs its queries, and
 * closes the cursor and the database in a finally block. The private helpers
 * getExhibitorInMyBooths(String), getExhibitor and getExibitorImageName query mDatabase without
 * opening it, so they must only run between a caller's open() and close(). Errors are caught and
 * printed, so callers get an empty list, null, false or 0 instead of an exception.
 */
package com.melmebex.exhibitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.melmebex.app.TBApplication;
import com.melmebex.artwork.ArtworkImageModel;
import com.melmebex.common.ui.HandoutModel;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ExhibitorDAOImpl extends BaseDAOImpl<ExhibitorModel>{
	/**
	 * Log tag for the Logger.d calls; it takes the runtime class name, so a subclass logs under
	 * its own name.
	 */
	private final String TAG = getClass().getName();
	/**
	 * Used to reach TBApplication for the website and user ids, and TBConfiguration for the logo
	 * URL paths.
	 */
	private Context mContext;
	
	public ExhibitorDAOImpl(Context context) {

		super(context);
		mContext = context;
	}

	// ids of the exhibitors the user added to his booths; expects an open database
	private ArrayList<Integer> getExhibitorInMyBooths(String user_id){
		// Reads mDatabase without calling open(), so it only works inside a caller's
		// open()/close() span, as in getContent. Returns an empty list when the user has no rows
		// or the query fails. getExhibitor later matches the ids with List.contains.
		ArrayList<Integer> listExhibitorId=new ArrayList<Integer>();

		// SQL query
		try {

			String SQL = "SELECT exhibitor_id FROM tb_user_exhibitor_relation WHERE user_id=?;";
			Cursor cursor = mDatabase.rawQuery(SQL, new String[]{ user_id });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int exhibitorId = cursor.getInt(0);
					listExhibitorId.add(exhibitorId);
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}	
		
		return listExhibitorId;
		
	}

	 /**
     * get filtered and sorted content from table
     * @return list of exhibitors
     */
	@Override
	public ArrayList<ExhibitorModel> getContent(ExhibitorModel filter) {
	 	// Runs one SQL query for the website and exhibitor type, then filters rows by category in
	 	// Java. Each kept row becomes a model with its in-my-booth flag set, and the list keeps
	 	// the query's name order.
	 	ArrayList<ExhibitorModel> list = new ArrayList<ExhibitorModel>();

        // SQL query
        Cursor cursor = null;
        try {
        	// open() has to come before the helper on the next line, because that helper reads
        	// mDatabase without opening it.
        	open();
        	ArrayList<Integer> listExhibitorMyBooths = getExhibitorInMyBooths(filter.getUserId());
        	// An empty string here means "no filter" for the test inside the row loop.
        	String category="",filter2="",filter3="";
        	
        	if(!TextUtils.isEmpty(filter.getExhibitorCategory())){
        		category=filter.getExhibitorCategory();
        	}
        	
        	if(!TextUtils.isEmpty(filter.getFilter2())){
        		filter2=filter.getFilter2();
        	}
        	
        	if(!TextUtils.isEmpty(filter.getFilter3())){
        		filter3=filter.getFilter3();
        	}
        	
            // The website id is bound as a parameter. The category filter is not part of the SQL;
            // it is applied per row below.
            String SQL = "select * from tb_exhibitor where is_active='1' and website_id =? and exhibitor_type_id = '" + filter.getExhibitorTypeId() + "'";

            // COLLATE NOCASE sorts names case-insensitively, so "apple" and "Banana" come out in
            // that order.
            SQL += " order by exhibitor_name COLLATE NOCASE ";

            Logger.d(TAG, SQL);
            cursor = mDatabase.rawQuery(SQL, new String[]{String.valueOf(filter.getWebsiteId())});
            Logger.d(TAG, "Cursor Size: " + cursor.getCount());
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                	// Filtering is on when the category is non-empty and not "All"; it is the only
                	// value matched against the row.
                	if (!TextUtils.isEmpty(category) && !category.equals("All")) {
	                	String _category = cursor.getString(cursor.getColumnIndex("exhibitor_category"));
	                	boolean isContain = false;
	                	
	                	ArrayList<String> inputCategory = new ArrayList<String>();
	                	// While filtering is on, a row whose exhibitor_category is empty or null
	                	// is never added.
	                	if (!TextUtils.isEmpty(_category)) {
	                		Logger.d(TAG, "Category: S" + _category);
	                		
	                		// A pipe-separated selection means "match any". For example, "Food |
	                		// Drinks" becomes ["Food", "Drinks"] after trimming.
	                		if (category.contains("|")) {
	                			String [] temp = category.split("\\|");
	                			for (String s : temp) {
	                				inputCategory.add(s.trim());
	                			}
	                		} else {
	                			inputCategory.add(category);
	                		}
	                		
	                		// The row's stored category is URL-decoded and split the same way. For
	                		// example, stored "Drinks|Snacks" gives ["Drinks", "Snacks"], which
	                		// shares "Drinks" with the example above, so the row is kept. Matching
	                		// is exact and case-sensitive.
	                		ArrayList<String> exhibitorCategory = getCategoryList(_category);
	                		for (String _temp : inputCategory) {
	                			if (exhibitorCategory.contains(_temp.trim())) {
	                				isContain = true;
	                				break;
	                			}
	                		}
	                		
	                		if (isContain) {
	                			list.add(getExhibitor(cursor, listExhibitorMyBooths));
	                		}
	                	}
                	} else {
                		// No filter is active, so every row from the query is added.
                		list.add(getExhibitor(cursor, listExhibitorMyBooths));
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
        	
        	// Runs even after an exception, so the database is closed and the list built so far is
        	// returned.
        	close();
        }

        return list;
	}

	/**
	 * Turns a stored category value into a list of distinct trimmed names. The value is
	 * URL-decoded first and split on "|". For example, "A| B|A" gives ["A", "B"]. A value without
	 * a pipe gives a one-element list.
	 */
	private ArrayList<String> getCategoryList(String _category) {
		ArrayList<String> mList = new ArrayList<String>();
		String s = Uri.decode(_category);
		
		if (s.contains("|")) {
			String [] temp = s.split("\\|");
			for (String c : temp) {
				if (!mList.contains(c.trim())) {
					mList.add(c.trim());
				}
			}
		} else {
			if (!mList.contains(s.trim())) {
				mList.add(s.trim());
			}
		}
		
		return mList;
	}



	/**
	 * Maps the cursor's current row to a model without moving the cursor. The caller's loop
	 * advances it. The method also runs a logo lookup on mDatabase, so the database must still be
	 * open.
	 */
	private ExhibitorModel getExhibitor(Cursor cursor, ArrayList<Integer> listExhibitorMyBooths){
		ExhibitorModel exhibitor = new ExhibitorModel();
		exhibitor.setExhibitorName(cursor.getString(cursor.getColumnIndex("exhibitor_name")));
		exhibitor.setExhibitorSubName(cursor.getString(cursor.getColumnIndex("exhibitor_sub_name")));
		exhibitor.setExhibitorContactTitle(cursor.getString(cursor.getColumnIndex("exhibitor_contact_title")));
		exhibitor.setExhibitorId(cursor.getInt(cursor.getColumnIndex("exhibitor_id")));
		exhibitor.setExhibitorBooth(cursor.getString(cursor.getColumnIndex("exhibitor_booth")));
		exhibitor.setExhibitorFloorPlan(cursor.getString(cursor.getColumnIndex("exhibitor_floor_plan")));


		exhibitor.setCustom1(cursor.getString(cursor.getColumnIndex("custom1")));
		exhibitor.setCustom2(cursor.getString(cursor.getColumnIndex("custom2")));
		exhibitor.setFeaturedExhibitor(cursor.getString(cursor.getColumnIndex("featured_exhibitor")));
		exhibitor.setAdd1(cursor.getString(cursor.getColumnIndex("exhibitor_add1")));
		exhibitor.setAdd2(cursor.getString(cursor.getColumnIndex("exhibitor_add2")));

		exhibitor.setCity(cursor.getString(cursor.getColumnIndex("exhibitor_city")));
		exhibitor.setState(cursor.getString(cursor.getColumnIndex("exhibitor_state")));
		exhibitor.setCountry(cursor.getString(cursor.getColumnIndex("exhibitor_country")));
		exhibitor.setZip(cursor.getString(cursor.getColumnIndex("exhibitor_zip")));
		
		exhibitor.setTel(cursor.getString(cursor.getColumnIndex("exhibitor_tel")));
		exhibitor.setFax(cursor.getString(cursor.getColumnIndex("exhibitor_fax")));
		exhibitor.setExhibitorEmail(cursor.getString(cursor.getColumnIndex("exhibitor_email")));
		exhibitor.setExhibitorUrl(cursor.getString(cursor.getColumnIndex("exhibitor_url")));
		exhibitor.setExhibitorContactName(cursor.getString(cursor.getColumnIndex("exhibitor_contact_name")));

		exhibitor.setExhibitorLongDesc(cursor.getString(cursor.getColumnIndex("exhibitor_long_description")));
		exhibitor.setExhibitorShortDesc(cursor.getString(cursor.getColumnIndex("exhibitor_short_description")));


		exhibitor.setExhibitorKeywords(cursor.getString(cursor.getColumnIndex("exhibitor_keywords")));
		exhibitor.setSpecialOffers(cursor.getString(cursor.getColumnIndex("special_offers")));
		exhibitor.setExhibitorTypeId(cursor.getInt(cursor.getColumnIndex("exhibitor_type_id")));
		// Category and the four custom fields are stored URL-encoded and are decoded here. The
		// other text columns are copied as stored.
		exhibitor.setExhibitorCategory(Uri.decode(cursor.getString(cursor.getColumnIndex("exhibitor_category"))));
		exhibitor.setCustomField1(Uri.decode(cursor.getString(cursor.getColumnIndex("custom_field1"))));
		exhibitor.setCustomField2(Uri.decode(cursor.getString(cursor.getColumnIndex("custom_field2"))));
		exhibitor.setCustomField3(Uri.decode(cursor.getString(cursor.getColumnIndex("custom_field3"))));
		exhibitor.setCustomField4(Uri.decode(cursor.getString(cursor.getColumnIndex("custom_field4"))));

		// The logo lookup takes the exhibitor id as text, read from the same row.
		String imageName = getExibitorImageName(cursor.getString(cursor.getColumnIndex("exhibitor_id")));
		if (!TextUtils.isEmpty(imageName)) {
			// A logo name containing "http" is used as a full URL. Any other name is appended to
			// the configured base path plus the large-logo folder, for example base + folder +
			// "logo.png". An empty name leaves the image URL unset.
			if (imageName.contains("http")) {
				exhibitor.setImageURL(imageName);					
			} else {
				exhibitor.setImageURL(TBConfiguration.getInstence(mContext).getPathConfig().getBase_path() 
						+ TBConfiguration.getInstence(mContext).getPathConfig().getExhibitor_logo_large() 
						+ imageName);
			}
		} 
		
		// Passing null (as the floor-plan and search methods do) always yields false.
		if (listExhibitorMyBooths != null && listExhibitorMyBooths.contains(exhibitor.getExhibitorId())) {
			exhibitor.setInMyShow(true);
		} else {
			exhibitor.setInMyShow(false);
		}
		
		return exhibitor;
	}



	/**
	 * Returns the file name from the first active row in tb_exhibitor_logo for this exhibitor. It
	 * returns "" when there is no row or the query fails, and getExhibitor treats that as "no
	 * image". It does not open the database itself.
	 */
	private String getExibitorImageName(String exhibitor_id) {
		String imageName = "";
		Cursor cur = null;
		try {

			cur = mDatabase.query("tb_exhibitor_logo",
					new String[] { "logo_file_name" },
					"is_active=1 and exhibitor_id =?",
					new String[] { exhibitor_id }, null, null, null);
			
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				imageName = cur.getString(cur.getColumnIndex("logo_file_name"));
			}
			 
		} catch (Exception e) {

			e.printStackTrace();

		}finally {
			
			if(cur != null) {
				cur.close();
			}
		}
		
		return imageName;
		
	}

	

	/**
	 * Fills the caller's list in place with the user's saved, active exhibitors for the website,
	 * and returns the same list. Rows are mapped inline rather than through getExhibitor, so the
	 * in-my-booth flag is not set here.
	 */
	public ArrayList<ExhibitorModel> getExhibitorInMyBooths(ArrayList<ExhibitorModel> list,
				boolean isUserLogin, String websiteId, String user_id){
			
		// Clearing first means stale entries never survive, even when the query fails or finds
		// nothing.
		list.clear();
	
	 	
	
		// SQL query
		Cursor cursor = null;
	
		try {
			 
	    	open();
	    	
	         // The subquery limits rows to exhibitor ids linked to this user in
	         // tb_user_exhibitor_relation. There is no ORDER BY, so the order is whatever SQLite
	         // returns.
	         String SQL = "select * from tb_exhibitor WHERE is_active='1' "
			    		+ "and website_id=? "
			    		+ "AND exhibitor_id IN (SELECT exhibitor_id FROM tb_user_exhibitor_relation WHERE user_id=?);";
	
					Logger.d(TAG, SQL);
	                cursor = mDatabase.rawQuery(SQL, new String[]{websiteId, user_id});
	                Logger.d(TAG, "Cursor Size: " + cursor.getCount());
	              
	
	                if (cursor != null && cursor.getCount() > 0) {
                
                	
                	cursor.moveToFirst();
		            while (!cursor.isAfterLast()) {
	
				ExhibitorModel exhibitor = new ExhibitorModel();
				exhibitor.setExhibitorName(cursor.getString(cursor.getColumnIndex("exhibitor_name")));
				exhibitor.setExhibitorSubName(cursor.getString(cursor.getColumnIndex("exhibitor_sub_name")));
				exhibitor.setExhibitorContactTitle(cursor.getString(cursor.getColumnIndex("exhibitor_contact_title")));
				exhibitor.setExhibitorId(cursor.getInt(cursor.getColumnIndex("exhibitor_id")));
				exhibitor.setExhibitorBooth(cursor.getString(cursor.getColumnIndex("exhibitor_booth")));
				exhibitor.setExhibitorFloorPlan(cursor.getString(cursor.getColumnIndex("exhibitor_floor_plan")));


				exhibitor.setCustom1(cursor.getString(cursor.getColumnIndex("custom1")));
				exhibitor.setCustom2(cursor.getString(cursor.getColumnIndex("custom2")));
				exhibitor.setFeaturedExhibitor(cursor.getString(cursor.getColumnIndex("featured_exhibitor")));
				exhibitor.setAdd1(cursor.getString(cursor.getColumnIndex("exhibitor_add1")));
				exhibitor.setAdd2(cursor.getString(cursor.getColumnIndex("exhibitor_add2")));

				exhibitor.setCity(cursor.getString(cursor.getColumnIndex("exhibitor_city")));
				exhibitor.setState(cursor.getString(cursor.getColumnIndex("exhibitor_state")));
				exhibitor.setCountry(cursor.getString(cursor.getColumnIndex("exhibitor_country")));
				exhibitor.setZip(cursor.getString(cursor.getColumnIndex("exhibitor_zip")));
				
				exhibitor.setTel(cursor.getString(cursor.getColumnIndex("exhibitor_tel")));
				exhibitor.setFax(cursor.getString(cursor.getColumnIndex("exhibitor_fax")));
				exhibitor.setExhibitorEmail(cursor.getString(cursor.getColumnIndex("exhibitor_email")));
				exhibitor.setExhibitorUrl(cursor.getString(cursor.getColumnIndex("exhibitor_url")));
				exhibitor.setExhibitorContactName(cursor.getString(cursor.getColumnIndex("exhibitor_contact_name")));
				exhibitor.setExhibitorContactTitle(cursor.getString(cursor.getColumnIndex("exhibitor_contact_title")));

				exhibitor.setExhibitorLongDesc(cursor.getString(cursor.getColumnIndex("exhibitor_long_description")));
				exhibitor.setSpecialOffers(cursor.getString(cursor.getColumnIndex("special_offers")));
				exhibitor.setExhibitorCategory(Uri.decode(cursor.getString(cursor.getColumnIndex("exhibitor_category"))));
				exhibitor.setCustomField1(Uri.decode(cursor.getString(cursor.getColumnIndex("custom_field1"))));
				exhibitor.setCustomField2(Uri.decode(cursor.getString(cursor.getColumnIndex("custom_field2"))));
				exhibitor.setCustomField3(Uri.decode(cursor.getString(cursor.getColumnIndex("custom_field3"))));
				exhibitor.setCustomField4(Uri.decode(cursor.getString(cursor.getColumnIndex("custom_field4"))));
				exhibitor.setExhibitorTypeId(cursor.getInt(cursor.getColumnIndex("exhibitor_type_id")));

				String imageName = getExibitorImageName(cursor.getString(cursor.getColumnIndex("exhibitor_id")));
				if (!TextUtils.isEmpty(imageName)) {
					if (imageName.contains("http")) {
						exhibitor.setImageURL(imageName);
					} else {
						exhibitor.setImageURL(TBConfiguration
								.getInstence(mContext).getPathConfig()
								.getBase_path()
								+ TBConfiguration
										.getInstence(mContext)
										.getPathConfig()
										.getExhibitor_logo_large()
								+ imageName);
					}
				}

				
						
				// Each mapped model is added straight into the caller's list.
				list.add(exhibitor);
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
	
		return list;
	}


	// get distinct values of the filter column selected by position

	public ArrayList<String> getCategoriesList(int position, String websiteId) {

		// Builds the sorted, distinct values for a filter dropdown from active exhibitors of the
		// website. Multi-valued entries are split on "|". The list is empty on error or when there
		// are no rows.
		ArrayList<String> _category = new ArrayList<String>();
		Cursor cursor = null;

		try {

			open();

			// Position 0 reads exhibitor_category, 1 reads custom3 and 2 reads exhibitor_state.
			// Any other position falls back to exhibitor_category.
			switch (position) {
			case 0:

				cursor = mDatabase
						.rawQuery(
								"select distinct exhibitor_category from tb_exhibitor where is_active='1' and website_id = ? and exhibitor_category<>'' order by exhibitor_category COLLATE NOCASE;",
								new String[] { websiteId });


				break;

			case 1:
				cursor = mDatabase
						.rawQuery(
								"select distinct custom3 from tb_exhibitor where is_active='1' and website_id = ? and custom3<>'' order by custom3 COLLATE NOCASE;",
								new String[] { websiteId });


				break;

			case 2:
				cursor = mDatabase
						.rawQuery(
								"select distinct exhibitor_state from tb_exhibitor where is_active='1' and website_id = ? and exhibitor_state<>'' order by exhibitor_state COLLATE NOCASE;",
								new String[] { websiteId });


				break;

			default:
				cursor = mDatabase
						.rawQuery(
								"select distinct exhibitor_category from tb_exhibitor where is_active='1' and website_id = ? and exhibitor_category<>'' order by exhibitor_category COLLATE NOCASE;",
								new String[] { websiteId });
				break;
			}

			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					// Each stored value is URL-decoded and split on "|". Empty pieces are skipped
					// and repeats are dropped, so rows "A|B" and "B" give ["A", "B"].
					String catStr = Uri.decode(cursor.getString(0));
					
					if (catStr.contains("|")) {
						String [] temp = catStr.split("\\|");
						for (String s : temp) {
							if (!"".equalsIgnoreCase(s.trim()) && !_category.contains(s.trim())) {
								_category.add(s.trim());
							}
						}
					} else {
						if (!_category.contains(catStr.trim())) {
							_category.add(catStr.trim());
						}						
					}
					
				
					cursor.moveToNext();
				}

			}

			// This case-sensitive sort replaces the SQL's NOCASE order. For example, ["b", "A",
			// "C"] becomes ["A", "C", "b"], because upper case sorts first.
			Collections.sort(_category);

		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null) {
				cursor.close();
			}
			close();
		}
		return _category;
	}
	// get count for myBooth
		public int getCountForMyBooth() {
			// Counts the saved exhibitors for the id from TBApplication.getUserId_2(). It reads
			// the relation database (relOpen/mRelDatabase), not the one the other booth methods
			// use. It returns 0 on error.
			int count = 0;
			try {
				String userIdRel=((TBApplication)mContext.getApplicationContext()).getUserId_2();
				relOpen();
				String query = "select count(*) count from tb_user_exhibitor_relation WHERE user_id = ?";
				Cursor cursor = mRelDatabase.rawQuery(query, new String[]{ userIdRel });
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					// The value is read by the alias "count" given in the query.
					count = cursor.getInt(cursor.getColumnIndex("count"));
				}
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				relClose();
			}
			return count;
		}


	

	// get handouts
	public ArrayList<HandoutModel> getExhibitorHandout(String exhibitorId, String websiteId) 
	{
		// Returns the active handouts of one exhibitor on one website in order_index order. The
		// list is empty when there are none or the query fails.
		ArrayList<HandoutModel> handouts 	= new ArrayList<HandoutModel>();
		// SQL query
		Cursor cursor = null;
		try 
		{
	    	open();
	       	String SQL = "select * from tb_exhibitor_handouts where is_active='1' and website_id = ?  and exhibitor_id=? order by order_index;";
	            cursor = mDatabase.rawQuery(SQL, new String[]{websiteId, exhibitorId});
	            if (cursor != null && cursor.getCount() > 0) 
	            {
	            	cursor.moveToFirst();
                while (!cursor.isAfterLast()) 
                {
                	HandoutModel exhibitorHandout = new HandoutModel();
    				exhibitorHandout.setId(cursor.getString(cursor.getColumnIndex("handout_id")));
    				exhibitorHandout.setLink(cursor.getString(cursor.getColumnIndex("is_pdf")));
    				exhibitorHandout.setTitle(cursor.getString(cursor.getColumnIndex("handout_name")));
    				
    				exhibitorHandout.setIsPdf(cursor.getString(cursor.getColumnIndex("is_pdf")));
    				exhibitorHandout.setHandoutFileName(cursor.getString(cursor.getColumnIndex("handout_file_name")));
    				
    				handouts.add(exhibitorHandout);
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
		return handouts;
	}

	/**
	 * Reports whether the exhibitor has at least one active handout, using the same query as
	 * getExhibitorHandout. It returns false on error.
	 */
	public boolean isHandout(String exhibitorId, String websiteId) {
		
		Cursor cursor = null;
		try 
		{
	    	open();
	       	String SQL = "select * from tb_exhibitor_handouts where is_active='1' and website_id = ?  and exhibitor_id=? order by order_index;";
	       	cursor = mDatabase.rawQuery(SQL, new String[]{websiteId, exhibitorId});
	            if (cursor != null && cursor.getCount() > 0) 
	            {
	            	cursor.moveToFirst();
	            	// The finally block still closes the cursor and the database after this early
	            	// return.
	            	return true;
	            }
		} catch (Exception e) {
            e.printStackTrace();
        } finally {
        	if (cursor != null) {
        		cursor.close();
        	}
        	close();
        }
		
		return false;
	}
	 
	public String getExhibitorsNotes(ExhibitorModel filter) {
		
		// Stays null when the user has no note for this exhibitor, so callers must handle null as
		// well as an empty string.
		String Notes = null;
		Cursor cursor = null;
		try {

			open();

			String query = "select exhibitor_notes from tb_user_exhibitor_notes where exhibitor_id=? and user_id =?;";

			cursor = mDatabase.rawQuery(query, new String[] { String.valueOf(filter.getExhibitorId()),filter.getUserId() });

			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();
				Notes = cursor.getString(cursor.getColumnIndex("exhibitor_notes"));

			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		
		return Notes;

	}

	public ExhibitorModel getExhibitordetailForFloorplan(String booth, String floor) {
		
		// Looks up the exhibitor shown at a booth on a floor plan, using the website id from
		// TBApplication. Results are sorted by name and only the first match is kept. It returns
		// null when nothing matches or on error.
		ExhibitorModel exhibitor=null;
		
		Cursor cursor = null;
		
		try
		{
	    	open();
        	
        	// The booth is bound into a LIKE, so "%" or "_" in the caller's value act as
        	// wildcards. The floor plan must match exactly.
        	String SQL = "select * from tb_exhibitor WHERE website_id=? AND is_active=1  AND (exhibitor_booth like ? ) AND exhibitor_floor_plan=? ORDER BY exhibitor_name COLLATE NOCASE;";
        	Logger.d(TAG, "Query"+SQL);
        	String websiteId = ((TBApplication) mContext.getApplicationContext()).getmWebsiteId();
        	Logger.d(TAG, "Website Id"+websiteId);
       
            cursor = mDatabase.rawQuery(SQL, new String[]{websiteId,booth,floor});
            
            // only the first matching exhibitor is used
            if(cursor != null && cursor.getCount() > 0)
            {
            	cursor.moveToFirst();
            	// The null list means the result's in-my-show flag is always false.
            	exhibitor = getExhibitor(cursor, null);
            	cursor.moveToNext();
            }
           
        }
        catch(Exception e)
        {
        	Logger.d(TAG,e.getLocalizedMessage());
        }
        finally
        {
        	if(cursor != null)
        	{
        		cursor.close();
        	}
        	close();
        } 
        
	    return exhibitor;
	}

	/**
	 * Inserts one row into a caller-named table of the relation database. The row sets the
	 * caller's column plus "flag" and "user_id". The table and column names are placed in the
	 * statement as given, so they must be real identifiers.
	 */
	public void insertOperation(String tableName,String columnName,String columnValue,String flagValue,String user_id) {
    	try {
    		relOpen();
    		ContentValues values = new ContentValues();
    		values.put(columnName, columnValue);
    		values.put("flag", flagValue);
    		values.put("user_id",user_id);
    		mRelDatabase.insert(// insert the certain table
    			tableName,
				null,
				values);

    		} catch (SQLException e) {
    		e.printStackTrace();
    		} finally {
    		relClose();
    		}
    }
	
	/**
	 * Saves a note as an upsert keyed by user and exhibitor. A count query decides between update
	 * and insert, so each pair keeps at most one row through this method.
	 */
	public void editExhibitorNotes(ExhibitorModel filter) {

		ContentValues values = new ContentValues();
		Cursor cursor = null;

		String table = "tb_user_exhibitor_notes";

		try {

			open();

			String query = "select count(*) from tb_user_exhibitor_notes where exhibitor_id=? and user_id =?;";

			cursor = mDatabase
					.rawQuery(
							query,
							new String[] {
									filter.getExhibitorId().toString(),
									filter.getUserId() });

			int count = 0;
			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();
				count = cursor.getInt(0);

			}

			values.put("exhibitor_id", filter.getExhibitorId().toString());
			values.put("user_id", filter.getUserId().toString());
			// The note text is carried in the model's exhibitor-name field, so callers must put
			// the note there before calling.
			values.put("exhibitor_notes",
					filter.getExhibitorName());

			// A non-zero count updates the existing row; otherwise a new row is inserted. Both
			// steps happen while the same open() is held.
			if (count != 0) {

				
				mDatabase.update(table, values, "user_id=? and exhibitor_id=?",
						new String[] { filter.getUserId(),
								filter.getExhibitorId().toString() });
			} else {

				
				mDatabase.insert(table, null, values);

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
	 * Free-text search across fourteen exhibitor columns, limited to the active rows of the app's
	 * current website and the filter's exhibitor type. Results are sorted by name. It returns an
	 * empty list on error.
	 */
	public ArrayList<ExhibitorModel> getGlobalContent(ExhibitorModel filter) {
		
		ArrayList<ExhibitorModel> list = new ArrayList<ExhibitorModel>();
		// The trimmed search term is passed through TBUtils.dummyEncodeData1 and wrapped in "%",
		// so it matches anywhere in a column. For example, "tea" becomes "%" + encoded + "%". A
		// null name is replaced by "" before encoding.
		String searchPattern = "%" + TBUtils.dummyEncodeData1(TextUtils.isEmpty(filter.getExhibitorName()) ? "" : filter.getExhibitorName().trim()) + "%";
		
		Cursor cursor = null;
		try {

			open();

			String SQL = "select * from tb_exhibitor WHERE website_id=? AND is_active=1  AND exhibitor_type_id = '"
						+ filter.getExhibitorTypeId()
						+ "' AND (exhibitor_name like ? OR exhibitor_booth like ? OR exhibitor_category LIKE ? OR exhibitor_sub_name like ?"
						+ " OR exhibitor_keywords like ? OR exhibitor_short_description like ? OR exhibitor_long_description like ? "
						+ " OR exhibitor_contact_name like ?  OR exhibitor_contact_title like ? OR exhibitor_city like ? OR exhibitor_state like ? "
						+ " OR exhibitor_zip like ?  OR exhibitor_country like ? OR special_offers like ?) "
						+ " ORDER BY exhibitor_name COLLATE NOCASE;";
					
			Logger.d(TAG, "Query"+SQL);
			String websiteId = ((TBApplication) mContext.getApplicationContext()).getmWebsiteId();
			Logger.d(TAG, "Website Id"+websiteId);
			// The array holds the website id followed by fourteen copies of the pattern, one per
			// "?" in the SQL. Adding or removing a searched column means changing both places
			// together.
			cursor = mDatabase.rawQuery(SQL, new String[] { websiteId, searchPattern, searchPattern, searchPattern,
															searchPattern, searchPattern, 
															searchPattern, searchPattern, searchPattern,
															searchPattern, searchPattern, searchPattern,
															searchPattern, searchPattern, searchPattern });
			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {

					// The null list means search results never carry the in-my-show flag.
					list.add(getExhibitor(cursor, null));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			Logger.d(TAG, e.getLocalizedMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		
		return list;
	}
	
	/**
	 * Loads the verified floor-plan images for one plan name, ordered by order_index. A blank name
	 * skips the query and returns an empty list, though open() and close() still run.
	 */
	public ArrayList<ArtworkImageModel> getFloorPlanDetail(String plan) {

		ArrayList<ArtworkImageModel> artworkModel = new ArrayList<ArtworkImageModel>();
		Cursor cursor = null;
		try {
			open();

			if (!TextUtils.isEmpty(plan)) {
				// The image type only has to contain "floor_plan", so related types that include
				// that text also match.
				String query = "select * from tb_artwork_images where image_type LIKE '%floor_plan%' and is_verified=1 and floor_plan_name=? order by order_index,floor_plan_name;";

				cursor = mDatabase.rawQuery(query, new String[] { plan });
				if (cursor != null && cursor.getCount() > 0) {

					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {

						ArtworkImageModel artworkImage = new ArtworkImageModel();
						artworkImage
								.setArtwork_image_id(cursor.getInt(cursor
										.getColumnIndex("artwork_image_id")));
						artworkImage.setWebsite_id(cursor.getInt(cursor
								.getColumnIndex("website_id")));
						artworkImage.setImage_name(cursor
								.getString(cursor.getColumnIndex("image_name")));
						artworkImage
								.setBanner_link(cursor.getString(cursor
										.getColumnIndex("banner_link")));
						artworkImage
								.setDevice_type(cursor.getString(cursor
										.getColumnIndex("device_type")));
						// The plan name comes from the argument, not from the row, so every entry
						// carries the requested name.
						artworkImage.setFloor_plan_name(plan);
						artworkModel.add(artworkImage);
						cursor.moveToNext();

					}
				}

			}

		} catch (Exception e) {
			Logger.d(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			close();
		}

		return artworkModel;

	}

	/**
	 * Links the exhibitor to the user in tb_user_exhibitor_relation. No check for an existing pair
	 * is made here; isInMyShow can tell whether the link already exists.
	 */
	public void addExhibitorToMyBooth(ExhibitorModel exhibitor) {
		try {
			open();
			mDatabase.execSQL("insert into tb_user_exhibitor_relation"
					+ " (user_id, exhibitor_id) values " + "(?,?) ;",
					new Object[] { String.valueOf(exhibitor.getUserId()),
							exhibitor.getExhibitorId().toString() });
			
		} catch (android.database.SQLException | SQLException e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}
	
	/**
	 * Deletes the user–exhibitor link. When no such row exists, the delete changes nothing and
	 * raises no error.
	 */
	public void removeExhibitorFromMyBooths(ExhibitorModel exhibitor){

		try {
			open();
			mDatabase.execSQL("delete from tb_user_exhibitor_relation"
					+ " where " + "user_id = ?" + " and exhibitor_id = ?" + " ;",
					new Object[] { String.valueOf(exhibitor.getUserId()),
							String.valueOf(exhibitor.getExhibitorId()) });
		} catch (android.database.SQLException | SQLException e) {
			e.printStackTrace();
		}finally {
			
			close();
		}

	}
	
	/**
	 * Returns true when any relation row links this user and exhibitor, and false when none does
	 * or the query fails.
	 */
	public boolean isInMyShow(String user_id, String exhubitor_id){
		
		Cursor cursor = null;
		boolean isInMyshow= false;
		try {
			open();

			cursor = mDatabase.rawQuery("SELECT * FROM tb_user_exhibitor_relation WHERE user_id=? and exhibitor_id=?;", 
					new String[]{
					user_id,  exhubitor_id
				});
			
			if (cursor != null && cursor.getCount() > 0) {
             isInMyshow=true;
			  }
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		
		
		return isInMyshow;
		
	}
}
