/*
 * Shows the detail for one gid/pid pair in a ColumnViewGoodsDetailsWebview, which the fragment
 * builds itself and returns as its whole view. The ids come from the arguments bundle, written by
 * newInstance or setIds, and onCreate reads them once. onCreateView then builds the web view and
 * starts the request through loadDetail, whose result goes to DirResponseHandler. Each resume
 * reloads the web view with the url field, each pause clears its web cache, and destroy releases
 * it.
 */
package com.belrerel.store.ui.activity.goods;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.task.ApiResponse;
import api.ApiUrls;
import api.CommonParams;
import com.belrerel.store.common.util.JsonUtils;

import java.util.HashMap;

public class GoodsDetailFragment extends Fragment {

    ColumnViewGoodsDetailsWebview webView;

    private String gid = "";

    private String pid = "";

    String url = "";

    private Context context;

    /**
     * The ids travel in the arguments bundle, so they come back when the system recreates the
     * fragment; onCreate reads them from there.
     */
    public static GoodsDetailFragment newInstance(String gid, String pid) {
        GoodsDetailFragment fragment = new GoodsDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        bundle.putString("pid", pid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the host activity, not the passed context; it later feeds both the web view
        // constructor and ApiResponse.
        this.context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        // Without arguments, gid and pid keep their empty-string defaults.
        if (bundle != null) {
            gid = bundle.getString("gid");
            pid = bundle.getString("pid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        webView = new ColumnViewGoodsDetailsWebview(context);

        // The first load passes an empty url and no root view to the request.
        loadDetail(gid, pid, "", null);

        return webView;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            webView.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The null check covers a resume that comes before onCreateView has built the view.
        if (webView != null) {
            webView.reload(url, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (webView != null) {
            webView.clearWebCache();
        }
    }

    /**
     * Keys put later replace earlier ones: "interface" goes in after CommonParams, so it wins over
     * any key of that name there. gid and pid go in first, so a common key with the same name
     * would replace them.
     */
    public void loadDetail(String gid, String pid, String url, ViewGroup rootView) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("gid", gid);
        params.put("pid", pid);
        params.putAll(CommonParams.getParams());
        params.put("interface", ApiUrls.goodsDetails);
        final String CAT_GOODS_DETAILS_JSON_INFO = JsonUtils.toJson(params);

        ApiResponse apiResponse = new ApiResponse(url, context, rootView, CAT_GOODS_DETAILS_JSON_INFO);
        apiResponse.execute(new DirResponseHandler(this, apiResponse));
    }

    /**
     * Updates the fields and, when arguments exist, the bundle too, so a recreated fragment reads
     * the new ids; it does not start a new load.
     */
    public void setIds(String gid, String pid) {
        this.gid = gid;
        this.pid = pid;

        Bundle bundle = getArguments();


        if (bundle != null) {
            bundle.putString("gid", gid);
            bundle.putString("pid", pid);
        }
    }
}
