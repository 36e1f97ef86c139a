/*
 * Turns a tap on the department list into opening that department: it reads the tapped row's map
 * back from the activity's adapter and passes its "dept" value to openDepartment.
 */
package com.example.tel1;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class DeptItemClickListener implements AdapterView.OnItemClickListener {
    final Tel_mainActivity activity;

    DeptItemClickListener( Tel_mainActivity activity){
        this.activity=activity;

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 获取点击的部门名称
        Map item = (Map) (activity.deptAdapter.getItem(position));
        String dept = (String) item.get("dept");
       activity.openDepartment(dept);
    }
}
