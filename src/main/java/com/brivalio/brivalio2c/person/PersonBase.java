/*
 * Represents a single user as a chat counterpart, adding sex, phone, area, description and a
 * PersonType to the ChatObjBase state. Sex drives two derived values, a display label and a
 * default avatar drawable, both recomputed on each call. JsonResolveList reads the "users" array
 * of a response and turns each element into a PersonBase through JsonResolve; failures are printed
 * and reported as null. Subclasses such as DoctorBean set personType, while a plain PersonBase
 * leaves it null.
 */
package com.brivalio.brivalio2c.person;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.R;
import org.kymjs.kjframe.database.annotate.Id;
import org.kymjs.kjframe.database.annotate.Property;

public class PersonBase extends ChatObjBase {
	private static final long serialVersionUID = 1L;

	/**
	 * The sex constants are mutable statics; getSexName and getDefaultPhoto test SEX_MAN.
	 */
	public static int SEX_WOMAN = 0, SEX_MAN = 1;

	/**
	 * Like GroupBean, these fields shadow ChatObjBase's private fields of the same names; the
	 * overriding accessors below use only these copies.
	 */
	@Id(column = "_id")
	private String _id;

	@Property(column = "appUserId")
	private String appUserId;

	@Property(column = "id")
	private String id;
	@Property(column = "name")
	private String name;

	/**
	 * Defaults to 0, which equals SEX_WOMAN, so a record without a "sex" key gets the 女 label and
	 * the women_da avatar.
	 */
	@Property(column = "sex")
	private int sex;
	@Property(column = "phone")
	private String phone;
	@Property(column = "description")
	private String description;

	@Property(column = "area")
	private String area;

	@Property(column = "photo")
	private String photo;
	@Property(column = "otherInfo")
	private String otherInfo;
	/**
	 * Has no column annotation and is rewritten by every getSexName call.
	 */
	private String sexName;

	@Property(column = "relation")
	private boolean relation;

	/**
	 * Set only through the protected setter, so a PersonBase built by its constructor or by
	 * JsonResolve returns null from getPersonType.
	 */
	private PersonType personType;

	public PersonBase() {
		super();
		// Stores USER's value 0, the same value the base field already starts with.
		setTypeValue(ChatObjType.USER.getValue());
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * Returns "男" for SEX_MAN and "女" for any other value. Each call overwrites
	 * the cached sexName, so a value held by that field is never authoritative.
	 */
	public String getSexName() {
		if (sex == SEX_MAN) {
			sexName = "男";
		} else {
			sexName = "女";
		}
		return sexName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public PersonType getPersonType() {
		return personType;
	}

	protected void setPersonType(PersonType personType) {
		this.personType = personType;
	}

	/**
	 * Picks man_da for SEX_MAN and women_da otherwise, and writes the result back into the inherited
	 * field on every call.
	 */
	@Override
	public int getDefaultPhoto() {
		if (sex == SEX_MAN) {
			defaultPhoto = R.drawable.man_da;
		} else {
			defaultPhoto = R.drawable.women_da;
		}
		return defaultPhoto;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

	public String getAppUserId() {
		return appUserId;
	}

	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public boolean isRelation() {
		return relation;
	}

	public void setRelation(boolean relation) {
		this.relation = relation;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	
	/**
	 * Returns null when the text is malformed or "users" is missing or null, and an empty list for
	 * an empty array; one non-object element ends the whole call with null.
	 */
	public static List<PersonBase> JsonResolveList(String json){
		try {
			JSONObject jo=new JSONObject(json);
			if(!jo.isNull("users")){
				JSONArray users=jo.getJSONArray("users");
				List<PersonBase> list=new ArrayList<PersonBase>();
				for(int i=0;i<users.length();i++){
					list.add(JsonResolve(users.getJSONObject(i)));
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Fills only id, name, photo (from headPic), sex, area and description (from introduce); phone
	 * and personType stay unset. Keys are checked with has(), so a present JSON null still reaches
	 * the getter.
	 */
	public static PersonBase JsonResolve(JSONObject jo){
		PersonBase bean=null;
		try {
			bean=new PersonBase();
			if(jo.has("id")){
				bean.setId(jo.getString("id"));
			}
			if(jo.has("name")){
				bean.setName(jo.getString("name"));
			}
			if(jo.has("headPic")){
				bean.setPhoto(jo.getString("headPic"));
			}
			// A sex value that cannot be read as an int throws here, and the catch block then
			// discards the whole bean.
			if(jo.has("sex")){
				bean.setSex(jo.getInt("sex"));
			}
			if(jo.has("area")){
				bean.setArea(jo.getString("area"));
			}
			if(jo.has("introduce")){
				bean.setDescription(jo.getString("introduce"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bean=null;
		}
		return bean;
	}
	
}
