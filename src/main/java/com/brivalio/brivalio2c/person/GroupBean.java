/*
 * Represents a chat group that is stored like the other chat objects and built from server JSON.
 * The constructor switches the inherited typeValue to GROUP; JsonResolveList reads the "groups"
 * array of a response and maps each element through JsonResolve, which copies id, name, headPic,
 * createUserId and introduce when present. Parse failures are printed and turned into null rather
 * than thrown.
 */
package com.brivalio.brivalio2c.person;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.database.annotate.Id;
import org.kymjs.kjframe.database.annotate.Property;

public class GroupBean extends ChatObjBase {
	private static final long serialVersionUID = 1L;
	/**
	 * These fields shadow ChatObjBase's private fields of the same names, and the overridden
	 * accessors below read and write only these copies.
	 */
	@Id(column = "_id")
	private String _id;

	@Property(column = "appUserId")
	private String appUserId;

	@Property(column = "id")
	private String id;
	@Property(column = "name")
	private String name;

	@Property(column = "description")
	private String description;

	@Property(column = "photo")
	private String photo;
	@Property(column = "otherInfo")
	private String otherInfo;

	@Property(column = "relation")
	private boolean relation;

	/**
	 * Filled from createUserId in the JSON.
	 */
	@Property(column = "hostId")
	private String hostId;

	public GroupBean() {
		super();
		// Without this the inherited typeValue would keep USER's value 0 and the group would be
		// treated as a single user.
		setTypeValue(ChatObjType.GROUP.getValue());
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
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

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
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

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public boolean isRelation() {
		return relation;
	}

	public void setRelation(boolean relation) {
		this.relation = relation;
	}

	/**
	 * Returns null when the text is malformed or "groups" is missing or null, and an empty list
	 * for an empty array; one non-object element ends the whole call with null rather than a
	 * partial list.
	 */
	public static List<GroupBean> JsonResolveList(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			if (!jo.isNull("groups")) {
				JSONArray groups = jo.getJSONArray("groups");
				List<GroupBean> list = new ArrayList<GroupBean>();
				for (int i = 0; i < groups.length(); i++) {
					list.add(JsonResolve(groups.getJSONObject(i)));
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses has() rather than isNull(), so a key that is present with a JSON null is still handed
	 * to getString. Any JSONException discards the whole bean and returns null.
	 */
	public static GroupBean JsonResolve(JSONObject jo) {
		GroupBean bean = null;
		try {
			bean = new GroupBean();
			if (jo.has("id")) {
				bean.setId(jo.getString("id"));
			}
			if (jo.has("name")) {
				bean.setName(jo.getString("name"));
			}
			if (jo.has("headPic")) {
				bean.setPhoto(jo.getString("headPic"));
			}
			if (jo.has("createUserId")) {
				bean.setHostId(jo.getString("createUserId"));
			}
			if (jo.has("introduce")) {
				bean.setDescription(jo.getString("introduce"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

}
