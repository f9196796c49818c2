// Stand-in for the AgentWebX5 library (com.just.agentwebX5): result of a download the page started.
package com.just.agentwebX5;

public interface DownLoadResultListener {
    void success(String path);

    void error(String path, String resUrl, String cause, Throwable e);
}
