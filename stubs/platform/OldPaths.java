// Platform stand-in (see PlatformServer): the paths of the the old generation's ApiUrls ([old-accounts], [old-dispatch]) jobs.
package platform;

import static platform.PlatformServer.*;

final class OldPaths {
    static void add(PlatformServer s) {
    }
}
