// Stand-in for LitePal's LitePalApplication: hands out the context that LitePal.initialize was given.
package org.litepal;

import android.content.Context;

public class LitePalApplication {

    static Context sContext;

    public static Context getContext() {
        return sContext;
    }
}
