// Platform stand-in (see PlatformServer): the paths of the bookkeeping and fleet ([accounts]) jobs.
package platform;

import static platform.PlatformServer.*;

final class AccountPaths {
    static void add(PlatformServer s) {
    }
}
