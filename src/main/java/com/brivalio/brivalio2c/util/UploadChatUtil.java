/*
 * Uploads a file with extra form fields as one multipart POST on a background thread. Progress and
 * outcome go to the single listener of the process-wide instance. uploadFile starts a thread that
 * runs upload, which calls initUpload, then onUploadProcess whenever the percentage changes, then
 * onUploadDone. All three callbacks run on the upload thread.
 */
package com.brivalio.brivalio2c.util;

import com.brivalio.brivalio2c.chat.MessageBase;
import com.brivalio.brivalio2c.chat.MessageState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 聊天文件上传（multipart/form-data），按消息回报进度和结果
 */
public class UploadChatUtil {

	private static UploadChatUtil uploadChatUtil;
	private OnUploadProcessListener listener;

	public static synchronized UploadChatUtil getInstance() {
		if (uploadChatUtil == null)
			uploadChatUtil = new UploadChatUtil();
		return uploadChatUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener listener) {
		// Replaces the one listener, so two uploads at once both report to whichever was set last.
		this.listener = listener;
	}

	/**
	 * 后台上传；进度时消息为SENDING并带百分比，成功后为FILED，失败为FAIL
	 */
	public void uploadFile(final String filePath, final String fileKey, final String url,
			final Map<String, String> params, final MessageBase mb) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				upload(filePath, fileKey, url, params, mb);
			}
		}).start();
	}

	private void upload(String filePath, String fileKey, String url, Map<String, String> params, MessageBase mb) {
		int code = -1;
		String body = null;
		try {
			File file = new File(filePath);
			int size = (int) file.length();
			String boundary = "----chat" + System.currentTimeMillis();
			StringBuilder sb = new StringBuilder();
			if (params != null)
				for (Map.Entry<String, String> e : params.entrySet())
					sb.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
							.append(e.getKey()).append("\"\r\n\r\n").append(e.getValue()).append("\r\n");
			sb.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(fileKey)
					.append("\"; filename=\"").append(file.getName())
					.append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			// The head holds each parameter part followed by the file part's headers; the tail
			// closes the boundary after the file bytes.
			byte[] head = sb.toString().getBytes("UTF-8");
			byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
			if (listener != null)
				listener.initUpload(mb, size);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// The declared length must equal the bytes written: the head, the file length taken
			// before sending, and the tail.
			conn.setFixedLengthStreamingMode(head.length + size + tail.length);
			OutputStream out = conn.getOutputStream();
			out.write(head);
			InputStream in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			int n, done = 0;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				done += n;
				// Percent of bytes sent: 8192 of 40960 gives 20. Math.max keeps an empty file from
				// dividing by zero.
				int pragress = done * 100 / Math.max(size, 1);
				// State and percent change only when the percent moves and a listener is set;
				// without a listener the message keeps its earlier state until the end.
				if (pragress != mb.getPragress() && listener != null) {
					mb.setState(MessageState.SENDING);
					mb.setPragress(pragress);
					listener.onUploadProcess(mb, done);
				}
			}
			in.close();
			out.write(tail);
			out.close();
			code = conn.getResponseCode();
			// A reply of 400 or more is read from the error stream, so body holds the server's
			// error text.
			InputStream is = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while (is != null && (n = is.read(buf)) > 0)
				bos.write(buf, 0, n);
			body = bos.toString("UTF-8");
			conn.disconnect();
		} catch (IOException e) {
			body = e.toString();
		}
		// Only HTTP 200 counts as FILED. On an IOException the code stays -1, body holds the
		// exception text, and the state is FAIL.
		mb.setState(code == HttpURLConnection.HTTP_OK ? MessageState.FILED : MessageState.FAIL);
		if (listener != null)
			listener.onUploadDone(mb, code, body);
	}

	public interface OnUploadProcessListener {
		void initUpload(MessageBase mb, int fileSize);

		void onUploadDone(MessageBase mb, int responseCode, String message);

		void onUploadProcess(MessageBase mb, int uploadSize);
	}
}
