// Stand-in for the utility library's DbUtils (com.tallavia.utils): a SQLite database opened from a
// DaoConfig, which DataHelper.getDB hands out.
package com.tallavia.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DbUtils {

    private final SQLiteDatabase database;

    private DbUtils(DaoConfig daoConfig) {
        database = daoConfig.context.openOrCreateDatabase(daoConfig.dbName, Context.MODE_PRIVATE, null);
    }

    public static DbUtils create(DaoConfig daoConfig) {
        return new DbUtils(daoConfig);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public static class DaoConfig {
        private final Context context;
        private final String dbName = "tallavia.db";

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext();
        }
    }
}
