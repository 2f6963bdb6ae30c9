/*
 * Supplies RMI with key-checking server sockets and, as a running-key handler, pushes a new key
 * into the socket it created last.
 */
package com.norrolix.agent.rmi;

import java.io.IOException;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;

public class DEMRMIServerSocketFactory implements RMIServerSocketFactory, DMAgentRunningHandler {

    public String runningId;

    private DEMServerSocket serverSocket;

    public DEMRMIServerSocketFactory(String runningId) {
        this.runningId = runningId;
    }

    @Override
    public ServerSocket createServerSocket(int port) throws IOException {
        serverSocket = new DEMServerSocket(port, this.runningId);
        return serverSocket;
    }

    @Override
    public void resetRunningId(String runningId) {
        this.runningId = runningId;
        // Only the most recently created socket is updated, so createServerSocket must have run
        // before any reset.
        serverSocket.setRunningId(runningId);
    }
}
