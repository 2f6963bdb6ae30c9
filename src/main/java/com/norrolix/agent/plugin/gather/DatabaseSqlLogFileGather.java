/*
 * Collects SQL trace records from the database server's log files and sends them upstream.
 * doGatherData walks the configured databases and calls getDatabaseSqlLog for each live one that
 * is due. That method reads the server's log settings over JDBC, picks the file charset and the
 * log directories, and hands each matching file to readFileByLines. readFileByLines joins lines
 * into log items, which parseLogItem turns into DatabaseSql rows for the window (last increment
 * timestamp, now]. send then ships the buffered rows, after optional SQL verification.
 * sqlParamsMap and errorInfoMap live across runs, linking PARAMS items to later statements and
 * caching error texts.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherDatabase;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseSql;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseSqlLogFileStat;
import com.norrolix.agent.plugin.sqlverify.SqlVerifyPlugin;
import com.norrolix.agent.plugin.sqlverify.model.SqlVerifyRecommend;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.common.util.DateUtil;
import com.norrolix.common.util.IdGenerator;
import com.norrolix.common.util.JsonUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.sdk.sqlverify.RuleContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * doGatherData returns null because each batch is already sent through send during the gather
 * loop, not through the base class's data field.
 */
public class DatabaseSqlLogFileGather extends BaseDatabaseGather<List<DatabaseSqlLogFileStat>> {

	/**
	 * 日期输出类型
	 */
	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

	/**
	 * SimpleDateFormat
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
	
	/**
	 * 存放入数据库ID
	 */	
	private List<Long> dbIdList = new ArrayList<Long>();
	
	/**
	 * <p>
	 *  参数化SQL Key-SESS_STMT Value-参数
	 * </p>
	 */
	private LinkedHashMap<String, ParameterBuffer> sqlParamsMap ;
	
	/**
	 * 错误码错误信息
	 */
	private LinkedHashMap<String, String> errorInfoMap = new LinkedHashMap<String, String>();
	
	
	/**
	 * Built lazily once, so pending parameter entries survive between gather runs while the switch
	 * stays on.
	 */
	public LinkedHashMap<String, ParameterBuffer> initSqlParamsMap() {
		if(sqlParamsMap == null) {
			sqlParamsMap = new LinkedHashMap<String, ParameterBuffer>() {
				private static final long serialVersionUID = -7417987104841068890L;
		
				//超过最大容量，剔除最旧的
				@Override
				protected boolean removeEldestEntry(
						Map.Entry<String, ParameterBuffer> eldest) {
					// This check runs after put has grown the map, so a limit of N keeps at most
					// N-1 entries: with limit 3, the third put makes size 3 and evicts the eldest,
					// leaving 2.
					if(this.size() >= Agent.config.gather_db_sqllog_file_param_stmt_count.value) {
						return true;
					}
					return false;
				}
				
			};
		}
		return sqlParamsMap;
	}
	
	//参数值和计数
	class ParameterBuffer {
		/**
		 * Generated key shared by a statement's PARAMS rows and the statement row that later
		 * consumes it.
		 */
		public String value;
		/**
		 * Number of PARAMS rows already recorded under this key, capped by the param batch count.
		 */
		public int count;
	}

	@Override
	protected List<DatabaseSqlLogFileStat> doGatherData() throws Exception {
		// Nothing to gather without configured databases.
		if(MiscUtil.isEmpty(dbList))
			return null;
		//开关打开时才初始化
		if(Agent.config.gather_db_sqllog_file_param_record.value) {
			initSqlParamsMap();
		} else {
			sqlParamsMap = null;
		}		
		for(GatherDatabase db : dbList) {
			if(!db.isAlive())
				continue;
			
			if(!shouldRun(db, Agent.config.gather_db_sqllog_file_freq))
				continue;
			
			if (!db.isDb()) {
				continue;
			}
			try{
				// The window runs from the last stored increment timestamp to now. The end is
				// stored only when reading did not throw, so a failed run retries the same window.
				long st = getIncrementTs(40, db.getId());
				long ts = System.currentTimeMillis();
				getDatabaseSqlLog(db, st, ts);				
				setIncrementTs(db.getId(), ts);
			} catch(Throwable e) {
				// Throwable is caught per database so one failure does not stop the remaining
				// databases.
				printGatherDataException(e, db);
			}
		}
		
		return null;
	}

	/**
	 * 重写数据发送，将多次采集的list发送到dps
	 */
	@Override
	protected void beforeSendData() throws Exception {
		super.beforeSendData();
		// The message type here matches the one send uses for its batches.
		reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_SQL_LOG_FILE, data);
	}

	/**
	 * 获取SQL日志文件
	 * @param db
	 * @param startTs
	 * @param ts
	 */
	public void getDatabaseSqlLog(GatherDatabase db, long startTs, long ts) throws Exception {
		// One connection serves all lookups and every directory read, and the outer finally closes
		// it.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			conn = getConnection(db);
			//查询错误码错误信息
			if (!dbIdList.contains(db.getId())) {
				dbIdList.add(db.getId());
				getDatabaseErrInfoList(db, conn);
			}

			//是否打开svr_log
			String svrLog = "";
			//svr_log文件名称	
			String svrLogName = "";
			// A failing query is logged and leaves both values empty, which leads to the early
			// return below.
			try {               
                StringBuilder sql = new StringBuilder();
                
                sql.append("select para_name, para_value");
                sql.append(" from v$dm_ini dm_ini");
                sql.append(" where para_name like '%SVR_LOG%' and " + getMppSiteFilter("dm_ini.rowid"));
    
                pstmt = prepareStatement(conn, sql.toString());                
                rs = pstmt.executeQuery();
                
                while(rs.next()) {  
                	if (StringUtil.equals("SVR_LOG", rs.getString(1))) {
                		svrLog = rs.getString(2);
                	} else if (StringUtil.equals("SVR_LOG_NAME", rs.getString(1))) {
                		svrLogName = rs.getString(2);
                	}
                }
            } catch (Exception t) {
            	printGatherDataException(t, db);
            } finally {
                MiscUtil.close(rs);            	
                MiscUtil.close(pstmt);                
            }
			
			// Only an SVR_LOG value of "1" counts as enabled, and a log name is required to choose
			// the mode rows.
			if (!StringUtil.equals(svrLog, "1") || StringUtil.isEmpty(svrLogName)) {
				log.info(getClassPrefix() + "(" + db + ") the svr_log is not opened or the svr_log_name is empty!");
				return;
			}

			//数据库服务器编码UNICODE()
			String charCode = "GB18030";
			try {
                StringBuilder sql = new StringBuilder();
                sql.append("select UNICODE();");
    
                pstmt = prepareStatement(conn, sql.toString());
                
                rs = pstmt.executeQuery();
                
                if (rs.next()) {
                	int code = rs.getInt(1);
                	if (code == 0) {
                		charCode = "GB18030";
                	} else if (code == 1) {
                		charCode = "UTF8";
                	} else if (code == 2) {
                		charCode = "EUC_KR";
                	}
                }
			} catch (Exception t) {
				printGatherDataException(t, db);
            } finally {
                MiscUtil.close(rs);
                MiscUtil.close(pstmt);
            }
			
			// SVR_LOG_NAME may list several mode names separated by commas. Each becomes a quoted
			// literal with single quotes doubled, e.g. "A,B" gives in ('A', 'B').
			String[] svrLogNames = svrLogName.split(","); 
			// Tries the layout where the path is a para_value row named FILE_PATH. On failure the
			// catch tries a file_path column instead, and if that fails too, rs is set to null.
			try {               
                StringBuilder sql = new StringBuilder();
                
                //新版本查询FILE_PATH
                sql.append("select sqllog.mode_name, sqllog.para_value from");
                sql.append(" v$dm_sqllog_ini sqllog");
                sql.append(" where " + getMppSiteFilter("sqllog.rowid"));
                if(svrLogNames != null && svrLogNames.length > 0) {
                	sql.append(" and sqllog.mode_name in (");
                	for(int i = 0; i < svrLogNames.length; i++) {
                		sql.append("'" + svrLogNames[i].replace("'", "''") + "'");
                		if(i == svrLogNames.length - 1) {
                			sql.append(")");
                		} else {
                			sql.append(", ");
                		}
                	}
                }
                sql.append("and sqllog.para_name = 'FILE_PATH';");
    
                pstmt = prepareStatement(conn, sql.toString());                
                rs = pstmt.executeQuery();
                log.info(getClassPrefix() + "(" + db + ") the v$dm_sqllog_ini exists and is an latest version!");
            } catch (Exception e) {
                MiscUtil.close(pstmt);
                try {
                	StringBuilder sql = new StringBuilder();
                    sql.append("select mode_name, file_path from");
                    sql.append(" v$dm_sqllog_ini sqllog");
                    sql.append(" where " + getMppSiteFilter("sqllog.rowid"));
                    if(svrLogNames != null && svrLogNames.length > 0) {
                    	sql.append(" and mode_name in (");
                    	for(int i = 0; i < svrLogNames.length; i++) {
                    		sql.append("'" + svrLogNames[i].replace("'", "''") + "'");
                    		if(i == svrLogNames.length - 1) {
                    			sql.append(")");
                    		} else {
                    			sql.append(", ");
                    		}
                    	}
                    }
                    
                    pstmt = prepareStatement(conn, sql.toString());                    
                    rs = pstmt.executeQuery();

                    log.info(getClassPrefix() + "(" + db + ") the v$dm_sqllog_ini exists and is an early version!");
                } catch (Exception e1) {
                    rs = null;
                    log.info(getClassPrefix() + "(" + db + ") the db verdion is old and v$dm_sqllog_ini does not exist!");
                }
            } finally {
            	// Runs in finally so the rows come from whichever query worked. A null rs reads
            	// the default directory next to bin, while zero rows read nothing.
            	if (rs != null) {
            		Map<String, String> modeFileMap = new HashMap<String, String>();
	                while (rs.next()) {
	                	// A repeated mode name keeps its last path.
	                	modeFileMap.put(rs.getString(1), rs.getString(2));
	                }
	                // With one mode, the empty mode name makes the file prefix just
	                // dmsql_<instance>. With several modes, each directory only matches its own
	                // dmsql_<instance>_<mode> files.
	                boolean isSingleMode = false;
	                if (modeFileMap.size() == 1) {
	                	isSingleMode = true;
	                }
	                for (Map.Entry<String, String> entry : modeFileMap.entrySet()) {
	                	getDatabaseSqlLog(db, conn, startTs, ts, isSingleMode ? "" : entry.getKey(), entry.getValue(), charCode);
	                }
            	} else {
            		getDatabaseSqlLog(db, conn, startTs, ts, "", "", charCode);
            	}
	            MiscUtil.close(rs);
	            MiscUtil.close(pstmt);          
            }
		} finally {
			MiscUtil.close(conn);
		}
		
	}
	
	/**
	 * 获取SQL日志文件
	 * @param db
	 * @param connection
	 * @param startTs
	 * @param ts
	 * @param modeName
	 * @param filePath
	 * @param charCode
	 */
	private void getDatabaseSqlLog(GatherDatabase db, Connection connection, long startTs, long ts, 
			String modeName, String filePath, String charCode) {

		// One stat object per directory is shared by all its files, so rows not yet sent carry
		// over from one file to the next.
		DatabaseSqlLogFileStat sqlLogStat = new DatabaseSqlLogFileStat();
		sqlLogStat.setResID(db.getId());
		
		String binPath = db.getBinPath();
		// The bin path must end with separator plus "bin", because the default directory is made
		// by cutting those four characters, e.g. /opt/db/bin gives /opt/db/log.
		if(StringUtil.isEmpty(binPath) || !binPath.endsWith(SystemUtil.FILE_SEPARATOR + "bin")) 
			return;
		
		String sqlLogFileDir = "";
		if(StringUtil.isEmpty(filePath)) {
			sqlLogFileDir = binPath.substring(0, binPath.length() - 4) + SystemUtil.FILE_SEPARATOR + "log";	
		} else {
			// An absolute path is used as is, and a "."-relative one is resolved against bin, e.g.
			// ./trace gives /opt/db/bin/./trace. Any other form leaves the directory empty and
			// nothing is read.
			if(filePath.startsWith("/")) {
				sqlLogFileDir = filePath;
			} else if(filePath.startsWith(".")) {
				sqlLogFileDir = binPath + SystemUtil.FILE_SEPARATOR + filePath;	
			}
		}	
		
		if (StringUtil.isEmpty(sqlLogFileDir)) {
			log.info(getClassPrefix() + "(" + db + ") the sqllog file directory is empty!");
		} else {
			File sqlLogFile = new File(sqlLogFileDir);
			if (sqlLogFile.exists() && sqlLogFile.isDirectory()) {
				//匹配日志文件dmsql_实例名/dmsql_实例名_模式名
				String prefix = "dmsql_" + db.getInstName();
				if (StringUtil.isNotEmpty(modeName)) {
					prefix += "_" + modeName;
				}
				log.info(getClassPrefix() + "(" + db + ")"+" the sqllog file directory is " + sqlLogFile.getAbsolutePath() + ".");
				for (File file : sqlLogFile.listFiles()) {
					// Files not modified since the window start are skipped. With an empty mode
					// the prefix also matches per-mode file names.
					if (file.isFile() && file.lastModified() >= startTs) {
						if (file.getName().startsWith(prefix)) {
							readFileByLines(connection, file.getPath(), charCode, startTs, ts, sqlLogStat);
						}
					}
				}
			} else {
				log.info(getClassPrefix() + "(" + db + ") the sqllog file directory is invalid!");
			}
		}
	}

	/**
	 * 读取SQL日志文件
	 * @param connection
	 * @param fileName
	 * @param charCode
	 * @param startTs
	 * @param endTs
	 * @param sqlLogStat
	 */
	private void readFileByLines(Connection connection, String fileName, String charCode, long startTs, long endTs, DatabaseSqlLogFileStat sqlLogStat) {
        // Rows recorded since the last send; reaching the buffer size triggers a send.
        int ret = 0;
	    File file = new File(fileName);
	    BufferedReader br = null;
	    // Window bounds are formatted in DATE_PATTERN so parseLogItem can compare them as strings.
	    String startTime = getDate(startTs);
	    String endTime = getDate(endTs);
	    try {
	    	InputStreamReader isr = new InputStreamReader(new FileInputStream(file), charCode);
	        br = new BufferedReader(isr);
	        
	        // The batch timestamp is the window end, whatever the items' own times are.
	        sqlLogStat.setTs(endTs);
	        
	        //是否已读到第一条日志的开头
	        boolean start = false;
	        //每一行日志内容
	        String line = null;
	        //完整日志内容
	        String logItem = null;
	        boolean flag = false;
	        while ((line = br.readLine()) != null) {
	        	if (StringUtil.isNotEmpty(line)) {
	        		// A line starts a new item when the text before its first '(', minus the
	        		// character just before it, parses as a timestamp. Other lines continue the
	        		// current item.
	        		int idx = line.indexOf('(');
	        		if (idx > 0 && parse(line.substring(0, idx - 1)) != null) {
	        			//一条完整日志
	        			if (StringUtil.isNotEmpty(logItem)) {
	        				try {
	        				    int res = parseLogItem(logItem, startTime, endTime, sqlLogStat);
	        				    //如果超出时间范围，停止遍历
	        				    if(res == -1) {
	        				    	flag = true;
	        				    	send(connection, sqlLogStat);
	        				    	break;
	        				    } else {
	        				    	ret += res;
	        				    }
							} catch (Exception e) {
								log.warn(e.getStackTrace());
							}
							// ret grows by at most one per item, so it reaches the buffer size
							// exactly, then the batch is sent and the count restarts.
							if (ret == Agent.config.gather_db_sqllog_file_buffer.value) {
								ret = 0;
	        				    send(connection, sqlLogStat);
							}
	        			}
	        			// Lines before the first timestamped line are dropped, because start is
	        			// still false there.
	        			start = true;
	        			logItem = line;
	        		} else {
	        			//多行日志
	        			if (start) { 
	        				logItem += StringUtil.LINE_SEPARATOR + line;
	        			}
	        		}
	        	} else {
	        		// Empty lines inside an item are kept so multi-line SQL keeps its shape.
	        		if (start) { 
	        			logItem += StringUtil.LINE_SEPARATOR + line;
	        		}
	        	}
	        }
	        //最后一条日志
	        if(!flag) {
		        if(StringUtil.isNotEmpty(logItem)) {
		        	try {
		        		ret += parseLogItem(logItem, startTime, endTime, sqlLogStat);
		        	} catch (Exception e) {
		        		log.warn(e.getStackTrace());
		        	}
		        	send(connection, sqlLogStat);
		        }
	        }
	    } catch (Exception e) {
	    	// Open or read errors end this file. Rows already buffered stay in the stat object and
	    	// go out with the directory's next send.
	    	log.warn(e.getMessage());
	    } finally {
	        MiscUtil.close(br);
	    }
	}

	/**
	 * 日志项解析
	 * <p>
	 * 	 1、SQL语句日志：[类型] SQL语句 EXECTIME: 时间(ms) ROWCOUNT: 行数(rows)
	 *   2、参数日志：PARAMS 参数
	 *   3、错误日志：[ERR(错误码)...] SQL语句
	 * </p>
	 * @param logItem 一条日志
	 * @param startTime 采集周期-开始时间
	 * @param endTime 采集周期-结束时间
	 * @return 1-已记录，0-忽略，-1-超出周期结束时间
	 */
	private int parseLogItem(String logItem, String startTime, String endTime, DatabaseSqlLogFileStat sqlLogStat) {
		// Returns 1 when a row was added, 0 when the item is skipped, and -1 when it lies past the
		// window.
		logItem = StringUtil.trimToEmpty(logItem);
		int idx1 = logItem.indexOf('(');
		int idx2 = logItem.indexOf(')');		
		// The timestamp is the text before the first '('. An item equal to the start is excluded
		// and one equal to the end is included, so consecutive windows never count an item twice.
		String logTime = StringUtil.trimToEmpty(logItem.substring(0, idx1));
		if (logTime.compareTo(startTime) <= 0) {
			//小于开始时间不需要
			return 0;
		} else if (logTime.compareTo(endTime) > 0) {
			//大于周期的结束时间
			return -1;
		}
		
		//跟踪日志序列号
		String seqNo = null; 
		//连接ID
		String sess = null;
		//序号
		String seq = null;
		//线程ID
		String thrd = null;
		//用户名
		String user = null;
		//事务ID
		String trxId = null;
		//语句号
		String stmt = null;
		//应用名
		String appname = null;
		//IP
		String ip = null;
		
		//PARAMS参数
		String params = null;
		//sql类型
		String stmtType = null;
		//执行语句
		String sqlText = null;
		//执行时间
		String execTime = null;
		//更新行数
		String rowCount = null;
		//错误码
		String errorCode = null;
		
		// The body starts two characters after the first ')'. Only error items, PARAMS items and
		// items ending in "." go further.
		String endStr = StringUtil.trimToEmpty(logItem.substring(idx2 + 2));
		if(!endStr.startsWith("[ERR(") && !endStr.startsWith("PARAMS") && !endStr.endsWith(".")) {
			return 0;
		}
		//排除PL/SQL语句块中FETCH
		if(endStr.startsWith("FETCH")) {
			return 0;
		}
		
		//错误日志
		if(endStr.startsWith("[ERR(")) {
			// The code runs from index 5 to three characters before the first space, e.g. a first
			// token "[ERR(X)]:" gives X. The SQL text ends before " EXECTIME: " when that is
			// present.
			errorCode = endStr.substring(5, endStr.indexOf(" ") - 3);	    			
			int index = endStr.indexOf(" EXECTIME: ");
			if(index > 0) {
				sqlText = endStr.substring(endStr.indexOf(" ") + 1, index);
			} else {
				sqlText = endStr.substring(endStr.indexOf(" ") + 1);
			}
			stmtType = "OTHER";
		} else if(endStr.startsWith("PARAMS")) {
			params = StringUtil.trimToEmpty(endStr.substring("PARAMS".length()));
		} else {
			// lastIndexOf takes the trailer's values even if the SQL text holds these words, e.g.
			// "EXECTIME: 12(ms) ROWCOUNT: 3(rows)." gives 12 and 3.
			int index1 = logItem.lastIndexOf("EXECTIME:");
			int index2 = logItem.lastIndexOf("(ms)");
			
			int index3 = logItem.lastIndexOf("ROWCOUNT:");
			int index4 = logItem.lastIndexOf("(rows)");
			
			if(index1 > 0 && index2 > 0 && index2 > index1) {
				execTime = StringUtil.trimToEmpty(logItem.substring(index1 + "EXECTIME:".length(), index2));
			}
			if(index3 > 0 && index4 > 0 && index4 > index3) {
				rowCount = StringUtil.trimToEmpty(logItem.substring(index3 + "ROWCOUNT:".length(), index4));
			}
			
			// The type is the first token without its first and last character, e.g. "[SEL]" gives
			// SEL. The text runs from after the first space to just before the last EXECTIME:.
			stmtType = endStr.substring(1, endStr.indexOf(" ") - 1);
			int begin = endStr.indexOf(" ") + 1;
			int end = endStr.lastIndexOf("EXECTIME:") - 1;
			if(begin < end) {
				sqlText = endStr.substring(begin, end);
			} else {
				sqlText = "";
			}
			
		}
		//错误日志、PARAMS、EXECTIME信息为null
		if(StringUtil.isEmpty(errorCode) && StringUtil.isEmpty(params) && StringUtil.isEmpty(execTime)) {		    			
			return 0;
		}
		
		// The header inside the first parentheses is split on spaces. key:value tokens fill the
		// known fields, NULL values are ignored, and the last token without a colon becomes seqNo.
		String midInfo = logItem.substring(idx1 + 1, idx2);
		String[] infos = midInfo.split(" ");
		
		for (String info : infos) {
			String[] tinfos = info.split(":", 2);
			if (tinfos.length == 2) {
				tinfos[0] = StringUtil.trimToEmpty(tinfos[0]);
				tinfos[1] = StringUtil.trimToEmpty(tinfos[1]);
				if (StringUtil.equals(tinfos[0], "sess")) {

					if (StringUtil.isNotEmpty(tinfos[1]) && !StringUtil.equals(tinfos[1], "NULL")) {
						sess = tinfos[1];
					}

				} else if (StringUtil.equals(tinfos[0], "seq")) {

					if (StringUtil.isNotEmpty(tinfos[1]) && !StringUtil.equals(tinfos[1], "NULL")) {
						seq = tinfos[1];
					}

				} else if (StringUtil.equals(tinfos[0], "thrd")) {

					if (StringUtil.isNotEmpty(tinfos[1]) && !StringUtil.equals(tinfos[1], "NULL")) {
						thrd = tinfos[1];
					}

				} else if (StringUtil.equals(tinfos[0], "user")) {

					if (StringUtil.isNotEmpty(tinfos[1]) && !StringUtil.equals(tinfos[1], "NULL")) {
						user = tinfos[1];
					}

				} else if (StringUtil.equals(tinfos[0], "trxid")) {

					if (StringUtil.isNotEmpty(tinfos[1]) && !StringUtil.equals(tinfos[1], "NULL")) {
						trxId = tinfos[1];
					}

				} else if (StringUtil.equals(tinfos[0], "stmt")) {

					if (StringUtil.isNotEmpty(tinfos[1]) && !StringUtil.equals(tinfos[1], "NULL")) {
						stmt = tinfos[1];
					}

				} else if (StringUtil.equals(tinfos[0], "appname")) {

					if (StringUtil.isNotEmpty(tinfos[1]) && !StringUtil.equals(tinfos[1], "NULL")) {
						appname = tinfos[1];
					}

				} else if (StringUtil.equals(tinfos[0], "ip")) {

					if (StringUtil.isNotEmpty(tinfos[1]) && !StringUtil.equals(tinfos[1], "NULL")) {
						ip = tinfos[1];
					}

				}
			} else {
				if (StringUtil.isNotEmpty(info) && !StringUtil.equals(info, "NULL")) {
					seqNo = info;
				}
			}
		}
		
		// Links a PARAMS item with the statement of the same session and statement, e.g. sess 5
		// and stmt 9 give "5_9".
		String mapKey = getMapKey(sess, stmt);
		
		// Items whose SQL carries this marker are dropped, together with any parameters pending
		// for the key.
		if(!StringUtil.isEmpty(sqlText) && sqlText.startsWith("/***DMAgent***/")) {
			if(sqlParamsMap != null) {
				sqlParamsMap.remove(mapKey);
			}
			return 0;
		} 
		
		// Statements faster than the threshold are dropped along with their pending parameters.
		// PARAMS items have no execution time and pass this check.
		if (!StringUtil.isEmpty(execTime) && Long.valueOf(execTime) < Agent.config.gather_db_sqllog_file_exectime.value) {
			if(sqlParamsMap != null) {
				sqlParamsMap.remove(mapKey);
			}
			return 0;
		}
		
		DatabaseSql dbSql = new DatabaseSql();
		
		dbSql.setDbId(sqlLogStat.getResID());
		// logTime already parsed as a timestamp in readFileByLines, so getTime gets a valid value
		// here.
		dbSql.setStartTime(getTime(logTime));
		
		//日志项信息
		dbSql.setSeqNo(seqNo);
		dbSql.setSess(sess);
		// Missing numeric header fields are stored as 0.
		dbSql.setSeq(StringUtil.isNotEmpty(seq) ? Long.valueOf(seq) : 0);
		dbSql.setThrd(StringUtil.isNotEmpty(thrd) ? Long.valueOf(thrd) : 0);
		dbSql.setUserName(user);
		dbSql.setTrxId(StringUtil.isNotEmpty(trxId) ? Long.valueOf(trxId) : 0);
		dbSql.setStmt(stmt);
		dbSql.setAppName(appname);	
		dbSql.setIp(ip);
		
		if(StringUtil.isNotEmpty(params)) {
			//参数未开启
			if(sqlParamsMap == null) {
				// Parameter items are ignored while recording is off, because sqlParamsMap is null
				// then.
				return 0;
			}
			
			// The first PARAMS item for a key creates its buffer with a freshly generated shared
			// key.
			if(!sqlParamsMap.containsKey(mapKey)) {
				ParameterBuffer buffer = new ParameterBuffer();
				buffer.value = mapKey + "_" + IdGenerator.generate();
				buffer.count = 0;
				sqlParamsMap.put(mapKey, buffer);	
			}
			//同一语句的参数记录数达到上限后不再记录
			if(sqlParamsMap.get(mapKey).count >= Agent.config.gather_db_sqllog_file_param_batch_count.value) {
				return 0;
			}
			sqlParamsMap.get(mapKey).count++;
			dbSql.paramKey = sqlParamsMap.get(mapKey).value;
			dbSql.param = params;
		} else {
			dbSql.setSqlType(DatabaseSql.getSqlType(stmtType));
			dbSql.setSqlText(sqlText);
			dbSql.setSqlMd5(StringUtil.md5(dbSql.getSqlText()));
			dbSql.setExecTime(StringUtil.isNotEmpty(execTime) ? Long.valueOf(execTime) : 0);
			dbSql.setUpdateCount(StringUtil.isNotEmpty(rowCount) ? Long.valueOf(rowCount) : 0);
			dbSql.errorCode = errorCode;
			if(StringUtil.isNotEmpty(dbSql.errorCode)) {
				// Null when the code was not in the cached error table.
				dbSql.errorInfo = errorInfoMap.get(dbSql.errorCode);
			}
			
			//匹配参数
			if(sqlParamsMap != null && sqlParamsMap.containsKey(mapKey)) {
				dbSql.paramKey = sqlParamsMap.get(mapKey).value;
				sqlParamsMap.remove(mapKey);
			}
			
		}
		
		sqlLogStat.getDbSqlLogList().add(dbSql);
		return 1;
	}
	
	private String getMapKey(String sess, String stmt) {
		if (StringUtil.isEmpty(sess)) {
			// With both parts empty the key is "", so such items all share one parameter buffer.
			return StringUtil.isEmpty(stmt) ? "" : stmt;
		} else {
			if (StringUtil.isEmpty(stmt)) {
				return sess;
			} else {
				return sess + "_" + stmt;
			}
		}
	}
	
	/**
	 * 向dps发送数据
	 * @param connection
	 * @param dbSqlLogStat
	 */
	private void send(Connection connection, DatabaseSqlLogFileStat dbSqlLogStat) {
		try {
			// A verification failure is only logged, so the batch is still sent.
			doVerify(connection, dbSqlLogStat.getDbSqlLogList());
		} catch (Exception e) {
			log.warn(e.getMessage());
		}
		try {
			ReqMsg reqMsg = new ReqMsg(Msg.TYPE_GATHER_DB_SQL_LOG_FILE, dbSqlLogStat);
			AbstractGather.REQ_RESP(reqMsg);
			// The list is cleared only after REQ_RESP returns normally; on failure the rows stay
			// and go out with the next send.
			dbSqlLogStat.getDbSqlLogList().clear();
		} catch (Exception e) {
			log.warn(e.getMessage());
		}
	}
	
	/**
	 * sql审核
	 * @param connection
	 * @param dbSqlList
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static void doVerify(Connection connection, List<DatabaseSql> dbSqlList) throws Exception {
		if(Agent.config.gather_db_sqlverify_enable.value) {
			String config = Agent.config.gather_db_sqlverify_rule_context.value;
			// Distinct SQL texts in first-seen order; an empty list skips verification entirely.
			List<String> sqlList = new ArrayList<String>();
			for(DatabaseSql sql : dbSqlList) {
				if(!sqlList.contains(sql.getSqlText())) {
					sqlList.add(sql.getSqlText());
				}
			}
			if(sqlList.size() == 0) {
				return;
			}
			// The rule configuration JSON is parsed anew on each call.
			List<RuleContext> ruleContextList = JsonUtil.arrayFromJson(config, RuleContext.class);		
			Map<String, List<SqlVerifyRecommend>> recommendMap = new SqlVerifyPlugin().doSqlVerify(sqlList, connection, ruleContextList);
			for(DatabaseSql sql : dbSqlList) {
				List<SqlVerifyRecommend> list = recommendMap.get(sql.getSqlText());
				if(list != null && list.size() > 0) {
					// Each row gets the highest rule level of its recommendations, e.g. levels 1,
					// 3, 2 give 3. Starting at 0 means negative levels yield 0.
					int level = 0;
					for(SqlVerifyRecommend cmd : list) {
						level = level > cmd.getRuleLevel() ? level : cmd.getRuleLevel();
					}
					sql.sqlVerifyResult = level;
					sql.setSqlVerifyInfo(JsonUtil.toJson(list));
				}
			}
		}
	}
	
	/**
	 * 查询错误码错误信息-V$ERR_INFO
	 * @param db
	 * @param conn
	 */
	private void getDatabaseErrInfoList(GatherDatabase db, Connection conn) throws Exception{		
		// Any exception is caught here, so a failed lookup only leaves error texts empty and
		// reading continues.
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		try {    			             
            StringBuilder sql = new StringBuilder();
            sql.append("select code, errinfo  from sys.v$err_info");
            pstmt = prepareStatement(conn, sql.toString());
            rs = pstmt.executeQuery();
            while(rs.next()) { 
            	String errCode = rs.getString(1);
            	// Keeps the first text for a code already cached from this or another database.
            	if(!errorInfoMap.containsKey(errCode)) {
            		errorInfoMap.put(errCode, rs.getString(2));
            	}
            }
        } catch (Exception e) {
        	dbIdList.remove(Long.valueOf(db.getId()));
        	printGatherDataException(e, db);
        }
        MiscUtil.close(rs);
        MiscUtil.close(pstmt);
	}
	
	
	/**
	 * SimpleDateFormat来parse字符串
	 * @param str
	 * @return 时间
	 */
	private Date parse(String str) {
		// Returns null for empty or unparsable text. SimpleDateFormat.parse(String) reads from the
		// start and may ignore trailing characters.
		if (StringUtil.isEmpty(str)) {
			return null;
		}
		Date date = null;
		try {
			date = sdf.parse(str);
		} catch (ParseException e) {
		}
		return date;
	}

	/**
	 * SimpleDateFormat来parse字符串获取毫秒数
	 * @param str
	 * @return 毫秒数
	 */
	private long getTime(String str) {
		// Callers pass a string that already parsed, so the result is not null here.
		return parse(str).getTime();
	}

	/**
	 * 转换日期
	 * @param date
	 * @return
	 */
	private String getDate(long date) {
		// Produces window bounds in the same pattern as the log timestamps.
		return sdf.format(new Date(date));
	}

	/**
	 * test
	 */
	public static void main(String[] args) throws Exception {
		// Runs getDatabaseSqlLog directly for one hand-built database description, from a fixed
		// start time up to now, outside the scheduled gather.
		DatabaseSqlLogFileGather gather = new DatabaseSqlLogFileGather();
		
		GatherDatabase db = new GatherDatabase();
		db.setHost("localhost");
		db.setPort("5237");
		db.setUserName("SYSDBA");
		db.setPassword("SYSDBA");
		db.setBinPath("F:\\sqllog\\bin");
		db.setInstName("DSC0");
		db.setId(144116886101740217L);

		System.out.println(new Date(1711696100552L));
		
		gather.getDatabaseSqlLog(db, DateUtil.getTime("2024-02-26 08:00:00", "yyyy-MM-dd HH:mm:ss"), System.currentTimeMillis());
		
	}
	
	
}
