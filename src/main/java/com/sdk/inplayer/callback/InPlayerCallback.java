package com.sdk.inplayer.callback;

/**
 * Answers a call of the SDK on the main thread: data on success, error otherwise. A Java interface,
 * so Kotlin callers may override done with either a nullable or a non-null data parameter.
 */
public interface InPlayerCallback<T, E extends Exception> {
    void done(T data, E error);
}
