/*
 * Runs one filtered SQLite query over tb_faqs for the application's current website id and maps
 * each row to a FAQModel; getGlobalContent reuses the same query, so both searches give the same
 * rows.
 */
package com.melmebex.faqs;

import android.content.Context;
import android.database.Cursor;

import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;

import java.util.ArrayList;

/** Reads the current event's FAQs (tb_faqs). */
public class FaqsDAOImpl extends BaseDAOImpl<FAQModel> {

    private static final String TAG = "FaqsDAOImpl";

    public FaqsDAOImpl(Context context) {
        super(context);
    }

    /** The active FAQs whose question or answer contains the model's question (all when none), in order. */
    @Override
    public ArrayList<FAQModel> getContent(FAQModel model) {
        ArrayList<FAQModel> faqs = new ArrayList<FAQModel>();
        // A null question becomes "%%", which matches any non-null text, so only rows whose
        // question and answer are both null drop out; "wifi" becomes "%wifi%". A % or _ inside the
        // question acts as a LIKE wildcard.
        String pattern = "%" + (model.getQuestion() == null ? "" : model.getQuestion()) + "%";
        Cursor cursor = null;
        try {
            open();
            cursor = mDatabase.rawQuery("SELECT question, answer FROM tb_faqs WHERE website_id = ? AND is_active = 1"
                    + " AND (question LIKE ? OR answer LIKE ?) ORDER BY order_index", new String[]{
                    ((TBApplication) mContext.getApplicationContext()).getmWebsiteId(), pattern, pattern});
            while (cursor.moveToNext()) {
                FAQModel faq = new FAQModel();
                faq.setQuestion(cursor.getString(0));
                faq.setAnswer(cursor.getString(1));
                faqs.add(faq);
            }
        } catch (Exception e) {
            // Any failure, including one in open(), is only logged, and the rows read so far are
            // still returned; valueOf turns a null message into "null".
            Logger.e(TAG, String.valueOf(e.getMessage()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs after the cursor is closed, on success and on failure alike.
            close();
        }
        return faqs;
    }

    /** The global search's FAQs: those of getContent. */
    public ArrayList<FAQModel> getGlobalContent(FAQModel model) {
        return getContent(model);
    }
}
