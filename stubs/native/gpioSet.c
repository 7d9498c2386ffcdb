/*
 * Stand-in for the board's native library gpioSet (JniClassGpioSet): pin directions and values
 * kept in memory. An unknown or uninitialised pin answers -1.
 */
#include <jni.h>

#define PINS 1024

static int dirs[PINS];   /* 0: not initialised, 1: input, 2: output */
static int values[PINS];

static int known(jint pin) { return pin >= 0 && pin < PINS; }

JNIEXPORT jint JNICALL Java_org_welvorix_GenernalGpioSet_JniClassGpioSet_InitGpio(JNIEnv *env, jobject obj, jint pin, jint dir) {
    if (!known(pin)) return -1;
    dirs[pin] = dir ? 2 : 1;
    values[pin] = 0;
    return 0;
}

JNIEXPORT void JNICALL Java_org_welvorix_GenernalGpioSet_JniClassGpioSet_UninitGpio(JNIEnv *env, jobject obj, jint pin) {
    if (known(pin)) dirs[pin] = 0;
}

JNIEXPORT jint JNICALL Java_org_welvorix_GenernalGpioSet_JniClassGpioSet_SetGpioValue(JNIEnv *env, jobject obj, jint pin, jint value) {
    if (!known(pin) || dirs[pin] != 2) return -1;
    values[pin] = value ? 1 : 0;
    return 0;
}

JNIEXPORT jint JNICALL Java_org_welvorix_GenernalGpioSet_JniClassGpioSet_GetGpioValue(JNIEnv *env, jobject obj, jint pin) {
    if (!known(pin) || !dirs[pin]) return -1;
    return values[pin];
}
