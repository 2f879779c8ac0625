/*
 * Runs one filtered query on tb_showdaily for the application's current website id and maps each
 * row to a ShowdailyModel. getGlobalContent returns exactly what getContent returns.
 */
package com.melmebex.showdaily;

import android.content.Context;
import android.database.Cursor;

import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;

import java.util.ArrayList;

/** Reads the current event's show daily (tb_showdaily). */
public class ShowdailyDAOImpl extends BaseDAOImpl<ShowdailyModel> {

    private static final String TAG = "ShowdailyDAOImpl";

    public ShowdailyDAOImpl(Context context) {
        super(context);
    }

    /**
     * The active articles whose headline contains the model's question or whose text contains
     * its answer (all when both are empty), in order.
     */
    @Override
    public ArrayList<ShowdailyModel> getContent(ShowdailyModel model) {
        ArrayList<ShowdailyModel> articles = new ArrayList<ShowdailyModel>();
        Cursor cursor = null;
        try {
            open();
            // Both filters are LIKE patterns that wrap the model's text in %, and they are joined
            // by OR. For example, with question "expo" and answer null, the answer pattern becomes
            // "%%" and matches any non-null answer, so the question alone does not narrow the
            // result. Values are bound through the ? placeholders, but % or _ inside them still
            // act as wildcards.
            cursor = mDatabase.rawQuery("SELECT question, answer FROM tb_showdaily WHERE website_id = ? AND is_active = 1"
                    + " AND (question LIKE ? OR answer LIKE ?) ORDER BY order_index", new String[]{
                    ((TBApplication) mContext.getApplicationContext()).getmWebsiteId(),
                    "%" + (model.getQuestion() == null ? "" : model.getQuestion()) + "%",
                    "%" + (model.getAnswer() == null ? "" : model.getAnswer()) + "%"});
            while (cursor.moveToNext()) {
                ShowdailyModel article = new ShowdailyModel();
                // Columns are read by position, so 0 and 1 must stay in the SELECT's order:
                // question, then answer.
                article.setQuestion(cursor.getString(0));
                article.setAnswer(cursor.getString(1));
                articles.add(article);
            }
        } catch (Exception e) {
            // Any failure is logged and the articles read so far are returned. String.valueOf
            // writes "null" when the exception has no message.
            Logger.e(TAG, String.valueOf(e.getMessage()));
        } finally {
            // The cursor is closed before the database on every path, including when the query
            // itself threw and the cursor is still null.
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return articles;
    }

    /** The global search's articles: those of getContent. */
    public ArrayList<ShowdailyModel> getGlobalContent(ShowdailyModel model) {
        return getContent(model);
    }
}
