// Platform stand-in (see PlatformServer): the paths of the user centre and settings ([usercenter]) jobs.
package platform;

import static platform.PlatformServer.*;

final class UserPaths {
    static void add(PlatformServer s) {
    }
}
