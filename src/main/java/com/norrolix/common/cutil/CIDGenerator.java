package com.norrolix.common.cutil;

import com.norrolix.common.util.IdGenerator;

/**
 * ID生成器：IdGenerator的全部方法，另加generateId。
 */
public class CIDGenerator extends IdGenerator {

    /**
     * 字符串ID，同generateStrId。
     */
    public static String generateId() {
        return generateStrId();
    }
}
