/*
 * Empty class, with no fields or methods and no data of its own.
 */
package com.fenravik.loan.web.borrow.information.bean;

public class BorrowInformationBean {
}
