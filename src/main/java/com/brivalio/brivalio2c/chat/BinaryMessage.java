/*
 * Base for chat messages that carry a file: it holds the remote URL, local cache path, file type
 * and raw bytes. Its static init rebuilds a message from a UTF-8 JSON header plus a separate byte
 * payload.
 */
package com.brivalio.brivalio2c.chat;

import android.annotation.SuppressLint;

import java.nio.charset.Charset;

/**
 * 文件类消息父类
 * @ClassName: BinaryMessage 
 */
public class BinaryMessage extends MessageBase{
	private String fileUrl;
	/**
	 * Holds mp4 until a setter or parsed content replaces it.
	 */
	private String fileTypeName="mp4";//预留字段
	private String fileCachePath;//文件本地存放路径
	private byte[] binaryContent;

	/**
	 * @return fileTypeName
	 */
	public String getFileTypeName() {
		return fileTypeName;
	}

	/**
	 * @param fileTypeName
	 */
	public void setFileTypeName(String fileTypeName) {
		this.fileTypeName = fileTypeName;
	}

	/**
	 * @return binaryContent
	 */
	public byte[] getBinaryContent() {
		return binaryContent;
	}

	/**
	 * @param binaryContent
	 */
	public void setBinaryContent(byte[] binaryContent) {
		this.binaryContent = binaryContent;
	}

	public String getFileCachePath() {
		return fileCachePath;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setFileCachePath(String fileCachePath) {
		this.fileCachePath = fileCachePath;
	}
	
	public static BinaryMessage getNewInstance(){
		return new BinaryMessage();
	}

	@Override
	public MessageBase initFromJsonStr(String jsonString) {
		return super.initFromJsonStr(jsonString);
	}
	
	/**
	 * 由消息头和二进制内容构建文件类消息
	 */
	@SuppressLint("NewApi")
	public static BinaryMessage init(byte[] headContent,byte[] binaryContent){
		BinaryMessage msgBean = null;
		// Returns null when either array is null. Otherwise the header is decoded as UTF-8 and
		// parsed, its content is unpacked, and the bytes are attached.
		if(headContent != null && binaryContent != null){
			String headMsg = new String(headContent,Charset.forName("utf-8"));
			// The cast relies on initFromJsonStr handing back a BinaryMessage built by
			// getNewInstance.
			msgBean = (BinaryMessage) getNewInstance().initFromJsonStr(headMsg);
			msgBean.analyzeContent();
			msgBean.setBinaryContent(binaryContent);
		} 
		return msgBean;
	}
}
