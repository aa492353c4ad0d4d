/*
 * Switches the root frame between three CouponFragment pages as the radio buttons change. Each
 * page is built once in setRootView from the status array, so rb1, rb2 and rb3 show the pages made
 * from 2, 1 and 3. initData checks rb1 and shows its page at the start.
 */
package com.brivalio.ydjys.activity;

import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.fragment.CouponFragment;

import org.kymjs.kjframe.ui.BindView;

public class CouponActivity extends LXActivity {

	@BindView(id = R.id.root)
	FrameLayout root;
	@BindView(id = R.id.radioGroup)
	RadioGroup radioGroup;
	@BindView(id = R.id.rb1)
	RadioButton rb1;
	@BindView(id = R.id.rb2)
	RadioButton rb2;
	@BindView(id = R.id.rb3)
	RadioButton rb3;

	private CouponFragment mainFragment1, mainFragment2, mainFragment3;
	/**
	 * Order matters: index i gives the value for the page of the (i+1)th radio button.
	 */
	int[] status = { 2, 1, 3 };

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_coupon);
		setActionTitle("优惠券");
		// The pages are built once here and reused each time their button is checked.
		mainFragment1 = CouponFragment.getIntance(status[0]);
		mainFragment2 = CouponFragment.getIntance(status[1]);
		mainFragment3 = CouponFragment.getIntance(status[2]);
	}

	@Override
	public void initEvent() {
		super.initEvent();
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb1:
					changeFragment(R.id.root, mainFragment1);
					break;
				case R.id.rb2:
					changeFragment(R.id.root, mainFragment2);
					break;
				case R.id.rb3:
					changeFragment(R.id.root, mainFragment3);
					break;
				}
			}
		});
	}

	@Override
	public void initData() {
		// Starts on the first page by checking rb1 and also showing its fragment directly.
		radioGroup.check(R.id.rb1);
		changeFragment(R.id.root, mainFragment1);
	}

}
