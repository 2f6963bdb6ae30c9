/*
 * Collects the database initialisation settings for a deployment, fills them from key=value lines
 * or a map, and turns them back into ordered key/value rows for INI output or a Chinese summary.
 * Parsing goes through init(key, value), which sets a known field or appends an unknown pair to
 * customizedParamList. getKeyValues rebuilds rows from the fields and puts those custom pairs
 * last. getDbInitParamsList caches the unmasked rows once, and mergeDbInitParamsList edits only
 * that cache, so the cache must be built first. User passwords are kept wrapped in CryptFieldModel
 * and unwrapped whenever they are read.
 */
package com.norrolix.agent.plugin.deploy.model;

import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.common.cutil.CStringUtil;
import com.norrolix.common.util.CryptFieldModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeployDBInitParam extends BaseModel {

    private static final long serialVersionUID = -4378247113370840188L;

    public static final String DB_NAME_DEFAULT = "NORROLIX";

    /**
     * PAGECHECK_TYPE_DEFAULT (-1) means the page check is left unset, and getKeyValues writes no
     * PAGE_CHECK row for it.
     */
    public static final int PAGECHECK_TYPE_DEFAULT = -1;
    public static final int PAGECHECK_TYPE_NO = 0;
    public static final int PAGECHECK_TYPE_CRC_CHECK = 1;
    public static final int PAGECHECK_TYPE_HASH_CHECK = 2;
    public static final int PAGECHECK_TYPE_QUICK_CRC_CHECK = 3;

    public static final int CHARSET_GB18030 = 0;
    public static final int CHARSET_UTF8 = 1;
    public static final int CHARSET_EUC_KR = 2;

    /**
     * Labels for the summary in getChineseKeyValues, keyed by the codes above; LinkedHashMap keeps
     * insertion order, so the default entry comes first.
     */
    public static LinkedHashMap<Integer, String> pageCheckMap = new LinkedHashMap<>();
    public static LinkedHashMap<Integer, String> charsetMap = new LinkedHashMap<>();

    static {
        pageCheckMap.put(PAGECHECK_TYPE_DEFAULT, "<默认配置>");
        pageCheckMap.put(PAGECHECK_TYPE_NO, "禁用页校验");
        pageCheckMap.put(PAGECHECK_TYPE_CRC_CHECK, "使用CRC校验");
        pageCheckMap.put(PAGECHECK_TYPE_HASH_CHECK, "使用指定的HASH算法校验");
        pageCheckMap.put(PAGECHECK_TYPE_QUICK_CRC_CHECK, "使用快速CRC校验");

        charsetMap.put(CHARSET_GB18030, "GB18030");
        charsetMap.put(CHARSET_UTF8, "UTF-8");
        charsetMap.put(CHARSET_EUC_KR, "EUC-KR");
    }

    /**
     * These defaults are what an unparsed object emits: a fresh instance gives extent 16, page 8,
     * log 2048 and charset 0, which is CHARSET_GB18030.
     */
    private String dbName = DB_NAME_DEFAULT;
    private int extentSize = 16;
    private int pageSize = 8;
    private int logSize = 2048;
    private String timeZone = "+08:00";
    private int pageCheck = PAGECHECK_TYPE_DEFAULT;
    private int charset = 0;
    private String usbKeyPin = "";
    private boolean caseSensitive = true;
    private boolean blankPadMode = false;
    private boolean useNewHash = true;
    private boolean oraclePackageFlag = true;
    private boolean encryptFlag = false;
    private String encryptEngine = "";
    private boolean privFlag = false;
    /**
     * Keyed by user name and kept in insertion order, so password rows come out in the order users
     * were added; a later value for the same user replaces the earlier one.
     */
    private Map<String, CryptFieldModel> userPasswordMap = new LinkedHashMap<>();
    /**
     * Every pair that init does not recognise lands here in arrival order, duplicates included,
     * and is emitted after the known rows.
     */
    private List<String[]> customizedParamList = new ArrayList<>();

    /**
     * Cache for getDbInitParamsList; it stays null until first requested and is guarded by this
     * object's lock, together with mergeDbInitParamsList.
     */
    private List<String[]> list;

    /**
     * Returns a new map on each call, with each wrapper unwrapped through getFieldStr, so changes
     * to the result do not reach the stored map.
     */
    public Map<String, String> getUserPasswordMap() {
        Map<String, String> result = new LinkedHashMap<>(userPasswordMap.size());
        for (Map.Entry<String, CryptFieldModel> e : userPasswordMap.entrySet()) {
            result.put(e.getKey(), e.getValue().getFieldStr());
        }
        return result;
    }

    /**
     * Replaces the whole stored map, wrapping each value in a new CryptFieldModel, so entries
     * added earlier are dropped.
     */
    public void setUserPasswordMap(Map<String, String> userPasswordMap) {
        Map<String, CryptFieldModel> cryptMap = new LinkedHashMap<>(userPasswordMap.size());
        for (Map.Entry<String, String> e : userPasswordMap.entrySet()) {
            cryptMap.put(e.getKey(), new CryptFieldModel(e.getValue()));
        }
        this.userPasswordMap = cryptMap;
    }

    /**
     * Expects element 0 to be the user name and element 1 the password; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void addUserPasswords(String[] userPasswordPair) {
        userPasswordMap.put(userPasswordPair[0], new CryptFieldModel(userPasswordPair[1]));
    }


    /**
     * Does nothing when map is null or when getDbInitParamsList has not yet built the cache. For
     * each entry, the first row with the same key has its value overwritten in place; otherwise a
     * new two-element row is appended. For example, rows [DB_NAME, A] merged with map {DB_NAME=B,
     * X=1} become [DB_NAME, B], [X, 1]. Rows taken from customizedParamList are the same array
     * objects, so an overwrite shows there too.
     */
    public synchronized void mergeDbInitParamsList(Map<String, String> map) {
        if (list == null || map == null) {
            return;
        }
        for (Map.Entry<String, String> e : map.entrySet()) {
            boolean contains = false;
            for (String[] kv : list) {
                if (CStringUtil.equals(kv[0], e.getKey())) {
                    contains = true;
                    kv[1] = e.getValue();
                    break;
                }
            }
            if (!contains) {
                list.add(new String[]{e.getKey(), e.getValue()});
            }
        }
    }

    /**
     * Builds the rows once, with passwords unmasked, and keeps them; later setter or init calls do
     * not change the cached list, and the list itself is returned rather than a copy.
     */
    public synchronized List<String[]> getDbInitParamsList() {
        if (list == null) {
            list = this.getKeyValues(false);
        }
        return list;
    }

    /**
     * 获取dbInit参数键值对
     */
    public List<String[]> getKeyValues(boolean passwordMask) {
        // This local list shadows the cache field of the same name, and each call builds a fresh
        // one.
        List<String[]> list = new ArrayList<>(16);
        list.add(INI.IniParam.getKVC(INI.IniParam.DB_NAME, this.getDbName()));
        list.add(INI.IniParam.getKVC(INI.IniParam.EXTENT_SIZE, this.getExtentSize()));
        list.add(INI.IniParam.getKVC(INI.IniParam.PAGE_SIZE, this.getPageSize()));
        list.add(INI.IniParam.getKVC(INI.IniParam.LOG_SIZE, this.getLogSize()));
        list.add(INI.IniParam.getKVC(INI.IniParam.TIME_ZONE, this.getTimeZone()));
        // Skips the row while the page check is still the default -1.
        if (this.getPageCheck() != PAGECHECK_TYPE_DEFAULT) {
            list.add(INI.IniParam.getKVC(INI.IniParam.PAGE_CHECK, this.getPageCheck()));
        }
        list.add(INI.IniParam.getKVC(INI.IniParam.CHARSET, this.getCharset()));
        list.add(INI.IniParam.getKVC(INI.IniParam.USBKEY_PIN, this.getUsbKeyPin()));
        // Boolean flags are written as 1 or 0, which init reads back as true or false.
        list.add(INI.IniParam.getKVC(INI.IniParam.CASE_SENSITIVE, this.isCaseSensitive() ? "1" : "0"));
        list.add(INI.IniParam.getKVC(INI.IniParam.BLANK_PAD_MODE, this.isBlankPadMode() ? "1" : "0"));
        list.add(INI.IniParam.getKVC(INI.IniParam.USE_NEW_HASH, this.isUseNewHash() ? "1" : "0"));
        // Only enabled encryption adds the engine row; encryptFlag has no row of its own, and init
        // switches it back on when it reads ENCRYPT_NAME.
        if (this.isEncryptFlag()) {
            list.add(INI.IniParam.getKVC(INI.IniParam.ENCRYPT_NAME, this.getEncryptEngine()));
        }
        if (this.isPrivFlag()) {
            list.add(INI.IniParam.getKVC(INI.IniParam.PRIV_FLAG, "1"));
        }
        for (Map.Entry<String, String> e : this.getUserPasswordMap().entrySet()) {
            String key = e.getKey();
            String value = e.getValue();
            // A SYSDBO password is emitted only when privFlag is on, and empty or null passwords
            // are never emitted.
            if (!this.isPrivFlag() && key.equals("SYSDBO")) {
                continue;
            }
            if (value != null && value.length() > 0) {
                // Each row is the user name plus _PWD, the value, and a label; masking replaces
                // every character with ●, so a six-character password becomes six dots.
                list.add(new String[]{key + "_PWD", passwordMask ? CStringUtil.repeat("●", value.length()) : value, key + "自定义口令"});
            }
        }
        // Custom pairs go last and are added as the same array objects, not as copies.
        list.addAll(this.customizedParamList);
        return list;
    }

    /**
     * Builds a display summary with Chinese labels. It never shows a password value, only a note
     * for each user that has one. With simple set to true the encryption rows are left out. A page
     * check or charset code missing from the maps has no label, and its row gets a null value.
     */
    public List<String[]> getChineseKeyValues(boolean simple) {
        List<String[]> paramList = new ArrayList<>();
        paramList.add(new String[]{"数据库名", this.getDbName()});
        paramList.add(new String[]{"簇大小", this.getExtentSize() + ""});
        paramList.add(new String[]{"页大小", this.getPageSize() + ""});
        paramList.add(new String[]{"日志文件大小", this.getLogSize() + ""});
        paramList.add(new String[]{"时区设置", this.getTimeZone() + ""});
        paramList.add(new String[]{"页面检查", pageCheckMap.get(this.getPageCheck())});
        paramList.add(new String[]{"字符集", charsetMap.get(this.getCharset())});
        // Only a null PIN is shown as 无; any other value is shown as it is.
        paramList.add(new String[]{"USBKEY-PIN", this.getUsbKeyPin() == null ? "无" : this.getUsbKeyPin()});
        paramList.add(new String[]{"字符串比较大小写敏感", this.isCaseSensitive() ? "是" : "否"});
        paramList.add(new String[]{"空格填充模式", this.isBlankPadMode() ? "是" : "否"});
        paramList.add(new String[]{"改进的字符串HASH算法", this.isUseNewHash() ? "是" : "否"});
        paramList.add(new String[]{"开启ORACLE兼容包", this.isOraclePackageFlag() ? "是" : "否"});
        if (!simple) {
            paramList.add(new String[]{"启用全库加密", this.isEncryptFlag() ? "是" : "否"});
            if (this.isEncryptFlag()) {
                paramList.add(new String[]{"加密算法", this.getEncryptEngine()});
            }
        }
        paramList.add(new String[]{"是否四权分立", this.isPrivFlag() ? "是" : "否"});
        for (Map.Entry<String, String> e : this.getUserPasswordMap().entrySet()) {
            String key = e.getKey();
            String value = e.getValue();
            if (!this.isPrivFlag() && key.equals("SYSDBO")) {
                continue;
            }
            if (value != null && value.length() > 0) {
                paramList.add(new String[]{key, "已单独配置口令"});
            }
        }
        return paramList;
    }

    /**
     * Reads key=value lines. Each line is trimmed and split at the first '=', so A=b=c gives key A
     * and value b=c, and lines without '=' or with an empty value are ignored. When a line equals
     * templateName, templateList is parsed first, so lines after it override the template's field
     * values, while custom pairs from both are kept.
     */
    public void parse(String[] values, String templateName, String[] templateList) {
        String[] lines = values;
        int length = values.length;
        for (int i = 0; i < length; ++i) {
            String kvStr = lines[i];
            // 遇到模板名时先解析模板中的参数
            if (kvStr.trim().equals(templateName)) {
                // The recursive call passes an empty template list, so a template that names
                // itself is parsed only one level deep.
                this.parse(templateList, templateName, new String[0]);
            }
            String[] kv = kvStr.trim().split("=", 2);
            if (kv.length >= 2 && !CStringUtil.isEmpty(kv[1])) {
                this.init(kv[0].trim(), kv[1].trim());
            }
        }
    }

    /**
     * 初始化
     */
    public void init(Map<String, String> iniValueMap) {
        // Applies entries in the map's iteration order; a null map throws NullPointerException.
        iniValueMap.forEach((key, value) -> init(key, value));
    }

    /**
     * Sets the single field whose INI parameter matches the key, checking in this order. Numeric
     * keys go through Integer.valueOf, which throws NumberFormatException on text such as 16K.
     * Keys that match nothing are stored as custom pairs.
     */
    private void init(String key, String value) {
        if (INI.IniParam.isParam(key, INI.IniParam.DB_NAME)) {
            this.dbName = value;
        } else if (INI.IniParam.isParam(key, INI.IniParam.EXTENT_SIZE)) {
            this.extentSize = Integer.valueOf(value);
        } else if (INI.IniParam.isParam(key, INI.IniParam.PAGE_SIZE)) {
            this.pageSize = Integer.valueOf(value);
        } else if (INI.IniParam.isParam(key, INI.IniParam.LOG_SIZE)) {
            this.logSize = Integer.valueOf(value);
        } else if (INI.IniParam.isParam(key, INI.IniParam.TIME_ZONE)) {
            this.timeZone = value;
        } else if (INI.IniParam.isParam(key, INI.IniParam.PAGE_CHECK)) {
            this.pageCheck = Integer.valueOf(value);
        } else if (INI.IniParam.isParam(key, INI.IniParam.CHARSET)) {
            this.charset = Integer.valueOf(value);
        } else if (INI.IniParam.isParam(key, INI.IniParam.USBKEY_PIN)) {
            this.usbKeyPin = value;
        } else if (INI.IniParam.isParam(key, INI.IniParam.CASE_SENSITIVE)) {
            // Y in any case, or 1, gives true; any other value, such as N or 0, gives false.
            this.caseSensitive = CStringUtil.equalsIgnoreCase(value, "Y") || CStringUtil.equals(value, "1");
        } else if (INI.IniParam.isParam(key, INI.IniParam.BLANK_PAD_MODE)) {
            // Only the number 1 turns the flag on; 0 or 2 turn it off.
            this.blankPadMode = Integer.valueOf(value) == 1;
        } else if (INI.IniParam.isParam(key, INI.IniParam.USE_NEW_HASH)) {
            this.useNewHash = Integer.valueOf(value) == 1;
        } else if (INI.IniParam.isParam(key, INI.IniParam.ENCRYPT_NAME)) {
            this.encryptEngine = value;
            // Reading an engine name also enables encryption, which getKeyValues needs before it
            // writes the engine back.
            this.setEncryptFlag(true);
        } else if (INI.IniParam.isParam(key, INI.IniParam.PRIV_FLAG)) {
            this.privFlag = Integer.valueOf(value) == 1;
        } else if (INI.IniParam.isParam(key, INI.IniParam.SYSDBA_PWD)) {
            // Each password key maps to a fixed user name, which getKeyValues writes back with a
            // _PWD suffix, such as SYSDBA_PWD.
            addUserPasswords(new String[]{"SYSDBA", value});
        } else if (INI.IniParam.isParam(key, INI.IniParam.SYSAUDITOR_PWD)) {
            addUserPasswords(new String[]{"SYSAUDITOR", value});
        } else if (INI.IniParam.isParam(key, INI.IniParam.SYSSSO_PWD)) {
            addUserPasswords(new String[]{"SYSSSO", value});
        } else if (INI.IniParam.isParam(key, INI.IniParam.SYSDBO_PWD)) {
            addUserPasswords(new String[]{"SYSDBO", value});
        } else {
            customizedParamList.add(new String[]{key, value});
        }
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public int getExtentSize() {
        return extentSize;
    }

    public void setExtentSize(int extentSize) {
        this.extentSize = extentSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getLogSize() {
        return logSize;
    }

    public void setLogSize(int logSize) {
        this.logSize = logSize;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getPageCheck() {
        return pageCheck;
    }

    public void setPageCheck(int pageCheck) {
        this.pageCheck = pageCheck;
    }

    public int getCharset() {
        return charset;
    }

    public void setCharset(int charset) {
        this.charset = charset;
    }

    public String getUsbKeyPin() {
        return usbKeyPin;
    }

    public void setUsbKeyPin(String usbKeyPin) {
        this.usbKeyPin = usbKeyPin;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public boolean isBlankPadMode() {
        return blankPadMode;
    }

    public void setBlankPadMode(boolean blankPadMode) {
        this.blankPadMode = blankPadMode;
    }

    public boolean isUseNewHash() {
        return useNewHash;
    }

    public void setUseNewHash(boolean useNewHash) {
        this.useNewHash = useNewHash;
    }

    public boolean isOraclePackageFlag() {
        return oraclePackageFlag;
    }

    public void setOraclePackageFlag(boolean oraclePackageFlag) {
        this.oraclePackageFlag = oraclePackageFlag;
    }

    public boolean isEncryptFlag() {
        return encryptFlag;
    }

    public void setEncryptFlag(boolean encryptFlag) {
        this.encryptFlag = encryptFlag;
    }

    public String getEncryptEngine() {
        return encryptEngine;
    }

    public void setEncryptEngine(String encryptEngine) {
        this.encryptEngine = encryptEngine;
    }

    public boolean isPrivFlag() {
        return privFlag;
    }

    public void setPrivFlag(boolean privFlag) {
        this.privFlag = privFlag;
    }

    /**
     * Scans the custom pairs from the end, so the last USE_DB_NAME setting wins; only the value 1
     * means true, and with no such pair the result is true.
     */
    public boolean isUseDbName() {
        for (int i = customizedParamList.size() - 1; i >= 0; i--) {
            String[] kv = customizedParamList.get(i);
            if (INI.IniParam.isParam(kv[0], INI.IniParam.USE_DB_NAME)) {
                return "1".equals(kv[1]);
            }
        }
        return true;
    }

    public List<String[]> getCustomizedParamList() {
        return customizedParamList;
    }

    /**
     * Replaces the list object itself; a cache already built by getDbInitParamsList keeps the rows
     * it had.
     */
    public void setCustomizedParamList(List<String[]> customizedParamMap) {
        this.customizedParamList = customizedParamMap;
    }

    /**
     * Compares every setting field first, then the password maps through their own equals, then
     * the custom pairs element by element and in order, so the same pairs in a different order are
     * not equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof DeployDBInitParam)) {
            return false;
        }
        DeployDBInitParam o = (DeployDBInitParam) obj;
        boolean flag = dbName.equals(o.dbName) &&
                extentSize == o.extentSize && pageSize == o.pageSize && logSize == o.logSize &&
                CStringUtil.equals(timeZone, o.timeZone) && pageCheck == o.pageCheck &&
                charset == o.charset && CStringUtil.equals(usbKeyPin, o.usbKeyPin) &&
                caseSensitive == o.caseSensitive && blankPadMode == o.blankPadMode &&
                useNewHash == o.useNewHash && CStringUtil.equals(encryptEngine, o.encryptEngine) &&
                privFlag == o.privFlag && encryptFlag == o.encryptFlag &&
                oraclePackageFlag == o.oraclePackageFlag;
        if (!flag) {
            return flag;
        }
        if (!userPasswordMap.equals(o.userPasswordMap)) {
            return false;
        }
        if (!Arrays.deepEquals(customizedParamList.toArray(), o.customizedParamList.toArray())) {
            return false;
        }
        return true;
    }
}
