/*
 * Member management screen with a single member-list fragment and two dropdown filters above it,
 * one for member scope and one for sort order or purchase period. Each dropdown is built on its
 * first tap and closes the other when it opens. A pick updates that menu's label, stores the row
 * index in menu1position or menu2position and asks the fragment to reload. initData attaches the
 * fragment to R.id.root and triggers the first load; the search action opens VipSearchActivity.
 */
package com.brivalio.ydjys.activity;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.dialog.MyPopupWindow;
import com.brivalio.ydjys.fragment.VipListFragment_new;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 会员管理
 */
public class VIPmanageActivity_new extends LXActivity {

    private VipListFragment_new storeVIP;

    @BindView(id = R.id.menu1_tv)
    TextView menu1_tv;
    @BindView(id = R.id.menu1_ll,click = true)
    LinearLayout menu1_ll;
    private MyPopupWindow popupWindow;
    /**
     * Public index of the chosen scope row; it starts at 0, the first entry, and indexes
     * menu1Texts, menu1ids and menu1icons alike.
     */
    public int menu1position=0;
    List<String> menuTextList = new ArrayList<>();
    /**
     * Parallel arrays: index i gives the label, id and icon of row i, so the three must keep the
     * same length.
     */
    String[] menu1Texts ={"全部连锁会员","本门店会员","我推荐的会员"};
    String[] menu1ids={"0","1","3"};
    int[] menu1icons ={R.mipmap.store_member_quan,R.mipmap.store_member_dian,R.mipmap.store_member_wo};

    @BindView(id = R.id.menu2_tv)
    TextView menu2_tv;
    @BindView(id = R.id.menu2_ll,click = true)
    LinearLayout menu2_ll;
    private MyPopupWindow popupWindow2;

    List<String> menuTextList2 = new ArrayList<>();
    /**
     * Same parallel layout for the second menu: label, id and icon per row index.
     */
    String[] menu2Texts=   {"智能排序","最近一周购买","最近一月购买"};
    String[] menu2ids=     {"0","1","2"};
    int[] menu2icons =     {R.mipmap.store_member_zhineng,R.mipmap.store_member_week,R.mipmap.store_member_month};
    public int menu2position=0;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_vip_manage_new);
        setActionTitle("会员管理");
        // Created here so that initData can attach it and start its first load.
        storeVIP = new VipListFragment_new();

        for(String menuText:menu1Texts){
            menuTextList.add(menuText);
        }

        for(String menuText:menu2Texts){
            menuTextList2.add(menuText);
        }

    }

    @Override
    public void initWidget() {

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.menu1_ll:
                // Opening this dropdown first closes the other one, so only one list is visible at
                // a time.
                if(popupWindow2!=null && popupWindow2.isShowing()){
                    popupWindow2.dismiss();
                }
                if(popupWindow==null){
                    popupWindow = new MyPopupWindow(context);
                    popupWindow.setAdapter(new CommonAdapter<String>(context, menuTextList, R.layout.item_order_popupmenu_layout) {
                        @Override
                        public void convert(ViewHolder helper, String item) {
                            helper.setText(R.id.name_tv,item);
                            // The icon is chosen by row position, so menu1icons needs an entry for
                            // every row in menuTextList.
                            helper.setImageResource(R.id.icon_iv,menu1icons[helper.getPosition()]);
                        }
                    });
                    popupWindow.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            menu1_tv.setText(menuTextList.get(i));
                            popupWindow.dismiss();
                            // Example: tapping the second row sets the label to that row's text
                            // and menu1position to 1 before the fragment reloads.
                            menu1position = i;
                            storeVIP.refershData();
                        }
                    });
                }
                popupWindow.showAsDropDown(menu1_ll,0,1);
                break;
            case R.id.menu2_ll:
                // Mirrors the first case with the two dropdowns swapped.
                if(popupWindow!=null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                if(popupWindow2==null){
                    popupWindow2 = new MyPopupWindow(context);
                    popupWindow2.setAdapter(new CommonAdapter<String>(context, menuTextList2, R.layout.item_order_popupmenu_layout) {
                        @Override
                        public void convert(ViewHolder helper, String item) {
                            helper.setText(R.id.name_tv,item);
                            // Row icons come from menu2icons by position, so it needs one entry
                            // per row of menuTextList2.
                            helper.setImageResource(R.id.icon_iv,menu2icons[helper.getPosition()]);
                        }
                    });
                    popupWindow2.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            menu2_tv.setText(menuTextList2.get(i));
                            popupWindow2.dismiss();
                            menu2position = i;
                            storeVIP.refershData();
                        }
                    });
                }
                popupWindow2.showAsDropDown(menu2_ll,0,1);
                break;
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        super.initData();
        changeFragment(R.id.root,storeVIP);
        // Attaching is followed by an explicit refresh, so the first load runs with both positions
        // at 0.
        storeVIP.refershData();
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
