/*
 * Command-line client that shows or imports configuration held by the central service, reaching it
 * through IEmService over RPC. init checks for four arguments, loads the ini file, reads the
 * center URL, sub-command and object type, and turns upgrades off; doStart then dispatches on
 * sub-command and object type. The show paths fetch JSON from msgProcessor and print it as an
 * indented text table through Formatter. The import path parses the XML file named in the loaded
 * config, sends the parsed list, and reads any non-empty reply as an error. The emService field is
 * set by the handlers, so showMainframe depends on a handler running first.
 */
package com.norrolix.agent.plugin.demclient;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.AbstractPlugin;
import com.norrolix.agent.plugin.demclient.model.CSMessage;
import com.norrolix.agent.plugin.demclient.model.DatabaseResource;
import com.norrolix.agent.plugin.demclient.model.DemConfigResource;
import com.norrolix.agent.plugin.demclient.parse.DatabaseParse;
import com.norrolix.agent.plugin.demclient.parse.SysConfigParse;
import com.norrolix.agent.plugin.gather.model.DatabaseGatherConfig;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.GatherDatabaseGroup;
import com.norrolix.agent.plugin.gather.model.GatherMainframe;
import com.norrolix.agent.plugin.gather.model.GatherMainframeGroup;
import com.norrolix.agent.plugin.isql.Formatter;
import com.norrolix.agent.plugin.service.IEmService;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.util.JsonUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.console.ConsoleUtil;
import com.norrolix.common.util.rpc.Rpc;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DemClientPlugin extends AbstractPlugin
{
    public static final String SUB_COMMAND_SHOW = "show";
    public static final String SUB_COMMAND_TEMPLATE = "tempalte";
    public static final String SUB_COMMAND_IMPORT = "import";

    public static final String TYPE_SYSCONFIG = "sysconfig";
    public static final String TYPE_MAINFRAME = "mainframe";
    public static final String TYPE_DATABASE = "database";

    /**
     * Set by init from center_url after the ini is loaded; every RPC proxy built in this class
     * points at this address.
     */
    private String rpcUrl;
    private String subCommand;
    private String objType;
    /**
     * Set by checkConfigFile and then handed to the import parsers.
     */
    private File configFile;

    /**
     * Assigned by handleShowCommand or handleImportCommand. Only showMainframe reads this field;
     * showDatabase and showSysConfig each build a local proxy instead.
     */
    private IEmService emService;

    public DemClientPlugin()
    {
        super(Type.DEMCLIENT);
    }

    @Override
    public boolean init(String[] args)
    {
        // args[0] is not read here; args[1] is the sub-command, args[2] the object type and
        // args[3] the ini file passed to loadIni.
        if (args.length != 4)
        {
            printUsage();
            return false;
        }

        // The ini must load before Agent.config is read below, since rpcUrl and the import file
        // path both come from it.
        if (!loadIni(args[args.length - 1]))
        {
            return false;
        }

        rpcUrl = Agent.config.center_url.value;
        // Lowercasing makes matching against the constants case-insensitive, e.g. "SHOW" becomes
        // "show".
        subCommand = args[1].toLowerCase();
        objType = args[2].toLowerCase();

        // 命令模式下，强制设置升级开关为关闭
        Agent.config.upgrade_enable.value = false;

        return true;
    }

    @Override
    protected void doStart() throws Exception
    {
        // Relies on init having succeeded, because a switch on a null string throws
        // NullPointerException; sub-commands other than show and import print usage.
        switch (subCommand)
        {
            case SUB_COMMAND_SHOW:
                handleShowCommand();
                break;

            case SUB_COMMAND_IMPORT:
                handleImportCommand();
                break;
            default:
                printUsage();
                break;

        }
    }

    private void handleShowCommand()
    {
        // The proxy is stored in the field before dispatch because showMainframe uses the field
        // rather than making its own.
        emService = (IEmService) Rpc.getService(rpcUrl, IEmService.class);
        switch (objType)
        {
            case TYPE_SYSCONFIG:
                showSysConfig();
                break;

            case TYPE_DATABASE:
                showDatabase();
                break;

            case TYPE_MAINFRAME:
                showMainframe();
                break;

            default:
                printUsage();
                break;
        }
    }

    private void handleImportCommand()
    {
        // The file path comes from dem_client_config_file_path in the loaded ini, not from the
        // command-line arguments.
        if (!checkConfigFile())
        {
            ConsoleUtil.printlnRed("The config file does not exist or is a directory.");
            return;
        }

        emService = (IEmService) Rpc.getService(rpcUrl, IEmService.class);

        // reqMsg stays null for the mainframe and unknown types, so the null check below returns
        // without sending anything. The mainframe branch prints the mainframe list instead of
        // importing.
        ReqMsg reqMsg = null;
        switch (objType)
        {
            case TYPE_SYSCONFIG:
                List<DemConfigResource> configList = new SysConfigParse(configFile).parseSysConfigConfigFile();
                reqMsg = new ReqMsg(Msg.TYPE_DEMCLIENT_IMPORT_SYSCONFIG, configList);
                break;

            case TYPE_DATABASE:
                List<DatabaseResource> dbList = new DatabaseParse(configFile).parseDatabaseConfigFile();
                reqMsg = new ReqMsg(Msg.TYPE_DEMCLIENT_IMPORT_DATABASE, dbList);
                break;

            case TYPE_MAINFRAME:
                showMainframe();
                break;

            default:
                printUsage();
                break;
        }

        if (reqMsg == null)
        {
            return;
        }

        // A reply with a non-empty payload is parsed as a CSMessage and reported on stderr as a
        // failure. A null reply or an empty payload counts as success.
        RespMsg respMsg = emService.msgProcessor(reqMsg);

        if (respMsg != null && StringUtil.isNotEmpty(respMsg.payload))
        {
            CSMessage message = JsonUtil.fromJson(respMsg.payload, CSMessage.class);
            System.err.println(message.getMessage());
            System.err.println("execute fail!");
        }
        else
        {
            System.out.println("execute success.");
        }

    }

    private boolean checkConfigFile()
    {
        // Rebuilt on every call; true only when the path exists and is not a directory.
        configFile = new File(Agent.config.dem_client_config_file_path.value);
        if (configFile.exists() && !configFile.isDirectory())
        {
            return true;
        }
        return false;
    }

    private void printUsage()
    {
        // Prints the plugin type passed to the constructor, lowercased, as the name in the usage
        // line.
        System.out.println("Usage: start " + type.toString().toLowerCase() + " command type agent.ini");
        System.out.println("    -command option can specify the operation, eg: show, import.");
        System.out.println("    -type option can the object type to operate, eg: sysconfig, mainframe, database.");
        System.out.println("    You can find templates of config.xml in ./resources/resource");
    }

    private void showMainframe()
    {
        // Uses the emService field, so it only works after handleShowCommand or
        // handleImportCommand has assigned it.
        ReqMsg reqMsg = new ReqMsg(Msg.TYPE_DEMCLIENT_SHOW_MAINFRAME);
        RespMsg respMsg = emService.msgProcessor(reqMsg);

        if (respMsg != null && StringUtil.isNotEmpty(respMsg.payload))
        {
            // Each group adds a row with its id and blank IP columns, followed by one row per
            // mainframe in its mfList. For example, group 3 holding mainframes 7 and 8 yields rows
            // 3, 7, 8.
            List<GatherMainframeGroup> groupList = JsonUtil.arrayFromJson(respMsg.payload, GatherMainframeGroup.class);
            List<Map> objList = new ArrayList<>();
            String[] titles =
            { "ID", "INNER_IP", "OUTER_IP" };
            // fields is the same array as titles, so each row map is keyed by its column header
            // text.
            String[] fields = titles;

            for (GatherMainframeGroup group : groupList)
            {
                Map<String, String> obj = new HashMap<>();
                obj.put(fields[0], String.valueOf(group.getId()));
                obj.put(fields[1], "");
                obj.put(fields[2], "");
                objList.add(obj);

                for (GatherMainframe mf : group.mfList)
                {
                    obj = new HashMap<>();
                    obj.put(fields[0], String.valueOf(mf.getId()));
                    obj.put(fields[1], mf.getInnerIp());
                    obj.put(fields[2], mf.getOuterIp());

                    objList.add(obj);
                }
            }

            System.out.println(Formatter.format(objList, titles, fields, 112, false, false, null));
        }
    }

    private void showDatabase()
    {
        IEmService emService = (IEmService) Rpc.getService(rpcUrl, IEmService.class);
        ReqMsg reqMsg = new ReqMsg(Msg.TYPE_DEMCLIENT_SHOW_DATABASE);
        RespMsg respMsg = emService.msgProcessor(reqMsg);
        // When the service returns nothing, nothing is printed.
        if (respMsg == null || !StringUtil.isNotEmpty(respMsg.payload))
        {
            return;
        }
        DatabaseGatherConfig config = JsonUtil.fromJson(respMsg.payload, DatabaseGatherConfig.class);
        if (config == null)
        {
            return;
        }
        List<Map> objList = new ArrayList<>();
        String[] titles =
        { "ID", "NAME", "TYPE" };
        String[] fields = titles;

        // Makes sure the "NO GROUP" header row is added once, just before the first ungrouped
        // database, and is left out when there is none.
        boolean nogroup = true;

        for (GatherDatabase db : config.dbList)
        {
            // Only the leading run of databases with gid 0 or less is listed, because the loop
            // stops at the first grouped one. For example, gids 0, 0, 2, 0 list just the first
            // two.
            if (db.getGid() > 0)
            {
                break;
            }

            if (nogroup)
            {
                nogroup = false;
                Map<String, String> obj = new HashMap<>();
                obj.put(fields[0], "");
                obj.put(fields[1], "NO GROUP");
                obj.put(fields[2], "");
                objList.add(obj);
            }

            Map<String, String> obj = new HashMap<>();
            // The four-space indent sets member rows apart from the header row they follow.
            obj.put(fields[0], "    " + String.valueOf(db.getId()));
            obj.put(fields[1], "    " + db.getName());
            obj.put(fields[2], "    " + db.getType());
            objList.add(obj);
        }

        // Each group gives an unindented row with its id, name and type, followed by its databases
        // indented beneath it.
        for (GatherDatabaseGroup group : config.groupList)
        {
            Map<String, String> obj = new HashMap<>();
            obj.put(fields[0], String.valueOf(group.getId()));
            obj.put(fields[1], group.getName());
            obj.put(fields[2], group.getType());

            objList.add(obj);

            for (GatherDatabase db : group.getDbs())
            {
                obj = new HashMap<>();
                obj.put(fields[0], "    " + String.valueOf(db.getId()));
                obj.put(fields[1], "    " + db.getName());
                obj.put(fields[2], "    " + db.getType());
                objList.add(obj);
            }
        }

        System.out.println(Formatter.format(objList, titles, fields, 112, false, false, null));
    }

    private void showSysConfig()
    {
        IEmService emService = (IEmService) Rpc.getService(rpcUrl, IEmService.class);
        ReqMsg reqMsg = new ReqMsg(Msg.TYPE_DEMCLIENT_SHOW_SYSCONFIG);
        RespMsg respMsg = emService.msgProcessor(reqMsg);
        if (respMsg == null || !StringUtil.isNotEmpty(respMsg.payload))
        {
            return;
        }
        List<DemConfigResource> configList = JsonUtil.arrayFromJson(respMsg.payload, DemConfigResource.class);
        if (configList == null)
        {
            return;
        }
        List<Map> objList = new ArrayList<>();
        String[] titles =
        { "配置项", "属性值" };
        String[] fields = titles;

        // group holds the previous entry's group, so a "#group" header row is emitted only when
        // the group changes. For example, groups A, A, B give #A, two items, #B, one item. A
        // change to an empty group updates the tracker without adding a header.
        String group = null;
        for (DemConfigResource config : configList)
        {
            String curGroup = config.getGroup();
            if (!CStringUtil.equals(curGroup, group))
            {
                if (CStringUtil.isNotEmpty(curGroup))
                {
                    Map<String, String> obj = new HashMap<>();
                    obj.put(fields[0], "#" + curGroup);
                    obj.put(fields[1], "");
                    objList.add(obj);
                }
                group = curGroup;
            }
            Map<String, String> obj = new HashMap<>();
            obj.put(fields[0], "    " + config.getName());
            obj.put(fields[1], "    " + config.getValue());
            objList.add(obj);
        }

        System.out.println(Formatter.format(objList, titles, fields, 112, false, false, null));
    }

    public static void main(String[] args)
    {
        DemClientPlugin plugin = new DemClientPlugin();
        plugin.init(null);
        plugin.start();
    }

}
