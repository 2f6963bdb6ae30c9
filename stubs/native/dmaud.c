/*
 * STAND-IN for the database's audit library dmaud (not the database's code; AuditDll, README): each native
 * method that the audit-record gatherer calls hands its call on to dm.lib.Dmaud, which does the work.
 */
#include "stand_in.h"

JNIEXPORT jint JNICALL Java_com_norrolix_audit_AuditDll_dll_1audit_1ananyze_1begin_1increase(JNIEnv *env, jclass cls,
	jbyteArray record, jint record_size, jint offset, jobjectArray rinfos, jobjectArray rules, jint rule_count,
	jbyteArray old_sentence, jint old_sentence_size, jint old_sentence_offset)
{
	FORWARD(Int, "dm/lib/Dmaud", "dll_audit_ananyze_begin_increase",
		"([BII[Ljava/lang/String;[Lcom/norrolix/audit/AuditRule;I[BII)I",
		record, record_size, offset, rinfos, rules, rule_count, old_sentence, old_sentence_size, old_sentence_offset);
}

JNIEXPORT jlong JNICALL Java_com_norrolix_audit_AuditDll_dll_1audit_1get_1record_1count(JNIEnv *env, jclass cls)
{
	FORWARD(Long, "dm/lib/Dmaud", "dll_audit_get_record_count", "()J");
}

JNIEXPORT jobjectArray JNICALL Java_com_norrolix_audit_AuditDll_dll_1audit_1get_1records(JNIEnv *env, jclass cls,
	jint max_count, jint now_replacement)
{
	FORWARD(Object, "dm/lib/Dmaud", "dll_audit_get_records", "(II)[Lcom/norrolix/audit/AuditRecord;",
		max_count, now_replacement);
}

JNIEXPORT void JNICALL Java_com_norrolix_audit_AuditDll_dll_1audit_1ananyze_1end(JNIEnv *env, jclass cls)
{
	FORWARD(Void, "dm/lib/Dmaud", "dll_audit_ananyze_end", "()V");
}
