package com.norrolix.agent.plugin.build;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.AbstractPlugin;

/**
 * build 插件。代码中只有它的名字和配置项 build_config_path，没有描述构建步骤，因此它只加载 agent.ini 并报告所用的配置文件。
 */
public class BuildPlugin extends AbstractPlugin {

    public BuildPlugin() {
        super(Type.BUILD);
    }

    @Override
    protected void doStart() throws Exception {
        System.out.println("build config: " + Agent.config.build_config_path.value + ", no build steps are defined.");
    }
}
