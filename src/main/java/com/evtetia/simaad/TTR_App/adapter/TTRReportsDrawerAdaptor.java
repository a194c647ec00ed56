/*
 * Shows ReadTagWIFIActivity.mTTR_Report records as expandable rows. Each row gets a test number, a
 * timestamp built from the report's date parts, and nameplate fields. It also gets three per-phase
 * sets of connection, voltage, ratio, deviation, current, angle and continuity values. getView
 * chooses which ratio fields to display from ratio_type and converts each continuity code into a
 * label through Get_MBB. It then attaches a click listener that shows or hides that row's details
 * section. Rows alternate between two background colors by position parity.
 */
package com.evtetia.simaad.TTR_App.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtetia.simaad.TTR_App.R;
import com.evtetia.simaad.TTR_App.ReadTagWIFIActivity;

import java.util.List;

public class TTRReportsDrawerAdaptor extends BaseAdapter {

    private Context context;
    private List<ReadTagWIFIActivity.mTTR_Report> LTTRReportsDrawer;
    private int fromNumber = 0;

    /**
     * fromNumber offsets the displayed test number, so rows keep their numbering when the list
     * starts partway through the stored reports.
     */
    public TTRReportsDrawerAdaptor(Context context, List<ReadTagWIFIActivity.mTTR_Report> LTTRReportsDrawer, int fromNumber){
        this.context = context;
        this.LTTRReportsDrawer = LTTRReportsDrawer;
        this.fromNumber = fromNumber;
    }
    @Override
    public int getCount() {
        return LTTRReportsDrawer.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the report, and getItemId returns the same index as the id.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not read. The row is inflated with attachToRoot false, so parent only
        // provides the layout parameters.
        View rowView = LayoutInflater.from(context).inflate(R.layout.activity_ttr_records_item, parent, false);
        ReadTagWIFIActivity.mTTR_Report mTTR_Report = LTTRReportsDrawer.get(position);

        TextView lvm_Id = rowView.findViewById(R.id.lvm_Id);
        TextView lvm_tap = rowView.findViewById(R.id.lvm_tap);
        TextView lvm_taps = rowView.findViewById(R.id.lvm_taps);
        TextView lvm_Time = rowView.findViewById(R.id.lvm_Time);
        TextView lvm_Loc = rowView.findViewById(R.id.lvm_Loc);
        TextView ap_con1 = rowView.findViewById(R.id.ap_con1);
        TextView ap_con2 = rowView.findViewById(R.id.ap_con2);
        TextView ap_con3 = rowView.findViewById(R.id.ap_con3);
        TextView lvm_name = rowView.findViewById(R.id.lvm_name);
        TextView lvm_manufac = rowView.findViewById(R.id.lvm_manufac);
        TextView lvm_Serial = rowView.findViewById(R.id.lvm_Serial);
        TextView lvm_vector = rowView.findViewById(R.id.lvm_vector);
        TextView ap_volt1 = rowView.findViewById(R.id.ap_volt1);
        TextView ap_volt2 = rowView.findViewById(R.id.ap_volt2);
        TextView ap_volt3 = rowView.findViewById(R.id.ap_volt3);
        TextView read_con1 = rowView.findViewById(R.id.read_con1);
        TextView read_con2 = rowView.findViewById(R.id.read_con2);
        TextView read_con3 = rowView.findViewById(R.id.read_con3);
        TextView read_vol1 = rowView.findViewById(R.id.read_vol1);
        TextView read_vol2 = rowView.findViewById(R.id.read_vol2);
        TextView read_vol3 = rowView.findViewById(R.id.read_vol3);
        TextView lv_ratio1 = rowView.findViewById(R.id.lv_ratio1);
        TextView lv_ratio2 = rowView.findViewById(R.id.lv_ratio2);
        TextView lv_ratio3 = rowView.findViewById(R.id.lv_ratio3);
        TextView lv_dev1 = rowView.findViewById(R.id.lv_dev1);
        TextView lv_dev2 = rowView.findViewById(R.id.lv_dev2);
        TextView lv_dev3 = rowView.findViewById(R.id.lv_dev3);
        TextView lv_i1 = rowView.findViewById(R.id.lv_i1);
        TextView lv_i2 = rowView.findViewById(R.id.lv_i2);
        TextView lv_i3 = rowView.findViewById(R.id.lv_i3);
        TextView lv_p1 = rowView.findViewById(R.id.lv_p1);
        TextView lv_p2 = rowView.findViewById(R.id.lv_p2);
        TextView lv_p3 = rowView.findViewById(R.id.lv_p3);
        TextView lvmbb1 = rowView.findViewById(R.id.lv_mbb1);
        TextView lvmbb2 = rowView.findViewById(R.id.lv_mbb2);
        TextView lvmbb3 = rowView.findViewById(R.id.lv_mbb3);
        LinearLayout Llviwmd = rowView.findViewById(R.id.Llviwmd);



        // Position is zero-based, so with fromNumber 5 the first row shows "Test # 5".
        lvm_Id.setText("Test # " + (fromNumber + position));


        // The parts are joined as stored, in year/month/day hour:minute:second order, with no
        // padding added here. The text ends in a trailing space.
        lvm_Time.setText(mTTR_Report.year + "/" + mTTR_Report.month + "/" + mTTR_Report.day + " " +  mTTR_Report.hour  + ":" + mTTR_Report.minute + ":" + mTTR_Report.second +" " );
        // Connections 1 to 3 go to the applied (ap_) views and connections 4 to 6 go to the read
        // views. This pairs them with the hv_applied and lv_measured voltages set below.
        ap_con1.setText(mTTR_Report.connections1);
        ap_con2.setText(mTTR_Report.connections2);
        ap_con3.setText(mTTR_Report.connections3);
        read_con1.setText(mTTR_Report.connections4);
        read_con2.setText(mTTR_Report.connections5);
        read_con3.setText(mTTR_Report.connections6);
        ap_volt1.setText(mTTR_Report.hv_applied_v1);
        ap_volt2.setText(mTTR_Report.hv_applied_v2);
        ap_volt3.setText(mTTR_Report.hv_applied_v3);
        read_vol1.setText(mTTR_Report.lv_measured_v1);
        read_vol2.setText(mTTR_Report.lv_measured_v2);
        read_vol3.setText(mTTR_Report.lv_measured_v3);
        lvm_name.setText(mTTR_Report.name);


        //اینجا باید متغیری قرار گیرد که نوع تجهیز را نمایش دهد
        // برای اینکه کدام ضریب شیفت ضریب ولتاژ باشد
        if (mTTR_Report.ratio_type.equals(1)){
            lv_ratio1.setText(mTTR_Report.t_ratio1);
            lv_ratio2.setText(mTTR_Report.t_ratio2);
            lv_ratio3.setText(mTTR_Report.t_ratio3);

        }
        else{
            lv_ratio1.setText(mTTR_Report.v_ratio1);
            lv_ratio2.setText(mTTR_Report.v_ratio2);
            lv_ratio3.setText(mTTR_Report.v_ratio3);
        }


        lv_dev1.setText(mTTR_Report.dev1);
        lv_dev2.setText(mTTR_Report.dev2);
        lv_dev3.setText(mTTR_Report.dev3);
        lvm_Loc.setText(mTTR_Report.location);
        lvm_tap.setText(mTTR_Report.tested_tap);
        lvm_Serial.setText(mTTR_Report.serial);
        lvm_vector.setText(mTTR_Report.vector);
        lvm_taps.setText(mTTR_Report.taps);
        lvm_manufac.setText(mTTR_Report.manufacturer);
        // String.valueOf converts the currents to text whatever their type. An int passed directly
        // to setText would be treated as a resource id.
        lv_i1.setText(String.valueOf(mTTR_Report.current1));
        lv_i2.setText(String.valueOf(mTTR_Report.current2));
        lv_i3.setText(String.valueOf(mTTR_Report.current3));
        lv_p1.setText(mTTR_Report.angle1);
        lv_p2.setText(mTTR_Report.angle2);
        lv_p3.setText(mTTR_Report.angle3);

        // Each phase's continuity code is turned into OFF, OK or FAIL by Get_MBB, with the same
        // mbb_tested value passed for all three phases.
        lvmbb1.setText(Get_MBB(mTTR_Report.mbb_tested,mTTR_Report.coninuity1));

        lvmbb2.setText(Get_MBB(mTTR_Report.mbb_tested,mTTR_Report.coninuity2));

        lvmbb3.setText(Get_MBB(mTTR_Report.mbb_tested,mTTR_Report.coninuity3));




        //کنترال کننده برای ایجاد دو رنگ برای ایتم های لیست
        if ( position % 2 == 1) {
            rowView.setBackgroundResource(R.color.colorListview);
        }
        else{
            rowView.setBackgroundResource(R.color.colorListviewAlternative);
        }


        // Each row binds its own details section and button, since rows are never reused.
        TextView btnShowMore = rowView.findViewById(R.id.btnShowMore);
        // Toggles the details section and updates the button label
        btnShowMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Any visibility other than VISIBLE, INVISIBLE included, counts as hidden, so that
                // click shows the section. Hiding uses GONE, which removes the section from layout
                // so the row shrinks instead of leaving a blank gap.
                if (Llviwmd.getVisibility()==View.VISIBLE){
                    Llviwmd.setVisibility(View.GONE);
                    btnShowMore.setText("...نمایش بیشتر");
                }

                else{
                    Llviwmd.setVisibility(View.VISIBLE);
                    btnShowMore.setText("...نمایش کمتر");
                }

            }
        });
        return rowView;
    }


    /**
     * Maps a continuity code to a label: "0" gives OFF, "1" gives OK, and any other code, such as
     * "2", gives FAIL. equals is called on coninuity, so a null code throws NullPointerException.
     */
    public String Get_MBB (String mbb_tested, String coninuity){

                if (coninuity.equals("0")){
                return "OFF" ;
                }
                else if (coninuity.equals("1")){
                return "OK" ;
                }
                else{
                    return "FAIL" ;
                }

}

}
