// Platform stand-in (see PlatformServer): the paths of the services tab and points ([services]) jobs.
package platform;

import static platform.PlatformServer.*;

final class ServicePaths {
    static void add(PlatformServer s) {
    }
}
