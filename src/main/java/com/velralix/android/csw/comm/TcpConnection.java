/*
 * Owns one blocking TCP socket and its streams for the comm layer. connect opens the socket with
 * 30-second connect and read timeouts, send writes a whole packet and reconnects once on failure,
 * and read fills a caller's buffer. close releases the streams and the socket and clears the
 * stored host. When the test file exists, connect ignores its arguments and dials
 * BusinessManager's default host and port.
 */
package com.velralix.android.csw.comm;

import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.others.utils.FileUtils;
import com.velralix.android.csw.others.utils.LogUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class TcpConnection {
	private static final String TAG = TcpConnection.class.getSimpleName();
	private Socket socket;
	private InputStream input;
	private OutputStream output;
	private DataOutputStream dataOutput;
	private static String remoteHost;
	private String host;
	private int port;
	/**
	 * mode is always 0 or 1, because the constructor maps any value other than 1 to 0.
	 */
	private byte mode = 0;
	
	public TcpConnection(byte mode) {
		if(mode==1){
			this.mode = 1;
		}else{
			this.mode = 0;
		}
	}
	
	private boolean writeBytes(byte[] b){
		boolean success = false;
		try{
			dataOutput.write(b);
			dataOutput.flush();
			LogUtils.logBytes(TAG, "[send]Buf", b, 0);
			success = true;
		}catch(IOException ex){
			LogUtils.error(TAG, "[sendBuf] err:" + ex.toString());
			ex.printStackTrace();
		}
		
		return success;
	}
	
	/**
	 * Closes the socket before flipping mode, then returns the new value.
	 */
	public byte toggleMode(){
		close();
		if(mode==0){
			mode = 1;
		}else{
			mode = 0;
		}
		return mode;
	}
	
	public boolean connect(String host, int port){
		boolean success = true;
		if(socket != null){
			close();
		}
		try {
			if (FileUtils.isTestFileExists()) {
				socket = new Socket();
				socket.connect(new InetSocketAddress(BusinessManager.defaultHost, BusinessManager.defaultPort), 30 * 1000);
				// host keeps the requested host even here, so a reconnect from send passes it
				// again and the test file redirects it once more.
				this.host = host;
				remoteHost = BusinessManager.defaultHost;
				this.port = BusinessManager.defaultPort;

				LogUtils.error(TAG, "--- test文件存在 ---");
			} else {
				socket = new Socket();
				socket.connect(new InetSocketAddress(host, port), 30 * 1000);
				this.host = host;
				remoteHost = socket.getInetAddress().getHostAddress();
				this.port = port;

				LogUtils.error(TAG, "--- test文件不存在 ---");
			}

			LogUtils.error(TAG, "FHostIP: " + remoteHost + " FHostPort: " + this.port);
		} catch (Exception e) {
			LogUtils.error(TAG, "[connect] err1:" + e.toString());
			e.printStackTrace();
			socket = null;
			return false;
		}
		
		try {
			socket.setTcpNoDelay(true);
			// Linger on with 0 seconds makes close reset the connection at once instead of
			// shutting it down gracefully.
			socket.setSoLinger(true, 0);
			socket.setKeepAlive(true);
			// A read that waits 30 seconds throws SocketTimeoutException, which read turns into 0.
			socket.setSoTimeout(30 * 1000);
			socket.setTrafficClass(0x10 | 0x04);	//设置数据传送优化，IPTOS_LOWDELAY最小延时,IPTOS_RELIABILITY最大可靠性
			input = socket.getInputStream();
			output = socket.getOutputStream();
			dataOutput = new DataOutputStream(output);
		} catch (Exception e) {
			LogUtils.error(TAG, "[connect] err2:" + e.toString());
			e.printStackTrace();
			close();
			success=false;
		}
		
		return success;
	}

	public boolean send(byte[] b){
		boolean result = false;
		if (isConnected()){
			if (!writeBytes(b)){
				LogUtils.info(TAG, "[send] reconnect!!!!!");
				// host and port are copied before close because close sets host to null.
				String host = this.host;
				int port = this.port;
				close();
				if (connect(host, port)){
					result = writeBytes(b);
				}
			}else{
				result = true;
			}
		}
		return result;
	}

	/**
	 * Returns -1 when there is no open socket, on an I/O error or at end of stream. Returns 0 on a
	 * read timeout, and otherwise the number of bytes read.
	 */
	public int read(byte[] buf){
		int ret = -1;
		if(socket == null || socket.isClosed() || !socket.isConnected()){
			return ret;
		}

		try{
			ret = input.read(buf);
			LogUtils.logBytes(TAG, "[read]Buf", buf, ret);
		}catch(SocketTimeoutException ex){
			LogUtils.error(TAG+":SocketTimeoutException", "[read] err:" + ex.toString());
			ex.printStackTrace();
			ret = 0;
		}catch(IOException ex){
			LogUtils.error(TAG, "[read] err:" + ex.toString());
			ex.printStackTrace();
		}
		return ret;
	}

	public boolean isConnected(){
		return socket !=null ? socket.isConnected() : false;
	}
	
	public void close(){
		try {
			if (input != null) {
				input.close();
				input = null;
			}
			if (output != null) {
				output.close();
				output = null;
			}
			if (dataOutput != null) {
				dataOutput.close();
				dataOutput = null;
			}
			
			if(socket != null){
				socket.close();
				socket = null;
			}
			host = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
