package com.norrolix.agent.dem.model;

import com.norrolix.agent.share.DMAgentVersion;
import com.norrolix.common.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class Msg implements Serializable{
	public static final String DATA = "msg"; //end-to-end msg data key
	public static final String TOKEN = "token"; //request token param
	public static final String TOKEN_KEY = "<TOKEN_KEY>"; //token generated key
	public static final long TOKEN_CHECK_TIME_DIFF = 300000; //msg timestamp check diff 5mins
	
	
	private String version = DMAgentVersion.getVersion(); //agent version
	private String payload; //content, json string
	private String payloadClazz; //content class canonical name
	private int type; //msg type
	//msg types
	public final static int TYPE_REQ_MFINFO = 10; //request machine info
	public final static int TYPE_REQ_MFSTAT = 12; //request machine stat
	public final static int TYPE_REQ_MF_DISK = 13; //request machine disk info
	public final static int TYPE_REQ_MF_EXEC = 14; //request machine exec commands(os cmds)
	public final static int TYPE_REQ_MF_EXEC_STAT = 15; //request machine exec cmds stat info
	public final static int TYPE_REQ_DBINFO = 20; //request db info
	public final static int TYPE_REQ_DBSTAT = 21; //request db stat info
	public final static int TYPE_REQ_DBTS = 22; //request db TS info
	public final static int TYPE_REQ_DB_USER = 23; //request db user resource info
	public final static int TYPE_REQ_DB_RUNTIME_ERR = 24; //request db runtime err info
	public final static int TYPE_REQ_DB_SQL_SLOW = 25; //request db SQL SLOW info
	public final static int TYPE_REQ_DB_SQL_COUNT = 26; //request db SQL COUNT info
	public final static int TYPE_REQ_DB_DEADLOCK = 27; //request db DEADLOCK info
	public final static int TYPE_REQ_DB_UD_SQL_STAT = 28; //request db 用户SQL统计信息 info
	public final static int TYPE_REQ_DB_SESSION = 29; //request db 会话信息
	public final static int TYPE_REQ_DB_EVENT = 30; //request db 事件信息
	public final static int TYPE_REQ_DB_TABLE_STAT = 31; //request db 对象运维信息
	public final static int TYPE_REQ_DB_AUDIT_RECORD = 32; //request db 审计信息
	public final static int TYPE_REQ_DB_LOG_HISTORY = 33; //request history doc log info
	public final static int TYPE_REQ_DB_TABLE = 96; //request db table info
	public final static int TYPE_REQ_DB_UD_SQL = 97; //request db 用户SQL统计信息 info
	public final static int TYPE_REQ_DB_LIST = 98; //request db list instances
	public final static int TYPE_REQ_SYS_CONFIG = 99; //request system install info
	public final static int TYPE_REQ_DMA_UPDATE = 100; //request update
	public final static int TYPE_REQ_CONN_CENTER = 101; //request connect DMA Center
	public final static int TYPE_REQ_COMPARE_TIME = 102; //request compare MF time
	public final static int TYPE_REQ_REQ_REMOTE_AGENT_INFO = 103; //request remote agent info
	public final static int TYPE_REQ_DM_EXE_LIST = 104; //request DM EXE server
	public final static int TYPE_REQ_DM_EXE_STAT = 105; //request DM EXE server stat
	public final static int TYPE_REQ_DDFS_DB_LIST = 106; //request DM DDFS DB instances list
	public final static int TYPE_REQ_MF_PROCESS_LIST = 120; //request MF processes list
	public final static int TYPE_REQ_MF_PROCESS_INFO = 121; //request MF processes info
	
	private static Gson gson = null; 
	
	static{
		if (gson == null) {
			gson = new GsonBuilder().create();
	    }
	}
	
	public Msg() {
		
	}
	
	/**
	 * init a msg with standard gson construct 
	 */
	public Msg(Object data) {
		this.payload = Msg.encode(data);
		if(data != null) {
			this.payloadClazz = data.getClass().getCanonicalName();
		}
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	public String getPayloadClazz() {
		return payloadClazz;
	}

	public void setPayloadClazz(String payloadClazz) {
		this.payloadClazz = payloadClazz;
	}

	public String getPayload() {
		return payload;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	/** calculate msg valid token **/
	public static String calcToken() {
		long tmill = System.currentTimeMillis();
		return xor(StringUtil.encrypt(String.valueOf(tmill)), 
				StringUtil.encrypt(TOKEN_KEY));
	}
	
	/** check the token send from agent valid or not**/
	public static boolean checkToken(String token) {
		if (StringUtil.isEmpty(token))
			return false;
		long tmill = 0;
		try{
			String encryptTs = xor(token, StringUtil.encrypt(TOKEN_KEY));
			int encryptTsLength = StringUtil.trimToEmpty(encryptTs).length();
			for(int i=0;i<32-encryptTsLength;i++){
				encryptTs = 0+encryptTs;
			}
			tmill = Long.valueOf(StringUtil.decrypt(encryptTs));
		}catch(Exception e){
		}
		if(Math.abs(System.currentTimeMillis()-tmill) < TOKEN_CHECK_TIME_DIFF)
			return true;
		return false;
	}
	
	public static String xor(String str1, String str2) {
		BigInteger big1 = new BigInteger(str1, 16);
		BigInteger big2 = new BigInteger(str2, 16);
		return big1.xor(big2).toString(16);
	}
	
	public static String encode(Object data) {
		return gson.toJson(data);
	}
	
	public static <T> T decode(String str, Class<T> t) {
		return gson.fromJson(str, t);
	}
	
	public static <T> List<T> decodeArray(String str, Class<T> t) {
		List<T> listOfT = new ArrayList<T>();
		Type listType = new TypeToken<ArrayList<JsonObject>>(){}.getType();
		ArrayList<JsonObject> jsonObjs = gson.fromJson(str, listType);
		if(jsonObjs != null){
			for(JsonObject jsonObj : jsonObjs){
				listOfT.add(gson.fromJson(jsonObj, t));
			}
			return listOfT;
		}
		return listOfT;
	}
	
	public static void main(String[] args) {
		System.out.println(System.currentTimeMillis());
	}
}
