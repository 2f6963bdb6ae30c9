/*
 * Holds the agent's own version string and compares dotted numeric version strings against it;
 * isOlderVersion and isOpenRMICheckVersion both delegate to compareDMAgentVersion, which orders
 * versions segment by segment as integers.
 */
package com.norrolix.agent.share;

public class DMAgentVersion {
	

	/**
	 * 版本号
	 */
	private static String VERSION = "4.0.10";
	
	/**
	 * 开启jmx端口权限校验的起始版本
	 */
	private static String RMI_CHECK_VERSION = "3.3.4";
	
	/**
	 * 构建日期
	 */
	private static String BUILD_DATE = "2020-08-22";
	
	public static String getBuildDate(){
		return BUILD_DATE;
	}
	
	public static String getVersion(){
		return VERSION;
	}
	
	public static String getVersionWithBuildDate(){
		return VERSION + " (Build " + BUILD_DATE + ")";
	}
	
	/**
	 * 指定版本号是否是旧版
	 */
	public static boolean isOlderVersion(String compareVersion){
		return isOlderVersion(compareVersion, false);
	}
	
	/**
	 * 指定版本号是否是旧版
	 * @param includeEqual 版本相同时是否也视为旧版
	 */
	public static boolean isOlderVersion(String compareVersion, boolean includeEqual){
		// A null or empty version counts as older and is never parsed.
		if(compareVersion == null || compareVersion.length() == 0)
			return true;
		
		// Returns true when the agent's version is newer than compareVersion; an equal version
		// counts as older only when includeEqual is set.
		if(includeEqual){
			if(compareDMAgentVersion(VERSION, compareVersion) >= 0){
				return true;
			}else{
				return false;
			}
		}else{
			if(compareDMAgentVersion(VERSION, compareVersion) > 0){
				return true;
			}else{
				return false;
			}
		}
	}
	
	public static int compareDMAgentVersion(String newVersion, String oldVersion){
		String[] newVersionArr = newVersion.split("\\.");
        String[] oldVersionArr = oldVersion.split("\\.");
        // Segments are compared as integers, so 3.10 ranks above 3.9; a non-numeric segment makes
        // parseInt throw NumberFormatException.
        int length = Math.min(newVersionArr.length, oldVersionArr.length);
        for(int i = 0; i < length; i++){
        	int newPartVersion = Integer.parseInt(newVersionArr[i]);
        	int oldPartVersion = Integer.parseInt(oldVersionArr[i]);
        	if(newPartVersion != oldPartVersion){
        		return newPartVersion > oldPartVersion ? 1 : -1;
        	}
        }
        
        //若前面位数的版本号相同，比较位数
        if(newVersionArr.length > oldVersionArr.length){
        	// For 3.3.4 against 3.3 the shared segments tie, so the longer one wins and the result
        	// is 1.
        	return 1;
        }else if(newVersionArr.length < oldVersionArr.length){
        	return -1;
        }else{
        	return 0;
        }
	}
	
	/**
	 * 传入的版本号是否不低于开启jmx端口权限校验的版本
	 */
	public static boolean isOpenRMICheckVersion(String version) {
		// Unlike isOlderVersion there is no null or empty guard, so such input throws.
		if(compareDMAgentVersion(version, RMI_CHECK_VERSION) >= 0){
			return true;
		}else{
			return false;
		}
	}
	
	public static void main(String[] agrs){
		System.out.println(getVersion());
	}
}
