/*
 * Looks up the nine text views of the info screen in the given activity. The info activity fills
 * them from list items 0 to 8 in field order, so this order must match the order in which the list
 * was built.
 */
package com.yang.weather;

import android.widget.TextView;

import com.chen.hitwh.R;

class IndexViewHolder {
	final Info_showActivity activity;
	TextView index;
	TextView indexD;
	TextView index48;
	TextView index48D;
	TextView indexXc;
	TextView indexTr;
	TextView indexCo;
	TextView indexCl;
	TextView indexLs;
	IndexViewHolder(Info_showActivity activity) {
		this.activity = activity;
		index = (TextView) activity.findViewById(R.id.index);
		indexD = (TextView) activity.findViewById(R.id.index_d);
		index48 = (TextView) activity.findViewById(R.id.index48);
		index48D = (TextView) activity.findViewById(R.id.index48_d);
		indexXc = (TextView) activity.findViewById(R.id.index_xc);
		indexTr = (TextView) activity.findViewById(R.id.index_tr);
		indexCo = (TextView) activity.findViewById(R.id.index_co);
		indexCl = (TextView) activity.findViewById(R.id.index_cl);
		indexLs = (TextView) activity.findViewById(R.id.index_ls);
	}
}
