package com.melmebex.commonImpl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melmebex.db.handler.DatabaseHandler;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Base of the DAOs: open() and relOpen() give mDatabase (the event's content) and mRelDatabase
 * (the offline my-show changes); each is given back by close() / relClose(), which may be called
 * more often than open().
 */
public abstract class BaseDAOImpl<T> {

    protected Context mContext;
    protected SQLiteDatabase mDatabase;
    protected SQLiteDatabase mRelDatabase;
    private final DatabaseHandler mHandler;

    public BaseDAOImpl(Context context) {
        mContext = context;
        mHandler = new DatabaseHandler(context);
    }

    public abstract ArrayList<T> getContent(T model);

    public void delete(T model) {
    }

    public void open() throws SQLException {
        mDatabase = mHandler.open();
    }

    public void close() {
        mHandler.close();
    }

    public void relOpen() throws SQLException {
        mRelDatabase = mHandler.relOpen();
    }

    public void relClose() {
        mHandler.relClose();
    }
}
