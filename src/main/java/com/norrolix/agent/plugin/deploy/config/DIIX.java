/*
 * Holds the string names used to read and write deployment request XML. A_ constants name
 * attributes, E_ constants name elements, and K_ constants name the keys of key=value lines inside
 * element text. The config classes use the same constant for the dom4j lookup when decoding and
 * for the XML writer when encoding, so both directions stay in step; DeployDmGrpMonConfig, for
 * example, finds <Eps> with E_Eps and writes it back with E_Eps. All members are compile-time
 * constants, so Java copies their values into every class that references them. A changed value
 * therefore takes effect in a caller only after that caller is recompiled.
 */
package com.norrolix.agent.plugin.deploy.config;

/**
 * The class has only static constants and no methods or instance fields, so it carries no state,
 * and the constants are used without creating an instance.
 */
public class DIIX
{

    /**
     * XML attribute names match exactly and case-sensitively in dom4j lookups, so each value here
     * must equal the request text character for character; "id" and "ID" would be different
     * attributes.
     */
    public static final String A_id                   = "id";

    /**
     * The group-monitor config reuses this name at two levels. On <Ep> it holds the instance name,
     * and on each <GrpNode> it holds the node name that is passed to the DmGrpMonIniGrpNode
     * constructor.
     */
    public static final String A_name                 = "name";

    public static final String A_desc                 = "desc";

    /**
     * On <Ep> the group-monitor encoder writes the endpoint type's toString() text under this
     * attribute.
     */
    public static final String A_type                 = "type";

    public static final String A_path                 = "path";

    public static final String A_deployId             = "deployId";

    public static final String A_executeId            = "executeId";

    public static final String A_httpUrl              = "httpUrl";

    public static final String A_deployType           = "deployType";

    public static final String A_clusterId            = "clusterId";

    public static final String A_archIni              = "archIni";

    public static final String A_independentBin       = "independentBin";

    public static final String A_autoRollbackOnFail   = "autoRollbackOnFail";

    public static final String A_remoteArch           = "remoteArch";

    public static final String A_asmPassword          = "asmPassword";

    /**
     * The singular sharedDisk is a different attribute from the plural shareDisks further down, so
     * the two constants cannot stand in for each other.
     */
    public static final String A_sharedDisk           = "sharedDisk";

    public static final String A_sharedDiskDirectory  = "sharedDiskDirectory";

    public static final String A_mirror               = "mirror";

    public static final String A_needCreateTs         = "needCreateTs";

    public static final String A_bpAsBs              = "bpAsBs";

    public static final String A_preserveDataFile              = "preserveDataFile";
    public static final String A_preserveLogFile              = "preserveLogFile";

    public static final String A_start                = "start";

    public static final String A_service              = "service";

    public static final String A_noLog                = "noLog";

    public static final String A_primaryPrior         = "primaryPrior";

    /**
     * outerIP and innerIP are separate attributes, and agentOuterIP further down is a third,
     * distinct one.
     */
    public static final String A_outerIP              = "outerIP";

    public static final String A_innerIP              = "innerIP";

    public static final String A_ipList               = "ipList";

    /**
     * For a group monitor this carries the instance port from getInstPort on encode, and decodeEp
     * fills it back into the monitor.
     */
    public static final String A_port                 = "port";

    public static final String A_key                  = "key";

    public static final String A_os                   = "os";

    public static final String A_osName               = "osName";

    public static final String A_osSummary            = "osSummary";

    public static final String A_cpuSummary           = "cpuSummary";

    /**
     * The group-monitor encoder writes getWorkDirPath(true) here, and decodeEp fills the attribute
     * back into the monitor object.
     */
    public static final String A_workingDirectory     = "workingDirectory";

    public static final String A_needBin              = "needBin";

    public static final String A_binPath              = "binPath";

    public static final String A_existBinPathNoCopy   = "existBinPathNoCopy";

    /**
     * Sits on the <Eps> element, not on each <Ep>. The group-monitor config fills it into the
     * shared DeployEpInitParam and writes it from getDbInitPort, so the attribute name has no Db
     * prefix even though the getter does.
     */
    public static final String A_initPort             = "initPort";

    public static final String A_initMalPort          = "initMalPort";

    public static final String A_initMalInstDwPort    = "initMalInstDwPort";

    public static final String A_initMalDwPort        = "initMalDwPort";

    /**
     * Paired with initPort on the same <Eps> element. These are the two init ports the
     * group-monitor config reads and writes, and it ignores the other init*Port attributes.
     */
    public static final String A_initMonPort          = "initMonPort";

    public static final String A_initAsmMalPort       = "initAsmMalPort";


    public static final String A_initAsmDcrEpPort     = "initAsmDcrEpPort";

    public static final String A_initCssDcrEpPort     = "initCssDcrEpPort";

    /**
     * The MP, SP and BP init ports, along with their AP variants, are each a separate attribute
     * with its own string.
     */
    public static final String A_initMpPort           = "initMpPort";
    public static final String A_initMpApPort         = "initMpApPort";
    public static final String A_initMpMpPort         = "initMpMpPort";

    public static final String A_initSpPort           = "initSpPort";
    public static final String A_initSpApPort         = "initSpApPort";
    public static final String A_initBpPort        = "initBpPort";
    public static final String A_initBpApPort        = "initBpApPort";
    
    public static final String A_initXmalPort        = "initXmalPort";

    public static final String A_auSize               = "auSize";

    public static final String A_redoSize             = "redoSize";

    public static final String A_shareDisks           = "shareDisks";

    public static final String A_size                 = "size";

    public static final String A_redundancy           = "redundancy";


    /**
     * Every <Ep> written by the group-monitor encoder carries the id of the monitor's
     * DeployMainframe here. The capital ID makes it differ from the lowercase id attribute.
     */
    public static final String A_mainframeID          = "mainframeID";

    public static final String A_epSeqNo              = "epSeqNo";

    public static final String A_asmMalPort           = "asmMalPort";

    public static final String A_asmDcrEpPort         = "asmDcrEpPort";

    public static final String A_cssDcrEpPort         = "cssDcrEpPort";

    public static final String A_dscInstName          = "dscInstName";

    public static final String A_xmalHost          = "xmalHost";
    
    public static final String A_apPort               = "apPort";

    public static final String A_mpPort               = "mpPort";

    public static final String A_shadow               = "shadow";

    public static final String A_raft                 = "raft";

    public static final String A_bpGrp = "bpGrp";
    public static final String A_xmalPort =  "xmalPort";


    public static final String A_hostEpName           = "hostEpName";

    public static final String A_timer              = "timer";

    public static final String A_enable             = "enable";

    public static final String A_needStart          = "needStart";

    public static final String A_dwType             = "dwType";

    public static final String A_dwMode             = "dwMode";

    public static final String A_agentOuterIP       = "agentOuterIP";//注意 不是innerIP

    public static final String A_agentPort          = "agentPort";

    public static final String A_iniPath            = "iniPath";

    public static final String A_logPath            = "logPath";

    public static final String A_startParam         = "startParam";

    public static final String A_scriptParam        = "scriptParam";

    public static final String A_serviceName        = "serviceName";

    public static final String A_openWatcher        = "openWatcher";

    public static final String A_killSignal        = "killSignal";

    public static final String A_raftId             = "raftId";

    public static final String A_displayName        = "displayName";

    /**
     * Written on each <GrpNode> as the boolean from isDefaultMonLogPath. It differs by one letter
     * from defaultGmonLogPath, which lives on <DmGrpMonIni>, so swapping the two would read the
     * flag from the wrong element.
     */
    public static final String A_defaultMonLogPath = "defaultMonLogPath";

    /**
     * Written on the <DmGrpMonIni> element as the boolean from isDefaultGmonLogPath and filled
     * back into the ini object on decode.
     */
    public static final String A_defaultGmonLogPath = "defaultGmonLogPath";

    public static final String A_clearAsmDisks      = "clearAsmDisks";

    public static final String A_absolutePath       = "absolutePath";//是否使用绝对路径

    public static final String A_bakUseAp      = "bakUseAp";

    public static final String A_operation = "operation";

    public static final String A_oguid = "oguid";
    public static final String A_from = "from";
    public static final String A_to = "to";

    public static final String A_mode = "mode";

    public static final String A_dbName = "dbName";

    public static final String A_backupParams = "backupParams";

    /**
     * shareFolder and sharedFolder differ by one letter and name two different attributes.
     */
    public static final String A_shareFolder = "shareFolder";

    public static final String A_sharedFolder = "sharedFolder";

    public static final String A_userName = "userName";

    public static final String A_connParams = "connParams";

    public static final String A_primaryInDem = "primaryInDem";

    public static final String A_raftSelfId = "raftSelfId";
    
    public static final String A_xmalHbInterval = "xmalHbInterval";
    
    public static final String A_raftHbInterval = "raftHbInterval";
    
    public static final String A_raftVoteInterval = "raftVoteInterval";
    
    public static final String A_startCmd = "startCmd";

    public static final String A_autoRestart = "autoRestart";

    public static final String A_shadowIniPath = "shadowIniPath";

    public static final String A_fileDir = "fileDir";

    public static final String A_password = "password";

    public static final String A_needCheck = "needCheck";

    public static final String A_osType = "osType";

    public static final String A_file = "file";

    public static final String A_resPkgId = "resPkgId";

    /**
     * 元素增加属性，进行操作标记
     */
    public static final String A_modifyType = "modifyType";
    /**
     * 内核元数据提交标志
     */
    public static final String A_commitFlag = "commitFlag";
    /**
     * 内核成员角色权限
     */
    public static final String A_priority = "priority";

	/** 实例列表 */
	public static final String A_eps = "eps";

    /**
     * 部署请求中的部各类型节点名称
     */
    public static final String E_Service = "Service";

    public static final String E_DmKey = "DmKey";

    public static final String E_DmServers = "DmServers";

    public static final String E_DmServer = "DmServer";

    public static final String E_Meta = "Meta";

    public static final String E_Mainframes = "Mainframes";

    public static final String E_Mainframe = "Mainframe";

    /**
     * The group-monitor decoder expects this element directly under the root and throws if it is
     * missing. Its E_Ep children each describe one endpoint.
     */
    public static final String E_Eps = "Eps";

    /**
     * Repeated under <Eps>, with one element per endpoint. The group-monitor encoder writes one
     * element for each added endpoint, and the decoder creates one monitor for each element it
     * finds.
     */
    public static final String E_Ep = "Ep";

    public static final String E_Css = "Css";

    public static final String E_Asm = "Asm";

    public static final String E_Watcher = "Watcher";

    public static final String E_Ini = "Ini";

    public static final String E_InitParamTemplate = "InitParamTemplate";

    public static final String E_RawFiles = "RawFiles";

    public static final String E_RawFile = "RawFile";

    public static final String E_AsmDiskGroup = "AsmDiskGroup";

    public static final String E_SysDiskGroup = "SysDiskGroup";

    public static final String E_LogDiskGroup = "LogDiskGroup";

    public static final String E_DataDiskGroup = "DataDiskGroup";

    public static final String E_CustomDiskGroup = "CustomDiskGroup";

    public static final String E_FailGroup = "FailGroup";

    public static final String E_DscDmInit = "DscDmInit";

    public static final String E_DmIniTemplate = "DmIniTemplate";

    public static final String E_DmMalIni = "DmMalIni";

    public static final String E_DmArchIniTemplate = "DmArchIniTemplate";

    public static final String E_TimerIni = "TimerIni";

    public static final String E_DmWatcherIniTemplate = "DmWatcherIniTemplate";

    public static final String E_DmDcrCfgIni = "DmDcrCfgIni";

    public static final String E_DmDcrCfgIniGrp = "DmDcrCfgIniGrp";

    public static final String E_DmDcrCfgIniEp = "DmDcrCfgIniEp";

    public static final String E_DmDcrIniTemplate = "DmDcrIniTemplate";

    public static final String E_DmAsvrMalIni = "DmAsvrMalIni";

    public static final String E_Dsc        = "Dsc";

    public static final String E_ExistDsc   = "ExistDsc";

    public static final String E_DeleteDsc  = "DeleteDsc";

    public static final String E_AddDsc     = "AddDsc";

    public static final String E_RebuildDsc = "RebuildDsc";

    public static final String E_Group      = "Group";

    public static final String E_MonRaft    = "MonRaft";

    public static final String E_BackupsetSource    = "BackupsetSource";

    public static final String E_InitParam    = "InitParam";

    public static final String E_DmIni      =  "DmIni";

    public static final String E_DmArchIni  =  "DmArchIni";

    public static final String E_DmArchIniNode  =  "DmArchIniNode";

    public static final String E_DmWatcherIni   =  "DmWatcherIni";

    public static final String E_DmDcrIni    = "DmDcrIni";

    public static final String E_DmMonitorIni =  "DmMonitorIni";

    /**
     * A child of each <Ep>. Its text is the ini body, split on newlines, and it also holds the
     * GrpNode children.
     */
    public static final String E_DmGrpMonIni   = "DmGrpMonIni";

    /**
     * Sits directly under <Ep>, beside DmGrpMonIni rather than inside it. It is optional on
     * decode, and the encoder writes it only for multi monitors.
     */
    public static final String E_MonNode       = "MonNode";

    /**
     * Nested inside DmGrpMonIni. The text of each element holds that node's key=value lines.
     */
    public static final String E_GrpNode       = "GrpNode";

    /**
     * An optional child of a GrpNode, written only for multi monitors. Its text starts with the
     * RAFT_FILE_SIZE and MON_MAGIC lines.
     */
    public static final String E_InitOnlineLogParam = "InitOnlineLogParam";

    public static final String E_DmCssmIni    = "DmCssmIni";

    public static final String E_DeleteEps    = "DeleteEps";

    public static final String E_DeleteEp     = "DeleteEp";

    public static final String E_AddEps       = "AddEps";

    public static final String E_AddEp        = "AddEp";

    public static final String E_RebuildEps   = "RebuildEps";

    public static final String E_RebuildEp    = "RebuildEp";

    public static final String E_RebuildSourceEp    = "RebuildSourceEp";

    public static final String E_ShadowEp    = "ShadowEp";

    public static final String E_ShadowSourceEp    = "ShadowSourceEp";

    public static final String E_SwitchEp    = "SwitchEp";

    public static final String E_SSL   = "SSL";

    public static final String E_Dmap   = "Dmap";

    public static final String E_DbUrls   = "DbUrls";

    public static final String E_PrimaryUrl   = "PrimaryUrl";

    public static final String E_DbUrl   = "DbUrl";

    public static final String E_MoveTablespaceBeforeDelete = "MoveTablespaceBeforeDelete";

    public static final String E_MoveTablespaceAfterAdd = "MoveTablespaceAfterAdd";

    public static final String E_MpIni = "MpIni";
    public static final String E_ModifyMpIni = "ModifyMpIni";
    public static final String E_Tablespace = "Tablespace";
    public static final String E_Rafts = "Rafts" ;

    public static final String E_Raft =  "Raft";

    public static final String E_ExistRaft =  "ExistRaft";

    public static final String E_AddRaft =  "AddRaft";

    public static final String E_AutoDeleteRaft =  "AutoDeleteRaft";

    public static final String E_Districts          =  "Districts";

    public static final String E_District           =  "District";

    public static final String E_SourceDistrict     =  "SourceDistrict";

    public static final String E_Center             =  "Center";

    public static final String E_SourceCenter       =  "SourceCenter";

    public static final String E_Domain             =  "Domain";

    public static final String E_SourceDomain       =  "SourceDomain";

    public static final String E_Tenants            =  "Tenants";

    public static final String E_Tenant             =  "Tenant";

    public static final String E_ExistUser          =  "ExistUser";

    public static final String E_AddUser            =  "AddUser";

    public static final String E_DeleteUser         =  "DeleteUser";

    public static final String E_SourceEp           =  "SourceEp";

    public static final String E_ExistEp            =  "ExistEp";


    /**
     * key值
     */

    public static final String K_DmServiceInfix           = "DmServiceInfix";

    public static final String K_DmAPServicePostfix       = "DmAPServicePostfix";

    public static final String K_DmWatcherServiceInfix    = "DmWatcherServiceInfix";

    /**
     * The key string is DmMonitorServicePostfix, and lookups match that value, whatever the
     * constant is called.
     */
    public static final String K_DmMonitorServiceInfix    = "DmMonitorServicePostfix";

    public static final String K_DmMPServiceInfix         = "DmMPServiceInfix";

    public static final String K_DmSPServiceInfix         = "DmSPServiceInfix";

    public static final String K_DmBPServiceInfix         = "DmBPServiceInfix";

    public static final String K_DmCSSServiceInfix        = "DmCSSServiceInfix";

    public static final String K_DmASMServiceInfix        = "DmASMServiceInfix";

    /**
     * As above, the stored key is DmCSSMServicePostfix.
     */
    public static final String K_DmCSSMServiceInfix       = "DmCSSMServicePostfix";

    public static final String K_RAFT_FILE_PATH           = "RAFT_FILE_PATH";

    /**
     * Becomes the key of the first line of an <InitOnlineLogParam> body; a raft file size of 64
     * gives the line RAFT_FILE_SIZE=64.
     */
    public static final String K_RAFT_FILE_SIZE           = "RAFT_FILE_SIZE";

    /**
     * Becomes the key of the second line of that body. With a magic value of 7 the line reads
     * MON_MAGIC=7, and any modified ini entries follow it.
     */
    public static final String K_MON_MAGIC                = "MON_MAGIC";

}
