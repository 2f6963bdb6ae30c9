/*
 * Carries out file-system work for an agent and hands results back to callers. It checks, reads,
 * writes, moves, zips and unpacks files, builds RemoteFile descriptors, and changes owners and
 * permissions when running as root. Chunked transfers keep state in two maps from random UUID ids
 * to open streams: a caller must start a transfer, move parts with that id, then finish it so the
 * stream is closed and the map entry dropped. INI-style edits read the whole file line by line,
 * rebuild it in a StringBuilder and write it back in the detected encoding. Log discovery uses a
 * StartStopEp's paths and type to find log files, which updateDmLogFile then parses into DmLog
 * entries.
 */
package com.norrolix.agent.plugin.service.impl;

import com.norrolix.agent.plugin.deploy.model.ss.StartStopEp;
import com.norrolix.agent.plugin.deploy.rpc.DMAgentClient;
import com.norrolix.agent.plugin.service.IFileService;
import com.norrolix.agent.plugin.service.model.RemoteFile;
import com.norrolix.agent.plugin.service.model.RemoteFileFilter;
import com.norrolix.common.osservice.dm.DmOsServiceUtil;
import com.norrolix.common.osservice.dm.Typeable;
import com.norrolix.common.osservice.dm.log.DmLog;
import com.norrolix.common.osservice.dm.log.DmLogFile;
import com.norrolix.common.osservice.dm.log.DmLogUtil;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.DigestUtil;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.TarUtil;
import com.norrolix.common.util.ZipUtil;
import com.norrolix.common.util.system.user.OSUser;
import com.norrolix.common.util.system.user.OSUserUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileService extends BaseService implements IFileService {

    /**
     * Open upload streams keyed by the id that uploadStart returns; entries live until
     * uploadFinish removes them.
     */
    private Map<String, OutputStream> uploadMap = new HashMap<String, OutputStream>();

    /**
     * Open download streams keyed by the id that downloadStart returns; entries live until
     * downloadFinish removes them.
     */
    private Map<String, InputStream> downloadMap = new HashMap<String, InputStream>();

    @Override
    public boolean canWrite(String path) throws Exception {
        return FileUtil.canWrite(path);
    }

    @Override
    public boolean canRead(String path) throws Exception {
        return FileUtil.canRead(path);
    }

    @Override
    public boolean canExecute(String path) throws Exception {
        // A missing path gives false rather than an exception, so callers cannot tell "absent"
        // from "not executable".
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return file.canExecute();
    }

    @Override
    public boolean renameFileName(String filePath, String destFilePath) throws Exception {
        // Uses File.renameTo, which reports failure through its boolean and does not throw; the
        // result is passed straight back.
        return new File(filePath).renameTo(new File(destFilePath));
    }

    @Override
    public void copyFile(String src, String dest) throws Exception {
        FileUtil.copy(new File(src), new File(dest));
    }

    @Override
    public List<String> list(String dirPath) throws Exception {
        return FileUtil.list(dirPath);
    }

    @Override
    public List<String> list(String dirPath, RemoteFileFilter filter) throws Exception {
        // A missing path or a plain file gives an empty list rather than an exception.
        List<String> nameList = new ArrayList<>();
        File dirFile = new File(dirPath);
        if (false ==(dirFile.exists()) || false==(dirFile.isDirectory())) {
            return nameList;
        }
        File[] files = innerList(dirFile, filter);
        for (int i = 0; i < files.length; i++) {
            nameList.add(files[i].getName());
        }
        return nameList;
    }

    /**
     * Lists the direct children of dirFile that pass two checks in turn: first the file-type
     * check, then the name-prefix check. Both checks read the given filter for every entry.
     */
    private File[] innerList(File dirFile, RemoteFileFilter filter) {
        File[] files = dirFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // File type 2 keeps only regular files and 3 keeps only directories; any other
                // value lets both kinds through to the name check.
                switch (filter.getFilterFileType()) {
                    case 2:
                        if (!(pathname.isFile())) {
                            return false;
                        }
                        break;
                    case 3:
                        if (!(pathname.isDirectory())) {
                            return false;
                        }
                        break;
                }
                // Filter type 1 is a case-sensitive prefix match and 2 ignores case; any other
                // filter type rejects every entry, so the result is empty.
                switch (filter.getFilterType()) {
                    case 1:
                        return pathname.getName().startsWith(filter.getFilterValue());
                    case 2:
                        return StringUtil.startWithIgnoreCase(pathname.getName(), filter.getFilterValue());
                }
                return false;
            }
        });
        return files;
    }

    @Override
    public void moveFile(String srcFilePath, String destFilePath) throws Exception {
        FileUtil.move(new File(srcFilePath), new File(destFilePath));
    }

    @Override
    public void moveFiles(String srcDirPath, List<String> fileNameList, String destFilePath) throws Exception {
        // Each name is resolved against srcDirPath, and names that do not exist are skipped
        // without error. Every file goes to the same destination path.
        for (int i = 0; i < fileNameList.size(); i++) {
            File srcFile = new File(srcDirPath, fileNameList.get(i));
            if (!(srcFile.exists()))
                continue;
            FileUtil.move(srcFile, new File(destFilePath));
        }
    }

    @Override
    public boolean isEmptyDir(String path) throws Exception {
        File file = new File(path);
        // Gives true for a missing path and for a non-directory as well as for a directory with no
        // children; only an existing directory with at least one entry gives false.
        if ((file.exists()) && (file.isDirectory()) && (file.listFiles().length > 0))
            return false;
        return true;
    }

    @Override
    public String readText(String filePath) throws Exception {
        File file = new File(filePath);
        if ((file.exists()) && (file.isFile()) && (file.canRead())) {
            // The encoding is detected from the file before reading. A missing, non-regular or
            // unreadable file gives "" instead of throwing.
            return FileUtil.readText(file, FileUtil.getFileEncode(file));
        }
        return "";
    }

    @Override
    public List<String> readLines(String filePath) throws Exception {
        File file = new File(filePath);
        if ((file.exists()) && (file.isFile()) && (file.canRead())) {
            return FileUtil.readLines(file, FileUtil.getFileEncode(file));
        }
        // Unlike readText and readBytes, an unreadable or missing file gives null here, not an
        // empty value, so callers must check for null.
        return null;
    }

    @Override
    public byte[] readBytes(String filePath)throws Exception {
        File file = new File(filePath);
        if ((file.exists()) && (file.isFile()) && (file.canRead())) {
            return FileUtil.readBytes(file);
        }
        // A missing or unreadable file gives an empty array, never null.
        return new byte[0];
    }

    @Override
    public long getDirFreeSpace(String dirPath) throws Exception {
        return FileUtil.getDirFreeSpace(dirPath);
    }

    @Override
    public boolean existFile(String filePath, Boolean isFile) throws Exception {
        return FileUtil.existFile(filePath, isFile);
    }

    @Override
    public boolean fileInDirs(String filePath, Collection<String> dirPaths) throws Exception {
        // A null path or an empty or null directory collection gives false at once, before the
        // file system is checked.
        if ((filePath == null) || (MiscUtil.isEmpty(dirPaths))) {
            return false;
        }
        File file = new File(filePath);
        if (!(file.exists())) {
            return false;
        }
        // Only the file's direct parent is matched, and File.equals compares abstract paths, so a
        // directory given in another form, for example with a trailing "..", does not match.
        for (String dirPath : dirPaths) {
            File dir = new File(dirPath);
            if ((dir.exists()) && (dir.equals(file.getParentFile())))
                return true;
        }
        return false;
    }

    @Override
    public boolean writeText(String filePath, String content) throws Exception {
        File file = new File(filePath);
        // Writing only happens when the target already exists as a readable regular file;
        // otherwise nothing is created and false is returned.
        if ((file.exists()) && (file.isFile()) && (file.canRead())) {
            FileUtil.writeText(file, content);
            return true;
        }
        return false;
    }

    @Override
    public boolean appendText(String filePath, String content) throws Exception {
        File file = new File(filePath);
        // Same guard as writeText: content is appended only to an existing readable regular file.
        if ((file.exists()) && (file.isFile()) && (file.canRead())) {
            FileUtil.writeTextAppend(file, content);
            return true;
        }
        return false;
    }

    @Override
    public Map<String, String> formatPath(Map<String, String> pathMap) throws Exception {
        // Updates the caller's map in place and returns that same map. Replacing values for keys
        // that already exist does not structurally change the map, so the keySet loop goes on
        // safely.
        for (String key : pathMap.keySet()) {
            String path = StringUtil.trimToEmpty(pathMap.get(key));
            // Null or blank values are stored as "" after trimming.
            if (StringUtil.isEmpty(path)) {
                pathMap.put(key, path);
                continue;
            }
            File file = new File(path);
            // Existing paths are replaced by their canonical form, with links and "." or ".."
            // parts resolved; paths that do not exist keep their trimmed text.
            if (file.exists())
                pathMap.put(key, file.getCanonicalPath());
            else
                pathMap.put(key, path);
        }
        return pathMap;
    }

    @Override
    public boolean deleteFile(String filepath) throws Exception {
        return FileUtil.delete(filepath);
    }

    @Override
    public void createFile(String remoteFilePath, String fileContent, String encoding) throws Exception {
        FileUtil.writeText(new File(remoteFilePath), fileContent, encoding);
    }

    @Override
    public void createFileAndChown(String remoteFilePath, String fileContent, String encoding, String user) throws Exception {
        // The OS user is only looked up when running as root; otherwise osUser stays null and no
        // ownership change is made below.
        OSUser osUser = null;
        if (SystemUtil.isRoot()) {
            osUser = OSUserUtil.getOSUser(user);
            OSUserUtil.checkOSUserIsNull(osUser);
        }
        // The canonical file is used so that the parent check and the chown both work on the
        // resolved location.
        File file = new File(remoteFilePath).getCanonicalFile();
        if (!(file.getParentFile().exists())) {
            // Missing parent directories are created, and as root the topmost new one is handed to
            // the user.
            createDirAndChown(file.getParentFile().getCanonicalPath(), osUser);
        }
        if (!(file.exists())) {
            file.createNewFile();
        }
        FileUtil.writeText(file, fileContent, encoding);
        // The chown runs after writing, so the file keeps its new owner whatever the write step
        // did to it.
        if (SystemUtil.isRoot())
            chownFileToUser(file.getPath(), osUser);
    }

    @Override
    public void createDir(String remoteDir) throws Exception {
        new File(remoteDir).mkdirs();
    }

    /**
     * Creates the missing directory chain and, as root, changes the owner of the topmost directory
     * that had to be created, not of remoteDir itself. Nothing happens if the directory already
     * exists.
     */
    private void createDirAndChown(String remoteDir, OSUser osUser) throws Exception {
        File dirFile = new File(remoteDir).getCanonicalFile();
        if (!(dirFile.exists())) {
            // The top missing ancestor has to be found before mkdirs runs, because afterwards
            // every level exists and it can no longer be told apart.
            File rooDirFile = getNeedMkRootDir(dirFile);
            // A failed mkdirs is not treated as an error if the directory exists afterwards, for
            // example when another caller created it at the same time.
            if ((!(dirFile.mkdirs())) && (!(dirFile.exists()))) {
                throw new Exception("new folder failed!");
            }
            if (SystemUtil.isRoot())
                chownFileToUser(rooDirFile.getPath(), osUser);
        }
    }

    @Override
    public void createDirAndChown(String remoteDir, String user) throws Exception {
        // The user is looked up only as root, because the private overload only changes owners as
        // root.
        OSUser osUser = null;
        if (SystemUtil.isRoot()) {
            osUser = OSUserUtil.getOSUser(user);
            OSUserUtil.checkOSUserIsNull(osUser);
        }
        createDirAndChown(remoteDir, osUser);
    }

    @Override
    public void scp(String remoteFileName, String destIp, String destPath) throws Exception {
    }

    @Override
    public void scp(String remoteFileName, String destIp, String destPath, String destFileName) throws Exception {
    }

    @Override
    public void scpDir(String remoteDir, String destIp, String destPath) throws Exception {
    }

    @Override
    public String uploadStart(String fileDirectory, String fileName) throws Exception {
        // The target directory is created if needed, then the file. Opening a FileOutputStream
        // without append truncates any existing content.
        File file = new File(fileDirectory);
        if (!(file.exists())) {
            file.mkdirs();
        }

        file = new File(file, fileName);
        if (!(file.exists())) {
            file.createNewFile();
        }

        // A random UUID names this transfer; later upload and uploadFinish calls must pass it
        // back.
        String uploadId = UUID.randomUUID().toString();
        this.uploadMap.put(uploadId, new BufferedOutputStream(new FileOutputStream(file)));

        return uploadId;
    }

    @Override
    public void upload(String uploadId, byte[] part, int offset, int len) throws Exception {
        OutputStream outputStream = this.uploadMap.get(uploadId);
        // An unknown or already finished id has no stream in the map, so the write is refused with
        // an exception.
        if (outputStream == null) {
            throw new Exception("file has been closed!");
        }
        outputStream.write(part, offset, len);
    }

    @Override
    public void uploadFinish(String uploadId) throws Exception {
        // The finally block removes the entry even when close throws, so a failed close still ends
        // the transfer and its id cannot be reused.
        try {
            this.uploadMap.get(uploadId).close();
        } finally {
            this.uploadMap.remove(uploadId);
        }
    }

    @Override
    public String[] downloadStart(String filePath) throws Exception {
        File file = new File(filePath);
        // Only existence is checked; opening the stream can still throw for a directory or an
        // unreadable file.
        if (!(file.exists()))
            throw new Exception("file(" + filePath + ") does not exist!");
        InputStream downOS = new BufferedInputStream(new FileInputStream(file));
        String downloadId = UUID.randomUUID().toString();
        this.downloadMap.put(downloadId, downOS);
        // Returns the transfer id and the file length as a string, so the caller knows how many
        // bytes to expect in total.
        return new String[]{downloadId, String.valueOf(file.length())};
    }

    @Override
    public byte[] download(String downloadId) throws Exception {
        InputStream inputStream = this.downloadMap.get(downloadId);
        if (inputStream == null) {
            throw new Exception("file has been closed!");
        }
        // Each call reads at most 32768 bytes. A short read is copied into an array of the exact
        // length, so the caller gets only valid bytes.
        byte[] part = new byte[32768];
        int len = inputStream.read(part);
        if (len > -1) {
            byte[] ret = new byte[len];
            System.arraycopy(part, 0, ret, 0, len);
            return ret;
        }
        // Null marks end of stream; the caller should then call downloadFinish to close the stream
        // and drop its id.
        return null;
    }

    @Override
    public void downloadFinish(String downloadId) throws Exception {
        // As in uploadFinish, the entry is removed in finally whether or not close succeeds.
        try {
            this.downloadMap.get(downloadId).close();
        } finally {
            this.downloadMap.remove(downloadId);
        }
    }

    @Override
    public void uploadFileToRemote(String targetIp, int targetPort, String targetKey, String sourceFile, String destFileDir) throws Exception {
        // The remote directory is created first so the upload has a place to go; the file keeps
        // its local name at the destination.
        DMAgentClient.createDirAndChown(targetIp, targetPort, targetKey, destFileDir);
        DMAgentClient.uploadFile(targetIp, targetPort, targetKey, destFileDir, new File(sourceFile).getName(),
                new File(sourceFile), null);
    }

    @Override
    public void uploadDirToRemote(String targetIp, int targetPort, String targetKey, String sourceFileDir, String destFileDir) throws Exception {
        // The remote destination is deleted before the upload, so files left there from earlier
        // runs do not mix with the new copy.
        DMAgentClient.deleteRemoteFile(targetIp, targetPort, targetKey, destFileDir);

        DMAgentClient.createDirAndChown(targetIp, targetPort, targetKey, destFileDir);
        DMAgentClient.uploadDirectory(targetIp, targetPort, targetKey, destFileDir, new File(sourceFileDir), null);
    }

    @Override
    public void unZip(String destDir, String zipPath, boolean deleteZip) throws Exception {
        ZipUtil.unZip(destDir, zipPath, deleteZip);
    }

    @Override
    public void unZip(String destDir, String zipPath, boolean deleteZip, boolean ignoreTopOneDir) throws Exception {
        ZipUtil.unZip(destDir, zipPath, deleteZip, ignoreTopOneDir);
    }

    @Override
    public void zip(String srcPath, String zipPath) throws Exception {
        ZipUtil.zip(srcPath, zipPath);
    }

    @Override
    public void zip(File[] files, String zipPath) throws Exception {
        ZipUtil.zip(files, zipPath);
    }

    @Override
    public void zipFile(String fileDirPath, String zipFilePath) throws Exception {
        // A directory contributes only its immediate children, so the archive holds them without
        // the directory itself as a top entry; a plain path is zipped as a single entry.
        File file = new File(fileDirPath);
        List<File> fileList = new ArrayList<File>();
        if (file.isDirectory()) {
            for (File temp : file.listFiles())
                fileList.add(temp);
        } else {
            fileList.add(file);
        }
        ZipUtil.zip(fileList.toArray(new File[0]), zipFilePath);
    }

    @Override
    public void zipDmDataFiles(String dataFilePath, String zipFilePath) throws Exception {
        File dataFileDir = new File(dataFilePath);
        if ((!(dataFileDir.exists())) || (!(dataFileDir.isDirectory()))) {
            throw new Exception("datafile(" + dataFileDir + ") does not exist!");
        }
        List<File> dataFileList = new ArrayList<File>();
        // Only direct children are checked. .dbf files and dm_service.prikey are always taken,
        // while .log files are taken only when larger than 1048576 bytes (1024 * 1024, one MiB).
        // Names are lower-cased first, so the suffix test ignores case.
        for (File dataFile : dataFileDir.listFiles()) {
            String fileName = dataFile.getName().toLowerCase();
            if ((fileName.endsWith(".dbf")) || (fileName.equals("dm_service.prikey")) ||
                    ((fileName.endsWith(".log")) && (dataFile.length() > 1048576L))) {
                dataFileList.add(dataFile);
            }
        }

        ZipUtil.zip(dataFileList.toArray(new File[0]), zipFilePath);
    }

    @Override
    public void unTargz(String destDir, String targzPath, boolean deleteTargz, boolean ignoreTopOneDir) throws Exception {
        TarUtil.unTargz(destDir, targzPath, deleteTargz, ignoreTopOneDir);
    }

    @Override
    public RemoteFile[] listRoots() throws Exception {
        // Each root becomes a RemoteFile with isRoot set, which makes its length the volume's
        // total space rather than a file length.
        File[] files = File.listRoots();
        if ((files == null) || (files.length <= 0)) {
            return new RemoteFile[0];
        }
        RemoteFile[] rfiles = new RemoteFile[files.length];
        for (int i = 0; i < files.length; i++) {
            rfiles[i] = createRemoteFile(files[i], true, false);
        }
        return rfiles;
    }

    @Override
    public RemoteFile getFile(String filePath)
            throws Exception {
        File file = new File(filePath);
        // Builds the descriptor even for a missing path; existence is not checked here.
        return createRemoteFile(file, false, true);
    }

    @Override
    public RemoteFile[] listFiles(String filePath)
            throws Exception {
        File parentFile = new File(filePath);
        if (!(parentFile.exists())) {
            throw new Exception("file(" + filePath + ") does not exist!");
        }
        File[] files = parentFile.listFiles();
        if ((files == null) || (files.length <= 0)) {
            return new RemoteFile[0];
        }
        RemoteFile rfile = null;
        List<RemoteFile> rfileList = new ArrayList<RemoteFile>(files.length);
        // Directories are added in a first pass and other entries in a second, so all directories
        // come before files in the result.
        for (File file : files) {
            if (file.isDirectory()) {
                rfile = createRemoteFile(file, false, true);

                rfileList.add(rfile);
            }
        }
        for (File file : files) {
            if (!(file.isDirectory())) {
                rfile = createRemoteFile(file, false, true);

                // A zero length can come from a device node rather than an empty file, so the size
                // is asked from blockdev; for an ordinary empty file that lookup gives 0 and the
                // length stays 0.
                if (rfile.getLength() == 0L) {
                    rfile.setLength(getRawFileSize(rfile.getPath()));
                    rfile.setFileSize(FileUtil.getFileSize(rfile.getLength()));
                }

                rfileList.add(rfile);
            }
        }
        return rfileList.toArray(new RemoteFile[0]);
    }

    @Override
    public RemoteFile[] listFiles(String filePath, RemoteFileFilter filter) throws Exception {
        File parentFile = new File(filePath);
        if (!(parentFile.exists())) {
            throw new Exception("file(" + filePath + ") does not exist!");
        }
        // Same layout as the unfiltered listFiles, but only entries that pass innerList's type and
        // name-prefix filter are included.
        File[] files = innerList(parentFile, filter);
        if ((files == null) || (files.length <= 0)) {
            return new RemoteFile[0];
        }
        RemoteFile rfile = null;
        List<RemoteFile> rfileList = new ArrayList<RemoteFile>(files.length);
        for (File file : files) {
            if (file.isDirectory()) {
                rfile = createRemoteFile(file, false, true);

                rfileList.add(rfile);
            }
        }
        for (File file : files) {
            if (!(file.isDirectory())) {
                rfile = createRemoteFile(file, false, true);

                if (rfile.getLength() == 0L) {
                    rfile.setLength(getRawFileSize(rfile.getPath()));
                    rfile.setFileSize(FileUtil.getFileSize(rfile.getLength()));
                }

                rfileList.add(rfile);
            }
        }
        return rfileList.toArray(new RemoteFile[0]);
    }

    /**
     * Runs "blockdev --getsize64 <path>" and takes the first non-blank output line as a byte
     * count. Any failure to run, read or parse, including a non-numeric line, is swallowed and
     * gives 0.
     */
    @Override
    public long getRawFileSize(String filePath) {
        String sizeStr = "";
        try {
            List<String> commandList = new ArrayList<String>();
            commandList.add("blockdev");
            commandList.add("--getsize64");
            commandList.add(filePath);
            Process process = Runtime.getRuntime().exec(commandList.toArray(new String[commandList.size()]));
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // The child's stdin is closed at once so the command never waits for input.
            process.getOutputStream().close();
            // skip blank lines until the size is printed
            while (((sizeStr = br.readLine()) != null) &&
                    (!(StringUtil.isNotEmpty(sizeStr)))) {
            }

            // Waits for the process only after its output is read, so a full output pipe cannot
            // block the child.
            process.waitFor();
        } catch (Exception e) {
        }
        long size = 0L;
        try {
            if (StringUtil.isNotEmpty(sizeStr))
                size = Long.parseLong(sizeStr);
        } catch (Exception e) {
        }
        return size;
    }

    @Override
    public RemoteFile[] listDirectories(String parentPath) throws Exception {
        File parentFile = new File(parentPath);
        if (!(parentFile.exists())) {
            throw new Exception("file(" + parentPath + ") does not exist!");
        }
        File[] files = parentFile.listFiles();
        if ((files == null) || (files.length <= 0)) {
            return new RemoteFile[0];
        }
        RemoteFile rfile = null;
        List<RemoteFile> rfileList = new ArrayList<RemoteFile>(files.length);
        // Keeps only directories; each carries a one-level parent descriptor because initParent is
        // true.
        for (File file : files) {
            if (file.isDirectory()) {
                rfile = createRemoteFile(file, false, true);

                rfileList.add(rfile);
            }
        }
        return rfileList.toArray(new RemoteFile[0]);
    }

    @Override
    public boolean deleteFile(RemoteFile rfile) throws Exception {
        File file = new File(rfile.getPath());
        if (!(file.exists())) {
            throw new Exception("file(" + rfile.getPath() + ") does not exist!");
        }
        // Only empty directories are deleted; a directory with children is refused with an
        // exception instead of a false return.
        if (file.isDirectory()) {
            File[] cfiles = file.listFiles();
            if ((cfiles != null) && (cfiles.length > 0)) {
                throw new Exception("directory(" + rfile.getPath() + ") is not empty");
            }
        }
        return file.delete();
    }

    @Override
    public boolean canCdToDir(String path, String user, boolean ignoreNoExistDir) throws Exception {
        // When SystemUtil.getOS() returns 1 no permission check is made and access is assumed.
        if (SystemUtil.getOS() == 1)
            return true;
        boolean flag = OSUserUtil.isExistOSUser(user);
        if (!(flag)) {
            return false;
        }

        // The user is known to exist by this point, so checkOSUserIsNull only guards against a
        // lookup that still gives null.
        OSUser osUser = OSUserUtil.getOSUser(user);
        OSUserUtil.checkOSUserIsNull(osUser);
        File tmpFile = new File(path);
        // With ignoreNoExistDir, a missing path is checked from its nearest existing ancestor; for
        // /a/b/c where only /a exists, the walk starts at /a. If no ancestor exists the answer is
        // false.
        if (!(tmpFile.exists())) {
            if (!(ignoreNoExistDir)) {
                return false;
            }
            // fall back to the nearest existing ancestor
            do {
                tmpFile = tmpFile.getParentFile();
            }
            while ((tmpFile != null) && (!(tmpFile.exists())));
            if (tmpFile == null)
                return false;
        }

        // every directory up to the root must grant execute permission to the user
        while (tmpFile != null) {
            // The returned array is used as owner, group and a permission string whose first three
            // characters are digits for owner, group and others.
            String[] ownerAndGroup = getFileOwnerAndGroup(tmpFile.getPath());
            if (ownerAndGroup.length == 0) {
                return false;
            }

            // Access is granted by a level when the user owns it and the lowest bit of the first
            // digit is set, or the group matches and the second digit's lowest bit is set, or the
            // third digit's lowest bit is set. For a digit string "750", a non-owner in the group
            // passes because 5 & 1 = 1, and anyone else fails because 0 & 1 = 0.
            if (((!(ownerAndGroup[0].equals(user)))
                    || (((Integer.valueOf(ownerAndGroup[2].substring(0, 1)).intValue() & 0x1) != 1))) &&
                    ((!(ownerAndGroup[1].equals(osUser.getGroupName())))
                            || (((Integer.valueOf(ownerAndGroup[2].substring(1, 2)).intValue() & 0x1) != 1))) &&
                    (((Integer.valueOf(ownerAndGroup[2].substring(2, 3)).intValue() & 0x1) != 1)))
                return false;
            tmpFile = tmpFile.getParentFile();
        }
        return true;
    }

    /**
     * Walks up from dirFile until its parent is an existing directory and returns that child, the
     * topmost directory that mkdirs will have to create. For /a/b/c with only /a present the
     * result is /a/b.
     */
    private File getNeedMkRootDir(File dirFile) {
        File parentDirFile = dirFile.getParentFile();
        if ((parentDirFile.exists()) && (parentDirFile.isDirectory())) {
            return dirFile;
        }
        dirFile = getNeedMkRootDir(dirFile.getParentFile());

        return dirFile;
    }

    /**
     * Does nothing on Windows, when not root, or for a missing path; otherwise a null user is
     * rejected before chownToFile runs.
     */
    private void chownFileToUser(String path, OSUser osUser) throws Exception {
        if (SystemUtil.isWindows()) {
            return;
        }
        if (!(SystemUtil.isRoot())) {
            return;
        }
        if (!(new File(path).exists())) {
            return;
        }
        OSUserUtil.checkOSUserIsNull(osUser);
        try {
            int ret = SystemUtil.chownToFile(new File(path),
                    new String[]{osUser.getName(), osUser.getGroupName()}, true);
            // A non-zero return code from chownToFile is turned into an exception that names the
            // path, the user, the group and the code.
            if (ret != 0)
                throw new Exception("failed to chown the path(" + path + ") to " + osUser.getName()
                        + "(" + osUser.getGroupName() + "), code : " + ret + "!");
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public void chownFileToUser(String path, String user) throws Exception {
        // The same early returns as the private overload come before the user lookup, so an
        // unknown user is only an error when the chown would actually run.
        if (SystemUtil.isWindows()) {
            return;
        }
        if (!(SystemUtil.isRoot()))
            return;
        if (!(new File(path).exists())) {
            return;
        }
        OSUser osUser = OSUserUtil.getOSUser(user);
        OSUserUtil.checkOSUserIsNull(osUser);

        chownFileToUser(path, osUser);
    }

    /**
     * Fills a RemoteFile from a java.io.File. A null file gives an empty RemoteFile rather than an
     * exception.
     */
    private RemoteFile createRemoteFile(File file, boolean isRoot, boolean initParent) {
        RemoteFile rfile = new RemoteFile();
        if (file == null) {
            return rfile;
        }
        rfile.setName(file.getName());
        // Type 2 marks a directory; 1 covers every other entry, including missing paths.
        rfile.setType((file.isDirectory()) ? 2 : 1);
        rfile.setLastModified(file.lastModified());
        rfile.setLastModifiedDate(DateUtil.getDate(rfile.getLastModified(), "yyyy-MM-dd HH:mm:ss"));
        rfile.setCanRead(file.canRead());
        rfile.setCanWrite(file.canWrite());
        rfile.setCanExecute(file.canExecute());

        rfile.setAbsolutePath(file.getAbsolutePath());
        // The canonical path is resolved inside MiscUtil.execute because getCanonicalPath can
        // throw IOException.
        MiscUtil.execute(() -> {
                    rfile.setPath(file.getCanonicalPath());
        }
        );
        // Filesystem roots such as "/" have an empty name, so the path is used as the display
        // name.
        if (StringUtil.isEmpty(rfile.getName())) {
            rfile.setName(rfile.getPath());
        }
        rfile.setRootFile(isRoot);

        if (isRoot)
            rfile.setLength(file.getTotalSpace());
        else {
            rfile.setLength(file.length());
        }
        // A formatted size is only set for regular files and roots; directories keep only their
        // raw length.
        if ((file.isFile()) || (isRoot)) {
            rfile.setFileSize(FileUtil.getFileSize(rfile.getLength()));
        }
        // The parent is built with initParent false, so only one level of parent is attached and
        // the recursion does not walk to the root.
        if ((initParent) && (file.getParentFile() != null)) {
            RemoteFile parent = createRemoteFile(file.getParentFile(), false, false);

            rfile.setParent(parent);
        } else {
            rfile.setParent(null);
        }

        return rfile;
    }

    @Override
    public void modifyIniFile(String iniFilePath, Map<String, String> iniValueMap, boolean addWhenNotExist)
            throws Exception {
        // The file must exist as a regular file. Its content is rebuilt by replaceIniValue and
        // written back in the encoding it was read with.
        File iniFile = new File(iniFilePath);
        if ((!(iniFile.exists())) || (!(iniFile.isFile())))
            throw new Exception("file(" + iniFilePath + ") does not exist!");
        String newContent = replaceIniValue(iniFile, iniValueMap, addWhenNotExist);
        FileUtil.writeText(iniFile, newContent, FileUtil.getFileEncode(iniFile));
    }

    /**
     * Rewrites each "key = value" line whose trimmed key, upper-cased, is present in iniValueMap,
     * so map keys must be upper case to match. Every matching line is changed, duplicates
     * included, and all other lines are kept word for word.
     */
    private String replaceIniValue(File iniFile, Map<String, String> iniValueMap, boolean addWhenNotExist)
            throws Exception {
        StringBuilder content = new StringBuilder();
        String encoding = FileUtil.getFileEncode(iniFile);

        List<String> lineList = new ArrayList<String>();
        lineList = FileUtil.readLines(iniFile, encoding);

        List<String> modifyKeys = new ArrayList<String>();
        for (String line : lineList) {
            int begin = line.indexOf("=");
            if (begin != -1) {
                String tagStr = StringUtil.trimToEmpty(line.substring(0, begin));
                // Keys are compared in upper case, so a line key "port" matches a map key "PORT".
                if (iniValueMap.containsKey(tagStr.toUpperCase())) {
                    modifyKeys.add(tagStr.toUpperCase());

                    // A line that ends right after "=" has no value, so the new value is appended
                    // after a space: "KEY=" becomes "KEY= v".
                    if (line.length() == begin + 1) {
                        line = line + " " + iniValueMap.get(tagStr.toUpperCase());

                    } else {
                        String tmpStr = line.substring(begin + 1);
                        // When only a comment follows "=", the value is placed before it with a
                        // tab, so "KEY = # note" becomes "KEY =v\t # note".
                        if (StringUtil.trim(tmpStr).startsWith("#")) {
                            // the value is empty and only a comment follows
                            tmpStr = iniValueMap.get(tagStr.toUpperCase()) + "\t" + tmpStr;
                        } else {
                            // Only the first run of non-blank characters is replaced, so spacing
                            // and trailing comments stay: " old # note" becomes " new # note".
                            // quoteReplacement stops "$" or "\" in the value from being read as
                            // group references.
                            tmpStr = tmpStr.replaceFirst("[\\S]+", Matcher.quoteReplacement(iniValueMap.get(tagStr.toUpperCase())));
                        }

                        line = line.substring(0, begin + 1) + tmpStr;
                    }
                }
            }
            // The platform line separator is written after every line, so a file with other line
            // endings is normalised when rewritten.
            content.append(line).append(SystemUtil.LINE_SEPARATOR);
        }

        // Keys that matched no line are appended at the end as "\t\tKEY\t=\tVALUE", in the map's
        // iteration order.
        if (addWhenNotExist) {
            for (Map.Entry<String, String> iniItem : iniValueMap.entrySet()) {
                if (!modifyKeys.contains(iniItem.getKey())) {
                    content.append("\t\t").append(iniItem.getKey()).append("\t=\t").append(iniItem.getValue())
                            .append(SystemUtil.LINE_SEPARATOR);
                }
            }
        }
        modifyKeys.clear();
        return content.toString();
    }

    @Override
    public void modifyIniFile(String iniFilePath, String oldStr, String newStr) throws Exception {
        File iniFile = new File(iniFilePath);
        if ((!(iniFile.exists())) || (!(iniFile.isFile()))) {
            throw new Exception("file(" + iniFilePath + ") does not exist!");
        }
        StringBuilder content = new StringBuilder();
        String encoding = FileUtil.getFileEncode(iniFile);
        List<String> lineList = new ArrayList<String>();
        lineList = FileUtil.readLines(iniFile, encoding);

        // Every occurrence of oldStr in the text after the first "=" is replaced; key text before
        // "=" is never changed. Lines without "=" are kept as they are.
        for (String line : lineList) {
            int begin = line.indexOf("=");
            if (begin != -1) {
                String tmpStr = line.substring(begin + 1);
                if (tmpStr.trim().contains(oldStr)) {
                    tmpStr = tmpStr.replace(oldStr, newStr);
                    line = line.substring(0, begin + 1) + tmpStr;
                }
            }
            content.append(line).append(SystemUtil.LINE_SEPARATOR);
        }
        FileUtil.writeText(iniFile, content.toString(), FileUtil.getFileEncode(iniFile));
    }

    @Override
    public Map<String, String> getKeyValuesFromFile(String iniFilePath, String separtor) throws Exception {
        File file = new File(iniFilePath);
        if (!(file.exists())) {
            throw new Exception("file(" + iniFilePath + ") does not exist!");
        }
        List<String> lineList = FileUtil.readLines(file, FileUtil.getFileEncode(file));
        Map<String, String> keyValueMap = new LinkedHashMap<String, String>();
        for (String lineStr : lineList) {
            // Lines are trimmed first; blank lines and lines starting with '#' are skipped.
            lineStr = StringUtil.trimToEmpty(lineStr);
            if ((StringUtil.isEmpty(lineStr)) || (lineStr.charAt(0) == '#'))
                continue;
            String[] keyValue = getKeyValueStrArr(lineStr, separtor);
            if (keyValue.length == 0)
                continue;
            // Keys are stored in upper case. A later duplicate key replaces the earlier value but,
            // in a LinkedHashMap, keeps the first insertion position.
            keyValueMap.put(keyValue[0].toUpperCase(), keyValue[1]);
        }
        return keyValueMap;
    }

    /**
     * Splits one trimmed line at the first separator. The value runs from one character past where
     * the separator starts up to an inline '#' or the end of the line. For "A = 1 # note" with "="
     * the result is {"A", "1"}. A line without the separator gives an empty array.
     */
    private String[] getKeyValueStrArr(String lineStr, String separtor) {
        int startIndex = lineStr.indexOf(separtor);
        if (startIndex == -1) {
            return new String[0];
        }
        // a '#' before the separator means the line is commented out
        int endIndex = lineStr.indexOf('#');
        if ((endIndex != -1) && (endIndex < startIndex)) {
            return new String[0];
        }
        String key = StringUtil.trimToEmpty(lineStr.substring(0, startIndex));
        String value = "";
        if (endIndex == -1) {
            value = StringUtil.trimToEmpty(lineStr.substring(startIndex + 1));
        } else {
            value = StringUtil.trimToEmpty(lineStr.substring(startIndex + 1, endIndex));
        }return new String[]{key, value};
    }

    @Override
    public String[] getFileOwnerAndGroup(String filePath) throws Exception {
        // When SystemUtil.getOS() returns 1 an empty array is returned, which canCdToDir treats as
        // not accessible.
        if (SystemUtil.getOS() == 1)
            return new String[0];
        return SystemUtil.getOwnerGroupPowerForLinux(filePath);
    }

    @Override
    public void chmodXXXToFileWithDeployUmask(String file, String chmodValue, boolean isDir)
            throws Exception {
        // When SystemUtil.getOS() returns 1 nothing is changed.
        if (SystemUtil.getOS() == 1)
            return;
        SystemUtil.chmodXXXToFile(new File(file), SystemUtil.getChmodValue(chmodValue), isDir);
    }

    @Override
    public void changeDmBinDirPower(String filePath, String user) throws Exception {
        if (SystemUtil.getOS() == 1) {
            boolean flag = SystemUtil.changeBinDirPowerForWindows(filePath);
            if (!(flag))
                throw new Exception("change bin (" + filePath + ") power failed!");
        } else {
            // Otherwise script files are generated in the parent directory, the owner of that
            // directory is changed when running as root, then the path gets "ug+x" and its write
            // permission is removed, in that order.
            DmOsServiceUtil.createDmServiceScriptFilesForDEM(filePath, new File(filePath).getParent(), true);

            if (SystemUtil.isRoot()) {
                OSUser osUser = OSUserUtil.getOSUser(user);
                OSUserUtil.checkOSUserIsNull(osUser);
                chownFileToUser(new File(filePath).getParent(), osUser);
            }
            SystemUtil.chmodXXXToFile(new File(filePath), "ug+x", true);
            SystemUtil.removeWritePermissionForBinFile(new File(filePath).getPath());
        }
    }

    @Override
    public String getFileSHA256(String filePath) throws Exception {
        return DigestUtil.getDigest("SHA-256", filePath);
    }

    @Override
    public List<DmLogFile> getDmMonitorLogFiles(StartStopEp ep) throws Exception {
        // Without an INI path no log location can be found, so null is returned.
        String iniPath = ep.getIniPath();
        if (StringUtil.isEmpty(iniPath)) {
            return null;
        }
        // The log directory comes from CSSM_LOG_PATH or MON_LOG_PATH in the INI file, falling back
        // to the INI file's own directory when the key is missing or empty.
        String logPath = parseLogPathFromIniPath(ep.getType(), iniPath);
        if (StringUtil.isEmpty(logPath)) {
            logPath = new File(iniPath).getParentFile().getCanonicalPath();
        }
        Pattern pattern = null;
        Map<String, String> fileNamePrefix2MaxDate = new HashMap<String, String>(2);
        Map<String, String> fileNamePrefix2MaxDateFileName = new HashMap<String, String>(2);
        if ("CSSM".equals(ep.getType())) {
            pattern = Pattern.compile("^dmcssm_[0-9]{14}\\.log$");
        } else {
            // Any type other than CSSM and MONITOR gives null.
            if (!("MONITOR".equals(ep.getType()))) {
                return null;
            }
            pattern = Pattern.compile("^dmmonitor_.*[0-9]{14}\\.log$");
        }
        // keep only the newest log file per name prefix (timestamp is the 14 digits before ".log")
        String[] fileNames = new File(logPath).list();
        if (fileNames == null) {
            return null;
        }
        for (String fileName : fileNames) {
            Matcher matcher = pattern.matcher(fileName);
            if (matcher.matches()) {
                // Both patterns end with 14 digits plus ".log", so the last 18 characters are the
                // timestamp and the extension. For a 30-character name, characters 0 to 11 are the
                // prefix and 12 to 25 the timestamp. Fixed-width digit strings compare in numeric
                // order, so compareTo finds the newest file per prefix.
                String fileNamePrefix = fileName.substring(0, fileName.length() - 18);
                String date = fileName.substring(fileName.length() - 18, fileName.length() - 4);
                String maxDate = fileNamePrefix2MaxDate.getOrDefault(fileNamePrefix, "");
                if (date.compareTo(maxDate) > 0) {
                    fileNamePrefix2MaxDate.put(fileNamePrefix, date);
                    fileNamePrefix2MaxDateFileName.put(fileNamePrefix, fileName);
                }
            }
        }
        // No matching file in the directory gives null rather than an empty list.
        if (MiscUtil.isEmpty(fileNamePrefix2MaxDateFileName)) {
            return null;
        }
        List<DmLogFile> dmLogFiles = new ArrayList<DmLogFile>(fileNamePrefix2MaxDateFileName.size());
        for (String maxDateFileName : fileNamePrefix2MaxDateFileName.values()) {
            File logFile = new File(logPath, maxDateFileName);
            DmLogFile dmLogFile = new DmLogFile();
            dmLogFile.setFilePath(logFile.getCanonicalPath());
            // Monitor logs start with offset 0, unlike getDmLogFiles which starts at the current
            // length.
            if (logFile.exists()) {
                dmLogFile.setOffset(0L);
            }
            dmLogFiles.add(dmLogFile);
        }
        return dmLogFiles;
    }

    @Override
    public List<DmLogFile> getDmLogFiles(StartStopEp ep) throws Exception {
        String binPath = null;
        String instName = null;
        // A bin path starting with "." is ignored, which makes the method give null.
        if ((StringUtil.isNotEmpty(ep.getBinPath())) && (!(ep.getBinPath().startsWith(".")))) {
            binPath = ep.getBinPath();
        }
        // An explicit instance name wins; otherwise it is read from the INI file as INSTANCE_NAME,
        // or for WATCHER through its INST_INI file.
        if (StringUtil.isNotEmpty(ep.getInstName()))
            instName = ep.getInstName();
        else if (StringUtil.isNotEmpty(ep.getIniPath())) {
            instName = parseInstNameFromIniPath(ep.getType(), ep.getIniPath());
        }
        if ((StringUtil.isEmpty(binPath)) || (StringUtil.isEmpty(instName))) {
            return null;
        }

        // Logs are looked up in a "log" directory inside the bin path's parent directory.
        File logDirFile = new File(new File(binPath).getParentFile(), "log");
        List<DmLogFile> dmLogFiles = new ArrayList<DmLogFile>(2);
        List<String> logFileNames = new ArrayList<String>(2);
        // The name has a current-month suffix: for instance name X and type WATCHER it is
        // "dm_dmwatcher_X_" followed by the yyyyMM month and ".log". Database types also add a
        // name without the month suffix.
        logFileNames.add("dm_" + getLogFileInfix(ep.getType()) + instName + "_"
                + DateUtil.getDate(new Date(), "yyyyMM") + ".log");
        if (Typeable.isDb(ep.getType())) {
            logFileNames.add("dm_" + getLogFileInfix(ep.getType()) + instName + ".log");
        }
        for (String logFileName : logFileNames) {
            File logFile = new File(logDirFile, logFileName);
            DmLogFile dmLogFile = new DmLogFile();
            dmLogFile.setFilePath(logFile.getCanonicalPath());
            // The offset is set to the current length, so reading starts after what is already in
            // the file; a missing file keeps the default offset.
            if (logFile.exists()) {
                dmLogFile.setOffset(logFile.length());
            }
            dmLogFiles.add(dmLogFile);
        }
        return dmLogFiles;
    }

    @Override
    public DmLogFile updateDmLogFile(boolean start, DmLogFile logFile) throws Exception {
        List<String> contentLines = null;
        try {
            // Read failures are logged and then thrown again so the caller still sees them.
            contentLines = DmLogUtil.getContents(logFile);
        } catch (Exception e) {
            this.log.error(e);
            throw e;
        }
        DmLog lastDmLog = null;
        List<DmLog> dmLogs = new ArrayList<DmLog>(contentLines.size());
        String[] finishText = DmLogUtil.getFinishText(logFile.getType(), start);
        lines:
        for (String line : contentLines) {
            // parseDmLog receives the previous entry. When it gives back that same object, the
            // line is taken as part of it and no new entry is added.
            DmLog dmLog = DmLogUtil.parseDmLog(logFile.getType(), line, lastDmLog);
            // Lines whose timestamp is before the file's start timestamp are skipped before the
            // finish check, so an older finish marker does not end the scan.
            if (dmLog.getTs() < logFile.getStartTs())
                continue;
            if (dmLog != lastDmLog) {
                dmLogs.add(dmLog);
                lastDmLog = dmLog;
            }
            // stop reading once a finish marker line is found
            for (String text : finishText) {
                if (!(line.contains(text))) {
                    continue;
                }
                logFile.setFinish(true);
                break lines;
            }
        }
        logFile.setDmLogs(dmLogs);
        return logFile;
    }

    /**
     * Only the type "WATCHER" yields an infix ("dmwatcher_"); every other type, including one with
     * an equal hash code, gives "".
     */
    private String getLogFileInfix(String type) {
        String typeValue = type;
        switch (typeValue.hashCode()) {
            case 1843946908:
                if (typeValue.equals("WATCHER")) {
                    return "dmwatcher_";
                }
        }
        return "";
    }

    /**
     * Database types read INSTANCE_NAME directly. WATCHER reads the INST_INI path and looks it up
     * again as type "DB". Any other type, or any exception while reading, gives null.
     */
    private String parseInstNameFromIniPath(String type, String iniPath) {
        try {
            if (Typeable.isDb(type)) {
                return (String) getKeyValuesFromFile(iniPath, "=").get("INSTANCE_NAME");
            }
            if (!("WATCHER".equals(type))) {
                return null;
            }return
                    parseInstNameFromIniPath("DB", (String) getKeyValuesFromFile(iniPath, "=").get("INST_INI"));
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Reads CSSM_LOG_PATH for CSSM and MON_LOG_PATH for MONITOR; other types, a missing key or a
     * read failure give null, and the caller then falls back to the INI file's directory.
     */
    private String parseLogPathFromIniPath(String type, String iniPath) {
        try {
            if ("CSSM".equals(type)) {
                return (String) getKeyValuesFromFile(iniPath, "=").get("CSSM_LOG_PATH");
            }
            if (!("MONITOR".equals(type))) {
                return null;
            }return
                    (String) getKeyValuesFromFile(iniPath, "=").get("MON_LOG_PATH");
        } catch (Exception e) {
        }
        return null;
    }
}
