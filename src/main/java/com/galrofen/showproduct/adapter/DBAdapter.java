/*
 * Binds rows of a favorites cursor to favor_list_item views: each view's children are looked up
 * once in newView and cached in a tag. bindView reads the imag, name, date, id and pdf columns of
 * the current row, loads the image with Glide, shows the name and id, and sets a PDF button. The
 * button opens PdfActivity when PreferenceUtil.getPdfOpen(context, "pdf") is true and hands the
 * uri to an ACTION_VIEW intent otherwise. A null pdf value shows a toast.
 */
package com.galrofen.showproduct.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galrofen.showproduct.R;
import com.galrofen.showproduct.activity.PdfActivity;
import com.galrofen.showproduct.tool.PreferenceUtil;
import com.galrofen.showproduct.tool.Toasts;

public class DBAdapter extends CursorAdapter {

    private Context context;
    public DBAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }


    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();

        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.favor_list_item,parent,
                false);
        viewHolder.image_iv = (ImageView) view.findViewById(R.id.favor_item_img);
        viewHolder.name_tv = (TextView) view.findViewById(R.id.favor_item_name);//商品名
        viewHolder.id_tv = (TextView) view.findViewById(R.id.favor_item_id);
        viewHolder.button=view.findViewById(R.id.favor_item_pdf);

        view.setTag(viewHolder);
        Log.i("cursor1","newView=========="+view);

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        try {
           // Any exception while binding is caught at the end, so one bad row does not stop the
           // list.
           ViewHolder viewHolder = (ViewHolder)view.getTag();//获得传递来的不变的参数

            final String imag = cursor.getString(cursor
                    .getColumnIndex("imag"));
            final String name=cursor.getString(cursor
                    .getColumnIndex("name"));
            final String date=cursor.getString(cursor
                    .getColumnIndex("date"));
            final String id=cursor.getString(cursor
                    .getColumnIndex("id"));


            final String pdfuri=cursor.getString(cursor.getColumnIndex("pdf"));



            // The image is not cached on disk, and the load_notwifi image serves as both
            // placeholder and error image.
            RequestOptions options=new RequestOptions()
                    .placeholder(R.mipmap.load_notwifi)
                    .error(R.mipmap.load_notwifi)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            viewHolder.image_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context)
                    .load(imag)
                    .apply(options)
                    .into(viewHolder.image_iv);

            viewHolder.name_tv.setText(name);
            viewHolder.id_tv.setText(id);
            // The listener is set again on every bind, because recycled views would otherwise keep
            // an earlier row's captured values.
            viewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pdfuri!=null){
                        if(PreferenceUtil.getPdfOpen(context,"pdf")){
                            Intent intent=new Intent(context,PdfActivity.class);
                            intent.putExtra("productPdfUri",pdfuri);
                            // The value of the row's date column is what goes to PdfActivity as
                            // productName.
                            intent.putExtra("productName",date);
                            context.startActivity(intent);

                        }else {
                            // Without the in-app preference the uri goes to whatever app handles
                            // ACTION_VIEW for it.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfuri));
                            context.startActivity(intent);
                        }
                    }else {
                        Toasts.showToast(context,"未知错误，请稍候重试",Toast.LENGTH_SHORT);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void changeCursor(Cursor cursor) {

        // Delegates unchanged; the base class swaps in the new cursor and closes the old one.
        super.changeCursor(cursor);


    }
    /**
     * Holds the row's child views, found once in newView and reused on each bind.
     */
    class ViewHolder{
        ImageView image_iv;
        TextView date_tv;
        TextView name_tv;//商品名字
        TextView id_tv;
        Button button;
    }

}
