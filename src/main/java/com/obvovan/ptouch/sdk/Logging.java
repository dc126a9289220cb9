package com.obvovan.ptouch.sdk;

import androidx.arch.core.util.Function;
import androidx.core.util.Consumer;

import com.obvovan.sdk.lmprinter.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The global log collection. Every public call starts its own with setNewGlobalLogging and hands
 * its callbacks the logs sent until the next call starts one.
 */
public final class Logging {

    private static String _whereCause = "";
    private static Function<Integer, Integer> _mapper = null;
    private static final List<Consumer<Log>> _callbacks = new ArrayList<>();

    private Logging() {
    }

    /**
     * Drops the callbacks of the collection before. The mapper turns the driver's error IDs into
     * the codes the caller reports.
     */
    public static synchronized void setNewGlobalLogging(String whereCause, Function<Integer, Integer> mapper) {
        _whereCause = whereCause;
        _mapper = mapper;
        _callbacks.clear();
    }

    public static synchronized void addCallback(Consumer<Log> callback) {
        _callbacks.add(callback);
    }

    /**
     * Sends a log whose error code is already the caller's.
     */
    public static synchronized void sendLogWithLevelV4(Log.Level level, String message, int errorCode, String funcName, int line) {
        Log log = new Log(level, message, errorCode, funcName, line, _whereCause);
        for (Consumer<Log> callback : _callbacks) {
            callback.accept(log);
        }
    }

    /**
     * Sends a log of the driver layer: its error ID passes through the mapper.
     */
    public static synchronized void sendLogWithLevel(Log.Level level, String message, int driverErrorID, String funcName, int line) {
        int errorCode = _mapper == null ? driverErrorID : _mapper.apply(driverErrorID);
        sendLogWithLevelV4(level, message, errorCode, funcName, line);
    }

    public static String getCurrentMethodName() {
        return new Throwable().getStackTrace()[1].getMethodName();
    }

    public static String getCurrentFileName() {
        return new Throwable().getStackTrace()[1].getFileName();
    }

    public static int getCurrentLine() {
        return new Throwable().getStackTrace()[1].getLineNumber();
    }
}
