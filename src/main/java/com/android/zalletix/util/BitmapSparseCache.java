/*
 * Stores bitmaps under int positions in a SparseArray, keeping the positions contiguous when one
 * is removed.
 */
package com.android.zalletix.util;

import android.graphics.Bitmap;
import android.util.SparseArray;

public class BitmapSparseCache {
	private SparseArray<Bitmap> bitmaps;
	public BitmapSparseCache() {
		bitmaps = new SparseArray<Bitmap>();
	}
	public void putBitmap(int position,Bitmap bitmap){
		bitmaps.put(position, bitmap);
	}
	public void removeBitmap(int position){
		int count = bitmaps.size();
		bitmaps.remove(position);
		
		// This assumes keys 0..count-1. Example: with keys 0-3, removing 1 moves keys 2 and 3 down
		// to 1 and 2, then drops key 3.
		for(int i=position;i<count-1;i++){
			bitmaps.put(i, bitmaps.get(i+1));
		}
		if(count-1>position){
			bitmaps.remove(count-1);
		}
		
		
	}
	public int size(){
		return bitmaps.size();
	}
	public Bitmap getBitmap(int position){
		return bitmaps.get(position);
	}
}
