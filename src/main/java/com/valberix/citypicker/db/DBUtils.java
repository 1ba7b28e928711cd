package com.valberix.citypicker.db;

/**
 * Helpers for the SQL text CityDataManager builds.
 */
public class DBUtils {

    /**
     * Makes a term safe inside a single-quoted SQLite literal: each quote is doubled. A null term
     * stays null.
     */
    public static String sqliteEscape(String keyWord) {
        if (keyWord == null) {
            return null;
        }
        return keyWord.replace("'", "''");
    }
}
