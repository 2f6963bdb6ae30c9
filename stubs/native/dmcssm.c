/*
 * STAND-IN for the database's native library dmcssm (the DSC cluster monitor interface of
 * com.norrolix.cssm.CssMonDLL), not the database's code: each native method hands its call on to the
 * static method of the same name in dm.lib.Dmcssm (stubs/src/main/java), which does the work.
 */
#include "stand_in.h"

JNIEXPORT jboolean JNICALL Java_com_norrolix_cssm_CssMonDLL_cssm_1init_1handle(JNIEnv *env, jobject self) {
	FORWARD(Boolean, "dm/lib/Dmcssm", "cssm_init_handle", "()Z");
}

JNIEXPORT jint JNICALL Java_com_norrolix_cssm_CssMonDLL_cssm_1init_1env(JNIEnv *env, jobject self, jstring ini, jstring log) {
	FORWARD(Int, "dm/lib/Dmcssm", "cssm_init_env", "(Ljava/lang/String;Ljava/lang/String;)I", ini, log);
}

JNIEXPORT jint JNICALL Java_com_norrolix_cssm_CssMonDLL_cssm_1extend_1node(JNIEnv *env, jobject self) {
	FORWARD(Int, "dm/lib/Dmcssm", "cssm_extend_node", "()I");
}

JNIEXPORT jint JNICALL Java_com_norrolix_cssm_CssMonDLL_cssm_1set_1group_1auto_1restart(JNIEnv *env, jobject self, jstring group, jbyte on) {
	FORWARD(Int, "dm/lib/Dmcssm", "cssm_set_group_auto_restart", "(Ljava/lang/String;B)I", group, on);
}

JNIEXPORT jobject JNICALL Java_com_norrolix_cssm_CssMonDLL_cssm_1get_1error_1msg_1by_1code(JNIEnv *env, jobject self, jint code) {
	FORWARD(Object, "dm/lib/Dmcssm", "cssm_get_error_msg_by_code", "(I)Lcom/norrolix/cssm/CssMonDLL$MonMsg;", code);
}

JNIEXPORT jint JNICALL Java_com_norrolix_cssm_CssMonDLL_cssm_1deinit_1env(JNIEnv *env, jobject self) {
	FORWARD(Int, "dm/lib/Dmcssm", "cssm_deinit_env", "()I");
}

JNIEXPORT void JNICALL Java_com_norrolix_cssm_CssMonDLL_cssm_1free_1handle(JNIEnv *env, jobject self) {
	FORWARD(Void, "dm/lib/Dmcssm", "cssm_free_handle", "()V");
}
