package com.norrolix.agent.plugin.service.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务实例的运行参数，如 ReplaceService.IS_LOCAL、ReplaceService.IS_SIMPLE_INFO。
 */
public class ServiceConfig {

    public final Map<String, Object> CONFIG_MAP = new HashMap<String, Object>();

}
