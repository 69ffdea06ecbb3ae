/*
 * Records a weight picked on a wheel in FindDoctorExaActivity as a number, as text in weightView
 * and as the string weightValue, then closes the weight dialog. When CommonUtils.isBlank rejects
 * neither the height text nor the weight text, it recomputes the body mass index from
 * defaultWeight and defaultHeight and shows it in bodySizeView.
 */
package com.cn.xm.yunluhealth.ui.examination;

import java.text.DecimalFormat;

import com.cn.xm.yunluhealth.ui.widget.WheelPickerDialogs.OnWheelValueSelectedListener;
import com.cn.xm.yunluhealth.util.CommonUtils;

class WeightBmiListener implements OnWheelValueSelectedListener
{
    final FindDoctorExaActivity activity;

    WeightBmiListener (FindDoctorExaActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onValueSelected (int value)
    {
        activity.defaultWeight = value;
        activity.weightView.setText (new StringBuilder ().append (activity.defaultWeight).append ("")
                                         .toString ());
        activity.weightValue = new StringBuilder ().append (activity.defaultWeight).toString ();
        activity.weightDialog.dismiss ();
        double Bmi = 0;
        if (!CommonUtils.isBlank (activity.heightView.getText ().toString ())
            && !CommonUtils.isBlank (activity.weightView.getText ().toString ())) {
            // The formula uses whatever defaultHeight holds, which HeightBmiListener sets when a
            // height is picked: weight 50 and height 160 give 50 / 1.6 / 1.6 ≈ 19.53, which falls
            // in the 18.5 to 24 branch. A height of 0 yields an infinite or NaN value rather than
            // an exception.
            Bmi =
                  activity.defaultWeight / (activity.defaultHeight / 100.0) / (activity.defaultHeight / 100.0);
            DecimalFormat df = new DecimalFormat ("");
            if (Bmi < 18.5) {
                activity.bodySizeView.setText ("" + df.format (Bmi) + "");
            } else if (Bmi >= 18.5 && Bmi < 24.0) {
                activity.bodySizeView.setText ("" + df.format (Bmi) + "");
            } else if (Bmi >= 24.0 && Bmi < 28.0) {
                activity.bodySizeView.setText ("" + df.format (Bmi) + "");
            } else if (Bmi >= 28.0 && Bmi < 32.0) {
                activity.bodySizeView.setText ("" + df.format (Bmi) + "");
            } else if (Bmi >= 32.0) {
                activity.bodySizeView.setText ("" + df.format (Bmi) + "");
            }
        }
    }
}
