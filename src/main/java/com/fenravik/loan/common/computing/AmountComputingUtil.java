/*
 * Computes loan repayment figures into a mutable bean: two public entry points dispatch on its
 * computing type, one filling the requested period's interest, principal, payment and remaining
 * principal, the other filling total interest. Each private method derives a periodic rate from
 * the annual rate and period unit, applies an equal-principal, equal-installment, single-payment
 * or interest-only formula, and rounds half-up to two decimals. The bean is both input and output,
 * so later steps read fields written earlier; the equal-principal period calculation relies on the
 * total-interest pass running first.
 */
package com.fenravik.loan.common.computing;

import com.fenravik.loan.common.bean.PrincipalInterestBean;

import java.math.BigDecimal;

/**
 * <p>
 * 还款计算工具类
 * 计算方式:
 *   1：本金平均2：本息平均3：一次性4：按月付息
 * 期限单位:
 *   1：按月2：按季3：按天
 * 计算结果存放在bean中
 * </p>
 * 
 **/
public class AmountComputingUtil {
	
	/**
	 * <p>
	 * 计算当期利息、本金、本息及剩余本金
	 * @param bean 实体bean
	 * </p>
	 * 
	 */
	public static void getPrincipalInterestBean(PrincipalInterestBean bean){
		// Unknown types fall back to equal installments, as the total computation below does too.
		switch(bean.getComputingType()){
		case 1:
			principal(bean);
			break;
		case 2:
			interest(bean);
			break;
		case 3:
			oneOff(bean);
			break;
		case 4:
			monthInterest(bean);
			break;
		default:
			interest(bean);
			break;
		}
	}

	/**
	 * <p>
	 * 计算总利息
	 * @param bean 实体bean
	 * </p>
	 * 
	 */
	public static void getTotalInterestBean(
			PrincipalInterestBean bean) {
		switch(bean.getComputingType()){
		case 1:
			principalTotal(bean);
			break;
		case 2:
			interestTotal(bean);
			break;
		case 3:
			oneOffTotal(bean);
			break;
		// The interest-only type shares the single-payment total, which also overwrites principal,
		// payment and remaining principal, not just interest.
		case 4:
			oneOffTotal(bean);
			break;
		default:
			interestTotal(bean);
			break;
		}
	}

	/**
	 * <p>
	 * 计算月利率
	 * @param rate 年利率
	 * @param repaymentType 还款类型(1:按月2：按季:3：按天)
	 * @return double
	 * </p>
	 * 
	 */
	private static double resMonthRate(double rate,int repaymentType){
		// Divides the annual rate by periods per year, with a 360-day year for the daily unit:
		// 0.12 gives 0.01 monthly, 0.03 quarterly, about 0.000333 daily.
		switch(repaymentType){
		case 1:
			rate = rate/12;
			break;
		case 2:
			rate = rate/4;
			break;
		case 3:
			rate = rate/360;
			break;
		default:
			rate = rate/12;
			break;
		}
		return rate;
	}
	
	/**
	 * <p>
	 * double类型转换
	 * @param val 需要转换的金额
	 * @param scale 小数位数
	 * @param roundingMode 舍入模式
	 * @return double
	 * </p>
	 * 
	 */
	private static double decimalConverter(double val, int scale, int roundingMode){
		// The double constructor keeps the exact binary value, so half-up rounding acts on that
		// expansion rather than on the decimal text.
		BigDecimal bigVal = new BigDecimal(val);
	    bigVal = bigVal.setScale(scale, roundingMode);
	    return bigVal.doubleValue();
	}
	
	/**
	 * <p>
	 * 本金平均方式计算总利息
	 * @param bean 实体bean
	 * </p>
	 * 
	 */
	private static void principalTotal(PrincipalInterestBean bean){
		double monthPri = bean.getTotalMoeny()/bean.getTotalIssue();// 每月还款本金
		double monRate = resMonthRate(bean.getRate(),bean.getRepaymentType());// 月利率
		// The periodic rate is rounded to six places here, unlike the equal-installment path, so a
		// daily 0.12/360 becomes 0.000333.
		monRate = decimalConverter(monRate, 6, BigDecimal.ROUND_HALF_UP);
		double interest = 0;  // 当期利息
		double interestTotal = 0; // 利息累计
		for(int i=1;i<=bean.getTotalIssue();i++){
			// Interest is charged on principal still owed: 1200 over 12 periods at 0.01 gives 12
			// in period 1, 11 in period 2, and 78 in total.
			interest = (bean.getTotalMoeny()-monthPri*(i-1))*monRate;
			interestTotal += interest;
		}
		bean.setInterest(decimalConverter(interestTotal, 2, BigDecimal.ROUND_HALF_UP));
	}
	
	/**
	 * <p>
	 * 本金平均方式计算还款金额
	 * @param bean 实体bean
	 * </p>
	 * 
	 */
	private static void principal(PrincipalInterestBean bean){
		// Stores total interest in the bean first; the last-period branch reads it back to absorb
		// rounding.
		getTotalInterestBean(bean);
		double monthPri = bean.getTotalMoeny()/bean.getTotalIssue();// 每月还款本金
		double monRate = resMonthRate(bean.getRate(),bean.getRepaymentType());// 月利率
		monRate = decimalConverter(monRate, 6, BigDecimal.ROUND_HALF_UP);
		double interest = 0;  // 当期利息
		double totalRate = 0; // 利息累计
		double totalPri = 0; // 本金累计
		double isRate = 0; // 当期利息(舍入)
		double isPri = 0; // 当期本金(舍入)
		for(int i=1;i<=bean.getTotalIssue();i++){
			interest = (bean.getTotalMoeny()-monthPri*(i-1))*monRate;
			isRate = decimalConverter(interest, 2, BigDecimal.ROUND_HALF_UP);
			isPri = decimalConverter(monthPri, 2, BigDecimal.ROUND_HALF_UP);
			// Only a requested last period uses totals minus the rounded amounts already
			// accumulated, so periods sum exactly; in the 1200 example its interest is 78 minus
			// 77, giving 1. If the requested period is outside 1..total, no per-period field is
			// set and interest keeps the total.
			if(i==bean.getTotalIssue() && i==bean.getIssue()){
				// 最后一期：总额减去已累计部分
				bean.setInterest(decimalConverter(bean.getInterest()-totalRate, 2, BigDecimal.ROUND_HALF_UP));
				bean.setPrincipal(decimalConverter(bean.getTotalMoeny()-totalPri, 2, BigDecimal.ROUND_HALF_UP));
				bean.setPrincipalInterest(decimalConverter(bean.getInterest()+bean.getPrincipal(), 2, BigDecimal.ROUND_HALF_UP));
				bean.setSurplusPrincipal(0);
			}else{
				if(i==bean.getIssue()){
					bean.setInterest(isRate);
					bean.setPrincipal(isPri);
					// The payment rounds the unrounded sum, so it can differ by a cent from the
					// stored interest plus principal.
					bean.setPrincipalInterest(decimalConverter(monthPri+interest, 2, BigDecimal.ROUND_HALF_UP));
					bean.setSurplusPrincipal(decimalConverter((bean.getTotalMoeny()-monthPri*i), 2, BigDecimal.ROUND_HALF_UP));
				}
			}
			// 利息,本金累计
			totalRate += isRate;
			totalPri += isPri;
		}
		
	}
	
	/**
	 * <p>
	 * 本息平均方式计算总利息
	 * @param bean 实体bean
	 * </p>
	 * 
	 */
	private static void interestTotal(PrincipalInterestBean bean){
		double monRate = resMonthRate(bean.getRate(),bean.getRepaymentType());// 月利率
		// Total interest is periods times the annuity payment minus principal: 1000 over 2 periods
		// at 0.01 gives a payment of 507.51 and interest of 15.02. The zero-rate check avoids
		// dividing zero by zero.
		double interest = monRate == 0 ? 0 : (bean.getTotalIssue()*bean.getTotalMoeny()*monRate
				* Math.pow(1+monRate, bean.getTotalIssue())/ (Math.pow(1+monRate, bean.getTotalIssue())-1)) - bean.getTotalMoeny();
		bean.setInterest(decimalConverter(interest, 2, BigDecimal.ROUND_HALF_UP));
	}
	/**
	 * <p>
	 * 本息平均方式计算还款金额
	 * @param bean 实体bean
	 * </p>
	 * 
	 */
	private static void interest(PrincipalInterestBean bean){
				
		double monRate = resMonthRate(bean.getRate(),bean.getRepaymentType());// 月利率
		double monInterest = monRate == 0 ? bean.getTotalMoeny()/bean.getTotalIssue()
				: bean.getTotalMoeny()*monRate
				* Math.pow(1+monRate, bean.getTotalIssue())
				/ (Math.pow(1+monRate, bean.getTotalIssue())-1);// 月本息
		bean.setPrincipalInterest(decimalConverter(monInterest, 2, BigDecimal.ROUND_HALF_UP));
		// Interest for period k is P*r*((1+r)^n-(1+r)^(k-1))/((1+r)^n-1); in the example period 1
		// gives 10 and period 2 about 5.02.
		double interest = monRate == 0 ? 0 : bean.getTotalMoeny()*monRate*(Math.pow(1+monRate, bean.getTotalIssue())
				- Math.pow(1+monRate, bean.getIssue()-1))/ (Math.pow(1+monRate, bean.getTotalIssue())-1);// 当期利息
		bean.setInterest(decimalConverter(interest, 2, BigDecimal.ROUND_HALF_UP));
		// Uses the unrounded payment and interest, rounding only once.
		bean.setPrincipal(decimalConverter(monInterest-interest, 2, BigDecimal.ROUND_HALF_UP));
		// 剩余本金
		// 剩余本金算法：本金*(1+月利率)^当前期数-月本息*[(1+月利率)^当前期数-1]/月利率
		double	surplusPrincipal = monRate == 0 ? bean.getTotalMoeny()-monInterest*bean.getIssue()
					: bean.getTotalMoeny()*Math.pow(1+monRate, bean.getIssue())
					-monInterest*(Math.pow(1+monRate, bean.getIssue())-1)/monRate;
		// After period 1 of the example this is 1010 minus 507.51, giving 502.49.
		bean.setSurplusPrincipal(decimalConverter(surplusPrincipal, 2, BigDecimal.ROUND_HALF_UP));
		
	}

	/**
	 * 一次性方式计算总利息及本息
	 * 
	 * @param bean
	 */
	private static void oneOffTotal(PrincipalInterestBean bean){
		double monRate = resMonthRate(bean.getRate(),bean.getRepaymentType());// 月利率
		// Simple interest on the full principal for each period, with no compounding.
		double interest = (bean.getTotalMoeny()*monRate) * bean.getTotalIssue();
		bean.setInterest(decimalConverter(interest, 2, BigDecimal.ROUND_HALF_UP));
		bean.setPrincipal(bean.getTotalMoeny());
		bean.setPrincipalInterest(bean.getPrincipal() + bean.getInterest());
		bean.setSurplusPrincipal(0L);
	}
	
	/**
	 * 一次性计算还款金额
	 * 
	 * @param bean
	 */
	private static void oneOff(PrincipalInterestBean bean){
		
		double monRate = resMonthRate(bean.getRate(),bean.getRepaymentType());// 月利率
		// Uses the requested period number rather than the total, so interest covers only the
		// periods up to it.
		double interest = (bean.getTotalMoeny()*monRate) * bean.getIssue();
		bean.setInterest(decimalConverter(interest, 2, BigDecimal.ROUND_HALF_UP));
		bean.setPrincipal(bean.getTotalMoeny());
		bean.setPrincipalInterest(bean.getPrincipal() + bean.getInterest());
		bean.setSurplusPrincipal(0L);
	}
	
	/**
	 * 按月付息还款金额 注意：按月付息最后一期包含本金
	 * 
	 * @param bean
	 */
	private static void monthInterest(PrincipalInterestBean bean){
		
		double monRate = resMonthRate(bean.getRate(),bean.getRepaymentType());// 月利率
		double interest = (bean.getTotalMoeny()*monRate);
		bean.setInterest(decimalConverter(interest, 2, BigDecimal.ROUND_HALF_UP));
		// Every period but the last pays interest only and leaves the full principal owed; the
		// last also repays the whole principal.
		if(bean.getIssue() != bean.getTotalIssue()){
			bean.setPrincipal(0);
			bean.setPrincipalInterest(bean.getPrincipal() + bean.getInterest());
			bean.setSurplusPrincipal(bean.getTotalMoeny());
		}else{
			bean.setPrincipal(bean.getTotalMoeny());
			bean.setPrincipalInterest(bean.getPrincipal() + bean.getInterest());
			bean.setSurplusPrincipal(0L);
		}
		
	}
	
}
