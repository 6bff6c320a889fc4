/*
 * Holds the database work behind an enterprise's employee payroll: registering employees against
 * an enterprise, importing salary amounts from an uploaded comma-separated file, paying pending
 * salaries into employee accounts, and querying payroll, history and totals. All SQL runs through
 * the inherited executeQuery and execUpdate helpers, and the write paths wrap their steps in
 * transactionBegin, commit and transactionEnd. Rows in JK_EMPLOYEE_SALARY move through STATUS
 * values: '2' when an employee is added or reset, '0' when an import sets an amount, and '1' once
 * deliverySalary has paid it. deliverySalary pays only rows that are '0' or null with a positive
 * amount, and it is the only method that writes payment records, quota totals and SMS messages.
 */
package com.fenravik.loan.web.person.enterprise.mediator;

import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.common.utils.UserUtils;
import com.fenravik.loan.web.common.bean.FileUploadBean;
import com.fenravik.loan.web.common.bean.UsersAccountBean;
import com.fenravik.loan.web.common.mediator.CommonAdminMediator;
import com.fenravik.loan.web.person.enterprise.bean.EnterpriseSalaryBean;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.enterprise.context.RequestScoped;

import net.sms.main.SendSmsMessage;
import net.sms.main.bean.SendSmsBean;
import net.sms.main.enums.SendTypeEnum;
import net.sms.main.enums.SmsTypeEnum;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * @Description: TODO(集团管理用)
 */
@RequestScoped
public class EnterpriseSalaryMediator extends CommonAdminMediator {

	private static final long serialVersionUID = -4867632727870580491L;
	/**
	 * Shared by every instance; used to log the database and file-read exceptions that are
	 * otherwise turned into user-facing messages.
	 */
	protected static final Logger log = LoggerFactory.getLogger(EnterpriseSalaryMediator.class);

	/**
	 * @Title: selectUserInfo
	 * @Description: TODO(查询企业用户企业信息)
	 * @param @param userID 用户ID
	 * @return Model<String, Object> 返回类型
	 */
	public Model<String, Object> selectUserInfo(String userID) {

		// Looks up the enterprise profile row keyed by the enterprise's own user id; when no row
		// matches, an empty Model is returned rather than null, so callers can read attributes
		// without a null check.
		StringBuilder wSql = new StringBuilder();
		// 生成操作SQL
		wSql.append("SELECT");
		wSql.append(" ENTERPRISE_NAME, ");
		wSql.append(" ENTERPRISE_NO, ");
		wSql.append(" ENTERPRISE_LEGAL, ");
		wSql.append(" ENTERPRISE_TEL, ");
		wSql.append(" ENTERPRISE_ADDRESS ");
		wSql.append(" FROM ");
		wSql.append(" JK_ENTERPRISE_USER ");
		wSql.append(" WHERE ");
		wSql.append(" USER_ID = ? ");

		// 执行SQL,并返回结果
		ModelList<Model<String, Object>> resultList = super.executeQuery(wSql.toString(), new Object[] { userID });
		if (resultList != null && resultList.size() > 0) {
			return resultList.get(0);
		}

		return new Model<String, Object>();
	}

	/**
	 * @Title: insertFileUpload
	 * @Description: TODO(插入上传文件信息)
	 * @param @param imgBean 文件信息
	 * @throws DbException
	 * @return boolean 返回类型
	 */
	private boolean insertFileUpload(FileUploadBean imgBean) throws DbException {

		// Records the uploaded file in USERS_UPFILES; the uploader's user id fills USER_ID,
		// INS_USER_ID and UPD_USER_ID alike, so eight placeholders take eight arguments with
		// getUserID passed three times.
		StringBuilder wSql = new StringBuilder();
		// 生成操作SQL
		wSql.append(
				"INSERT INTO USERS_UPFILES (USER_ID,FILE_NAME,FILE_TYPE,FILE_CLASS,FILE_SIZE,FILE_URL,INS_USER_ID,UPD_USER_ID)  ");
		wSql.append(" VALUES ");
		wSql.append(" ( ");
		wSql.append("?,?,?,?,?,?,?,?");
		wSql.append(" ) ");

		// 执行SQL
		if (super.execUpdate(wSql.toString(), imgBean.getUserID(), imgBean.getFileName(), imgBean.getFileType(),
				imgBean.getFileClass(), imgBean.getFileSize(), imgBean.getFileURL(), imgBean.getUserID(),
				imgBean.getUserID()) > 0) {
			// True only when at least one row was inserted; uploadSalaryInfo treats false as a
			// failed upload and stops the import.
			return true;
		}

		return false;
	}

	/**
	 * @Title: chkUserInfo
	 * @Description: TODO(员工工资校验--姓名校验)
	 * @param @param userId
	 * @param @param realName
	 * @return boolean 返回类型
	 */
	public boolean chkUserInfo(String userId, String realName) {
		// The conditions on AR.REAL_NAME and UM.VERIFY_FLG sit in the WHERE clause, so a user
		// passes only with a real-name record equal to realName and a verified mail row whose
		// address matches the user's current MAIL_ADDRESS; despite the LEFT JOINs, users lacking
		// either row are excluded.
		StringBuilder searchSql = new StringBuilder("");
		// 获取用户名
		searchSql.append("SELECT T.USER_ID,AR.REAL_NAME ")
				.append("  FROM USERS T ")
				.append("  LEFT JOIN APPROVE_REAL_NAME AR ON T.USER_ID = AR.USER_ID ")
				.append("  LEFT JOIN USERS_MAIL UM ON T.USER_ID = UM.USER_ID ")
				.append("   AND T.MAIL_ADDRESS = UM.MAIL_ADDRESS ")
				.append(" WHERE T.USER_ID = ? ")
				.append("   AND AR.REAL_NAME = ? ")
				.append("   AND UM.VERIFY_FLG = '1' ");
		// 执行SQL,并返回结果
		ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString(),
				new Object[] { userId, realName });
		if (resultList != null && resultList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @Title: chkEmployeeInfo
	 * @Description: TODO(员工工资校验--)
	 * @param @param userId
	 * @param @param realName
	 * @param @param enperiseUserId
	 * @return boolean 返回类型
	 */
	private boolean chkEmployeeInfo(String userId, String realName, String enperiseUserId) {
		// Confirms that the employee id and name pair from an import row is already registered
		// under this enterprise; uploadSalaryInfo uses it to decide between updating the salary
		// row and reporting the employee as not added.
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("SELECT T.USER_ID,T.USER_REAL_NAME ")
				.append("  FROM JK_EMPLOYEE_SALARY T ")
				.append(" WHERE T.USER_ID = ? ")
				.append("   AND T.USER_REAL_NAME = ? ")
				.append("   AND T.ENTERPRISE_USER_ID = ? ");

		ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString(),
				new Object[] { userId, realName, enperiseUserId });
		if (resultList != null && resultList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @Title: chkUserPhoneNumInfo
	 * @Description: TODO(验证电话号码)
	 * @param @param userId 用户ID
	 * @param @param phoneNum 电话号码
	 * @return boolean 返回类型
	 */
	public boolean chkUserPhoneNumInfo(String userId, String phoneNum) {
		// The INNER JOIN means a user with no APPROVE_MOBILE row never matches; the number must
		// equal PHONE_NUMBER exactly.
		StringBuilder searchSql = new StringBuilder("");
		// 获取用户名
		searchSql.append("SELECT T.USER_ID,AR.PHONE_NUMBER ")
				.append("  FROM USERS T ")
				.append("  INNER JOIN APPROVE_MOBILE AR ON T.USER_ID = AR.USER_ID ")
				.append(" WHERE T.USER_ID = ? ")
				.append("   AND AR.PHONE_NUMBER = ? ");
		// 执行SQL,并返回结果
		ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString(),
				new Object[] { userId, phoneNum });
		if (resultList != null && resultList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @Title: selectMaxFileID
	 * @Description: TODO(最大文件ID)
	 * @return int 返回类型
	 */
	private int selectMaxFileID(String userId) {

		// Called right after insertFileUpload in the same transaction; the largest FILE_ID for the
		// uploader is taken as the id of the row just inserted and is later stored as UP_FILE_ID
		// on salary rows.
		ModelList<Model<String, Object>> wDt = null;

		StringBuilder wSql = new StringBuilder();

		// 生成操作SQL
		wSql.append("SELECT MAX(FILE_ID) AS ID  FROM USERS_UPFILES WHERE USER_ID = ? ");

		// 执行SQL
		wDt = super.executeQuery(wSql.toString(), userId);

		// 返回
		return wDt.get(0).getIntValue("ID");
	}

	/**
	 * @Title: uploadSalaryInfo
	 * @Description: TODO(员工工资信息)
	 * @param @param enterpriseSalaryBean
	 * @return List<String> 返回类型
	 */
	public List<String> uploadSalaryInfo(EnterpriseSalaryBean enterpriseSalaryBean) {
		// Collects user-facing messages; an empty list on return means the import was committed,
		// any entry means no commit was issued.
		List<String> errorList = new ArrayList<String>();
		try {
			// Everything from the file record insert to the salary updates runs in one
			// transaction, and the finally block ends it on every path, including the early return
			// below.
			super.transactionBegin();
			// 上传文件信息处理
			int fileId = 0;
			// The file record is optional; without a FileUploadBean the salary rows are stamped
			// with file id 0.
			if (enterpriseSalaryBean.getFileUploadBean() != null) {
				boolean insRet = insertFileUpload(enterpriseSalaryBean.getFileUploadBean());
				if (insRet) {
					fileId = selectMaxFileID(enterpriseSalaryBean.getFileUploadBean().getUserID());
				} else {
					errorList.add("数据处理异常，请联系管理员！");
					// Returning here still passes through finally, so transactionEnd runs without
					// a commit.
					return errorList;
				}
			}
			// 文件读取
			String fileName = enterpriseSalaryBean.getFilePath();
			if (!StringUtils.isEmpty(fileName)) {
				// readFileByLines appends row-level problems to errorList itself, so any
				// validation or format error in the file blocks the whole import, not only the bad
				// rows.
				ModelList<Model<String, Object>> dataList = readFileByLines(fileName, errorList);
				// 有错误信息时
				if (errorList != null && errorList.size() > 0) {

				} else {
					if (dataList != null && dataList.size() > 0) {
						// 数据处理
						this.delSalarySendTable(enterpriseSalaryBean.getEnterpriseUserId());
						double total_amount = 0;
						for (Model<String, Object> itemData : dataList) {
							// 更新工资表
							if (this.chkEmployeeInfo(itemData.getStringValue("USER_ID"),
									itemData.getStringValue("USER_REAL_NAME"), enterpriseSalaryBean.getEnterpriseUserId())) {
								// Sets the new amount with STATUS '0', which makes the row
								// eligible for getUnSendList and deliverySalary, and links it to
								// the uploaded file id.
								StringBuilder sbSql = new StringBuilder();
								sbSql.append(" UPDATE JK_EMPLOYEE_SALARY T SET");
								sbSql.append(" SALARY_AMOUNT = ?,");
								sbSql.append(" UPD_DATE = SYSDATE, ");
								sbSql.append(" UPD_USER_ID = ?, ");
								sbSql.append(" UP_FILE_ID = ?, ");
								sbSql.append(" STATUS = '0', ");
								sbSql.append(" MEMO = ? ");
								sbSql.append(" WHERE T.USER_ID = ? ");
								sbSql.append(" AND T.ENTERPRISE_USER_ID = ? ");
								super.execUpdate(sbSql.toString(), itemData.getDoubleValue("SALARY_AMOUNT"),
										enterpriseSalaryBean.getEnterpriseUserId(), fileId, itemData.getStringValue("MEMO"),
										itemData.getStringValue("USER_ID"), enterpriseSalaryBean.getEnterpriseUserId());
								total_amount += itemData.getDoubleValue("SALARY_AMOUNT");
							} else {
								// 员工不存在
								errorList.add(new StringBuilder("员工【").append(itemData.getStringValue("USER_ID")).append(",")
										.append(itemData.getStringValue("USER_REAL_NAME")).append("】未添加，请先在员工管理添加该员工！")
										.toString());
							}

						}
					} else {
						// 数据读取失败
						errorList.add("数据读取失败！");
					}
				}
			} else {
				// 不存在
				errorList.add("文件不存在！");
			}
			// Commit happens only when no message was collected; a missing file, an unreadable
			// file, an empty data set or a single unknown employee all leave the changes
			// uncommitted.
			if (errorList == null || errorList.size() <= 0) {
				super.commit();
			}
		} catch (DbException e) {
			// Database errors are reported with a generic message and logged; the finally block
			// still ends the transaction.
			errorList.add("数据处理异常，请联系客服人员！");
			log.error("员工工资信息批量导入异常", e);
		} finally {
			super.transactionEnd();
		}
		return errorList;
	}

	/**
	 * @Title: insertEmployeeSalary
	 * @Description: TODO(插入员工用户)
	 * @param @param enterpriseSalaryBean
	 * @return int 返回类型 -1 失败 0 成功 1 用户校验失败
	 */
	public int insertEmployeeSalary(EnterpriseSalaryBean enterpriseSalaryBean) {
		// Result codes: 0 inserted and committed, 1 the user failed the real-name and
		// verified-mail check in chkUserInfo, -1 a database error.
		int ret = -1;
		try {
			super.transactionBegin();
			// 用户名存在检查
			boolean chkRet = this.chkUserInfo(enterpriseSalaryBean.getUserId(), enterpriseSalaryBean.getReal_name());
			// Only users who pass chkUserInfo can be linked to the enterprise; the check runs
			// inside the transaction opened above.
			if (chkRet) {
				StringBuilder sbSql = new StringBuilder();
				sbSql.append(" INSERT INTO JK_EMPLOYEE_SALARY (");
				sbSql.append(" USER_ID, ");
				sbSql.append(" ENTERPRISE_USER_ID, ");
				sbSql.append(" USER_REAL_NAME, ");
				sbSql.append(" USER_TYPE, ");
				sbSql.append(" SALARY_AMOUNT, ");
				sbSql.append(" INS_DATE, ");
				sbSql.append(" UPD_DATE, ");
				sbSql.append(" UPD_USER_ID, ");
				sbSql.append(" STATUS, ");
				sbSql.append(" MEMO) ");
				// A new employee starts with USER_TYPE '0', amount 0, status '2' and a fixed memo,
				// so it is not payable until an import sets an amount and status '0'; UPD_USER_ID
				// receives the enterprise user id.
				sbSql.append(" VALUES (?,?,?,'0',0,SYSDATE,SYSDATE,?,'2','添加员工')");
				super.execUpdate(sbSql.toString(), enterpriseSalaryBean.getUserId(),
						enterpriseSalaryBean.getEnterpriseUserId(), enterpriseSalaryBean.getReal_name(),
						enterpriseSalaryBean.getEnterpriseUserId());
				super.commit();
				ret = 0;
			} else {
				ret = 1;
			}
		} catch (DbException e) {
			ret = -1;
		} finally {
			super.transactionEnd();
		}
		return ret;
	}

	/**
	 * @Title: deleteEmployeeSalary
	 * @Description: TODO(员工信息删除)
	 * @param @param enterpriseSalaryBean
	 * @return boolean 返回类型
	 */
	public boolean deleteEmployeeSalary(EnterpriseSalaryBean enterpriseSalaryBean) {
		// Removes the employee's link to this enterprise only; the same user may remain linked to
		// other enterprises. Returns true even when no row matched, since the update count is not
		// checked.
		boolean ret = false;
		try {
			super.transactionBegin();
			StringBuilder sbSql = new StringBuilder();
			sbSql.append(" DELETE FROM JK_EMPLOYEE_SALARY ");
			sbSql.append(" WHERE USER_ID = ?");
			sbSql.append("  AND ENTERPRISE_USER_ID = ?");
			super.execUpdate(sbSql.toString(), enterpriseSalaryBean.getUserId(),
					enterpriseSalaryBean.getEnterpriseUserId());
			super.commit();
			ret = true;
		} catch (DbException e) {
			ret = false;
		} finally {
			super.transactionEnd();
		}
		return ret;
	}

	/**
	 * @Title: readFileByLines
	 * @Description: TODO(文件读取)
	 * @param @param fileName
	 * @param @param error
	 * @return ModelList<Model<String,Object>> 返回类型
	 */
	private ModelList<Model<String, Object>> readFileByLines(String fileName, List<String> error) {
		// Reads the salary file, skips the first line as a header, splits each other line on
		// commas into USER_ID, SALARY_AMOUNT, USER_REAL_NAME and MEMO, and returns only the rows
		// that pass checkInput; all problems go into error.
		BufferedReader reader = null;
		BufferedInputStream bin = null;
		ModelList<Model<String, Object>> list = new ModelList<Model<String, Object>>();
		try {
			// 字符编码
			int p;
			// The first two bytes are read only to pick a charset; this stream is closed and the
			// file is reopened below, so decoding starts again from the first byte.
			bin = new BufferedInputStream(new FileInputStream(fileName));
			// Combines two bytes into one number, high byte first. Example: bytes 0xEF then 0xBB
			// give (0xEF << 8) + 0xBB = 0xEFBB, selecting UTF-8. A file shorter than two bytes
			// yields a negative sum from the -1 end-of-stream results and falls to the default
			// GBK.
			p = (bin.read() << 8) + bin.read();
			String code = null;
			switch (p) {
			case 0xefbb:
				code = "UTF-8";
				break;
			case 0xfffe:
				// "Unicode" is a Java charset alias for UTF-16 that reads the byte-order mark to
				// choose endianness.
				code = "Unicode";
				break;
			case 0xfeff:
				code = "UTF-16BE";
				break;
			default:
				code = "GBK";
			}
			bin.close();
			File file = new File(fileName);
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), code));
			// 一次读入一行，直到读入null为文件结束
			String tempString = null;
			int line = 1;
			while ((tempString = reader.readLine()) != null) {
				// String.split drops trailing empty fields, so "u1,100,Name," gives only three
				// items and is reported as a format error rather than a row with an empty memo;
				// any fields past the fourth are ignored.
				String items[] = tempString.split(",");
				if (items.length >= 4) {
					// 因表头故第一次进行略过处理
					if (line != 1) {
						Model<String, Object> model = new Model<String, Object>();
						model.addAttribute("USER_ID", items[0]);
						model.addAttribute("SALARY_AMOUNT", items[1]);
						model.addAttribute("USER_REAL_NAME", items[2]);
						model.addAttribute("MEMO", items[3]);
						// 验证
						if (checkInput(model, error, line)) {
							list.add(model);
						}
						line++;
					} else {
						line++;
					}
				} else {
					// A short first line is skipped silently, the same as a valid header.
					if (line != 1) {
						error.add(new StringBuilder("行").append(line).append("的数据格式错误！").toString());
					}
					line++;
					continue;
				}
			}
		} catch (IOException e) {
			// Any read failure, including a missing file, adds a message, so the partly filled
			// list returned below is never applied by uploadSalaryInfo.
			error.add("文件读取异常，请联系客服人员！");
			log.error("文件读取异常！", e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
					error.add("文件读取异常！");
					log.error("文件读取异常，请联系客服人员！", e1);
				}
			}
			// bin was already closed after the charset check; closing it again here covers the
			// path where an exception was thrown before that first close.
			if (bin != null) {
				try {
					bin.close();
				} catch (IOException e) {
					error.add("文件读取异常，请联系客服人员！");
					log.error("文件读取异常！", e);
				}
			}
		}
		return list;
	}

	/**
	 * @Title: checkInput
	 * @Description: TODO(输入值check)
	 * @param @param model
	 * @param @param error
	 * @param @param line
	 * @return boolean 返回类型
	 */
	private boolean checkInput(Model<String, Object> model, List<String> error, int line) {
		// Every check runs independently, so one row can add several messages. Example: an empty
		// amount adds the empty-amount message and then also any message produced when
		// UserUtils.isNumeric rejects the empty string.
		boolean ret = true;
		String userId = model.getStringValue("USER_ID");
		if (StringUtils.isEmpty(userId)) {
			ret = false;
			error.add(new StringBuilder("行").append(line).append("的用户名不能为空！").toString());
		}
		String amount = model.getStringValue("SALARY_AMOUNT");
		if (StringUtils.isEmpty(amount)) {
			ret = false;
			error.add(new StringBuilder("行").append(line).append("的金额不能为空！").toString());
		}
		if (!UserUtils.isNumeric(amount)) {
			ret = false;
			error.add(new StringBuilder("行").append(line).append("的金额【").append(amount).append("】格式错误！").toString());
		}
		String realName = model.getStringValue("USER_REAL_NAME");
		if (StringUtils.isEmpty(realName)) {
			ret = false;
			error.add(new StringBuilder("行").append(line).append("的姓名不能为空！").toString());
		}
		// UserUtils.checkRealName is treated as returning an error text; any non-empty result
		// marks the name as badly formatted.
		if (!StringUtils.isEmpty(UserUtils.checkRealName(realName))) {
			ret = false;
			error.add(new StringBuilder("行").append(line).append("的姓名【").append(realName).append("】格式错误！").toString());
		}
		return ret;
	}

	/**
	 * @Title: delSalarySendTable
	 * @Description: TODO(工资表初始化处理)
	 * @throws DbException
	 * @return void 返回类型
	 */
	private void delSalarySendTable(String emperiseUserId) throws DbException {
		// Resets all salary rows of the enterprise in one statement; the enterprise id is bound
		// twice, as UPD_USER_ID and as the WHERE key.
		StringBuilder sbSql = new StringBuilder();
		sbSql.append(" UPDATE JK_EMPLOYEE_SALARY SET");
		sbSql.append(" SALARY_AMOUNT = 0,");
		sbSql.append(" UPD_DATE = SYSDATE, ");
		sbSql.append(" UPD_USER_ID = ?, ");
		sbSql.append(" STATUS = '2', ");
		sbSql.append(" MEMO = '--' ");
		sbSql.append(" WHERE ENTERPRISE_USER_ID = ? ");
		super.execUpdate(sbSql.toString(), emperiseUserId, emperiseUserId);
	}

	/**
	 * @Title: getSalarySendList
	 * @Description: TODO(工资信息检索)
	 * @param @param enterpriseUserId 企业用户ID
	 * @return ModelList<Model<String,Object>> 返回类型
	 */
	public ModelList<Model<String, Object>> getSalarySendList(String enterpriseUserId, long first, long max) {
		// Paged listing of the enterprise's payroll; the id is escaped with escapeSql and inlined
		// rather than bound, and first and max go to the paged executeQuery overload.
		ModelList<Model<String, Object>> resultList = new ModelList<Model<String, Object>>();
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("SELECT ");
		sbSql.append(" A.USER_ID, ");
		sbSql.append(" A.USER_REAL_NAME, ");
		sbSql.append(" A.USER_TYPE, ");
		sbSql.append(" A.SALARY_AMOUNT, ");
		sbSql.append(" TO_CHAR(A.INS_DATE, 'yyyy-MM-dd hh24:mi:ss') AS INS_DATE, ");
		sbSql.append(" TO_CHAR(A.UPD_DATE, 'yyyy-MM-dd hh24:mi:ss') AS UPD_DATE, ");
		sbSql.append(" A.UPD_USER_ID, ");
		sbSql.append(" A.STATUS, ");
		sbSql.append(" A.MEMO ");
		sbSql.append(" FROM JK_EMPLOYEE_SALARY A ");
		sbSql.append(" WHERE A.ENTERPRISE_USER_ID='").append(StringEscapeUtils.escapeSql(enterpriseUserId)).append("' ");
		// Sorting by name first keeps page boundaries stable between requests as long as names are
		// unique within the enterprise.
		sbSql.append(" ORDER BY A.USER_REAL_NAME ASC, A.UPD_DATE DESC ");
		resultList = super.executeQuery(sbSql.toString(), first, max);
		if (resultList != null && resultList.size() > 0) {
			return resultList;
		} else {
			return new ModelList<Model<String, Object>>();
		}
	}

	/**
	 * @Title: getSalarySendListTotal
	 * @Description: TODO(工资信息合计)
	 * @return ModelList<Model<String,Object>> 返回类型
	 */
	public ModelList<Model<String, Object>> getSalarySendListTotal(String enterpriseUserId) {
		// Returns one aggregate row: paid ('1') and pending ('0') sums and counts, plus the sum
		// and count over all rows. Example: rows of 100 with '1', 200 with '0' and 0 with '2' give
		// SEND_YES 100, SEND_WAIT 200, SEND_ALL 300 and SEND_ALL_COUNT 3.
		ModelList<Model<String, Object>> resultList = new ModelList<Model<String, Object>>();
		StringBuilder sbSql = new StringBuilder();
		sbSql.append(" SELECT SUM(CASE T.STATUS ");
		sbSql.append("       WHEN '1' THEN T.SALARY_AMOUNT ELSE 0 END) AS SEND_YES,");
		sbSql.append("       SUM(CASE T.STATUS");
		sbSql.append("       WHEN '0' THEN T.SALARY_AMOUNT ELSE 0 END) AS SEND_WAIT,");
		sbSql.append("       SUM(CASE T.STATUS");
		sbSql.append("       WHEN '1' THEN 1 ELSE 0 END) AS SEND_YES_COUNT,");
		sbSql.append("       SUM(CASE T.STATUS");
		sbSql.append("       WHEN '0' THEN 1 ELSE 0 END) AS SEND_WAIT_COUNT,");
		sbSql.append("       SUM(T.SALARY_AMOUNT) SEND_ALL,");
		sbSql.append("       SUM(1) SEND_ALL_COUNT");
		sbSql.append(" FROM JK_EMPLOYEE_SALARY T ");
		sbSql.append(" WHERE T.ENTERPRISE_USER_ID = ? ");
		resultList = super.executeQuery(sbSql.toString(), new Object[] { enterpriseUserId });
		if (resultList != null && resultList.size() > 0) {
			return resultList;
		} else {
			return new ModelList<Model<String, Object>>();
		}
	}

	/**
	 * Joins two single-row aggregates, so exactly one row is returned; NVL turns a missing
	 * recharge or payout history into 0. The same id is bound as the recharge owner and as the
	 * enterprise in the payout records.
	 */
	public ModelList<Model<String, Object>> getEnterpriseAmountInfo(String userId) {
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT RECHARGE_AMOUNT_ALL,SALARY_SEND_YES_ALL ");
		sql.append("  FROM (SELECT NVL(SUM(BALANCE_AMOUNT), 0) AS RECHARGE_AMOUNT_ALL");
		sql.append("          FROM USERS_ACCOUNT_RECHARGE");
		sql.append("         WHERE RECHARGE_STATUS = '0'");
		sql.append("           AND VERIFY_FLG = '1'");
		sql.append("           AND USER_ID = ?),");
		sql.append("       (SELECT NVL(SUM(JS.SALARY_AMOUNT), 0) AS SALARY_SEND_YES_ALL");
		sql.append("          FROM JK_ENTERPRISE_SEND_RECORD JS");
		sql.append("         WHERE JS.ENTERPRISE_USER_ID = ?)");

		return super.executeQuery(sql.toString(), new Object[] { userId, userId });
	}

	/**
	 * @Title: getSalarySendList
	 * @Description: TODO(工资信息检索)
	 * @param @param enterpriseUserId 企业用户ID
	 * @return ModelList<Model<String,Object>> 返回类型
	 */
	public ModelList<Model<String, Object>> getSalarySendList(String enterpriseUserId) {
		// Unpaged version of the payroll listing; here the enterprise id is bound as a parameter.
		ModelList<Model<String, Object>> resultList = new ModelList<Model<String, Object>>();
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("SELECT ");
		sbSql.append(" A.USER_ID, ");
		sbSql.append(" A.USER_REAL_NAME, ");
		sbSql.append(" A.USER_TYPE, ");
		sbSql.append(" A.SALARY_AMOUNT, ");
		sbSql.append(" TO_CHAR(A.INS_DATE, 'yyyy-MM-dd hh24:mi:ss') AS INS_DATE, ");
		sbSql.append(" TO_CHAR(A.UPD_DATE, 'yyyy-MM-dd hh24:mi:ss') AS UPD_DATE, ");
		sbSql.append(" A.UPD_USER_ID, ");
		sbSql.append(" A.STATUS, ");
		sbSql.append(" A.MEMO ");
		sbSql.append(" FROM JK_EMPLOYEE_SALARY A ");
		sbSql.append(" WHERE A.ENTERPRISE_USER_ID = ? ");
		sbSql.append(" ORDER BY A.USER_REAL_NAME ASC, A.UPD_DATE DESC ");
		resultList = super.executeQuery(sbSql.toString(), new Object[] { enterpriseUserId });
		if (resultList != null && resultList.size() > 0) {
			return resultList;
		} else {
			return new ModelList<Model<String, Object>>();
		}
	}

	/**
	 * @Title: getSalarySendHave
	 * @Description: TODO(判定当前月是否已发放)
	 * @param @param UserId 员工用户ID
	 * @param @param enterpriseUserId 企业用户ID
	 * @return boolean 返回类型
	 */
	public boolean getSalarySendHave(String UserId, String enterpriseUserId) {
		// True when a payment record exists for this employee and enterprise in the current
		// calendar month up to today.
		ModelList<Model<String, Object>> resultList = new ModelList<Model<String, Object>>();
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("SELECT ");
		sbSql.append(" \tA.USER_ID, ");
		sbSql.append(" \tA.USER_REAL_NAME, ");
		sbSql.append(" \tA.SALARY_AMOUNT, ");
		sbSql.append(" \tTO_CHAR(A.INS_DATE,'yyyy-MM-dd hh24:mi:ss') INS_DATE, ");
		sbSql.append(" \tA.MEMO, ");
		sbSql.append(" \tA.UPD_USER_ID ");
		sbSql.append(" FROM JK_EMPLOYEE_SALARY_RECORD A ");
		sbSql.append(" WHERE TRUNC(A.INS_DATE) <= TRUNC(SYSDATE)  ");
		sbSql.append("   AND A.USER_ID = ? ");
		sbSql.append("   AND A.ENTERPRISE_USER_ID = ? ");
		// The month window runs from the first day of the current month, built as 'yyyy-MM' plus
		// '-01', up to but excluding the same day one month later via ADD_MONTHS, so the last day
		// of the month is fully included.
		sbSql.append("   AND A.INS_DATE >= TO_DATE(TO_CHAR(SYSDATE, 'yyyy-MM') || '-01', 'yyyy-MM-dd') \n");
		sbSql.append("   AND A.INS_DATE < ADD_MONTHS(TO_DATE(TO_CHAR(SYSDATE, 'yyyy-MM') || '-01', 'yyyy-MM-dd'), 1) \n");

		resultList = super.executeQuery(sbSql.toString(), new Object[] { UserId, enterpriseUserId });
		if (resultList != null && resultList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @Title: getSalarySendHistory
	 * @Description: TODO(工资历史检索)
	 * @param @param enterpriseSalaryBean 员工工资信息
	 * @return ModelList<Model<String,Object>> 返回类型
	 */
	public ModelList<Model<String, Object>> getSalarySendHistory(EnterpriseSalaryBean enterpriseSalaryBean, long first, long max) {
		// Builds the history filter from whichever bean fields are non-empty; each value is
		// escaped with escapeSql and inlined, and the enterprise condition is always present.
		ModelList<Model<String, Object>> resultList = new ModelList<Model<String, Object>>();
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("SELECT ");
		sbSql.append(" \tA.USER_ID, ");
		sbSql.append(" \tA.USER_REAL_NAME, ");
		sbSql.append(" \tA.SALARY_AMOUNT, ");
		sbSql.append(" \tTO_CHAR(A.INS_DATE,'yyyy-MM-dd hh24:mi:ss') INS_DATE, ");
		sbSql.append(" \tA.MEMO, ");
		sbSql.append(" \tA.UPD_USER_ID ");
		sbSql.append(" FROM JK_EMPLOYEE_SALARY_RECORD A ");
		sbSql.append(" WHERE TRUNC(A.INS_DATE) <= TRUNC(SYSDATE)  ");
		sbSql.append(" AND A.ENTERPRISE_USER_ID='")
				.append(StringEscapeUtils.escapeSql(enterpriseSalaryBean.getEnterpriseUserId())).append("' ");
		if (!StringUtils.isEmpty(enterpriseSalaryBean.getUserId())) {
			sbSql.append("   AND A.USER_ID = '");
			sbSql.append(StringEscapeUtils.escapeSql(enterpriseSalaryBean.getUserId()));
			sbSql.append("' ");
		}
		if (!StringUtils.isEmpty(enterpriseSalaryBean.getReal_name())) {
			sbSql.append("   AND A.USER_REAL_NAME = '");
			sbSql.append(StringEscapeUtils.escapeSql(enterpriseSalaryBean.getReal_name()));
			sbSql.append("' ");
		}
		if (!StringUtils.isEmpty(enterpriseSalaryBean.getUpdUserId())) {
			sbSql.append("   AND A.UPD_USER_ID = '");
			sbSql.append(StringEscapeUtils.escapeSql(enterpriseSalaryBean.getUpdUserId()));
			sbSql.append("' ");
		}
		// Start and end dates must be in 'yyyy-MM-dd' form for TO_DATE; both bounds compare
		// truncated days, so the end date is inclusive.
		if (!StringUtils.isEmpty(enterpriseSalaryBean.getStartDate())) {
			sbSql.append("   AND TRUNC(A.INS_DATE)>=TRUNC(");
			sbSql.append("TO_DATE('");
			sbSql.append(StringEscapeUtils.escapeSql(enterpriseSalaryBean.getStartDate()));
			sbSql.append("','yyyy-MM-dd')) ");
		}
		if (!StringUtils.isEmpty(enterpriseSalaryBean.getEndDate())) {
			sbSql.append("   AND TRUNC(A.INS_DATE)<=TRUNC(");
			sbSql.append("TO_DATE('");
			sbSql.append(StringEscapeUtils.escapeSql(enterpriseSalaryBean.getEndDate()));
			sbSql.append("','yyyy-MM-dd')) ");
		}
		if (!StringUtils.isEmpty(enterpriseSalaryBean.getMemo())) {
			// The memo filter is a contains match: the text is wrapped in % on both sides.
			sbSql.append("   AND A.MEMO LIKE '%");
			sbSql.append(StringEscapeUtils.escapeSql(enterpriseSalaryBean.getMemo()));
			sbSql.append("%' ");
		}
		sbSql.append(" ORDER BY A.INS_DATE DESC ");

		resultList = super.executeQuery(sbSql.toString(), first, max);
		if (resultList != null && resultList.size() > 0) {
			return resultList;
		} else {
			return new ModelList<Model<String, Object>>();
		}
	}

	/**
	 * @Title: getUnSendList
	 * @Description: TODO(工资信息检索)
	 * @param @param enterpriseSalaryBean 员工工资信息
	 * @return ModelList<Model<String,Object>> 返回类型
	 */
	public ModelList<Model<String, Object>> getUnSendList(EnterpriseSalaryBean enterpriseSalaryBean) {
		// Selects rows that can still be paid: status null or '0' and an amount above zero after
		// NVL. A user id in the bean narrows the list to one employee.
		ModelList<Model<String, Object>> resultList = new ModelList<Model<String, Object>>();
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("SELECT ");
		sbSql.append(" A.USER_ID, ");
		sbSql.append(" A.ENTERPRISE_USER_ID, ");
		sbSql.append(" A.USER_REAL_NAME, ");
		sbSql.append(" A.USER_TYPE, ");
		sbSql.append(" A.SALARY_AMOUNT, ");
		sbSql.append(" TO_CHAR(A.INS_DATE, 'yyyy-MM-dd hh24:mi:ss') AS INS_DATE, ");
		sbSql.append(" TO_CHAR(A.UPD_DATE, 'yyyy-MM-dd hh24:mi:ss') AS UPD_DATE, ");
		sbSql.append(" A.UPD_USER_ID, ");
		sbSql.append(" A.STATUS, ");
		sbSql.append(" A.UP_FILE_ID, ");
		sbSql.append(" A.SMG_SEND_FLG, ");
		sbSql.append(" A.MEMO ");
		sbSql.append(" FROM JK_EMPLOYEE_SALARY A ");
		// Status '1' rows (already paid) and '2' rows (reset or newly added) are excluded here,
		// which is what keeps deliverySalary from paying the same row twice.
		sbSql.append(" WHERE (A.STATUS IS NULL OR A.STATUS='0') ");
		sbSql.append(" AND NVL(A.SALARY_AMOUNT, 0) > 0 ");
		sbSql.append(" AND A.ENTERPRISE_USER_ID = ? ");
		List<Object> params = new ArrayList<Object>();
		params.add(enterpriseSalaryBean.getEnterpriseUserId());
		if (enterpriseSalaryBean != null && !StringUtils.isEmpty(enterpriseSalaryBean.getUserId())) {
			sbSql.append(" AND A.USER_ID = ? ");
			params.add(enterpriseSalaryBean.getUserId());
		}

		resultList = super.executeQuery(sbSql.toString(), params.toArray());
		if (resultList != null && resultList.size() > 0) {
			return resultList;
		} else {
			return new ModelList<Model<String, Object>>();
		}
	}

	/**
	 * @Title: getEmployeeList
	 * @Description: TODO(公司员工检索)
	 * @param @param enterpriseUserId 企业用户ID
	 * @return ModelList<Model<String,Object>> 返回类型
	 */
	public ModelList<Model<String, Object>> getEmployeeList(String enterpriseUserId) {
		// Lists employees with bank card, bank name and phone. LEFT JOINs keep employees without
		// those records; an employee with several matching bank or phone rows appears once per
		// combination.
		ModelList<Model<String, Object>> resultList = new ModelList<Model<String, Object>>();
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("SELECT ");
		sbSql.append(" A.USER_ID, ");
		sbSql.append(" A.USER_REAL_NAME, ");
		sbSql.append(" A.USER_TYPE, ");
		sbSql.append(" A.SALARY_AMOUNT, ");
		sbSql.append(" TO_CHAR(A.INS_DATE, 'yyyy-MM-dd hh24:mi:ss') AS INS_DATE, ");
		sbSql.append(" TO_CHAR(A.UPD_DATE, 'yyyy-MM-dd hh24:mi:ss') AS UPD_DATE, ");
		sbSql.append(" A.UPD_USER_ID, ");
		sbSql.append(" A.STATUS, ");
		sbSql.append(" B.CARD_ID, ");
		sbSql.append(" C.BANK_NAME, ");
		sbSql.append(" AM.PHONE_NUMBER, ");
		sbSql.append(" A.MEMO ");
		sbSql.append(" FROM JK_EMPLOYEE_SALARY A ");
		sbSql.append("  LEFT JOIN USERS_ACCOUNT_BANK B ON A.USER_ID = B.USER_ID ");
		sbSql.append("   AND B.DEL_FLG='1' ");
		sbSql.append("  LEFT JOIN SITE_BANK C ON B.BANK_NAME=C.ID ");
		sbSql.append(" LEFT JOIN APPROVE_MOBILE AM ON A.USER_ID = AM.USER_ID ");
		sbSql.append(" WHERE A.ENTERPRISE_USER_ID = ? ");
		resultList = super.executeQuery(sbSql.toString(), new Object[] { enterpriseUserId });
		if (resultList != null && resultList.size() > 0) {
			return resultList;
		} else {
			return new ModelList<Model<String, Object>>();
		}
	}

	/**
	 * @Title: getEmployeeListForPaging
	 * @Description: TODO(公司员工检索)
	 * @param @param enterpriseUserId 企业用户ID
	 * @return ModelList<Model<String,Object>> 返回类型
	 */
	public ModelList<Model<String, Object>> getEmployeeListForPaging(String enterpriseUserId, long first, long max) {
		// Paged variant of getEmployeeList without the bank name join, ordered by newest
		// registration first; the enterprise id is escaped and inlined.
		ModelList<Model<String, Object>> resultList = new ModelList<Model<String, Object>>();
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("SELECT ");
		sbSql.append(" A.USER_ID, ");
		sbSql.append(" A.USER_REAL_NAME, ");
		sbSql.append(" A.USER_TYPE, ");
		sbSql.append(" A.SALARY_AMOUNT, ");
		sbSql.append(" TO_CHAR(A.INS_DATE, 'yyyy-MM-dd hh24:mi:ss') AS INS_DATE, ");
		sbSql.append(" TO_CHAR(A.UPD_DATE, 'yyyy-MM-dd hh24:mi:ss') AS UPD_DATE, ");
		sbSql.append(" A.UPD_USER_ID, ");
		sbSql.append(" A.STATUS, ");
		sbSql.append(" B.CARD_ID, ");
		sbSql.append(" AM.PHONE_NUMBER, ");
		sbSql.append(" A.MEMO ");
		sbSql.append(" FROM JK_EMPLOYEE_SALARY A ");
		sbSql.append("  LEFT JOIN USERS_ACCOUNT_BANK B ON A.USER_ID = B.USER_ID ");
		sbSql.append(" AND B.DEL_FLG='1' ");
		sbSql.append(" LEFT JOIN APPROVE_MOBILE AM ON A.USER_ID = AM.USER_ID ");
		sbSql.append(" WHERE A.ENTERPRISE_USER_ID='").append(StringEscapeUtils.escapeSql(enterpriseUserId)).append("' ");
		sbSql.append("  ORDER BY A.INS_DATE DESC ");
		resultList = super.executeQuery(sbSql.toString(), first, max);
		if (resultList != null && resultList.size() > 0) {
			return resultList;
		} else {
			return new ModelList<Model<String, Object>>();
		}
	}

	/**
	 * @Title: deliverySalary
	 * @Description: TODO(工资发放)
	 * @param @param enterpriseSalaryBean
	 * @return List<String> 返回类型
	 */
	public List<String> deliverySalary(EnterpriseSalaryBean enterpriseSalaryBean) {
		// Pays every pending salary row of the enterprise in one transaction: credits each
		// employee, writes a payment record, marks the row paid and adds to the employee's quota
		// total, then checks the enterprise balance, debits the total and commits only if it
		// sufficed.
		List<String> errorList = new ArrayList<String>();
		try {
			super.transactionBegin();
			// 初期发放对象数据取得
			ModelList<Model<String, Object>> userSalaryList = this.getUnSendList(enterpriseSalaryBean);
			if (userSalaryList != null && userSalaryList.size() > 0) {

				// 发放总额
				double moneyTotal = 0;
				// 发放人数
				int perCount = 0;
				// 文件
				int fileId = 0;
				// 短信发送对象
				List<Model<String, Object>> smsList = new ArrayList<Model<String, Object>>();
				for (Model<String, Object> model : userSalaryList) {
					EnterpriseSalaryBean salaryBean = new EnterpriseSalaryBean();
					// 非空判定
					double money = model.getDoubleValue("SALARY_AMOUNT");
					// getUnSendList already requires a positive amount; this check repeats it on
					// the value read back as a double.
					if (money > 0) {
						moneyTotal = moneyTotal + money;
						salaryBean.setAmount(money);
						perCount++;
						// Overwritten on each paid row, so the enterprise send record keeps the
						// file id of the last row processed.
						fileId = model.getIntValue("UP_FILE_ID");
						// 用户账户操作
						// 在用户账户中加钱
						salaryBean.setUserId(model.getStringValue("USER_ID"));
						salaryBean.setEnterpriseUserId(enterpriseSalaryBean.getEnterpriseUserId());
						salaryBean.setIpAddress(enterpriseSalaryBean.getIpAddress());
						salaryBean.setMemo(model.getStringValue("MEMO"));
						// Credits the employee's account before the balance check below; these
						// credits stand only if the transaction is later committed.
						this.operatorAccountForEmployee(salaryBean);
						// 发放记录表插入
						StringBuilder sbSql = new StringBuilder();
						sbSql = new StringBuilder();
						sbSql.append("INSERT INTO JK_EMPLOYEE_SALARY_RECORD (");
						sbSql.append(" USER_ID, ");
						sbSql.append(" USER_REAL_NAME, ");
						sbSql.append(" SALARY_AMOUNT, ");
						sbSql.append(" INS_DATE, ");
						sbSql.append(" MEMO, ");
						sbSql.append(" ENTERPRISE_USER_ID, ");
						sbSql.append(" UPD_USER_ID ) VALUES ( ");
						sbSql.append(" ?, ?, ?, SYSDATE, ?, ?, ?) ");
						super.execUpdate(sbSql.toString(), model.getStringValue("USER_ID"),
								model.getStringValue("USER_REAL_NAME"), model.getDoubleValue("SALARY_AMOUNT"),
								model.getStringValue("MEMO"), enterpriseSalaryBean.getEnterpriseUserId(),
								enterpriseSalaryBean.getEnterpriseUserId());
						// 工资表更新
						sbSql = new StringBuilder();
						sbSql.append("UPDATE JK_EMPLOYEE_SALARY T SET");
						sbSql.append(" T.STATUS = '1', ");
						sbSql.append(" T.UPD_USER_ID = ?, ");
						sbSql.append(" T.UPD_DATE = SYSDATE ");
						sbSql.append("  WHERE T.USER_ID = ?");
						sbSql.append("  AND T.ENTERPRISE_USER_ID = ?");
						// Marking the row '1' removes it from getUnSendList, so a repeated call in
						// the same state finds nothing to pay.
						super.execUpdate(sbSql.toString(), String.valueOf(enterpriseSalaryBean.getEnterpriseUserId()),
								String.valueOf(model.getStringValue("USER_ID")),
								String.valueOf(enterpriseSalaryBean.getEnterpriseUserId()));

						// 工资限额表更新
						Model<String, Object> quota = this.getSalaryQuota(model.getStringValue("USER_ID"));
						if (quota != null) {
							sbSql = new StringBuilder();
							sbSql.append("UPDATE JK_EMPLOYEE_SALARY_QUOTA T SET");
							sbSql.append(" T.QUOTA_AMOUNT = NVL(T.QUOTA_AMOUNT,0) + ?,");
							sbSql.append(" T.UPD_DATE = SYSDATE, ");
							sbSql.append(" T.UPD_USER_ID = ? ");
							sbSql.append("  WHERE T.USER_ID = ?");
							super.execUpdate(sbSql.toString(), model.getDoubleValue("SALARY_AMOUNT"),
									enterpriseSalaryBean.getEnterpriseUserId(),
									String.valueOf(model.getStringValue("USER_ID")));
						} else {
							sbSql = new StringBuilder();
							sbSql.append("INSERT INTO JK_EMPLOYEE_SALARY_QUOTA (");
							sbSql.append(" USER_ID, ");
							sbSql.append(" QUOTA_AMOUNT, ");
							sbSql.append(" UPD_DATE, ");
							sbSql.append(" UPD_USER_ID) VALUES ( ");
							sbSql.append(" ?, ");
							sbSql.append(" ?, ");
							sbSql.append(" SYSDATE, ");
							sbSql.append(" ?) ");
							super.execUpdate(sbSql.toString(), String.valueOf(model.getStringValue("USER_ID")),
									model.getDoubleValue("SALARY_AMOUNT"),
									String.valueOf(enterpriseSalaryBean.getEnterpriseUserId()));
						}
						// 短信发送
						String sendFlg = model.getStringValue("SMG_SEND_FLG");
						// Only employees flagged '1' in SMG_SEND_FLG are queued; messages go out
						// only after commit.
						if (!StringUtils.isEmpty(sendFlg) && "1".equals(sendFlg)) {
							smsList.add(model);
						}

					}
				}

				// 如果账户金额足够，生成发放记录表
				StringBuilder sbSql = new StringBuilder();
				sbSql.append("SELECT ");
				sbSql.append(" UA.BALANCE ");
				sbSql.append(" FROM USERS_ACCOUNT UA ");
				sbSql.append(" WHERE UA.USER_ID = ? ");
				ModelList<Model<String, Object>> accountList = super.executeQuery(sbSql.toString(),
						new Object[] { enterpriseSalaryBean.getEnterpriseUserId() });
				// A missing account row leaves the balance at 0, so the check below fails for any
				// positive total.
				double blance = 0;
				if (accountList != null && accountList.size() > 0) {
					blance = accountList.get(0).getDoubleValue("BALANCE");
				}

				// Strictly greater: a balance equal to the total is refused. Example: balance 1000
				// and total 1000 give the insufficient-funds message and no commit.
				if (blance > moneyTotal) {
					// 企业发放记录表
					sbSql = new StringBuilder();
					sbSql.append(" INSERT INTO JK_ENTERPRISE_SEND_RECORD (");
					sbSql.append(" ENTERPRISE_USER_ID, ");
					sbSql.append(" EMPLOYEE_COUNT, ");
					sbSql.append(" SALARY_AMOUNT, ");
					sbSql.append(" SEND_STATUS, ");
					sbSql.append(" INS_DATE, ");
					sbSql.append(" UPD_DATE, ");
					sbSql.append(" UPD_USER_ID, ");
					sbSql.append(" UP_FILE_ID) ");
					sbSql.append(" VALUES (");
					sbSql.append(" ?, ");
					sbSql.append(" ?, ");
					sbSql.append(" ?, ");
					sbSql.append(" '1', ");
					sbSql.append(" SYSDATE, ");
					sbSql.append(" SYSDATE, ");
					sbSql.append(" ?, ");
					sbSql.append(" ?) ");
					// One summary record per delivery: employee count, total amount and status
					// '1', with the enterprise as both owner and updater.
					super.execUpdate(sbSql.toString(), enterpriseSalaryBean.getEnterpriseUserId(), perCount,
							moneyTotal, enterpriseSalaryBean.getEnterpriseUserId(), String.valueOf(fileId));
					// 账户操作记录
					EnterpriseSalaryBean salaryBean = new EnterpriseSalaryBean();
					salaryBean.setAmount(moneyTotal);
					salaryBean.setUserId(enterpriseSalaryBean.getEnterpriseUserId());
					salaryBean.setEnterpriseUserId(enterpriseSalaryBean.getEnterpriseUserId());
					salaryBean.setIpAddress(enterpriseSalaryBean.getIpAddress());
					salaryBean.setMemo("员工福利发放");
					// Debits the enterprise with the total through the same updUsersAccount path
					// used for employees, differing in operator type "103" and bp flag "1".
					this.operatorAccountForEnterprise(salaryBean);
				} else {
					errorList.add("账户可用金额不足！");
				}
				// Commit happens only when the balance check passed; SMS messages are sent after
				// commit, so a send failure cannot undo the payment but is caught below and
				// reported.
				if (errorList.size() <= 0) {
					super.commit();
					for (Model<String, Object> smsModel : smsList) {
						this.sendMessage(smsModel);
					}
				}
			} else {
				errorList.add("没有待发放记录！");
			}
		} catch (Exception e) {
			// Catches any exception, not only DbException, so every failure ends up as a message
			// and the transaction is ended in finally without a commit.
			log.error("发生异常！", e);
			errorList.add("发生异常，请联系客服人员！");
		} finally {
			super.transactionEnd();
		}
		return errorList;
	}

	/**
	 * @param userId
	 * @Title: getSalaryQuota
	 * @Description: TODO(员工工资限额)
	 */
	private Model<String, Object> getSalaryQuota(String userId) {
		// Returns the first quota row for the user, or null when none exists; deliverySalary uses
		// null to choose insert over update.
		Model<String, Object> ret = null;
		// 员工工资限额
		StringBuilder sbSalaryQuota = new StringBuilder();
		sbSalaryQuota.append(" SELECT ESQ.QUOTA_AMOUNT FROM JK_EMPLOYEE_SALARY_QUOTA ESQ WHERE ESQ.USER_ID = ?");
		ModelList<Model<String, Object>> quotaList = super.executeQuery(sbSalaryQuota.toString(),
				new Object[] { userId });
		if (quotaList != null && quotaList.size() > 0) {
			ret = quotaList.get(0);
		}
		return ret;
	}

	/**
	 * @Title: operatorAccountForEmployee
	 * @Description: TODO(员工用户记录添加)
	 * @param @param enterpriseSalaryBean
	 * @return void 返回类型
	 */
	private void operatorAccountForEmployee(EnterpriseSalaryBean enterpriseSalaryBean) throws DbException {
		// Builds the credit for one employee: the amount from the bean, the enterprise as
		// operator, operator type "102" and bp flag "0", then applies it through the inherited
		// updUsersAccount.
		UsersAccountBean usersAccountBean = new UsersAccountBean();
		usersAccountBean.setUserId(enterpriseSalaryBean.getUserId());
		usersAccountBean.setMoney(enterpriseSalaryBean.getAmount());
		usersAccountBean.setOperatorUserId(enterpriseSalaryBean.getEnterpriseUserId());
		usersAccountBean.setLoginIp(enterpriseSalaryBean.getIpAddress());
		usersAccountBean.setRemark(enterpriseSalaryBean.getMemo());
		usersAccountBean.setOperatorType("102");
		usersAccountBean.setBpFlg("0");
		// 更新账户
		this.updUsersAccount(usersAccountBean);
	}

	/**
	 * @Title: operatorAccountForEnterprise
	 * @Description: TODO(企业用户记录添加)
	 * @param @param enterpriseSalaryBean
	 * @return void 返回类型
	 */
	private void operatorAccountForEnterprise(EnterpriseSalaryBean enterpriseSalaryBean) throws DbException {
		// Builds the enterprise debit: the account and operator are both the enterprise id, with
		// operator type "103" and bp flag "1".
		UsersAccountBean usersAccountBean = new UsersAccountBean();
		usersAccountBean.setUserId(enterpriseSalaryBean.getEnterpriseUserId());
		usersAccountBean.setMoney(enterpriseSalaryBean.getAmount());
		usersAccountBean.setOperatorUserId(enterpriseSalaryBean.getEnterpriseUserId());
		usersAccountBean.setLoginIp(enterpriseSalaryBean.getIpAddress());
		usersAccountBean.setRemark(enterpriseSalaryBean.getMemo());
		usersAccountBean.setOperatorType("103");
		usersAccountBean.setBpFlg("1");
		// 更新账户
		this.updUsersAccount(usersAccountBean);
	}

	/**
	 * Builds an SMS for one paid row; the bean's user id field receives the employee's real name,
	 * the phone comes from getUserPhoneNumber, and the text combines the formatted amount with the
	 * masked user id.
	 */
	public boolean sendMessage(Model<String, Object> model) throws DbException {
		SendSmsBean smsBean = new SendSmsBean();
		smsBean.setUserId(model.getStringValue("USER_REAL_NAME"));
		smsBean.setPhoneNumber(getUserPhoneNumber(model.getStringValue("USER_ID")));
		smsBean.setSendType(SendTypeEnum.MSG);
		smsBean.setSmsType(SmsTypeEnum.RECHARGE_OFFLINE);
		smsBean.setMoney(new StringBuilder(
				String.valueOf(NumberUtils.moneyFormat(model.getStringValue("SALARY_AMOUNT")))).append("元，平台账户")
						.append(strToConceal(model.getStringValue("USER_ID"))).append("收入:")
						.append(NumberUtils.moneyFormat(model.getStringValue("SALARY_AMOUNT"))).toString());
		SendSmsMessage.makeSmsMessage(smsBean);
		return false;
	}

	/**
	 * @Title: strToConceal
	 * @Description: TODO(内容脱敏)
	 * @param @param userId
	 * @return String 返回类型
	 */
	private static String strToConceal(String userId) {
		// Masks a user id for the message text. Example: "abcdef" becomes "ab***ef"; ids shorter
		// than four characters keep only the first one, so "ab" becomes "a***"; the empty string
		// is returned unchanged.
		String subUserId = "";
		if ("".equals(userId)) {
			return subUserId;
		}
		char[] charArray = userId.toCharArray();
		int len = charArray.length;
		if (len < 4) {
			subUserId = new StringBuilder(String.valueOf(String.valueOf(charArray[0]))).append("***").toString();
		} else {
			subUserId = new StringBuilder(String.valueOf(String.valueOf(charArray[0])))
					.append(String.valueOf(charArray[1])).append("***").append(String.valueOf(charArray[len - 2]))
					.append(String.valueOf(charArray[len - 1])).toString();
		}
		return subUserId;
	}
}
