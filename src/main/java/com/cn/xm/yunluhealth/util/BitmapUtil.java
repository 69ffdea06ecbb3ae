/*
 * Loads an image file subsampled, turns it upright from its EXIF orientation, and re-encodes it as
 * JPEG at falling quality until it is near 100 KB, writing the result next to the original.
 * compressImage chains decodeBitmap (sized by buildDecodeOptions), rotateBitmap, the quality loop
 * and recycleBitmap; saveBitmap writes a bitmap into a Pictures subfolder.
 */
package com.cn.xm.yunluhealth.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class BitmapUtil {
	
	public static String compressImage(String oldPath) {
		try {
			Bitmap bitmap = decodeBitmap(oldPath);
			bitmap = rotateBitmap(oldPath, bitmap);

			ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
			// Quality starts at 80 and drops by 10 while the output is over 100 KB (length / 1024
			// above 100); after encoding at 30 the loop stops anyway, so the tried values are 80,
			// 70, 60, 50, 40, 30.
			int option = 80;
			bitmap.compress(Bitmap.CompressFormat.JPEG, option, arrayOutputStream);
			while(arrayOutputStream.toByteArray().length / 1024 > 100) { 
				arrayOutputStream.reset();
				option -= 10;
				bitmap.compress(Bitmap.CompressFormat.JPEG, option, arrayOutputStream);  
				if (option == 30) {
					break;
				}
			}
			String newPath = null;
			try {
				// Inserts "compress" before the last four characters, e.g. /x/photo.jpg becomes
				// /x/photocompress.jpg; a path shorter than four characters throws, is caught
				// below, and null is returned.
				newPath = oldPath.substring(0, oldPath.length() - 4)+"compress"+oldPath.substring(oldPath.length() - 4, oldPath.length());
				File file = new File(newPath);  
				FileOutputStream fos = new FileOutputStream(file);  
				fos.write(arrayOutputStream.toByteArray());
				fos.flush();  
				fos.close(); 
				
				recycleBitmap(bitmap);   
				return newPath; 
			} catch (Exception e) {
				
			}
			return newPath;
			
		} catch (Error e) {
			throw new RuntimeException();
		} 
	}
	
	public static Bitmap decodeBitmap(String oldPath) {
		try {
			Bitmap bitmap = null;
			if(oldPath != null) {  
			    FileInputStream fis = null;  
			    BufferedInputStream bis = null;  
			    try {  
			        fis = new FileInputStream(oldPath);  
			        bis = new BufferedInputStream(fis);  

			        // Opening or decoding failures, and a null decode result, are rethrown wrapped
			        // in a RuntimeException.
			        bitmap = BitmapFactory.decodeStream(bis, null, buildDecodeOptions(oldPath));  
			        
			        if(bitmap == null) {  
			            throw new NullPointerException("bitmap == null");  
			        }  
			    } catch (Exception e) {
					throw new RuntimeException(e);
				} finally {  
			        try {  
			            bis.close();  
			            fis.close();  
			        } catch (Exception e) {  
			              
			        }  
			    }  
			} else {  
			    throw new NullPointerException("uri == null");  
			}  
			return bitmap;
		} catch (Error e) {
			throw new RuntimeException();
		}
	}
	
	private static BitmapFactory.Options buildDecodeOptions(String oldPath) {
		int width = 0, height = 0;  
		BitmapFactory.Options opts = new BitmapFactory.Options();  
		// The first decodeFile call reads only the dimensions; the same options object then serves
		// the real decode once inJustDecodeBounds is reset.
		opts.inJustDecodeBounds = true;  
		BitmapFactory.decodeFile(oldPath, opts);  
		width = opts.outWidth;  
		height = opts.outHeight;  
		opts.inDither = false;  
		 
		opts.inPreferredConfig = Bitmap.Config.RGB_565;  
		opts.inSampleSize = 1;  
		if (width != 0 && height != 0) {  
		    // Sample size is the mean of both sides divided by 500 with integer division:
		    // 4000x3000 gives (8 + 6) / 2 = 7; sides under 500 px give 0, which the decoder treats
		    // as no subsampling.
		    int max = (width / 500 + height / 500) / 2;  
		    opts.inSampleSize = max;  
		}  
		opts.inJustDecodeBounds = false;  
		return opts;  
	}
	
	public static Bitmap rotateBitmap(String src, Bitmap bitmap) {
		try {
			int digree = 0;
			ExifInterface exif = null;
			try {
				exif = new ExifInterface(src);
			} catch (IOException e) {
				exif = null;
			}
			if (exif != null) {
				int ori = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, 0);
				// Only the three plain rotation tags change the angle; other values, including
				// mirrored orientations, leave the bitmap unrotated.
				switch (ori) {
			    case ExifInterface.ORIENTATION_ROTATE_90:
			        digree = 90;
			        break;
			    case ExifInterface.ORIENTATION_ROTATE_180:
			        digree = 180;
			        break;
			    case ExifInterface.ORIENTATION_ROTATE_270:
			        digree = 270;
			        break;  
			    case ExifInterface.ORIENTATION_UNDEFINED:  
			        break;  
				}
			}
			if (digree != 0) {
			    Matrix m = new Matrix();  
			    m.postRotate(digree);  
			    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);  
			}
			return bitmap;
		} catch (Error e) {
			throw new RuntimeException();
		} 
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public static String saveBitmap(Bitmap bmp)  {
		String strFile = null;
		File dirFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "yuluhealth");
		String tempTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		// The name is IMG_ plus the current second, so two saves within one second target the same
		// file and the older one is deleted first. Null is returned only when the folder can't be
		// made; otherwise the absolute path comes back even if writing failed.
		if (dirFile.exists() || dirFile.mkdirs()) {
			strFile = dirFile.getPath() + File.separator + "IMG_" + tempTime + ".jpg";  
			File f = new File(strFile);
			if(f.exists()) {
				f.delete();
			}
			try {
				FileOutputStream out = new FileOutputStream(f);
				bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
				out.close(); 
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				
			} catch (IOException e) {
				e.printStackTrace();
				
			}
			strFile = f.getAbsolutePath();
		}
		
		return strFile;
	}
}
