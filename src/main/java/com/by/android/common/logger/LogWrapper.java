package com.by.android.common.logger;

/**
 * LogNode that writes to Android's log.
 */
public class LogWrapper implements LogNode {

    @Override
    public void println(int priority, String tag, String msg, Throwable tr) {
        android.util.Log.println(priority, tag, msg);
    }
}
