// Stand-in for a Baidu TTS SDK internal class (not served by any registry): only its type is used, as a synthesis result.
package com.baidu.tts.client;

public class b {
}
