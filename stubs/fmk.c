/*
 * Stand-in for libfmk, the game's native engine, which is not rebuilt here. It implements every
 * native method of com.vellafen.galagase.mainRenderer and reports each call with its arguments
 * through android.util.Log (tag "fmk"). It has no game logic and draws nothing. GetControllerMode
 * answers what com.vellafen.fmk.FmkStandIn holds, nativeIsInLevelSelection answers 0, and
 * nativeRender makes the calls that FmkStandIn was given for the frame.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define FN(name) Java_com_vellafen_galagase_mainRenderer_##name
#define STAND_IN "com/vellafen/fmk/FmkStandIn"

static void report(JNIEnv *env, const char *fmt, ...)
{
    char buf[1024];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(buf, sizeof buf, fmt, ap);
    va_end(ap);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "fmk");
    jstring msg = (*env)->NewStringUTF(env, buf);
    (*env)->CallStaticIntMethod(env, log, info, tag, msg);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

/* Copies a Java string into buf; null gives "null". */
static const char *text(JNIEnv *env, jstring s, char *buf, size_t size)
{
    if (s == NULL) {
        snprintf(buf, size, "null");
    } else {
        const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
        snprintf(buf, size, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, s, chars);
    }
    return buf;
}

JNIEXPORT jint JNICALL FN(GetControllerMode)(JNIEnv *env, jobject self)
{
    jclass standIn = (*env)->FindClass(env, STAND_IN);
    jint mode = (*env)->GetStaticIntField(env, standIn, (*env)->GetStaticFieldID(env, standIn, "controllerMode", "I"));
    (*env)->DeleteLocalRef(env, standIn);
    return mode;
}

JNIEXPORT void JNICALL FN(nativeInit)(JNIEnv *env, jobject self, jstring apk, jstring files, jint w, jint h,
                                      jstring version, jint isMoreGames, jint orientation, jint hasKeyboard)
{
    char a[512], f[512], v[64];
    report(env, "nativeInit apk=%s files=%s size=%dx%d version=%s moreGames=%d orientation=%d keyboard=%d",
           text(env, apk, a, sizeof a), text(env, files, f, sizeof f), w, h, text(env, version, v, sizeof v),
           isMoreGames, orientation, hasKeyboard);
}

JNIEXPORT void JNICALL FN(nativePause)(JNIEnv *env, jobject self) { report(env, "nativePause"); }

JNIEXPORT void JNICALL FN(nativeResume)(JNIEnv *env, jobject self) { report(env, "nativeResume"); }

JNIEXPORT void JNICALL FN(nativeDestroy)(JNIEnv *env, jobject self) { report(env, "nativeDestroy"); }

JNIEXPORT void JNICALL FN(nativeResize)(JNIEnv *env, jobject self, jint w, jint h)
{
    report(env, "nativeResize %dx%d", w, h);
}

JNIEXPORT void JNICALL FN(nativeReinit)(JNIEnv *env, jobject self, jint w, jint h, jint orientation)
{
    report(env, "nativeReinit %dx%d orientation=%d", w, h, orientation);
}

JNIEXPORT jint JNICALL FN(nativeIsInLevelSelection)(JNIEnv *env, jobject self) { return 0; }

JNIEXPORT void JNICALL FN(nativeTouchEvent)(JNIEnv *env, jobject self, jint finger, jint type, jint x, jint y)
{
    report(env, "nativeTouchEvent %d %d %d %d", finger, type, x, y);
}

JNIEXPORT void JNICALL FN(nativeRender)(JNIEnv *env, jobject self)
{
    report(env, "nativeRender");
    jclass standIn = (*env)->FindClass(env, STAND_IN);
    (*env)->CallStaticVoidMethod(env, standIn, (*env)->GetStaticMethodID(env, standIn, "onRender", "()V"));
    (*env)->DeleteLocalRef(env, standIn);
}

JNIEXPORT void JNICALL FN(nativeRenderOnPause)(JNIEnv *env, jobject self) { report(env, "nativeRenderOnPause"); }

JNIEXPORT void JNICALL FN(nativeSetInvincible)(JNIEnv *env, jobject self) { report(env, "nativeSetInvincible"); }

JNIEXPORT void JNICALL FN(nativeSetAudioEnable)(JNIEnv *env, jobject self, jint ringerMode, jint volume)
{
    report(env, "nativeSetAudioEnable %d %d", ringerMode, volume);
}

JNIEXPORT void JNICALL FN(nativeValidateEntry)(JNIEnv *env, jobject self, jstring entry, jint id)
{
    char e[256];
    report(env, "nativeValidateEntry %s %d", text(env, entry, e, sizeof e), id);
}

JNIEXPORT void JNICALL FN(nativeTouchKeyPressed)(JNIEnv *env, jobject self, jint key)
{
    report(env, "nativeTouchKeyPressed %d", key);
}

JNIEXPORT void JNICALL FN(nativeKeyPressed)(JNIEnv *env, jobject self, jint key)
{
    report(env, "nativeKeyPressed %d", key);
}

JNIEXPORT void JNICALL FN(nativeKeyReleased)(JNIEnv *env, jobject self, jint key)
{
    report(env, "nativeKeyReleased %d", key);
}

JNIEXPORT void JNICALL FN(setEnableCheat)(JNIEnv *env, jobject self, jint flag)
{
    report(env, "setEnableCheat %d", flag);
}

JNIEXPORT void JNICALL FN(nativeBack)(JNIEnv *env, jobject self) { report(env, "nativeBack"); }
