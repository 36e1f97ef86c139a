/*
 * Shows a spinner dialog and then opens the display screen for one department name. onPreExecute
 * builds and shows the dialog. doInBackground hands its parameters to startDisplay, which starts
 * Tel_displayActivity with the name and the activity's isTel flag and then dismisses the dialog.
 */
package com.example.tel1;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

class DeptLoadTask extends AsyncTask
{
    final Tel_mainActivity activity;
    Context context;
    ProgressDialog progressDialog;
    public DeptLoadTask(Tel_mainActivity activity,Context context){
        this.activity=activity;
        this.context=context;
    }
    /**
     * Only params[0] is read. progressDialog is set by onPreExecute, which AsyncTask runs before
     * doInBackground, so it is non-null here.
     */
    protected String startDisplay(String... params)
    {
        String dept = params[0];
        Intent intent = new Intent();
        intent.putExtra("deptname", dept);
        intent.putExtra("istel", activity.isTel);
        intent.setClass(activity, Tel_displayActivity.class);
        activity.startActivity(intent);
        progressDialog.dismiss();
        return null;
    }
    @Override
    protected Object doInBackground(Object[] params) {
        return startDisplay((String[])params);
    }
    @Override
    protected void onPreExecute(){
        progressDialog=new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在加载数据...");
        progressDialog.setIndeterminate(false);
        progressDialog.show();
    }
}
