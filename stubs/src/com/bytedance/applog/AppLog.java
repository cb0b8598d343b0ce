// Stand-in for the growth analytics SDK (com.bytedance.applog), which no registry here serves: a
// plain stand-in with only the members this app calls (named in README.md).
package com.bytedance.applog;

import android.util.Log;

public class AppLog {

    /**
     * Writes the event to the log instead of sending it.
     */
    public static void onEventV3(String event) {
        Log.i("AppLog", "onEventV3 " + event);
    }
}
