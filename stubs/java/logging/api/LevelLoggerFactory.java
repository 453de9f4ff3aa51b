// Stand-in: the logger factory of a logging library, under the name the app's copy of slf4j's NamedLoggerBase
// gives it; no registry serves it under this name. It hands on to the JDK's logging, which keeps one logger a name.
package logging.api;

import java.util.logging.Logger;

public final class LevelLoggerFactory {
    /** The logger of this name: the same instance for every call with the name. */
    public static Logger getLogger(String name) {
        return Logger.getLogger(name);
    }
}
