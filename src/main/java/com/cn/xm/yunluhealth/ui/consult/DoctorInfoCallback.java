/*
 * Handles the doctor-detail response for DoctorActivity. A network failure or a status other than
 * "1" closes the progress dialog and shows a toast, while status "1" stores the parsed doctor on
 * the activity and fills the page from it. The stored doctor and fansCount are what the follow
 * callbacks and intro toggles read later, and the per-type price setters put the shown prices back
 * on the doctor. Most labels are written only for non-blank fields, so fields the server leaves
 * blank keep whatever the layout already shows.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.view.View;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.DoctorInfoWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * AjaxCallBack for the request to get doctor info.
 */
class DoctorInfoCallback extends AjaxCallBack<String> {

    /**
     * Activity whose views and fields this callback fills; it also owns the progress dialog closed
     * here.
     */
    final DoctorActivity activity;

    DoctorInfoCallback(DoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        LogUtil.logMessage(strMsg);
        // Closed here as well as in onSuccess, so both outcomes end the loading state.
        activity.progressDialog.dismiss();
        CommonUtils.showToastRes(activity.context, R.string.network_error);
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        LogUtil.logMessage(t);
        // Parsed before the dialog is closed; the status check below then decides between filling
        // the page and showing the server message.
        DoctorInfoWrapper wrapper = new Gson().fromJson(t,
                DoctorInfoWrapper.class);
        activity.progressDialog.dismiss();
        if (wrapper.getStatus().equals("1")) {
            // Kept on the activity because the follow request callbacks read its id and the intro
            // toggles read its background, job and result.
            activity.doctor = wrapper.getData();

            // name label
            CommonUtils.setTextOrEmpty(activity.nameLabel,
                    activity.doctor.getName());

            // specialty label
            StringBuffer sb = new StringBuffer();
            // With both keshiname and zhicheng non-blank the label is "keshiname-zhicheng", e.g.
            // "A" and "B" give "A-B"; if only one is non-blank it appears alone, and if both are
            // blank the label is set to an empty string.
            if (CommonUtils.isBlank(activity.doctor.getKeshiname())
                    || CommonUtils.isBlank(activity.doctor.getZhicheng())) {
                if (!CommonUtils.isBlank(activity.doctor.getZhicheng())) {
                    sb.append(activity.doctor.getZhicheng());
                } else if (!CommonUtils.isBlank(activity.doctor.getKeshiname())) {
                    sb.append(activity.doctor.getKeshiname());
                }
            } else {
                sb.append(activity.doctor.getKeshiname()).append("-")
                        .append(activity.doctor.getZhicheng());
            }
            activity.specialtyLabel.setText(sb.toString());

            // hospital label
            CommonUtils.setTextOrEmpty(activity.hospitalLabel,
                    activity.doctor.getHospitalname());

            // gxsign label
            if (!CommonUtils.isBlank(activity.doctor.getGxsign())) {
                // A blank gxsign leaves the label's existing text in place.
                activity.gxSignLabel.setText(activity.doctor.getGxsign());
            }

            // doctor description
            if (!CommonUtils.isBlank(activity.doctor.getDes())) {
                // Only the description label is made visible here; the background, job and result
                // labels get text below but stay hidden until an intro toggle shows them.
                activity.descriptionLabel.setVisibility(View.VISIBLE);
                CommonUtils.setTextOrEmpty(activity.descriptionLabel, "擅长介绍："
                        + activity.doctor.getDes());
            }

            // education (background)
            if (!CommonUtils.isBlank(activity.doctor.getBackground())) {
                CommonUtils.setTextOrEmpty(activity.backgroundLabel,
                        " 教育背景 ：" + activity.doctor.getBackground());
            }

            // job (experience)
            if (!CommonUtils.isBlank(activity.doctor.getJob())) {
                CommonUtils.setTextOrEmpty(activity.jobLabel, "工作经验："
                        + activity.doctor.getJob());
            }

            // research (result)
            if (!CommonUtils.isBlank(activity.doctor.getResult())) {
                CommonUtils.setTextOrEmpty(activity.resultLabel, "学术成果："
                        + activity.doctor.getResult());
            }

            // doctor icon
            ImageLoader.getInstance().displayImage(activity.doctor.getPhoto(),
                    activity.iconView, activity.imageOptions);

            // attention label
            if (!CommonUtils.isBlank(activity.doctor.getFoucsys())
                    && activity.doctor.getFoucsys().equals("1")) {
                // Only a foucsys of "1" marks the label followed; any other value leaves the label
                // as it was.
                activity.attentionLabel.setText(R.string.attentioned);
                activity.attentionLabel.setSelected(true);
            }

            // fans count
            if (CommonUtils.isBlank(activity.doctor.getFscount())) {
                activity.pentagramLabel.setText("粉丝   0");
                // fansCount keeps the count so the follow callbacks can step it by one without
                // reloading. A blank count counts as 0.
                activity.fansCount = 0;
            } else {
                activity.pentagramLabel.setText("粉丝   "
                        + activity.doctor.getFscount());
                // The label shows fscount as sent, while fansCount holds its int value, e.g. "12"
                // gives 12, which AddFocusCallback and CancelFocusCallback then step up or down.
                activity.fansCount = Integer.parseInt(activity.doctor.getFscount());
            }

            // price
            if (activity.doctor.getDprice() != null) {
                // A non-null price list reveals the whole content area even when no entry below
                // qualifies; each entry is then matched on its type.
                activity.allContentView.setVisibility(View.VISIBLE);
                for (int i = 0; i < activity.doctor.getDprice().size(); i++) {
                    String s;
                    // Type is parsed as an int, and values outside 1 to 5 fall to default and
                    // change nothing. Each handled type needs status "1" and a non-blank
                    // ordermoney before its layout is enabled, its icon and label colour switched,
                    // and its price stored on the doctor.
                    switch (Integer.parseInt(activity.doctor.getDprice().get(i)
                            .getType())) {
                    case 1:
                        // pt price, free for prvdoctor 4 or 5
                        if (activity.doctor.getDprice().get(i).getStatus()
                                .equals("1")) {
                            s = activity.doctor.getDprice().get(i)
                                    .getOrdermoney();
                            if (!CommonUtils.isBlank(s)) {
                                activity.ptConsultLayout.setEnabled(true);
                                activity.ptIcon
                                        .setBackgroundResource(R.drawable.icon_pt_item);
                                activity.ptLabel.setTextColor(activity.getResources().getColor(R.color.common_textcolor));
                                // A blank prvdoctor, or one other than "4" and "5", shows the
                                // price, e.g. ordermoney "20" shows ￥20, and stores it as ptPrice;
                                // "4" or "5" shows the free text and stores no ptPrice.
                                if (CommonUtils.isBlank(activity.doctor
                                        .getPrvdoctor())
                                        || (!activity.doctor.getPrvdoctor()
                                        .equals("4") && !activity.doctor
                                        .getPrvdoctor().equals("5"))) {
                                    activity.ptPriceLabel.setText("￥" + s);
                                    activity.doctor.setPtPrice(s);
                                } else {
                                    activity.ptPriceLabel
                                            .setText("免费");
                                }
                            }
                        }
                        break;
                    case 2:
                        // tp price, per minute
                        if (activity.doctor.getDprice().get(i).getStatus()
                                .equals("1")
                                && !CommonUtils.isBlank(activity.doctor
                                .getAppointment())) {
                            // Type 2 also needs an appointment value that is present and not "0";
                            // with ordermoney "3" the label reads ￥3/分钟.
                            if (!activity.doctor.getAppointment().equals("0")) {
                                s = activity.doctor.getDprice().get(i)
                                        .getOrdermoney();
                                if (!CommonUtils.isBlank(s)) {
                                    activity.telConsultLayout.setEnabled(true);
                                    activity.telIcon
                                            .setBackgroundResource(R.drawable.icon_mc_item);
                                    activity.telLabel.setTextColor(activity.getResources().getColor(R.color.common_textcolor));
                                    activity.telPriceLabel.setText("￥" + s + "/分钟");
                                    activity.telPriceLabel.setVisibility(View.VISIBLE);
                                    activity.doctor.setTpPrice(s);
                                }
                            }
                        }
                        break;
                    case 3:
                        // private doctor, per week
                        if (activity.doctor.getDprice().get(i).getStatus()
                                .equals("1")) {
                            s = activity.doctor.getDprice().get(i)
                                    .getOrdermoney();
                            if (!CommonUtils.isBlank(s)) {
                                // Types 3 and 4 share pdConsultLayout, so either one is enough to
                                // enable it; each fills its own week or month label and price
                                // field, e.g. "50" shows ￥50/周 for type 3.
                                activity.pdConsultLayout.setEnabled(true);
                                activity.pdIcon
                                        .setBackgroundResource(R.drawable.icon_private_doctors_item);
                                activity.pdLabel.setTextColor(activity.getResources().getColor(R.color.common_textcolor));
                                activity.pdWeekPriceLabel.setVisibility(View.VISIBLE);
                                activity.pdWeekPriceLabel.setText("￥" + s + "/周");
                                activity.doctor.setPdwPrice(s);
                            }
                        }
                        break;
                    case 4:
                        // private doctor, per month
                        if (activity.doctor.getDprice().get(i).getStatus()
                                .equals("1")) {
                            s = activity.doctor.getDprice().get(i)
                                    .getOrdermoney();
                            if (!CommonUtils.isBlank(s)) {
                                activity.pdConsultLayout.setEnabled(true);
                                activity.pdIcon
                                        .setBackgroundResource(R.drawable.icon_private_doctors_item);
                                activity.pdLabel.setTextColor(activity.getResources().getColor(R.color.common_textcolor));
                                activity.pdMonthPriceLabel.setVisibility(View.VISIBLE);
                                activity.pdMonthPriceLabel.setText("￥" + s + "/月");
                                activity.doctor.setPdyPrice(s);
                            }
                        }
                        break;
                    case 5:
                        // offline, per visit
                        if (activity.doctor.getDprice().get(i).getStatus()
                                .equals("1")) {
                            s = activity.doctor.getDprice().get(i)
                                    .getOrdermoney();
                            if (!CommonUtils.isBlank(s)) {
                                // With ordermoney "80" type 5 shows ￥80/次 and stores the value
                                // through setLinePrice.
                                activity.offlineLayout.setEnabled(true);
                                activity.offlineIcon
                                        .setBackgroundResource(R.drawable.line_pic);
                                activity.offlineLabel.setTextColor(activity.getResources().getColor(R.color.common_textcolor));
                                activity.offlinePriceLabel.setVisibility(View.VISIBLE);
                                activity.offlinePriceLabel.setText("￥" + s + "/次");
                                activity.doctor.setLinePrice(s);
                            }
                        }
                        break;
                    default:
                        break;
                    }
                }
            }
        } else {
            // Any status other than "1" leaves the page unfilled and activity.doctor unchanged,
            // showing only the server message.
            CommonUtils.showToast(activity.activity, wrapper.getMsg());
        }
    }
}
