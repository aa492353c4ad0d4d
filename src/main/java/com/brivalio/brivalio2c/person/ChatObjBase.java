/*
 * Holds the state shared by every chat counterpart, a single user or a group, as a Serializable
 * bean whose annotated fields map onto kjframe database columns. typeValue tells the two kinds
 * apart using ChatObjType numbers and starts at the USER value; PersonBase and GroupBean set it
 * again in their constructors. Next to identity fields it keeps a conversation summary (last
 * message and its time, unread count, last shown time) plus two flags without a column annotation,
 * isSelected and isMyMessage.
 */
package com.brivalio.brivalio2c.person;

import java.io.Serializable;

import org.kymjs.kjframe.R;
import org.kymjs.kjframe.database.annotate.Id;
import org.kymjs.kjframe.database.annotate.Property;

public class ChatObjBase implements Serializable{
	public static final long serialVersionUID = 1L;
	public static final int GTOUP_MSG = 0, PERSON_MSG = 1;
	@Id(column = "_id")
	private String _id;

	@Property(column = "appUserId")
	private String appUserId;

	@Property(column = "id")
	private String id;
	@Property(column = "name")
	private String name;
	@Property(column = "photo")
	private String photo;

	/**
	 * Starts at ChatObjType.USER's value 0; ChatObjType.getTypeByValue turns the stored number
	 * back into the enum and maps unknown numbers to USER.
	 */
	@Property(column = "typeValue")
	protected int typeValue = ChatObjType.USER.getValue();
	/**
	 * Protected so PersonBase can recompute it from sex; no setter exists, so on a plain
	 * ChatObjBase or a GroupBean it stays man_da.
	 */
	protected int defaultPhoto = R.drawable.man_da;
	/**
	 * Starts false and changes only through setSelected; like isMyMessage it has no column
	 * annotation.
	 */
	private boolean isSelected = false;
	@Property(column = "otherInfo")
	private String otherInfo;

	@Property(column = "lastMessage")
	private String lastMessage;

	@Property(column = "lastMessageTime")
	private long lastMessageTime;

	/**
	 * Defaults to 0, so a new object reports no unread messages until setNoReadMsgNum is called.
	 */
	@Property(column = "noReadMsgNum")
	private int noReadMsgNum;


	@Property(column = "relation")
	private boolean relation;

	@Property(column = "lastShowTime")
	private long lastShowTime;

	private boolean isMyMessage;

	public String getLastMessage() {
		return lastMessage;
	}
	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}
	public long getLastMessageTime() {
		return lastMessageTime;
	}
	public void setLastMessageTime(long lastMessageTime) {
		this.lastMessageTime = lastMessageTime;
	}
	public int getNoReadMsgNum() {
		return noReadMsgNum;
	}
	public void setNoReadMsgNum(int noReadMsgNum) {
		this.noReadMsgNum = noReadMsgNum;
	}
	/**
	 * GroupBean and PersonBase declare their own _id, id, name, photo, appUserId, otherInfo and
	 * relation fields and override these accessors, so for those objects the values live in the
	 * subclass fields and the base copies here stay unset.
	 */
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
	public int getTypeValue() {
		return typeValue;
	}
	public void setTypeValue(int typeValue) {
		this.typeValue = typeValue;
	}
	/**
	 * PersonBase overrides this to pick an avatar by sex; here it just returns the field.
	 */
	public int getDefaultPhoto() {
		return defaultPhoto;
	}

	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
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
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public long getLastShowTime() {
		return lastShowTime;
	}
	public void setLastShowTime(long lastShowTime) {
		this.lastShowTime = lastShowTime;
	}

	public boolean isRelation() {
		return relation;
	}
	public void setRelation(boolean relation) {
		this.relation = relation;
	}
	public boolean isMyMessage() {
		return isMyMessage;
	}
	public void setMyMessage(boolean isMyMessage) {
		this.isMyMessage = isMyMessage;
	}

}
