/*
 * Installs or removes the agent's key file at Agent.KEY_FILE_PATH, depending on the plugin type.
 * For install, init parses the arguments into the engine and text fields, printing usage and
 * returning false when they are unusable. doStart then reads those fields, builds a ServiceKey,
 * encodes it with ServiceKeyUtil and writes the bytes. Uninstall needs no arguments and deletes
 * the file if it is present.
 */
package com.norrolix.agent.plugin.misc;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.AbstractPlugin;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.StringUtil;

import java.io.File;

public class ServiceKeyPlugin extends AbstractPlugin {

    public static Log log = LogFactory.getLog(ServiceKeyPlugin.class);

    private String text;

    private String engine;

    public ServiceKeyPlugin(Type type) {
        super(type);
    }

    @Override
    public boolean init(String[] args) {
        /**
         * 安装服务密钥时，校验参数是否合法
         */
        if (this.type == Type.INSTALL_SERVICE_KEY) {
            if (args.length < 2) {
                printUsage();
                return false;
            }
            // -e engineName text
            boolean isengine = false;
            // args[0] is skipped. A "-e" flag makes the next argument the engine, and any other
            // argument becomes the text, so the last one wins; for example, [x, -e, E, a, b] gives
            // engine E and text b.
            for (int i = 1; i < args.length; i++) {
                if (StringUtil.equals("-e", args[i])) {
                    isengine = true;
                    continue;
                }
                if (isengine) {
                    engine = args[i];
                    isengine = false;
                    continue;
                }
                text = args[i];
            }
            //如果未指定加密引擎，取默认加密引擎
            if (StringUtil.isEmpty(engine)) {
                // With no -e value, or with a trailing -e, the engine name defaults to
                // StringUtil's class name.
                engine = StringUtil.class.getName();
            }
            if (StringUtil.isEmpty(text)) {
                printUsage();
                return false;
            }
        } else if (this.type == Type.UNINSTALL_SERVICE_KEY) {
            //卸载操作无需参数

        }
        return true;
    }

    private void printUsage() {
        System.out.println("Usage: start " + Type.INSTALL_SERVICE_KEY.toString().toLowerCase() + " [-e engine] ${TEXT}");
        System.out.println("Usage: start " + Type.UNINSTALL_SERVICE_KEY.toString().toLowerCase());
    }

    @Override
    protected void doStart() throws Exception {
        File file = new File(Agent.KEY_FILE_PATH);
        if (this.type == Type.INSTALL_SERVICE_KEY) {
            // An existing key file is never overwritten; it has to be uninstalled first.
            if (file.exists()) {
                System.out.println("Key file already existed, run uninstall_service_key to uninstall it!");
            } else {
                ServiceKey key = new ServiceKey();
                key.setVersion(ServiceKey.VERSION);
                key.setEngine(engine);
                key.setPlainKey(text);

                // Encoding happens before the file is created, so an encoding failure leaves no
                // empty key file behind.
                byte[] bytes = ServiceKeyUtil.encodeKey(key);
                file.createNewFile();
                FileUtil.writeBytes(file, bytes);
                System.out.println("Key file: \"" + Agent.KEY_FILE_PATH + "\" generated.");
            }
        } else if (this.type == Type.UNINSTALL_SERVICE_KEY) {
            if (file.exists()) {
                file.delete();
                System.out.println("Key file: \"" + Agent.KEY_FILE_PATH + "\" deleted.");
            } else {
                System.out.println("Key file does not exists.");
            }
        }
    }
}
