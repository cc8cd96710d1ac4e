package com.ixrivex.project.bestmadinawallpaper.webservice;

import android.util.Log;

import com.ixrivex.project.bestmadinawallpaper.GlobalData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * This class handles HTTP connection.
 * 
 */
public class Connection {

	/** Time out value to get response in millisecond */
	protected static final int TIME_OUT = 10000;

	/** connecton handler for http post connection. */
	public static HttpURLConnection connection = null;

	/** interface to communicate to server */
	static URL serverAddress = null;

	/** stores the value for httpConnection function. */
	static int RETURN_VALUE = Constants.CONN_FAILED;

	/** substitute String used in various location when debug mode is on. */
	static String TAG = "HttpConnection";

	/**
	 * This method is used to make actual connection to server.
	 * 
	 * @param mUrl
	 *            WebService URL.
	 * @param params
	 *            - List of parameters.
	 * @return integer value representing status of success or failure.
	 */
	public static int httpConnection(String mUrl, List<NameValuePair> params) {

		RETURN_VALUE = Constants.CONN_FAILED;
		try {
			Log.e("mUrl before ", mUrl);
			Log.v("full Url  " + mUrl, "  " + params);
			serverAddress = new URL(mUrl);
			Log.e("mUrl before serverAddress ", "" + serverAddress);
			// This static call turns off redirect following for every HttpURLConnection opened
			// later in the process, not just this one.
			HttpURLConnection.setFollowRedirects(false);
			connection = (HttpURLConnection) serverAddress.openConnection();
			connection.setRequestMethod("POST");
			// Setting doOutput before getOutputStream is required, or the body write below throws.
			connection.setDoOutput(true);// enables data sending after
											// connection is established
			connection.setConnectTimeout(TIME_OUT);
			Log.e(" 1. connection time out ", "yes");
			OutputStream os = connection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			// The query is built twice, once for the body and once for the log, so params must not
			// change between the two calls.
			writer.write(getQuery(params));
			Log.e("query format ", "" + getQuery(params));
			writer.close();
			os.close();

			// The request is already under way once the output stream was opened, so this call has
			// no further effect.
			connection.connect();
			Log.e("2. connection connect ", "yes");

			int responseCode = connection.getResponseCode();
			Log.e("3. Response", "" + responseCode);

			// Any status other than 200 leaves RETURN_VALUE at CONN_FAILED, set at the start.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				Log.e("4. response code  in side the if conditions ", "yes");
				GlobalData.sDownloadedContent = convertInputStream(new InputStreamReader(connection.getInputStream()));
				Log.i(" GlobalData.sDownloadedContent          ", GlobalData.sDownloadedContent);

				// The server replies with a bare numeric code; "1" and any unlisted body,
				// including JSON data, both map to CONN_SUCCESS.
				if (GlobalData.sDownloadedContent.equalsIgnoreCase("3")) {
					RETURN_VALUE = Constants.SERVER_PROBLEM;
				} else if (GlobalData.sDownloadedContent.equalsIgnoreCase("6")) {
					RETURN_VALUE = Constants.INVALID_DATA;
				} else if (GlobalData.sDownloadedContent.equalsIgnoreCase("7")) {
					// Reply "7" maps to Constants.ReturnValue, which also equals 7.
					RETURN_VALUE = Constants.ReturnValue;
				} else if (GlobalData.sDownloadedContent.equalsIgnoreCase("1")) {
					RETURN_VALUE = Constants.CONN_SUCCESS;
				} else if (GlobalData.sDownloadedContent.equalsIgnoreCase("8")) {
					RETURN_VALUE = Constants.EMAIL_AllREADY_EXIST;
				} else if (GlobalData.sDownloadedContent.equalsIgnoreCase("9")) {
					RETURN_VALUE = Constants.USERNAME_AllREADY_EXIST;
				} else if (GlobalData.sDownloadedContent.equalsIgnoreCase("10")) {
					RETURN_VALUE = Constants.In_ActiveUser;
				} else {
					RETURN_VALUE = Constants.CONN_SUCCESS;
				}
			}
		} catch (IllegalStateException e) {
			if (GlobalData.DEBUG) {
				Log.e("4. Error in " + TAG, e.toString());
			}
			RETURN_VALUE = Constants.CONN_FAILED;
		} catch (SocketTimeoutException e) {
			if (GlobalData.DEBUG) {
				Log.e("5. Error in " + TAG, e.toString());
			}
			RETURN_VALUE = Constants.CONN_FAILED;
		} catch (IOException e) {
			if (GlobalData.DEBUG) {
				Log.e("6. Error in " + TAG, e.toString());
			}
			RETURN_VALUE = Constants.CONN_FAILED;
		} finally {
			// The connection is always disconnected and the shared static field cleared, even
			// after a failure.
			closeConnection();
		}
		return RETURN_VALUE;
	}

	/**
	 * This method is used to close HTTP connection.
	 */
	public static void closeConnection() {
		// The connection is held in a static field, so concurrent calls share and can close each
		// other's connection.
		if (connection != null) { // close existing connection
			connection.disconnect();
			connection = null;
		}
	}

	/**
	 * This method is used to convert input stream to string.
	 * 
	 * @param inputStream
	 *            - input data.
	 * @return converted string.
	 */
	private static String convertInputStream(InputStreamReader inputStream) throws IOException {

		BufferedReader bufferReader = null;
		StringBuilder stringBuilder = new StringBuilder();
		try {
			String data;
			bufferReader = new BufferedReader(inputStream);
			// readLine strips line breaks, so a multi-line response is joined into one line
			// without separators.
			while ((data = bufferReader.readLine()) != null) {
				stringBuilder.append(data);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A body cut off midway is a failed call, not a shorter reply.
			throw e;
		} finally {
			try {
				if (bufferReader != null) {
					bufferReader.close();
				}
				// The reader is closed first; closing the wrapped stream again afterwards is
				// harmless.
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (GlobalData.DEBUG) {
			Log.i("Received Data", stringBuilder.toString());
		}
		return stringBuilder.toString();
	}

	/**
	 * This method creates the post request query string.
	 * 
	 * @param params
	 *            - List of parameters
	 * @return URL-encoded query string
	 * @throws UnsupportedEncodingException
	 *             the UnsupportedEncodingException
	 */
	private static String getQuery(List<NameValuePair> params) throws UnsupportedEncodingException {
		// An empty list yields an empty string, which sends an empty POST body.
		StringBuilder result = new StringBuilder();
		boolean first = true;

		for (NameValuePair pair : params) {
			if (first) {
				first = false;
			} else {
				result.append("&");
			}
			result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
			result.append("=");
			// A null name or value makes URLEncoder.encode throw NullPointerException, which is
			// not caught by httpConnection.
			result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}

		return result.toString();
	}
}
