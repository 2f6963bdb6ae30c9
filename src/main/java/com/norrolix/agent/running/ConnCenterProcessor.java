/*
 * Keeps the agent's running key current by asking the center for it once at start and then every
 * minute on a daemon thread. A non-empty key from the reply is stored in Config and passed to each
 * registered handler, and failures are logged through a capped counter.
 */
package com.norrolix.agent.running;

import com.norrolix.agent.Config;
import com.norrolix.agent.dem.model.Msg;
import com.norrolix.agent.dem.model.ReqMsg;
import com.norrolix.agent.dem.model.RespMsg;
import com.norrolix.agent.dem.util.HttpClientUtil;
import com.norrolix.agent.rmi.DMAgentRunningHandler;
import com.norrolix.agent.running.model.DMAgentRunningTranData;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.StringUtil;

import java.util.List;

public class ConnCenterProcessor{

	private Log log = LogFactory.getLog(this.getClass());

	private final static int PRINT_ERROR_MAX_NUM = 10;
	private final static int WAIT_TIME = 60000;
	private List<DMAgentRunningHandler> handlerList;
	/**
	 * Static, so the error cap counts failures from all instances together.
	 */
	private static int num = 0;

	public void start() {

		Thread connCenterThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						// An interrupt only cuts the wait short; the loop never exits.
						Thread.sleep(WAIT_TIME);
					} catch (InterruptedException e) {
					}
					getDMAgentRunningId();
				}
			}

		});
		connCenterThread.setName(new StringBuilder("DMThread-").append(this.getClass().getSimpleName()).
				append("-conn_center").toString());
		connCenterThread.setDaemon(true);
		connCenterThread.start();

		// The first fetch runs on the caller's thread, so start blocks until that request
		// finishes.
		getDMAgentRunningId();
	}

	private void getDMAgentRunningId() {
		DMAgentRunningTranData tranData = new DMAgentRunningTranData();
		// The request carries the key currently held in Config.
		tranData.setRunningId(Config.DMAGENT_RUNNING_ID);
		ReqMsg reqMsg = new ReqMsg(tranData);
		reqMsg.setAgentId(Config.AGENT_ID);
		reqMsg.setType(101);
		try {
			RespMsg respMsg = HttpClientUtil.postWithoutLog(Config.getCenterHttpUrl(), reqMsg);
			if (respMsg == null) {
				printError("Failed to get the DMAgent Running KEY!");
				return;
			}
			tranData = Msg.decode(respMsg.getPayload(), DMAgentRunningTranData.class);
			if (tranData == null || StringUtil.isEmpty(tranData.getRunningId())) {
				printError("Failed to get the DMAgent Running KEY!");
				return;
			}
			resetDmAgentRunningId(tranData.getRunningId());
			// Resetting the counter lets the next run of failures be logged again.
			num = 0;

		} catch (Exception e) {
			printError("Failed to get the DMAgent Running KEY from the DEM!", e);
		}
	}

	private void resetDmAgentRunningId(String runningId) {
		// Config is updated before the handlers, which run in list order; with no list set, only
		// Config changes.
		Config.DMAGENT_RUNNING_ID = runningId;
		if (handlerList != null) {
			for (int i = 0; i < handlerList.size(); i++) {
				DMAgentRunningHandler dmAgentRunningHandler = handlerList.get(i);
				dmAgentRunningHandler.resetRunningId(runningId);
			}
		}
	}

	private void printError(String errorMsg) {
		printError(errorMsg, null);
	}

	private void printError(String errorMsg, Exception e) {
		// Logs the first 10 failures, then one notice on the 11th (num goes from 10 to 11), then
		// nothing until a success resets num.
		if (num < PRINT_ERROR_MAX_NUM) {
			if (e == null) {
				log.error(errorMsg);
			} else {
				log.error(errorMsg, e);
			}
			num++;
		} else if (num == PRINT_ERROR_MAX_NUM) {
			log.error("获取运行时KEY的错误消息打印次数达到10,忽略重复打印消息!");
			num++;
		}
	}

	public void setHandlerList(List<DMAgentRunningHandler> handlerList) {
		this.handlerList = handlerList;
	}
}
