// Stand-in for LitePal's ClusterQuery: a find narrowed by where(...) and sorted by order(...).
package org.litepal.crud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ClusterQuery {

    private String[] mConditions;
    private String mOrderBy;

    ClusterQuery() {
    }

    ClusterQuery where(String... conditions) {
        mConditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    /**
     * The first matching row, or null when none matches.
     */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> models = find(modelClass, "1");
        return models.isEmpty() ? null : models.get(0);
    }

    /**
     * Finds on a worker thread and hands the rows to the listener on the main thread. The models
     * have no associations, so isEager changes nothing.
     */
    public <T> FindMultiExecutor findAsync(final Class<T> modelClass, boolean isEager) {
        final FindMultiExecutor executor = new FindMultiExecutor();
        final SQLiteDatabase db = DataSupport.database(modelClass);
        new Thread(() -> {
            final List<T> models = query(db, modelClass, null);
            new Handler(Looper.getMainLooper()).post(() -> executor.finish(models));
        }).start();
        return executor;
    }

    <T> List<T> find(Class<T> modelClass, String limit) {
        return query(DataSupport.database(modelClass), modelClass, limit);
    }

    private <T> List<T> query(SQLiteDatabase db, Class<T> modelClass, String limit) {
        List<T> models = new ArrayList<>();
        try (Cursor cursor = db.query(DataSupport.table(modelClass), null, DataSupport.clause(mConditions),
                DataSupport.args(mConditions), null, null, mOrderBy, limit)) {
            while (cursor.moveToNext()) {
                models.add(DataSupport.read(modelClass, cursor));
            }
        }
        return models;
    }
}
