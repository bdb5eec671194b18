/*
 * Drives a screen where a user sets a withdrawal password and binds a bank card through a series
 * of server calls. On create it fetches the account info (load 100), and the answer decides
 * whether the password-setup rows or the card form show, and whether the name and ID fields are
 * filled from the server or from the cached Shipper. Bind follows a chain: the password dialog
 * calls register (101), its success calls bindcard (103), and that success closes the screen. The
 * chain shares state through fields filled along the way, so later calls depend on earlier ones
 * having run. When opened with from equal to "OilPay", a successful bind also fetches the card
 * list on a thread and opens the oil card payment screen.
 */
package com.miririx.carowner.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.miririx.carowner.activity.OilCardPayMentActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.WebViewActivity;
import com.miririx.carowner.adapter.BankListAdapter;
import org.pelvotro.ee.app.ActivityBase;
import com.miririx.carowner.model.BankInfo;
import com.miririx.carowner.model.OilCardInfo;
import com.miririx.carowner.service.BankInfoService;
import com.miririx.carowner.service.HuifuCityModel;
import com.miririx.carowner.service.InputPassDiolog;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.widget.DialogWidget;
import com.miririx.carowner.widget.IosDialog;
import com.jungly.gridpasswordview.GridPasswordView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.app.Tracer;
import org.pelvotro.ee.model.BankcardResult;
import org.pelvotro.ee.model.Shipper;
import org.pelvotro.ee.utils.AppStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every click listener in init is registered with this, so each tap lands in onClick below and is
 * told apart by view id.
 */
public class UserBankcardAddFragmentCopy extends ActivityBase
{
	static final String TAG = "UserBankcardAddFragmentCopy";
	private DialogWidget mDialogWidget;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_bind_bankcard);
		// Built before init so IosDialog can show it and bindCardListener can dismiss it later.
		dla = new AlertDialog.Builder(this).create();
		ButterKnife.bind(this);
		// init must run first: it finds the views, loads shipper and builds dialogPass, and the
		// load 100 response from getUrl writes to and reads all of them.
		init();
		getUrl();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Read again on every resume so a province or city picked on the screen opened from
		// LinOpenBank shows up on return; dbCache is set in init, which onCreate runs before the
		// first onResume.
		cityModel = dbCache.GetObject(HuifuCityModel.class);
		if (Guard.isNull(cityModel)) cityModel = new HuifuCityModel();
		String pName = "";
		String cName = "";
		if (!Guard.isNullOrEmpty(cityModel.getProvinceName()))
		{
			pName = cityModel.getProvinceName();
			Tracer.e("BindBank", cityModel.getProvinceId() + " pId");
		}
		if (!Guard.isNullOrEmpty(cityModel.getCityName()))
		{
			cName = cityModel.getCityName();
			Tracer.e("BindBank", cityModel.getCityId() + " cId");
		}

		// Only used to test whether either part is present; for example, a province "A" with an
		// empty city still gives "A" and passes.
		String cp = pName + cName;

		if (!Guard.isNullOrEmpty(cp))
		{

			// The text shown is rebuilt with two tabs between the parts, e.g. "A\t\tB", and that
			// same text is later read back as BandAdress.
			cp = pName + "\t\t" + cName;
			txtOpeningBank.setText(cp);
		} else
		{
			// With no province or city cached, only a hint is set, so the address text stays empty
			// and bind validation stops at the address check.
			txtOpeningBank.setHint("开户地址信息");
		}

	}

	private void init()
	{

		final DbCache cache = new DbCache(baseActivity);
		shipper = cache.GetObject(Shipper.class);
		final SharedPreferences share = baseActivity.getSharedPreferences("PayPass", Activity.MODE_PRIVATE);
		// True means a withdrawal password still has to be set; it defaults to false when the key
		// was never written.
		isFirst = share.getBoolean("Password", false);
		// The intent extra is read under the key "form"; when it is absent, from keeps its ""
		// default, so the from check after a successful bind compares against a non-null string.
		if (getIntent().getStringExtra("form") != null)
		{
			from = getIntent().getStringExtra("form");
		}
		// 拿到各种控件
		backImg = (ImageView) findViewById(R.id.back_img);
		LinPassNull = (LinearLayout) findViewById(R.id.Lin_PassNull);
		LinSelectBank = (LinearLayout) findViewById(R.id.Lin_select_bank);
		LinSetPass = (LinearLayout) findViewById(R.id.Lin_SetPass);
		LinPassSure = (LinearLayout) findViewById(R.id.LinPassSure);
		LinPassNull = (LinearLayout) findViewById(R.id.Lin_PassNull);
		LinBindOne = (LinearLayout) findViewById(R.id.LinBindOne);
		LinBindTwo = (LinearLayout) findViewById(R.id.LinBindTwo);
		cardholderLin = (LinearLayout) findViewById(R.id.cardholder_lin);
		idCradLin = (LinearLayout) findViewById(R.id.id_crad_lin);
		LinOpenBank = (LinearLayout) findViewById(R.id.LinOpenBank);
		txtPasswordConfirm = (EditText) findViewById(R.id.txtPasswordConfirm);
		txtBindName = (EditText) findViewById(R.id.txtBindName);
		txtSetPassword = (EditText) findViewById(R.id.txtSetPassword);
		txtBankPhone = (EditText) findViewById(R.id.txtBankPhone);
		txtBankCard = (EditText) findViewById(R.id.txtBankCard);
		txtBindCard = (EditText) findViewById(R.id.txtBindCard);
		txtPasswordSure = (EditText) findViewById(R.id.txtPasswordSure);
		txtBankPaper = (TextView) findViewById(R.id.txtBankPaper);
		txtOpeningBank = (TextView) findViewById(R.id.txtOpeningBank);
		txtBankName = (TextView) findViewById(R.id.txtBankName);
		btnBindBank = (Button) findViewById(R.id.btnBindBank);
		btnSetPass = (Button) findViewById(R.id.btnSetPass);
		LinBindCard = (LinearLayout) findViewById(R.id.Lin_BindCard);
		// The password dialog is built once here, and contentView is kept so the listeners can
		// find the grid password view inside it each time it is shown.
		final ViewHolder holder = new ViewHolder(R.layout.dialog_set_pay_pwd);

		dialogPass = new DialogPlus.Builder(baseActivity).setContentHolder(holder).setCancelable(false)
				.setGravity(DialogPlus.Gravity.CENTER).create();
		contentView = dialogPass.getHolderView();

		Tracer.w("UserB", isFirst + "  ");

		dbCache = new DbCache(baseActivity);
		// A cached card entity is reused if present; otherwise a blank one is made, so the bank
		// picker and bind click can always write its fields.
		bankCard = dbCache.GetObject(BankcardResult.BankCardsEntity.class);
		info = dbCache.GetObject(OilCardInfo.class);

		if (bankCard == null)
		{
			bankCard = new BankcardResult.BankCardsEntity();
		}
		// Every id in onClick's switch except btnSetPass is wired here; btnSetPass is wired on the
		// next lines too.
		LinSelectBank.setOnClickListener(this);
		txtBankPaper.setOnClickListener(this);
		backImg.setOnClickListener(this);
		btnBindBank.setOnClickListener(this);
		btnSetPass.setOnClickListener(this);
		LinOpenBank.setOnClickListener(this);
	}

	/**
	 * 判断 服务器返回的用户的信息
	 */
	private void getUrl()
	{
		// 获取需要的参数
		final HashMap<String, String> paramsMap = new HashMap<String, String>();
		// 获取url
		getURLData(URLUtils.getURL(this, paramsMap, "http://api.shipper-app.example/bearer/huifu/info.ashx?"), 100);
	}

	@Override
	public void onClick(final View v)
	{
		// Each case either navigates, opens a picker, or validates input and starts a server call.
		switch (v.getId())
		{
			case R.id.back_img:
				finish();
				break;
			case R.id.btnSetPass:
				// 拿到输入的密码 然后 判断 是否一致 一致的话就 可以提交
				final String pass = txtSetPassword.getText().toString().trim();
				final String passAgain = txtPasswordConfirm.getText().toString().trim();
				// Checks run in order and only the first failure is shown: empty password, empty
				// confirmation, then mismatch.
				if (Guard.isNullOrEmpty(pass))
				{
					toastFast("请设置提现密码");
				} else if (Guard.isNullOrEmpty(passAgain))
				{
					toastFast("请确认提现密码");
				} else if (!pass.equals(passAgain))
				{
					toastFast("密码输入不一致");
				} else
				{
					final HashMap<String, String> map = new HashMap<String, String>();

					// Only sent once both entries are equal, so either one holds the same value;
					// the reply is handled as load 102.
					map.put("password", passAgain);

					getURLData(
							URLUtils.getURL(this, map, "http://api.shipper-app.example/bearer/bankcard/accountedit.ashx?"),
							102);
				}

				break;
			case R.id.Lin_select_bank:// 选择银行卡

				// The same list backs the adapter and the index lookup for the bank code, so rows
				// and codes stay aligned.
				final List<BankInfo> tmpList = BankInfoService.getBankData();

				final OnItemClickListener itemClickListener = new OnItemClickListener()
				{

					@Override
					public void onItemClick(final DialogPlus dialog, final Object item, final View view,
							final int position)
					{
						final TextView tv = (TextView) view.findViewById(R.id.text_view);
						if (null != tv)
						{
							// The name comes from the row's text view and is saved to the cache
							// right away, so it survives until bind.
							bankCard.BankName = tv.getText().toString();
							dbCache.save(bankCard);
							txtBankName.setText(bankCard.BankName);
							// The click position is shifted down by one before indexing the list,
							// e.g. position 1 gives tmpList index 0 and its bank code.
							BankCode = tmpList.get(position - 1).getBankcode();
							dialog.dismiss();
						}
					}
				};

				final BankListAdapter adapter = new BankListAdapter(baseActivity, tmpList, "");
				final ListHolder holder = new ListHolder();

				// Not cancelable, so it closes only through a row click that finds the text view.
				final DialogPlus dialog = new DialogPlus.Builder(baseActivity).setContentHolder(holder)
						.setHeader(R.layout.dialog_header).setFooter(R.layout.dialog_footer_empty).setCancelable(false)// 设置对话框不可取消
						.setGravity(DialogPlus.Gravity.BOTTOM)// bottom 底部对话框 ||center中心
						.setAdapter(adapter).setOnItemClickListener(itemClickListener).create();
				dialog.setHeaderText(R.id.dialogTitle, "选择银行");
				dialog.show();
				break;

			case R.id.LinOpenBank:// 选择开户地址
				// The pick is read back from the cache in onResume.
				startActivity(new Intent(this, AddHuifuCityModelFragmentActivity.class));
				break;
			case R.id.txtBankPaper:
				final Intent intent = new Intent();
				intent.setClass(this, WebViewActivity.class);
				// Opens a web page that lists the banks, inside the app's web view screen.
				intent.putExtra("url", "http://demo.shipper-app.example/BankList.html");
				startActivity(intent);
				break;
			case R.id.btnBindBank: // 绑定银行卡
				bankCard.BankName = txtBankName.getText().toString();
				// 这里将 名字和 身份证
				bankCard.CardholderName = txtBindName.getText().toString();
				bankCard.IDCard = txtBindCard.getText().toString();

				// These trimmed values are kept in fields because the password listener sends name
				// and ID later, and the bind step reuses card, phone and code.
				CardholderName = txtBindName.getText().toString().trim();
				IdCard = txtBindCard.getText().toString().trim();
				// 提交的 字段
				final String BankName = txtBankName.getText().toString().trim();
				BankCard = txtBankCard.getText().toString().trim();
				BankPhone = txtBankPhone.getText().toString().trim();
				BandAdress = txtOpeningBank.getText().toString().trim();
				// 如果服务器没有返回用户信息 先校验输入的持卡人信息
				if (PnrInfo == null || PnrInfo.equals("null"))
				{
					// Cardholder checks only apply when the server sent no account info, since
					// with it the name and ID fields are filled and locked.
					if (Guard.isNullOrEmpty(CardholderName))
					{
						toastFast("请输入持卡人姓名");
						break;
					} else if (Guard.isNullOrEmpty(IdCard))
					{
						toastFast("请输入持卡人身份证");
						break;
					} else if (!Tools.isValiIDCard(this, IdCard))
					{
						toastFast("请输入合法的身份证");
						break;
					}
				}
				// These checks apply in both cases, in order: bank, card number, phone, then
				// address.
				if (Guard.isNullOrEmpty(BankName))
				{
					toastFast("请选择银行");
				} else if (Guard.isNullOrEmpty(BankCard))
				{
					toastFast("请输入银行卡号");
				} else if (Guard.isNullOrEmpty(BankPhone))
				{
					toastFast("请输入预留银行手机号");
				} else if (Guard.isNullOrEmpty(BandAdress))
				{
					toastFast("请输入开户银行地址");
				} else if (getUrlName.equals(CardholderName) && getUrlId.equals(IdCard))
				{
					// 如果服务器的参数与输入的信息相等 那么直接进入密码输入框 如果不相等 将提示框提示
					MobclickAgent.onEvent(baseActivity, "wallet_card");
					// Reached only when the typed name and ID equal the server's; with no account
					// info both are "", which never equals a validated non-empty name, so that
					// case goes to the confirm dialog instead.
					InputPassDiolog.popPasswordBox(baseActivity, dialogPass, contentView, " ", " ", listener,
							cancelListener);
				} else
				{// 提示框
					// The confirm dialog shows the entered name, ID and card; its confirm button
					// runs bindCardListener, which then opens the same password box.
					final IosDialog iosDialog = new IosDialog(this);
					iosDialog.iosBankCardDialog(CardholderName, IdCard, BankCard, bindCardListener, dla);
				}

				break;
			default:
				break;
		}

	}

	/**
	 * The load code tags each request so the shared success callback knows how to handle it: 100
	 * account info, 101 register, 102 set password, 103 bind card.
	 */
	private void getURLData(final String url, final int load)
	{
		final FinalHttp fh = new FinalHttp();
		Tracer.w("UserB+", isFirst + " " + load);
		fh.get(url, new AjaxCallBack<String>()
		{
			@Override
			public void onSuccess(final String res)
			{
				try
				{
					// Any open password dialog is closed before the reply is parsed, whatever the
					// result.
					if (dialogPass != null && dialogPass.isShowing())
					{
						dialogPass.dismiss();
					}
					final JSONObject jsonObject = new JSONObject(res);
					// Result 0 is handled per load, -1 logs the user out, -2 handles errors per
					// load; other values do nothing.
					final int Result = jsonObject.getInt("Result");
					// 拿到 密码是否设置的boolean 值
					final SharedPreferences preferences = baseActivity.getSharedPreferences("PayPass",
							Activity.MODE_PRIVATE);
					// Read again on every reply, so a password stored by the 102 case is seen by
					// the load 100 call it starts.
					isFirst = preferences.getBoolean("Password", false);

					if (Result == 0)
					{
						switch (load)
						{
							case 100:
								// 获取服务器返回的用户信息
								PnrInfo = jsonObject.getString("PnrInfo");
								if (PnrInfo != null && !PnrInfo.equals("null")) // 如果这个值不为空的话
								{
									JSONObject jsonPnrInfo;
									jsonPnrInfo = new JSONObject(PnrInfo);
									// These keep the server's name and ID; the bind click compares
									// the typed values against them.
									getUrlName = jsonPnrInfo.getString("Name");
									getUrlId = jsonPnrInfo.getString("Identity");
									// While a password is still needed, only the password rows
									// show; the card form appears once load 102 succeeds.
									if (isFirst)// 如果需要设置密码 那么只显示设置密码的布局
									{
										cardholderLin.setVisibility(View.GONE);
										idCradLin.setVisibility(View.GONE);
										LinSetPass.setVisibility(View.VISIBLE);
										LinPassNull.setVisibility(View.VISIBLE);
									} else// 除非密码输入框不显示 其他全显示
									{
										LinSetPass.setVisibility(View.GONE);
										LinPassNull.setVisibility(View.GONE);
										cardholderLin.setVisibility(View.VISIBLE);
										idCradLin.setVisibility(View.VISIBLE);
										LinBindCard.setVisibility(View.VISIBLE);
										btnBindBank.setVisibility(View.VISIBLE);
										// Locked so the registered name and ID cannot be changed
										// before bind.
										txtBindName.setEnabled(false);
										txtBindCard.setEnabled(false);
										txtBindName.setText(getUrlName);
										txtBindCard.setText(getUrlId);
									}

								} else// 如果这个值为空的话 显示数据库的信息
								{
									// With no account info the fields stay editable and are only
									// prefilled from the cached Shipper.
									txtBindName.setEnabled(true);
									txtBindCard.setEnabled(true);
									// Company status 1 fills both the legal person's name and ID;
									// any other status fills only the shipper name.
									if (shipper.getCompanyStatus() == 1)
									{
										txtBindName.setText(shipper.getLegalPerson());
										txtBindCard.setText(shipper.getLegalPersonId());
									} else
									{
										txtBindName.setText(shipper.getName());
									}

									if (isFirst) // 如果是 没有设置密码的 那么 第二第四 按钮不显示
									{
										cardholderLin.setVisibility(View.GONE);
										idCradLin.setVisibility(View.GONE);
										LinSetPass.setVisibility(View.VISIBLE);
										LinPassNull.setVisibility(View.VISIBLE);
									} else
									{
										LinSetPass.setVisibility(View.GONE);
										LinPassNull.setVisibility(View.GONE);
										cardholderLin.setVisibility(View.VISIBLE);
										idCradLin.setVisibility(View.VISIBLE);
										LinBindCard.setVisibility(View.VISIBLE);
										btnBindBank.setVisibility(View.VISIBLE);
										if (shipper.getCompanyStatus() == 1)
										{
											txtBindName.setText(shipper.getLegalPerson());
											txtBindCard.setText(shipper.getLegalPersonId());
										} else
										{
											txtBindName.setText(shipper.getName());
										}
									}
								}

								break;
							case 101:
								// 提交密码和银行卡信息
								final HashMap<String, String> map = new HashMap<String, String>();
								map.put("device", AppStatus.getDeviceId(baseActivity));
								map.put("password", pwd);
								map.put("mobile", BankPhone);
								map.put("cardno", BankCard);
								map.put("bankcode", BankCode); // 银行的 编号
								map.put("province", cityModel.getProvinceId());
								map.put("city", cityModel.getCityId());
								getURLData(
										URLUtils.getURL(UserBankcardAddFragmentCopy.this, map,
												"http://api.shipper-app.example/bearer/huifu/bindcard.ashx?"), 103);
								break;
							case 102:
								// Password saved on the server: the setup rows are hidden and the
								// card form is shown.
								LinSetPass.setVisibility(View.GONE);
								LinPassNull.setVisibility(View.GONE);
								cardholderLin.setVisibility(View.VISIBLE);
								idCradLin.setVisibility(View.VISIBLE);
								LinBindCard.setVisibility(View.VISIBLE);
								btnBindBank.setVisibility(View.VISIBLE);
								toastFast("密码设置成功");
								final SharedPreferences preference = baseActivity.getSharedPreferences("PayPass",
										Activity.MODE_PRIVATE);
								// The flag is cleared before getUrl so the next load 100 reply
								// reads false and shows the full form.
								preference.edit().putBoolean("Password", false).commit();
								getUrl();
								break;
							case 103:
								// Both dialogs are closed before the screen finishes.
								toastSlow("绑定成功");
								if (dialogPass != null)
								{
									dialogPass.dismiss();
								}
								if (mDialogWidget != null)
								{
									mDialogWidget.dismiss();
								}
								// 如果是从 油卡缴费进来的话 拉取银行卡信息并进入缴费页面
								if (from.equals("OilPay"))
								{
									// Runs on its own thread and posts to handlerInfo, which
									// starts the payment screen after this one has called finish.
									pnrInfoUrl();
								}

								finish();
								break;

							default:
								break;
						}

					} else if (Result == -1)
					{
						// Result -1 hands the user to the logout routine for every load.
						Tools.ExitLogin(baseActivity);
					} else if (Result == -2)
					{
						// For -2 most loads show the server's message and close the open dialogs.
						switch (load)
						{
							case 100:
								if (mDialogWidget != null)
								{
									dialogPass.dismiss();
								}
								break;
							case 101:
								// Register failed, so the bind call never runs.
								final String message = jsonObject.getString("Message");
								toastSlow(message);
								if (dialogPass != null)
								{
									dialogPass.dismiss();
								}
								if (mDialogWidget != null)
								{
									mDialogWidget.dismiss();
								}
								break;
							case 102:
								toastSlow(jsonObject.getString("Message"));
								break;
							case 103:
								if (mDialogWidget != null)
								{
									mDialogWidget.dismiss();
								}
								// When the message field is empty, RawMessage is shown instead.
								if (jsonObject.getString("Message").equals(""))
								{
									toastSlow(jsonObject.getString("RawMessage"));
								} else
								{
									toastSlow(jsonObject.getString("Message"));
								}
								if (dialogPass != null)
								{
									dialogPass.dismiss();
								}
								break;

							default:
								break;
						}
					}
				} catch (final JSONException e)
				{
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(final Throwable t, final int errorNo, final String strMsg)
			{
				// Error code 500 shows a busy message; any other failure shows a general server
				// error.
				if (errorNo == 500)
				{
					toastSlow(R.string.server_busy_try_again);
				} else
				{
					toastSlow(R.string.tip_server_error);
				}
			}
		});
	}

	// 以下为控件
	ImageView backImg; //返回键
	LinearLayout LinBindOne; // 绑定银行卡 的 第一步
	LinearLayout LinBindCard; // 绑定银行卡的布局
	LinearLayout LinBindTwo;
	LinearLayout LinSetPass;// 设置密码的 布局
	LinearLayout LinPassSure; //确认密码布局
	LinearLayout LinPassNull;
	LinearLayout cardholderLin;
	LinearLayout idCradLin;
	LinearLayout LinSelectBank, LinOpenBank;// 选择银行 开户地址

	EditText txtBindCard, txtBindName;//第三 第四 选框
	EditText txtSetPassword, txtPasswordConfirm;//设置密码输入框
	EditText txtPasswordSure;//确认密码
	EditText txtBankPhone, txtBankCard;// 银行卡预留号码, 银行卡号
	TextView txtBankPaper, txtOpeningBank, txtBankName; //银行列表 银行开户地址 银行名称

	Button btnSetPass, btnBindBank; // 设置密码 绑定银行卡
	AlertDialog dla;

	DialogPlus dialogPass;

	// 以下为 查询传值
	boolean isFirst;// 是否需要设置提现密码
	/**
	 * Set from the password dialog and reused by the register and bind requests.
	 */
	String pwd; // 密码
	String CardholderName;// 持卡人姓名
	String IdCard; // 持卡人身份证
	String BankCard; //银行卡号
	String BankPhone; //银行预留手机号
	String BankCode;
	String BandAdress; // 开户银行地址
	/**
	 * Text of the PnrInfo field from the last load 100 reply; null until that reply arrives.
	 */
	String PnrInfo; // 服务器返回的汇付用户信息
	/**
	 * Defaults to "" so the bind click can compare with equals before any account info is loaded.
	 */
	String getUrlName = "";
	String getUrlId = ""; // 服务器返回的身份证号
	BankcardResult.BankCardsEntity bankCard;
	Shipper shipper;
	DbCache dbCache;
	OilCardInfo info;
	Intent intent;
	/**
	 * Filled from the "form" extra; "OilPay" makes a successful bind continue to the payment
	 * screen.
	 */
	String from = "";// 判断是从哪儿进来的 用于 油卡绑定银行 判断
	/**
	 * Filled by handlerInfo; its first card supplies the saved last four digits and bank id.
	 */
	List<BankInfo> mlist = new ArrayList<BankInfo>();// 存银行卡的集合
	HuifuCityModel cityModel;
	View contentView;

	/**
	 * Hides the keyboard, and only when the dialog is showing clears the entered digits and closes
	 * it.
	 */
	View.OnClickListener cancelListener = new View.OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			final GridPasswordView txtPassword = (GridPasswordView) contentView.findViewById(R.id.txtPassword);
			final InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the dialog's own window token, since the keyboard belongs to the grid password
			// view.
			imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0); // 隐藏键盘
			if (dialogPass != null && dialogPass.isShowing())
			{
				txtPassword.clearPassword();
				dialogPass.dismiss();
			}
		}
	};

	/**
	 * Confirm button of the password box: reads the password and starts the register call.
	 */
	View.OnClickListener listener = new View.OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			final GridPasswordView txtPassword = (GridPasswordView) contentView.findViewById(R.id.txtPassword);
			// Read before clearPassword, which would empty the view.
			pwd = txtPassword.getPassWord();
			if (dialogPass != null && dialogPass.isShowing())
			{
				txtPassword.clearPassword();
				dialogPass.dismiss();
			}
			// An empty entry only shows a toast; the dialog is already closed, so the user has to
			// tap bind again.
			if (Guard.isNullOrEmpty(pwd))
			{
				toastFast("请输入密码");
			} else
			{
				// 提交服务器操作
				final HashMap<String, String> map = new HashMap<String, String>();
				// Register sends the device id, password and the name and ID saved on the bind
				// click; the reply is load 101.
				map.put("device", AppStatus.getDeviceId(baseActivity));
				map.put("password", pwd);
				map.put("name", CardholderName);
				map.put("idcard", IdCard);
				Tracer.w("BCode", BankCode);
				getURLData(URLUtils.getURL(UserBankcardAddFragmentCopy.this, map, "http://api.shipper-app.example/bearer/huifu/register.ashx?"), 101);
			}

		}
	};

	/**
	 * Confirm button of the IosDialog: closes it and shows the password box, joining the same path
	 * as a matching name and ID.
	 */
	View.OnClickListener bindCardListener = new View.OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			dla.dismiss();
			InputPassDiolog.popPasswordBox(baseActivity, dialogPass, contentView, " ", " ", listener, cancelListener);
		}
	};

	/**
	 * Asks for the account info again to get the bound cards; the reply is parsed by handlerInfo,
	 * not by the shared callback.
	 */
	private void pnrInfoUrl()
	{
		final HashMap<String, String> map = new HashMap<String, String>();
		getPnrInf(URLUtils.getURL(this, map, "http://api.shipper-app.example/bearer/huifu/info.ashx?"), 101);
	}

	/**
	 * Created with the default constructor on the thread that builds the activity, so the reply is
	 * handled on that thread and may start an activity.
	 */
	Handler handlerInfo = new Handler()
	{
		@Override
		public void handleMessage(final Message msg)
		{
			super.handleMessage(msg);
			final String json = (String) msg.obj;
			// Skips a null reply and the network error text, so only parseable replies are read.
			if (json != null && !json.equals("网络异常"))
			{
				try
				{
					List<BankInfo> list = new ArrayList<BankInfo>();
					final JSONObject jsonObject = new JSONObject(json);
					final int Result = jsonObject.getInt("Result");
					if (Result == 0)
					{
						// The PnrCards text is parsed into a list that replaces the stored one.
						final String lines = jsonObject.getString("PnrCards"); // 拿到 总的bankCards数据
						list = BankInfoService.getBankInfoService(lines);
						mlist.clear();
						mlist.addAll(list);
						String number = "";
						// Only the first card is used. For card number 6222001234567890 the number
						// is "7890"; a number of four or fewer characters leaves it "".
						if (mlist.size() > 0)
						{
							final String cardNum = mlist.get(0).getCardNo();
							if (cardNum.length() > 4)
							{
								number = cardNum.substring(cardNum.length() - 4, cardNum.length());
							}
						}

						// Payment type 0, the last four digits and the bank id are saved to the
						// cached OilCardInfo before the payment screen opens and reads it.
						info.setPayMent(0);
						info.setFourLength(number); // 截取 四位
						info.setBankID(mlist.get(0).getId());
						dbCache.save(info);
						startActivity(new Intent(UserBankcardAddFragmentCopy.this, OilCardPayMentActivity.class));
					}
				} catch (final JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Tools.GetMethod runs off the main thread; the result goes back through handlerInfo with what
	 * 100 and the load code in arg1.
	 */
	private void getPnrInf(final String url, final int load)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final String jsonStr = Tools.GetMethod(url);
				Tracer.w("pnrInfo", url + "\n" + jsonStr);
				final Message message = new Message();
				message.arg1 = load;
				message.what = 100;
				message.obj = jsonStr;
				handlerInfo.sendMessage(message);
			}
		}).start();
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
	 */
	private boolean isShouldHideInput(final View v, final MotionEvent event)
	{
		if (v != null && (v instanceof EditText))
		{
			final int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			final int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)
			{
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * 多种隐藏软件盘方法的其中一种
	 */
	private void hideSoftInput(final IBinder token)
	{
		if (token != null)
		{
			final InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
