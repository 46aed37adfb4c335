/*
 * Carries a list of point tasks along with a top-pin flag and a download point amount. The flag
 * and the amount are stored as strings and converted to int through ConvertUtil on each read,
 * while each task keeps its numbers as plain ints.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;
import java.util.List;

public class IntegralTaskListModel implements Serializable {
	private String isSetTop;//是否置顶购买积分提示：1置顶显示，0收起
	private List<PointNumTask> pointNumTaskList;

	public int getIsSetTop() {
		return ConvertUtil.toInt(isSetTop);
	}

	public void setIsSetTop(String isSetTop) {
		this.isSetTop = isSetTop;
	}

	public List<PointNumTask> getPointNumTaskList() {
		return pointNumTaskList;
	}

	public void setPointNumTaskList(List<PointNumTask> pointNumTaskList) {
		this.pointNumTaskList = pointNumTaskList;
	}

	private String downLoadPointNum;//客户端下载赠送积分数
	public int getDownLoadPointNum() {
		return ConvertUtil.toInt(downLoadPointNum);
	}

	public void setDownLoadPointNum(String downLoadPointNum) {
		this.downLoadPointNum = downLoadPointNum;
	}

	/**
	 * A non-static inner class, so each instance holds a reference to an enclosing
	 * IntegralTaskListModel: creating one needs such an instance, and serializing a task also
	 * writes that outer object.
	 */
	public class PointNumTask implements Serializable {
		private String subTitle;
		private String title;
		private String picUrl;
		/**
		 * Unlike the outer fields, the task numbers are plain ints and come back exactly as set,
		 * with no conversion.
		 */
		private int sendPointNum;
		private int taskType;
		private int isCompleted;

		public String getSubTitle() {
			return subTitle;
		}

		public void setSubTitle(String subTitle) {
			this.subTitle = subTitle;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public int getSendPointNum() {
			return sendPointNum;
		}

		public void setSendPointNum(int sendPointNum) {
			this.sendPointNum = sendPointNum;
		}

		public int getTaskType() {
			return taskType;
		}

		public void setTaskType(int taskType) {
			this.taskType = taskType;
		}

		public int getIsCompleted() {
			return isCompleted;
		}

		public void setIsCompleted(int isCompleted) {
			this.isCompleted = isCompleted;
		}
	}

}
