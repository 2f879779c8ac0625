/*
 * Runs one DAO lookup of filter values as a BaseAsyncOperation and passes the list, or null, to a
 * ServiceInterface.
 */
package com.melmebex.scheduleclone;

import android.content.Context;

import com.melmebex.asynctask.BaseAsyncOperation;
import com.melmebex.asynctask.ServiceInterface;

import java.util.ArrayList;

public class ScheduleServiceImpl extends BaseAsyncOperation<ArrayList<String>>{
	
	/**
	 * Chooses the DAO query: 1 dates, 2 tracks, 3 group names, 4 third filter, 5 personal dates.
	 */
	public Integer queryType;
	
	public ArrayList<String> results;
	
	public ScheduleServiceImpl(Context context,ServiceInterface<ArrayList<String>> serviceInterface,Integer type) {
		super(context, serviceInterface);
		this.queryType = type;
	}

	@Override
	public void runData(String[] params) {
		
		ScheduleCloneDAOImpl cloneDAOImpl = new ScheduleCloneDAOImpl(context);
		if(queryType!=null){
			if(queryType==1){
				results  = cloneDAOImpl.getDate(params[0]);
			}else if(queryType==2){
				results = cloneDAOImpl.getTracksList(params[0]);
			}else if(queryType==3){
				results = cloneDAOImpl.getGroupNames(params[0]);
			}else if(queryType==4){
				results = cloneDAOImpl.getFilter3Items(params[0]);
			}else if(queryType==5){
				results = cloneDAOImpl.getPersonalDate(params[0]);
			}else{
				results = null;
			}
		}		
	}

	@Override
	public Integer setResult() {
		// An empty list counts as failure, so listeners get null for it as well.
		if (results != null && !results.isEmpty()) {
            return 0;
        } else {
            return -1;
        }
	}

	@Override
	public void updateView(Integer result) {
		// Status 0 delivers the list; any other status delivers null.
		if (result.intValue() == 0) {
            serviceInterface.onComplete(results);
        } else {
        	serviceInterface.onComplete(null);
        }
	}

}
