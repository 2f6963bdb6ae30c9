package com.norrolix.common.util.system.user;

import java.io.Serializable;

import lombok.Data;

/**
 * 操作系统用户：用户名、主组名、uid、gid与主目录
 */
@Data
public class OSUser implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String groupName;
	private int uid = -1;
	private int gid = -1;
	private String home;
}
