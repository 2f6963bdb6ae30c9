/*
 * Collects database configuration files that changed compared with the copies the database already
 * holds. For each live database due under gather_db_ini_file_freq, getDatabaseIniFiles looks in
 * the directories of the configured ini and dcr ini paths. It hashes each known file with MD5 and
 * keeps only the files that have no stored entry in db.getIniFileList() or whose hash differs from
 * that entry. Results are sent in batches of ten from inside doGatherData, and any remainder is
 * returned so beforeSendData can wrap it as a TYPE_GATHER_DB_INI_FILE request.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseIniFiles;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.util.DigestUtil;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库配置文件收集
 */
public class DatabaseIniFileGather extends BaseDatabaseGather<List<DatabaseIniFiles>> {
    @Override
    protected List<DatabaseIniFiles> doGatherData() throws Exception {
        // No databases means no result; null signals that nothing was gathered.
        if (MiscUtil.isEmpty(dbList)) {
            return null;
        }
        List<DatabaseIniFiles> ret = new ArrayList<>(4);
        for (GatherDatabase db : dbList) {
            if (db.isAlive() && shouldRun(db, Agent.config.gather_db_ini_file_freq)) {
                try {
                    DatabaseIniFiles databaseIniFiles = getDatabaseIniFiles(db);
                    if (databaseIniFiles != null) {
                        ret.add(databaseIniFiles);
                    }
                    // Once ten databases have results they are sent at once and the list is
                    // cleared, which caps each message at ten entries; for example 23 results go
                    // out as two sends of ten and a returned list of three.
                    if (ret.size() == 10) {
                        ReqMsg reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_INI_FILE, ret);
                        REQ_RESP(reqMsg);
                        ret.clear();
                    }
                } catch (Throwable e) {
                    // A failure, including a failed batch send, is logged and the loop moves on to
                    // the next database.
                    log.warn("获取ini配置文件失败!", e);
                }
            }
        }
        return ret.isEmpty() ? null : ret;
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_INI_FILE, data);
    }

    /**
     * Returns null when neither directory exists or when no file is new or changed; otherwise
     * returns one DatabaseIniFiles holding only the changed files.
     */
    private DatabaseIniFiles getDatabaseIniFiles(GatherDatabase db) {
        File iniDir = null, dcrIniDir = null;
        if (StringUtil.isNotEmpty(db.getIniPath())) {
            // Only the parent directory is kept; each file type's name is then resolved inside it.
            iniDir = new File(db.getIniPath()).getParentFile();
        }
        if (StringUtil.isNotEmpty(db.getDcrIniPath())) {
            dcrIniDir = new File(db.getDcrIniPath()).getParentFile();
        }
        // 判断是否至少有一个目录存在
        if ((iniDir != null && iniDir.exists() && iniDir.isDirectory()) || (dcrIniDir != null && dcrIniDir.exists() && dcrIniDir.isDirectory())) {
            List<DatabaseIniFiles.IniFile> iniFiles = new ArrayList<>(4);
            // 创建一个 Map 来存储文件类型和对应的目录
            Map<Integer, File> fileTypeDirMap = new HashMap<>(8);
            // File type 7 is looked up next to the dcr ini path, and types 1 to 11 other than 7
            // next to the ini path. An entry whose directory is null or missing is simply skipped.
            fileTypeDirMap.put(1, iniDir);
            fileTypeDirMap.put(2, iniDir);
            fileTypeDirMap.put(3, iniDir);
            fileTypeDirMap.put(4, iniDir);
            fileTypeDirMap.put(5, iniDir);
            fileTypeDirMap.put(6, iniDir);
            fileTypeDirMap.put(7, dcrIniDir);
            fileTypeDirMap.put(8, iniDir);
            fileTypeDirMap.put(9, iniDir);
            fileTypeDirMap.put(10, iniDir);
            fileTypeDirMap.put(11, iniDir);

            // 遍历 Map，读取文件内容
            for (Map.Entry<Integer, File> entry : fileTypeDirMap.entrySet()) {
                File dir = entry.getValue();
                // 判断目录是否存在且为目录
                if (dir != null && dir.exists() && dir.isDirectory()) {
                    int fileType = entry.getKey();
                    try {
                        String fileName = DatabaseIniFiles.IniFile.getFileName(fileType);
                        File file = new File(dir, fileName);
                        DatabaseIniFiles.IniFile iniFileInDem = getIniFileByFileType(db.getIniFileList(), fileType);
                        // A file that does not exist is left out without any message.
                        if (file.exists()) {
                            String md5 = DigestUtil.getDigest("MD5", file);
                            // A matching MD5 means the stored copy is current, so the file is
                            // neither read nor sent.
                            if (iniFileInDem != null && md5.equals(iniFileInDem.getContentMd5())) {
                                continue;
                            }
                            DatabaseIniFiles.IniFile iniFile = new DatabaseIniFiles.IniFile();
                            iniFile.setFileType(fileType);
                            iniFile.setContentMd5(md5);
                            // Content is read with the encoding FileUtil detects for that file,
                            // and the hash stored with it is the one just computed.
                            iniFile.setContent(FileUtil.readText(file, FileUtil.getFileEncode(file)));
                            iniFiles.add(iniFile);
                        }
                    } catch (Exception e) {
                        // An error on one file type is logged and the other types are still tried.
                        log.warn(e);
                    }
                }
            }
            if (iniFiles.isEmpty()) {
                return null;
            }
            DatabaseIniFiles databaseIniFiles = new DatabaseIniFiles();
            databaseIniFiles.setResID(db.getId());
            databaseIniFiles.setTs(System.currentTimeMillis());
            databaseIniFiles.setIniFiles(iniFiles);
            return databaseIniFiles;
        } else {
            return null;
        }
    }

    /**
     * Returns the first stored file with the given type, or null when none matches; the list
     * itself must not be null.
     */
    private DatabaseIniFiles.IniFile getIniFileByFileType(List<DatabaseIniFiles.IniFile> iniFileList, int fileType){
        return iniFileList.stream().filter(iniFile -> iniFile.getFileType() == fileType).findFirst().orElse(null);
    }
}
