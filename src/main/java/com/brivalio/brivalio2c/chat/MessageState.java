/*
 * Lists the four send states of a message, each with a display name and an int code, and maps a
 * stored code back to its state.
 */
package com.brivalio.brivalio2c.chat;

/** 消息状态 */
public enum MessageState {
    /** 正在发送 */
    SENDING("正在发送", 0),
    /** 发送成功 */
    SENDED("发送成功", 1),
    /** 失败 */
    FAIL("失败", 2),
    /** 文件上传成功 */
    FILED("文件上传成功", 3);

    private String name;
    private int value;

    private MessageState(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public static MessageState getTypeByValue(int value) {
        // Scans values in declaration order; a code with no match, such as 7, yields SENDED.
        for (MessageState type : MessageState.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return SENDED;//默认状态为消息发送成功
    }
}
