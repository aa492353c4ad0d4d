/*
 * Lists the staff of the current store: a ListLXFragment hosts a CommonAdapter that draws one
 * item_staff row per SalesmanBean, initData fires a StoreStaff request for the store id, and
 * onSuccess parses the raw reply with Gson into the nested JsonObj beans. The adapter is built
 * over userBeanList, so a successful reply clears that same list and refills it before
 * notifyDataSetChanged, instead of assigning a new list. JsonObj, ObjBean, SalesmanBean and
 * StoremapListBean mirror the nesting of the reply: obj, then salesman, then storemapList.
 */
package com.brivalio.ydjys.activity;

import android.graphics.Color;

import com.brivalio.ydjys.LXActivity;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.fragment.ListLXFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店员工列表
 */
public class MerchantStaffActivity extends LXActivity {


    /**
     * The adapter keeps a reference to this exact list, so its contents are changed in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    List<JsonObj.ObjBean.SalesmanBean> userBeanList = new ArrayList<>();
    private CommonAdapter<JsonObj.ObjBean.SalesmanBean> ada;

    @Override
    public void setRootView() {
        setContentView(R.layout.empty_layout);

        setActionTitle("门店员工");

        // mainFragment is assigned here, and initData calls cutMainLayout after it is set.
        mainFragment = new ListLXFragment();


        ((ListLXFragment) mainFragment).setAdapter(ada = new CommonAdapter<JsonObj.ObjBean.SalesmanBean>(context, userBeanList, R.layout.item_staff) {
            @Override
            public void convert(ViewHolder helper, JsonObj.ObjBean.SalesmanBean item) {
                // Loads the head picture from its URL, with R.mipmap.head passed as the fallback
                // image.
                helper.setImageByUrl(R.id.head_ima, item.getHeadPictures(), R.mipmap.head);
                helper.setText(R.id.name_tv, item.getEmployeeName());
                // A sex of "男" or "1" gives the male icon and any other non-null value the female
                // one; a null sex skips setting the icon entirely.
                if (item.getSex()!=null){
                    if (item.getSex().equals("男") || item.getSex().equals("1") ){
                        helper.setImageResource(R.id.sex_ima,R.mipmap.male);
                    }else {
                        helper.setImageResource(R.id.sex_ima,R.mipmap.female);

                    }
                }
                helper.setText(R.id.type_tv, item.getEmployeeTypeName());
                // Only employee types 1 and 4 get colours set here. Each background uses the
                // eight-digit form of Color.parseColor, which puts an alpha byte in front of the
                // same RGB as the text colour, giving a translucent tint of it; other types set no
                // colours.
                if (item.getEmployeeType()==1){
                    helper.setBackGroundColor(R.id.type_tv, Color.parseColor("#33d9b746"));
                    helper.setTextColor(R.id.type_tv, Color.parseColor("#d9b746"));
                }else if (item.getEmployeeType()==4){
                    helper.setBackGroundColor(R.id.type_tv, Color.parseColor("#3348ce4c"));
                    helper.setTextColor(R.id.type_tv, Color.parseColor("#48ce4c"));
                }


                helper.setText(R.id.storename_tv, item.getStoreinfo());
            }
        });


    }

    @Override
    public void initData() {
        // cutMainLayout runs before the request, so it comes before any reply is handled.
        cutMainLayout();
        UrlConfig.StoreStaff(userBean.getStoreId(), kJHttp, this);
    }

    @Override
    public void onSuccess(String url, String t) {
        super.onSuccess(url, t);


        // Only a successful job is used. The raw body t is parsed a second time into JsonObj to
        // reach the salesman list, and a null list leaves the current rows untouched.
        if (job.isSuccess()) {

            List<JsonObj.ObjBean.SalesmanBean> stafflist = GsonUtil.parseJsonWithGson(t, JsonObj.class).getObj().getSalesman();
            if (stafflist != null) {
                userBeanList.clear();
                userBeanList.addAll(stafflist);
                ada.notifyDataSetChanged();

            }


        }

    }

    /**
     * Gson fills these fields by name, so each field name must match its key in the reply; the
     * getters and setters are plain accessors.
     */
    class JsonObj {


        private String errorMessage;
        private boolean success;
        private ObjBean obj;
        private String entityId;
        private String message;
        private int code;
        private int ios;

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getEntityId() {
            return entityId;
        }

        public void setEntityId(String entityId) {
            this.entityId = entityId;
        }

        public ObjBean getObj() {
            return obj;
        }

        public void setObj(ObjBean obj) {
            this.obj = obj;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getIos() {
            return ios;
        }

        public void setIos(int ios) {
            this.ios = ios;
        }

        /**
         * Holds the reply's obj object, whose salesman array becomes the staff list.
         */
        public class ObjBean {

            private List<SalesmanBean> salesman;

            public List<SalesmanBean> getSalesman() {
                return salesman;
            }

            public void setSalesman(List<SalesmanBean> salesman) {
                this.salesman = salesman;
            }

            public class SalesmanBean {



                /**
                 * The adapter reads headPictures, employeeName, sex, employeeTypeName,
                 * employeeType and storeinfo; the other fields are parsed but not shown on this
                 * screen.
                 */
                private int userid;
                private String employeeCode;
                private int employeeType;
                private String sex;
                private int praiseNumber;
                private String practiceQualification;
                private String professionalType;
                private String headPictures;
                private String employeeTypeName;
                private boolean online;
                private String employeeName;
                private String phoneNumber;
                private int consultationNumber;
                private String storeinfo;
                private String merchantCode;
                /**
                 * One entry per store linked to the employee, each holding a store id and a store
                 * name.
                 */
                private List<StoremapListBean> storemapList;

                public int getEmployeeType() {
                    return employeeType;
                }

                public void setEmployeeType(int employeeType) {
                    this.employeeType = employeeType;
                }

                public String getSex() {
                    return sex;
                }

                public void setSex(String sex) {
                    this.sex = sex;
                }

                public int getPraiseNumber() {
                    return praiseNumber;
                }

                public void setPraiseNumber(int praiseNumber) {
                    this.praiseNumber = praiseNumber;
                }

                public String getPracticeQualification() {
                    return practiceQualification;
                }

                public void setPracticeQualification(String practiceQualification) {
                    this.practiceQualification = practiceQualification;
                }


                public String getHeadPictures() {
                    return headPictures;
                }

                public void setHeadPictures(String headPictures) {
                    this.headPictures = headPictures;
                }

                public int getUserid() {
                    return userid;
                }

                public void setUserid(int userid) {
                    this.userid = userid;
                }

                public String getEmployeeCode() {
                    return employeeCode;
                }

                public void setEmployeeCode(String employeeCode) {
                    this.employeeCode = employeeCode;
                }

                public String getEmployeeTypeName() {
                    return employeeTypeName;
                }

                public void setEmployeeTypeName(String employeeTypeName) {
                    this.employeeTypeName = employeeTypeName;
                }

                public boolean isOnline() {
                    return online;
                }

                public void setOnline(boolean online) {
                    this.online = online;
                }

                public String getEmployeeName() {
                    return employeeName;
                }

                public void setEmployeeName(String employeeName) {
                    this.employeeName = employeeName;
                }

                public String getPhoneNumber() {
                    return phoneNumber;
                }

                public void setPhoneNumber(String phoneNumber) {
                    this.phoneNumber = phoneNumber;
                }

                public int getConsultationNumber() {
                    return consultationNumber;
                }

                public void setConsultationNumber(int consultationNumber) {
                    this.consultationNumber = consultationNumber;
                }

                public String getStoreinfo() {
                    return storeinfo;
                }

                public void setStoreinfo(String storeinfo) {
                    this.storeinfo = storeinfo;
                }

                public String getMerchantCode() {
                    return merchantCode;
                }

                public void setMerchantCode(String merchantCode) {
                    this.merchantCode = merchantCode;
                }

                public String getProfessionalType() {
                    return professionalType;
                }

                public void setProfessionalType(String professionalType) {
                    this.professionalType = professionalType;
                }


                public List<StoremapListBean> getStoremapList() {
                    return storemapList;
                }

                public void setStoremapList(List<StoremapListBean> storemapList) {
                    this.storemapList = storemapList;
                }

                public class StoremapListBean {

                    private int storeId;
                    private String storeName;

                    public String getStoreName() {
                        return storeName;
                    }

                    public void setStoreName(String storeName) {
                        this.storeName = storeName;
                    }

                    public int getStoreId() {
                        return storeId;
                    }

                    public void setStoreId(int storeId) {
                        this.storeId = storeId;
                    }
                }
            }
        }
    }
}
