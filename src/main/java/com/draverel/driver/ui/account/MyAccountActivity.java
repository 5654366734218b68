/*
 * Shows the driver's current bookkeeping record: a paged request keyed by the user's phone fills a
 * pull-to-refresh list and a summary header, and buttons start a new record or end the current
 * one. findViews wires views and listeners, and getData posts the phone and page number. A
 * non-empty page goes to setAdapterList, which appends to the shared list, rebuilds the adapter
 * and fills the header through setShowData. Refresh, the adapter's callback and a RESULT_OK return
 * all reset page to 1 and clear the list before fetching, while load-more only raises page. Ending
 * the record posts to a second endpoint and closes the screen on success.
 */
package com.draverel.driver.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.adapter.AccountingAdapter;
import com.draverel.driver.beans.AccountList;
import com.draverel.driver.beans.Accounting;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;
import com.draverel.driver.view.LoadingMaskView;
import com.draverel.driver.view.MyAccountDialog;
import com.draverel.driver.view.RefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现记账的页面
 */

public class MyAccountActivity extends BaseActivity implements View.OnClickListener,
		RefreshListView.IXListViewListener {
	private Button operatingOver, operatingStart;
	private LoadingMaskView loadingMaskView;// 自定义的加载视图
	private AccountList accountList;
	private TextView address, profits, income, AccountsReceivable, spending, ToCopeWith,
			jinglirun, ThePrincipal, bankAndMoney, TheBalanceOf, moneyAndBank, listCount,
			theBillList, title;
	/**
	 * Starts true and is cleared once a page of entries is shown; onClick passes VehicleNumber to
	 * the start screen only while this is false.
	 */
	private boolean isVehicleNumber = true;
	/**
	 * Accumulates entries across pages; every path that sets page back to 1 clears it first, so
	 * earlier pages are not appended twice.
	 */
	private List<Accounting> list = new ArrayList<Accounting>();
	private RefreshListView listView;
	private RelativeLayout dataNullRelativeLayout;// 显示无数据视图
	private LinearLayout LinearTitleView; // 显示记账后线性布局
	private String VehicleNumber; // 车牌号
	private DisplayMetrics dm;
	/**
	 * Page number sent with each request. onLoadMore raises it and an empty response lowers it
	 * again, so asking for page 3 and getting nothing leaves it at 2.
	 */
	int page = 1;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	};

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_new_operating);
	}

	@Override
	public void findViews() {
		loadingMaskView = (LoadingMaskView) findViewById(R.id.LoadingMaskView);
		loadingMaskView.setLoadingState("正在加载数据...");
		// The mask's retry button re-runs getData with the current page.
		loadingMaskView.setOnImageButtonClick(new LoadingMaskView.Refresh() {

			@Override
			public void refreshClick() {
				getData();
			}
		});

		address = (TextView) findViewById(R.id.address);
		profits = (TextView) findViewById(R.id.profits);
		income = (TextView) findViewById(R.id.income);
		AccountsReceivable = (TextView) findViewById(R.id.AccountsReceivable);
		spending = (TextView) findViewById(R.id.spending);
		ToCopeWith = (TextView) findViewById(R.id.ToCopeWith);
		jinglirun = (TextView) findViewById(R.id.jinglirun);
		ThePrincipal = (TextView) findViewById(R.id.ThePrincipal);
		bankAndMoney = (TextView) findViewById(R.id.bankAndMoney);
		TheBalanceOf = (TextView) findViewById(R.id.TheBalanceOf);
		moneyAndBank = (TextView) findViewById(R.id.moneyAndBank);
		listCount = (TextView) findViewById(R.id.listCount);
		LinearTitleView = (LinearLayout) findViewById(R.id.LinearTitleView);
		// Header stays hidden until setAdapterList receives data.
		LinearTitleView.setVisibility(View.GONE);
		operatingOver = (Button) findViewById(R.id.operatingOvers);
		operatingStart = (Button) findViewById(R.id.operatingStarts);
		operatingOver.setOnClickListener(this);
		operatingStart.setOnClickListener(this);
		theBillList = (TextView) findViewById(R.id.theBillList);
		title = (TextView) findViewById(R.id.title);
		theBillList.setOnClickListener(this);
		dataNullRelativeLayout = (RelativeLayout) findViewById(R.id.dataNullRelativeLayout);
		listView = (RefreshListView) findViewById(R.id.listView);
		// This activity is the listener for both gestures, handled in onRefresh and onLoadMore.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setClose();
			}
		});
	}

	@Override
	public void getData() {
		// 显示刷新时间
		listView.setRefreshTime(new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date()));
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", UserAccount.getInstance().getUserPhone());
		map.put("page", String.valueOf(this.page));

		Xutils.Post("http://service.example/service/getCurrentAccountDetail", map,
				new MyCallBack<JSONObject>() {

					@Override
					public void onSuccess(JSONObject result) {
						super.onSuccess(result);
						// Spinners stop before parsing, so they end on every success path,
						// including a JSON failure.
						stopLoadingStatus();
						listView.stopLoadMore();
						listView.stopRefresh();
						try {
							// Code 0 means success; any other code shows the server's msg on the
							// mask, or as a toast when there is no mask.
							if (result.getInt("code") == 0) {
								if (loadingMaskView != null) {
									loadingMaskView.setSuccessState();
								}
								accountList = GsonBeanFactory.getBean(
										result.getJSONObject("object").toString(),
										AccountList.class);
								// An empty page leaves list and adapter untouched and takes back
								// the increment made by onLoadMore.
								if (accountList.getList() != null
										&& accountList.getList().size() != 0) {
									setAdapterList(accountList);
								} else {
									page--;
								}
							} else {
								if (loadingMaskView != null) {
									loadingMaskView.setFailureState(result.getString("msg"));
								} else {
									ToastUtils.showToast(result.getString("msg"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (loadingMaskView != null) {
								loadingMaskView.setFailureState("获取账单失败" + e.getMessage());
							} else {
								ToastUtils.showToast("获取账单失败" + e.getMessage());
							}
							// A parse failure hides the end button, list and header; the network
							// error path below leaves them as they are.
							operatingOver.setVisibility(View.GONE);
							listView.setVisibility(View.GONE);
							LinearTitleView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						listView.stopLoadMore();
						listView.stopRefresh();
						stopLoadingStatus();
						if (loadingMaskView != null) {
							loadingMaskView.setFailureState("获取账单失败" + ex.getMessage());
						} else {
							ToastUtils.showToast("获取账单失败" + ex.getMessage());
						}
					}
				});

	}

	/**
	 * 设置显示适配器的数据
	 */
	public void setAdapterList(AccountList accountList) {
		// getData only calls this with a non-empty page, so this branch runs only for other
		// callers.
		if (accountList == null) {
			dataNullRelativeLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			LinearTitleView.setVisibility(View.GONE);
			operatingOver.setVisibility(View.GONE);
			isVehicleNumber = true;
		} else {
			isVehicleNumber = false;
			// The page is appended, and the vehicle is read from the first element of the whole
			// list, which comes from the earliest loaded page.
			list.addAll(accountList.getList());
			VehicleNumber = list.get(0).getVehicle();
			title.setText(VehicleNumber);
			operatingOver.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			LinearTitleView.setVisibility(View.VISIBLE);
			dataNullRelativeLayout.setVisibility(View.GONE);
			setShowData(accountList);
			// Screen width is measured on each call and handed to the adapter.
			dm = new DisplayMetrics();// 获取窗口的大小
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// A new adapter is built over the same list for each page; its getDatas callback does
			// a full reload starting from page 1.
			listView.setAdapter(new AccountingAdapter(this, dm.widthPixels,
					list, new AccountingAdapter.adapterData() {
						@Override
						public void getDatas() {
							page = 1;
							list.clear();
							getData();
						}
					}));
		}

	}

	@Override
	public void showContent() {
	}

	// 设置顶部显示内容
	public void setShowData(AccountList acList) {
		// The route is shown as start-target only when both parts are non-empty; otherwise the
		// text becomes a run of spaces.
		if (!MyTextUtil.isNullOrEmpty(acList.getStart())
				&& !MyTextUtil.isNullOrEmpty(acList.getTarget())) {
			address.setText(acList.getStart() + "-" + acList.getTarget());
		} else {
			address.setText("               ");
		}
		jinglirun.setText("净利润:");
		profits.setText("￥" + acList.getProfit());
		income.setText("收入:" + acList.getIncome());
		// Receivable (应收) and received (实收) amounts share one line, as do paid and payable below.
		AccountsReceivable.setText("应收：" + acList.getInDebt() + " 实收:" + acList.getIn());
		spending.setText("支出:" + acList.getOutput());
		ToCopeWith.setText("实付:" + acList.getOut() + " 应付:" + acList.getOutDebt());
		ThePrincipal.setText("本金:" + acList.getOriginalTotal());
		bankAndMoney.setText("银行卡:" + acList.getOriginalBankTotal() + " 现金:"
				+ acList.getOriginalCashTotal());
		TheBalanceOf.setText("余额:" + acList.getTotal());
		moneyAndBank.setText("银行卡:" + acList.getBankTotal() + " 现金:" + acList.getCashTotal());
		listCount.setText("账务明细(共" + acList.getCount() + "笔)");
	}

	@Override
	public void setClose() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.theBillList:
				startActivity(new Intent(this, AllAccounActivity.class));
				break;
			case R.id.operatingOvers:
				// Holds the last successfully parsed page, null until the first one arrives.
				if (accountList != null) {
					final MyAccountDialog myDialog = new MyAccountDialog(this, accountList,
							new MyAccountDialog.MyDialogCallBack() {

								@Override
								public void myDialogCallBackToDo() {
									// Runs after the user confirms in the dialog.
									accountOver();
								}
							});
					myDialog.show();
				} else {
					ToastUtils.showToast("数据异常...");
				}
				break;

			case R.id.operatingStarts:
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(this, AccounStartActivity.class);
				// The vehicle is passed only after a page has been shown; the result comes back
				// through onActivityResult with request code 1000.
				if (!isVehicleNumber) {
					bundle.putString("isVehicleNumber", VehicleNumber);
				}
				intent.putExtras(bundle);
				startActivityForResult(intent, 1000);
				break;
			default:
				break;
		}
	}

	/**
	 * 结束该笔账单
	 */
	public void accountOver() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", UserAccount.getInstance().getUserPhone());
		// The loading mask stays up until either callback stops it.
		startLoadingStatus("正在结束该笔账单，请稍后...");
		Xutils.Post("http://service.example/service/endAccount", map,
				new MyCallBack<JSONObject>() {

					@Override
					public void onSuccess(JSONObject result) {
						super.onSuccess(result);
						stopLoadingStatus();
						try {
							if (result.getInt("code") == 0) {
								ToastUtils.showToast("结束记账成功...");
								operatingOver.setVisibility(View.GONE);
								// Ending the record succeeded, so the screen is closed instead of
								// being reloaded.
								setClose();
							} else {
								ToastUtils.showToast(result.getString("msg"));
							}
						} catch (JSONException e) {
							ToastUtils.showToast("结束记账失败" + e.getMessage());
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						stopLoadingStatus();
						ToastUtils.showToast("结束记账失败" + ex.getMessage());
					}

				});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK reloads from page 1, whatever the requestCode.
		if (resultCode == Activity.RESULT_OK) {
			page = 1;
			list.clear();
			getData();
		}
	}

	@Override
	public void onRefresh() {
		startLoadingStatus("正在刷新数据，请稍后...");
		// A refresh discards all loaded pages before fetching page 1 again.
		page = 1;
		list.clear();
		getData();
	}

	@Override
	public void onLoadMore() {
		startLoadingStatus("正在刷新数据，请稍后...");
		// The list is kept, and the next page's entries are appended in setAdapterList.
		page++;
		getData();
	}
}
