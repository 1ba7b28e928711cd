// Stand-in for LitePal's LitePalDB: names a database (file <name>.db) and its version.
package org.litepal;

public class LitePalDB {

    final String name;
    final int version;

    public LitePalDB(String dbName, int version) {
        this.name = dbName;
        this.version = version;
    }

    /**
     * A model's table is created when the model is first used in this database, so the list of
     * model classes needs no keeping.
     */
    public void addClassName(String className) {
    }
}
