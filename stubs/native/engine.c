/*
 * Stand-in for the game's native engine, libEngineGameProject: it hands each call on to the Java
 * stand-in engine.Engine, found through GameLib's class loader.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_talvafen_zerozero_GameLib_call(JNIEnv *env, jclass lib, jint function, jint p1, jint p2, jint p3)
{
	jclass engine = (*env)->FindClass(env, "engine/Engine");
	jmethodID call = (*env)->GetStaticMethodID(env, engine, "call", "(IIII)I");
	return (*env)->CallStaticIntMethod(env, engine, call, function, p1, p2, p3);
}
