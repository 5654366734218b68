// Stand-in for the Pgyer SDK's UpdateManagerListener (not served by any registry): the answer of an update check.
package com.pgyersdk.update;

public abstract class UpdateManagerListener {

    public abstract void onNoUpdateAvailable();

    /** result is the JSON of the new version. */
    public abstract void onUpdateAvailable(String result);
}
