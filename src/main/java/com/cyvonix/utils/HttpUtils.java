/*
 * Blocking POST helper: myNamePost URL-encodes one form field and passes it to myPost, which sends
 * the body as UTF-8, reads the whole reply into memory and decodes it as UTF-8. I/O failures,
 * including an error status that surfaces from getInputStream, leave as RuntimeException.
 */
package com.cyvonix.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** POST 请求，返回服务器回复 (UTF-8)；连接失败抛出 RuntimeException */
public class HttpUtils {

	/** 以表单字段 name=value 提交；value 为 null 时不带字段 */
	public String myNamePost(String url, String name, String value) {
		try {
			// Example: name yh_id with value 7 gives the body yh_id=7; a null value sends an empty
			// body.
			return myPost(url, value == null ? "" : name + "=" + URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** 以字符串本身作为请求体提交 */
	public String myPost(String url, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				// 10 s to connect and 20 s per read; a timeout is an IOException and so becomes a
				// RuntimeException.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] bytes = new byte[4096];
				for (int n; (n = in.read(bytes)) != -1;) {
					buffer.write(bytes, 0, n);
				}
				in.close();
				return buffer.toString("UTF-8");
			} finally {
				// Runs on success and failure alike, after the reply has been read in full.
				conn.disconnect();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
