/*
 * Carries the settings and content of one outgoing HTML mail: server host and port, sender and
 * recipient, login credentials, sender display name, an authentication switch, subject and body.
 * getProperties turns the server fields into the JavaMail session properties that
 * SimpleMailSender.sendHtmlMail hands to Session.getInstance, while the other getters fill the
 * message itself. Fields are mutable and set one by one, so every value the send needs must be set
 * before sending.
 */
package com.fenravik.loan.common.mail;

import java.util.Properties;

/**
 * 邮件发送信息
 */
public class MailSenderInfo {
	// 发送邮件服务器的IP（主机名）和端口
	private String mailServerHost;
	/**
	 * Defaults to the plain SMTP port; setMailServerPort also falls back to it for null or blank
	 * input.
	 */
	private String mailServerPort = "25";
	// 发件人地址、收件人地址
	private String fromAddress;
	private String toAddress;
	// 登录邮件服务器的用户名和密码
	private String userName;
	private String password;
	// 发件人显示名称
	private String siteShortName;
	// 是否需要身份验证
	private boolean validate = false;
	// 邮件主题、内容（HTML）
	private String subject;
	private String content;

	/**
	 * 邮件会话属性（465端口使用SSL，其他端口在服务器支持时使用STARTTLS）
	 */
	public Properties getProperties() {
		Properties p = new Properties();
		p.put("mail.smtp.host", mailServerHost);
		p.put("mail.smtp.port", mailServerPort);
		// Must agree with isValidate, which decides whether sendHtmlMail supplies an authenticator
		// at all.
		p.put("mail.smtp.auth", validate ? "true" : "false");
		// Port 465 gets implicit SSL from the first byte; every other port, the default 25
		// included, asks for STARTTLS instead, e.g. port 587 yields starttls.enable=true and no
		// ssl.enable.
		if ("465".equals(mailServerPort)) {
			p.put("mail.smtp.ssl.enable", "true");
		} else {
			p.put("mail.smtp.starttls.enable", "true");
		}
		// Values are milliseconds: 10 s to connect and 30 s for each read and write, so a silent
		// server makes the send fail instead of blocking.
		p.put("mail.smtp.connectiontimeout", "10000");
		p.put("mail.smtp.timeout", "30000");
		p.put("mail.smtp.writetimeout", "30000");
		return p;
	}

	public void setMailServerHost(String mailServerHost) {
		this.mailServerHost = mailServerHost;
	}

	public void setMailServerPort(String mailServerPort) {
		// Trimming means " 465 " is stored as "465" and still matches the SSL check in
		// getProperties.
		this.mailServerPort = mailServerPort == null || mailServerPort.trim().length() == 0 ? "25" : mailServerPort.trim();
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSiteShortName() {
		return siteShortName;
	}

	public void setSiteShortName(String siteShortName) {
		this.siteShortName = siteShortName;
	}

	public boolean isValidate() {
		return validate;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
