/*
 * Shows the contacts of one department chosen on the previous screen. onCreate reads the
 * department name and the istel flag from the launching Intent and puts the name in the header. It
 * then fetches that department's rows through PhoneQuery and binds them to the list with a
 * DepartAdapter. The istel flag picks between a phone layout and an office layout, so the same
 * rows can be shown two ways.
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
import android.widget.TextView;

import com.chen.asyncimage.DepartAdapter;
import com.chen.hitwh.R;

import java.util.List;

public class Tel_displayActivity extends Activity {
	/**
	 * Set only by the branch below whose name matches. It stays null otherwise.
	 */
	PhoneQuery deptQuery;
	SimpleAdapter deptAdapter;
	ListView deptList;
	/**
	 * Copied from the Intent. true selects the departinfo phone layout and false selects the
	 * bgs_item office layout.
	 */
	Boolean isTel;
	private List depts=null;
	private TextView departmentNameView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tel_display);
		//获取Intent的对象，获得上一个页面传递来的学部、部门名称信息
		Intent intent=getIntent();
		// DeptLoadTask puts this extra from the tapped row's dept value.
		String deptname = intent.getStringExtra("deptname");
		// Defaults to true when the extra is absent, which gives the phone layout.
		isTel= intent.getBooleanExtra("istel", true);		//判断获取通讯信息还是办公室信息
		departmentNameView=(TextView)findViewById(R.id.tel_detail_departmentname);
		departmentNameView.setText(deptname);
		//获取ListView的对象，显示对应数据
		deptList = (ListView) findViewById(R.id.display_deptinfo);
		// Each branch queries with the same string it matched. For example, deptname 教务处 calls
		// queryDepartment("教务处") and gets one map per matching row. A name that matches no branch
		// runs no query and leaves depts null.
		if(deptname.equals("校领导")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("校领导");
		}else if(deptname.equals("学校办公室")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("学校办公室");
		}else if(deptname.equals("党群工作部")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("党群工作部");
		}else if(deptname.equals("纪监审法办公室")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("纪监审法办公室");
		}else if(deptname.equals("学生工作处")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("学生工作处");
		}else if(deptname.equals("教务处")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("教务处");
		}else if(deptname.equals("研究生处")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("研究生处");
		}else if(deptname.equals("人力资源处")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("人力资源处");
		}else if(deptname.equals("科技发展处")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("科技发展处");
		}else if(deptname.equals("规划财务处")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("规划财务处");
		}else if(deptname.equals("总务保卫处")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("总务保卫处");
		}else if(deptname.equals("图书馆")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("图书馆");
		}else if(deptname.equals("继续教育学院")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("继续教育学院");
		}else if(deptname.equals("后勤服务中心")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("后勤服务中心");
		}else if(deptname.equals("船舶与海洋工程学院")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("船舶与海洋工程学院");
		}else if(deptname.equals("海洋科学与技术学院")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("海洋科学与技术学院");
		}else if(deptname.equals("汽车工程学院")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("汽车工程学院");
		}else if(deptname.equals("信息与电气工程学院")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("信息与电气工程学院");
		}else if(deptname.equals("计算机科学与技术学院")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("计算机科学与技术学院");
		}else if(deptname.equals("材料科学与工程学院")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("材料科学与工程学院");
		}else if(deptname.equals("理学院")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("理学院");
		}else if(deptname.equals("经济管理学院")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("经济管理学院");
		}else if(deptname.equals("语言文学学院")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("语言文学学院");
		}else if(deptname.equals("土木工程系")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("土木工程系");
		}else if(deptname.equals("思想政治理论教学部")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("思想政治理论教学部");
		}else if(deptname.equals("体育教学部")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("体育教学部");
		}else if(deptname.equals("公用房值班室")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("公用房值班室");
		}else if(deptname.equals("学生公寓值班室")){
			deptQuery = new PhoneQuery(this);
			depts = deptQuery.queryDepartment("学生公寓值班室");
		}
		
		
		// isTel is a Boolean, so it is unboxed here. With the default of true, the departinfo
		// layout is used.
		if(isTel)
		{
			// DepartAdapter binds its rows itself (name, deptPhone and the call button), so these
			// key and view lists reach no row.
			deptAdapter = new DepartAdapter(this,depts,R.layout.departinfo, 
					new String[]{"deptName", "deptOffice","deptPhone"}, 
					new int[]{R.id.display_name, R.id.display_phone});
		}else if(!isTel){
			// The office layout leaves deptPhone out of the keys it maps.
			deptAdapter = new DepartAdapter(this,depts,R.layout.bgs_item, 
					new String[]{"deptName", "deptOffice"}, 
					new int[]{R.id.bgs_name, R.id.bgs_office});
		}
		
		// Setting the adapter makes the list show the fetched rows.
		deptList.setAdapter(deptAdapter);		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tel_display, menu);
		return true;
	}
	public void tel_dail(View source){
		
		
	}
	/**
	 * It is public and takes one View parameter, the form a layout android:onClick handler needs.
	 * Finishing returns to the department list.
	 */
	public void tel_department_detail_back(View view) {
		this.finish();
	}
}
