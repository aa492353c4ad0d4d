/*
 * Holds pharmacist data on top of StaffBean: a state and a type, each as an int code with a name,
 * plus a profession value kept as a string. The static jsonResolve methods build DoctorBean
 * objects, not this type. They copy each JSON key only when it is present and not null, so absent
 * keys leave the bean's defaults. The array form calls the object form once per element, in order.
 */
package com.brivalio.brivalio2c.person;

import com.brivalio.brivalio2c.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//药师
public class PharmacistBean extends StaffBean {

	private static final long serialVersionUID = 1L;

	private int pharmacistStateCode;
	private String pharmacistStateName;
	
	private int pharmacistTypeCode;
	private String pharmacistTypeName;          //职位名称

    private String isProfession;

	/**
	 * super() runs first, so the PHARMACIST type set here replaces whatever person type the base
	 * constructors set.
	 */
	public PharmacistBean() {
		super();
		this.setPersonType(PersonType.PHARMACIST);
	}
	
	public int getPharmacistStateCode() {
		return pharmacistStateCode;
	}

	public void setPharmacistStateCode(int pharmacistStateCode) {
		this.pharmacistStateCode = pharmacistStateCode;
	}

	public String getPharmacistStateName() {
		return pharmacistStateName;
	}

	public void setPharmacistStateName(String pharmacistStateName) {
		this.pharmacistStateName = pharmacistStateName;
	}

	public int getPharmacistTypeCode() {
		return pharmacistTypeCode;
	}

	public void setPharmacistTypeCode(int pharmacistTypeCode) {
		this.pharmacistTypeCode = pharmacistTypeCode;
	}

	public String getPharmacistTypeName() {
		return pharmacistTypeName;
	}

	public void setPharmacistTypeName(String pharmacistTypeName) {
		this.pharmacistTypeName = pharmacistTypeName;
	}

    public String getIsProfession() {
        return isProfession;
    }

    public void setIsProfession(String isProfession) {
        this.isProfession = isProfession;
    }

	/**
	 * jo must not be null, because its toString is called before any check. A key holding a value
	 * of the wrong type makes its getter throw JSONException, and then no bean is returned.
	 */
	public static DoctorBean jsonResolve (JSONObject jo ) throws JSONException
	{
		DoctorBean pb = null;
		if   (TextUtils.notEmpty(jo.toString()))
		{
			pb = new DoctorBean();
			if (!jo.isNull("sex"))
			{
				int sex = jo.getInt("sex");//性别
				pb.setSex(sex);
			}
			if (!jo.isNull("praiseNumber"))
			{
				String praiseNumber = jo.getString("praiseNumber");//点赞数
				pb.setPraiseNumber(praiseNumber);
			}
			if (!jo.isNull("storeName"))
			{
				String storeName = jo.getString("storeName");
				pb.setStoreName(storeName);
			}
			if (!jo.isNull("headPicture"))
			{
				String headPicture = jo.getString("headPicture");//头像：headPicture
				// The JSON key headPicture fills the photo field; adeptAt and department below
				// likewise fill adept and the department code.
				pb.setPhoto(headPicture);
			}
			if (!jo.isNull("adeptAt"))
			{
				String adeptAt = jo.getString("adeptAt");//擅长：adeptAt
				pb.setAdept(adeptAt);
			}
			if (!jo.isNull("department"))
			{
				String department = jo.getString("department");
				pb.setDepartmentCode(department);
			}
			if (!jo.isNull("departmentName"))
			{
				String departmentName = jo.getString("departmentName");
				pb.setDepartmentName(departmentName);
			}
			// Every bean gets the same two support entries, whatever the JSON holds: the
			// consultation label when j is 0 and the appointment label when j is 1.
			ArrayList<StoreSupportBean> ssblist = new ArrayList<StoreSupportBean>();
			for (int j = 0; j < 2; j++) {
				if(j==0){
					ssblist.add(new StoreSupportBean(null, null, "免費在线咨询", null, "免費在线咨询","#63C434","询"));
				}else {
					ssblist.add(new StoreSupportBean(null, null, "门诊预约挂号   ￥5", null, "门诊预约挂号   ￥5","#F9A822","挂"));
				}
			}
			pb.setSupports(ssblist);
			if (!jo.isNull("empoyeeName"))
			{
				String empoyeeName = jo.getString("empoyeeName");
				pb.setName(empoyeeName);
			}
			if (!jo.isNull("consultation_number"))
			{
				String consultation_number = jo.getString("consultation_number");
				pb.setConsultNum(consultation_number);
			}
			if (!jo.isNull("online"))
			{
				// getBoolean accepts a JSON boolean or the strings "true" and "false" in any case;
				// any other value throws JSONException.
				boolean online = jo.getBoolean("online");
				pb.setOnline(online);
			}
			if (!jo.isNull("empoyeeid"))
			{
				String empoyeeid = jo.getString("empoyeeid");
				// empoyeeid fills the bean id, and doctorTypeValue below fills the store code.
				pb.setId(empoyeeid);
			}
			if (!jo.isNull("fansNumber"))
			{
				String fansNumber = jo.getString("fansNumber");
				pb.setFansNumber(fansNumber);
			}
			if (!jo.isNull("doctorTypeValue"))
			{
				String doctorTypeValue = jo.getString("doctorTypeValue");
				pb.setStoreCode(doctorTypeValue);
			}
			if (!jo.isNull("doctorType"))
			{
				String doctorType = jo.getString("doctorType");//职位名称：doctorType
				// When both storeName and doctorType are present, this later call replaces the
				// store name set from storeName.
				pb.setStoreName(doctorType);
			}
			if (!jo.isNull("professionalType"))
			{
				int type = jo.getInt("professionalType");//医师类型：professionalType
				// professionalType must be numeric; it sets the doctor type code, not this class's
				// pharmacist type code.
				pb.setDoctorTypeCode(type);
				
			}
			
		}
		
		return pb;
	}
	
	/**
	 * An empty array gives an empty list. An element that is not a JSON object makes getJSONObject
	 * throw JSONException, and no list is returned.
	 */
	public static List<DoctorBean> jsonResolve (JSONArray ja ) throws JSONException
	{
		List<DoctorBean> beanlist = new ArrayList<DoctorBean>();
		
		for (int i = 0; i < ja.length(); i++) {
			beanlist.add(jsonResolve(ja.getJSONObject(i)));
		}
		
		return beanlist;
	}
	

}
