/*
 * Deep-copies an object by serializing it into an in-memory byte array and deserializing a fresh
 * graph from those bytes. The source and everything it references must be Serializable, and
 * transient fields come back with default values. A failure in either step returns null.
 */
package com.baidu.stu.anim;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 序列化工具类。提供对象的copy功能
 */
public class SerializeUtil {
    public static Object deepCopy(Object source) {
        Object copyObject = null;

        // Write to byte arrays.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(new BufferedOutputStream(
                    byteArrayOutputStream));
            objectOutputStream.writeObject(source);
        } catch (Exception e) {
            // A write failure, such as NotSerializableException, returns null before any read is
            // tried.
            return copyObject;
        } finally {
            // Closing the ObjectOutputStream flushes the BufferedOutputStream into the byte array,
            // so this must happen before toByteArray is read below.
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                }
            }
        }

        // Read from byte arrays.
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(new BufferedInputStream(
                    new ByteArrayInputStream(byteArrayOutputStream.toByteArray())));
            copyObject = objectInputStream.readObject();
        } catch (Exception e) {
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                }
            }
        }

        return copyObject;
    }
}
