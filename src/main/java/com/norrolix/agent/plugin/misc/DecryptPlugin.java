package com.norrolix.agent.plugin.misc;

import com.norrolix.common.util.StringUtil;

/**
 * 解密密文：start decrypt [-e engine] TEXT，结果输出到控制台。不指定 engine 时使用默认方式。
 */
public class DecryptPlugin extends EncryptPlugin {

    public DecryptPlugin() {
        super(Type.DECRYPT);
    }

    @Override
    protected String convert(String text, String engine) {
        return StringUtil.isEmpty(engine) ? StringUtil.decrypt(text) : StringUtil.decrypt(text, engine);
    }
}
