/*
 * Lists every department name and opens a department when one is tapped. onCreate reads the istel
 * flag and builds a SimpleAdapter over DepartmentList's maps keyed "dept". It then registers
 * DeptItemClickListener, which reads the tapped map back from deptAdapter and calls
 * openDepartment. openDepartment starts a DeptLoadTask that forwards the name and isTel to the
 * display screen.
 */
package com.example.tel1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.chen.hitwh.R;

import departments.DepartmentList;

import java.util.List;

public class Tel_mainActivity extends Activity {
	SimpleAdapter deptAdapter;
	ListView deptList;
	private List depts=null;
	Boolean isTel;
	/**
	 * Each tap creates a new task, because an AsyncTask can be executed only once.
	 */
	public void openDepartment(String dept)
	{
		DeptLoadTask deptLoadTask=new DeptLoadTask(this,this);
		deptLoadTask.execute(new String[]{dept});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tel_main);
		// 获取Intent的对象，判断用户是通过哪个按钮点击进来的
		Intent intent = getIntent();
		// This must be set before any tap, because DeptLoadTask unboxes isTel when it builds its
		// Intent.
		isTel = intent.getBooleanExtra("istel", true);
		// 获取ListView的对象，显示所有的部门名称
		deptList = (ListView) findViewById(R.id.lv_dept);
		// 储存所有部门名称到depts
		depts = new DepartmentList().getDepartments();
		//将depts中的部门名称对应到ListView
		deptAdapter = new SimpleAdapter(this, depts, R.layout.department, new String[] { "dept" }, new int[] { R.id.tv_deptname });
		// 设置Adapter
		deptList.setAdapter(deptAdapter);
		//设置ListView的监听事件，采用事件内部类的方式，单独写在一个类中。
		deptList.setOnItemClickListener(new DeptItemClickListener(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tel_main, menu);
		return true;
	}
	
	// 返回功能实现接口
	public void tel_main_back(View view) {
		this.finish();
	}
}
