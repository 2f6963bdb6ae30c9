package com.norrolix.common.util.system.user;

import java.util.List;

import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;

/**
 * 操作系统用户查询（Unix类系统，通过id命令，也能查到非本地用户）
 */
public class OSUserUtil {

	/**
	 * @return 用户信息，用户不存在时返回null
	 */
	public static OSUser getOSUser(String userName) {
		if (StringUtil.isEmpty(userName) || SystemUtil.getOS() == SystemUtil.OS_WINDOWS) {
			return null;
		}
		String uid = idOf(userName, "-u");
		if (uid == null) {
			return null;
		}
		OSUser user = new OSUser();
		user.setName(userName);
		user.setUid(Integer.parseInt(uid));
		user.setGroupName(idOf(userName, "-gn"));
		String gid = idOf(userName, "-g");
		if (gid != null) {
			user.setGid(Integer.parseInt(gid));
		}
		user.setHome(SystemUtil.getHomeOfOSUser(userName));
		return user;
	}

	public static void checkOSUserIsNull(OSUser osUser) {
		if (osUser == null) {
			throw new IllegalArgumentException("the os user does not exist!");
		}
	}

	public static boolean isExistOSUser(String userName) {
		return getOSUser(userName) != null;
	}

	/**
	 * @return 用户存在且属于该组（主组或附加组）时为true
	 */
	public static boolean isExistOSUserAndGroup(String userName, String groupName) {
		if (!isExistOSUser(userName)) {
			return false;
		}
		String groups = idOf(userName, "-Gn");
		return groups != null && java.util.Arrays.asList(groups.split("\\s+")).contains(groupName);
	}

	/** 执行 id option userName，失败时返回null */
	private static String idOf(String userName, String option) {
		List<String> lines = SystemUtil.execute(new String[] { "id", option, userName }, null);
		return lines.isEmpty() ? null : StringUtil.trimToEmpty(lines.get(0));
	}
}
