/*
 * Binds questions to list rows, reusing inflated rows through a ViewHolder stored as the view's
 * tag. For each row it builds a title from getdName() plus a suffix chosen by type and from. It
 * sets a preview from the last message or main symptom, and an unread badge from ChatDao's count
 * for the question id. It also sets a relative time and an avatar loaded by Universal Image
 * Loader.
 */
package com.cn.xm.yunluhealth.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.dao.ChatDao;
import com.cn.xm.yunluhealth.entity.Question;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;

public class QuestionAdapter extends BaseAdapter {

    private ArrayList<Question> questions;
    private Context context;
    private DisplayImageOptions imageOptions;

    private ChatDao dao;

    public QuestionAdapter(Context context, ArrayList<Question> questions) {
        this.context = context;
        this.questions = questions;
        // The icon options and the ChatDao instance are obtained once here and shared by every
        // row.
        imageOptions = CommonUtils.userIconOptions();
        dao = ChatDao.getInstance();
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first bind of a row inflates it and caches its views in a holder tag, so recycled
        // rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lvitem_consult, null);
            holder = new ViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Question question = questions.get(position);
        // With a non-blank name, the pairs type 1/from 1, 1/0, 2/0 and 2/1 each add their own
        // suffix, and any other pair leaves the text as set before. A blank name shows a fixed
        // label instead.
        if (!CommonUtils.isBlank(question.getdName())) {
            if (question.getType().equals("1") && "1".equals(question.getFrom())) {
                holder.nameText.setText(question.getdName() + "(赠送私人医生)");
            } else if (question.getType().equals("1") && question.getFrom().equals("0")) {
                holder.nameText.setText(question.getdName() + "(免费)");
            } else if (question.getType().equals("2") && question.getFrom().equals("0")) {
                holder.nameText.setText(question.getdName() + "(付费)");
            } else if (question.getType().equals("2") && question.getFrom().equals("1")) {
                holder.nameText.setText(question.getdName() + "(付费私人医生)");
            }
        } else {
            holder.nameText.setText("免费咨询");
        }

        // Types "2" and "3" show a bracketed placeholder for a picture or voice message rather
        // than the message itself. Every other type shows the message text.
        if (!CommonUtils.isBlank(question.getLastmessage())) {
            if (question.getLastmessagetype().equals("2")) {
                holder.lastMessageText.setText("[图片]");
            } else if (question.getLastmessagetype().equals("3")) {
                holder.lastMessageText.setText("[语音]");
            } else {
                holder.lastMessageText.setText(question.getLastmessage());
            }
        } else {
            // Without a last message, the main symptom is shown only when it is not blank.
            if (!CommonUtils.isBlank(question.getMainsick())) {
                holder.lastMessageText.setText("主要症状：" + question.getMainsick());
            }
        }

        // A last message id of "0" overrides the preview chosen above. For example, lastmessage
        // "hi" with lastmessageid "0" still shows the main-symptom line.
        if (!CommonUtils.isBlank(question.getLastmessageid())) {
            if (question.getLastmessageid().equals("0")) {
                holder.lastMessageText.setText("主要症状：" + question.getMainsick());
            }
        }

        // countUnread is queried on every bind, so the badge reflects the count at redraw time.
        // Any count above zero shows it and zero hides it.
        if (dao.countUnread(question.getId()) > 0) {
            holder.unreadBadge.setVisibility(View.VISIBLE);
        } else {
            holder.unreadBadge.setVisibility(View.GONE);
        }

        // getMsgLongTime is read as milliseconds since the epoch, as the Date constructor takes
        // it.
        holder.timeText.setText(DateUtil.getRelativeTime(new Date(question.getMsgLongTime())));

        ImageLoader.getInstance().displayImage(question.getdPhoto(), holder.avatarImage, imageOptions);

        return convertView;
    }

    /**
     * Holds one row's five views so each inflated row looks them up only once.
     */
    private class ViewHolder {

        private TextView nameText;
        private TextView lastMessageText;
        private TextView timeText;
        private TextView unreadBadge;
        private ImageView avatarImage;

        private void bindViews(View itemView) {
            nameText = (TextView) itemView.findViewById(R.id.tvName);
            lastMessageText = (TextView) itemView.findViewById(R.id.tvPs);
            timeText = (TextView) itemView.findViewById(R.id.tvTime);
            unreadBadge = (TextView) itemView.findViewById(R.id.tvUnRead);
            avatarImage = (ImageView) itemView.findViewById(R.id.ivUser);
        }
    }
}
