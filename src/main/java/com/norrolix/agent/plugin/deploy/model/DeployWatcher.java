/*
 * Models a watcher process that guards the database nodes held in dbEps. The sorted instance names
 * of those nodes form the directory name. That name in turn sets the ini path, the process
 * arguments and the service postfix, so changing dbEps changes all three.
 */
package com.norrolix.agent.plugin.deploy.model;

import com.norrolix.agent.plugin.deploy.model.ini.DmWatcherIni;
import com.norrolix.agent.plugin.deploy.model.ini.INI;
import com.norrolix.common.osservice.os.model.ProcessParam;
import com.norrolix.common.osservice.os.model.ProcessParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DeployWatcher extends BaseDeployEp {

    private static final long serialVersionUID = 3415504140370775001L;

    public DeployWatcher() {
        this.epType = EpType.WATCHER;
    }

    @Override
    protected DmWatcherIni createIni () {
        return new DmWatcherIni();
    }

    @Override
    public DmWatcherIni getIni () {
        return (DmWatcherIni) ini;
    }

    @Override
    public String getIniPath () {
        // Builds deployPath, dirName and the ini file name joined by the host's separator; for
        // nodes db2 and db1 the middle part is db1_db2.
        return new StringBuilder(String.valueOf(deployMainframe.getDmWatcherDeployPath())).append(deployMainframe.getFileSeparator())
                .append(getDmWatcherDirName()).append(deployMainframe.getFileSeparator())
                .append(INI.IniType.DMWATCHER.getIniName()).toString();
    }

    @Override
    public ProcessParams getProcessParams () {
        ProcessParams processParams = new ProcessParams();
        processParams.setExeFilePath(getBinPath(), "dmwatcher");
        // The path argument carries the ini path, with 1 as its third value when metaData.isDw()
        // and 5 otherwise.
        processParams.getParamList().add(new ProcessParam("path", getIniPath(), metaData.isDw() ? 1 : 5, true));
        processParams.getParamList().add(new ProcessParam("-noconsole", "", 2));
        return processParams;
    }

    // 产品界面显示的名称
    public String getDmWatcherShowName () {
        // Joins the sorted instance names with commas, e.g. db1,db2; with no guarded nodes the
        // result is an empty string.
        return dbEps.stream().map(ep -> ep.getInstName()).sorted(Comparator.naturalOrder())
                .reduce((name1, name2) -> new StringBuilder(String.valueOf(name1)).append(",").append(name2).toString()).orElse("");
    }

    // watcher组内部拼上的名称
    public String getDmWatcherDirName () {
        // Works like the display name but joins with underscores, giving db1_db2; this value is
        // also the directory and the service postfix.
        return dbEps.stream().map(ep -> ep.getInstName()).sorted(Comparator.naturalOrder())
                .reduce((name1, name2) -> new StringBuilder(String.valueOf(name1)).append("_").append(name2).toString()).orElse("");
    }

    // 守护的数据库节点
    private List<DeployEp> dbEps = new ArrayList<>(1);

    public List<DeployEp> getDbEps () {
        return dbEps;
    }

    public void setDbEps (List<DeployEp> dbEps) {
        this.dbEps = dbEps;
    }

    @Override
    public DeployWatcher getOperateSourceEp () {
        if (super.getOperateSourceEp() != null) {
            return (DeployWatcher) operateSourceEp;
        } else {
            //未设置时，取第一个数据库节点的源实体的watcher
            DeployWatcher watcher = dbEps.get(0).getOperateSourceEp().getWatcher();
            return watcher;
        }
    }

    @Override
    protected String getServicePrefix (EpType epType) {
        return "DmWatcherService";
    }

    @Override
    protected String getServiceInfix (EpType epType) {
        return metaData.getDmwatcherServiceInfixName();
    }

    @Override
    protected String getServicePostfix (EpType epType) {
        return getDmWatcherDirName();
    }

    @Override
	public Map<String, Integer> getPorts() {
		return Collections.emptyMap();
	}
}
