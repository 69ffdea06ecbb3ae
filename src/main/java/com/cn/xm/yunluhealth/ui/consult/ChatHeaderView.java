/*
 * Read-only header for a chat that fills a question's symptom, duration, treatment and remark
 * fields into the inflated chat_header layout. It hides the sex/age and name lines when their data
 * is blank, and it shows the logged-in user's photo rather than anything from the question. All
 * the work happens once in the constructor, and the view keeps no reference to the question.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Question;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 患者的病历头部视图
 *
 */
public class ChatHeaderView extends LinearLayout {

    private LayoutInflater inflater;
    private View headerView;
    private ImageView photoView;
    private TextView sexAgeView;
    private DisplayImageOptions photoOptions;

    private TextView mainSymptomsView;
    private TextView accompanySymptomsView;
    private TextView symptomsDurView;
    private TextView treatmentView;
    private TextView remarkView;
    private TextView nameView;

    public ChatHeaderView(Context context, Question question) {
        super(context);
        inflater = LayoutInflater.from(context);
        // With attachToRoot true, the layout's children are added to this LinearLayout and the
        // returned view is this same layout, so headerView and this can be used alike for lookups.
        headerView = inflater.inflate(R.layout.chat_header, this, true);
        photoView = (ImageView) headerView.findViewById(R.id.ivUserPhoto);
        sexAgeView = (TextView) headerView.findViewById(R.id.tvSexAge);
        mainSymptomsView = (TextView) headerView.findViewById(R.id.tvMainSymptoms);
        symptomsDurView = (TextView) headerView.findViewById(R.id.tvSymptomsDur);
        nameView = (TextView) headerView.findViewById(R.id.tvName);
        accompanySymptomsView = (TextView) headerView.findViewById(R.id.tvAccompanySymptoms);
        treatmentView = (TextView) headerView.findViewById(R.id.tvTreatmentExperience);

        remarkView = (TextView) headerView.findViewById(R.id.tvRemark);

        CommonUtils.setTextOrEmpty(mainSymptomsView, question.getMainsick());
        CommonUtils.setTextOrEmpty(accompanySymptomsView, question.getClinicsick());
        CommonUtils.setTextOrEmpty(symptomsDurView, question.getSickdated());
        CommonUtils.setTextOrEmpty(treatmentView, question.getSickhistory());

        photoOptions = CommonUtils.roundedImageOptions(R.drawable.default_icon, 20);
        // The photo comes from the stored login record, not from the question, and the shared
        // ImageLoader instance loads it asynchronously.
        ImageLoader.getInstance().displayImage(LoginManager.loadLogin(context).getPhoto(), photoView,
                photoOptions);

        CommonUtils.setTextOrEmpty(remarkView, question.getRemark());

        // Both sex and age must be present for the line to show; a question with sex set but an
        // empty age hides the whole view instead of formatting a partial string.
        if (CommonUtils.isBlank(question.getSex()) || CommonUtils.isBlank(question.getOld())) {
            sexAgeView.setVisibility(View.GONE);
        } else {
            sexAgeView.setText(String.format(getResources().getString(R.string.sex_age),
                    question.getSex() + "", question.getOld()));
        }

        // The name is shown as given, or its view is removed from the layout with GONE when the
        // name is blank.
        if (CommonUtils.isBlank(question.getName())) {
            nameView.setVisibility(View.GONE);
        } else {
            nameView.setText(question.getName());
        }

    }

}
