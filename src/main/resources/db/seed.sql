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

-- 投之家: switch read by TzjInvestBiz.getSendTzjFlag ('1' = send to touzhijia)
INSERT INTO ADMIN_SYSTEM (APPLICATION_ID, CATEGORY_ID, GROUP_ID, NAME, VALUE, KEY_NAME, ORBY) VALUES ('GLOBAL','TZJ','SETTING','SEND_FLG','1','投之家推送开关',1);
-- Register, e-mail activation, forgotten password, bind e-mail: SMTP login for the mails
-- (SimpleMailSender authenticates: ADDRESS = user, PWD = DesCodeUtil.encrypt("mailpwd")), mobile registration on.
INSERT INTO ADMIN_SYSTEM (APPLICATION_ID, CATEGORY_ID, GROUP_ID, NAME, VALUE, KEY_NAME, ORBY) VALUES
 ('GLOBAL','SITE','EMAIL','ADDRESS','noreply@loan.example','SMTP用户名',4),
 ('GLOBAL','SITE','EMAIL','PWD','2012F2029D695A5A','SMTP密码',5),
 ('GLOBAL','REGIST','MOBILE','OPEN','1','手机注册开关',1);
-- Site content (SysSetMediator links/services, article types, CPI, 聚金宝 万份收益 setting).
INSERT INTO FRIENDLY_LINKS (LINK_ID, LINK_NAME, LINK_CONTENT, LINK_SORT, LINK_VALID_FLG) VALUES (1, 'Example', 'http://www.example.com', 1, '1');
INSERT INTO CUSTOMER_SERVICE (CUSTOMER_NAME, CUSTOMER_QQ_NUMBER, ORDY, VALID_FLG) VALUES ('在线客服', '10000', 1, '1');
INSERT INTO SITE_ARTICLES_TYPE (TYPE_ID, TYPE_NAME) VALUES ('1', '网站公告'), ('2', '媒体报道'), ('3', '帮助中心');
INSERT INTO SITE_ARTICLES (UID_ARTICLE_ID, ARTICLE_TITLE, ARTICLE_TYPE, TYPE_ID, AUTHOR, ARTICLE_BODY, PUBLISH_TIME)
 VALUES ('1', '网站上线', '1', '1', 'admin', '欢迎使用 Fenravik Loan。', NOW());
INSERT INTO CPI_RATE (YEARMONTH, CPI_RATE) VALUES ('2024-01', -0.8), ('2024-02', 0.7), ('2024-03', 0.1), ('2024-04', 0.3);
INSERT IGNORE INTO ADMIN_SYSTEM (APPLICATION_ID, CATEGORY_ID, GROUP_ID, NAME, VALUE, KEY_NAME, ORBY)
 VALUES ('GLOBAL', 'JUJINBAO', 'CONFIG', 'WAN_INTEREST', '1.25', '万份收益', 1);
-- Money pages: campaign switch, recharge fee/minimum, withdrawal fees/limits, VIP fees,
-- online payment (PAYMENT: the gateway stand-in at /ipspay of this site), site banks, areas.
INSERT INTO ADMIN_SYSTEM (APPLICATION_ID, CATEGORY_ID, GROUP_ID, NAME, VALUE, KEY_NAME, ORBY) VALUES
 ('GLOBAL','CONFIG','CONFIG','IS_SHOW','1','加息活动显示',1),
 ('GLOBAL','RECHARGE','FEE','MIN','0.5','充值手续费率(%)',1),
 ('GLOBAL','RECHARGE','FEE','MAX','50','充值手续费上限',2),
 ('GLOBAL','RECHARGE','FEE','ACCOUNT','100000','超过此金额按上限收费',3),
 ('GLOBAL','RECHARGE','AWARD','MIN_RECHARGE','10','最低充值金额',1),
 ('GLOBAL','CASH','FEE','RATE','0.5','提现费率(%)',1),
 ('GLOBAL','CASH','FEE','RATE_VIP','0.2','VIP提现费率(%)',2),
 ('GLOBAL','CASH','FEE','CASH_FIRST_TIME','24','第一时间段(小时)',3),
 ('GLOBAL','CASH','FEE','CASH_SECOND_TIME','72','第二时间段(小时)',4),
 ('GLOBAL','CASH','FEE','CASH_RATE_FIRST_TIME','1','第一时间段内充值款项费率(%)',5),
 ('GLOBAL','CASH','FEE','CASH_RATE_FIRST_TIME_VIP','0.8','VIP第一时间段内充值款项费率(%)',6),
 ('GLOBAL','CASH','FEE','CASH_RATE_SECOND_TIME','0.8','第二时间段内充值款项费率(%)',7),
 ('GLOBAL','CASH','FEE','CASH_RATE_SECOND_TIME_VIP','0.5','VIP第二时间段内充值款项费率(%)',8),
 ('GLOBAL','CASH','FEE','MAX_ACCOUNT','100','提现手续费上限',9),
 ('GLOBAL','CASH','FEE','CONST_FEE','2','当月再次提现固定手续费',10),
 ('GLOBAL','CASH','LIMIT','MAX_WITHDRAW_AMOUNT','50000','最大提现额度',1),
 ('GLOBAL','CASH','LIMIT','MAX_WITHDRAW_AMOUNT_VIP','200000','VIP最大提现额度',2),
 ('GLOBAL','VIP','EXPENSE','CHARGE_FLG','1','VIP收费',1),
 ('GLOBAL','VIP','EXPENSE','VIP','100','VIP费用',2),
 ('GLOBAL','VIP','EXPENSE','HIGH_VIP','300','高级VIP费用',3);
INSERT INTO PAYMENT (ID, CONFIG, NAME, PARENT_ID, STATUS) VALUES
 (1, 'Mer_code=000015&Mer_key=fenravik-ips-key&Url=/ipspay', '环迅支付', 0, '1'),
 (11, 'Gateway_Type=01', '工商银行', 1, '1'),
 (12, 'Gateway_Type=01', '建设银行', 1, '1');
INSERT INTO AREAS (ID, AREA_LEVEL, NAME, ORBY, PARENT_ID) VALUES
 (110000, 1, '北京市', 1, 0), (310000, 1, '上海市', 2, 0), (110100, 2, '北京市辖区', 1, 110000), (310100, 2, '上海市辖区', 1, 310000);
INSERT INTO SITE_BANK (ID, ACCOUNT_USER, BANK_BRANCH_NAME, BANK_CARD_CD, BANK_NAME, BANK_TYPE, BRANCH_NAME, CITY, PROVINCE, STATUS) VALUES
 (1, 'Fenravik 网络科技有限公司', '北京分行', '6222020200000000001', '工商银行', '1', '朝阳支行', '110100', '110000', '1'),
 (11, NULL, NULL, NULL, '工商银行', '2', NULL, NULL, NULL, '1'),
 (12, NULL, NULL, NULL, '建设银行', '2', NULL, NULL, NULL, '1'),
 (13, NULL, NULL, NULL, '招商银行', '2', NULL, NULL, NULL, '1');

-- Points shop, points history: shop-point kinds (8 = points per yuan of a price), goods categories and goods
INSERT IGNORE INTO COMMODITY_CREDIT_SETTING (CREDIT_CD, CREDIT_NAME, CREDIT_COUNT) VALUES
 ('2', '充值', 100), ('4', '还款', 100), ('8', '积分兑换比例', 100), ('9', '购买商品', 0);
INSERT INTO COMMODITY_DIST (COMMODITY_DIST_ID, COMMODITY_DIST_NAME) VALUES ('01', '生活用品'), ('02', '数码产品');
INSERT INTO COMMODITY_BASE_INFO (COMMODITY_ID, COMMODITY_NAME, COMMODITY_DESCRIBE, COMMODITY_DIST_ID, DELETE_FLAG) VALUES
 ('G001', '保温杯', '不锈钢保温杯 500ml', '01', '0'), ('G002', '雨伞', '折叠雨伞', '01', '0'), ('G003', '充电宝', '10000mAh 移动电源', '02', '0');
INSERT INTO COMMODITY_SAIL_INFO (COMMODITY_ID, MARKET_PRICE, MEMBER_PRICE, VIP_MEMBER_PRICE, MARKET_CREDIT_PRICE, STOCK_COUNT, SOLD_COUNT, POSTAGE_FREE) VALUES
 ('G001', 59, 49, 45, 4900, 20, 3, '1'), ('G002', 39, 29, 25, 2900, 2, 1, '1'), ('G003', 129, 99, 89, 9900, 10, 5, '0');
-- Loan market, loan page, investing, 聚金宝, loan agreement: 聚金宝 settings (GarvizoBaoMediator,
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
-- Borrowing: borrow fee % (CommonAdminMediator.getTransactionFeeInfo), repayment points per yuan
-- (updCredit code 4), required-document types (BorrowStepMediator.getFormatList, RoleCheckMediator.getDocInfo),
-- the risk-fund account (updVenture).
INSERT INTO ADMIN_SYSTEM (APPLICATION_ID, CATEGORY_ID, GROUP_ID, NAME, VALUE, KEY_NAME, ORBY) VALUES
 ('GLOBAL','BORROW','TRANSACTION','GENERAL','2','普通用户借款手续费(%)',1),
 ('GLOBAL','BORROW','TRANSACTION','VIP','1','VIP借款手续费(%)',2);
INSERT IGNORE INTO COMMODITY_CREDIT_SETTING (CREDIT_CD, CREDIT_NAME, CREDIT_COUNT) VALUES ('4', '还款', 100);
INSERT INTO USERS_ATTESTATIONS_TYPE (ATTESTATION_CD, ATTESTATION_NAME, ATTESTATION_TYPE, ATTESTATION_ORDER, USE_LIST) VALUES
 ('21', '身份证', '02', 1, '1'), ('22', '收入证明', '02', 2, '1'), ('31', '房产证明', '03', 3, '1');
INSERT INTO BORROW_VENTURE (TOTAL_AMOUNT) VALUES (0);

-- Verification and profile: verification/document types, credit ranks, one more province (besides the money pages' area codes),
-- coin reward for a phone verified after the identity (TCC_COIN_CONFIG TYPE=4); phone switch: the registration's REGIST/MOBILE row.
INSERT IGNORE INTO USERS_ATTESTATIONS_TYPE (ATTESTATION_CD, ATTESTATION_NAME, ATTESTATION_TYPE, DEFAULT_CREDIT, ATTESTATION_ORDER, USE_LIST) VALUES
 ('01','手机认证','01',10,1,'0'), ('02','实名认证','01',10,2,'0'), ('03','学历认证','01',5,3,'0'),
 ('04','个人资料','01',5,4,'0'), ('05','视频认证','01',5,5,'0'),
 ('11','身份证明','02',10,11,'1'), ('12','工作证明','02',10,12,'1'), ('13','收入证明','02',10,13,'1'),
 ('21','房产证明','03',20,21,'1'), ('22','购车证明','03',10,22,'1');
INSERT IGNORE INTO CREDIT_RANK (CREDIT_TYPE_ID, POINT_START, POINT_END) VALUES (1,0,99), (2,100,199), (3,200,499), (4,500,999999);
INSERT IGNORE INTO AREAS (ID, AREA_LEVEL, NAME, ORBY, PARENT_ID) VALUES
 (440000,1,'广东省',3,0), (440100,2,'广州市',1,440000), (440300,2,'深圳市',2,440000);
INSERT IGNORE INTO TCC_COIN_CONFIG (`KEY`, `TYPE`, `VALUE`) VALUES ('REWARD_FLG',4,'1'), ('REWARD_VALUE',4,'10');
-- My investments, debt transfer, auto-invest: transfer fee % (GENERAL/VIP), free transfers a month and days a
-- loan is held before its debts may be transferred (BorrowTransferMediator); highest auto-invest rate (UserBorrowAutoMediator);
-- 聚金宝 product name in my holdings (UserBorrowTenderMediator); credit classes offered in the auto-invest rule (CREDIT_LIMIT
-- named after the CREDIT_RANK ranges above).
INSERT INTO ADMIN_SYSTEM (APPLICATION_ID, CATEGORY_ID, GROUP_ID, NAME, VALUE, KEY_NAME, ORBY) VALUES
 ('GLOBAL','BORROW','TRANSFER','GENERAL','0.5','债权转让手续费(%)',1),
 ('GLOBAL','BORROW','TRANSFER','VIP','0.3','VIP债权转让手续费(%)',2),
 ('GLOBAL','BORROW','TRANSFER','FREETIMES','1','每月免费转让次数',3),
 ('GLOBAL','BORROW','TRANSFER','KEEPDAYS','10','借款成立后持有天数',4),
 ('GLOBAL','BORROW','AUTO','RATE','24','自动投标最高利率(%)',1),
 ('GLOBAL','JUJINBAO','CONFIG','PRODUCT_NAME','聚金宝','产品名称',5);
INSERT INTO CREDIT_LIMIT (LIMIT_ID, LIMIT_NAME, POINT_START, POINT_END) VALUES
 (1, 'HR', 0, 99), (2, 'C', 100, 199), (3, 'B', 200, 499), (4, 'A', 500, 999999);
