/*
 * STAND-IN for the work of the database's audit library dmaud (not the database's code), to which the native
 * stand-in stubs/native/dmaud.c hands the calls of AuditDll that the audit-record gatherer makes. The database's
 * binary audit format is not known here and the server stand-in writes no audit files, so each line of an
 * AUDIT*.log file is taken as one record; AuditRecord has no fields.
 */
package dm.lib;

import com.norrolix.audit.AuditRecord;
import com.norrolix.audit.AuditRule;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class Dmaud {

	/** The records of the analysis begun last, until it ends. */
	private static final List<AuditRecord> RECORDS = new ArrayList<>();

	/**
	 * Reads the audit files rinfos, one record a line; the other arguments (database name, id, rules, the
	 * increment's time and count) are not used. Returns 0.
	 */
	public static synchronized int dll_audit_ananyze_begin_increase(byte[] record, int record_size, int offset, String[] rinfos,
			AuditRule[] rules, int rule_count, byte[] old_sentence, int old_sentence_size, int old_sentence_offset) throws IOException {
		RECORDS.clear();
		for (String file : rinfos) {
			for (int i = Files.readAllLines(Paths.get(file), StandardCharsets.ISO_8859_1).size(); i > 0; i--) {
				RECORDS.add(new AuditRecord());
			}
		}
		return 0;
	}

	public static synchronized long dll_audit_get_record_count() {
		return RECORDS.size();
	}

	/** All the records read (the gatherer asks with (1, count)). */
	public static synchronized AuditRecord[] dll_audit_get_records(int max_count, int now_replacement) {
		return RECORDS.toArray(new AuditRecord[0]);
	}

	public static synchronized void dll_audit_ananyze_end() {
		RECORDS.clear();
	}
}
