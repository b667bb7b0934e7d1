/*
 * Fills a ListView with Post rows for an expert forum. Each row shows the post content with HTML
 * tags stripped, a title, author, reply and browse counts and publish time, plus a thumbnail of
 * the first image when the post has any. When a keyword is set through setKeyword,
 * matcherSearchText colours the first match of the keyword in both the content and the title. The
 * reply button opens PostReplyActivity for a logged-in user and LoginActivity otherwise. Tapping
 * the thumbnail opens ImageGalleryActivity on the post's full image list.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.ImageGalleryActivity;
import net.drarorel.digitalroom_jiangsu.activity.LoginActivity;
import net.drarorel.digitalroom_jiangsu.activity.PostReplyActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.Post;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;

public class ExpertOnlinePostAdapter extends BaseAdapter{

    /**
     * Matches anything from a "<" to the next ">", so "<p>hi</p>" becomes "hi" once every match is
     * replaced with nothing.
     */
    private String regMatchTag = "<[^>]*>"; //去掉html标签的正则表达式
    /**
     * Starts empty, so titles and content are shown plain until a non-empty keyword is set.
     */
    private String keyword = "";
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<Post> mList;

    public ExpertOnlinePostAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public void addData(List<Post> list, boolean first) {
        if (first) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Stores the keyword without notifying the list, so highlighting appears only on rows bound
     * after the caller triggers a redraw, for example through addData.
     */
    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_expert_online, parent, false);
            viewHold.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHold.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHold.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHold.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHold.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHold.tv_browse = (TextView) convertView.findViewById(R.id.tv_browse);
            viewHold.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
            viewHold.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        final Post post = mList.get(position);

        // The content must be non-null here; an empty string hides the content view, and any other
        // value makes it visible again in case a recycled row had hidden it.
        if (post.getContent().equals("")) {
            viewHold.tv_content.setVisibility(View.GONE);
        } else {
            viewHold.tv_content.setVisibility(View.VISIBLE);
            // Tags are stripped first, then every "&nbsp;" is removed rather than turned into a
            // space: "<b>a</b>&nbsp;b" gives "ab".
            String content = post.getContent().replaceAll(regMatchTag, "").replaceAll("&nbsp;", "");
            LogUtil.e("post.getContent()::" + post.getContent() + " content::" + content);
            viewHold.tv_content.setText(content);
            // A non-empty keyword replaces the plain text just set with a highlighted copy of the
            // same stripped content, so match positions refer to the text actually shown.
            if(!keyword.equals("")){
                viewHold.tv_content.setText(matcherSearchText(mContext.getResources().getColor(R.color.search_color), content, keyword));
            }
        }

        // getImgUrl must return an ArrayList or null for this cast to succeed. The same list is
        // later handed whole to the gallery.
        final ArrayList<String> imgpaths = (ArrayList<String>) post.getImgUrl();
        if (imgpaths != null && imgpaths.size() != 0) {
            String imgUrl = post.getImgUrl().get(0);
            // The title width, in pixels, is set smaller when the thumbnail is shown and larger
            // when it is hidden, so the title gets the space the image would otherwise use.
            viewHold.tv_title.setWidth(670);
            viewHold.iv_icon.setVisibility(View.VISIBLE);
            MyImageLoader.getInstance().displayImage(imgUrl, viewHold.iv_icon);
        } else {
            viewHold.tv_title.setWidth(1050);
            viewHold.iv_icon.setVisibility(View.GONE);
        }
        // The title is trimmed before matching, so the highlight offsets line up with the text on
        // screen.
        if(!keyword.equals("")){
            viewHold.tv_title.setText(matcherSearchText(mContext.getResources().getColor(R.color.search_color), post.getTitle().trim(), keyword));
        } else {
            viewHold.tv_title.setText(post.getTitle().trim());
        }

        viewHold.tv_name.setText(post.getRealName());
        // The reply count is formatted into the tv_replycount string resource, while the browse
        // count is shown as a bare number.
        viewHold.tv_comment.setText(mContext.getString(R.string.tv_replycount, post.getReplayCount() + ""));
        viewHold.tv_browse.setText(post.getBrowseCount() + "");


        // Listeners are reattached on every bind so a recycled row's buttons act on the post now
        // shown in it, not on the one bound before.
        viewHold.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserDao.getInstance().isLogin()) {
                    PostReplyActivity.startActivity(mContext,post.getTitle(),post.getId());
                } else {
                    LoginActivity.startActivity(mContext);
                }
            }
        });
        // The icon is only visible when imgpaths is non-empty, so the gallery is opened at index 0
        // with at least one image.
        viewHold.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageGalleryActivity.startActivity(mContext, 0, imgpaths);
            }
        });

        // Every "T" in the date string is replaced by a space, so a value shaped like
        // "yyyy-MM-ddTHH:mm:ss" is shown as "yyyy-MM-dd HH:mm:ss".
        viewHold.tv_time.setText(post.getPublishDate().replace("T", " "));
        return convertView;
    }


    /**
     * 提取html中第一个图片的src地址
     *
     * @param htmlText html文本
     * @return 第一个src地址，没有则返回空字符串
     */
    public String GetHtmlImageSrcList(String htmlText) {
        // Every src value in the text is collected, but only the first is returned. The lazy group
        // stops at the first quote, ">" or whitespace, so '<img src="a.png" />' yields "a.png" and
        // src=b.png> yields "b.png".
        List<String> imgSrcList = new ArrayList<>();
        Pattern patternImg = Pattern.compile("src=\"?(.*?)(\"|>|\\s+)");//定义正则表达式
        Matcher matcherImg = patternImg.matcher(htmlText);
        while (matcherImg.find()) {
            imgSrcList.add(matcherImg.group(1));
        }
        if (imgSrcList.size() > 0) {
            return imgSrcList.get(0);
        }
        return "";
    }


    class ViewHold {
        TextView tv_title;
        TextView tv_content;
        TextView tv_name;
        TextView tv_comment;
        TextView tv_browse;
        TextView tv_reply;
        TextView tv_time;

        ImageView iv_icon;
    }
    /**
     * 搜索关键字高亮显示
     *
     * @param color   搜索关键字颜色
     * @param string  搜索的字段
     * @param keyWord 需要匹配的关键字
     * @return 首个关键字高亮后的文本
     */
    public CharSequence matcherSearchText(int color, String string, String keyWord) {
        // indexOf is case-sensitive and finds only the first match: for "abcab" with keyword "ab"
        // the span covers 0 to 2. With no match, the text is returned uncoloured.
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        int indexOf = string.indexOf(keyWord);
        if (indexOf != -1) {
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the match from
            // taking the highlight colour.
            builder.setSpan(span, indexOf, indexOf + keyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
