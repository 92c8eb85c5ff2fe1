/*
 * Collects feedback text. On commit it checks that the text is not blank, shows the loading dialog
 * for 1.8 seconds, then thanks the user and closes the screen.
 */
package com.syratra.taoquanb.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.syratra.taoquanb.R;
import com.syratra.taoquanb.abase.BaseActivity;
import com.syratra.taoquanb.util.SomeUtil;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.et_reportcontent)
    EditText etReportcontent;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("意见反馈");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    private void mListener() {
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCommit();
            }
        });
    }

    private void doCommit() {
        // Input made only of whitespace counts as empty, because it is trimmed before the check.
        if (SomeUtil.isStrNull(etReportcontent.getText().toString().trim())) {
            displayMessage("请输入您的建议和意见");
            return;
        }
        dialogShow();
        // The Handler is created on the UI thread inside the click path, so the delayed runnable
        // runs there and can dismiss the dialog and finish the activity. The typed text is not
        // used beyond the emptiness check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                displayMessage("感谢您的反馈.");
                finish();
            }
        },1800);
    }
}
