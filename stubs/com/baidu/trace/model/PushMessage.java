// Stand-in for Baidu trace SDK's PushMessage (not served by any registry): a message pushed by the trace server, which is never reached here.
package com.baidu.trace.model;

public class PushMessage {
}
