package com.ixraren.net.ppmessager;

/**
 * PPMessagerFactory，必须通过该类创建各种实例
 *
 */
public class PPMessagerFactory {
	/**
	 * 缺省PPMessager服务器的地址
	 */
	public static String DEFAULT_HOST = "msg-gateway.example";

	/**
	 * 缺省PPMessager服务器的非加密服务端口号
	 */
	public static int DEFAULT_PORT = 19701;

	/**
	 * 缺省PPMessager服务器的加密服务端口号
	 */
	public static int DEFAULT_SSL_PORT = 19601;

	/**
	 * Keystore file and password handed to SSLSocketFactory when a secure manager is made; plain
	 * managers ignore them.
	 */
	private String ssl_trust_crt_keystore_file = "ppmessager.keystore";
	private String ssl_trust_crt_keystore_password = "KEYSTORE_PASSWORD";

	/**
	 * 创建一个工作在缺省PPMessager服务器上的非加密的ConnectionManger，通过本函数创建的ConnectionManger相当于再configurationInfo中只指定了帐号
	 * 
	 * @param account 帐号
	 * @return IConnectionManage对象
	 */
	public IConnectionManager createConnectionManager(String account) {
		// Plain connection to DEFAULT_HOST on DEFAULT_PORT for the given account.
		return new ConnectionManager(new SocketFactory(), DEFAULT_HOST, DEFAULT_PORT, account);
	}

	/**
	 * 创建一个工作在指定PPMessager服务器上的非加密的ConnectionManger，通过本函数创建的ConnectionManger相当于再configurationInfo中指定了服务器的地址及帐号
	 * 
	 * @param host 服务器地址
	 * @param port 服务器端口号
	 * @param account 帐号
	 * @return IConnectionManage对象
	 */
	public IConnectionManager createConnectionManager(String host, int port, String account) {
		return new ConnectionManager(new SocketFactory(), host, port, account);
	}

	/**
	 * 创建一个PPMessager对象，通过该PPMessager对象进行各种消息的接收和发送，一个PPMessager对象只能与一个消息接收者建立会话
	 * 
	 * @param connection_manager 连接管理器对象
	 * @param listener 消息接口回调接口，通过该接口传输收到的消息、会话信息、系统信息以及错误信息
	 * @return PPMessage对象
	 */
	public PPMessager createPPMessager(IConnectionManager connection_manager, PPMessagerListener listener) {
		return new PPMessagerImpl(connection_manager, listener);
	}

	/**
	 * 创建工作在缺省服务器上的PPMessager服务，其相当于先通过以下指令创建ConnectionManger，然后在创建PPMessager
	 * createPPMessager(new PPMessagerFactory().createConnectionManager(""), listener)
	 *
	 * @param listener  消息接口回调接口，通过该接口传输收到的消息、会话信息、系统信息以及错误信息
	 * @return PPMessage对象
	 */
	public PPMessager createPPMessager(PPMessagerListener listener) {
		// Uses an empty account, matching createConnectionManager(""), on the default plain
		// server.
		return new PPMessagerImpl(this.createConnectionManager(""), listener);
	}

	/**
	 * 创建一个工作在指定服务器上的PPMessager服务，其相当于先通过以下指令创建ConnectionManger，然后在创建PPMessager
	 * createPPMessager(new PPMessagerFactory().createConnectionManager(host, port, ""), listener)
	 *
	 * @param listener  消息接口回调接口，通过该接口传输收到的消息、会话信息、系统信息以及错误信息
	 * @param host 指定的服务器
	 * @param port 指定的端口
	 * @return PPMessage对象
	 */
	public PPMessager createPPMessager(PPMessagerListener listener, String host, int port) {
		// Empty account on the given host and port, unencrypted.
		return new PPMessagerImpl(this.createConnectionManager(host, port, ""), listener);
	}

	/**
	 * 创建一个工作在缺省PPMessager服务器上的加密的ConnectionManger，通过本函数创建的ConnectionManger相当于再configurationInfo中只指定了帐号
	 * 
	 * @param account 帐号
	 * @return IConnectionManage对象
	 */
	public IConnectionManager createSSLConnectionManager(String account)
		throws Exception
	{
		// Reads the keystore as set at this moment, so the setters must be called before this;
		// failures building the SSL factory are thrown to the caller.
		return new ConnectionManager(
			new SSLSocketFactory(ssl_trust_crt_keystore_file, ssl_trust_crt_keystore_password),
			DEFAULT_HOST, DEFAULT_SSL_PORT, account);
	}

	/**
	 * 创建一个工作在指定PPMessager服务器上的加密的ConnectionManger，通过本函数创建的ConnectionManger相当于再configurationInfo中指定了服务器的地址及帐号
	 *
	 * @param account 帐号
	 * @param host 指定的服务器
	 * @param port 指定的端口
	 * @return IConnectionManage对象
	 */
	public IConnectionManager createSSLConnectionManager(String host, int port, String account)
		throws Exception
	{
		// Same as the default SSL manager but for a chosen host and port; the keystore settings
		// still apply.
		return new ConnectionManager(new SSLSocketFactory(ssl_trust_crt_keystore_file, ssl_trust_crt_keystore_password),
			host, port, account);
	}

	/**
	 * 创建工作在缺省服务器上的加密PPMessager服务，其相当于先通过以下指令创建ConnectionManger，然后在创建PPMessager
	 * createPPMessager(createSSLConnectionManager(""), listener)
	 *
	 * @param listener  消息接口回调接口，通过该接口传输收到的消息、会话信息、系统信息以及错误信息
	 * @return PPMessage对象
	 */
	public PPMessager createSSLPPMessager(PPMessagerListener listener)
		throws Exception
	{
		// Empty account on the default server over the SSL port; throws if the SSL factory cannot
		// be built.
		return new PPMessagerImpl(this.createSSLConnectionManager(""), listener);
	}

	/**
	 * 创建一个工作在指定服务器上加密PPMessager服务，其相当于先通过以下指令创建ConnectionManger，然后在创建PPMessager
	 * createPPMessager(createSSLConnectionManager(host, port, ""), listener)
	 *
	 * @param listener  消息接口回调接口，通过该接口传输收到的消息、会话信息、系统信息以及错误信息
	 * @param host 指定的服务器
	 * @param port 端口号
	 * @return PPMessage对象
	 */
	public PPMessager createSSLPPMessager(PPMessagerListener listener, String host, int port)
		throws Exception
	{
		// Empty account on the given host and port over SSL; the port must be one that expects
		// encrypted traffic.
		return new PPMessagerImpl(this.createSSLConnectionManager(host, port, ""), listener);
	}

	/**
	 * 设置SSL连接时，需要访问的服务器证书库的文件名
	 * @param ssl_trust_crt_keystore_file 证书文件名（包含路径）
	 */
	public void setTrustCRTKeyStoreFilename(String ssl_trust_crt_keystore_file) {
		// 非加密连接时不需要
		this.ssl_trust_crt_keystore_file = ssl_trust_crt_keystore_file;
	}

	/**
	 * 设置SSL连接时，需要访问的服务器证书库的密码
	 * @param ssl_trust_crt_keystore_password 证书密码
	 */
	public void setTrustCRTKeyStorePassword(String ssl_trust_crt_keystore_password) {
		// 非加密连接时不需要
		this.ssl_trust_crt_keystore_password = ssl_trust_crt_keystore_password;
	}
}
