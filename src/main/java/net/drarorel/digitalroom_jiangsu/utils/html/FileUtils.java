/*
 * Looks up city codes from two asset files and formats today's date. findId scans city.txt for a
 * line of the form code=name whose name matches exactly; findIdFromJson parses _city.json into
 * LocalCityBean objects and passes them to getCityIdFromArray, which returns the first code whose
 * name contains the query. A null or empty name gives null from both lookups. A missing match
 * gives null from findId and "" from the JSON path.
 */
package net.drarorel.digitalroom_jiangsu.utils.html;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.model.LocalCityBean;

public class FileUtils {
    public static String findId(Context mContext, String cityname){
        if (cityname!=null&&!"".equals(cityname)){
            try (InputStreamReader inputReader = new InputStreamReader( mContext.getResources().getAssets().open("city.txt") );
                BufferedReader bufferReader = new BufferedReader(inputReader)) {
                String line = "";
                while((line = bufferReader.readLine()) != null){
                    // "12=Foo" splits into ["12","Foo"], so a query of "Foo" returns "12". Lines
                    // with no "=" or more than one are skipped, and so is "12=", because split
                    // drops the trailing empty string.
                    String[] arry=line.split("=");
                    if (arry.length==2){
                        if(arry[1]!=null&&!"".equals(arry[1])){
                            if (cityname.equals(arry[1])){
                                return arry[0];
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when the name is empty, when no line matches, or after a read error that was
        // printed.
        return null;
    }
    public static String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }
    public static String findIdFromJson(Context mContext, String cityname){
        if (cityname!=null&&!"".equals(cityname)){
            StringBuilder sb = new StringBuilder();
            List<LocalCityBean> list = new ArrayList<>();
            // The lines are joined without separators and must form one top-level JSON array; any
            // other shape throws, and the catch handles it.
            try (InputStreamReader inputReader = new InputStreamReader( mContext.getResources().getAssets().open("_city.json") );
                BufferedReader bufferReader = new BufferedReader(inputReader)) {
                String line = "";
                while((line = bufferReader.readLine()) != null){
                    sb.append(line);
                }
                String str=sb.toString().trim();
                JsonParser parser = new JsonParser();  // 创建JSON解析器

                JsonArray array = parser.parse(str).getAsJsonArray();// 创建JsonArray数组，将从String 转化得到的json赋值给他
                Gson gson = new Gson();
                for (JsonElement element : array) {  //开始遍历这个数组
                    LocalCityBean localCityBean = gson.fromJson(element, LocalCityBean.class);
                            list.add(localCityBean);
                }
                return getCityIdFromArray(list,cityname);

            } catch (Exception e) {
                e.printStackTrace();
            }
            sb.delete(0,sb.length());
            // A read or parse failure returns "" here rather than null, which is returned only for
            // an empty name.
            return "";
        }
        return null;
    }

    public static String getCityIdFromArray(List<LocalCityBean> list, String name) {
        String city_code="";
        for (LocalCityBean bean:list) {
            // The match is a substring match in list order, so with names "Foo" and "FooBar"
            // listed in that order, a query of "Foo" returns the code of "Foo".
            if (bean.getCity_name().contains(name)){
              city_code=bean.getCity_code();
              return city_code;
            }
        }
        return city_code;
    }

    /*当前日期获取*/
    public static String getDate() {
        // Formats as yyyy-MM-dd in the device's default time zone, and a new formatter is built on
        // each call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date day = new Date(System.currentTimeMillis());
        return sdf.format(day);
    }
}
