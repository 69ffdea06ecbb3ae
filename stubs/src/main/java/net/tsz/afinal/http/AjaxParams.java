// Stand-in for afinal's net.tsz.afinal.http.AjaxParams (the afinal library is not served by any registry):
// the form fields of a FinalHttp POST, sent urlencoded (UTF-8), or as multipart/form-data when a value is a File.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

	private static final String CHARSET = "UTF-8";

	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();
	private final String boundary = "----AjaxParams" + System.nanoTime();

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, File file) {
		if (key != null && file != null) {
			fileParams.put(key, file);
		}
	}

	/** The request's Content-Type, for FinalHttp. */
	public String getContentType() {
		if (fileParams.isEmpty()) {
			return "application/x-www-form-urlencoded; charset=UTF-8";
		}
		return "multipart/form-data; boundary=" + boundary;
	}

	/** Writes the request body, for FinalHttp. */
	public void writeTo(OutputStream out) throws IOException {
		if (fileParams.isEmpty()) {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> e : urlParams.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(e.getKey(), CHARSET)).append('=')
						.append(URLEncoder.encode(e.getValue(), CHARSET));
			}
			out.write(body.toString().getBytes(CHARSET));
			return;
		}
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes(CHARSET));
			out.write(e.getValue().getBytes(CHARSET));
			out.write("\r\n".getBytes(CHARSET));
		}
		for (Map.Entry<String, File> e : fileParams.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
					+ e.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
			InputStream in = new FileInputStream(e.getValue());
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes(CHARSET));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
	}
}
