/*
 * Stand-in for the Baidu speech recognition service (not rebuilt): a recognizer that hears
 * nothing. "asr.start" is answered, on the main thread, with "asr.ready" and then "asr.finish"
 * saying that no speech was detected; "asr.stop" and "asr.cancel" end a recognition under way.
 */
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * create ignores its context and name, and send ignores any other command as well as all params
 * and data. No recognition result is ever delivered, unlike the Baidu recognizer, which records
 * audio and reports what was said.
 */
public class EventManagerFactory {

    public static EventManager create(Context context, String name) {
        return new SilentRecognizer();
    }

    private static class SilentRecognizer implements EventManager {
        private final List<EventListener> mListeners = new ArrayList<>();
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private boolean mListening;

        @Override
        public void registerListener(EventListener listener) {
            mListeners.add(listener);
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            if ("asr.start".equals(name)) {
                mListening = true;
                post("asr.ready", null);
                finish();
            } else if ("asr.stop".equals(name)) {
                finish();
            } else if ("asr.cancel".equals(name)) {
                mListening = false;
            }
        }

        private void finish() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListening) {
                        mListening = false;
                        deliver("asr.finish", "{\"desc\":\"VAD detect no speech\"}");
                    }
                }
            });
        }

        private void post(final String event, final String params) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event, params);
                }
            });
        }

        private void deliver(String event, String params) {
            for (EventListener listener : new ArrayList<>(mListeners)) {
                listener.onEvent(event, params, new byte[0], 0, 0);
            }
        }
    }
}
