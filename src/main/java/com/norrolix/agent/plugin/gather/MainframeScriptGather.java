package com.norrolix.agent.plugin.gather;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.gather.model.GatherMainframe;
import com.norrolix.agent.plugin.gather.model.gatherData.MainframeScriptStat;
import com.norrolix.agent.shared.Freq;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.util.JsonUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 主机巡检脚本采集：向中心获取本主机的自定义脚本，逐个执行，记录返回码、输出与耗时
 */
public class MainframeScriptGather extends BaseMainframeGather<List<MainframeScriptStat>> {

    /**
     * 单个脚本的最长执行时间(s)
     */
    private static final long SCRIPT_TIMEOUT = 60;

    /**
     * 脚本按主机状态的频次执行
     */
    @Override
    protected Freq getGatherFreq() {
        return Agent.config.gather_mf_stat_freq.value;
    }

    @Override
    protected List<MainframeScriptStat> doGatherData() throws Exception {
        RespMsg respMsg = REQ_RESP(new ReqMsg(Msg.TYPE_GATHER_MF_SCRIPT));
        String respMsgInfo = respMsg != null ? respMsg.payload : null;
        if (StringUtil.isEmpty(respMsgInfo)) {
            return null;
        }
        List<MainframeScriptStat> scriptList = JsonUtil.arrayFromJson(respMsgInfo, MainframeScriptStat.class);
        GatherMainframe mf = BaseMainframeGather.mf;
        for (MainframeScriptStat script : scriptList) {
            script.setResID(mf != null ? mf.id : Agent.id);
            script.setTs(System.currentTimeMillis());
            runScript(script);
        }
        return scriptList.isEmpty() ? null : scriptList;
    }

    @Override
    protected void beforeSendData() throws Exception {
        super.beforeSendData();
        reqMsg = new ReqMsg(Msg.TYPE_GATHER_MF_SCRIPT_STAT, data);
    }

    private void runScript(MainframeScriptStat script) {
        long start = System.currentTimeMillis();
        try {
            String[] command = SystemUtil.isWindows() ? new String[]{"cmd", "/c", script.getScriptContent()}
                    : new String[]{"sh", "-c", script.getScriptContent()};
            // 输出写入临时文件，超时的脚本不会阻塞读取
            File outFile = File.createTempFile("mf_script_", ".out");
            try {
                Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(outFile).start();
                if (!process.waitFor(SCRIPT_TIMEOUT, TimeUnit.SECONDS)) {
                    process.destroyForcibly();
                    throw new RuntimeException("script timeout");
                }
                script.setResult(process.exitValue());
                script.setSuccess(process.exitValue() == 0);
                script.setMsg(new String(Files.readAllBytes(outFile.toPath()), Charset.defaultCharset()).trim());
            } finally {
                outFile.delete();
            }
        } catch (Throwable t) {
            script.setResult(-1);
            script.setSuccess(false);
            script.setMsg(t.getMessage());
        }
        script.setEscapes(System.currentTimeMillis() - start);
    }
}
