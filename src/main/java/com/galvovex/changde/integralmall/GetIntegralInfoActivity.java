/*
 * Shows the integral_info layout with a back button that finishes the activity and returns to
 * whichever screen opened it.
 */
package com.galvovex.changde.integralmall;

import android.os.Bundle;
import android.view.View;

import com.galvovex.changde.R;
import com.galvovex.changde.activity.BaseActivity;

/**
 * 怎样赚积分
 */
public class GetIntegralInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_info);
		findViewById(R.id.integral_info_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
}
