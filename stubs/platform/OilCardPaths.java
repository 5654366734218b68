// Platform stand-in (see PlatformServer): the paths of the oil cards and e-sign ([oilcards]) jobs.
package platform;

import static platform.PlatformServer.*;

final class OilCardPaths {
    static void add(PlatformServer s) {
    }
}
