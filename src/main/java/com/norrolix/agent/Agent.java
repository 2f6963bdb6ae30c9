/*
 * Starts the agent process. main prints the banner, loads a service key from the environment and
 * from the key file under the agent home, and picks a plugin from the first argument. It then runs
 * that plugin through init, id generation, an optional self-upgrade check, shutdown-hook
 * registration and start, in that order. The home-relative paths, error codes, shared config, and
 * the current plugin, ini and id are kept in static fields. start launches a child process and
 * passes it the service key and library path through the same environment variable names that main
 * reads on start-up.
 */
package com.norrolix.agent;

import com.norrolix.agent.plugin.AbstractPlugin;
import com.norrolix.agent.plugin.AggregatePlugin;
import com.norrolix.agent.plugin.batch.command.CommandPlugin;
import com.norrolix.agent.plugin.batch.serverlog.ServerLogPlugin;
import com.norrolix.agent.plugin.batch.sql.SqlPlugin;
import com.norrolix.agent.plugin.batch.ssh.SshPlugin;
import com.norrolix.agent.plugin.batch.stack.StackPlugin;
import com.norrolix.agent.plugin.build.BuildPlugin;
import com.norrolix.agent.plugin.demclient.DemClientPlugin;
import com.norrolix.agent.plugin.deploy.DeployPlugin;
import com.norrolix.agent.plugin.indexoptimize.IndexOptimizePlugin;
import com.norrolix.agent.plugin.inspect.InspectPlugin;
import com.norrolix.agent.plugin.isql.ISQLPlugin;
import com.norrolix.agent.plugin.misc.DecryptPlugin;
import com.norrolix.agent.plugin.misc.EncryptPlugin;
import com.norrolix.agent.plugin.misc.ServiceKey;
import com.norrolix.agent.plugin.misc.ServiceKeyPlugin;
import com.norrolix.agent.plugin.misc.ServiceKeyUtil;
import com.norrolix.agent.plugin.replace.ReplacePlugin;
import com.norrolix.agent.plugin.smoke.SmokePlugin;
import com.norrolix.agent.plugin.sqlverify.SqlVerifyPlugin;
import com.norrolix.agent.plugin.tpcc.TpccPlugin;
import com.norrolix.agent.plugin.upgrade.UpgradePlugin;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.IdGenerator;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.ProcessCallable;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.console.ConsoleUtil;
import com.norrolix.common.util.rpc.Rpc;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Agent {

	public static final String NAME = "Agent";
	public static final String VERSION = "7.5.4";
	public static final String BUILD_DATE = "2025.01.17";
	public static final int SRC_NUM = 32856;
	public static final Series SERIES = Series.DEV;
	
	/**
	 * toString returns the stored label, so the banner prints the constant's label after the last
	 * dash.
	 */
	public static enum Series { 
		DEV("DEV"), PSN("PSN"), ENT("ENT");
		private String name;
		private Series(String name) { this.name = name; }
		public String toString() { return name; }
	};
	
	public static final String ENCODING = "UTF-8";
	
	public static final String DATA_STR = "data";
	public static final String REPO_STR = "repository";
	public static final String SERVICE_STR = "service";
	public static final String TMP_STR = "tmp";
	
	/**
	 * Static fields are initialized in textual order, so AGENT_HOME must stay above every path
	 * built from it. getAgentHome can still use AGENT_HOME_PROP, declared later, because a final
	 * String literal is a compile-time constant.
	 */
	public static final String AGENT_HOME = getAgentHome();
	public static final String KEY_FILE_PATH = AGENT_HOME + SystemUtil.FILE_SEPARATOR + "service.key";	
	
	public static final String DATA_PATH = AGENT_HOME + SystemUtil.FILE_SEPARATOR + DATA_STR;
	
	public static final String RES_PATH = AGENT_HOME + SystemUtil.FILE_SEPARATOR + "resources";
	public static final String RES_PATH_AP = RES_PATH + SystemUtil.FILE_SEPARATOR + "ap";
	
	public static final String RES_PATH_TPCC = RES_PATH + SystemUtil.FILE_SEPARATOR + "tpcc";
	
	public static final String REPO_PATH = AGENT_HOME + SystemUtil.FILE_SEPARATOR + REPO_STR;

	public static final String REPO_PATH_BATCH = REPO_PATH  + SystemUtil.FILE_SEPARATOR + "batch";
	public static final String REPO_PATH_DEPLOY = REPO_PATH + SystemUtil.FILE_SEPARATOR + "deploy";
	public static final String REPO_PATH_GATHER = REPO_PATH + SystemUtil.FILE_SEPARATOR + "gather";
	public static final String REPO_PATH_REPLACE = REPO_PATH + SystemUtil.FILE_SEPARATOR + "replace";
	public static final String REPO_PATH_SERVICE = REPO_PATH + SystemUtil.FILE_SEPARATOR + "service";	
	
	public static final String REPO_PATH_TPCC = REPO_PATH + SystemUtil.FILE_SEPARATOR + "tpcc";
	public static final String REPO_PATH_SQLVERIFY = REPO_PATH + SystemUtil.FILE_SEPARATOR + "sqlverify";
	
	public static final String TMP_PATH = AGENT_HOME + SystemUtil.FILE_SEPARATOR + TMP_STR;
	
	public static final String AGENT_HOME_PROP = "agent.home";
	public static final String AGENT_PID_FILE = "agent.pid.file";
	public static final String AGENT_SERVICE_NAME = "DmAgentService";
	public static final String AGENT_SERVICE_CONFIG_FILE = AGENT_SERVICE_NAME + ".conf";	
	
	public static final int ERROR_CODE_COMMUNICATION_ERROR = 6001;
	public static final int ERROR_CODE_LOSE_CONNECTION = -6010;
	
	public static final int ERROR_CODE_NEED_MORE_PARAMS = -6804;
	public static final int ERROR_CODE_ORACLE_NEED_MORE_PARAMS = 1008;
	
	/**
	 * Built once at class load; upgrade and generateId read its values.
	 */
	public static final AgentConfig config = new AgentConfig();
	public static final Map<String,String> DEM_PROPS = new HashMap<>();
	
	public static final String PROP_NAME_ZB = "ZB";
	
	public final static Log log = LogFactory.getLog(Agent.class);
	public static AbstractPlugin plugin;
	public static String ini;
	public static long id;
	
	public static void main(String[] args) {

		ConsoleUtil.setConsoleTitle(NAME);
		IdGenerator.generateAppId(NAME);
		
		System.out.println(NAME + "-V" + VERSION + "." + SRC_NUM + "-" + BUILD_DATE + "-" + SERIES);
		
		// check args
		if ( args == null || args.length < 1 ) { printUsage(); stop(); }
		
		// set dm.library.path
		String dm_library_path = System.getenv("dm.library.path");
		// Copies the environment value into a system property; start reads that property back when
		// it launches a child.
		if ( StringUtil.isNotEmpty(dm_library_path) ) 
			System.setProperty("dm.library.path", dm_library_path);
		
		// set dm.service.key
		String service_key = System.getenv("service_key");
		// start encrypts this value with StringUtil.encrypt before handing it to a child process,
		// so it is decrypted here before being given to Rpc.
		if ( StringUtil.isNotEmpty(service_key) ) { 
			String dmServiceKey = StringUtil.decrypt(service_key);
			Rpc.fillServiceKey(dmServiceKey);
		}
		// The key file is read after the environment key, so when both are present, setServiceKey
		// is called after fillServiceKey.
		ServiceKey key = ServiceKeyUtil.decodeKey(KEY_FILE_PATH);
		if (key != null)
			Rpc.setServiceKey(key.getPlainKey());
		
		// 初始化 plugin，执行plugin init 操作
		plugin = plugin(args[0].toUpperCase());
		
		// A failed init exits with status 0 before the id is generated or the shutdown hook is
		// added, so plugin.destroy is not run in that case.
		if( !plugin.init(args) )
			stop();
		
		// 初始化 agent id
		id = generateId();
		// An id without a machine part stops start-up only for the aggregate plugin with gathering
		// enabled. It returns before the shutdown hook is registered.
		if ( (id & 0xFFFFFFFFFFFFFFL) == 0 && plugin instanceof AggregatePlugin && config.gather_enable.value )
		{
			log.error("Agent id invalid, agent start fail!");
			return;
		}
		
		// 判断是否需要进行升级self
		if( plugin.type == AbstractPlugin.Type.AGGREGATE && upgrade())
			return;
		
		// 注册钩子函数，用于优雅关闭
		addShutdownHook();
		
		// 执行 plugin start 方法
		plugin.start();
	}
	
	/**
	 * Every stop overload ends in System.exit; the String[] variant ignores its argument and exits
	 * with 0.
	 */
	public static void stop(int status) { System.exit(status); }
	public static void stop() { stop(0); }	
	public static void stop(String[] args) { stop(); }
	
	/**
	 * Runs cmds as a child process. Its environment carries the encrypted service key and library
	 * path that main in the child decodes; either entry is left out when its value is empty.
	 */
	public static void start(List<String> cmds) throws Exception
	{
		List<String> envs = new ArrayList<String>(2);

		// extract service key
		String lServiceKey = Rpc.extractServiceKey(null);
		if ( StringUtil.isNotEmpty(lServiceKey) )
			envs.add("service_key=" + StringUtil.encrypt(lServiceKey));

		// extract dm.library.path
		String dm_library_path = System.getProperty("dm.library.path");
		// On Windows, an unset dm.library.path falls back to the JVM's java.library.path.
		if ( StringUtil.isEmpty(dm_library_path) && SystemUtil.isWindows() )
			dm_library_path = System.getProperty("java.library.path");
		if ( StringUtil.isNotEmpty(dm_library_path) ) { envs.add("dm.library.path=" + dm_library_path); }
		
		new ProcessCallable(cmds, envs, null, null, true).call();
	}
	
	/**
	 * Returns true only when upgrading is enabled and doUpgrade reports true, which makes main
	 * return without starting the plugin. Any exception counts as no upgrade.
	 */
	public static boolean upgrade()
	{
		if( !config.upgrade_enable.value )
			return false;
		
		try 
		{
			// ini is a static field that this class never assigns, so its value comes from
			// whatever sets it before main reaches this call.
			return new UpgradePlugin(ini).doUpgrade(null);
		} 
		catch (Exception ex) 
		{
			return false;
		}
	}

	private static void addShutdownHook() 
	{
		// Registered only after init, the id check and the upgrade check have passed, so any
		// earlier exit skips destroy.
		Runtime.getRuntime().addShutdownHook(new Thread() 
		{
			public void run() { if (plugin != null) MiscUtil.execute(() -> plugin.destroy()); }
		});
    }
	
	private static void printUsage() 
	{
		StringBuilder usage = new StringBuilder();
		
		usage.append("Usage:");
		usage.append("\nstart plugin ...");
		// The -d option and the --list form are shown only on non-Windows systems.
		usage.append("\nstart " + (SystemUtil.isWindows() ? "" : "[-d] ") + "agent.ini");
		if ( !SystemUtil.isWindows() ) usage.append("\nstart (--list | -l)");
		
		usage.append("\n");
		
		// Left-pads each option to 20 columns, so "-d" prints as "-d" followed by 18 spaces and
		// then "- start agent in the background".
		String fstr = "\n%-20s- %s";
		if ( !SystemUtil.isWindows() )
		{
			usage.append(String.format(fstr, "-d", "start agent in the background"));
			usage.append(String.format(fstr, "--list | -l", "show agent process list"));
		}
		
		fstr = "\n  |-%-15s - %s";
		usage.append(String.format("\n%s", "plugin"));
		usage.append(String.format(fstr, "\"command\"", "execute commands"));
		usage.append(String.format(fstr, "\"decrypt\"", "decrypt ciphertext"));
		usage.append(String.format(fstr, "\"deploy\"", "build DM clusters"));
		usage.append(String.format(fstr, "\"encrypt\"", "encrypt plaintext"));
		usage.append(String.format(fstr, "\"inspect\"", "generate inspect report"));
		usage.append(String.format(fstr, "\"install_service_key\"", "install service key file to agent"));
		usage.append(String.format(fstr, "\"isql\"", "start sql command"));
		usage.append(String.format(fstr, "\"replace\"", "replace files"));
		usage.append(String.format(fstr, "\"smoke\"", "run smoke test"));
		usage.append(String.format(fstr, "\"sql\"", "execute sqls"));
		usage.append(String.format(fstr, "\"sqlverify\"", "execute sql verify"));
		usage.append(String.format(fstr, "\"tpcc\"", "tpcc, run steps configed in agent.ini"));
		usage.append(String.format(fstr, "\"tpcc_index\"", "tpcc, run create table index"));
		usage.append(String.format(fstr, "\"tpcc_load\"", "tpcc, run load data"));
		usage.append(String.format(fstr, "\"tpcc_run\"", "tpcc, run test"));
		usage.append(String.format(fstr, "\"tpcc_table\"", "tpcc, run create table"));
		usage.append(String.format(fstr, "\"uninstall_service_key\"", "uninstall service key file from agent"));

		System.out.println(usage);
	}
	
	/**
	 * Maps an upper-cased name to a plugin instance. A name that is no Type constant, such as
	 * "AGENT.INI" from "agent.ini", makes valueOf throw, which yields an AggregatePlugin.
	 */
	private static AbstractPlugin plugin(String pluginName) 
	{
		AbstractPlugin.Type pluginType = null;
		try { pluginType = AbstractPlugin.Type.valueOf(pluginName); } 
		catch (Exception retriable) { return new AggregatePlugin(); }
		
		AbstractPlugin plugin = null;
		switch (pluginType) {
			case BUILD: plugin = new BuildPlugin(); break;
			case SMOKE: plugin = new SmokePlugin(); break;
			case TPCC:
			case TPCC_TABLE:
			case TPCC_LOAD:
			case TPCC_INDEX:
			// All five TPCC types share one class, and the constructor argument tells it which
			// step to run, for example TPCC_LOAD from "tpcc_load".
			case TPCC_RUN: plugin = new TpccPlugin(pluginType); break;
			case ISQL: plugin = new ISQLPlugin(); break;
			
			case DEPLOY: plugin = new DeployPlugin(); break;
			case INSPECT: plugin = new InspectPlugin(); break;
			case COMMAND: plugin = new CommandPlugin(); break;
			case ENCRYPT: plugin = new EncryptPlugin(); break;
			case DECRYPT: plugin = new DecryptPlugin(); break;
			case SQL: plugin = new SqlPlugin(); break;
			case REPLACE: plugin = new ReplacePlugin(); break;
			case SSH: plugin = new SshPlugin(); break;
			case STACK: plugin = new StackPlugin(); break;
			case SERVERLOG: plugin = new ServerLogPlugin(); break;
			case SQLVERIFY: plugin = new SqlVerifyPlugin(); break;
			case INDEXOPTIMIZE: plugin = new IndexOptimizePlugin(); break;
			
			case INSTALL_SERVICE_KEY:
			// Both key actions share ServiceKeyPlugin, and the type tells it whether to install or
			// to uninstall.
			case UNINSTALL_SERVICE_KEY: plugin = new ServiceKeyPlugin(pluginType); break;
			
			case DEMCLIENT: plugin = new DemClientPlugin(); break;
			
			// Any Type constant without its own case also falls back to the aggregate plugin.
			default: plugin = new AggregatePlugin(); break;
		}
		
		return plugin;
	}
	
	private static String getAgentHome() {
		// When agent.home is unset, the file separator is used, so every path starts at the
		// file-system root.
		String home = System.getProperty(AGENT_HOME_PROP, SystemUtil.FILE_SEPARATOR);
		if ( home.startsWith(".") ) {
			// Only values starting with "." are made canonical; if that fails, the value is kept
			// as given.
			try { home = new File(home).getCanonicalPath(); } catch (IOException ignored) {}
		}
		return home;
	}
	
	/**
	 * With id_policy 1, the id comes from the IP addresses only. Otherwise the MAC address is
	 * tried first, and the IP addresses are used only when that returns 0. ips is passed only when
	 * ip_list_effect_id_generate is set. If a generator throws, the error is logged and the
	 * machine id stays 0.
	 */
	private static long generateId() {
		long id = 0;
		
		String[] ips = config.ip_list_effect_id_generate.value ? config.ip_list.value : null;
		try {
			List<String> messages = new ArrayList<String>();
			if ( 1 == config.id_policy.value ) { // ip
				id = IdGenerator.generateByIp(messages, ips);
			}
			else {
				id = IdGenerator.generateByMac(messages);
				if ( id == 0 ) { id = IdGenerator.generateByIp(messages, ips); }
			}
			
			for (String message : messages) {
				log.debug(message);
			}
		} catch (Throwable t) {
			log.error("Generate id fail!", t);
		}
		
		// Keeps the low 56 bits of the machine id and sets bit 56. For example, machine id 0x1234
		// gives 72057594037927936 + 4660 = 72057594037932596. A zero machine id gives exactly 1L
		// << 56, which main checks for the aggregate plugin.
		long finalId = (0xFFFFFFFFFFFFFFL & id) | 1L << 56;
		log.debug("Generate agent id <" + finalId + "> by machine id [" + id + "]");
		
		return finalId;
	}
	
}
