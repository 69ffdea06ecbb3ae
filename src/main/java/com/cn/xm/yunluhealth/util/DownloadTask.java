/*
 * Copies the HTTP response body into owner.filePath in 1 KB chunks on the thread that
 * AudioDownloader starts, posting code 11 after each read, 12 at the end of the stream and 13 on
 * any exception.
 */
package com.cn.xm.yunluhealth.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask implements Runnable {
	final AudioDownloader owner;
	private final String url;

	DownloadTask(AudioDownloader owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		HttpURLConnection urlConnection;
		InputStream inputStream = null;
		int totalSize = 0;
		try{
			URL urlx = new URL(url);
			urlConnection = (HttpURLConnection)urlx.openConnection();
			urlConnection.connect();
			inputStream = urlConnection.getInputStream();

			File recordDirectory = new File(owner.recordDir);
			if(!recordDirectory.exists()){
				recordDirectory.mkdir();
			}
			
			String filePath = owner.filePath;
			LogUtil.logMessage(filePath);
			File file = new File(filePath);
			FileOutputStream fos = new FileOutputStream(file);
			
			int bufferSize = 1024;
			byte[] bytes = new byte[bufferSize];
			for (;;) {
				int count = inputStream.read(bytes);
				totalSize += count;
				owner.handler.sendEmptyMessage(11);
				// read returns -1 at the end of the stream, and that -1 is added to totalSize
				// before this check; leaving through owner.stopped posts neither 12 nor 13, so the
				// listener then hears nothing.
				if(count <= 0){
					owner.handler.sendEmptyMessage(12);
					break;
				}
				fos.write(bytes,0,count);
				if (owner.stopped) {
					break;
				}
			}
			fos.close();
			inputStream.close();

		} catch (Exception e) {
			owner.handler.sendEmptyMessage(13);
			e.printStackTrace();
		}
	}
}
