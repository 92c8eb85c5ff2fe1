/*
 * Binds a list of product records to RecyclerView rows, one product per row, using the
 * recyclerview_goods_item_3 layout. The caller supplies a Context, the list and the image layout
 * params at construction. The ViewHolder applies those params to each product image it creates.
 * onBindViewHolder reads the product at the row position, loads its picture through
 * GlideImageLoader, fills the price and sales text, and sends row clicks to the ActionInterface
 * registered with setActionInterface.
 */
package com.syratra.taoquanb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syratra.taoquanb.R;
import com.syratra.taoquanb.imageloader.GlideImageLoader;
import com.syratra.taoquanb.util.SomeUtil;
import com.syratra.taoquanb.vo.ProductsBean;

import java.util.List;

public class HomeProductsRecyclerAdapter extends RecyclerView.Adapter<HomeProductsRecyclerAdapter.ViewHolder> {

    /**
     * Kept as passed in rather than copied, and may be null, which getItemCount treats as an empty
     * list.
     */
    private List<ProductsBean.DataBean.ListBean> list;
    private Context context;
    /**
     * Applied to the product ImageView in every holder's constructor, so all rows share the same
     * image sizing.
     */
    private LinearLayout.LayoutParams params;

    public HomeProductsRecyclerAdapter(Context context, List<ProductsBean.DataBean.ListBean> list, LinearLayout.LayoutParams params) {
        this.context = context;
        this.list = list;
        this.params = params;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_1;
        private ImageView iv_product;
        private TextView tv_desc;
        private TextView tv_price_org;
        private TextView tv_price;
        private TextView tv_sale_num;
        private TextView tv_price_coupon;
        private TextView tv_sale_str;

        /**
         * Looks up the row's views once per holder. The layout must contain each of these ids, or
         * the setLayoutParams call on iv_product fails.
         */
        public ViewHolder(View view) {
            super(view);
            ll_1 = (LinearLayout) view.findViewById(R.id.product_cell_layout);
            iv_product = (ImageView) view.findViewById(R.id.iv_product);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            tv_sale_str = (TextView) view.findViewById(R.id.tv_sale_str);
            tv_price_org = (TextView) view.findViewById(R.id.tv_price_org);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_sale_num = (TextView) view.findViewById(R.id.tv_sale_num);
            tv_price_coupon = (TextView) view.findViewById(R.id.tv_price_coupon);
            iv_product.setLayoutParams(params);
        }
    }

    @Override
    public HomeProductsRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used, so every row is built from the same layout.
        View view = View.inflate(context, R.layout.recyclerview_goods_item_3, null);
        return new HomeProductsRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HomeProductsRecyclerAdapter.ViewHolder holder, final int position) {
        ImageSpan imgSpan = new ImageSpan(context, R.drawable.icon_shipping_free);
        final ProductsBean.DataBean.ListBean itm = list.get(position);
        // A picture URL that passes SomeUtil.isJPGEndUrl gets "_400x400.jpg" appended, and any
        // other URL is loaded unchanged.
        String picUrl = SomeUtil.isJPGEndUrl(itm.getPic()) ? itm.getPic() + "_400x400.jpg" : itm.getPic();
        GlideImageLoader.getInstance().displayImage(context, picUrl, holder.iv_product, true, 4);
        holder.tv_desc.setText(itm.getD_title());
        holder.tv_price_org.setText(String.format(context.getString(R.string.price_format), itm.getOrg_Price()));
        // Counts above 10000 are shown in units of ten thousand: "25000" becomes 25000 / 10000 =
        // 2.5, is formatted by get1PointDoubleString and is wrapped as 已销…万件. Exactly 10000, or
        // any text that isNumeric rejects, is shown verbatim as 已销…件. isNumeric runs first, so
        // Double.valueOf never sees non-numeric text.
        if (SomeUtil.isNumeric(itm.getSales_num()) && Double.valueOf(itm.getSales_num()) > 10000) {
            holder.tv_sale_num.setText("已销" + SomeUtil.get1PointDoubleString(Double.valueOf(itm.getSales_num()) / 10000) + "万件");
        } else {
            holder.tv_sale_num.setText("已销" + itm.getSales_num() + "件");
        }
        // Applies the same ten-thousand scaling and threshold to the two-hour sales figure.
        if (SomeUtil.isNumeric(itm.getTwoHoursSale()) && Double.valueOf(itm.getTwoHoursSale()) > 10000) {
            holder.tv_sale_str.setText("近2小时热销" + SomeUtil.get1PointDoubleString(Double.valueOf(itm.getTwoHoursSale()) / 10000) + "万件");
        } else {
            holder.tv_sale_str.setText("近2小时热销" + itm.getTwoHoursSale() + "件");
        }
        holder.tv_price.setText(itm.getPrice());
        holder.tv_price_coupon.setText(itm.getQuan_price() + "元券");
        holder.ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the adapter position to the listener. setActionInterface must be called
                // before the first click, because the listener is invoked without a check.
                actionInterface.doChoseProduct(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so onBindViewHolder is never asked to read from
        // it.
        if (list == null || list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    public interface ActionInterface {
        void doChoseProduct(int position);

    }

    private ActionInterface actionInterface;

    public void setActionInterface(ActionInterface actionInterface) {
        this.actionInterface = actionInterface;
    }
}
