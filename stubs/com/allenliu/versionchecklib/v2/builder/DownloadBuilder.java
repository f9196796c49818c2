// Stand-in for versionchecklib's DownloadBuilder (com.allenliu.versionchecklib.v2.builder): dialog, apk download, installer.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.ByteString;
import okio.Okio;

public class DownloadBuilder {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final UIData uiData;
    private boolean force;
    private CustomVersionDialogListener listener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setForceRedownload(boolean force) {
        this.force = force;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener l) {
        listener = l;
        return this;
    }

    /**
     * The library shows its dialog from an activity of its own; here the listener's dialog is
     * shown over the given context.
     */
    public void executeMission(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = listener.getCustomVersionDialog(context, uiData);
                final int commit = id(context, "versionchecklib_version_dialog_commit");
                View.OnClickListener click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (v.getId() == commit) {
                            download(context.getApplicationContext());
                        }
                    }
                };
                dialog.findViewById(commit).setOnClickListener(click);
                dialog.findViewById(id(context, "versionchecklib_version_dialog_cancel")).setOnClickListener(click);
                dialog.show();
            }
        });
    }

    private static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * Downloads directly with OkHttp, without the library's service and notification.
     */
    private void download(final Context context) {
        File dir = context.getExternalFilesDir(null);
        // 按下载地址命名: 只复用同一地址下载的安装包
        final File apk = new File(dir != null ? dir : context.getFilesDir(),
                "update_" + ByteString.encodeUtf8(uiData.getDownloadUrl()).md5().hex() + ".apk");
        if (apk.exists() && !force) {
            install(context, apk);
            return;
        }
        CLIENT.newCall(new Request.Builder().url(uiData.getDownloadUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 失败不安装
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                File tmp = new File(apk.getPath() + ".tmp");
                BufferedSink sink = Okio.buffer(Okio.sink(tmp));
                sink.writeAll(response.body().source());
                sink.close();
                tmp.renameTo(apk);
                install(context, apk);
            }
        });
    }

    // 系统安装器
    private void install(Context context, File apk) {
        context.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".versionProvider", apk),
                        "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
