/* Stand-in for the app's native library libnative-lib, whose own strings are hidden and not
 * written here: getKey and getValue hand over the access pair that the run gives in the
 * environment (MAPS_KEY, MAPS_VALUE); launch does nothing. */
#include <jni.h>
#include <stdlib.h>

static jstring fromEnv(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

JNIEXPORT void JNICALL Java_com_briderix_beardus_ui_splash_SplashViewModel_launch(JNIEnv *env, jobject self) {}

JNIEXPORT jstring JNICALL Java_com_briderix_beardus_ui_splash_SplashViewModel_getKey(JNIEnv *env, jobject self) {
    return fromEnv(env, "MAPS_KEY");
}

JNIEXPORT jstring JNICALL Java_com_briderix_beardus_ui_splash_SplashViewModel_getValue(JNIEnv *env, jobject self) {
    return fromEnv(env, "MAPS_VALUE");
}
