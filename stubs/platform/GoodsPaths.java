// Platform stand-in (see PlatformServer): the paths of the goods, grabbing and subscriptions ([goods]) jobs.
package platform;

import static platform.PlatformServer.*;

final class GoodsPaths {
    static void add(PlatformServer s) {
    }
}
