// Stand-in for the Umeng update SDK's listener (see c.java).
package com.umeng.update;

public interface UmengUpdateListener {
    /** status 0: a new version (response says which); otherwise none. */
    void onUpdateReturned(int status, UpdateResponse response);
}
