/*
 * Downloads an amr or mp3 URL on a new thread into the app's files/record folder; DownloadTask
 * reads recordDir, filePath and stopped from this object and posts codes to handler, which calls
 * the listener.
 */
package com.cn.xm.yunluhealth.util;

import android.content.Context;
import android.os.Handler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 音频下载器
 * 
 */
public class AudioDownloader {
    DownloadListener listener;
    boolean stopped = false;
    String recordDir = "";
    String filePath = "";
    
    /**
     * The Handler binds to the looper of the thread that constructs this object, so listener calls
     * arrive on that thread.
     */
    Handler handler = new DownloadHandler(this);

    public void start(Context context, DownloadListener listener, String fileName) {
    	Date currentDate = new Date();
        SimpleDateFormat fileTime = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        
        recordDir = context.getFilesDir() + "/record/";
        long recordTime = currentDate.getTime();
        // The URL suffix picks the extension, e.g. a URL ending in "mp3" gives
        // files/record/<current millis>.mp3; any other suffix leaves filePath as it was.
        if(fileName.endsWith("amr")){
        	filePath = recordDir + recordTime + ".amr";
        }else if(fileName.endsWith("mp3")){
        	filePath = recordDir + recordTime + ".mp3";
        }
        this.listener = listener;

        download(fileName);
    }

    public void download(String url) {
    	Thread thread = new Thread(new DownloadTask(this, url));
    	thread.start();
    }


    public interface DownloadListener {
        void onSuccess(String filePath);
        void onFailure(String error);
    }
}
