/*
 * Shows one address row from addres_item with name, phone, a default marker and the full address.
 * The constructor inflates the layout, binds the child views, then fills them through resetData,
 * which can be called again to rebind the same row to another address.
 */
package com.syrovio.auct.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.auct.R;
import com.syrovio.auct.entity.Addres;

public class AddresItemView extends LinearLayout {

	private View isDefault, mLayout;
	private TextView mName, mPhone, mAddres;
	private Addres addres;
	private Context mContext;
	private ProgressDialog pd;

	public AddresItemView(Context context, Addres addres, ProgressDialog pd) {
		super(context);
		mContext = context;
		this.addres = addres;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.addres_item, this, true);
		initView();
		resetData(addres);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		isDefault = findViewById(R.id.default_addrs);
		mLayout = findViewById(R.id.main_layout);
		mName = (TextView) findViewById(R.id.name);
		mPhone = (TextView) findViewById(R.id.phone);
		mAddres = (TextView) findViewById(R.id.addres);
	}

	public void resetData(Addres addres) {
		this.addres = addres;
		mName.setText(addres.getName());
		mPhone.setText(addres.getMobile());
		// The marker is shown only when getIsDefault() returns 0 and hidden for any other value.
		if (addres.getIsDefault() == 0) {
			isDefault.setVisibility(View.VISIBLE);
		} else {
			isDefault.setVisibility(View.GONE);
		}
		// Province, city and municipios share the first line, split by five spaces, and the street
		// goes on a second line.
		mAddres.setText(String.format("%s     %s     %s\n%s",
				addres.getProvince(), addres.getCity(),
				addres.getMunicipios(), addres.getStreet()));
	}

}
