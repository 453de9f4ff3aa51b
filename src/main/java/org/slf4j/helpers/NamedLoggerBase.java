/*
 * Holds the name that identifies a logger and makes the logger serializable, while leaving every
 * logging and level-check method of Logger abstract for subclasses. Subclasses or callers assign
 * the public name field, and getName reads it back. On deserialization, readResolve passes that
 * name to LoggerFactory, so the restored object is exchanged for the factory's logger. Because the
 * name is the lookup key, it has to be set before an instance is serialized for the swap to find
 * the intended logger.
 */
package org.slf4j.helpers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.Serializable;

import org.slf4j.Marker;

/**
 * Base class for loggers that are identified by a name.
 */
public abstract class NamedLoggerBase implements Logger, Serializable {

    /**
     * Fixed stream identifier: Java serialization rejects a stream whose recorded serialVersionUID
     * differs from this value, so changing it stops previously serialized loggers from being read
     * back.
     */
    private static final long serialVersionUID = 7535258609338176893L;

    /**
     * Public and non-final, so any code can reassign it; it is null until something assigns it,
     * and its current value is what getName returns and what readResolve looks up.
     */
    public String name;

    /**
     * Return the name of this <code>Logger</code> instance.
     *
     * @return name of this logger instance
     */
    public String getName() {
        // Returns the field exactly as it stands, null included, with no default substituted.
        return name;
    }

    // A deserialized instance is replaced by the logger the factory holds for the same name.
    public Object readResolve() {
        // The name used here is the one restored from the stream, so the returned logger is chosen
        // by that name alone and none of the instance's other deserialized state survives the
        // swap.
        return LoggerFactory.getLogger(getName());
    }

    /**
     * Every level declares the same ten signatures: a plain message, a format with one, two or a
     * varargs array of arguments, and a message with a Throwable, each once without and once with
     * a leading Marker; some levels list them in a different order.
     */
    public abstract void debug(Marker marker, String msg);

    public abstract void debug(Marker marker, String format, Object arg);

    public abstract void debug(Marker marker, String format, Object arg1, Object arg2);

    public abstract void debug(Marker marker, String format, Object... arguments);

    public abstract void debug(Marker marker, String msg, Throwable t);

    @Override
    public abstract void debug(String msg);

    public abstract void debug(String format, Object arg);

    public abstract void debug(String format, Object arg1, Object arg2);

    public abstract void debug(String format, Object... arguments);

    public abstract void debug(String msg, Throwable t);

    public abstract void error(Marker marker, String msg);

    public abstract void error(Marker marker, String format, Object arg);

    public abstract void error(Marker marker, String format, Object arg1, Object arg2);

    public abstract void error(Marker marker, String format, Object... arguments);

    public abstract void error(Marker marker, String msg, Throwable t);

    @Override
    public abstract void error(String msg);

    public abstract void error(String format, Object arg);

    public abstract void error(String format, Object arg1, Object arg2);

    public abstract void error(String format, Object... arguments);

    @Override
    public abstract void error(String msg, Throwable t);

    public abstract void info(Marker marker, String msg);

    public abstract void info(Marker marker, String format, Object arg);

    public abstract void info(Marker marker, String format, Object arg1, Object arg2);

    public abstract void info(Marker marker, String format, Object... arguments);

    public abstract void info(Marker marker, String msg, Throwable t);

    @Override
    public abstract void info(String msg);

    public abstract void info(String format, Object arg);

    public abstract void info(String format, Object arg1, Object arg2);

    public abstract void info(String format, Object... arguments);

    public abstract void info(String msg, Throwable t);

    /**
     * Level checks come in pairs for all five levels, one plain and one taking a Marker, so a
     * subclass can answer per marker or ignore it.
     */
    public abstract boolean isDebugEnabled();

    public abstract boolean isDebugEnabled(Marker marker);

    public abstract boolean isErrorEnabled();

    public abstract boolean isErrorEnabled(Marker marker);

    public abstract boolean isInfoEnabled();

    public abstract boolean isInfoEnabled(Marker marker);

    public abstract boolean isTraceEnabled();

    public abstract boolean isTraceEnabled(Marker marker);

    public abstract boolean isWarnEnabled();

    public abstract boolean isWarnEnabled(Marker marker);

    public abstract void trace(String msg);

    public abstract void trace(String format, Object arg);

    public abstract void trace(String format, Object arg1, Object arg2);

    public abstract void trace(String format, Object... arguments);

    public abstract void trace(String msg, Throwable t);

    public abstract void trace(Marker marker, String msg);

    public abstract void trace(Marker marker, String format, Object arg);

    public abstract void trace(Marker marker, String format, Object arg1, Object arg2);

    public abstract void trace(Marker marker, String format, Object... argArray);

    public abstract void trace(Marker marker, String msg, Throwable t);

    @Override
    public abstract void warn(String msg);

    @Override
    public abstract void warn(String format, Object arg);

    public abstract void warn(String format, Object... arguments);

    @Override
    public abstract void warn(String format, Object arg1, Object arg2);

    @Override
    public abstract void warn(String msg, Throwable t);

    public abstract void warn(Marker marker, String msg);

    public abstract void warn(Marker marker, String format, Object arg);

    public abstract void warn(Marker marker, String format, Object arg1, Object arg2);

    public abstract void warn(Marker marker, String format, Object... arguments);

    public abstract void warn(Marker marker, String msg, Throwable t);
}
