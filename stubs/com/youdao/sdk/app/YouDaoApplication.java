// Stand-in for the translation SDK's YouDaoApplication. The translation service cannot be had:
// the stand-in Translator answers from a word table, so there is nothing to register the key with.
package com.youdao.sdk.app;

import android.content.Context;

public class YouDaoApplication {

    public static void init(Context context, String appKey) {
    }
}
