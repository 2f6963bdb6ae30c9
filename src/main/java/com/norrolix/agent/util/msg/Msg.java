/*
 * Defines the agent's message: a payload handed to the MSG superclass, plus a numeric type code, a
 * version string and the id of the sending agent. The TYPE_* codes fall into ranges: -2 for tests
 * and -1 for undefined, 1 to 104 for collecting system, middleware and database data, 119 to 122
 * for processes, 130 and 131 for upgrade, 160 for the service shell and 170 for parameter
 * building. The values from 400 to 1404 pair log messages with execution-status messages for SQL,
 * shell, replace, inspection, deployment, SSH, stack and server-log tasks, and also cover index
 * work and client import or display. The codes have gaps, so a new type needs a value that is not
 * already taken.
 */
package com.norrolix.agent.util.msg;

import com.norrolix.agent.Agent;
import com.norrolix.common.util.msg.MSG;

/**
 * Adds routing data to the superclass payload. All three fields are public and mutable, so any
 * holder can change type, version or agentId after construction. type is a plain int with no
 * check, so any value is accepted, including ones outside the listed constants.
 */
public class Msg extends MSG {

    /**
     * Fixed serialization id; under Java serialization, changing it makes streams written with the
     * old value fail to deserialize as Msg.
     */
    private static final long serialVersionUID = 618873556967064685L;

    /**
     * 测试
     */
    public static final int TYPE_TEST = -2;

    /**
     * 默认，未定义
     */
    public static final int TYPE_NULL = -1;

    /**
     * 采集系统配置信息
     */
    public static final int TYPE_GATHER_SYSTEM_CONFIG = 1;

    /**
     * 采集系统状态信息
     */
    public static final int TYPE_GATHER_SYSTEM_STAT = 2;

    /**
     * 采集中间件部署相关内容
     */
    public static final int TYPE_GATHER_MF_CONFIG = 9;

    /**
     * 采集中间件部署相关内容
     */
    public static final int TYPE_GATHER_MF_INFO = 10;

    /**
     * 采集中间件部署相关内容
     */
    public static final int TYPE_GATHER_MF_STAT = 12;

    /**
     * 采集中间件部署相关内容
     */
    public static final int TYPE_GATHER_MF_DISK = 13;

    /**
     * 采集中间件定时脚本相关内容
     */
    public static final int TYPE_GATHER_MF_SCRIPT = 14;

    /**
     * 采集中间件定时脚本相关内容
     */
    public static final int TYPE_GATHER_MF_SCRIPT_STAT = 15;

    /**
     * 采集中间件部署相关内容
     */
    public static final int TYPE_GATHER_MF_CORE_INFO = 16;

    /**
     * 采集中间件部署相关内容
     */
    public static final int TYPE_GATHER_MF_CORE = 17;

    /**
     * 采集中间件部署相关内容
     */
    public static final int TYPE_GATHER_MF_GROUP_INFO = 18;

    /**
     * 采集中间件部署相关内容
     */
    public static final int TYPE_GATHER_MF_GROUP_STAT = 19;

    /**
     * 采集数据库配置及用户关系信息
     */
    public static final int TYPE_GATHER_DB_INFO = 20;

    /**
     * 采集数据库状态信息，虚拟进程、SESSION状态分布、DB内存、数据文件等
     */
    public static final int TYPE_GATHER_DB_STAT = 21;

    /**
     * 采集数据库表空间相关属性
     */
    public static final int TYPE_GATHER_DB_TS = 22;

    /**
     * 采集数据库用户对象数&表空间大小
     */
    public static final int TYPE_GATHER_DB_USER = 23;

    /**
     * 采集自动重启文件信息
     */
    public static final int TYPE_GATHER_DB_AUTO_RESTART = 24;

    /**
     * 采集死锁日志信息
     */
    public static final int TYPE_GATHER_DB_DEADLOCK = 27;

    /**
     * 采集数据库自定义SQL相关信息
     */
    public static final int TYPE_GATHER_DB_UD_SQL_STAT = 28;

    /***
     * 采集SESSION状态信息
     */
    public static final int TYPE_GATHER_DB_SESSION = 29;

    /**
     * 事件状态
     */
    public static final int TYPE_GATHER_DB_EVENT = 30;

    /**
     * 表统计信息
     */
    public static final int TYPE_GATHER_DB_TABLE_STAT = 31;

    /**
     * 采集数据库审计记录相关内容
     */
    public static final int TYPE_GATHER_DB_AUDIT_RECORD = 32;

    /**
     * 采集数据库服务器端运行日志内容
     */
    public static final int TYPE_GATHER_DB_SERVER_LOG = 33;

    /**
     * 采集数据库连接服务器端运行日志内容
     */
    public static final int TYPE_GATHER_DB_RLOG = 34;

    /**
     * 采集数据库备份配置及状态信息
     */
    public static final int TYPE_GATHER_DB_BACKUP_STAT = 35;

    /**
     * 采集数据库备份集记录信息
     */
    public static final int TYPE_GATHER_DB_BACKUPSET_STAT = 37;

    /**
     * 采集数据库归档日志信息
     */
    public static final int TYPE_GATHER_DB_ARCH_STAT = 38;

    /**
     * 采集logsql文件信息
     */
    public static final int TYPE_GATHER_DB_SQL_LOG_FILE = 40;

    /**
     * 获取所有logsql日志
     */
    public static final int TYPE_GATHER_DB_SQL_LOG_VIEW = 41;

    /**
     * 获取所有的ini配置项
     */
    public static final int TYPE_GATHER_DB_INI_FILE = 52;

    /**
     * 采集共享集群相关信息
     */
    public static final int TYPE_GATHER_DB_GROUP_DPC_SQL = 53;

    /**
     * 采集共享集群dpc_sql计划相关信息
     */
    public static final int TYPE_GATHER_DB_GROUP_DPC_SQL_PLAN = 54;

    /**
     * 获取死锁信息
     */
    public static final int TYPE_GATHER_DB_LOCK = 63;

    /**
     * 获取锁等待事务信息
     */
    public static final int TYPE_GATHER_DB_TRX_WAIT = 64;

    /**
     * 获取自定义敏感异常信息
     */
    public static final int TYPE_GATHER_DB_DANGER_EVENT = 65;

    /**
     * 获取JOB作业历史
     */
    public static final int TYPE_GATHER_DB_JOB_HISTORY = 66;

    /**
     * 获取索引分析信息
     */
    public static final int TYPE_GATHER_DB_INDEX = 67;

    /**
     * 对集群执行SQL语句
     */
    public static final int TYPE_GATHER_DB_GROUP_STAT = 69;

    /**
     * 集群的会话信息
     */
    public static final int TYPE_GATHER_DB_GROUP_SESSION = 70;

    /**
     * 数据库备份采集单元
     */
    public static final int TYPE_GATHER_DB_BACKUP = 95;

    /**
     * 数据库信息采集单元
     */
    public static final int TYPE_GATHER_DB_TABLE = 96;

    /**
     * 数据库信息采集单元
     */
    public static final int TYPE_GATHER_DB_UD_SQL = 97;

    /**
     * 数据库增量统计信息采集单元
     */
    public static final int TYPE_GATHER_DB_INCREMENT = 100;

    /**
     * 数据库配置信息采集单元
     */
    public static final int TYPE_GATHER_DB_CONFIG = 101;

    /**
     * dsc信息采集单元
     */
    public static final int TYPE_GATHER_DB_GROUP_INFO = 102;

    /**
     * DSC守护进程控制采集单元
     */
    public static final int TYPE_GATHER_DB_GROUP_PS_WATCH = 103;

    /**
     * 采集dem中部署的数据库相关内容，版本、内核版本等
     */
    public static final int TYPE_GATHER_DEM_PROPS = 104;

    /**
     * 进程变量相关内容
     */
    public static final int TYPE_GATHER_PROCESS_CONFIG = 119;

    /**
     * 进程运行状态信息
     */
    public static final int TYPE_GATHER_PROCESS_STAT = 121;

    /**
     * 进程组运行状态信息
     */
    public static final int TYPE_GATHER_PROCESS_GROUP_STAT = 122;

    /**
     * 执行dem版本检测
     */
    public static final int TYPE_UPGRADE_CHECK_VERSION = 130;

    /**
     * 执行dem自动升级
     */
    public static final int TYPE_UPGRADE_DOWNLOAD = 131;

    /**
     * 服务端执行shell命令
     */
    public static final int TYPE_SERVICE_SHELL_EXEC = 160;

    /**
     * 执行字符型装备
     */
    public static final int TYPE_BUILD_OUT_PARAM = 170;

    /**
     * 数据库SQL日志
     */
    public static final int TYPE_SQL_LOG = 400;

    /**
     * 数据库SQL日志执行状态
     */
    public static final int TYPE_SQL_EXECUTE_STATUS = 401;

    /**
     * shell命令返回日志
     */
    public static final int TYPE_COMMAND_LOG = 500;

    /**
     * shell命令执行状态
     */
    public static final int TYPE_COMMAND_EXECUTE_STATUS = 501;

    /**
     * 批量替换日志信息
     */
    public static final int TYPE_REPLACE_LOG = 601;

    /**
     * 批量替换执行状态信息
     */
    public static final int TYPE_REPLACE_EXECUTE_STATUS = 602;

    /**
     * 巡检任务更新
     */
    public static final int TYPE_INSPECT_TASK_UPDATE = 700;

    /**
     * 添加巡检任务
     */
    public static final int TYPE_INSPECT_ADD_TASKS = 701;

    /**
     * 巡检执行状态更新
     */
    public static final int TYPE_INSPECT_EXECUTE_UPDATE = 702;

    /**
     * 部署任务更新
     */
    public static final int TYPE_DEPLOY_TASK_UPDATE = 800;

    /**
     * 添加部署任务
     */
    public static final int TYPE_DEPLOY_ADD_TASKS = 801;

    /**
     * 部署执行状态更新
     */
    public static final int TYPE_DEPLOY_EXECUTE_UPDATE = 802;

    /**
     * 部署日志更新
     */
    public static final int TYPE_DEPLOY_LOG_UPDATE = 803;

    /**
     * 部署自动启动
     */
    public static final int TYPE_DEPLOY_AUTO_START = 804;

    /**
     * 抑制自动重启部署
     */
    public static final int TYPE_DEPLOY_SUPPRESS_AUTO_RESTART = 805;

    /**
     * SSH日志
     */
    public static final int TYPE_SSH_LOG = 900;

    /**
     * SSH执行状态
     */
    public static final int TYPE_SSH_EXECUTE_STATUS = 901;

    /**
     * 获取栈任务执行状态
     */
    public static final int TYPE_STACK_TASK_EXECUTE_STATUS = 1000;

    /**
     * 获取栈执行状态
     */
    public static final int TYPE_STACK_EXECUTE_STATUS = 1001;

    /**
     * 获取服务器端日志任务执行状态
     */
    public static final int TYPE_SERVERLOG_TASK_EXECUTE_STATUS = 1100;

    /**
     * 获取服务器端日志任务执行情况
     */
    public static final int TYPE_SERVERLOG_EXECUTE_STATUS = 1101;

    /**
     * sql索引日志分析
     */
    public static final int TYPE_SQLVERIFY_LOG = 1200;

    /**
     * 索引优化日志
     */
    public static final int TYPE_INDEXOPTIMIZE_LOG = 1300;

    /**
     * server侧迁移数据
     */
    public static final int TYPE_DEMCLIENT_IMPORT_DATABASE = 1400;

    /**
     * server侧迁移配置信息
     */
    public static final int TYPE_DEMCLIENT_IMPORT_SYSCONFIG = 1401;

    /**
     * 获取server侧系统配置信息
     */
    public static final int TYPE_DEMCLIENT_SHOW_SYSCONFIG = 1402;

    /**
     * 获取Server侧对应主机信息
     */
    public static final int TYPE_DEMCLIENT_SHOW_MAINFRAME = 1403;

    /**
     * 获取Server侧对应数据库信息
     */
    public static final int TYPE_DEMCLIENT_SHOW_DATABASE = 1404;

    /**
     * 消息类型,参照上面的TYPE_*
     */
    public int type = TYPE_NULL;

    /**
     * 版本号
     */
    public String version = "7.5.4";

    /**
     * 消息对应的agent id
     */
    public long agentId = Agent.id;

    /**
     * Java runs super(data) first, then the field initializers, which set the version literal and
     * read the current Agent.id, and only then this body. As a result, agentId holds Agent.id as
     * it was when each message was built, and later changes to Agent.id do not alter existing
     * messages.
     */
    public Msg(int type, Object data) {
        // data is passed to the superclass unchanged; how it is kept is decided there.
        super(data);
        // Overwrites the TYPE_NULL default set by the field initializer, so a message built
        // through this constructor carries the given type; new Msg(Msg.TYPE_SSH_LOG, data) has
        // type 900.
        this.type = type;
    }

}
