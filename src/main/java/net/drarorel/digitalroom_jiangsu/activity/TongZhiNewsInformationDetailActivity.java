package net.drarorel.digitalroom_jiangsu.activity;

/**
 * 带链接的通知详情网页：即 NewsInformationDetailActivity，startActivity(context, id, title, url) 打开的就是它
 */
public class TongZhiNewsInformationDetailActivity extends NewsInformationDetailActivity {
}
