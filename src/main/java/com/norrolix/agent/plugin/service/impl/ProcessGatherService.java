package com.norrolix.agent.plugin.service.impl;

import com.norrolix.agent.plugin.gather.AbstractGather;
import com.norrolix.agent.plugin.gather.model.GatherProcess;
import com.norrolix.agent.plugin.gather.model.gatherData.ProcessStat;
import com.norrolix.agent.plugin.service.IProcessGatherService;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.osservice.os.ProcessUtil;
import com.norrolix.common.util.JsonUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.system.ProcessData;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;

/**
 * <p>进程采集服务</p>
 *
 */
public class ProcessGatherService implements IProcessGatherService {

    @Override
    public RespMsg requestDemStat(ReqMsg msg) throws RemoteException {
        try {
            // The incoming msg is ignored, and a fresh ReqMsg(2) is always sent.
            return AbstractGather.REQ_RESP(new ReqMsg(Msg.TYPE_GATHER_SYSTEM_STAT));
        } catch (Exception e) {
            throw new RemoteException(e.toString());
        }
    }

    @Override
    public List<Integer> getProcessIdList(List<String> strList) throws RemoteException {
        try {
            return ProcessUtil.getProcessIdList(strList);
        } catch (Exception e) {
            throw new RemoteException(e.toString());
        }
    }


    private ProcessData getProcessData(int pid, boolean computeSpeed) throws RemoteException {
        try {
            return SystemUtil.getProcessData(pid, computeSpeed);
        } catch (Exception e) {
            throw new RemoteException(e.toString());
        }
    }

    @Override
    public ProcessData getProcessDataByGatherProcess(GatherProcess process) throws Exception {
        ProcessData data = new ProcessData();

        // Only the first matching pid is used.
        List<Integer> pidList = getProcessIdList(Collections.singletonList(process.command)); // 重新获取pid列表
        if (pidList == null || pidList.size() == 0) {
            // State 8 marks that no process was found. convertProcessDataToProcessStat turns it
            // into alive = false.
            data.setState(8);
            return data;
        }

        int pid = pidList.get(0);

        data = getProcessData(pid, true);

        return data;
    }

    /**
     * If the stat request fails, the process is looked up by command. If none is found, the result
     * is alive = false; otherwise the original error is rethrown.
     */
    private ProcessStat getDemProcessStat(GatherProcess process) throws Exception {
        ProcessStat processStat = new ProcessStat();

        RespMsg respMsg;

        try {
            respMsg = requestDemStat(new ReqMsg(Msg.TYPE_GATHER_SYSTEM_STAT));
        } catch (Exception e) {
            List<Integer> pidList = getProcessIdList(Collections.singletonList(process.command)); // 重新获取pid列表
            if (pidList == null || pidList.size() == 0) {
                processStat.alive = false;
                return processStat;
            } else {
                throw e;
            }
        }

        ProcessStat demStat = JsonUtil.fromJson(respMsg != null ? respMsg.payload : null, ProcessStat.class);

        // rps, rt and sessionPoolSize are filled only on this DEM path.
        processStat.alive = true;
        processStat.pid = demStat.pid;
        processStat.startUser = demStat.startUser;
        processStat.startTime = demStat.startTime;
        processStat.cpuPercent = demStat.cpuPercent;
        processStat.memPercent = demStat.memPercent;
        processStat.vsz = demStat.vsz;
        processStat.rss = demStat.rss;
        processStat.fioIps = demStat.fioIps;
        processStat.fioOps = demStat.fioOps;
        processStat.nioIps = demStat.nioIps;
        processStat.nioOps = demStat.nioOps;
        processStat.openFiles = demStat.openFiles;
        processStat.threads = demStat.threads;
        processStat.rps = demStat.rps;
        processStat.rt = demStat.rt;
        processStat.sessionPoolSize = demStat.sessionPoolSize;

        return processStat;
    }

    /**
     * 获取进程信息
     *
     * @param gatherProcess 监控进程
     * @return 进程信息
     */
    @Override
    public ProcessStat getProcessStatByGatherProcess(GatherProcess gatherProcess) throws Exception {
        // The timestamp is taken before gathering, so ts marks when sampling began.
        long ts = System.currentTimeMillis();

        ProcessStat processStat;

        // DEM processes are read through the stat request, and all others through OS process data.
        if (gatherProcess.isType("DEM")) {
            processStat = getDemProcessStat(gatherProcess);
        } else {
            ProcessData generalProcessData = getProcessDataByGatherProcess(gatherProcess);
            processStat = convertProcessDataToProcessStat(generalProcessData);
        }

        processStat.resId = gatherProcess.id;
        processStat.ts = ts;

        return processStat;
    }

    /**
     * 将ProcessData类型数据转换为ProcessStat类型
     *
     * @param processData ProcessData类型数据
     * @return ProcessStat
     */
    private static ProcessStat convertProcessDataToProcessStat(ProcessData processData) {
        ProcessStat processStat = new ProcessStat();

        processStat.alive = processData.getState() != 8;
        processStat.pid = processData.getPid();
        processStat.startUser = processData.getUser();
        processStat.startTime = processData.getStartTime();
        processStat.cpuPercent = processData.getCpuPercent();
        processStat.memPercent = processData.getMemPercent();
        processStat.vsz = processData.getVsz();
        processStat.rss = processData.getRss();
        // Disk read and write byte speeds fill the fio fields. The nio fields are always 0 on this
        // path.
        processStat.fioIps = processData.getReadByteSpeed();
        processStat.fioOps = processData.getWriteByteSpeed();
        processStat.nioIps = 0;
        processStat.nioOps = 0;
        processStat.openFiles = processData.getOpenFiles();
        processStat.threads = processData.getThreadCount();

        return processStat;
    }
}
