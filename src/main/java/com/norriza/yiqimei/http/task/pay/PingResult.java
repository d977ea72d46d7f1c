/*
 * Plain holder for a payment reply with an iszhifu integer and a charge string, plus getters,
 * setters and a toString that prints both.
 */
package com.norriza.yiqimei.http.task.pay;

public class PingResult {
	private int iszhifu;
	private String charge;
	
	@Override
	public String toString() {
		return "PingResult [iszhifu=" + iszhifu + ", charge=" + charge + "]";
	}
	
	public int getIszhifu() {
		return iszhifu;
	}
	public void setIszhifu(int iszhifu) {
		this.iszhifu = iszhifu;
	}
	public String getCharge() {
		return charge;
	}
	public void setCharge(String charge) {
		this.charge = charge;
	}	
}
