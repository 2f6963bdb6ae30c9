package com.norrolix.agent.plugin.misc;

import com.norrolix.agent.plugin.AbstractPlugin;
import com.norrolix.common.util.StringUtil;

/**
 * 加密明文：start encrypt [-e engine] TEXT，结果输出到控制台。不指定 engine 时使用默认方式。
 */
public class EncryptPlugin extends AbstractPlugin {

    private String text;

    private String engine;

    public EncryptPlugin() {
        this(Type.ENCRYPT);
    }

    protected EncryptPlugin(Type type) {
        super(type);
    }

    @Override
    public boolean init(String[] args) {
        // -e engineName text; the value after "-e" is the engine, the last other argument is the text
        boolean isengine = false;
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
        if (StringUtil.isEmpty(text)) {
            System.out.println("Usage: start " + type.toString().toLowerCase() + " [-e engine] ${TEXT}");
            return false;
        }
        return true;
    }

    @Override
    protected void doStart() throws Exception {
        System.out.println(convert(text, engine));
    }

    /**
     * 加密；DecryptPlugin 覆盖为解密，参数解析与输出两者共用
     */
    protected String convert(String text, String engine) {
        return StringUtil.isEmpty(engine) ? StringUtil.encrypt(text) : StringUtil.encrypt(text, engine);
    }
}
