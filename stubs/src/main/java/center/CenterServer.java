/*
 * STAND-IN for the central server ("center") that the agent reports to. It is not the real center:
 * it answers the agent's requests (system config 1, mainframe 9, databases 101, dem properties 104,
 * processes 119, scripts 14, cores 16, backups 95, tables 96, user SQL 97, upgrade check 130,
 * increments 100 with the latest ts posted for the resource and its time as maxTs) from its own
 * JSON config file, the upgrade download 131 with the base64 zip of the folder named by upgradeDir
 * in that file, answers the demclient messages 1400-1404, stores
 * every message it receives as one JSON line in data-dir/messages/TYPE.jsonl and answers success.
 * Database info posts (20) set the alive flag of its databases, ended backups (35) count in their plan
 * and ini file posts (52) keep each file's type and MD5 for the database, as the agent's gatherers need.
 * The agent posts its data as Gson writes it (by field) and reads answers with the project's
 * JsonUtil (by bean property): the config file and imports are kept by bean property (plain user
 * name and password, alive rather than isAlive) and answers are written with JsonUtil.
 * It listens for HTTP posts (form msg=JSON&token=...) and serves IEmService over the project's
 * Rpc for rpc:// center URLs.
 *
 * Usage: center.CenterServer http-port rpc-port [center.json] [data-dir]. Without a config file the
 * built-in resource /center/center.json is used; demclient imports are written back to the file.
 */
package center;

import com.norrolix.agent.plugin.demclient.model.CSMessage;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseBackupStat;
import com.norrolix.agent.plugin.service.IEmService;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.cutil.CDateUtil;
import com.norrolix.common.util.CryptFieldModel;
import com.norrolix.common.util.JsonUtil;
import com.norrolix.common.util.ZipUtil;
import com.norrolix.common.util.msg.MSG;
import com.norrolix.common.util.rpc.Rpc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CenterServer implements IEmService {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting()
        .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /** Message type: the JSON key of its answer in the config file. */
    private static final Map<Integer, String> ANSWER_KEYS = new HashMap<>();

    static {
        ANSWER_KEYS.put(Msg.TYPE_GATHER_SYSTEM_CONFIG, "sysConfig");
        ANSWER_KEYS.put(Msg.TYPE_GATHER_MF_CONFIG, "mainframe");
        ANSWER_KEYS.put(Msg.TYPE_GATHER_MF_SCRIPT, "scripts");
        ANSWER_KEYS.put(Msg.TYPE_GATHER_MF_CORE_INFO, "cores");
        ANSWER_KEYS.put(Msg.TYPE_GATHER_DB_BACKUP, "backups");
        ANSWER_KEYS.put(Msg.TYPE_GATHER_DB_TABLE, "tables");
        ANSWER_KEYS.put(Msg.TYPE_GATHER_DB_UD_SQL, "udSqls");
        ANSWER_KEYS.put(Msg.TYPE_GATHER_DEM_PROPS, "demProps");
        ANSWER_KEYS.put(Msg.TYPE_GATHER_PROCESS_CONFIG, "processes");
        ANSWER_KEYS.put(Msg.TYPE_UPGRADE_CHECK_VERSION, "upgrade");
    }

    private final JsonObject config;
    private final File configFile;
    private final File messageDir;

    /** Latest ts posted per "type-resId", the answer to increment requests. */
    private final Map<String, Long> lastTsMap = new HashMap<>();

    private HttpServer httpServer;
    private Rpc.Server rpcServer;

    public CenterServer(File configFile, File dataDir) throws IOException {
        String text = configFile != null ? new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8)
            : readResource("/center/center.json");
        this.config = JsonParser.parseString(text).getAsJsonObject();
        this.configFile = configFile;
        this.messageDir = new File(dataDir, "messages");
        this.messageDir.mkdirs();
    }

    /**
     * Starts HTTP on httpPort and Rpc on rpcPort; 0 picks a free port.
     */
    public void start(int httpPort, int rpcPort) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress(httpPort), 0);
        httpServer.createContext("/", this::handleHttp);
        httpServer.start();
        rpcServer = Rpc.export(rpcPort, this);
    }

    public void stop() {
        httpServer.stop(0);
        rpcServer.close();
    }

    public int getHttpPort() {
        return httpServer.getAddress().getPort();
    }

    public int getRpcPort() {
        return rpcServer.getPort();
    }

    public File getMessageDir() {
        return messageDir;
    }

    @Override
    public String echo(String echo) {
        return echo;
    }

    @Override
    public RespMsg msgProcessor(ReqMsg msg) {
        if (msg == null) {
            return answer(0, null, true);
        }
        return process(JsonParser.parseString(MSG.encode(msg)).getAsJsonObject());
    }

    private void handleHttp(HttpExchange exchange) throws IOException {
        RespMsg resp;
        try (InputStream in = exchange.getRequestBody()) {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    form.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
            resp = form.containsKey("msg") ? process(JsonParser.parseString(form.get("msg")).getAsJsonObject())
                : answer(0, new CSMessage("no msg posted"), false);
        } catch (Exception e) {
            resp = answer(0, new CSMessage(String.valueOf(e)), false);
        }
        byte[] body = MSG.encode(resp).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Stores the message, then answers it by its type.
     */
    synchronized RespMsg process(JsonObject msg) {
        int type = msg.has("type") ? msg.get("type").getAsInt() : 0;
        String payload = msg.has("payload") && !msg.get("payload").isJsonNull() ? msg.get("payload").getAsString() : null;
        try {
            Files.write(new File(messageDir, type + ".jsonl").toPath(),
                (msg.toString() + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            JsonElement data = payload != null ? JsonParser.parseString(payload) : null;
            switch (type) {
                case Msg.TYPE_GATHER_DB_INCREMENT:
                    return answer(type, increment(data.getAsJsonObject()), true);
                case Msg.TYPE_UPGRADE_DOWNLOAD:
                    return upgradePackage();
                case Msg.TYPE_DEMCLIENT_IMPORT_DATABASE:
                    return importDatabases(data.getAsJsonArray());
                case Msg.TYPE_DEMCLIENT_IMPORT_SYSCONFIG:
                    return importSysConfig(data.getAsJsonArray());
                case Msg.TYPE_DEMCLIENT_SHOW_SYSCONFIG:
                    return answer(type, showSysConfig(), true);
                case Msg.TYPE_DEMCLIENT_SHOW_MAINFRAME:
                    return answer(type, array(section("mainframe"), "groupList"), true);
                case Msg.TYPE_DEMCLIENT_SHOW_DATABASE:
                    return answer(type, showDatabases(), true);
                case Msg.TYPE_GATHER_DB_BACKUP_STAT:
                    countBackups(data.getAsJsonArray());
                    recordTs(type, data);
                    return answer(type, null, true);
                case Msg.TYPE_GATHER_DB_INI_FILE:
                    keepIniFiles(data.getAsJsonArray());
                    recordTs(type, data);
                    return answer(type, null, true);
                case Msg.TYPE_GATHER_DB_CONFIG:
                    allDatabases().stream().filter(db -> !db.has("iniFileList")).forEach(db -> db.add("iniFileList", new JsonArray()));
                    return answer(type, config.get("databases"), true);
                case Msg.TYPE_GATHER_DB_INFO:
                    markAlive(data.getAsJsonArray());
                    // fall through: database info is stored like any gathered data
                default:
                    recordTs(type, data);
                    return answer(type, ANSWER_KEYS.containsKey(type) ? config.get(ANSWER_KEYS.get(type)) : null, true);
            }
        } catch (Exception e) {
            return answer(type, new CSMessage(String.valueOf(e)), false);
        }
    }

    /**
     * The payload is written with the project's JsonUtil, in the form the agent reads it back.
     */
    private static RespMsg answer(int type, Object data, boolean succ) {
        RespMsg resp = new RespMsg(type, null);
        if (data instanceof JsonElement) {
            data = GSON.fromJson((JsonElement) data, Object.class);
        }
        resp.payload = JsonUtil.toJson(data);
        resp.succ = succ;
        return resp;
    }

    /**
     * Gathered data is a list (or list of lists) of samples with resId and ts; the latest ts of each
     * resource is kept for increment requests.
     */
    private void recordTs(int type, JsonElement data) {
        if (data == null) {
            return;
        }
        if (data.isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray()) {
                recordTs(type, e);
            }
        } else if (data.isJsonObject() && data.getAsJsonObject().has("resId") && data.getAsJsonObject().has("ts")) {
            String key = type + "-" + data.getAsJsonObject().get("resId").getAsLong();
            lastTsMap.merge(key, data.getAsJsonObject().get("ts").getAsLong(), Math::max);
        }
    }

    /**
     * A database is alive for the agent's other gatherers as its last database info says.
     */
    private void markAlive(JsonArray dbInfoList) {
        for (JsonElement info : dbInfoList) {
            JsonObject o = info.getAsJsonObject();
            for (JsonObject db : allDatabases()) {
                if (db.get("id").getAsLong() == o.get("resId").getAsLong()) {
                    db.addProperty("alive", o.has("alive") && o.get("alive").getAsBoolean());
                }
            }
        }
    }

    /**
     * The databases of dbList and of every group's dbs (a database can stand in both).
     */
    private List<JsonObject> allDatabases() {
        JsonObject databases = section("databases");
        List<JsonObject> dbs = new ArrayList<>();
        array(databases, "dbList").forEach(db -> dbs.add(db.getAsJsonObject()));
        array(databases, "groupList").forEach(g -> array(g.getAsJsonObject(), "dbs").forEach(db -> dbs.add(db.getAsJsonObject())));
        return dbs;
    }

    /**
     * The ini files a database posted (52): the type and MD5 of each are kept in the database's
     * iniFileList, which the databases answer (101) hands back, so that only changed files are sent again.
     */
    private void keepIniFiles(JsonArray posted) {
        for (JsonElement e : posted) {
            JsonObject o = e.getAsJsonObject();
            for (JsonObject db : allDatabases()) {
                if (db.get("id").getAsLong() != o.get("resId").getAsLong()) {
                    continue;
                }
                JsonArray kept = array(db, "iniFileList");
                for (JsonElement file : o.getAsJsonArray("iniFiles")) {
                    int fileType = file.getAsJsonObject().get("fileType").getAsInt();
                    for (Iterator<JsonElement> it = kept.iterator(); it.hasNext(); ) {
                        if (it.next().getAsJsonObject().get("fileType").getAsInt() == fileType) {
                            it.remove();
                        }
                    }
                    JsonObject iniFile = new JsonObject();
                    iniFile.addProperty("fileType", fileType);
                    iniFile.add("contentMd5", file.getAsJsonObject().get("contentMd5"));
                    kept.add(iniFile);
                }
            }
        }
    }

    /**
     * A backup that ended (done or failed) counts in its plan (95): the count and the
     * last frequency time of its kind (execType 0 full, 1 incremental) are the agent's, so the plan
     * is not run again before its interval has passed or past its count limit.
     */
    private void countBackups(JsonArray stats) {
        for (JsonElement e : stats) {
            JsonObject stat = e.getAsJsonObject();
            int status = stat.get("status").getAsInt();
            if (status != DatabaseBackupStat.STATUS_END_SUCC && status != DatabaseBackupStat.STATUS_END_FAIL) {
                continue;
            }
            String kind = stat.get("execType").getAsInt() == 0 ? "full" : "incr";
            for (JsonElement plan : array(config, "backups")) {
                if (plan.getAsJsonObject().get("id").getAsLong() == stat.get("backupId").getAsLong()) {
                    plan.getAsJsonObject().add(kind + "Count", stat.get(kind + "Count"));
                    plan.getAsJsonObject().add(kind + "LastFreqTime", stat.get("freqTime"));
                }
            }
        }
    }

    /**
     * The folder upgradeDir (upgrade.sh at its top) zipped, as base64 text.
     */
    private RespMsg upgradePackage() throws Exception {
        File dir = config.has("upgradeDir") ? new File(config.get("upgradeDir").getAsString()) : null;
        if (dir == null || !dir.isDirectory()) {
            return answer(Msg.TYPE_UPGRADE_DOWNLOAD, new CSMessage("no upgrade folder: " + dir), false);
        }
        File zip = File.createTempFile("upgrade", ".zip");
        try {
            ZipUtil.zip(dir.listFiles(), zip.getPath());
            return answer(Msg.TYPE_UPGRADE_DOWNLOAD, Base64.getEncoder().encodeToString(Files.readAllBytes(zip.toPath())), true);
        } finally {
            zip.delete();
        }
    }

    private JsonObject increment(JsonObject increment) {
        Long ts = lastTsMap.get(increment.get("type").getAsInt() + "-" + increment.get("dbId").getAsLong());
        increment.addProperty("ts", ts != null ? ts : 0L);
        // the audit analyzer starts after the time of the latest record posted (none before the first)
        increment.addProperty("maxTs", ts != null ? CDateUtil.toDatetimeString(new Date(ts)) : "");
        return increment;
    }

    private JsonArray showSysConfig() {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : section("sysConfig").entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("name", e.getKey());
            item.add("value", e.getValue());
            list.add(item);
        }
        return list;
    }

    /**
     * Ungrouped databases first, as demclient expects.
     */
    private JsonObject showDatabases() {
        JsonObject databases = section("databases").deepCopy();
        List<JsonElement> dbs = new ArrayList<>();
        array(databases, "dbList").forEach(dbs::add);
        dbs.sort((a, b) -> Long.compare(gid(a), gid(b)));
        JsonArray sorted = new JsonArray();
        dbs.forEach(sorted::add);
        databases.add("dbList", sorted);
        return databases;
    }

    private RespMsg importSysConfig(JsonArray items) throws IOException {
        JsonObject sysConfig = section("sysConfig");
        for (JsonElement item : items) {
            JsonObject o = item.getAsJsonObject();
            if (!o.has("name") || o.get("name").getAsString().isEmpty()) {
                return answer(Msg.TYPE_DEMCLIENT_IMPORT_SYSCONFIG, new CSMessage("config item without name"), false);
            }
            sysConfig.add(o.get("name").getAsString(), o.get("value"));
        }
        save();
        return answer(Msg.TYPE_DEMCLIENT_IMPORT_SYSCONFIG, null, true);
    }

    /**
     * Adds each database (a new id where it has none) to dbList and to its group, creating the
     * group when the center does not hold it yet.
     */
    private RespMsg importDatabases(JsonArray dbs) throws IOException {
        JsonObject databases = section("databases");
        JsonArray dbList = array(databases, "dbList");
        JsonArray groupList = array(databases, "groupList");
        long maxId = 0;
        for (JsonElement e : dbList) {
            maxId = Math.max(maxId, e.getAsJsonObject().get("id").getAsLong());
        }
        for (JsonElement e : groupList) {
            maxId = Math.max(maxId, e.getAsJsonObject().get("id").getAsLong());
        }
        for (JsonElement e : dbs) {
            JsonObject db = beanForm(e).getAsJsonObject();
            if (!db.has("port") || !db.has("outerIp") || db.get("port").getAsString().isEmpty() || db.get("outerIp").getAsString().isEmpty()) {
                return answer(Msg.TYPE_DEMCLIENT_IMPORT_DATABASE, new CSMessage("database without outerIp or port"), false);
            }
            JsonElement group = db.remove("group");
            if (!db.has("id") || db.get("id").getAsLong() <= 0) {
                db.addProperty("id", ++maxId);
            }
            dbList.add(db);
            if (group != null && !group.isJsonNull()) {
                JsonObject target = null;
                for (JsonElement g : groupList) {
                    if (g.getAsJsonObject().get("id").getAsLong() == gid(db)) {
                        target = g.getAsJsonObject();
                    }
                }
                if (target == null) {
                    target = group.getAsJsonObject();
                    target.add("dbs", new JsonArray());
                    groupList.add(target);
                }
                array(target, "dbs").add(db);
            }
        }
        save();
        return answer(Msg.TYPE_DEMCLIENT_IMPORT_DATABASE, null, true);
    }

    private void save() throws IOException {
        if (configFile != null) {
            Files.write(configFile.toPath(), GSON.toJson(config).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject section(String key) {
        if (!config.has(key) || !config.get(key).isJsonObject()) {
            config.add(key, new JsonObject());
        }
        return config.getAsJsonObject(key);
    }

    private static JsonArray array(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private static long gid(JsonElement db) {
        JsonObject o = db.getAsJsonObject();
        return o.has("gid") ? o.get("gid").getAsLong() : 0L;
    }

    /**
     * An imported object as Gson wrote it, by field, turned into bean properties: a CryptFieldModel
     * becomes its plain text, a boolean field isX becomes the property x.
     */
    private static JsonElement beanForm(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray list = new JsonArray();
            e.getAsJsonArray().forEach(item -> list.add(beanForm(item)));
            return list;
        }
        if (!e.isJsonObject()) {
            return e;
        }
        JsonObject o = e.getAsJsonObject();
        if (o.size() == 1 && o.has("cryptFieldStr")) {
            return new JsonPrimitive(CryptFieldModel.decrypt(o.get("cryptFieldStr").getAsString()));
        }
        JsonObject bean = new JsonObject();
        for (Map.Entry<String, JsonElement> m : o.entrySet()) {
            String key = m.getKey();
            if (key.matches("is[A-Z]\\w*") && m.getValue().isJsonPrimitive() && m.getValue().getAsJsonPrimitive().isBoolean()) {
                key = Character.toLowerCase(key.charAt(2)) + key.substring(3);
            }
            bean.add(key, beanForm(m.getValue()));
        }
        return bean;
    }

    private static String readResource(String name) throws IOException {
        try (InputStream in = CenterServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("resource " + name + " not found");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.out.println("Usage: center.CenterServer http-port rpc-port [center.json] [data-dir]");
            return;
        }
        File configFile = args.length > 2 && !args[2].isEmpty() ? new File(args[2]) : null;
        File dataDir = new File(args.length > 3 ? args[3] : "center-data");
        CenterServer center = new CenterServer(configFile, dataDir);
        center.start(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
        System.out.println("center stand-in: http://127.0.0.1:" + center.getHttpPort() + "/dem, rpc://127.0.0.1:"
            + center.getRpcPort() + ", messages in " + center.getMessageDir().getAbsolutePath());
    }
}
