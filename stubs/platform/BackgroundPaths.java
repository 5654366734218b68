// Platform stand-in (see PlatformServer): the paths of the background work ([background]) jobs.
package platform;

import static platform.PlatformServer.*;

import java.util.Map;

final class BackgroundPaths {
    static void add(PlatformServer s) {
        // the newest release for the platform (versionOS) and app (versionSide), under "data"
        s.on("/service/getNewVersion", p -> {
            Map<String, Object> newest = null;
            for (Map<String, Object> v : s.find("versions", "versionOS", p.get("versionOS"))) {
                if (eq(v.get("versionSide"), p.get("versionSide")) && (newest == null || num(v.get("versionCode")) > num(newest.get("versionCode")))) {
                    newest = v;
                }
            }
            return newest == null ? reply(1, "没有版本信息", null) : rec("code", 0, "msg", "成功", "data", newest);
        });
    }
}
