package com.evtetia.simaad.TTR_App.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtetia.simaad.TTR_App.R;
import com.evtetia.simaad.TTR_App.ReadTagWIFIActivity;

import java.util.List;

/**
 * Adapter that shows each mTTR_Report as an expandable row. The summary fields are always visible,
 * and the rest sit in Llviwmd, which btnShowMore shows or hides.
 */
public class TTRReportsDrawerAdaptor extends BaseAdapter {

    private Context context;
    private List<ReadTagWIFIActivity.mTTR_Report> LTTRReportsDrawer;
    private int fromNumber = 0;

    /**
     * mfromNumber offsets the displayed test number, so rows keep their numbering when the list
     * starts partway through the stored reports.
     */
    public TTRReportsDrawerAdaptor(Context context, List<ReadTagWIFIActivity.mTTR_Report> LTTRReportsDrawer, int mfromNumber){
        this.context = context;
        this.LTTRReportsDrawer = LTTRReportsDrawer;
        this.fromNumber = mfromNumber;
    }
    @Override
    public int getCount() {
        return LTTRReportsDrawer.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.activity_ttr_records_item, parent, false);
        ReadTagWIFIActivity.mTTR_Report mTTR_Report = LTTRReportsDrawer.get(position);

        TextView lvm_Id = rowView.findViewById(R.id.lvm_Id);
        TextView lvm_date = rowView.findViewById(R.id.lvm_tap);
        TextView lvm_time = rowView.findViewById(R.id.lvm_taps);
        TextView lvman = rowView.findViewById(R.id.lvm_Time);
        TextView lvmp = rowView.findViewById(R.id.lvm_Loc);
        TextView lvrv = rowView.findViewById(R.id.ap_con1);
        TextView lvit = rowView.findViewById(R.id.ap_con2);
        TextView lvixz = rowView.findViewById(R.id.ap_con3);
        TextView lvomanr = rowView.findViewById(R.id.lvm_name);
        TextView lvibm = rowView.findViewById(R.id.lvm_manufac);
        TextView lvburir = rowView.findViewById(R.id.lvm_checksum1);
        TextView lvuir15s = rowView.findViewById(R.id.lvm_Serial);
        TextView lvuir60s = rowView.findViewById(R.id.lvm_Loc);
        TextView lvdn = rowView.findViewById(R.id.lvm_vector);
        TextView lvdpi = rowView.findViewById(R.id.ap_volt1);
        TextView lvdpi_2 = rowView.findViewById(R.id.ap_volt2);
        TextView p_3 = rowView.findViewById(R.id.ap_volt3);
        TextView mxz = rowView.findViewById(R.id.read_con1);
        TextView dxz = rowView.findViewById(R.id.read_con2);
        TextView dxa = rowView.findViewById(R.id.read_con3);
        TextView dpr = rowView.findViewById(R.id.read_vol1);
        TextView dst = rowView.findViewById(R.id.read_vol2);
        TextView dr_1 = rowView.findViewById(R.id.read_vol3);
        TextView p_1 = rowView.findViewById(R.id.lv_ratio1);
        TextView p_2 = rowView.findViewById(R.id.lv_ratio2);
        TextView p_4 = rowView.findViewById(R.id.lv_ratio3);
        TextView reading1 = rowView.findViewById(R.id.lv_dev1);
        TextView reading2 = rowView.findViewById(R.id.lv_dev2);
        TextView reading3 = rowView.findViewById(R.id.lv_dev3);
        TextView dir3 = rowView.findViewById(R.id.lvm_checksum2);
        TextView lvhd = rowView.findViewById(R.id.lv_i1);
        TextView lvar1 = rowView.findViewById(R.id.lv_i2);
        TextView lvar2 = rowView.findViewById(R.id.lv_i3);
        TextView lvip = rowView.findViewById(R.id.lv_p1);
        TextView lvmip = rowView.findViewById(R.id.lv_p2);
        TextView lvr1 = rowView.findViewById(R.id.lv_p3);
        TextView lvmbb1 = rowView.findViewById(R.id.lv_mbb1);
        TextView lvmbb2 = rowView.findViewById(R.id.lv_mbb2);
        TextView lvmbb3 = rowView.findViewById(R.id.lv_mbb3);
        LinearLayout Llviwmd = rowView.findViewById(R.id.Llviwmd);



        // With fromNumber 5, position 2 shows "Test # 7".
        lvm_Id.setText("Test # "+String.valueOf(fromNumber + position));


        // Each part is joined as it is held, with no padding added here. A minute held as 5 shows
        // as "5", not "05", and the text ends with a trailing space.
        lvman.setText(mTTR_Report.year + "/" + mTTR_Report.month + "/" + mTTR_Report.day + " " +  mTTR_Report.hour  + ":" + mTTR_Report.minute + ":" + mTTR_Report.second +" " );
        lvrv.setText(mTTR_Report.connections1);
        lvit.setText(mTTR_Report.connections2);
        lvixz.setText(mTTR_Report.connections3);
        mxz.setText(mTTR_Report.connections4);
        dxz.setText(mTTR_Report.connections5);
        dxa.setText(mTTR_Report.connections6);
        lvdpi.setText(mTTR_Report.hv_applied_v1);
        lvdpi_2.setText(mTTR_Report.hv_applied_v2);
        p_3.setText(mTTR_Report.hv_applied_v3);
        dpr.setText(mTTR_Report.lv_measured_v1);
        dst.setText(mTTR_Report.lv_measured_v2);
        dr_1.setText(mTTR_Report.lv_measured_v3);
        String dn_text = mTTR_Report.name;
        lvomanr.setText(dn_text);


        //اینجا باید متغیری قرار گیرد که نوع تجهیز را نمایش دهد
        // برای اینکه کدام ضریب شیفت ضریب ولتاژ باشد
        if (mTTR_Report.ratio_type.equals(1)){
            p_1.setText(mTTR_Report.t_ratio1);
            p_2.setText(mTTR_Report.t_ratio2);
            String t_ratio3_text = mTTR_Report.t_ratio3;
            p_4.setText(t_ratio3_text);

        }
        else{
            p_1.setText(mTTR_Report.v_ratio1);
            p_2.setText(mTTR_Report.v_ratio2);
            p_4.setText(mTTR_Report.v_ratio3);
        }


        String dev1_text = mTTR_Report.dev1;
        reading1.setText(dev1_text);
        String dev2_text = mTTR_Report.dev2;
        reading2.setText(dev2_text);
        String dev3_text = mTTR_Report.dev3;
        reading3.setText(dev3_text);
        String location_text = mTTR_Report.location;
        lvmp.setText(location_text);
        String tested_tap_text = mTTR_Report.tested_tap;
        lvm_date.setText(tested_tap_text);
        String serial_text = mTTR_Report.serial;
        lvuir15s.setText(serial_text);
        String vector_text = mTTR_Report.vector;
        lvdn.setText(vector_text);
        String tap_text = mTTR_Report.taps;
        lvm_time.setText(tap_text);
        String manufac_text = mTTR_Report.manufacturer;
        lvibm.setText(manufac_text);
        String hd_text=String.valueOf(mTTR_Report.current1);
        lvhd.setText(hd_text);
        String ar1_text=String.valueOf(mTTR_Report.current2);
        lvar1.setText(ar1_text);
        String ar2_text=String.valueOf(mTTR_Report.current3);
        lvar2.setText(ar2_text);
        String ip_text = mTTR_Report.angle1;
        lvip.setText(ip_text);
        String mip_text = mTTR_Report.angle2;
        lvmip.setText(mip_text);
        String r_text = mTTR_Report.angle3;
        lvr1.setText(r_text);

        // Each continuity flag is turned into a label by Get_MBB, and the same mbb_tested value is
        // passed for all three.
        String mbb1_text = Get_MBB(mTTR_Report.mbb_tested,mTTR_Report.coninuity1);
        lvmbb1.setText(String.valueOf(mbb1_text));

        String mbb2_text = Get_MBB(mTTR_Report.mbb_tested,mTTR_Report.coninuity2);
        lvmbb2.setText(String.valueOf(mbb2_text));

        String mbb3_text = Get_MBB(mTTR_Report.mbb_tested,mTTR_Report.coninuity3);
        lvmbb3.setText(String.valueOf(mbb3_text));




        //کنترال کننده برای ایجاد دو رنگ برای ایتم های لیست
        if ( position % 2 == 1) {
            rowView.setBackgroundResource(R.color.colorListview);
        }
        else{
            rowView.setBackgroundResource(R.color.colorListviewAlternative);
        }


        // The listener needs final references because it outlives this call. Each row binds its
        // own details section and button, since rows are never reused.
        TextView btnShowMore = rowView.findViewById(R.id.btnShowMore);
        final LinearLayout details = Llviwmd;
        final TextView finalBtnShowMore = btnShowMore;
        // Toggles the details section and updates the button label
        btnShowMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        view.getWidth(), 200);

                // Visibility is read at click time, so the button label always matches the state
                // the details section is in, whatever it started as.
                if (details.getVisibility()==View.VISIBLE){
                    details.setVisibility(View.GONE);
                    finalBtnShowMore.setText("...نمایش بیشتر");
                }

                else{
                    details.setVisibility(View.VISIBLE);
                    finalBtnShowMore.setText("...نمایش کمتر");
                }

            }
        });
        return rowView;
    }


    /**
     * Maps "0" to "OFF", "1" to "OK", and any other value, such as "2", to "FAIL". A null
     * continuity throws NullPointerException because equals is called on it.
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
