/*
 * Keeps the timers of asynchronous standbys in step with group changes by dropping and creating
 * those timers on the instances they depend on. For DW_ADJUST, the deleted and added asynchronous
 * standbys are used. For DW_STANDBY_SWITCH, each operated instance's source counts as removed and
 * the operated instance counts as added, when either is of the asynchronous type. Target instances
 * come from the existing instances minus those leaving, filtered per standby by host name or
 * instance type. All drops run before any add, each over its own connection, and error codes -514,
 * -823 and -828 are handled specially.
 */
package com.norrolix.agent.plugin.deploy.task.redeploy.dw;

import com.norrolix.agent.plugin.deploy.model.BaseDeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployEp;
import com.norrolix.agent.plugin.deploy.model.DeployGroup;
import com.norrolix.agent.plugin.deploy.model.IRedeployGroup;
import com.norrolix.agent.plugin.deploy.model.ini.Timer;
import com.norrolix.agent.plugin.deploy.task.redeploy.BaseRedeployTask;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * <b>动态调整定时器配置</b>
 */
public class RedeployDwAdjustTimerTask extends BaseRedeployTask {
    /**
     * 用于获取依赖组信息
     */
    private DeployGroup group;

    public RedeployDwAdjustTimerTask(DeployGroup group) {
        this.group = group;
    }

    @Override
    public String getTaskName() {
        return "动态调整定时器配置";
    }

    @Override
    protected boolean doService() throws Throwable {
        List<DeployEp> delAsyncEps = new ArrayList<>();
        List<DeployEp> addAsyncEps = new ArrayList<>();
        // Only STANDBY_ASYNC instances are collected; other instance types and other group
        // operations leave both lists empty, which ends the task at the check below.
        if (group.isOperation(IRedeployGroup.GroupOperation.DW_ADJUST)) {
            group.getDelDmServerList(true).stream()
                    .filter(ep -> ep.isEpType(BaseDeployEp.EpType.STANDBY_ASYNC))
                    .forEach(ep -> delAsyncEps.add(ep));
            group.getAddDmServerList(true).stream()
                    .filter(ep -> ep.isEpType(BaseDeployEp.EpType.STANDBY_ASYNC))
                    .forEach(ep -> addAsyncEps.add(ep));
        } else if (group.isOperation(IRedeployGroup.GroupOperation.DW_STANDBY_SWITCH)) {
            // On a switch, the source of each operated instance is treated as the standby whose
            // timer must be dropped.
            group.getOperateDmServerList(true).stream()
                    .map(operateEp -> operateEp.getOperateSourceEp())
                    .filter(ep -> ep.isEpType(BaseDeployEp.EpType.STANDBY_ASYNC))
                    .forEach(ep -> delAsyncEps.add(ep));
            group.getOperateDmServerList(true).stream()
                    .filter(ep -> ep.isEpType(BaseDeployEp.EpType.STANDBY_ASYNC))
                    .forEach(ep -> addAsyncEps.add(ep));
        }
        if (MiscUtil.isEmpty(delAsyncEps) && MiscUtil.isEmpty(addAsyncEps)) {
            taskUpdated("无需调整");
            return true;
        }

        /// 获取现有环境的实例
        List<DeployEp> otherEps = group.getExistDmServerList(true);
        // Instances leaving the group, or replaced by a switch, are taken out so that no timer is
        // dropped or created on them.
        if (group.isOperation(IRedeployGroup.GroupOperation.DW_ADJUST)) { // 调整方式需要排除将被删除的
            otherEps.removeAll(group.getDelDmServerList(true));
        } else if (group.isOperation(IRedeployGroup.GroupOperation.DW_STANDBY_SWITCH)) { // 切换备库时需要排除被切换的源实例
            group.getOperateDmServerList(true).stream().forEach(operateEp -> otherEps.remove(operateEp.getOperateSourceEp()));
        }

        // The drop template takes the timer's node name; the %d slots in the add template need
        // integral values from Timer, otherwise String.format throws.
        String delTimerSql = "SP_DROP_TIMER('%s');";
        String addTimerSql = "SP_ADD_TIMER('%s', %d, %d, %d, %d, '%s', '%s', '%s', '%s', %d, '%s', %d);";
        // One variable serves every connection and each is closed in finally, which runs after the
        // catch, so the -514 retry still works on the open connection.
        Connection conn = null;

        /// 在异步备库对应的源实例上删除其定时器
        for (DeployEp delAsyncEp : delAsyncEps) {
            // The filter reads as (no host name and instance is PRIMARY, STANDBY_REALTIME or
            // STANDBY_TIMELY) or (instance is named as the host). For example, hostEpName EP01
            // selects only instance EP01, while an empty hostEpName selects every primary,
            // realtime and timely standby left in otherEps.
            for (DeployEp existEp : MiscUtil.filter(otherEps, (ep) -> StringUtil.isEmpty(delAsyncEp.getHostEpName())
                    && (ep.isEpType(BaseDeployEp.EpType.PRIMARY)
                    || ep.isEpType(BaseDeployEp.EpType.STANDBY_REALTIME)
                    || ep.isEpType(BaseDeployEp.EpType.STANDBY_TIMELY))
                    || StringUtil.equals(delAsyncEp.getHostEpName(), ep.getInstName()))) {
                try {
                    conn = connectEp(existEp.getConnectHost(), String.valueOf(existEp.getInstPort()),
                            existEp.getLoginUserName(), existEp.getLoginPassword(), false, true,
                            existEp.getMetaData().getSslLoginUrl(), false);

                    taskUpdated(new StringBuilder("实例").append(existEp.getInstName()).append("动态删除定时器")
                            .append(delAsyncEp.getTimer().getNodeName()).toString());
                    execSql(conn, String.format(delTimerSql, delAsyncEp.getTimer().getNodeName()));
                } catch (Exception e) {
                    // On error -514 the drop is retried through alterMountExecute. If the retry
                    // also fails, the retry's exception goes to throwDelException.
                    if (e instanceof SQLException && ((SQLException) e).getErrorCode() == -514) {
                        alterMountExecute(conn, (connection) -> {
                            try {
                                execSql(connection, String.format(delTimerSql, delAsyncEp.getTimer().getNodeName()));
                            } catch (Exception e1) {
                                throwDelException(e1);
                            }
                        });
                    } else {
                        throwDelException(e);
                    }
                } finally {
                    MiscUtil.close(conn);
                }
            }
        }

        /// 在异步备库对应的源实例上新增其定时器
        for (DeployEp addAsyncEp : addAsyncEps) {
            Timer timer = addAsyncEp.getTimer();
            // parse fills the timer's fields from its content; it must run before the loop because
            // both format calls read those fields.
            timer.parse(timer.getContent()); // 将内容解析到各个字段中

            for (DeployEp existEp : MiscUtil.filter(otherEps, (ep) -> StringUtil.isEmpty(addAsyncEp.getHostEpName())
                    && (ep.isEpType(BaseDeployEp.EpType.PRIMARY)
                    || ep.isEpType(BaseDeployEp.EpType.STANDBY_REALTIME)
                    || ep.isEpType(BaseDeployEp.EpType.STANDBY_TIMELY))
                    || StringUtil.equals(addAsyncEp.getHostEpName(), ep.getInstName()))) {
                try {
                    conn = connectEp(existEp.getConnectHost(), String.valueOf(existEp.getInstPort()),
                            existEp.getLoginUserName(), existEp.getLoginPassword(), false, true,
                            existEp.getMetaData().getSslLoginUrl(), false);

                    // 如果TIMER_INI是0的话，需要开启定时器功能
                    Statement stmt = conn.createStatement();
                    // Only the first row is read; if the query returns no row, TIMER_INI is left
                    // unchanged.
                    ResultSet rs = stmt.executeQuery("SELECT SF_GET_PARA_VALUE(2, 'TIMER_INI');");
                    if (rs.next()) {
                        if (rs.getInt(1) == 0) {
                            taskUpdated(new StringBuilder("实例").append(existEp.getInstName()).append("动态设置TIMER_INI=1").toString());
                            execSql(conn, "SP_SET_PARA_VALUE(1, 'TIMER_INI', 1);");
                        }
                    }

                    // 新增定时器
                    taskUpdated(new StringBuilder("实例").append(existEp.getInstName()).append("动态新增定时器").append(timer.getNodeName()).toString());
                    // The retry below repeats this argument list, so any change to the template or
                    // arguments must be made in both places.
                    execSql(conn, String.format(addTimerSql, timer.getNodeName(), timer.getType(),
                            timer.getFreqMonthWeekInterval(), timer.getFreqSubInterval(), timer.getFreqMinuteInterval(),
                            StringUtil.trimToEmpty(timer.getStartTime()), StringUtil.trimToEmpty(timer.getEndTime()),
                            StringUtil.trimToEmpty(timer.getDuringStartDate()), StringUtil.trimToEmpty(timer.getDuringEndDate()),
                            timer.getNoEndDateFlag(), StringUtil.trimToEmpty(timer.getDescribe()), timer.getIsValid()));
                } catch (Exception e) {
                    // The add follows the same -514 retry path, and a failed retry passes its
                    // own exception to throwAddException.
                    if (e instanceof SQLException && ((SQLException) e).getErrorCode() == -514) {
                        alterMountExecute(conn, (connection) -> {
                            try {
                                execSql(connection, String.format(addTimerSql, timer.getNodeName(), timer.getType(),
                                        timer.getFreqMonthWeekInterval(), timer.getFreqSubInterval(), timer.getFreqMinuteInterval(),
                                        StringUtil.trimToEmpty(timer.getStartTime()), StringUtil.trimToEmpty(timer.getEndTime()),
                                        StringUtil.trimToEmpty(timer.getDuringStartDate()), StringUtil.trimToEmpty(timer.getDuringEndDate()),
                                        timer.getNoEndDateFlag(), StringUtil.trimToEmpty(timer.getDescribe()), timer.getIsValid()));
                            } catch (Exception e2) {
                                throwAddException(e2);
                            }
                        });
                    } else {
                        throwAddException(e);
                    }
                } finally {
                    MiscUtil.close(conn);
                }
            }
        }
        return true;
    }

    /**
     * A -828 error while adding is reported as the timer already existing and then swallowed; any
     * other exception is rethrown and leaves doService.
     */
    private void throwAddException(Exception e) throws Exception {
        if (e instanceof SQLException && ((SQLException) e).getErrorCode() == -828) {
            taskUpdated("定时器已存在");
        } else {
            throw e;
        }
    }

    /**
     * A -823 error while dropping is reported as the timer no longer existing and then swallowed;
     * any other exception is rethrown.
     */
    private void throwDelException(Exception e) throws Exception {
        if (e instanceof SQLException && ((SQLException) e).getErrorCode() == -823) {
            taskUpdated("定时器已不存在");
        } else {
            throw e;
        }
    }
}
