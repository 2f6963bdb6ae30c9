/*
 * Stand-in support for the database's native libraries (not the database's code): a native method of a
 * library stand-in hands its call on to the static method of the same name and signature in a Java class of
 * stubs/src/main/java, which does the work. FORWARD(Type, "java/Class", "name", "(sig)R", args...) returns
 * what that method returns (Type as in CallStatic<Type>Method); an exception it throws reaches the caller.
 */
#include <jni.h>

#define FORWARD(Type, cls, name, sig, ...) \
	jclass stand_in = (*env)->FindClass(env, cls); \
	return (*env)->CallStatic##Type##Method(env, stand_in, (*env)->GetStaticMethodID(env, stand_in, name, sig), ##__VA_ARGS__)
