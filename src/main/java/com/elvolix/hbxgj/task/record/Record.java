package com.elvolix.hbxgj.task.record;

/**
 * 一段录音
 */
public class Record {
    /**
     * Length of the recording in seconds, as given by the caller.
     */
    private int second;
    private String path;
    /**
     * Starts false; only setPlayed changes it.
     */
    private boolean played;

    public void setSecond(int second) {
        this.second = second;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }
}
