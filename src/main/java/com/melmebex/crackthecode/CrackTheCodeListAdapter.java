/*
 * Runs a code-entry game over a sticky-header list of exhibitors: the user opens a field on a row,
 * types that exhibitor's code, and a correct code marks the row and adds its points to the score.
 * The constructor and refreshSections compute the score, the header groups and their titles, then
 * report the score to the fragment, which must implement ScoreListener. Only one row at a time is
 * open, tracked by focusedPosition; getView restores that row after recycling and copies its field
 * and buttons into the adapter's fields so hideCodeInput can animate them away. onClick finds the
 * row through the holder tagged on each button. Once the score reaches minScore, scoreReached
 * hides every input control on every row.
 */
package com.melmebex.crackthecode;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.google.gson.JsonObject;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.utility.AnimUtils;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

/**
 * As TextWatcher it records what is typed in the open row into codeText, so the text survives the
 * row being rebound.
 */
public class CrackTheCodeListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer,
		View.OnClickListener, TextWatcher, ListAdapterUpdater {

	public class HeaderViewHolder {
		public TextView headerText;
	}
	/**
	 * Tagged on the row view and on each button and field, so onClick can reach the model and
	 * position from the clicked view alone.
	 */
	public class ExhibitorViewHolder {
		public CrackTheCode_ExhibitorModel model;
		/**
		 * Adapter position at the last bind; compared with focusedPosition to decide whether this
		 * row is the open one.
		 */
		public int position;
		public TextView nameText;
		public TextView boothText;
		public ImageButton showButton;
		public ImageButton cancelButton;
		public ImageButton okButton;
		public EditText codeEditText;
		public ImageView answeredIcon;
	}
	public LayoutInflater inflater;
	/**
	 * Untyped list whose elements are CrackTheCode_ExhibitorModel, so each read casts.
	 */
	public ArrayList exhibitors;
	/**
	 * Ascending positions where each header group begins; stays null if the list was empty when
	 * refreshSections ran.
	 */
	public int[] sectionStarts;
	public String[] sectionTitles;
	/**
	 * Position of the row whose code field is open, or -1 when none is.
	 */
	public int focusedPosition=-1;
	/**
	 * The open row's views, as last bound in getView or clicked in onClick; hideCodeInput animates
	 * these.
	 */
	public ImageButton cancelButton;
	public ImageButton okButton;
	public EditText codeEditText;
	/**
	 * Last text typed in the open row; written back into the field when that row is rebound.
	 */
	public String codeText = "";
	public final boolean isTablet;
	/**
	 * Recomputed in full by refreshSections and raised step by step in onClick.
	 */
	public int score;
	public int minScore;
	public ImageButton showButton;
	/**
	 * Set when the score reaches minScore; nothing in this class sets it back to false.
	 */
	public boolean scoreReached = false;
	public ScoreListener scoreListener;
	public Context context;
	public JsonObject moduleLabels;
	/**
	 * Visible range of the list; onClick only animates the old open row closed when
	 * focusedPosition lies inside it.
	 */
	public int firstItemPosition;
	public int lastItemPosition;
	// Hides the collected views and shows the given one once the animation ends.
	public class VisibilityAnimationListener implements Animation.AnimationListener{
		/**
		 * Only views still VISIBLE when the animation ends are made INVISIBLE.
		 */
		public ArrayList hiddenViews = new ArrayList();
		public View visibleAfter;
		
		/**
		 * A null argument leaves the earlier value in place.
		 */
		public void setVisibleAfter(View visView){
			if(visView != null)
				visibleAfter = visView;
		}
		public void addHiddenView(View v){
			if(v != null)
				hiddenViews.add(v);
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			for(Object obj:hiddenViews){
				View v = (View) obj;
				if(v!= null){
					if(v.getVisibility() == View.VISIBLE)
						v.setVisibility(View.INVISIBLE);
				}
			}
			if(visibleAfter != null){
				if(visibleAfter.getVisibility() != View.VISIBLE){
					visibleAfter.setVisibility(View.VISIBLE);
				}
			}
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationStart(Animation animation) {
		}
	}
	/**
	 * The cast throws ClassCastException if the fragment does not implement ScoreListener. Because
	 * refreshSections runs last, updateScore and possibly showSubmitScore are called during
	 * construction.
	 */
	public CrackTheCodeListAdapter(Fragment fragment, ArrayList<CrackTheCode_ExhibitorModel> exhibitors,StickyListHeadersListView mStickyListView,int minScore){
		inflater = LayoutInflater.from(fragment.getActivity());
		scoreListener = (ScoreListener)fragment;
		this.exhibitors = exhibitors;
		this.minScore = minScore;
		isTablet = TBUtils.isTablet(fragment.getActivity());
		context = fragment.getActivity();
		// Keys with empty defaults; the labels returned are read in getSectionTitle.
		JsonObject labelKeys = new  JsonObject();
		labelKeys.addProperty("Exhibitors_MapIt", "");
		labelKeys.addProperty("Exhibitors_FeaturedExhibitor", "");
		labelKeys.addProperty("Exhibitors_Exhibitors", "");
		moduleLabels = TBConfiguration.getInstence(context.getApplicationContext()).getModuleLabels(labelKeys);
		refreshSections();
	}
	// Sums the points (custom2) of all correctly answered exhibitors.
	public final int calculateScore(){
		// Local total, stored into the field by refreshSections.
		int score = 0;
		for(CrackTheCode_ExhibitorModel exhibitor:(ArrayList<CrackTheCode_ExhibitorModel>)this.exhibitors){
			if(exhibitor.isAnswerCorrect() && !TextUtils.isEmpty(exhibitor.getCustom2())){
				// A custom2 that is not a number counts 0: "10" adds 10, "ten" adds nothing.
				int temp_score = 0;
				try{
					temp_score = Integer.parseInt(exhibitor.getCustom2());
				}catch(NumberFormatException e){
					e.printStackTrace();
				}
				score += temp_score;
			}
		}
		return score;
	}
	@Override
	public void afterTextChanged(Editable s) {
		codeText = s.toString();
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	/**
	 * Closes the open input. hideEditText true also clears focusedPosition; false keeps it for a
	 * caller that is about to open another row. At the end of the animation hideViewAfterAnim is
	 * hidden and showViewAfterAnim shown. Before any row has been opened the buttons are null and
	 * nothing is animated.
	 */
	public void hideCodeInput(boolean hideEditText,View showViewAfterAnim,View hideViewAfterAnim){
		if(codeEditText != null){
			if(!isTablet)
				AnimUtils.collapse(codeEditText, 200);
		}
		Animation animation;
		// One animation and one listener are shared by every view hidden here.
		VisibilityAnimationListener listener = new VisibilityAnimationListener();
		if(cancelButton != null && okButton != null){
			// Tablets slide field and both buttons right by their combined width; phones collapse
			// the field and slide only the buttons by the OK button's width.
			if(isTablet)
				animation = new TranslateAnimation(0, codeEditText.getWidth()+cancelButton.getWidth()+okButton.getWidth(), 0, 0);
			else
				animation = new TranslateAnimation(0, okButton.getWidth(), 0, 0);
			animation.setDuration(200);
			listener.addHiddenView(cancelButton);
			animation.setAnimationListener(listener);
			animation.setDuration(200);
			listener.addHiddenView(okButton);
			animation.setAnimationListener(listener);
			listener.addHiddenView(hideViewAfterAnim);
			listener.setVisibleAfter(showViewAfterAnim);
			if(isTablet){
				animation.setDuration(200);
				listener.addHiddenView(codeEditText);
				animation.setAnimationListener(listener);
				// Only views that are showing are animated.
				if(codeEditText.getVisibility() == View.VISIBLE)
					codeEditText.startAnimation(animation);
			}
			if(okButton.getVisibility() == View.VISIBLE)
				okButton.startAnimation(animation);
			if(cancelButton.getVisibility() == View.VISIBLE)
				cancelButton.startAnimation(animation);
			if(hideEditText)
				focusedPosition = -1;
		}
	}
	// Featured exhibitors and the others are shown under separate headers.
	public final String getSectionTitle(CrackTheCode_ExhibitorModel model){
		String featuredExhibitors = "" ;
		String exhibitors = "";
		// An empty configured label falls back to the built-in English text.
		if(!TextUtils.isEmpty(moduleLabels.get("Exhibitors_FeaturedExhibitor").getAsString()))
			 featuredExhibitors  =moduleLabels.get("Exhibitors_FeaturedExhibitor").getAsString();
		else
			featuredExhibitors = "Featured Exhibitor";
		if(!TextUtils.isEmpty(moduleLabels.get("Exhibitors_Exhibitors").getAsString()))
			exhibitors  =moduleLabels.get("Exhibitors_Exhibitors").getAsString();
		else
			exhibitors = "Exhibitors";
		// Only a featured flag of "1", in any case, selects the featured header.
		return "1".equalsIgnoreCase(model.getFeaturedExhibitor()) ? featuredExhibitors : exhibitors;
	}
	/**
	 * A new group starts wherever an item's title differs from the one before it: titles F, F, E,
	 * E, E give [0, 2]. Needs a non-empty list because it reads item 0; refreshSections checks
	 * that first.
	 */
	public final int[] computeSectionStarts(){
		ArrayList startPositions = new ArrayList();
		String prevTitle = getSectionTitle((CrackTheCode_ExhibitorModel) this.exhibitors.get(0));
		startPositions.add(0);
		
		for(int i=1;i<this.exhibitors.size();i++){
			String mTitle = getSectionTitle((CrackTheCode_ExhibitorModel) this.exhibitors.get(i));
			if(!mTitle.equalsIgnoreCase(prevTitle)){
				prevTitle = mTitle;
				startPositions.add(i);
			}
		}
		int[] sections = new int[startPositions.size()];
		for(int i=0;i<startPositions.size();i++){
			sections[i] = (Integer) startPositions.get(i);
		}
		return sections;
	}
	/**
	 * One title per start, read from the item at that start, so both arrays stay parallel.
	 */
	public final String[] computeSectionTitles(){
		String[] sections = new String[sectionStarts.length];
		for(int i=0;i<sectionStarts.length;i++){
			sections[i] = getSectionTitle((CrackTheCode_ExhibitorModel) this.exhibitors.get(sectionStarts[i]));
		}
		return sections;
	}
	/**
	 * A null or empty list returns at once, leaving score and sections as they were and not
	 * notifying the listener. Starts must be computed before titles, since titles are read at
	 * those starts.
	 */
	public final void refreshSections(){
		if(this.exhibitors == null || this.exhibitors.isEmpty())
			return;
		this.score = 0;
		this.score = calculateScore();
		this.sectionStarts = computeSectionStarts();
		this.sectionTitles = computeSectionTitles();
		notifyScoreListener();
	}
	/**
	 * The score is always reported. At or above minScore the submit option is shown, scoreReached
	 * is set and the list is redrawn so getView hides the inputs; with a minScore of 0 this
	 * happens on the first refresh.
	 */
	public final void notifyScoreListener(){
		if(scoreListener != null){
			scoreListener.updateScore(this.score);
			if(this.score >= this.minScore){
				scoreListener.showSubmitScore(true);
				scoreReached = true;
				notifyDataSetChanged();
			}
		}
	}
	@Override
	public int getCount() {
		return exhibitors.size();
	}
	@Override
	public long getHeaderId(int position) {
		return getSectionTitle((CrackTheCode_ExhibitorModel) exhibitors.get(position)).hashCode();
	}
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.list_header, parent, false);
			holder.headerText = (TextView) convertView.findViewById(R.id.txt_list_header);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		holder.headerText.setText(""+getSectionTitle((CrackTheCode_ExhibitorModel) exhibitors.get(position)));
		return convertView;
	}
	@Override
	public Object getItem(int position) {
		return exhibitors.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getPositionForSection(int sectionIndex) {
		if (sectionIndex >= sectionStarts.length) {
            sectionIndex = sectionStarts.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return sectionStarts[sectionIndex];
	}
	@Override
	public int getSectionForPosition(int position) {
		for (int i = 0; i < sectionStarts.length; i++) {
            if (position < sectionStarts[i]) {
                return i - 1;
            }
        }
        return sectionStarts.length - 1;
	}
	@Override
	public Object[] getSections() {
		return sectionTitles;
	}
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ExhibitorViewHolder holder;
		
		// Click listeners are set once, when a row view is inflated; later binds reuse them.
		if (convertView == null) {
			holder = new ExhibitorViewHolder();
			convertView = inflater.inflate(R.layout.crack_the_code_list_item, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.textExhibitorName);
			holder.boothText = (TextView) convertView.findViewById(R.id.textBooth);
			holder.showButton = (ImageButton) convertView.findViewById(R.id.btn_show_edittext);
			holder.cancelButton = (ImageButton) convertView.findViewById(R.id.btn_cancel);
			holder.okButton = (ImageButton) convertView.findViewById(R.id.btn_ok);
			holder.codeEditText = (EditText) convertView.findViewById(R.id.editText_code);
			holder.answeredIcon = (ImageView) convertView.findViewById(R.id.imv_answered);
			holder.showButton.setOnClickListener(this);
			holder.cancelButton.setOnClickListener(this);
			holder.okButton.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ExhibitorViewHolder) convertView.getTag();
		}
		holder.model = (CrackTheCode_ExhibitorModel) exhibitors.get(pos);
		holder.position = pos;
		// Once the target score is reached every row shows only the answered icon, and only for
		// correct answers.
		if(scoreReached){
			holder.showButton.setVisibility(View.GONE);
			holder.codeEditText.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.GONE);
			holder.okButton.setVisibility(View.GONE);
			if(holder.model.isAnswerCorrect())
				holder.answeredIcon.setVisibility(View.VISIBLE);
			else
				holder.answeredIcon.setVisibility(View.INVISIBLE);
		}else{
			// Tags are refreshed on every bind so a click on a recycled view reaches the item now
			// shown.
			holder.showButton.setTag(holder);
			holder.cancelButton.setTag(holder);
			holder.okButton.setTag(holder);
			holder.codeEditText.setTag(holder);
			// Tablets keep the field's space with INVISIBLE; phones use GONE so the row shrinks,
			// matching the expand and collapse used there.
			if(focusedPosition !=  pos){
				if(isTablet)
					holder.codeEditText.setVisibility(View.INVISIBLE);
				else
					holder.codeEditText.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.INVISIBLE);
				holder.okButton.setVisibility(View.INVISIBLE);
				if(holder.model.isAnswerCorrect()){
					holder.answeredIcon.setVisibility(View.VISIBLE);
					holder.showButton.setVisibility(View.INVISIBLE);
				}
				else{
					holder.answeredIcon.setVisibility(View.INVISIBLE);
					holder.showButton.setVisibility(View.VISIBLE);
				}
			}else{
				holder.showButton.setVisibility(View.INVISIBLE);
				holder.codeEditText.setVisibility(View.VISIBLE);
				// Removing before adding keeps the watcher from being attached twice to the same
				// field.
				holder.codeEditText.removeTextChangedListener(this);
				holder.codeEditText.addTextChangedListener(this);
				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.okButton.setVisibility(View.VISIBLE);
				holder.codeEditText.setText(codeText);
				codeEditText = holder.codeEditText;
				cancelButton = holder.cancelButton;
				okButton = holder.okButton;
				showButton = holder.showButton;
			}
		}
		// Name and booth are URL-decoded and then rendered as HTML.
		holder.nameText.setText(Html.fromHtml(Uri.decode(holder.model.getExhibitorName())));
		// A booth of "-" counts as no booth; INVISIBLE keeps the layout in place.
		if(!TextUtils.isEmpty(holder.model.getExhibitorBooth())  && !"-".equalsIgnoreCase(holder.model.getExhibitorBooth())){
			holder.boothText.setVisibility(View.VISIBLE);
			holder.boothText.setText(Html.fromHtml(Uri.decode(holder.model.getExhibitorBooth())));
		}
		else
			holder.boothText.setVisibility(View.INVISIBLE);
		return convertView;
	}
	@Override
	public void onClick(View v) {
		// The keyboard is hidden for a click on any of the three buttons.
		InputMethodManager keyboard = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		Animation animation;
		ExhibitorViewHolder holder = (ExhibitorViewHolder) v.getTag();
		// The clicked view is told apart by comparing its id with the ids of the buttons in its
		// holder.
		if(v.getId() == holder.showButton.getId() ){
			// The previous open row is animated closed only while on screen; otherwise
			// focusedPosition is simply replaced below.
			if(focusedPosition >= firstItemPosition && focusedPosition <= lastItemPosition)
				hideCodeInput(false, showButton, null);
			if(focusedPosition!=holder.position){
				if(!isTablet)
					AnimUtils.expand(holder.codeEditText, 200);
				holder.showButton.setVisibility(View.INVISIBLE);
				showButton = holder.showButton;
				// Slides in from the right, the reverse of the move in hideCodeInput.
				if(isTablet)
					animation = new TranslateAnimation(holder.codeEditText.getWidth()+holder.cancelButton.getWidth()+holder.okButton.getWidth(),0 , 0, 0);
				else
					animation = new TranslateAnimation(holder.okButton.getWidth(), 0, 0,0);
				animation.setDuration(200);
				holder.cancelButton.setVisibility(View.VISIBLE);
				animation.setDuration(200);
				holder.okButton.setVisibility(View.VISIBLE);
				holder.okButton.startAnimation(animation);
				holder.cancelButton.startAnimation(animation);
				if(isTablet){
					holder.codeEditText.setVisibility(View.VISIBLE);
					holder.codeEditText.startAnimation(animation);
				}
				okButton = holder.okButton;
				cancelButton = holder.cancelButton;	
				holder.codeEditText.removeTextChangedListener(this);
				holder.codeEditText.addTextChangedListener(this);
				// Opening a row clears its field; through the watcher this also resets codeText.
				holder.codeEditText.setText("");
				focusedPosition = holder.position;
				codeEditText = holder.codeEditText;
			}
		}
		else if(v.getId() == holder.cancelButton.getId()){
			hideCodeInput(true, showButton, null);
		}else if(v.getId() == holder.okButton.getId()){
			// Logging the click never blocks the check: any exception is printed and ignored.
			try {
				ClickCountDAOImpl objClickCountDAOImpl = new ClickCountDAOImpl(v.getContext());
				objClickCountDAOImpl.insertClickCount(32, holder.model.getExhibitorId(), "Crack the code");
			} catch (Exception e) {
				e.printStackTrace();
			}
			String code_str = holder.codeEditText.getText().toString();
			if(TextUtils.isEmpty(code_str)){
				Toast.makeText(v.getContext(), "Please enter a code.", Toast.LENGTH_SHORT).show();
			}else{
				String exhibitor_code = holder.model.getCustom1();
				// The match ignores case, so "ab12" matches a stored "AB12"; an empty stored code
				// never matches.
				if(!TextUtils.isEmpty(exhibitor_code) && exhibitor_code.equalsIgnoreCase(code_str)){
					// Setting the answer to correct also saves it in preferences.
					holder.model.setAnswerCorrect(true);
					// Closes the input, shows the answered icon and hides the show button.
					hideCodeInput(true, holder.answeredIcon, holder.showButton);
					Toast.makeText(v.getContext(), "Correct Code", Toast.LENGTH_SHORT).show();
					// Points are added to the running total with the same parsing rule as
					// calculateScore, rather than recounted.
					if(!TextUtils.isEmpty(holder.model.getCustom2())){
						int temp_score = 0;
						try{
							temp_score = Integer.parseInt(holder.model.getCustom2());
						}catch(NumberFormatException e){
							e.printStackTrace();
						}
						score += temp_score;
					}
					// May lock the whole list if this answer reaches the target score.
					notifyScoreListener();
				}else{
					Toast.makeText(v.getContext(), "Wrong code. Please try again.", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	@Override
	public void setFirstItemPosition(int firstVisibleItem) {
		firstItemPosition = firstVisibleItem;
		
	}
	@Override
	public void setLastItemPosition(int lastVisibleItem) {
		lastItemPosition = lastVisibleItem;
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
