/*
 * Holds one chat message's common fields and moves them between wire JSON, the typed message
 * subclasses and the conversation list. initFromJsonStr parses a JSON string into a map, picks the
 * instance to fill by messageType, copies the shared fields and then lets that instance parse its
 * own content through analyzeContent; getJsonMap and toJsonStr go the other way. The toXxxMessage
 * methods and toSubclass turn a plain instance whose content is a JSON string into a typed
 * subclass, loading bytes from any local path that content names. getChatObj derives the
 * conversation-list entry for the message and, as a side effect, records which local user owns it.
 */
package com.brivalio.brivalio2c.chat;

import com.brivalio.brivalio2c.person.ChatObjBase;
import com.brivalio.brivalio2c.person.ChatObjType;
import com.brivalio.brivalio2c.util.FileUtils;
import com.brivalio.brivalio2c.util.PhotoUtils;
import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.socket.client.JsonUtil;
import com.brivalio.socket.client.StringUtil;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** 消息基类 */
public class MessageBase implements Serializable {

    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    public static final long outTime = 5 * 60 * 1000;//5分钟
    private static final long serialVersionUID = 1L;
    private String mid;//消息标识
    private String groupId;//消息所属群标识
    private String groupName;//消息所属群名称
    private String fromUserId;//消息发送者id
    private String fromUserName;//消息发送者名称
    private String toUserId;//消息接收者id
    private String toUserName;//消息接收者名称
    /**
     * Stored as the int value of ChatObjType rather than the enum; getChatObj compares it with
     * ChatObjType.GROUP.getValue() to choose between the group fields and the user fields.
     */
    protected int chatObjType = ChatObjType.USER.getValue();//聊天对象类型
    private MessageType messageType;//消息类型
    /**
     * initFromJsonStr sets this from the local clock when it parses a message, and getJsonMap
     * writes it back out as sendTime; getChatObj uses it as the last show time.
     */
    private long rankingDate;//消息实时时间
    /**
     * Filled from the sendTime field of incoming JSON, so it carries the sender-side time while
     * rankingDate carries the local parse time; getChatObj copies it to the last message time.
     */
    private long displayDate;//消息显示时间
    /**
     * For picture, video, audio, revoke, medicinal and map messages this is itself a JSON string
     * whose keys the conversion methods read.
     */
    private String content;//消息内容
    private int resendCount;//重发次数
    private long serverReceiveTime;//服务器接受消息时间
    private long serverSendTime;//服务器发送消息时间
    /**
     * Public as well as exposed through isMy() and setMy(); getChatObj decides from it which side
     * of the message is the conversation partner and which is the owner.
     */
    public boolean isMy;//消息是否属于自己
    /**
     * Copied by every conversion but not written by getJsonMap, so it never leaves the client in
     * JSON.
     */
    MessageState state;//消息状态
    boolean isDisplayDate;//是否显示时间
    /**
     * Like state, copied by the conversions but absent from getJsonMap.
     */
    int pragress;//文件发送进度
    /**
     * Tag and Tag1 hold arbitrary objects attached by callers; none of the conversions or
     * getJsonMap copy them.
     */
    private Object Tag;
    private Object Tag1;
    /** 消息是否可以重试发送 */
    public boolean isRetry;
    /** 本地保存的所有者Id,非json字段，json消息中不含此字段 */
    public String nativeUserId;

    /** 实例化基本消息对象 */
    public static MessageBase getNewInstance() {
        return new MessageBase();
    }

    /** 获取消息标识 */
    public String getMid() {
        return mid;
    }

    /** 设置消息标识 */
    public void setMid(String mid) {
        this.mid = mid;
    }

    /** 获取消息来源的id */
    public String getFromUserId() {
        return fromUserId;
    }

    /** 设置消息来源Id */
    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    /** 获取消息来源的人员姓名 */
    public String getFromUserName() {
        return fromUserName;
    }

    /** 设置消息来源的人员姓名 */
    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    /** 获取消息类型 */
    public MessageType getMessageType() {
        return messageType;
    }

    /** 设置消息类型 */
    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    /** 获取消息排序时间 */
    public long getRankingDate() {
        return rankingDate;
    }

    /** 设置消息排序时间 */
    public void setRankingDate(long rankingDate) {
        this.rankingDate = rankingDate;
    }

    /** 获取消息显示时间 */
    public long getDisplayDate() {
        return displayDate;
    }

    /** 设置消息显示时间 */
    public void setDisplayDate(long displayDate) {
        this.displayDate = displayDate;
    }

    /** 获取消息内容 */
    public String getContent() {
        return content;
    }

    /** 设置消息内容 */
    public void setContent(String content) {
        this.content = content;
    }

    /** 获取消息重发次数 */
    public int getResendCount() {
        return resendCount;
    }

    /** 设置消息重发次数 */
    public void setResendCount(int resendCount) {
        this.resendCount = resendCount;
    }

    /** 获取服务器接收消息时间 */
    public long getServerReceiveTime() {
        return serverReceiveTime;
    }

    /** 设置服务器接收消息时间 */
    public void setServerReceiveTime(long serverReceiveTime) {
        this.serverReceiveTime = serverReceiveTime;
    }

    /** 获取消息发送时间 */
    public long getServerSendTime() {
        return serverSendTime;
    }

    /** 设置消息发送时间 */
    public void setServerSendTime(long serverSendTime) {
        this.serverSendTime = serverSendTime;
    }

    /** 获取消息是否为当前用户自己发送 */
    public boolean isMy() {
        return isMy;
    }

    /** 设置消息是否为当前用户自己发送 */
    public void setMy(boolean isMy) {
        this.isMy = isMy;
    }

    /** 获取消息状态 */
    public MessageState getState() {
        return state;
    }

    /** 设置消息状态 */
    public void setState(MessageState state) {
        this.state = state;
    }

    /** 是否需要显示时间 */
    public boolean isDisplayDate() {
        return isDisplayDate;
    }

    /** 是否需要显示时间 */
    public void setIsDisplayDate(boolean isDisplayDate) {
        this.isDisplayDate = isDisplayDate;
    }

    /** 发送进度 */
    public int getPragress() {
        return pragress;
    }

    public void setPragress(int pragress) {
        this.pragress = pragress;
    }

    /** 消息绑定 */
    public Object getTag() {
        return Tag;
    }

    public void setTag(Object tag) {
        this.Tag = tag;
    }

    /** 消息绑定 */
    public Object getTag1() {
        return Tag1;
    }

    public void setTag1(Object tag1) {
        this.Tag1 = tag1;
    }

    public boolean isRetry() {
        return isRetry;
    }

    public void setRetry(boolean isRetry) {
        this.isRetry = isRetry;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getChatObjType() {
        return chatObjType;
    }

    public void setChatObjType(int chatObjType) {
        this.chatObjType = chatObjType;
    }

    public String getNativeUserId() {
        return nativeUserId;
    }

    public void setNativeUserId(String nativeUserId) {
        this.nativeUserId = nativeUserId;
    }

    /** 消息转换成视频对象 */
    public VideoMessage toVideoMessage() {
        // Copies every common field except Tag and Tag1, then forces the type to VIDEO whatever
        // messageType held. When content is null the JSON step is skipped entirely; when it is
        // malformed the JSONException is printed and any fields set before the failing key stay
        // set.
        VideoMessage vm = new VideoMessage();
        vm.setMid(mid);
        vm.setFromUserId(fromUserId);
        vm.setFromUserName(fromUserName);
        vm.setToUserId(toUserId);
        vm.setToUserName(toUserName);
        vm.setChatObjType(chatObjType);
        vm.setMessageType(MessageType.VIDEO);
        vm.setGroupId(groupId);
        vm.setGroupName(groupName);
        vm.setNativeUserId(nativeUserId);
        vm.setRankingDate(rankingDate);
        vm.setDisplayDate(displayDate);
        vm.setContent(content);
        vm.setResendCount(resendCount);
        vm.setServerReceiveTime(serverReceiveTime);
        vm.setServerSendTime(serverSendTime);
        vm.setMy(isMy);
        vm.setState(state);
        vm.setIsDisplayDate(isDisplayDate);
        vm.setPragress(pragress);
        vm.setRetry(isRetry);
        if (content != null) {
            try {
                JSONObject jo = new JSONObject(content);
                if (!jo.isNull("path")) {
                    vm.setFileCachePath(jo.getString("path"));
                    // The binary content is the bytes PhotoUtils produces from the file at path,
                    // so it is only set when the content JSON names a path.
                    vm.setBinaryContent(PhotoUtils.Bitmap2Bytes(PhotoUtils.getVideoFirstframe(vm.getFileCachePath())));
                }
                if (!jo.isNull("videoUrl")) {
                    vm.setFileUrl(jo.getString("videoUrl"));
                }
                if (!jo.isNull("fileTypeName")) {
                    vm.setFileTypeName(jo.getString("fileTypeName"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return vm;
    }

    /** 消息转换成图片对象 */
    public PictureMessage toPictureMessage() {
        // Same copy as toVideoMessage with the type forced to PICTURE; null content skips parsing,
        // leaving path, URL and size unset.
        PictureMessage pm = new PictureMessage();
        pm.setMid(mid);
        pm.setFromUserId(fromUserId);
        pm.setFromUserName(fromUserName);
        pm.setToUserId(toUserId);
        pm.setToUserName(toUserName);
        pm.setChatObjType(chatObjType);
        pm.setMessageType(MessageType.PICTURE);
        pm.setGroupId(groupId);
        pm.setGroupName(groupName);
        pm.setNativeUserId(nativeUserId);
        pm.setRankingDate(rankingDate);
        pm.setDisplayDate(displayDate);
        pm.setContent(content);
        pm.setResendCount(resendCount);
        pm.setServerReceiveTime(serverReceiveTime);
        pm.setServerSendTime(serverSendTime);
        pm.setMy(isMy);
        pm.setState(state);
        pm.setIsDisplayDate(isDisplayDate);
        pm.setPragress(pragress);
        pm.setRetry(isRetry);
        if (content != null) {
            try {
                JSONObject jo = new JSONObject(content);
                if (!jo.isNull("path")) {
                    pm.setFileCachePath(jo.getString("path"));
                    // The binary content is whatever FileUtils.getBytes returns for the cached
                    // path.
                    pm.setBinaryContent(FileUtils.getBytes(pm.getFileCachePath()));
                }
                if (!jo.isNull("picUrl")) {
                    pm.setFileUrl(jo.getString("picUrl"));
                }
                if (!jo.isNull("fileTypeName")) {
                    pm.setFileTypeName(jo.getString("fileTypeName"));
                }
                // Width and height use the keys pictrueWidth and pictrueHeight as spelled; if
                // getInt cannot convert a value, the JSONException ends the remaining reads.
                if (!jo.isNull("pictrueWidth")) {
                    pm.setWidth(jo.getInt("pictrueWidth"));
                }
                if (!jo.isNull("pictrueHeight")) {
                    pm.setHeight(jo.getInt("pictrueHeight"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pm;
    }

    /** 消息转换成音频对象 */
    public AudioMessage toAudioMessage() {
        // Unlike the video and picture conversions, null content is parsed as an empty object, so
        // no keys match and only the copied common fields are set.
        AudioMessage pm = new AudioMessage();
        pm.setMid(mid);
        pm.setFromUserId(fromUserId);
        pm.setFromUserName(fromUserName);
        pm.setToUserId(toUserId);
        pm.setToUserName(toUserName);
        pm.setChatObjType(chatObjType);
        pm.setMessageType(MessageType.AUDIO);
        pm.setGroupId(groupId);
        pm.setGroupName(groupName);
        pm.setNativeUserId(nativeUserId);
        pm.setRankingDate(rankingDate);
        pm.setDisplayDate(displayDate);
        pm.setContent(content);
        pm.setResendCount(resendCount);
        pm.setServerReceiveTime(serverReceiveTime);
        pm.setServerSendTime(serverSendTime);
        pm.setMy(isMy);
        pm.setState(state);
        pm.setIsDisplayDate(isDisplayDate);
        pm.setPragress(pragress);
        pm.setRetry(isRetry);
        try {
            JSONObject jo = new JSONObject(content != null ? content : "{}");
            if (!jo.isNull("path")) {
                pm.setFileCachePath(jo.getString("path"));
                pm.setBinaryContent(FileUtils.getBytes(pm.getFileCachePath()));
            }
            // isRead, recordTime and fileTypeName are each read only when present and non-null; a
            // missing key leaves that field of the new object untouched.
            if (!jo.isNull("isRead")) {
                pm.setRead(jo.getBoolean("isRead"));
            }
            if (!jo.isNull("recordTime")) {
                pm.setRecordTime(jo.getInt("recordTime"));
            }
            if (!jo.isNull("fileTypeName")) {
                pm.setFileTypeName(jo.getString("fileTypeName"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pm;
    }

    /** 消息转换成撤回对象 */
    public RevokeMessage toRevokeMessage() {
        // Copies the common fields and forces REVOKE; the only content key read is rmid, and null
        // content behaves as an empty object.
        RevokeMessage pm = new RevokeMessage();
        pm.setMid(mid);
        pm.setFromUserId(fromUserId);
        pm.setFromUserName(fromUserName);
        pm.setToUserId(toUserId);
        pm.setToUserName(toUserName);
        pm.setChatObjType(chatObjType);
        pm.setMessageType(MessageType.REVOKE);
        pm.setGroupId(groupId);
        pm.setGroupName(groupName);
        pm.setNativeUserId(nativeUserId);
        pm.setRankingDate(rankingDate);
        pm.setDisplayDate(displayDate);
        pm.setContent(content);
        pm.setResendCount(resendCount);
        pm.setServerReceiveTime(serverReceiveTime);
        pm.setServerSendTime(serverSendTime);
        pm.setMy(isMy);
        pm.setState(state);
        pm.setIsDisplayDate(isDisplayDate);
        pm.setPragress(pragress);
        pm.setRetry(isRetry);
        try {
            JSONObject jo = new JSONObject(content != null ? content : "{}");
            if (!jo.isNull("rmid")) {
                pm.setRmid(jo.getString("rmid"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pm;
    }

    /** 消息转换成药品对象 */
    public MedicinalMessage toMedicinalMessage() {
        // Copies the common fields and forces MEDICINAL, then copies up to six string keys from
        // content; each key is checked on its own, so a partial object sets only the keys it
        // contains.
        MedicinalMessage pm = new MedicinalMessage();
        pm.setMid(mid);
        pm.setFromUserId(fromUserId);
        pm.setFromUserName(fromUserName);
        pm.setToUserId(toUserId);
        pm.setToUserName(toUserName);
        pm.setChatObjType(chatObjType);
        pm.setMessageType(MessageType.MEDICINAL);
        pm.setGroupId(groupId);
        pm.setGroupName(groupName);
        pm.setNativeUserId(nativeUserId);
        pm.setRankingDate(rankingDate);
        pm.setDisplayDate(displayDate);
        pm.setContent(content);
        pm.setResendCount(resendCount);
        pm.setServerReceiveTime(serverReceiveTime);
        pm.setServerSendTime(serverSendTime);
        pm.setMy(isMy);
        pm.setState(state);
        pm.setIsDisplayDate(isDisplayDate);
        pm.setPragress(pragress);
        pm.setRetry(isRetry);
        try {
            JSONObject jo = new JSONObject(content != null ? content : "{}");
            if (!jo.isNull("id")) {
                pm.setId(jo.getString("id"));
            }
            if (!jo.isNull("name")) {
                pm.setName(jo.getString("name"));
            }
            if (!jo.isNull("picUrl")) {
                pm.setPicUrl(jo.getString("picUrl"));
            }
            if (!jo.isNull("functional")) {
                pm.setFunctional(jo.getString("functional"));
            }
            if (!jo.isNull("storeId")) {
                pm.setStoreId(jo.getString("storeId"));
            }
            if (!jo.isNull("code")) {
                pm.setCode(jo.getString("code"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pm;
    }

    /** 消息转换成地址对象 */
    public MapMessage toMapMessage() {
        // Copies the common fields and forces MAP; null content behaves as an empty object.
        MapMessage pm = new MapMessage();
        pm.setMid(mid);
        pm.setFromUserId(fromUserId);
        pm.setFromUserName(fromUserName);
        pm.setToUserId(toUserId);
        pm.setToUserName(toUserName);
        pm.setChatObjType(chatObjType);
        pm.setMessageType(MessageType.MAP);
        pm.setGroupId(groupId);
        pm.setGroupName(groupName);
        pm.setNativeUserId(nativeUserId);
        pm.setRankingDate(rankingDate);
        pm.setDisplayDate(displayDate);
        pm.setContent(content);
        pm.setResendCount(resendCount);
        pm.setServerReceiveTime(serverReceiveTime);
        pm.setServerSendTime(serverSendTime);
        pm.setMy(isMy);
        pm.setState(state);
        pm.setIsDisplayDate(isDisplayDate);
        pm.setPragress(pragress);
        pm.setRetry(isRetry);
        try {
            JSONObject jo = new JSONObject(content != null ? content : "{}");
            if (!jo.isNull("path")) {
                pm.setFileCachePath(jo.getString("path"));
                pm.setBinaryContent(FileUtils.getBytes(pm.getFileCachePath()));
            }
            if (!jo.isNull("address")) {
                pm.setAddress(jo.getString("address"));
            }
            if (!jo.isNull("latitude")) {
                // Latitude and longitude are fetched as strings and parsed with Double.valueOf; a
                // value that is not a number raises NumberFormatException, which the JSONException
                // handler does not catch.
                pm.setLatitude(Double.valueOf(jo.getString("latitude")));
            }
            if (!jo.isNull("longitude")) {
                pm.setLongitude(Double.valueOf(jo.getString("longitude")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pm;
    }

    /**
     * @param json 消息对象的json字符串 将json字符串转换成对象
     */
    public MessageBase initFromJsonStr(String json) {
        // Prints the raw JSON to standard output on every call before parsing it.
        System.out.println("initjson message:" + json);
        MessageBase message = null;
        // When JsonUtil returns null, the method returns null without touching this instance.
        HashMap<String, Object> valueMap = JsonUtil.stringToObject(json, HashMap.class);
        if (valueMap != null) {
            int typeValue = MessageType.NONE.getValue();
            // Without a messageType key the fields are written into this instance, and typeValue
            // stays NONE, so analyzeContent is not called.
            message = this;
            if (valueMap.containsKey("messageType") && valueMap.get("messageType") != null) {
                // For a recognised type a fresh subclass instance is created and filled instead of
                // this one, so callers must use the returned object; unknown types fall back to
                // this.
                typeValue = StringUtil.strToInt(valueMap.get("messageType").toString(), 0);
                if (typeValue == MessageType.AUDIO.getValue()) {//音频消息
                    message = new AudioMessage();
                } else if (typeValue == MessageType.MAP.getValue()) {//地址消息
                    message = new MapMessage();
                } else if (typeValue == MessageType.MEDICINAL.getValue()) {//药品消息
                    message = new MedicinalMessage();
                } else if (typeValue == MessageType.PICTURE.getValue()) {//图片消息
                    message = new PictureMessage();
                } else if (typeValue == MessageType.VIDEO.getValue()) {//视频消息
                    message = new VideoMessage();
                } else if (typeValue == MessageType.CONNECT.getValue()) {//链接成功消息
                    message = new ConnectMessage();
                } else if (typeValue == MessageType.CLIENTSTATUS.getValue()) {//用户在线状态消息
                    message = new ClientStatusMessage();
                } else if (typeValue == MessageType.REVOKE.getValue()) {//撤回消息
                    message = new RevokeMessage();
                } else if (typeValue == MessageType.RESPONSE.getValue()) {//响应消息
                    message = new ResponseMessage();
                } else {
                    message = this;
                }
            }
            // Each string field is copied only when its key is present with a non-null value, so
            // absent keys leave the target's existing value.
            if (valueMap.containsKey("mid") && valueMap.get("mid") != null) {
                message.setMid(valueMap.get("mid").toString());
            }
            if (valueMap.containsKey("groupId") && valueMap.get("groupId") != null) {
                message.setGroupId(valueMap.get("groupId").toString());
            }
            if (valueMap.containsKey("groupName") && valueMap.get("groupName") != null) {
                message.setGroupName(valueMap.get("groupName").toString());
            }
            if (valueMap.containsKey("fromUserId") && valueMap.get("fromUserId") != null) {
                message.setFromUserId(valueMap.get("fromUserId").toString());
            }
            if (valueMap.containsKey("fromUserName") && valueMap.get("fromUserName") != null) {
                message.setFromUserName(valueMap.get("fromUserName").toString());
            }
            if (valueMap.containsKey("toUserId") && valueMap.get("toUserId") != null) {
                message.setToUserId(valueMap.get("toUserId").toString());
            }
            if (valueMap.containsKey("toUserName") && valueMap.get("toUserName") != null) {
                message.setToUserName(valueMap.get("toUserName").toString());
            }
            // A present but empty oppositeType leaves chatObjType as it was, while a missing one
            // resets it to USER. Integer.valueOf throws NumberFormatException for a non-numeric
            // value, and nothing here catches it.
            if (valueMap.containsKey("oppositeType") && valueMap.get("oppositeType") != null) {
                String oppositeType = valueMap.get("oppositeType").toString();
                if (TextUtils.notEmpty(oppositeType)) {
                    message.setChatObjType(Integer.valueOf(oppositeType));
                }
            } else {
                message.setChatObjType(ChatObjType.USER.getValue());
            }
            if (valueMap.containsKey("messageType") && valueMap.get("messageType") != null) {
                // The type is stored through MessageType.getTypeByValue even when the instance
                // stayed a plain MessageBase.
                message.setMessageType(MessageType.getTypeByValue(typeValue));
            }
            if (valueMap.containsKey("sendTime") && valueMap.get("sendTime") != null) {
                // The server time becomes the display date, while the ranking date is the local
                // clock at parse time.
                long sendTime = StringUtil.strToLong(valueMap.get("sendTime"), 0L);
                message.setDisplayDate(sendTime);
                message.setRankingDate(System.currentTimeMillis());
            }
            if (valueMap.containsKey("content") && valueMap.get("content") != null) {
                message.setContent(valueMap.get("content").toString());
            }
            // When both content and deviceToken are present, deviceToken is written last and
            // replaces the content value.
            if (valueMap.containsKey("deviceToken") && valueMap.get("deviceToken") != null) {
                message.setContent(valueMap.get("deviceToken").toString());
            }
            // Only these eight types get content parsing; VIDEO, TEXT and any other type keep the
            // raw content string. The call comes after all common fields are set, so an override
            // can rely on them.
            if (typeValue == MessageType.CONNECT.getValue() ||//这些对象需要进一步分析content
                    typeValue == MessageType.AUDIO.getValue() ||
                    typeValue == MessageType.RESPONSE.getValue() ||
                    typeValue == MessageType.MAP.getValue() ||
                    typeValue == MessageType.MEDICINAL.getValue() ||
                    typeValue == MessageType.PICTURE.getValue() ||
                    typeValue == MessageType.REVOKE.getValue() ||
                    typeValue == MessageType.CLIENTSTATUS.getValue()) {
                message.analyzeContent();
            }
        }
        return message;
    }

    /** 分析content内容 */
    public void analyzeContent() {//啥都不干
    }

    /** 消息转换为jsonObject对象 */
    public HashMap<String, Object> getJsonMap() {
        // Builds the outgoing map. String fields appear only when non-null and the two times only
        // when positive, so a fresh message with rankingDate 0 has no sendTime. messageType is
        // written as its int value.
        HashMap<String, Object> jsonMap = new HashMap<>();
        if (this.getMid() != null)
            jsonMap.put("mid", this.getMid());
        if (this.getFromUserId() != null)
            jsonMap.put("fromUserId", this.getFromUserId());
        if (this.getFromUserName() != null)
            jsonMap.put("fromUserName", this.getFromUserName());
        if (this.getGroupId() != null)
            jsonMap.put("groupId", this.getGroupId());
        if (this.getGroupName() != null)
            jsonMap.put("groupName", this.getGroupName());
        if (this.getToUserId() != null)
            jsonMap.put("toUserId", this.getToUserId());
        if (this.getToUserName() != null)
            jsonMap.put("toUserName", this.getToUserName());
        if (this.getMessageType() != null)
            jsonMap.put("messageType", this.getMessageType().getValue());
        // sendTime is taken from rankingDate, not displayDate; after initFromJsonStr that is the
        // local parse time. chatObjType is not written as oppositeType, so re-parsing this map
        // through initFromJsonStr resets chatObjType to USER.
        if (this.getRankingDate() > 0)
            jsonMap.put("sendTime", this.getRankingDate());
        if (this.getContent() != null)
            jsonMap.put("content", this.getContent());
        if (this.getServerReceiveTime() > 0)
            jsonMap.put("serverReceiveTime", this.getServerReceiveTime());
        return jsonMap;
    }

    /** 消息转换为jsonStr字符串 */
    public String toJsonStr() {
        // Serialises the map from getJsonMap, so the string carries exactly the keys that method
        // includes.
        return JsonUtil.objectToString(getJsonMap());
    }

    public ChatObjBase getChatObj() {
        // Returns a fresh conversation entry and also sets nativeUserId on this message as a side
        // effect.
        ChatObjBase cob = new ChatObjBase();
        String id = null, name = null;
        int chatObjType = this.getChatObjType();
        // For an outgoing message the partner is the recipient and the owner is the sender; for an
        // incoming one the partner is the sender and the owner is the recipient. In group chats
        // the group id and name replace the partner in both cases.
        if (isMy) {
            if (chatObjType == ChatObjType.GROUP.getValue()) {
                id = this.getGroupId();
                name = this.getGroupName();
            } else {
                id = this.getToUserId();
                name = this.getToUserName();
            }
            this.setNativeUserId(this.getFromUserId());
        } else {
            if (chatObjType == ChatObjType.GROUP.getValue()) {
                id = this.getGroupId();
                name = this.getGroupName();
            } else {
                id = this.getFromUserId();
                name = this.getFromUserName();
            }
            this.setNativeUserId(this.getToUserId());
        }
        String storagMessage = null;
        // Text previews show the content itself, and other types show the type's display name in
        // brackets. Incoming group messages get the sender's name and a colon in front; for
        // example, fromUserName u1 and text hi give u1:hi.
        if (this.getMessageType() == MessageType.TEXT) {
            if (chatObjType == ChatObjType.GROUP.getValue() && !this.isMy()) {
                storagMessage = this.getFromUserName() + ":" + this.getContent();
            } else {
                storagMessage = this.getContent();
            }
        } else {
            // A null messageType reaches this branch, and getShowName is then called on null,
            // raising NullPointerException.
            if (chatObjType == ChatObjType.GROUP.getValue() && !this.isMy()) {
                storagMessage = this.getFromUserName() + ":[" + this.getMessageType().getShowName() + "]";
            } else {
                storagMessage = "[" + this.getMessageType().getShowName() + "]";
            }
        }
        // lastShowTime is set only when the date is to be shown, while lastMessageTime below
        // always takes displayDate.
        if (this.isDisplayDate()) {//需要显示日期
            cob.setLastShowTime(this.getRankingDate());
        }
        cob.setId(id);
        cob.setLastMessage(storagMessage);
        cob.setName(name);
        cob.setAppUserId(this.getNativeUserId());//所有者id
        cob.setMyMessage(this.isMy);//是否属于自己发送
        cob.setLastMessageTime(this.getDisplayDate());//设置最后一条消息时间
        cob.setTypeValue(this.getChatObjType());//聊天对象的类型
        return cob;
    }

    public MessageBase toSubclass() {
        // Returns this when the type is TEXT, when the instance already is the matching subclass,
        // or when the type has no conversion here, such as CONNECT or RESPONSE; otherwise it
        // returns a new object built by the matching toXxxMessage method.
        MessageBase mb = this;
        if (this.getMessageType() != MessageType.TEXT) {
            if (getMessageType() == MessageType.AUDIO && !(this instanceof AudioMessage)) {//音频消息
                mb = this.toAudioMessage();
            } else if (getMessageType() == MessageType.PICTURE && !(this instanceof PictureMessage)) {//图片消息
                mb = this.toPictureMessage();
            } else if (getMessageType() == MessageType.MAP && !(this instanceof MapMessage)) {//地址消息
                mb = this.toMapMessage();
            } else if (getMessageType() == MessageType.MEDICINAL && !(this instanceof MedicinalMessage)) {//药品消息
                mb = this.toMedicinalMessage();
            } else if (getMessageType() == MessageType.REVOKE && !(this instanceof RevokeMessage)) {//撤回消息
                mb = this.toRevokeMessage();
            } else if (getMessageType() == MessageType.VIDEO && !(this instanceof VideoMessage)) {//视频消息
                mb = this.toVideoMessage();
            }
        }
        return mb;
    }

    public static MessageBase getInstance(MessageType mt) {
        // Maps six types to empty subclass instances; every other type, and null, yields a plain
        // MessageBase.
        return mt == MessageType.AUDIO ? new AudioMessage() :
                mt == MessageType.PICTURE ? new PictureMessage() :
                        mt == MessageType.MAP ? new MapMessage() :
                                mt == MessageType.MEDICINAL ? new MedicinalMessage() :
                                        mt == MessageType.REVOKE ? new RevokeMessage() :
                                                mt == MessageType.VIDEO ? new VideoMessage() :
                                                        new MessageBase();
    }

    public static enum msgSengState {
        SENDING("none", 0), SENDED("text", 1), SENDFAIL("audio", 2), PICTUREED("picture", 3);

        msgSengState(String name, int value) {

        }
    }
}
