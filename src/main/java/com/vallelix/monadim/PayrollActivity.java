package com.vallelix.monadim;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the payroll slip of the record that a payroll row's button hands on as extra "payrolls".
 */
public class PayrollActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payroll);

        TextView payrollTxt = (TextView) findViewById(R.id.payroll);

        try {
            // A missing key throws before any text is set, as in the list.
            JSONObject payroll = new JSONObject(getIntent().getStringExtra("payrolls"));
            payrollTxt.setText("Période : " + payroll.getString("period")
                    + "\nSalaire de base : " + payroll.getString("salary") + "DA"
                    + "\nJours d'absence : " + payroll.getString("absentee_days")
                    + "\nHeures d'absence : " + payroll.getString("absentee_hours")
                    + "\nRetenue IRG : " + payroll.getString("irg_ret") + "DA"
                    + "\nRetenue sécurité sociale : " + payroll.getString("ss_ret") + "DA"
                    + "\nSalaire net : " + payroll.getString("net_salary") + "DA");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
