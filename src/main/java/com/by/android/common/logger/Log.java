package com.by.android.common.logger;

/**
 * Hands each message, with android.util.Log's priority, to the LogNode set by setLogNode.
 */
public class Log {
    private static LogNode mLogNode;

    public static void setLogNode(LogNode node) {
        mLogNode = node;
    }

    public static void i(String tag, String msg) {
        mLogNode.println(android.util.Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        mLogNode.println(android.util.Log.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        mLogNode.println(android.util.Log.ERROR, tag, msg, null);
    }
}
