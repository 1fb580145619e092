/*
 * The native library "keys" that BSRIntroActivity loads. It returns the service key of the bus
 * and air-quality APIs, which the build passes in as SERVER_KEY (Maven property server.key); no
 * key is written in a source file.
 */
#include <jni.h>

#ifndef SERVER_KEY
#define SERVER_KEY ""
#endif

JNIEXPORT jstring JNICALL
Java_com_galvedex_busroall_activity_BSRIntroActivity_getServerKey1(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, SERVER_KEY);
}
