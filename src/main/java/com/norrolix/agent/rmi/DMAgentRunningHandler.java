/*
 * Callback through which ConnCenterProcessor pushes each newly fetched running key.
 */
package com.norrolix.agent.rmi;

public interface DMAgentRunningHandler {

	public void resetRunningId(String runningId);
}
