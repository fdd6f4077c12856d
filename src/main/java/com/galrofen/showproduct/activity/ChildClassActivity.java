/*
 * Shows the subcategories of one category in a vertical RecyclerView, using the category id and
 * name passed as intent extras. onCreate builds the list over an empty backing list and then calls
 * getClassData. getClassData posts to the subcategory endpoint with the id in the URL and, on a
 * JSON array reply, hands a freshly built list to the adapter. Tapping a row opens
 * ProductListActivity with that row's class number and child name.
 */
package com.galrofen.showproduct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galrofen.showproduct.R;
import com.galrofen.showproduct.adapter.QuickAdapter;
import com.galrofen.showproduct.mode.ChildClassBean;
import com.galrofen.showproduct.okhttp.CallBackUtil;
import com.galrofen.showproduct.okhttp.MyUrl;
import com.galrofen.showproduct.okhttp.OkhttpUtil;
import com.galrofen.showproduct.tool.Toasts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildClassActivity extends AppCompatActivity{
    Intent intent;
    Bundle bundle;
    RecyclerView child_recyclerView;
    TextView name_textView;
    ImageView banner_imageView;

    private List<ChildClassBean> beanList = new ArrayList<>();
    private QuickAdapter<ChildClassBean> childClassBeanQuickAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Title and fullscreen flags are set before super.onCreate and setContentView, because
        // window features must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_class);

        findViewById(R.id.child_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        intent = getIntent();
        // Precondition: the starting intent carries extras with "id" and "name". getExtras returns
        // null when there are none, and the later uses of bundle, here and in getClassData, would
        // then throw.
        bundle = intent.getExtras();

        banner_imageView = findViewById(R.id.child_banner);
        name_textView = findViewById(R.id.child_tv);
        name_textView.setText(bundle.getString("name"));

        child_recyclerView = findViewById(R.id.child_rcVew);
        child_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        childClassBeanQuickAdapter = new QuickAdapter<ChildClassBean>(beanList) {

            @Override
            public int getLayoutId(int position) {
                return R.layout.class_list_item;
            }

            @Override
            public void convert(VH holder, final ChildClassBean data, int position) {
                holder.setText(R.id.clild_item_name,data.getClassnamechird());
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.load_notwifi)//图片加载出来前，显示的图片
                        .error(R.mipmap.load_notwifi)//图片加载失败后，显示的图片
                        .diskCacheStrategy(DiskCacheStrategy.NONE);//不缓存
                ImageView imageView =(ImageView) holder.getView(R.id.clild_item_img);
                Glide.with(ChildClassActivity.this).load(data.getClasspic()).apply(options).into(imageView);
                // The listener is set again on every bind and replaces the one from the row's
                // previous item, so a recycled row opens the item it currently shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ChildClassActivity.this,ProductListActivity.class);
                        intent.putExtra("classId",data.getClassnumber());
                        intent.putExtra("className",data.getClassnamechird());
                        startActivity(intent);
                    }
                });
            }

        };
        childClassBeanQuickAdapter.setHasStableIds(true);
        ((SimpleItemAnimator) child_recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        child_recyclerView.setAdapter(childClassBeanQuickAdapter);
        // The request starts only after the adapter is attached, so the reply always has an
        // adapter to update.
        getClassData();



    }
    /**
     * 获取网络该分类的子分类信息
     */
    public void getClassData() {
        final HashMap<String, String> params = new HashMap<>();
        String pid = bundle.getString("id");
        Log.e("主分类ID", bundle.getString("id"));

        // The parent id goes into the URL after an '=' sign and the POST body stays empty; for pid
        // "12" the URL is MyUrl.getsubclass + "=12".
        OkhttpUtil.okHttpPost(MyUrl.getsubclass + "=" + pid, params, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("onFailure", e.toString());
                // On failure the list keeps what it showed before, and nothing here retries.
                Toasts.showToast(ChildClassActivity.this,"网络请求失败！",Toast.LENGTH_LONG);
            }
            @Override
            public void onResponse(String response) {
                Log.e("返回数据",response);
                try {
                    // The reply must be a JSON array of objects with string fields classNameChird,
                    // classNmae, classNumber and classPic. A non-array reply or any missing field
                    // throws JSONException, which is only printed. The list then stays unchanged,
                    // because the adapter is updated only after every item has parsed.
                    JSONArray array = new JSONArray(response);
                    List<ChildClassBean> childClassBeans = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        childClassBeans.add(new ChildClassBean(object.getString("classNameChird"), object.getString("classNmae"), object.getString("classNumber"), object.getString("classPic")));
                    }
                    // The new list reaches the adapter through setDatas; beanList itself is never
                    // filled here.
                    childClassBeanQuickAdapter.setDatas(childClassBeans);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
