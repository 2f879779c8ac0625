package com.melmebex.db;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Builds "<select> FROM <from> [joins] [WHERE a AND b …] [ORDER BY x, y …] [LIMIT n]" from parts
 * added in any order. Conditions keep the order they were added in, so their "?" placeholders do too.
 */
public class QueryBuilder {

    private final String mSelect;
    private String mFrom = "";
    private final ArrayList<String> mJoins = new ArrayList<String>();
    private final ArrayList<String> mConditions = new ArrayList<String>();
    private final ArrayList<String> mOrders = new ArrayList<String>();
    private int mLimit = -1;

    public QueryBuilder(String selectClause) {
        mSelect = selectClause;
    }

    public void addFrom(String from) {
        mFrom = from;
    }

    public void addJoin(String join) {
        mJoins.add(join);
    }

    public void appendAnd(String condition) {
        mConditions.add(condition);
    }

    public void addOrder(String order) {
        mOrders.add(order);
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    public String getQuery() {
        StringBuilder query = new StringBuilder(mSelect).append(" FROM ").append(mFrom);
        for (String join : mJoins) {
            query.append(' ').append(join);
        }
        if (!mConditions.isEmpty()) {
            query.append(" WHERE ").append(TextUtils.join(" AND ", mConditions));
        }
        if (!mOrders.isEmpty()) {
            query.append(" ORDER BY ").append(TextUtils.join(", ", mOrders));
        }
        if (mLimit >= 0) {
            query.append(" LIMIT ").append(mLimit);
        }
        return query.toString();
    }
}
