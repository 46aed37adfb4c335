package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

/**
 * 个人资料
 */
public class MyInfoModel {

	private String nickName;
	private String fullName;
	private String birthDay;
	private String sex;
	private String address;
	private String phone;
	private String logo;
	/**
	 * 完善资料可获得的积分
	 */
	private String integralNum;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	/**
	 * "x" 女，"y" 男，或已换成 "女"/"男"
	 */
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getLogo() {
		return logo;
	}

	public double getIntegralNum() {
		return ConvertUtil.toDouble(integralNum);
	}
}
