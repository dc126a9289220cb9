/*
 * Checks two parts of the logging: how Log.Companion picks the main entry from a list, and how
 * Logging sends each log to the callbacks of the current global collection, with its code mapper
 * applied only to the driver's codes.
 */
package com.obvovan.sdk.lmprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.obvovan.ptouch.sdk.Logging;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LogTest {

    private static Log log(Log.Level level, String message) {
        return new Log(level, message, 0, "f", 1, "test");
    }

    @Test
    public void theMainLogIsTheFirstErrorElseTheFirstWarning() {
        Log info = log(Log.Level.Info, "i");
        Log warning = log(Log.Level.Warning, "w");
        Log error = log(Log.Level.Error, "e");
        // The first Error wins even after a Warning; of two errors, the earlier one is picked.
        assertSame(error, Log.Companion.pickMainLog(Arrays.asList(info, warning, error, log(Log.Level.Error, "e2"))));
        // With no Error, the first Warning is picked.
        assertSame(warning, Log.Companion.pickMainLog(Arrays.asList(info, warning, log(Log.Level.Warning, "w2"))));
        // With only Info entries there is no main log.
        assertNull(Log.Companion.pickMainLog(Arrays.asList(info)));
        assertEquals("", Log.Companion.pickMainLogString(Arrays.asList(info)));
    }

    @Test
    public void eachCollectionKeepsItsOwnLogsAndMapsOnlyTheDriversCodes() {
        List<Log> first = new ArrayList<>();
        List<Log> second = new ArrayList<>();
        // The mapper turns the code 6 passed to sendLogWithLevel into 106, while
        // sendLogWithLevelV4 keeps 6 unchanged.
        Logging.setNewGlobalLogging("first", id -> id + 100);
        Logging.addCallback(first::add);
        Logging.sendLogWithLevel(Log.Level.Error, "driver", 6, "f", 1);
        Logging.sendLogWithLevelV4(Log.Level.Error, "sdk", 6, "f", 2);

        // A new collection with its own callback; logs sent after this reach second and not first.
        Logging.setNewGlobalLogging("second", id -> id);
        Logging.addCallback(second::add);
        Logging.sendLogWithLevelV4(Log.Level.Warning, "later", 0, "f", 3);

        assertEquals(2, first.size());
        assertEquals(106, first.get(0).getErrorCode());
        assertEquals(6, first.get(1).getErrorCode());
        // getWhereCause holds the name the collection was created with.
        assertEquals("first", first.get(0).getWhereCause());
        assertEquals(1, second.size());
        assertEquals("later", second.get(0).getMessage());
    }
}
