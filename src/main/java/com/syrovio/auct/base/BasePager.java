/*
 * Pager base whose constructor calls the subclass's getView through initView, before subclass
 * fields are initialised, and discards the result.
 */
package com.syrovio.auct.base;

import android.content.Context;
import android.view.View;

public abstract class BasePager {
	
	public BasePager(Context context) {
		super();
		initView();
	}

	private void initView(){
		getView();
	}
	
	public abstract View getView();
	
	
}
