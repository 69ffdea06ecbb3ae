/*
 * Opens AlbumCircleActivity on a tapped chat image. It passes the contents of every mtype "2"
 * message in list order, plus the tapped one's index among them.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.content.Intent;
import android.view.View;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.ui.widget.album.AlbumCircleActivity;

import java.util.ArrayList;

class ChatImagePreviewListener implements View.OnClickListener {
	final ChatActivity activity;
	ChatImagePreviewListener(ChatActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		
			// The R.id.position tag must hold an Integer index into chatList, set when the view
			// was bound.
			int pos =  (Integer) v.getTag(R.id.position);
			Intent intent = new Intent(activity.context,
					AlbumCircleActivity.class);
			ArrayList<String> imgs = new ArrayList<String>();
			for (int n = 0; n < activity.chatList.size(); n++) {
				if ((activity.chatList.get(n).getMtype()
						.equals("2"))) {
					imgs.add(activity.chatList.get(n).getMessage());
				}
			}
			// Matching is by message text, so duplicates resolve to the last match. For example,
			// with images a, b, a, tapping either a sends position 2.
			for (int m = 0; m < imgs.size(); m++) {
				if ((activity.chatList.get(pos).getMessage()
						.equals(imgs.get(m)))) {
					intent.putExtra("position", m);
				}
			}
			intent.putExtra("datas", imgs);
			activity.context.startActivity(intent);
			
	}
}
