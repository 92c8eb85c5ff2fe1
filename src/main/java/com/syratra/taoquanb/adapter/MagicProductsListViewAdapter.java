/*
 * Feeds product records to a ListView, one product per row, with the same
 * recyclerview_goods_item_3 layout and field formatting as the home RecyclerView adapter. When the
 * ListView passes a recycled convertView, getView takes the cached ViewHolder from its tag.
 * Otherwise it inflates the layout, looks up the views and stores a new holder as the tag. Each
 * call then reloads the picture, rewrites every text field and replaces the click listener, so a
 * reused row keeps nothing from its previous product. Clicks go to the ActionInterface set through
 * setActionInterface.
 */
package com.syratra.taoquanb.adapter;

import android.content.Context;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syratra.taoquanb.R;
import com.syratra.taoquanb.imageloader.GlideImageLoader;
import com.syratra.taoquanb.util.SomeUtil;
import com.syratra.taoquanb.vo.ProductsBean;

import java.util.List;

public class MagicProductsListViewAdapter extends BaseAdapter {

    private List<ProductsBean.DataBean.ListBean> list;
    private Context context;
    private LinearLayout.LayoutParams params;

    public MagicProductsListViewAdapter(Context context, List<ProductsBean.DataBean.ListBean> list, LinearLayout.LayoutParams params) {
        this.context = context;
        this.list = list;
        this.params = params;
    }

    /**
     * Caches the row's child views so that findViewById runs only when a row is first inflated.
     * The holder is stored as the row view's tag.
     */
    static class ViewHolder {

        private LinearLayout ll_1;
        private ImageView iv_product;
        private TextView tv_desc;
        private TextView tv_price_org;
        private TextView tv_price;
        private TextView tv_sale_num;
        private TextView tv_price_coupon;
        private TextView tv_sale_str;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so getView and getItem are not asked for
        // positions.
        if (list == null || list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id, so an id follows the slot and not the product when
        // the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // convertView is null when the ListView has no recycled row to offer. Only then is the
        // layout inflated and a new holder built and attached with setTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.recyclerview_goods_item_3, null);
            holder.ll_1 = (LinearLayout) convertView.findViewById(R.id.product_cell_layout);
            holder.iv_product = (ImageView) convertView.findViewById(R.id.iv_product);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.tv_sale_str = (TextView) convertView.findViewById(R.id.tv_sale_str);
            holder.tv_price_org = (TextView) convertView.findViewById(R.id.tv_price_org);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_sale_num = (TextView) convertView.findViewById(R.id.tv_sale_num);
            holder.tv_price_coupon = (TextView) convertView.findViewById(R.id.tv_price_coupon);
            // The shared params are set once, when the row is created, and reused rows keep them.
            holder.iv_product.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            // Every row this adapter creates gets a holder tag above, so a recycled row can always
            // be cast back.
            holder = (ViewHolder) convertView.getTag();
        }
        ImageSpan imgSpan = new ImageSpan(context, R.drawable.icon_shipping_free);
        final ProductsBean.DataBean.ListBean itm = list.get(position);
        // A URL accepted by isJPGEndUrl gets the "_400x400.jpg" suffix, and any other URL is
        // loaded as is.
        String picUrl = SomeUtil.isJPGEndUrl(itm.getPic()) ? itm.getPic() + "_400x400.jpg" : itm.getPic();
        GlideImageLoader.getInstance().displayImage(context, picUrl, holder.iv_product, true, 4);
        holder.tv_desc.setText(itm.getD_title());
        holder.tv_price_org.setText(String.format(context.getString(R.string.price_format), itm.getOrg_Price()));
        // For example, "150000" is above 10000, so 15 is passed to get1PointDoubleString and shown
        // between 已销 and 万件. A non-numeric value or one of 10000 or less is printed verbatim with
        // 件.
        if (SomeUtil.isNumeric(itm.getSales_num()) && Double.valueOf(itm.getSales_num()) > 10000) {
            holder.tv_sale_num.setText("已销" + SomeUtil.get1PointDoubleString(Double.valueOf(itm.getSales_num()) / 10000) + "万件");
        } else {
            holder.tv_sale_num.setText("已销" + itm.getSales_num() + "件");
        }
        // Applies the same threshold and scaling to the two-hour sales figure.
        if (SomeUtil.isNumeric(itm.getTwoHoursSale()) && Double.valueOf(itm.getTwoHoursSale()) > 10000) {
            holder.tv_sale_str.setText("近2小时热销" + SomeUtil.get1PointDoubleString(Double.valueOf(itm.getTwoHoursSale()) / 10000) + "万件");
        } else {
            holder.tv_sale_str.setText("近2小时热销" + itm.getTwoHoursSale() + "件");
        }
        holder.tv_price.setText(itm.getPrice());
        holder.tv_price_coupon.setText(itm.getQuan_price() + "元券");
        // A fresh listener is set on every call, so a reused row reports the position it is bound
        // to now. actionInterface must be set before the first click.
        holder.ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionInterface.doChoseProduct(position);
            }
        });

        // Returned so the ListView displays this row and can later pass it back as convertView.
        return convertView;
    }


    public interface ActionInterface {
        void doChoseProduct(int position);

    }

    private ActionInterface actionInterface;

    public void setActionInterface(ActionInterface actionInterface) {
        this.actionInterface = actionInterface;
    }

}
