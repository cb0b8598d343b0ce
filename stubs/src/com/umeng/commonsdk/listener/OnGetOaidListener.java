// Stand-in for the analytics SDK (com.umeng), which no registry here serves: a plain stand-in with
// only the members this app calls (named in README.md).
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {

    void onGetOaid(String oaid);
}
