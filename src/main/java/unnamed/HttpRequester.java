/*
 * Sends GET and POST requests with a shared user agent and turns each reply into parsed data or a
 * raw stream, chosen by actionType. post encrypts its payload through buildPostBody and writes it
 * over HttpURLConnection, and get issues an HttpGet through the Apache client. Both routes go
 * through execute, which records failures in failed and error instead of throwing; nothing here
 * clears the flag once it is set.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

public class HttpRequester {
	DefaultHttpClient httpClient = new DefaultHttpClient();
	BasicHttpContext httpContext = new BasicHttpContext();

	private Boolean failed = false;
	private Exception error;
	private Boolean verbose = true;

	private String userAgent;
	CookieStore cookieStore;

	public HttpRequester(CookieStore cookieStore, Boolean verbose,
			String userAgent) {
		this.cookieStore = cookieStore;
		this.verbose = verbose;
		this.userAgent = userAgent;
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// Only the get path uses httpClient, so only that path reads and writes this cookie store.
		httpClient.setCookieStore(cookieStore);
	}

	public Exception getError() {
		return error;
	}

	public Boolean isFailed() {
		return failed;
	}

	public Object get(String urlPath, String queryString, String authToken,
			Boolean returnRequestData, int actionType, RequestData data) {

		return execute(null, null, authToken, returnRequestData, actionType,
				"", "GET", queryString, urlPath, data);
	}

	public Object post(String postData, URL url, String authToken,
			Boolean returnRequestData, int actionType, String requestSize,
			RequestData data) {

		return execute(postData, url, authToken, returnRequestData, actionType,
				requestSize, "POST", "", "", data);
	}

	private Object execute(String postData, URL url, String authToken,
			Boolean returnRequestData, int actionType, String requestSize,
			String method, String queryString, String urlPath, RequestData data) {
		Object returnValue = new Object();
		XmlParser parser = new XmlParser();
		HttpURLConnection httpc = null;

		// post passes the literal "POST", so its calls take this branch and calls from get take
		// the other.
		if (method == "POST") {
			try {
				httpc = (HttpURLConnection) url.openConnection();
				httpc.setRequestProperty("User-Agent", userAgent);

				// Extra headers come as "name:value" pairs separated by '#'
				if (authToken.length() > 0) {
					// For "X-A:1#X-B:2" the headers are X-A=1 and X-B=2. Each pair needs a colon,
					// and any text after a second colon is dropped.
					String[] authTokenArray = authToken.split("#");
					for (int tokenCount = 0; tokenCount < authTokenArray.length; tokenCount++) {
						String[] tokenPiece = authTokenArray[tokenCount]
								.split(":");
						httpc.setRequestProperty(tokenPiece[0], tokenPiece[1]);
					}
				}

				try {
					httpc.setRequestMethod("POST");
				} catch (ProtocolException e) {
				}
				httpc.setDoOutput(true);
				httpc.setDoInput(true);
				httpc.setUseCaches(false);
				httpc.setAllowUserInteraction(false);
				httpc.setRequestProperty("Content-type", "text/xml; charset="
						+ "UTF-8");

				// The encrypted body from buildPostBody, empty if encryption failed.
				String onlyParams = buildPostBody(postData, data);

				// requestSize must be a decimal integer string. The header is raised to the body
				// length when that is larger: "100" with a 240-character body sends 240. The body
				// is ASCII, so characters equal bytes.
				if (onlyParams.length() > Integer.parseInt(requestSize)) {
					requestSize = String.valueOf(onlyParams.length());
				}

				httpc.setRequestProperty("Content-Length", requestSize);

				OutputStream outputStream = httpc.getOutputStream();
				try {
					Writer writer = new OutputStreamWriter(outputStream, "UTF-8");

					writer.write(onlyParams);
					writer.flush();
					writer.close();
				} catch (IOException e) {
					failed = true;
					error = e;
				} finally {
					if (outputStream != null) {
						outputStream.close();
					}
				}

				// actionType 1 parses a RequestData, 2 parses a ResponseData listing, and any
				// other value returns the raw input stream.
				if (returnRequestData) {
					if (actionType == 1) {
						RequestData requestHolder = new RequestData();
						requestHolder.reset();
						requestHolder = parser.parseRequest(httpc
								.getInputStream());
						returnValue = requestHolder;
						if (parser.isFailed()) {
							failed = true;
							error = parser.getError();
						} else if (verbose) {
							Log.i("WDA", "Request Successful to: " + url
									+ "\nPostData: " + postData.toString());
						}
					} else if (actionType == 2) {
						ResponseData responseHolder = new ResponseData();
						responseHolder = parser.parseListing(httpc
								.getInputStream());
						returnValue = responseHolder;
						if (parser.isFailed()) {
							failed = true;
							error = parser.getError();
						} else if (verbose) {
							Log.i("WDA", "Request Successful to: " + url);
						}
					} else {
						InputStream inputStream = httpc.getInputStream();
						returnValue = inputStream;
					}
				}
			} catch (IOException e) {
				failed = true;
				error = e;

			} finally {
				// A returned InputStream still needs its connection, so disconnect is skipped and
				// the caller owns the stream.
				if (httpc != null && !(returnValue instanceof InputStream)) {
					httpc.disconnect();
				}
			}
		} else {

			if (urlPath != "" && urlPath.startsWith("http://")) {

				try {
					String args = queryString;
					String requestUrl = urlPath;

					if (args != null && args.length() > 0) {
						requestUrl += "?" + args;
					}

					HttpGet httpGet = new HttpGet(requestUrl);
					httpGet.setHeader("User-Agent", userAgent);

					if (authToken.length() > 0) {
						String[] authTokenArray = authToken.split("#");
						for (int tokenCount = 0; tokenCount < authTokenArray.length; tokenCount++) {
							String[] tokenPiece = authTokenArray[tokenCount]
									.split(":");
							httpGet.addHeader(tokenPiece[0], tokenPiece[1]);
						}
					}

					HttpResponse response = httpClient.execute(httpGet);

					InputStream inputStream = response.getEntity().getContent();

					if (verbose) {
						Log.i("WDA", "Request Successful to: " + urlPath);
					}

					if (returnRequestData) {
						if (actionType == 1) {

							RequestData requestHolder = new RequestData();
							requestHolder.reset();

							requestHolder = parser.parseRequest(inputStream);
							returnValue = requestHolder;

							if (parser.isFailed()) {
								failed = true;
								error = parser.getError();
								if (verbose) {
									Log.e("WDA", "Error Requesting: " + urlPath);
								}
							}
						} else if (actionType == 2) {

							ResponseData responseHolder = new ResponseData();
							responseHolder = parser.parseListing(inputStream);
							returnValue = responseHolder;

							if (parser.isFailed()) {
								failed = true;
								error = parser.getError();
							} else if (verbose) {
								Log.i("WDA", "Request Successful to: " + urlPath);
							}

						} else if (actionType == 3) {

							returnValue = inputStream;
							if (parser.isFailed()) {
								failed = true;
								error = parser.getError();
							} else if (verbose) {
								Log.i("WDA", "Request Successful to: " + urlPath);
							}
						}
					}
				} catch (Exception e) {
					// Every failure in the GET branch is caught here, including a header pair with
					// no colon. The POST branch catches only IOException.
					failed = true;
					error = e;
					if (verbose) {
						Log.e("WDA", "Error Requesting: " + urlPath);
					}
				}
			}
		}

		List<Cookie> cookies = httpClient.getCookieStore().getCookies();
		String cookieOutput = "";

		if (!cookies.isEmpty()) {
			for (int counter = 0; counter < cookies.size(); counter++) {
				cookieOutput += "- " + cookies.get(counter).toString()
						+ "\n";

			}
		}

		httpClient.getConnectionManager().closeExpiredConnections();

		return returnValue;

	}

	public String buildPostBody(String data, RequestData requestData) {

		String encrypted = "";
		// One random letter goes into both the plaintext and the key.
		char key = randomLetter();

		try {
			// For the app name "ExampleApplication" and the letter 'k', the key is
			// "ExampleApplicat" plus "k" (16 bytes) and the plaintext is "k" plus the Base64 of
			// data. The body is "data=k" followed by the Base64 ciphertext.
			encrypted = "data="
					+ key
					+ AesEncryptor.encrypt(key
							+ Base64Encoder.encodeToString(data.getBytes(),
									false), requestData.getAppName().substring(
							0, 15)
							+ key);
		} catch (Exception e) {
			// Any failure, including an app name shorter than 15 characters, is only logged, and
			// the body stays empty.
			Log.e("WDA", "WDA Encryption Errror");
			e.printStackTrace();
		}
		return encrypted;
	}

	private static char randomLetter() {
		char a = (char) 0;
		// Only the last of the ten draws is kept. Math.random()*26 truncates to 0..25, so the
		// letter is 'a' through 'z'.
		for (int i = 0; i < 10; i++) {
			a = (char) (97 + (int) (Math.random() * ((122 - 97) + 1)));
		}
		return a;
	}

}
