/*
 * Serializes a ServiceKey to bytes and back. The layout is an int version followed by the
 * encrypted engine name and the encrypted key, each written as a length-prefixed UTF-8 string.
 * decodeKey reads the fields in the same order.
 */
package com.norrolix.agent.plugin.misc;

import com.norrolix.agent.Agent;
import com.norrolix.common.util.FileUtil;
import com.norrolix.common.util.StringUtil;
import com.norrolix.common.util.buffer.Buffer;

import java.io.File;

public class ServiceKeyUtil {

    public static byte[] encodeKey(ServiceKey key) {
        Buffer buffer = Buffer.allocate(256, true, 0);
        buffer.writeInt(key.getVersion());
        buffer.writeStringWithLength(StringUtil.encrypt(key.getEngine()), "UTF-8");
        // An empty engine falls back to one-argument encrypt. decodeKey makes the same choice
        // after decrypting the engine name, so both sides stay matched.
        String encryptKey = StringUtil.isEmpty(key.getEngine()) ? StringUtil.encrypt(key.getPlainKey()) : StringUtil.encrypt(key.getPlainKey(), key.getEngine());
        buffer.writeStringWithLength(encryptKey, "UTF-8");
        // Copies only the bytes that were written, not the whole allocated buffer.
        return buffer.getBytes(0, buffer.length());
    }

    public static ServiceKey decodeKey(byte[] bytes) {
        Buffer buffer = Buffer.wrap(bytes, false, 0);

        int version = buffer.readInt();
        String engine = StringUtil.decrypt(buffer.readStringWithLength("UTF-8"));
        String encryptKey = buffer.readStringWithLength("UTF-8");
        String plainKey = StringUtil.isEmpty(engine) ? StringUtil.decrypt(encryptKey) : StringUtil.decrypt(encryptKey, engine);

        ServiceKey key = new ServiceKey();
        key.setVersion(version);
        key.setEngine(engine);
        key.setPlainKey(plainKey);

        return key;
    }

    /**
     * Returns null when the file is missing or when reading or decoding throws; the exception is
     * logged rather than rethrown.
     */
    public static ServiceKey decodeKey(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return null;
            }
            byte[] bytes = FileUtil.readBytes(file);
            return ServiceKeyUtil.decodeKey(bytes);
        } catch (Exception e) {
            Agent.log.error("Errors in read service.key file!", e);
        }
        return null;
    }

}
