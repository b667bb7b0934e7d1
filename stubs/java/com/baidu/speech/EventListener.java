/*
 * Stand-in for the Baidu speech recognition service: receives the recognizer's events.
 */
package com.baidu.speech;

public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
