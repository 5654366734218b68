/*
 * Items handed to play wait in a pending list and are spoken by one Android TextToSpeech engine,
 * which is created on the first play. Until onInit reports success, the items stay pending; onInit
 * then speaks them with QUEUE_ADD, so they play in list order after anything already queued. A
 * failed init keeps the items and sets failed, so the next play releases everything and builds a
 * new engine. Every method that touches the engine or the list holds the instance lock, and so
 * does the init callback.
 */
package com.draverel.driver.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.baidu.tts.client.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads messages aloud: synthesize prepares one text with its utterance id, play speaks a batch in
 * order. The speech engine starts on the first play and is freed by release.
 */
public class AppLifecycleManager {
    private static AppLifecycleManager instance;
    private final Context context;
    private TextToSpeech tts;
    /**
     * True only after onInit reported SUCCESS; while it is false, speakPending returns without
     * speaking.
     */
    private boolean ready;
    private boolean failed;
    private final List<Utterance> pending = new ArrayList<>();

    /** One text to speak, with its utterance id. */
    private static class Utterance extends b {
        final String text;
        final String id;

        Utterance(String text, String id) {
            this.text = text;
            this.id = id;
        }
    }

    private AppLifecycleManager(Context context) {
        // The application context is kept so the singleton does not hold on to the calling
        // activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized AppLifecycleManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppLifecycleManager(context);
        }
        return instance;
    }

    public b synthesize(String text, String utteranceId) {
        return new Utterance(text, utteranceId);
    }

    /** Speaks the items made by synthesize, in list order. */
    public synchronized void play(List<?> items) {
        if (failed) {
            // A failed engine is shut down and its waiting items dropped, so the tts == null
            // branch below builds a fresh one.
            release();
        }
        for (Object item : items) {
            // Items that are not Utterances, or whose text is null, are skipped.
            if (item instanceof Utterance && ((Utterance) item).text != null) {
                pending.add((Utterance) item);
            }
        }
        if (tts == null) {
            tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    synchronized (AppLifecycleManager.this) {
                        ready = status == TextToSpeech.SUCCESS;
                        failed = !ready;
                        speakPending();
                    }
                }
            });
        } else {
            speakPending();
        }
    }

    private void speakPending() {
        if (!ready || tts == null) {
            return;
        }
        for (Utterance u : pending) {
            tts.speak(u.text, TextToSpeech.QUEUE_ADD, null, u.id);
        }
        pending.clear();
    }

    public synchronized void release() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        ready = false;
        failed = false;
        pending.clear();
    }
}
