/*
 * Lets the user narrow an exercise bank by area and by up to three nested subject levels, then
 * opens ExerciseInActivity with the chosen filter. loadData builds four network loaders. Their
 * callbacks put a prompt row first in each list and post it to mHandler, which swaps the matching
 * spinner's rows and resets it to the prompt. Picking a level-1 subject requests its level-2
 * children, and picking a level-2 subject requests level 3, so the lists cascade downward. The
 * selection listeners keep region, kind, kindId and the category names current for the start
 * button, and they call loaders that loadData creates, so loadData must run before any subject is
 * picked.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.ExerciseAreaAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.ExerciseXueke2Adapter;
import net.drarorel.digitalroom_jiangsu.adapter.ExerciseXueke3Adapter;
import net.drarorel.digitalroom_jiangsu.adapter.ExerciseXuekeAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.Exercise_XueKe;
import net.drarorel.digitalroom_jiangsu.model.ProvinceBean;
import net.drarorel.digitalroom_jiangsu.protocol.GETDaTiCityProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GETDaTiXuekeProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class ExerciseStartActivity extends AppBaseActivity implements View.OnClickListener {

    private Spinner sp_area;
    private Spinner sp_xueke1;//一学科
    private Spinner sp_xueke2;//二学科
    private Spinner sp_xueke3;//三学科
    private TextView btn_beginDati;

    private LinearLayout  ll_spxueke2;
    private LinearLayout ll_spxueke3;

    private GETDaTiCityProtocol getDaTiCityProtocol;
    private GETDaTiXuekeProtocol getDaTiXuekeProtocol;
    private GETDaTiXuekeProtocol getDaTiXueke2Protocol;
    private GETDaTiXuekeProtocol getDaTiXueke3Protocol;

    private ExerciseAreaAdapter exerciseAreaAdapter;
    private ExerciseXuekeAdapter exerciseXuekeAdapter;
    private ExerciseXueke2Adapter exerciseXueke2Adapter;
    private ExerciseXueke3Adapter exerciseXueke3Adapter;

    /**
     * Area ID for the filter; "-1" is also the ID given to the area prompt row, so an untouched
     * spinner and a selected prompt give the same value.
     */
    private String region = "-1";
    /**
     * ID of the deepest subject level currently chosen; kind keeps the level-1 ID alone, so the
     * level-2 and level-3 listeners can fall back to it.
     */
    private String kindId = "-1";
    private String kind = "-1";
    /**
     * 全部 marks that no level-1 subject is chosen; onClick builds a slash-joined path only when the
     * value differs from 全部.
     */
    private String categoryfirst = "全部";//一学科
    private String categorysecond;//二学科
    private String categorythird;//三学科

    /**
     * Backing lists for the three subject spinners; each holds a prompt row at index 0, either
     * built in initView or added by a load callback before the handler stores it.
     */
    private List<Exercise_XueKe> xueKe1s;
    private List<Exercise_XueKe> xueKe2s;
    private List<Exercise_XueKe> xueKe3s;

    /**
     * Receives the lists posted by the load callbacks and applies them to the adapters on the
     * looper of the thread that created the activity. msg.what 1 to 3 are subject levels 1 to 3,
     * and 4 is the area list.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    xueKe1s = (List<Exercise_XueKe>) msg.obj;
                    exerciseXuekeAdapter.addData(xueKe1s,true);
                    // A fresh level-1 list starts at its prompt, so the filter IDs go back to "-1"
                    // to match.
                    sp_xueke1.setSelection(0);
                    kindId = "-1";
                    kind = "-1";
                    break;
                case 2:
                    xueKe2s = (List<Exercise_XueKe>) msg.obj;
                    exerciseXueke2Adapter.addData(xueKe2s,true);
                    sp_xueke2.setSelection(0);
                    // Level 3 belonged to the old level-2 list, so only its prompt row stays.
                    exerciseXueke3Adapter.addData(xueKe3s.subList(0, 1), true);
                    sp_xueke3.setSelection(0);
                    break;
                case 3:
                    xueKe3s = (List<Exercise_XueKe>) msg.obj;
                    exerciseXueke3Adapter.addData(xueKe3s,true);
                    sp_xueke3.setSelection(0);
                    break;
                case 4:
                    // Only the adapter is refilled here; region changes through the area listener
                    // when a row, or the prompt, is selected.
                    List<ProvinceBean> provinceBeans = new ArrayList<>();
                    provinceBeans = (List<ProvinceBean>) msg.obj;
                    exerciseAreaAdapter.addData(provinceBeans,true);
                    sp_area.setSelection(0);
                    break;
            }
        }
    };

    /**
     * Starts the screen with no extras; all lists are fetched after it opens.
     */
    public static void startActivity(Context context){
        context.startActivity(new Intent(context,ExerciseStartActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_exercisestart);
        ((TextView)findViewById(R.id.tv_title)).setText("筛选题库");
        sp_area = (Spinner) findViewById(R.id.sp_area);
        sp_xueke1 = (Spinner) findViewById(R.id.sp_xueke1);
        sp_xueke2 = (Spinner) findViewById(R.id.sp_xueke2);
        sp_xueke3 = (Spinner) findViewById(R.id.sp_xueke3);
        btn_beginDati = (TextView) findViewById(R.id.btn_beginDati);
        ll_spxueke2 = (LinearLayout) findViewById(R.id.ll_spxueke2);
        ll_spxueke3 = (LinearLayout) findViewById(R.id.ll_spxueke3);

        // Each level is seeded with only its prompt row so the spinners have content before any
        // reply arrives; the null checks keep lists the handler has already filled.
        if (xueKe1s==null){
            xueKe1s = new ArrayList<>();
            Exercise_XueKe exerciseXueKe = new Exercise_XueKe();
            exerciseXueKe.setName("选择一学科");
            xueKe1s.add(exerciseXueKe);
        }
        if (xueKe2s==null){
            xueKe2s = new ArrayList<>();
            Exercise_XueKe exercise_xueKe = new Exercise_XueKe();
            exercise_xueKe.setName("选择二学科");
            xueKe2s.add(exercise_xueKe);
        }

        if (xueKe3s==null){
            xueKe3s = new ArrayList<>();
            Exercise_XueKe exercise_xueKe = new Exercise_XueKe();
            exercise_xueKe.setName("选择三学科");
            xueKe3s.add(exercise_xueKe);
        }
        exerciseAreaAdapter = new ExerciseAreaAdapter(ExerciseStartActivity.this);
        sp_area.setAdapter(exerciseAreaAdapter);
        exerciseXuekeAdapter = new ExerciseXuekeAdapter(ExerciseStartActivity.this);
        sp_xueke1.setAdapter(exerciseXuekeAdapter);
        exerciseXuekeAdapter.addData(xueKe1s,true);
        exerciseXueke2Adapter = new ExerciseXueke2Adapter(ExerciseStartActivity.this);
        sp_xueke2.setAdapter(exerciseXueke2Adapter);
        exerciseXueke2Adapter.addData(xueKe2s,true);
        exerciseXueke3Adapter = new ExerciseXueke3Adapter(ExerciseStartActivity.this);
        sp_xueke3.setAdapter(exerciseXueke3Adapter);
        exerciseXueke3Adapter.addData(xueKe3s,true);
    }

    @Override
    protected void setListener() {
        btn_beginDati.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ll_spxueke2.setOnClickListener(this);
        ll_spxueke3.setOnClickListener(this);

        sp_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The prompt row's ID is "-1", so selecting it resets region to its default.
                ProvinceBean provinceBean = (ProvinceBean) exerciseAreaAdapter.getItem(position);
                region = provinceBean.getProvinceID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                sp_area.setSelection(0);
            }
        });

        sp_xueke1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // kind and kindId both take the level-1 ID; the level-2 and level-3 listeners
                // later narrow kindId.
                Exercise_XueKe exercise_xueKe = (Exercise_XueKe)exerciseXuekeAdapter.getItem(position);
                kind = exercise_xueKe.getID();
                kindId = exercise_xueKe.getID();
                // Position 0 is the prompt: levels 2 and 3 are emptied instead of loaded.
                // Otherwise the children of this ID are requested with level "2", and the reply
                // comes back as message 2.
                if (position ==0){
                    categoryfirst ="全部";
                    exerciseXueke2Adapter.clear();
                    exerciseXueke3Adapter.clear();
                }else{
                    categoryfirst = exercise_xueKe.getName();
                    getDaTiXueke2Protocol.load("2",exercise_xueKe.getID());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                categoryfirst = "全部";
                sp_xueke1.setSelection(0);
            }
        });
        sp_xueke2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Exercise_XueKe exercise_xueKe = (Exercise_XueKe) exerciseXueke2Adapter.getItem(position);
                if (position ==0){
                    // With level 2 back at its prompt, the filter falls back to the level-1 ID.
                    categorysecond = "";
                    kindId = kind;
                }else{
                    categorysecond = exercise_xueKe.getName();
                    kindId = exercise_xueKe.getID();
                    // Requests the level-3 children of this subject; the reply comes back as
                    // message 3 and replaces the level-3 rows.
                    getDaTiXueke3Protocol.load("3",exercise_xueKe.getID());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                categorysecond = "";
                sp_xueke2.setSelection(0);
            }
        });

        sp_xueke3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Exercise_XueKe exercise_xueKe = (Exercise_XueKe) exerciseXueke3Adapter.getItem(position);
                // Example: level 1 has ID 10, level 2 has ID 20 and level 3 has ID 30. Picking the
                // level-3 row sets kindId to 30, and returning level 3 to its prompt gives 20, or
                // 10 if level 2 is also at its prompt.
                if (position != 0){
                    categorythird = exercise_xueKe.getName();
                    kindId = exercise_xueKe.getID();
                }else{
                    categorythird = "";
                    // With level 3 back at its prompt, the filter falls back to the level-2 pick,
                    // or to level 1 when level 2 is at its prompt too.
                    int second = sp_xueke2.getSelectedItemPosition();
                    kindId = second > 0 ? ((Exercise_XueKe) exerciseXueke2Adapter.getItem(second)).getID() : kind;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                sp_xueke3.setSelection(0);
                categorythird = "";
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When level 1 already has rows, the filter is reset to the prompt and levels 2 and 3 are
        // emptied rather than fetched again; with no rows, level 1 is requested anew.
        if (exerciseXuekeAdapter.getDatas()!=null&&exerciseXuekeAdapter.getDatas().size()>0){
            sp_xueke1.setSelection(0);
            exerciseXuekeAdapter.setSelectedPosition(0);
            exerciseXueke2Adapter.clear();
            exerciseXueke3Adapter.clear();
        }else{
            getDaTiXuekeProtocol.load("1","0");
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // Each callback below adds a prompt row with ID "-1" unless the first row is already that
        // prompt, so index 0 of every spinner means nothing is chosen. Example: a reply [A, B]
        // becomes [prompt, A, B], and spinner position 1 is A.
        getDaTiCityProtocol = new GETDaTiCityProtocol("http://exam.example/SetQuestion/GetAreaType",new Page.NetWorkCallBack<ProvinceBean>() {
            @Override
            public void onResponse(List<ProvinceBean> response) {
                if (response!=null){
                    if (response.size()>0){
                        if (!response.get(0).getProvinceName().equals("请选择地域")){
                            ProvinceBean provinceBean = new ProvinceBean();
                            provinceBean.setProvinceName("请选择地域");
                            provinceBean.setProvinceID("-1");
                            response.add(0,provinceBean);
                        }
                    }else{
                        if (response.size()!=0){
                            response.clear();
                        }
                        // An empty reply still becomes a prompt-only list and is posted, so the
                        // spinner is reset instead of keeping old rows, and a toast reports it.
                        ProvinceBean provinceBean = new ProvinceBean();
                        provinceBean.setProvinceName("请选择地域");
                        provinceBean.setProvinceID("-1");
                        response.add(0,provinceBean);
                        ToastUtil.showMessage("未请求到数据");
                    }
                    Message message = new Message();
                    message.what = 4;
                    message.obj = response;
                    mHandler.sendMessage(message);
                }else{
                    // A null reply posts nothing, so the area spinner keeps its current rows.
                    ToastUtil.showMessage("未请求到数据");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("出错了");
            }
        });
        getDaTiCityProtocol.load();

        // Level-1 subjects are requested with level "1" and parent "0", and the reply is posted as
        // message 1.
        getDaTiXuekeProtocol = new GETDaTiXuekeProtocol("http://exam.example/SetQuestion/GetXueKeType", new Page.NetWorkCallBack<Exercise_XueKe>() {
            @Override
            public void onResponse(List<Exercise_XueKe> response) {
                if (response!=null){
                    if (response.size()>0){
                        if (!response.get(0).getName().equals("选择一学科")){
                            Exercise_XueKe exerciseXueKe = new Exercise_XueKe();
                            exerciseXueKe.setName("选择一学科");
                            exerciseXueKe.setID("-1");
                            response.add(0,exerciseXueKe);
                        }
                    } else {
                        if (response.size()!=0){
                            response.clear();
                        }
                        Exercise_XueKe exerciseXueKe = new Exercise_XueKe();
                        exerciseXueKe.setName("选择一学科");
                        exerciseXueKe.setID("-1");
                        response.add(0,exerciseXueKe);
                        ToastUtil.showMessage("未请求到数据");
                    }
                    Message message = new Message();
                    message.what = 1;
                    message.obj = response;
                    mHandler.sendMessage(message);
                }else{
                    ToastUtil.showMessage("未请求到数据");
                }
            }

            // Failed subject requests are ignored, and the spinners keep their current rows.
            @Override
            public void onError(Call call, Exception e) {
            }
        });
        getDaTiXuekeProtocol.load("1","0");

        // The level-2 and level-3 loaders share this endpoint and differ only in prompt text and
        // message code; the level-1 and level-2 selection listeners start them.
        getDaTiXueke2Protocol = new GETDaTiXuekeProtocol("http://exam.example/SetQuestion/GetXueKeType", new Page.NetWorkCallBack<Exercise_XueKe>() {
            @Override
            public void onResponse(List<Exercise_XueKe> response) {
                if (response!=null){
                    if (response.size()>0){
                        if (!response.get(0).getName().equals("选择二学科")){
                            Exercise_XueKe exercise_xueKe = new Exercise_XueKe();
                            exercise_xueKe.setName("选择二学科");
                            exercise_xueKe.setID("-1");
                            response.add(0,exercise_xueKe);
                        }
                    }else{
                        if (response.size()!=0){
                            response.clear();
                        }
                        Exercise_XueKe exercise_xueKe = new Exercise_XueKe();
                        exercise_xueKe.setName("选择二学科");
                        exercise_xueKe.setID("-1");
                        response.add(0,exercise_xueKe);
                        ToastUtil.showMessage("未请求到二学科");
                    }
                    Message message = new Message();
                    message.what = 2;
                    message.obj = response;
                    mHandler.sendMessage(message);
                }else{
                    ToastUtil.showMessage("未请求到数据");
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        getDaTiXueke3Protocol = new GETDaTiXuekeProtocol("http://exam.example/SetQuestion/GetXueKeType", new Page.NetWorkCallBack<Exercise_XueKe>() {
            @Override
            public void onResponse(List<Exercise_XueKe> response) {
                if (response!=null){
                    if (response.size()>0){
                        if (!response.get(0).getName().equals("选择三学科")){
                            Exercise_XueKe exercise_xueKe = new Exercise_XueKe();
                            exercise_xueKe.setName("选择三学科");
                            exercise_xueKe.setID("-1");
                            response.add(0,exercise_xueKe);
                        }
                    }else{
                        if (response.size()!=0){
                            response.clear();
                        }
                        // An empty level-3 reply gets the prompt row but, unlike the other lists,
                        // no toast.
                        Exercise_XueKe exercise_xueKe = new Exercise_XueKe();
                        exercise_xueKe.setName("选择三学科");
                        exercise_xueKe.setID("-1");
                        response.add(0,exercise_xueKe);
                    }
                    Message message = new Message();
                    message.what = 3;
                    message.obj = response;
                    mHandler.sendMessage(message);
                }else{
                    ToastUtil.showMessage("未请求到数据");
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_beginDati:
                // Without a level-1 choice the category stays 全部; otherwise it becomes the three
                // names joined by slashes, e.g. A, B and an empty third name give "A/B/".
                if (!categoryfirst.equals("全部")){
                    categoryfirst = categoryfirst+"/"+categorysecond+"/"+categorythird;
                }
                // region, kindId, kind and the category text form the whole filter passed to the
                // next screen.
                ExerciseInActivity.startActivity(ExerciseStartActivity.this,region,kindId,kind,categoryfirst);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
