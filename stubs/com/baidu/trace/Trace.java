// Stand-in for Baidu trace SDK's Trace (not served by any registry): which service and entity a trace belongs to.
package com.baidu.trace;

public class Trace {

    final long serviceId;
    final String entityName;

    public Trace(long serviceId, String entityName) {
        this.serviceId = serviceId;
        this.entityName = entityName;
    }
}
