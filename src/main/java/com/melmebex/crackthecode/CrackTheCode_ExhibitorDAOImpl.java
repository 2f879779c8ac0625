/*
 * Loads the game's exhibitors and its target score from the local database. getAll reads the
 * active exhibitors of one website from tb_exhibitor, turns each row into a model through
 * cursorToModel and drops exhibitors that have no code. getMinGameScore reads the target from
 * tb_customization. Each query opens the database itself and closes cursor and database in
 * finally.
 */
package com.melmebex.crackthecode;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.melmebex.commonImpl.BaseDAOImpl;

import java.util.ArrayList;
import java.util.Collections;

public class CrackTheCode_ExhibitorDAOImpl extends BaseDAOImpl<CrackTheCode_ExhibitorModel> {


	@Override
	public ArrayList<CrackTheCode_ExhibitorModel> getContent(CrackTheCode_ExhibitorModel model) {
		
		return getAll(model.getWebsiteId());
		
	}

	public Context context;
	public final String selectColumns=" exhibitor_id, exhibitor_name, exhibitor_booth,  custom1,  featured_exhibitor ";
	
	public CrackTheCode_ExhibitorDAOImpl(Context context){
		
		super(context);
		this.context=context;
	}
	
	
	
	// Returns null for exhibitors without a code (custom1).
	public final CrackTheCode_ExhibitorModel cursorToModel(Cursor cursor){
        
			// setExhibitorId also loads the saved answer from preferences, so each model arrives
			// already marked if answered before.
			CrackTheCode_ExhibitorModel mExhibitor=new CrackTheCode_ExhibitorModel(context);
			
			mExhibitor.setExhibitorName(cursor.getString(cursor.getColumnIndex("exhibitor_name")));
			mExhibitor.setExhibitorId(cursor.getInt(cursor.getColumnIndex("exhibitor_id")));
			mExhibitor.setExhibitorBooth(cursor.getString(cursor.getColumnIndex("exhibitor_booth")));

			String custom1=cursor.getString(cursor.getColumnIndex("custom1"));
			// The null is removed by getAll.
			if(TextUtils.isEmpty(custom1)){
				return null;
			}
			mExhibitor.setCustom1(custom1);
			mExhibitor.setCustom2(cursor.getString(cursor.getColumnIndex("custom2")));
			mExhibitor.setFeaturedExhibitor(cursor.getString(cursor.getColumnIndex("featured_exhibitor")));
			
        return mExhibitor;
	}
	
	
	
	public ArrayList<CrackTheCode_ExhibitorModel> getAll(Integer websiteId){
		 
		
		ArrayList<CrackTheCode_ExhibitorModel> mExhibitorsList = new ArrayList<CrackTheCode_ExhibitorModel>();
	

		Cursor cursor = null;
		
		try
		{
			open();
			
			// Featured rows sort first and then names ignoring case, which keeps each header group
			// together in the adapter. A null websiteId makes the filter "website_id = null",
			// which matches no row.
			String query = "select * from tb_exhibitor where is_active='1' and website_id = " + websiteId +" order by featured_exhibitor desc ,exhibitor_name COLLATE NOCASE;";
			
			cursor = mDatabase.rawQuery(query,null);
			
			if(cursor != null && cursor.getCount() > 0){
				while(cursor.moveToNext()){
					mExhibitorsList.add(cursorToModel(cursor));
				}
			}
			
			// Removes every null left by cursorToModel.
			mExhibitorsList.removeAll(Collections.singleton(null));
			
		}catch(Exception e){
			// On any error the list built so far is returned.
			e.printStackTrace();
		}finally
		{
			if(cursor!=null)
				cursor.close();
			close();
		}
		
		return mExhibitorsList;
	}

	/**
	 * Returns the first matching row's custom3 as an int, or 0 when no row exists or the query
	 * fails.
	 */
	public int getMinGameScore(){
		int score = 0;
		Cursor cursor=null;
		try 
		{
			open();
			String query = "select custom3 from tb_customization where fieldType='EXHIBITOR_GAME';";
			cursor = mDatabase.rawQuery(query,null);
			if(cursor != null && cursor.getCount()>0){
				if(cursor.moveToFirst()){
					score = cursor.getInt(0);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			close();
		}
		return score;
	}
}
