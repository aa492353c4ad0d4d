/*
 * Describes a doctor as a StaffBean subclass and builds it from server JSON. The constructor tags
 * the object with PersonType.DOCTOR; jsonResolve(JSONObject) copies each present, non-null key
 * through setters, several of them inherited, and attaches two fixed service entries;
 * jsonResolve(JSONArray) applies that to each element in order. A JSONException from a mistyped
 * value is thrown to the caller rather than caught.
 */
package com.brivalio.brivalio2c.person;

import com.brivalio.brivalio2c.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorBean extends StaffBean{
private static final long serialVersionUID = 1L;
private String adept;//专长
private String departmentCode;//科室代码
private String departmentName;//科室名称
private int doctorStateCode;
private String doctorStateName;
private int doctorTypeCode;//医生类型，1：中医，0：西医
private String doctorTypeName;//医生类型，中医西医
private String isProfession;//是否名医
/**
 * Both constants are non-final statics with public setters, so a change through setTYPE_WESTERN or
 * setTYPE_CHINESE alters the value compared against doctorTypeCode for every instance.
 */
public static int TYPE_WESTERN = 0;//西医
public static int TYPE_CHINESE = 1;//中医

/**
 * Package-private; jsonResolve always fills it with two entries, while a bean created with the
 * constructor alone keeps null here.
 */
List<StoreSupportBean> supports;

/**
 * Tags the bean as PersonType.DOCTOR so code that reads getPersonType can tell it apart from other
 * staff.
 */
public DoctorBean() {
	super();
	setPersonType(PersonType.DOCTOR);
}
public static int getTYPE_WESTERN() {
	return TYPE_WESTERN;
}
public static void setTYPE_WESTERN(int tYPE_WESTERN) {
	TYPE_WESTERN = tYPE_WESTERN;
}
public static int getTYPE_CHINESE() {
	return TYPE_CHINESE;
}
public static void setTYPE_CHINESE(int tYPE_CHINESE) {
	TYPE_CHINESE = tYPE_CHINESE;
}
public String getAdept() {
	return adept;
}
public void setAdept(String adept) {
	this.adept = adept;
}
public String getDepartmentCode() {
	return departmentCode;
}
public void setDepartmentCode(String departmentCode) {
	this.departmentCode = departmentCode;
}
public String getDepartmentName() {
	return departmentName;
}
public void setDepartmentName(String departmentName) {
	this.departmentName = departmentName;
}
public int getDoctorStateCode() {
	return doctorStateCode;
}
public void setDoctorStateCode(int doctorStateCode) {
	this.doctorStateCode = doctorStateCode;
}
public String getDoctorStateName() {
	return doctorStateName;
}
public void setDoctorStateName(String doctorStateName) {
	this.doctorStateName = doctorStateName;
}
public int getDoctorTypeCode() {
	return doctorTypeCode;
}
public void setDoctorTypeCode(int doctorTypeCode) {
	this.doctorTypeCode = doctorTypeCode;
}
public String getDoctorTypeName() {
	return doctorTypeName;
}
public void setDoctorTypeName(String doctorTypeName) {
	this.doctorTypeName = doctorTypeName;
}
public List<StoreSupportBean> getSupports() {
	return supports;
}
public void setSupports(List<StoreSupportBean> supports) {
	this.supports = supports;
}
public String getIsProfession() {
	return isProfession;
}
public void setIsProfession(String isProfession) {
	this.isProfession = isProfession;
}
/**
 * Returns null only when TextUtils.notEmpty rejects jo's text; otherwise a bean comes back even if
 * no known key is present. Each key is read only after isNull is false, which covers both a
 * missing key and a JSON null.
 */
public static DoctorBean jsonResolve(JSONObject jo) throws JSONException{
		DoctorBean bean = null;
		if(TextUtils.notEmpty(jo.toString())){
			bean = new DoctorBean();
			 if(jo.isNull("sex")==false){
				 int sex = jo.getInt("sex");
				 bean.setSex(sex);
			 }
			 if(jo.isNull("praiseNumber")==false){
				 String praiseNumber = jo.getString("praiseNumber");
				 bean.setPraiseNumber(praiseNumber);
			 }
			 if(jo.isNull("storeName")==false){
				 String storeName = jo.getString("storeName");
				 bean.setStoreName(storeName);
			 }
			 // The avatar URL goes into the inherited photo field.
			 if(jo.isNull("headPicture")==false){
				 String headPicture = jo.getString("headPicture");
				 bean.setPhoto(headPicture);
			 }
			 if(jo.isNull("adeptAt")==false){
				 String adeptAt = jo.getString("adeptAt");
				 bean.setAdept(adeptAt);
			 }
			 // department carries the code and departmentName the display text.
			 if(jo.isNull("department")==false){
				 String department = jo.getString("department");
				 bean.setDepartmentCode(department);
			 }
			 if(jo.isNull("departmentName")==false){
				 String departmentName = jo.getString("departmentName");
				 bean.setDepartmentName(departmentName);
			 }
			 // Both entries are the same for every doctor regardless of the JSON: the green
			 // consultation entry (#63C434) first, the orange registration entry (#F9A822) second.
			 ArrayList<StoreSupportBean> ssblist = new ArrayList<StoreSupportBean>();
			 for(int j =0;j<2;j++){
				 if(j==0){
					 StoreSupportBean bean1 = new StoreSupportBean(null, null, "免費在线咨询", null, "免費在线咨询", "#63C434", "询");
					 ssblist.add(bean1);
				 }else{
					 StoreSupportBean bean1 = new StoreSupportBean(null, null, "门诊预约挂号   ￥5", null, "门诊预约挂号   ￥5", "#F9A822", "挂");
					 ssblist.add(bean1);
				 }				 
			 }
			 bean.setSupports(ssblist);
			 
			 // The key spellings empoyeeName and empoyeeid must match the server payload as they
			 // stand; otherwise name and id stay unset.
			 if(jo.isNull("empoyeeName")==false){
				 String empoyeeName = jo.getString("empoyeeName");
				 bean.setName(empoyeeName);
			 }
			 if(jo.isNull("consultation_number")==false){
				 String consultation_number = jo.getString("consultation_number");
				 bean.setConsultNum(consultation_number);
			 }
			 if(jo.isNull("online")==false){
				 boolean online = jo.getBoolean("online");
				 bean.setOnline(online);
			 }
			 if(jo.isNull("empoyeeid")==false){
				 String empoyeeid = jo.getString("empoyeeid");
				 bean.setId(empoyeeid);
			 }
			 if(jo.isNull("fansNumber")==false){
				 String fansNumber = jo.getString("fansNumber");
				 bean.setFansNumber(fansNumber);
			 }
			 // doctorTypeValue goes into storeCode and doctorType into storeName; because
			 // doctorType is read after storeName, it replaces that value when both keys exist,
			 // e.g. storeName "A" and doctorType "B" leave "B".
			 if(jo.isNull("doctorTypeValue")==false){
				 String doctorTypeValue = jo.getString("doctorTypeValue");
				 bean.setStoreCode(doctorTypeValue);
			 }
			 if(jo.isNull("doctorType")==false){
				 String doctorType = jo.getString("doctorType");
				 bean.setStoreName(doctorType);
			 }
			 // professionalType fills doctorTypeCode, the field compared against TYPE_WESTERN and
			 // TYPE_CHINESE; doctorTypeName is never set by this method.
			 if(jo.isNull("professionalType")==false){
				 int type = jo.getInt("professionalType");
				 bean.setDoctorTypeCode(type);
			 }
		}
	return bean;
	}
	/**
	 * An empty array yields an empty list. If an element is not an object, getJSONObject throws
	 * and the whole call fails; a null from jsonResolve is added to the list as is.
	 */
	public static List<DoctorBean> jsonResolve(JSONArray ja)throws JSONException{
		List<DoctorBean> beanlist = new ArrayList<DoctorBean>();
		for(int i=0;i<ja.length();i++){
			beanlist.add(jsonResolve(ja.getJSONObject(i)));
		}
		return beanlist;	
	}
 



}
