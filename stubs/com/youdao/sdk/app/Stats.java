// Stand-in for the translation SDK's Stats: usage statistics, which have no service to go to and
// are only logged.
package com.youdao.sdk.app;

import android.util.Log;

public class Stats {

    public static void doOtherStatistics(String type, String input, String result, String extra1, String extra2) {
        Log.d("Stats", type + " " + result + ": " + input);
    }
}
