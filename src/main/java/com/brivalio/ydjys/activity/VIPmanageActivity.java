/*
 * Member management screen that switches between two member-list fragments with a pair of radio
 * buttons in the action bar, and filters both by recent purchase period from a dropdown. Picking a
 * period stores its id in orderDay and asks both fragments to reload. setRootView builds the
 * action bar view and the menu labels, initEvent wires the radio toggle, and initData shows
 * storeVIP first; the search action opens VipSearchActivity.
 */
package com.brivalio.ydjys.activity;

import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.dialog.MyPopupWindow;
import com.brivalio.ydjys.fragment.VipListFragment;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 会员管理
 */
public class VIPmanageActivity extends LXActivity {

    private VipListFragment storeVIP;
    private VipListFragment myVIP;
    private RadioButton r1;
    private RadioButton r2;
    @BindView(id = R.id.menu_tv)
    TextView menu_tv;
    @BindView(id = R.id.menu_ll,click = true)
    LinearLayout menu_ll;
    private MyPopupWindow popupWindow;
    /**
     * Id of the chosen period, taken from menuids at the index of the tapped label; starts at "0",
     * the first entry.
     */
    String orderDay = "0";
    List<String> menuTextList = new ArrayList<>();
    /**
     * menuTexts and menuids are parallel arrays: tapping index 2, for example, shows the third
     * label and sets orderDay to "3".
     */
    String[] menuTexts={"所有会员","最近一天购买","最近三天购买","最近一周购买"};
    String[] menuids={"0","1","3","7"};

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_vip_manage);
        storeVIP = new VipListFragment();
        myVIP = new VipListFragment();


        // The radio buttons live in a custom action bar view centred with Gravity.CENTER, not in
        // the activity layout.
        View actionview = LayoutInflater.from(context).inflate(R.layout.action_radio, null);
        r1 = (RadioButton) bindView(actionview, R.id.radio1, false);
        r2 = (RadioButton) bindView(actionview, R.id.radio2, false);
        actionBar.setCustomView(actionview, new ActionBar.LayoutParams(

                ActionBar.LayoutParams.WRAP_CONTENT,

                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The labels are copied into a List, which is what the dropdown adapter is given.
        for(String menuText:menuTexts){
            menuTextList.add(menuText);
        }
    }

    @Override
    public void initWidget() {

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.menu_ll:
                // The dropdown and its adapter are built on the first tap and reused on later
                // taps.
                if(popupWindow==null){
                    popupWindow = new MyPopupWindow(context);
                    popupWindow.setAdapter(new CommonAdapter<String>(context, menuTextList, R.layout.item_order_popupmenu_layout) {
                        @Override
                        public void convert(ViewHolder helper, String item) {
                            helper.setText(R.id.name_tv,item);
                        }
                    });
                    popupWindow.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            menu_tv.setText(menuTextList.get(i));
                            popupWindow.dismiss();
                            // orderDay changes before both fragments are asked to refresh.
                            orderDay = menuids[i];
                            storeVIP.refershData();
                            myVIP.refershData();
                        }
                    });
                }
                popupWindow.showAsDropDown(menu_ll,0,1);
                break;
        }
    }

    @Override
    public void initEvent() {
        // Only r1 is listened to: checking it highlights r1 and shows storeVIP, unchecking it
        // highlights r2 and shows myVIP, both in R.id.root.
        r1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    r1.setTextColor(context.getResources().getColor(R.color.main_color));
                    r2.setTextColor(context.getResources().getColor(R.color.white));
                    changeFragment(R.id.root,storeVIP);
                }else {
                    r1.setTextColor(context.getResources().getColor(R.color.white));
                    r2.setTextColor(context.getResources().getColor(R.color.main_color));
                    changeFragment(R.id.root,myVIP);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The store list is placed in R.id.root before any radio toggle happens.
        changeFragment(R.id.root,storeVIP);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            // The search item opens VipSearchActivity, and the event is still passed on to super
            // afterwards.
            case R.id.action_search:
                startActivity(VipSearchActivity.class);
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
