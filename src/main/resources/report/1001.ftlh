<#-- 巡检报告 (HtmlReport 1001)：数据为 InspectReport，每个数据库一个 InspectReportContent -->
<#function dt ts><#if ts?? && ts gt 0><#return ts?number_to_datetime?string("yyyy-MM-dd HH:mm:ss")><#else><#return "--"></#if></#function>
<#function size n><#if !n??><#return "--"></#if><#list ["B", "KB", "MB", "GB"] as u><#if n?abs lt 1024 || u == "GB"><#return n?string("0.##") + " " + u></#if><#local n = n / 1024></#list></#function>
<#function pct n><#if !n?? || n?is_nan><#return "--"></#if><#return n?string("0.##") + "%"></#function>
<#macro status c m>
<#if m.enable>
<#if m.unsupport><p class="warn">数据库不支持该巡检项：${m.errorMsg!}</p>
<#elseif m.error><p class="err">巡检失败：${m.errorMsg!}</p>
<#else><#nested></#if>
<#elseif c.dbFail><p class="err">未执行：数据库无法连接</p>
<#else><p class="warn">未执行</p></#if>
</#macro>
<#macro section c i m key>
<h3 id="db${i}_${key}">${m.name!key}</h3>
<@status c m><#nested></@status>
</#macro>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>巡检报告<#if inspectName?has_content> - ${inspectName}</#if></title>
<style>
body { font-family: sans-serif; font-size: 13px; margin: 20px; }
table { border-collapse: collapse; margin: 6px 0 12px; }
th, td { border: 1px solid #999; padding: 3px 8px; text-align: left; vertical-align: top; }
th { background: #e8e8e8; }
h2 { border-bottom: 2px solid #336; margin-top: 32px; }
.err { color: #c00; }
.warn { color: #b60; }
pre { margin: 0; white-space: pre-wrap; }
</style>
</head>
<body>
<h1>巡检报告<#if inspectName?has_content> - ${inspectName}</#if></h1>
<table>
<tr><th>生成时间</th><td>${dt(createTs)}</td></tr>
<#if lastCreateTs gt 0><tr><th>上次巡检时间</th><td>${dt(lastCreateTs)}</td></tr></#if>
<tr><th>数据库</th><td><#list reportContents as c><a href="#db${c?index}">${c.dbName!"--"}</a><#sep>, </#list></td></tr>
</table>
<#list reportContents as c>
<#assign i = c?index>
<h2 id="db${i}">数据库 ${c.dbName!"--"}</h2>

<h3 id="db${i}_c2_grade">健康度</h3>
<p>得分：<b>${c.healthGrade}</b> / 100</p>
<table>
<tr><th>分组</th><th>问题</th><th>扣分</th><th>建议</th></tr>
<#list c.gradeItems![] as g>
<tr><td><a href="#db${i}_${g[0]}">${g[0]}</a></td><td>${g[1]!}</td><td>${g[2]!}</td><td>${g[3]!}</td></tr>
<#else><tr><td colspan="4">无扣分项</td></tr>
</#list>
</table>
<p id="db${i}_c2_misc">检查范围：归档 ${c.archDays} 天，备份 ${c.backupDays} 天，备份校验 ${c.backupCheckDays} 天，死锁 ${c.deadlockDays} 天，运行日志 ${c.logDays} 天</p>

<h3 id="db${i}_c2_mfSummary">主机基本信息</h3>
<#if c.mfFail><p class="err">无法从主机的代理服务获取主机信息</p></#if>
<table>
<tr><th>IP</th><td>${c.mfIp!"--"}</td></tr>
<tr><th>操作系统</th><td>${c.mfOs!"--"}</td></tr>
<tr><th>CPU 数</th><td>${c.mfCpu}</td></tr>
<tr><th>内存</th><td>${size(c.mfMem)}</td></tr>
<tr><th>运行时间</th><td>${c.getMfUptime()}</td></tr>
</table>
<h3 id="db${i}_c2_mfDisk">文件系统</h3>
<table>
<tr><th>名称</th><th>挂载点</th><th>类型</th><th>总大小</th><th>已用</th><th>可用</th><th>使用率</th></tr>
<#list c.mfDiskList as d>
<tr><td>${d.name!}</td><td>${d.mount!}</td><td>${d.type!}</td><td>${size(d.total)}</td><td>${size(d.used)}</td><td>${size(d.free)}</td><td>${pct(d.usedPercent)}</td></tr>
<#else><tr><td colspan="7">--</td></tr>
</#list>
</table>

<h3 id="db${i}_c2_dbSummary">数据库基本信息</h3>
<#if c.dbFail><p class="err">无法连接数据库，状态：${c.dbStatus!"--"}</p><#else>
<table>
<tr><th>实例名</th><td>${c.instanceName!"--"}</td><th>类型</th><td>${c.dbType!"--"}</td></tr>
<tr><th>状态</th><td>${c.dbStatus!"--"}</td><th>模式</th><td>${c.instanceMode!"--"}</td></tr>
<tr><th>版本</th><td>${c.dbVersion!"--"}</td><th>启动时间</th><td>${c.dbStartupTime!"--"}</td></tr>
<tr><th>页大小</th><td>${c.pageSize}</td><th>簇大小</th><td>${c.extentSize}</td></tr>
<tr><th>大小写敏感</th><td>${c.caseSensitive?string("是", "否")}</td><th>字符集</th><td>${c.getCharCodeName()}</td></tr>
<tr><th>授权序列号</th><td>${c.licenseServerSerie!"--"}</td><th>防伪码</th><td>${c.licenseSeriesNo!"--"}</td></tr>
<tr><th>授权用户</th><td>${c.licenseUser!"--"}</td><th>授权用户数</th><td>${c.licenseUserNum}</td></tr>
<tr><th>授权过期时间</th><td>${c.licenseExpiredDate!"--"}</td><th>库龄(天)</th><td>${c.liveDays}</td></tr>
</table>
</#if>
<h3 id="db${i}_c2_dbCluster">集群</h3>
<table>
<tr><th>集群类型</th><td>${c.clusterType!"--"}</td></tr>
<#if c.dpcInfo??><tr><th>DPC</th><td>${c.dpcInfo.raftName!"--"}</td></tr></#if>
<#if c.mcopyInfo??><tr><th>MCOPY</th><td>XMAL 端口 ${c.mcopyInfo.xmalPort}</td></tr></#if>
<#if c.dwInfo??><tr><th>数据守护</th><td>组 ${c.dwInfo.groupName!"--"}，模式 ${c.dwInfo.dwMode!"--"}，状态 ${c.dwInfo.dwStatus!"--"}</td></tr></#if>
<#list c.dscEpInfos![] as ep><tr><th>DSC 节点 ${ep.seqno}</th><td>${ep.name!} ${ep.mode!} ${ep.status!}</td></tr></#list>
<#list c.dscAsmGroups![] as g><tr><th>ASM 磁盘组 ${g.groupName!}</th><td>${g.totalMb} MB，使用率 ${pct(g.usedPercent)}</td></tr></#list>
</table>

<@section c i c.resUsedMeta "c2_resUsed">
<table>
<tr><th colspan="2">主机</th><th colspan="2">数据库进程</th></tr>
<#if c.mfStat??>
<tr><td>CPU 使用率</td><td>${pct(c.mfStat.cpuUsedPercent)}</td><td>CPU 使用率</td><td>${pct((c.dbStat.cpuUseRate)!0)}</td></tr>
<tr><td>内存</td><td>${size(c.mfStat.memUsed)} / ${size(c.mfStat.memTotal)}</td><td>内存</td><td>${size((c.dbStat.memUse)!0)}</td></tr>
<tr><td>SWAP</td><td>${size(c.mfStat.swapUsed)} / ${size(c.mfStat.swapTotal)}</td><td>线程数</td><td>${(c.dbStat.threadCount)!"--"}</td></tr>
<#else>
<tr><td colspan="2" class="warn">无主机数据</td><td>CPU 使用率</td><td>${pct((c.dbStat.cpuUseRate)!0)}</td></tr>
<tr><td colspan="2"></td><td>内存</td><td>${size((c.dbStat.memUse)!0)}</td></tr>
<tr><td colspan="2"></td><td>线程数</td><td>${(c.dbStat.threadCount)!"--"}</td></tr>
</#if>
<tr><td colspan="2"></td><td>会话数 / 活动会话数</td><td>${(c.dbStat.sessionCount)!"--"} / ${(c.dbStat.activeSessionCount)!"--"}</td></tr>
<tr><td colspan="2"></td><td>任务队列 等待 / 就绪</td><td>${(c.dbStat.waiting)!"--"} / ${(c.dbStat.ready)!"--"}</td></tr>
</table>
</@section>

<@section c i c.memPoolMeta "c2_memPool">
<table>
<tr><th>名称</th><th>初始大小</th><th>当前大小</th><th>目标大小</th><th>扩展次数</th></tr>
<#list c.memPools as p><tr><td>${p.name!}</td><td>${size(p.orgSize)}</td><td>${size(p.totalSize)}</td><td>${size(p.targetSize)}</td><td>${p.extendCount}</td></tr>
<#else><tr><td colspan="5">--</td></tr></#list>
</table>
</@section>

<@section c i c.bufPoolMeta "c2_bufPool">
<table>
<tr><th>名称</th><th>页数</th><th>总页数</th><th>最大页数</th><th>淘汰次数</th></tr>
<#list c.bufPools as p><tr><td>${p.name!}</td><td>${p.pageCount}</td><td>${p.totalPageCount}</td><td>${p.maxPageCount}</td><td>${p.discardCount}</td></tr>
<#else><tr><td colspan="5">--</td></tr></#list>
</table>
</@section>

<@section c i c.dictCacheMeta "c2_dictCache">
<#if c.dictCache??>
<table>
<tr><th>总大小</th><th>已用</th><th>字典对象数</th><th>LRU 淘汰大小</th><th>LRU 淘汰次数</th></tr>
<tr><td>${size(c.dictCache.totalSize)}</td><td>${size(c.dictCache.usedSize)}</td><td>${c.dictCache.dictCount}</td><td>${size(c.dictCache.lruDiscardSize)}</td><td>${c.dictCache.lruDiscardCount}</td></tr>
</table>
<#else><p>--</p></#if>
</@section>

<@section c i c.segLargeMeta "c2_segLarge">
<table>
<tr><th>模式</th><th>对象</th><th>类型</th><th>表空间</th><th>大小</th></tr>
<#list c.largeObjectList as o><tr><td>${o.schema!}</td><td>${o.name!}</td><td>${o.type!}</td><td>${o.tablespace!}</td><td>${size(o.size * 1024)}</td></tr>
<#else><tr><td colspan="5">--</td></tr></#list>
</table>
</@section>

<@section c i c.segFragMeta "c2_segFrag">
<table>
<tr><th>模式</th><th>对象</th><th>类型</th><th>使用</th><th>占用</th><th>碎片率</th></tr>
<#list c.fragObjectList as o><tr><td>${o.schema!}</td><td>${o.name!}</td><td>${o.type!}</td><td>${size(o.size * 1024)}</td><td>${size(o.occupySize * 1024)}</td><td><#if o.occupySize gt 0>${pct(100 - o.size * 100 / o.occupySize)}<#else>--</#if></td></tr>
<#else><tr><td colspan="6">--</td></tr></#list>
</table>
</@section>

<@section c i c.tableSpaceMeta "c2_tablespace">
<p>数据文件 ${c.dataFileTotalNum} 个，总大小 ${size(c.tableSpaceTotalSize * 1024)}，较上次增长 ${size(c.tableSpaceTotalSizeIncre * 1024)}</p>
<table>
<tr><th>名称</th><th>类型</th><th>状态</th><th>文件数</th><th>总大小</th><th>空闲</th><th>使用率</th><th>增长</th></tr>
<#list c.tableSpaceList as t><tr><td>${t.name!}</td><td>${t.getTypeStr()!}</td><td>${t.getStatusStr()!}</td><td>${t.fileNum}</td><td>${size(t.totalSize * 1024)}</td><td>${size(t.freeSize * 1024)}</td><td>${pct(t.usedPercent)}</td><td>${size(t.totalSizeIncre * 1024)}</td></tr>
<#else><tr><td colspan="8">--</td></tr></#list>
</table>
</@section>

<@section c i c.rlogMeta "c2_rlog">
<p>总空间 ${size(c.rlogTotalSpace)}，空闲 ${size(c.rlogFreeSpace)} (${pct(c.rlogFreePercent * 100)})，文件 LSN ${c.rlogFileLSN?c}，当前 LSN ${c.rlogCurLSN?c}</p>
<table>
<tr><th>文件</th><th>路径</th><th>大小</th></tr>
<#list c.rlogFileList as f><tr><td>${f.fileName!}</td><td>${f.filePath!}</td><td>${size(f.fileSize)}</td></tr>
<#else><tr><td colspan="3">--</td></tr></#list>
</table>
</@section>

<@section c i c.archMeta "c2_archStatus">
<table>
<tr><th>名称</th><th>类型</th><th>目标</th><th>状态</th><th>文件大小(MB)</th><th>空间限制(MB)</th></tr>
<#list c.archList as a><tr><td>${a.name!}</td><td>${a.type!}</td><td>${a.dest!}</td><td>${a.status!}</td><td>${a.fileSize}</td><td>${a.spaceLimit}</td></tr>
<#else><tr><td colspan="6">未配置归档</td></tr></#list>
</table>
<h4 id="db${i}_c2_archFile">归档文件</h4>
<table>
<tr><th>名称</th><th>路径</th><th>关闭时间</th><th>大小</th><th>状态</th></tr>
<#list c.archFileList as f><tr><td>${f.name!}</td><td>${f.path!}</td><td>${f.closeTime!}</td><td>${size(f.len)}</td><td>${f.status!}</td></tr>
<#else><tr><td colspan="5">--</td></tr></#list>
</table>
</@section>

<@section c i c.backupMeta "c2_backupset">
<p>库备份文件 ${c.backupFullFileNum} 个，总大小 ${size(c.backupFullTotalSize)}</p>
<table>
<tr><th>名称</th><th>类型</th><th>路径</th><th>时间</th><th>大小</th><th>有效</th></tr>
<#list c.backupList as b><tr><td>${b.backupName!}</td><td>${b.rangeAndTypeName!}</td><td>${b.backupPath!}</td><td>${dt(b.backupTime)}</td><td>${size(b.size)}</td><td>${b.getValidString()!}</td></tr>
<#else><tr><td colspan="6">无备份</td></tr></#list>
</table>
</@section>

<@section c i c.sessionMeta "c2_sessSummary">
<p>最大会话数 ${c.sessionMaxNum}，当前会话数 ${c.sessionTotalNum}，活动会话数 ${c.sessionActiveNum}</p>
<h4 id="db${i}_c2_sessActive">活动会话</h4>
<table>
<tr><th>会话</th><th>用户</th><th>客户端</th><th>应用</th><th>创建时间</th><th>状态</th><th>SQL</th></tr>
<#list c.sessionActiveList![] as s><tr><td>${s.sessId!}</td><td>${s.userName!}</td><td>${s.clntIp!}</td><td>${s.appName!}</td><td>${s.createTime!}</td><td>${s.state!}</td><td><pre>${s.sqlText!}</pre></td></tr>
<#else><tr><td colspan="7">--</td></tr></#list>
</table>
<h4 id="db${i}_c2_sessBlock">阻塞</h4>
<table>
<tr><th>等待会话</th><th>等待时间(ms)</th><th>SQL</th><th>阻塞会话</th><th>阻塞 SQL</th></tr>
<#list c.sessionWaitList as w><tr><td>${w.sessId}</td><td>${w.waitTime}</td><td><pre>${w.sql!}</pre></td><td>${w.waitForSessId}</td><td><pre>${w.waitForSql!}</pre></td></tr>
<#else><tr><td colspan="5">无阻塞</td></tr></#list>
</table>
</@section>

<@section c i c.deadlockMeta "c2_deadlock">
<table>
<tr><th>时间</th><th>事务</th><th>会话</th><th>用户</th><th>客户端</th><th>SQL</th></tr>
<#list c.deadlockList as d><tr><td>${dt(d.happenTime)}</td><td>${d.trxId}</td><td>${d.sessId}</td><td>${d.userName!}</td><td>${d.clntIp!}</td><td><pre>${d.sqlText!}</pre></td></tr>
<#else><tr><td colspan="6">无死锁</td></tr></#list>
</table>
</@section>

<@section c i c.userMeta "c2_user">
<table>
<tr><th>用户</th><th>锁定</th><th>最近锁定</th><th>登录失败次数</th><th>表数</th><th>表增长</th><th>会话数</th><th>口令过期</th></tr>
<#list c.userList as u><#assign locked = u.lockedStatus == 1 || u.lockedStatus == 3><#-- as GradeTask counts locked users -->
<tr><td>${u.userName!}</td><td<#if locked> class="err"</#if>>${locked?string("已锁定", "否")}</td><td>${u.lastestLocked!"--"}</td><td>${u.failedNum}</td><td>${u.tableNum}</td><td>${u.tableNumIncre}</td><td>${u.sessNum}</td><td>${u.expireDate!"--"}</td></tr>
<#else><tr><td colspan="8">--</td></tr></#list>
</table>
</@section>

<@section c i c.indexMeta "c2_index">
<table>
<tr><th>模式</th><th>表</th><th>索引</th><th>类型</th></tr>
<#list c.invalidIndexList as x><tr><td>${x.schema!}</td><td>${x.table!}</td><td>${x.name!}</td><td>${x.type!}</td></tr>
<#else><tr><td colspan="4">无失效索引</td></tr></#list>
</table>
</@section>

<@section c i c.jobMeta "c2_job">
<table>
<tr><th>作业</th><th>用户</th><th>启用</th><th>创建时间</th><th>上次执行</th></tr>
<#list c.jobList as j><tr><td>${j.name!}</td><td>${j.userName!}</td><td>${j.enable?string("是", "否")}</td><td>${dt(j.createTime)}</td><td><#if j.lastHistory??>${dt(j.lastHistory.startTime)} ${j.lastHistory.isSuccess()?string("成功", "失败")}<#else>--</#if></td></tr>
<#else><tr><td colspan="5">无作业</td></tr></#list>
</table>
</@section>

<@section c i c.linkMeta "c2_link">
<table>
<tr><th>名称</th><th>类型</th><th>所有者</th><th>公有</th><th>登录用户</th><th>主机</th></tr>
<#list c.linkList as l><tr><td>${l.name!}</td><td>${l.type!}</td><td>${l.owner!}</td><td>${l.pub?string("是", "否")}</td><td>${l.loginUser!}</td><td>${l.host!}</td></tr>
<#else><tr><td colspan="6">无外部链接</td></tr></#list>
</table>
</@section>

<@section c i c.logHistoryMeta "c2_runlog">
<table>
<tr><th>时间</th><th>级别</th><th>内容</th></tr>
<#list c.logHistoryList![] as l><tr><td>${dt(l.logTime)}</td><td>${l.logLevel}</td><td><pre>${l.logContent!}</pre></td></tr>
<#else><tr><td colspan="3">--</td></tr></#list>
</table>
</@section>

<@section c i c.dminiMeta "c2_dmini">
<p>参数 ${c.dminiMap?size} 个，与缺省值不同的参数：</p>
<table>
<tr><th>参数</th><th>值</th></tr>
<#list c.dirtyDminiMap as k, v><tr><td>${k}</td><td>${v?join(" / ")}</td></tr>
<#else><tr><td colspan="2">--</td></tr></#list>
</table>
</@section>

<#list customizedTaskNameSet as name>
<#assign m = c.customizedTaskContentMetaMap[name]!>
<h3 id="db${i}_custom_${name?index}">${name}</h3>
<#if m?has_content>
<@status c m>
<#list c.customizedTaskMap[name]![] as rows>
<table>
<#list rows as row><tr><#list row as v><#if row?is_first><th>${v!}</th><#else><td>${v!"NULL"}</td></#if></#list></tr></#list>
</table>
</#list>
</@status>
<#elseif c.dbFail><p class="err">未执行：数据库无法连接</p>
<#else><p class="warn">未执行</p></#if>
</#list>
</#list>
</body>
</html>
