// Stand-in for LitePal's LitePalAttr: the settings litepal.xml would give. There is no such file,
// so databases stay in internal storage.
package org.litepal.parser;

public class LitePalAttr {

    private static final LitePalAttr sInstance = new LitePalAttr();

    public static LitePalAttr getInstance() {
        return sInstance;
    }

    public String getStorage() {
        return "internal";
    }
}
