/*
 * Groups a list of PhotosModel entries with a total and an album date. The fields are
 * package-private, so code in the same package can bypass the accessors, and the list setter
 * stores the reference it is given.
 */
package com.android.zalletix.model;

import java.util.ArrayList;

public class Newphotos {
	int total;
	String albumDate;
	ArrayList<PhotosModel> albumList;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getAlbumDate() {
		return albumDate;
	}

	public void setAlbumDate(String albumDate) {
		this.albumDate = albumDate;
	}

	public ArrayList<PhotosModel> getAlbumList() {
		return albumList;
	}

	public void setAlbumList(ArrayList<PhotosModel> albumList) {
		this.albumList = albumList;
	}

	@Override
	public String toString() {
		return "Newphotos [total=" + total + ", albumDate=" + albumDate
				+ ", albumList=" + albumList + "]";
	}
}
