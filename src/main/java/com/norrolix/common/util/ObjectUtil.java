/*
 * Deep-copies an object graph by serializing it to an in-memory byte array and reading it back, so
 * every object reached must be Serializable.
 */
package com.norrolix.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectUtil {

    public ObjectUtil() {
    }

    public static Object depthObject(Object srcObj) {
        Object desObj = null;
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(os);
            oo.writeObject(srcObj);
            ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
            ObjectInputStream oi = new ObjectInputStream(is);
            desObj = oi.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return desObj;
    }

    public static void main(String[] args) {

    }
}
