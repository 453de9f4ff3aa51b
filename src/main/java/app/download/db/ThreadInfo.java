/*
 * Plain mutable holder with public fields, built empty, from the four-value constructor, or with
 * the full byte range.
 */
package app.download.db;

/**
 * One row of the ThreadDM table: the progress of a single download thread.
 */
public class ThreadInfo {
    public int threadId;
    public String tag;
    public String uri;
    public long startPos;
    public long endPos;
    /**
     * Bytes already written, counted from startPos; the resume offset is startPos + finished.
     */
    public long finished;

    public ThreadInfo() {

    }

    /**
     * Leaves startPos and endPos at 0.
     */
    public ThreadInfo(int id, String tag, String uri, long finished) {
        this.threadId = id;
        this.tag = tag;
        this.uri = uri;
        this.finished = finished;
    }

    public ThreadInfo(int threadId, String tag, String uri, long startPos, long endPos, long finished) {
        this.threadId = threadId;
        this.tag = tag;
        this.uri = uri;
        this.startPos = startPos;
        this.endPos = endPos;
        this.finished = finished;
    }
}
