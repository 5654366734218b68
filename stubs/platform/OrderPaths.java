// Platform stand-in (see PlatformServer): the paths of the main screen and orders ([main]) jobs.
package platform;

import static platform.PlatformServer.*;

final class OrderPaths {
    static void add(PlatformServer s) {
    }
}
