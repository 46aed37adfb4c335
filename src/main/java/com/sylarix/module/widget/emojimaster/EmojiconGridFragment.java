/*
 * One page of the emoji keyboard: a grid of up to PAGE_SIZE entries taken from
 * EmojiconsFragment.CODE_POINTS, followed by one backspace cell. The page number stored by
 * newInstance selects the slice. Clicks go to the hosting Activity when it implements the matching
 * listener interface and are dropped otherwise.
 */
package com.sylarix.module.widget.emojimaster;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.sylarix.module.AppResourceIds;
import com.sylarix.module.widget.emojimaster.emoji.Emojicon;

/**
 * 表情键盘的一页：若干表情加末尾的删除键
 */
public class EmojiconGridFragment extends Fragment implements AdapterView.OnItemClickListener {

	private static final String ARG_PAGE = "page";
	private static final String BACKSPACE = "\u232B";

	/**
	 * Index in CODE_POINTS of this page's first emoji, and how many emoji the page holds; both are
	 * set in onCreateView before the adapter reads them.
	 */
	private int first;
	private int count;

	static EmojiconGridFragment newInstance(int page) {
		EmojiconGridFragment fragment = new EmojiconGridFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, page);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Example: with PAGE_SIZE 20 and 40 code points, page 1 gets first 20 and count min(20, 40
		// − 20) = 20. A last page with fewer entries left gets a smaller count.
		first = getArguments().getInt(ARG_PAGE) * EmojiconsFragment.PAGE_SIZE;
		count = Math.min(EmojiconsFragment.PAGE_SIZE, EmojiconsFragment.CODE_POINTS.length - first);
		View view = inflater.inflate(AppResourceIds.LayoutRes.emojicon_grid, container, false);
		GridView gridView = (GridView) view.findViewById(AppResourceIds.IdRes.Emoji_GridView);
		gridView.setAdapter(new EmojiAdapter());
		gridView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cell right after the last emoji, at position count, is the backspace key.
		if (position == count) {
			if (getActivity() instanceof EmojiconsFragment.OnEmojiconBackspaceClickedListener) {
				((EmojiconsFragment.OnEmojiconBackspaceClickedListener) getActivity()).onEmojiconBackspaceClicked(view);
			}
		} else if (getActivity() instanceof OnEmojiconClickedListener) {
			((OnEmojiconClickedListener) getActivity()).onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
		}
	}

	private class EmojiAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra cell for the backspace key.
			return count + 1;
		}

		@Override
		public Object getItem(int position) {
			// A new Emojicon is built on each call, and the backspace cell has no item, so it
			// yields null.
			return position < count ? Emojicon.fromCodePoint(EmojiconsFragment.CODE_POINTS[first + position]) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled cell is reused when one is given; only its text changes per position.
				convertView = LayoutInflater.from(parent.getContext()).inflate(AppResourceIds.LayoutRes.emojicon_item, parent, false);
			}
			TextView iconTv = (TextView) convertView.findViewById(AppResourceIds.IdRes.emojicon_icon);
			iconTv.setText(position < count ? ((Emojicon) getItem(position)).getEmoji() : BACKSPACE);
			return convertView;
		}
	}

	/**
	 * 点击表情的回调，由宿主 Activity 实现
	 */
	public interface OnEmojiconClickedListener {
		void onEmojiconClicked(Emojicon emojicon);
	}
}
