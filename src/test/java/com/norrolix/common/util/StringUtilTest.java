package com.norrolix.common.util;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class StringUtilTest {

    @Test
    void decryptWithOtherEngineFails() {
        String cipher = StringUtil.encrypt("pass word", "my.Engine");
        assertThrows(IllegalArgumentException.class, () -> StringUtil.decrypt(cipher, "other.Engine"));
        assertThrows(IllegalArgumentException.class, () -> StringUtil.decrypt(cipher));
    }
}
