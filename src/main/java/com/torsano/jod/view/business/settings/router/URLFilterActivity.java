/*
 * Edits a router URL filter made of a mode spinner and a list of editable URL rows. On start it
 * fetches rt_url_filter_control and rt_url_filter_rule, splits the rule on '>' into mList and
 * hands that list to URLFilterListAdapter. Add reads every row, validates the URLs, drops
 * duplicates, joins them with '>' and posts them with goformId router_urlfilter. Deleting through
 * a row's context menu blanks that row and posts the rest. Each write response triggers a fresh
 * fetch, so the spinner and list are reloaded from what the device returns.
 */
package com.torsano.jod.view.business.settings.router;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.android.volley.Request;
import com.torsano.jod.R;
import com.torsano.jod.adapter.URLFilterListAdapter;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.model.bean.URLFilterData;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.StringUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <p>
 *      ClassName     URLFilterActivity
 *      function      url 过滤
 * </p>
 */
public class URLFilterActivity extends BaseActivity implements View.OnClickListener {

    private static String TAG                              = URLFilterActivity.class
                                                                   .getSimpleName();

    // 设置url
    private static int    EFFECT_URL                       = 0;

    // 不设置url
    private static int    UNEFFECT_URL                     = 1;

    /**
     * Spinner labels by position. The selection listener maps position 0 to control value "0" and
     * position 1 to "2", and onResponse maps them back the same way.
     */
    private static final String[] URLCONTROL = {"No filtering","Block all in list"};

    private Spinner urlControlSp;
    
    private Button urlapplyBtn;
    private Button urladdBtn;

    private Context mContext;

    private ListView urladdressLv;

    private URLFilterListAdapter adapter;

    /**
     * Holds the last '>'-joined rule string; getURLArray and changeToStr clear it before building,
     * so nothing carries over between calls.
     */
    private String arrayURL = "";
    
    /**
     * Control value sent to the device, set only by the spinner listener, which also runs when
     * onResponse calls setSelection.
     */
    private String controlresult;
    
    /**
     * Rule string as last fetched from the device; Apply sends this rather than the on-screen
     * rows, so Apply changes the mode but resends the fetched rule list.
     */
    private String ruleresult;

    private String[] arrayURLFilter = new String[0];

    private ArrayList<URLFilterData> mList = new ArrayList<URLFilterData>();

    /**
     * Adapter position of the last long-pressed row, read when the context menu is built and again
     * when Delete is chosen.
     */
    private int index = 0;
    
    /**
     * Reset to true before each Add; getURLArray clears it when any non-empty row fails
     * StringUtil.isValidURL, which switches Add to the request tagged UNEFFECT_URL, which gets no
     * success toast.
     */
    private boolean isEffectURL = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_urlfilter);
        initTitle(R.string.URL_Filter_commontitle_settings);
        mContext = this;
        init();
    }

    private void init() {
        urlControlSp = (Spinner) findViewById(R.id.auf_sp_control);
        urlapplyBtn = (Button) findViewById(R.id.auf_btn_apply);
        urladdBtn = (Button) findViewById(R.id.auf_btn_add);

        // 初始化Listview
        urladdressLv = (ListView) findViewById(R.id.auf_lv_urladdress);

        urlapplyBtn.setOnClickListener(this);
        urladdBtn.setOnClickListener(this);
        
        
        adapter = new URLFilterListAdapter(this);
        urladdressLv.setAdapter(adapter);

        LogUtil.e(TAG, "arrayURLFilter ============ " + arrayURLFilter.toString());
        //适配器
        ArrayAdapter<String> ad = new ArrayAdapter<String>(this, 
                android.R.layout.simple_spinner_item, URLCONTROL);
        //设置样式
        ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //加载适配器
        urlControlSp .setAdapter(ad);  
        urlControlSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                // For an ArrayAdapter the item id equals the position, so id 0 or 1 here is the
                // same as the position.
                if(id==0){
                    controlresult="0";
                }else if(id==1){
                    controlresult="2";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
                
        urladdressLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                index = position;
                LogUtil.e("indexindexindex", "index = " + index);
                // Returning false leaves the long press unconsumed, so the list goes on to build
                // the context menu registered below, after index has been stored.
                return false;
            }
        });

        urladdressLv.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                    ContextMenu.ContextMenuInfo menuInfo) {
                // getChildAt counts only the rows currently shown, so the adapter position is
                // offset by the first visible position; for example index 7 with first visible 5
                // reads child 2.
                LinearLayout layout = (LinearLayout) urladdressLv.getChildAt(index - urladdressLv.getFirstVisiblePosition());
                EditText editText = (EditText) layout.findViewById(R.id.item_let_urlfilter);
                String text = editText.getText().toString();
                
                // For an empty row no menu items are added, so only the toast appears.
                if (text.isEmpty()){
                    ToastUtil.showShortToast(URLFilterActivity.this, "URL is empty.");
                } else {
                    menu.setHeaderTitle("selecting operation");
                    menu.add(0, 0, 0, "Delete");
                    menu.add(0, 1, 1, "Cancel");
                }
            }
        });

        // Initial fetch; its GetResponse fills the spinner and the list.
        getRequest();

        // 背景半透明
        View parent = (View) findViewById(R.id.li_urlfilter);
        parent.setBackgroundColor(Color.WHITE);
        // Alpha runs from 0 to 255, so 50 leaves the white background about one fifth opaque.
        parent.getBackground().setAlpha(50);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.auf_btn_apply:          
            sendEffectURLFilter(controlresult, ruleresult);
            break;
        case R.id.auf_btn_add:
            // 从页面中获取数组

            isEffectURL = true;
            // getURLArray may clear isEffectURL as a side effect, so it must run before the branch
            // below reads the flag.
            arrayURL = getURLArray();

            if (isEffectURL) {
                sendEffectURLFilter(controlresult, arrayURL);
            } else {
                sendUNEffectURLFilter(controlresult, arrayURL);
            }
            LogUtil.e(TAG, "arrayURL ============ " + arrayURL);
          
            break;
            default:
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 0:
            LogUtil.e(TAG, "index = " + index);
            // Uses the same visible-row offset as the context menu listener, with the index saved
            // by the long press.
            LinearLayout layout = (LinearLayout) urladdressLv.getChildAt(index - urladdressLv.getFirstVisiblePosition());
            EditText editText = (EditText) layout.findViewById(R.id.item_let_urlfilter);
            editText.setText("");
            
            // The cleared row is now empty and skipped, so the rebuilt string holds every other
            // valid URL.
            arrayURL = getURLArray();
            LogUtil.e("shmshmshm", "arrayURL===" + arrayURL);
            
            LogUtil.e("shmshmshm", "arrayURL=====" + arrayURL);
            
            // Sent with the UNEFFECT_URL tag, so no success toast; the response still triggers a
            // refetch that reloads the list.
            sendUNEffectURLFilter(controlresult, arrayURL);
            break;

        }
        // Cancel (item id 1) does nothing itself and falls through to the default handling.
        return super.onContextItemSelected(item);
    }

    /**
     * 
     * <p>
     * Description:用于把ArrayList<URLFilterData> mList转成字符串
     * </p>
     * 
     * @return String
     */
    private String changeToStr() {
        // Joins the non-empty URLs of mList with '>' and no trailing separator; for example
        // "a.com", "", "b.com" gives "a.com>b.com".
        arrayURL = "";
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).getUrl().isEmpty()) {
                if (arrayURL.isEmpty()) {
                    arrayURL = arrayURL + mList.get(i).getUrl();
                } else {
                    arrayURL = arrayURL + ">" + mList.get(i).getUrl();
                }
            }
        }
        return arrayURL;
    }

    /**
     * 
     * <p>
     * Description:从页面获取拼接好的URL
     * </p>
     * 
     * @return String
     */
    private String getURLArray() {
        // Walks every adapter position, not only the visible rows, and getRowText picks either the
        // on-screen text or the stored value.
        arrayURL = "";
        for (int i = 0; i < urladdressLv.getCount(); i++) {

            String text = getRowText(i);
            LogUtil.e(TAG, "i = " + i + "text=" + text);

            // Empty rows are skipped and do not affect isEffectURL.
            if (!text.isEmpty()) {
                // URL合法
                if (StringUtil.isValidURL(mContext, text)) {
                    // 当拼接URL不为空时
                    if (!arrayURL.isEmpty()) {                      
                        String isDepURL = "0";
                        // Compares the candidate with each URL already joined; a match shows a
                        // toast and the URL is not appended. For example, rows "a.com", "b.com",
                        // "a.com" build "a.com>b.com" with one toast.
                        String arrayURLStr[] = arrayURL.split(">");
                        for (int j = 0; j < arrayURLStr.length; j++) {
                            if (text.equals(arrayURLStr[j].toString())) {
                                ToastUtil.showShortToast(this, "Duplicate URL address.");
                                isDepURL = "1";
                            }
                        }                       
                        if (isDepURL.equals("0")) {
                            arrayURL = arrayURL + ">" + text;
                            LogUtil.e(TAG, "arrayURL ========== " + arrayURL);
                        }
                    } else {
                        arrayURL = text;
                        LogUtil.e(TAG, "arrayURL ========== null");
                    }
                } else {                 
                    // An invalid URL is left out of the string but still marks the whole set as
                    // not valid.
                    isEffectURL = false;
                }
            }
        }
        LogUtil.e("shmshmshm", "arrayURL = =" + arrayURL.toString());
        return arrayURL;
    }

    private String getRowText(int position) {
        // A row outside the visible window has no child view, so getChildAt returns null and the
        // value stored in mList is used instead; past the end of mList the row counts as empty.
        LinearLayout layout = (LinearLayout) urladdressLv.getChildAt(position - urladdressLv.getFirstVisiblePosition());
        if (layout != null) {
            return ((EditText) layout.findViewById(R.id.item_let_urlfilter)).getText().toString();
        }
        return position < mList.size() ? mList.get(position).getUrl() : "";
    }

    /**
     * 
     * <p>
     * Description:设置URL过滤
     * </p>
     * 
     * @param action
     *            过滤模式
     * @param formURL
     *            由‘>’拼接的URL
     */
    private void sendEffectURLFilter(String action, String formURL) {
        // Both senders build the same three parameters and differ only in the request tag, which
        // onResponse reads to decide on the success toast.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("goformId", "router_urlfilter");
        params.put("rt_url_filter_control", action);
        params.put("rt_url_filter_rule", formURL);
        Request<?> request = RequestFactroy.createSettingRequest(params, this, this);
        request.setTag(EFFECT_URL);
        sendRequest(request);
    }
    
    private void sendUNEffectURLFilter(String action, String formURL) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("goformId", "router_urlfilter");
        params.put("rt_url_filter_control", action);
        params.put("rt_url_filter_rule", formURL);
        Request<?> request = RequestFactroy.createSettingRequest(params, this, this);
        request.setTag(UNEFFECT_URL);
        sendRequest(request);
    }

    /**
     * 
     * <p>
     * Description:将数据转成ArrayList<URLFilterData>
     * </p>
     * 
     * @param str
     *            由‘>’拼接的字符串
     * @return void
     */
    private void changeToList(String str) {
        // Empties mList in place, because the adapter is handed this same list object.
        mList.removeAll(mList);
        String staticDHCPStr[];
        if (!TextUtils.isEmpty(str)) {
            // split drops trailing empty strings but keeps empty ones between separators, so
            // "a>>b" gives "a", "", "b" and the empty entry becomes a blank row. Null or empty
            // input leaves the list empty.
            staticDHCPStr = str.split(">");
            if (staticDHCPStr.length > 0) {
                LogUtil.e(TAG, "staticDHCPStr.length ========== " + staticDHCPStr.length);
                for (int i = 0; i < staticDHCPStr.length; i++) {
                    URLFilterData staticip = new URLFilterData();
                    staticip.setUrl(staticDHCPStr[i]);
                    mList.add(staticip);
                }
            }
        }
    }

    /**
     * 发送请求,获取NVRams的值
     * 
     * @return void
     */
    private void getRequest() {
        /**
         * 这里获得info为请求方法创建对应的请求
         */
        Request getRequest = RequestFactroy
                .createGetDeviceInfoRequest(this, this, 
                        "rt_url_filter_control","rt_url_filter_rule");
        // The progress dialog cannot be cancelled; onResponse closes it first for every response
        // type.
        showPD("loading...", false);
        sendRequest(getRequest);
    }

    @Override
    public void onResponse(Object response) {
        closePD();
        super.onResponse(response);
        // Every setting response, success or not, is followed by a fresh fetch so the screen
        // matches the device.
        if (response instanceof SettingResponse) {
            SettingResponse resp = (SettingResponse) response;
            String result = ((SettingResponse) response).getResult();
            // set 成功
            if ((Integer) resp.getTag()==EFFECT_URL && result != null && "success".equals(result)) {

                // Only requests tagged EFFECT_URL show a toast on success, and the toast text is
                // the result string itself.
                ToastUtil.showShortToast(mContext, result);
            }

            Integer tag = (Integer) resp.getTag();

            // 请求info
            getRequest();

        } else if (response instanceof GetResponse) {
           
            // This local shadows the field; calling setSelection makes the spinner listener update
            // the field. Values other than "0" and "2" leave the selection unchanged.
            String controlresult = ((GetResponse) response).getRt_url_filter_control();
            if(controlresult.equals("0")){
                urlControlSp .setSelection(0);                          
            }else if(controlresult.equals("2")){
                urlControlSp .setSelection(1);         
            }
           
            ruleresult = ((GetResponse) response).getRt_url_filter_rule();
            // Both branches clear mList and rebind the adapter; an empty rule leaves the list
            // empty.
            if(ruleresult.isEmpty()){
                   mList.clear();
                   adapter.setData(mList, urladdressLv);
                   adapter.notifyDataSetChanged();
            }else{
             // 把URL值转成ArrayList<URLFilterData>
                LogUtil.e(TAG, "staticresult ========== " + ruleresult);
                mList.clear();
                changeToList(ruleresult);
                
              adapter.setData(mList, urladdressLv);
              adapter.notifyDataSetChanged();
            }
        }

    }

}
