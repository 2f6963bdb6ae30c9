/*
 * Base for periodic collector threads that each supply doGatherData. run loops forever and, every
 * three seconds, asks getGatherFreq whether a new cycle is due. A cycle gathers into the data
 * field and wraps it in a ReqMsg tagged with the agent id. It posts that request to the central
 * HTTP URL and passes it to one static OfflineProcessor when no response came back. Hooks before
 * and after each phase let subclasses change data, reqMsg and respMsg. An exception from any hook
 * is logged without stopping the cycle. Helpers build JDBC connections and put a fixed comment
 * prefix on the SQL they run.
 */
package com.norrolix.agent.dem.gather;

import com.norrolix.agent.Config;
import com.norrolix.agent.dem.model.GatherDatabase;
import com.norrolix.agent.dem.model.GatherFreq;
import com.norrolix.agent.dem.model.ReqMsg;
import com.norrolix.agent.dem.model.RespMsg;
import com.norrolix.agent.dem.util.HttpClientUtil;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.StringUtil;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Properties;

import org.apache.http.HttpException;

public abstract class AbstractGather extends Thread implements Runnable {
	protected Log log;
	
	/**
	 * Created and started once when the class loads, then shared by every gather thread.
	 */
	private static OfflineProcessor offlineProcessor;
	static {
		offlineProcessor = new OfflineProcessor();
		offlineProcessor.start();
	}
	
	protected Object data; //采集数据
	protected ReqMsg reqMsg;
	protected RespMsg respMsg;
	
	/**
	 * Time of the last cycle in milliseconds. Zero means nothing has run yet, so the first due
	 * check fires at once.
	 */
	protected long lastGatherTs;
	private long startDelay = 0;
	
	public AbstractGather() {
		log = LogFactory.getLog(this.getClass());
		
		this.setName("DMThread-" + getClassPrefix());
		this.setDaemon(true);
	}
	
	/**
	 * 获取类名前缀
	 * 
	 * @return 类名前缀
	 */
	protected String getClassPrefix() {
		return this.getClass().getSimpleName();
	}
	
	/**
	 * 获取采集类型
	 * 
	 * @return 采集类型
	 */
	protected GatherFreq getGatherFreq() {
		return new GatherFreq();
	}
	
	/**
	 * 离线数据是否进行本地保存
	 * 
	 * @return false-不保存；true-保存
	 */
	public boolean offlineSaveLocal() {
		return true; //默认保存
	}
	
	/**
	 * 启动：延时
	 */
	public void start(long delay) {
		// The delay must be stored before super.start so that run sees it. Calling plain start()
		// leaves it at zero.
		this.startDelay = delay;
		
		super.start();
	}
	
	@Override
	public final void run() {
		if (startDelay > 0) { //延时启动
			try {
				Thread.sleep(startDelay);
			} catch (Throwable t) {
			}
		}
		
		while (true) {
			// The schedule is read again on every pass, so a subclass's getGatherFreq result can
			// change between passes.
			GatherFreq gatherFreq = getGatherFreq();
			
			switch (gatherFreq.getGatherType()) {
			case 0: //模式1：固定频率
				if (gatherFreq.getPeroid() <= 0) {
					break;
				}
				
				long curTs = System.currentTimeMillis(); //当前时间
				
				// Period is in milliseconds. With a period of 60000 and a last run at 100000, a
				// pass at 157000 skips (57000 is not greater than 60000) and a pass at 163000
				// runs. Because passes are three seconds apart plus the cycle's own time, real
				// intervals run past the period by about that much.
				if (lastGatherTs == 0 || (curTs - lastGatherTs > gatherFreq.getPeroid())) { //是否满足采集周期
					doRun();
					
					lastGatherTs = curTs;
				}
				break;
			case 1: //模式2：固定时间点
				if (gatherFreq.getPeroid() <= 0) {
					break;
				}
				
				curTs = System.currentTimeMillis(); //当前时间
				
				//判断现在时间是是否在启动日期之后
				//判断是否满足采集周期
				if (DateUtil.isAfter(new Date(curTs), gatherFreq.getFirstTime())
						&& (lastGatherTs == 0 || (curTs - lastGatherTs > gatherFreq.getPeroid()))
						) {
					doRun();
					
					lastGatherTs = curTs;
				}
				break;
			// An unknown type, or a period of zero or less, skips gathering on this pass but keeps
			// the thread polling.
			default: //其它未知情况
			}
			
			try {
				Thread.sleep(3000L); //休眠
			} catch (Throwable t) {
			}
		}
	}
	
	/**
	 * 执行大致流程
	 */
	private final void doRun() {
		// Everything is swallowed here so that one bad cycle cannot end the collector thread.
		try {
			gatherData();
			sendData();
		} catch (Throwable t) {
		}
	}
	
	/**
	 * 采集数据
	 */
	private final void gatherData() {
		try {
			beforeGatherData();
		} catch (Throwable t) {
			log.warn(getClassPrefix() + " before gather data fail!", t);
		}
		
		try {
			data = doGatherData();
		} catch (Throwable t) {
			log.warn(getClassPrefix() + " gather data fail!", t);
		} finally {
			try {
				afterGatherData();
			} catch (Throwable t) {
				log.warn(getClassPrefix() + " after gather data fail!", t);
			}
		}
	}
	
	protected void beforeGatherData() throws Exception {
		// Clearing data first means a failed doGatherData leaves it null, so sendData skips the
		// cycle instead of resending the last result.
		data = null;
	}
	
	protected abstract Object doGatherData() throws Exception;
	
	protected void afterGatherData() throws Exception {
	}
	
	/**
	 * 发送数据
	 */
	private final void sendData() {
		if (data == null) {
			return;
		}
		
		try {
			beforeSendData();
		} catch (Throwable t) {
			log.warn(getClassPrefix() + " before send data fail!", t);
		}
		
		// If an override leaves reqMsg null, nothing is sent and afterSendData is not called.
		if (reqMsg == null) { //无消息体
			return;
		}
		
		try {
			respMsg = doSendData(reqMsg);
		} catch (Throwable t) {
			log.warn(getClassPrefix() + " send data fail!", t);
		} finally {
			try {
				afterSendData();
			} catch (Throwable t) {
				log.warn(getClassPrefix() + " after send data fail!", t);
			}
		}
	}
	
	protected void beforeSendData() throws Exception {
		// Clearing respMsg makes a thrown send leave it null, which afterSendData treats as no
		// answer.
		respMsg = null; //置空
		reqMsg = new ReqMsg(data); //封装ReqMsg对象
		reqMsg.setAgentId(Config.AGENT_ID); //代理标识
	}
	
	protected RespMsg doSendData(ReqMsg reqMsg) throws Exception {
		return REQ_RESP(reqMsg);
	}
	
	protected void afterSendData() throws Exception {
		// A null respMsg covers both a thrown send and a post that returned nothing. A response
		// that arrived, whatever its status, is not handed over here.
		if (offlineSaveLocal() && respMsg == null) { //无应答信息
			
			//离线数据进行本地保存
			offlineProcessor.process(reqMsg);
		}
	}
	
	/**
	 * 请求应答
	 * 
	 * @param msg 请求消息
	 * @return 应答消息
	 */
	public final static RespMsg REQ_RESP(ReqMsg msg) throws HttpException, IOException{
		// Posts to the center URL from Config on every call; HTTP and I/O errors go to the caller.
		return HttpClientUtil.post(Config.getCenterHttpUrl(), msg);
	}
	
	/**
	 * SQL过滤
	 */
	protected String getMppSiteFilter() {
		// Fixed SQL predicate for subclasses to add to their queries. The helpers here do not
		// apply it.
		return "sf_get_ep_seqno(rowid)=sf_get_self_ep_seqno()";
	}
	
	/**
	 * 获取连接
	 * 
	 * @param db DM数据库信息
	 * @return 连接
	 * @throws SQLException
	 */
	public Connection getConnection(GatherDatabase db) throws SQLException {
		return getConnection(db, "");
	}
	
	/**
	 * 获取连接
	 * 
	 * @param db DM数据库信息
	 * @param urlParams URL参数
	 * @return 连接
	 * @throws SQLException
	 */
	public Connection getConnection(GatherDatabase db, String urlParams) throws SQLException {
		return getConnection(db, urlParams, "", true);
	}
	
	/**
	 * 获取连接
	 * 
	 * @param db DM数据库信息
	 * @param urlParams URL参数
	 * @param serviceName 服务器名称
	 * @param innerIp 是否内网IP
	 * @return 连接
	 * @throws SQLException
	 */
	public Connection getConnection(GatherDatabase db, String urlParams, String serviceName, boolean innerIp) throws SQLException {
		String url = "jdbc:dm://";
		
		if (StringUtil.isNotEmpty(serviceName)) { //服务器名称非空
			url += serviceName;
		} else {
			String ip = innerIp ? db.getHost() : db.getOuterIp();
			url += (ip + ":" + db.getPort());
		}
		
		if (StringUtil.isNotEmpty(urlParams)) { //URL参数非空
			url += ("?" + StringUtil.trimToEmpty(urlParams));
		}
		
		Properties props = new Properties();
		props.setProperty("user", db.getUserName());
		props.setProperty("password", db.getPassword());
		// SSL properties are added only when set, so plain connections carry only user and
		// password.
		if (StringUtil.isNotEmpty(db.getSslFilePath())) {
			props.put("sslFilesPath", db.getSslFilePath());
		}
		if (StringUtil.isNotEmpty(db.getSslKeystorePwd())) {
			props.put("sslKeystorePass", db.getSslKeystorePwd());
		}
		return DriverManager.getConnection(url, props);
	}
	
	/**
	 * 获取DDFS连接
	 * 
	 * @param ddfsDb DDFS数据库信息
	 * @return 连接
	 * @throws SQLException
	 */
	public Connection getDdfsDbConnect(GatherDatabase ddfsDb) throws SQLException {
		String serviceName = "test";
		
		String urlParams = serviceName + "=(" 
				+ ddfsDb.getHost() + ":" + ddfsDb.getPort() + "," 
				+ ddfsDb.getOuterIp() + ":" + ddfsDb.getPort();
		if (ddfsDb.getStandbyDdfsDbs() != null && ddfsDb.getStandbyDdfsDbs().length > 0) {
			for (GatherDatabase standbyDdfsDb : ddfsDb.getStandbyDdfsDbs()) {
				urlParams += ("," 
						+ standbyDdfsDb.getHost() + ":" + standbyDdfsDb.getPort() + ","
						+ standbyDdfsDb.getOuterIp() + ":" + standbyDdfsDb.getPort()
						);
			}
		}
		urlParams += ")&doSwitch=true";
		
		return getConnection(ddfsDb, urlParams, serviceName, true);
	}
	
	/**
	 * 执行查询语句
	 * 
	 * @param stmt Statement
	 * @param sql SQL语句
	 * @return ResultSet
	 * @throws SQLException
	 */
	public ResultSet executeQuery(Statement stmt, String sql) throws SQLException {
		// Each statement run through these helpers starts with the getSqlPrefix comment.
		return stmt.executeQuery(getSqlPrefix() + sql);
	}
	
	/**
	 * 执行更新语句
	 * 
	 * @param stmt Statement
	 * @param sql SQL语句
	 * @return 影响记录数
	 * @throws SQLException
	 */
	public int executeUpdate(Statement stmt, String sql) throws SQLException {
		return stmt.executeUpdate(getSqlPrefix() + sql);
	}
	
	/**
	 * 准备初始化语句
	 * 
	 * @param conn 连接
	 * @param sql SQL语句
	 * @return PreparedStatement
	 * @throws SQLException
	 */
	public PreparedStatement prepareStatement(Connection conn, String sql) throws SQLException {
		return conn.prepareStatement(getSqlPrefix() + sql);
	}
	
	/**
	 * 获取SQL前缀
	 * 
	 * @return SQL前缀
	 */
	public String getSqlPrefix() {
		return "/***DMAgent***/";
	}
	
	/**
	 * 打印数据采集异常信息
	 * @param e
	 */
	protected void printGatherDataException(Throwable e, GatherDatabase db){
		if (e instanceof SQLException) {
			SQLException sqlException = (SQLException) e;
			// Codes 6001 and -6010 are logged with the database description, and other SQL errors
			// with a generic message. Errors that are not SQL errors are logged with only the
			// class prefix.
			if( sqlException.getErrorCode() == 6001 || sqlException.getErrorCode() == -6010 ) { //只打印数据库信息
				log.warn(getClassPrefix() + "-" + db.toString(), e);
			}
			else {
				log.warn(getClassPrefix() + " Run Sql Error", e);
			}
			return;
		}
		
		log.warn(getClassPrefix(), e);
	}
}
