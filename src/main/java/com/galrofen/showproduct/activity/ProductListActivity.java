/*
 * Lists the products of one category, named by the classId and className extras. onCreate sets the
 * title, attaches an adapter over an empty list and POSTs for the category's products; the
 * response replaces the adapter's data. Tapping a row opens ProductActivity with productId,
 * productName and productImg, the extras that screen reads. The search button forwards classId and
 * className to SearchActivity.
 */
package com.galrofen.showproduct.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galrofen.showproduct.R;
import com.galrofen.showproduct.adapter.QuickAdapter;
import com.galrofen.showproduct.mode.ProductListBean;
import com.galrofen.showproduct.okhttp.CallBackUtil;
import com.galrofen.showproduct.okhttp.MyUrl;
import com.galrofen.showproduct.okhttp.OkhttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListActivity extends Activity {

    ImageView banner_imageView;
    TextView name_textView;
    Intent intent;
    Bundle bundle;
    RecyclerView pro_list_recyclerView;
    private QuickAdapter<ProductListBean> productListBeanQuickAdapter;
    /**
     * Starts empty so the list shows no rows until getProListData's response arrives.
     */
    private List<ProductListBean> beanList=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Title removal and full-screen flags are set before setContentView, as
        // requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        findViewById(R.id.pro_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductListActivity.this.finish();
            }
        });
        banner_imageView=(ImageView)findViewById(R.id.pro_list_banner);
        intent=getIntent();
        bundle=intent.getExtras();
        name_textView=(TextView)findViewById(R.id.pro_list_tv);
        // bundle.getString is called without a null check, so this screen must be started with
        // extras.
        name_textView.setText(bundle.getString("className"));

        pro_list_recyclerView=(RecyclerView)findViewById(R.id.pro_list_rcVew);
        pro_list_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        productListBeanQuickAdapter=new QuickAdapter<ProductListBean>(beanList) {
            @Override
            public void convert(VH holder, final ProductListBean data, int position) {

                // Each row shows the product name and, through Glide with disk caching off, its
                // image; the same drawable is the placeholder and the error image.
                holder.setText(R.id.pro_item_name,  data.getProducename());

                RequestOptions options=new RequestOptions()
                        .placeholder(R.mipmap.load_notwifi)
                        .error(R.mipmap.load_notwifi)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                final ImageView img=(ImageView) holder.getView(R.id.pro_item_img);
                Glide.with(ProductListActivity.this)
                        .load(data.getProductimg())
                        .apply(options)
                        .into(img);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // These three extras are what ProductActivity reads: productId for its
                        // request, productName and productImg for its header.
                        Intent intent = new Intent(ProductListActivity.this, ProductActivity.class);
                        intent.putExtra("productId", data.getProductnumber());
                        Log.i("productId","8888888888888888."+ data.getProductnumber());
                        intent.putExtra("productName",  data.getProducename());
                        intent.putExtra("productImg", data.getProductimg());
                        startActivity(intent);

                    }
                });
            } @Override

            public int getLayoutId(int viewType) {
                return R.layout.product_list_item;
            }
        };

        // Stable ids and no change animations stop rows from flashing when setDatas replaces the
        // list.
        productListBeanQuickAdapter
                .setHasStableIds(true);
        ((SimpleItemAnimator) pro_list_recyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);
        pro_list_recyclerView.setAdapter(productListBeanQuickAdapter);
        getProListData();

        // This runs before the network reply, so it only redraws the empty list; setDatas in the
        // callback provides the rows.
        productListBeanQuickAdapter.notifyDataSetChanged();
        findViewById(R.id.class_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent( ProductListActivity.this,SearchActivity.class);
                i.putExtra("classId",bundle.getString("classId"));
                i.putExtra("className",bundle.getString("className"));
                startActivity(i);
            }
        });
    }

    /**
     * Appends "=" and the classId to MyUrl.getlistpt with an empty params map. For example,
     * classId "3" posts to getlistpt + "=3".
     */
    public void getProListData(){
        Map<String,String> params=new HashMap<>();

        Log.e("返回数据", ""+bundle.getString("classId"));
        OkhttpUtil.okHttpPost(MyUrl.getlistpt+"="+bundle.getString("classId") , params, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, final Exception e) {
        // A failure is only logged, so the list stays empty with no message to the user.
        Log.e("onFailure",e.toString());
            }

            @Override
            public void onResponse(String response) {

                Log.e("返回数据",response);
                JSONArray jsonArray;
                JSONObject jsonObject;
                try {
                    jsonArray=new JSONArray(response);
                    // A new list is built per response. A missing key in any element throws before
                    // setDatas, so the adapter keeps its previous rows.
                    List<ProductListBean> productListBeans =new ArrayList<>();
                    for (int i=0;i<jsonArray.length();i++){
                        jsonObject=jsonArray.getJSONObject(i);
                        productListBeans.add(
                                new ProductListBean(
                                jsonObject.getString("classNumber"),
                                jsonObject.getString("produceName"),
                                jsonObject.getString("productImg"),
                                jsonObject.getString("productNumber")
                        ));
                    }
              productListBeanQuickAdapter.setDatas(productListBeans);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
