/*
 * Java face of a native connection provided by the yh-jni-net library, which is loaded when the
 * class is initialized. Each public method passes straight through to its native counterpart, so
 * connection state lives on the native side. The constructor stores the string returned by jniInit
 * in instance, and finalize calls jniDestroy when the object is collected.
 */
package com.nordenix.library.net;

public class TcpConnection {
    
	/**
	 * Handed to the native auth call together with the auth content.
	 */
	public interface IOnAuthComplete {
		boolean auth(TcpResult result) throws Exception;
	};

	private String instance = null;
	public boolean useUtpProxy = false;

	static {
		System.loadLibrary("yh-jni-net");
	}



	private native void jniConnect(String targetIp, int port);

	private native void jniConnectUtp(String targetIp, int port, String utpServer);

	private native void jniAuth(byte[] content, IOnAuthComplete listener);

	private native byte[] jniCall(byte[] content);

	private native void jniDestroy();

	private native String jniInit();
	
	private native void jniSetSecretKey(byte[] key);

	private native String jniGetIp();

	private native void jniClose();

	private native void jniSendUtpHeartBeat();

	public void connect(String targetIp, int port) throws Exception {
		jniConnect(targetIp, port);
	}

	public void connectUtp(String targetIp, int port, String utpServer)
			throws Exception {
		jniConnectUtp(targetIp, port, utpServer);
	}
	
	public void auth(byte[] content, IOnAuthComplete listener) throws Exception {
		jniAuth(content, listener);
	}

	public byte[] call(byte[] content) throws Exception {
		return jniCall(content);
	}
	
	public void setSecretKey(byte[] key) throws Exception {
		jniSetSecretKey(key);
	}

	public String getIp() throws Exception {
		return jniGetIp();
	}

	public void close() throws Exception {
		jniClose();
	}

	public void sendUtpHeartBeat() {
		jniSendUtpHeartBeat();
	}

	public TcpConnection() {
		// instance is always null here because the field initializer runs first, so jniInit runs
		// exactly once per object.
		if (instance == null) instance = jniInit();
	}

	@Override
	protected void finalize() throws Throwable {
		// Any Throwable from jniDestroy is swallowed so that super.finalize still runs.
		try {
			jniDestroy();
		} catch (Throwable e) {
		} finally {
			super.finalize();
		}
	}

}
