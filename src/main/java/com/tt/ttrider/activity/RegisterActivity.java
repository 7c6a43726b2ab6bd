/*
 * Registers a new rider by collecting a phone number, the password twice, a province, city and
 * area from a picker, and agreement to the terms. onCreate starts GetAgencyAddress, whose success
 * fills the three parallel lists that the picker reads. A picker selection writes province, city
 * and area, and the register tap copies them into GetRegister along with the phone and password.
 * The agreement line is built from HTML whose links become ClickableSpans that open WebActivity
 * with the service agreement or privacy policy. A successful registration finishes the screen, and
 * the server's toast text is shown in onEnd.
 */
package com.tt.ttrider.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.tt.ttrider.BaseApplication;
import com.tt.ttrider.R;
import com.tt.ttrider.conn.Conn;
import com.tt.ttrider.conn.GetAgencyAddress;
import com.tt.ttrider.conn.GetRegister;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.title_tv, isClick = false)
    private TextView titleTv;

    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;

    @BoundView(value = R.id.register_phone_et, isClick = false)
    private EditText registerPhoneEt;
    @BoundView(value = R.id.register_password_et, isClick = false)
    private EditText registerPasswordEt;
    @BoundView(value = R.id.register_password_again_et, isClick = false)
    private EditText registerPasswordAgainEt;
    @BoundView(value = R.id.register_login_pwd_img, isClick = false)
    private ImageView registerLoginPwdImg;
    @BoundView(value = R.id.register_tv, isClick = true)
    private TextView registerTv;

    @BoundView(value = R.id.xy_iv, isClick = false)
    private ImageView xyIv;
    @BoundView(value = R.id.xy_tv, isClick = false)
    private TextView xyTv;
    @BoundView(value = R.id.xy_ll, isClick = true)
    private LinearLayout xyLl;
    @BoundView(value = R.id.register_login_pwd_right_ll, isClick = true)
    private LinearLayout registerLoginPwdRightLl;
    @BoundView(value = R.id.register_address_rl, isClick = true)
    private RelativeLayout registerAddressRl;
    @BoundView(value = R.id.register_address_tv, isClick = false)
    private TextView registerAddressTv;

    /**
     * Registration is blocked until this is true; each tap on xy_ll flips it and swaps the check
     * icon.
     */
    private boolean isAgree = false;//同意协议,默认不同意

    private String mobile = "", pwd1 = "", pwd2 = "";
    /**
     * True while the first password is masked; only registerPasswordEt follows the eye toggle, and
     * the repeat field is left unchanged by it.
     */
    private boolean isChecked = true;

    private GetRegister getRegister = new GetRegister(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object responseInfo) throws Exception {
            super.onSuccess(toast, type, responseInfo);
            finish();

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        titleTv.setText("注册");
        xyTv.setText(Html.fromHtml(url));

        //此处必须使用
        xyTv.setMovementMethod(LinkMovementMethod.getInstance());

        //解析富文本
        xyTv.setText(getClickableHtml(url));

        // Loads the region lists in the background. Until its success callback runs, the three
        // lists are empty and the picker has nothing to show.
        getAgencyAddress.execute(false);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll://页面左上角返回 退出该页
                finish();
                break;

            case R.id.register_address_rl://所在地区
                showPickerView(registerAddressTv);
                break;

            case R.id.register_login_pwd_right_ll:
                if (isChecked) {
                    //显示明文
                    registerPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isChecked = false;
                    registerLoginPwdImg.setImageResource(R.mipmap.mima_xs);
                } else {
                    //密文
                    registerPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isChecked = true;
                    registerLoginPwdImg.setImageResource(R.mipmap.mima_bxs);
                }


                break;
            case R.id.register_tv://注册按钮


                // Values are trimmed before they are validated and sent, so leading or trailing
                // spaces never reach the request.
                mobile = registerPhoneEt.getText().toString().trim();
                pwd1 = registerPasswordEt.getText().toString().trim();
                pwd2 = registerPasswordAgainEt.getText().toString().trim();


                // Checks stop at the first failure with a toast, in this order: phone empty, phone
                // format, first password empty, its length outside 6-16, repeat empty, mismatch,
                // then agreement. For example, "abc123" and "abc124" both pass the length check
                // and stop at the mismatch toast.
                if (mobile.equals("")) {
                    UtilToast.show("请输入手机号");
                    return;
                }
                if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show("请输入格式正确的手机号");
                    return;
                }
                if (pwd1.length() == 0) {
                    UtilToast.show("请输入密码");
                    return;
                }
                if (pwd1.length() < 6 || pwd1.length() > 16) {
                    UtilToast.show("密码长度为6-16位");
                    return;
                }
                if (pwd2.length() == 0) {
                    UtilToast.show("请再次输入密码");
                    return;
                }
                if (!pwd2.equals(pwd1)) {
                    UtilToast.show("两次密码不一致");
                    return;
                }

                if (!isAgree) {
                    UtilToast.show("请仔细阅读使用条款和隐私政策");
                    return;
                }

                //注册接口

                getRegister.tel = mobile;
                getRegister.pwd = pwd1;
                // These stay empty strings until the picker reports a selection, and are sent as
                // they are.
                getRegister.province = province;
                getRegister.city = city;
                getRegister.area = area;

                // getRegister is one object reused across taps, so each execute carries the fields
                // set just above.
                getRegister.execute();
                break;

            case R.id.xy_ll://同意协议
                if (isAgree) {
                    isAgree = false;
                    xyIv.setImageResource(R.mipmap.xy_wx);
                } else {
                    isAgree = true;
                    xyIv.setImageResource(R.mipmap.xy_yx);
                }
                break;

        }
    }

    /**
     * 省市区
     */
    private OptionsPickerView pickerView;
    /**
     * Parallel lists: provinceItems[i] names a province, options2Items[i] holds its cities, and
     * options3Items[i][j] holds the areas of city j in province i.
     */
    private List<String> provinceItems = new ArrayList<>();
    public ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private GetAgencyAddress getAgencyAddress = new GetAgencyAddress(new AsyCallBack<GetAgencyAddress.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetAgencyAddress.Info responseInfo) throws Exception {
            super.onSuccess(toast, type, responseInfo);
            // The lists are cleared and refilled in place, so each field keeps referring to the
            // same list object.
            provinceItems.clear();
            for (int i = 0; i < responseInfo.list.size(); i++) {
                // Only the name of each entry is kept for the first picker column.
                provinceItems.add(responseInfo.list.get(i).name);

            }
            options2Items.clear();
            options2Items.addAll(responseInfo.options2Items);

            options3Items.clear();
            options3Items.addAll(responseInfo.options3Items);

        }
    });

    private String province = "";
    private String city = "";
    private String area = "";

    private void showPickerView(final TextView view) {


        // The picker is built once, on the first tap, and then reused. Each call hands it the
        // current lists, so data that arrived after the first build is shown.
        if (pickerView == null) {
            pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // 返回的分别是三个级别的选中位置
                    // Nothing to pick before the regions have arrived. The picker's indices go
                    // straight into the lists. If the three lists fall out of alignment, get throws
                    // IndexOutOfBoundsException.
                    if (provinceItems.isEmpty()) return;
                    // Example: options1 = 0, option2 = 1, options3 = 2 gives provinceItems[0],
                    // options2Items[0][1] and options3Items[0][1][2].
                    province = provinceItems.get(options1);

                    city = options2Items.get(options1).get(option2);

                    area = options3Items.get(options1).get(option2).get(options3);


                    // The three names are joined with no separator.
                    view.setText(province + city + area);

                }
            }).setTitleText("所在地区").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20)
                    .setCancelColor(getResources().getColor(R.color.gray666))
                    .setSubmitColor(getResources().getColor(R.color.mainColor))
                    .build();
        }
        pickerView.setPicker(provinceItems, options2Items, options3Items);
        pickerView.show();

    }

    /**
     * Replaces the given URLSpan by a ClickableSpan over the same range and flags. The href is used
     * as a key, not as an address.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        // The new span copies the URLSpan's range and flags, so it covers exactly the same link
        // text.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                String url = urlSpan.getURL();
                System.out.println(url);
                Intent intent = new Intent(context, WebActivity.class);

                // Only these two hrefs are matched; for any other href the intent is built but
                // never started, so the tap does nothing.
                if (url.equals("服务协议")) {
                 
                    intent.putExtra("linkurl", Conn.SERVICE + Conn.FUWUXIEYI);
                    intent.putExtra("title", "服务协议");
                    intent.putExtra("id", "");
                    context.startActivity(intent);
                } else if (url.equals("隐私政策")) {

                    intent.putExtra("linkurl", Conn.SERVICE + Conn.YINSIZHENGCE);

                    intent.putExtra("title", "隐私政策");
                    intent.putExtra("id", "");
                    context.startActivity(intent);
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link text in a fixed colour with no underline, instead of the default
                // link style.
                ds.setColor(Color.parseColor("#085649"));
                ds.setUnderlineText(false);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
        // The URLSpan is removed so a tap reaches only the new ClickableSpan and not the default
        // URL handling.
        clickableHtmlBuilder.removeSpan(urlSpan);
    }


    /**
     * The href values are the two keys matched in setLinkClickable's onClick; the text between the
     * tags is what the user sees.
     */
    private String url = "<font color='#656565'>我已阅读并同意</font><font color='#44af95'><a href='服务协议'>《服务协议》</a></font><font color='#656565'>和</font><font color='#44af95'><a href='隐私政策'>《隐私政策》</a></font>";

    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // Html.fromHtml turns each anchor into a URLSpan; for the url string passed in from
        // onCreate this finds two, one per agreement link.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }


}
