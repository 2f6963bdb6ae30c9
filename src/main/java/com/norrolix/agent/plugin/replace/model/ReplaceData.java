/*
 * Serializable request describing one replace operation: ids, source and destination locations,
 * ownership and permission settings, backup and read-only switches, the echo address, and the
 * script user and script contents. ReplaceTask fills it before handing it to the replace service.
 */
package com.norrolix.agent.plugin.replace.model;

import java.io.Serializable;

/**
 * 替换信息。
 */
public class ReplaceData implements Serializable {
	/**
	 * A fixed version keeps both sides of the RPC link agreeing on this class.
	 */
	private static final long serialVersionUID = 29580329323796468L;
	
	/**
	 * 替换数据id。
	 */
	public long id;
	
	/**
	 * 替换配置项id
	 */
	public int taskId;

	/**
	 * 是否显示详情。
	 */
	public boolean show_detail;
	
	/**
	 * 是否保留已存在文件的属性。
	 */
	public boolean retain_exist_file_props;

	/**
	 * 上传文件目录
	 */
	public String source_file_directory;
	
	/**
	 * 源文件路径。
	 */
	public String source_zip_file_path;
	
	/**
	 * 要上传的文件名。可能为zip文件。
	 */
	public String source_file_name;
	
	/**
	 * 目标服务器目录
	 */
	public String dest_directory;
	
	/**
	 * 备份开关
	 */
	public boolean backup_enable;

	/**
	 * 属主
	 */
	public String owner;

	/**
	 * 属组
	 */
	public String group;
	
	/**
	 * 权限
	 */
	public String permission;

	/**
	 * echo接口地址。
	 */
	public String echo_url;
	
	/**
	 * 替换时进行文件修改的开关，false就是不修改只读文件，改成true就是强行修改只读文件
	 */
	public boolean replace_readonly_file_enable;
	
	/**
	 * 执行脚本的操作系统用户。
	 */
	public String user;

	/**
	 * 执行脚本的操作系统用户的密码。
	 */
	public String password;
	
	/**
	 * 替换前执行的脚本。
	 */
	public String preScriptContent;
	
	/**
	 * 替换后执行的脚本。
	 */
	public String postScriptContent;

}
