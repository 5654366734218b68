// Platform stand-in (see PlatformServer): the paths of the wallet, trades, bank cards and pay password ([wallet]) jobs.
package platform;

import static platform.PlatformServer.*;

final class WalletPaths {
    static void add(PlatformServer s) {
    }
}
