/*
 * Holds one exhibitor row plus two derived flags: whether it is featured and whether its code has
 * been answered correctly. The answered flag is kept in preferences under a key built from the
 * application's user id and the exhibitor id, so it survives restarts. setExhibitorId reads that
 * saved value and setAnswerCorrect(true) writes it, so the id and the context must be set before
 * either is used. The remaining members are plain fields with getters and setters.
 */
package com.melmebex.crackthecode;

import android.content.Context;

import com.melmebex.app.TBApplication;
import com.melmebex.utility.TBUtils;

import java.sql.Timestamp;

public class CrackTheCode_ExhibitorModel {

	 public Integer exhibitorId;
	 public Integer websiteId;
	 public Integer exhibitorTypeId;	
	 public String exhibitorCategory;	
	 public String exhibitorName;	
	 public String exhibitorSubName;
	 public String exhibitorBooth;	
	 public String featuredExhibitor;	
	 public String specialOffers;	
	 public String newProducts;	
	 public String giveAways;	
	 public String exhibitorShortDesc;	
	 public String exhibitorLongDesc;	
	 public String exhibitorKeywords;
	 /**
	  * custom1 holds the exhibitor's code and custom2 its points as decimal text, as the adapter
	  * reads them.
	  */
	 public String custom1;
     public String custom2;
	 public Integer exhibitorSponsor;	
	 public String exhibitorLogo;	
	 public String isActive;
	 public Timestamp dateTime;
	 public Integer orderIndex;
	 public String exhibitorFloorPlan;
	 public String exhibitorHandoutFlag;
	 public String userId;
	 public String searchString;
	 public boolean inMyShow;
	 /**
	  * Needed for preference access and for the application's user id.
	  */
	 public Context context;
	 public boolean answerCorrect;
	 /**
	  * Kept in step with featuredExhibitor by its string setter.
	  */
	 public boolean featured;
		/**
		 * Only the exact string "1" marks the exhibitor as featured; "0" or null give false.
		 */
		public void setFeaturedExhibitor(String featuredExhibitor) {
		this.featuredExhibitor = featuredExhibitor;
		if(featuredExhibitor!=null && "1".equals(featuredExhibitor)){
			setFeaturedExhibitor(true);
		}else{
			setFeaturedExhibitor(false);
		}
	}
		public void setFeaturedExhibitor(boolean featuredExhibitor) {
			this.featured=featuredExhibitor;
		}
	public CrackTheCode_ExhibitorModel(Context context){
		 this.context =  context;
	 }
	/**
	 * Ids of 0 or below are never looked up and count as unanswered; exhibitorId must already be
	 * set, since it is unboxed here.
	 */
	public boolean isAnswerSavedInPrefs(){
		if(this.exhibitorId > 0)
			return TBUtils.getPreferences(getAnswerPrefKey(), false, this.context);
		else
			return false;
	}

	// Preference key for a correct answer, per user and exhibitor.
	public final String getAnswerPrefKey(){
		// For user id 7 and exhibitor 42 the key is "crackthecode_user_id_7_exhibitor_id_42".
		return ""+"crackthecode"+"_user_id_"+((TBApplication)context.getApplicationContext()).getUserId_2()+"_exhibitor_id_"+this.exhibitorId;
	}
	public String getCustom1() {
			return custom1;
		}
		public String getCustom2() {
			return custom2;
		}
		public Timestamp getDateTime()
	 {
			return dateTime;
	 }
		public String getExhibitorBooth()
	 {
			return exhibitorBooth;
	 }
		public String getExhibitorCategory()
	 {
			return exhibitorCategory;
	 }
		public String getExhibitorFloorPlan()
	 {
			return exhibitorFloorPlan;
	 }
	 
	  public String getExhibitorHandoutFlag()
	 {
			return exhibitorHandoutFlag;
	 }
		public Integer getExhibitorId()
	 {
			return exhibitorId;
	 }
		public String getExhibitorKeywords()
	 {
			return exhibitorKeywords;
	 }
		public String getExhibitorLogo()
	 {
			return exhibitorLogo;
	 }

		public String getExhibitorLongDesc()
	 {
			return exhibitorLongDesc;
	 }
		public String getExhibitorName()
	 {
			return exhibitorName;
	 }
		public String getExhibitorShortDesc()
	 {
			return exhibitorShortDesc;
	 }
		public Integer getExhibitorSponsor()
	 {
			return exhibitorSponsor;
	 }
		public String getExhibitorSubName()
	 {
			return exhibitorSubName;
	 }
		public Integer getExhibitorTypeId()
	 {
			return exhibitorTypeId;
	 }
		public String getFeaturedExhibitor()
	 {
			return featuredExhibitor;
	 }
		public String getGiveAways()
	 {
			return giveAways;
	 }
		public String getIsActive()
	 {
			return isActive;
	 }
		public String getNewProducts()
	 {
			return newProducts;
	 }
		public Integer getOrderIndex()
	 {
			return orderIndex;
	 }
		public String getSearchString()
	 {
			return searchString;
	 }
		public String getSpecialOffers()
	 {
			return specialOffers;
	 }
	 public String getUserId()
		 {
				return userId;
		 }
		public Integer getWebsiteId()
	 {
			return websiteId;
	 }
		/**
		 * In-memory flag read by the adapter for scoring and for the answered icon.
		 */
		public boolean isAnswerCorrect()
	 {
			return answerCorrect;
	 }
		public boolean isFeaturedExhibitor()
	 {
			return featured;
	 }
		public boolean isInMyShow()
	 {
			return inMyShow;
	 }
	 /**
	  * Only true is written to preferences; setting false changes the in-memory flag alone, so a
	  * saved answer stays saved.
	  */
	 public void setAnswerCorrect(boolean answerCorrect)
	 {
		 this.answerCorrect=answerCorrect;
		 if(this.exhibitorId > 0 && answerCorrect)
			 TBUtils.addPreferences(getAnswerPrefKey(),  answerCorrect, this.context);
	 }
	 public void setCustom1(String custom1)
	 {
		 this.custom1=custom1;
	 }
	 public void setCustom2(String custom2)
	 {
		 this.custom2=custom2;
	 }
	 public void setDateTime(Timestamp dateTime)
	 {
		 this.dateTime=dateTime;
	 }
	 public void setExhibitorBooth(String exhibitorBooth)
	 {
		 this.exhibitorBooth=exhibitorBooth;
	 }
	 public void setExhibitorCategory(String exhibitorCategory)
	 {
		 this.exhibitorCategory=exhibitorCategory;
	 }
	 public void setExhibitorFloorPlan(String exhibitorFloorPlan)
	 {
		 this.exhibitorFloorPlan=exhibitorFloorPlan;
	 }
	  public void setExhibitorHandoutFlag(String exhibitorHandoutFlag)
		 {
			 this.exhibitorHandoutFlag=exhibitorHandoutFlag;
		 }
	 public void setUserId(String userId)
	 {
		 this.userId=userId;
	 }
	 /**
	  * Restores the answered state saved for this id; a saved true is written back once more,
	  * which changes nothing.
	  */
	 public void setExhibitorId(Integer exhibitorId)
	 {
		 this.exhibitorId=exhibitorId;
		 setAnswerCorrect(isAnswerSavedInPrefs());
	 }
	 public void setExhibitorKeywords(String exhibitorKeywords)
	 {
		 this.exhibitorKeywords=exhibitorKeywords;
	 }
	 public void setExhibitorLogo(String exhibitorLogo)
	 {
		 this.exhibitorLogo=exhibitorLogo;
	 }
	 public void setExhibitorLongDesc(String exhibitorLongDesc)
	 {
		 this.exhibitorLongDesc=exhibitorLongDesc;
	 }
	 public void setExhibitorName(String exhibitorName)
	 {
		 this.exhibitorName=exhibitorName;
	 }
	 public void setExhibitorShortDesc(String exhibitorShortDesc)
	 {
		 this.exhibitorShortDesc=exhibitorShortDesc;
	 }
	 public void setExhibitorSponsor(Integer exhibitorSponsor)
	 {
		 this.exhibitorSponsor=exhibitorSponsor;
	 }
	 public void setExhibitorSubName(String exhibitorSubName)
	 {
		 this.exhibitorSubName=exhibitorSubName;
	 }
	 public void setExhibitorTypeId(Integer exhibitorTypeId)
	 {
		 this.exhibitorTypeId=exhibitorTypeId;
	 }
	 public void setGiveAways(String giveAways)
	 {
		 this.giveAways=giveAways;
	 }
	 public void setInMyShow(boolean inMyShow)
	 {
		 this.inMyShow=inMyShow;
	 }
	 public void setIsActive(String isActive)
	 {
		 this.isActive=isActive;
	 }
	 public void setNewProducts(String newProducts)
	 {
		 this.newProducts=newProducts;
	 }
	 public void setOrderIndex(Integer orderIndex)
	 {
		 this.orderIndex=orderIndex;
	 }
	 public void setSpecialOffers(String specialOffers)
	 {
		 this.specialOffers=specialOffers;
	 }
	 public void setWebsiteId(Integer websiteId)
	 {
		 this.websiteId=websiteId;
	 }
	 public void setSearchString(String searchString)
	 {
		 this.searchString=searchString;
	 }
}
