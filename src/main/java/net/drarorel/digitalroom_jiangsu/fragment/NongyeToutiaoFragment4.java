/*
 * Loads TouTiao items with the code "05" through GetNongyeTouTiaoListProtocol, shows them in a
 * ListView and opens ToutiaoDetailActivity for a clicked row. onCreateView sets up the views and
 * calls loadData, which creates the protocol with its callback and starts the first load.
 * onResume, though declared first, runs after onCreateView and loads the same code again. The
 * callback chooses between the list and the toutiao_warn view, and stores non-empty results in
 * touTiaos.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.ToutiaoDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.TouTiaoAdapter;
import net.drarorel.digitalroom_jiangsu.model.TouTiao;
import net.drarorel.digitalroom_jiangsu.model.TouTiaoRoot;
import net.drarorel.digitalroom_jiangsu.protocol.GetNongyeTouTiaoListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class NongyeToutiaoFragment4 extends Fragment {
    private ListView lv_toutiao;
    private TouTiaoAdapter touTiaoAdapter;
    private GetNongyeTouTiaoListProtocol getNongyeTouTiaoListProtocol;
    private TextView toutiao_warn;

    public static NongyeToutiaoFragment4 newInstance(String param1) {
        NongyeToutiaoFragment4 fragment = new NongyeToutiaoFragment4();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Depends on getNongyeTouTiaoListProtocol created in loadData; on first display this is
        // the second "05" request after the one in onCreateView.
        getNongyeTouTiaoListProtocol.load("05");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toutiao, container, false);
        lv_toutiao = (ListView) view.findViewById(R.id.lv_toutiao);
        touTiaoAdapter = new TouTiaoAdapter(getActivity());
        lv_toutiao.setAdapter(touTiaoAdapter);
        lv_toutiao.setFocusable(false);
        toutiao_warn = (TextView) view.findViewById(R.id.toutiao_warn);
        lv_toutiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used as an index into touTiaos, set only when a response has
                // flag 1 and at least one item.
                ToutiaoDetailActivity.startActivity(getActivity(),touTiaos.get(position));
            }
        });
        // Starts the first load and creates the protocol that onResume uses.
        loadData();
        return view;
    }

    private List<TouTiao> touTiaos;
    private void loadData() {
        getNongyeTouTiaoListProtocol = new GetNongyeTouTiaoListProtocol(getActivity(), new NetWorkCallBack<TouTiaoRoot>() {
            @Override
            public void onResponse(TouTiaoRoot touTiaoRoot) {
                // A null root only toasts and leaves visibility alone, the same as onError.
                if (touTiaoRoot != null) {
                    toutiao_warn.setVisibility(View.GONE);
                    lv_toutiao.setVisibility(View.VISIBLE);
                    // The list is shown and filled only for flag 1 with a non-empty list; flag 1
                    // with no items, or any other flag, shows the warning, and touTiaos stays as
                    // before.
                    if (touTiaoRoot.getFlag() == 1) {
                        if (touTiaoRoot.getData().size() > 0) {
                            touTiaos = touTiaoRoot.getData();
                            touTiaoAdapter.addData(touTiaoRoot.getData(), true);
                        } else {
                            toutiao_warn.setVisibility(View.VISIBLE);
                            lv_toutiao.setVisibility(View.GONE);
                        }
                    } else {
                        toutiao_warn.setVisibility(View.VISIBLE);
                        lv_toutiao.setVisibility(View.GONE);
                        // The empty-string prefix makes a null reason show as "null".
                        ToastUtil.showMessage("" + touTiaoRoot.getReason());
                    }
                } else {
                    ToastUtil.showMessage("出错了哦");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("出错了哦");
            }
        });
        getNongyeTouTiaoListProtocol.load("05");
    }
}
