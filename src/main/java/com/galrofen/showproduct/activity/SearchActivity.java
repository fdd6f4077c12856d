/*
 * Full-screen product search: each change to the search box posts a query, and the JSON array that
 * comes back is parsed into ProductMode rows shown in a RecyclerView, where tapping a row opens
 * ProductActivity. A non-empty "className" extra switches every query to the class-scoped
 * endpoint, which takes its id from the "classId" extra. onCreate reads the extras, focuses the
 * box with the keyboard forced visible and runs the view injection. onResume rebuilds the list,
 * adapter and listeners each time and replaces the previous text watcher. A touch outside the
 * focused EditText hides the keyboard.
 */
package com.galrofen.showproduct.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galrofen.showproduct.R;
import com.galrofen.showproduct.adapter.QuickAdapter;
import com.galrofen.showproduct.mode.ProductMode;
import com.galrofen.showproduct.okhttp.CallBackUtil;
import com.galrofen.showproduct.okhttp.MyUrl;
import com.galrofen.showproduct.okhttp.OkhttpUtil;
import com.galrofen.showproduct.tool.InjectView;
import com.galrofen.showproduct.tool.Toasts;
import com.galrofen.showproduct.tool.ViewInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {
    @InjectView(id = R.id.search_no)
    private Button clearButton;

    private Context context;
    private List<ProductMode> beanList;
    private RecyclerView find_rec;
    private EditText editText;
    private QuickAdapter<ProductMode> productListBeanQuickAdapter;
    private TextWatcher textWatcher;
    /**
     * Position most recently bound by the adapter's convert; the removal loops start from it.
     */
    int boundPosition;
    private View temp_layout;
    private View view;
    private ImageView imageView;
    Intent intent;
    Bundle bundle;
    /**
     * Empty means general search; holds the "className" extra, and any non-empty value makes each
     * text change call getSearchClassText.
     */
    String classid="";
    String productname, productimg;
    int productid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //显示全屏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before content is added, so it runs ahead of
        // setContentView.
        setContentView(R.layout.activity_search);
        editText=findViewById(R.id.search_edit);
        find_rec=findViewById(R.id.search_rv);
        // Focuses the box and sets the window's soft-input mode to always visible, so the keyboard
        // opens with the screen.
        showSoftInputFromWindow(this, editText);
        intent=getIntent();
        bundle= intent.getExtras();
        if (find_rec.getChildCount()>0) {
            Log.i("----","++"+find_rec.getChildCount());
            find_rec.removeAllViews();
            for (int j=boundPosition;j<find_rec.getChildCount();j++){
                productListBeanQuickAdapter.removeData(boundPosition);
            }

            productListBeanQuickAdapter.notifyDataSetChanged();
        }
        // With no extras the bundle is null; the NullPointerException is caught before classid is
        // assigned, so it stays empty and general search is used.
        try {
            classid=bundle.getString("className");
            if (!classid.equals("")){
                editText.setHint(bundle.getString("className"));
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        // Runs before onResume, where clearButton (marked with @InjectView) gets its click
        // listener.
        ViewInjector.getInstance().injectView(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fresh list and adapter on every resume; the adapter is attached to find_rec only once
        // text changes.
        beanList = new ArrayList<>();


        Log.i("benlist","-----------"+beanList.size());
        find_rec.setLayoutManager(new LinearLayoutManager(this));
        productListBeanQuickAdapter = new QuickAdapter<ProductMode>(beanList) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.search_list_item;
            }

            @Override
            public void convert(VH holder, final ProductMode bean, int position) {
                // Recorded on every bind, so it ends as the last position bound, not a count.
                boundPosition=position;
                holder.setText(R.id.search_item_name, bean.getProducename());

                // The placeholder and error image are the same, and images are not cached on disk.
                RequestOptions options=new RequestOptions()
                        .placeholder(R.mipmap.load_notwifi)
                        .error(R.mipmap.load_notwifi)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                final ImageView imageView= (ImageView) holder.getView(R.id.search_item_img);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(SearchActivity.this).load(bean.getProductimg()).apply(options).into(imageView);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SearchActivity.this, ProductActivity.class);
                        // The product's number travels under the key "productId".
                        intent.putExtra("productId",bean.getProductnumber());
                        intent.putExtra("productName", bean.getProducename());
                        intent.putExtra("productImg", bean.getProductimg());
                        startActivity(intent);

                    }
                });

            }
        };
        // Change animations are switched off, so rows are not cross-faded when the adapter's data
        // changes.
        productListBeanQuickAdapter.setHasStableIds(true);
        ((SimpleItemAnimator) find_rec.getItemAnimator()).setSupportsChangeAnimations(false);


        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.this.finish();
            }
        });
        // Clicking the list itself makes the search box unfocusable, in touch mode as well.
        find_rec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setFocusableInTouchMode(false);
                editText.setFocusable(false);
            }
        });
        // The previous resume's watcher is removed, so each change sends one request.
        editText.removeTextChangedListener(textWatcher);
        editText.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every edit, including the clear that clearButton triggers.
                if (find_rec.getChildCount()>0) {
                    Log.i("----","++"+find_rec.getChildCount());
                    find_rec.removeAllViews();
                    for (int j=boundPosition;j<find_rec.getChildCount();j++){
                        productListBeanQuickAdapter.removeData(boundPosition);
                    }

                    productListBeanQuickAdapter.notifyDataSetChanged();
                }
                // Empty text sends no request. Otherwise classid picks the endpoint: launched with
                // className "Pumps", the hint reads "Pumps" and typing "a" calls
                // getSearchClassText.
                if (s.length()>0){
                if (!classid.equals("")){
                    getSearchClassText();
                }else {
                    getSearchText();
                }
                // The request is asynchronous, so the rows arrive later, when onResponse calls
                // setDatas on this same adapter.
                find_rec.setAdapter(productListBeanQuickAdapter);
                productListBeanQuickAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // clearButton is set by the injection in onCreate; setting "" fires onTextChanged with
        // length 0, so nothing is sent.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");

            }
        });

    }

    /**
     * General search: the typed text, URL-encoded, goes into the URL after MyUrl.getsearch and
     * "=". The posted form map stays empty.
     */
    private void getSearchText() {
        Map<String, String> mapObj = new HashMap<>();
        final StringBuilder url = new StringBuilder();
        // Captured so that onResponse can tell whether the box still holds the text that was
        // searched.
        final String text = editText.getText().toString();
        // For example, the text "a b" becomes "a%20b" after Uri.encode, because spaces are
        // percent-encoded.
        url.append(MyUrl.getsearch + "=" + Uri.encode(text));
        OkhttpUtil.okHttpPost(url.toString(), mapObj, new CallBackUtil.CallBackString() {


            @Override
            public void onFailure(Call call, Exception e) {
                // On failure only a toast is shown, and the rows on screen stay as they were.
                Toast.makeText(SearchActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // An answer for text that has changed since is dropped; a newer request follows.
                if (!text.equals(editText.getText().toString())) {
                    return;
                }
                // Only the exact string "[]" counts as no result; any other body is parsed as a
                // JSON array.
                if (!response.toString().equals("[]")) {
                    Log.i("搜索商品列表--", response.toString() + "--");
                    try {
                        JSONArray jsonarray = new JSONArray(response);
                        List<ProductMode> list = new ArrayList<>();
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject obj = jsonarray.getJSONObject(i);
                            // Every element needs all four keys. A missing one throws
                            // JSONException, which is caught below, and then no rows are replaced.
                            list.add(new ProductMode(obj.getString("classNumber"), obj.getString("produceName"), obj.getString("productImg"), obj.getString("productNumber")));


                        }
                        Log.i("list3","-----------"+list.size());
                        Log.i("benlist2","-----------"+beanList.size());

                        // The parsed rows replace the adapter's data for this query.
                        productListBeanQuickAdapter.setDatas(list);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toasts.showToast(SearchActivity.this, "啥也没搜到", Toast.LENGTH_SHORT);
                }

            }
        });
    }
    private void getSearchClassText() {
        Map<String, String> mapObj = new HashMap<>();
        final StringBuilder url = new StringBuilder();
        // Class search: classId comes from the extras and the typed text is sent as produceName,
        // e.g. "...=<classId>&produceName=<text>", the text URL-encoded.
        final String text = editText.getText().toString();
        // Reached only when classid is non-empty, so the bundle is non-null here. The id sent is
        // the "classId" extra, not the "className" shown as the hint.
        url.append(MyUrl.getsearchclass + "=" + bundle.getString("classId") + "&produceName=" + Uri.encode(text));
        OkhttpUtil.okHttpPost(url.toString(), mapObj, new CallBackUtil.CallBackString() {


            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(SearchActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // Answers for text that has changed since are dropped, just as in the general
                // search.
                if (!text.equals(editText.getText().toString())) {
                    return;
                }
                if (!response.toString().equals("[]")) {
                    Log.i("类搜索商品列表--", response.toString() + "--");
                    try {
                        JSONArray jsonarray = new JSONArray(response);
                        List<ProductMode> list = new ArrayList<>();
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject obj = jsonarray.getJSONObject(i);
                            list.add(new ProductMode(obj.getString("classNumber"), obj.getString("produceName"), obj.getString("productImg"), obj.getString("productNumber")));


                        }
                        productListBeanQuickAdapter.setDatas(list);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Here an empty result gets its own message: no such product in this class.
                    Toasts.showToast(SearchActivity.this, "分类下无此商品", Toast.LENGTH_SHORT);
                }

            }
        });
    }

    /**
     * Hides the keyboard on a touch-down outside the focused EditText and then dispatches
     * normally. Other actions follow the Activity's default path: the window first, then
     * onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判断点击位置是否在当前获得焦点的EditText之外
     * @param v
     * @param ev
     * @return
     */
    public boolean isShouldHideInput(View v, MotionEvent ev) {
        // Compares the touch with the box's bounds in window coordinates, with exclusive edges. A
        // box at (20,100) sized 300x80 spans x 20..320 and y 100..180, so (150,140) keeps the
        // keyboard and (150,400) hides it.
        if (v != null && (v instanceof EditText)) {
            ((TextView) v).setCursorVisible(true);
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Enables both kinds of focus before requestFocus, since an unfocusable view cannot take
     * focus.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


}
