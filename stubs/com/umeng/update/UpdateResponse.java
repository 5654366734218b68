// Stand-in for the Umeng update SDK's answer (see c.java): the new version's name and notes.
package com.umeng.update;

public class UpdateResponse {
    public String version;
    public String updateLog;
}
