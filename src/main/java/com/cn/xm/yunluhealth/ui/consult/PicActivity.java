/*
 * Previews one image given as the "path" extra. The send button returns that same path with
 * RESULT_OK and closes the screen. The image is loaded through Universal Image Loader with a
 * loading placeholder. setResult is called only from the send button.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 相册图片预览：显示"path"所指的图片，点击发送时把同一个"path"返回给ChatActivity（请求码13）
 */
public class PicActivity extends BaseActivity implements View.OnClickListener {

	private ImageView picView;
	private TextView sendButton;
	/**
	 * Kept as a field so that onClick returns exactly the path that was displayed.
	 */
	String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_activity);
		setCenterTitle("图片预览");
		setLeftBackIcon(R.drawable.regist_back);
		path = getIntent().getStringExtra("path");
		picView = (ImageView) findViewById(R.id.ivPic);
		sendButton = (TextView) findViewById(R.id.tvSend);
		sendButton.setOnClickListener(this);
		ImageLoader.getInstance().displayImage(path, picView,
				CommonUtils.scaledImageOptions(R.drawable.icon_default_loading, 20));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSend:
			Intent data = new Intent();
			data.putExtra("path", path);
			// setResult must come before finish so that the caller receives the path.
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}
}
