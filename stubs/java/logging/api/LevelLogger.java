// Stand-in: the logger interface of a logging library, under the name the app's copy of slf4j's NamedLoggerBase
// gives it; no registry serves it under this name. Only the members that NamedLoggerBase overrides.
package logging.api;

/** A named logger with one method per level. */
public interface LevelLogger {
    void debug(String msg);

    void info(String msg);

    void warn(String msg);

    void warn(String format, Object arg);

    void warn(String format, Object arg1, Object arg2);

    void warn(String msg, Throwable t);

    void error(String msg);

    void error(String msg, Throwable t);
}
