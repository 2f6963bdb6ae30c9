/*
 * Holds facts about one host: its name, language, OS, CPU, IP address and a set of per-process
 * ulimit values. There is no logic here, only fields with matching getters and setters. Unlike the
 * ddfs model classes, it does not implement Serializable, so it cannot go through Java object
 * serialization; it can still be passed to the Msg(Object) constructor, which turns it into JSON
 * through Gson.
 */
package com.norrolix.agent.dem.model;

public class SysInfo {

	/**
	 * Every field except cpuCount is a String, so a value stays null until its setter is called;
	 * code that reads these fields must handle null.
	 */
	private String hostName;
	private String language;
	private String osDesc;
	private String osVersion;
	private String arch;
	private String vendor;
	private String cpuEndian;
	/**
	 * Each ulimit value is kept as a String, so it can hold a word as well as a number. Callers
	 * must parse it themselves before comparing or adding sizes.
	 */
	private String ulimitCoreFileSize;
	private String ulimitDataSegSize;
	private String ulimitFileSize;
	private String ulimitPipeSize;
	private String ulimitMaxMemorySize;
	private String ulimitOperFiles;
	private String ulimitStackSize;
	private String ulimitCpuTime;
	private String ulimitMaxUserProcesses;
	private String ulimitVirtualMemory;
	/**
	 * Set to 0 explicitly, which is the same as the Java default. A count of 0 therefore looks the
	 * same as a count that was never set.
	 */
	private int cpuCount = 0;
	private String cpuDesc;
	private String osDataModel;
	/**
	 * CPU speed is a String, not a number, so it is stored exactly as given and must be parsed
	 * before doing any arithmetic with it.
	 */
	private String cpuMhz;
	/**
	 * Holds one address as a single String; a host with several addresses has to be reduced to one
	 * value or joined into one string by the caller.
	 */
	private String ip;
	
	public String getHostName() {
		return hostName;
	}
	
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	
	public String getLanguage() {
		return language;
	}
	
	public void setLanguage(String language) {
		this.language = language;
	}
	
	public String getOsDesc() {
		return osDesc;
	}
	
	public void setOsDesc(String osDesc) {
		this.osDesc = osDesc;
	}
	
	public String getOsVersion() {
		return osVersion;
	}
	
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	
	
	
	public String getArch() {
		return arch;
	}

	public void setArch(String arch) {
		this.arch = arch;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getCpuEndian() {
		return cpuEndian;
	}

	public void setCpuEndian(String cpuEndian) {
		this.cpuEndian = cpuEndian;
	}

	public String getUlimitCoreFileSize() {
		return ulimitCoreFileSize;
	}
	
	public void setUlimitCoreFileSize(String ulimitCoreFileSize) {
		this.ulimitCoreFileSize = ulimitCoreFileSize;
	}
	
	public String getUlimitDataSegSize() {
		return ulimitDataSegSize;
	}
	
	public void setUlimitDataSegSize(String ulimitDataSegSize) {
		this.ulimitDataSegSize = ulimitDataSegSize;
	}
	
	public String getUlimitFileSize() {
		return ulimitFileSize;
	}
	
	public void setUlimitFileSize(String ulimitFileSize) {
		this.ulimitFileSize = ulimitFileSize;
	}
	
	public String getUlimitPipeSize() {
		return ulimitPipeSize;
	}
	
	public void setUlimitPipeSize(String ulimitPipeSize) {
		this.ulimitPipeSize = ulimitPipeSize;
	}
	
	public String getUlimitMaxMemorySize() {
		return ulimitMaxMemorySize;
	}
	
	public void setUlimitMaxMemorySize(String ulimitMaxMemorySize) {
		this.ulimitMaxMemorySize = ulimitMaxMemorySize;
	}
	
	public String getUlimitOperFiles() {
		return ulimitOperFiles;
	}
	
	public void setUlimitOperFiles(String ulimitOperFiles) {
		this.ulimitOperFiles = ulimitOperFiles;
	}
	
	public String getUlimitStackSize() {
		return ulimitStackSize;
	}
	
	public void setUlimitStackSize(String ulimitStackSize) {
		this.ulimitStackSize = ulimitStackSize;
	}
	
	public String getUlimitCpuTime() {
		return ulimitCpuTime;
	}
	
	public void setUlimitCpuTime(String ulimitCpuTime) {
		this.ulimitCpuTime = ulimitCpuTime;
	}
	
	public String getUlimitMaxUserProcesses() {
		return ulimitMaxUserProcesses;
	}
	
	public void setUlimitMaxUserProcesses(String ulimitMaxUserProcesses) {
		this.ulimitMaxUserProcesses = ulimitMaxUserProcesses;
	}
	
	public String getUlimitVirtualMemory() {
		return ulimitVirtualMemory;
	}
	
	public void setUlimitVirtualMemory(String ulimitVirtualMemory) {
		this.ulimitVirtualMemory = ulimitVirtualMemory;
	}

	/**
	 * The setters do no checks: a negative or zero cpuCount is stored as it is.
	 */
	public void setCpuCount(int cpuCount) {
		this.cpuCount = cpuCount;
	}
	
	public int getCpuCount(){
		return this.cpuCount;
	}

	public void setCpuDesc(String cpuDesc) {
		this.cpuDesc = cpuDesc;
	}
	
	public String getCpuDesc(){
		return this.cpuDesc;
	}

	public void setOsDataModel(String osDataModel) {
		this.osDataModel = osDataModel;
	}
	
	public String getOsDataModel(){
		return this.osDataModel;
	}

	public void setCpuMhz(String cpuMhz) {
		this.cpuMhz = cpuMhz;
	}
	
	public String getCpuMhz(){
		return this.cpuMhz;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
	
	public String getIp(){
		return this.ip;
	}
}
