// Stand-in for the xUtils 3 library: the entry point x. Ext.init keeps the Application (the
// database directory comes from it), http() gives the HTTP client, getDb(config) the DbManager
// of the database that the config names (one per name and Application).
package org.xutils;

import android.app.Application;

import org.xutils.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

public final class x {

    private static Application app;
    private static HttpManager httpManager;
    private static final Map<String, DbManager> dbs = new HashMap<String, DbManager>();

    private x() {
    }

    public static class Ext {
        /** A new Application starts with a new HTTP reply cache and newly opened databases. */
        public static void init(Application application) {
            synchronized (x.class) {
                if (application != app) {
                    httpManager = null;
                    dbs.clear();
                }
                app = application;
            }
        }
    }

    public static synchronized HttpManager http() {
        if (httpManager == null) {
            httpManager = new HttpManager();
        }
        return httpManager;
    }

    public static synchronized DbManager getDb(DbManager.DaoConfig daoConfig) {
        // A null daoConfig throws here, unlike xUtils, which uses a default config, and the key is
        // the name alone, not directory and name.
        DbManager db = dbs.get(daoConfig.dbName);
        if (db == null || !db.getDatabase().isOpen()) {
            db = new DbManager(app, daoConfig);
            dbs.put(daoConfig.dbName, db);
        }
        return db;
    }
}
