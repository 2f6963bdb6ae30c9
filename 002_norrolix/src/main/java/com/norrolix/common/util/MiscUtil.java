package com.norrolix.common.util;

import java.io.Closeable;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Close helpers for cleanup paths. Any exception from close is swallowed, including the
 * NullPointerException thrown for a null argument.
 */
public class MiscUtil {
    public static void close(Closeable obj) {
        try {
            obj.close();
        } catch (Exception exception) {
        }
    }

    public static void close(Connection obj) {
        try {
            obj.close();
        } catch (Exception exception) {
        }
    }

    public static void close(Statement obj) {
        try {
            obj.close();
        } catch (Exception exception) {
        }
    }

    public static void close(ResultSet obj) {
        try {
            obj.close();
        } catch (Exception exception) {
        }
    }

    public static void close(Socket obj) {
        try {
            obj.close();
        } catch (Exception exception) {
        }
    }

    public static void close(ServerSocket obj) {
        try {
            obj.close();
        } catch (Exception exception) {
        }
    }
}
