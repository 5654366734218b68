// Platform stand-in (see PlatformServer): the paths of the stations, scanning and E-gas ([stations]) jobs.
package platform;

import static platform.PlatformServer.*;

final class StationPaths {
    static void add(PlatformServer s) {
    }
}
