/*
 * STAND-IN for the database's native library dwmon (not the database's code): each native method of
 * com.norrolix.console.dwmon.DwMonDLL hands its call on to the static method of the same name in
 * dm.lib.Dwmon (stubs/src/main/java), with the DwMonDLL object first, which does the work.
 */
#include "stand_in.h"

#define DLL "Lcom/norrolix/console/dwmon/DwMonDLL;"
#define STR "Ljava/lang/String;"

JNIEXPORT jboolean JNICALL Java_com_norrolix_console_dwmon_DwMonDLL_dwmon_1init_1handle(JNIEnv *env, jobject dll) {
	FORWARD(Boolean, "dm/lib/Dwmon", "dwmon_init_handle", "(" DLL ")Z", dll);
}

JNIEXPORT jint JNICALL Java_com_norrolix_console_dwmon_DwMonDLL_dwmon_1init_1env(JNIEnv *env, jobject dll, jstring ini, jstring log) {
	FORWARD(Int, "dm/lib/Dwmon", "dwmon_init_env", "(" DLL STR STR ")I", dll, ini, log);
}

JNIEXPORT jint JNICALL Java_com_norrolix_console_dwmon_DwMonDLL_dwmon_1login(JNIEnv *env, jobject dll, jstring user, jstring password) {
	FORWARD(Int, "dm/lib/Dwmon", "dwmon_login", "(" DLL STR STR ")I", dll, user, password);
}

JNIEXPORT jstring JNICALL Java_com_norrolix_console_dwmon_DwMonDLL_dwmon_1get_1primary_1info(JNIEnv *env, jobject dll, jstring group) {
	FORWARD(Object, "dm/lib/Dwmon", "dwmon_get_primary_info", "(" DLL STR ")" STR, dll, group);
}

JNIEXPORT jint JNICALL Java_com_norrolix_console_dwmon_DwMonDLL_dwmon_1switchover(JNIEnv *env, jobject dll, jstring group, jstring inst) {
	FORWARD(Int, "dm/lib/Dwmon", "dwmon_switchover", "(" DLL STR STR ")I", dll, group, inst);
}

JNIEXPORT jint JNICALL Java_com_norrolix_console_dwmon_DwMonDLL_dwmon_1takeover(JNIEnv *env, jobject dll, jstring group, jstring inst) {
	FORWARD(Int, "dm/lib/Dwmon", "dwmon_takeover", "(" DLL STR STR ")I", dll, group, inst);
}

JNIEXPORT jobject JNICALL Java_com_norrolix_console_dwmon_DwMonDLL_dwmon_1get_1error_1msg_1by_1code(JNIEnv *env, jobject dll, jint code) {
	FORWARD(Object, "dm/lib/Dwmon", "dwmon_get_error_msg_by_code", "(" DLL "I)Lcom/norrolix/console/dwmon/DwMonDLL$MonMsg;", dll, code);
}

JNIEXPORT jint JNICALL Java_com_norrolix_console_dwmon_DwMonDLL_dwmon_1deinit_1env(JNIEnv *env, jobject dll) {
	FORWARD(Int, "dm/lib/Dwmon", "dwmon_deinit_env", "(" DLL ")I", dll);
}

JNIEXPORT void JNICALL Java_com_norrolix_console_dwmon_DwMonDLL_dwmon_1free_1handle(JNIEnv *env, jobject dll) {
	FORWARD(Void, "dm/lib/Dwmon", "dwmon_free_handle", "(" DLL ")V", dll);
}
