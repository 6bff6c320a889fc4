SET NAMES utf8mb4;
-- Site settings read by AbstractSysSetMediator, CommonAttestMediator/UserForgotPasswordMediator (mail), BorrowMediator (rates).
INSERT INTO ADMIN_SYSTEM (APPLICATION_ID, CATEGORY_ID, GROUP_ID, NAME, VALUE, KEY_NAME, ORBY) VALUES
 ('GLOBAL','SYS','SETTING','NAME','Fenravik Loan','网站名称',1),
 ('GLOBAL','SYS','SETTING','LOGO','','网站LOGO',2),
 ('GLOBAL','SYS','SETTING','KEYWORDS','P2P,借贷,投资','关键字',3),
 ('GLOBAL','SYS','SETTING','DESCRIPTION','P2P lending demo site','描述',4),
 ('GLOBAL','SYS','SETTING','BEIAN','','备案号',5),
 ('GLOBAL','SYS','SETTING','URL','http://localhost:8080','网站地址',6),
 ('GLOBAL','SYS','SETTING','OPEN','1','关站开关',7),
 ('GLOBAL','SYS','SETTING','CLOSEMSG','网站维护中','关站提示信息',8),
 ('GLOBAL','LANDING','SETTING','NAME','Fenravik Loan','网站名称',1),
 ('GLOBAL','LANDING','SETTING','KEYWORDS','P2P,借贷,投资','关键字',2),
 ('GLOBAL','LANDING','SETTING','DESCRIPTION','P2P lending demo site','描述',3),
 ('GLOBAL','SITE','EMAIL','SMTP','localhost','SMTP服务器',1),
 ('GLOBAL','SITE','EMAIL','PORT','2525','SMTP端口',2),
 ('GLOBAL','SITE','EMAIL','SENDERMAIL','noreply@loan.example','发件人',3);
INSERT INTO ADMIN_SYSTEM (APPLICATION_ID, CATEGORY_ID, GROUP_ID, NAME, VALUE, ORBY)
 SELECT 'GLOBAL', c.CAT, g.GRP, n.NM, CASE c.CAT WHEN 'RATE' THEN n.RATE ELSE n.AMT END, n.ORBY
   FROM (SELECT 'RATE' CAT UNION ALL SELECT 'LOANACCOUNT') c
  CROSS JOIN (SELECT 'CREDIT' GRP UNION ALL SELECT 'MORTGAGE' UNION ALL SELECT 'NETWORTH'
              UNION ALL SELECT 'GUARANTEE' UNION ALL SELECT 'SECOND' UNION ALL SELECT 'WANDER') g
  CROSS JOIN (SELECT 'MIN' NM, '5' RATE, '1000' AMT, 1 ORBY UNION ALL SELECT 'MAX', '24', '1000000', 2) n;
INSERT INTO COMMODITY_CREDIT_SETTING (CREDIT_CD, CREDIT_NAME, CREDIT_COUNT) VALUES ('6', '登录', 1);

-- Demo user: demo / demo123 (or phone 13800000000, or demo@example.com). Password = DesCodeUtil.encrypt("demo123").
SET @PWD = '1AE3EFC7CBA3A8A3';
INSERT INTO USERS (USER_ID, NICK_NAME, USER_PWD, MAIL_ADDRESS, VALID_FLG) VALUES ('demo', 'demo', @PWD, 'demo@example.com', '0');
INSERT INTO USERS_MAIL (USER_ID, MAIL_ADDRESS, VERIFY_FLG) VALUES ('demo', 'demo@example.com', '1');
INSERT INTO APPROVE_MOBILE (USER_ID, PHONE_NUMBER, VERIFY_FLG, INS_USER_ID, UPD_USER_ID) VALUES ('demo', '13800000000', '1', 'demo', 'demo');
INSERT INTO USERS_ATTESTATION (USER_ID, MOBILE_FLG) VALUES ('demo', '1');
INSERT INTO USERS_LOG (USER_ID, LOGIN_TIEMS) VALUES ('demo', 0);
INSERT INTO USERS_ACCOUNT (USER_ID, TRADE_PWD, CASH_PWD) VALUES ('demo', @PWD, @PWD);
INSERT INTO USERS_CREDIT (USER_ID, UPD_USER_ID) VALUES ('demo', 'demo');
INSERT INTO BORROW_QUOTA (USER_ID, QUOTA_TYPE) VALUES ('demo','1'),('demo','2'),('demo','4'),('demo','6'),('demo','7'),('demo','8');

-- Issue 5 (loan market, loan page, investing, 聚金宝, loan agreement): 聚金宝 settings (GarvizoBaoMediator,
-- BorrowTenderMediator.canTenderBorrow) and the overdue rules shown in the loan agreement (BorrowAgreementMediator).
INSERT IGNORE INTO ADMIN_SYSTEM (APPLICATION_ID, CATEGORY_ID, GROUP_ID, NAME, VALUE, KEY_NAME, ORBY) VALUES
 ('GLOBAL','JUJINBAO','CONFIG','MAX_LIMIT','50000','投资上限',1),
 ('GLOBAL','JUJINBAO','CONFIG','BEGIN_TIME','08','开放时间',2),
 ('GLOBAL','JUJINBAO','CONFIG','END_TIME','16','截止时间',3),
 ('GLOBAL','JUJINBAO','CONFIG','WAN_INTEREST','1.2','万份收益',4),
 ('GLOBAL','BORROW','OVERDUE','PENALTY1','0.05','逾期罚息(3天以内,%/天)',1),
 ('GLOBAL','BORROW','OVERDUE','PENALTY2','0.1','逾期罚息(3天至30天,%/天)',2),
 ('GLOBAL','BORROW','OVERDUE','PENALTY3','0.15','逾期罚息(31天至90天,%/天)',3),
 ('GLOBAL','BORROW','OVERDUE','PENALTY4','0.2','逾期罚息(90天以上,%/天)',4),
 ('GLOBAL','BORROW','OVERDUE','MANAGEMENT1','0.1','逾期管理费(4天至10天,%/天)',5),
 ('GLOBAL','BORROW','OVERDUE','MANAGEMENT2','0.2','逾期管理费(11天至30天,%/天)',6),
 ('GLOBAL','BORROW','OVERDUE','MANAGEMENT3','0.3','逾期管理费(31天至90天,%/天)',7),
 ('GLOBAL','BORROW','OVERDUE','MANAGEMENT4','0.5','逾期管理费(90天以上,%/天)',8),
 ('GLOBAL','BORROW','OVERDUE','CREDIT','100','逾期积分兑换比例',9);
