package com.beldelin.platform.android;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

final class BeldelinUser$3
  implements Runnable
{
	private final String url;
	private final String type;
	private final Context context;

	BeldelinUser$3(Context context, String type, String url) {
		super();
		this.context = context;
		this.type = type;
		this.url = url;
	}

	public void run() {
		File tempFile = BeldelinUtil.getCacheFile(context, (new StringBuilder(String.valueOf(type))).append("tmp").toString());
        File indexFile = BeldelinUtil.getCacheFile(context, (new StringBuilder(String.valueOf(type))).append("/").append(BeldelinUtil.md5(url)).append("/index.html").toString());
        if (!TextUtils.isEmpty(url) && indexFile != null && !indexFile.exists()) {
            try
            {
                BeldelinUtil.downloadFile(url, tempFile.getPath(), 0x1d4c0, 0x2bf20);
            }
            catch(IOException ioexception)
            {
                tempFile = null;
                BeldelinUtil.logd("BeldelinUser", (new StringBuilder("downloadFile error:")).append(ioexception.getMessage()).toString());
            }
            if(tempFile != null && tempFile.exists())
            {
                BeldelinUtil.delete(indexFile.getParentFile().getParentFile());
                try
                {
                    BeldelinUtil.unZip(tempFile, indexFile.getParentFile());
                    tempFile.delete();
                }
                catch(IOException ioexception1)
                {
                    BeldelinUtil.logd("BeldelinUser", (new StringBuilder("unZip error:")).append(ioexception1.getMessage()).toString());
                    BeldelinUtil.delete(indexFile.getParentFile());
                    tempFile.delete();
                }
            }
        }
	}
}
