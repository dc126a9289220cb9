package com.obvovan.sdk.lmprinter

/**
 * One log line of a public call: its level, text, the error code it reports and where it was sent.
 */
class Log(
    val level: Level,
    val message: String,
    val errorCode: Int,
    val funcName: String,
    val line: Int,
    val whereCause: String
) {
    enum class Level {
        Error,
        Warning,
        Info
    }

    companion object {
        /**
         * The log that explains a result: the first error, else the first warning, else none.
         */
        fun pickMainLog(allLogs: List<Log>): Log? =
            allLogs.firstOrNull { it.level == Level.Error } ?: allLogs.firstOrNull { it.level == Level.Warning }

        fun pickMainLogString(allLogs: List<Log>): String = pickMainLog(allLogs)?.message ?: ""
    }
}
