/*
 * Mutable holder of four String values: user id, borrow id, insert IP and comment text. They are
 * read and written through plain accessors that do no checking, so each stays null until its
 * setter runs.
 */
package com.fenravik.loan.web.borrow.information.bean;

public class CommentBean {
	private String userID;
	private String borrowID;
	private String insertIP;
	private String comment;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getBorrowID() {
		return borrowID;
	}

	public void setBorrowID(String borrowID) {
		this.borrowID = borrowID;
	}

	public String getInsertIP() {
		return insertIP;
	}

	public void setInsertIP(String insertIP) {
		this.insertIP = insertIP;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
	
	
}
