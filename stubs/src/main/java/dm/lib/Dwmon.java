/*
 * STAND-IN for the database's native library dwmon, the data watch monitor (its code is the database's and can't be
 * had): stubs/native/dwmon.c hands each native method of com.norrolix.console.dwmon.DwMonDLL on to the static method
 * of the same name here, with the DwMonDLL object (the handle) first. The work is done on the database stand-in:
 * - dwmon_init_env reads the monitor ini: in each group's section [name] its MON_INST_OGUID and MON_DW_IP lines
 *   (host:port, several joined by '/'); the server stand-in (stubs/bin/dmserver) listening on such a MAL_DW_PORT
 *   answers "PORT" with its PORT_NUM, where the database stand-in is reached (jdbc:dm://host:PORT_NUM);
 * - dwmon_login connects to each instance that answers with the user and password; where one fails, the database's
 *   code and message;
 * - of the instances whose OGUID is the group's, dwmon_get_primary_info names the PRIMARY, dwmon_switchover makes the
 *   named one PRIMARY and the primary STANDBY, dwmon_takeover makes the named one PRIMARY alone, each mode change by
 *   ALTER_MODE_STATUS 1, ALTER DATABASE PRIMARY|STANDBY, ALTER_MODE_STATUS 0;
 * - a failure gives a negative code, whose message dwmon_get_error_msg_by_code gives.
 */
package dm.lib;

import com.norrolix.console.dwmon.DwMonDLL;

import dm.jdbc.driver.DmDriver;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class Dwmon {

	private static final Map<DwMonDLL, Dwmon> HANDLES = Collections.synchronizedMap(new WeakHashMap<>());

	private final Map<String, String> oguids = new HashMap<>();
	private final Map<String, List<String>> addresses = new HashMap<>();
	private final Map<Integer, String> errors = new HashMap<>();
	private String user, password;

	public static boolean dwmon_init_handle(DwMonDLL dll) {
		HANDLES.put(dll, new Dwmon());
		return true;
	}

	public static int dwmon_init_env(DwMonDLL dll, String iniPath, String logPath) {
		Dwmon mon = HANDLES.get(dll);
		try {
			String group = null;
			for (String line : Files.readAllLines(Path.of(iniPath))) {
				line = line.replaceAll("#.*", "").trim();
				String[] kv = line.split("=", 2);
				if (line.startsWith("[") && line.endsWith("]")) {
					group = line.substring(1, line.length() - 1).trim().toUpperCase();
				} else if (group != null && kv.length == 2 && kv[0].trim().equalsIgnoreCase("MON_INST_OGUID")) {
					mon.oguids.put(group, kv[1].trim());
				} else if (group != null && kv.length == 2 && kv[0].trim().equalsIgnoreCase("MON_DW_IP")) {
					for (String address : kv[1].trim().split("/")) mon.addresses.computeIfAbsent(group, g -> new ArrayList<>()).add(address.trim());
				}
			}
			return 0;
		} catch (IOException | RuntimeException e) {
			return mon.fail(-1, "cannot read the monitor ini " + iniPath + ": " + e.getMessage());
		}
	}

	public static int dwmon_login(DwMonDLL dll, String user, String password) {
		Dwmon mon = HANDLES.get(dll);
		for (List<String> group : mon.addresses.values()) {
			for (String address : group) {
				try (Connection conn = mon.connect(address, user, password)) {
					// an instance that does not answer is not checked
				} catch (IOException e) {
				} catch (SQLException e) {
					return mon.fail(e.getErrorCode(), e.getMessage());
				}
			}
		}
		mon.user = user;
		mon.password = password;
		return 0;
	}

	public static String dwmon_get_primary_info(DwMonDLL dll, String group) throws SQLException {
		for (String[] inst : HANDLES.get(dll).instances(group)) {
			if ("PRIMARY".equals(inst[2])) return inst[1];
		}
		return null;
	}

	public static int dwmon_switchover(DwMonDLL dll, String group, String name) {
		return HANDLES.get(dll).change(group, name, true);
	}

	public static int dwmon_takeover(DwMonDLL dll, String group, String name) {
		return HANDLES.get(dll).change(group, name, false);
	}

	public static DwMonDLL.MonMsg dwmon_get_error_msg_by_code(DwMonDLL dll, int code) throws ReflectiveOperationException {
		DwMonDLL.MonMsg msg = new DwMonDLL.MonMsg();
		set(msg, "code", code);
		set(msg, "msg", HANDLES.get(dll).errors.getOrDefault(code, "unknown error " + code));
		return msg;
	}

	public static int dwmon_deinit_env(DwMonDLL dll) {
		Dwmon mon = HANDLES.get(dll);
		mon.oguids.clear();
		mon.addresses.clear();
		mon.user = mon.password = null;
		return 0;
	}

	public static void dwmon_free_handle(DwMonDLL dll) {
		HANDLES.remove(dll);
	}

	/**
	 * Makes the instance name of the group PRIMARY; on a switchover the group's primary becomes STANDBY first.
	 */
	private int change(String group, String name, boolean switchover) {
		try {
			String[] target = null, primary = null;
			for (String[] inst : instances(group)) {
				if (inst[1].equalsIgnoreCase(name)) target = inst;
				else if ("PRIMARY".equals(inst[2])) primary = inst;
			}
			if (target == null) return fail(-2, "instance " + name + " is not in group " + group);
			if (switchover && primary == null) return fail(-3, "group " + group + " has no primary to switch over from");
			if (switchover) alterMode(primary[0], "STANDBY");
			alterMode(target[0], "PRIMARY");
			return 0;
		} catch (IOException e) {
			return fail(-4, "instance " + name + " does not answer: " + e.getMessage());
		} catch (SQLException e) {
			return fail(e.getErrorCode(), e.getMessage());
		}
	}

	/**
	 * The group's instances that answer and whose OGUID is the group's: their url, name and mode.
	 */
	private List<String[]> instances(String group) throws SQLException {
		List<String[]> list = new ArrayList<>();
		for (String address : addresses.getOrDefault(group.toUpperCase(), List.of())) {
			try (Connection conn = connect(address, user, password); Statement stmt = conn.createStatement();
					ResultSet rs = stmt.executeQuery("SELECT INSTANCE_NAME, MODE$, OGUID FROM V$INSTANCE")) {
				if (rs.next() && rs.getString(3).equals(oguids.get(group.toUpperCase()))) {
					list.add(new String[] { address, rs.getString(1), rs.getString(2) });
				}
			} catch (IOException e) {
				// the instance does not answer
			}
		}
		return list;
	}

	private void alterMode(String address, String mode) throws IOException, SQLException {
		try (Connection conn = connect(address, user, password); Statement stmt = conn.createStatement();
				PreparedStatement status = conn.prepareStatement("SP_SET_PARA_VALUE(1, 'ALTER_MODE_STATUS', ?)")) {
			status.setString(1, "1");
			status.execute();
			try {
				stmt.execute("ALTER DATABASE " + mode);
			} finally {
				status.setString(1, "0");
				status.execute();
			}
		}
	}

	/**
	 * Connects to the instance whose server listens on host:MAL_DW_PORT: that server answers "PORT" with its PORT_NUM.
	 */
	private static Connection connect(String address, String user, String password) throws IOException, SQLException {
		return DriverManager.getConnection("jdbc:dm://" + address.substring(0, address.lastIndexOf(':') + 1) + DmDriver.tell(address, "PORT"), user, password);
	}

	private int fail(int code, String message) {
		code = code < 0 ? code : -1;
		errors.put(code, message);
		return code;
	}

	private static void set(Object object, String name, Object value) throws ReflectiveOperationException {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}
}
