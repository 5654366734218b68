/*
 * Shows an agent authorization read from the "DaiLiBook" intent extra. It fills in the current
 * user name from UserAccount, the contract start and end dates formatted with FORMAT_yyyy_MM_dd,
 * and the auth number. If the extra is missing, an error toast is shown and the labels keep their
 * layout text. The back icon finishes the activity.
 */
package com.draverel.driver.ui.daili;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draverel.driver.R;
import com.draverel.driver.mvp.model.DaiLiBook;
import com.draverel.driver.utils.DateUtils;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;

import java.util.Date;

public class DaiLiBookActivity extends Activity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_shou_word)
    TextView tvShouWord;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_number)
    TextView tvNumber;
    DaiLiBook book;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dai_li_book);
        ButterKnife.bind(this);
        // The extra is null when the activity is started without a "DaiLiBook" entry, which is the
        // case the check below handles.
        book = (DaiLiBook) getIntent().getSerializableExtra("DaiLiBook");
        if(book==null){
            ToastUtils.showToast("数据出错了!!!");
        }else {
            tvShouWord.setText("兹授权 " + UserAccount.getInstance().getUserName() + "  为示例公司的代理商");
            // Each contract date getter is passed to new Date and then formatted as a day string.
            // The two strings are joined into one period label.
            tvDate.setText("授权期限:" + DateUtils.DateToStringDay(DateUtils.FORMAT_yyyy_MM_dd, new Date(book.getContractStartDate())) + "到" + DateUtils.DateToStringDay(DateUtils.FORMAT_yyyy_MM_dd, new Date(book.getContractEndDate())));
            tvNumber.setText("授权号:" + book.getAuthNo());
        }
    }

    @OnClick({R.id.iv_back})
    void onClick() {
        finish();
    }


}
