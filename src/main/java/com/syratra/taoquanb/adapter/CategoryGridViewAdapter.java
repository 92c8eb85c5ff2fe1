/*
 * Grid adapter for category entries that recycles item views through a tagged ViewHolder and links
 * each cell to a product screen. An entry with cid -1 gets a local icon and a fixed label, and
 * opens CateProductsActivity on item 0. Any other entry loads its icon with Glide and opens
 * ProductsActivity with isFrom 4, its cid, and its name as the title.
 */
package com.syratra.taoquanb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syratra.taoquanb.R;
import com.syratra.taoquanb.activity.CateProductsActivity;
import com.syratra.taoquanb.activity.ProductsActivity;
import com.syratra.taoquanb.vo.CategoryBean;

import java.util.List;

public class CategoryGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<CategoryBean.DataBean.ListBean> list;

    public CategoryGridViewAdapter(Context context, List<CategoryBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        if (list == null || list.size() == 0)
            return 0;
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes a non-null list and a position from 0 to getCount()-1.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new view is inflated and searched for its children; recycled views reuse the
        // holder stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                R.layout.gridview_category_item, null);
            holder = new ViewHolder();
            holder.ll_btn = (LinearLayout) convertView.findViewById(R.id.ll_btn);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.tv = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (list.get(position).getCid() == -1) {
            holder.iv.setImageResource(R.mipmap.icon_home_head_all);
            holder.tv.setText("全部");
        }else {
            // The icon is center-cropped, falls back to ic_stub if loading fails, and the source
            // image is cached on disk.
            Glide.with(context).load(list.get(position).getIcon()).centerCrop().error(R.mipmap.ic_stub).crossFade().diskCacheStrategy(
                    DiskCacheStrategy.SOURCE).into(holder.iv);
            holder.tv.setText(list.get(position).getName());
        }

        // Set on every call, so a recycled cell opens the screen for its current position, not for
        // the position it was created with.
        holder.ll_btn.setOnClickListener(new View. OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).getCid() == -1) {
                    Intent intent = new Intent(context, CateProductsActivity.class);
                    intent.putExtra("currentItem", 0);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ProductsActivity.class);
                    intent.putExtra("isFrom", 4);
                    intent.putExtra("cid", list.get(position).getCid());
                    intent.putExtra("title", list.get(position).getName());
                    context.startActivity(intent);
                }
            }
        });


        return convertView;
    }

    static class ViewHolder {
        private LinearLayout ll_btn;
        private ImageView iv;
        private TextView tv;

    }
}
