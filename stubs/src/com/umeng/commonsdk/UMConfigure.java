// Stand-in for the analytics SDK (com.umeng), which no registry here serves: a plain stand-in with
// only the members this app calls (named in README.md).
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {

    /**
     * Answers at once, with no identifier.
     */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid(null);
    }
}
