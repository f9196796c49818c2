package com.elvolix.hbxgj.task.event;

public class Event {
    private int code;

    public Event(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
