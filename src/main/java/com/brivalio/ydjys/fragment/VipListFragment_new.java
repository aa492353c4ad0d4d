/*
 * Lists members for the manage screen that hosts it, filtered by the choices made there, and opens
 * a member's detail screen on tap. internet reads the host activity's two menu positions to build
 * a store or employee filter and a day range, then asks UrlConfig.VipList for the current page
 * with kJHttp and this fragment as callback. Replies are parsed with Gson into the nested JsonObj
 * type and appended to VIPbeanList, which the adapter shows; refershData resets paging and, before
 * the view exists, defers the request to initData through loadPending.
 */
package com.brivalio.ydjys.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.activity.VIPmanageActivity_new;
import com.brivalio.ydjys.activity.VipDetailActivity_new;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.constant.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.widget.RefershListView;

public class VipListFragment_new extends ListRefershFragment implements
        RefershListView.OnScrollPositionListener {
    /**
     * Backing list of the adapter; the search fragment reuses the same bean type.
     */
    public List<JsonObj.VipListBean>
            VIPbeanList = new ArrayList<>();

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        getAdapter();
        onScrollPositionListener = this;
        return super.inflaterView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position,
                               long id) {
        // Positions beyond the loaded entries are ignored so get stays within range.
        if (position < VIPbeanList.size()) {
            Intent intent = new Intent(context, VipDetailActivity_new.class);
            intent.putExtra("vipId", VIPbeanList.get(position).getUserId());
            context.showActivity(context, intent);
        }
    }

    @Override
    protected void initData() {
        listview.setDivider(context.getResources().getDrawable(R.color.line));
        listview.setDividerHeight(1);
        listview.setBackground(context.getResources()
                .getDrawable(R.color.white));
        refershListView.setPullToRefreshEnabled(false);
        // loadPending marks a refresh that came in before the view existed, and the delayed request
        // is sent here.
        if (loadPending) {
            internet();
        } else {
            // With no pending load the layout is picked from the entry count, using no_goods for
            // an empty list.
            cutLyout(DATA_STATUS, VIPbeanList.size(), R.mipmap.no_goods);
        }
    }

    /**
     * Resets to page index 0 without a next page, then loads now or, with no list view yet, flags
     * the load for initData.
     */
    public void refershData() {
        VIPbeanList.clear();
        pageBean.setPageIndex(0);
        pageBean.setNextPage(false);
        setNextPage(false);
        if (listview == null) {
            loadPending = true;
        } else {
            VIPbeanList.clear();
            listview.setAdapter(adapter);
            internet();

        }
    }

    /**
     * Built only once, on the shared VIPbeanList.
     */
    private void getAdapter() {
        if (adapter == null) {
            adapter = new CommonAdapter<JsonObj.VipListBean>(context, VIPbeanList,
                    R.layout.item_vip) {

                @Override
                public void convert(ViewHolder helper, JsonObj.VipListBean item) {
                    helper.setText(R.id.name_tv, item.getMemberName());
                    helper.setText(R.id.card_code_tv, item.getCardNumber());
                    // R.mipmap.head is the fallback head picture.
                    helper.setImageByUrl(R.id.head_ima, item.getHeadPicture(), R.mipmap.head);
                    // The server may send the sex as the text "女" or as "0"; both show the female
                    // icon. Any other value, or none, shows the male icon.
                    if ("女".equals(item.getMemberSex()) || "0".equals(item.getMemberSex())) {
                        helper.setImageResource(R.id.sex_ima, R.mipmap.female);
                    } else {
                        helper.setImageResource(R.id.sex_ima, R.mipmap.male);
                    }

                }
            };
        }
    }

    public void internet() {
        String storeId = null;
        String employeeId = null;
        int orderDay = 0;
        // The host must be VIPmanageActivity_new; its menu positions and user data drive the
        // query.
        VIPmanageActivity_new Vpa = (VIPmanageActivity_new) context;
        // Menu 1 position 1 filters by the user's store, position 2 by the user as employee; any
        // other position sends neither id.
        if (Vpa.menu1position == 1) {
            storeId = Vpa.userBean.getStoreId();
        } else if (Vpa.menu1position == 2) {
            employeeId = Vpa.userBean.getId();
        }

        // Menu 2 positions 0, 1 and 2 map to a day range of 0, 7 and 30; any other position keeps
        // 0.
        if (Vpa.menu2position == 0) {
            orderDay = 0;
        } else if (Vpa.menu2position == 1) {
            orderDay = 7;
        } else if (Vpa.menu2position == 2) {
            orderDay = 30;
        }
        // No search keyword is sent; the page comes from pageBean and the reply goes to this
        // fragment's onSuccess or onFailure.
        UrlConfig.VipList(storeId, orderDay, employeeId, null,
                pageBean.getRequestPageIndex(), Vpa.userBean.getToken(), kJHttp, this);
    }

    @Override
    public void onScrollBotton(ListView v) {
        // Another page is requested only when the last reply reported one.
        if (pageBean.getNextPage()) {
            internet();
        }
    }

    @Override
    public void onRefersh(ListView v) {
        // Restarts paging from index 0 and reloads.
        pageBean.setPageIndex(0);
        internet();
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);
        // Only a successful reply clears loadPending and is parsed; job is set by super.onSuccess.
        if (job.isSuccess()) {
            loadPending = false;
            List<JsonObj.VipListBean> VIPbeanlist = GsonUtil
                    .parseJsonWithGson(job.getObj(), JsonObj.class).getVipList();
            if (VIPbeanlist != null && !VIPbeanlist.isEmpty()) {
                // A page index of 1 after base handling marks the first page, which replaces the
                // list; later pages append, and an empty or null page changes nothing.
                if (pageBean.getPageIndex() == 1) {
                    VIPbeanList.clear();
                }

                VIPbeanList.addAll(VIPbeanlist);

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Runs after any reply, including unsuccessful ones; with no entries the no_member image
        // is used and a toast says there are no members.
        cutLyout(DATA_STATUS, VIPbeanList.size(), R.mipmap.no_member);
        if (VIPbeanList.size() == 0) {
            context.showShortToast("暂无会员");
        }

    }

    @Override
    public void onFailure(String url, int errorNo, String strMsg) {
        super.onFailure(url, errorNo, strMsg);
        // Error -1 with an empty list shows the no-network layout; otherwise the list layout stays
        // with the current entries.
        if (errorNo == -1 && VIPbeanList.isEmpty()) {
            cutLyout(NO_NETWORK_STATUS, VIPbeanList.size(),
                    R.drawable.no_network);
        } else {
            cutLyout(DATA_STATUS, VIPbeanList.size(), R.mipmap.no_member);

        }

    }

    /**
     * Shape of the member-list reply that Gson fills: a next-page flag and the vipList array.
     */
    class JsonObj {

        private boolean nextPage;

        private List<VipListBean> vipList;

        public boolean isNextPage() {
            return nextPage;
        }

        public void setNextPage(boolean nextPage) {
            this.nextPage = nextPage;
        }

        public List<VipListBean> getVipList() {
            return vipList;
        }

        public void setVipList(List<VipListBean> vipList) {
            this.vipList = vipList;
        }

        /**
         * One member as sent in vipList; Gson fills fields by name, so renaming a field stops it
         * from being filled.
         */
        public class VipListBean {
            private String headPicture;
            private String phoneNumber;
            private String userId;
            private String cardNumber;
            private String memberSex;
            private String memberName;

            public String getMemberSex() {
                return memberSex;
            }

            public void setMemberSex(String memberSex) {
                this.memberSex = memberSex;
            }

            public String getHeadPicture() {
                return headPicture;
            }

            public void setHeadPicture(String headPicture) {
                this.headPicture = headPicture;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public void setPhoneNumber(String phoneNumber) {
                this.phoneNumber = phoneNumber;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getMemberName() {
                return memberName;
            }

            public void setMemberName(String memberName) {
                this.memberName = memberName;
            }

            public String getCardNumber() {
                return cardNumber;
            }

            public void setCardNumber(String cardNumber) {
                this.cardNumber = cardNumber;
            }
        }
    }
}
