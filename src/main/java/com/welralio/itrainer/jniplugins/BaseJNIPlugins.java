/*
 * Declares one static native method, initJNIEnvData, bound through JNI name lookup.
 */
package com.welralio.itrainer.jniplugins;

public class BaseJNIPlugins {
    public static final native void initJNIEnvData();
}
