/*
 * Sends one HTML mail over SMTP from a MailSenderInfo: it builds a JavaMail session from
 * getProperties, adds a password authenticator only when validate is set, fills a UTF-8
 * MimeMessage and hands it to Transport.send. Any exception is logged with the recipient and
 * turned into a false return, so callers learn of failure only from the boolean.
 */
package com.fenravik.loan.common.mail;

import java.util.Date;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 简单邮件发送器（SMTP）
 */
public class SimpleMailSender {

	private static final Logger logger = LoggerFactory.getLogger(SimpleMailSender.class);

	/**
	 * 以HTML格式发送邮件
	 * @param mailInfo 待发送的邮件信息
	 * @return 发送成功:true 失败:false
	 */
	public static boolean sendHtmlMail(final MailSenderInfo mailInfo) {
		// Left null when validate is false, which gives Session.getInstance a session without
		// login.
		Authenticator authenticator = null;
		// 需要身份认证时创建密码验证器
		if (mailInfo.isValidate()) {
			authenticator = new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					// Reads the user name and password from mailInfo when the session asks for
					// them, not when the authenticator is built.
					return new PasswordAuthentication(mailInfo.getUserName(), mailInfo.getPassword());
				}
			};
		}
		try {
			Session session = Session.getInstance(mailInfo.getProperties(), authenticator);
			MimeMessage message = new MimeMessage(session);
			String personal = mailInfo.getSiteShortName();
			// A null or empty site name gives a sender with no display name; otherwise the name is
			// encoded as UTF-8.
			message.setFrom(new InternetAddress(mailInfo.getFromAddress(),
					personal == null || personal.length() == 0 ? null : personal, "UTF-8"));
			// InternetAddress.parse accepts a comma-separated list, so toAddress may name several
			// recipients.
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mailInfo.getToAddress()));
			message.setSubject(mailInfo.getSubject(), "UTF-8");
			message.setSentDate(new Date());
			message.setContent(mailInfo.getContent(), "text/html;charset=UTF-8");
			// Connects, sends and closes in one call, using only the session's properties.
			Transport.send(message);
			return true;
		} catch (Exception e) {
			logger.error("send mail to [" + mailInfo.getToAddress() + "] failed", e);
			return false;
		}
	}
}
