/*
 * Wraps HttpURLConnection for the app's server calls. Every public method builds a body, sends it
 * through post or open, and returns the whole answer read as UTF-8 text. Connections time out
 * after 15 s to connect and 30 s to read, and each is disconnected once its answer is read or the
 * read fails. Network and file errors reach the caller as IOException, and nothing is retried.
 */
package com.garvono.dongdong.http;

import org.apache.commons.codec.binary.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * The app's HTTP calls. Each returns the body of the answer as a string; a failure throws.
 */
public class HttpHelper {

	private static final String UTF8 = "utf-8";
	/**
	 * Marks the edges between parts in uploadphoto2's body. The same value goes into the
	 * Content-Type header so the server can split the parts.
	 */
	private static final String BOUNDARY = "----dongdongboundary";
	private static HttpHelper instance;

	/**
	 * The instance is created on the first call, and the method is synchronized so that two
	 * threads get the same instance.
	 */
	public static synchronized HttpHelper getInstance() {
		if (instance == null) {
			instance = new HttpHelper();
		}
		return instance;
	}

	/** A form POST, the values sent as UTF-8 text. */
	public String httpPost(String url, Map<String, ?> params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, ?> entry : params.entrySet()) {
			// An & goes only between pairs. A map that yields a=1 and then b="x y" becomes
			// a=1&b=x+y.
			if (body.length() > 0) {
				body.append('&');
			}
			Object value = entry.getValue();
			// A null value is sent as an empty string, so a key a with null becomes a=.
			body.append(URLEncoder.encode(entry.getKey(), UTF8)).append('=')
					.append(URLEncoder.encode(value == null ? "" : value.toString(), UTF8));
		}
		return post(url, "application/x-www-form-urlencoded; charset=utf-8",
				body.toString().getBytes(UTF8));
	}

	public String httpPostJson(String url, String json) throws IOException {
		return post(url, "application/json; charset=utf-8", json.getBytes(UTF8));
	}

	public String httpGet(String url) throws IOException {
		return read(open(url));
	}

	/** The file's bytes in Base64, on one line. */
	public String pictostring(File file) throws IOException {
		// Reads the whole file into memory before encoding it; readAll closes the file stream.
		return new String(Base64.encodeBase64(readAll(new FileInputStream(file))), UTF8);
	}

	/** A multipart POST: the role and user JSON as text parts, then one file part per path. */
	public String uploadphoto2(String url, List<String> paths, String roleJson,
			String userJson) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Each part is written whole into memory first. The file parts follow the two JSON parts,
		// in the order of paths.
		writePart(body, "name=\"jsonRole\"", roleJson.getBytes(UTF8));
		writePart(body, "name=\"jsonUser\"", userJson.getBytes(UTF8));
		for (String path : paths) {
			File file = new File(path);
			// Only the file's name, without its folder, is sent as the filename.
			writePart(body, "name=\"file\"; filename=\"" + file.getName() + "\"",
					readAll(new FileInputStream(file)));
		}
		// The closing boundary ends with two extra dashes, which tells the server that no parts
		// follow.
		body.write(("--" + BOUNDARY + "--\r\n").getBytes(UTF8));
		return post(url, "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray());
	}

	private void writePart(ByteArrayOutputStream body, String disposition, byte[] data)
			throws IOException {
		// One part is the dash-prefixed boundary, the Content-Disposition line, a blank line, the
		// raw bytes and a CRLF. No per-part Content-Type is written.
		body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; " + disposition
				+ "\r\n\r\n").getBytes(UTF8));
		body.write(data);
		body.write("\r\n".getBytes(UTF8));
	}

	private String post(String url, String contentType, byte[] body) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", contentType);
		// The whole body is written at once, and the stream is closed before the answer is read.
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		return read(conn);
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		return conn;
	}

	private String read(HttpURLConnection conn) throws IOException {
		try {
			// getInputStream throws for an error status, so such an answer reaches the caller as
			// an IOException and its body is not read.
			return new String(readAll(conn.getInputStream()), UTF8);
		} finally {
			// Runs on success and on failure alike, so the connection is released either way.
			conn.disconnect();
		}
	}

	private byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Copies in 8 KB chunks until read returns -1 at the end of the stream.
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// Closes the stream the caller passed in, so callers do not close it themselves.
		in.close();
		return out.toByteArray();
	}
}
