package com.melmebex.asynctask;

/** One my-show relation row to send to the server: the user's row of a relation table, column = value. */
public class GetRelData {

    private final String table;
    private final String userId;
    private final String column;
    private final String value;

    public GetRelData(String table, String userId, String column, String value) {
        this.table = table;
        this.userId = userId;
        this.column = column;
        this.value = value;
    }

    public String getTable() {
        return table;
    }

    public String getUserId() {
        return userId;
    }

    public String getColumn() {
        return column;
    }

    public String getValue() {
        return value;
    }
}
