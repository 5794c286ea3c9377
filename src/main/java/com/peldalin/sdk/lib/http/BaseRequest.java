package com.peldalin.sdk.lib.http;

import android.net.Proxy;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.peldalin.sdk.lib.config.GlobalConfig;
import com.peldalin.sdk.lib.internal.RequestHelper;
import com.peldalin.sdk.lib.util.ContextUtil;
import com.peldalin.sdk.lib.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;

/**
 * Base for one-shot HTTP requests. Subclasses supply the request, and execute() runs it with
 * optional retries and a timeout that aborts it.
 */
public abstract class BaseRequest {

	private static final String TAG = "BaseRequest";
	
	/**
	 * 默认的请求超时时间，用于普通的Http请求，超过该值后，请求会被强制中断。
	 */
	private static final long TIMEOUT_MS = 20 * 1000L;

	private String contentType;
	private long contentLength;
	
	private boolean executed;
	
	private int statusCode;
	private InputStream responseStream;
	private Header[] responseHeaders;
	
	private static Handler workerHandler = null;

	/**
	 * One thread shared by all requests runs their timeout tasks. It starts when the class loads
	 * and is never quit.
	 */
	static
	{
		// 创建工作线程
		HandlerThread ht = new HandlerThread("request_thread");
		ht.start();
		workerHandler = new Handler(ht.getLooper());
	}
	
	/**
	 * Each request has its own task, so removeCallbacks only cancels this request's timeout.
	 */
	private Runnable timeoutTask = new TimeoutTask(this);
	
	/** 记录本次请求是否已经超时 */
	boolean timedOut;
	HttpUriRequest request;
	
	public BaseRequest() {
		
	}

	/**
	 * get method the http request.
	 */
	protected abstract int getMethod();

	/**
	 * get the url of the request.
	 */
	protected abstract String getUrl();

	/**
	 * get Params of the request.
	 */
	protected abstract Map<String, ?> getParams();

	/**
	 * 自定义连接解码类型.
	 */
	protected static String getEncoding() {
		return "UTF-8";
	}

	/**
	 * Subclasses can implement a custom RetryPolicy to control the number of
	 * retries and whether a request is retried.
	 * 
	 * @return null, don't retry
	 */
	protected RetryPolicy getRetryPolicy() {
		return null;
	}

	/**
	 * Get the tag of this request.
	 */
	protected abstract String getRequestTag();

	/**
	 * Execute this request with the default HttpClient.
	 */
	private HttpRequest executeWithDefaultClient() {
		return execute(RequestHelper.getHttpClient());
	}

	/**
	 * 创建HttpRequest的抽象函数，由子类实现
	 */
	protected abstract HttpUriRequest getInnerRequest();

	/**
	 * Execute the request with the specified client.
	 */
	public final HttpRequest execute(HttpClient client) {
		// A request runs at most once. A second call throws even if the first one failed.
		if (executed) {
			throw new IllegalStateException("Request can only be made once.");
		}
		executed = true;
		
		// This is a process-wide system property, so it turns off keep-alive for every
		// HttpURLConnection, not just this request.
		System.setProperty("http.keepAlive", "false");

		// A negative retry count is treated as zero. With a count of 2 and shouldRetry() true each
		// time there are 3 attempts, and the last attempt's result is returned.
		RetryPolicy policy = getRetryPolicy();
		int retryTimes = 0;
		if (policy != null) {
			retryTimes = policy.getRetryCount();
			if (retryTimes < 0) {
				retryTimes = 0;
			}
		}

		HttpRequest result = null;

		do {
			Exception ex = null;
			boolean error = false;
			timedOut = false;
			// A retry starts clean: what the attempt before it got is closed and not reported again
			if (responseStream != null) {
				try {
					responseStream.close();
				} catch (IOException e) {
				}
			}
			statusCode = 0;
			responseStream = null;
			responseHeaders = null;
			// A new request is built on every attempt and stored for abortRequest(). A null
			// request ends the whole call with an exception rather than a failed result.
			request = getInnerRequest();
			if (request == null) {
				throw new IllegalArgumentException(
						"getInnerRequest() returned null.");
			}

			try {
				prepareClient(client, request);
				// A timeout arrives here as an exception from the aborted request, so the result
				// is marked failed with timedOut set.
				executeAndReadResponse(client, request);
			} catch (Exception e) {
				// a failed attempt's timeout must not fire during the next one
				workerHandler.removeCallbacks(timeoutTask);
				ex = e;
				error = true;
				if (GlobalConfig.debugMode) {
					e.printStackTrace();
				}
			}

			result = new HttpRequest();
			result.timedOut = timedOut;
			result.statusCode = statusCode;
			result.responseStream = responseStream;
			result.failed = error;
			result.contentLength = contentLength;
			result.contentType = contentType;
			result.exception = ex;
			result.requestLog = getRequestLog();
			result.responseHeaders = responseHeaders;

			if (policy != null) {
				if (policy.shouldRetry()) {
					retryTimes--;
				} else {
					break;
				}
			} else {
				break;
			}
		} while (retryTimes >= 0);

		return result;
	}

	/**
	 * Execute the request then read the server response. This function will
	 * initialize Content-Type and Content-Length according to HTTP response
	 * headers.
	 * 
	 * @param client
	 *            The http client
	 * @param request
	 *            The Http request
	 * @throws IOException
	 */
	private void executeAndReadResponse(HttpClient client,
			HttpUriRequest request) throws IOException {
		
		if (GlobalConfig.debugMode) {			
			StringBuilder sbuf = new StringBuilder();
			Header[] header = request.getAllHeaders();
			if (header != null) {
				for (Header h : header) {
					if (h != null)
						sbuf.append(h.getName() + ":" + h.getValue() + "\n");
				}
			}
			
			if (request instanceof HttpPost) {
				
				HttpEntity entity = ((HttpPost) request).getEntity();
				if (entity != null) {
					// Bodies up to 2048 bytes are read and logged URL-decoded. An unknown length
					// of -1 also falls in this branch.
					if (entity.getContentLength() <= 2 * 1024) {
						String param = null;
						try {
							byte[] vl =  ContextUtil.toByteArray(entity.getContent());
							param = new String(vl);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (!TextUtils.isEmpty(param)) {
							param = URLDecoder.decode(param);
							sbuf.append("params:" + param + "\n");
						}
					} else {
						sbuf.append("post params length:"
								+ entity.getContentLength());
					}
				}
			}
		
			Logger.debug(TAG, getRequestLog());
			Logger.debug(TAG, sbuf.toString());
		}

		HttpResponse response = client.execute(request);
		
		// Locks together with TimeoutTask, so either the timeout has already fired (timedOut is
		// true) or it is removed before the response is read. The timeout ends here, so reading
		// responseStream later is not bounded by it.
		synchronized (this) {
			if (!timedOut) {
				workerHandler.removeCallbacks(timeoutTask);
			}

			StatusLine line = response.getStatusLine();
			if (line != null) {
				statusCode = line.getStatusCode();
			}
			
			HttpEntity entity = response.getEntity();
			// A missing entity or stream counts as a failure even when a status code was already
			// read.
			if (entity == null) {
				throw new IOException("Entity null, no response got from server.");
			}
			
			responseStream = entity.getContent();			
			if (responseStream == null) {
				throw new IOException("InputStream null, no response got from server.");
			}
					
			responseHeaders = response.getAllHeaders();

			Header head = entity.getContentType();
			if (head != null) {
				contentType = head.getValue();
			}

			contentLength = entity.getContentLength();
		}
	}

	/**
	 * Abort the request as soon as possible.
	 */
	void abortRequest() {
		if (request != null) {
			try {
				// If abort is unsupported it has no effect, and the call keeps waiting for the
				// server.
				request.abort();
			} catch (UnsupportedOperationException e) {
				// had no effect.
			}
		}
	}

	/**
	 * Return the timeout in ms.
	 */
	protected long getTimeout() {
		return TIMEOUT_MS;
	}

	/**
	 * Prepare to execute the request. We add timeout to the request here and
	 * set the default proxy of the system.
	 * 
	 * @param client
	 *            The http client
	 * @param request
	 *            The Http request
	 */
	protected void prepareClient(HttpClient client, HttpUriRequest request) {
		long timeout = getTimeout();
		// A zero or negative timeout disables it.
		if (timeout > 0) {
			workerHandler.postDelayed(timeoutTask, timeout);
		}

		HttpHost h = null;

		String ip = Proxy.getDefaultHost();
		int port = Proxy.getDefaultPort();

		if (ip != null) {
			h = new HttpHost(ip, port);
		}

		// With no default proxy host the parameter is removed, so a client reused across requests
		// does not keep a proxy set earlier.
		if (h != null) {
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, h);
		} else {
			client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
	}

	/**
	 * 根据子类的需要，实现相应的请求内容
	 */
	public abstract String getRequestLog();
}
