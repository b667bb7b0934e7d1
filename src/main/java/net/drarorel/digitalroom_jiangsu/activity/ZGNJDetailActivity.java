package net.drarorel.digitalroom_jiangsu.activity;

/**
 * 活动详情网页：即 NewsInformationDetailActivity，startActivity(context, id, title, url) 打开的就是它
 */
public class ZGNJDetailActivity extends NewsInformationDetailActivity {
}
