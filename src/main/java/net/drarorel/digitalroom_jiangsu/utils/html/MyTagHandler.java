/*
 * Html calls this for tags it does not handle itself. Only an opening li acts, appending a bullet
 * with no line break, and every other tag is ignored.
 */
package net.drarorel.digitalroom_jiangsu.utils.html;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Html 未处理的标签：列表项前加 "•"（评价内容按它分出正文和标签）
 */
public class MyTagHandler implements Html.TagHandler {
    public MyTagHandler(Context context) {
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // equalsIgnoreCase lets upper-case <LI> match too.
        if (opening && tag.equalsIgnoreCase("li")) {
            output.append("•");
        }
    }
}
