/*
 * A base for business classes that lazily builds one MyBatis SqlSessionFactory from
 * mybatis-config.xml with properties read from /jdbc.properties. It hands out sessions that the
 * caller must close. The factory is static, so every subclass shares it. It also exposes a shared
 * logger and an SMS send helper.
 */
package com.garvizo.biz;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.util.Properties;

import net.sms.main.SendSmsMessage;
import net.sms.main.bean.SendSmsBean;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 业务基类
 * 提供MyBatis会话(mybatis-config.xml, 数据库连接取自jdbc.properties)、日志和短信发送
 */
public class GarvizoBaseBiz implements Serializable {

	private static final long serialVersionUID = 1L;
	protected static final Logger logger = LoggerFactory.getLogger(GarvizoBaseBiz.class);
	private static final String CONFIG = "mybatis-config.xml";
	private static final String JDBC_PROPERTIES = "/jdbc.properties";
	/**
	 * Built at most once, and only inside the synchronized getFactory.
	 */
	private static SqlSessionFactory factory;

	/**
	 * Synchronized so that concurrent first calls build a single factory. If loading throws,
	 * factory stays null and the next call tries again.
	 */
	private static synchronized SqlSessionFactory getFactory() {
		if (factory == null) {
			Properties props = new Properties();
			// Both streams are closed by try-with-resources, and a null stream from a missing
			// properties file is allowed there. The null check then turns it into an
			// IllegalStateException.
			try (InputStream in = GarvizoBaseBiz.class.getResourceAsStream(JDBC_PROPERTIES);
					Reader reader = Resources.getResourceAsReader(CONFIG)) {
				if (in == null) {
					throw new IllegalStateException(JDBC_PROPERTIES + " not found on the classpath");
				}
				props.load(in);
				factory = new SqlSessionFactoryBuilder().build(reader, props);
			} catch (IOException e) {
				// A missing or unreadable config becomes an unchecked IllegalStateException
				// carrying the original IOException as its cause.
				throw new IllegalStateException("cannot load " + CONFIG, e);
			}
		}
		return factory;
	}

	/**
	 * 打开MyBatis会话(不自动提交)，由调用方关闭
	 * @return SqlSession
	 */
	protected SqlSession getSession() {
		// openSession() without arguments does not auto-commit, so the caller has to commit and
		// close the session.
		return getFactory().openSession();
	}

	/**
	 * 打开MyBatis会话，由调用方关闭
	 * @param autoCommit 是否自动提交
	 * @return SqlSession
	 */
	protected SqlSession getSession(boolean autoCommit) {
		return getFactory().openSession(autoCommit);
	}

	/**
	 * 发送手机短信
	 * @param smsBean
	 */
	protected void sendMobileMessage(SendSmsBean smsBean) {
		// Passes the bean straight to SendSmsMessage.makeSmsMessage.
		SendSmsMessage.makeSmsMessage(smsBean);
	}
}
