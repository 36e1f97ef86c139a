package departments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The departments of the phone book, in the order Tel_displayActivity handles them. Each row is a
 * map with the key "dept".
 */
public class DepartmentList {
	private static final String[] NAMES = { "校领导", "学校办公室", "党群工作部", "纪监审法办公室",
			"学生工作处", "教务处", "研究生处", "人力资源处", "科技发展处", "规划财务处", "总务保卫处",
			"图书馆", "继续教育学院", "后勤服务中心", "船舶与海洋工程学院", "海洋科学与技术学院",
			"汽车工程学院", "信息与电气工程学院", "计算机科学与技术学院", "材料科学与工程学院", "理学院",
			"经济管理学院", "语言文学学院", "土木工程系", "思想政治理论教学部", "体育教学部",
			"公用房值班室", "学生公寓值班室" };

	/**
	 * Builds a new list on every call, one map per name in array order, so callers may change it
	 * without touching NAMES.
	 */
	public List getDepartments() {
		List departments = new ArrayList();
		for (String name : NAMES) {
			Map map = new HashMap();
			map.put("dept", name);
			departments.add(map);
		}
		return departments;
	}
}
