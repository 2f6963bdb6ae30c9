/*
 * Keeps the monitor settings that monitor ini models share, with init routing each parsed key to a
 * typed setter and handing every unmatched key to BaseIni, which keeps it as a custom parameter.
 * MonDwConfirm and MonInstNum restrict the confirm mode to 0 or 1 and the instance count to 1, 3
 * or 5, and each has an int lookup that the setters use while parsing. Confirm mode and instance
 * count are linked: while the count is 3 or 5 the mode is held at YES, a rule that setMonDwConfirm
 * and setMonInstNum each apply. The abstract BaseIni output methods are left to subclasses.
 */
package com.norrolix.agent.plugin.deploy.model.ini;

import java.util.LinkedHashMap;

public abstract class BaseDmMonIni extends BaseIni {
	
	private static final long serialVersionUID = -2434707521577465483L;

	/**
	 * Confirm mode stored as 0 or 1 in the ini file, each value paired with the Chinese label that
	 * getValueMap exposes.
	 */
	public enum MonDwConfirm{
    	NO(0, "普通监视器")
    	,YES(1, "确认监视器")
    	;
    	
    	private int value;
    	private String name;
    	/**
    	 * Filled once by the static block below in declaration order, so it holds 0 and then 1,
    	 * each mapped to its label.
    	 */
    	private static LinkedHashMap<Integer, String> monDwConfirmMap = new LinkedHashMap<>();
    	
    	static{
    		for(MonDwConfirm monDwConfirm : values()){
    			monDwConfirmMap.put(monDwConfirm.getValue(), monDwConfirm.getName());
    		}
    	}
    	
    	MonDwConfirm(int value, String name) {
    		this.value = value;
    		this.name = name;
    	}
    	
		public int getValue() {
			return value;
		}
		
		public String getName() {
			return name;
		}
		
		/**
		 * Returns the shared static map itself, not a copy, so an edit made by one caller is seen
		 * by every later caller.
		 */
		public static LinkedHashMap<Integer, String> getValueMap(){
			return monDwConfirmMap;
		}
		
		/**
		 * Overloads the built-in valueOf(String) with an int lookup; any value other than 0 or 1,
		 * such as 2 or -1, falls back to NO instead of failing.
		 */
		public static MonDwConfirm valueOf(int value){
			switch(value){
			case 0: return MonDwConfirm.NO;
			case 1: return MonDwConfirm.YES;
			default: return MonDwConfirm.NO;
			}
		}
    }
    
    /**
     * Allowed monitor instance counts; THREE and FIVE are the ones isMulti treats as
     * multi-instance.
     */
    public enum MonInstNum{
    	ONE(1)
    	,THREE(3)
    	,FIVE(5)
    	;
    	
    	private int value;
    	MonInstNum(int value){
    		this.value = value;
    	}
    	
    	public int getValue(){
    		return value;
    	}
    	/**
    	 * Returns null for any count other than 1, 3 or 5. setMonInstNum then keeps the previous count.
    	 */
    	public static MonInstNum valueOf(int value){
    		switch(value){
			case 1: return MonInstNum.ONE; 
			case 3: return MonInstNum.THREE; 
			case 5: return MonInstNum.FIVE;
			default: return null;
			}
		}
    }
    
    /**
     * Defaults to YES, but with the default count of ONE isMulti is false, so a later
     * setMonDwConfirm(0) can still switch it to NO.
     */
    private MonDwConfirm monDwConfirm = MonDwConfirm.YES;
    private int monLogInterval = 60;
    private int monLogFileSize = 64;
    private int monLogSpaceLimit = 0;
    private MonInstNum monInstNum = MonInstNum.ONE;
	private int monHbInterval = 60;
    private int monBroInteval = 100;
    private int monVoteInterval = 1000;
    private int monId;
    private String monName;
    
	public BaseDmMonIni(INI.IniType iniType) {
		super(iniType);
	}
	
	/**
	 * Non-numeric values make Integer.valueOf throw NumberFormatException. Key order does not matter:
	 * with mon_inst_num=3, mon_dw_confirm=0 becomes YES whether it comes before or after it.
	 */
	@Override
	protected void init(String key, String value) {
		// Every branch except MON_NAME parses with Integer.valueOf; matched keys never reach the
		// custom parameter map, only keys that fall through to super.init do.
		if(INI.IniParam.isParam(key, INI.IniParam.MON_DW_CONFIRM)){
			setMonDwConfirm(Integer.valueOf(value));
		}else if(INI.IniParam.isParam(key, INI.IniParam.MON_LOG_INTERVAL)){
			setMonLogInterval(Integer.valueOf(value));
		}else if(INI.IniParam.isParam(key, INI.IniParam.MON_LOG_FILE_SIZE)){
			setMonLogFileSize(Integer.valueOf(value));
		} else if (INI.IniParam.isParam(key, INI.IniParam.MON_LOG_SPACE_LIMIT)) {
			setMonLogSpaceLimit(Integer.valueOf(value));
		} else if (INI.IniParam.isParam(key, INI.IniParam.MON_INST_NUM)) {
			setMonInstNum(Integer.valueOf(value));
		} else if (INI.IniParam.isParam(key, INI.IniParam.MON_HB_INTERVAL)) {
			setMonHbInterval(Integer.valueOf(value));
		} else if (INI.IniParam.isParam(key, INI.IniParam.MON_BRO_INTERVAL)) {
			setMonBroInteval(Integer.valueOf(value));
		} else if (INI.IniParam.isParam(key, INI.IniParam.MON_VOTE_INTERVAL)) {
			setMonVoteInterval(Integer.valueOf(value));
		} else if (INI.IniParam.isParam(key, INI.IniParam.MON_ID)) {
			setMonId(Integer.valueOf(value));
		} else if (INI.IniParam.isParam(key, INI.IniParam.MON_NAME)) {
			setMonName(value);
		} else {
			super.init(key, value);
		}
	}
	
	public int getMonDwConfirm() {
		return monDwConfirm.getValue();
	}
	
	/**
	 * An unknown int becomes NO through MonDwConfirm.valueOf, and the overload below then replaces
	 * it with YES whenever isMulti holds.
	 */
	public void setMonDwConfirm(int monDwConfirm) {
		setMonDwConfirm(MonDwConfirm.valueOf(monDwConfirm));
	}
	
	public void setMonDwConfirm(MonDwConfirm monDwConfirm) {
		//多节点，不能设置为normal
		this.monDwConfirm = isMulti()?MonDwConfirm.YES:monDwConfirm;
	}

	public int getMonLogInterval() {
		return monLogInterval;
	}

	public void setMonLogInterval(int monLogInterval) {
		this.monLogInterval = monLogInterval;
	}

	public int getMonLogFileSize() {
		return monLogFileSize;
	}

	public void setMonLogFileSize(int monLogFileSize) {
		this.monLogFileSize = monLogFileSize;
	}

	public int getMonLogSpaceLimit() {
		return monLogSpaceLimit;
	}

	public void setMonLogSpaceLimit(int monLogSpaceLimit) {
		this.monLogSpaceLimit = monLogSpaceLimit;
	}

	public int getMonInstNum() {
		return monInstNum.getValue();
	}

	/**
	 * The isMulti check runs even when the count was rejected, so with an earlier count of 3,
	 * setMonInstNum(4) keeps THREE and still forces YES.
	 */
	public void setMonInstNum(int monInstNum) {
		MonInstNum instNum = MonInstNum.valueOf(monInstNum);
		if(instNum != null){
			this.monInstNum = instNum;
		}
		if(isMulti()){
			this.monDwConfirm = MonDwConfirm.YES;
		}
	}
	
	/**
	 * True only for THREE or FIVE; ONE, the default, counts as single-instance.
	 */
	protected boolean isMulti(){
		if(monInstNum==MonInstNum.THREE || monInstNum==MonInstNum.FIVE){
			return true;
		}
		return false;
	}

	public int getMonHbInterval() {
		return monHbInterval;
	}

	public void setMonHbInterval(int monHbInterval) {
		this.monHbInterval = monHbInterval;
	}

	public int getMonBroInteval() {
		return monBroInteval;
	}

	public void setMonBroInteval(int monBroInteval) {
		this.monBroInteval = monBroInteval;
	}

	public int getMonVoteInterval() {
		return monVoteInterval;
	}

	public void setMonVoteInterval(int monVoteInterval) {
		this.monVoteInterval = monVoteInterval;
	}

	public int getMonId() {
		return monId;
	}

	public void setMonId(int monId) {
		this.monId = monId;
	}

	public String getMonName() {
		return monName;
	}

	public void setMonName(String monName) {
		this.monName = monName;
	}

}
