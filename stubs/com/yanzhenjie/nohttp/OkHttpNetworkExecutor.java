// Stand-in for NoHttp's OkHttpNetworkExecutor (com.yanzhenjie.nohttp): marks OkHttp as the network layer.
package com.yanzhenjie.nohttp;

public class OkHttpNetworkExecutor {
}
