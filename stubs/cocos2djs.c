/*
 * Stand-in for the Cocos2d-x engine's native library: RecordHelper's two natives hand
 * EndRecordJava("<path>") and EndVoiceJava("<path>") to Cocos2dxJavascriptJavaBridge.evalString.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void eval(JNIEnv *env, const char *function, jstring path) {
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    size_t length = strlen(function) + strlen(chars) + 5;
    char *script = malloc(length);
    snprintf(script, length, "%s(\"%s\")", function, chars);
    (*env)->ReleaseStringUTFChars(env, path, chars);
    jclass bridge = (*env)->FindClass(env, "org/cocos2dx/lib/Cocos2dxJavascriptJavaBridge");
    jmethodID evalString = (*env)->GetStaticMethodID(env, bridge, "evalString", "(Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, bridge, evalString, (*env)->NewStringUTF(env, script));
    free(script);
}

JNIEXPORT void JNICALL Java_com_telrovik_RecordHelper_EndRecordJava(JNIEnv *env, jclass clazz, jstring path) {
    eval(env, "EndRecordJava", path);
}

JNIEXPORT void JNICALL Java_com_telrovik_RecordHelper_EndVoiceJava(JNIEnv *env, jclass clazz, jstring path) {
    eval(env, "EndVoiceJava", path);
}
