package com.norrolix.agent.plugin.upgrade;

import com.norrolix.agent.Agent;
import com.norrolix.agent.AgentException;
import com.norrolix.agent.plugin.AbstractPlugin;
import com.norrolix.agent.plugin.service.IEmService;
import com.norrolix.agent.util.msg.Msg;
import com.norrolix.agent.util.msg.ReqMsg;
import com.norrolix.agent.util.msg.RespMsg;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.HttpUtil;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.SystemUtil;
import com.norrolix.common.util.ZipUtil;
import com.norrolix.common.util.msg.MSG;
import com.norrolix.common.util.rpc.Rpc;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

/**
 * 升级插件：向中心检查版本（消息130），有新版本时下载升级包（消息131），解压后启动包内的升级脚本。
 * <p>
 * 130 的payload为当前版本 VERSION.SRC_NUM，应答payload为可升级到的版本，无新版本时为空；
 * 131 的payload为要下载的版本，应答payload为zip升级包的Base64文本。升级包根目录含
 * upgrade.sh（Windows为upgrade.bat），以参数 &lt;agent home&gt; &lt;agent.ini&gt; 启动。
 */
public class UpgradePlugin extends AbstractPlugin {

    private final String ini;

    public UpgradePlugin(String ini) {
        super(Type.UPGRADE);
        this.ini = ini;
    }

    /**
     * 每 upgrade_version_check_freq 秒检查一次，升级脚本启动后退出本Agent。
     */
    @Override
    protected void doStart() throws Exception {
        final long freq = Agent.config.upgrade_version_check_freq.value;
        Thread thread = new Thread(() -> {
            while (true) {
                MiscUtil.sleep(freq * 1000L);
                try {
                    if (doUpgrade(null)) {
                        Agent.stop();
                    }
                } catch (RuntimeException logged) {
                    // doUpgrade has logged it
                }
            }
        }, "upgrade-check");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * 升级到version，version为null时向中心检查最新版本。
     * @return 已启动升级脚本时返回true，无需升级时返回false；失败时记录日志后抛出
     */
    public boolean doUpgrade(String version) {
        try {
            return upgrade(version);
        } catch (RuntimeException e) {
            log.warn("Upgrade agent fail! " + e);
            throw e;
        }
    }

    private boolean upgrade(String version) {
        String current = Agent.VERSION + "." + Agent.SRC_NUM;
        if (version == null) {
            RespMsg resp = request(new ReqMsg(Msg.TYPE_UPGRADE_CHECK_VERSION, current), AgentException.UPGRADE_CHECK_VERSION_FAIL);
            version = StringUtil.isEmpty(resp.payload) ? null : MSG.decode(resp.payload, String.class);
        }
        if (StringUtil.isEmpty(version) || version.equals(current)) {
            log.info("Agent version " + current + " is up to date.");
            return false;
        }
        log.info("Upgrade agent from " + current + " to " + version + "...");

        File dir = new File(Agent.TMP_PATH, "upgrade");
        File zip = new File(dir, version + ".zip");
        File unzipDir = new File(dir, version);
        RespMsg resp = request(new ReqMsg(Msg.TYPE_UPGRADE_DOWNLOAD, version), AgentException.UPGRADE_DOWNLOAD_FAIL);
        try {
            FileUtil.delete(unzipDir);
            unzipDir.mkdirs();
            Files.write(zip.toPath(), Base64.getDecoder().decode(MSG.decode(resp.payload, String.class)));
            ZipUtil.unZip(unzipDir.getPath(), zip.getPath(), false);
        } catch (Exception e) {
            AgentException.UPGRADE_DOWNLOAD_FAIL.throwException(e);
        }

        File script = new File(unzipDir, SystemUtil.isWindows() ? "upgrade.bat" : "upgrade.sh");
        try {
            if (!script.isFile()) {
                throw new IllegalStateException("upgrade script(" + script.getPath() + ") not found!");
            }
            if (!SystemUtil.isWindows()) {
                SystemUtil.chmodXXXToFile(script, "ugo+x");
            }
            Agent.start(Arrays.asList(script.getAbsolutePath(), Agent.AGENT_HOME, StringUtil.trimToEmpty(ini)));
        } catch (Exception e) {
            AgentException.UPGRADE_SCRIPT_FAIL.throwException(e);
        }
        return true;
    }

    /**
     * center_url 为 rpc:// 时调用IEmService，否则POST到 center_url + upgrade_center_servlet。
     * 请求失败或应答不成功时抛出fail。
     */
    private RespMsg request(ReqMsg msg, AgentException fail) {
        RespMsg resp = null;
        try {
            String centerUrl = Agent.config.center_url.value;
            if (centerUrl.startsWith(Rpc.PROTOCOL)) {
                resp = Rpc.getService(centerUrl, IEmService.class).msgProcessor(msg);
            } else {
                String url = (centerUrl.endsWith("/") ? centerUrl.substring(0, centerUrl.length() - 1) : centerUrl)
                    + Agent.config.upgrade_center_servlet.value;
                resp = HttpUtil.request(url, msg.resetToken(), RespMsg.class);
            }
        } catch (Exception e) {
            fail.throwException(e);
        }
        if (resp == null || !resp.succ) {
            fail.throwException();
        }
        return resp;
    }
}
