package net.drarorel.digitalroom_jiangsu.activity;

/**
 * 网页页面：即 AgreementActivity，标题和地址由调用方放入 "title" 和 "url"
 */
public class WebViewActivity extends AgreementActivity {
}
