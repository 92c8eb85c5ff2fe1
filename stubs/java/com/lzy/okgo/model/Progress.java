// Stand-in for the OkGo library, written for this project: upload / download progress.
package com.lzy.okgo.model;

public class Progress {
    /** Bytes done so far. */
    public long currentSize;
    /** Total bytes, -1 when unknown. */
    public long totalSize;
    /** currentSize / totalSize from 0 to 1 (0 when the total is unknown). */
    public float fraction;
    /** Average bytes per second since the transfer started. */
    public long speed;
}
