/*
 * Input screen for a shop comment or a reply, titled from the "name" and "content" extras.
 * Submitting returns the typed text with result code 100; cancelling just finishes without a
 * result, so the caller sees RESULT_CANCELED.
 */
package com.sybenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybenex.R;
import com.sybenex.base.BaseActivity;
import com.sybenex.util.Utils;

/**
 * 输入评论或回复，提交时以结果码100和"content"返回输入的内容
 */
public class ReplyCommentActivity extends BaseActivity implements View.OnClickListener {

	private TextView txTitle;
	private EditText etContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_comment);
		txTitle = (TextView) findViewById(R.id.coment_title);
		etContent = (EditText) findViewById(R.id.coment_content);
		findViewById(R.id.coment_submit).setOnClickListener(this);
		findViewById(R.id.coment_cancle).setOnClickListener(this);

		// 回复时带来被回复人的名字和内容，直接评论商家时没有
		String name = getIntent().getStringExtra("name");
		String content = getIntent().getStringExtra("content");
		// Utils.isEmpty counts the text "null" as empty, so a missing or "null" name gives the
		// plain comment title.
		if (!Utils.isEmpty(name)) {
			if (!Utils.isEmpty(content)) {
				txTitle.setText("回复 " + name + "：" + content);
			} else {
				txTitle.setText("回复 " + name);
			}
		} else {
			txTitle.setText("发表评论");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coment_submit:
			// Input made only of spaces is rejected here, but the text returned below is the
			// untrimmed original.
			if (Utils.isEmpty(etContent.getText().toString().trim())) {
				showToast("请输入评论内容");
				return;
			}
			Utils.clearInputMethod(etContent);
			Intent data = new Intent();
			data.putExtra("content", etContent.getText().toString());
			setResult(100, data);
			finish();
			break;
		case R.id.coment_cancle:
			Utils.clearInputMethod(etContent);
			finish();
			break;
		default:
			break;
		}
	}
}
