/*
 * Stand-in for gameDSO, the game's native library (the game itself, which this project does not hold).
 * It defines every native method of com.rentevo.cartoonwars.one.JNINatives; each prints its name and
 * arguments through System.out and returns a plain value. Nothing more.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define FN(name) JNICALL Java_com_rentevo_cartoonwars_one_JNINatives_##name

static void say(JNIEnv *env, const char *format, ...)
{
	char line[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
		(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

static void sayString(JNIEnv *env, const char *format, jstring value)
{
	const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
	say(env, format, chars ? chars : "null");
	if (chars)
		(*env)->ReleaseStringUTFChars(env, value, chars);
}

JNIEXPORT void FN(nativeInit__)(JNIEnv *env, jclass c) { say(env, "native nativeInit()"); }
JNIEXPORT void FN(nativeInit__II)(JNIEnv *env, jclass c, jint w, jint h) { say(env, "native nativeInit(%d, %d)", w, h); }
JNIEXPORT void FN(nativeInit__Ljava_lang_String_2)(JNIEnv *env, jclass c, jstring dir) { sayString(env, "native nativeInit(%s)", dir); }
JNIEXPORT void FN(nativeInit__IILjava_lang_String_2)(JNIEnv *env, jclass c, jint w, jint h, jstring dir)
{
	char format[64];
	snprintf(format, sizeof format, "native nativeInit(%d, %d, %%s)", w, h);
	sayString(env, format, dir);
}
JNIEXPORT void FN(nativeOnPause)(JNIEnv *env, jclass c) { say(env, "native nativeOnPause()"); }
JNIEXPORT void FN(nativeOnResume)(JNIEnv *env, jclass c) { say(env, "native nativeOnResume()"); }
JNIEXPORT void FN(nativeOnDestory)(JNIEnv *env, jclass c) { say(env, "native nativeOnDestory()"); }
JNIEXPORT void FN(nativeResize)(JNIEnv *env, jclass c, jint w, jint h) { say(env, "native nativeResize(%d, %d)", w, h); }
JNIEXPORT void FN(nativeOnTouch)(JNIEnv *env, jclass c, jint move, jfloat x, jfloat y, jint selector)
{
	say(env, "native nativeOnTouch(%d, %.1f, %.1f, %d)", move, x, y, selector);
}
JNIEXPORT void FN(nativeOnTstorePreDeposit)(JNIEnv *env, jclass c, jint type, jint inx) { say(env, "native nativeOnTstorePreDeposit(%d, %d)", type, inx); }
JNIEXPORT void FN(nativeOnTstoreResult)(JNIEnv *env, jclass c, jboolean result, jint type, jint inx)
{
	say(env, "native nativeOnTstoreResult(%s, %d, %d)", result ? "true" : "false", type, inx);
}
JNIEXPORT void FN(nativeTapjoyAward)(JNIEnv *env, jclass c, jint gold) { say(env, "native nativeTapjoyAward(%d)", gold); }
JNIEXPORT void FN(nativeDeposit)(JNIEnv *env, jclass c, jint amount, jboolean result)
{
	say(env, "native nativeDeposit(%d, %s)", amount, result ? "true" : "false");
}
JNIEXPORT void FN(nativeWithdraw__I)(JNIEnv *env, jclass c, jint amount) { say(env, "native nativeWithdraw(%d)", amount); }
JNIEXPORT void FN(nativeWithdraw__II)(JNIEnv *env, jclass c, jint amount, jint type) { say(env, "native nativeWithdraw(%d, %d)", amount, type); }
JNIEXPORT void FN(nativeGoogleInAppBillingResult)(JNIEnv *env, jclass c, jint amount, jstring product, jstring transaction)
{
	char format[64];
	snprintf(format, sizeof format, "native nativeGoogleInAppBillingResult(%d, %%s)", amount);
	sayString(env, format, product);
	sayString(env, "native   transaction %s", transaction);
}
JNIEXPORT void FN(nativeOnAccelerormeter)(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z)
{
	say(env, "native nativeOnAccelerormeter(%.2f, %.2f, %.2f)", x, y, z);
}
JNIEXPORT void FN(nativeUpdate)(JNIEnv *env, jclass c) { say(env, "native nativeUpdate()"); }
JNIEXPORT void FN(nativeSetResDirectory)(JNIEnv *env, jclass c, jstring dir) { sayString(env, "native nativeSetResDirectory(%s)", dir); }
JNIEXPORT void FN(InitializeJNIGlobalRef)(JNIEnv *env, jclass c) { say(env, "native InitializeJNIGlobalRef()"); }
JNIEXPORT void FN(nativeOnEvent)(JNIEnv *env, jclass c, jint event) { say(env, "native nativeOnEvent(%d)", event); }
JNIEXPORT void FN(nativeOnBuyEvent)(JNIEnv *env, jclass c, jint event, jint type) { say(env, "native nativeOnBuyEvent(%d, %d)", event, type); }
JNIEXPORT jstring FN(NativeGetPublicKey)(JNIEnv *env, jclass c)
{
	say(env, "native NativeGetPublicKey()");
	return (*env)->NewStringUTF(env, "");
}
