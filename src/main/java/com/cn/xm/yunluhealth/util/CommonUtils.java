/*
 * Static helpers shared across the app: option sets for Universal Image Loader, dialog builders
 * around InquiryDialogBuilder, toasts and loading dialogs, unit and text helpers, an MD5 hex
 * digest, and checks on the soft keyboard and whether the app is in front. Each dialog method
 * builds the dialog, shows it and returns the builder so the caller keeps a handle. The dialog
 * methods differ mainly in the negative button: null label and listener, a cancel button that
 * dismisses by default, or a caller-chosen label and listener. The only state held is the cached
 * default image options.
 */
package com.cn.xm.yunluhealth.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.ui.widget.InquiryDialog.InquiryDialogBuilder;
import com.cn.xm.yunluhealth.ui.widget.LoadingDialogs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class CommonUtils {

  /**
   * Built on the first call to defaultImageOptions and reused by every later call.
   */
  private static DisplayImageOptions imageOptions;

  /**
   * Round avatar images: the user icon is the stub, empty-URI and failure image, and 110 is passed
   * as the RoundedBitmapDisplayer corner radius.
   */
  public static DisplayImageOptions userIconOptions(){
    return roundedImageOptions(R.drawable.user_icon,110);
  }

  /**
   * Uses the trans drawable for stub, empty URI and failure. RGB_565 stores two bytes per pixel
   * instead of four for ARGB_8888. Images are cached in memory and on disc.
   */
  public static DisplayImageOptions defaultImageOptions(){
    if(imageOptions==null){
      imageOptions=new DisplayImageOptions.Builder()
              .showStubImage(R.drawable.trans)
              .showImageForEmptyUri(R.drawable.trans)
              .showImageOnFail(R.drawable.trans)
              .bitmapConfig(Bitmap.Config.RGB_565)
              .imageScaleType(ImageScaleType.EXACTLY)
              .cacheInMemory(true)
              .cacheOnDisc(true).build();
    }
    return imageOptions;
  }

  /**
   * Returns a new options object on every call. IN_SAMPLE_INT lets the loader shrink the decoded
   * bitmap by a whole-number sample factor.
   */
  public static DisplayImageOptions scaledImageOptions(int stubImage, int maxWidth){
    DisplayImageOptions options=null;
    if(options==null){
      options=new DisplayImageOptions.Builder()
              .showStubImage(stubImage)
              .showImageForEmptyUri(stubImage)
              .showImageOnFail(stubImage)
              .bitmapConfig(Bitmap.Config.RGB_565)
              .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
              .cacheInMemory(true)
              .cacheOnDisk(true).build();
    }
    return options;
  }

  /**
   * The context is cast straight to Activity, so any other Context throws ClassCastException. The
   * width is the default display's, in pixels.
   */
  public static int getScreenWidth(Context context){
    DisplayMetrics metrics=new DisplayMetrics();
    Activity activity=(Activity)context;
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    return metrics.widthPixels;
  }

  public static String stripFilePrefix(String uri){
    if(CommonUtils.isBlank(uri)) return uri;
    return uri.contains("file://")?uri.substring(7,uri.length()):uri;
  }

  public static DisplayImageOptions roundedImageOptions(int stubImage, int cornerRadius){
    DisplayImageOptions options=null;
    if(options==null){
      options=new DisplayImageOptions.Builder()
              .showStubImage(stubImage)
              .showImageForEmptyUri(stubImage)
              .showImageOnFail(stubImage)
              .bitmapConfig(Bitmap.Config.RGB_565)
              .imageScaleType(ImageScaleType.EXACTLY)
              .cacheInMemory(true)
              .displayer(new RoundedBitmapDisplayer(cornerRadius))
              .cacheOnDisk(true).build();
    }
    return options;
  }

  /**
   * True for null, for an empty string, and for a string that trims to nothing, so "  " counts as
   * blank.
   */
  public static boolean isBlank(String str){
    return (str==null||"".equals(str.trim())) ? true : false;
  }

  /**
   * Same as showCancelableDialog with the default dismissing cancel button and content that cannot
   * be edited.
   */
  public static InquiryDialogBuilder showConfirmDialog(Context context,String title,String content,
                                                     String positiveLabel,DialogInterface.OnClickListener listener){
    return showCancelableDialog(context,title,content,positiveLabel,listener,null,false);
  }

  /**
   * The title is set only when it is not blank. The negative button gets a null label and a null
   * listener.
   */
  public static InquiryDialogBuilder showTitledDialog(Context context,String title,String content,
                                                         String positiveLabel,DialogInterface.OnClickListener listener){
    InquiryDialogBuilder builder=new InquiryDialogBuilder(context);
    if(!CommonUtils.isBlank(title))
      builder.setTitle(title);
    builder.setEditable(false);
    builder.setContentText(content);
    builder.setPositiveButton(positiveLabel,listener);
    builder.setNegativeButton(null,null);
    builder.create().show();
    return builder;
  }

  /**
   * When negListener is null the cancel button falls back to DismissListener, so by default that
   * button only closes the dialog.
   */
  public static InquiryDialogBuilder showCancelableDialog(Context context,String title,String content,
                                                          String positiveLabel,DialogInterface.OnClickListener listener, DialogInterface.OnClickListener negListener,boolean editable){
    InquiryDialogBuilder builder=new InquiryDialogBuilder(context);
    if(!CommonUtils.isBlank(title))
      builder.setTitle(title);
    builder.setEditable(editable);
    builder.setContentText(content);
    builder.setPositiveButton(positiveLabel, listener);
    if(negListener!=null){
      builder.setNegativeButton(R.string.cancel, negListener);
    }else{
      builder.setNegativeButton(R.string.cancel, new DismissListener());
    }

    builder.create().show();
    return builder;
  }

  /**
   * Both button labels and both listeners come from the caller. Content cannot be edited.
   */
  public static InquiryDialogBuilder showDialogWithExtraButton(Context context,String title,String content,
                                                            String positiveLabel,DialogInterface.OnClickListener listener,
                                                            String negtiveLabel,DialogInterface.OnClickListener negListener){
    InquiryDialogBuilder builder=new InquiryDialogBuilder(context);
    if(!CommonUtils.isBlank(title))
      builder.setTitle(title);
    builder.setEditable(false);
    builder.setContentText(content);
    builder.setPositiveButton(positiveLabel, listener);
    builder.setNegativeButton(negtiveLabel, negListener);
    builder.create().show();
    return builder;
  }

  /**
   * Returns the package versionName. It returns an empty string when that name is null or empty,
   * or when the lookup throws; the exception is only logged.
   */
  public static String getAppVersion(Context context){
    String version="";
    try{
      version=context.getPackageManager().getPackageInfo(
              context.getPackageName(), 0).versionName;
      if(version==null||version.length()<=0)
        version="";
    }catch(Exception e){
      LogUtil.logMessage("Exception:"+e.toString());
    }
    return version;
  }

  public static void showToast(Context context,String content){
    Toast.makeText(context,content,Toast.LENGTH_SHORT).show();
  }

  /**
   * Both loading-dialog helpers delegate to LoadingDialogs. This one uses the loading_please_wait
   * string resource, and showMessageDialog passes the caller's text.
   */
  public static Dialog showLoadingDialog(Context c){
    return LoadingDialogs.createLoadingDialog(c,R.string.loading_please_wait);
  }

  public static Dialog showMessageDialog(Context c,String message){
    return LoadingDialogs.createLoadingDialog(c,message);
  }

  public static void showToastRes(Context context,final int resId){
    Toast.makeText(context,resId,Toast.LENGTH_SHORT).show();
  }

  /**
   * Adds 0.5 before truncating so the result rounds to nearest: 3 dp at density 1.5 is 4.5, plus
   * 0.5 gives 5.
   */
  public static int dpToPx(Context context,final float dp){
    float scale=context.getResources().getDisplayMetrics().density;
    return (int)(dp*scale+0.5f);
  }

  /**
   * Null content becomes empty text, so the view never receives null; the EditText variant below
   * works the same way.
   */
  public static void setTextOrEmpty(final TextView view,String content){
    view.setText(content==null ? "" : content);
  }

  public static void setEditTextOrEmpty(final EditText editText,String content){
    editText.setText(content==null ? "" : content);
  }

  /**
   * Hex MD5 of the UTF-8 bytes, always 32 lowercase characters. A null argument throws
   * NullPointerException at getBytes.
   */
  public static String md5(final String s){
    try{
      // Create MD5 Hash
      MessageDigest digest=java.security.MessageDigest.getInstance("MD5");
      digest.update(s.getBytes("UTF-8"));
      byte messageDigest[]=digest.digest();

      // Create Hex String
      StringBuilder hexString=new StringBuilder(messageDigest.length*2);
      for(byte aMessageDigest : messageDigest){
        // Java bytes are signed, so negatives are moved into 0 to 255: byte -1 becomes 255 and
        // prints as ff.
        int i=aMessageDigest;
        if(i<0){
          i+=256;
        }
        // Pads values below 16 so every byte takes two characters: 10 prints as 0a.
        if(i<16){
          hexString.append("0");
        }
        hexString.append(Integer.toHexString(i));
      }
      return hexString.toString();
    }catch(NoSuchAlgorithmException exception){
      throw new RuntimeException("Huh, MD5 should be supported?",exception);
    }catch(UnsupportedEncodingException exception){
      throw new RuntimeException("Huh, UTF-8 should be supported?",exception);
    }
  }

  /**
   * Asks to hide the keyboard through the view's application window token. It returns true only
   * when the input method manager reports it is active, and false without doing anything
   * otherwise.
   */
  public static boolean hideKeyboard(final View activeView){
    final Context context=activeView.getContext();
    final InputMethodManager imm=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if(imm.isActive()){
      imm.hideSoftInputFromWindow(activeView.getApplicationWindowToken(),0);
      return true;
    }
    return false;
  }

  /**
   * Looks only at the top activity of the most recent task. An empty task list counts as
   * foreground. A top activity from any other package means background.
   */
  public static boolean isAppInBackground(final Context context){
    ActivityManager am=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningTaskInfo> tasks=am.getRunningTasks(1);
    return !tasks.isEmpty() && !tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
  }
}
