/*
 * Groups file helpers: Java serialization of objects into app-private files, deletion from private
 * storage or by absolute path, camera output paths under Pictures/yuluhealth, existence checks and
 * audio duration lookup. The static fields are set when the class loads, except cacheDirPath,
 * which each constructor call overwrites for all instances. Instance methods need the Context
 * passed to the constructor.
 */
package com.cn.xm.yunluhealth.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 
 * 文件操作工具类 
 *  
 */  
public class FileUtils {

	private Context context;

	private static String cacheDirPath = null;

	private static String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
	
	// 存储类型  
	public enum StoreType {  
		App, SDCard  
	}

	/**
	 * Computed at class initialization through getExternalStorageRoot, so a RuntimeException there
	 * makes the whole class fail to initialize.
	 */
	public static final String yunluDirPath = getExternalStorageRoot() + "/yunlu/";

	public FileUtils(Context context) {
		super();

		cacheDirPath = context.getCacheDir().getPath();

		this.context = context;
	}
	
	/**  
	 * 获取外部存储根目录，比如sdcard等 
	 *  
	 * @return  
	 */  
	public static String getExternalStorageRoot() {
		try {
			File externalDir = Environment.getExternalStorageDirectory();
			return externalDir.getCanonicalPath();
		} catch (IOException ioe) {
			throw new RuntimeException(ioe);
		}
	}

	/**  
	 * 读取对象 
	 *  
	 * @param fileName  
	 * @return  
	 * @throws Exception  
	 */  
	public Object loadObject(String fileName) throws Exception {
		// The name is resolved in the app's private files directory, where saveObject writes with
		// MODE_PRIVATE; readObject needs the stored object's class to be loadable.
		FileInputStream fis = context.openFileInput(fileName);
		ObjectInputStream ois = new ObjectInputStream(fis);
		Object ois_object = ois.readObject();
		ois.close();
		return ois_object;
	}

	/**  
	 * 保存对象 
	 *  
	 * @param fileName  
	 * @param object  
	 * @throws Exception  
	 */  
	public void saveObject(String fileName, Object object) throws Exception {
		FileOutputStream fos = context.openFileOutput(fileName, context.MODE_PRIVATE);
		ObjectOutputStream oos = new ObjectOutputStream(fos);
		oos.writeObject(object);
		oos.flush();
		oos.close();
	}

	/**  
	 * 删除存储的文件 
	 *  
	 * @param type  
	 * @param uri  
	 */  
	public void deleteStoredFile(StoreType type, String uri) {
		// App entries are names in the private files directory, SDCard entries are full paths; any
		// delete that returns false, including one for a missing file, throws a RuntimeException.
		if (type == null || uri == null) {
			throw new NullPointerException("type == null || uri == null");
		}
		boolean success = false;
		switch (type) {
		case App:
			success = context.deleteFile(uri);
			break;
		case SDCard:
			File sdcardFile = new File(uri);
			success = sdcardFile.delete();
			break;
		}

		if (!success) {
			throw new RuntimeException("del exception");
		}
	}

	/**  
	 * 保存媒体文件的路径  
	 *  
	 * @param type  
	 *            1 照片     2视频  
	 * @return  
	 */  
	public static Uri getOutputMediaUri(int type) {
		File file = getOutputMediaFile(type);
		return file != null ? Uri.fromFile(file) : null;
	}

	@SuppressLint("SimpleDateFormat")
	private static File getOutputMediaFile(int type) {
		File mediaFile = null;
		// 保存到SD卡上  
		File dirFile = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "yuluhealth");
		// 如果文件夹不存在则创建  
		if (dirFile.exists() || dirFile.mkdirs()) {
			// 创建图片命名  
			String tempTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			// Type 1 gives IMG_<yyyyMMdd_HHmmss>.jpg and type 2 gives VID_<yyyyMMdd_HHmmss>.mp4;
			// any other type, or a folder that can't be created, gives null, which
			// getOutputMediaUri passes on.
			if (type == 1) {
				// 照片  
				mediaFile = new File(dirFile.getPath() + File.separator + "IMG_" + tempTime + ".jpg");  
			} else if (type == 2) {
				// 视频  
				mediaFile = new File(dirFile.getPath() + File.separator + "VID_" + tempTime + ".mp4");  
			}
		}
		return mediaFile;
	}

	/**  
	 * 判断文件是否存在 
	 *  
	 * @param strFile  
	 * @return  
	 */  
	public static boolean fileExists(String strFile) {
		boolean isexist = false;
		try {
			// A null path makes the File constructor throw NullPointerException, which is caught
			// here, so the result is false.
			File f = new File(strFile);
			if (f.exists())
				isexist = true;
		} catch (Exception e) {
		}
		return isexist;
	}

	/**  
	 * 获取音频文件播放时长  
	 *  
	 * @param context  
	 * @param audioUrl  
	 *            MediaPlayer.create 无法读取 网络路径  
	 */  
	public static int getAudioDuration(Context context, String audioUrl) {
		// Stays 0 when the file does not exist or is not playable. Otherwise it holds milliseconds.
		int duration = 0;
		File file = new File(audioUrl);
		if (file.exists()) {
			// create returns a prepared player, which is released right after its duration is
			// read.
			MediaPlayer mMediaPlayer = MediaPlayer.create(context, Uri.fromFile(file));
			if (mMediaPlayer != null) {
				duration = mMediaPlayer.getDuration(); // 单位毫秒  
				mMediaPlayer.release();
			}
		}
		return duration;
	}
	
}
