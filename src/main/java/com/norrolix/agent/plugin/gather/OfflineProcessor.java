/*
 * Holds requests that got no answer and retries them later on two daemon threads. process only
 * enqueues. The flush thread writes queued requests into one serialized-object file named by its
 * creation time, and closes it after gather_offline_flush_freq seconds. The send thread scans the
 * data directory every gather_offline_send_freq seconds, skips the file named by fileTs, and posts
 * each stored request. It deletes a file when all of its requests succeed and otherwise rewrites
 * the file with only the failed ones. Calling start launches both threads.
 */
package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

class OfflineProcessor {
	/**
	 * 离线数据目录：gather_offline_data_directory，相对路径在agent的repository目录下
	 */
	static File getDataDir() {
		File dir = new File(Agent.config.gather_offline_data_directory.value);
		// A relative setting resolves under Agent.REPO_PATH. For example, offline with repository
		// /opt/agent gives /opt/agent/offline.
		return dir.isAbsolute() ? dir : new File(Agent.REPO_PATH, dir.getPath());
	}
	
	private Log log;
	
	private ConcurrentLinkedQueue<ReqMsg> msgQueue;
	/**
	 * Name of the file being written, which the send thread reads so it can skip that file. Zero
	 * means no file is open.
	 */
	private volatile long fileTs;
	
	public OfflineProcessor() {
		log = LogFactory.getLog(this.getClass());
		
		msgQueue = new ConcurrentLinkedQueue<ReqMsg>();
		fileTs = 0;
	}
	
	public void process(ReqMsg msg) {
		msgQueue.offer(msg);
	}
	
	public void start() {
		//数据写入线程
		Thread flushThread = new Thread(new Runnable() {

			@Override
			public void run() {
				ObjectOutputStream oos = null; 
				
				while (true) {
					try {
						// poll does not block, so an empty queue sleeps 200 ms and still reaches
						// the age check below.
						ReqMsg reqMsg = msgQueue.poll(); //非阻塞方式
						if (reqMsg != null) {
							if (oos == null) { //还未创建文件
								fileTs = System.currentTimeMillis();
								File file = new File(getDataDir(), String.valueOf(fileTs)); //文件
								file.getParentFile().mkdirs();
								
								oos = new ObjectOutputStream(new FileOutputStream(file));
								log.info("Generate (" + fileTs + ")...");
							}
							
							oos.writeObject(reqMsg);
						} else { //无消息体
							Thread.sleep(200L); //休眠
						}
						
						//离线处理
						if (oos != null) {
							
							//超时，进行文件刷新
							if (System.currentTimeMillis() - fileTs > Agent.config.gather_offline_flush_freq.value * 1000L) {
								// Files close by age, not size. With a flush frequency of 60, a
								// file opened at time t stays open until the first pass after
								// t+60000 ms, and every request queued in that window goes into
								// it.
								oos.close();
								oos = null;
								log.info("Generate (" + fileTs + ")...OK");
								
								// Resetting fileTs lets the send thread pick up the closed file on
								// its next scan.
								fileTs = 0; //置空
							}
						}
					} catch (Throwable t) {
						log.warn("File flush fail!", t);
					}
				}
			}
		});
		flushThread.setName("DMThread-" + this.getClass().getSimpleName() + "-flush");
		flushThread.setDaemon(true);
		flushThread.start();
		
		//数据发送线程
		Thread sendThread = new Thread(new Runnable() {

			@Override
			public void run() {
				while (true) {
					try {
						//数据目录
						File dataDirFile = getDataDir();
						
						for (File dataFile : dataDirFile.listFiles()) {
							if (dataFile.getName().equals(String.valueOf(fileTs))) { //正在生成的离线数据文件
								continue;
							}
							
							log.info("Synchronize (" + dataFile.getName() + ")...");
							
							//文件流
							ObjectInputStream ois = null;
							FileInputStream fis = null;
							try {
								fis = new FileInputStream(dataFile);
								ois = new ObjectInputStream(fis);
							} catch (Exception e) {
								if (fis != null) {
									try {
										fis.close();
									} catch (Exception ce) {
									}
								}
								log.warn("File (" + dataFile.getName() + ") open fail!", e);
								continue;
							}
							
							List<ReqMsg> msgList = new ArrayList<ReqMsg>();
							while (true) {
								ReqMsg msg = null;
								try {
									msg = (ReqMsg) ois.readObject();
								} catch (EOFException e) {
									break; //文件已读完
								} catch (Exception e) {
									log.warn("File (" + dataFile.getName() + ") read fail!", e);
									break;
								}
								
								msgList.add(msg);
							}
							
							try {
								ois.close();
							} catch (Exception e) {
							}
							
							//发送数据
							RespMsg respMsg = new RespMsg();
							List<ReqMsg> sendFailMsgList = new ArrayList<ReqMsg>();
							for (ReqMsg msg : msgList) {
								// After one failure respMsg stays null, so every later message in
								// this file is kept without being tried.
								if (respMsg == null) { //应答消息为空
									sendFailMsgList.add(msg);
									continue;
								}
								
								try {
									respMsg = AbstractGather.REQ_RESP(msg);
								} catch (Exception e) {
									respMsg = null;
									log.warn("Send data fail!", e);
								}
								
								// A response whose succ is false also counts as failed, and its
								// request is kept.
								if (respMsg == null || !respMsg.succ) {
									sendFailMsgList.add(msg);
								}
							}
							
							//判断是都有未发送成功的消息
							if (sendFailMsgList.size() > 0) {
								ObjectOutputStream oos = null;
								try {
									// Rewriting the same file replaces its contents with only the
									// failed requests, in their original order.
									oos = new ObjectOutputStream(new FileOutputStream(dataFile));
									for (ReqMsg msg : sendFailMsgList) {
										oos.writeObject(msg);
									}
								} catch (Exception e) {
									log.warn("File (" + dataFile.getName() + ") write fail!", e);
								} finally {
									if (oos != null) {
										oos.close();
									}
								}
								
								log.info("Synchronize (" + dataFile.getName() + ")...NOK");
								continue;
							}
							
							//删除文件
							try {
								// If the delete fails, it is logged and the file stays, so its
								// requests are sent again on a later scan.
								if (!dataFile.delete()) {
									throw new RuntimeException();
								}
								
								log.info("Synchronize (" + dataFile.getName() + ")...OK");
							} catch (Exception e) {
								log.warn("File (" + dataFile.getName() + ") delete fail!");
							}
						}
					} catch (Throwable t) {
					}
					
					try {
						// The sleep is outside the scan's try, so any scan error still waits a
						// full interval before the next scan.
						Thread.sleep(Agent.config.gather_offline_send_freq.value * 1000L);
					} catch (Throwable t) {
					}
				}
			}
		});
		sendThread.setName("DMThread-" + this.getClass().getSimpleName() + "-send");
		sendThread.setDaemon(true);
		sendThread.start();
	}
}
