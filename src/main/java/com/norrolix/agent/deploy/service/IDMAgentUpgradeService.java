/*
 * Declares the remote calls for checking and upgrading the agent over RMI: tryConnect probes the
 * link, a chunked upload delivers the package, and upgrade applies it. Unlike IDMAgentService,
 * uploadStart takes the root before the file name, and upload takes offset before length.
 */
package com.norrolix.agent.deploy.service;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import org.apache.http.HttpException;

public interface IDMAgentUpgradeService extends Remote {
    /**
     * 检查连接是否可用
     */
    boolean tryConnect() throws RemoteException;

    String getDefaultUploadPath() throws RemoteException;

    String uploadStart(String fileName) throws Exception;

    String uploadStart(String uploadRoot,String fileName) throws Exception;

    void upload(String uploadId, byte[] content, int offset, int length) throws Exception;

    void uploadFinish(String uploadId) throws Exception;

    void upgrade(String path, String version) throws HttpException, IOException, RemoteException;

    void cleanTmpDir(String tmpPath,int timeUnit) throws RemoteException;

    void upgrade(String backupPath, String backupName, String upgradePath, String fileName) throws RemoteException;
}
