// Platform stand-in (see PlatformServer): the paths of the background work ([background]) jobs.
package platform;

import static platform.PlatformServer.*;

final class BackgroundPaths {
    static void add(PlatformServer s) {
    }
}
