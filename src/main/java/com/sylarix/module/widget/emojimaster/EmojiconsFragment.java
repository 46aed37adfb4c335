/*
 * Emoji keyboard built as a ViewPager of EmojiconGridFragment pages, each holding PAGE_SIZE emoji
 * from CODE_POINTS plus a backspace cell. The pages report clicks to the host Activity. input and
 * backspace are static helpers that edit an EditText at its selection, for use from those
 * callbacks.
 */
package com.sylarix.module.widget.emojimaster;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sylarix.module.AppResourceIds;
import com.sylarix.module.widget.emojimaster.emoji.Emojicon;

/**
 * 表情键盘：分页显示表情，每页末尾是删除键。点表情回调宿主 Activity 的
 * EmojiconGridFragment.OnEmojiconClickedListener，点删除键回调 OnEmojiconBackspaceClickedListener
 */
public class EmojiconsFragment extends Fragment {

	/** 表情表（文字 emoji） */
	static final int[] CODE_POINTS = {
			0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609,
			0x1F60A, 0x1F60B, 0x1F60C, 0x1F60D, 0x1F60E, 0x1F60F, 0x1F610, 0x1F612,
			0x1F613, 0x1F614, 0x1F616, 0x1F618, 0x1F61A, 0x1F61C, 0x1F61D, 0x1F61E,
			0x1F620, 0x1F621, 0x1F622, 0x1F623, 0x1F625, 0x1F628, 0x1F62A, 0x1F62D,
			0x1F630, 0x1F631, 0x1F632, 0x1F633, 0x1F637, 0x1F44D, 0x1F44F, 0x1F64F,
	};

	/** 每页的表情数（另加一个删除键） */
	static final int PAGE_SIZE = 20;

	/**
	 * @param useSystemDefault 是否用系统字体画表情；这里的表情都是文字，总由系统字体绘制
	 */
	public static EmojiconsFragment newInstance(boolean useSystemDefault) {
		// The flag is ignored, so every instance is the same.
		return new EmojiconsFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(AppResourceIds.LayoutRes.emojicons, container, false);
		ViewPager pager = (ViewPager) view.findViewById(AppResourceIds.IdRes.emojis_pager);
		// Page fragments belong to this fragment's child manager. FragmentStatePagerAdapter may
		// drop and rebuild pages while swiping, so each page reads its slice from its arguments.
		pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return EmojiconGridFragment.newInstance(position);
			}

			@Override
			public int getCount() {
				// Ceiling division: 40 code points with PAGE_SIZE 20 give (40 + 19) / 20 = 2
				// pages, and 41 would give 3.
				return (CODE_POINTS.length + PAGE_SIZE - 1) / PAGE_SIZE;
			}
		});
		return view;
	}

	/**
	 * 在输入框的光标处插入表情（有选中文字时替换选中部分）
	 */
	public static void input(EditText editText, Emojicon emojicon) {
		if (editText == null || emojicon == null) {
			return;
		}
		// Selection indices are −1 when there is no cursor, so they are clamped to 0. Start may
		// lie after end for a backwards selection, hence min and max.
		int start = Math.max(editText.getSelectionStart(), 0);
		int end = Math.max(editText.getSelectionEnd(), 0);
		editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
	}

	/**
	 * 删除光标前的一个字符（表情按一个字符算）；有选中文字时删除选中部分
	 */
	public static void backspace(EditText editText) {
		// Unlike input, this needs a non-null editText.
		Editable text = editText.getText();
		int start = Math.max(editText.getSelectionStart(), 0);
		int end = Math.max(editText.getSelectionEnd(), 0);
		if (start != end) {
			text.delete(Math.min(start, end), Math.max(start, end));
		} else if (start > 0) {
			// offsetByCodePoints steps back one whole code point, so an emoji stored as a
			// surrogate pair goes in one press.
			text.delete(Character.offsetByCodePoints(text, start, -1), start);
		}
	}

	/**
	 * 删除键的回调，由宿主 Activity 实现
	 */
	public interface OnEmojiconBackspaceClickedListener {
		void onEmojiconBackspaceClicked(View v);
	}
}
