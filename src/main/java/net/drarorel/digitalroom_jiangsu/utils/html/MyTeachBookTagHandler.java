/*
 * Adds table layout to the list-item handling: a closing tr appends a newline and a closing td or
 * th appends a space, while every other tag falls through to MyTagHandler.
 */
package net.drarorel.digitalroom_jiangsu.utils.html;

import android.content.Context;
import android.text.Editable;

import org.xml.sax.XMLReader;

/**
 * 图文内容的标签：除列表项外，表格每行换行、单元格之间空格
 */
public class MyTeachBookTagHandler extends MyTagHandler {

    public MyTeachBookTagHandler(Context context) {
        super(context);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Only closing tags act here, so "<tr><td>A</td><td>B</td></tr>" renders as "A B "
        // followed by a newline.
        if (!opening && tag.equalsIgnoreCase("tr")) {
            output.append("\n");
        } else if (!opening && (tag.equalsIgnoreCase("td") || tag.equalsIgnoreCase("th"))) {
            output.append(" ");
        } else {
            super.handleTag(opening, tag, output, xmlReader);
        }
    }
}
