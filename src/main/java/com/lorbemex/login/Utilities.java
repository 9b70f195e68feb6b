/*
 * Static helpers for an Android app: HTTP fetching through Apache HttpClient, either direct or
 * through a proxy; reading asset files and undoing a key-based byte subtraction; URL encoding and
 * decoding; string splitting and padding; and device, storage, network, resource-id and analytics
 * queries. The public executeHttpRequest overloads all funnel into the seven-argument one. That
 * method picks the proxy or direct byte fetcher and then decodes the bytes with a charset chosen
 * by codeOffset. Both fetchers follow a 302 by calling themselves again with a GET. They write the
 * last status into CONST.CONNECT_STATUS_CODE and return null on any failure. ut_assets must be
 * assigned before any asset read, and MyUserAgent, set through setMyUserAgrnt, applies to every
 * later request.
 */
package com.lorbemex.login;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.Vector;
import java.util.regex.Pattern;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Utilities {
	
	public final static String TagName="Utilities";
	/**
	 * Source for openDataInputStream. While it is null the open call fails inside a caught block,
	 * so asset reads return null instead of throwing.
	 */
	public static AssetManager ut_assets;
	/**
	 * Holds one of the STATUS codes and starts at WAIT.
	 */
	public static int choice_selet=STATUS.WAIT;
	public static boolean alert_pass=false;
	
	/**
	 * An interrupt ends the wait early and is swallowed. Thread.sleep clears the thread's
	 * interrupt flag when it throws, so callers cannot see that it happened.
	 */
	public static void sleep(long tm){
		try {
			Thread.sleep(tm);
		} catch (InterruptedException e) {
			
		}
	}
	
	public static boolean checkEMail ( String email ) {
		String EMAIL_PATTERN = "^\\w+\\.*\\w+@(\\w+\\.){1,5}[a-zA-Z]{2,3}$";
		boolean ret = false;
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		if(pattern.matcher(email).matches())
			ret = true;
		return ret;
	}

	
	/**
	 * Integer codes for a choice state: WAIT is the pending value, and OK and CANCEL are the
	 * outcomes.
	 */
	static class STATUS{
		public final static int WAIT=0;
		public final static int OK=1;
		public final static int CANCEL=2;
		
		private static int CHOICE_OK_INDEX=1;
		private static int CHOICE_CANCEL_INDEX=0;
	}
	
	/**
	 * Splits at every occurrence of sep and keeps empty fields. With ',' the input "a,,b" gives
	 * {"a","","b"} and "a," gives {"a",""}. Null or empty input returns null rather than an empty
	 * array, so callers that index the result must pass a non-empty string.
	 */
	public static final String[] stringTokenize(String s, char sep) {
        if(s == null || s.length() == 0)
        	return null;
        
        Vector vc = new Vector();
        
        int endPos,startPos = 0;
        // startPos becomes -1 only after the last field, the text after the final separator, has
        // been added.
        while(startPos != -1) {
            endPos = s.indexOf(sep, startPos);
            if(endPos == -1) {
                vc.addElement(s.substring(startPos));
                startPos = -1;
            }
            else {    
                vc.addElement(s.substring(startPos, endPos));
                startPos = endPos+1;
            } 
        }
    
        String[] Result = new String[vc.size()];
        for(int i = 0; i < vc.size(); i++)
            Result[i] = (String)vc.elementAt(i);
        
        return Result;
    }
	
	/**
	 * Left-pads the decimal form of in_num with zeros up to length_s characters.
	 * TurnStrNumber(7,3) gives "007". A number already as long as length_s or longer, such as
	 * TurnStrNumber(1234,3), is returned unchanged.
	 */
	public static String TurnStrNumber(int in_num,int length_s){
		String srt_return,srt;
		int temp;
		srt_return=in_num+"";
		if(srt_return.length()<length_s){
			temp=length_s-srt_return.length();srt="";
			for(int i=0;i<temp;i++)
				srt+="0";
			srt_return=srt+srt_return;
		}
		
		return srt_return;
	}
    
	/**
	 * Subtracts the key bytes from the data bytes, repeating the key as often as needed; byte
	 * arithmetic wraps around. For key {1,2} and data {5,5,5}, one full key pass gives {4,3,5},
	 * then the one leftover byte takes key[0] to give {4,3,4}. An empty key makes the division by
	 * key.length throw ArithmeticException.
	 */
	protected static byte[] decrypt(byte[] key, byte[] data){
		if (key == null || data == null)
			throw new IllegalArgumentException();

		byte[] result = new byte[data.length];
		// Works on a copy, so the caller's data array keeps its original bytes.
		System.arraycopy(data, 0, result, 0, data.length);

		int index = 0;      
		for (int i = 0; i < data.length / key.length; i++)
			for (int j = 0; j < key.length; j++)
				result[index++] -= key[j];

		// Handles the tail that is shorter than one full key length, using the key from its first
		// byte.
		for (int i = 0; i < data.length % key.length; i++)
			result[index++] -= key[i];
		return result;
	}
	
	/**
	 * Byte count returned by the last read of the main asset in GetDecryptData, kept through
	 * SetStreamDataLength.
	 */
	private static int StreamDataLength;
	
	/**
	 * Reads the whole asset named by name into a buffer sized by available(), then reads the
	 * keyname asset and passes both to decrypt. If the key asset cannot be opened or read, the raw
	 * bytes are returned unchanged. If the main asset cannot be opened, the failure is caught and
	 * null is returned.
	 */
	protected static byte[] GetDecryptData(String name, String keyname){
		byte[] temp = null;
		byte[] data = null;
		DataInputStream in = null;
		DataInputStream key_in = null;
		boolean isEncode = true;
		try {
			in = openDataInputStream(name);
			//get name.ep Encrypt data
			data = new byte[in.available()];
			// nLen is the count actually read, which is what gets stored as the stream length.
			int nLen = in.read(data);
			temp= (new byte[nLen]);

			//get key data
			try{
				// openDataInputStream returns null for a missing asset. The available() call on
				// that null then throws into the catch below, which is how the no-key path is
				// reached.
				key_in = openDataInputStream(keyname);
				//read key data
				byte[] Key_data = new byte[key_in.available()];
				key_in.read(Key_data);
				//decrypt data
				temp = decrypt(Key_data,data);
			}catch(Exception ex){
				temp=data;
				isEncode = false;
				if(CONST.DEBUG)Log.i("UT-", "Get key error: keyname="+keyname+"Exception="+ex.toString());
			}
			// Set only after both reads have finished, so a failure opening the main asset leaves
			// the previous length in place.
			SetStreamDataLength(nLen);
		} catch (Exception e) {
		}catch( java.lang.Throwable e){
		}
		finally{
			try {
				if(in!=null){
					in.close();
					key_in.close();	
				}
			} catch (Exception e2) {}
		}
		
		// without a usable key the raw data is returned
		if(!isEncode){
			temp = data;
		}

		return temp;
	}

	private static int GetStreamDataLength(){
		return StreamDataLength;
	}

	/**
	 * Returns null instead of throwing when the asset cannot be opened, even though IOException is
	 * declared. Callers must check the result for null.
	 */
	public static DataInputStream openDataInputStream(String str_name) throws IOException{
		DataInputStream dis = null;
		if(CONST.DEBUG)Log.i("UT-openDataInputStream", "key="+str_name+":ut_assets="+ut_assets);
		try {
			dis = new DataInputStream(ut_assets.open(str_name));
		}catch(Exception ex){
			if(CONST.DEBUG)Log.i("UT-openDataInputStream", "err="+ex.toString());
		}
		return dis;
	}

	private static void SetStreamDataLength(int StreamLength){
		StreamDataLength = StreamLength;
	}
	
	public static String MyUserAgent = null;
	
	/**
	 * The stored value is set as the client's user-agent parameter and, when non-null, also as an
	 * explicit User-Agent header on each request.
	 */
	public static void setMyUserAgrnt(String user_agent){
		MyUserAgent = user_agent;
	}
	
	/**
	 * Largest chunk readStream asks the stream for in one read call.
	 */
	private static final int MAX_PACKET_LEN = 2048;
	private static final int DATA_READ_LENGTH = 1;
	/**
	 * Read once when the class is loaded, so it follows CONST.DEBUG's value at that moment.
	 */
	private static boolean Trace = CONST.DEBUG;
	private static int [] snsratearrary;
	
	/**
	 * postOrGet 0 sends a GET to aUrl. Any other value sends a POST to the part of aUrl before its
	 * first '?', with the part after it as the body. DataLen 0 means the response's Content-Length
	 * decides how much to read. Returns the body bytes, or null on any exception or on a status
	 * other than 200 or 302. codeOffset is only passed along on a redirect.
	 */
	private static byte [] executeHttpRequestB(String aUrl,int postOrGet,int codeOffset,int DataLen){
		
		byte[] result =null ;

		int rc;
		InputStream is = null;
		
		if(Trace)Log.i("UT-","executeHttpRequestB url=" + aUrl);
		 HttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 20000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT) 
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 20000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        
        // Redirecting is false
        HttpClientParams.setRedirecting(httpParameters, false);
        
        HttpProtocolParams.setUserAgent(httpParameters, MyUserAgent);
        
        HttpResponse httpResponse = null;
        // A new client is built on every call, and its connection manager is shut down in the
        // finally block.
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		try {
			if(postOrGet==0){
				
				if(Trace)Log.i("UT-","HttpGet");
				
				HttpGet httpGet = new HttpGet(aUrl);
				
				if (MyUserAgent!=null)
					httpGet.setHeader("User-Agent",MyUserAgent);
				
				if(Trace)Log.i("UT-","MyUserAgent="+MyUserAgent);
				
				//Execute HTTP Get Request
				try{
					httpResponse = httpClient.execute(httpGet);
				}catch(ConnectTimeoutException e){
					// A connect timeout is written into the shared status as HTTP 408.
					CONST.CONNECT_STATUS_CODE=HttpURLConnection.HTTP_CLIENT_TIMEOUT;
				}
				
				CONST.CONNECT_STATUS_CODE=httpResponse.getStatusLine().getStatusCode();
				
			}else{
				
				if(Trace)Log.i("UT-","HttpPost ="+aUrl.substring(0, aUrl.indexOf("?")));
				// The POST form needs a '?' in aUrl. Without one, indexOf gives -1, substring
				// throws, and the outer catch returns null.
				HttpPost httpPost = new HttpPost(aUrl.substring(0, aUrl.indexOf("?")));
				
				if (MyUserAgent!=null)
					httpPost.setHeader("User-Agent",MyUserAgent);
				
				// The body is sent as-is in UTF-8 when it parses as a JSON object. Otherwise it is treated
				// as key=value pairs separated by '&' and form-encoded as UTF-8.
				String PostValue=aUrl.substring(aUrl.indexOf("?")+1, aUrl.length());
				try{
					// The parse result is discarded and serves only as a test of whether the body
					// is a JSON object.
					new JSONObject(PostValue);
					
					StringEntity se = new StringEntity(PostValue, HTTP.UTF_8);
					
					httpPost.setEntity(se);
					
				}catch(JSONException e){
					String[] Value=stringTokenize(aUrl.substring(aUrl.indexOf("?")+1, aUrl.length()),'&');
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();    
	
					for(int i=0;i<Value.length;i++){
						// Each pair is split at its first '=', so "a=b=c" gives the key "a" and
						// the value "b=c". An empty field is skipped and "a" gives "a" with an empty value.
						if(Value[i].length()==0) continue;
						if(Value[i].indexOf("=")<0) Value[i]+="=";
						nameValuePairs.add(new BasicNameValuePair(Value[i].substring(0,Value[i].indexOf("=")), Value[i].substring(Value[i].indexOf("=")+1,Value[i].length()))); 
					}
					
					// For the body "a=1&&b" the pairs are (a,1) and (b,""), and the form entity
					// sends them as "a=1&b=".
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));	
				}
				
				//Execute HTTP Post Request
				
				try{
					httpResponse = httpClient.execute(httpPost); 
				}catch(ConnectTimeoutException e){
					CONST.CONNECT_STATUS_CODE=HttpURLConnection.HTTP_CLIENT_TIMEOUT;
				}
				
				CONST.CONNECT_STATUS_CODE=httpResponse.getStatusLine().getStatusCode();
				
				
			}
			
			rc = httpResponse.getStatusLine().getStatusCode();
			
			int myDataLength =0;
			
			// A nonzero DataLen overrides the header and caps how many body bytes are read.
			if(DataLen==0)
				//1.取得的mDataLength
				myDataLength =(int)httpResponse.getEntity().getContentLength();
			else
				myDataLength=DataLen;
				
			if(Trace)Log.i("UT-","-->rc=" + rc);
			if(Trace)Log.i("UT-","-->myDataLength=" + myDataLength);
			
			
			 
			 // Automatic redirects are turned off above, so a 302 arrives here and is followed by
			 // hand. Every other non-200 code throws and ends as a null result.
			 if (rc != HttpURLConnection.HTTP_OK&&rc != HttpURLConnection.HTTP_MOVED_TEMP) {
				 throw new IOException("HTTP response code: " + rc);
					}
			 
			 if (rc== HttpURLConnection.HTTP_MOVED_TEMP){
    	    		
    	    		String reallyurl=	httpResponse.getFirstHeader("location").getValue();
    	    					
    	    		if(Trace)Log.i("UT-","ocation url=" + reallyurl);
		    				
		    		// The redirect target is fetched with a GET through the three-argument overload,
		    		// so DataLen goes back to 0 and the new response's own length applies.
		    		result= executeHttpRequestB(reallyurl,0,codeOffset); 
			    		
			}else{
					// With a known length the body is read in chunks. For example, 5000 bytes come
					// in reads of 2048, 2048 and 904. A body that ends early yields fewer bytes
					// rather than an error.
					if(myDataLength!=-1){//由於可以取得mDataLength,所以使用myDataLength來讀取資料
						is =  httpResponse.getEntity().getContent();
					
						//2.依 myDataLength 讀取 Response 資料
						byte[] data = readStream(is, myDataLength);
					
						
						int length = data.length;
						if(Trace)Log.i("UT-","length=" + length);
						//3.將data 傳給temp	
						byte[] temp = new byte[length];
						System.arraycopy(data,0,temp,0, length);  
					
						result = temp;
						
					}else{ //無法取得mDataLength,所以只能直接把Response給取得
						
						// An unknown length (-1) reads the entity to its end instead.
						result =  EntityUtils.toByteArray(httpResponse.getEntity());   
						
					}
			}
        			
			
		} catch (Exception ex) {
			// Any failure here, including the status-code IOException and a negative length from
			// readStream, returns null to the caller.
			if(Trace)Log.i("UT-","ex=" + ex.toString());
			result =null;
			

		}finally {
			 if (is!= null){
				 try {
					 is.close();
					 is=null;
				} catch (Exception e2) {
					
					}
			 }

		       // Shutting down this per-call client's connection manager releases its connections,
		       // since the client is not reused.
		       if (httpClient != null) {
		    	   try {
		    		   // If using Apache HttpClient 4.x:
		    		   httpClient.getConnectionManager().shutdown();
					} catch (Exception e2) {
					}

		        httpResponse = null;
		    }

		}
		
		return result;
		
		
	}
     
	/**
	 * Leaves DataLen at 0, so the response's own Content-Length decides how much is read.
	 */
	private static byte[] executeHttpRequestB(String aUrl,int postOrGet,int codeOffset){
	       return executeHttpRequestB( aUrl, postOrGet, codeOffset,0);
		}
	
	/**
	 * Reads at most maxLength bytes in chunks of up to MAX_PACKET_LEN and stops early when read
	 * returns 0 or -1. A maxLength of 0 returns an empty array. A negative value throws, and a
	 * value of Integer.MAX_VALUE reads to the end of the stream.
	 */
	private static byte[] readStream(InputStream is, int maxLength) throws IOException {
		if (maxLength < 0)
			throw new IOException("Invalid content length: " + maxLength);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[MAX_PACKET_LEN];
		int remaining = maxLength;
		int ch;
		while (remaining > 0 && (ch = is.read(buf, 0, Math.min(buf.length, remaining))) > 0) {
			out.write(buf, 0, ch);
			remaining -= ch;
		}
		return out.toByteArray();
	}
	
	/**
	 * Same request flow as executeHttpRequestB, but routed through the given proxy host and port.
	 * In this path the POST body is always form-encoded, and an unknown content length reads the
	 * body to its end.
	 */
	private static byte[] executeHttpRequestpoxy(String aUrl,String PostValue,String sProxyHost,int iProxyPort,int postOrGet,int codeOffset,int DataLen){
		
		byte[] result =null ;

		int rc;
		InputStream is = null;
		
		if(Trace)Log.i("UT-","executeHttpRequestB url=" + aUrl);
		HttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 20000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = 20000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        HttpClientParams.setRedirecting(httpParameters, false);
        
        HttpProtocolParams.setUserAgent(httpParameters, MyUserAgent);
        
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
        
        HttpParams proxyParams = new BasicHttpParams();
        
        HttpConnectionParams.setConnectionTimeout(proxyParams, 10000);
        HttpConnectionParams.setSoTimeout(proxyParams, timeoutSocket);
        
        // setParams replaces the parameter object built above. From here on, only the 10 second
        // connect timeout, the read timeout and the proxy below are set on this client.
        httpClient.setParams(proxyParams);
        
        // HttpHost类，设置代理的ip地址，代理服务器的端口
        HttpHost proxy = new HttpHost(sProxyHost, iProxyPort);

        // Every request from this client goes through the given host and port.
        httpClient.getParams().setParameter(ConnRoutePNames. DEFAULT_PROXY, proxy);
        
        HttpResponse httpResponse = null;
		try {
			if(postOrGet==0){
				
				if(Trace)Log.i("UT-","HttpGet");
				
				HttpGet httpGet = new HttpGet(aUrl);
				
				if (MyUserAgent!=null)
					httpGet.setHeader("User-Agent",MyUserAgent);
				
				if(Trace)Log.i("UT-","MyUserAgent="+MyUserAgent);
				
				//Execute HTTP Get Request
				try {
					httpResponse = httpClient.execute(httpGet);
				} catch (ConnectTimeoutException e) {
					CONST.CONNECT_STATUS_CODE=HttpURLConnection.HTTP_CLIENT_TIMEOUT;
				}
				CONST.CONNECT_STATUS_CODE=httpResponse.getStatusLine().getStatusCode();
				
			}else{
				
				if(Trace)Log.i("UT-","HttpPost ="+aUrl.substring(0, aUrl.indexOf("?")));
				HttpPost httpPost = new HttpPost(aUrl.substring(0, aUrl.indexOf("?")));
				
				if (MyUserAgent!=null)
					httpPost.setHeader("User-Agent",MyUserAgent);
				
				
				// The body comes from the part of aUrl after its first '?', split into pairs just
				// as in the direct path.
				String[] Value=stringTokenize(aUrl.substring(aUrl.indexOf("?")+1, aUrl.length()),'&');
				
					 
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();    
	
					for(int i=0;i<Value.length;i++){
						if(Value[i].length()==0) continue;
						if(Value[i].indexOf("=")<0) Value[i]+="=";
						nameValuePairs.add(new BasicNameValuePair(Value[i].substring(0,Value[i].indexOf("=")), Value[i].substring(Value[i].indexOf("=")+1,Value[i].length()))); 
					}
					
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
				
				//Execute HTTP Post Request
					try {
						httpResponse = httpClient.execute(httpPost);
					} catch (ConnectTimeoutException e) {
						CONST.CONNECT_STATUS_CODE=HttpURLConnection.HTTP_CLIENT_TIMEOUT;
					}

					CONST.CONNECT_STATUS_CODE=httpResponse.getStatusLine().getStatusCode();
			}
			
			rc = httpResponse.getStatusLine().getStatusCode();
			
			 
			 // 0 takes Content-Length from the response, which is -1 when the header is absent.
			 // Any other DataLen is used as the byte limit.
			 int myDataLength =(DataLen==0) ? (int)httpResponse.getEntity().getContentLength() : DataLen;  //1.取得的mDataLength
				
			if(Trace)Log.i("UT-","-->rc=" + rc);
			if(Trace)Log.i("UT-","-->myDataLength=" + myDataLength);
			
			
			 
			 if (rc != HttpURLConnection.HTTP_OK&&rc != HttpURLConnection.HTTP_MOVED_TEMP) {
					throw new IOException("HTTP response code: " + rc);
					}
			 
			 if (rc== HttpURLConnection.HTTP_MOVED_TEMP){
					
					String reallyurl=	httpResponse.getFirstHeader("location").getValue();
		    					
					if(Trace)Log.i("UT-","location url=" + reallyurl);

				// A 302 is followed with a GET through the same proxy.
				result= executeHttpRequestpoxy(reallyurl,PostValue,sProxyHost,iProxyPort,0,codeOffset); 
			}else{
					is =  httpResponse.getEntity().getContent();
					
					//2.依 myDataLength 讀取 Response 資料; with no Content-Length (-1) it reads to the end
					byte[] data = readStream(is, myDataLength==-1 ? Integer.MAX_VALUE : myDataLength);
					
					
					int length = data.length;
					if(Trace)Log.i("UT-","length=" + length);
					//3.將data 傳給temp	
					byte[] temp = new byte[length];
					System.arraycopy(data,0,temp,0, length);  
					
					result = temp;
			}
        			
			
		} catch (Exception ex) {
			if(Trace)Log.i("UT-","ex=" + ex.toString());
			result =null;
			

		}finally {
			
			
			 if (is!= null){
				 try {
					 is.close();
				} catch (Exception e2) {
					
					}
			 }

		        if (httpClient != null) {
		        	try {
		        		   // If using Apache HttpClient 4.x:
		        		   httpClient.getConnectionManager().shutdown();
					} catch (Exception e2) {
					}
		            httpResponse = null;
		        }

		}
		
		return result;
		
		
	}
	
	/**
	 * Public entry to the proxy fetch; DataLen 0 lets the response's length decide.
	 */
	public static byte[] executeHttpRequestpoxy(String aUrl,String PostValue,String sProxyHost,int iProxyPort,int postOrGet,int codeOffset){
       return executeHttpRequestpoxy( aUrl, PostValue, sProxyHost, iProxyPort, postOrGet, codeOffset,0);
	}
	/**
	 * Direct fetch, with the body length taken from the response.
	 */
	public static String executeHttpRequest(String aUrl,int postOrGet,int codeOffset){
		return executeHttpRequest(aUrl,null,null,0,postOrGet,codeOffset,0);
	}
	
	/**
	 * Direct fetch that reads at most DataLen bytes when DataLen is nonzero.
	 */
	public static String executeHttpRequest(String aUrl,int postOrGet,int codeOffset,int DataLen){
		return executeHttpRequest(aUrl,null,null,0,postOrGet,codeOffset,DataLen);
	}	
	
	/**
	 * Uses the proxy when Proxy is non-null, with the response's own length.
	 */
	public static String executeHttpRequest(String aUrl,String PostValue,String Proxy,int ProxyPort,int postOrGet,int codeOffset){
		
		return executeHttpRequest(aUrl,PostValue,Proxy,ProxyPort,postOrGet,codeOffset,0);
	}
	
	/**
	 * A proxy is used only when Proxy is non-null. codeOffset picks the charset: 0 is the platform
	 * default, 1 is UTF-8, 2 is BIG5, 3 is ISO8859_1, and anything else uses the
	 * "microedition.encoding" system property, or the platform default where it is not set.
	 */
	public static String executeHttpRequest(String aUrl,String PostValue,String Proxy,int ProxyPort,int postOrGet,int codeOffset,int DataLen){
	       String s=null;
	       byte[] rsm =null;
	       // With Proxy null, the direct path runs and ProxyPort is not read.
	       if(Proxy!=null)
	        rsm =executeHttpRequestpoxy( aUrl, PostValue, Proxy, ProxyPort, postOrGet, codeOffset,DataLen);
	       else
	        rsm =executeHttpRequestB( aUrl, postOrGet, codeOffset,DataLen);
	       
	        int length = 0;

			// A failed request and an empty body both give null here, so callers cannot tell them
			// apart by the result.
			if(rsm==null || rsm.length==0) {
				s=null;
			}else{

				length = rsm.length;
				try {

					switch (codeOffset) {
					case 0:
			        	s = new String(rsm,0,length);
						break;
					case 1:
						  s = new String(rsm,0,length,"UTF-8");
						break;		
					case 2:	
						s = new String(rsm, 0, length, "BIG5");
						break;	
					case 3:
					s = new String(rsm, 0, length, "ISO8859_1");
						break;

					default:
						s = new String(rsm, 0, length, System
								.getProperty("microedition.encoding", Charset.defaultCharset().name()));
						break;
					
					}
					 if(Trace)Log.i("UT-","-->result="+s);

					
				} catch (Exception ex) {
					// An unsupported charset name throws UnsupportedEncodingException here. The
					// caller then gets "-1", which is different from the null returned for a
					// failed request. This log line is written even when Trace is off.
					Log.i("UT-","executeHttpRequest Exception->"+ex.toString());
					
					s="-1";
				}

			}

		

        return s;
        
	}
	
	/**
	 * Keeps digits, ASCII letters and . - * _ as they are and turns a space into '+'. Any other
	 * character becomes '%' plus two upper-case hex digits. For example '/' gives "%2F" and a
	 * newline gives "%0A", because of the zero padding below 16.
	 */
	private static String URLencode(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (('0' <= ch && ch <= '9') || ('a' <= ch && ch <= 'z') || ('A' <= ch && ch <= 'Z')
					|| ch == '.' || ch == '-' || ch == '*' || ch == '_') {
				sb.append(ch);
			} else if (ch == ' ') {
				sb.append('+');
			} else {
				// only the low byte of the character is encoded
				int b = ch & 0xff;
				sb.append('%');
				if (b < 16)
					sb.append('0');
				sb.append(Integer.toHexString(b).toUpperCase());
			}
		}
		return sb.toString();
	}
	
	/**
	 * writeUTF adds a two-byte length prefix and uses modified UTF-8. "ab" gives 00 02 61 62, so
	 * the result is not plain UTF-8. A string whose encoded form is over 65535 bytes throws
	 * IllegalArgumentException.
	 */
	public static byte[] getUTF8Bytes(String s) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		byte[] result;
		try {
			dos.writeUTF(s);
			result = baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		} finally {
			try {
				dos.close();
				baos.close();
			} catch (IOException e2) {
			}
		}
		return result;
	}
	
	/**
	 * Turns each char into the URL-encoded form of a decimal character reference. "A" gives
	 * "%26%2365%3B". An empty string gives "". The loop works on UTF-16 code units, so a character
	 * outside the BMP produces two references, one for each surrogate.
	 */
	public static String doUNCode(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			int code = s.charAt(i);
			// encoded form of "&#<code>;"
			sb.append("%26%23");
			sb.append(String.valueOf(code));
			sb.append("%3B");
		}
		return sb.toString();
	}
	
	/**
	 * Leaves the characters accepted by dontNeedEncoding as they are, with a space turned into
	 * '+'. Each other char is encoded alone in enc, and every resulting byte is written as %XX. In
	 * UTF-8, "a b/" gives "a+b%2F" and "é" gives "%C3%A9". An unknown enc falls back to the
	 * platform default charset.
	 */
	public static String dojaURLEncode(String s, String enc) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			int ch = s.charAt(i);
			if (dontNeedEncoding(ch)) {
				if (ch == ' ')
					ch = '+';
				sb.append((char) ch);
			} else {
				byte[] bytes;
				try {
					bytes = new String(s.substring(i, i + 1)).getBytes(enc);
				} catch (Exception e) {
					bytes = new String(s.substring(i, i + 1)).getBytes();
				}
				for (int k = 0; k < bytes.length; k++) {
					sb.append('%');
					// Masking after the shift drops the sign extension, so byte 0xC3 gives the
					// high nibble C.
					int nibble = bytes[k] >> 4 & 0xf;
					sb.append((char) (nibble < 10 ? '0' + nibble : 'A' + nibble - 10));
					nibble = bytes[k] & 0xf;
					sb.append((char) (nibble < 10 ? '0' + nibble : 'A' + nibble - 10));
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Space is included so that dojaURLEncode can turn it into '+' instead of percent-encoding it.
	 */
	static boolean dontNeedEncoding(int ch) {
		return (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
				|| ch == ' ' || ch == '-' || ch == '_' || ch == '.' || ch == '*';
	}
	
	/**
	 * Reverses dojaURLEncode: %XX becomes one byte, '+' becomes a space, and printable ASCII is
	 * copied as it is. The collected bytes are then decoded with enc. "a+b%2F" gives "a b/". A
	 * non-hex pair after '%', or any character outside space to '~', throws
	 * IllegalArgumentException.
	 */
	public static String dojaURLDecode(String s, String enc) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '%':
				try {
					baos.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
					i += 2;
				} catch (NumberFormatException e) {
					throw new IllegalArgumentException("String is not x-www-form-urlencoded");
				}
				break;
			case '+':
				baos.write(' ');
				break;
			default:
				if (c < ' ' || c > '~')
					throw new IllegalArgumentException("String is not x-www-form-urlencoded");
				baos.write(c);
				break;
			}
		}
		String result;
		try {
			result = new String(baos.toByteArray(), enc);
		} catch (IOException e) {
			// UnsupportedEncodingException is an IOException, so an unknown enc name decodes with
			// the platform default instead.
			result = new String(baos.toByteArray());
		}
		return result;
	}
	
	/**
	 * Opens aurl with a 3 second connect timeout and decodes the stream into a Bitmap. It returns
	 * null when the URL is malformed (the null url throws into the generic catch), when the
	 * connection fails, or when BitmapFactory cannot decode the data.
	 */
	public static Bitmap getURLBitmap(String aurl) {
		if(Trace)Log.d(TagName," UT-getURLBitmap aurl="+aurl);
		URL url = null;
		Bitmap bitmap = null;
		try {
			url = new URL(aurl);
		} catch (MalformedURLException e2) {
			e2.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(3 * 1000);
			
			conn.connect();
			
			// 将得到的数据转化成InputStream
			InputStream is = conn.getInputStream();
			
			// 将InputStream转换成Bitmap
			bitmap = BitmapFactory.decodeStream(is);
			if (is != null)
				is.close();

		} catch (IOException e) {
			if(Trace)Log.d(TagName," UT-getURLBitmap IOException->"+e.toString());
		} catch (Exception e) {
			if(Trace)Log.d(TagName," UT-getURLBitmap Exception->"+e.toString());
		}
		return bitmap;
	}
	
	/**
	 * True only when external storage reports the mounted state; read-only media gives false.
	 */
	public static boolean isSdPresent() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}
	
	// 返回SD卡剩余空间
	public static float availableSpaceInSD() {
		// Stays 0 when no mounted storage is present, so callers cannot tell missing media from a
		// full card.
		float size = 0;
		if (isSdPresent()) {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
					.getPath());
			int availableBlocks = stat.getAvailableBlocks();
			int blocksize = stat.getBlockSize();
			size = humanReadableSize(availableBlocks, blocksize);
		}
		return size;
	}

	// 返回SD卡容量
	public static float totalSpaceInSD() {
		// Result is in KB, like availableSpaceInSD, and is 0 without mounted storage.
		float size = 0;
		if (isSdPresent()) {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
					.getPath());
			int totalBlocks = stat.getBlockCount();
			int blocksize = stat.getBlockSize();
			size = humanReadableSize(totalBlocks, blocksize);
		}
		return size;
	}

	// kb
	private static float humanReadableSize(int blcokcount, int blocksize) {
		float s=blocksize/1024;
		return s>0 ?  blcokcount * s
				:  blcokcount/(float)(1024/blocksize);
	}
	
	public static String getDeviceID(Context context) {
		return "";
	}
	
	/**
	 * Returns the Settings.Secure ANDROID_ID string for the device.
	 */
	public static String getAndroidID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * Builds a name-based UUID from the UTF-8 bytes of ANDROID_ID. The same ID always maps to the
	 * same UUID string.
	 */
	public static String getUUID(Context context) {
		String mAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		final String uuidString; 
		try {
			UUID uuid = UUID.nameUUIDFromBytes(mAndroidID.getBytes("utf8"));
			uuidString = uuid.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
		return uuidString;
	}

	public static int androidVersion() {
        return Build.VERSION.SDK_INT;
    }
	
	public static String getADID() {
		return "";
	}
	
	/**
	 * Works like executeHttpRequestB but with 30 second timeouts, and it returns text directly
	 * through EntityUtils.toString. That uses the charset the entity declares, or ISO-8859-1 when
	 * none is given. It does not write CONST.CONNECT_STATUS_CODE, and a connect timeout ends in
	 * the outer catch as null. A 302 is followed with a GET, and any other non-200 status gives
	 * null.
	 */
	public static String QueryHttpRequest(String aUrl,int postOrGet,int codeOffset){
		
		String result =null ;
		InputStream is = null;
		
		if(Trace)Log.i("UT-","QueryHttpRequest url=" + aUrl);
		 HttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 30000;
        
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
       
        int timeoutSocket = 30000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
 
        HttpClientParams.setRedirecting(httpParameters, false);
       
        HttpProtocolParams.setUserAgent(httpParameters, MyUserAgent);
        
        HttpResponse httpResponse = null;
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		try {
			if(postOrGet==0){
				
				if(Trace)Log.i("UT-","HttpGet");
				
				HttpGet httpGet = new HttpGet(aUrl);
				
				if (MyUserAgent!=null)
					httpGet.setHeader("User-Agent",MyUserAgent);
				
				if(Trace)Log.i("UT-","MyUserAgent="+MyUserAgent);
				
				//Execute HTTP Get Request
				httpResponse = httpClient.execute(httpGet);
			}else{
				
				if(Trace)Log.i("UT-","HttpPost ="+aUrl.substring(0, aUrl.indexOf("?")));
				HttpPost httpPost = new HttpPost(aUrl.substring(0, aUrl.indexOf("?")));
				
				if (MyUserAgent!=null)
					httpPost.setHeader("User-Agent",MyUserAgent);
				String PostValue=aUrl.substring(aUrl.indexOf("?")+1, aUrl.length());
				
				try{
					new JSONObject(PostValue);
					
					StringEntity se = new StringEntity(PostValue, HTTP.UTF_8);
					
					httpPost.setEntity(se);
					
				}catch(JSONException e){
				
					String[] Value=stringTokenize(aUrl.substring(aUrl.indexOf("?")+1, aUrl.length()),'&');
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();    
	
					for(int i=0;i<Value.length;i++){
						if(Value[i].length()==0) continue;
						if(Value[i].indexOf("=")<0) Value[i]+="=";
						nameValuePairs.add(new BasicNameValuePair(Value[i].substring(0,Value[i].indexOf("=")), Value[i].substring(Value[i].indexOf("=")+1,Value[i].length()))); 
					}
					
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
					
				}
				
				//Execute HTTP Post Request
				httpResponse = httpClient.execute(httpPost);
					
			}
			
			int rc = httpResponse.getStatusLine().getStatusCode();
			if(Trace)Log.i("UT-","-->rc=" + rc);
			if(rc != HttpURLConnection.HTTP_OK&&rc != HttpURLConnection.HTTP_MOVED_TEMP)
			{
				throw new IOException("HTTP response code: " + rc);

			}
			if (rc== HttpURLConnection.HTTP_MOVED_TEMP){
					
					String reallyurl=	httpResponse.getFirstHeader("location").getValue();
		    					
					if(Trace)Log.i("UT-","location url=" + reallyurl);
		    			result= QueryHttpRequest(reallyurl,0,codeOffset); 

			}else{
				result=EntityUtils.toString(httpResponse.getEntity());
			}
			
		} catch (Exception ex) {
			if(Trace)Log.i("UT-","ex=" + ex.toString());
			result =null;
			

		}finally {
	            if (is != null) {
	            	try {
						is.close();
					} catch (Exception e2) {
					}

	                is = null;
	            }
		        if (httpClient != null)
		        	try {
		        		   // If using Apache HttpClient 4.x:
		        		   httpClient.getConnectionManager().shutdown();
					} catch (Exception e2) {
					}
			        httpResponse = null;
		}
		
		return result;
		
	}

	/**
	 * Online means an active network exists that reports itself both connected and available.
	 */
	public static boolean isOnline(Activity a) {
	     ConnectivityManager cm =(ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
	     NetworkInfo netInfo = cm.getActiveNetworkInfo();
	     if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
	         return true;
	     }
	     else
	    	 System.out.println(" isOnline = false");
	         // Reached whenever the check above fails; the else covers only the print line.
	         return false;
	}	
	
	
	
	/**
	 * getIdentifier returns 0 when no layout has that name.
	 */
	public static int getLayoutID(Context c,String name) {
		return c.getResources().getIdentifier(name, "layout", c.getApplicationContext().getPackageName());
	}
	
	public static int getDrawableID(Context c,String name) {
		return c.getResources().getIdentifier(name, "drawable", c.getApplicationContext().getPackageName());
	}
	
	public static int getItemID(Context c,String name) {
		return c.getResources().getIdentifier(name, "id", c.getApplicationContext().getPackageName());
	}
	
	public static int getStyleID(Context c,String name) {
		return c.getResources().getIdentifier(name, "style", c.getApplicationContext().getPackageName());
	}
	
	public static int getStringID(Context c,String name) {
		return c.getResources().getIdentifier(name, "string", c.getApplicationContext().getPackageName());
	}
	/**
	 * A name with no matching string resource gives id 0, and getString then throws
	 * Resources.NotFoundException.
	 */
	public static String getString(Context c,String name) {
		return c.getResources().getString(getStringID(c, name));
	}
	
	/**
	 * Each call reports one event to Google Analytics, built from type, communication_mode and
	 * DATA, and one to Flurry, where DATA alone is the event name.
	 */
	public static void setAnalysis(Context context ,String type, String communication_mode, String DATA,Long eventValue) {
		EasyTracker easyTracker = EasyTracker.getInstance(context);
		easyTracker.send(MapBuilder
			      .createEvent(type,     // Event category (required)
			                   communication_mode,  // Event action (required)
			                   DATA,            // Event label
			                   null)            // Event value
			      .build()
			  );
		FlurryAgent.logEvent(DATA);

	}
	
	/**
	 * True for the large and xlarge screen-size buckets, since both are at least
	 * SCREENLAYOUT_SIZE_LARGE. A normal-size phone gives false.
	 */
	public static boolean isTablet(Context context) {
	    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	/**
	 * Asks for only the single top task. The app counts as in the background when that task's top
	 * activity belongs to another package. An empty task list gives false.
	 */
	public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }

        return false;
    }
}
