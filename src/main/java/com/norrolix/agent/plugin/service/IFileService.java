package com.norrolix.agent.plugin.service;

import com.norrolix.agent.plugin.deploy.model.ss.StartStopEp;
import com.norrolix.agent.plugin.service.model.RemoteFile;
import com.norrolix.agent.plugin.service.model.RemoteFileFilter;
import com.norrolix.common.osservice.dm.log.DmLogFile;

import java.io.File;
import java.rmi.Remote;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Every path is resolved on the host that runs this service, so through RPC it uses the far host's
 * layout and separator. Uploads run uploadStart, then upload calls with an offset and byte count
 * within the buffer, then uploadFinish with the id from uploadStart. Downloads run downloadStart,
 * download, then downloadFinish. downloadStart returns the file id, buffer size and file size as
 * strings, in that order.
 */
public interface IFileService extends Remote {

    /**
     * 可写接口。
     * @param path
     * @return
     */
    public boolean canWrite(String path) throws Exception;
    
    /**
     * 可读接口。
     * @param path
     * @return
     */
    public boolean canRead(String path) throws Exception;
    
    /**
     * 执行权限。
     * @param path
     * @return
     */
    public boolean canExecute(String path) throws Exception;
    
    /**
     * Reports the outcome as a boolean, not only by exception.
     */
    public boolean renameFileName(String oldPath, String newPath) throws Exception;
    
    /**
     * Copies src to dest; both are paths on the service host.
     */
    public void copyFile(String src, String dest) throws Exception;

    /**
     * 列出路径下的所有文件。
     * @param path 文件路径。
     * @return
     */
	public List<String> list(String path) throws Exception;
	
	/**
	 * 列出路径下的所有文件。
	 * @param path 文件路径。
	 * @param filter 文件过滤器。
	 * @return
	 * @throws Exception
	 */
	public List<String> list(String path, RemoteFileFilter filter) throws Exception;
	
    /**
     * 移动文件，旧文件必须存在，目标文件必须可写。
     * @param src 旧文件。
     * @param dest 新文件。
     * @throws Exception
     */
	public void moveFile(String src, String dest) throws Exception;
	
	/**
	 * Files are given as srcDir plus a list of names, and all of them go to destDir.
	 */
	public void moveFiles(String srcDir, List<String> fileNames, String destDir) throws Exception;
	
	/**
	 * 判断path是否是空目录。
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public boolean isEmptyDir(String path) throws Exception;
	
	/**
	 * 读取path中的文本信息。
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public String readText(String path) throws Exception;
	
	/**
	 * 读取path中的文本信息，默认以行为单位装入到List中。
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public List<String> readLines(String path) throws Exception;
	
	/**
	 * 读取文件path的二进制信息。
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public byte[] readBytes(String path) throws Exception;

	/**
	 * 获取文件夹path所在分区的剩余空间。
	 * @param path 路径。
	 * @return 剩余空间(byte)。
	 * @throws Exception
	 */
	public long getDirFreeSpace(String path) throws Exception;
	
	/**
	 * 路径path是否存在。
	 * @param path 路径。
	 * @param isDir true目录false文件为null仅判断路径存在与否
	 * @return
	 * @throws Exception
	 */
	public boolean existFile(String path, Boolean isDir) throws Exception;
	
	/**
	 * 判断文件路径是否在dirs中的某个目录下：如filePath是/dm/dmdbms/data/NORROLIX/DBDM.log，dir项只要为/或者/dm/dmdbms即真。
	 * @param path
	 * @param dirs
	 * @return
	 * @throws Exception
	 */
	public boolean fileInDirs(String path, Collection<String> dirs) throws Exception;
	
	/**
	 * 写入文本。
	 * @param path 文件路径。
	 * @param str 写入字符串。
	 * @return 是否写入成功。
	 * @throws Exception
	 */
	public boolean writeText(String path, String str) throws Exception;
	
	/**
	 * 追加文本。
	 * @param path 文件路径。
	 * @param str 追加字符串。
	 * @return 是否写入成功。
	 * @throws Exception
	 */
	public boolean appendText(String path, String str) throws Exception;
	
	/**
	 * 格式化路径，包括分隔符，相对路径，（Linux下）软链接，（Windows下）短文件名等。map key-value， key表示后续程序使用；value是path的原始字符串。
	 * @param paths
	 * @return
	 * @throws Exception
	 */
	public Map<String, String> formatPath(Map<String, String> paths) throws Exception;
	
	/**
	 * 删除文件。如果是目录，则递归删除。
	 * @param filePath
	 * @return
	 * @throws Exception
	 */
	public boolean deleteFile(String filePath) throws Exception;
	
	/**
	 * 创建文件并赋属主和属组。
	 * @param filePath
	 * @throws Exception
	 */
	public void createFile(String filePath, String user, String group) throws Exception;
	
	/**
	 * 创建文件并赋属主、属组以及权限。
	 * @param filePath
	 * @throws Exception
	 */
	public void createFileAndChown(String filePath, String user, String group, String permission) throws Exception;

	/**
	 * 创建文件夹。
	 * @param path 文件路径。
	 * @throws Exception
	 */
	public void createDir(String path) throws Exception;
	
	/**
	 * 创建文件夹并且添加属主。
	 * @param path 文件路径。
	 * @throws Exception
	 */
	public void createDirAndChown(String path, String user) throws Exception;
	
	/**
	 * scp传输。
	 * @param srcPath
	 * @param destPath
	 * @param host
	 * @throws Exception
	 */
    public void scp(String srcPath, String destPath, String host) throws Exception;
    
    /**
     * scp传输。
     * @param srcPath
     * @param destPath
     * @param host
     * @param password
     * @throws Exception
     */
    public void scp(String srcPath, String destPath, String host, String password) throws Exception;
    
    /**
     * 传输目录。
     * @param srcPath
     * @param destPath
     * @param host
     * @throws Exception
     */
    public void scpDir(String srcPath, String destPath, String host) throws Exception;
    
    /**
     * 开始上传。
     * @param fileName 文件名。
     * @param dir 目录。
     * @return 上传Id。
     * @throws Exception
     */
    public String uploadStart(String fileName, String dir) throws Exception;
    
    /**
     * 上传。
     * @param uploadId
     * @param bs
     * @throws Exception
     */
    public void upload(String uploadId, byte[] bs, int offset, int realReadCount) throws Exception;
    
    /**
     * 上传完成。
     * @param uploadId
     * @throws Exception
     */
    public void uploadFinish(String uploadId) throws Exception;
    
    /**
     * 开始下载
     * @param filePath 文件路径。
     * @return {FileId, BufferSize, File Size}。
     * @throws Exception
     */
    public String[] downloadStart(String filePath) throws Exception;
    
    /**
     * 下载。
     * @param downloadId
     * @return bs
     * @throws Exception
     */
    public byte[] download(String downloadId) throws Exception;
    
    /**
     * 下载完成。
     * @param downloadId
     * @throws Exception
     */
    public void downloadFinish(String downloadId) throws Exception;

    /**
     * 将本地localFile的文件托管到位于(ip, port)的Agent中的位于dest的目录中。
     * @param localFile 上传的文件名，如：D:\server\test.txt。
     * @param port 托管端
     * @param ip 托管端ip地址
     * @param dest 服务端文件目录
     * @param filePrefix 服务端文件名，如：template。
     * @throws Exception
     */
    public void uploadFileToRemote(String localFile, int port, String ip, String dest, String filePrefix) throws Exception;
    
    /**
     * 将本地目录localFile托管到位于(ip, port)的Agent中的位于dest的目录中。
     * @param localFile
     * @throws Exception
     */
    public void uploadDirToRemote(String localFile, int port, String ip, String dest, String filePrefix) throws Exception;

    
    /***
     * 解压path的压缩文件到destDir中。
     * @param path 压缩文件路径。
     * @param destDir 解压路径。
     * @param force 强制解压。
     * @throws Exception
     */
    public void unZip(String path, String destDir, boolean force) throws Exception;
    
    /**
     * Same as unZip(path, destDir, force), with an added overwrite flag like the one unTargz takes
     * for files of the same name.
     */
    public void unZip(String path, String destDir, boolean force, boolean overwrite) throws Exception;
    
    /**
     * 将srcPath打包到zipPath中。
     * @param srcPath 要压缩的目录。
     * @param zipPath 压缩文件路径。
     * @throws Exception
     */
    public void zip(String srcPath, String zipPath) throws Exception;

    /**
     * 将files打包到zipPath中。
     * @param files 要压缩的文件。
     * @param zipPath 压缩文件路径。
     * @throws Exception
     */
    public void zip(File[] files, String zipPath) throws Exception;

    /**
     * 将filePath指定的文件打包到zipFile指定的压缩包中，压缩包不存在创建压缩包。
     * filePath可为文件或目录。
     * @param filePath
     * @param zipFile
     * @throws Exception
     */
    public void zipFile(String filePath, String zipFile) throws Exception;
    
    /**
     * 实体库压缩。
     * @param srcDir 要压缩的目录。
     * @param zipPath 压缩文件路径。
     * @throws Exception
     */
    public void zipDmDataFiles(String srcDir, String zipPath) throws Exception;
    
    /**
     * 将压缩包tarPath解压到destDir目录中。
     * @param tarPath 压缩包。
     * @param destDir 目标目录。
     * @param force 是否强制执行。
     * @param overwrite 是否覆盖同名文件。
     * @throws Exception
     */
    public void unTargz(String tarPath, String destDir, boolean force, boolean overwrite) throws Exception;
    
    /**
     * 将文件、目录的属主改为user。
     * @param path
     * @throws Exception
     */
    public void chownFileToUser(String path, String user) throws Exception;
    
	/**
	 * iniPath 文件路径，iniEntries 要添加的内容，noEmpty 如果value为空则不写入文件
	 * 
	 * @throws Exception
	 */
	public void modifyIniFile(String iniPath, Map<String, String> iniEntries, boolean noEmpty) throws Exception;
	
	/**
	 * 修改ini文件
	 * 
	 * 
	 * @throws Exception
	 */
	public void modifyIniFile(String iniPath, String desc, String params) throws Exception;
	
	/**
	 * 读取path的文本文件，按separator分割为键值。
	 * @param path 文件路径。
	 * @param separator 键值分割符。
	 * @return key-value格式。
	 * @throws Exception
	 */
	public Map<String, String> getKeyValuesFromFile(String path, String separator) throws Exception;
	
	/**
	 * 获取文件属主和属组名称。
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public String[] getFileOwnerAndGroup(String path) throws Exception;
	
	/**
	 * 获取输入的路径
	 * @return
	 * @throws Exception
	 */
	public RemoteFile getFile(String path) throws Exception;
	
	/**
	 * 获取路径的文件大小
	 * @return
	 */
	public long getRawFileSize(String rawFilePath);
	
	/**
	 * 获取指定路径下的所有文件
	 * @param pathName
	 * @return
	 * @throws Exception
	 */
	public RemoteFile[] listFiles(String pathName) throws Exception;
	
	/**
	 * 根据过滤器，获取指定路径下的所有文件
	 * @param pathName
	 * @param filter
	 * @return
	 * @throws Exception
	 */
	public RemoteFile[] listFiles(String pathName,RemoteFileFilter filter) throws Exception;
	/**
	 * 获取指定路径下的所有文件夹
	 * @param pathName
	 * @return
	 * @throws Exception
	 */
	public RemoteFile[] listDirectories(String pathName) throws Exception;
	/**
	 * 获取文件系统的根目录
	 * @return
	 * @throws Exception
	 */
	public RemoteFile[] listRoots() throws Exception;
	
	/**
	 * 删除文件信息
	 * @param file
	 * @return
	 * @throws Exception
	 */
	public boolean deleteFile(RemoteFile file) throws Exception;

	/**
	 * 文件权限
	 * 
	 * 
	 * @throws Exception
	 */
	public void changeDmBinDirPower(String owner, String group) throws Exception;

	/**
	 * 是否可以进入某个目录。
	 *
	 * @return
	 * @throws Exception
	 */
	public boolean canCdToDir(String user, String password, boolean root) throws Exception;
	
	/**
	 * 获取文件sha256值
	 * @param filePath
	 * @return
	 * @throws Exception
	 */
	public String getFileSHA256(String filePath) throws Exception;
	
	/**
	 * 检索达梦监控日志文件的路径
	 * @param ep
	 * @return         日志文件
	 * @throws Exception   
	 */
	public List<DmLogFile> getDmMonitorLogFiles(StartStopEp ep) throws Exception;
	
	/**
	 * 检索达梦实例安装路径日志文件路径
	 * @param ep
	 * @return 日志文件
	 * @throws Exception
	 */
	public List<DmLogFile> getDmLogFiles(StartStopEp ep)throws Exception;
	
	/**
	 * 查询日志文件信息
	 * @param file
	 * @return
	 * @throws Exception
	 */
	public DmLogFile updateDmLogFile(boolean relatively, DmLogFile file)throws Exception;

	/**
	 * 给创建的文件一个默认权限
	 * @param filePath
	 * @param mode
	 * @param isRoot
	 */
	public void chmodXXXToFileWithDeployUmask(String filePath, String mode, boolean isRoot) throws Exception;
}
