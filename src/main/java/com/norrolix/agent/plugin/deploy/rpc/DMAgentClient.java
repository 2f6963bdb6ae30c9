/*
 * Static client over a remote agent reached through Rpc. Most public methods take the agent's ip
 * and port, obtain a typed proxy (system, file, service-and-process or agent service) through
 * getDMAgentService or the keyed getFileService, and forward one or a few calls to it. No proxy or
 * other state is kept between calls; the only fields are two constants, used by uploadFile and
 * startServiceWithCheck. Some operations are multi-step protocols whose call order matters:
 * uploads run uploadStart, repeated upload calls and uploadFinish on one id; downloads run
 * downloadStart, download until null and downloadFinish; restoreDb reads the backup info before
 * running restore and two recover statements through execDmRman. Start and stop helpers first ask
 * the agent whether a process or service is running, and some poll afterwards.
 */
package com.norrolix.agent.plugin.deploy.rpc;

import com.norrolix.agent.plugin.deploy.model.ss.StartStopEp;
import com.norrolix.agent.plugin.service.IAgentService;
import com.norrolix.agent.plugin.service.IFileService;
import com.norrolix.agent.plugin.service.IServiceAndProcessService;
import com.norrolix.agent.plugin.service.ISystemService;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.osservice.dm.DmOsServiceTypeUtil;
import com.norrolix.common.osservice.dm.log.DmLogFile;
import com.norrolix.common.osservice.dm.model.DmProcessScriptProps;
import com.norrolix.common.osservice.dm.model.process.BaseDmProcess;
import com.norrolix.common.osservice.os.ProcessUtil;
import com.norrolix.common.osservice.os.model.OsServiceParams;
import com.norrolix.common.osservice.os.model.ProcessParams;
import com.norrolix.common.util.IdGenerator;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.rpc.Rpc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static and the class has no mutable fields, so nothing is cached between calls
 * and every operation obtains its proxy again through Rpc.getService.
 */
public class DMAgentClient {

    /**
     * 每次上传文件的缓存
     */
    private static final int UPLOAD_BUFFER_SIZE = 32768;

    /**
     * 60s,秒
     */
    private static final int MAX_WAIT_TIME = 60000;

    /**
     * 获取DMAgent远程服务
     *
     * @param ip
     * @param rmiPort
     * @param iservcieClass
     * @param <T>
     * @return
     * @throws Exception
     */
    private static <T> T getDMAgentService(String ip, int rmiPort, Class<T> iservcieClass) throws Exception {
        // The cast is unchecked because T is erased; the result is whatever Rpc.getService
        // produced for the requested interface class.
        T agentService = (T) Rpc.getService(ip, rmiPort, iservcieClass);
        // A null proxy is turned into an Exception naming ip:port, so callers never receive null
        // and every wrapper below can use the result directly.
        if (agentService == null) {
            throw new Exception(new StringBuilder("Get service(").append(ip).append(":").append(rmiPort).append(") failed!").toString());
        }
        return agentService;
    }

    /**
     * Public, so callers that need several system calls can fetch one proxy and reuse it instead
     * of going through a wrapper per call.
     */
    public static ISystemService getSystemService(String ip, int rmiport) throws Exception {
        return getDMAgentService(ip, rmiport, ISystemService.class);
    }

    public static IFileService getFileService(String ip, int rmiport) throws Exception {
        return getDMAgentService(ip, rmiport, IFileService.class);
    }

    /**
     * Keyed variant: it passes key plus two values of 12*60*60*1000 = 43,200,000, which is twelve
     * hours in milliseconds, to Rpc.getService. Every method here that takes a key parameter
     * obtains its file proxy through this overload; the others use the unkeyed one.
     */
    public static IFileService getFileService(String ip, int rmiport, String key) throws Exception {
        IFileService agentService = (IFileService) Rpc.getService(ip, rmiport, key, 12 * 60 * 60 * 1000, 12 * 60 * 60 * 1000, IFileService.class);
        // Same null rule as getDMAgentService: failure to obtain the keyed proxy becomes an
        // Exception naming ip:port.
        if (agentService == null) {
            throw new Exception(new StringBuilder("Get service(").append(ip).append(":").append(rmiport).append(") failed!").toString());
        }
        return agentService;
    }

    public static IServiceAndProcessService getServiceAndProcessService(String ip, int rmiport) throws Exception {
        return getDMAgentService(ip, rmiport, IServiceAndProcessService.class);
    }

    /**
     * Private; only getUploadDeployDir and testRmi use the agent-service proxy.
     */
    private static IAgentService getAgentService(String ip, int rmiport) throws Exception {
        return getDMAgentService(ip, rmiport, IAgentService.class);
    }

    public static String getUploadDeployDir(String ip, int port) throws Exception {
        IAgentService service = getAgentService(ip, port);
        return service.getAgentUploadDeployDir();
    }

    /**
     * 测试Rmi是否可以连接
     *
     * @param ip
     * @param rmiport
     * @throws Exception
     */
    public static void testRmi(String ip, int rmiport) throws Exception {
        // The returned id is discarded. The call only forces a full round trip, so any connection
        // or remote failure propagates as the exception that tells the caller the test failed.
        IAgentService dmagentService = getAgentService(ip, rmiport);
        dmagentService.getAgentId();
    }

    /**
     * 获取操作系统类型
     *
     * @param ip
     * @param rmiport
     * @return
     * @throws Exception
     */
    public static int getOS(String ip, int rmiport) throws Exception {
        ISystemService systemService = getSystemService(ip, rmiport);
        return systemService.getOS();
    }

    /**
     * 是否windows主机
     *
     * @param ip
     * @param rmiport
     * @return
     * @throws Exception
     */
    public static boolean isWindows(String ip, int rmiport) throws Exception {
        ISystemService systemService = getSystemService(ip, rmiport);
        return systemService.isWindows();
    }

    /**
     * 判断端口是否被占用
     *
     * @param ip
     * @param rmiport
     * @param port
     * @return
     * @throws Exception
     */
    public static boolean isPortUsed(String ip, int rmiport, int port) throws Exception {
        ISystemService systemService = getSystemService(ip, rmiport);
        return systemService.isPortUsed(port);
    }

    /**
     * 判断端口是否被占用
     *
     * @param ip
     * @param rmiport
     * @param portArr
     * @return
     * @throws Exception
     */
    public static int isPortUsed(String ip, int rmiport, int[] portArr) throws Exception {
        ISystemService systemService = getSystemService(ip, rmiport);
        // Only a RemoteException from the remote check is mapped to -1. A failure to obtain the
        // proxy still throws, because getSystemService runs outside the try.
        try {
            return systemService.isPortUsed(portArr);
        } catch (RemoteException e) {
            return -1;
        }
    }

    /**
     * 获取文件分隔符
     *
     * @param ip
     * @param rmiport
     * @return
     * @throws Exception
     */
    public static String getFileSeparator(String ip, int rmiport) throws Exception {
        ISystemService systemService = getSystemService(ip, rmiport);
        return systemService.getFileSeparator();
    }

    /**
     * 是否EL7操作系统
     *
     * @param ip
     * @param rmiport
     * @return
     * @throws Exception
     */
    public static boolean isEL7(String ip, int rmiport) throws Exception {
        ISystemService systemService = getSystemService(ip, rmiport);
        return systemService.isEL7();
    }

    /**
     * 清理共享内存
     *
     * @param ip
     * @param rpcPort
     * @param keys
     * @return
     * @throws Exception
     */
    public static boolean delShmByKey(String ip, int rpcPort, long... keys) throws Exception {
        // keys is varargs, so a call with no keys sends an empty array; the boolean is whatever
        // the agent reports.
        ISystemService systemService = getSystemService(ip, rpcPort);
        return systemService.delShmByKeys(keys);
    }

    /**
     * 创建一个目录，并更改该目录用户组和用户为dmdba
     *
     * @param ip
     * @param rmiport
     * @param newDirPath
     * @throws Exception
     */
    public static void createDirAndChown(String ip, int rmiport, String newDirPath) throws Exception {
        IFileService fileService = getFileService(ip, rmiport);
        // The owner is fixed to the literal user "dmdba". The same literal is passed by every
        // chown-style call in this class.
        fileService.createDirAndChown(newDirPath, "dmdba");
    }

    /**
     * 创建一个目录，并更改该目录用户组和用户为dmdba
     *
     * @param ip
     * @param rmiport
     * @param newDirPath
     * @throws Exception
     */
    public static void createDirAndChown(String ip, int rmiport, String key, String newDirPath) throws Exception {
        // Same work as the overload above, but the proxy comes from the keyed getFileService.
        IFileService fileService = getFileService(ip, rmiport, key);
        fileService.createDirAndChown(newDirPath, "dmdba");
    }

    /**
     * 远程创建新文件，并chown新文件所属组和用户为dmdba
     *
     * @param ip
     * @param rmiport
     * @param filePath
     * @param content
     * @param encoding
     * @throws Exception
     */
    public static void createFileAndChown(String ip, int rmiport, String filePath, String content, String encoding) throws Exception {
        IFileService fileService = getFileService(ip, rmiport);
        fileService.createFileAndChown(filePath, content, encoding, "dmdba");
    }

    /**
     * 远程创建新文件夹
     *
     * @param ip
     * @param rmiport
     * @param parentPath
     * @param newFolderName
     * @return
     * @throws Exception
     */
    public static boolean createNewFolder(String ip, int rmiport, String parentPath, String newFolderName) throws Exception {
        // The parent is normalised before joining: parent "C:\data\" with name "x" gives
        // "C:\data/x", and "/opt" gives "/opt/x".
        String filePath = addFileSepartorToDir(parentPath) + newFolderName;
        return createNewFolder(ip, rmiport, filePath);
    }


    public static boolean createNewFolder(String ip, int rmiport, String newDirPath) throws Exception {
        IFileService fileService = getFileService(ip, rmiport);
        // The method returns true whenever createDirAndChown returns without throwing, so failure
        // is reported only by exception.
        fileService.createDirAndChown(newDirPath, "dmdba");
        return true;
    }

    /**
     * 追加文件分隔符
     *
     * @param dir
     * @return
     */
    private static String addFileSepartorToDir(String dir) {
        // Trailing backslashes are removed first, so a Windows-style path does not end with a
        // mixed backslash-slash pair.
        while (dir.endsWith("\\")) {
            dir = dir.substring(0, dir.length() - 1);
        }
        // Then a '/' is ensured: "/opt/" is unchanged and "/opt" becomes "/opt/". Several trailing
        // slashes are all kept, and an empty dir becomes "/".
        if (!dir.endsWith("/")) {
            dir = dir + "/";
        }
        return dir;
    }

    /**
     * 删除远程文件
     *
     * @param ip
     * @param rmiport
     * @param deleteFilePath
     * @return
     * @throws Exception
     */
    public static boolean deleteRemoteFile(String ip, int rmiport, String deleteFilePath) throws Exception {
        IFileService fileService = getFileService(ip, rmiport);
        return fileService.deleteFile(deleteFilePath);
    }

    /**
     * 删除远程文件
     *
     * @param ip
     * @param rmiport
     * @param deleteFilePath
     * @return
     * @throws Exception
     */
    public static boolean deleteRemoteFile(String ip, int rmiport, String key, String deleteFilePath) throws Exception {
        // Same as the overload above, through the keyed file proxy.
        IFileService fileService = getFileService(ip, rmiport, key);
        return fileService.deleteFile(deleteFilePath);
    }

    /**
     * 判断远程文件是否存在
     *
     * @param ip
     * @param rmiport
     * @param filePath
     * @param isFile
     * @return
     * @throws Exception
     */
    public static boolean existFile(String ip, int rmiport, String filePath, Boolean isFile) throws Exception {
        IFileService fileService = getFileService(ip, rmiport);
        // isFile is boxed and forwarded unchanged, so a null value reaches the agent as null.
        return fileService.existFile(filePath, isFile);
    }

    /**
     * 判断文件夹是否为空
     *
     * @param ip
     * @param rmiport
     * @param path
     * @return
     * @throws Exception
     */
    public static boolean isEmptyDir(String ip, int rmiport, String path) throws Exception {
        IFileService fileService = getFileService(ip, rmiport);
        return fileService.isEmptyDir(path);
    }

    /**
     * 上传目录
     *
     * @param ip                  服务端ip
     * @param rmiport             服务端rmi端口
     * @param destFileDirectory   目标文件目录
     * @param sourceFileDirectory 源文件目录
     * @throws Exception
     */
    public static void uploadDirectory(String ip, int rmiport, String destFileDirectory, File sourceFileDirectory, UploadFileListener uploadFileListener) throws Exception {
        // One proxy is obtained here and reused for the whole tree, rather than one per file.
        IFileService fileService = getFileService(ip, rmiport);
        uploadDirectory(fileService, destFileDirectory, sourceFileDirectory, uploadFileListener);
    }

    /**
     * 上传目录
     *
     * @param ip
     * @param rmiport
     * @param destFileDirectory
     * @param sourceFileDirectory
     * @param uploadFileListener
     * @throws Exception
     */
    public static void uploadDirectory(String ip, int rmiport, String key, String destFileDirectory, File sourceFileDirectory, UploadFileListener uploadFileListener) throws Exception {
        IFileService fileService = getFileService(ip, rmiport, key);
        uploadDirectory(fileService, destFileDirectory, sourceFileDirectory, uploadFileListener);
    }

    /**
     * 目录上传
     *
     * @param fileService         文件服务
     * @param destFileDirectory   目标目录绝对路径
     * @param sourceFileDirectory 源文件目录
     * @param uploadFileListener  上传监听
     * @throws Exception
     */
    public static void uploadDirectory(IFileService fileService, String destFileDirectory, File sourceFileDirectory, UploadFileListener uploadFileListener) throws Exception {
        // File.listFiles returns null when sourceFileDirectory is not a directory or cannot be
        // read, so the loop then throws NullPointerException. The listing order is not defined, so
        // files go up in no fixed order.
        for (File tmpFile : sourceFileDirectory.listFiles()) {
            // Each regular file keeps its local name. Anything else is recursed into with its name
            // joined by '/': dest "/opt/app" and subfolder "lib" give "/opt/app/lib".
            if (tmpFile.isFile()) {
                uploadFile(fileService, destFileDirectory, tmpFile.getName(), tmpFile, uploadFileListener);
            } else {
                uploadDirectory(fileService, destFileDirectory + "/" + tmpFile.getName(), tmpFile, uploadFileListener);
            }
        }
    }

    /**
     * 上传文件
     *
     * @param ip
     * @param rmiport
     * @param destFileDirectory
     * @param destFileName
     * @param sourceFile
     * @throws Exception
     */
    public static void uploadFile(String ip, int rmiport, String destFileDirectory, String destFileName, File sourceFile, UploadFileListener uploadFileListener) throws Exception {
        // Resolves the unkeyed proxy and delegates to the proxy-based uploadFile, which does the
        // chunking and progress reporting.
        IFileService fileService = getFileService(ip, rmiport);
        uploadFile(fileService, destFileDirectory, destFileName, sourceFile, uploadFileListener);
    }

    /**
     * 上传文件
     *
     * @param ip
     * @param rmiport
     * @param destFileDirectory
     * @param destFileName
     * @param sourceFile
     * @param uploadFileListener
     * @throws Exception
     */
    public static void uploadFile(String ip, int rmiport, String key, String destFileDirectory, String destFileName, File sourceFile, UploadFileListener uploadFileListener) throws Exception {
        // Resolves the keyed proxy and delegates to the same proxy-based uploadFile.
        IFileService fileService = getFileService(ip, rmiport, key);
        uploadFile(fileService, destFileDirectory, destFileName, sourceFile, uploadFileListener);
    }

    /**
     * 文件上传
     *
     * @param fileService
     * @param destFileDirectory
     * @param sourceFile
     * @param uploadFileListener
     * @throws Exception
     */
    public static void uploadFile(IFileService fileService, String destFileDirectory, String destFileName, File sourceFile, UploadFileListener uploadFileListener) throws Exception {
        // Progress is reported in about ten steps: step = ceil(total/10), and next is the byte
        // count that triggers the following report. For total = 1,000,000, step and the first
        // threshold are both 100,000.
        long upload = 0, total = sourceFile.length(), step = (long) Math.ceil(total / 10d), next = step;
        // Records whether the most recent chunk produced a report, so the final report after the
        // loop is skipped only when the last chunk already sent one.
        boolean hasNotify = false;
        // Set only after the whole transfer and the final report succeed. The finally block uses
        // it to decide whether an uploadFinish failure may propagate.
        boolean done = false;
        FileInputStream fis = null;
        String uploadId = null;
        byte[] buffer;
        try {
            fis = new FileInputStream(sourceFile);
            // uploadStart returns the id that ties every later upload and uploadFinish call to
            // this transfer. The local file is opened first, so a missing source fails before
            // anything is started remotely.
            uploadId = fileService.uploadStart(destFileDirectory, destFileName);
            // The cast binds to Math.min only, so the chunk size is one tenth of the file size,
            // with the size capped at 1 GiB first. For 1,000,000 bytes that gives 100,000; any
            // file over 1 GiB gives 107,374,182 before clamping.
            int count = 10, len, bufferSize = (int) Math.min(sourceFile.length(), 1024 * 1024 * 1024) / count;
            // Clamping: above 2,097,152 bytes the chunk is capped, so any file over 20 MiB uses 2
            // MiB chunks. At or below 32,768 it is raised to 32,768. Otherwise it is rounded down
            // to whole KiB, so 100,000 becomes 97 × 1024 = 99,328.
            if (bufferSize > 2097152) {
                bufferSize = 2097152;
            } else if (bufferSize <= UPLOAD_BUFFER_SIZE) {
                bufferSize = UPLOAD_BUFFER_SIZE;
            } else {
                bufferSize = (bufferSize / 1024) * 1024;
            }
            buffer = new byte[bufferSize];
            //每读缓存大小的内容则传输到服务端存储
            while (upload < total) {
                // read may return fewer bytes than the buffer holds. len, not the buffer size, is
                // what is sent and counted, and the loop ends once the counted bytes reach the
                // length taken at the start.
                len = fis.read(buffer);
                // Chunks go out strictly in order on one upload id, and the same buffer is reused
                // for every chunk.
                fileService.upload(uploadId, buffer, 0, len);
                upload += len;
                // A report is made when the running total reaches the threshold, and the threshold
                // moves by one step only, so a chunk that crosses several steps yields a single
                // report. With 99,328-byte chunks on 1,000,000 bytes, the first report comes after
                // the second chunk, at 198,656, and the next threshold becomes 200,000.
                if (uploadFileListener != null && upload >= next) {
                    uploadFileListener.refreshUploadPercent(upload, total);
                    next += step;
                    hasNotify = true;
                } else {
                    hasNotify = false;
                }
            }
            // Guarantees a last report with the full sent count. An empty file skips the loop, so
            // the listener is told (0, 0) exactly once.
            if (uploadFileListener != null && !hasNotify) {
                uploadFileListener.refreshUploadPercent(upload, total);
            }
            done = true;
        } finally {
            // uploadFinish runs even when reading or sending fails, and even when uploadStart
            // failed and uploadId is still null. When the try block failed, anything it throws is
            // dropped, so the exception from the try block is the one that propagates.
            MiscUtil.close(fis);
            try {
                fileService.uploadFinish(uploadId);
            } catch (Throwable throwable) {
                // When the transfer completed, an uploadFinish failure is rethrown, with
                // non-Exception throwables wrapped so the method's throws clause still holds.
                if (done) {
                    throw throwable instanceof Exception ? (Exception) throwable : new Exception(throwable);
                }
            }
        }
    }

    /**
     * 文件下载
     *
     * @param ip             服务端ip
     * @param rmiport        服务端rmi端口
     * @param destFile       下载文件存放本地目录
     * @param sourceFilePath 下载源文件路径
     * @throws Exception
     */
    public static void downloadFile(String ip, int rmiport, File destFile, String sourceFilePath) throws Exception {
        // Download counterpart of uploadFile: one proxy drives downloadStart, repeated download
        // calls and downloadFinish on a single id.
        IFileService fileService = DMAgentClient.getFileService(ip, rmiport);
        long downloaded = 0; //已下载的文件大小
        FileOutputStream fis = null;
        try {
            // Opening the stream creates or truncates destFile locally before the agent is
            // contacted, so a failed downloadStart leaves an empty destFile behind.
            fis = new FileOutputStream(destFile);

            //startDownload
            String[] ret = fileService.downloadStart(sourceFilePath);
            // Only the first element of the returned array is used, as the id for download and
            // downloadFinish.
            String downloadId = ret[0];

            //download
            byte[] buffer = new byte[0];
            int len = 0;
            try {
                // Chunks are pulled until download returns null, the only end signal. An empty
                // array writes nothing and the loop continues.
                while (len > -1) {
                    buffer = fileService.download(downloadId);
                    if (buffer == null) {
                        len = -1;
                    } else {
                        len = buffer.length;
                        fis.write(buffer, 0, len);
                        downloaded += len;
                    }
                }
            } catch (Exception e) {
                // On a failed transfer the agent is still told to finish, and any error from that
                // is ignored so the original exception propagates. A failure in downloadStart
                // happens before an id exists and skips finishing.
                try {
                    fileService.downloadFinish(downloadId);
                } catch (Throwable throwable) {
                }
                throw e;
            }

            //stopDownload
            fileService.downloadFinish(downloadId);
        } finally {
            // The local stream is closed on every path, including when downloadStart or a write
            // fails.
            MiscUtil.close(fis);
        }
    }

    /**
     * 远程压缩
     *
     * @param ip
     * @param rmiport
     * @param fileDirPath
     * @param zipFilePath
     * @throws Exception
     */
    public static void zip(String ip, int rmiport, String fileDirPath, String zipFilePath) throws Exception {
        IFileService fileService = DMAgentClient.getFileService(ip, rmiport);
        fileService.zip(fileDirPath, zipFilePath);
    }

    /**
     * 远程解压文件
     *
     * @param ip          服务端ip
     * @param rmiport
     * @param zipFilePath
     * @param desPath     解压后文件存储目录
     * @param deleteFile  是否删除压缩文件
     * @throws Exception
     */
    public static void unZip(String ip, int rmiport, String zipFilePath, String desPath, boolean deleteFile) throws Exception {
        IFileService fileService = DMAgentClient.getFileService(ip, rmiport);
        // The destination is created and chowned before extraction, and desPath is chowned again
        // afterwards, through MiscUtil.execute.
        fileService.createDirAndChown(desPath, "dmdba");
        fileService.unZip(desPath, zipFilePath, deleteFile, true);
        MiscUtil.execute(() -> fileService.chownFileToUser(desPath, "dmdba"));
    }

    /**
     * 远程解压文件
     *
     * @param ip          服务端ip
     * @param rmiport
     * @param gzFilePath
     * @param desPath     解压后文件存储目录
     * @param deleteFile  是否删除压缩文件
     * @throws Exception
     */
    public static void unTargz(String ip, int rmiport, String gzFilePath, String desPath, boolean deleteFile) throws Exception {
        IFileService fileService = DMAgentClient.getFileService(ip, rmiport);
        // Same three steps as unZip, using the tar.gz extraction call on the agent.
        fileService.createDirAndChown(desPath, "dmdba");
        fileService.unTargz(desPath, gzFilePath, deleteFile, true);
        MiscUtil.execute(() -> fileService.chownFileToUser(desPath, "dmdba"));
    }

    /**
     * 远程获取文件列表
     *
     * @param ip
     * @param rpcPort
     * @param dirPath
     * @return
     * @throws Exception
     */
    public static List<String> listDir(String ip, int rpcPort, String dirPath) throws Exception {
        IFileService fileService = getFileService(ip, rpcPort);
        return fileService.list(dirPath);
    }

    /**
     * 复制文件
     *
     * @param ip
     * @param rmiport
     * @param src
     * @param dest
     * @return
     * @throws Exception
     */
    public static boolean copyFile(String ip, int rmiport, String src, String dest) throws Exception {
        IFileService fileService = getFileService(ip, rmiport);
        // The method returns true whenever copyFile returns without throwing; failure is signalled
        // only by exception.
        fileService.copyFile(src, dest);
        return true;
    }

    /**
     * 判断文件或文件夹是否可以读
     *
     * @param ip
     * @param rmiport
     * @param path
     * @return
     * @throws Exception
     */
    public static boolean canRead(String ip, int rmiport, String path) throws Exception {
        IFileService fileService = getFileService(ip, rmiport);
        return fileService.canRead(path);
    }

    /**
     * 读取文件内容
     *
     * @param ip
     * @param rmiport
     * @param path
     * @return
     * @throws Exception
     */
    public static List<String> readLines(String ip, int rmiport, String path) throws Exception {
        IFileService fileService = getFileService(ip, rmiport);
        return fileService.readLines(path);
    }

    /**
     * 判断文件或文件夹是否可写
     *
     * @param ip
     * @param rmiport
     * @param path
     * @return
     * @throws Exception
     */
    public static boolean canWrite(String ip, int rmiport, String path) throws Exception {
        IFileService fileService = getFileService(ip, rmiport);
        return fileService.canWrite(path);
    }

    /**
     * 远程创建新文本
     *
     * @param ip
     * @param rmiport
     * @param filePath
     * @param content
     * @return
     * @throws Exception
     */
    public static boolean writeText(String ip, int rmiport, String filePath, String content) throws Exception {
        IFileService fileService = getFileService(ip, rmiport);
        return fileService.writeText(filePath, content);
    }

    /**
     * 文件改名
     *
     * @param ip
     * @param rpcPort
     * @param filePath
     * @param destFilePath
     * @return
     * @throws Exception
     */
    public static boolean renameFileName(String ip, int rpcPort, String filePath, String destFilePath) throws Exception {
        IFileService fileService = getFileService(ip, rpcPort);
        return fileService.renameFileName(filePath, destFilePath);
    }

    /**
     * 上传文件到远程主机
     *
     * @param ip
     * @param rmiport
     * @param sourceFile  源文件全路径
     * @param targetIp    文件存放ip
     * @param targetPort
     * @param targetKey
     * @param destFileDir 文件存放目录绝对路径，文件名称沿袭sourceFile
     * @throws Exception
     */
    public static void uploadRemoteFile(String ip, int rmiport, String sourceFile, String targetIp, int targetPort, String targetKey, String destFileDir) throws Exception {
        IFileService fileService = getFileService(ip, rmiport);
        // sourceFile is a path on the agent at ip, not a local file. That agent is handed the
        // target's ip, port and key, so this method reads nothing locally.
        fileService.uploadFileToRemote(targetIp, targetPort, targetKey, sourceFile, destFileDir);
    }

    /**
     * 远程上传目录到远程主机
     *
     * @param ip
     * @param rmiport
     * @param sourceFileDir  源文件全路径
     * @param targetIp       文件存放ip
     * @param targetPort
     * @param targetKey
     * @param destFileDir    文件存放目录绝对路径，文件名称沿袭sourceFileDir
     * @throws Exception
     */
    public static void uploadRemoteDir(String ip, int rmiport, String sourceFileDir, String targetIp, int targetPort, String targetKey, String destFileDir) throws Exception {
        IFileService fileService = DMAgentClient.getFileService(ip, rmiport);
        // Directory form of uploadRemoteFile: the agent at ip sends its own directory to the
        // target, and this process only passes the coordinates.
        fileService.uploadDirToRemote(targetIp, targetPort, targetKey, sourceFileDir, destFileDir);
    }

    /**
     * 更改dmdba所属组和用户
     *
     * @param ip
     * @param rmiport
     * @param binPath
     * @throws Exception
     */
    public static void changeBinPathPower(String ip, int rmiport, String binPath) throws Exception {
        IFileService fileService = getFileService(ip, rmiport);
        fileService.changeDmBinDirPower(binPath, "dmdba");
    }

    /**
     * chmod xxx 到路径
     *
     * @param ip
     * @param rmiport
     * @param filePath
     * @param chmodValue
     * @param isDir
     */
    public static void chmodXXXToFileWithDeployUmask(String ip, int rmiport, String filePath, String chmodValue, boolean isDir) throws Exception {
        IFileService fileService = DMAgentClient.getFileService(ip, rmiport);
        fileService.chmodXXXToFileWithDeployUmask(filePath, chmodValue, isDir);
    }

    public static void chownFileToDMDBA(String ip, int rmiport, String path) throws Exception {
        IFileService fileService = DMAgentClient.getFileService(ip, rmiport);
        fileService.chownFileToUser(path, "dmdba");
    }

    /**
     * 修改ini文件
     *
     * @param ip
     * @param rmiport
     * @param iniFilePath
     * @param iniValueMap
     * @param addWhenNotExist
     * @throws Exception
     */
    public static void modifyIniFile(String ip, int rmiport, String iniFilePath, Map<String, String> iniValueMap, boolean addWhenNotExist) throws Exception {
        // Two overloads edit a file on the agent: this one passes a key-to-value map plus
        // addWhenNotExist, and the next one passes a literal old and new string.
        IFileService fileService = DMAgentClient.getFileService(ip, rmiport);
        fileService.modifyIniFile(iniFilePath, iniValueMap, addWhenNotExist);
    }

    /**
     * 替换文件内容
     *
     * @param ip
     * @param rmiport
     * @param iniFilePath
     * @param oldStr
     * @param newStr
     * @throws Exception
     */
    public static void modifyIniFile(String ip, int rmiport, String iniFilePath, String oldStr, String newStr) throws Exception {
        IFileService fileService = DMAgentClient.getFileService(ip, rmiport);
        fileService.modifyIniFile(iniFilePath, oldStr, newStr);
    }

    /**
     * 获取dm数据文件的zip压缩文件
     *
     * @param ip
     * @param rmiport
     * @param dataFilePath
     * @return
     * @throws Exception
     */
    public static String zipDmDataFiles(String ip, int rmiport, String dataFilePath) throws Exception {
        IFileService fileService = DMAgentClient.getFileService(ip, rmiport);
        // The archive is placed inside dataFilePath itself as dataFile_<generated id>.zip, joined
        // with '/'. That remote path is returned so the caller can fetch or delete it.
        String localDbZipFilePath = dataFilePath + "/" + "dataFile_" + IdGenerator.generateStrId() + ".zip";
        fileService.zipDmDataFiles(dataFilePath, localDbZipFilePath);
        return localDbZipFilePath;
    }

    /**
     * 获取DM监守进程日志
     *
     * @param ep
     * @return
     * @throws Exception
     */
    public static List<DmLogFile> getDmMonitorLogFiles(StartStopEp ep) throws Exception {
        // The agent is located from the ep's outer IP and agent port, and the whole ep is then
        // sent to it as the query.
        IFileService fileService = DMAgentClient.getFileService(ep.getAgentOuterIP(), ep.getAgentPort());
        return fileService.getDmMonitorLogFiles(ep);
    }

    /**
     * 获取DM日志
     *
     * @param ep
     * @return
     * @throws Exception
     */
    public static List<DmLogFile> getDmLogFiles(StartStopEp ep) throws Exception {
        IFileService fileService = DMAgentClient.getFileService(ep.getAgentOuterIP(), ep.getAgentPort());
        return fileService.getDmLogFiles(ep);
    }

    /**
     * 日志更新
     *
     * @param ip
     * @param rmiport
     * @param start
     * @param logFile
     */
    public static DmLogFile updateDmLogFile(String ip, int rmiport, boolean start, DmLogFile logFile) throws Exception {
        IFileService fileService = DMAgentClient.getFileService(ip, rmiport);
        return fileService.updateDmLogFile(start, logFile);
    }

    /**
     * 执行命令
     *
     * @param ip
     * @param rmiport
     * @param bin
     * @param commands
     * @throws Exception
     */
    public static void execCommand(String ip, int rmiport, String bin, String[] commands) throws Exception {
        IServiceAndProcessService dMAgentService = getServiceAndProcessService(ip, rmiport);
        // Nothing is returned. execCommand6755 returns a String and also forwards input text and
        // the hasInfo flag.
        dMAgentService.execCommand(bin, commands);
    }

    /***
     * 执行命令
     * @param ip
     * @param rmiport
     * @param bin
     * @param commands
     * @param input
     * @return
     * @throws Exception
     */
    public static String execCommand6755(String ip, int rmiport, String bin, String[] commands, String input, boolean hasInfo) throws Exception {
        IServiceAndProcessService dMAgentService = getServiceAndProcessService(ip, rmiport);
        return dMAgentService.execCommand6755(bin, commands, input, hasInfo);
    }

    /**
     * 远程注册DM_OS服务
     *
     * @param ip
     * @param rmiport
     * @param serviceName
     * @param binPath
     * @param exeType
     * @param params
     * @param depServiceName
     * @throws Exception
     */
    public static void regRemoteService(String ip, int rmiport, String serviceName, String binPath, String exeType, ProcessParams params, String depServiceName) throws Exception {
        IServiceAndProcessService dmAgentService = getServiceAndProcessService(ip, rmiport);
        // The agent builds the process description from the binary path, exeType and the parameter
        // list; that object feeds both later calls.
        BaseDmProcess dmProcess = dmAgentService.getDmProcess(binPath, exeType, params.getParamList());

        List<String> depServiceList = new ArrayList<>();
        // A dependency name gets the ".service" suffix when missing: "abc" becomes "abc.service"
        // and "abc.service" is kept. An empty name leaves the list empty.
        if (StringUtil.isNotEmpty(depServiceName)) {
            if (!depServiceName.endsWith(".service")) {
                depServiceName += ".service";
            }
            depServiceList.add(depServiceName);
        }
        // The OS-service prefix for exeType is cut off by length only, so serviceName must be at
        // least as long as that prefix. If the prefix were four characters, "abcdDB1" would pass
        // "DB1". The agent then creates the service with an empty string as its last argument.
        OsServiceParams osServiceParams = dmAgentService.getDmOsServiceParams(dmProcess, depServiceList, serviceName.substring(DmOsServiceTypeUtil.getOsServiceNamePrefix(exeType).length()));
        dmAgentService.createDmOsService(osServiceParams, dmProcess, "");
    }

    /**
     * 删除远程DM_OS服务
     *
     * @param ip
     * @param rmiport
     * @param serviceName
     * @param binPath
     */
    public static void deleteRemoteDMService(String ip, int rmiport, String serviceName, String binPath) throws Exception {
        IServiceAndProcessService dmAgentService = getServiceAndProcessService(ip, rmiport);
        dmAgentService.deleteDmOsService(serviceName, binPath);
    }

    /***
     * 启动DM_OS注册的远程服务
     * @param ip
     * @param rmiport
     * @param serviceName
     */
    public static void startRemoteService(String ip, int rmiport, String serviceName) throws Exception {
        IServiceAndProcessService dmAgentService = getServiceAndProcessService(ip, rmiport);
        dmAgentService.startOsService(serviceName);
    }

    /**
     * 停止远程DM进程
     *
     * @param ip
     * @param rmiport
     * @param cmdline
     * @param exeType
     * @param beforeStop
     * @throws Exception
     */
    public static void stopProcess(String ip, int rmiport, String cmdline, String exeType,
                                   int killSignal, CMiscUtil.ThrowableExecute beforeStop) throws Exception {
        IServiceAndProcessService agentService = getServiceAndProcessService(ip, rmiport);
        // The process is looked up by command line and exeType; the two leading arguments are
        // passed as null.
        int pid = agentService.getProcessId(null, null, cmdline, exeType);
        // When no matching process exists (pid 0 or below), nothing happens, and beforeStop is not
        // run either.
        if (pid > 0) {
            MiscUtil.execute(beforeStop);
            // The command line is split, and when the agent recognises it as a script start
            // command, its first element is handed to stopDmProcess.
            List<String> startParams = ProcessUtil.splitStartCommand(cmdline);
            if (agentService.isScriptStartCommand(startParams)) {
                List<String> opts = new ArrayList<>(1);
                // A killSignal of -1 or lower adds no option, giving an empty array; 9 gives the
                // single option "stop_kill_signal=9".
                if (killSignal > -1) {
                    opts.add("stop_kill_signal=" + killSignal);
                }
                agentService.stopDmProcess(startParams.get(0), opts.toArray(new String[opts.size()]));
            } else {
                // Non-script processes are stopped by pid, with killSignal forwarded.
                agentService.stopProcessByPID(pid, killSignal);
            }
        }
    }

    /**
     * 停止远程DM进程
     *
     * @param ip
     * @param rmiport
     * @param cmdline
     */
    public static void stopProcess(String ip, int rmiport, String cmdline) throws Exception {
        IServiceAndProcessService dmAgentService = getServiceAndProcessService(ip, rmiport);
        // This overload has no exeType, signal or hook and stops by pid only.
        int pid = dmAgentService.getProcessId(null, null, cmdline, null);
        if (pid > 0) {
            dmAgentService.stopProcessByPID(pid);
        }
    }

    /**
     * 停止远程DM服务
     *
     * @param ip
     * @param rmiport
     * @param serviceName
     */
    public static void stopRemoteService(String ip, int rmiport, String serviceName) throws Exception {
        IServiceAndProcessService dmAgentService = getServiceAndProcessService(ip, rmiport);
        // Stopping is skipped silently when the service is not running, unlike stopService, which
        // throws in that case.
        if (dmAgentService.isRunningOsService(serviceName)) {
            dmAgentService.stopOsService(serviceName);
        }
    }

    /**
     * 判断服务是否存在并启动
     *
     * @param ip
     * @param rmiport
     * @param serviceName
     * @return
     * @throws Exception
     */
    public static boolean isServiceRunning(String ip, int rmiport, String serviceName) throws Exception {
        IServiceAndProcessService dmAgentService = getServiceAndProcessService(ip, rmiport);
        return dmAgentService.isRunningOsService(serviceName);
    }

    /**
     * 远程DM进程是否启动
     *
     * @param ip
     * @param rmiport
     * @param cmdline
     * @return
     * @throws Exception
     */
    public static boolean isRunning(String ip, int rmiport, String cmdline) throws Exception {
        IServiceAndProcessService dmAgentService = getServiceAndProcessService(ip, rmiport);
        // Running means the agent found a pid above 0 for cmdline.
        int pid = dmAgentService.getProcessId(null, null, cmdline, null);
        if (pid > 0) {
            return true;
        }
        return false;
    }

    /**
     * 获取脚本路径
     *
     * @param ip
     * @param rmiport
     * @param processParams
     * @param dmProcessScriptProps
     * @return
     * @throws Exception
     */
    public static String getScriptPath(String ip, int rmiport, ProcessParams processParams, DmProcessScriptProps dmProcessScriptProps) throws Exception {
        IServiceAndProcessService service = getServiceAndProcessService(ip, rmiport);
        return service.getDmProcessScriptPath(processParams, dmProcessScriptProps);
    }

    /**
     * 远程启动DM进程
     *
     * @param ip
     * @param rmiport
     * @param processParams
     * @throws Exception
     */
    public static boolean startRemoteProcess(String ip, int rmiport, ProcessParams processParams, DmProcessScriptProps dmProcessScriptProps) throws Exception {
        IServiceAndProcessService dMAgentService = getServiceAndProcessService(ip, rmiport);
        // The agent's boolean is returned as is; startProcessWithCheck turns a false result into
        // an exception instead.
        return dMAgentService.startDmProcess(processParams, dmProcessScriptProps);
    }

    /**
     * 启动服务
     *
     * @param ip
     * @param rmiport
     * @param serviceName
     * @param withCheck
     * @throws Exception
     */
    public static void startServiceWithCheck(String ip, int rmiport, String serviceName, boolean withCheck) throws Exception {
        IServiceAndProcessService agentService = getServiceAndProcessService(ip, rmiport);
        boolean existService = false;
        // A failed status check counts as not running, so the start is still attempted.
        try {
            existService = agentService.isRunningOsService(serviceName);
        } catch (Exception e) {
        }
        // Already running counts as success, and start is not called.
        if (existService)
            return;
        agentService.startOsService(serviceName);
        if (withCheck) {
            int time = 0;
            // Polling: each check that fails or throws sleeps 1 s and adds 1000 to time. The last
            // exception is rethrown once time exceeds MAX_WAIT_TIME, on the 61st failure. An
            // interrupt during the sleep is swallowed and does not end the wait.
            while (true) {
                try {
                    boolean isRunning = agentService.isRunningOsService(serviceName);
                    if (!isRunning) {
                        // Throwing here sends a not-running answer into the same retry path as a
                        // failed call.
                        throw new Exception("无法检测到服务" + serviceName + "在运行!");
                    }
                    break;
                } catch (Exception e) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                    }
                    time += 1000;
                    if (time > MAX_WAIT_TIME) {
                        throw e;
                    }
                }
            }
        }
    }


    /**
     * 启动进程
     *
     * @param ip
     * @param rmiport
     * @param processParams
     * @param dmProcessScriptProps
     * @param withCheck
     * @throws Exception
     */
    public static void startProcessWithCheck(String ip, int rmiport, ProcessParams processParams, DmProcessScriptProps dmProcessScriptProps, boolean withCheck) throws Exception {
        IServiceAndProcessService dmAgentService = getServiceAndProcessService(ip, rmiport);
        // isWindows makes an extra remote call. The resulting command line is used only in error
        // messages.
        String cmdLine = ProcessUtil.getProcessCmdLineStr(processParams, isWindows(ip, rmiport));
        boolean ret = true;
        try {
            // A thrown error and a false return both become an Exception naming the command line;
            // the thrown one is kept as the cause.
            ret = dmAgentService.startDmProcess(processParams, dmProcessScriptProps);
        } catch (Exception e) {
            throw new Exception("启动进程(" + cmdLine + ")失败!", e);
        }
        if (!ret) {
            throw new Exception("启动进程(" + cmdLine + ")失败!");
        }
        if (withCheck) {
            //等待两秒后再检查进程是否存在
            MiscUtil.sleep(2000);
            // The check runs once, after a fixed 2-second pause, so a process that exits later
            // than that is not detected here.
            boolean existProcess = dmAgentService.isExistProcess(processParams);
            if (!existProcess) {
                throw new Exception("启动后,无法检测到(" + cmdLine + ")进程在运行,请检测是否启动后退出!");
            }
        }
    }

    public static void startProcessWithCheck(String ip, int rmiport, String cmdline, boolean withCheck, String scriptParams) throws Exception {
        IServiceAndProcessService dmAgentService = getServiceAndProcessService(ip, rmiport);
        // The start happens only when no process matches cmdline; an already running one is left
        // alone and no error is raised.
        int pid = dmAgentService.getProcessId(null, null, cmdline, null);
        if (pid <= 0) {
            List<String> startParams = ProcessUtil.splitStartCommand(cmdline);
            // For script start commands, " start_wait_time=2" and then scriptParams are appended:
            // "S" with scriptParams "P" becomes "S start_wait_time=2 P". Other commands get
            // neither, and scriptParams is ignored.
            if (dmAgentService.isScriptStartCommand(startParams)) {
                cmdline += " start_wait_time=2";
                if (StringUtil.isNotEmpty(scriptParams)) {
                    cmdline += " " + scriptParams;
                }
            }
            dmAgentService.startProcess(cmdline);
            if (withCheck) {
                //等待两秒后再检查进程是否存在
                MiscUtil.sleep(2000);
                // The check searches for the command line as started, including anything appended
                // above.
                pid = dmAgentService.getProcessId(null, null, cmdline, null);
                if (pid <= 0) {
                    throw new Exception("启动后,无法检测到(" + cmdline + ")进程在运行,请检测是否启动后退出!");
                }
            }
        }
    }

    /**
     * 停止服务
     *
     * @param ip
     * @param rmiport
     * @param serviceName
     * @param beforeStop
     * @throws Exception
     */
    public static void stopService(String ip, int rmiport, String serviceName,
                                   CMiscUtil.ThrowableExecute beforeStop) throws Exception {
        IServiceAndProcessService agentService = getServiceAndProcessService(ip, rmiport);
        // Starts as true, so when the status check itself throws, the stop is still attempted
        // instead of being reported as not started.
        boolean existService = true;
        try {
            existService = agentService.isRunningOsService(serviceName);
        } catch (Exception e) {
        }
        // Only a definite not-running answer raises the error. beforeStop runs only when the stop
        // is about to be sent.
        if (!existService) {
            throw new Exception(serviceName + "没有启动!");
        } else {
            MiscUtil.execute(beforeStop);
            agentService.stopOsService(serviceName);
        }
    }

    /**
     * 停止远程DM进程
     *
     * @param ip
     * @param rmiport
     * @param processParams
     * @param dmProcessScriptProps
     * @throws Exception
     */
    public static void stopRemoteDmProcess(String ip, int rmiport, ProcessParams processParams, DmProcessScriptProps dmProcessScriptProps) throws Exception {
        IServiceAndProcessService dmAgentService = getServiceAndProcessService(ip, rmiport);
        // The stop request is sent only when the agent reports a matching process, so stopping an
        // absent process is a silent no-op.
        if (dmAgentService.isExistProcess(processParams)) {
            dmAgentService.stopDmProcess(processParams, dmProcessScriptProps);
        }
    }

    /**
     * 进程是否存在
     *
     * @param ip
     * @param rmiport
     * @param processParams
     * @return
     * @throws Exception
     */
    public static boolean isProcessExist(String ip, int rmiport, ProcessParams processParams) throws Exception {
        IServiceAndProcessService dMAgentService = getServiceAndProcessService(ip, rmiport);
        return dMAgentService.isExistProcess(processParams);
    }

    /**
     * 远程执行dmctlcvt命令
     *
     * @param ip
     * @param rmiport
     * @param isWin
     * @param binPath
     * @param iniFile
     * @param ctlFile
     * @param t2c
     * @param forDwCtl
     * @throws Exception
     */
    public static void dmctlcvt(String ip, int rmiport, boolean isWin, String binPath, String iniFile, String ctlFile, boolean t2c, boolean forDwCtl) throws Exception {
        // The executable path is binPath joined with '/': "/opt/bin" gives "/opt/bin/dmctlcvt",
        // with ".exe" appended when isWin is true.
        String dmctlcvtFilePath = binPath + "/" + (isWin ? "dmctlcvt.exe" : "dmctlcvt");
        List<String> commandList = new ArrayList<>();
        commandList.add(dmctlcvtFilePath);
        // type comes from the two flags: t2c with forDwCtl gives 3, t2c alone gives 2, forDwCtl
        // alone gives 4, and neither gives 1. t2c also sets direction: when true, iniFile is src
        // and ctlFile is dest; otherwise they swap.
        if (t2c) {
            if (forDwCtl) {
                commandList.add("type=3");
            } else {
                commandList.add("type=2");
            }
            commandList.add("src=" + iniFile);
            commandList.add("dest=" + ctlFile);
        } else {
            if (forDwCtl) {
                commandList.add("type=4 ");
            } else {
                commandList.add("type=1");
            }
            commandList.add("src=" + ctlFile);
            commandList.add("dest=" + iniFile);
        }
        IServiceAndProcessService dMAgentService = getServiceAndProcessService(ip, rmiport);
        // binPath goes as the first execCommand argument, and the array starts with the executable
        // path itself.
        dMAgentService.execCommand(binPath, commandList.toArray(new String[0]));
    }

    /**
     * 创建Linux服务脚本
     *
     * @param ip
     * @param rmiport
     * @param shFilePath
     * @param binPath
     * @param iniPath
     * @throws Exception
     */
    public static void createLinuxStartInstSh(String ip, int rmiport, String shFilePath, String binPath, String iniPath) throws Exception {
        IServiceAndProcessService dMAgentService = getServiceAndProcessService(ip, rmiport);
        dMAgentService.createLinuxStartInstSh(shFilePath, binPath, iniPath);
    }

    public static void backupDb(String ip, int rmiport, String binPath, String iniPath, String bakfilePath, String dcrIniPath) throws Exception {
        IServiceAndProcessService dmAgentService = getServiceAndProcessService(ip, rmiport);
        // Builds one statement and runs it with dcrIniPath. iniPath "/d/x.ini" and bakfilePath
        // "/b/full" give: backup database '/d/x.ini' full backupset '/b/full'.
        String backupSql = "backup database '" + iniPath + "' full backupset '" + bakfilePath + "'";
        dmAgentService.execDmRman(binPath, backupSql, dcrIniPath);
    }

    /**
     * 是否能操作服务
     *
     * @param host
     * @param rmiport
     * @return
     */
    public static boolean canCreateService(String host, int rmiport) throws Exception {
        IServiceAndProcessService serviceAndProcessService = getServiceAndProcessService(host, rmiport);
        return serviceAndProcessService.canCreateService();
    }

    /**
     * 根据端口获取进程ID
     *
     * @param ip
     * @param rmiport
     * @param port
     * @return
     */
    public static int getPidByPort(String ip, int rmiport, int port) throws Exception {
        IServiceAndProcessService serviceAndProcessService = getServiceAndProcessService(ip, rmiport);
        return serviceAndProcessService.getPidByPort(port);
    }

    /**
     * 根据进程ID停止进程
     *
     * @param ip
     * @param rmiport
     * @param pid
     */
    public static void stopProcessByPID(String ip, int rmiport, int pid) throws Exception {
        IServiceAndProcessService serviceAndProcessService = getServiceAndProcessService(ip, rmiport);
        serviceAndProcessService.stopProcessByPID(pid);
    }

    /**
     * 恢复
     *
     * @param ip
     * @param rmiport
     * @param binPath
     * @param iniPath
     * @param bakfilePath
     * @param dcrIniPath
     * @param shadow
     * @throws Exception
     */
    public static void restoreDb(String ip, int rmiport, String binPath, String iniPath, String bakfilePath, String dcrIniPath, boolean shadow) throws Exception {
        long bakMagic = 0;
        // Any failure reading the backup info leaves bakMagic at 0, and the restore proceeds
        // without it. This includes a missing BAK_MAGIC key, since parseLong(null) throws
        // NumberFormatException, and a non-numeric value.
        try {
            Map<String, String> map = getBackupInfo(ip, rmiport, binPath, bakfilePath, dcrIniPath);
            String val = map.get("BAK_MAGIC");
            bakMagic = Long.parseLong(val);
        } catch (Exception e) {

        }
        IServiceAndProcessService dmAgentService = getServiceAndProcessService(ip, rmiport);
        // With shadow set and bakMagic 123, the statement reads: restore database '<ini>' to
        // shadow overwrite from backupset '<bak>' use bak_magic 123.
        String restoreSql = "restore database '" + iniPath + "' ";
        if (shadow) {
            restoreSql += "to shadow ";
        }
        restoreSql += "overwrite ";
        restoreSql += "from backupset '" + bakfilePath + "'";
        // Only a positive value is appended, to both the restore and the first recover statement.
        if (bakMagic > 0) {
            restoreSql += " use bak_magic " + bakMagic;
        }
        String recoverSql1 = "recover database '" + iniPath + "' from backupset '" + bakfilePath + "'";
        if (bakMagic > 0) {
            recoverSql1 += " use bak_magic " + bakMagic;
        }
        String recoverSql2 = "recover database '" + iniPath + "' update db_magic";
        // The three statements run in this order, each as a separate call; an exception from one
        // stops the rest.
        dmAgentService.execDmRman(binPath, restoreSql, dcrIniPath);
        dmAgentService.execDmRman(binPath, recoverSql1, dcrIniPath);
        dmAgentService.execDmRman(binPath, recoverSql2, dcrIniPath);
    }

    /**
     * 远程获取备份文件信息
     *
     * @param ip
     * @param rmiport
     * @param binPath
     * @param backupFilePath
     * @param dcrIniPath
     * @return
     * @throws Exception
     */
    public static Map<String, String> getBackupInfo(String ip, int rmiport, String binPath, String backupFilePath, String dcrIniPath) throws Exception {
        // The id and ".txt" are appended directly to backupFilePath with no separator, so
        // "/bak/full" gives "/bak/full<id>.txt", next to the backup set rather than inside it.
        String dbInfoFilePath = backupFilePath + IdGenerator.getId() + ".txt";
        IFileService fileService = getFileService(ip, rmiport);
        IServiceAndProcessService dmAgentService = getServiceAndProcessService(ip, rmiport);
        try {
            // The statement writes the backup description into that file. It is then read back as
            // key/value pairs split on ':'.
            String sql = "show backupset '" + backupFilePath + "' to '" + dbInfoFilePath + "'";
            dmAgentService.execDmRman(binPath, sql, dcrIniPath);
            Map<String, String> map = fileService.getKeyValuesFromFile(dbInfoFilePath, ":");
            Map<String, String> newMap = new HashMap<>();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Known labels are matched ignoring case and renamed to upper-case keys such as
                // PAGE_SIZE and BAK_MAGIC; any other key is kept exactly as read.
                if ("page check".equalsIgnoreCase(key)) {
                    key = "PAGE_CHECK";
                } else if ("rlog encrypt".equalsIgnoreCase(key)) {
                    key = "RLOG_ENC_FLAG";
                } else if ("length in char".equalsIgnoreCase(key)) {
                    key = "LENGTH_IN_CHAR";
                } else if ("page size".equalsIgnoreCase(key)) {
                    key = "PAGE_SIZE";
                } else if ("extent size".equalsIgnoreCase(key)) {
                    key = "EXTENT_SIZE";
                } else if ("case sensitive".equalsIgnoreCase(key)) {
                    key = "CASE_SENSITIVE";
                } else if ("unicode flag".equalsIgnoreCase(key)) {
                    key = "UNICODE_FLAG";
                } else if ("bak_magic".equalsIgnoreCase(key)) {
                    key = "BAK_MAGIC";
                }
                // Empty keys are dropped. A trailing "KB" unit is stripped and the rest trimmed,
                // so "32 KB" is stored as "32".
                if (StringUtil.isNotEmpty(key)) {
                    if (value.endsWith("KB")) {
                        value = StringUtil.trimToEmpty(value.substring(0, value.lastIndexOf("KB")));
                    }
                    newMap.put(key, value);
                }
            }
            return newMap;
        } finally {
            // The info file is deleted whether or not reading and parsing succeeded.
            fileService.deleteFile(dbInfoFilePath);
        }
    }

    /**
     * 判断deployPath是否在系统路径中
     *
     * @param ip
     * @param rmiport
     * @param path
     * @return
     * @throws Exception
     */
    public static boolean checkDeployPathForExcludeSystemPath(String ip, int rmiport, String path) throws Exception {
        // An empty path is rejected without contacting the agent.
        if (StringUtil.isEmpty(path)) {
            return false;
        }
        // Trailing '/' characters are stripped first, then trailing backslashes, so "D:\" becomes
        // "D:" and "C:/" becomes "C:".
        String removeLastSep = path;
        while (removeLastSep.endsWith("/")) {
            removeLastSep = removeLastSep.substring(0, removeLastSep.length() - 1);
        }
        while (removeLastSep.endsWith("\\")) {
            removeLastSep = removeLastSep.substring(0, removeLastSep.length() - 1);
        }
        // Root-like paths return false: exactly "/", anything ending in ':', or anything ending in
        // ':' once trailing separators are gone, such as "D:\".
        if (path.endsWith(":") || path.equals("/") || removeLastSep.endsWith(":") == true) {
            return false;
        }
        IFileService dMAgentService = getFileService(ip, rmiport);
        ISystemService systemService = getSystemService(ip, rmiport);
        // On Windows, and for a non-root user elsewhere, the answer is whether the path is
        // writable. Only when the agent runs as root does it check that "dmdba" can change into
        // the directory.
        if (systemService.isWindows()) {
            return dMAgentService.canWrite(path);
        } else {
            if (systemService.isRoot()) {
                return dMAgentService.canCdToDir(path, "dmdba", true);
            } else {
                return dMAgentService.canWrite(path);
            }
        }
    }

    /**
     * 上传监听
     */
    public static interface UploadFileListener {
        /**
         * Receives byte counts, uploaded and total, not a percentage. uploadFile calls it about
         * ten times per file, and at least once for each file sent successfully, even an empty
         * one.
         */
        public void refreshUploadPercent(long uploaded, long total);
    }
}
