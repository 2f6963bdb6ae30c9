/*
 * STAND-IN for the database's native library dmcssm (the DSC cluster monitor interface), not the
 * database's code: stubs/native/dmcssm.c hands the native methods of com.norrolix.cssm.CssMonDLL on to the
 * static methods here. cssm_init_env reads the CSSM ini it is given (CSSM_OGUID, one CSSM_CSS_IP= host:port
 * line per node) and gives a negative code where it can't; cssm_get_error_msg_by_code gives that code with
 * its message. The stand-in dmcss manages nothing, so the group auto-restart switch and extend_node succeed
 * once the environment is initialized. Each thread has its own handle and environment, which deinit and
 * free release.
 */
package dm.lib;

import com.norrolix.cssm.CssMonDLL;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Dmcssm {

	private static final String[] MESSAGES = { "success", "the CSSM handle is not initialized", "the CSSM ini file can not be read",
			"CSSM_OGUID is missing or not a number in the CSSM ini", "the CSSM ini names no CSSM_CSS_IP as host:port",
			"the CSSM environment is not initialized" };

	private static final Pattern LINE = Pattern.compile("(?m)^\\s*(CSSM_OGUID|CSSM_CSS_IP)\\s*=\\s*(.*?)\\s*$");

	/** the environment of a thread's handle: null before init_env, the OGUID and CSS addresses after it */
	private static class Env {
		Long oguid;
		List<String> cssIps;
	}

	private static final ThreadLocal<Env> HANDLE = new ThreadLocal<>();

	public static boolean cssm_init_handle() {
		HANDLE.set(new Env());
		return true;
	}

	public static int cssm_init_env(String iniPath, String logPath) {
		Env env = HANDLE.get();
		if (env == null) return -1;
		String ini;
		try {
			ini = Files.readString(Path.of(iniPath));
		} catch (Exception e) {
			return -2;
		}
		Long oguid = null;
		List<String> cssIps = new ArrayList<>();
		Matcher m = LINE.matcher(ini);
		while (m.find()) {
			if (m.group(1).equals("CSSM_OGUID")) {
				try {
					oguid = Long.valueOf(m.group(2));
				} catch (NumberFormatException e) {
					return -3;
				}
			} else if (m.group(2).matches("[^:\\s]+:\\d+")) {
				cssIps.add(m.group(2));
			} else {
				return -4;
			}
		}
		if (oguid == null) return -3;
		if (cssIps.isEmpty()) return -4;
		env.oguid = oguid;
		env.cssIps = cssIps;
		return 0;
	}

	public static int cssm_set_group_auto_restart(String groupName, byte on) {
		return initialized() ? 0 : -5;
	}

	public static int cssm_extend_node() {
		return initialized() ? 0 : -5;
	}

	public static CssMonDLL.MonMsg cssm_get_error_msg_by_code(int code) throws Exception {
		CssMonDLL.MonMsg msg = new CssMonDLL.MonMsg();
		set(msg, "code", code);
		set(msg, "msg", code <= 0 && -code < MESSAGES.length ? MESSAGES[-code] : "unknown error code " + code);
		return msg;
	}

	public static int cssm_deinit_env() {
		if (HANDLE.get() != null) HANDLE.set(new Env());
		return 0;
	}

	public static void cssm_free_handle() {
		HANDLE.remove();
	}

	private static boolean initialized() {
		Env env = HANDLE.get();
		return env != null && env.oguid != null;
	}

	private static void set(Object target, String name, Object value) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}
}
