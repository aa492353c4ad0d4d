/*
 * Holds the signed-in employee's profile as one shared static instance. The instance is filled
 * from a login or profile JSON response, saved to two SharedPreferences files and read back on
 * demand. JsonResolve parses the response with Gson into the nested JsonObj classes and copies the
 * employee fields and the first listed store onto the shared instance. It then calls saveUserInfo,
 * which writes the session file, broadcasts the login action and mirrors everything into a "last
 * user" file. getInstance lazily rebuilds the instance from the session file, and
 * JsonResolveUpDataUser refreshes only an instance already in memory. clearInfo drops the
 * instance, wipes only the session file, cancels HTTP work and notifications, and returns to the
 * login screen.
 */
package com.brivalio.ydjys.bean;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import com.brivalio.brivalio2c.person.Userbase;
import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.BaseApplication;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Util.GsonUtil;
import com.brivalio.ydjys.activity.Login2Activity;
import com.brivalio.ydjys.constant.CustomAction;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import org.kymjs.kjframe.ui.KJActivityStack;

/**
 * describe 用户信息
 */

public class UserBean extends Userbase implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * SharedPreferences file for the current session: written by saveUserInfo, read by getUserInfo
     * through getInstance, and emptied by clearInfo.
     */
    private static final String UserInfo_FileName = "userInfoFileName";
    /**
     * Second file written with the same keys on every save; clearInfo leaves it untouched, so
     * getLastUserInfo can still return the previous user after logout.
     */
    private static final String LastUserInfo_FileName="lastUserInfoFileName";


    /**
     * The shared instance every static method here reads or replaces. It is null until a stored id
     * is found, JsonResolve creates one, or clearInfo resets it to null; being public, other code
     * can also read it directly.
     */
    public static UserBean userBean = null;




    /** 二维码*/
    String qrCode;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    /**
     * Instances are built inside this class by JsonResolve, getUserInfo and getLastUserInfo;
     * outside code reaches the shared one through getInstance.
     */
    private UserBean() {
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static UserBean getInstance(Context context) {
        // getUserInfo returns null when the session file has no id, so before any login this
        // leaves userBean null, returns null, and re-reads the file on every call until
        // JsonResolve runs.
        if (userBean == null) {
            userBean = UserBean.getUserInfo(context);
        }
        return userBean;
    }

    /**
     * 解析新json并保存
     *
     * @param jo
     * @return
     */
    public static UserBean JsonResolve(JSONObject jo, Context context) {
        // An existing instance is reused, not replaced, so fields this method never sets survive a
        // re-login: birthday, userKey, merchant name, logo and phone, and an earlier store
        // selection. On a fresh instance these stay null.
        if (userBean == null) {
            userBean = new UserBean();
        }
        // The whole response is mapped onto JsonObj; the steps below read employeeMap without a
        // null check, so the response is expected to carry an "employeeMap" object.
        JsonObj jsonObj = GsonUtil.parseJsonWithGson(jo.toString(), JsonObj.class);
        JsonObj.EmployeeMapBean employeeBean = jsonObj.getEmployeeMap();
        // The user id comes from employeeMap.userid, not from the top-level loginUserId.
        userBean.setId(employeeBean.getUserid());
        userBean.setName(employeeBean.getEmployeeName());
        userBean.setPhone(employeeBean.getPhoneNumber());
        // The token is only replaced when the response carries one, so a response without "token"
        // keeps the token already held in memory.
        if(jsonObj.getToken()!=null) userBean.setToken(jsonObj.getToken());
        // Likewise, only a QR code that TextUtils.notEmpty accepts overwrites the current one;
        // otherwise the previous value is kept.
        if (TextUtils.notEmpty(employeeBean.getQrCode()))
            userBean.setQrCode(employeeBean.getQrCode());
        // Employee code, type, type name and account number are copied as received, so a missing
        // key sets the string fields to null and the int type to 0.
        userBean.setEmployeeCode(employeeBean.getEmployeeCode());
        userBean.setEmployeeType(employeeBean.getEmployeeType());
        userBean.setEmployeeTypeName(employeeBean.getEmployeeTypeName());
        userBean.setAccountNumber(employeeBean.getAccountNumber());
        // Only "男" or "1" yields sex 1; any other value, including "女", "0", an empty string or
        // no sex at all, yields 0.
        if ("男".equals(employeeBean.getSex()) || "1".equals(employeeBean.getSex())) {
            userBean.setSex(1);
        } else {
            userBean.setSex(0);
        }
        // The photo slot takes the employee's bigheadPictures value; headPictures from the
        // response is not copied.
        userBean.setPhoto(employeeBean.getBigheadPictures());

        // With a null or empty store list, every store field keeps its previous value, which is
        // null on a fresh instance.
        if (employeeBean.getStorelist() != null && employeeBean.getStorelist().size() != 0) {
            // At login the first listed store always becomes the current store, replacing any
            // store chosen earlier; JsonResolveUpDataUser instead keeps the current store while it
            // is still listed.
            userBean.setStoreName(employeeBean.getStorelist().get(0).getStoreName());
            userBean.setStoreId(employeeBean.getStorelist().get(0).getId());
            userBean.setStorePhoto(employeeBean.getStorelist().get(0).getPictures());
            userBean.setStoreCode(employeeBean.getStorelist().get(0).getStoreCode());
            userBean.setMerchantCode(employeeBean.getStorelist().get(0).getMerchant_code());

            // Builds comma-joined id and name lists, each entry followed by a comma that is cut
            // off below: stores with ids 12 and 15 give "12,15," and then "12,15". A null id or
            // name is appended as the text "null".
            StringBuilder sbStoreIds = new StringBuilder();
            StringBuilder sbStoreNames = new StringBuilder();
            for (JsonObj.EmployeeMapBean.StorelistBean storeMap : employeeBean.getStorelist()) {
                sbStoreIds.append(storeMap.getId()).append(",");
                sbStoreNames.append(storeMap.getStoreName()).append(",");
            }
            // Because the list is non-empty and every entry appends a comma, both builders always
            // hold at least one character here, so the trailing comma is always removed.
            if (sbStoreIds.length() > 0)
                userBean.setStoreIds(sbStoreIds.substring(0, sbStoreIds.length() - 1));
            if (sbStoreNames.length() > 0)
                userBean.setStoreNames(sbStoreNames.substring(0, sbStoreNames.length() - 1));
            // The selection lists default to all stores only when no selection exists yet; an
            // existing selection is kept across logins and is not checked against the new store
            // list.
            if(!TextUtils.notEmpty(userBean.getStoreSelectIds())) {
                userBean.setStoreSelectIds(userBean.getStoreIds());
                userBean.setStoreSelectNames(userBean.getStoreNames());
            }
        }
        // Persists and broadcasts before returning; the returned object is the same one
        // getInstance hands out afterwards.
        userBean.saveUserInfo(context);
        return userBean;
    }

    /**
     * 更新个人信息-解析新json并保存
     *  @param jo
     *
     */
    public static void JsonResolveUpDataUser(JSONObject jo, Context context) {
        // Does nothing when no profile is in memory: it neither reads the session file nor creates
        // an instance, so getInstance or JsonResolve must have produced one first.
        if (userBean != null) {
            // As in JsonResolve, employeeMap must be present in the response.
            JsonObj jsonObj = GsonUtil.parseJsonWithGson(jo.toString(), JsonObj.class);
            JsonObj.EmployeeMapBean employeeBean = jsonObj.getEmployeeMap();
            // Unlike JsonResolve, this leaves the id, token, QR code, employee code and account
            // number untouched; only the name, type, type name, phone, sex, photo and store data
            // are refreshed.
            userBean.setName(employeeBean.getEmployeeName());

            userBean.setEmployeeType(employeeBean.getEmployeeType());
            userBean.setEmployeeTypeName(employeeBean.getEmployeeTypeName());
            userBean.setPhone(employeeBean.getPhoneNumber());
            // Same sex mapping as JsonResolve: only "男" or "1" gives 1, anything else 0.
            if ("男".equals(employeeBean.getSex()) || "1".equals(employeeBean.getSex())) {
                userBean.setSex(1);
            } else {
                userBean.setSex(0);
            }
            userBean.setPhoto(employeeBean.getBigheadPictures());

            // A null or empty store list leaves all store fields as they were.
            if (employeeBean.getStorelist() != null && employeeBean.getStorelist().size() != 0) {
                // Same comma joining as in JsonResolve, for example "12,15" for ids 12 and 15.
                StringBuilder sbStoreIds = new StringBuilder();
                StringBuilder sbStoreNames = new StringBuilder();
                for (JsonObj.EmployeeMapBean.StorelistBean storeMap : employeeBean.getStorelist()) {
                    sbStoreIds.append(storeMap.getId()).append(",");
                    sbStoreNames.append(storeMap.getStoreName()).append(",");
                }
                if (sbStoreIds.length() > 0)
                    userBean.setStoreIds(sbStoreIds.substring(0, sbStoreIds.length() - 1));
                if (sbStoreNames.length() > 0)
                    userBean.setStoreNames(sbStoreNames.substring(0, sbStoreNames.length() - 1));
                // Fills the selection only when none exists, so a user's narrowed selection is
                // kept through a profile refresh.
                if(!TextUtils.notEmpty(userBean.getStoreSelectIds())){
                    userBean.setStoreSelectIds(userBean.getStoreIds());
                    userBean.setStoreSelectNames(userBean.getStoreNames());
                }
                // 当前门店已不在门店列表中时，切换到第一个门店
                if (!("," + userBean.getStoreIds() + ",").contains("," + userBean.getStoreId() + ",")) {
                    // The first listed store replaces the current store's name, id, photo, code
                    // and merchant code together, keeping the five fields consistent.
                    userBean.setStoreName(employeeBean.getStorelist().get(0).getStoreName());
                    userBean.setStoreId(employeeBean.getStorelist().get(0).getId());
                    userBean.setStorePhoto(employeeBean.getStorelist().get(0).getPictures());
                    userBean.setStoreCode(employeeBean.getStorelist().get(0).getStoreCode());
                    userBean.setMerchantCode(employeeBean.getStorelist().get(0).getMerchant_code());
                }
            }
            // Saves and broadcasts even when the response had no store list.
            userBean.saveUserInfo(context);
        }
    }

    /**
     * Writes every persisted profile field to the session file. A null string passed to putString
     * removes that key, so a later read returns the default. It then broadcasts the login action
     * and mirrors the data through saveLastUserInfo, so each save sends the login broadcast twice.
     * It returns true whatever commit reports.
     */
    public boolean saveUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(UserInfo_FileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // The id key is the presence marker: getUserInfo and getLastUserInfo only rebuild a
        // profile when "id" is stored.
        edit.putString("id", getId());
        edit.putString("phone", getPhone());
        edit.putString("name", getName());
        // Sex and employee type go through putInt; all other fields are strings.
        edit.putInt("sex", getSex());
        edit.putString("token", getToken());
        edit.putString("photo", getPhoto());
        edit.putString("birthday", getBirthday());
        edit.putString("userKey", getUserKey());
        edit.putString("employeeCode", getEmployeeCode());
        edit.putInt("employeeType", getEmployeeType());
        edit.putString("employeeTypeName", getEmployeeTypeName());
        edit.putString("storeId", getStoreId());
        edit.putString("accountNumber", getAccountNumber());
        edit.putString("storeName", getStoreName());
        edit.putString("storeIds", getStoreIds());
        edit.putString("storeNames", getStoreNames());
        edit.putString("storeSelectIds", getStoreSelectIds());
        edit.putString("storeSelectNames", getStoreSelectNames());
        edit.putString("storePhoto", getStorePhoto());
        edit.putString("storeCode", getStoreCode());
        edit.putString("merchantCode", getMerchantCode());
        edit.putString("merchantName", getMerchantName());
        edit.putString("merchantLogo", getMerchantLogo());
        edit.putString("merchantPhone", getMerchantPhone());
        edit.putString("qrCode", getQrCode());
        // commit() writes synchronously, so the file already holds the new values when the
        // broadcast below goes out; its boolean result is not checked.
        edit.commit();
        // The action string comes from CustomAction.Login for this context; receivers registered
        // for it are notified after every save.
        String action = CustomAction.Login(context);
        context.sendBroadcast(new Intent(action));

        // Keeps the mirror file in step, so the last user survives clearInfo.
        saveLastUserInfo(context);
        return true;
    }

    /**
     * Same keys and values as saveUserInfo, written to the last-user file and followed by the same
     * login broadcast; it returns true regardless of the commit result.
     */
    private  boolean saveLastUserInfo(Context context){
        SharedPreferences sp = context.getSharedPreferences(LastUserInfo_FileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("id", getId());
        edit.putString("phone", getPhone());
        edit.putString("name", getName());
        edit.putInt("sex", getSex());
        edit.putString("token", getToken());
        edit.putString("photo", getPhoto());
        edit.putString("birthday", getBirthday());
        edit.putString("userKey", getUserKey());
        edit.putString("employeeCode", getEmployeeCode());
        edit.putInt("employeeType", getEmployeeType());
        edit.putString("employeeTypeName", getEmployeeTypeName());
        edit.putString("accountNumber", getAccountNumber());
        edit.putString("storeId", getStoreId());
        edit.putString("storeName", getStoreName());
        edit.putString("storeIds", getStoreIds());
        edit.putString("storeNames", getStoreNames());
        edit.putString("storeSelectIds", getStoreSelectIds());
        edit.putString("storeSelectNames", getStoreSelectNames());
        edit.putString("storePhoto", getStorePhoto());
        edit.putString("storeCode", getStoreCode());
        edit.putString("merchantCode", getMerchantCode());
        edit.putString("merchantName", getMerchantName());
        edit.putString("merchantLogo", getMerchantLogo());
        edit.putString("merchantPhone", getMerchantPhone());
        edit.putString("qrCode", getQrCode());
        edit.commit();
        String action = CustomAction.Login(context);
        context.sendBroadcast(new Intent(action));
        return true;
    }

    /**
     * Rebuilds a fresh object from the session file, or returns null when "id" is absent, for
     * example after clearInfo or when the saved id was null and so removed.
     */
    private static UserBean getUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(UserInfo_FileName,
                Context.MODE_PRIVATE);
        UserBean UInfo = null;
        if (sp != null && sp.getString("id", null) != null) {
            UInfo = new UserBean();
            UInfo.setId(sp.getString("id", null));
            UInfo.setPhone(sp.getString("phone", null));
            UInfo.setToken(sp.getString("token", null));
            UInfo.setPhoto(sp.getString("photo", null));
            UInfo.setName(sp.getString("name", null));
            // Sex and employee type default to 0 when missing, the same value JsonResolve uses for
            // any unrecognised sex.
            UInfo.setSex(sp.getInt("sex", 0));
            UInfo.setEmployeeCode(sp.getString("employeeCode", null));
            UInfo.setEmployeeType(sp.getInt("employeeType", 0));
            UInfo.setEmployeeTypeName(sp.getString("employeeTypeName", null));
            // Account number is the only string that defaults to "" rather than null when missing.
            UInfo.setAccountNumber(sp.getString("accountNumber", ""));
            UInfo.setStoreIds(sp.getString("storeIds", null));
            UInfo.setStoreNames(sp.getString("storeNames", null));
            UInfo.setStoreSelectIds(sp.getString("storeSelectIds", null));
            UInfo.setStoreSelectNames(sp.getString("storeSelectNames", null));
            UInfo.setBirthday(sp.getString("birthday", null));
            UInfo.setUserKey(sp.getString("userKey", null));
            UInfo.setStoreId(sp.getString("storeId", null));
            UInfo.setStoreName(sp.getString("storeName", null));
            UInfo.setStoreCode(sp.getString("storeCode", null));
            UInfo.setStorePhoto(sp.getString("storePhoto", null));
            UInfo.setMerchantCode(sp.getString("merchantCode", null));
            UInfo.setMerchantName(sp.getString("merchantName", null));
            UInfo.setMerchantLogo(sp.getString("merchantLogo", null));
            UInfo.setMerchantPhone(sp.getString("merchantPhone", null));
            UInfo.setQrCode(sp.getString("qrCode", null));
        }
        return UInfo;
    }

    /**
     * Reads the mirror file into a new object without touching the shared instance; it returns
     * null when that file has no id, which is only the case before any save has run.
     */
    public static UserBean getLastUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LastUserInfo_FileName,
                Context.MODE_PRIVATE);
        UserBean UInfo = null;
        if (sp != null && sp.getString("id", null) != null) {
            UInfo = new UserBean();
            UInfo.setId(sp.getString("id", null));
            UInfo.setPhone(sp.getString("phone", null));
            UInfo.setToken(sp.getString("token", null));
            UInfo.setPhoto(sp.getString("photo", null));
            UInfo.setName(sp.getString("name", null));
            UInfo.setSex(sp.getInt("sex", 0));
            UInfo.setEmployeeCode(sp.getString("employeeCode", null));
            UInfo.setEmployeeType(sp.getInt("employeeType", 0));
            UInfo.setEmployeeTypeName(sp.getString("employeeTypeName", null));
            // As in getUserInfo, a missing account number reads back as "" and the other strings
            // as null.
            UInfo.setAccountNumber(sp.getString("accountNumber", ""));
            UInfo.setBirthday(sp.getString("birthday", null));
            UInfo.setUserKey(sp.getString("userKey", null));
            UInfo.setStoreId(sp.getString("storeId", null));
            UInfo.setStoreName(sp.getString("storeName", null));
            UInfo.setStoreIds(sp.getString("storeIds", null));
            UInfo.setStoreNames(sp.getString("storeNames", null));
            UInfo.setStoreSelectIds(sp.getString("storeSelectIds", null));
            UInfo.setStoreSelectNames(sp.getString("storeSelectNames", null));
            UInfo.setStoreCode(sp.getString("storeCode", null));
            UInfo.setStorePhoto(sp.getString("storePhoto", null));
            UInfo.setMerchantCode(sp.getString("merchantCode", null));
            UInfo.setMerchantName(sp.getString("merchantName", null));
            UInfo.setMerchantLogo(sp.getString("merchantLogo", null));
            UInfo.setMerchantPhone(sp.getString("merchantPhone", null));
        }
        return UInfo;
    }



    /**
     * Logs out in a fixed order. The in-memory profile is dropped first, so getInstance re-reads
     * the now empty file and returns null. Then the session file is cleared, pending HTTP calls
     * and this app's notifications are cancelled, the login screen is opened, the tracked
     * activities are finished, and the logout action is broadcast. The last-user file is kept.
     */
    public static boolean clearInfo(Context context) {
        boolean iscleared = false;
        userBean = null;
        SharedPreferences sp = context.getSharedPreferences(UserInfo_FileName,
                Context.MODE_PRIVATE);
        if (sp != null) {
            // commit() finishes synchronously, so the file is already empty when the activities
            // are finished and the logout broadcast is sent.
            sp.edit().clear().commit();
            // Pending requests are cancelled through BaseApplication before the screens that
            // issued them are finished.
            BaseApplication.cancelAllHttp();
            NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE );
            nm.cancelAll();
            iscleared = true;
            // The login activity is started only from an Activity context, and it is started
            // before KJActivityStack finishes the tracked activities.
            if (context instanceof AppCompatActivity || context instanceof Activity)
                context.startActivity(new Intent(context, Login2Activity.class));
            KJActivityStack.create().finishAllActivity();
            // The logout broadcast is sent last, after the session data is gone.
            String action = CustomAction.Logout(context);
            context.sendBroadcast(new Intent(action));
        }
        // Returns true once the clearing steps above have run, and false only when
        // getSharedPreferences gives null.
        return iscleared;
    }

    /** 真实姓名*/
    String trueName;

    /**
     * trueName is neither filled by the JSON parsing here nor saved to preferences, so it lives
     * only in memory and is null after the profile is rebuilt from storage.
     */
    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    /** 员工类型*/
    int employeeType;

    /**
     * Stored with putInt under "employeeType" and read back with a default of 0; both parsing
     * methods copy it from employeeMap.
     */
    public int getEmployeeType() {
        return employeeType;
    }

    public void setEmployeeType(int employeeType) {
        this.employeeType = employeeType;
    }

    /** 药师职业类型*/
    String phaprofessionalType;

    /**
     * Like trueName, this value is only kept in memory: it is not parsed from the response into
     * this object and not persisted.
     */
    public String getPhaprofessionalType() {
        return phaprofessionalType;
    }

    public void setPhaprofessionalType(String phaprofessionalType) {
        this.phaprofessionalType = phaprofessionalType;
    }

    /** 员工工号*/
    String employeeCode;

    /**
     * Set at login only; JsonResolveUpDataUser does not refresh the employee code.
     */
    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    /** 药师执业资格图片ids*/
    String phapracticeQualification;

    /**
     * Held in memory only; the response's field of the same name stays in EmployeeMapBean and is
     * not copied here.
     */
    public String getPhapracticeQualification() {
        return phapracticeQualification;
    }

    public void setPhapracticeQualification(String phapracticeQualification) {
        this.phapracticeQualification = phapracticeQualification;
    }

    /** 药师执业资格图片数量*/
    String phaqualificationSize;

    /**
     * Held as a String here, while EmployeeMapBean parses the same key as an int; nothing here
     * converts between them, and the value is not persisted.
     */
    public String getPhaqualificationSize() {
        return phaqualificationSize;
    }

    public void setPhaqualificationSize(String phaqualificationSize) {
        this.phaqualificationSize = phaqualificationSize;
    }

    /** 员工类型名称*/
    String employeeTypeName;

    /**
     * Refreshed by both parsing methods and persisted under "employeeTypeName".
     */
    public String getEmployeeTypeName() {
        return employeeTypeName;
    }

    public void setEmployeeTypeName(String employeeTypeName) {
        this.employeeTypeName = employeeTypeName;
    }

    /** 员工账号*/
    String accountNumber;

    /**
     * Copied at login only; it reads back from preferences as "" rather than null when the key is
     * missing.
     */
    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    /** 大头像*/
    String bigheadPictures;

    /**
     * Separate from the persisted photo, which JsonResolve fills from the response's
     * bigheadPictures; this field itself is not set or saved here.
     */
    public String getBigheadPictures() {
        return bigheadPictures;
    }

    public void setBigheadPictures(String bigheadPictures) {
        this.bigheadPictures = bigheadPictures;
    }

    /** 药师简介*/
    String phaintroduction;

    /**
     * Held in memory only, not parsed into this object or saved.
     */
    public String getPhaintroduction() {
        return phaintroduction;
    }

    public void setPhaintroduction(String phaintroduction) {
        this.phaintroduction = phaintroduction;
    }

    /** 药师执业资格证书名称*/
    String phapracticeQualificationName;

    /**
     * Held in memory only, not parsed into this object or saved.
     */
    public String getPhapracticeQualificationName() {
        return phapracticeQualificationName;
    }

    public void setPhapracticeQualificationName(String phapracticeQualificationName) {
        this.phapracticeQualificationName = phapracticeQualificationName;
    }

    /** 从业年限*/
    String workYears;

    /**
     * Held in memory only, not parsed into this object or saved.
     */
    public String getWorkYears() {
        return workYears;
    }

    public void setWorkYears(String workYears) {
        this.workYears = workYears;
    }

    /** 出生日期*/
    String birthday;

    /**
     * Persisted and restored under "birthday" but never filled from the JSON here, so it keeps
     * whatever a setter call stored.
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /** 用户userKey*/
    String userKey;

    /**
     * Persisted and restored, but the userKey in JsonObj is not copied into it by the parsing
     * methods.
     */
    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    /** 门店id*/
    String storeId;

    /**
     * Id of the current store. At login it is the first listed store; on a profile refresh it is
     * kept only while it still appears in storeIds.
     */
    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /** 门店名称*/
    String storeName;

    /**
     * Name of the current store, always replaced together with storeId.
     */
    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /** 门店代码*/
    String storeCode;

    /**
     * Store code of the current store, taken from the same list entry as storeId.
     */
    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    /** 门店照片*/
    String storePhoto;

    /**
     * Filled from the current store's pictures value.
     */
    public String getStorePhoto() {
        return storePhoto;
    }

    public void setStorePhoto(String storePhoto) {
        this.storePhoto = storePhoto;
    }

    /** 商户代码*/
    String merchantCode;

    /**
     * Comes from the current store's merchant_code, not from employeeMap.merchantCode.
     */
    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    /** 商户名称*/
    String merchantName;

    /**
     * Persisted and restored, but never filled from the JSON here.
     */
    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    /** 商户Logo*/
    String merchantLogo;

    /**
     * Persisted and restored, but never filled from the JSON here.
     */
    public String getMerchantLogo() {
        return merchantLogo;
    }

    public void setMerchantLogo(String merchantLogo) {
        this.merchantLogo = merchantLogo;
    }

    /** 商户电话*/
    String merchantPhone;

    /**
     * Persisted and restored, but never filled from the JSON here.
     */
    public String getMerchantPhone() {
        return merchantPhone;
    }

    public void setMerchantPhone(String merchantPhone) {
        this.merchantPhone = merchantPhone;
    }

    @Override
    public int getDefaultPhoto() {
        // Supplies the bundled head mipmap resource id as this class's answer to the Userbase
        // default-photo hook.
        return R.mipmap.head;
    }

    //多门店


    /** 所有门店id*/
    String storeIds;

    /**
     * All of the employee's store ids joined with commas and no spaces, for example "12,15", in
     * the order the response lists them.
     */
    public String getStoreIds() {
        return storeIds;
    }

    public void setStoreIds(String storeIds) {
        this.storeIds = storeIds;
    }

    /** 当前选中门店名称*/
    String storeSelectNames;

    /**
     * Names matching storeSelectIds; both are set together when they default to all stores.
     */
    public String getStoreSelectNames() {
        return storeSelectNames;
    }

    public void setStoreSelectNames(String storeSelectNames) {
        this.storeSelectNames = storeSelectNames;
    }

    /** 当前选中门店id*/
    String storeSelectIds;

    /**
     * The selected store ids, in the same comma-joined form as storeIds; the parsing methods only
     * fill it when it is empty, copying all store ids.
     */
    public String getStoreSelectIds() {
        return storeSelectIds;
    }

    public void setStoreSelectIds(String storeSelectIds) {
        this.storeSelectIds = storeSelectIds;
    }

    /** 所有门店名称*/
    String storeNames;

    /**
     * All store names joined with commas, in the same order as storeIds.
     */
    public String getStoreNames() {
        return storeNames;
    }

    public void setStoreNames(String storeNames) {
        this.storeNames = storeNames;
    }


    /**
     * Gson target for the login and profile responses: the top level carries employeeMap,
     * loginUserId, userKey and token. Field names must match the JSON keys exactly, since no name
     * mapping is declared.
     */
    public class JsonObj{

        private EmployeeMapBean employeeMap;

        private String loginUserId;
        private String userKey;
        /**
         * Only a non-null token replaces the one already held by the shared profile.
         */
        private String token;

        public String getLoginUserId() {
            return loginUserId;
        }

        public void setLoginUserId(String loginUserId) {
            this.loginUserId = loginUserId;
        }

        public String getUserKey() {
            return userKey;
        }

        public void setUserKey(String userKey) {
            this.userKey = userKey;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * Both parsing methods read this without a null check, so a response without "employeeMap"
         * cannot be parsed into a profile.
         */
        public EmployeeMapBean getEmployeeMap() {
            return employeeMap;
        }

        public void setEmployeeMap(EmployeeMapBean employeeMap) {
            this.employeeMap = employeeMap;
        }

        /**
         * The employee object in the response; the parsing methods copy a subset of its fields
         * onto the outer profile.
         */
        public class EmployeeMapBean {
            private int employeeType;
            /**
             * Parsed as a string, so the parsing methods can accept both the "男" and the "1"
             * forms.
             */
            private String sex;
            private String trueName;
            private String headPictures;
            private String userid;
            private String qrCode;
            private String employeeCode;
            private String phapracticeQualification;
            /**
             * An int here; a JSON null leaves Gson's default of 0.
             */
            private int phaqualificationSize;
            private String employeeTypeName;
            private String employeeName;
            private String phaprofessionalType;
            private String accountNumber;
            private String bigheadPictures;
            private String phoneNumber;
            private String phaintroduction;
            private String workYears;
            /**
             * Parsed but not used by the parsing methods, which take the merchant code from the
             * first store instead.
             */
            private String merchantCode;
            private String phapracticeQualificationName;

            /**
             * The order matters: entry 0 becomes the current store at login and whenever the
             * current store drops out of the list.
             */
            private List<StorelistBean> storelist;
            /**
             * Qualification picture groups; only parsed, not copied onto the profile.
             */
            private List<PhaqualificationBean> phaqualification;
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

            public String getTrueName() {
                return trueName;
            }

            public void setTrueName(String trueName) {
                this.trueName = trueName;
            }

            public String getHeadPictures() {
                return headPictures;
            }

            public void setHeadPictures(String headPictures) {
                this.headPictures = headPictures;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getPhaprofessionalType() {
                return phaprofessionalType;
            }

            public void setPhaprofessionalType(String phaprofessionalType) {
                this.phaprofessionalType = phaprofessionalType;
            }

            public String getQrCode() {
                return qrCode;
            }

            public void setQrCode(String qrCode) {
                this.qrCode = qrCode;
            }

            public String getEmployeeCode() {
                return employeeCode;
            }

            public void setEmployeeCode(String employeeCode) {
                this.employeeCode = employeeCode;
            }

            public String getPhapracticeQualification() {
                return phapracticeQualification;
            }

            public void setPhapracticeQualification(String phapracticeQualification) {
                this.phapracticeQualification = phapracticeQualification;
            }

            public int getPhaqualificationSize() {
                return phaqualificationSize;
            }

            public void setPhaqualificationSize(int phaqualificationSize) {
                this.phaqualificationSize = phaqualificationSize;
            }

            public String getEmployeeTypeName() {
                return employeeTypeName;
            }

            public void setEmployeeTypeName(String employeeTypeName) {
                this.employeeTypeName = employeeTypeName;
            }

            public String getEmployeeName() {
                return employeeName;
            }

            public void setEmployeeName(String employeeName) {
                this.employeeName = employeeName;
            }

            public String getAccountNumber() {
                return accountNumber;
            }

            public void setAccountNumber(String accountNumber) {
                this.accountNumber = accountNumber;
            }

            public String getBigheadPictures() {
                return bigheadPictures;
            }

            public void setBigheadPictures(String bigheadPictures) {
                this.bigheadPictures = bigheadPictures;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public void setPhoneNumber(String phoneNumber) {
                this.phoneNumber = phoneNumber;
            }

            public String getPhaintroduction() {
                return phaintroduction;
            }

            public void setPhaintroduction(String phaintroduction) {
                this.phaintroduction = phaintroduction;
            }

            public String getPhapracticeQualificationName() {
                return phapracticeQualificationName;
            }

            public void setPhapracticeQualificationName(String phapracticeQualificationName) {
                this.phapracticeQualificationName = phapracticeQualificationName;
            }

            public String getWorkYears() {
                return workYears;
            }

            public void setWorkYears(String workYears) {
                this.workYears = workYears;
            }

            public String getMerchantCode() {
                return merchantCode;
            }

            public void setMerchantCode(String merchantCode) {
                this.merchantCode = merchantCode;
            }

            public List<StorelistBean> getStorelist() {
                return storelist;
            }

            public void setStorelist(List<StorelistBean> storelist) {
                this.storelist = storelist;
            }

            public List<PhaqualificationBean> getPhaqualification() {
                return phaqualification;
            }

            public void setPhaqualification(List<PhaqualificationBean> phaqualification) {
                this.phaqualification = phaqualification;
            }

            /**
             * One qualification entry, a picid plus a list of picture strings; nothing here reads
             * it after parsing.
             */
            public class PhaqualificationBean {

                private String picid;
                private List<String> picList;

                public String getPicid() {
                    return picid;
                }

                public void setPicid(String picid) {
                    this.picid = picid;
                }

                public List<String> getPicList() {
                    return picList;
                }

                public void setPicList(List<String> picList) {
                    this.picList = picList;
                }
            }


            /**
             * One store from the response. The parsing methods read only id, storeName, pictures,
             * storeCode and merchant_code; the other fields stay on the parsed object.
             */
            public class StorelistBean {
                /**
                 * Declared as Object, so Gson keeps whatever JSON value arrives: a map, number,
                 * string, boolean, list or null.
                 */
                private Object distance;
                /**
                 * The int fields keep 0 when the JSON value is null or the key is missing.
                 */
                private int end_send_time;
                private String address;

                private CityBean city;
                private int healthInsurance;
                private int storeManager;
                private String phone;
                private String serviceScope;

                private StoreGroupBean storeGroup;
                private int employeeNumber;
                private int isdelete;
                /**
                 * The snake_case name must match the JSON key, since Gson maps by field name here.
                 */
                private String merchant_code;
                private Object supports;
                private String longitude;
                private int opentime;
                private String storeName;
                private Object employIdList;
                private int endtime;
                private String id;
                private String introduce;
                private String pictures;
                private String latitude;
                private String storeCode;
                private int start_send_time;
                private int storeStatus;
                private Object storeComment;

                public Object getDistance() {
                    return distance;
                }

                public void setDistance(Object distance) {
                    this.distance = distance;
                }

                public int getEnd_send_time() {
                    return end_send_time;
                }

                public void setEnd_send_time(int end_send_time) {
                    this.end_send_time = end_send_time;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public CityBean getCity() {
                    return city;
                }

                public void setCity(CityBean city) {
                    this.city = city;
                }

                public int getHealthInsurance() {
                    return healthInsurance;
                }

                public void setHealthInsurance(int healthInsurance) {
                    this.healthInsurance = healthInsurance;
                }

                public int getStoreManager() {
                    return storeManager;
                }

                public void setStoreManager(int storeManager) {
                    this.storeManager = storeManager;
                }

                public String getPhone() {
                    return phone;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public String getServiceScope() {
                    return serviceScope;
                }

                public void setServiceScope(String serviceScope) {
                    this.serviceScope = serviceScope;
                }

                public StoreGroupBean getStoreGroup() {
                    return storeGroup;
                }

                public void setStoreGroup(StoreGroupBean storeGroup) {
                    this.storeGroup = storeGroup;
                }

                public int getEmployeeNumber() {
                    return employeeNumber;
                }

                public void setEmployeeNumber(int employeeNumber) {
                    this.employeeNumber = employeeNumber;
                }

                public int getIsdelete() {
                    return isdelete;
                }

                public void setIsdelete(int isdelete) {
                    this.isdelete = isdelete;
                }

                /**
                 * Read by both parsing methods to fill the profile's merchant code.
                 */
                public String getMerchant_code() {
                    return merchant_code;
                }

                public void setMerchant_code(String merchant_code) {
                    this.merchant_code = merchant_code;
                }

                public Object getSupports() {
                    return supports;
                }

                public void setSupports(Object supports) {
                    this.supports = supports;
                }

                public String getLongitude() {
                    return longitude;
                }

                public void setLongitude(String longitude) {
                    this.longitude = longitude;
                }

                public int getOpentime() {
                    return opentime;
                }

                public void setOpentime(int opentime) {
                    this.opentime = opentime;
                }

                public String getStoreName() {
                    return storeName;
                }

                public void setStoreName(String storeName) {
                    this.storeName = storeName;
                }

                public Object getEmployIdList() {
                    return employIdList;
                }

                public void setEmployIdList(Object employIdList) {
                    this.employIdList = employIdList;
                }

                public int getEndtime() {
                    return endtime;
                }

                public void setEndtime(int endtime) {
                    this.endtime = endtime;
                }

                /**
                 * Joined into storeIds and compared against the current storeId during a profile
                 * refresh.
                 */
                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getIntroduce() {
                    return introduce;
                }

                public void setIntroduce(String introduce) {
                    this.introduce = introduce;
                }

                /**
                 * Copied into the profile's storePhoto when this store becomes current.
                 */
                public String getPictures() {
                    return pictures;
                }

                public void setPictures(String pictures) {
                    this.pictures = pictures;
                }

                public String getLatitude() {
                    return latitude;
                }

                public void setLatitude(String latitude) {
                    this.latitude = latitude;
                }

                public String getStoreCode() {
                    return storeCode;
                }

                public void setStoreCode(String storeCode) {
                    this.storeCode = storeCode;
                }

                public int getStart_send_time() {
                    return start_send_time;
                }

                public void setStart_send_time(int start_send_time) {
                    this.start_send_time = start_send_time;
                }

                public int getStoreStatus() {
                    return storeStatus;
                }

                public void setStoreStatus(int storeStatus) {
                    this.storeStatus = storeStatus;
                }

                public Object getStoreComment() {
                    return storeComment;
                }

                public void setStoreComment(Object storeComment) {
                    this.storeComment = storeComment;
                }

                /**
                 * Nested city data for a store, parsed but not read by the profile code.
                 */
                public class CityBean {
                    private String areaCode;
                    private int areaType;
                    private String id;
                    private String areaName;
                    private String parentid;
                    private String createdby;
                    private String parent;

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    /**
                     * Declared to return Object although the field is a String, so callers must
                     * cast the value, which may be null.
                     */
                    public Object getAreaCode() {
                        return areaCode;
                    }

                    public void setAreaCode(String areaCode) {
                        this.areaCode = areaCode;
                    }

                    public int getAreaType() {
                        return areaType;
                    }

                    public void setAreaType(int areaType) {
                        this.areaType = areaType;
                    }

                    /**
                     * Same as getAreaCode: an Object return type holding a String or null.
                     */
                    public Object getAreaName() {
                        return areaName;
                    }

                    public void setAreaName(String areaName) {
                        this.areaName = areaName;
                    }

                    public String getParentid() {
                        return parentid;
                    }

                    public void setParentid(String parentid) {
                        this.parentid = parentid;
                    }

                    public String getCreatedby() {
                        return createdby;
                    }

                    public void setCreatedby(String createdby) {
                        this.createdby = createdby;
                    }

                    public String getParent() {
                        return parent;
                    }

                    public void setParent(String parent) {
                        this.parent = parent;
                    }
                }

                /**
                 * Nested store-group data, parsed but not read by the profile code.
                 */
                public class StoreGroupBean {
                    private String mer;
                    private String createduser;
                    private String groupcode;
                    private String groupname;
                    private String modifieduser;
                    private String id;

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    /**
                     * As in CityBean, this getter and the ones below return Object for String
                     * fields; only getId is typed as String.
                     */
                    public Object getMer() {
                        return mer;
                    }

                    public void setMer(String mer) {
                        this.mer = mer;
                    }

                    public Object getGroupcode() {
                        return groupcode;
                    }

                    public void setGroupcode(String groupcode) {
                        this.groupcode = groupcode;
                    }

                    public Object getGroupname() {
                        return groupname;
                    }

                    public void setGroupname(String groupname) {
                        this.groupname = groupname;
                    }

                    public Object getCreateduser() {
                        return createduser;
                    }

                    public void setCreateduser(String createduser) {
                        this.createduser = createduser;
                    }

                    public Object getModifieduser() {
                        return modifieduser;
                    }

                    public void setModifieduser(String modifieduser) {
                        this.modifieduser = modifieduser;
                    }
                }
            }
        }
    }
}
