// Platform stand-in (see PlatformServer): the paths of the order progress and team orders ([progress]) jobs.
package platform;

import static platform.PlatformServer.*;

final class ProgressPaths {
    static void add(PlatformServer s) {
    }
}
