/*
 * Edits one profile field, chosen by the "EditType" extra: a text box for the nickname or real
 * name, a date picker for the birthday, or male/female buttons for the sex. The current value
 * arrives in "MyInfo" and sets up the input. On save, the edit type is returned as the result
 * code, with the new value under the key that matches it.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.StringUtils2;

/**
 * 修改一项个人资料：昵称、真实姓名（输入框）、生日（日期选择）或性别（男/女）。
 * 保存时以 EditType 作为结果码返回，新值放在 name、realname、birth 或 sex 里
 */
public class MyInfoEditActivity extends RealBaseActivity implements View.OnClickListener {

	/**
	 * Picks both the input that is shown and the extra key the new value is saved under.
	 */
	private int editType;
	private EditText infoEt;
	private DatePicker birthDp;
	private RadioButton maleRb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_my_info_edit, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();
		// Without the extra, the screen edits the nickname.
		editType = getIntent().getIntExtra("EditType", MyInfoActivity.EDIT_NAME);
		String info = getIntent().getStringExtra("MyInfo");
		TextView titleTv = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.ibt_back).setOnClickListener(this);
		TextView saveTv = (TextView) findViewById(R.id.tv_rightBtn);
		saveTv.setText("保存");
		saveTv.setVisibility(View.VISIBLE);
		saveTv.setOnClickListener(this);
		infoEt = (EditText) findViewById(R.id.my_info_edit_et);
		birthDp = (DatePicker) findViewById(R.id.my_info_edit_birth_dp);
		maleRb = (RadioButton) findViewById(R.id.my_info_edit_male_rb);
		switch (editType) {
			case MyInfoActivity.EDIT_BIRTH:
				titleTv.setText("生日");
				birthDp.setVisibility(View.VISIBLE);
				// A stored birthday "yyyy-MM-dd" is the starting date.
				String[] date = StringUtils2.isEmpty(info) ? new String[0] : info.split("-");
				if (date.length == 3) {
					birthDp.updateDate(ConvertUtil.toInt(date[0]), ConvertUtil.toInt(date[1]) - 1, ConvertUtil.toInt(date[2]));
				}
				break;
			case MyInfoActivity.EDIT_SEX:
				titleTv.setText("性别");
				findViewById(R.id.my_info_edit_sex_rg).setVisibility(View.VISIBLE);
				// Any value other than "女", null included, starts with male checked.
				int checkedId = "女".equals(info) ? R.id.my_info_edit_female_rb : R.id.my_info_edit_male_rb;
				((RadioButton) findViewById(checkedId)).setChecked(true);
				break;
			default:
				// Every type that is neither birthday nor sex uses the text box; only
				// EDIT_REALNAME changes the title.
				titleTv.setText(editType == MyInfoActivity.EDIT_REALNAME ? "真实姓名" : "昵称");
				infoEt.setVisibility(View.VISIBLE);
				infoEt.setText(info);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibt_back:
				finishAnimation();
				break;
			case R.id.tv_rightBtn:
				save();
				break;
		}
	}

	/**
	 * MyInfoActivity switches on the result code, so the edit type itself is returned.
	 */
	private void save() {
		Intent data = new Intent();
		switch (editType) {
			case MyInfoActivity.EDIT_BIRTH:
				// Reverses the parsing above: year 1990, picker month 4, day 8 gives "1990-05-08".
				data.putExtra("birth", String.format("%d-%02d-%02d", birthDp.getYear(), birthDp.getMonth() + 1, birthDp.getDayOfMonth()));
				break;
			case MyInfoActivity.EDIT_SEX:
				data.putExtra("sex", maleRb.isChecked() ? "男" : "女");
				break;
			case MyInfoActivity.EDIT_REALNAME:
				// The text is trimmed, so blank input returns an empty string.
				data.putExtra("realname", infoEt.getText().toString().trim());
				break;
			default:
				data.putExtra("name", infoEt.getText().toString().trim());
				break;
		}
		// The result code is the edit type, not RESULT_OK, and the data always carries exactly one
		// of the four keys.
		setResult(editType, data);
		finishAnimation();
	}
}
